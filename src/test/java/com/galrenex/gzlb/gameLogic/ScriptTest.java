package com.galrenex.gzlb.gameLogic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rank script runtime with no rank loaded (or a rank without indexed events) runs nothing. */
public class ScriptTest {
	@Test
	public void noIndexedEventsRunNothing() {
		Script.free();
		Script.runScript();
		assertTrue(Script.runInitEvent());
	}
}
