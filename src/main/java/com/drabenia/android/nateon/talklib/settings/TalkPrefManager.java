/*
 * Persists the talk client's settings in four named SharedPreferences stores obtained through
 * TalkShortcutUtils.getPreferences: one for install identifiers (uuid, location key, install
 * type), one for the phone-join and login flow, one for action, upgrade, kickout, push, version
 * and batch-run data, and one for the note new-room check flag. Static methods read and write
 * those stores directly, reaching the instance-level key and store-name fields through the lazily
 * created singleton, so any of them creates that instance on first use. Instance methods add
 * in-memory mirrors of some action values, and several getters return only the mirror rather than
 * the stored value. Every access null-checks the store and falls back to a default, false or null
 * when it is missing.
 */
package com.drabenia.android.nateon.talklib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;

public class TalkPrefManager {

	/**
	 * Keys of the action store. The action tab, action passed, need-refresh and upgrade-confirm
	 * values are only written under these keys here; their reads go to the matching in-memory
	 * fields instead.
	 */
	private static final String actionTabKey = "action_tab";
	private static final String actionPassedKey = "action_passed";
	private static final String actionLatestSeqKey = "action_latest_seq";
	private static final String needRefreshKey = "need_refresh";
	private static final String upgradeConfirmKey = "upgrade_confirm";
	private static final String upgradeForceKey = "upgrade_force";
	/**
	 * The four kickout keys are written together by setKickoutInfo and clearKickoutInfo and read
	 * together by loadKickoutInfo.
	 */
	private static final String kickoutInfoKey = "kickout_info";
	private static final String kickoutPhoneIdKey = "kickout_info_phoneid";
	private static final String kickoutBridgeCodeKey = "kickout_info_bridge_code";
	private static final String kickoutBridgeParamKey = "kickout_info_bridge_param";
	
	// Preference 구조체
	private final String uuidPrefsName = "talk_uuid";
	/**
	 * Store names: the uuid store holds install identifiers, the login store the join and login
	 * state, and the action store action, kickout, push, version and batch data. The action store
	 * name equals the "talk_action" literal used by isUpgradeForce, getVersion and the other early
	 * static helpers, so both paths reach the same store.
	 */
	protected final String loginPrefsName = "talk_login";

	protected final String actionPrefsName = "talk_action";

	/**
	 * Separate store that holds only the note new-room check flag.
	 */
	public static final String noteNewRoomPrefName ="NoteNewRoom";

	// UUID related
	public static final String uuidKey = "uuid";

    // Android APP's related
	public static final String locationKeyName = "location_key";
    public static final String installTypeKey = "install_type";

	// Login Info related
	private final String provisionConfirmKey = "action_provision_confirm";
	/**
	 * Login-store keys. clearLoginInfo resets every one of them, while clearPhoneInfo removes only
	 * the phone number, auth sequence, country code and country name.
	 */
	private final String authKey = "action_isauth";
	private final String firstLoginKey = "first_talk_loggined";

	private final String receivedSmsKey = "is_received_sms";
	private final String phoneNumberKey = "phone_number";
	private final String countryCodeKey = "country_code";
	private final String countryNameKey = "country_name";
	private final String countryIsoKey = "country_key";
	private final String authSeqKey = "auth_seq";
	/**
	 * Join step returned when none is stored and the value clearLoginInfo writes back, so a
	 * cleared login starts again at step 1.
	 */
	public static final int defaultJoinStep = 1;
	private final String joinStepKey = "global_join_step";

	private final String phoneAuthKey = "global_phone_auth";

	private final String retryKey = "global_is_retry";
	private final String ticketKey = "global_ticket";
	private final String cmnKey = "global_cmn";
	private final String encodedCmnKey = "global_encoded_cmn";

	/**
	 * Action-store keys used by the static helpers. VERSION and AOM_TOKEN are stored as empty
	 * strings rather than removed when cleared, and OLD_PHONEID can only be set to true, with only
	 * clearAll removing it.
	 */
	public static final String versionKey = "VERSION";
	public static final String oldPhoneIdKey = "OLD_PHONEID";
	public static final String aomTokenKey = "AOM_TOKEN";
	public static final String pushUseKey = "PUSH_USE";

	/**
	 * The two values are parallel space-separated lists: the n-th word of the names value pairs
	 * with the n-th word of the times value.
	 */
	public static final String batchNamesKey = "BATCH_PROCESS_NAMES";//배치프로세스 명
	public static final String batchExecTimeKey = "BATCH_PROCESS_EXEC_TIME";//배치프로세스 실행시간

	public static final String noteNewRoomCheckKey = "NoteNewRoomCheck";

	/**
	 * Reads the persisted flag from the action store, not the upgradeForce field, so it sees a
	 * value written by setUpgradeForce in an earlier run; false when unset or when the store is
	 * missing.
	 */
	public static boolean isUpgradeForce(Context context){
		boolean isForce = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, "talk_action");
		if(pref != null) {
			return pref.getBoolean(upgradeForceKey, false);
		}
		return isForce;
	}

	/**
	 * Empty string when never set, when setVersion stored an empty value, or when the store is
	 * missing, so callers cannot tell these cases apart.
	 */
	public static String getVersion(Context context){
		String versionName = "";
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, "talk_action");
		if(pref != null) {
			versionName = pref.getString(versionKey, "");
		}
		return versionName;
	}

	public static boolean isOldPhoneId(Context context){
		boolean isForce = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, "talk_action");
		if(pref != null) {
			isForce = pref.getBoolean(oldPhoneIdKey, false);
		}
		return isForce;
	}

	/**
	 * One-way flag: this writes only true, so isOldPhoneId stays true until clearAll wipes the
	 * action store.
	 */
	public static void markOldPhoneId(Context context){
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, "talk_action");
		if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(oldPhoneIdKey, true);
			editor.commit();
		}
	}

	/**
	 * Same empty-string fallback as getVersion; setAomToken stores "" for a null or empty token.
	 */
	public static String getAomToken(Context context){
		String token = "";
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, "talk_action");
		if(pref != null) {
			token = pref.getString(aomTokenKey, "");
		}
		return token;
	}
	
	/**
	 * Push counts as off until setPushUse(true) has been stored.
	 */
	public static boolean isPushUse(Context context){
		boolean isPushUse = false;
		
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context,
				TalkPrefManager.getInstance().actionPrefsName);
		if (pref != null)
		{
			isPushUse = pref.getBoolean(pushUseKey, false);
		}
		
		return isPushUse;
	}

	// Preferences 가져오기
	private static SharedPreferences uuidPrefs(Context context){
		// These four accessors wrap TalkShortcutUtils.getPreferences with one fixed store name
		// each.
		return TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
	}

	private static SharedPreferences loginPrefs(Context context){
		return TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
	}

	private static SharedPreferences actionPrefs(Context context){
		return TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().actionPrefsName);
	}

	private static SharedPreferences noteNewRoomPrefs(Context context){
		return TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().noteNewRoomPrefName);
	}

		
	/**
	 * Returns the stored country name, or the literal default "대한민국" when none is stored, which
	 * includes after clearLoginInfo or clearPhoneInfo removed it; null only when the store is
	 * missing.
	 */
	private static String getCountryName(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref == null) return null;
		return pref.getString(TalkPrefManager.getInstance().countryNameKey, "대한민국");
	}

	/**
	 * Null both when no encoded value was stored and when the store is missing.
	 */
	private static String getEncodedCmn(Context context)
	{
		String encodedCmn = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		
		if (pref != null)
		{
			encodedCmn = pref.getString(TalkPrefManager.getInstance().encodedCmnKey, null);
		}
		
		return encodedCmn;
	}

	
	/**
	 * Stores the current wall-clock time in milliseconds and mirrors it in upgradeConfirmTime. A
	 * failing write is only logged: the mirror is still updated and true is still returned, so
	 * true means the store was found, not that the commit succeeded.
	 */
	private boolean saveUpgradeConfirmTime(Context context)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		
		if (pref == null) return result;

		long nowTime = System.currentTimeMillis();
		
		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong(upgradeConfirmKey, nowTime);
			editor.commit();
		}
		catch (Exception e)
		{
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}

		upgradeConfirmTime = nowTime;
		
		result = true;
		
		return result;
	}
	
	
	/**
	 * Writes 0 rather than removing the key and resets the mirror to 0 as well; true again only
	 * reports that the store was found.
	 */
	private boolean clearUpgradeConfirmTime(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);

		if(pref== null) return result;

		try{
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong(upgradeConfirmKey,0);
			editor.commit();
		}
		catch(Exception e){
			if(DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}

		upgradeConfirmTime=0;
		result = true;
		return result;
	}
	
	/**
	 * Fills every kickout mirror from the action store and sets kickoutLoaded so the kickout
	 * getters stop reloading. If the store is missing nothing changes and kickoutLoaded stays
	 * false, so the next getter tries again. Missing keys map to false and null, so after
	 * clearKickoutInfo the bridge code and parameter read as null, not the empty strings the
	 * fields start with.
	 */
	private void loadKickoutInfo(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, getInstance().actionPrefsName);
		
		if (pref != null)
		{
			kickoutLoaded = true;
			kickoutInfo = pref.getBoolean(kickoutInfoKey, false);
			kickoutBridgeCode = pref.getString(kickoutBridgeCodeKey, null);
			kickoutBridgeParam = pref.getString(kickoutBridgeParamKey, null);
			kickoutPhoneId = pref.getBoolean(kickoutPhoneIdKey, false);
		}
	}

	/**
	 * Returns {names, times}, each defaulting to "" when unset; null only when the action store is
	 * missing, which both batch methods treat as nothing recorded.
	 */
	private static String[] loadBatchProcesses(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().actionPrefsName);

		if (pref != null)
		{
			return new String[]{pref.getString(TalkPrefManager.getInstance().batchNamesKey, ""),pref.getString(TalkPrefManager.getInstance().batchExecTimeKey, "")};
		}

		return null;
	}

	/**
	 * Created on the first getInstance call; the static helpers use it only to reach the
	 * instance-level key and store-name fields.
	 */
	protected static TalkPrefManager instance = null;

	protected TalkPrefManager()
	{
	}

	/**
	 * Double-checked creation: the outer check skips locking once the instance exists, and the
	 * inner check under the class lock stops two threads that both saw null from each building
	 * one.
	 */
	public static TalkPrefManager getInstance()
	{
		if (instance == null)
		{
			synchronized (TalkPrefManager.class)
			{
				if (instance == null)
				{
					instance = new TalkPrefManager();
				}
			}
		}
		
		return instance;
	}

    /** 클라이언트 위치 정보 무효화 */ 
	public static void clearLocationKey(Context context)
	{
		// Writes an empty string instead of removing the key; getOrCreateLocationKey treats empty
		// like missing, so its next call builds and stores a fresh location key.
		try
		{
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);

			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				
				editor.putString(TalkPrefManager.getInstance().locationKeyName, "");

				editor.commit();
			}
		}
		catch (Exception ex)
		{
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("PrefManager savePreferenceAll()..." + ex.getMessage());
		}
	}

	/**
	 * Records lastExecuteTime for processName in the two parallel lists. getBatchExecTime picks
	 * the branch: any result other than -1 means the name is listed and both lists are rebuilt
	 * with its time replaced, while -1 means the name is appended, which also happens for a listed
	 * name whose stored time does not parse.
	 */
	public static void updateBatchProcessTime(Context context, String processName, long lastExecuteTime)
	{
		String[] processes = loadBatchProcesses(context);
		if (processes == null) return;
		// Example: from empty lists, recording "sync" at 1000 appends and stores " sync" and "
		// 1000". A later call with 2000 finds 1000, so it rebuilds: splitting " sync" gives ["",
		// "sync"], each word is re-added with a trailing space, giving " sync " and " 2000 ", and
		// dropping the last character restores " sync" and " 2000".
		if(getBatchExecTime(context, processName) != -1){
			//처음이 아니면
			StringBuilder names = new StringBuilder();
			StringBuilder times = new StringBuilder();
			// The loop indexes timesArray with the names index, so it relies on both lists holding
			// the same number of words; every entry whose name equals processName exactly gets the
			// new time.
			String[] namesArray =processes[0].split(" ");
			String[] timesArray =processes[1].split(" ");
			for(int i=0 ; i <namesArray.length; i++){
				names.append(namesArray[i]).append(" ");
				if(namesArray[i].equals(processName)){
					times.append(String.valueOf(lastExecuteTime)).append(" ");
				}else{
					times.append(timesArray[i]).append(" ");
				}
			}
			// Removes the trailing space left by the last append so the stored format matches what
			// the append branch writes.
			names.setLength(names.length() - 1);
			times.setLength(times.length() - 1);
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().actionPrefsName);
			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(TalkPrefManager.getInstance().batchNamesKey, names.toString());
				editor.putString(TalkPrefManager.getInstance().batchExecTimeKey, times.toString());
				editor.commit();
			}
		}else{
			//처음이면
			processes[0] =  processes[0] +" "+processName;
			processes[1] =  processes[1] +" "+ String.valueOf(lastExecuteTime);
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().actionPrefsName);
			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(TalkPrefManager.getInstance().batchNamesKey, processes[0]);
				editor.putString(TalkPrefManager.getInstance().batchExecTimeKey, processes[1]);
				editor.commit();
			}
		}

	}

	/**
	 * Returns the commit result, unlike the mark methods, which return true once the store exists.
	 */
	public static boolean setJoinStep(Context context, int joinStep)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref == null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(TalkPrefManager.getInstance().joinStepKey, joinStep);
		result =  editor.commit();
		return result;
	}
	
	/**
	 * Null or empty values are ignored and return false, so an empty uuid never overwrites a
	 * stored one; any non-empty write returns true whatever commit reported.
	 */
	public static boolean saveUuid(Context context, String uuid)
	{
		boolean result = false;
		
		if (uuid != null && uuid.length() > 0)
		{
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
			if (pref != null)
			{
				if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("PCID 저장..."+ "기존 값=" + pref.getString(TalkPrefManager.uuidKey, "") + ", 새로운 값=" + uuid);
				
				SharedPreferences.Editor editor = pref.edit();
				
				if (editor != null)
				{
					editor.putString(TalkPrefManager.uuidKey, uuid);
					editor.commit();
					result = true;
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Writes phone number, country code and ISO country key in one commit, so the three are stored
	 * together, and returns the commit result.
	 */
	private static boolean savePhoneAndCountry(Context context, String phoneNumber, String countryCode, String countryKey)
	{
		boolean success = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return false;

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().phoneNumberKey, phoneNumber);
		editor.putString(TalkPrefManager.getInstance().countryCodeKey, countryCode);
		editor.putString(TalkPrefManager.getInstance().countryIsoKey, countryKey);
		success = editor.commit();
		return success;
	}

	
	/**
	 * Returns true whenever the store exists, ignoring the commit result.
	 */
	public static boolean setReceivedSms(Context context, boolean isReceivedSms){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().receivedSmsKey, isReceivedSms);
		editor.commit();
		return true;
	}

	/** 최초 uuid 가 생성 안 되었을 경우에는 생성해서 저장함  */
	public static String getOrCreateUuid(Context context)
	{
		// Returns the stored uuid, or on the first call creates one with RequestBuilder.createPcid
		// and persists it through saveUuid, so later calls return that same value. If the store is
		// missing it returns "" and creates nothing.
		String uuid = "";
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
		if (pref != null)
		{
			uuid = pref.getString(TalkPrefManager.uuidKey, "");
			
			if (uuid == null || "".equals(uuid))
			{
				uuid = RequestBuilder.createPcid(); // UUID 생성
				TalkPrefManager.getInstance().saveUuid(context, uuid); // UUID 저장(SharedPreference)
				if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("최초 설치라 아직 uuid 가 결정되어 있지 않으므로 새로 생성해서 저장..." + uuid);
			}
			else
			{
				if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("이미 uuid 가 결정되어 있으므로 그 값 그대로 불러옴..." + uuid);
			}
		}
		
		return uuid;
	}

    /** 클라이언트 위치 정보
     * 처음 호출시에 없으면 생성해서 저장   */
	public static String getOrCreateLocationKey(Context context, String uuid)
	{
		// Builds a key from the context, this install's uuid (created first if needed) and the
		// caller's uuid argument, then stores it. saveLocationKey skips empty values, so an empty
		// result is returned but not kept and the next call builds again; once a key is stored,
		// the uuid argument no longer affects the result until clearLocationKey empties it.
		String locationKey ="";
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
		if (pref != null)
		{
			locationKey = pref.getString(TalkPrefManager.locationKeyName, "");
			
			if (locationKey == null || "".equals(locationKey))
			{
				locationKey = RequestBuilder.createLocationKey(context, TalkPrefManager.getOrCreateUuid(context), uuid);
				TalkPrefManager.getInstance().saveLocationKey(context, locationKey);
			}
		}
		
		return locationKey;
	}
	
	public static boolean setRetry(Context context, boolean retry){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().retryKey, retry);
		result =  editor.commit();
		
		return result;
	}
	
    /** 최초 installType 가 생성 안 되었을 경우에는 생성해서 저장함    */
	public static String getOrCreateInstallType(Context context)
	{
		// On the first call stores AppConfig.mkCode through saveInstallType and returns what was
		// stored; afterwards the stored value is returned as is, even if AppConfig.mkCode differs
		// later.
		String installType = "";
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
		if (pref != null)
		{
			installType = pref.getString(TalkPrefManager.installTypeKey, "");
			
			if (installType == null || "".equals(installType))
			{
				String key = AppConfig.mkCode;
				installType =  TalkPrefManager.getInstance().saveInstallType(context, key);
				if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("최초 설치라 아직 InstallType 이 결정되어 있지 않으므로 정의된 값 불러옴..." + installType);
			}
			else
			{
				if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("이미 InstallType 이 결정되어 있으므로 그 값 그대로 불러옴..." + installType);
			}
		}
		
		return installType;
	}
	
	public static boolean setPhoneNumber(Context context, String phoneNumber)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().phoneNumberKey, phoneNumber);
		result = editor.commit();
		return result;
	}

	/** 로그인 정보 clear   */
	public static void clearLoginInfo(Context context)
	{
		// Resets the whole login store in one commit: flags go to false, string values are removed
		// (putString with null acts as remove), and the join step returns to defaultJoinStep.
		// Because keys are removed, getters then give their defaults, so getCountryCode returns
		// "+82" and getCountryKey "KR" rather than null. Exceptions are caught and only logged.
		try
		{
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);

			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(TalkPrefManager.getInstance().provisionConfirmKey, false);
				editor.putBoolean(TalkPrefManager.getInstance().authKey, false);
				editor.putBoolean(TalkPrefManager.getInstance().firstLoginKey, false);
				editor.putBoolean(TalkPrefManager.getInstance().receivedSmsKey, false);
				editor.putString(TalkPrefManager.getInstance().phoneNumberKey, null);
				editor.putString(TalkPrefManager.getInstance().countryCodeKey, null);
				editor.putString(TalkPrefManager.getInstance().countryNameKey, null);
				editor.putString(TalkPrefManager.getInstance().countryIsoKey, null);
				editor.putString(TalkPrefManager.getInstance().authSeqKey, null);
				editor.putInt(TalkPrefManager.getInstance().joinStepKey, defaultJoinStep);
				editor.putBoolean(TalkPrefManager.getInstance().retryKey, false);
				editor.putString(TalkPrefManager.getInstance().ticketKey, null);
				editor.putString(TalkPrefManager.getInstance().cmnKey, null);
				editor.putString(TalkPrefManager.getInstance().encodedCmnKey, null);
				editor.putBoolean(TalkPrefManager.getInstance().phoneAuthKey, false);

				editor.commit();
			}
		}
		catch (Exception ex)
		{
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("PrefManager savePreferenceAll()..." + ex.getMessage());
		}
	}
	
	public static boolean setCountryCode(Context context, String countryCode)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return false;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().countryCodeKey, countryCode);
		result= editor.commit();
		return result;
	}
	
	
	public static void setPushUse(Context context, boolean isPushUse){
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context,TalkPrefManager.getInstance().actionPrefsName);
		if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(pushUseKey, isPushUse);
			editor.commit();
		}
	}

	public static boolean isProvisionConfirmed(Context context){
		boolean isProvisionConfirmed = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) isProvisionConfirmed = pref.getBoolean(TalkPrefManager.getInstance().provisionConfirmKey, false);
		return isProvisionConfirmed;
	}
	
	
	public static boolean setCountryKey(Context context, String countryKey)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().countryIsoKey, countryKey);
		result = editor.commit();
		return result;
	}


	public static boolean isAuthenticated(Context context){
		boolean auth = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) auth = pref.getBoolean(TalkPrefManager.getInstance().authKey, false);
		return auth;
	}
	
	public static boolean setAuthSeq(Context context, String authSeq)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().authSeqKey, authSeq);
		result = editor.commit();
		return result;
	}
	
	/**
	 * Like markAuthenticated and markFirstLogin, returns true once the store exists regardless of
	 * the commit result.
	 */
	public static boolean markProvisionConfirmed(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().provisionConfirmKey, true);
		editor.commit();
		result = true;
		return result;
	}
	
	public static boolean setTicket(Context context, String  ticket){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().ticketKey, ticket);
		result = editor.commit();
		return result;
	}
	
	/**
	 * Writes false rather than removing the key, so isProvisionConfirmed reads false either way;
	 * true means only that the store was found.
	 */
	public static boolean clearProvisionConfirm(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(TalkPrefManager.getInstance().provisionConfirmKey, false);
			editor.commit();
			result = true;
		}
		return result;
	}
	

	
	public static boolean setCmn(Context context, String  cmn){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().cmnKey, cmn);
		result = editor.commit();
		return result;
	}
	
	public static boolean isFirstLogin(Context context){
		boolean firstLogin = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) {
			firstLogin = pref.getBoolean(TalkPrefManager.getInstance().firstLoginKey, false);
		}
		return firstLogin;
	}
	
	
	public static boolean setEncodedCmn(Context context, String encodedCmn)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context,TalkPrefManager.getInstance().loginPrefsName);
		if(pref == null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().encodedCmnKey, encodedCmn);
		result = editor.commit();
		return result;
	}
	
	/**
	 * A null or empty version is stored as "" instead of leaving the previous value, so passing
	 * one clears the stored version; nothing is written when the store is missing.
	 */
	public static void setVersion(Context context, String version){
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context,TalkPrefManager.getInstance().actionPrefsName);
		if(pref != null && version != null && !version.equals("")){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(versionKey, version);
			editor.commit();
		}else if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(versionKey, "");
			editor.commit();
		}
	}
	
	public static boolean markAuthenticated(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().authKey, true);
		editor.commit();
		result = true;
		return result;
	}
	
	/**
	 * Same rule as setVersion: a null or empty token replaces the stored token with "".
	 */
	public static void setAomToken(Context context, String aomToken){
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context,TalkPrefManager.getInstance().actionPrefsName);
		if(pref != null && aomToken != null && !aomToken.equals("")){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(aomTokenKey, aomToken);
			editor.commit();
		}else if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(aomTokenKey, "");
			editor.commit();
		}
	}

	public static boolean markFirstLogin(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().firstLoginKey, true);
		editor.commit();
		result = true;
		return result;
	}

    /**
     * 배치프로세스 최근 실행시간
     */
	public static long getBatchExecTime(Context context, String processName)
	{
		// Returns the stored time for processName, or -1 when the store is missing or the name is
		// absent. The indexOf test is only a substring pre-filter: asking for "sy" while only
		// "sync" is listed passes it, but no split word equals "sy", so the loop falls through to
		// -1.
		String[] processes = loadBatchProcesses(context);
		if(processes != null && processes.length == 2 && processes[0].indexOf(processName) >= 0){
			String[] namesArray =processes[0].split(" ");
			String[] timesArray =processes[1].split(" ");
			for(int i=0 ; i <namesArray.length; i++){
				if(namesArray[i].equals(processName)){
					// Takes the time at the same index as the matching name; with -1L as the
					// fallback, an unparseable time reads the same as a missing entry.
					return ParamCodec.parseLongOr(timesArray[i], -1L);
				}
			}
		}
		return -1;
	}
	
	public static boolean isReceivedSms(Context context){
		boolean receviedSms = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) {
			receviedSms = pref.getBoolean(TalkPrefManager.getInstance().receivedSmsKey, false);
		}
		return receviedSms;
	}
	
	public static String getPhoneNumber(Context context){
		String phoneNumber = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) {
			phoneNumber = pref.getString(TalkPrefManager.getInstance().phoneNumberKey, null);
		}
		
		return phoneNumber;
	}

	/**
	 * Skips null or empty keys and then returns false; any non-empty write returns true whatever
	 * commit reported.
	 */
	private static boolean saveLocationKey(Context context, String locationKey)
	{
		boolean result = false;
		
		if (locationKey != null && locationKey.length() > 0)
		{
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				
				if (editor != null)
				{
					editor.putString(TalkPrefManager.getInstance().locationKeyName, locationKey);
					editor.commit();
					result = true;
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Literal default "+82" when no code is stored; null only when the store is missing.
	 */
	public static String getCountryCode(Context context){
		String countryCode = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) countryCode = pref.getString(TalkPrefManager.getInstance().countryCodeKey, "+82");
		return countryCode;
	}
	
	/**
	 * Any non-empty argument is replaced by AppConfig.mkCode before storing, so the argument only
	 * decides between storing AppConfig.mkCode and storing the null or empty value it was given.
	 * The stored value is returned, and getOrCreateInstallType hands that back to its caller.
	 */
	private static String saveInstallType(Context context, String installTypeCode)
	{
		String installType = installTypeCode;
		SharedPreferences pref = null;
		
		if (installTypeCode != null && installTypeCode.length() > 0)
		{
			installType = AppConfig.mkCode;
		}
		
		pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().uuidPrefsName);
		if (pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			
			if (editor != null)
			{
				editor.putString(TalkPrefManager.getInstance().installTypeKey, installType);
				editor.commit();
			}
		}
		
		return installType;
	}
	
	
	/**
	 * Literal default "KR" when no key is stored; null only when the store is missing.
	 */
	public static String getCountryKey(Context context)
	{
		String key = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref == null) return key;
		return pref.getString(TalkPrefManager.getInstance().countryIsoKey, "KR");
	}

	private static boolean saveCountryName(Context context, String countryName)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref == null) return false;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().countryNameKey, countryName);
		result = editor.commit();
		return result;
	}

	public static String getAuthSeq(Context context)
	{
		String authSeq = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref  != null) authSeq = pref.getString(TalkPrefManager.getInstance().authSeqKey, null);
		return authSeq;
	}
	
	/**
	 * Removes phone number, auth sequence, country code and country name in one commit but keeps
	 * the ISO country key, so getCountryKey still returns the old value while getCountryCode and
	 * getCountryName fall back to their defaults.
	 */
	public static boolean clearPhoneInfo(Context context)
	{
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TalkPrefManager.getInstance().phoneNumberKey, null);
		editor.putString(TalkPrefManager.getInstance().authSeqKey, null);
		editor.putString(TalkPrefManager.getInstance().countryCodeKey, null);
		editor.putString(TalkPrefManager.getInstance().countryNameKey, null);
		result = editor.commit();
		return result;
	}

	/**
	 * defaultJoinStep both when nothing is stored and when the store is missing.
	 */
	public static int getJoinStep(Context context){
		int joinStep = defaultJoinStep;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null){
			joinStep = pref.getInt(TalkPrefManager.getInstance().joinStepKey, defaultJoinStep);
		}
		return joinStep;
	}
	
	
	/**
	 * Returns the commit result, unlike markAuthenticated, which returns true once the store
	 * exists.
	 */
	public static boolean markPhoneAuthenticated(Context context){
		boolean result = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref== null) return result;
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TalkPrefManager.getInstance().phoneAuthKey, true);
		result = editor.commit();
		return result;
	}

	public static boolean isPhoneAuthenticated(Context context){
		boolean auth = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) auth = pref.getBoolean(TalkPrefManager.getInstance().phoneAuthKey, false);
		return auth;
	}


	public static boolean isRetry(Context context)
	{
		boolean retry = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if (pref != null)
		{
			retry = pref.getBoolean(TalkPrefManager.getInstance().retryKey, false);
		}
		return retry;
	}

	
	public static String getTicket(Context context){
		String ticket = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) ticket =  pref.getString(TalkPrefManager.getInstance().ticketKey, null);
		return ticket;
	}
	
	public static String getCmn(Context context){
		String cmn = null;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().loginPrefsName);
		if(pref != null) cmn = pref.getString(TalkPrefManager.getInstance().cmnKey, null);
		return cmn;
	}

	/**
	 * Reads no preference store: returns the wOpenMobilePhone value of the user from
	 * SettingHelper.getUserInfo, or "B" when there is no user or that value is null or empty.
	 */
	public static String getUserCountry(Context context)
	{
		String openMobileExchange = "B";
		NateOnUser user = SettingHelper.getUserInfo(context);
		if (user != null)
		{
			openMobileExchange = user.wOpenMobilePhone;
		}
        if(openMobileExchange == null || openMobileExchange.length() <= 0) openMobileExchange = "B"; //default
		return openMobileExchange;
	}

    /** Action 관련 Preference 의 모든 데이터를 지움  */
	public static void clearAll(Context context) {
		// Clears every key in the action store in one commit, including kickout, batch, version,
		// token, push and upgrade data. The instance mirror fields are left as they are, so for
		// example isKickedOut keeps returning the loaded value and getActionTab the last tab set
		// until they are written again.
		try {
			SharedPreferences pref = TalkShortcutUtils.getPreferences(context, TalkPrefManager.getInstance().actionPrefsName);
			if (pref != null) {
				SharedPreferences.Editor ed = pref.edit();
				ed.clear();
				ed.commit();
			}
		}
		catch(Exception e) {
			DebugLog.logErrorMessage("Preferences removeAll()..." + e.getMessage());
		}
	}

	/**
	 * In-memory mirrors of action-store values. actionTab, actionPassed and needRefresh are read
	 * only from these fields, so they start at their defaults in each new instance until set;
	 * latestSeq is returned only when the store is missing.
	 */
	private int actionTab = 0;
	private boolean actionPassed = false;
	private int latestSeq = 0;
	private boolean needRefresh = false;
	private long upgradeConfirmTime = 0;
	private boolean upgradeForce = false;

	/**
	 * Sets the flag on disk and in the mirror; a commit exception is only logged, with the mirror
	 * still set and true still returned. Nothing here sets the mirror back to false.
	 */
	public final boolean markNeedRefresh(Context context)
	{
		boolean success = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		
		if(pref== null) return success;

		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(needRefreshKey, true);
			editor.commit();
		}
		catch(Exception e){
			if( DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}

		needRefresh = true;
		success = true;
		
		return success;
	}
	
    /** kickout 관련 처리    */
	private boolean kickoutLoaded = false;
	/**
	 * Kickout mirrors, filled lazily by loadKickoutInfo; every kickout write here reloads them so
	 * they match the store.
	 */
	private boolean kickoutInfo = false;
	private String kickoutBridgeCode = "";
	private String kickoutBridgeParam = "";
	private boolean kickoutPhoneId = false;

	/**
	 * Writes the cleared state and reloads, so kickoutInfo and kickoutPhoneId become false and the
	 * bridge code and parameter become null.
	 */
	public final void clearKickoutInfo(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if (pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(kickoutInfoKey, false);
			editor.putString(kickoutBridgeCodeKey, null);
			editor.putString(kickoutBridgeParamKey, null);
			editor.putBoolean(kickoutPhoneIdKey, false);
			editor.commit();

			loadKickoutInfo(context);
		}
	}

	
	/**
	 * The first kickout getter call loads from the store; later calls return the mirror without
	 * reading it, so only writes through this instance, which reload, change what these getters
	 * return.
	 */
	public final boolean isKickedOut(Context context)
	{
		if (!kickoutLoaded)
		{
			loadKickoutInfo(context);
		}
		return kickoutInfo;
	}
	
	public final String getKickoutBridgeCode(Context context)
	{
		if (!kickoutLoaded)
		{
			loadKickoutInfo(context);
		}
		return kickoutBridgeCode;
	}
	
	public final String getKickoutBridgeParam(Context context)
	{
		if (!kickoutLoaded)
		{
			loadKickoutInfo(context);
		}
		return kickoutBridgeParam;
	}
	
	public final boolean isKickoutByPhoneId(Context context)
	{
		if (!kickoutLoaded)
		{
			loadKickoutInfo(context);
		}
		return kickoutPhoneId;
	}

	
	/**
	 * Resets both batch lists to empty strings, so every name then reads as not recorded (-1) and
	 * the next updateBatchProcessTime appends. It then also reloads the kickout mirrors from the
	 * action store.
	 */
	public final void clearBatchProcesses(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if (pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(batchNamesKey, "");
			editor.putString(batchExecTimeKey, "");
			editor.commit();

			loadKickoutInfo(context);
		}
	}
	/**
	 * Fallback returned by isNoteNewRoomCheck only when the NoteNewRoom store is missing;
	 * setNoteNewRoomCheck changes it only when that store exists.
	 */
	private boolean noteNewRoomCheck = false;

	public final void resetNoteNewRoomCheck(Context context)
	{
		setNoteNewRoomCheck(context, false);
	}


	/**
	 * Reads the stored flag, defaulting to false; the field is used only when the store is
	 * missing.
	 */
	public final boolean isNoteNewRoomCheck(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, noteNewRoomPrefName);
		if (pref == null)
		{
			return noteNewRoomCheck;
		}
		return pref.getBoolean(noteNewRoomCheckKey, false);
	}

	/**
	 * Memory-only flag, never persisted, so it is false in every new instance until setEnabled is
	 * called.
	 */
	private boolean enabled = false;

	public final void setEnabled(boolean exist)
	{
		enabled = exist;
	}

	
	/**
	 * Records a kickout with its bridge code, bridge parameter and phone-id flag, then reloads the
	 * mirrors so isKickedOut returns true on this instance immediately; false only when the store
	 * is missing.
	 */
	public final boolean setKickoutInfo(Context context, String bridgeCode, String bridgeParam, boolean phoneId)
	{
		boolean result = false;
		
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if (pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(kickoutInfoKey, true);
			editor.putString(kickoutBridgeCodeKey, bridgeCode);
			editor.putString(kickoutBridgeParamKey, bridgeParam);
			editor.putBoolean(kickoutPhoneIdKey, phoneId);

			editor.commit();

			loadKickoutInfo(context);
			
			result = true;
		}
		
		return result;
	}
	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Persists the tab and updates the mirror; getActionTab returns only the mirror, so the stored
	 * tab is never read back here and the tab is 0 in a new instance until set. A commit exception
	 * is logged and the mirror is still updated.
	 */
	public final boolean setActionTab(Context context, int actionTab)
	{
		boolean success = false;

		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if(pref== null) return success;

		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(actionTabKey, actionTab);
			editor.commit();
		}
		catch(Exception e)
		{
			if( DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}
		this.actionTab = actionTab;
		success = true;

		return success;
	}

	public final int getActionTab()
	{
		return actionTab;
	}

	/**
	 * Updates the mirror before the commit, so it changes even if commit throws; returns true
	 * whenever the store exists.
	 */
	public final boolean setLatestSeq(Context context, int latestSeq)
	{
		boolean success = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if(pref== null) return success;

		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(actionLatestSeqKey, latestSeq);
			this.latestSeq = latestSeq;
			editor.commit();
		}
		catch(Exception e)
		{
			if( DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}
		success = true;

		return success;
	}

	/**
	 * As with setActionTab, the stored value is never read back; isActionPassed returns only the
	 * mirror, which is updated even when the commit throws.
	 */
	public final boolean setActionPassed(Context context, boolean actionPassed)
	{
		boolean success = false;
		
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if(pref== null) return success;

		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(actionPassedKey, actionPassed);
			editor.commit();
		}
		catch(Exception e)
		{
			if( DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}
		this.actionPassed = actionPassed;
		success = true;
		
		return success;
	}

	public final boolean isActionPassed()
	{	
		return actionPassed;
	}

	/**
	 * Persists the flag that the static isUpgradeForce reads and keeps the upgradeForce field in
	 * step; true whenever the store exists, even if the commit threw.
	 */
	public final boolean setUpgradeForce(Context context, boolean res)
	{
		boolean success = false;
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		if(pref== null) return success;

		try
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(upgradeForceKey, res);
			editor.commit();
		}
		catch(Exception e)
		{
			if( DebugLog.isLoggingEnabled() ) DebugLog.logException(e);
		}
		upgradeForce = res;
		success = true;

		return success;
	}

	
	/**
	 * Memory only: false in a new instance even if an earlier run stored true through
	 * markNeedRefresh.
	 */
	public final boolean isNeedRefresh()
	{
		return needRefresh;
	}

	
	/**
	 * Changes nothing, the field included, when the store is missing, so the fallback in
	 * isNoteNewRoomCheck then keeps its previous value.
	 */
	public final void setNoteNewRoomCheck(Context context, boolean res)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, noteNewRoomPrefName);
		if (pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			noteNewRoomCheck = res;
			editor.putBoolean(noteNewRoomCheckKey, res);
			editor.commit();
		}
	}

	/**
	 * Prefers the stored sequence, 0 when unset; the mirror from setLatestSeq is returned only
	 * when the store is missing.
	 */
	public final int getLatestSeq(Context context)
	{
		SharedPreferences pref = TalkShortcutUtils.getPreferences(context, actionPrefsName);
		return (pref == null) ? latestSeq : pref.getInt(actionLatestSeqKey, 0);
	}
}
