package com.galrenex.gzlb.gameLogic.actor;

/**
 * Spawn settings for one kind. max and min default to 10 and 5 until init.
 */
public class Population {
	public int id, total, max = 10, min = 5;

	public Population() {

	}

	public void init(int fishKind, int fishMaxCount, int refreshCountMax, int refreshCountMin) {
		this.id = fishKind;
		this.total = fishMaxCount;
		this.max = refreshCountMax;
		this.min = refreshCountMin;
	}
}
