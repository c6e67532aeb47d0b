/*
 * Routes messages to the configured handlers. The first construction reads the handler class list
 * and the level list from properties. Handlers, the level list and the init flag are static, so
 * every instance returned by getLogger shares them. Each level method checks isLog, then wraps the
 * message and the pending parameters in a LogRecord and hands it to every handler in order. A
 * shutdown hook closes the handlers so that cached records are written at exit.
 */
package com.bridavo.log;

import com.bridavo.log.handler.Handler;
import com.bridavo.log.utils.InstanceCreator;
import com.bridavo.log.utils.PropertyLoader;

import java.util.ArrayList;
import java.util.List;

public class Logger {

	private static String CONFIGE_LEVELS;

	private static boolean isInint = false;

	private static List<Handler> handlers = new ArrayList<Handler>();

	private static int handlerSize = 0;

	/**
	 * Parameters belong to each instance; they are attached to the next logged record and then
	 * cleared.
	 */
	private List params = new ArrayList();

	private void initialize() {
		if (isInint) {
			return;
		}
		isInint = true;

		String hanlderName = PropertyLoader
				.getStringProperty("HANDLERS", "");
		// HANDLERS holds comma-separated class names. Names for which no instance is created are
		// skipped, and handlerSize counts only the handlers actually added.
		String[] names = hanlderName.split(",");
		for (int i = 0; i < names.length; i++) {
			Object objHandler = InstanceCreator.createInstance(names[i]);
			if (objHandler != null) {
				handlers.add((Handler) objHandler);
				handlerSize++;
			}
		}

		// 程序结束时写出各Handler缓存的日志
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				for (int i = 0; i < handlerSize; i++) {
					handlers.get(i).close();
				}
			}
		});

		CONFIGE_LEVELS = PropertyLoader.getProperty("LEVELS");
		// Uppercased so that the name matching in isLog ignores the case of the configured list.
		CONFIGE_LEVELS = CONFIGE_LEVELS == null ? CONFIGE_LEVELS
				: CONFIGE_LEVELS.toUpperCase();
	}

	private Logger() {
		this.initialize();
	}

	public static Logger getLogger() {
		return new Logger();
	}

	public void setLogParam(Object param) {
		params.add(param);
	}

	public void clearLogParam() {
		params.clear();
	}

	public void log(String msg) {
		if (!isLog(Level.ALL, msg)) {
			return;
		}
		log(Level.ALL, msg);
	}

	public void info(String msg) {
		if (!isLog(Level.INFO, msg)) {
			return;
		}
		log(Level.INFO, msg);
	}

	public void debug(String msg) {
		if (!isLog(Level.DEBUG, msg)) {
			return;
		}
		log(Level.DEBUG, msg);
	}

	public void warn(String msg) {
		if (!isLog(Level.WARN, msg)) {
			return;
		}
		log(Level.WARN, msg);
	}

	public void exp(String msg) {
		if (!isLog(Level.EXP, msg)) {
			return;
		}
		log(Level.EXP, msg);
	}

	public void error(String msg) {
		if (!isLog(Level.ERROR, msg)) {
			return;
		}
		log(Level.ERROR, msg);
	}

	public void fatal(String msg) {
		if (!isLog(Level.FATAL, msg)) {
			return;
		}
		log(Level.FATAL, msg);
	}

	public void trace(String msg) {
		if (!isLog(Level.TRACE, msg)) {
			return;
		}
		log(Level.TRACE, msg);
	}

	/**
	 * The checks run in order. An empty message or no handlers rejects the call. An absent or
	 * empty LEVELS list, or Level.ALL, accepts it. OFF anywhere in the list then rejects it.
	 * Otherwise the level passes when its name occurs as a substring: LEVELS "info,warn" becomes
	 * "INFO,WARN", which lets INFO and WARN through but not DEBUG.
	 */
	private boolean isLog(Level level, String msg) {
		if (msg == null || "".equals(msg)) {
			return false;
		}
		if (handlerSize == 0) {
			return false;
		}
		if (CONFIGE_LEVELS == null || "".equals(CONFIGE_LEVELS)
				|| level == Level.ALL) {
			return true;
		}

		if (CONFIGE_LEVELS.indexOf(Level.OFF.getName()) != -1) {
			return false;
		}

		if (CONFIGE_LEVELS.indexOf(level.getName()) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Parameters are cleared only here, so a message rejected by isLog leaves them pending for the
	 * next one.
	 */
	private void log(Level level, String msg) {
		LogRecord record = new LogRecord(level, msg);
		record.setParameters(this.params.toArray());
		for (int i = 0; i < handlerSize; i++) {
			handlers.get(i).publish(record);
		}
		this.params.clear();
	}

	public static void main(String[] args) {
	}
}
