/*
 * Named severity levels, each with a numeric value. ALL and OFF sit at the int extremes, and the
 * built-in levels run from DEBUG at 100 to FATAL at 700. Logger chooses levels by matching their
 * names, not by comparing these values.
 */
package com.bridavo.log;

/**
 * 日志记录级别对象
 * 可自定义 必须提供 name 及值
 */
public class Level  {

	private final String name; // 日志标签
	private final int value; // 登记值

	public static final Level ALL = new Level("ALL", Integer.MIN_VALUE);

	public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);

	public static final Level DEBUG = new Level("DEBUG", 100);

	public static final Level INFO = new Level("INFO", 200);

	public static final Level TRACE = new Level("TRACE", 300);

	public static final Level WARN = new Level("WARN", 400);

	public static final Level EXP = new Level("EXP", 500);

	public static final Level ERROR = new Level("ERROR", 600);

	public static final Level FATAL = new Level("FATAL", 700);
 
	/**
	 * Protected so that subclasses can define extra levels; a null name is rejected with
	 * NullPointerException.
	 */
	protected Level(String name, int value) {
		if (name == null) {
			throw new NullPointerException();
		}
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	public final int intValue() {
		return value;
	}
}
