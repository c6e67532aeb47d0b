package com.bridavo.log;

public class Test {
	public static void main(String[] args) {

		Logger log = Logger.getLogger();
		int i = 0;

		long time = System.currentTimeMillis();
		for (; i < 10; i++) {
			log.log(new StringBuilder("test....").append(i).toString());
		}
		System.out.println(new StringBuilder("10 time=")
				.append(System.currentTimeMillis() - time).toString());

		time = System.currentTimeMillis();
		for (i = 0; i < 100; i++) {
			log.log(new StringBuilder("test....").append(i).toString());
		}
		System.out.println(new StringBuilder("100 time=")
				.append(System.currentTimeMillis() - time).toString());

		time = System.currentTimeMillis();
		for (i = 0; i < 1000; i++) {
			log.log(new StringBuilder("test....").append(i).toString());
		}
		System.out.println(new StringBuilder("1000 time=")
				.append(System.currentTimeMillis() - time).toString());

		time = System.currentTimeMillis();
		for (i = 0; i < 10000; i++) {
			log.log(new StringBuilder("test....").append(i).toString());
		}
		System.out.println(new StringBuilder("10000 time=")
				.append(System.currentTimeMillis() - time).toString());

	}
}
