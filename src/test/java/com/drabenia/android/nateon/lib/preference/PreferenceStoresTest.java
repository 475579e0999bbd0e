/*
 * Checks two stores under the Robolectric application context: the login id that LoginPreference
 * saves, and the IP and port that MdpStore caches and that clearMdpInfo removes.
 */
package com.drabenia.android.nateon.lib.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stores that login reads: the saved id and the cached messenger server address. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedLoginIdGetsTheDefaultDomain() {
		LoginPreference prefs = LoginPreference.getInstance(context);
		// A bare id reads back with the default domain added, while an id that already has a
		// domain reads back unchanged.
		prefs.saveLoginId(context, "alice");
		assertEquals("alice@portal.example", prefs.getLoginId(context));
		prefs.saveLoginId(context, "m!01012345678@drabenia.com");
		assertEquals("m!01012345678@drabenia.com", prefs.getLoginId(context));
	}

	@Test
	public void mdpAddressIsCachedAndCleared() {
		MdpStore.saveMdpInfo(context, "127.0.0.1", 5004);
		assertEquals("127.0.0.1", MdpStore.getMdpIp(context));
		assertEquals(5004, MdpStore.getMdpPort(context));
		MdpStore.clearMdpInfo(context);
		assertEquals(null, MdpStore.getMdpIp(context));
	}
}
