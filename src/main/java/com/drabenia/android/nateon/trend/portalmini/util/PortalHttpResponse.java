/*
 * Holds an HTTP result: a status code, the body as bytes, and an optional header map whose values
 * are lists of strings, all set only by the constructors. String bodies are converted with the
 * platform default charset on the way in and on the way out. A null body is served as an empty
 * stream.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PortalHttpResponse {
	
	private int statusCode;
	
	private byte[] body;
	
	private Map headers = null;
	
	
	public PortalHttpResponse(int statusCode, String contents) {
		this.statusCode = statusCode;
		this.body = contents.getBytes(); 
	}
	
	
	private PortalHttpResponse(int statusCode, String contents, Map headers) {
		this(statusCode, contents);
		if (headers != null)
			this.headers = headers;
	}
	
	
	public PortalHttpResponse(int statusCode, byte[] bodyBytes) {
		this.statusCode = statusCode;
		this.body = bodyBytes;
	}
	
	
	public PortalHttpResponse(int statusCode, byte[] bodyBytes, Map headers) {
		this(statusCode, bodyBytes);
		if (headers != null)
			this.headers = headers;
	}
	
	/**
	 * 
	 * @param key
	 * @return null 이면 제공된 헤더중 해당 key값이 없다.
	 */
	private String getHeaderValue(String key) {
		String val = null;
		if (headers == null) {
			return null;
		} else {
			// Tries the exact key first and then its lower-case form, and joins multiple values
			// with ";". For example, key "Set-Cookie" against {"set-cookie": ["a=1","b=2"]} gives
			// "a=1;b=2".
			List list = (List) headers.get(key);
			if (list == null)
				list = (List) headers.get(key.toLowerCase());
			if (list != null) {
				StringBuffer sb = new StringBuffer();
				Iterator i = list.iterator();
				while (i.hasNext()) {
					if (sb.length() > 0)
						sb.append(";");
					sb.append((String) i.next());
				}
				val = sb.toString();
			}
		}
		return val;
	}
	
	
	
	
	public final byte[] getBodyBytes() {
		return body;
	}
	
	private Map getHeaders() {
		return headers;
	}
	
	public final int getStatusCode() {
		return statusCode;
	}
	
	public final String getBodyString() {
		return new String(body);
	}
	
	public final ByteArrayInputStream getBodyStream() {
		ByteArrayInputStream bais;
		if (body == null) {
			bais = new ByteArrayInputStream("".getBytes()); 
		} else {
			bais = new ByteArrayInputStream(body);
		}
		return bais;
	}
	
}
