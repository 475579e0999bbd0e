/*
 * Lets the user pick a country from a searchable list whose groups stay expanded, and returns the
 * choice to the caller. onCreate builds the views and attaches a search text watcher. onResume
 * reloads the adapter and, on the first resume only, searches for the CountryKey passed in the
 * launch intent. onDestroy detaches the watcher and drops the view references. OK returns the
 * adapter's selected country as CountryCode, CountryName and CountryKey extras with RESULT_OK,
 * cancel just finishes, and touching the background or starting a scroll hides the keyboard.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.login.country.CountryInfo;
import com.drabenia.android.nateon.talk.login.country.OnIndexerHiddenListener;

public class CountryCodeActivity extends BaseLoginActivity implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener, OnIndexerHiddenListener {
	private Context			context = null;

	/**
	 * Holds the optional key from the launch intent. The first onResume consumes it and then sets
	 * it to null, so later resumes reload the list without repeating that search.
	 */
	private String			countryKey = null;

	SearchLayout searchLayout = null;
	private TextView		searchMessage = null;
	CountryListAdapter adapter = null;
	private ExpandableListView		listView = null;
	private Button			okButton = null;
	private Button			cancelButton = null;
	/**
	 * The watcher is created once and reused, so onDestroy removes the same instance that was
	 * added.
	 */
	private CountryCodeSearchWatcher		searchCallback = null;

	private void expandGroup(int groupPosition) {
		listView.expandGroup(groupPosition);
	}

	private void selectChild(int groupPosition, int childPosition) {
		listView.setSelectedChild(groupPosition, childPosition, false);
	}

	/**
	 * Applies the filter, then shows the no-result message only when no groups remain. For
	 * example, a query that matches nothing leaves a group count of 0, and the message appears.
	 */
	void filterList(CharSequence filter) {
		adapter.filter(filter);
		boolean empty;
		if (adapter.getGroupCount() == 0) {
			empty = true;
		} else {
			empty = false;
		}
		setMessageVisible(empty);
	}

	private void setMessageVisible(boolean visible) {
		if (visible) {
			searchMessage.setVisibility(View.VISIBLE);
		} else {
			searchMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing once the adapter has been cleared. With no selected country it shows a toast
	 * and stays open. Otherwise it hides the keyboard, sets the three extras with RESULT_OK and
	 * finishes.
	 */
	private void submitSelection() {
		if (adapter != null) {
			CountryInfo countryinfo = adapter.getSelectedItem();
			if (countryinfo != null) {
				DeviceInfo.hideKeyboard(context, findViewById(R.id.button_ok));
				Intent intent = new Intent();
				intent.putExtra("CountryCode", countryinfo.getCountryCode());
				intent.putExtra("CountryName", countryinfo.getCountryName());
				intent.putExtra("CountryKey", countryinfo.getCountryKey());
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
			Toast.makeText(this, getString(R.string.login_countrycode_no_select), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Repeats the first steps of onCreate: it reads the optional CountryKey extra and logs it when
	 * present.
	 */
	private void readCountryKey() {
		countryKey = getIntent().getStringExtra("CountryKey");
		if (countryKey != null) {
			DebugLog.logDebugInfo((new StringBuilder())
					.append("CountryCode.initView")
					.append(" countryKey = ")
					.append(countryKey)
					.toString());
		}
	}

	/**
	 * Repeats the view setup in onCreate. The content view must be set before any findViewById
	 * call, and the adapter's selection is cleared before the adapter is attached to the list.
	 */
	private void initView() {
		setContentView(R.layout.login_country_list);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.layout_country_list);
		linearlayout.setOnTouchListener(this);
		TitleLayout titlelayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titlelayout.setTitleResource(this, R.string.title_txt_login_countrynum);
		
		searchLayout = (SearchLayout) findViewById(R.id.layout_comm_search);
		searchLayout.setHint(getString(R.string.login_search_hint));
		
		searchMessage = (TextView) findViewById(R.id.search_message);
		adapter = new CountryListAdapter(context);
		
		adapter.clearSelection();
		
		listView = (ExpandableListView) findViewById(R.id.list_view_country);
		
		// Explicit one-pixel divider on low-density screens only
		if (DeviceInfo.getScreenDensity(this) != -1.0F && DeviceInfo.getScreenDensity(this) <= 1.0D) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			listView.setDividerHeight(1);
		}
		
		// A null indicator hides the expand arrow; this matches onGroupClick, which never
		// collapses a group.
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Follows the same order as onResume: reload the data, apply the pending key search once,
	 * redraw, then expand every group.
	 */
	void refreshList() {
		adapter.reload();
		if (countryKey != null) {
			adapter.search(countryKey);
			countryKey = null;
		}
		adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	/**
	 * Drops the same references that onDestroy drops; after this, nothing that uses the adapter,
	 * the list or the search views may be called.
	 */
	private void clearViews() {
		listView = null;
		adapter = null;
		searchMessage = null;
		searchLayout = null;
	}

	/**
	 * Adds the shared watcher only when the search layout exists, and creates the watcher the
	 * first time it is needed.
	 */
	private void registerSearch() {
		if (searchLayout != null) {
			if (searchCallback == null) {
				searchCallback = new CountryCodeSearchWatcher(this, (byte) 0);
			}
			searchLayout.addTextWatcher(searchCallback);
		}
	}

	private void unregisterSearch() {
		if (searchLayout != null) {
			searchLayout.removeTextWatcher(searchCallback);
		}
	}

	/**
	 * Expands indices 0 through getCount() - 1; for example, when getCount() returns 5, indices 0
	 * to 4 are expanded.
	 */
	public final void expandAllGroups() {
		int count = adapter.getCount();
		for (int j = 0; j < count; j++) {
			expandGroup(j);
		}
	}

	@Override
	public final void onIndexerHidden() {
	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_ok:
			submitSelection();
			break;

		// Cancel hides the keyboard and finishes without setting any result.
		case R.id.button_cancel:
			DeviceInfo.hideKeyboard(context, findViewById(R.id.button_cancel));
			finish();
			break;
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * context is set first because the adapter and the keyboard helpers use it. The search watcher
	 * is added last, after the search layout and the adapter exist.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = this;
		countryKey = getIntent().getStringExtra("CountryKey");
		if (countryKey != null) {
			DebugLog.logDebugInfo((new StringBuilder())
					.append("CountryCode.initView")
					.append(" countryKey = ")
					.append(countryKey)
					.toString());
		}
		setContentView(R.layout.login_country_list);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.layout_country_list);
		linearlayout.setOnTouchListener(this);
		TitleLayout titlelayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titlelayout.setTitleResource(this, R.string.title_txt_login_countrynum);
		
		searchLayout = (SearchLayout) findViewById(R.id.layout_comm_search);
		searchLayout.setHint(getString(R.string.login_search_hint));
		
		searchMessage = (TextView) findViewById(R.id.search_message);
		adapter = new CountryListAdapter(context);
		
		adapter.clearSelection();
		
		listView = (ExpandableListView) findViewById(R.id.list_view_country);
		
		// Explicit one-pixel divider on low-density screens only
		if (DeviceInfo.getScreenDensity(this) != -1.0F && DeviceInfo.getScreenDensity(this) <= 1.0D) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			listView.setDividerHeight(1);
		}
		
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		if (searchLayout != null) {
			if (searchCallback == null) {
				searchCallback = new CountryCodeSearchWatcher(this, (byte) 0);
			}
			searchLayout.addTextWatcher(searchCallback);
		}
	}

	/**
	 * The watcher is removed while searchLayout is still set; the fields are nulled only
	 * afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchLayout != null) {
			searchLayout.removeTextWatcher(searchCallback);
		}
		listView = null;
		adapter = null;
		searchMessage = null;
		searchLayout = null;
	}

	/**
	 * Returning true consumes the click, so the list's default toggle never runs and a tapped
	 * group is only ever expanded.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int groupPosition, long id) {
		expandGroup(groupPosition);
		return true;
	}

	/**
	 * Runs every time the screen comes back, so the data is reloaded each time. The key search
	 * happens only once, because countryKey is cleared after use.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.reload();
		if (countryKey != null) {
            adapter.search(countryKey);
            countryKey = null;
        }
		adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	@Override
	public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Only a finger-driven scroll hides the keyboard; the other scroll states leave it as it is.
	 */
	@Override
	public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			DeviceInfo.hideKeyboard(context, abslistview);
	}

	/**
	 * Registered on the root layout in onCreate. It hides the keyboard and returns true, so the
	 * touch is consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		DeviceInfo.hideKeyboard(context, view);
		return true;
	}

	
}
