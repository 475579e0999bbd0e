/*
 * Stand-in for the part of the Android host that Robolectric leaves to its caller. Robolectric
 * creates the Application from the manifest but only records the activities and services that the
 * app starts; this class creates them, in the order the app starts them, as Android would: a
 * service once, then onStartCommand per start; an activity on top of the stack, CLEAR_TOP bringing
 * back a singleTask/singleTop one with onNewIntent and making a standard one anew; a finished one
 * destroyed and its result handed to the activity that asked for it; the task list that
 * ActivityManager reports. It runs the main looper with its clock going on in step with real time,
 * and waits for the app's background work. startServers() starts the stand-ins of the servers and
 * points the app at them through AppConfig.serverHost.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenia.android.nateon.lib.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class AndroidHost {
	public static MessengerServer messenger;
	public static HttpServer http;

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** For each activity on the stack that was started for a result: its caller and request code. */
	private static final Map<Activity, Object[]> resultTo = new HashMap<>();
	private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	/** The id of each service's last start, which its stopSelf(startId) names. */
	private static final Map<ComponentName, Integer> startIds = new HashMap<>();
	/** The Application that the launcher started last: a later start is a new process of it. */
	private static Application launched;
	/** The windows whose views were told that they are shown. */
	private static final Set<View> shown = Collections.newSetFromMap(new WeakHashMap<>());

	/** Starts the messenger and HTTP stand-ins on free ports and points the app at them. */
	public static void startServers() throws Exception {
		stopServers();
		messenger = MessengerServer.start(0, 0);
		MessengerServer.trustStandIn();
		http = HttpStub.start(0, new File("stubs/data"));
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.dplPort = messenger.dplPort();
		AppConfig.httpPort = http.getAddress().getPort();
	}

	public static void stopServers() {
		// the app's process ends with the servers: its services close their links, and its login retries end
		destroyServices();
		com.drabenia.android.nateon.lib.net.LoginTask.getInstance().cancelLogin();
		if (messenger != null) {
			messenger.stop();
			messenger = null;
		}
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private static void destroyServices() {
		for (ServiceController<? extends Service> controller : services.values()) {
			try {
				controller.destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		services.clear();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity that the manifest names (MAIN/LAUNCHER), as a tap on its icon does. */
	public static Activity launch() {
		// a new start: what ran before is gone, as when Android starts the app's process again
		for (ActivityController<? extends Activity> controller : stack) {
			destroy(controller);
		}
		destroyServices();
		// and the new process reads the saved login from its preferences, not what the old one left in memory
		com.drabenia.android.nateon.lib.preference.LoginPreference.getInstance(app()).loadLoginInfo(app());
		// and runs the Application's onCreate, as Robolectric did for the first process
		if (launched == app()) {
			app().onCreate();
		}
		launched = app();
		stack.clear();
		resultTo.clear();
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
		updateTasks();
		return run(0);
	}

	/**
	 * Runs the host for about the given time: the main looper, the services and activities that the
	 * app starts, and finished activities. Returns the activity on top.
	 */
	public static Activity run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// as a phone's system does: the alarms that have come due go off, and the window on top is shown
			fireAlarms(System.currentTimeMillis());
			showTop();
			boolean busy = true;
			while (busy) {
				shadowOf(Looper.getMainLooper()).idle();
				busy = startServices() | startActivities() | destroyFinished();
			}
			if (System.currentTimeMillis() < end) {
				sleep(20);
				// the main looper's clock goes on with the time that passed, so delayed messages come due
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
		} while (System.currentTimeMillis() < end);
		return top();
	}

	/** Lets the given time go by at once, as when the phone lies idle: the looper's clock goes on, and the alarms due by then go off. */
	public static Activity pass(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		fireAlarms(System.currentTimeMillis() + time.toMillis());
		return run(0);
	}

	/** The user picks another language (a qualifier such as "ja"): Android changes the configuration and tells the app with LOCALE_CHANGED. */
	public static void changeLocale(String language) {
		RuntimeEnvironment.setQualifiers("+" + language);
		app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		run(0);
	}

	/** Fires the alarms due by the given wall-clock time (RTC types) or by the looper's clock (ELAPSED types). */
	private static void fireAlarms(long wallClock) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			if (alarm.getTriggerAtMs() <= (rtc ? wallClock : SystemClock.elapsedRealtime()) && alarms.getScheduledAlarms().contains(alarm)) {
				// Android hands the receiver a copy of the alarm's intent: what the receiver changes in it stays out of the alarm
				Intent[] saved = shadowOf(alarm.operation).getSavedIntents();
				Intent kept = saved[saved.length - 1];
				saved[saved.length - 1] = new Intent(kept);
				alarms.fireAlarm(alarm);
				saved[saved.length - 1] = kept;
			}
		}
	}

	/**
	 * WindowManager shows the window of the activity on top, and its views learn that their window
	 * is visible; Robolectric's window session never does, so they see it gone (a Chronometer would
	 * not tick). The views are told, once per window; the root stays hidden as Robolectric has it:
	 * drawn, a window that keeps asking for frames would keep the main looper from going idle.
	 */
	private static void showTop() {
		View decor = top() == null ? null : top().getWindow().getDecorView();
		if (decor != null && decor.isAttachedToWindow() && shown.add(decor)) {
			decor.dispatchWindowVisibilityChanged(View.VISIBLE);
		}
	}

	/** Runs the host until the top activity is of the given class, or the time is up. */
	public static Activity runUntil(Class<? extends Activity> screen, long millis) {
		long end = System.currentTimeMillis() + millis;
		Activity top = run(0);
		while (!screen.isInstance(top) && System.currentTimeMillis() < end) {
			top = run(50);
		}
		return top;
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = services.get(new ComponentName(app(), cls));
		return controller == null ? null : (T) controller.get();
	}

	/** The texts that the top activity and the dialog in front of it show. */
	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (top() != null) {
			collect(top().getWindow().getDecorView(), texts);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static boolean startServices() {
		boolean started = destroyStoppedSelf();
		Boolean start;
		// services start and stop in the order that the app asks, as Android does (Robolectric records stops apart
		// from starts; ShadowServiceOrder keeps their order), and a service that the app stops is destroyed
		while ((start = ShadowServiceOrder.next()) != null) {
			Intent intent = start ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStoppedService();
			ComponentName name = intent == null ? null : intent.getComponent();
			ServiceController<? extends Service> controller = start ? services.get(name) : services.remove(name);
			if (!start && controller != null) {
				controller.destroy();
				started = true;
			}
			if (!start || name == null) {
				continue;
			}
			if (controller == null) {
				controller = Robolectric.buildService(serviceClass(name), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, startIds.merge(name, 1, Integer::sum));
			started = true;
			destroyStoppedSelf();
		}
		return started;
	}

	/** A service that stopped itself is destroyed, as Android does: by stopSelf(), or by stopSelf(startId) of its last start. */
	private static boolean destroyStoppedSelf() {
		boolean stopped = false;
		for (ComponentName name : new ArrayList<>(services.keySet())) {
			ShadowService service = shadowOf(services.get(name).get());
			if (service.isStoppedBySelf() && (service.getStopSelfId() == 0 || service.getStopSelfId() == startIds.get(name))) {
				services.remove(name).destroy();
				stopped = true;
			}
		}
		return stopped;
	}

	private static boolean startActivities() {
		// Robolectric hands the started intents back newest first; Android starts them in order.
		List<Intent> intents = new ArrayList<>();
		List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			intents.add(0, next);
			ShadowActivity.IntentForResult request = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			requests.add(0, request);
		}
		boolean started = false;
		for (int n = 0; n < intents.size(); n++) {
			Intent intent = intents.get(n);
			Class<? extends Activity> cls = activityClass(intent);
			if (cls == null) {
				continue;
			}
			started = true;
			int existing = indexOf(cls);
			if (existing >= 0 && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || isSingleTask(cls))) {
				while (stack.size() > existing + 1) {
					destroy(stack.remove(stack.size() - 1));
				}
				updateTasks();
				if (isSingleTask(cls) || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					ActivityController<? extends Activity> controller = stack.get(existing);
					controller.pause().newIntent(intent).resume();
					continue;
				}
				// a standard activity that CLEAR_TOP reaches is finished and made anew
				destroy(stack.remove(existing));
			}
			Activity caller = top();
			if (!stack.isEmpty() && !caller.isFinishing()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			stack.add(Robolectric.buildActivity(cls, intent).setup());
			ShadowActivity.IntentForResult request = requests.get(n);
			if (caller != null && request != null && request.requestCode >= 0) {
				resultTo.put(top(), new Object[] { caller, request.requestCode });
			}
			updateTasks();
		}
		return started;
	}

	/** What ActivityManager.getRunningTasks tells the app: one task, from the first activity to the top one. */
	private static void updateTasks() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).get().getComponentName();
			task.topActivity = top().getComponentName();
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private static boolean destroyFinished() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity finished = stack.get(i).get();
			if (finished.isFinishing()) {
				destroy(stack.remove(i));
				Object[] to = resultTo.remove(finished);
				if (to != null && !((Activity) to[0]).isFinishing()) {
					shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], shadowOf(finished).getResultCode(),
							shadowOf(finished).getResultIntent());
				}
				changed = true;
			}
		}
		if (changed) {
			updateTasks();
		}
		if (changed && !stack.isEmpty()) {
			ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
			// as Android does, the new top is resumed only if it is not: one started in this step already is
			if (!controller.get().isFinishing() && !controller.get().isResumed()) {
				try {
					controller.restart().resume();
				} catch (RuntimeException alreadyGone) {
				}
			}
		}
		return changed;
	}

	private static void destroy(ActivityController<? extends Activity> controller) {
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException alreadyGone) {
		}
		// the windows of a destroyed activity go with it, its dialogs among them
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context context = dialog.getContext();
			while (context instanceof ContextWrapper && context != controller.get()) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (context == controller.get() && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private static int indexOf(Class<? extends Activity> cls) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isSingleTask(Class<? extends Activity> cls) {
		try {
			ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0);
			return info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
		} catch (Exception e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		ComponentName name = intent.getComponent();
		if (name == null) {
			android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			if (info == null || !info.activityInfo.packageName.equals(app().getPackageName())) {
				return null;
			}
			name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			return (Class<? extends Activity>) Class.forName(name.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(ComponentName name) {
		try {
			return (Class<? extends Service>) Class.forName(name.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The host's media player plays the app's raw sounds (ring and call tones): Robolectric's player
	 * plays a source only when it is told the source's length, which a phone reads from the file.
	 * Robolectric runs this before each test (META-INF/services), so the start and every job find it.
	 */
	public static final class Media implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
					source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
