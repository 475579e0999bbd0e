/*
 * Holds one notice's response status (result code, message and version) together with its content
 * fields: id, title, text, type, image and link URLs. Values arrive as strings through the public
 * setters. setResultCode parses its text to an int and setReleaseDate parses its text to a Date.
 * Every string field starts as "", while releaseDate stays null until it is set. sameAs and
 * toString read the same field set.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class NoticeDetail {

	/**
	 * Stays 0 until setResultCode parses a value into it.
	 */
	int resultCode = 0;

	String resultMessage = "";

	String resultVersion = "";

	String sdkVer = "";

	String version = "";

	/**
	 * Remains null until setReleaseDate is called. After that it is never null, because a parse
	 * failure stores the current time.
	 */
	Date releaseDate = null;

	String id = "";

	String title = "";

	String text = "";

	String type = "";

	String imageUrl = "";

	String callbackUrl = "";

	String helpUrl = "";

	public final String getResultMessage() {
		return this.resultMessage;
	}

	/**
	 * resultVersion, sdkVer, releaseDate, callbackUrl and helpUrl have private getters, so code
	 * outside the class reads them only through sameAs and toString.
	 */
	private String getResultVersion() {
		return this.resultVersion;
	}

	private String getSdkVer() {
		return this.sdkVer;
	}

	public final int getResultCode() {
		return this.resultCode;
	}

	/**
	 * Uses Integer.parseInt, so "0042" becomes 42. Non-numeric text throws NumberFormatException
	 * and leaves the old code in place.
	 */
	public final void setResultCode(String code) {
		this.resultCode = Integer.parseInt(code);
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public final void setResultVersion(String resultVersion) {
		this.resultVersion = resultVersion;
	}

	public final void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	private Date getReleaseDate() {
		return this.releaseDate;
	}

	/**
	 * Expects the yyyy-MM-dd HH:mm:ss pattern in the default time zone. Text that cannot be parsed
	 * stores the current time instead of failing.
	 */
	public final void setReleaseDate(String dateText) {
		Date date;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = simpleDateFormat.parse(dateText);
		} catch (ParseException unused) {
			date = new Date();
		}
		this.releaseDate = date;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private String getCallbackUrl() {
		return this.callbackUrl;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	private String getHelpUrl() {
		return this.helpUrl;
	}

	public final void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	/**
	 * Compares every field. The result is false whenever this releaseDate is null, even when the
	 * other one is null too. Two details built without setReleaseDate therefore never match unless
	 * they are the same object.
	 */
	private boolean sameAs(NoticeDetail noticeDetail) {
		if (noticeDetail == null) {
			return false;
		}
		if (this == noticeDetail) {
			return true;
		}
		if (getClass() != noticeDetail.getClass() || this.resultCode != noticeDetail.resultCode || !this.resultMessage.equals(noticeDetail.resultMessage) || !this.resultVersion.equals(noticeDetail.resultVersion) || !this.version.equals(noticeDetail.version) || !this.sdkVer.equals(noticeDetail.sdkVer) || this.releaseDate == null || !this.releaseDate.equals(noticeDetail.releaseDate) || !this.id.equals(noticeDetail.id) || !this.title.equals(noticeDetail.title) || !this.type.equals(noticeDetail.type) || !this.text.equals(noticeDetail.text) || !this.imageUrl.equals(noticeDetail.imageUrl) || !this.callbackUrl.equals(noticeDetail.callbackUrl) || !this.helpUrl.equals(noticeDetail.helpUrl)) {
			return false;
		}
		return true;
	}

	/**
	 * A null releaseDate is printed as empty text, and a set one is printed in Date.toString form.
	 */
	@Override
	public final String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("resultCode=").append(this.resultCode).append(" | resultMessage=").append(this.resultMessage).append(" | resultVersion=").append(this.resultVersion).append(" | version=").append(this.version).append(" | sdkVer=").append(this.sdkVer).append(
		        " | releaseDate=").append(this.releaseDate != null ? this.releaseDate.toString() : "").append(" | id=").append(this.id).append(" | title=").append(this.title).append(" | type=").append(this.type).append(
		                " | text=").append(this.text).append(" | imageUrl=").append(this.imageUrl).append(" | callbackUrl=").append(this.callbackUrl).append(" | helpUrl=").append(
		                        this.helpUrl).append(" | ");
		return stringBuffer.toString();
	}
}
