/*
 * Static game clock: a caller stores the frame time in delta, then Run advances an elapsed-time
 * counter and reMainTimeRun advances a countdown, each turning accumulated delta into whole-second
 * ticks. Run also fires per-second engine hooks. Each init method resets only its own counters,
 * and all state is shared statically.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.scene.MainScence;

public class GameTime {
	public static float delta = 0f;
	private static float gameIndex = 0f;
	private static float gameTime = 0f;
	private static float reMainTime = 0f;
	private static float playTime = 0f;
	private static float gameRemainTime_min = 0f;
	private static float gameRemainTime_sec = 0f;
	private static float gameTime_sec = 0f;
	private static float gameTime_min = 0f;
	private static float gameTime_hou = 0f;
	private static float gameTime_day = 0f;
	private static int failueTime = 0;
	public static void initGameTime() {
		gameTime = 0;
		gameIndex = 0;
		gameTime_sec = 0;
		gameTime_min = 0;
		gameTime_hou = 0;
		gameTime_day = 0;
	}
	public static float getPlayTime(){
		return playTime;
	}
	public static void initGameReMainTime(int min, int sec) {
		gameRemainTime_min = min;
		gameRemainTime_sec = sec;
		playTime = 0f;
	}

	public static float getGameReMainTimeSec() {
		return gameRemainTime_sec;
	}

	public static float getGameReMainTimeMin() {
		return gameRemainTime_min;
	}

	public static float getGameIndex() {
		return gameIndex;
	}
	public static int getFailueTime(){
		return failueTime;
	}

	public static void initFailueTime() {
		failueTime = 0;
	}
	
	public static void reMainTimeRun() {
		reMainTime += delta;
		// A tick fires once the accumulator passes one second, and resetting it to 0 drops the
		// excess, so ticks run slightly behind real time. playTime and failueTime count the same
		// ticks; initGameReMainTime resets only playTime and initFailueTime only failueTime.
		if (reMainTime > 1) {
			gameRemainTime_sec--;
			reMainTime = 0;
			playTime++;
			failueTime++;
		}
		// When seconds go negative, a minute is borrowed if one remains; otherwise seconds are
		// held at 0, so a finished countdown stays at 0:00 on later calls.
		if (gameRemainTime_sec < 0) {
			if (gameRemainTime_min > 0) {
				gameRemainTime_min--;
				gameRemainTime_sec = 60;
			} else {
				gameRemainTime_sec = 0;
			}
		}
	}

	public static void Run() {
		gameTime += delta;

		if (gameTime > 1) {
			gameIndex++;
			gameTime_sec++;
			// Stage time advances only while the engine reports SYS_WIN and Message.sendpp is
			// false.
			if (Engine.getSystemEvent() == Engine.SYS_WIN&& !Message.sendpp) {

				MainScence.curStTime++;
			}
			Engine.runRoleInvin();
			gameTime = 0;
		}
		if (gameTime_sec > 60) {
			gameTime_min++;
			gameTime_sec = 0;
		}
		if (gameTime_min > 60) {
			gameTime_hou++;
			gameTime_min = 0;
		}
		if (gameTime_hou > 24) {
			gameTime_day++;
			gameTime_hou = 0;
		}
	}
}
