/*
 * Tests the logging library end to end through Caller.run, starting one child JVM per
 * configuration and checking stdout, stderr and the log files written. The cases cover how levels
 * split between stdout and stderr, the LEVELS list, parameters attached to a single record,
 * size-based file rolling, filters and formatters at global, level and handler scope, batch
 * caching flushed at exit, a console handler that writes files, and the shipped settings.
 */
package com.bridavo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LoggingTest {

	private static final String CALLER = "com.bridavo.log.Caller";
	private static final String CONSOLE = "HANDLERS=com.bridavo.log.handler.ConsoleHandler\nISCACHE=false\n";

	@Test
	public void consoleTakesEachLevelAndSkipsWrongHandler() throws Exception {
		// The unknown handler class is reported on stderr and skipped; the console handler after
		// it still gets every call.
		String[] r = Caller.run(
				"HANDLERS=com.nosuch.Handler, com.bridavo.log.handler.ConsoleHandler\nISCACHE=false\n",
				CALLER, "INFO i", "DEBUG d", "WARN w", "TRACE t", "LOG l",
				"ERROR e", "FATAL f", "EXP x", "INFO ", "~info I",
				"~error E");
		// INFO, DEBUG, WARN, TRACE and LOG are expected on stdout, and the empty message from
		// "INFO " prints no line.
		assertEquals("i\nd\nw\nt\nl\nI\n", r[1]);
		assertTrue(r[2], r[2].contains("ClassNotFoundException: com.nosuch.Handler"));
		// ERROR, FATAL, EXP and Logger.error are expected on stderr after the stack trace, which
		// is why only the ending is compared.
		assertTrue(r[2], r[2].endsWith("\ne\nf\nx\nE\n"));
	}

	@Test
	public void levelsPassOnlyTheListedOnes() throws Exception {
		// LEVELS names match with case ignored; LOG output is expected even when LOG is not
		// listed.
		String[] r = Caller.run(CONSOLE + "LEVELS=info,Error\n", CALLER,
				"INFO i", "DEBUG d", "WARN w", "ERROR e", "LOG l");
		assertEquals("i\nl\n", r[1]);
		assertEquals("e\n", r[2]);
		// "off" blocks every level except LOG, including FATAL.
		r = Caller.run(CONSOLE + "LEVELS=off\n", CALLER, "INFO i",
				"FATAL f", "LOG l");
		assertEquals("l\n", r[1]);
		assertEquals("", r[2]);
	}

	@Test
	public void paramsReachOnlyTheNextRecord() throws Exception {
		// Both PARAMS values are expected to collect on m1 as [a, b] and then reset, so m2 shows
		// []; CLEAR discards c before m3.
		String[] r = Caller.run(CONSOLE + "FORMATTER=com.bridavo.log.Caller$Fmt\n",
				CALLER, "PARAMS a", "PARAMS b", "INFO m1", "INFO m2",
				"PARAMS c", "CLEAR", "INFO m3");
		assertEquals("Fmt/UTF-8/INFO/[a, b]/m1\nFmt/UTF-8/INFO/[]/m2\n"
				+ "Fmt/UTF-8/INFO/[]/m3\n", r[1]);
	}

	@Test
	public void fileHandlerWritesAndRollsEachLevel() throws Exception {
		// With SIZE=5, INFO.log already holding "abc\ndef\n" is expected to be renamed before
		// "ghi" is written, while WARN gets its own file; the directory should hold three files.
		String[] r = Caller.run("HANDLERS=com.bridavo.log.handler.FileHandler\n"
				+ "ISCACHE=false\n"
				+ "com.bridavo.log.handler.FileHandler.PATH=$DIR/logs/a\n"
				+ "com.bridavo.log.handler.FileHandler.SIZE=5\n", CALLER,
				"INFO abc", "INFO def", "WARN w", "INFO ghi");
		File logs = new File(r[0], "logs/a");
		assertEquals("ghi\n", Caller.read(new File(logs, "INFO.log")));
		assertEquals("w\n", Caller.read(new File(logs, "WARN.log")));
		String[] names = logs.list();
		assertEquals(3, names.length);
		for (String name : names) {
			// The rolled name is INFO, a four-digit group, five two-digit groups and the sequence
			// number 1.
			if (name.matches("INFO-\\d{4}(-\\d\\d){5}-1\\.log")) {
				assertEquals("abc\ndef\n", Caller.read(new File(logs, name)));
				return;
			}
		}
		throw new AssertionError(String.join(",", names));
	}

	@Test
	public void filtersRefuseAndHandlerFormatterWins() throws Exception {
		// Global drops "Global" at every handler. INFO.FILTER drops "ForInfo" only at INFO, so the
		// WARN call passes. The console filter drops "ForHandler" only on the console, where Fmt2
		// replaces the global Fmt. ENCODING reaches both formatters and the bytes in the files.
		String[] r = Caller.run("HANDLERS=com.bridavo.log.handler.ConsoleHandler,"
				+ "com.bridavo.log.handler.FileHandler\nISCACHE=false\nENCODING=UTF-16BE\n"
				+ "com.bridavo.log.handler.FileHandler.PATH=$DIR\n"
				+ "FORMATTER=com.bridavo.log.Caller$Fmt\n"
				+ "FILTER=com.bridavo.log.Caller$Global\n"
				+ "INFO.FILTER=com.bridavo.log.Caller$ForInfo\n"
				+ "com.bridavo.log.handler.ConsoleHandler.FILTER=com.bridavo.log.Caller$ForHandler\n"
				+ "com.bridavo.log.handler.ConsoleHandler.FORMATTER=com.bridavo.log.Caller$Fmt2\n",
				CALLER, "INFO Global", "INFO ForInfo", "WARN ForInfo",
				"INFO ForHandler", "INFO ok");
		assertEquals("Fmt2/UTF-16BE/WARN/[]/ForInfo\nFmt2/UTF-16BE/INFO/[]/ok\n", r[1]);
		assertEquals("Fmt/UTF-16BE/INFO/[]/ForHandler\nFmt/UTF-16BE/INFO/[]/ok\n",
				new String(Files.readAllBytes(new File(r[0], "INFO.log").toPath()), "UTF-16BE"));
		assertEquals("Fmt/UTF-16BE/WARN/[]/ForInfo\n",
				new String(Files.readAllBytes(new File(r[0], "WARN.log").toPath()), "UTF-16BE"));
	}

	@Test
	public void eachHandlerCachesInBatchesAndWritesTheRestAtExit()
			throws Exception {
		// With CACHESIZE=4, m0 to m3 wait until the fourth arrives, so the first "|" prints before
		// them. m4 and m5 stay cached until exit, after "end", and the file still ends with all
		// six.
		String[] r = Caller.run("HANDLERS=com.bridavo.log.handler.ConsoleHandler,"
				+ "com.bridavo.log.handler.FileHandler\nISCACHE=true\nCACHESIZE=4\n"
				+ "com.bridavo.log.handler.FileHandler.PATH=$DIR\n", CALLER,
				"INFO m0", "INFO m1", "INFO m2", "print |", "INFO m3",
				"print |", "INFO m4", "INFO m5", "print end");
		assertEquals("|\nm0\nm1\nm2\nm3\n|\nend\nm4\nm5\n", r[1]);
		assertEquals("m0\nm1\nm2\nm3\nm4\nm5\n", Caller.read(new File(r[0], "INFO.log")));
	}

	@Test
	public void persistentConsoleWritesFilesCachedOrNot() throws Exception {
		// A persistent console handler is expected to write level files under PATH and print
		// nothing. The first run leaves ISCACHE unset with CACHESIZE=2, the second turns caching
		// off, and both must give the same files.
		String[] r = Caller.run("HANDLERS=com.bridavo.log.handler.ConsoleHandler\n"
				+ "CACHESIZE=2\n"
				+ "com.bridavo.log.handler.ConsoleHandler.ISPERSISTENT=true\n"
				+ "com.bridavo.log.handler.ConsoleHandler.PATH=$DIR\n", CALLER,
				"INFO a", "WARN b", "INFO c");
		assertEquals("", r[1]);
		assertEquals("a\nc\n", Caller.read(new File(r[0], "INFO.log")));
		assertEquals("b\n", Caller.read(new File(r[0], "WARN.log")));
		r = Caller.run(CONSOLE + "com.bridavo.log.handler.ConsoleHandler.ISPERSISTENT=true\n"
				+ "com.bridavo.log.handler.ConsoleHandler.PATH=$DIR\n", CALLER,
				"INFO a", "INFO c");
		assertEquals("", r[1]);
		assertEquals("a\nc\n", Caller.read(new File(r[0], "INFO.log")));
	}

	@Test
	public void timingProgramRunsWithShippedSettings() throws Exception {
		// With null props the shipped log.properties is used, and the run must produce no stderr.
		String[] r = Caller.run(null, "com.bridavo.log.Test");
		assertEquals("", r[2]);
		String[] lines = r[1].split("\n");
		assertEquals(11114, lines.length);
		assertTrue(lines[11113], lines[11113].startsWith("10000 time="));
		assertTrue(r[1].contains("\n1000 time="));
	}
}
