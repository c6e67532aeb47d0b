/*
 * Static facade that forwards every call to one shared Logger, so callers can log without holding
 * an instance. Parameters added with PARAMS accumulate until the next message is actually logged
 * or CLEAR empties them.
 */
package com.bridavo.log;

/**
 * 提供外部简单调用的掉用方法
 * 默认增加参数可以多次添加 有清空
 */
public class LOG {
	private static Logger __LOG = Logger.getLogger();

	public static void PARAMS(Object param) {
		__LOG.setLogParam(param);
	}

	public static void CLEAR() {
		__LOG.clearLogParam();
	}

	public static void LOG(String msg) {
		__LOG.log(msg);
	}

	public static void INFO(String msg) {
		__LOG.info(msg);
	}

	public static void DEBUG(String msg) {
		__LOG.debug(msg);
	}

	public static void WARN(String msg) {
		__LOG.warn(msg);
	}

	public static void EXP(String msg) {
		__LOG.exp(msg);
	}

	public static void ERROR(String msg) {
		__LOG.error(msg);
	}

	public static void FATAL(String msg) {
		__LOG.fatal(msg);
	}

	public static void TRACE(String msg) {
		__LOG.trace(msg);
	}
}
