/*
 * Keeps promotional events in the local EVENT table and picks the one to show. updateEvents writes
 * incoming events that are newer than the latest stored registration time and purges ended ones,
 * all in one transaction. getCurrentEvent reads one row whose type is 'Y' and whose time window
 * contains now. hideEvent sets a row's type to 'N' so that getCurrentEvent skips it. The methods
 * share only the singleton's context, used to reach the database helper, and all times are Unix
 * seconds.
 */
package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenia.android.nateon.lib.data.event.EventInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;

import java.util.ArrayList;

/**
 * <pre>
 * 이벤트 정보.
 * 하나의 이벤트를 표시 하도록 사용한다.
 * </pre>
 * 
 */
public class EventCache {

	// 싱글톤 인스턴스
	protected static EventCache instance = null;

	// Context 객체
	private Context context;

	/**
	 * <pre>
	 * 생성자.
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 */
	private EventCache(Context context) {
		// Kept only to look up the database helper on each call.
		this.context = context;
	}

	/**
	 * Double-checked lock: the context from the first call builds the instance, and any context
	 * passed later is ignored.
	 */
	public static EventCache getInstance(Context context) {
		if (instance == null) {
			synchronized (EventCache.class) {
				if (instance == null) {
					instance = new EventCache(context);
				}
			}
		}

		return instance;
	}

	/**
	 * <pre>
	 * 현재 진행 중이고 보기 설정된 이벤트 하나를 가져온다.
	 * </pre>
	 */
	public final EventInfo getCurrentEvent() {
		EventInfo event = null;
		Cursor cursor = null;
		try {
			// Seconds, to match the stored start, end and registration times.
			String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
			// Both bounds are strict, so at now=100 an event with start 100 or end 100 is not
			// returned. With no ordering, SQLite decides which matching row comes first, and only
			// that row is used.
			cursor = TalkDatabaseHelper.getInstance(this.context)
					.getWritableDatabase()
					.query("EVENT",
							new String[] { "EVENT_CODE", "EVENT_BR_CODE",
									"EVENT_START_TIME", "EVENT_END_TIME",
									"EVENT_TITLE", "EVENT_PARAM_LIST",
									"EVENT_REGIST_TIME" },
							"EVENT_TYPE=? AND EVENT_START_TIME < ? AND EVENT_END_TIME > ?",
							new String[] { String.valueOf('Y'), currentTime,
									currentTime }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				ArrayList<String> paramName = new ArrayList<String>();
				// Reverses the ';'-terminated join in updateEvents: "a;;b;" becomes ["a","b"]
				// because empty pieces are dropped.
				String[] strPara = cursor.getString(5).split(";");
				for (String param : strPara) {
					if (param != null && param.length() > 0) {
						paramName.add(param);
					}
				}

				event = new EventInfo(cursor.getString(0),
						cursor.getString(1),
						cursor.getLong(2),
						cursor.getLong(3),
						cursor.getString(4),
						paramName,
						cursor.getLong(6));
			}

		} catch (Exception e1) {
			// Any failure, including a null param column, is only logged, and null is returned
			// just as when no row matches.
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return event;
	}

	/**
	 * <pre>
	 * 주어진 이벤트를 보지 않음 상태로 업데이트한다.
	 * </pre>
	 */
	public final void hideEvent(String code) {
		// A null or empty code does nothing.
		if (code != null) {
			if (code.length() > 0) {
				try {
					SQLiteDatabase db = TalkDatabaseHelper.getInstance(this.context)
							.getWritableDatabase();

					ContentValues args = new ContentValues();
					args.put("EVENT_TYPE", String.valueOf('N'));
					if (args.size() > 0) {
						db.update("EVENT", args,
								"EVENT_CODE = ?", new String[] { code });

						if (DebugLog.isLoggingEnabled()) {
							DebugLog.logDbQuery("updateDontShowStatus",
									"update Event : don't show [" + code + "]");
						}
					}
				} catch (Exception e1) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logException(e1);
					}
				}
			}
		}
	}

	/**
	 * <pre>
	 * 마지막 등록 시간 이후의 이벤트를 DB에 반영하고 끝난 이벤트를 삭제한다.
	 * </pre>
	 */
	public final void updateEvents(ArrayList<EventInfo> eventList) {
		// The work after beginTransaction is committed only if setTransactionSuccessful is
		// reached. Otherwise endTransaction in the finally block rolls it all back.
		Cursor cursor = null;
		SQLiteDatabase db = TalkDatabaseHelper.getInstance(this.context)
				.getWritableDatabase();

		try {
			db.beginTransaction();
			long lastTime = 0;
			ContentValues values = null;

			// The purge of ended events further down runs even when the list is null or empty.
			if (eventList != null && eventList.size() > 0) {
				cursor = db.rawQuery("SELECT MAX(EVENT_REGIST_TIME) FROM EVENT", null);

				if (cursor != null && cursor.moveToFirst()) {
					// Only events registered after this time are written: with lastTime 1000, an
					// event at 1000 is skipped and one at 1001 is written.
					lastTime = cursor.getLong(0);

					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logDbQuery("updateEventList",
								"Last Update Time " + lastTime);
					}
				}

				for (EventInfo newEvent : eventList) {
					// This catch logs and skips one bad event without rolling back the others.
					try {
						// 최신버전의 정보만 추가한다.
						if (newEvent.registUtcTimeSecond > lastTime) {
							StringBuilder paramNames = new StringBuilder();
							// Each name gets a trailing ';', so ["a","b"] is stored as "a;b;".
							for (String param : newEvent.paramNameList) {
								paramNames.append((new StringBuilder(String.valueOf(param)))
										.append(";").toString());
							}

							values = new ContentValues();

							values.put("EVENT_TYPE",
									String.valueOf(newEvent.type));
							values.put("EVENT_CODE", newEvent.code);
							values.put("EVENT_BR_CODE", newEvent.bridgeCode);
							values.put("EVENT_START_TIME",
									newEvent.startUtcTimeSecond);
							values.put("EVENT_END_TIME", newEvent.endUtcTimeSecond);
							values.put("EVENT_TITLE", newEvent.title);
							values.put("EVENT_PARAM_LIST",
									paramNames.toString());
							values.put("EVENT_REGIST_TIME",
									newEvent.registUtcTimeSecond);

							db.replace("EVENT", null,
									values);

							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logDbQuery("updateEventList",
										"values : " + values);
							}
						}
					} catch (Exception e2) {
						if (DebugLog.isLoggingEnabled()) {
							DebugLog.logException(e2);
						}
					}
				}
			}

			// 끝난 이벤트는 삭제
			db.delete("EVENT", "EVENT_END_TIME < ?",
					new String[] { String.valueOf(System.currentTimeMillis()
							/ 1000) });

			// 모든 작업 성공을 알림.
			db.setTransactionSuccessful();
		} catch (Exception e1) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e3) {
					// 닫기 실패는 무시한다.
				}
			}
			db.endTransaction();
		}
	}
}
