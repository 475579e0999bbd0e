package com.drabenia.android.nateon.talk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.drabenia.android.nateon.talk.setting.SettingTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.login.PhoneIdWebViewActivity;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.image.crop.CropImageActivity;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.tcloud.TCloudWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;
import stubs.ProfileImagePages;

/** The settings' jobs, alice signed in against the stand-ins: each screen as the hub opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	/**
	 * The settings tab that signIn reaches before each test; every test opens its first screen
	 * from here.
	 */
	private SettingActivity hub;

	@Before
	public void signIn() throws Exception {
		hub = SettingTestSupport.signIn("alice", "alice123");
	}

	@After
	public void stopServers() {
		// A static flag that cloudBoxLinksAndUnlinks turns on; it is reset here so the following
		// tests start with it off.
		AppConfig.secureChannel = false;
		AndroidHost.stopServers();
	}

	/** Runs the host until the condition holds (or about five seconds pass). */
	private static boolean eventually(BooleanSupplier condition) {
		// Fifty rounds of 100 ms of host time give about five seconds, stopping early once the
		// condition holds; the final check is returned rather than asserted, so callers wrap it in
		// assertTrue.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			AndroidHost.run(100);
		}
		return condition.getAsBoolean();
	}

	/** Runs the host until the screen's wait for the server is over. */
	private static boolean answered() {
		// The wait is over when the latest dialog is no progress dialog or has stopped showing;
		// with no dialog at all, instanceof on null is false, so this holds at once.
		return eventually(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean shows(String text) {
		return eventually(() -> AndroidHost.texts().contains(text));
	}

	private static void confirmDialog() {
		// Presses the confirm button of the app's own dialog layout, the one shown last.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
	}

	@Test
	public void hubOpensEachScreenThenLogsOutAndResets() {
		// Parallel to screens below: clicking rows[i] must start screens[i], so a new row needs
		// its class at the same index.
		int[] rows = { R.id.layout_profile, R.id.layout_notification, R.id.layout_version, R.id.layout_alarm, R.id.layout_display,
				R.id.layout_buddy, R.id.passwordlock, R.id.layout_bugreport, R.id.setting_change_rightmember };
		Class<?>[] screens = { MyProfile.class, NoticeActivity.class, VersionActivity.class, AlarmActivity.class, DisplayActivity.class,
				BuddyActivity.class, PasswordLock.class, Bugreport.class, MemberRegActivity.class };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			// Only the started intent is checked, and the host is not run, so the hub stays on top
			// for the next click.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}

		// The certification button logs out after its confirm dialog and returns the app to the
		// terms notice with the provision flag cleared.
		hub.findViewById(R.id.certificationButton).performClick();
		confirmDialog();
		Activity notice = SettingTestSupport.until(LoginNoticeActivity.class);
		assertTrue(notice instanceof LoginNoticeActivity);
		assertFalse(TalkPrefManager.isProvisionConfirmed(hub));
		// the service ended with the session
		assertNull(AndroidHost.service(NateOnService.class));
		// Back leaves the app: one terms notice, and no screen of the old session under it
		notice.onBackPressed();
		// AndroidHost.run returning null means no activity is left on top after Back.
		assertEquals(null, AndroidHost.run(1000));
	}

	@Test
	public void profileShowsTheUserAndChangesNicknamePhotoAndWhoSeesIt() throws Exception {
		MyProfile profile = (MyProfile) tap(hub, R.id.layout_profile, MyProfile.class);
		// Waits for the progress dialog of the profile load before reading the shown texts.
		assertTrue(answered());
		assertTrue(AndroidHost.texts().contains("Alice"));

		MyProfileEdit edit = (MyProfileEdit) tap(profile, R.id.setting_myprofile_name, MyProfileEdit.class);
		((EditText) edit.findViewById(R.id.setting_profile_newnickname)).setText("Out for lunch");
		edit.findViewById(R.id.setting_nickname_edit_button).performClick();
		// Saving the nickname returns to the profile, which then reloads it from the server.
		SettingTestSupport.until(MyProfile.class);
		assertTrue(answered());
		assertTrue(AndroidHost.texts().contains("Out for lunch"));

		// a picked file that is no picture: the crop screen closes and the profile stays
		File broken = new File(profile.getFilesDir(), "IMG_0042.jpg");
		Files.write(broken.toPath(), "not a picture".getBytes());
		pickPhoto(profile, broken);
		// The profile is still on top, so the undecodable file did not leave the crop screen open.
		assertSame(profile, AndroidHost.run(0));

		// a photo from the gallery, cropped and uploaded to the profile image server
		File picture = new File(profile.getFilesDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 120 by 90 PNG, so the crop screen has an image it can decode.
			Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pickPhoto(profile, picture);
		tap(SettingTestSupport.until(CropImageActivity.class), R.id.save, MyProfile.class);
		// the server has it and, once it said so, the screen keeps it as the profile photo
		File photo = new File(profile.getDir("profile", 0), MyProfile.PROFILE_FILE_NAME);
		// The file appears only after the server confirmed the upload, hence the polling.
		assertTrue(eventually(photo::exists));
		assertEquals(1, ProfileImagePages.photos.size());

		profile.findViewById(R.id.profile_birth_open).performClick();
		// Item 1 of the visibility menu is the buddies-only choice that the next assertion
		// expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shows(profile.getString(R.string.profile_open_buddy)));
	}

	/** Picks the file as the profile's photo from the gallery. */
	private static void pickPhoto(MyProfile profile, File file) {
		profile.findViewById(R.id.profile_photo).performClick();
		// Item 1 of the photo menu is taken as the gallery entry; the pick request it starts is
		// answered below as a gallery would, with RESULT_OK and the file's URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void pickTime(Activity screen, int row, int hour) {
		screen.findViewById(row).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the hour with minute 0 and presses OK, as a user would.
		picker.updateTime(hour, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Sets the notification hours from..to on the time screen and saves them. */
	private static void notifyBetween(AlarmActivity alarm, int from, int to) {
		Activity time = tap(alarm, R.id.setting_alarm_timer_layout, AlarmTimeActivity.class);
		// The checkbox toggles, so it is clicked only when off; clicking it unconditionally would
		// switch the time limit off on the second call.
		if (!((CheckBox) time.findViewById(R.id.setting_alarm_timer_yn_chk)).isChecked()) {
			time.findViewById(R.id.setting_alarm_timer_yn_chk).performClick();
		}
		pickTime(time, R.id.alarm_time_start, from);
		pickTime(time, R.id.alarm_time_end, to);
		time.findViewById(R.id.setting_alarm_ok).performClick();
		SettingTestSupport.until(AlarmActivity.class);
	}

	/** Whether a note that bob sends now is notified. */
	private static boolean notified(int seq) {
		NotificationManager notifications = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so the count below reflects only this note.
		notifications.cancelAll();
		Note note = new Note();
		note.seq = String.valueOf(seq);
		note.senderId = "bob";
		note.receiverIds = "alice";
		note.utcTime = String.valueOf(System.currentTimeMillis() / 1000);
		note.date = "2099.01.01 12:00:00";
		// The sequence number makes the seq and cookie of each note distinct.
		note.cookie = "S" + seq;
		note.content = "note " + seq;
		note.contentType = "text";
		// The note is handed straight to the service as if the server had just delivered it.
		AndroidHost.service(NateOnService.class).onRecvNoteNew(note);
		return shadowOf(notifications).size() > 0;
	}

	@Test
	public void alarmSettingsAndNotificationHoursAreSavedAndDecideWhatIsNotified() {
		AlarmActivity alarm = (AlarmActivity) tap(hub, R.id.layout_alarm, AlarmActivity.class);
		SettingPreference settings = SettingPreference.getInstance(alarm);
		alarm.findViewById(R.id.alarmonoff).performClick();
		// The switch is saved asynchronously, so the stored setting is polled.
		assertTrue(eventually(() -> !settings.getSettings(alarm).alarm));
		assertTrue(shows(alarm.getString(R.string.setting_notification_newmessage_off)));
		assertFalse(notified(1));
		alarm.findViewById(R.id.alarmonoff).performClick();
		assertTrue(eventually(() -> settings.getSettings(alarm).alarm));
		assertTrue(notified(2));
		alarm.findViewById(R.id.setting_multi_alarm_check).performClick();
		assertTrue(eventually(() -> settings.getSettings(alarm).multiAlarm));
		assertTrue(((CheckBox) alarm.findViewById(R.id.setting_multi_alarm_check)).isChecked());

		int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// A window starting one hour from now excludes the current hour; with now at 23 it runs
		// from 0 to 1.
		notifyBetween(alarm, (now + 1) % 24, (now + 2) % 24);
		assertTrue(settings.getSettings(alarm).alarmLimit);
		assertFalse(notified(3));
		// from two hours on round midnight to one hour on: now is inside
		notifyBetween(alarm, (now + 3) % 24, (now + 1) % 24);
		assertTrue(notified(4));
	}

	/** Sends a request to the service as the app's screens do. */
	private static void request(Intent intent) {
		// Limiting the broadcast to the app's package reaches only the app's receivers; half a
		// second of host time lets the service handle it.
		AndroidHost.app().sendBroadcast(intent.setPackage(AndroidHost.app().getPackageName()));
		AndroidHost.run(500);
	}

	/** Taps the button of the list's only row, once the list shows one. */
	private static ListView tapOnlyRow(Activity screen, int list) {
		ListView rows = screen.findViewById(list);
		// The list fills asynchronously, so it must show exactly one row before that row's button
		// is tapped.
		assertTrue(eventually(() -> rows.getAdapter().getCount() == 1));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.block_btn).performClick();
		return rows;
	}

	/** The last request of this action that the app sent. */
	private static Intent sent(String action) {
		Intent last = null;
		// Scans every broadcast sent so far and keeps the last one with the action; null if none
		// matches.
		for (Intent intent : shadowOf(AndroidHost.app()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	@Test
	public void buddyPrivacyTogglesTheBlockedListUnblocksAndTheHiddenListUnhides() {
		// bob blocked, as the buddy list's menu asks the service, and dave hidden among the contact
		// buddies that the service keeps
		request(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING").putExtra("BuddyID", "bob").putExtra("IsBlocking", true));
		ContactBuddy dave = new ContactBuddy();
		// This CMN is what the unhide request is expected to carry in its CMNList.
		dave.cmn = "1000000004";
		dave.id = "dave";
		dave.name = "Dave";
		dave.status = 'D';
		BuddyDatabase.getInstance(hub).insertContact(dave);

		BuddyActivity buddy = (BuddyActivity) tap(hub, R.id.layout_buddy, BuddyActivity.class);
		// Turning searching off is sent to the server; the auto-add row hides only after the
		// answer.
		buddy.findViewById(R.id.settingbefound).performClick();
		// searching off hides the auto-add row once the server has it
		assertTrue(eventually(() -> buddy.findViewById(R.id.setting_auto_friend_add_layout).getVisibility() == View.GONE));
		assertFalse(SettingPreference.getInstance(buddy).getSettings(buddy).allowSearch);

		Activity blocked = tap(buddy, R.id.rejectmanagedlayout, BuddyBlockListActivity.class);
		ListView rows = tapOnlyRow(blocked, R.id.list_block_buddy);
		// Unblocking bob removes his row once the server confirms it.
		assertTrue(eventually(() -> rows.getAdapter().getCount() == 0));
		blocked.finish();
		// The blocked list was finished, so the buddy screen is awaited before opening the hidden
		// list.
		ListView hidden = tapOnlyRow(tap(SettingTestSupport.until(BuddyActivity.class), R.id.layout_hidden_buddy, BuddyHiddenListActivity.class), R.id.list_hidden_buddy);
		Intent unhide = sent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE");
		// Status F is the value the unhide request must carry.
		assertEquals("F", unhide.getStringExtra("Status"));
		assertEquals("1000000004", unhide.getStringArrayExtra("CMNList")[0]);
		// the server's answer shows dave again, so he leaves the hidden list
		assertTrue(eventually(() -> hidden.getAdapter().getCount() == 0));
	}

	@Test
	public void displayModeAndFontSizeApply() {
		DisplayActivity display = (DisplayActivity) tap(hub, R.id.layout_display, DisplayActivity.class);
		display.findViewById(R.id.set_screenmode_check).performClick();
		// The screen-mode check locks the screen to portrait at once.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, display.getRequestedOrientation());

		FontSizePreviewActivity preview = (FontSizePreviewActivity) tap(display, R.id.set_font_size_layout, FontSizePreviewActivity.class);
		preview.findViewById(R.id.btn_large).performClick();
		// Index 2 of fontSizeSp is the size the large button stores; fontSizeTxt[2] is its label
		// shown back on the display screen.
		int large = preview.getResources().getIntArray(R.array.fontSizeSp)[2];
		assertEquals(large, SettingPreference.getInstance(preview).getFontSize(preview));
		preview.finish();
		SettingTestSupport.until(DisplayActivity.class);
		assertEquals(preview.getResources().getStringArray(R.array.fontSizeTxt)[2],
				((TextView) display.findViewById(R.id.set_font_size_txt)).getText().toString());
	}

	private static void typePin(Activity pad, String pin) {
		for (char digit : pin.toCharArray()) {
			// Maps digits to button ids: '1' to '9' become btnNum0 to btnNum8 and '0' becomes
			// btnNum10, so "2580" taps 1, 4, 7 and 10.
			int button = digit == '0' ? 10 : digit - '1';
			pad.findViewById(pad.getResources().getIdentifier("btnNum" + button, "id", pad.getPackageName())).performClick();
		}
	}

	@Test
	public void appLockSetsAPinAndThenAsksForIt() {
		PasswordLock lock = (PasswordLock) tap(hub, R.id.passwordlock, PasswordLock.class);
		PasswordActivity pad = (PasswordActivity) tap(lock, R.id.setting_check_password, PasswordActivity.class);
		typePin(pad, "2580");
		// The PIN is entered twice, to set and to confirm it; the pause lets the pad reach its
		// confirm step.
		AndroidHost.run(500);
		typePin(pad, "2580");
		SettingTestSupport.until(PasswordLock.class);
		assertTrue(SettingPreference.getInstance(lock).isPasswordLock(lock));

		// the phone is unlocked with the app open: the lock screen asks for the PIN
		AndroidHost.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		pad = (PasswordActivity) SettingTestSupport.until(PasswordActivity.class);
		typePin(pad, "1111");
		assertTrue(shows(pad.getString(R.string.setting_password_not_correct_setting01)));
		assertFalse(pad.isFinishing());
		// Lets the wrong-PIN message pass before the right PIN is typed.
		AndroidHost.run(500);
		typePin(pad, "2580");
		// The correct PIN closes the lock screen.
		assertTrue(pad.isFinishing());
	}

	@Test
	public void noticesListAndOpen() {
		NoticeActivity notices = (NoticeActivity) tap(hub, R.id.layout_notification, NoticeActivity.class);
		assertTrue(shows("Service check on Sunday"));
		ListView list = notices.findViewById(R.id.setting_notification_listview);
		// Tapping the first notice opens it in the web view with its notice URL.
		list.performItemClick(null, 0, 0);
		WebViewActivity page = (WebViewActivity) SettingTestSupport.until(WebViewActivity.class);
		assertTrue(page.getIntent().getStringExtra("URL").startsWith("http://localhost/notice/"));
	}

	@Test
	public void versionBugReportSignUpAndGiftBox() throws Exception {
		Activity version = tap(hub, R.id.layout_version, VersionActivity.class);
		assertTrue(shows("Current version : v.1.0"));
		version.finish();

		Bugreport report = (Bugreport) tap(hub, R.id.layout_bugreport, Bugreport.class);
		((EditText) report.findViewById(R.id.setting_bugreport_notetext)).setText("The list does not scroll");
		report.findViewById(R.id.setting_bugreport_agree).performClick();
		report.findViewById(R.id.setting_bugreport_send).performClick();
		assertTrue(shows(report.getString(R.string.setting_bugreport_succeed)));
		assertTrue(AndroidHost.messenger.reports.contains("The list does not scroll"));

		report.finish();
		MemberRegActivity member = (MemberRegActivity) tap(hub, R.id.setting_change_rightmember, MemberRegActivity.class);
		PhoneIdWebViewActivity signUp = (PhoneIdWebViewActivity) tap(member, R.id.rightmember_changed, PhoneIdWebViewActivity.class);
		// The sign-up page is opened with the code the member screen adds to its URL.
		assertTrue(signUp.getIntent().getStringExtra("URL").contains("code=A068"));
		signUp.finish();
		member.finish();
		SettingTestSupport.until(SettingActivity.class);
		GiftBoxWebViewActivity gift = (GiftBoxWebViewActivity) tap(hub, R.id.layout_giftbox, GiftBoxWebViewActivity.class);
		assertTrue(shows(gift.getString(R.string.setting_present)));
		assertFalse(gift.isFinishing());
	}

	@Test
	public void cloudBoxLinksAndUnlinks() throws Exception {
		// Set before the cloud box screen opens; stopServers clears it again.
		AppConfig.secureChannel = true;
		TCloudAuthActivity auth = (TCloudAuthActivity) tap(hub, R.id.tcloud_layout, TCloudAuthActivity.class);
		assertTrue(shows(auth.getString(R.string.set_tcloud_auth_02)));

		// the cloud box's login page, fetched as the web view would, sends it back to the app
		TCloudWebViewActivity web = (TCloudWebViewActivity) tap(auth, R.id.btn_tcloud_auth, TCloudWebViewActivity.class);
		WebView view = web.findViewById(R.id.webview);
		// Fetches the login page without following its redirect, so the Location header can be
		// passed to the web view client as the web view would pass it.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
		AndroidHost.run(0);
		// Confirms the dialog shown after the link comes back to the app.
		confirmDialog();
		SettingTestSupport.until(TCloudAuthActivity.class);
		assertTrue(shows(auth.getString(R.string.set_tcloud_auth_05)));

		// The same button unlinks once linked, after its own confirm dialog.
		auth.findViewById(R.id.btn_tcloud_auth).performClick();
		confirmDialog();
		assertTrue(shows(auth.getString(R.string.set_tcloud_auth_02)));
	}
}
