package com.drabenia.android.nateon.talklib.image.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An Activity that tells its listeners when it is destroyed, so background jobs started from it
 * can drop the dialogs they show.
 */
public class MonitoredActivity extends Activity {

	public interface LifeCycleListener {
		void onActivityDestroyed(MonitoredActivity activity);
	}

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public final void addLifeCycleListener(LifeCycleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
			listener.onActivityDestroyed(this);
		}
	}
}
