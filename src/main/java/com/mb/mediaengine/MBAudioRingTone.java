/*
 * Plays sounds through two static slots, a MediaPlayer for resource, URI, name or URL sources and
 * a Ringtone for ringtone sources, each emptied by stop or stopringtone before a new one is set.
 * The static flags bRun and bLoop are shared with the two watcher threads and the completion
 * listener. Clearing bRun makes a watcher leave its loop, so the stop methods clear it before
 * joining. A registered Handler receives empty message 0 when playback ends.
 */
package com.mb.mediaengine;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MBAudioRingTone extends Activity {

	protected static final String LOG_TAG = "MediaEngineAudioWrapper";
	/**
	 * Created only while null, so at most one ringtone watcher is started; stopringtone clears it.
	 */
	private static CheckLoopingThread _CkeckLoopT;
	/**
	 * Package-visible so PlaybackCompletionListener can join and clear it.
	 */
	static CheckPlayThread _CkeckPlayT;
	static MediaPlayer mp = null;
	static MediaPlayer.OnCompletionListener mp_completion = new PlaybackCompletionListener();
	static MediaPlayer.OnPreparedListener mp_prepared = new PlaybackPreparedListener();
	static Ringtone _rt = null;
	/**
	 * One flag serves both watchers, so clearing it in stop also ends a running ringtone watcher's
	 * loop.
	 */
	static boolean bRun = false;
	/**
	 * Read into setLooping only at play time, but the watchers read it live on every poll.
	 */
	static boolean bLoop = true;
	private static boolean bAlwaysPlaying = false;

	static Handler RingtoneStopHandler = null;

	private FileOutputStream _fs;

	private AudioManager AM = null;

	/**
	 * Only one handler is kept; a later call replaces the earlier one, and null turns
	 * notifications off.
	 */
	public static void RegisterRingToneStopEvent(Handler h) {
		RingtoneStopHandler = h;
	}

	public static boolean getPlayWaveAlwaysPlay() {
		return bAlwaysPlaying;
	}

	public static boolean getPlayWaveLoop() {
		return bLoop;
	}

	// Creates and immediately releases a throwaway player when none is active.
	public static void init() {
		if (mp == null) {
			MediaPlayer dmp = new MediaPlayer();
			dmp.release();
			dmp = null;
		}
	}

	public static boolean isbRun() {
		return bRun;
	}

	
	/**
	 * MediaPlayer.create returns a prepared player, so the prepared listener is invoked directly
	 * to start it; the watcher thread is started only if that throws IllegalStateException.
	 */
	public static void play(Context cx, int resid) {
		stop();
		if (mp == null) {
			mp = MediaPlayer.create(cx, resid);
			mp.setOnCompletionListener(mp_completion);
			mp.setOnPreparedListener(mp_prepared);
			mp.setLooping(bLoop);
			try {
				mp_prepared.onPrepared(mp);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				bRun = true;
				if (_CkeckPlayT == null) {
					_CkeckPlayT = new CheckPlayThread();
					_CkeckPlayT.start();
				}
			}
		}
	}
	
	/**
	 * Prepares asynchronously, and mp_prepared starts playback when preparation finishes.
	 * Argument, security and IO failures are only printed and leave the player in mp until the
	 * next stop.
	 */
	public static void play(Context cx,Uri uri) {
		stop();
		if (mp == null) {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(mp_completion);
			mp.setOnPreparedListener(mp_prepared);
			try {
				mp.setDataSource(cx, uri);
				mp.setLooping(bLoop);
				mp.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				bRun = true;
				if (_CkeckPlayT == null) {
					_CkeckPlayT = new CheckPlayThread();
					_CkeckPlayT.start();
				}
			} catch (IOException e) {
				e.printStackTrace();				
			}
		}
	}
	
	/**
	 * Turns a file name into a raw resource name, e.g. "ring.wav" becomes "ring". getIdentifier
	 * returns 0 when the app has no such raw resource, and then nothing plays.
	 */
	public static void play(Context cx,String url) {
		String sn = cx.getFileStreamPath(url).getName();
		
		sn = sn.substring(0, sn.lastIndexOf('.'));
		MELog.LogW(LOG_TAG, "  filename "+sn+"    PackageName"+cx.getPackageName());
		
		int resourceID = cx.getResources().getIdentifier(sn, "raw", cx.getPackageName());

		MELog.LogW(LOG_TAG, "Resource ID "+resourceID);
		if(resourceID != 0)
		{
			play(cx, resourceID);
		}
		
	}
	

	/**
	 * Like the Uri overload, but the path or URL string goes straight to setDataSource.
	 */
	public static void play(String url) {
		stop();
		if (mp == null) {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(mp_completion);
			mp.setOnPreparedListener(mp_prepared);
			try {
				mp.setDataSource(url);
				mp.setLooping(bLoop);
				mp.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				bRun = true;
				if (_CkeckPlayT == null) {
					_CkeckPlayT = new CheckPlayThread();
					_CkeckPlayT.start();
				}
			} catch (IOException e) {
				e.printStackTrace();				
			}
		}
	}

	public static void playringtone(Context cx, int resid) {
		stopringtone();

		Uri unUri = Uri
				.parse("android.resource://" + cx.getPackageName() + "/" + resid);
		MELog.LogW(LOG_TAG, "Uri " + unUri.toString());

		_rt = RingtoneManager.getRingtone(cx, unUri);
		MELog.LogW(LOG_TAG, "RT getStreamType - " + _rt.getStreamType());

		MELog.LogW(LOG_TAG, "RT getTitle " + _rt.getTitle(cx));
		_rt.play();
		// bRun must be true before the watcher starts, or its while loop would exit at once.
		bRun = true;
		if (_CkeckLoopT == null) {
			_CkeckLoopT = new CheckLoopingThread();
			_CkeckLoopT.start();
		}
	}
	
	public static void playringtone(Context cx,Uri unUri)
	{
		stopringtone();
		_rt = RingtoneManager.getRingtone(cx, unUri);
		MELog.LogW(LOG_TAG, "RT getStreamType - " + _rt.getStreamType());
		_rt.play();
		bRun = true;
		if (_CkeckLoopT == null) {
			_CkeckLoopT = new CheckLoopingThread();
			_CkeckLoopT.start();
		}		
	}
	

	public static void playringtone(Context cx, String url) {
		stopringtone();

		File pf = new File(url);
		// A missing file is only logged; the URI is still built and handed to RingtoneManager.
		if (!pf.exists()){
			MELog.LogW(LOG_TAG, "playringtone file not exist - " + url);
		}
		 Uri unUri = Uri.fromFile(pf);
		MELog.LogW(LOG_TAG, "Uri " + unUri.toString());

		_rt = RingtoneManager.getRingtone(cx, unUri);
		MELog.LogW(LOG_TAG, "RT getStreamType - " + _rt.getStreamType());

		_rt.play();
		bRun = true;
		if (_CkeckLoopT == null) {
			_CkeckLoopT = new CheckLoopingThread();
			_CkeckLoopT.start();
		}
	}

	public static void setPlayWaveAlwaysPlay(boolean bPlay) {
		bAlwaysPlaying = bPlay;
	}

	public static void setPlayWaveLoop(boolean loop) {
		bLoop = loop;
	}

	public static void setbRun(boolean run) {
		bRun = run;
	}

	
	/**
	 * Clears bRun and joins the play watcher before touching mp, so the watcher has finished
	 * before the player is stopped and released.
	 */
	public static void stop() {

		if (mp != null) {
			bRun = false;
			try {
				if (_CkeckPlayT != null) {
					_CkeckPlayT.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_CkeckPlayT = null;

			// Checked again because the watcher may have released and nulled mp before it exited.
			if (mp!= null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
				mp = null;
			}
		}
	}
	
	public static void stopringtone() {

		if (_rt != null) {
			bRun = false;
			try {
				_CkeckLoopT.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_CkeckLoopT = null;
			if (_rt!= null) {
				if (_rt.isPlaying()) {
					_rt.stop();
				}
				_rt = null;
			}
		}
		// Drops a watcher that ended on its own, e.g. after a non-looping ringtone finished, so
		// the next playringtone starts a new one.
		if (_CkeckLoopT != null && !_CkeckLoopT.isAlive()) _CkeckLoopT = null;
	}
	
	/**
	 * mode goes straight to AudioManager.setMode; the manager is fetched from the given context on
	 * the first call and then reused.
	 */
	public void enableVoipAudioMode(int mode, Context cx) {
		if (AM == null)
			AM = (AudioManager) cx.getSystemService(Context.AUDIO_SERVICE);
		MELog.LogW(LOG_TAG, "set AudioManager mode." + mode);
		AM.setMode(mode);
	}
}
