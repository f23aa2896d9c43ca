package com.adobe.authoring.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;

/**
 * Runs the debugger component against the stand-in player in stubs/ and collects what the
 * component sends to the native side, as the console start prints it.
 */
public abstract class PlayerSessionTestBase {

	static final File STUBS = new File("../stubs").getAbsoluteFile();
	static final String PLAYER = new File(STUBS, "player.sh").getPath();

	/** Collects what the natives receive, one "MSG type text" or "ERR code text" line each. */
	static class RecordingDebugMgr extends AuthDebugMgr {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();

		@Override
		void nativeNotify(byte[] chars, int msgtype) {
			lines.add("MSG " + msgtype + " " + new String(chars, StandardCharsets.UTF_8));
		}

		@Override
		void nativeError(byte[] chars, int err_code) {
			lines.add("ERR " + err_code + " " + new String(chars, StandardCharsets.UTF_8));
		}
	}

	RecordingDebugMgr mgr;
	File dir;
	File swf;
	String mainAs;
	final List<Process> players = new ArrayList<Process>();

	@Before
	public void setUp() throws IOException {
		mgr = new RecordingDebugMgr();
		// markup characters in the path must come out escaped in the XML texts
		dir = new File(Files.createTempDirectory("debug").toFile().getCanonicalFile(), "a&\"b\"");
		dir.mkdir();
		swf = new File(dir, "app.swf");
		Files.write(swf.toPath(), SwfCheckTest.swf(true, false));
		mainAs = new File(dir, "Main.as").getPath();
	}

	@After
	public void tearDown() throws Exception {
		mgr.doDisconnect();
		for (Process p : players) {
			p.destroy();
			p.waitFor(10, TimeUnit.SECONDS);
		}
		// the next test listens on the same port
		awaitPortFree();
		awaitAcceptThreadsEnded();
	}

	/** An ending accept thread still stops listening, which would close the next listen. */
	static void awaitAcceptThreadsEnded() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("AcceptThread"))
				t.join(10000);
	}

	/** Waits up to 10 s until nothing listens on the debugger's port 7935. */
	static boolean awaitPortFree() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			try (ServerSocket s = new ServerSocket(7935)) {
				return true;
			} catch (IOException inUse) {
				Thread.sleep(100);
			}
		}
		return false;
	}

	Process startPlayer(String... args) throws IOException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(PLAYER);
		for (String a : args)
			cmd.add(a);
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		players.add(p);
		return p;
	}

	static void quit(Process player) throws IOException {
		OutputStream in = player.getOutputStream();
		in.write("quit\n".getBytes(StandardCharsets.UTF_8));
		in.flush();
	}

	/** Waits for the next line that starts with the prefix; the lines before it are dropped. */
	String await(String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		List<String> skipped = new ArrayList<String>();
		while (System.currentTimeMillis() < end) {
			String line = mgr.lines.poll(100, TimeUnit.MILLISECONDS);
			if (line == null)
				continue;
			if (line.startsWith(prefix))
				return line;
			skipped.add(line);
		}
		fail("no line starting with '" + prefix + "'; got " + skipped);
		return null;
	}

	/** Starts a session by listening and lets the stand-in player connect; waits for its start. */
	Process listenAndConnect(String breakpointsXml) throws Exception {
		mgr.doSetLaunchInfo(swf.getPath(), breakpointsXml, AuthDebugMgr.VAR_SHOWQUALIFIED, true);
		mgr.doRunAccept();
		assertEquals("MSG 2 " + swf.getPath(), await("MSG 2 "));
		Process player = startPlayer(swf.getPath());
		assertEquals("MSG 3 [SWF] " + swf.getPath() + " - " + swf.length(), await("MSG 3 "));
		awaitConnection();
		return player;
	}

	/**
	 * Waits up to 10 s for the session to count as connected: the target's thread reports the load
	 * while the accept thread is still storing the target.
	 */
	void awaitConnection() throws InterruptedException {
		for (int i = 0; i < 100 && !mgr.haveConnection(); i++)
			Thread.sleep(100);
	}

	/** A session halted at a launch breakpoint on line 11, with its halt report consumed. */
	Process haltedAtLine11() throws Exception {
		Process player = listenAndConnect(bps(11));
		await("MSG 5 ");
		await("MSG 6 ");
		return player;
	}

	String bps(int... lines) {
		StringBuilder sb = new StringBuilder("<bps>");
		for (int line : lines)
			sb.append("<bp p=\"").append(AuthXMLWriter.xmlEscape(mainAs)).append("\" n=\"").append(line).append("\" />");
		return sb.append("</bps>").toString();
	}

	/** The attribute a of the <var> named name in an XML text of variables. */
	static String attr(String xml, String name, String a) {
		Matcher m = Pattern.compile("<var l=\"" + Pattern.quote(name) + "\"[^>]*? " + a + "=\"([^\"]*)\"").matcher(xml);
		if (!m.find())
			fail("no " + a + " of " + name + " in " + xml);
		return m.group(1);
	}

	static long id(String xml, String name) {
		return Long.parseLong(attr(xml, name, "i"));
	}
}
