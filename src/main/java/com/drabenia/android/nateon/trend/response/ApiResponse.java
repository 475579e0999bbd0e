/*
 * Holds a response's status, message and data payload. Status starts as "-1", so a fresh response
 * is not OK. isOk is true only when status is exactly the string "0".
 */
package com.drabenia.android.nateon.trend.response;

public final class ApiResponse {

	private String status = "-1";
	private String message = "";
	private Object data = null;

	private String getStatus() {
		return status;
	}

	private void setStatus(String status) {
		this.status = status;
	}

	private String getMessage() {
		return message;
	}

	private void setMessage(String message) {
		this.message = message;
	}

	private Object getData() {
		return data;
	}

	@SuppressWarnings("unused")
	private void setData(Object data) {
		this.data = data;
	}

	@SuppressWarnings("unused")
	private boolean isOk() {
		// The constant comes first in the comparison, so a null status gives false instead of
		// throwing.
		if ("0".equals(status))
			return true;
		return false;
	}

}
