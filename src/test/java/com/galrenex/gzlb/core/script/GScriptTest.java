/*
 * The class extends GVariable and backs its variable hooks with a map, so the script's set
 * commands can be read back. The JSON defines four events, and runsOrders runs them once for each
 * event type. A subclassed parse logs the commands it receives.
 */
package com.galrenex.gzlb.core.script;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GScriptTest extends GVariable {
	final Map<String, Object> vars = new HashMap<String, Object>();

	/**
	 * Stores the value on set and reads it back; a name that was never set reads as false.
	 */
	protected boolean defineBool(String n, boolean v, boolean set) {
		if (set) vars.put(n, v);
		return Boolean.TRUE.equals(vars.get(n));
	}
	int exCalls;
	/**
	 * True while the argument exceeds the number of calls made so far. "#loop_ex 7,2" is true at
	 * calls 0 and 1 and false at call 2, so "l" is logged twice. "#if_ex 7,9" then gives 9 > 3,
	 * logging "y", and "#if_ex 7,0" gives 0 > 4, false, logging "n".
	 */
	protected boolean defineBoolEX(int id, short[] args) { return id == 7 && args.length == 1 && args[0] > exCalls++; }
	protected String defineString(String n, String v, boolean set) {
		if (set) vars.put(n, v);
		return (String) vars.get(n);
	}
	/**
	 * Stores the value but returns 0; the test reads only the map.
	 */
	protected int defineInt(String n, int v, boolean set) {
		if (set) vars.put(n, v);
		return 0;
	}
	protected float defineFloat(String n, float v, boolean set) { return 0; }
	protected int defineArray(String n, int i, int v, boolean set) { return 0; }

	/**
	 * "main" takes the else and then the nested if branches, sets n, f and s, and calls "sub". It
	 * skips the false loop and leaves the true loop through "#break done". "sub" ends with
	 * "#setResult r", and "lp" loops over "#tick" with no exit.
	 */
	static final String JSON = "[{\"eventID\":\"main\",\"script\":[\"#log a\",\"#if false\",\"#log x\",\"#else\",\"#log b\","
			+ "\"#if true\",\"#log c\",\"#else\",\"#log x\",\"#endIf\",\"#endIf\",\"#setInt n=5\",\"#setBool f=true\","
			+ "\"#setString s=hi\",\"#call sub\",\"#loop false\",\"#log x\",\"#endLoop\",\"#loop true\",\"#log d\","
			+ "\"#break done\",\"#endLoop\",\"#log x\"]},{\"eventID\":\"sub\",\"script\":[\"#log sub\",\"#setResult r\"]},"
			+ "{\"eventID\":\"lp\",\"script\":[\"#log pre\",\"#loop true\",\"#tick\",\"#endLoop\"]},"
			+ "{\"eventID\":\"ex\",\"script\":[\"#loop_ex 7,2\",\"#log l\",\"#endLoop\",\"#if_ex 7,9\",\"#log y\",\"#else\",\"#log x\","
			+ "\"#endIf\",\"#if_ex 7,0\",\"#log x\",\"#else\",\"#log n\",\"#endIf\"]}]";

	@Test
	public void runsOrders() {
		for (int type : new int[] {GEvent.EVENT_TYPE_SIMPLE, GEvent.EVENT_TYPE_TREE}) {
			final List<String> log = new ArrayList<String>();
			vars.clear();
			GScript script = new GScript(type) {
				protected void parse(Object tag, GEvent.SOrder order) {
					// Throwing on the third "tick", or past ten entries, is the only way "lp"
					// stops, so it logs exactly [pre, tick, tick].
					if (order.getCommand().equals("tick") && log.size() == 3 || log.size() > 9) throw new IllegalStateException();
					// "#log" entries record their argument; other commands record their name. The
					// set commands never appear in the log.
					log.add(order.getCommand().equals("log") ? order.getString(0) : order.getCommand());
				}
			};
			script.load(JSON);
			// The break label "done" is what run returns for "main".
			assertEquals("done", script.run(null, "main"));
			assertEquals("[a, b, c, sub, d]", log.toString());
			assertEquals(5, vars.get("n"));
			assertEquals(true, vars.get("f"));
			assertEquals("hi", vars.get("s"));
			assertEquals("r", script.run(null, "sub"));
			log.clear();
			try {
				script.run(null, "lp");
			} catch (IllegalStateException e) {
			}
			assertEquals("[pre, tick, tick]", log.toString());
			log.clear();
			// Reset so that each event type starts the "ex" count at 0.
			exCalls = 0;
			script.run(null, "ex");
			assertEquals("[l, l, y, n]", log.toString());
		}
	}
}
