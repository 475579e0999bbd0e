/*
 * Lists the tag groups of one media type, fetched from a remote server. onCreate reads the title,
 * media type code and shortcut id from the intent extras, wraps the list in a header row, a
 * sub-title row and an empty-message footer, and styles them by media type. The first onResume
 * starts a GroupListTask, which shows the wait dialog, calls requestGroupList on a background
 * thread, then stores the parsed items, refreshes the adapter and empty view and clears loadTask.
 * The wait dialog comes with a 30-second timer task, and dismissProgress closes both.
 */
package com.drabenia.android.nateon.tcloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.tcloud.data.ContentItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class TCloudListActivity extends BaseNateOnActivity implements
		AdapterView.OnItemClickListener {
	private static final String PARAM_TYPE = "type";
	private static final String PARAM_IDP_TOKEN = "idpToken";
	private static final String PARAM_SNS_TYPE = "snsType";
	private static final String PARAM_MED_TY_CD = "medTyCd";
	private static final String PARAM_TAG_CL = "tagCl";
	/**
	 * Delay in milliseconds (30 × 1000 = 30000) before the timeout task runs while the wait dialog
	 * is open.
	 */
	private static final long TIMEOUT_MILLIS = 30 * 1000;

	Context context;
	private ListView listView = null;

	private LinearLayout headerView = null;
	private ImageView iconView = null;
	private TextView dataText = null;

	private LinearLayout subTitleView = null;
	private TextView subTitleText = null;

	private LinearLayout emptyView = null;
	private TextView emptyText = null;
	private View divider = null;

	TCloudContentAdapter adapter = null;
	/**
	 * Raw list of ContentItem, null until GroupListTask assigns the parsed items.
	 */
	ArrayList items = null;
	GroupListTask loadTask = null;
	/**
	 * Stays -1 only until onCreate reads the extras; Bundle.getInt gives 0 when the key is
	 * missing, which falls into the default image styling.
	 */
	private int mediaType = -1;
	String shortcutId = "";
	/**
	 * Set in onCreate and cleared by the first onResume, so each creation loads once.
	 */
	private boolean reloadOnResume = false;

	ProgressDialog progressDialog = null;
	Timer timer = null;
	TCloudListRefreshTask timeoutTask = null;

	Handler handler = new RequestFailHandler(this);
	private Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getString returns null when the key is missing, so shortcutId can become
				// null here.
				shortcutId = extras.getString("Shortcut_Id_List");
			}
		}

		setContentView(R.layout.tcloud_list_activity);
		String title = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("Title");
			mediaType = extras.getInt("MedTyCd");
		}

		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titleLayout.setTitle(title);

		headerView = (LinearLayout) View.inflate(context,
				R.layout.tcloud_list_item, null);
		iconView = (ImageView) headerView.findViewById(R.id.tcloud_icon);
		dataText = (TextView) headerView.findViewById(R.id.tcloud_data);

		subTitleView = (LinearLayout) View.inflate(context,
				R.layout.tcloud_sub_title, null);
		subTitleText = (TextView) subTitleView.findViewById(R.id.tcloud_sub_title);

		emptyView = (LinearLayout) View.inflate(context, R.layout.tcloud_empty,
				null);
		emptyText = (TextView) emptyView.findViewById(R.id.empty);
		divider = emptyView.findViewById(R.id.divider);

		// Styling is skipped when any of the four views is missing from its inflated layout.
		if (iconView == null || dataText == null || subTitleText == null
				|| emptyText == null) {

		} else {
			// Codes 1 to 4 select music, movie, image and text resources; any other code,
			// including 0, uses the image set.
			switch (mediaType) {
			case 1:
				iconView.setBackgroundResource(R.drawable.file_ic_03);
				dataText.setText(R.string.tcloud_music_all);
				subTitleText.setText(R.string.tcloud_music_sub_title);
				emptyText.setText(R.string.tcloud_music_empty);
				break;
			case 2:
				iconView.setBackgroundResource(R.drawable.file_ic_04);
				dataText.setText(R.string.tcloud_movic_all);
				subTitleText.setText(R.string.tcloud_movic_sub_title);
				emptyText.setText(R.string.tcloud_movie_empty);
				break;
			case 3:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			case 4:
				iconView.setBackgroundResource(R.drawable.file_ic_05);
				dataText.setText(R.string.tcloud_txt_all);
				subTitleText.setText(R.string.tcloud_txt_sub_title);
				emptyText.setText(R.string.tcloud_txt_empty);
				break;
			default:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			}
		}
		// items is still null here; GroupListTask later passes the loaded list to the adapter
		// through setItems.
		adapter = new TCloudContentAdapter(context, items);
		listView = (ListView) findViewById(R.id.tcloud_listview);
		// Only the first header is selectable; with two headers the first group row sits at list
		// position 2.
		listView.addHeaderView(headerView, null, true);
		listView.addHeaderView(subTitleView, null, false);
		listView.addFooterView(emptyView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		updateEmptyVisibility();

		// Defers the network request to onResume.
		reloadOnResume = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Removes the two header rows from the position, so list position 2 becomes index 0 in
		// items.
		position = position - listView.getHeaderViewsCount();

		String keyId = "";
		CharSequence data = null;
		// The header opens the full content list with key "A" and its own label instead of a
		// group's tag id and name.
		if (view == headerView) {
			keyId = "A";
			data = dataText.getText();
		} else {
			keyId = ((ContentItem) items.get(position)).tagId;
			data = ((ContentItem) items.get(position)).tagName;
		}

		TalkIntentLauncher.openTCloudContentList(context, data.toString(),
				mediaType, keyId, shortcutId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// dismissProgress also cancels the timeout, so the timer task does not run after the
		// screen is left.
		dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			int networkType = DeviceInfo.getNetworkType(context);
			// Without a usable network only a toast is shown and no task starts.
			if (!DeviceInfo.isValidNetworkType(networkType)) {
				showToast(R.string.error_network);
			} else {
				loadTask = new GroupListTask(this, (byte) 0);
				loadTask.execute();
			}
			// Cleared on both branches, so a later resume does not retry after a network failure.
			reloadOnResume = false;
		}
	}

	/**
	 * Starts the same group-list load as onResume, without checking or changing reloadOnResume.
	 */
	private void loadList() {
		int networkType = DeviceInfo.getNetworkType(context);
		if (!DeviceInfo.isValidNetworkType(networkType)) {
			showToast(R.string.error_network);
		} else {
			// 태그 리스트 가져오기
			loadTask = new GroupListTask(this, (byte) 0);
			loadTask.execute();
		}

	}

	/**
	 * One Toast is reused, so a new message replaces the text of the current toast instead of
	 * queueing another.
	 */
	void showToast(int messageResId) {
		if (toast == null) {
			toast = Toast.makeText(context, messageResId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageResId);
		}

		toast.show();
	}

	private void showProgress(String message) {
		// No dialog is created while the activity is finishing or a dialog is already up, and then
		// no timer is started either.
		if (isFinishing() || isProgressShowing())
			return;

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.setOnKeyListener(new WaitDialogKeyListener(this));
		progressDialog.show();

		// The old timer is cancelled first, so at most one timeout task is pending.
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new TCloudListRefreshTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MILLIS);
	}

	/**
	 * Builds the same layout, header, sub-title, footer and adapter as onCreate from the intent
	 * extras.
	 */
	private void initViews() {
		setContentView(R.layout.tcloud_list_activity);
		String title = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("Title");
			mediaType = extras.getInt("MedTyCd");
		}

		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titleLayout.setTitle(title);

		headerView = (LinearLayout) View.inflate(context,
				R.layout.tcloud_list_item, null);
		iconView = (ImageView) headerView.findViewById(R.id.tcloud_icon);
		dataText = (TextView) headerView.findViewById(R.id.tcloud_data);

		subTitleView = (LinearLayout) View.inflate(context,
				R.layout.tcloud_sub_title, null);
		subTitleText = (TextView) subTitleView.findViewById(R.id.tcloud_sub_title);

		emptyView = (LinearLayout) View.inflate(context, R.layout.tcloud_empty,
				null);
		emptyText = (TextView) emptyView.findViewById(R.id.empty);
		divider = emptyView.findViewById(R.id.divider);

		if (iconView == null || dataText == null || subTitleText == null
				|| emptyText == null) {

		} else {
			switch (mediaType) {
			case 1:
				iconView.setBackgroundResource(R.drawable.file_ic_03);
				dataText.setText(R.string.tcloud_music_all);
				subTitleText.setText(R.string.tcloud_music_sub_title);
				emptyText.setText(R.string.tcloud_music_empty);
				break;
			case 2:
				iconView.setBackgroundResource(R.drawable.file_ic_04);
				dataText.setText(R.string.tcloud_movic_all);
				subTitleText.setText(R.string.tcloud_movic_sub_title);
				emptyText.setText(R.string.tcloud_movie_empty);
				break;
			case 3:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			case 4:
				iconView.setBackgroundResource(R.drawable.file_ic_05);
				dataText.setText(R.string.tcloud_txt_all);
				subTitleText.setText(R.string.tcloud_txt_sub_title);
				emptyText.setText(R.string.tcloud_txt_empty);
				break;
			default:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			}
		}

		adapter = new TCloudContentAdapter(context, items);
		listView = (ListView) findViewById(R.id.tcloud_listview);
		listView.addHeaderView(headerView, null, true);
		listView.addHeaderView(subTitleView, null, false);
		listView.addFooterView(emptyView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		updateEmptyVisibility();
	}

	/**
	 * Applies the same media-type icon and texts as onCreate to the views already built.
	 */
	private void applyMediaTypeStyle() {
		if (iconView == null || dataText == null || subTitleText == null
				|| emptyText == null) {

		} else {
			switch (mediaType) {
			case 1:
				iconView.setBackgroundResource(R.drawable.file_ic_03);
				dataText.setText(R.string.tcloud_music_all);
				subTitleText.setText(R.string.tcloud_music_sub_title);
				emptyText.setText(R.string.tcloud_music_empty);
				break;
			case 2:
				iconView.setBackgroundResource(R.drawable.file_ic_04);
				dataText.setText(R.string.tcloud_movic_all);
				subTitleText.setText(R.string.tcloud_movic_sub_title);
				emptyText.setText(R.string.tcloud_movie_empty);
				break;
			case 3:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			case 4:
				iconView.setBackgroundResource(R.drawable.file_ic_05);
				dataText.setText(R.string.tcloud_txt_all);
				subTitleText.setText(R.string.tcloud_txt_sub_title);
				emptyText.setText(R.string.tcloud_txt_empty);
				break;
			default:
				iconView.setBackgroundResource(R.drawable.file_ic_02);
				dataText.setText(R.string.tcloud_image_all);
				subTitleText.setText(R.string.tcloud_image_sub_title);
				emptyText.setText(R.string.tcloud_image_empty);
				break;
			}
		}
	}

	final void updateEmptyVisibility() {
		// Before any load items is null, so the empty text keeps the visibility set by its layout.
		if (items == null || emptyText == null || divider == null) {

		} else {
			// A non-empty list hides the empty message and shows the divider; an empty one does
			// the reverse.
			if (items.size() > 0) {
				emptyText.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called on GroupListTask's background thread; returns the response body, or null on a non-OK
	 * status or any exception, and GroupListTask then leaves items unchanged.
	 */
	final InputStream requestGroupList() {
		InputStream is = null;
		String medTyCd = Integer.toString(mediaType);

		HttpClient client = new DefaultHttpClient();
		try {
			String postURL = AppConfig.serverUrl("https://openapi.tcloud.co.kr:443/sns/getGroupList.do");

			HttpPost post = new HttpPost(postURL);
			// Five form fields, UTF-8 encoded: type 1, the value from SettingHelper.getPassword as
			// token, the sns type, the media type code as a decimal string and tagCl 1.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair(PARAM_TYPE, "1"));
			params.add(new BasicNameValuePair(PARAM_IDP_TOKEN, SettingHelper
					.getPassword(context)));
			params.add(new BasicNameValuePair(PARAM_SNS_TYPE, "nateon"));
			params.add(new BasicNameValuePair(PARAM_MED_TY_CD, medTyCd));
			params.add(new BasicNameValuePair(PARAM_TAG_CL, "1"));

			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			post.setEntity(entity);

			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[TCLOUD] Group List Url : "
						+ post.getURI());
			}

			HttpResponse response = client.execute(post);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[TCLOUD], statusCode : " + statusCode);
			}
			if (statusCode == ResponseCode.RESPONSE_CODE_OK.getCode()) {
				is = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			} else {
				// called from a background task, so the toast goes to the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, R.string.error_request_fail,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (Exception ex) {
			DebugLog.logException(ex);
		} finally {
			// Each call creates its own client, so its connections are released here on every
			// path.
			client.getConnectionManager().shutdown();
		}
		return is;
	}

	/**
	 * The timeout is cancelled even when no dialog is showing.
	 */
	final void dismissProgress() {
		if (isProgressShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		cancelTimeout();
	}

	/**
	 * Called from GroupListTask.onPreExecute on the UI thread; shows the waiting text with the
	 * same guard and timer as showProgress.
	 */
	void showWaitDialog() {
		String message = getString(R.string.waiting);
		if (isFinishing() || isProgressShowing())
			return;

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.setOnKeyListener(new WaitDialogKeyListener(this));
		progressDialog.show();

		cancelTimeout();
		timer = new Timer();
		timeoutTask = new TCloudListRefreshTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MILLIS);
	}

	final boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * Replaces any pending timeout with a new one, the same way the dialog methods do.
	 */
	private void startTimeout() {
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new TCloudListRefreshTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MILLIS);
	}

	/**
	 * A cancelled Timer cannot schedule again, so the field is nulled and each start creates a new
	 * Timer.
	 */
	final void cancelTimeout() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	private void showNetworkError() {
		showToast(R.string.error_network);
	}

	private void showRequestFail() {
		showToast(R.string.request_fail);
	}
}
