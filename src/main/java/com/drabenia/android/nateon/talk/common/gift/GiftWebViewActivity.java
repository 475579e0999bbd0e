/*
 * Runs the gift-sending flow inside the shared web view screen and reacts to links the page issues
 * under the gift prefix. onCreate registers this activity as its own event listener and filters
 * that prefix, and onUrlLoading then maps the cancel, done and list links to a cancel prompt,
 * finishing, or the list path. Menu visibility comes from three flags: onPrepareMenu resets them,
 * onAddMenu sets them, and onPrepareOptionsMenu applies them. onSetBackButton stores a keyword
 * that onBackPressed checks before it falls back to web history.
 */
package com.drabenia.android.nateon.talk.common.gift;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talk.common.web.WebViewEventListener;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

/**
 * 선물하기 관련 WebView 처리 Activity
 */
public class GiftWebViewActivity extends WebViewActivity implements WebViewEventListener {
	
	/**
	 * Every gift link starts with this prefix. The sub-prefixes below are matched with startsWith,
	 * so anything after their trailing slash is ignored.
	 */
	private static final String GIFT_PREFIX = "mobileapp://gift/";
	private static final String GIFT_DONE = GIFT_PREFIX + "done/";
	private static final String GIFT_LIST = GIFT_PREFIX + "list/";
	private static final String GIFT_CANCEL = GIFT_PREFIX + "cancel/";

	/**
	 * These are keywords a page can pass to onSetBackButton. onBackPressed compares them
	 * case-insensitively.
	 */
	private static final String BACK_CLOSE = "close";
	private static final String BACK_CANCEL = "cancel";
	private static final String BACK_LIST = "list";
	
	/**
	 * These flags control the back, cancel and close items, which onPrepareOptionsMenu finds at
	 * menu positions 0, 1 and 2.
	 */
	protected boolean mShowMenuBack = false;
	protected boolean mShowMenuCancel = false;
	protected boolean mShowMenuClose = false;
	/**
	 * Null means the page set no override, so back uses the base class's history navigation.
	 */
	private String mBackButton = null;

	/**
	 * Only the confirm button closes the activity. Cancelling the dialog leaves the gift page
	 * open.
	 */
	protected void cancelGift() {
		
		final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.notice, R.string.message_gift_send_cancel);
		
		confirmDialog.setListener(new ConfirmListener() {

			@Override
			public boolean onCancelButtonClick() {				
				return false;
			}

			@Override
			public boolean onConfirmButtonClick() {
				finish();				
				return false;
			}			
		});
		confirmDialog.show();
	}

	protected void gotoList(String loginId) {
				
	}

	/**
	 * Matching is case-insensitive, and an unknown name changes nothing. A name can only switch
	 * its flag on, so onPrepareMenu is the only place items are hidden again.
	 */
	@Override
	public void onAddMenu(String menu) {
		if (menu.equalsIgnoreCase(WEBVIEW_MENU_BACK)) {
			mShowMenuBack = true;
			return;
		}
		
		if (menu.equalsIgnoreCase(WEBVIEW_MENU_CANCEL)) {
			mShowMenuCancel = true;
			return;
		}

		if (menu.equalsIgnoreCase(WEBVIEW_MENU_CLOSE)) {
			mShowMenuClose = true;
			return;
		}
	}

	@Override
	public void onBackPressed() {
		
		// For example, after onSetBackButton("list"), back follows the list path or shows a
		// failure toast and never steps through web history. Any other value, including an unknown
		// word, reaches super.onBackPressed.
		if (mBackButton != null) {
			if (mBackButton.equalsIgnoreCase(BACK_CLOSE)) {
				finish();
				return;
			}
			if (mBackButton.equalsIgnoreCase(BACK_CANCEL)) {
				cancelGift();
				return;
			}
			if (mBackButton.equalsIgnoreCase(BACK_LIST)) {
				
				// The list path is taken only when SettingHelper.isDisplayed reports true.
				// Otherwise the user sees the request-failed toast.
				if (SettingHelper.isDisplayed(this)){
					gotoList(SettingHelper.getLastLoginId(this));
				} else {
					Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
				}
				
				return;
			}
		}
				
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// super.onCreate builds the web view first. setOnWebViewEventListener must come before
		// addUrlFilter because it creates the filter list that addUrlFilter appends to.
		super.onCreate(savedInstanceState);
		
		setOnWebViewEventListener(this);
		addUrlFilter(GIFT_PREFIX);
		
		startUpdateVisitedHistory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (menu != null) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.menu_gift_web, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	
		// Each handled item runs its action and still passes through to super. Back moves only
		// when there is history to return to.
		if (item != null) {
			switch (item.getItemId()) {
				case R.id.menu_close:
					finish();
					break;
				
				case R.id.menu_back:
					goBack();
					break;
					
				case R.id.menu_cancel:
					cancelGift();
					break;
					
				default:
					break;
			}
		}
		
		return super.onMenuItemSelected(featureId, item);
	};
	
	@Override
	public void onPageStarted(String url) {
		
	}

	@Override
	public void onPrepareMenu() {
		
		mShowMenuBack = false;
		mShowMenuCancel = false;
		mShowMenuClose = false;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Items are addressed by position, so menu_gift_web must list back, cancel and close in
		// that order.
		menu.getItem(0).setVisible(mShowMenuBack);
		menu.getItem(1).setVisible(mShowMenuCancel);
		menu.getItem(2).setVisible(mShowMenuClose);
				
		return super.onPrepareOptionsMenu(menu);
	};
	
	@Override
	public void onSetBackButton(String backButton) {
		mBackButton = backButton;		
	}

	@Override
	public void onUrlLoading(String url) {
		
		// Cancel is checked first, then done, then list. A URL that matches none of them is
		// ignored here.
		if (url.startsWith(GIFT_CANCEL)) {
			cancelGift();
		} else if (url.startsWith(GIFT_DONE)) {
			finish();
		} else if (url.startsWith(GIFT_LIST)) {
			if (SettingHelper.isDisplayed(this)){
				gotoList(SettingHelper.getLastLoginId(this));
			} else {
				Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
