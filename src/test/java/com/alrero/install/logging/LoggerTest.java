/*
 * Checks Logger's level filtering through the tracker's public switches, reading back what reached
 * the shared log tag.
 */
package com.alrero.install.logging;

import static org.junit.Assert.assertEquals;

import com.alrero.install.AlreroInstallTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	private final Logger log = Logger.getLog(LoggerTest.class);

	private List<String> logged() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MBVT")) {
			messages.add(item.msg);
		}
		// Clearing after each read means every assertion sees only messages logged since the
		// previous one.
		ShadowLog.clear();
		return messages;
	}

	private void logAll() {
		log.debug("d");
		log.info("i");
		log.error("e");
	}

	@After
	public void reset() {
		// The level is static and shared by all loggers, so the default is restored for other
		// tests.
		Logger.setLevel(LogLevel.Info);
	}

	@Test
	public void showsMessagesAtOrAboveTheLevel() {
		// Enabling debugging lets all three levels through; a later Error level keeps only errors,
		// and disabling debugging hides everything.
		AlreroInstallTracker.setDebugginEnabled(true);
		logAll();
		assertEquals(List.of("LoggerTest: d", "LoggerTest: i", "LoggerTest: e"), logged());

		AlreroInstallTracker.setLogLevel(LogLevel.Error);
		logAll();
		assertEquals(List.of("LoggerTest: e"), logged());

		AlreroInstallTracker.setDebugginEnabled(false);
		logAll();
		assertEquals(List.of(), logged());
	}
}
