/*
 * Keeps background music as prepared MediaPlayer instances and short effects in one SoundPool,
 * both in statics keyed by asset file name. loadResources must run before any play call; until
 * then the maps are empty and playMusic and playSound do nothing. The open flags gate only new
 * playback, so clearing musicOpen does not stop music that is already playing.
 */
package com.valroto.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * 背景音乐与音效
 */
public class SoundsResources {
	/**
	 * Toggled by PauseView and checked on every play call.
	 */
	public static boolean musicOpen = true, soundOpen = true;

	private static final String[] MUSICS = { "gamebg.mp3" };
	private static final String[] SOUNDS = { "clear.mp3", "time.mp3", "huoshang.mp3", "fangdajing.ogg", "select.wav",
			"time.wav" };

	private static HashMap<String, MediaPlayer> musics = new HashMap<String, MediaPlayer>();
	private static HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	private static SoundPool soundPool = null;

	/**
	 * 从 assets 根目录加载音乐和音效，再次加载时替换原有的
	 */
	@SuppressWarnings("deprecation")
	public void loadResources(Context context) {
		// Players and the pool from an earlier load are released before the maps are cleared, so a
		// reload leaves no old players holding resources.
		for (MediaPlayer p : musics.values()) {
			p.release();
		}
		musics.clear();
		sounds.clear();
		if (soundPool != null) {
			soundPool.release();
		}
		// At most 4 effects play at once. This SoundPool constructor is deprecated on newer API
		// levels, hence the suppression.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		for (String name : MUSICS) {
			try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
				MediaPlayer p = new MediaPlayer();
				p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// prepare() is synchronous, so loading blocks until each track is ready.
				p.prepare();
				musics.put(name, p);
			} catch (IOException | RuntimeException e) {
				Log.w("SoundsResources", "music " + name, e);
			}
		}
		for (String name : SOUNDS) {
			try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
				// load returns an id at once while decoding may still be running, so a play
				// straight after loading may make no sound.
				sounds.put(name, soundPool.load(fd, 1));
			} catch (IOException e) {
				Log.w("SoundsResources", "sound " + name, e);
			}
		}
	}

	/**
	 * 音乐打开时播放
	 */
	public static void playMusic(String name, boolean loop) {
		MediaPlayer p = musics.get(name);
		if (!musicOpen || p == null) {
			return;
		}
		try {
			p.setLooping(loop);
			p.start();
		} catch (IllegalStateException e) {
			Log.w("SoundsResources", "music " + name, e);
		}
	}

	/**
	 * @return 该音乐的播放器，未加载时为 null
	 */
	public static MediaPlayer getMusic(String name) {
		return musics.get(name);
	}

	/**
	 * 音效打开时播放
	 * 
	 * @param loop SoundPool 的循环次数
	 */
	public static void playSound(String name, int loop) {
		Integer id = sounds.get(name);
		if (!soundOpen || soundPool == null || id == null) {
			return;
		}
		// Plays at full volume on both sides, priority 1 and normal rate. A loop of 0 plays once
		// and -1 repeats until stopped.
		soundPool.play(id, 1f, 1f, 1, loop, 1f);
	}
}
