/*
 * Backs a list of notices loaded from NoticeCache, binding each notice's title and the date part
 * of its local timestamp into a row view. Rows are inflated once and keep a NotificationViewHolder
 * as their tag, so later binds skip view lookups. notifyDataSetChanged reloads the list from the
 * cache before notifying the list view, so callers update the cache and then call it.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.notice.Notice;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;

import java.util.ArrayList;

/**
 * @class NotificationAdapter.java
 * @brief 알림 리스트 역할을 하는 adapter.
 */
public final class NotificationAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context context = null;
	private ArrayList items = null;
	private LayoutInflater inflater = null;

	/**
	 * @brief 생성자.
	 * @param c : context.
	 */
	public NotificationAdapter(Context c)
	{
		context = c;
		items = NoticeCache.getInstance(context).loadNotices();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final Notice getEntry(int position)
	{
		return (Notice) items.get(position);
	}

	public final int getCount()
	{
		// A null list from the cache counts as empty, so the list view requests no rows.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position)
	{
		return getEntry(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null){
			convertView = inflater.inflate(R.layout.setting_notification_item, null);
			// The holder is stored as the tag so a recycled row is rebound through it below
			// instead of looking its views up again.
			convertView.setTag(new NotificationViewHolder(this, convertView));
		}
		
		Notice notice = (Notice) items.get(position);
		
		if(notice == null){
			return null;
		}
		
		// Format trace: "yyyy-MM-dd HH:mm" becomes "yyyy.MM.dd HH:mm", then "yy.MM.dd HH:mm" after
		// dropping the first two characters, and element 0 of the space split keeps "yy.MM.dd".
		String[] dateTime = notice.dateLocal.replace("-", ".").substring(2).split(" ");
		
		NotificationViewHolder holder = (NotificationViewHolder) convertView.getTag();
		holder.subjectView.setText(notice.title);
		holder.dateView.setText(dateTime[0]);
		
		// The bold flag is set or cleared on every bind because a recycled row still carries the
		// flags of the notice it showed before.
		if(notice.readYn.equalsIgnoreCase("N")) // 안읽음
		{
			// 제목을 굵게 표시한다.
			holder.subjectView.setPaintFlags(holder.subjectView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
		else // 읽음
		{
			// 굵게 표시를 해제한다.
			holder.subjectView.setPaintFlags(holder.subjectView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
		}
		
		return convertView;
	}

	@Override
	public final void onClick(View v){
	}
	
	public final void notifyDataSetChanged(){
		// Reloading before calling super means getCount and getView read the fresh cache contents
		// when the list redraws.
		items = NoticeCache.getInstance(context).loadNotices();
		super.notifyDataSetChanged();
	}

}
