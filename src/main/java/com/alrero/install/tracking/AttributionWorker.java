/*
 * Sends one delayed HTTP GET that reports an install source, and runs a callback when the server
 * answers 200. The constructor sets the static pending flag and schedules an AsyncTask to run
 * after DELAY milliseconds. The task makes the request off the main thread, and onPostExecute
 * clears the flag whatever the outcome.
 */
package com.alrero.install.tracking;

import android.os.AsyncTask;
import android.os.Handler;

import com.alrero.install.data.IConstants;
import com.alrero.install.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AttributionWorker {
	
	/**
	 * Static, so every worker shares it; it stays true from scheduling until the task's
	 * onPostExecute.
	 */
	private static boolean pending;
	private final Runnable onSent;
	
	public AttributionWorker(String utmSource, Runnable onSent) {
		
		this.onSent = onSent;
		String urlAttribution = IConstants.SERVER_BASE_URL_ATTRIBUTION + utmSource;
		
		log.info("Tracking data:" + urlAttribution);
		
		if (!urlAttribution.equalsIgnoreCase("")) {
			log.info("Sending tracking:" + urlAttribution);
			pending = true;
			// Handler() binds to the calling thread's Looper, so the constructor must run on a
			// thread that has one; execute is later called on that same thread.
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					new SendAttributionRequest().execute(urlAttribution);
				}
			}, DELAY);
		} else {
			log.info("Wrong UC data provided");
		}
		
	}
	
	public class SendAttributionRequest extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected String doInBackground(String... params) {
			
			StringBuffer sb = new StringBuffer("");
			
			try {
				URL urlAttribution = new URL(params[0]);
				
				HttpURLConnection urlConnection = (HttpURLConnection) urlAttribution.openConnection();
				urlConnection.setRequestMethod("GET"); 
				urlConnection.setRequestProperty("User-Agent", "AlreroInstallTracker/1.0");
				urlConnection.setRequestProperty("Accept", "*/*");
				urlConnection.setRequestProperty("Content-Type", "");
				urlConnection.setUseCaches(false); 
				
				int httpResult = urlConnection.getResponseCode(); 
				
				if (httpResult == HttpURLConnection.HTTP_OK) {
					log.info("Tracking sent:" + urlAttribution);
					// The callback runs here on the background thread before the body is read, so
					// a later read failure does not undo it.
					onSent.run();
					
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					// Only the first line of the response body is kept.
					String line = in.readLine();
					if (line != null) sb.append(line);
					in.close();
					
				} else {
					log.error("onFailure() Response was: " + Integer.toString(httpResult));
				}
				
			} catch (MalformedURLException malformed) {
				log.error(malformed.getMessage(), malformed);
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
			
			return sb.toString();
		}
		
		@Override
		protected void onPostExecute(String result) {
			log.info("Response: " + result);
			pending = false;
		}
	}
	
	public static final Logger log = Logger.getLog(AttributionWorker.class);
	
	/**
	 * 60000 ms, so one minute passes between scheduling and sending.
	 */
	public static final int DELAY = 60000;
	
	public static boolean isPending() {
		return pending;
	}
}
