package com.drabenia.android.nateon.talk.setting;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@After
	public void stop() {
		AndroidHost.stopServers();
	}

	@Test
	public void hub() throws Exception {
		long t = System.currentTimeMillis();
		assertTrue(SettingTestSupport.signIn("alice", "alice123"));
		System.out.println("login ms " + (System.currentTimeMillis() - t));
		SettingActivity hub = SettingTestSupport.open(SettingActivity.class);
		System.out.println("texts " + AndroidHost.texts());
	}
}
