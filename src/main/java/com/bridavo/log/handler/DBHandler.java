package com.bridavo.log.handler;

import com.bridavo.log.Level;
import com.bridavo.log.LogRecord;

import java.util.List;

public class DBHandler extends AbstractHandler {
	
	public static void main(String[] args) {
	}

	
	public void publish(Level level, String formatMessage) {
		// TODO 子类待实现
		
	}

	
	public void persistentCache(List<LogRecord> logRecordsCache) {
		// TODO 子类待实现
		
	}

}
