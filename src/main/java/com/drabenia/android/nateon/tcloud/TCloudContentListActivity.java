/*
 * Shows the cloud contents of one media type and tag as a multi-select list, and broadcasts the
 * selected items as a send request. onCreate reads the intent extras, registers the send-failure
 * receiver, builds the views, creates the thumbnail directory and defers the first load to
 * onResume. Later pages are fetched when the list is scrolled to its end: loadPageData posts a
 * form for currentPage and parses the reply. A send shows a progress dialog guarded by a 30-second
 * timer. A failure broadcast comes back through TCloudSendFailReceiver into handleSendFailure,
 * which offers a partial resend.
 */
package com.drabenia.android.nateon.tcloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.tcloud.data.ContentListParser;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TCloudContentListActivity extends BaseNateOnActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Form field names for the POST body built in requestContentList.
	 */
	private final String typeKey = "type";
	private final String snsTypeKey = "snsType";
	private final String idpTokenKey = "idpToken";
	private final String medTyCdKey = "medTyCd";
	private final String tagIdKey = "tagId";
	private final String reqCntKey = "reqCnt";
	private final String reqPageKey = "reqPage";
	private final String sortTypeKey = "sortType";
	private ListView listView = null;
	private LinearLayout emptyView = null;
	private ProgressBar loadingProgress = null;
	private TextView loadMoreText = null;
	private TextView emptyText = null;
	private View sendDelLayout = null;
	Button sendButton = null;
	TCloudContentListAdapter adapter = null;
	ArrayList contentList = null;
	ContentLoadTask loadTask = null;
	/**
	 * Stays -1 until setupViews reads "MedTyCd"; getDownloadDirectory maps only 1 to 4 to a
	 * directory, so any other value gives null and no directory is created.
	 */
	private int mediaTypeCode = -1;
	private String tagId = null;
	Context context;
	protected static final int MAX_RETRY_COUNT = 5;
	/**
	 * Delay before RefreshTimerTask runs; startTimeout arms it each time a progress dialog is
	 * shown.
	 */
	private static final long TIMEOUT_MS = 30000;
	/**
	 * Page size sent as reqCnt.
	 */
	private static final int REQUEST_COUNT = 20;
	/**
	 * Passed on unchanged in both the send and the resend broadcasts.
	 */
	String shortcutIdList = "";
	/**
	 * Set in onCreate so the first load runs from onResume, once the views exist; onResume clears
	 * it so later resumes do not reload.
	 */
	private boolean pendingLoad = false;
	int totalPages = 0;
	/**
	 * 1-based; onScroll only schedules another page while currentPage <= totalPages.
	 */
	int currentPage = 1;
	/**
	 * Cleared as soon as onScroll triggers a load, so repeated scroll callbacks schedule at most
	 * one load until something sets it true again.
	 */
	boolean canLoadMore = false;
	private TCloudSendFailReceiver sendReceiver = null;
	String memo = "";
	private ProgressDialog progressDialog = null;
	private Timer timeoutTimer = null;
	private RefreshTimerTask timeoutTask = null;
	Handler handler = new TCloudContentListHandler(this);
	/**
	 * One reused Toast, so a new message replaces the shown text instead of queuing another toast.
	 */
	private Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		// Allows the first scroll-triggered page load.
		canLoadMore = true;

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.shortcutIdList = extras.getString("Shortcut_Id_List");
			}
		}
		// Registered before the views are built and unregistered in onDestroy.
		IntentFilter sendFilter = new IntentFilter();
		sendFilter.addAction("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND_FAIL");
		this.sendReceiver = new TCloudSendFailReceiver(this);
		this.registerReceiver(this.sendReceiver, sendFilter);
		
		Bundle bundle = this.getIntent().getExtras();
		setupViews(bundle);
		
		// Must come after setupViews, because getDownloadDirectory depends on the mediaTypeCode
		// read there.
		File directory = this.getDownloadDirectory() == null ? null : new File(this.getDownloadDirectory());
		if (directory != null && !directory.isDirectory()) {
			directory.mkdirs();
		}

		this.pendingLoad = true;
	}

	private void setupViews(Bundle bundle) {
		this.setContentView(R.layout.tcloud_list_activity);
		
		String title = null;
		if (bundle != null) {
			title = bundle.getString("Title");
			// getInt yields 0 when the key is absent, and getDownloadDirectory maps 0 to null.
			this.mediaTypeCode = bundle.getInt("MedTyCd");
			this.tagId = bundle.getString("TagId");
		}
		
		TitleLayout titleLayout = (TitleLayout) this.findViewById(R.id.layout_comm_title);
		titleLayout.setTitle(title);
		
		// The empty message is a non-selectable footer rather than the ListView empty view, so it
		// sits above the loading footer.
		this.emptyView = (LinearLayout) View.inflate(context, R.layout.tcloud_empty, null);
		emptyText = (TextView) emptyView.findViewById(R.id.empty);
		emptyText.setText(R.string.tcloud_content_empty);
		
		LinearLayout footerView = (LinearLayout) View.inflate(context, R.layout.tcloud_list_loading, null);
		this.loadingProgress = (ProgressBar) footerView.findViewById(R.id.progress_loading);
		this.loadMoreText = (TextView) footerView.findViewById(R.id.txt_load_more);
		// The loading footer stays hidden until onScroll starts a page load.
		this.hideLoadMore();

		this.sendDelLayout = this.findViewById(R.id.tcloud_send_del_layout);
		this.sendButton = (Button) sendDelLayout.findViewById(R.id.button_send);
		// Send starts disabled; enableSendButton turns it back on.
		this.disableSendButton();
		
		// contentList is still null at this point.
		this.adapter = new TCloudContentListAdapter(this.context, this.contentList);
		this.adapter.setSelectionListener(new SelectionLimitHandler(this));
		this.listView = (ListView) this.findViewById(R.id.tcloud_listview);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.listView.addFooterView(emptyView, null, false);
		this.listView.addFooterView(footerView, null, false);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(this);
		// Returns without change while contentList is null, leaving both the empty text and the
		// send layout as inflated.
		this.updateEmptyView();

		Button cancelButton = (Button) this.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		((Button) this.findViewById(R.id.button_send)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep a second call from unregistering the receiver again.
		if (sendReceiver != null) {
			unregisterReceiver(sendReceiver);
			sendReceiver = null;
		}
		// Dismisses the dialog and cancels the timer, so RefreshTimerTask does not run after the
		// activity is gone.
		this.hideProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.hideProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingLoad) {
			startLoad();
			pendingLoad = false;
		}
	}

	private void startLoad() {
		// Without a valid network, only a toast is shown. onResume clears pendingLoad anyway, so
		// the load is not retried on the next resume.
		if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context)) == false) {
			showNetworkError();
			return;
		}
		// start load task
		loadTask = new ContentLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (adapter != null) {
			adapter.toggleSelection(view, position);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstayListView, int visibleItemCount, int totalItemCount) {
		// check pageing
		boolean isLastItem = (firstayListView >= (totalItemCount - visibleItemCount));
		// The 20 here is compared against the count that includes both footers.
		if (totalItemCount > 20 && isLastItem && canLoadMore == true) {
			canLoadMore = false;
			// Past the last page canLoadMore stays false, so paging stops for good.
			if (this.currentPage <= this.totalPages) {
				// Load next data
				loadingProgress.setVisibility(View.VISIBLE);
				loadMoreText.setVisibility(View.VISIBLE);
				scheduleLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// The cancel button broadcasts a resend request carrying only the shortcut list.
			TCloudHelper.sendShortcutBroadcast(this, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", this.shortcutIdList, null);
			break;
		case R.id.button_send:
			if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this)) == false) {
				showNetworkError();
				return;
			}
			
			// The dialog and its timeout are hidden by handleSendFailure, onPause or onDestroy.
			this.showWaitingDialog();
			// map.values() comes in HashMap iteration order, not list order.
			HashMap map = adapter.selectedItemMap;
			int checkCount = adapter.getSelectedCount();
			Intent sendIntent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND");
			// setPackage limits delivery to receivers in this app.
			sendIntent.setPackage(this.getPackageName());
			sendIntent.putExtra("From_TCloud", true);
			sendIntent.putExtra("Shortcut_Id_List", this.shortcutIdList);
			sendIntent.putExtra("CheckCount", checkCount);
			sendIntent.putExtra("TCloudContentMemno", this.memo);
			sendIntent.putParcelableArrayListExtra("TCloudContentList", new ArrayList(map.values()));
			this.sendBroadcast(sendIntent);
		default:
			break;
		}
	}

	void handleSendFailure(Context context, Intent intent) {
		// The dialog is dismissed before the action check, so any broadcast reaching here clears
		// it.
		this.hideProgress();
		
		String action = intent.getAction();
		if (action != null && action.compareTo("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND_FAIL") == 0) {
			String errorFileNames = intent.getStringExtra("ErrorFileNames");
			ArrayList list = intent.getParcelableArrayListExtra("TCloudContentList");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// A non-empty list means some files can still be sent. The message prefixes
			// errorFileNames (the text "null" if the extra is missing) and OK hands the list to
			// ResendConfirmListener. Otherwise the dialog offers only cancel.
			if (list != null && list.size() > 0) {
				builder.setMessage(new StringBuilder(String.valueOf(errorFileNames))
						.append("은 전송 할 수 없는 파일 입니다. 전송 가능 파일만 전송하시겠습니까?").toString());
				builder.setPositiveButton(R.string.ok, new ResendConfirmListener(this, list));
				builder.setNegativeButton(R.string.cancel, new ConfirmDismissListener(this));
			} else {
				builder.setMessage("전송이 가능한 파일이 없습니다.");
				builder.setNegativeButton(R.string.cancel, new ActivityDismissListener(this));
			}
			builder.create().show();
		}
	}

	final void scheduleLoadMore() {
		// The Handler binds to the calling thread's looper, here the UI thread from onScroll, and
		// runs the load 500 ms later.
		ContentLoadRunnable loadRunnable = new ContentLoadRunnable(this);
		Handler loadHandler = new Handler();
		loadHandler.postDelayed(loadRunnable, 500);
	}

	/**
	 * Returns the response body as a buffered stream, which the caller must read and close. Returns null on a
	 * non-200 status or any exception. Pages are 1-based, REQUEST_COUNT (20) items each,
	 * form-encoded as UTF-8.
	 */
	private InputStream requestContentList(String pageNumber) {
		HttpPost post = null;
		InputStream is = null;
		String medTyCd = Integer.toString(mediaTypeCode);
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			post = new HttpPost(AppConfig.serverUrl("https://openapi.tcloud.co.kr:443/sns/getContentList.do"));
			ArrayList params = new ArrayList();

			params.add(new BasicNameValuePair(typeKey, "1"));
			params.add(new BasicNameValuePair(snsTypeKey, "nateon"));
			// The stored password setting is sent as the idpToken.
			params.add(new BasicNameValuePair(idpTokenKey, SettingHelper.getPassword(this.context)));
			params.add(new BasicNameValuePair(medTyCdKey, medTyCd));
			params.add(new BasicNameValuePair(tagIdKey, tagId));
			params.add(new BasicNameValuePair(reqCntKey, Integer.toString(REQUEST_COUNT)));
			params.add(new BasicNameValuePair(reqPageKey, pageNumber));
			params.add(new BasicNameValuePair(sortTypeKey, "2"));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(entity);
			
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[TCLOUD] Content List Url : " + post.getURI());
			}
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[TCLOUD], statusCode : " + statusCode);
			}
			
			// The whole body is copied into memory, so the stream stays readable after the
			// connection manager shuts down in finally.
			if (statusCode == ResponseCode.RESPONSE_CODE_OK.getCode()) {
				is = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			} else {
				Toast.makeText(this.context, R.string.error_request_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			if (client != null) {
				// A new client is made per request, so its connections are released here on
				// success and on failure alike.
				client.getConnectionManager().shutdown();
			}
		}
		return is;
	}

	final ContentListParser loadPageData() {
		// Returns null when the request failed (no stream) or parsing threw, so callers must check
		// for null.
		InputStream is = requestContentList(Integer.toString(this.currentPage));
		ContentListParser parser = null;
		try {
			if (is != null) {
				parser = new ContentListParser();
				parser.parse(is);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
		return parser;
	}

	final void showWaitingDialog() {
		String waitingMessage = context.getString(R.string.waiting);
		// Skips the dialog while finishing or while one is already shown, so no second dialog or
		// timer is created.
		if (isFinishing() == false && this.isProgressShowing() == false) {
			this.progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(waitingMessage);
			progressDialog.setOnKeyListener(new ResendBackKeyListener(this));
			progressDialog.show();
			this.startTimeout();
		}
	}

	public final void hideLoadMore() {
		this.loadingProgress.setVisibility(View.GONE);
		this.loadMoreText.setVisibility(View.GONE);
	}

	final void updateEmptyView() {
		if (this.contentList == null || this.emptyText == null) {
			return;
		}
		if (this.contentList.size() > 0) {
			this.emptyText.setVisibility(View.GONE);
			this.sendDelLayout.setVisibility(View.VISIBLE);
		} else {
			this.emptyText.setVisibility(View.VISIBLE);
			this.sendDelLayout.setVisibility(View.GONE);
		}
	}

	final void enableSendButton() {
		this.sendButton.setEnabled(true);
		this.sendButton.setTextColor(this.getResources().getColor(R.color.black));
	}

	final void disableSendButton() {
		this.sendButton.setEnabled(false);
		this.sendButton.setTextColor(this.getResources().getColor(R.color.tcloud_disable_txt));
	}

	final void hideProgress() {
		if (this.isProgressShowing()) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		// The timeout is cancelled even when no dialog is showing.
		this.cancelTimeout();
	}

	private boolean isProgressShowing() {
		return (this.progressDialog != null && this.progressDialog.isShowing());
	}

	private void startTimeout() {
		// A cancelled java.util.Timer cannot schedule again, so any old one is cancelled and a
		// fresh Timer made, keeping at most one pending timeout.
		this.cancelTimeout();
		this.timeoutTimer = new Timer();
		timeoutTask = new RefreshTimerTask(this);
		this.timeoutTimer.schedule(timeoutTask, TIMEOUT_MS);
	}

	private void cancelTimeout() {
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
		if (this.timeoutTask != null) {
			this.timeoutTask.cancel();
			this.timeoutTask = null;
		}
	}

	private void showNetworkError() {
		this.showToast(R.string.error_network);
	}

	final void showRequestFail() {
		this.showToast(R.string.request_fail);
	}

	private void showToast(final int messageId) {
		// The Toast is made once and later calls only swap its text.
		if (this.toast == null) {
			toast = Toast.makeText(this.context, messageId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageId);
		}
		toast.show();
	}

	private int getMediaTypeCode() {
		return this.mediaTypeCode;
	}

	private void showProgressDialog(String message) {
		// Same as showWaitingDialog, but with a caller-supplied message.
		if (this.isFinishing() == false && this.isProgressShowing() == false) {
			this.progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(message);
			progressDialog.setOnKeyListener(new ResendBackKeyListener(this));
			progressDialog.show();
			this.startTimeout();
		}
	}

	private void showLoadMore() {
		this.loadingProgress.setVisibility(View.VISIBLE);
		this.loadMoreText.setVisibility(View.VISIBLE);
	}

	private void registerSendFailReceiver() {
		// The same filter and receiver setup as in onCreate.
		IntentFilter sendFilter = new IntentFilter();
		sendFilter.addAction("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND_FAIL");
		this.sendReceiver = new TCloudSendFailReceiver(this);
		this.registerReceiver(this.sendReceiver, sendFilter);
	}

	protected final String getDownloadDirectory() {
		String directory = null;
		// 1 to 4 select the music, movie, image and text thumbnail directories; any other code
		// returns null.
		switch (this.mediaTypeCode) {
		case 1:
			directory = NateOnTalkPaths.TCLOUD_MUSIC_THUMB_DIR;
			break;
		case 2:
			directory = NateOnTalkPaths.TCLOUD_MOVIE_THUMB_DIR;
			break;
		case 3:
			directory = NateOnTalkPaths.TCLOUD_IMAGE_THUMB_DIR;
			break;
		case 4:
			directory = NateOnTalkPaths.TCLOUD_TXT_THUMB_DIR;
			break;
		default:
			break;
		}
		return directory;
	}
}
