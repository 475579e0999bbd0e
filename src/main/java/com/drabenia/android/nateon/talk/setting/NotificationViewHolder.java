/*
 * Holds the subject and date text views of one notification row, looked up once when the row is
 * inflated so NotificationAdapter can rebind the row without searching its view tree again.
 */
package com.drabenia.android.nateon.talk.setting;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

/**
 * @class NotificationViewHolder.java
 * @brief 알림메시지 아이템보기 용 ViewHolder
 * 
 */
final class NotificationViewHolder
{
	final NotificationAdapter adapter;
	
	TextView subjectView = null;
	TextView dateView = null;
	
	public NotificationViewHolder(NotificationAdapter adapter, View view){
		this.adapter = adapter;
		subjectView = (TextView) view.findViewById(R.id.notifysubject);
		dateView = (TextView) view.findViewById(R.id.notifydate);
	}
}
