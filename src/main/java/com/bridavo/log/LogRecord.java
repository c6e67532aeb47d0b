/*
 * Holds one log call: a fixed level and message, and a parameter array that stays null until
 * setParameters is called.
 */
package com.bridavo.log;

/**
 * 日志记录对象
 * 保存级别 信息及附加的参数
 */
public class LogRecord {

	private final Level level; // 日志级别
	private final String message; // 日志信息
	/**
	 * Returned and stored as the same array, with no copy; Caller.Fmt prints a null value here as
	 * "null".
	 */
	private Object[] parameters; // 附加参数

	public LogRecord(Level level, String message) {
		this.level = level;
		this.message = message;
	}

	public Level getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}
}
