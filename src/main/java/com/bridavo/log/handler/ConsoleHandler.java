/*
 * Prints formatted records to standard output, or to standard error for ERROR, FATAL and EXP. When
 * ISPERSISTENT is set, it appends each record to a per-level file under PATH instead. A file that
 * reaches SIZE bytes is renamed with a timestamp and an index, and a fresh file takes its place.
 * The persistence settings are static, so the most recently constructed instance's values apply to
 * all instances.
 */
package com.bridavo.log.handler;

import com.bridavo.log.Level;
import com.bridavo.log.LogRecord;
import com.bridavo.log.filter.Filter;
import com.bridavo.log.formatter.Formatter;
import com.bridavo.log.utils.InstanceCreator;
import com.bridavo.log.utils.PropertyLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class ConsoleHandler extends AbstractHandler {

	private static boolean isPersistent = false;

	private static String path = null;

	private static Date date = new Date();

	/**
	 * Default rollover threshold of 5,120,000 bytes, which the SIZE property can override.
	 */
	private static int size = 5 * 1024 * 1000;

	/**
	 * Each setting key is prefixed with this class's runtime name, so a subclass reads its own
	 * keys.
	 */
	public ConsoleHandler() {
		String cname = getClass().getName();
		String filterName = cname + ".FILTER";
		String value = PropertyLoader.getProperty(filterName);
		Filter filter = (Filter) InstanceCreator.createInstance(value);
		super.setSubHandlerFilter(filter);

		filterName = cname + ".FORMATTER";
		value = PropertyLoader.getProperty(filterName);
		Formatter formatter = (Formatter) InstanceCreator.createInstance(value);
		super.setSubHandlerFormatter(formatter);

		String persistent = cname + ".ISPERSISTENT";
		isPersistent = PropertyLoader.getBooleanProperty(persistent, false);

		path = PropertyLoader.getProperty(cname + ".PATH");
		size = PropertyLoader.getIntProperty(cname + ".SIZE", size);
	}

	public static void main(String[] args) {
	}

	public void publish(Level level, String formatMessage) {
		if (isPersistent) { // 持久化时写入文件
			OutputStream fileStream = getFileStream(level.getName());
			if (fileStream == null) {
				return;
			}
			// The stream is opened for each message and closed by the try block, so nothing stays
			// open between records.
			try (OutputStream out = fileStream) {
				byte[] bmsg = (formatMessage + System.lineSeparator())
						.getBytes(getEncoding());
				out.write(bmsg, 0, bmsg.length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		if (Level.ERROR == level || Level.FATAL == level || Level.EXP == level) {
			System.err.println(formatMessage);
		} else {
			System.out.println(formatMessage);
		}
	}

	/**
	 * Formats each buffered record. When not persistent it prints the record through publish;
	 * otherwise it appends it to the level's file. Any record whose format or file opening yields
	 * null is skipped.
	 */
	public void persistentCache(List<LogRecord> logRecordsCache) {
		OutputStream fileStream = null;
		String name = null;
		byte[] bmsg = null;
		int size = logRecordsCache.size();
		for (int i = 0; i < size; i++) {
			name = logRecordsCache.get(i).getLevel().getName();
			String msg = this.format(logRecordsCache.get(i));
			if (msg == null) {
				continue;
			}
			if (!isPersistent) {
				publish(logRecordsCache.get(i).getLevel(), msg);
				continue;
			}
			fileStream = getFileStream(name);
			if (fileStream == null) {
				continue;
			}
			try (OutputStream out = fileStream) {
				bmsg = (msg + System.lineSeparator()).getBytes(getEncoding());
				out.write(bmsg, 0, bmsg.length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private OutputStream getFileStream(String partName) {
		File file = getNewFile(partName);
		if (file == null) {
			return null;
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return fout;
	}

	/**
	 * The target is PATH/LEVEL.log, for example PATH/WARN.log. The directory is not created here,
	 * so if it is missing createNewFile throws and the method returns null. When the file has
	 * reached size, it is renamed aside and a File for the now-free original path is returned; the
	 * append stream then creates that file.
	 */
	private File getNewFile(String partName) {
		StringBuffer sb = new StringBuffer();
		date.setTime(System.currentTimeMillis());
		sb.append(ConsoleHandler.path)//
				.append(File.separatorChar)//
				.append(partName)//
				.append(".log");//
		String path = sb.toString();
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			if (file.length() >= size) {
				File renameFile = getreNameFile(partName);
				file.renameTo(renameFile);
				return new File(path);
			} else {
				return file;
			}
		}
		return file;
	}

	/**
	 * Builds PATH/LEVEL-yyyy-MM-dd-HH-mm-ss, then tries index 1, 2 and so on until
	 * PATH/LEVEL-...-N.log does not exist, so two rollovers in the same second do not collide.
	 */
	private File getreNameFile(String partName) {
		StringBuffer sb = new StringBuffer();
		date.setTime(System.currentTimeMillis());
		sb.append(ConsoleHandler.path)//
				.append(File.separatorChar)//
				.append(partName);
		sb.append("-");
		// Date counts years from 1900 and months from 0, hence the two adjustments.
		sb.append(date.getYear() + 1900);
		sb.append('-');
		appendTwoDigits(sb, date.getMonth() + 1);
		sb.append('-');
		appendTwoDigits(sb, date.getDate());
		sb.append('-');
		appendTwoDigits(sb, date.getHours());
		sb.append('-');
		appendTwoDigits(sb, date.getMinutes());
		sb.append('-');
		appendTwoDigits(sb, date.getSeconds());

		File file = null;
		int index = 0;
		while (true) {
			index++;
			file = new File(sb.toString() + "-" + index + ".log");
			if (!file.exists()) {
				break;
			}
		}
		return file;
	}

	/**
	 * Pads to two digits: 7 becomes "07", and 12 stays "12".
	 */
	private void appendTwoDigits(StringBuffer sb, int x) {
		if (x < 10) {
			sb.append('0');
		}
		sb.append(x);
	}
}
