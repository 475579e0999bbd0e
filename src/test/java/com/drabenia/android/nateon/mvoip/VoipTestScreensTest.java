/*
 * Drives the media engine's audio test and NAT test activities by clicking their buttons and
 * reading back the text each step writes into the screen's text views, so every check goes through
 * the screen and not through the engine directly.
 */
package com.drabenia.android.nateon.mvoip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.mb.mediaengine.AudioTest;
import com.mb.mediaengine.MBNATPassTest;
import com.mb.mediaengine.MediaEngineAudioWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio and NAT test screens run their steps against the media engine (the native stand-in). */
@RunWith(RobolectricTestRunner.class)
public class VoipTestScreensTest {

	/**
	 * Casts the found view to TextView, so the id must name a text view on that screen.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void audioTestStepsTheMicGain() {
		MediaEngineAudioWrapper.getMediaEngineAudioWrapper().CreateMediaEngine(); // as a call leaves it
		AudioTest screen = Robolectric.setupActivity(AudioTest.class);
		String before = text(screen, R.id.audio_test_mic_gain);
		screen.findViewById(R.id.audio_test_mic_add).performClick();
		// The expected text is built with float arithmetic, as a stepped float would print: a gain
		// shown as "1.0" must read "1.1" after one click.
		assertEquals(Float.toString(Float.parseFloat(before) + 0.1f), text(screen, R.id.audio_test_mic_gain));
	}

	@Test
	public void audioTestLeavesAClearedBufferSizeAsItIs() {
		MediaEngineAudioWrapper.getMediaEngineAudioWrapper().CreateMediaEngine();
		AudioTest screen = Robolectric.setupActivity(AudioTest.class);
		((TextView) screen.findViewById(R.id.audio_test_record_value)).setText("");
		// With the field cleared there is no number to step from, so the click must leave the text
		// empty rather than write a value.
		screen.findViewById(R.id.audio_test_record_add).performClick();
		assertEquals("", text(screen, R.id.audio_test_record_value));
	}

	@Test
	public void natTestFindsItsPublicAddressAndReachesThePeer() {
		MBNATPassTest screen = Robolectric.setupActivity(MBNATPassTest.class);
		screen.findViewById(R.id.nat_check_conn).performClick();
		// Before any socket or remote is set, the connection check reports a private failure.
		assertEquals("Private Failed", text(screen, R.id.nat_state));

		screen.findViewById(R.id.nat_create_socket).performClick();
		assertEquals("CreateSocket Success", text(screen, R.id.nat_state));
		screen.findViewById(R.id.nat_get_stun).performClick();
		String port = text(screen, R.id.nat_stun_public_port);
		// The public port the STUN step reports must equal the port already shown in the remote
		// private port field; that port is reused below as the remote's public port.
		assertEquals(text(screen, R.id.nat_remote_private_port), port);

		((TextView) screen.findViewById(R.id.nat_remote_private_ip)).setText("10.0.0.7");
		((TextView) screen.findViewById(R.id.nat_remote_public_ip)).setText("10.0.0.7");
		((TextView) screen.findViewById(R.id.nat_remote_public_port)).setText(port);
		// The remote now points at one address on both sides with that port, so choosing the
		// private type and checking again reports success.
		screen.findViewById(R.id.nat_set_remote).performClick();
		screen.findViewById(R.id.nat_private_type).performClick();
		screen.findViewById(R.id.nat_check_conn).performClick();
		assertEquals("Private OK", text(screen, R.id.nat_state));
	}
}
