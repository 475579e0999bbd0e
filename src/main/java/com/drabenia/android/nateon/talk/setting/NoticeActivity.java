/*
 * Lists notices in a ListView and opens a notice's web link when its row is tapped. onCreate
 * registers a receiver for the NOTICE_LIST action first and only then broadcasts
 * REQUEST_NOTICE_LIST, so a quick reply is not missed. When the reply arrives, handleNoticeIntent
 * refreshes the adapter and the empty-state label. The receiver is unregistered in onDestroy, and
 * onResume refreshes the adapter each time the screen returns.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.notice.Notice;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;

public class NoticeActivity extends BaseNateOnActivity implements AdapterView.OnItemClickListener{
	/**
	 * Context
	 */
	private Context context = null;
	
	/**
	 * 알림 기능 Adapter
	 */
	NotificationAdapter adapter = null;
	
	/**
	 * 알림 기능 메시지 수신을 위한 Receiver
	 */
	private NoticeReceiver receiver = null;	
	
	/**
	 * Builds the same list screen as onCreate, without registering the receiver or requesting the
	 * list.
	 */
	private void initViews(){
		setContentView(R.layout.setting_notification);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.title_txt_setting_notification);
		
		adapter = new NotificationAdapter(this);
		
		ListView listview = (ListView)findViewById(R.id.setting_notification_listview);
		
		// 해상도가 낮을 때만 구분선 사용
		if ( DeviceInfo.getScreenDensity(this) != -1 &&
				DeviceInfo.getScreenDensity(this) <= 1) {
			listview.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			listview.setDividerHeight(1);
		}
		
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		TextView emptyView = (TextView) findViewById(R.id.empty);
		if (adapter.isEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * <pre>
	 * Notice intent 처리
	 * </pre>
	 *
	 * @param intent
	 */
	void handleNoticeIntent(Intent intent){
		// Acts only on NOTICE_LIST intents that carry extras and whose Result is 100. A missing
		// Result also counts as 100 because of the default, while any other code leaves the list
		// unchanged.
		String action = intent.getAction();
		if ( action != null){
			if ( action.compareTo("com.drabenia.android.nateon.talk.action.NOTICE_LIST") == 0){
				if ( intent.getExtras() != null){
					int resultCode = intent.getIntExtra("Result", 100);
					if ( resultCode == 100){
						// Refreshes the rows and then recomputes the empty label from the
						// adapter's new state.
						adapter.notifyDataSetChanged();
						TextView emptyView = (TextView) findViewById(R.id.empty);
						emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * <pre>
	 * notice 목록 요청 broadcast 전송
	 * </pre>
	 */
	private void requestNoticeList(){
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST");
		sendBroadcast(intent);
	}
	
	private void registerNoticeReceiver(){
		// The null check stops a second call from registering another receiver.
		if ( receiver == null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drabenia.android.nateon.talk.action.NOTICE_LIST");
			receiver = new NoticeReceiver(this);
			registerReceiver(receiver,
					filter);
		}
	}
	
	private void unregisterNoticeReceiver(){
		// Unregisters only when a receiver was registered.
		if ( receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		registerNoticeReceiver();
		requestNoticeList();
		
		setContentView(R.layout.setting_notification);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.title_txt_setting_notification);
		
		adapter = new NotificationAdapter(this);
		
		ListView listview = (ListView)findViewById(R.id.setting_notification_listview);

		// 해상도가 낮을 때만 구분선 사용
		if ( DeviceInfo.getScreenDensity(this) != -1 &&
				DeviceInfo.getScreenDensity(this) <= 1) {
			listview.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			listview.setDividerHeight(1);
		}
		
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		TextView emptyView = (TextView) findViewById(R.id.empty);
		// The empty view is set here at creation and updated again when the notice list arrives.
		if (adapter.isEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNoticeReceiver();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Notice notice = adapter.getEntry(i);
		if ( notice != null) {
			String targetURL = notice.url;
			String subURL;
			try{
				subURL = targetURL.substring(0, 7);
			} catch ( IndexOutOfBoundsException e){
				return;
			}
			if ( subURL.toLowerCase().compareTo("http://") == 0 || targetURL.toLowerCase().startsWith("https://")) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("TITLE",
						context.getString(R.string.title_txt_setting_notification));
				intent.putExtra("URL",
						targetURL);

				((Activity)context).startActivity(intent);
				
				// Marked read after the web view starts, and the adapter refresh shows the new
				// state on the row.
				NoticeCache.getInstance(context).markRead(notice.seq);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null only until onCreate creates it.
		if ( adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
}
