/*
 * Drives the CVoIPManager singleton through a listener that writes signal events into heard as
 * 'type:msg', media events as 'media' plus the type and info messages as 'info' plus the text, so
 * each test compares the whole sequence as one string. setUp reinitialises the singleton before
 * every test.
 */
package com.drabenia.android.nateon.mvoip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drabenia.android.nateon.mvoip.lib.CVoIPManager;
import com.drabenia.android.nateon.mvoip.lib.OnVoIPManagerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How CVoIPManager turns the signalling engine's answers into call states for the screen. */
@RunWith(RobolectricTestRunner.class)
public class CVoIPManagerRulesTest {

	private final List<String> heard = new ArrayList<String>();
	private CVoIPManager manager;

	@Before
	public void setUp() {
		manager = CVoIPManager.getInstance();
		manager.init(new OnVoIPManagerListener() {
			public void OnNotifyFromSignal(int type, String msg) { heard.add(type + ":" + msg); }
			public void OnNotifyFromMedia(int type, int value, String msg) { heard.add("media" + type); }
			public void OnNotifyFromInfoMessage(String msg) { heard.add("info" + msg); }
		}, Robolectric.setupActivity(Activity.class));
		manager.jni_VoIPInitInstance();
		manager.SIP_set_Info("127.0.0.1", 5090, "voip.test", "agent");
	}

	@Test
	public void registerNeedsTheTicketAndARefusalIsReportedAsLoggedOut() {
		manager.SIP_set_AdditionalInfo("alice@voip.test", "pw", 15060, "");
		manager.call_Register();
		manager.SIP_set_AdditionalInfo("alice@voip.test", "pw", 15060, "ticket");
		manager.call_Register();
		// Without a ticket the register is refused and reported as 4:403; once the ticket is set,
		// the register succeeds as 2:0.
		assertEquals("[4:403, 2:0]", heard.toString());
	}

	@Test
	public void anAnsweredInviteConnectsAndVideoNeedsTheContactsVideo() {
		manager.SIP_set_AdditionalInfo("alice@voip.test", "pw", 15060, "ticket");
		manager.call_Register();
		manager.call_Invite("bob", "voip.test", "Alice", "alice@voip.test", 108, -1);
		assertEquals("[2:0, 5:180, 6:200]", heard.toString());
		assertEquals(false, manager.VI_IsVideoEnabled());
		manager.send_Info(10);
		// The fourth entry comes after the register and call events; info 10 comes back as info
		// message 12.
		assertEquals("info12", heard.get(3));
	}

	@Test
	public void endingsAreToldApartByTheirCause() {
		manager.jni_onResultBye("200", "", "486", "", "", "");
		manager.jni_onResultBye("200", "", "708", "", "", "");
		manager.jni_onResultBye("200", "", "200", "", "", "");
		// Bye results are told apart by the third argument: 486 gives 10, 708 gives 24 and 200
		// gives 8, each carrying the first argument, 200, as msg.
		assertEquals("[10:200, 24:200, 8:200]", heard.toString());
		manager.SIP_set_AdditionalInfo("alice@voip.test", "pw", 15060, "ticket");
		manager.call_Register();
		manager.call_Invite("bob", "voip.test", "Alice", "alice@voip.test", 108, -1);
		heard.clear();
		manager.jni_onResultCancel("200", "486", "", "", "", "");
		manager.jni_onResultCancel("200", "", "", "", "", "");
		manager.jni_onResultCancel("200", "486", "", "", "", "");
		// A 486 cancel gives 15 the first time but 9 after earlier cancels, and an empty cause
		// gives 9.
		assertEquals("[15:200, 9:200, 9:200]", heard.toString());
	}
}
