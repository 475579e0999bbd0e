/*
 * Builds the portal's alert dialogs from an activity, a handler and either a notice or a title and
 * message. Some show methods post a runnable to the handler, which later calls back into this
 * object; others build the dialog straight away on the calling thread. Button listeners receive
 * this object and reach the activity and notice through its package fields.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ImageLoader;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;
import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A class to hold the alert dialogs to be displayed on the portal page.
 */
public final class PortalDialogs {

	final NateBaseActivity activity;

	// 다이얼로그를 띄울 때 사용하는 핸들러
	Handler handler = null;

	// 다이얼로그에 표시될 메세지, 제목
	String message = "";
	String title = "";

	// 공지 관련
	NoticeDetail notice = null;

	AlertDialog dialog = null;

	/**
	 * In this form message and title keep their empty-string defaults.
	 */
	public PortalDialogs(NateBaseActivity activity, Handler handler, NoticeDetail notice) {
		this.activity = activity;
		this.handler = handler;
		this.notice = notice;
	}

	/**
	 * 다이얼로그 띄울 때 사용하기. ex) showDailyUpdate, showInstallDialog, showAlert,
	 * showConfirm
	 * 
	 * @param handler
	 * @param message
	 *            다이얼로그의 메세지
	 * @param title
	 *            제목을 따로 두고 싶을 때
	 */
	public PortalDialogs(NateBaseActivity activity, Handler handler, String title, String message) {
		// This form leaves notice null, so a notice dialog shows nothing for it.
		this.activity = activity;
		this.handler = handler;
		this.message = message;
		this.title = title;
	}

	public final void showNotice() {
		handler.post(new ShowNoticeRunnable(this));
	}

	/**
	 * Builds the same dialog as ShowNoticeRunnable, but on the calling thread instead of through
	 * the handler.
	 */
	private void showNoticeDialog() {
		if (notice != null) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity.getActivity());
			b.setCancelable(false);

			if ("text".equals(notice.getType())) {
				b.setMessage(notice.getText()).setTitle(notice.getTitle()).setIcon(android.R.drawable.ic_dialog_alert);
			} else {
				ImageView noticeImgView = new ImageView(activity.getPortalContext().getContext());
				new ImageLoader(activity.getActivity()).display(notice.getImageUrl(), noticeImgView);
				b.setView(noticeImgView);
			}
			b.setPositiveButton(R.string.close, new NoticeCloseListener(this));
			b.create().show();
		}
	}

	protected final void showConfirm() {
		// The alert is shown later, when the handler runs the posted runnable, not during this
		// call.
		handler.post(new ShowAlertRunnable(this));
	}

	protected final void showAlert() {
		AlertDialog ad = new AlertDialog.Builder(activity.getActivity()).setCancelable(false).setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("확인", new DismissDialogListener(this))
				.create();
		// A null or empty title leaves the dialog untitled, so only the message and icon show.
		if (title != null && !"".equals(title)) {
			ad.setTitle(title);
		}
		ad.show();
	}

	protected final void showInstallDialog() {
		new AlertDialog.Builder(activity.getActivity()).setCancelable(false).setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("바로설치", new RestartAppListener(this))
				.setNegativeButton("다음에", new ExitAppListener(this)).create().show();
	}

	/**
	 * 업데이트 안내는 하루에 한 번만 띄운다.
	 */
	protected final void showDailyUpdate() {
		boolean isDailyUpdate = true;
		// The pattern yyyy_MM_dd gives one key per calendar day, "updateId_" followed by year,
		// month and day joined by underscores.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
		String formatted = sdf.format(new Date());

		String lastUpdate = PortalPrefs.getString(activity.getActivity(), "updateId_" + formatted);
		// Any non-empty value stored under today's key means the dialog was already shown today.
		if (!lastUpdate.equals("")) {
			isDailyUpdate = false;
		}

		if (isDailyUpdate) {
			new AlertDialog.Builder(activity.getActivity()).setCancelable(false).setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("바로설치", new ShowAlertClickListener(this))
					.setNegativeButton("다음에", new NoOpClickListener(this)).create().show();
			// Written right after show, before any button is pressed, so later calls on the same
			// day show nothing whichever button is chosen.
			PortalPrefs.putString(activity.getActivity(), "updateId_" + formatted, "1");
		}

	}

	private static NateBaseActivity getActivity(PortalDialogs dialogs) {
		return dialogs.activity;
	}

	private void postDailyUpdate() {
		handler.post(new DailyUpdateRunnable(this));
	}

	private void postInstallDialog() {
		handler.post(new InstallDialogRunnable(this));
	}

	private boolean isDialogShowing() {
		// With no dialog held, the method reports that none is showing.
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

}
