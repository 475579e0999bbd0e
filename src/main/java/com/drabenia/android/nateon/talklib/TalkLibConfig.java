/*
 * Holds timing constants, sets the process-wide AppConfig values on construction, and groups the
 * library's start-up and teardown steps. clearTalkData wipes login state, notes, buddies, image
 * caches and thumbnail directories, then closes, reinitialises and deletes both SQLite database
 * files. findAomIntent asks the PackageManager for a push service that answers a fixed intent
 * action. startAom registers an AOMBroadcastReceiver held in aomReceiver before starting that
 * service, so push broadcasts already have a receiver when the service starts.
 * restartServiceIfNeeded combines these steps with a start of NateOnService, unless a forced
 * upgrade is pending.
 */
package com.drabenia.android.nateon.talklib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.db.NoteDatabaseHelper;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.android.nateon.talklib.image.ImageFileHelper;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.service.AOMBroadcastReceiver;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.io.File;
import java.util.List;

public final class TalkLibConfig {
	
	/**
	 * 60*60*24*10 = 864,000 seconds; the constructor also assigns this value to
	 * AppConfig.retryCount.
	 */
	public static final int TEN_DAYS_SECONDS = 60 * 60 * 24 * 10;
	
	
	/**
	 * These products are computed in int arithmetic and then widened to long. The largest,
	 * 60*1000*60*24 = 86,400,000, stays below Integer.MAX_VALUE, so none of them overflow.
	 */
	public static final long TEN_MINUTES_MS = 60 * 1000 * 10;
	public static final long ONE_HOUR_MS = 60 * 1000 * 60;
	public static final long SIX_HOURS_MS = 60 * 1000 * 60 * 6;
	public static final long ONE_DAY_MS = 60 * 1000 * 60 * 24;
	
	public static final long ONE_HOUR_INTERVAL_MS = 60 * 1000 * 60;
	public static final long SIX_HOURS_INTERVAL_MS = 60 * 1000 * 60 * 6;
	public static final long ONE_DAY_INTERVAL_MS = 60 * 1000 * 60 * 24;

	public static final long FOUR_HOURS_MS = 60 * 1000 * 60 * 4;
	
	public static final long ONE_DAY_RETRY_MS = 1000 * 60 * 60 * 24;
	public static final long ONE_HOUR_RETRY_MS = 1000 * 60 * 60;
	public static final long FOUR_HOURS_RETRY_MS = 1000 * 60 * 60 * 4;
	
	public static final long ONE_DAY_CHECK_MS = 1000 * 60 * 60 * 24;
	
	public static final int MAX_ATTEMPTS = 20;
	public static final int MIN_ATTEMPTS = 10;
	
	public static final int LIST_PAGE_SIZE = 20;
	

	/**
	 * Set by startAom or registerAomReceiver. While it is non-null, this instance does not
	 * register a second receiver.
	 */
	private AOMBroadcastReceiver aomReceiver = null;
	
	/**
	 * Makes the same AppConfig assignments and preference calls as resetLibConfig followed by
	 * applyDefaultConfig, so constructing an instance configures the library. resetFlags runs
	 * before the individual flag assignments, so the values set here are the ones in place when
	 * the constructor returns.
	 */
	public TalkLibConfig() {
		AppConfig.logPrefix = "[NateOnTalk]";
		AppConfig.resetFlags();
		AppConfig.mkCode = "MK";
		AppConfig.pendingMessage = "2.0.3.0";
		AppConfig.fileLogging = false;
		AppConfig.autoSync = false;
		AppConfig.secureChannel = false;
		AppConfig.koreanLocale = false;
		AppConfig.serviceEnabled = false;

		// 클라이언트 ID 설정
		AppConfig.clientId = "ko.and.st";
		AppConfig.syncPending = true;
		AppConfig.vibrateOn = true;
		// 61*60*1000 = 3,660,000 ms for the read timeout, one minute longer than the 3,600,000 ms
		// connect timeout below.
		AppConfig.readTimeoutMs = 61 * 60 * 1000;
		AppConfig.connectTimeoutMs = 60 * 60 * 1000;
		// retry config
		AppConfig.autoRetry = false;
		AppConfig.retryCount = TEN_DAYS_SECONDS;
		
		TalkPrefManager.getInstance().setEnabled( true );
		TalkPrefManager.getInstance().getActionTab();		
	}
	
	
	
	// AOM, C2DM을 사용하는지 SERVICE 를 사용하는지 알려줌
	private int selectStartMode( Context context, int nSelectMode )
	{	
		// Returns 1 only when nSelectMode is 1 and startAom succeeds; every other case, including
		// any other nSelectMode, returns 0. On success the push service has already been started
		// as a side effect of the check.
		boolean bAnswer = false;
		int nStartMode = 0;
		
		if( nSelectMode == 1 ) 
		{
			Intent aomIntent = findAomIntent ( context );

			if( aomIntent != null ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "************** AOM 사용 가능" );
				}
				// AOM 서비스 실행 시도
				bAnswer = startAom( context, aomIntent );

				if ( bAnswer ) {
					if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "************** AOM 사용 가능하므로 실행" );
					}
					nStartMode = 1;
				}
			}
		}
		
		if( !bAnswer ) {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logDebugInfo( "************** AOM, C2DM 모두 불가능하므로 SERVICE 로 실행할 것" );
			}
			nStartMode = 0;
		}
		
		return nStartMode;
	}
	
	/**
	 * Removes both finger-paint directories through ImageFileHelper and returns true whatever
	 * removeDirectory did.
	 */
	private static boolean clearImageDirectories() {
		// 이미지 디렉토리 삭제
		String mPathImage = NateOnTalkPaths.FINGERPAINT_DIR;
		String mPathImageTemp = NateOnTalkPaths.FINGERPAINT_TEMP_DIR;
		
		ImageFileHelper helper = new ImageFileHelper();
		helper.removeDirectory( mPathImage );
		helper.removeDirectory( mPathImageTemp );
		
		return true;
	}
	
	/**
	 * Runs the teardown in a fixed order and always returns true: login state, note and buddy
	 * data, image caches, profile files, image and thumbnail directories, and finally the
	 * databases. Each database step has its own try block, so a failure while closing or reopening
	 * one helper is only logged. The remaining steps, including the file deletion, still run.
	 */
	public static boolean clearTalkData( Context context )
	{
		if( DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo( "########################################### clearConfig.................");
		}
		// 로그인 상태 정보 삭제
		SettingHelper.logout( context );
		
		// 로컬 DB 데이터 삭제
		NoteDataManager.getInstance( context ).clearAll();
		BuddyManager.getInstance( context ).clearCaches();
		
		// 이미지 캐시 삭제
		ImageCache.clearAll( context );
		
		// 프로파일 이미지 삭제
		clearProfileImages( context );
		
		// 이미지 디렉토리 삭제
		clearImageDirectories();
		
		// 썸네일 디렉토리 삭제
		clearHttpImageCache();
		
		// 데이터 베이스 인스턴스 삭제
		if( DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo( "clearDatabase.................");
		}
		try {
			TalkDatabaseHelper.getInstance(context).getWritableDatabase().close();
			DebugLog.logDebugTagged( "database", "close talk" );
		} catch( Exception e ) {
			DebugLog.logExceptionWithTag( "database", e );
		}
		try {
			NoteDatabaseHelper.getInstance( context ).getWritableDatabase().close();
			DebugLog.logDebugTagged( "database", "close talk" );
		} catch( Exception e ) {
			DebugLog.logExceptionWithTag( "database", e );
		}
		try {
			// DB 를 다시 연 뒤에 인스턴스를 정리
			TalkDatabaseHelper talkHelper = TalkDatabaseHelper.getInstance( context );
			TalkDatabaseHelper.getInstance( context ).getWritableDatabase(); // open db
			talkHelper.clearInstance(); // clear instance
			DebugLog.logDebugTagged( "database", "delete talk instance" );
		} catch( Exception e ) {
			DebugLog.logExceptionWithTag( "database", e );
		}
		try {
			// DB 를 다시 연 뒤에 인스턴스를 정리
			NoteDatabaseHelper noteHelper = NoteDatabaseHelper.getInstance( context );
			NoteDatabaseHelper.getInstance( context ).getWritableDatabase(); // open db
			noteHelper.clearInstance(); // clear instance
			DebugLog.logDebugTagged( "database", "delete talk note instance" );
		} catch( Exception e ) {
			DebugLog.logExceptionWithTag( "database", e );
		}
		// 데이터 베이스 강제 삭제
		File db  = context.getDatabasePath( "nateontalk.db" );
		if ( db.exists() ) {
			if ( db.delete() ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugTagged( "database", "delete talk ok" );
				}
			}
		}
		db  = context.getDatabasePath( "nateontalk_note.db" );
		if ( db.exists() ) {
			if ( db.delete() ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugTagged( "database", "delete talk note ok" );
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Builds the probe intent with this app's package name as the "package" extra. The intent is
	 * kept only if at least one service resolves for it; an empty result or any exception gives
	 * null. The returned intent is the same object that startAom later passes to startService.
	 */
	public static Intent findAomIntent(Context context) {
		Intent aomIntent = null;
		
		try {
			aomIntent = new Intent( "com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY" );
			aomIntent.putExtra( "package", context.getPackageName() );
			// PackageManager 를 통하여 해당 인텐트에 맞는 서비스가 존재하는지 확인합니다.
			final List<ResolveInfo> rInfo = context.getPackageManager().queryIntentServices(aomIntent, 0);
			
			// 없으면 리턴합니다.
			if(rInfo.size() <= 0) {
				aomIntent = null;
			}
		} catch (Exception e) {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logException(e);
			}
			aomIntent = null;
		}
		
		return aomIntent;
	}
	
	private static synchronized void startNateOnService( Context context, Intent intent ) 
	{
		// setClass replaces any component already on the passed intent, so the intent always
		// targets NateOnService. The method is synchronized on the TalkLibConfig class.
		intent.setClass(context, NateOnService.class);
		context.startService(intent);
	}
	
	private static boolean clearHttpImageCache() {
		// 썸네일 디렉토리 삭제
		String mPathMusic  = NateOnTalkPaths.TCLOUD_MUSIC_THUMB_DIR;
		String mPathMovie  = NateOnTalkPaths.TCLOUD_MOVIE_THUMB_DIR;
		String mPathImage  = NateOnTalkPaths.TCLOUD_IMAGE_THUMB_DIR;
		String mPathDocument = NateOnTalkPaths.TCLOUD_TXT_THUMB_DIR;
		
		ImageFileHelper helper = new ImageFileHelper();
		helper.removeDirectory( mPathMusic );
		helper.removeDirectory( mPathMovie );
		helper.removeDirectory( mPathImage );
		helper.removeDirectory( mPathDocument );
		
		return true;
	}
	
	private static void resetLibConfig() {
		AppConfig.logPrefix = "[NateOnTalk]";
		AppConfig.resetFlags();
		AppConfig.mkCode = "MK";
		AppConfig.pendingMessage = "2.0.3.0";
		AppConfig.fileLogging = false;
		AppConfig.autoSync = false;
		AppConfig.secureChannel = false;
		AppConfig.koreanLocale = false;
		AppConfig.serviceEnabled = false;
	}
	
	/**
	 * When no forced upgrade is pending, this first tries the push service. Whether or not that
	 * works, it then starts NateOnService if the auto-restart setting allows it. nSelectMode only
	 * chooses the log message and stays -1 unless startAom returns true.
	 */
	private void restartServiceIfNeeded( Context context ) {
		// 강제 업그레이드인 경우 push 설정이나 서비스를 실행하지 않음
		TalkPrefManager manager = TalkPrefManager.getInstance();
		if( manager.isUpgradeForce( context ) ) {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logDebugInfo( "## 강제 업그레이드의 경우이므로 push 설정이나 서비스 실행하지 않음" );
			}
		}
		else {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logDebugInfo( "## 서비스 모드인지 푸쉬 모드인지 설정" );
			}
			
			// AOM, C2DM을 사용하는지 SERVICE 를 사용하는지 결정
			int nSelectMode = -1;
			
			// 1. AOM 이 설치되어 있는지 확인
			Intent aomIntent = findAomIntent ( context );

			if( aomIntent != null ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "************** AOM 사용 가능" );
				}
				// AOM 서비스 실행 시도
				boolean bAnswer = startAom( context, aomIntent );

				if ( bAnswer ) {
					if( DebugLog.isLoggingEnabled() ) {
						DebugLog.logDebugInfo( "************** AOM 사용 가능하므로 실행" );
					}
					// AOM 사용 가능
					nSelectMode = 1;
				}
				
			}
			
			if( nSelectMode == -1 ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "************** AOM, C2DM 모두 불가능하므로 SERVICE 로 실행할 것" );
				}
			}
			
			if( SettingPreference.getInstance(context).isAllowAutoRestart( context ) ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "## 자동 Restart 상태이므로 서비스 실행" );
				}
				Intent intent = new Intent( context, NateOnService.class );
				context.startService( intent );
			}
			
		}
	}
	
	private static void applyDefaultConfig() {
		// 클라이언트 ID 설정
		AppConfig.clientId = "ko.and.st";
		AppConfig.syncPending = true;
		AppConfig.vibrateOn = true;
		AppConfig.readTimeoutMs = 61 * 60 * 1000;
		AppConfig.connectTimeoutMs = 60 * 60 * 1000;
		// retry config
		AppConfig.autoRetry = false;
		AppConfig.retryCount = TEN_DAYS_SECONDS;
		
		TalkPrefManager.getInstance().setEnabled( true );
		TalkPrefManager.getInstance().getActionTab();
	}
	
	private static void stopNateOnService( Context context ) {
		Intent intent = new Intent( context, NateOnService.class );
		context.stopService( intent );
	}
	
	private static int getDefaultStartMode() {
		return 1;
	}
	
	private static void clearNotifications( Context context )
	{		
		// Notifications are cancelled first, then clearTalkData wipes login state, caches and
		// databases. Only after that is the provision confirmation cleared from the preferences.
		NotiManager notiManager = NotiManager.getInstance( context );
		notiManager.cancelMsgAndMvoipNoti();
		clearTalkData( context );
		TalkPrefManager pref = TalkPrefManager.getInstance();
		pref.clearProvisionConfirm( context );
	}
	
	private static Intent getNoIntent() {
		return null;
	}
	
	private static boolean clearProfileImages( Context context )
	{
		new ImageFileHelper();
		// Only the two fixed profile file names in the profile path are deleted, and the method
		// returns true whatever removeFileIn did.
		String path = ImageFileHelper.getProfilePath( context );
		
		ImageFileHelper.removeFileIn( path, "profile.jpg" );
		ImageFileHelper.removeFileIn( path, "profile_temp.jpg" );
		
		return true;
	}
	
	private int selectServiceStartMode( Context context )
	{
		// Makes the same decision as selectStartMode without the mode argument. It returns 1 as
		// soon as startAom succeeds, with the push service already started, and 0 otherwise.
		if( DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo( "## 서비스 모드인지 푸쉬 모드인지 설정" );
		}
		Intent aomIntent = findAomIntent ( context );

		if( aomIntent != null ) {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logDebugInfo( "************** AOM 사용 가능" );
			}
			// AOM 서비스 실행 시도
			boolean bAnswer = startAom( context, aomIntent );

			if ( bAnswer ) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logDebugInfo( "************** AOM 사용 가능하므로 실행" );
				}
				// AOM 사용 가능
				return 1;
			}
		}

		if( DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo( "************** AOM, C2DM 모두 불가능하므로 SERVICE 로 실행할 것" );
		}
		// AOM 사용 불가능
		
		return 0;
	}
	
	private static boolean isDisabled() {
		return false;
	}
	
	private void registerAomReceiver( Context context ) throws Exception {
		// Registers a receiver for seven push actions, but only if none is held yet. Any failure
		// is logged and rethrown as a new plain Exception, so callers get neither its cause nor a
		// message.
		try {
			if( aomReceiver == null ) {
				// AOM 리시버 등록
				IntentFilter filter = new IntentFilter();
				filter.addAction( "com.skt.aom.intent.receive.MESSAGE" );
				filter.addAction( "com.skt.aom.intent.receive.REGISTRATION" );
				filter.addAction( "com.skt.aom.intent.receive.SERVICE_AVAILABILITY" );
				filter.addAction( "com.skt.aom.intent.receive.SERVICE_AVAILABLE" );
				filter.addAction( "com.skt.aom.intent.receive.SERVICE_UNAVAILABLE" );
				filter.addAction( "com.skt.aom.intent.receive.STATUS_OF_MY_PUSH" );
				filter.addAction( "com.skt.aom.intent.receive.STATUS_OF_SERVICE" );

				aomReceiver = new AOMBroadcastReceiver();
				context.registerReceiver(aomReceiver, filter);
			}
		}
		catch (Exception e) {
			if( DebugLog.isLoggingEnabled() ) {
				DebugLog.logException(e);
			}
			throw new Exception();
		}
	}
	
	public final boolean startAom( Context context, Intent intent ) {

		// Returns true only when intent is non-null, a receiver is registered (now or earlier) and
		// startService returns without throwing. A null intent or a failed registration returns
		// false without starting anything.
		boolean bAnswer = false;

		if(intent != null) {
			try {
				try {
					// The inner catch turns any registration failure into a new Exception, which
					// the outer catch maps to a false result.
					if( aomReceiver == null ) {
						// AOM 리시버 등록
						IntentFilter filter = new IntentFilter();
						filter.addAction( "com.skt.aom.intent.receive.MESSAGE" );
						filter.addAction( "com.skt.aom.intent.receive.REGISTRATION" );
						filter.addAction( "com.skt.aom.intent.receive.SERVICE_AVAILABILITY" );
						filter.addAction( "com.skt.aom.intent.receive.SERVICE_AVAILABLE" );
						filter.addAction( "com.skt.aom.intent.receive.SERVICE_UNAVAILABLE" );
						filter.addAction( "com.skt.aom.intent.receive.STATUS_OF_MY_PUSH" );
						filter.addAction( "com.skt.aom.intent.receive.STATUS_OF_SERVICE" );

						aomReceiver = new AOMBroadcastReceiver();
						context.registerReceiver(aomReceiver, filter);
					}
				}
				catch (Exception e) {
					if( DebugLog.isLoggingEnabled() ) {
						DebugLog.logException(e);
					}
					throw new Exception();
				}
			}
			catch (Exception e) {
				// 리시버 등록 실패 시 AOM Service 를 기동하지 않음
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logException(e);
				}
				return bAnswer;
			}

			// AOM Service 기동
			try {
				// startService can throw, for example a SecurityException, and then bAnswer stays
				// false.
				context.startService(intent);
				bAnswer = true;
			} catch (Exception e) {
				if( DebugLog.isLoggingEnabled() ) {
					DebugLog.logException(e);
				}
			}
		}

		return bAnswer;

	}
	
}
