package com.drabenia.android.nateon.talklib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.Fresh;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What SettingHelper reports after the saves of an ID login, and what logout leaves of it. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {

	@Rule
	public final Fresh fresh = new Fresh();
	private final Context context = RuntimeEnvironment.getApplication();

	/** The saves of an ID login: the id before LIN2 (NetHandler), then the LIN2 reply (DPNetHandler). */
	private void idLogin() {
		LoginPreference prefs = LoginPreference.getInstance(context);
		prefs.saveLoginInfo(context, prefs.getPwdType(context), "alice@portal.example");
		NateOnUser reply = new NateOnUser();
		reply.cmn = "1000000001";
		reply.nickName = "Al";
		reply.ticket = "T1";
		reply.cookie = "C123456789012345678901234567890123456789";
		reply.loginType = 'N';
		prefs.saveLoginResponse(context, reply);
	}

	@Test
	public void idLoginIsReadBackAsTheScreensReadIt() {
		idLogin();
		assertEquals("alice@portal.example", SettingHelper.getUserId(context));
		assertTrue(SettingHelper.isCurrentUser(context, "alice@portal.example"));
		assertEquals("1000000001", SettingHelper.getUserName(context));
		assertEquals("Al", SettingHelper.getNickname(context));
		assertEquals("T1", SettingHelper.getLastLoginId(context));
		// a saved id and cookie: the next start logs in again; a member ID is no phone ID
		assertTrue(SettingHelper.isGlobalLogin(context));
		assertFalse(SettingHelper.isAutoLogin(context));
		// the own presence row: status and the count of other sessions, which marks notes as read
		SettingHelper.setPassword(context, "O");
		SettingHelper.setFontSize(context, 1);
		assertEquals(1, SettingHelper.getScreenState(context));
		assertTrue(LoginPreference.getInstance(context).isOtpSessionActive(context));
	}

	@Test
	public void logoutRereadsTheStoredLoginAndDropsThePhoneIdCache() {
		idLogin();
		SettingHelper.updateAccount(context, "m!01012345678@portal.example", "enc");
		// the store changed under the cache (as the service's logout leaves it)
		context.getSharedPreferences("nate_login", Context.MODE_PRIVATE).edit().putString("login_cookie", "").commit();
		SettingHelper.logout(context);
		assertEquals("alice@portal.example", SettingHelper.getUserId(context));
		assertFalse(SettingHelper.isGlobalLogin(context));
		assertEquals("", LoginPreference.getInstance(context).getTempPhoneId(context));
	}
}
