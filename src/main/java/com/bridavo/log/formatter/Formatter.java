package com.bridavo.log.formatter;

import com.bridavo.log.LogRecord;

/**
 * Handlers call setEncoding with their own encoding right before each format call.
 */
public interface Formatter {
	/**
	 * 设置编码
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding);

	/**
	 * 获取编码
	 * 
	 * @return
	 */
	public String getEncoding();

	/**
	 * 将整个记录格式化为一个字符串
	 * 
	 * @param record
	 * @return
	 */
	public String format(LogRecord record);

	/**
	 * 获取头部信息
	 * 
	 * @return
	 */
	public String getHead();

	/**
	 * 获取尾部信息
	 * 
	 * @return
	 */
	public String getTail();
}
