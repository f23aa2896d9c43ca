package com.adobe.authoring.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Each job of the debugger component, run from its entry points against the stand-in player. */
public class DebugJobsTest extends PlayerSessionTestBase {

	@Test
	public void listenInstallsLaunchBreakpointsAndForwardsTraces() throws Exception {
		listenAndConnect(bps(11));
		assertEquals("MSG 0 started app.swf", await("MSG 0 "));
		// The halt's stack report carries n="11", so the launch breakpoint was installed.
		assertTrue(await("MSG 5 ").contains("n=\"11\""));
	}

	@Test
	public void launchRunsThePlayerWithTheSwf() throws Exception {
		mgr.doSetLaunchPlayerInfo(PLAYER);
		mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
		mgr.doRunLaunch();
		// The launched path is reported first, then the SWF load line with path and byte size,
		// then the movie's own trace.
		assertEquals("MSG 11 " + swf.getPath(), await("MSG 11 "));
		assertEquals("MSG 3 [SWF] " + swf.getPath() + " - " + swf.length(), await("MSG 3 "));
		assertEquals("MSG 0 started app.swf", await("MSG 0 "));
	}

	@Test
	public void appLauncherPlaysTheDescriptorsContent() throws Exception {
		File descriptor = new File(dir, "app-app.xml");
		Files.write(descriptor.toPath(), ("<application><id>demo</id><initialWindow><content>app.swf</content>"
				+ "</initialWindow></application>").getBytes(StandardCharsets.UTF_8));
		mgr.doSetAIRLaunchInfo("", "", dir.getPath(), "", "", "", "", 0, "", "", "", "");
		mgr.doSetLaunchInfo(descriptor.getPath(), "", 0, true);
		mgr.doRunLaunch();
		// With an empty launcher path the run must fail with ERR 0 and send nothing more within
		// 300 ms.
		assertTrue(await("ERR ").startsWith("ERR 0 "));
		assertNull(mgr.lines.poll(300, TimeUnit.MILLISECONDS));

		mgr.doSetAIRLaunchInfo(new File(STUBS, "adl.sh").getPath(), "", dir.getPath(), "", "mobileDevice", "",
				"480x762:480x800", 160, "", "", "", "");
		mgr.doSetLaunchInfo(descriptor.getPath(), "", 0, true);
		mgr.doRunLaunch();
		// With adl.sh as launcher, MSG 11 names the descriptor, while the loaded SWF is the
		// app.swf that its content element names.
		assertEquals("MSG 11 " + descriptor.getPath(), await("MSG 11 "));
		assertEquals("MSG 3 [SWF] " + swf.getPath() + " - " + swf.length(), await("MSG 3 "));
	}

	@Test
	public void mobileLauncherIsStartedAndAccepted() throws Exception {
		File settings = new File(dir, "settings.xml");
		Files.write(settings.toPath(), "<settings />".getBytes(StandardCharsets.UTF_8));
		mgr.doSetMobileLaunchInfo(new File(STUBS, "mobile-launcher.sh").getPath(), settings.getPath());
		mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
		mgr.doRunAccept();
		// Accepting a connection from the launched script gives the same path and load reports as
		// a launch.
		assertEquals("MSG 11 " + swf.getPath(), await("MSG 11 "));
		assertEquals("MSG 3 [SWF] " + swf.getPath() + " - " + swf.length(), await("MSG 3 "));
	}

	@Test
	public void connectDialsTheDevicePort() throws Exception {
		startPlayer("--listen", "7941", swf.getPath());
		// The pause gives the listening player time to open port 7941.
		Thread.sleep(1000);
		// A connect made before any launch info is set must return false; once the info is set,
		// the same port connects and MSG 2 names the SWF.
		assertFalse(mgr.doConnect(7941));
		mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
		mgr.doConnect(7941);
		assertEquals("MSG 2 " + swf.getPath(), await("MSG 2 "));
		assertEquals("MSG 3 [SWF] " + swf.getPath() + " - " + swf.length(), await("MSG 3 "));
	}

	@Test
	public void refusals() throws Exception {
		File plain = new File(dir, "plain.swf");
		// A SWF built by SwfCheckTest.swf(false, false) must be refused at once: false, and ERR 5
		// with empty text.
		Files.write(plain.toPath(), SwfCheckTest.swf(false, false));
		mgr.doSetLaunchInfo(plain.getPath(), "", 0, true);
		assertFalse(mgr.doRunAccept());
		assertEquals("ERR 5 ", await("ERR "));

		// With port 7935 already bound here, the accept must fail with ERR 1.
		try (ServerSocket taken = new ServerSocket(7935)) {
			mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
			mgr.doRunAccept();
			assertTrue(await("ERR ").startsWith("ERR 1 "));
		}
		// The accept threads must have ended before the next job starts.
		awaitAcceptThreadsEnded();

		mgr.doSetLaunchPlayerInfo(PLAYER);
		mgr.doSetLaunchInfo(new File(dir, "missing.swf").getPath(), "", 0, true);
		mgr.doRunLaunch();
		// Launching a file that doesn't exist gives ERR 4.
		assertTrue(await("ERR ").startsWith("ERR 4 "));

		// Once the port is free and a launch has connected, a second launch is refused with false
		// and ERR 2.
		awaitPortFree();
		awaitAcceptThreadsEnded();
		mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
		mgr.doRunLaunch();
		await("MSG 3 ");
		awaitConnection();
		assertFalse(mgr.doRunLaunch());
		assertTrue(await("ERR ").startsWith("ERR 2 "));
	}

	@Test
	public void haltReportsStackControlsAndVariables() throws Exception {
		listenAndConnect(bps(11));
		String stack = await("MSG 5 ");
		String path = AuthXMLWriter.xmlEscape(mainAs);
		assertTrue(stack, stack.matches("MSG 5 <bt><fm l=\"Main/onFrame\\(\\)\" f=\"1\" p=\"" + path
				+ "\" n=\"11\" /><fm l=\"Main/run\\(\\)\" f=\"1\" p=\"" + path + "\" n=\"3\" /></bt>"));
		// Control states for the halt: sp is 0 and every other flag is 1.
		assertEquals("MSG 10 <sts><st rs=\"1\" sp=\"0\" tm=\"1\" si=\"1\" sv=\"1\" so=\"1\" /></sts>", await("MSG 10 "));
		String vars = await("MSG 6 ");
		// Objects show their class followed by an @ id.
		assertTrue(attr(vars, "this", "v").startsWith("demo.Main (@"));
		assertTrue(attr(vars, "event", "v").startsWith("demo.Event (@"));
		assertEquals("1", attr(vars, "frame", "v"));
		assertEquals("2", attr(vars, "label", "t"));
		assertEquals("false", attr(vars, "done", "v"));
	}

	@Test
	public void runControlReportsEachLaterHalt() throws Exception {
		haltedAtLine11();
		mgr.doStepInto();
		assertTrue(await("MSG 5 ").contains("n=\"12\""));
		mgr.doStepOver();
		assertTrue(await("MSG 5 ").contains("n=\"13\""));
		mgr.doStepOut();
		assertTrue(await("MSG 5 ").contains("n=\"14\""));
		mgr.doResume();
		assertTrue(await("MSG 5 ").contains("n=\"11\""));
		// With that breakpoint gone, resume runs freely; only the pause halts it, inside onFrame,
		// followed by controls and variables.
		mgr.doRemoveSingleBreak(mainAs, 11);
		mgr.doResume();
		Thread.sleep(300);
		mgr.doPause();
		assertTrue(await("MSG 5 ").startsWith("MSG 5 <bt><fm l=\"Main/onFrame()\""));
		await("MSG 10 ");
		await("MSG 6 ");
	}

	@Test
	public void variablesAreBrowsedAndShownByTheFlags() throws Exception {
		haltedAtLine11();
		mgr.doRequestVars(1);
		String below = await("MSG 6 ");
		// Frame 1 (run) lists only this.
		assertTrue(below, below.matches("MSG 6 <vars><var l=\"this\" [^>]*/></vars>"));

		mgr.doRequestVars(0);
		String vars = await("MSG 6 ");
		long self = id(vars, "this");
		mgr.doRequestTopLevelMembers(0, self);
		String members = await("MSG 7 ");
		assertEquals("255", attr(members, "score", "v"));
		// By default the members of this hide MAX but list secret.
		assertFalse(members.contains("\"MAX\""));
		assertTrue(members.contains("<var l=\"secret\""));

		long items = id(members, "items");
		// doRequestMembers takes the id path from a top-level variable downward; the third level
		// reaches element 2, whose member three is 3.
		mgr.doRequestMembers(0, new long[] { self, items });
		String elements = await("MSG 7 ");
		mgr.doRequestMembers(0, new long[] { self, items, id(elements, "2") });
		assertEquals("3", attr(await("MSG 7 "), "three", "v"));

		mgr.doRequestExpandedMembers(0, new int[] { 4 }, new long[] { id(vars, "event") });
		String expanded = await("MSG 8 ");
		// An expansion answer is tagged with the index the caller gave, here 4.
		assertTrue(expanded, expanded.startsWith("MSG 8 <exps><exp i=\"4\"><var l=\"type\""));
		assertFalse(expanded.contains("stamp"));

		// The hex flag resends the variables and adds the hex form, so 255 becomes 255 [0xff].
		mgr.doSetVariableFlag(AuthDebugMgr.VAR_SHOWHEXDISPLAY, true, 0);
		await("MSG 6 ");
		mgr.doRequestTopLevelMembers(0, self);
		assertEquals("255 [0xff]", attr(await("MSG 7 "), "score", "v"));
		// With both flags set, MAX and event's stamp appear.
		mgr.doSetVariableFlags(AuthDebugMgr.VAR_SHOWCONSTANTS | AuthDebugMgr.VAR_SHOWINACCESSIBLE);
		mgr.doRequestTopLevelMembers(0, self);
		assertTrue(await("MSG 7 ").contains("<var l=\"MAX\""));
		mgr.doRequestTopLevelMembers(0, id(vars, "event"));
		assertTrue(await("MSG 7 ").contains("<var l=\"stamp\""));
	}

	@Test
	public void editedValuesShowInTheNextRequest() throws Exception {
		haltedAtLine11();
		mgr.doSetTopLevelVariable("label", "edited");
		mgr.doSetTopLevelVariable("done", "true");
		mgr.doRequestVars(0);
		String vars = await("MSG 6 ");
		// A string edit comes back quoted and escaped.
		assertEquals("&quot;edited&quot;", attr(vars, "label", "v"));
		assertEquals("true", attr(vars, "done", "v"));
		mgr.doSetVariable(new long[] { id(vars, "this") }, "score", "42");
		mgr.doRequestTopLevelMembers(0, id(vars, "this"));
		assertEquals("42", attr(await("MSG 7 "), "score", "v"));
		mgr.doSetVariable(new long[] { id(vars, "this") }, "score", "1e20");
		mgr.doRequestTopLevelMembers(0, id(vars, "this"));
		// 1e20 written to score is shown as the whole number 100000000000000000000.
		assertEquals("100000000000000000000", attr(await("MSG 7 "), "score", "v"));
	}

	@Test
	public void faultIsReportedWithItsStackAndHalts() throws Exception {
		haltedAtLine11();
		mgr.doRequestVars(0);
		mgr.doSetVariable(new long[] { id(await("MSG 6 "), "this") }, "score", "-1");
		mgr.doResume();
		assertEquals("MSG 0 RangeError: score < 0", await("MSG 0 "));
		assertTrue(await("MSG 0 ").contains("Main.as:12"));
		assertTrue(await("MSG 5 ").contains("n=\"12\""));
	}

	@Test
	public void breakpointsSetWhileConnected() throws Exception {
		haltedAtLine11();
		mgr.doRemoveSingleBreak(mainAs, 11);
		// A breakpoint may name its file by name or by full path; each resume stops at the next
		// one hit.
		mgr.doSetSingleBreak("Main.as", 13);
		mgr.doResume();
		assertTrue(await("MSG 5 ").contains("n=\"13\""));
		mgr.doRemoveSingleBreak("Main.as", 13);
		mgr.doSetMultipleBreaks(mainAs, new int[] { 10, 14 });
		mgr.doResume();
		assertTrue(await("MSG 5 ").contains("n=\"14\""));
		mgr.doResume();
		assertTrue(await("MSG 5 ").contains("n=\"10\""));
		mgr.doRemoveMultipleBreaks(mainAs, new int[] { 10, 14 });
		// Other.as is not loaded, so setting it while connected is reported at once with MSG 12.
		mgr.doSetSingleBreak("Other.as", 5);
		assertEquals("MSG 12 <bp p=\"Other.as\" n=\"5\" />", await("MSG 12 "));
		mgr.doResume();
		mgr.doSetSingleBreak(mainAs, 12);
		assertTrue(await("MSG 5 ").contains("n=\"12\""));
	}

	@Test
	public void playerQuitUnloadsAndEndsTheSession() throws Exception {
		Process player = listenAndConnect("");
		// When the player quits, the SWF unload is reported, then MSG 9, and the process exits.
		quit(player);
		assertEquals("MSG 4 [UnloadSWF] " + swf.getPath(), await("MSG 4 "));
		await("MSG 9 ");
		assertTrue(player.waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	public void disconnectEndsThePlayerOrStopsListening() throws Exception {
		Process player = listenAndConnect("");
		// Disconnecting a live session ends the player; disconnecting while still accepting frees
		// the listening port.
		mgr.doDisconnect();
		await("MSG 9 ");
		assertTrue(player.waitFor(10, TimeUnit.SECONDS));

		mgr.doSetLaunchInfo(swf.getPath(), "", 0, true);
		mgr.doRunAccept();
		await("MSG 2 ");
		mgr.doDisconnect();
		assertTrue(awaitPortFree());
	}
}
