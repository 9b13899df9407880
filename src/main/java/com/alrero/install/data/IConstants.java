/*
 * Shared constants; the attribution prefix ends in uc= so AttributionWorker appends the source
 * code directly.
 */
package com.alrero.install.data;

public interface IConstants {

	String MD5 = "MD5";
	String SHA1 = "SHA-1";

	/**
	 * The default encoding
	 */
	String DEFAULT_ENCODING = "UTF-8";

	String LOGTAG = "MBVT";
	String INSTALL_REFERRER = "referrer";
	String SERVER_BASE_URL_ATTRIBUTION = "http://aff.tracker.example/conversion?method=s2s&key=YOUR_API_KEY&uc=";
}
