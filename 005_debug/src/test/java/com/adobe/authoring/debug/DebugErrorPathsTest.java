/*
 * Drives the debugger manager through inputs that must not halt it. These are launch breakpoints
 * that match no loaded file or line, and variable requests with unknown ids or a frame that
 * doesn't exist. Each must give a MSG 12 report or an empty answer.
 */
package com.adobe.authoring.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Error paths that the debugger jobs rest on. */
public class DebugErrorPathsTest extends PlayerSessionTestBase {

	@Test
	public void unresolvableLaunchBreakpointsAreReportedAndTheRestInstalled() throws Exception {
		listenAndConnect("<bps><bp p=\"Other.as\" n=\"3\" /><bp p=\"Main.as\" n=\"7\" /><bp p=\"" + AuthXMLWriter.xmlEscape(mainAs)
				+ "\" n=\"12\" /></bps>");
		assertEquals("MSG 12 <bp p=\"Other.as\" n=\"3\" />", await("MSG 12 "));
		assertEquals("MSG 12 <bp p=\"Main.as\" n=\"7\" />", await("MSG 12 "));
		await("MSG 5 <bt><fm l=\"Main/onFrame()\" f=\"1\" p=\"" + AuthXMLWriter.xmlEscape(mainAs) + "\" n=\"12\"");
	}

	@Test
	public void unknownIdsAndFramesGiveNoVariables() throws Exception {
		haltedAtLine11();
		mgr.doRequestTopLevelMembers(0, 12345);
		assertEquals("MSG 7 <vars></vars>", await("MSG 7 "));
		mgr.doRequestMembers(0, new long[] { 12345, 678 });
		assertEquals("MSG 7 <vars></vars>", await("MSG 7 "));
		mgr.doRequestVars(2);
		mgr.doRequestExpandedMembers(0, new int[] { 1 }, new long[] { 12345 });
		// nothing for the frame that isn't there: the next message answers the expansion
		assertEquals("MSG 8 <exps><exp i=\"1\"></exp></exps>", await("MSG "));
		// No further line may arrive, so the request for frame 2 sends nothing.
		assertNull(mgr.lines.poll(200, TimeUnit.MILLISECONDS));
	}
}
