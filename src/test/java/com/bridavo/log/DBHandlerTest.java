/*
 * Checks the database handler against a file-backed H2 database from a child JVM. The first test
 * builds the schema from log.sql, makes the same calls with caching off and then on, and reads the
 * LOG_RECORD rows back. The second test gives the handler a URL that no driver accepts. It expects
 * the console handler listed after it to keep printing, while the failure goes to stderr.
 */
package com.bridavo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class DBHandlerTest {

	private static final String DB = "com.bridavo.log.handler.DBHandler";

	@Test
	public void recordsArriveAsRowsWithAndWithoutCache() throws Exception {
		// Each pass creates a new database so rows from the uncached pass cannot appear in the
		// cached one.
		for (String cache : new String[] { "false", "true" }) {
			String url = "jdbc:h2:file:" + Files.createTempDirectory(
					new File("target").toPath(), "db").toAbsolutePath()
					+ "/log;DB_CLOSE_ON_EXIT=FALSE";
			try (Connection conn = DriverManager.getConnection(url)) {
				conn.createStatement().execute(new String(Files.readAllBytes(
						new File("src/main/resources/log.sql").toPath()), "UTF-8"));
			}
			// CACHESIZE=2 with three records means that in the cached pass the last record is
			// still held when main ends, yet it is expected in the table.
			Caller.run("HANDLERS=" + DB + "\nISCACHE=" + cache + "\nCACHESIZE=2\n"
					+ "FORMATTER=com.bridavo.log.Caller$Fmt\n" + DB + ".URL="
					+ url + "\n", "com.bridavo.log.Caller", "INFO i",
					"ERROR e", "PARAMS p", "WARN w");
			StringBuilder rows = new StringBuilder();
			try (Connection conn = DriverManager.getConnection(url)) {
				ResultSet rs = conn.createStatement().executeQuery(
						"SELECT LOG_LEVEL, MESSAGE FROM LOG_RECORD");
				while (rs.next()) {
					rows.append(rs.getString(1)).append(' ')
							.append(rs.getString(2)).append('\n');
				}
			}
			// Rows must come back in call order with the Fmt text as MESSAGE; "p" belongs only to
			// the WARN record that follows PARAMS.
			assertEquals(cache, "INFO Fmt/UTF-8/INFO/[]/i\n"
					+ "ERROR Fmt/UTF-8/ERROR/[]/e\n"
					+ "WARN Fmt/UTF-8/WARN/[p]/w\n", rows.toString());
		}
	}

	@Test
	public void wrongUrlIsPrintedAndOtherHandlerGoesOn() throws Exception {
		String[] r = Caller.run("HANDLERS=" + DB
				+ ",com.bridavo.log.handler.ConsoleHandler\nISCACHE=false\n" + DB
				+ ".URL=jdbc:nosuch:x\n", "com.bridavo.log.Caller", "INFO one",
				"INFO two");
		assertEquals("one\ntwo\n", r[1]);
		// The stack trace from the failed connection is expected on stderr, while stdout still has
		// both messages.
		assertTrue(r[2], r[2].contains("SQLException: No suitable driver"));
	}
}
