/*
 * Runs logging calls inside a separate JVM and captures what that JVM prints. Each test can then
 * supply its own log.properties, which is read when the class is first loaded. run writes the
 * settings into a fresh directory, puts that directory first on the classpath, starts a main class
 * and returns the directory plus stdout and stderr. main turns each argument into one call on LOG
 * or Logger. The nested Fmt and Drop classes are formatter and filter plugins whose output and
 * refusals the tests can recognise.
 */
package com.bridavo.log;

import com.bridavo.log.filter.Filter;
import com.bridavo.log.formatter.Formatter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 测试用的调用程序 在自己的JVM里按参数调用LOG 以及测试用的过滤器和格式化器
 */
public class Caller {

	/**
	 * "INFO m" 调用 LOG.INFO("m"), "~info m" 经 Logger.getLogger(),
	 * "PARAMS p", "CLEAR", "print m" 直接打印
	 */
	public static void main(String[] args) throws Exception {
		Logger logger = Logger.getLogger();
		for (String arg : args) {
			// Splits only at the first space, so "INFO a b" logs "a b" and "INFO " logs an empty
			// message.
			String[] call = arg.split(" ", 2);
			// Any argument with no space, not only "CLEAR", ends up here.
			if (call.length == 1) {
				LOG.CLEAR();
			} else if ("print".equals(call[0])) {
				System.out.println(call[1]);
			} else if ("PARAMS".equals(call[0])) {
				LOG.PARAMS(call[1]);
			} else if (call[0].startsWith("~")) {
				// "~info x" calls the public info(String) method on the shared Logger instance.
				Logger.class.getMethod(call[0].substring(1), String.class)
						.invoke(logger, call[1]);
			} else {
				// The first word must name a public static LOG method that takes one String; an
				// unknown word throws and ends main.
				LOG.class.getMethod(call[0], String.class).invoke(null, call[1]);
			}
		}
	}

	/**
	 * 在 target 下建一个目录 写入 log.properties (null 则用自带的设置, $DIR 换成该目录) 并以它为类路径之首启动 main
	 * 
	 * @return {目录, 标准输出, 标准错误}
	 */
	static String[] run(String props, String main, String... args)
			throws Exception {
		// The target directory must already exist; a separate directory per run keeps files from
		// different runs apart.
		File dir = Files.createTempDirectory(new File("target").toPath(), "jvm")
				.toFile().getAbsoluteFile();
		// With null props no file is written here, so the log.properties found later on the
		// classpath is used.
		if (props != null) {
			write(new File(dir, "log.properties"),
					props.replace("$DIR", dir.getPath()));
		}
		String[] command = new String[] { System.getProperty("java.home")
				+ "/bin/java", "-cp",
				dir + File.pathSeparator + System.getProperty("java.class.path"),
				main };
		command = concat(command, args);
		Process process = new ProcessBuilder(command)
				.redirectOutput(new File(dir, "out"))
				.redirectError(new File(dir, "err")).start();
		// After 60 seconds the child is killed, and whatever it wrote by then is returned.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		return new String[] { dir.getPath(), read(new File(dir, "out")),
				read(new File(dir, "err")) };
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()),
				StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String[] concat(String[] a, String[] b) {
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** 输出 类名/编码/级别/参数/信息 */
	public static class Fmt implements Formatter {
		private String encoding;

		public void setEncoding(String encoding) {
			this.encoding = encoding;
		}

		public String getEncoding() {
			return encoding;
		}

		/**
		 * Example: an INFO record "m" with parameters {a, b} and encoding UTF-8 gives
		 * "Fmt/UTF-8/INFO/[a, b]/m"; a subclass prints its own simple name first.
		 */
		public String format(LogRecord record) {
			return getClass().getSimpleName() + "/" + encoding + "/"
					+ record.getLevel().getName() + "/"
					+ Arrays.toString(record.getParameters()) + "/"
					+ record.getMessage();
		}

		public String getHead() {
			return null;
		}

		public String getTail() {
			return null;
		}
	}

	public static class Fmt2 extends Fmt {
	}

	/** 拒绝信息与自己类名相同的记录 */
	public static class Drop implements Filter {
		public boolean isLoggable(LogRecord record) {
			// Example: Global refuses the message "Global" but passes "ForInfo"; the subclasses
			// differ only in name, so each refuses its own name.
			return !getClass().getSimpleName().equals(record.getMessage());
		}
	}

	public static class Global extends Drop {
	}

	public static class ForInfo extends Drop {
	}

	public static class ForHandler extends Drop {
	}
}
