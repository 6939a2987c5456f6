/*
 * Holds an id, a total and max and min bounds, defaulting to 10 and 5 until init replaces all
 * four.
 */
package com.galrenex.gzlb.gameLogic.actor;

public class Population {
	public int id, total, max = 10, min = 5;

	public Population() {

	}

	public void init(int id, int total, int max, int min) {
		this.id = id;
		this.total = total;
		this.max = max;
		this.min = min;
	}
}
