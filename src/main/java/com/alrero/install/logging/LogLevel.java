/*
 * Logger filters by declaration order; OFF, being last, suppresses every message.
 */
package com.alrero.install.logging;

public enum LogLevel {
	Debug, Info, Error, OFF
}
