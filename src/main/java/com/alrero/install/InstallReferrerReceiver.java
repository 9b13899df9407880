/*
 * Handles the install-referrer broadcast by URL-decoding the referrer extra and saving each
 * utm_source value into the tracker's private shared preferences under the key utm_source. A
 * missing extra or an unsupported encoding ends handling with nothing stored.
 */
package com.alrero.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrero.install.data.IConstants;
import com.alrero.install.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

	private static final Logger log = Logger.getLog(InstallReferrerReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(IConstants.INSTALL_REFERRER);
		if (referrer == null) {
			return;
		}
		try {
			referrer = URLDecoder.decode(referrer, IConstants.DEFAULT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			log.error(e.getMessage(), e);
			return;
		}
		// Decoding must come first: utm_source%3Dspring%26utm_medium%3Dcpc becomes
		// utm_source=spring&utm_medium=cpc, which splits into two parameters and stores spring. A
		// repeated utm_source overwrites the earlier one.
		for (String parameter : referrer.split("&")) {
			if (parameter.startsWith("utm_source=")) {
				String utmSource = parameter.substring("utm_source=".length());
				context.getSharedPreferences(AlreroInstallTracker.SHARED_PREFS_FILENAME, Context.MODE_PRIVATE)
						.edit().putString("utm_source", utmSource).apply();
				log.info("Stored utm_source: " + utmSource);
			}
		}
	}
}
