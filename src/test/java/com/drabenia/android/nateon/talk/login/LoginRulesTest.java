/*
 * Builds LoginActivity directly with an ID and password typed in. It checks the domain picker and
 * the input rules through their toasts. It also checks the login ID and hashed password in the
 * intent that opens the OTP screen, which the OPEN_OTP broadcast triggers.
 */
package com.drabenia.android.nateon.talk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drabenia.android.nateon.R;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ID screen's rules: the domain part of the ID and the hash the OTP screen logs in with. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	private static LoginActivity screen(String id, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_loginid)).setText(id);
		((EditText) activity.findViewById(R.id.edit_loginpw)).setText(password);
		return activity;
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// Signum 1 keeps the digest positive, and %032x pads with leading zeros, which BigInteger
		// drops, to a full 32 hex digits.
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** The ID and hash the OTP screen is opened with once the server asks for an OTP. */
	private static Intent otpRequest(LoginActivity activity) {
		activity.sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.OPEN_OTP"));
		// Runs the main looper so the broadcast is delivered before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void domainIsPickedFromTheListOrTyped() {
		LoginActivity activity = screen("tester", "pw");
		EditText domain = (EditText) activity.findViewById(R.id.edit_domain);
		assertEquals("drabenia.com", domain.getText().toString());
		activity.findViewById(R.id.layout_domain).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker lists 13 domains: index 7 sets naver.com, and the last, 12, empties the field
		// and leaves it editable.
		assertEquals(13, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(7);
		assertEquals("naver.com", domain.getText().toString());
		activity.findViewById(R.id.layout_domain).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		assertEquals("", domain.getText().toString());
		assertTrue(domain.isFocusable());
		// An empty domain stops the login with the not-input-domain toast.
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(activity.getString(R.string.login_not_input_domain), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edit_loginid)).setText("te ster");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(activity.getString(R.string.login_confirm_id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otpHashLeavesOutTheOwnDomainOnly() throws Exception {
		Intent own = otpRequest(screen("Tester", "secret"));
		assertEquals("Tester@drabenia.com", own.getStringExtra("LoginID"));
		// With the own domain, the hash is of the password plus the ID lowercased and without its
		// domain, here "secrettester", while LoginID keeps the typed case.
		assertEquals(md5("secret" + "tester"), own.getStringExtra("LoginPassword"));

		LoginActivity other = screen("Tester", "secret");
		((EditText) other.findViewById(R.id.edit_domain)).setText("naver.com");
		Intent foreign = otpRequest(other);
		assertEquals(md5("secret" + "Tester@naver.com"), foreign.getStringExtra("LoginPassword"));
	}
}
