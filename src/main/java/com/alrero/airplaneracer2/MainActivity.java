/*
 * Launcher activity that, on each creation, initializes the install tracker library and then calls
 * its install-postback tracking with itself as context.
 */
package com.alrero.airplaneracer2;

import android.app.Activity;
import android.os.Bundle;

import com.alrero.install.AlreroInstallTracker;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlreroInstallTracker.initializeLibrary(this);
		AlreroInstallTracker.trackInstallPostback(this);
	}
}
