/*
 * Sends one packet as a POST body and parses the reply into a Response. A normal reply is parsed
 * with its header; when reading fails, as for an HTTP error status, the error stream is parsed
 * headerless against the sent packet. If nothing is parsed, a Response built from the packet is
 * returned instead of null.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.Response;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
	/**
	 * Shared by all HTTPS connections; plain HTTP URLs never use it.
	 */
	static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();
	/**
	 * Static and never set in this class; while null, no User-Agent header is sent.
	 */
	public static String userAgent;

	public static Response sendRequest(URL url, Packet packet) {
		Response response = null;
		try {
			HttpURLConnection connection = null;
			if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setHostnameVerifier(hostnameVerifier);
				connection = httpsConn;
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			applyUserAgent(connection);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Asks the server to close the connection after replying.
			connection.setRequestProperty("connection", "close");

			DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            output.write(packet.toBytes());
            output.flush();
            output.close();
            
            connection.connect();
            InputStream response_stream = null;
            try {
            	response_stream = connection.getInputStream();
            	if (null != response_stream)
            		response = Response.parseStream(new DataInputStream(response_stream));
            } catch (IOException e) {
            	e.printStackTrace();
            	
            	// on an HTTP error the body is read from the error stream instead
            	response_stream = connection.getErrorStream();
            	if (null != response_stream)
            		response = Response.parseHeaderlessStream(new DataInputStream(response_stream), packet);
            } finally {
            	// A failing close goes to the outer catch but keeps any response already parsed.
            	if (null != response_stream)
            		response_stream.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Example: an unreachable host makes getOutputStream throw, so nothing is parsed and this
		// fallback is returned.
		if (null == response)
			response = Response.fromPacket(packet);
		return response;
	}

	private static void applyUserAgent(HttpURLConnection connection) {
		if (userAgent == null) {
			return;
		}
		connection.setRequestProperty("User-Agent", userAgent);
	}
}
