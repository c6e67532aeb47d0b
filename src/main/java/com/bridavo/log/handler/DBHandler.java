/*
 * Writes each formatted record over JDBC as a row of level name and message in LOG_RECORD. The
 * connection URL, user and password come from properties keyed by this class's name. They are
 * static, so the last constructed instance's values apply to all instances.
 */
package com.bridavo.log.handler;

import com.bridavo.log.Level;
import com.bridavo.log.LogRecord;
import com.bridavo.log.filter.Filter;
import com.bridavo.log.formatter.Formatter;
import com.bridavo.log.utils.InstanceCreator;
import com.bridavo.log.utils.PropertyLoader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DBHandler extends AbstractHandler {

	private static final String INSERT = "INSERT INTO LOG_RECORD (LOG_LEVEL, MESSAGE) VALUES (?, ?)";

	private static String url = null;

	private static String user = null;

	private static String password = null;

	public DBHandler() {
		String cname = getClass().getName();
		Object objfilter = InstanceCreator.createInstance(PropertyLoader
				.getProperty(cname + ".FILTER"));
		super.setSubHandlerFilter((Filter) objfilter);
		Object objFormatter = InstanceCreator.createInstance(PropertyLoader
				.getProperty(cname + ".FORMATTER"));
		super.setSubHandlerFormatter((Formatter) objFormatter);
		url = PropertyLoader.getProperty(cname + ".URL");
		user = PropertyLoader.getProperty(cname + ".USER");
		password = PropertyLoader.getProperty(cname + ".PASSWORD");
	}

	public static void main(String[] args) {
	}

	
	/**
	 * Opens a fresh connection for each message. SQL failures are printed and not rethrown, so
	 * logging never raises an error to the caller.
	 */
	public void publish(Level level, String formatMessage) {
		try (Connection conn = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = conn.prepareStatement(INSERT)) {
			ps.setString(1, level.getName());
			ps.setString(2, formatMessage);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Uses one connection and one batch for the whole buffer. Records whose format yields null are
	 * left out, and the batch runs once after the loop.
	 */
	public void persistentCache(List<LogRecord> logRecordsCache) {
		try (Connection conn = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = conn.prepareStatement(INSERT)) {
			int size = logRecordsCache.size();
			for (int i = 0; i < size; i++) {
				String msg = this.format(logRecordsCache.get(i));
				if (msg == null) {
					continue;
				}
				ps.setString(1, logRecordsCache.get(i).getLevel().getName());
				ps.setString(2, msg);
				ps.addBatch();
			}
			ps.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
