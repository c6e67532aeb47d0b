/*
 * Times four batches of log() calls at level ALL, of 10, 100, 1000 and 10000 messages, and prints
 * the elapsed milliseconds of each. Level ALL bypasses the LEVELS setting, so only an empty
 * handler list suppresses output.
 */
package com.bridavo.log;

public class Test {
	public static void main(String[] args) {

		Logger log = Logger.getLogger();
		int i = 0;

		long time = System.currentTimeMillis();
		for (; i < 10; i++) {
			log.log("test...." + i);
		}
		System.out.println("10 time=" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
		for (i = 0; i < 100; i++) {
			log.log("test...." + i);
		}
		System.out.println("100 time=" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
		for (i = 0; i < 1000; i++) {
			log.log("test...." + i);
		}
		System.out.println("1000 time=" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
		for (i = 0; i < 10000; i++) {
			log.log("test...." + i);
		}
		System.out.println("10000 time=" + (System.currentTimeMillis() - time));

	}
}
