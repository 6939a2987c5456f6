/*
 * Static audio controller for one background track at a time, named by its resolved path in
 * musicFullName, plus a pool of named sound effects. initMusic and initSound request the assets,
 * which the other methods later fetch with GAssetsManager.getRes by the path GRes builds. Volumes
 * are clamped to 0..1, and the play methods check the silence flags before starting anything.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;

/**
 * 音频控制类</br>
 *
 */
public class GSound {

	/**
	 * Shared volume levels, each kept within 0..1 by its setter and passed to every later play
	 * call.
	 */
	private static float volume_music = 1.0f;
	private static float volume_sound = 1.0f;
	/**
	 * When true, new playback is skipped, and setting the flag also stops what is already playing.
	 */
	private static boolean silence_music, silence_sound;

	/**
	 * Resolved path of the current track, or null when none is loaded; the music methods skip the
	 * Music object while it is null.
	 */
	private static String musicFullName;
	/**
	 * Names passed to initSound, in order and with duplicates kept; the bulk stop, pause, resume
	 * and clear methods walk this list.
	 */
	private static Array<String> soundPool = new Array<String>();
	/**
	 * Maps the instance id of each started loop to its sound name, so volume changes can reach
	 * every looping instance.
	 */
	private static LongMap<String> loopSound = new LongMap<String>();

	public static void initMusic(String musicName) {
		// An earlier track is stopped and unloaded before the new one replaces it.
		if (musicFullName != null) {
			stopMusic();
		}
		GAssetsManager.getMusic(musicName);
		musicFullName = GRes.getSoundPath(musicName);
	}

	public static void playMusic() {
		if (musicFullName != null) {
			if (!silence_music) {
				Music music = (Music) GAssetsManager.getRes(musicFullName);
				music.setVolume(volume_music);
				// Background music always loops and takes the current shared volume each time it
				// starts.
				music.setLooping(true);
				music.play();
			}
		}
	}

	public static void pauseMusic() {
		if (musicFullName != null) {
			Music music = (Music) GAssetsManager.getRes(musicFullName);
			music.pause();
		}
	}

	public static void stopMusic() {
		if (musicFullName != null) {
			Music music = (Music) GAssetsManager.getRes(musicFullName);
			music.stop();
			// Since the asset is unloaded and the path cleared, a stopped track must be set up
			// again with initMusic before it can play.
			GAssetsManager.unload(music);
			musicFullName = null;
		}
	}

	public static float setMusicVolume(float volume) {
		// Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; the value is stored even with no
		// track loaded and applies at the next play.
		volume_music = Math.max(0f, volume);
		volume_music = Math.min(volume_music, 1f);
		if (musicFullName != null) {
			Music music = (Music) GAssetsManager.getRes(musicFullName);
			music.setVolume(volume_music);
		}
		return volume_music;
	}

	public float getMusicVolume() {
		return volume_music;
	}

	/**
	 * 开启/禁用 背景声音</br>
	 *
	 * @param isSilence true 关闭，false 开启
	 */
	public static void setMusicSilence(boolean isSilence) {
		silence_music = isSilence;
		if (musicFullName != null) {
			Music music = (Music) GAssetsManager.getRes(musicFullName);
			// Unsilencing restarts through playMusic, which rechecks the flag and reapplies volume
			// and looping.
			if (silence_music)
				music.stop();
			else
				playMusic();
		}
	}

	public static void initSound(String soundName) {
		GAssetsManager.getSound(soundName);
		soundPool.add(soundName);
	}

	public static long playSound(String soundName) {
		long soundID;
		if (silence_sound) {
			// -1 means nothing was played because effects are silenced.
			soundID = -1;
		} else {
			Sound sound = (Sound) GAssetsManager.getRes(GRes
					.getSoundPath(soundName));
			soundID = sound.play(volume_sound);
		}
		return soundID;
	}

	public static long playLoopSound(String soundName) {
		long soundID;
		if (silence_sound) {
			soundID = -1;
		} else {
			Sound sound = (Sound) GAssetsManager.getRes(GRes
					.getSoundPath(soundName));
			soundID = sound.loop(volume_sound);
			// Only looped instances are recorded, so setSoundVolume reaches looping sounds but not
			// one-shot plays already running.
			loopSound.put(soundID, soundName);
		}
		return soundID;
	}

	public static void stopSound() {
		for (int i = 0; i < soundPool.size; i++) {
			stopSound(soundPool.get(i));
		}
	}

	/**
	 * Starts every pooled sound as a loop rather than a single play, recording each new id.
	 */
	public static void playSound() {
		for (int i = 0; i < soundPool.size; i++) {
			playLoopSound(soundPool.get(i));
		}
	}

	public static void resumeSound() {
		for (int i = 0; i < soundPool.size; i++) {
			resumeSound(soundPool.get(i));
		}
	}

	public static void resumeSound(String soundName) {
		Sound sound = (Sound) GAssetsManager.getRes(GRes
				.getSoundPath(soundName));
		sound.resume();
	}

	public static void pauseSound() {
		for (int i = 0; i < soundPool.size; i++) {
			pauseSound(soundPool.get(i));
		}
	}

	public static void pauseSound(String soundName) {
		Sound sound = (Sound) GAssetsManager.getRes(GRes
				.getSoundPath(soundName));
		sound.pause();
	}

	public static void stopSound(String soundName) {
		Sound sound = (Sound) GAssetsManager.getRes(GRes
				.getSoundPath(soundName));
		sound.stop();
	}

	public static void stopSound(String soundName, long soundID) {
		Sound sound = (Sound) GAssetsManager.getRes(GRes
				.getSoundPath(soundName));
		sound.stop(soundID);
		// The id is dropped so later volume changes skip this instance.
		loopSound.remove(soundID);
	}

	public static float setSoundVolume(float volume) {
		volume_sound = Math.max(0f, volume);
		volume_sound = Math.min(volume_sound, 1f);
		// The new level is pushed to every recorded loop; one-shot sounds already playing keep
		// their old volume.
		setLoopSoundVolume(volume_sound);
		return volume_sound;
	}

	public float getSoundVolume() {
		return volume_sound;
	}

	public static void setSoundSilence(boolean isSilence) {
		silence_sound = isSilence;
		if (silence_sound)
			stopSound();
	}

	public static void pause() {
		if (musicFullName != null) {
			Music music = (Music) GAssetsManager.getRes(musicFullName);
			music.pause();
			pauseSound();
		}
	}

	private static void setLoopSoundVolume(float volume) {
		for (LongMap.Entry<String> entry : loopSound.entries()) {
			Sound sound = (Sound) GAssetsManager.getRes(GRes.getSoundPath(entry.value));
			sound.setVolume(entry.key, volume);
		}
	}

	public static void resume() {
		// Music restarts through playMusic, so a silenced track stays off.
		playMusic();
		resumeSound();
	}

	public static void clear() {
		stopMusic();
		stopSound();
		// Each pooled sound is stopped before its asset is unloaded, then both collections are
		// emptied so the pool starts over.
		for (int i = 0; i < soundPool.size; i++) {
			GAssetsManager.unloadSound(soundPool.get(i));
		}
		soundPool.clear();
		loopSound.clear();
	}

}
