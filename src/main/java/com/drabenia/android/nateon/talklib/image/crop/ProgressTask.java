package com.drabenia.android.nateon.talklib.image.crop;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs a task on its own thread while a progress dialog shows, then dismisses the dialog on the
 * handler's thread. The dialog is also dropped if the activity is destroyed first.
 */
final class ProgressTask implements Runnable, MonitoredActivity.LifeCycleListener {
	private final MonitoredActivity activity;
	private final Runnable task;
	private final ProgressDialog dialog;
	private final Handler handler;

	private final Runnable cleanup = new Runnable() {
		public void run() {
			activity.removeLifeCycleListener(ProgressTask.this);
			if (dialog.getWindow() != null) {
				dialog.dismiss();
			}
		}
	};

	ProgressTask(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
		this.activity = activity;
		this.task = task;
		this.dialog = dialog;
		this.handler = handler;
		activity.addLifeCycleListener(this);
	}

	public final void run() {
		try {
			task.run();
		} finally {
			handler.post(cleanup);
		}
	}

	public final void onActivityDestroyed(MonitoredActivity activity) {
		cleanup.run();
		handler.removeCallbacks(cleanup);
	}
}
