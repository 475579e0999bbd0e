/*
 * Performs blocking GET requests and packs the status, body bytes and response header map into a
 * PortalHttpResponse. request, fetch and requestWithHeaders all delegate to get with their
 * arguments unchanged, and getInstance lazily creates one shared instance.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import com.drabenia.android.nateon.lib.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * GET requests for the portal feeds. Each url goes through AppConfig.serverUrl; the map's entries
 * are sent as request headers. A failed connection gives null.
 */
public final class PortalHttpClient {

	private static PortalHttpClient instance = null;

	/**
	 * synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized PortalHttpClient getInstance() {
		if (instance == null) {
			instance = new PortalHttpClient();
		}
		return instance;
	}

	public final PortalHttpResponse request(String url, Map headers) {
		return get(url, headers);
	}

	public final PortalHttpResponse fetch(String url, Map headers) {
		return get(url, headers);
	}

	public final PortalHttpResponse requestWithHeaders(String url, Map headers) {
		return get(url, headers);
	}

	public final PortalHttpResponse get(String url, Map headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppConfig.serverUrl(url)).openConnection();
			conn.setConnectTimeout(AppConfig.connectTimeoutMs);
			conn.setReadTimeout(AppConfig.readTimeoutMs);
			if (headers != null) {
				for (Iterator i = headers.entrySet().iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					conn.setRequestProperty((String) e.getKey(), (String) e.getValue());
				}
			}
			int status = conn.getResponseCode();
			// For status 400 or above the error stream is read, and it can be null. In that case
			// the loop below is skipped, so a 404 with no body still yields status 404 and an
			// empty byte array rather than null.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 at end of stream. The bytes are copied in
			// 4096-byte chunks.
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			return new PortalHttpResponse(status, body.toByteArray(), conn.getHeaderFields());
		} catch (IOException e) {
			PortalLog.logDebug("PortalHttpClient get error : " + e.getMessage());
			return null;
		} finally {
			// Disconnect runs on success and failure alike. The body has already been copied into
			// a byte array, so the returned response stays usable.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
