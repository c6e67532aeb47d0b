package com.bridavo.log.filter;

import com.bridavo.log.LogRecord;

/**
 * Returning false drops the record for the handler that asked; true lets it continue.
 */
public interface Filter {
	/**
	 * 过滤规则 true表示可以被子类使用 false规则相反
	 * 
	 * @param record
	 * @return 是否记录
	 */
	public boolean isLoggable(LogRecord record);
}
