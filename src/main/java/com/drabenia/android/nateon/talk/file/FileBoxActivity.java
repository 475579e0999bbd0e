/*
 * Shows the received and sent files recorded in the database in a list with a two-tab header,
 * where the user can open, preview, import or delete each entry. Each resume starts a
 * FileBoxLoadTask that fills fileLists, except a resume right after returning from a viewer this
 * screen launched. Tab clicks swap which of the two lists the adapter shows and recompute the size
 * line. Item clicks route by MIME type to the image viewer, a vCard import or an ACTION_VIEW
 * intent, and each successful launch sets launchedExternally, which makes the pause disable the
 * app lock and the next resume skip the reload.
 */
package com.drabenia.android.nateon.talk.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talklib.cache.FileBoxDao;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.image.ImageViewerActivity;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.settings.AppLock;
import com.drabenia.util.ByteUtils;
import com.drabenia.util.MimeTypes;
import com.drabenia.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own listener for header tab clicks, item clicks and long clicks, all wired up in
 * initViews.
 */
public class FileBoxActivity extends BaseNateOnActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Set to this activity in onCreate before initViews, which relies on it.
	 */
	Context context;
	/**
	 * Index into fileLists, either TAB_DOWNLOAD or TAB_UPLOAD.
	 */
	int currentTab = 0;
	int pendingAction = 0;
	/**
	 * Slot 0 holds download entries (request type "R") and slot 1 upload entries; both are null
	 * until a load fills them, and reloadFileList replaces the whole array.
	 */
	ArrayList<FileBoxItemData>[] fileLists = new ArrayList[2];// two sections
	/**
	 * Sum of the current tab's file sizes, rebuilt from zero by each updateFileSizeText call.
	 */
	private long totalSize = 0;

	private final int TAB_DOWNLOAD = 0;
	private final int TAB_UPLOAD = 1;

	private TextView downloadTabView = null;
	private TextView uploadTabView = null;
	private TextView sizeTextView = null;
	FileBoxAdapter listAdapter = null;

	/**
	 * Set after a viewer, the image viewer or a vCard import is launched; onPause uses it to
	 * disable the app lock, and onResume reads it to skip one reload and then clears it.
	 */
	private boolean launchedExternally = false;
	protected ProgressDialog progressDialog = null;
	protected boolean progressShowing = false;

	/**
	 * Positions of the entries in the long-press menu; ITEM_PASS is only filled when verbose
	 * logging is on.
	 */
	private final int ITEM_SEND = 0;
	private final int ITEM_DELETE_LIST = 1;
	private final int ITEM_DELETE_SDCARD = 2;
	private final int ITEM_PASS = 3;
	private AlertDialog itemMenuDialog = null;

	protected Toast toast = null;

	/**
	 * Kept so cancelRunningTasks can cancel the resume-time load and the menu-triggered refresh.
	 */
	private FileBoxLoadTask loadTask = null;
	FileBoxLoadTask refreshTask = null;

	private AbsListView.OnScrollListener scrollListener =
			new FileListScrollListener(this);

	@Override
	public void onClick(View v) {
		// Clicking the tab already shown skips the restyling but still resets the adapter items
		// and the size text.
		if (v.getId() == R.id.downloadFileTxt) {
			if (currentTab != TAB_DOWNLOAD) {
				currentTab = TAB_DOWNLOAD;
				selectDownloadTab();
			}
		} else if (v.getId() == R.id.uploadFileTxt) {
			if (currentTab != TAB_UPLOAD) {
				currentTab = TAB_UPLOAD;
				selectUploadTab();
			}
		}
		listAdapter.setItems(fileLists[currentTab]);
		updateFileSizeText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentTab = TAB_DOWNLOAD;
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu, which holds only the refresh entry, exists only with verbose logging;
		// returning false keeps the menu from being shown.
		if (AppConfig.verboseLogging) {
			if (menu != null) {
				getMenuInflater().inflate(R.menu.menu_filebox_list, menu);
			}
			return super.onCreateOptionsMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (fileLists == null) {
			return;
		}
		// Position 0 is the non-selectable header view added in initViews, so list positions are
		// shifted down by one to index the current tab's list.
		FileBoxItemData item = fileLists[currentTab].get(position - 1);
		if (item == null) {
			showToastResource(R.string.note_file_not_info);
		} else {

			String mime_type = item.getMimeType();

			// Matching is by substring on the lower-cased MIME type, so any type containing
			// "image" is previewed; text files count as contact cards only when the name ends in
			// .vcf.
			if (mime_type.toLowerCase().contains("image")) {
				// image mime type
				previewFile(item);
			} else if (mime_type.toLowerCase().contains("text")
					&& item.getFileName().endsWith(".vcf")) {
				openContactCard(item);
			} else {
				openFileWithViewer(item);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Passes the raw list position, header included; returning true consumes the long press so
		// no item click follows.
		showItemMenu(position);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item != null) {
			switch (item.getItemId()) {
			// The task is stored in refreshTask so cancelRunningTasks can stop it.
			case R.id.menu_refresh_filebox_list:
				(refreshTask = new FileBoxLoadTask(this)).execute();
				break;
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (launchedExternally) {
			AppLock.getInstance().disableLock(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a viewer this activity launched keeps the current lists; any other
		// resume reloads them.
		if (!launchedExternally) {
			// Load the file list
			loadTask = new FileBoxLoadTask(this);
			loadTask.execute();
		}
		launchedExternally = false;
	}

	/**
	 * Removes the entry at a list position, shifted for the header as in onItemClick, and can also
	 * delete the file from storage; it then drops the image cache entry and returns the DAO's
	 * deleteByPath result, or -1 when fileLists is null or anything throws.
	 */
	final int deleteFileItem(int position, boolean withLocalFile) {
		if (fileLists != null) {
			try {
				String filePath = fileLists[currentTab].get(position - 1)
						.getFilePath();
				if (withLocalFile) {
					File sdFile = new File(filePath);
					if (sdFile.exists()) {
						sdFile.delete();

						// Asking the media scanner to scan the deleted file's path makes it
						// drop out of media listings.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(sdFile)));
					}
				}

				// 지운다.
				ImageCache.getInstance(context, CacheType.NOTE).remove(filePath);
				return FileBoxDao.getInstance(context).deleteByPath(filePath);
			} catch (Exception e) {
			}
		}
		return -1;
	}

	private void openContactCard(FileBoxItemData item) {
		String path = item.getFilePath();
		boolean opened = false;
		if (path != null && !"".equals(path)) {
			File openFile = new File(path);
			if (openFile.exists()) {
				// Hands the existing .vcf file to ContactVcardSync for import; an empty path or an
				// absent file shows the not-exist toast instead.
				ContactVcardSync sync = new ContactVcardSync();
				sync.importVcard(context, openFile.getAbsolutePath());
				opened = true;
				launchedExternally = true;
			}
		}

		if (!opened) {
			showToastResource(R.string.file_message_not_exist);
		}
	}

	private void loadFileList(String reqType) {
		FileBoxDao dao = FileBoxDao.getInstance(context);
		// Request type "R" maps to the download slot and every other value to the upload slot.
		boolean isDownload = reqType.equals("R");
		fileLists[isDownload ? 0 : 1] = dao.getItemsByReqType(reqType);
	}

	private boolean openFileWithIntent(File openFile, String mime) {
		Intent i = new Intent();
		i.setAction(android.content.Intent.ACTION_VIEW);
		// if file type is external video
		String mimeType = mime;
		if (mimeType.toLowerCase().startsWith("video")) {
			mimeType = "video/*";
		}

		// if file type is external audio
		if (mimeType.toLowerCase().startsWith("audio")) {
			mimeType = "audio/*";
		}
		i.setDataAndType(Uri.fromFile(openFile), mimeType);

		// Returns false only when no activity can handle the intent; launchedExternally is set
		// just on success.
		boolean ok = true;
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			ok = false;
		}

		if (ok) {
			launchedExternally = true;
		}

		return ok;
	}

	private boolean openImageViewer(String path, String url) {
		// Opens the viewer if either a local path or a URL is non-empty; both are passed as
		// extras, one possibly null.
		if ((path != null && !"".equals(path))
				|| (url != null && !"".equals(url))) {
			Intent intent = new Intent(context, ImageViewerActivity.class);
			intent.putExtra("ina_path", path);
			intent.putExtra("ina_url", url);
			((Activity) context).startActivity(intent);
			launchedExternally = true;
			return true;
		}
		return false;
	}

	private void showItemMenu(int position) {
		// the pass item is only offered when the feature is enabled
		final int ITEM_COUNT = ITEM_PASS - ITEM_SEND
				+ (AppConfig.verboseLogging ? 1 : 0);
		String[] items = new String[ITEM_COUNT];
		items[ITEM_SEND] = getString(R.string.extra_send_friends);
		if (AppConfig.verboseLogging) {
			items[ITEM_PASS] = getString(R.string.filebox_pass_friends);
		}
		items[ITEM_DELETE_LIST] = getString(R.string.filebox_delete_only_list);
		items[ITEM_DELETE_SDCARD] = getString(R.string.filebox_delete_also_sdcard);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.comm_dialog_listitem, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.filebox_menu);
		// The listener gets this activity and the tapped position so it can act on the chosen
		// entry.
		builder.setAdapter(adapter, new ItemMenuClickListener(this, position));

		itemMenuDialog = builder.create();
		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			itemMenuDialog.show();
		}
	}

	private void previewFile(FileBoxItemData item) {
		boolean ok = false;
		String path = item.getFilePath();
		String url = item.getOriginalUrl();
		// Tries the local file first with the URL passed along; if the path is empty, the file is
		// missing or an exception occurs, it falls back to the URL alone, and it shows a toast
		// when neither opens.
		if (path != null && !"".equals(path)) {
			try {
				File file = new File(path);
				if (file.exists()) {
					ok = openImageViewer(file.getAbsolutePath(), url);
				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logException(e);
				}
			}
		}

		if (!ok) {
			if (url != null && !"".equals(url)) {
				ok = openImageViewer(null, url);
			}
		}

		if (!ok) {
			showToastResource(R.string.note_file_not_preview);
		}
	}

	/**
	 * 프로그래스바를 보여준다.
	 */
	private void showProgressDialog(String message) {
		// Creates a new cancelable dialog only when none is showing, so repeated calls keep the
		// first message.
		if (!isFinishing()) {
			boolean isProgressShowing = progressDialog != null
					&& progressDialog.isShowing();
			if (!isProgressShowing) {
				final OnDismissListener onDismissListener = new ProgressDismissListener(
						this);
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(message);
				progressDialog.setOnDismissListener(onDismissListener);
				progressDialog.show();
				progressShowing = true;
			}
		}
	}

	private void resetToDownloadTab() {
		currentTab = TAB_DOWNLOAD;
	}

	private void openFileWithViewer(FileBoxItemData item) {
		boolean opened = false;
		String path = item.getFilePath();
		if (path != null && !"".equals(path)) {
			try {
				File openFile = new File(path);
				// For an existing file, first tries the stored MIME type, then one MimeTypes
				// guesses from the file, and returns after both tries whether or not one worked,
				// so the not-exist toast below covers only missing files, empty paths and
				// exceptions.
				if (openFile.exists()) {
					opened = openFileWithIntent(openFile, item.getMimeType());
					if (!opened) {
						String mimeType = MimeTypes.getMimeType(openFile);
						opened = openFileWithIntent(openFile, mimeType);
					}
					if (!opened) {
						showToastResource(R.string.file_not_found_viewer);
					}
					return;
				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logException(e);
				}
			}
		}

		if (!opened) {
			showToastResource(R.string.file_message_not_exist);
		}
	}

	private void showToastText(String message) {
		if (!StringUtils.isEmpty(message)) {
			// One Toast instance is reused, so a new message replaces the text on screen; empty
			// messages are ignored.
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
			}
			toast.show();
		}
	}

	private void startLoadTask() {
		loadTask = new FileBoxLoadTask(this);
		loadTask.execute();
	}

	private void initViews() {
		setContentView(R.layout.filebox);

		// The tab labels and size line live in a header view inflated on its own and added to the
		// list, not in the activity layout.
		LinearLayout headerView = (LinearLayout) View.inflate(context,
				R.layout.filebox_header, null);
		downloadTabView = (TextView) headerView.findViewById(R.id.downloadFileTxt);
		downloadTabView.setOnClickListener(this);

		uploadTabView = (TextView) headerView.findViewById(R.id.uploadFileTxt);
		uploadTabView.setOnClickListener(this);

		sizeTextView = (TextView) headerView.findViewById(R.id.fileSizeTextView);

		ListView filelist = (ListView) findViewById(R.id.file_list);
		filelist.setDividerHeight(0);
		// No load has run yet, so the adapter starts with a null list for the current tab.
		listAdapter = new FileBoxAdapter(context, fileLists[currentTab]);

		// Added with isSelectable false, so the header takes list position 0 and gets no item
		// clicks.
		filelist.addHeaderView(headerView, null, false);
		filelist.setAdapter(listAdapter);
		filelist.setOnItemClickListener(this);
		filelist.setOnItemLongClickListener(this);
		filelist.setOnScrollListener(scrollListener);
	}

	final void selectDownloadTab() {
		// Restyles the two header labels so download looks selected; selectUploadTab mirrors this.
		downloadTabView.setBackgroundResource(R.drawable.selector_bar_btn_03);
		downloadTabView.setTextColor(Color.parseColor("#ffffff"));

		uploadTabView.setBackgroundResource(R.drawable.selector_bar_btn_02);
		uploadTabView.setTextColor(Color.parseColor("#1e2f47"));
	}

	final void selectUploadTab() {
		downloadTabView.setBackgroundResource(R.drawable.selector_bar_btn_01);
		downloadTabView.setTextColor(Color.parseColor("#1e2f47"));

		uploadTabView.setBackgroundResource(R.drawable.selector_bar_btn_04);
		uploadTabView.setTextColor(Color.parseColor("#ffffff"));
	}

	final void updateFileSizeText() {
		totalSize = 0;
		if (fileLists != null && fileLists[currentTab] != null) {
			for (FileBoxItemData item : fileLists[currentTab]) {
				try {
					// Sizes are stored as strings; unparsable ones are logged and skipped, e.g.
					// "100", "abc" and "200" total 300.
					totalSize += Long.parseLong(item.getFileSize());
				} catch (Exception e) {
					DebugLog.logFailureMessage("Total File Size Parse Error!");
				}
			}

			// The capacity string is filled with the entry count and the formatted total; without
			// a list it shows 0 entries.
			sizeTextView.setText(String.format(getString(R.string.filebox_capacity),
					fileLists[currentTab].size(), ByteUtils.formatSize(totalSize)));
		} else {
			sizeTextView.setText(String.format(getString(R.string.filebox_capacity),
					0, ByteUtils.formatSize(totalSize)));
		}
	}

	final void startReloadTask() {
		FileBoxLoadTask reloadTask = new FileBoxLoadTask(this);
		// Unlike startLoadTask, this passes -1 to the task.
		reloadTask.execute(Integer.valueOf(-1));
	}

	final void reloadFileList() {
		// 데이터 리로드
		FileBoxDao dao = FileBoxDao.getInstance(context);
		// Replaces both tab lists at once.
		fileLists = dao.getItemsSplitByType();
	}

	private boolean isProgressShowing() {
		return (progressDialog != null && progressDialog.isShowing());
	}

	final void cancelRunningTasks() {
		// Only tasks in the RUNNING state are cancelled, and cancel(true) allows a running task to
		// be interrupted.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		if (refreshTask != null
				&& refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true);
		}
	}

	protected final void hideProgressDialog() {
		if (!isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// The reference is cleared after dismissal, so the next show call builds a fresh
				// dialog.
				progressDialog = null;
			}
		}
	}

	protected final void showToastResource(int resId) {
		// Shares the Toast with showToastText, so resource and text messages replace each other.
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

	/**
	 * Works like showProgressDialog but always uses the waiting string as the message.
	 */
	protected final void showWaitDialog() {
		String msg = getString(R.string.waiting);
		if (!isFinishing()) {
			boolean isProgressShowing = progressDialog != null
					&& progressDialog.isShowing();
			if (!isProgressShowing) {
				final OnDismissListener onDismissListener = new ProgressDismissListener(
						this);
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(msg);
				progressDialog.setOnDismissListener(onDismissListener);
				progressDialog.show();
				progressShowing = true;
			}
		}
	}
}
