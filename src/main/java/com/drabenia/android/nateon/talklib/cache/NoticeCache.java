package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenia.android.nateon.lib.data.notice.Notice;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.util.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 공지사항 메시지를 DB에 저장하고 읽음 상태를 관리한다.
 */
public class NoticeCache {

	// NoticeCache 자신의 참조변수 (NoticeCache 객체는 클라이언트에서 고유하기 때문에 Singleton 타입으로 만든다)
	protected static NoticeCache instance = null;

	// 공지사항 자동 읽음 처리 기간 (6일, 초 단위)
	private static final int AUTO_DELETE_PERIOD_IN_SEC_ONLINE = 60 * 60 * 24 * 6;

	// Context 객체
	private Context context;

	/**
	 * 생성자를 은닉 하도록 한다.
	 *
	 * @param context 액티비티
	 */
	private NoticeCache(Context context) {
		// Only the first caller's context is kept; later getInstance calls return this instance
		// and ignore their argument.
		this.context = context;
	}

	public static NoticeCache getInstance(Context context) {
		synchronized (NoticeCache.class) {
			if (instance == null) {
				instance = new NoticeCache(context);
			}
		}

		return instance;
	}

	/**
	 * 전체 공지사항 DB를 삭제한다.
	 *
	 * @param db 데이터베이스
	 * @throws Exception 삭제에 실패한 경우
	 */
	private static void deleteAllNotices(SQLiteDatabase db) throws Exception {
		try {
			// 전체 공지사항 DB 삭제
			db.delete("BBS_NOTICE", null, null);

			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDbQuery("deleteAllNotice", "");
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}

			// The original cause is dropped, so callers see only that the delete failed. In
			// replaceNotices this skips setTransactionSuccessful and the whole replacement rolls
			// back.
			throw new Exception();
		}
	}

	/**
	 * 공지사항 메시지 DB에 새 공지사항 하나를 삽입한다. 이미 읽었거나 6일이 지난 공지사항은 읽음 상태로 저장한다.
	 *
	 * @param db        데이터베이스
	 * @param newNotice 새로 DB에 삽입할 공지사항 1개
	 * @throws Exception 삽입에 실패한 경우
	 */
	private static void insertNotice(SQLiteDatabase db, Notice newNotice)
			throws Exception {
		try {
			// 이미 읽었거나 6일 지났으면
			boolean isNoticeExpired =
					newNotice.readYn.equalsIgnoreCase("Y")
					|| System.currentTimeMillis() / 1000 >=
					newNotice.dateUtc + AUTO_DELETE_PERIOD_IN_SEC_ONLINE;

			// 6일이 지난 메시지는 읽은 메시지로 처리한다.
			if (isNoticeExpired) {
				// This changes the caller's Notice object too, not only the stored row.
				newNotice.readYn = "Y";
			}

			// 여기에 새로 삽입한다.
			ContentValues cv = new ContentValues();
			cv.put("NOTICE_SEQ", newNotice.seq);
			cv.put("NOTICE_TITLE", newNotice.title);
			cv.put("NOTICE_URL", newNotice.url);
			cv.put("NOTICE_DATE_UTC", newNotice.dateUtc);
			cv.put("NOTICE_READ_YN", newNotice.readYn);

			// 삽입
			db.insertOrThrow("BBS_NOTICE", null, cv);
		} catch (Exception e) {
			// Both a duplicate NOTICE_SEQ and any other insert error end up here without a cause.
			// Callers log this and go on with the next notice.
			throw new Exception();
		}
	}

	/**
	 * 주어진 공지사항이 이미 읽은 메시지이거나 6일이 지났으면 true, 아니면 false.
	 */
	private static boolean isStale(Notice notice) {
		return notice.readYn.equalsIgnoreCase("Y")
				|| System.currentTimeMillis() / 1000 >=
				notice.dateUtc + AUTO_DELETE_PERIOD_IN_SEC_ONLINE;
	}

	/**
	 * 최근 6일(144시간) 이내의 읽지 않은 공지사항 개수를 구한다.
	 *
	 * @return 해당되는 새 공지사항 개수
	 */
	private int countRecentUnread() {
		int result = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			// The hour offset is derived from the period: 518400 / 3600 = 144 hours.
			String query =
					" select notice_seq, notice_title, notice_date, notice_date_utc, "
							+ " \tstrftime('%s', datetime(datetime('now', 'localtime','-"
							+ (AUTO_DELETE_PERIOD_IN_SEC_ONLINE / (60 * 60))
							+ " hours'), 'utc')) as local_minus7_utc "
							+ " from bbs_notice "
							+ " where NOTICE_READ_YN=\"N\" "
							+ "\tand notice_date_utc > local_minus7_utc ";

			// Get writable database
			db = TalkDatabaseHelper.getInstance(this.context).getWritableDatabase();

			// Execute query
			cursor = db.rawQuery(query, null);

			// Count rows
			if (cursor != null && cursor.moveToFirst()) {
				do {
					result += 1;
				} while (cursor.moveToNext());
			}
		} catch (Exception e1) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					// 닫기 실패는 무시한다.
				}
			}
		}

		return result;
	}

	/**
	 * 유효기간이 넘은 읽지 않은 공지사항을 모두 읽음 처리한다.
	 *
	 * @return 읽음 처리한 개수. 데이터베이스 업데이트 중 문제 발생이면 -1.
	 */
	public final long markExpiredAsRead() {
		long result = -1;

		try {
			long currentTime = System.currentTimeMillis() / 1000;

			// 즉, 각각의 값은 READ_YN만 변경될 것이다.
			ContentValues cv = new ContentValues();
			// Only the read flag is changed; the other columns stay as they were.
			cv.put("NOTICE_READ_YN", "Y");

			// where 조건
			String whereClause = "NOTICE_READ_YN='N' "
					+ " AND NOTICE_DATE_UTC < " +
					(currentTime - AUTO_DELETE_PERIOD_IN_SEC_ONLINE);

			// db 가져오기, 함수의 조건에 맞게 데이터 업데이트
			result =
					TalkDatabaseHelper.getInstance(this.context)
							.getWritableDatabase()
							.update("BBS_NOTICE", cv, whereClause, null);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}

		return result;
	}

	/**
	 * 공지사항 메시지 DB를 주어진 공지사항 리스트로 모두 대체한다. 기존 DB에 같은 seq의 공지사항이 있으면 그 읽음 상태를 유지한다.
	 *
	 * @param noticeList 새 공지사항 메시지 리스트
	 * @return 항상 -1
	 */
	public final synchronized long replaceNotices(ArrayList<Notice> noticeList) {
		// No path assigns result, so -1 is returned even after a successful replacement.
		long result = -1;

		if (noticeList != null) {
			SQLiteDatabase db = null;

			try {
				// 쓰기가 가능한 데이터베이스를 생성한다.
				db = TalkDatabaseHelper.getInstance(this.context).getWritableDatabase();
				db.beginTransaction();

				// 공지사항 정보를 저장할 ArrayList 객체
				ArrayList<Notice> originalNotices = loadNotices();

				// loadNotices returns null, not an empty list, when no row matches. Both cases
				// mean there is no read state to keep.
				if (originalNotices == null || originalNotices.size() == 0) {
					// 원래 DB 메시지를 불러오지 못했을 때, 즉 처음 받은 메시지 or 현재 보유중인 메시지가 없을 때
					deleteAllNotices(db);
					for (Notice newNotice : noticeList) {
						try {
							insertNotice(db, newNotice);
						} catch (Exception e) {
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logErrorMessage("동일한 seq 추가 오류. 오류 나면 안됨=" + newNotice.seq);
							}
						}
					}
				} else {
					// 원래 DB 메시지 읽음 상태 정보 보존 (현재 메시지의 읽음 상태를 안전하게 유지하는 작업)
					HashMap<String, String> readStateBackup = new HashMap<String, String>();
					if (originalNotices != null && originalNotices.size() > 0) {
						for (Notice originalNotice : originalNotices) {
							readStateBackup.put(originalNotice.seq, originalNotice.readYn);
						}
					}

					// 공지사항 저장 데이터베이스에 있던 메시지는 삭제하고, 최신 메시지를 새로 갱신한다.
					deleteAllNotices(db);
					for (Notice newNotice : noticeList) {
						if (readStateBackup.containsKey(newNotice.seq)) {
							// The stored read state overrides the server's value for a known seq.
							// insertNotice can still turn an unread notice into read if it has
							// expired.
							newNotice.readYn = readStateBackup.get(newNotice.seq);
						}

						// A failed insert for one notice is only logged. The transaction is still
						// marked successful, so the other notices are committed.
						try {
							insertNotice(db, newNotice);
						} catch (Exception e) {
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logErrorMessage("동일한 seq 추가 오류. 오류 나면 안됨=" + newNotice.seq);
							}
						}
					}
				}

				// 트랜잭션 성공 표시
				db.setTransactionSuccessful();
			} catch (Exception e1) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logException(e1);
				}
			} finally {
				// If the transaction is never marked successful, ending it rolls back the delete
				// and all inserts.
				if (db != null) {
					db.endTransaction();
				}
			}
		}

		return result;
	}

	/**
	 * 주어진 seq의 공지사항 메시지를 "이미 읽은" 메시지로 표시한다.
	 *
	 * @param seqNo 읽은 메시지의 seq 번호
	 */
	public final void markRead(String seqNo) {
		try {
			// seqNo로부터 변환한 integer이다
			int seq = Integer.parseInt(seqNo);
			// Only an integer value reaches the SQL text. A non-numeric seqNo throws, is logged,
			// and changes nothing.
			if (seq >= 0) {
				// 쿼리
				String sql = "update BBS_NOTICE set NOTICE_READ_YN=\"Y\"  where NOTICE_SEQ=" + seq;
				TalkDatabaseHelper.getInstance(this.context)
						.getWritableDatabase().execSQL(sql);
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * 제목과 URL 없이 읽지 않은 공지사항 하나를 추가한다.
	 *
	 * @return 추가 처리가 끝났으면 true, 인자가 -1이거나 오류가 나면 false
	 */
	public final boolean addNotice(final int seq, final long dateUtc) {

		boolean result = false;

		// -1 is treated as "no value" for either argument, and nothing is written.
		if (seq == -1 || dateUtc == -1) {
			return result;
		}

		SQLiteDatabase db = null;

		try {
			Notice newNotice = new Notice();
			newNotice.seq = String.valueOf(seq);
			// An empty title keeps this row out of loadNotices, whose filter is NOTICE_TITLE !=
			// "".
			newNotice.title = "";
			newNotice.url = "";
			newNotice.dateUtc = dateUtc;
			newNotice.readYn = "N";

			db = TalkDatabaseHelper.getInstance(this.context).getWritableDatabase();
			db.beginTransaction();
			try {
				insertNotice(db, newNotice);
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logErrorMessage("동일한 seq 추가 오류. 그럴 수 있음=" + newNotice.seq);
				}
			}
			// The transaction commits even when the insert failed, for example on a duplicate seq.
			// The method then still returns true.
			db.setTransactionSuccessful();

			result = true;
		} catch (Exception e1) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}

		return result;
	}

	/**
	 * 현재 읽지 않은 모든 공지사항 개수를 구한다.
	 *
	 * @return 읽지 않은 공지사항 개수
	 */
	public final int countUnread() {
		int result = 0;
		Cursor cursor = null;

		try {
			// 쿼리
			String query = "select count(*) from BBS_NOTICE where NOTICE_READ_YN=\"N\" ";

			// DB 얻고
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(this.context)
					.getWritableDatabase();

			// 쿼리를 실행
			cursor = db.rawQuery(query, null);

			// 결과 읽기
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}

			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("공지사항 안 읽은 갯수, 7일 이내=" + result);
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					// 닫기 실패는 무시한다.
				}
			}
		}

		return result;
	}

	/**
	 * 공지사항 메시지 DB에서 제목이 비어 있지 않은 공지사항을 모두 읽어서 ArrayList로 만든다. NOTICE_SEQ의 DESC로 정렬한다.
	 *
	 * @return 공지사항 메시지를 담고 있는 ArrayList객체. 공지사항이 없으면 null.
	 */
	public final ArrayList<Notice> loadNotices() {
		ArrayList<Notice> result = null;
		Cursor cursor = null;
		Notice curNotice = null;

		try {
			// 가져올 필드
			String[] columns = new String[]
					{"NOTICE_SEQ",
							"NOTICE_TITLE",
							"NOTICE_URL",
							"NOTICE_DATE_UTC",
							"NOTICE_READ_YN"};

			// The filter compares against an empty string, so only rows with a non-empty title are
			// returned.
			String[] args = new String[]{""};

			cursor = TalkDatabaseHelper.getInstance(this.context)
					.getWritableDatabase()
					.query("BBS_NOTICE", // 테이블 이름
							columns, // 컬럼 이름들
							"NOTICE_TITLE !=?", // where
							args, // where 인자
							null, // group by
							null, // having
							"NOTICE_SEQ DESC"); // order by

			if (cursor != null && cursor.moveToFirst()) {
				// Notice 객체가 담길 그릇
				result = new ArrayList<Notice>();

				do {
					// 하나의 공지사항을 만든다
					curNotice = new Notice();
					curNotice.seq = cursor.getString(cursor.getColumnIndex("NOTICE_SEQ"));
					curNotice.title = cursor.getString(cursor.getColumnIndex("NOTICE_TITLE"));
					curNotice.url = cursor.getString(cursor.getColumnIndex("NOTICE_URL"));
					curNotice.dateUtc = cursor.getLong(cursor.getColumnIndex("NOTICE_DATE_UTC"));
					curNotice.readYn = cursor.getString(cursor.getColumnIndex("NOTICE_READ_YN"));
					// dateUtc is in seconds, so it is multiplied by 1000 to get milliseconds.
					curNotice.dateLocal = TimeFormatter.formatMillis(curNotice.dateUtc * 1000);

					result.add(curNotice);
				} while (cursor.moveToNext());
			}
		} catch (Exception e1) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					// Do nothing
				}
			}
		}

		return result;
	}

}
