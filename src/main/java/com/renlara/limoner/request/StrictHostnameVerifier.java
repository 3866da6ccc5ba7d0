/*
 * Hostname verifier that HttpClient installs on every HTTPS connection.
 */
package com.renlara.limoner.request;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name against the server certificate using the platform's
 * default verifier.
 */
class StrictHostnameVerifier implements HostnameVerifier {
	/**
	 * The default verifier is looked up on each call, so a later setDefaultHostnameVerifier change
	 * also applies here.
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
