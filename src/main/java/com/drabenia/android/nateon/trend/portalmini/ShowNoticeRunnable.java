/*
 * Runnable posted by PortalDialogs.showNotice that builds and shows the notice dialog on the
 * handler's thread; it does nothing when the owner holds no notice.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.app.AlertDialog;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ImageLoader;

final class ShowNoticeRunnable implements Runnable {
	final PortalDialogs owner;

	ShowNoticeRunnable(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.notice != null) {
			AlertDialog.Builder b = new AlertDialog.Builder(owner.activity.getActivity());
			// Not cancelable, so the back key does not close it; the close button does.
			b.setCancelable(false);

			// Only the type "text" gives a message dialog with title and alert icon; any other
			// type, null included, shows the notice's image instead.
			if ("text".equals(owner.notice.getType())) {
				b.setMessage(owner.notice.getText()).setTitle(owner.notice.getTitle()).setIcon(android.R.drawable.ic_dialog_alert);
			} else {
				ImageView noticeImgView = new ImageView(owner.activity.getPortalContext().getContext());
				new ImageLoader(owner.activity.getActivity()).display(owner.notice.getImageUrl(), noticeImgView);
				b.setView(noticeImgView);
			}
			// Pressing close marks the notice as read through NoticeCloseListener.
			b.setPositiveButton(R.string.close, new NoticeCloseListener(owner));
			b.create().show();
		}
	}
}
