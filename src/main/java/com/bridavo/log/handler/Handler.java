package com.bridavo.log.handler;

import com.bridavo.log.LogRecord;

/**
 * Logger calls publish for every accepted record and close once from its shutdown hook, which
 * writes out any cached records.
 */
public interface Handler {

	/**
	 * 获取编码
	 * 
	 * @return
	 */
	public String getEncoding();

	/**
	 * 将记录格式化为一个字符串
	 * 
	 * @param record
	 * @return
	 */
	public String format(LogRecord record);

	/**
	 * 是否可以被日志记录
	 * 
	 * @param record
	 * @return
	 */
	public boolean isLoggable(LogRecord record);

	/**
	 * 发布记录信息
	 * 
	 * @param record
	 */
	public void publish(LogRecord record);

	/**
	 * 立即刷新输出缓存中的所有数据
	 */
	public void flush();

	/**
	 * 关闭Handler并在此过程中释放所有相关联的资源
	 */
	public void close();
}
