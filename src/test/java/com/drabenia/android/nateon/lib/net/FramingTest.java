/*
 * Checks the messenger wire format in three cases: ParamCodec escaping, IncomingPacket parsing and
 * OutgoingPacket serialisation. The parse case replaces the inputStream of a DPLNetHandler with an
 * in-memory stream that holds a reply with a body, a ping and an error, so each parse must consume
 * exactly its own packet.
 */
package com.drabenia.android.nateon.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.OutgoingPacket;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire rules: "CMD trid params" lines, %-escaped params, body length last, numeric errors, PING. */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {

	@Test
	public void escapeRoundTripsEveryEscapedCharacter() {
		// Space, '%', CR and LF each become %XX; the '%' of the literal '%00' becomes %25, so the
		// text is not read back as the empty marker.
		assertEquals("a%20b%2500%0D%0A", ParamCodec.escape("a b%00\r\n"));
		String text = "50% off %00 and %20\tnow";
		assertEquals(text, ParamCodec.unescape(ParamCodec.escape(text)));
		assertEquals("%00", ParamCodec.escapeParam(""));
		assertEquals("", ParamCodec.unescape("%00"));
	}

	@Test
	public void parsesRepliesBodiesErrorsAndPings() {
		DPLNetHandler handler = new DPLNetHandler(null, null);
		// The reply header ends with body length 2, so readBody takes '12' and the next parse
		// starts at 'PING'. In the error line, 301 stands where a command would be and is followed
		// by trid 9.
		byte[] wire = "WGET 7 NOTE_COUNT a%20b%2Bc 2\r\n12PING 3\r\n301 9 A070 %00\r\n".getBytes(StandardCharsets.UTF_8);
		handler.inputStream = new BufferedInputStream(new ByteArrayInputStream(wire));

		IncomingPacket reply = IncomingPacket.parse(handler);
		assertEquals("WGET", reply.getCommand());
		assertEquals(7, reply.getCode());
		assertEquals("a b+c", reply.getParam(1));
		assertEquals(2, reply.readBody());
		assertEquals("12", reply.getBodyString());

		IncomingPacket ping = IncomingPacket.parse(handler);
		assertTrue(ping.isPing());
		assertEquals(3, ping.getCode());

		IncomingPacket error = IncomingPacket.parse(handler);
		assertTrue(error.isError());
		assertEquals(301, error.getErrorCode());
		assertEquals(9, error.getCode());
		assertEquals("A070", error.getParam(0));
	}

	@Test
	public void outgoingCutsTheCommandAndPutsTheBodyAfterTheHeader() {
		OutgoingPacket packet = new OutgoingPacket();
		packet.setCommand("CMSGX");
		packet.setCode(5);
		packet.addParam(ParamCodec.escapeParam("bob kim"));
		packet.addIntParam(3);
		packet.appendBodyPart("hi!");
		assertEquals("CMSG 5 bob%20kim 3\r\nhi!", packet.toString());
	}
}
