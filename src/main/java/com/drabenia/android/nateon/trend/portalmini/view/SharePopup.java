/*
 * Holds the title, URL, message and tab type of something to share, and shows a list dialog with
 * four share actions. The option order built in showSharePopup is talk share, copy link, send
 * mail, then open in browser. SharePopupClickListener switches on that same index order, so
 * changing one means changing the other.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.drabenia.android.nateon.R;

public final class SharePopup {
	Context context = null;
	String title = null;
	String url = null;
	String message = null;
	MenuTab type;
	
	public SharePopup(Context context, String title, String url, String message, MenuTab type) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.message = message;
		this.type = type;
	}

	public void showSharePopup() {
		String[] items = new String[] { this.context.getString(R.string.trend_share_popup_talk), this.context.getString(R.string.menu_copy_link), this.context.getString(R.string.menu_send_mail), this.context.getString(R.string.menu_open_browser) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.comm_dialog_listitem, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

		builder.setTitle(this.context.getString(R.string.trend_share_popup_title));
		builder.setAdapter(adapter, new SharePopupClickListener(this));
		builder.show();
	} // showSharePopup
}
