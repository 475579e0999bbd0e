/*
 * Models one notice list entry as a JsonModel with an id, title, live date, plain text and HTML.
 * setLiveDate parses date text and falls back to the current time, so liveDate is non-null once it
 * has been set. sameAs compares id, title, liveDate and text, and leaves html out. toString
 * includes every field.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.drabenia.android.nateon.trend.json.JsonModel;

public final class NoticeItem extends JsonModel {

	String id = "";

	String title = "";

	/**
	 * Remains null until setLiveDate is called.
	 */
	Date liveDate = null;

	String text = "";

	String html = "";

	private String getTitle() {
		return this.title;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final Date getLiveDate() {
		return this.liveDate;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getText() {
		return this.text;
	}

	/**
	 * Uses the pattern yyyy-MM-dd HH:mm:ss. Text that fails to parse stores the current time.
	 */
	public final void setLiveDate(String dateText) {
		Date date;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = simpleDateFormat.parse(dateText);
		} catch (ParseException unused) {
			date = new Date();
		}
		this.liveDate = date;
	}

	public final String getHtml() {
		return this.html;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setHtml(String html) {
		this.html = html;
	}

	/**
	 * html is not compared. The result is false whenever this liveDate is null, even when both are
	 * null.
	 */
	private boolean sameAs(NoticeItem noticeItem) {
		if (noticeItem == null) {
			return false;
		}
		if (this == noticeItem) {
			return true;
		}
		if (getClass() != noticeItem.getClass() || !this.id.equals(noticeItem.id) || !this.title.equals(noticeItem.title) || this.liveDate == null || !this.liveDate.equals(noticeItem.liveDate) || !this.text.equals(noticeItem.text)) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("id=").append(this.id).append(" | title=").append(this.title).append(" | liveDate=").append(this.liveDate != null ? this.liveDate.toString() : "").append(" | html=").append(this.html).append(
		        " | text=").append(
		                this.text).append(" | ");
		return stringBuffer.toString();
	}
}
