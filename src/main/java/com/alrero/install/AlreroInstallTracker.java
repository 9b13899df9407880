/*
 * Starts a one-time install postback from a stored utm_source. trackInstallPostback reads the
 * source and a done flag from private shared preferences. It starts AttributionWorker only when
 * the source is non-empty, not yet reported, not the excluded value and no request is pending. The
 * worker's callback then sets the flag, so later calls skip the postback.
 */
package com.alrero.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alrero.install.logging.LogLevel;
import com.alrero.install.logging.Logger;
import com.alrero.install.tracking.AttributionWorker;

public class AlreroInstallTracker {

	static final String SHARED_PREFS_FILENAME = "mbvt-storage";
	/**
	 * Created at most once, by whichever static entry point runs first; the constructor only logs.
	 */
	private static AlreroInstallTracker instance;

	public static void initializeLibrary(Context context) {
		log.info("Starting Acme Tracking");
		if (instance == null) {
			instance = new AlreroInstallTracker(context);
		}
	}

	public static void trackInstallPostback(Context context) {
		log.info("Starting Acme Tracking With Postback");

		if (instance == null) {
			instance = new AlreroInstallTracker(context);
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);

		String utmSource = sharedPreferences.getString("utm_source","");
		boolean installPostbackDone = sharedPreferences.getBoolean("install_postback_done",false);

		log.debug("utm_source: "+ utmSource + ", "+installPostbackDone);

		// isPending stops a second request while a delayed one is outstanding, because the done
		// flag is set only after a 200 reply.
		if (utmSource!=null && !utmSource.equalsIgnoreCase("") && !installPostbackDone
				 && !AttributionWorker.isPending() && !utmSource.equalsIgnoreCase("123555")) {
			final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
			new AttributionWorker(utmSource, new Runnable() {
				@Override public void run() {
					// Runs on the worker's background thread; without this flag every later call
					// would send the postback again.
					preferencesEditor.putBoolean("install_postback_done", true);
					// commit changes depending on the SDK version
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
						preferencesEditor.commit();
					} else {
						preferencesEditor.apply();
					}
				}
			});
		}
	}

	public static final Logger log = Logger.getLog(AlreroInstallTracker.class);

	private AlreroInstallTracker(Context context) {
		log.info("processInitialization");
		
	}

	public static void setLogLevel(LogLevel logLevel) {
		Logger.setLevel(logLevel);
	}

	public static void setDebugginEnabled(boolean enabled) {
		if (enabled) {
			Logger.setLevel(LogLevel.Debug);
		} else {
			Logger.setLevel(LogLevel.OFF);
		}
	}
}
