/*
 * Shared base for handlers. It filters a record, then either formats and writes it at once or
 * buffers it and writes the buffer in bulk once it reaches the configured size. Subclasses supply
 * the two write paths: publish(Level, String) for single messages and persistentCache for a batch.
 * Encoding, the caching switch, cache size and the global formatter are static and are read by
 * whichever handler is constructed first. Filter and formatter overrides and the buffer belong to
 * each instance.
 */
package com.bridavo.log.handler;

import com.bridavo.log.Level;
import com.bridavo.log.LogRecord;
import com.bridavo.log.filter.Filter;
import com.bridavo.log.formatter.Formatter;
import com.bridavo.log.utils.InstanceCreator;
import com.bridavo.log.utils.PropertyLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractHandler implements Handler {

	private static String enconding = "UTF-8";
	private static boolean isCache = true;
	private static int cacheSize = 1000;

	private int currentCount = 0;
	private List<LogRecord> logRecordsCache = new ArrayList<LogRecord>();
	private static Map<String, Filter> globalFilters = new HashMap<String, Filter>();
	private Filter subHandlerFilter = null;

	private static Formatter globalFomatter = null;
	private Formatter subHandlerFomatter = null;

	/**
	 * 子类覆盖的方法
	 * 
	 * @param level
	 * @param formatMessage
	 */
	public abstract void publish(Level level, String formatMessage);

	/**
	 * 持久化日志信息
	 * 
	 * @param logRecordsCache
	 */
	public abstract void persistentCache(List<LogRecord> logRecordsCache);

	public void setSubHandlerFormatter(Formatter formatter) {
		this.subHandlerFomatter = formatter;
	}

	public void setSubHandlerFilter(Filter filter) {
		subHandlerFilter = filter;
	}

	private static boolean isInit = false;

	/**
	 * Configuration loads once per JVM because isInit is static. Later handlers reuse the same
	 * values, so ENCODING, ISCACHE and CACHESIZE cannot differ between handlers.
	 */
	public AbstractHandler() {
		if (isInit) {
			return;
		}
		isInit = true;
		enconding = PropertyLoader.getStringProperty("ENCODING",
				enconding);
		isCache = PropertyLoader.getBooleanProperty("ISCACHE", true);
		cacheSize = PropertyLoader.getIntProperty("CACHESIZE", cacheSize);

		String value = PropertyLoader.getProperty("FORMATTER");
		// 第一次的时候
		globalFomatter = (Formatter) InstanceCreator.createInstance(value);
	}

	public void close() {
		this.flush();
	}

	/**
	 * Synchronized like publish, so a batch write never runs while a record is being added to the
	 * same buffer.
	 */
	public synchronized void flush() {
		if (!logRecordsCache.isEmpty()) {
			persistentCache(logRecordsCache);
			clearCache();
		}
	}

	public String getEncoding() {
		return enconding;
	}

	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}

		// With the default size of 1000, the 1000th buffered record triggers a write of all 1000,
		// and the buffer restarts empty. Fewer records stay buffered until flush or close.
		if (isCache()) {
			cacheRecords(record);
			if (isCacheFull()) { // 进行批处理
				persistentCache(logRecordsCache);
				clearCache();
			}
		} else { // 实时
			String formatMessage = this.format(record);
			this.publish(record.getLevel(), formatMessage);
		}
	}

	/**
	 * A record must pass three filters in turn: the global FILTER, the one for its level name such
	 * as ERROR.FILTER, then this handler's own filter. An absent filter counts as a pass.
	 */
	public boolean isLoggable(LogRecord record) {
		Filter filter = getFilter("FILTER");
		if (filter != null && !filter.isLoggable(record)) {
			return false;
		}

		filter = getFilter(record.getLevel().getName() + ".FILTER");
		if (filter != null && !filter.isLoggable(record)) {
			return false;
		}

		if (subHandlerFilter != null && !subHandlerFilter.isLoggable(record)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取过滤器
	 * 
	 * @param name
	 * @return
	 */
	private Filter getFilter(String name) {
		// Results are stored in the static map even when no filter was created, so later lookups
		// of the same name reuse the stored result without reading the property again.
		if (globalFilters.containsKey(name)) {
			return globalFilters.get(name);
		}
		String value = PropertyLoader.getProperty(name);
		// 第一次的时候
		Filter newFilter = (Filter) InstanceCreator.createInstance(value);
		globalFilters.put(name, newFilter);
		return newFilter;
	}

	/**
	 * The handler's own formatter takes precedence, then the global one, then the bare message.
	 * The encoding is pushed into the formatter before each call.
	 */
	public String format(LogRecord record) {
		if (subHandlerFomatter != null) {
			subHandlerFomatter.setEncoding(this.getEncoding());
			return subHandlerFomatter.format(record);
		}
		if (globalFomatter == null) { // 返回基本信息
			return record.getMessage();
		}
		globalFomatter.setEncoding(this.getEncoding());
		return globalFomatter.format(record);
	}

	/**
	 * 缓存日志信息
	 * 
	 * @param record
	 */
	private void cacheRecords(LogRecord record) {
		logRecordsCache.add(record);
		currentCount++;
	}

	/**
	 * 清除日志缓存
	 */
	private void clearCache() {
		logRecordsCache.clear();
		currentCount = 0;
	}

	/**
	 * 日志缓存是否满了
	 * 
	 * @return
	 */
	private boolean isCacheFull() {
		if (currentCount >= cacheSize) {
			return true;
		}
		return false;
	}

	/**
	 * 是否日志缓存
	 * 
	 * @return
	 */
	private boolean isCache() {
		return isCache;
	}
}
