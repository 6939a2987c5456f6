/*
 * Manages game audio through static state: one background Music track and a pool of Sound effects
 * obtained from GAssetsManager. Effects follow three steps. loadSound queues the asset, initSound
 * stores the loaded Sound in soundPool by name, and playSound only records the name in a pending
 * queue, which playAllSound plays and empties. Looping instances are tracked by id in loopSound so
 * that volume changes, pause, resume and stop can reach each of them. The silence_sound flag gates
 * effect playback and is also flipped by the music toggles.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galrenex.gzlb.core.util.GAssetsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

public class SSound {

	/**
	 * 背景音乐
	 */
	private static Music music;
	
	private final static String FILE_PATH_SOUND = "sound/" ;
	/**
	 * Name passed to the most recent playMusic(String) call.
	 */
	public static String sName;
	public static boolean silence_music;
	/**
	 * Both volumes are kept within 0..1 by the setters.
	 */
	static float volume_music = 1.0f,volume_sound=1.0f;
	public static boolean silence_sound=false;
	/**
	 * Filled by initSound. Methods that fetch a Sound from this map and call it without a null
	 * check require the name to be initialized first.
	 */
	private static HashMap<String,Sound> soundPool = new HashMap<String,Sound>();
	/**
	 * Maps each running loop id to its sound name.
	 */
	private static HashMap<Long,String> loopSound = new HashMap<Long,String>();
	/**
	 * Names waiting for the next playAllSound. Each name appears at most once.
	 */
	private static Vector<String> soundNameStrings = new Vector<String>();
	
	/**
	 * 游戏中有用的音频名
	 */
	public static String[] sounds ={
		
		"support1.ogg",//医疗包补给
		"support2.ogg",//弹药补给
		"support3.ogg",//部队支援
		"button.ogg",//按钮
		"buysuccess.ogg",//购买成功
		"puttower.ogg",//放置炮
		"fail.ogg",//失败
		"win.ogg",//得分
		"changgegun.ogg",//火焰枪
		"putbullet.ogg",//添加子弹
		"clickachieve.ogg",//点击用户奖励
		"gooddrop.ogg",//领取奖励
		"blood.ogg",//血量
	};
	
	/**
	 * 炮塔音效
	 */
	public static String[] fireSounds = {
		"fire0.ogg",//手枪
		"fire1.ogg",//机枪
		"fire2.ogg",//榴弹炮
		"fire3.ogg",//火焰枪
		"paohit.ogg",//炮击中
	};
	
	/**
	 * 敌人音频
	 */
	public static String[] enemySounds = {
		"enemyattack0.ogg",//敌人攻击声音
		"enemydie0.ogg",//敌人死亡声音
		"comeon0.ogg",//0敌人出现
		"enemyattack1.ogg",
		"enemydie1.ogg",
		"comeon0.ogg",
		"enemyattack2.ogg",
		"enemydie2.ogg",
		"comeon0.ogg",
		"enemyattack3.ogg",
		"enemydie3.ogg",
		"comeon3.ogg",
		"enemyattack4.ogg",
		"enemydie3.ogg",
		"comeon4.ogg",
		"enemyattack5.ogg",
		"enemydie5.ogg",
		"comeon5.ogg",
		"enemyattack8.ogg",
		"enemydie5.ogg",
		"comeon8.ogg",
	};
	
	
	/**
	 * 初始化音乐
	 * @param musicName 音乐名
	 * 
	 * 资源加载进来 后调用
	 */
	public static void initMusic(String musicName){
		
		// The asset must already have been loaded through loadMusic. The previous music reference
		// is replaced without being stopped here.
		music = GAssetsManager.getMusic(musicName);	
		
	}

	/**
	 * 加载音乐
	 * @param musicName
	 */
	public static void loadMusic(String musicName) {
		GAssetsManager.loadMusic( musicName);
	}
	
	/**
	 * 播放指定音乐
	 * @param musicName
	 */
	public static void playMusic(String musicName)
	{
		sName = musicName ;
		initMusic(musicName);
		playMusic();			
	}
	
	/**
	 * 播放当前音乐
	 */

	public static void playMusic()
	{
		// Does nothing when no track is set. The track loops at the current music volume.
		if(music!=null)
		{
			System.out.println("播放音乐volume_music:"+volume_music);
			music.setVolume(volume_music);
			music.setLooping(true);
			music.play();
		}
	}	
	
	/**
	 *  停止音乐
	 */

	public static void stopMusic()
	{	
		// Also unloads the asset and clears the reference, so a later playMusic() does nothing
		// until playMusic(name) is called again.
		if(music!=null){
			music.stop();	
			GAssetsManager.unload(music);
			music = null;
		
		}
	}
	
	public static void playCurMusic() {
	}
	
	public static void pauseCurMusic() {
	}
	
	
	/**
	 * 切换静音状态并调整音乐音量
	 */
	public static void reverseMusic()
	{
		// Flips silence_sound, the same flag that gates effects, and sets music volume to 0 or
		// full.
		silence_sound = !silence_sound;
	    if (silence_sound) {
			setMusicVolume(0);
		} else {		
			setMusicVolume(1);
		}
	}
	
	/**
	 * 设置音乐开关
	 */
	public static void reverseSound()
	{
		// Behaves the same as reverseMusic, plus a log line when muting.
		silence_sound = !silence_sound;
	    if (silence_sound) {
			setMusicVolume(0);
			System.out.println("设置静音");
		
		} else {		
			setMusicVolume(1);
		}
		
	}
	
	/**
	 * 设置音乐音量
	 * 
	 * @param volume
	 *            音量值
	 */
	public static float setMusicVolume(float volume) {
		// Clamps the input, so 1.5 becomes 1 and -0.2 becomes 0, and applies it to the current
		// track if there is one.
		volume_music = Math.max(0f,volume);
		volume_music = Math.min(volume_music, 1f);
		if(music!=null)
		{
			music.setVolume(volume_music);
			System.out.println("设置音乐音量:"+volume_music);
		}
		return volume_music;
	}
	
	/**
	 * 获取音量
	 */
	public float getMusicVolume()
	{
		return volume_music;
		
	}
	
	/**
	 * 设置音乐静音
	 */
	public static void setMusicSilence(boolean isSilence) {
		// Muting stops the track rather than pausing it, so unmuting restarts it from the
		// beginning.
		silence_sound = isSilence;

		if (music != null) {
			if (silence_sound) {
				music.stop();
			} else {
				playMusic();
			}
		}
	}
	
	/**
	 * 预加载音效
	 * @param soundName
	 */
	public static void loadSound(String soundName){		
		GAssetsManager.loadSound(soundName);
	}
	/**
	 * 初始化音效
	 * @param soundName
	 */
	public static void initSound(String soundName){
		// Call after the asset has finished loading. A repeated name overwrites its earlier entry.
		Sound sound =GAssetsManager.getSound(soundName);
		soundPool.put(soundName, sound);	

	}
	
	/**
	 * 播放音效
	 * @param soundName
	 */
	public static void playSound(String soundName) {
		// Nothing plays here. A name not yet in the pool only triggers a load request and is not
		// queued. An initialized name is queued once no matter how many times it is requested
		// before playAllSound.
		if (!silence_sound) {
			if(soundPool.get(soundName)==null)
			{
				loadSound(soundName);
			}else{
				if(!soundNameStrings.contains(soundName))
				{
					soundNameStrings.add(soundName);
				}
			}
		
		}	
	}
	/**
	 * 播放所有的声音
	 */
	public static void playAllSound(){
		if (!silence_sound) {

			
			// At most four effects play per call, and the rest are dropped by the clear. For
			// example, with six queued, the first four play and two are discarded.
			int len = Math.min(4, soundNameStrings.size());
			for(int i =0;i<len;i++)
			{
				String soundName = soundNameStrings.elementAt(i);
				Sound sound = soundPool.get(soundName);
				sound.play(volume_sound);
			}
			soundNameStrings.removeAllElements();
		
		}
	}
	/**
	 * 循环播放音效
	 * @param soundName
	 * @return
	 */
	public static long playLoopSound(String soundName) {
		// Returns -1 without playing when effects are silenced. Otherwise the returned id is the
		// key for later stop and volume calls.
		long soundID =-1;
		if (!silence_sound) {	
			Sound sound = soundPool.get(soundName);
			soundID = sound.loop(volume_sound);	
			loopSound.put(soundID, soundName);
			
		}	
		return soundID;
	}
	
	
	   
	 
	/**
	 * 停止所有播放的音效
	 */
	public static void stopSound(){
		// Stops every instance of every pooled sound. Entries in loopSound are left in place.
		Iterator<Entry<String,Sound>> iterator = soundPool.entrySet().iterator();
		while (iterator.hasNext()) {
			 Entry<String,Sound> entry = iterator.next();
			 stopSound(entry.getKey());
		}
		
	}
	
	/**
	 * 停止播放音效
	 * @param soundName
	 */
	public static void stopSound(String soundName){
		Sound sound = soundPool.get(soundName);
		sound.stop();			
	}
	
	/**
	 * 停止指定id的音效
	 * @param soundName 音效名
	 * @param soundID 音效id
	 */
	public static void stopSound(String soundName,long soundID){
		// Removal goes through the iterator, which avoids ConcurrentModificationException. An
		// entry is removed only when both the id and the name match.
		Sound sound = soundPool.get(soundName);
		sound.stop(soundID);	
		Iterator<Entry<Long,String>> iterator = loopSound.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<Long,String> entry = iterator.next();
			//判断id
			if(entry.getKey()==soundID){
				//判断名称
				if(entry.getValue().equals(soundName)){
					iterator.remove();
				}
					
			}
		}
	
	}
	

	/**
	 * 设置音效音量
	 * 
	 * @param volume
	 *            音量值
	 */
	public static float setSoundVolume(float volume) {
		//设置最小值和最大值 调整范围
		volume_sound = Math.max(0f,volume);
		volume_sound = Math.min(volume_sound, 1f);		
		// Pushes the new volume to each running loop instance.
		Iterator<Entry<Long,String>> iterator =loopSound.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<Long,String> entry = iterator.next();
			Sound sound = soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(),volume_sound);
		}	
		return volume_sound;
	}
	
	/**
	 * 获取音效音量
	 */
	public float getSoundVolume()
	{
		return volume_sound;
		
	}
	
	
	public static void setSoundSilence(boolean isSilence) {
		silence_sound = isSilence;
		// Silencing also stops all pooled effects.
		if (silence_sound) {
			stopSound();
		}

	}
	
	public static void pause() {

		// Loops are muted by setting their volume to 0 rather than paused. Nothing happens at all
		// when no music is set.
		if (music != null) {
			music.pause();
			Iterator<Entry<Long,String>> iterator =loopSound.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<Long,String> entry = iterator.next();
				Sound sound = soundPool.get(entry.getValue());
				sound.setVolume(entry.getKey(),0);
			}	
		}
	}

	public static void resume() {
		
		// Restores each tracked loop to the stored effect volume.
		playMusic();
		Iterator<Entry<Long,String>> iterator =loopSound.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<Long,String> entry = iterator.next();
			Sound sound = soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(),volume_sound);
		}	
		
	}
	
	/**
	 * 释放资源
	 */
	public static void clear(){
		// Unloads music and every pooled sound, then empties both maps. Sounds must be initialized
		// again before they can play.
		if(music!=null)
		{
			GAssetsManager.unload(music);
		}
		stopSound();
		for(Sound sound :soundPool.values())
		{
			GAssetsManager.unload(sound);
		}
		soundPool.clear();
		loopSound.clear();
		music = null;
		System.out.println("释放声音资源");
	}
	
	public static void loadAllSound()
	{
		// Queues every effect name for loading. Duplicate names such as comeon0.ogg are requested
		// more than once.
		for(int i =0;i<sounds.length;i++){
			loadSound(sounds[i]);
		}
		
		for(int i =0;i<fireSounds.length;i++){
			loadSound(fireSounds[i]);
		}
		
		for(int i =0;i<enemySounds.length;i++){
			loadSound(enemySounds[i]);
		}
	}
	
	public static void initAllSound()
	{
		// Must run after the queued loads have completed so that each getSound call finds its
		// asset.
		for(int i =0;i<sounds.length;i++){
			initSound(sounds[i]);
		}
		
		for(int i =0;i<fireSounds.length;i++){
			initSound(fireSounds[i]);
		}
		
		for(int i =0;i<enemySounds.length;i++){
			initSound(enemySounds[i]);
		}
	}
	
}
