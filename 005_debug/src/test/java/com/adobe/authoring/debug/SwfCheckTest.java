/*
 * Builds minimal SWFs in memory, with or without the debug tag and compressed or not, and checks
 * that AuthDebugMgr's signature check followed by its debug-tag check accepts the two carrying the
 * tag and refuses the two without it. PlayerSessionTestBase also calls swf() to write the app.swf
 * its sessions play.
 */
package com.adobe.authoring.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/** The check that refuses a SWF without the debug tag before any launch. */
public class SwfCheckTest {

	/** A one-frame SWF: FileAttributes (AS3), optionally EnableDebugger2, End. */
	static byte[] swf(boolean debuggable, boolean compressed) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(new byte[] { 0x00, 0x00, 0x18, 0x01, 0x00 }); // empty RECT, 24 fps, 1 frame
		body.write(new byte[] { (byte) 0x44, 0x11, 0x08, 0x00, 0x00, 0x00 }); // FileAttributes, AS3
		if (debuggable)
			body.write(new byte[] { (byte) 0x03, 0x10, 0x00, 0x00, 0x00 }); // EnableDebugger2, no password
		body.write(new byte[] { 0x00, 0x00 }); // End
		byte[] b = body.toByteArray();
		// The header is 8 bytes (three signature bytes, a version byte and a four-byte length), so
		// the length field counts them plus the body. With the debug tag the body is 5 + 6 + 5 + 2
		// = 18 bytes, giving 26.
		int length = 8 + b.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(compressed ? 'C' : 'F');
		out.write('W');
		out.write('S');
		out.write(10);
		// The length goes out lowest byte first.
		out.write(new byte[] { (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24) });
		// Only the body is deflated. The signature, version and length stay plain, and the length
		// still gives the uncompressed size computed above.
		if (compressed) {
			DeflaterOutputStream z = new DeflaterOutputStream(out);
			z.write(b);
			z.finish();
		} else {
			out.write(b);
		}
		return out.toByteArray();
	}

	private static boolean debuggable(byte[] bytes) throws IOException {
		InputStream in = new BufferedInputStream(new ByteArrayInputStream(bytes));
		// Both checks read the same stream, so isSwfDebuggable starts where mayBeSwf left it,
		// which the test below shows is the first byte again.
		return AuthDebugMgr.mayBeSwf(in) && AuthDebugMgr.isSwfDebuggable(in);
	}

	@Test
	public void onlyASwfWithTheDebugTagIsDebuggable() throws IOException {
		assertTrue(debuggable(swf(true, false)));
		assertTrue(debuggable(swf(true, true)));
		assertFalse(debuggable(swf(false, false)));
		assertFalse(debuggable(swf(false, true)));
	}

	@Test
	public void mayBeSwfKnowsTheSignaturesAndRewinds() throws IOException {
		InputStream in = new BufferedInputStream(new ByteArrayInputStream(swf(true, false)));
		assertTrue(AuthDebugMgr.mayBeSwf(in));
		assertEquals('F', in.read());
		assertFalse(AuthDebugMgr.mayBeSwf(new BufferedInputStream(new ByteArrayInputStream("GIF89a".getBytes()))));
		// Two bytes are fewer than the three-byte signature, so the check returns false without
		// throwing.
		assertFalse(AuthDebugMgr.mayBeSwf(new BufferedInputStream(new ByteArrayInputStream("FW".getBytes()))));
	}
}
