/*
 * Writes messages to Android's log under one shared tag, each prefixed with its owning class's
 * simple name. One static level, shared by all loggers, decides what is written.
 */
package com.alrero.install.logging;

import android.util.Log;

import com.alrero.install.data.IConstants;

public class Logger {

	private static LogLevel level = LogLevel.Info;
	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLog(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public static void setLevel(LogLevel logLevel) {
		level = logLevel;
	}

	/**
	 * A message passes when its level is at or after the current one: with the level at Error,
	 * Info.compareTo(Error) is negative, so info is dropped and error is kept.
	 */
	private static boolean shows(LogLevel messageLevel) {
		return messageLevel.compareTo(level) >= 0;
	}

	public void debug(String message) {
		if (shows(LogLevel.Debug)) {
			Log.d(IConstants.LOGTAG, name + ": " + message);
		}
	}

	public void info(String message) {
		if (shows(LogLevel.Info)) {
			Log.i(IConstants.LOGTAG, name + ": " + message);
		}
	}

	public void error(String message) {
		error(message, null);
	}

	public void error(String message, Throwable throwable) {
		if (shows(LogLevel.Error)) {
			Log.e(IConstants.LOGTAG, name + ": " + message, throwable);
		}
	}
}
