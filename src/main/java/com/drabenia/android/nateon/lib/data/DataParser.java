/*
 * Turns space- or line-delimited protocol text into data objects: a contact, a vCard lookup
 * result, a note, an event and a notice. Each parse method is static and takes one raw string. It
 * returns null only when that string is null, and otherwise fills a new object field by field in a
 * fixed order, keeping defaults where the text runs short. Escaped tokens go through
 * ParamCodec.unescape, and numbers go through its parseIntOr and parseLongOr helpers with a
 * fallback value. Times given in seconds are multiplied by 1000 before TimeFormatter formats them,
 * and the methods share no state.
 */
package com.drabenia.android.nateon.lib.data;

import com.drabenia.android.nateon.lib.data.event.EventInfo;
import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.notice.Notice;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.util.TimeFormatter;

import java.util.HashMap;
import java.util.StringTokenizer;

public final class DataParser {
	/**
	 * Created lazily by getInstance; none of the static parse methods use it.
	 */
	private static DataParser instance = null;
	
	public static DataParser getInstance() {
		if(instance == null) {
			instance = new DataParser();
		}
		
		return instance;
	}
	
	/**
	 * Reads up to eighteen positional tokens in a fixed order, and tokens that run out leave text
	 * fields null, cud as 'F' and status as 'X'. StringTokenizer merges runs of spaces, so each
	 * field must be a non-empty token or every later field shifts one place.
	 */
	public static ContactBuddy parseUser(String strUser) {
		ContactBuddy user = null;
		String strToken = null;
		StringTokenizer tokenizer = null;
		
		if(strUser != null) {
			tokenizer = new StringTokenizer(strUser, " "); 
			user = new ContactBuddy();
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.seq = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.fromGcid = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			// Only the first character of the token is kept, so "C1" and "C" both give 'C'.
			user.cud = (strToken != null ? strToken.charAt(0) : 'F');
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.status = (strToken != null ? strToken.charAt(0) : 'X');
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.cmn = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.id = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.name = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.phone = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.cyworld = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.group = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.phones = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.emails = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.birthday = (strToken != null ? ParamCodec.unescape(strToken) : null);  
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.birthType = (strToken != null ? ParamCodec.unescape(strToken) : null); 
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.extraP = (strToken != null ? ParamCodec.unescape(strToken) : null);    
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.extraQ = (strToken != null ? ParamCodec.unescape(strToken) : null);    
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.extraR = (strToken != null ? ParamCodec.unescape(strToken) : null);    
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			user.extraS = (strToken != null ? ParamCodec.unescape(strToken) : null);
		}
		
		return user;
	}
	
	/**
	 * 파라미터를 파싱하여 <code>VCardResult</code> 클래스로 래핑해서 반환함
	 * */
	public static VCardResult parseVCard(String param) {
		VCardResult vCard = null;
		
		if(param != null) {
			StringTokenizer tokenizer = new StringTokenizer(param, " ");
			vCard = new VCardResult();
			
			// The first five tokens are fixed: two unescaped ids, two single-character flags, and
			// a count read with 0 as its fallback.
			vCard.mGCID = (tokenizer.hasMoreTokens() ? ParamCodec.unescape(tokenizer.nextToken()) : null);
			vCard.mLCID = (tokenizer.hasMoreTokens() ? ParamCodec.unescape(tokenizer.nextToken()) : null);
			vCard.mCUD = (tokenizer.hasMoreTokens() ? tokenizer.nextToken().charAt(0) : 'F');
			vCard.mResultCUD = (tokenizer.hasMoreTokens() ? tokenizer.nextToken().charAt(0) : 'F');
			vCard.mContactCount = (tokenizer.hasMoreTokens() ? ParamCodec.parseIntOr(tokenizer.nextToken(), 0) : 0);
			
			String field = null;
			int value = 0;
			
			// 나머지 토큰은 "필드 값" 쌍으로 구성됨
			while(tokenizer.hasMoreTokens()) {
				field = tokenizer.nextToken();
				
				// A field name with no value after it is dropped. The map is created only on the
				// first full pair, so it stays null when there are none. For the rest "age 30 tel
				// 2 x" the map holds age→30 and tel→2, and x is skipped; a repeated field name
				// keeps its last value.
				if(tokenizer.hasMoreTokens()) {
					value = ParamCodec.parseIntOr(tokenizer.nextToken(), 0);
					if(vCard.mFieldMap == null) vCard.mFieldMap = new HashMap();
					vCard.mFieldMap.put(field, value);
				}
			}
		}
				
		return vCard;
	}
	
	public static Note parseNote(String param) {
		Note note = null;
		int bodyPos = 0;
		
		if(param != null) {
			note = new Note();
			note.setReadFlag(false);
			// Headers and body are split at the first blank line. A separator at index 0 is not
			// taken as one, so the whole text is then read as headers and content stays unset.
			bodyPos = param.indexOf("\r\n\r\n");
			if(bodyPos > 0) {
				note.content = param.substring(bodyPos+4);
				// Carriage returns are removed so the body keeps only line feeds.
				if(note.content != null) note.content = note.content.replaceAll("\r", "");
				param = param.substring(0, bodyPos);
			}
			
			StringTokenizer tokenerator = new StringTokenizer(param, ":\r\n");
			String key = null;
			String value = null;
			
			while(tokenerator.hasMoreTokens()) {
				// Passing delimiters to nextToken also switches the tokenizer's delimiter set.
				// Each key therefore ends at its colon, and the following nextToken("\r\n")
				// returns the rest of that line starting with the colon. For "seq: 42" the key is
				// "seq", and the value ": 42" becomes "42" after substring(1) and trim.
				key = tokenerator.nextToken(":\r\n");
				
				if(key == null) {
					continue;
				} else if(key.compareTo("from") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.senderId = value;
				} else if(key.compareTo("seq") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.seq = value;
				} else if(key.compareTo("event") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.eventType = value;
				} else if(key.compareTo("title") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					value = ParamCodec.unescape(value);
					note.title = value;
				} else if(key.compareTo("utc") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.utcTime = value;
					// utc is in seconds, so 1700 becomes 1700000 ms before formatting; a value
					// parseLongOr cannot read uses the fallback 0.
					note.date = TimeFormatter.formatMillis(ParamCodec.parseLongOr(note.utcTime, 0L)*1000L);
				} else if(key.compareTo("date") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					// date and utc both write note.date, so whichever header comes later in the
					// text wins.
					note.date = TimeFormatter.toDisplayDateTime(value);
				} else if(key.compareTo("cookie") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.cookie = value;
				} else if(key.compareTo("ref") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.receiverIds = value;
				} else if(key.compareTo("related") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					// Only the exact value "Y" marks a related note (1); any other value gives 0.
					if(value == null || value.compareTo("Y") != 0) {
						note.isRelatedNote = 0;
					} else {
						note.isRelatedNote = 1;
					}
				} else if(key.compareTo("thid") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.threadId = value;
				} else if(key.compareTo("contenttype") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.contentType = value;
				} else if(key.compareTo("rnoti") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					// A non-numeric value leaves rnoti unchanged.
					try {
						note.rnoti = Integer.parseInt(value);
					} catch (NumberFormatException e) {
					}
				} else if(key.compareTo("self") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.selfValue = value;
				} else if(key.compareTo("warn") == 0) {
					value = tokenerator.nextToken("\r\n");
					value = value.substring(1).trim();
					note.warn = value;
				}
			}
		}
		
		return note;
	}
	
	/**
	 * 이벤트 정보 파싱
	 * */
	public static EventInfo parseEvent(String body) {
		EventInfo eventInfo = null; 
				
		if (body != null) {
			eventInfo = new EventInfo();
			
			// Fields are taken by position from String.split, where two spaces in a row yield an
			// empty entry that takes a slot.
			String[] arrBuff = body.split(" ");
			
			// With fewer than eight fields the EventInfo is returned with its defaults: type 'N',
			// null strings, zero times and an empty name list.
			if (arrBuff.length >= 8) {
				int index = 0;
				
				eventInfo.type = arrBuff[index++].charAt(0);
				eventInfo.code = arrBuff[index++];
				eventInfo.bridgeCode = arrBuff[index++];
				// Times stay in seconds; an unreadable value uses the fallback -1.
				eventInfo.startUtcTimeSecond = ParamCodec.parseLongOr(arrBuff[index++], -1L);
				eventInfo.endUtcTimeSecond = ParamCodec.parseLongOr(arrBuff[index++], -1L);
				eventInfo.title = ParamCodec.unescape(arrBuff[index++]);
												
				// 파라미터 이름 목록 파싱 (';' 구분)
				String paramNamesText = arrBuff[index++];
				// The literal "%00" and an empty string both mean no parameter names. Otherwise
				// names are split on ';' and empty pieces are skipped, so "a;;b;" adds a and b.
				if (paramNamesText != null && !paramNamesText.equals("%00")
						&& paramNamesText.length() > 0) {
					String[] paramNames = paramNamesText.split(";");
					for (String strParamName : paramNames) {
						if (strParamName == null || strParamName.length() == 0)
							continue;
						eventInfo.paramNameList.add(strParamName);
					}
				}
				
				eventInfo.registUtcTimeSecond = ParamCodec.parseLongOr(arrBuff[index++], -1L);
			}
		}
		return eventInfo;
	}
	
	public static Notice parseNotice(String param) {
		Notice notice = null;
		String strToken = null;
		StringTokenizer tokenizer = null;
		
		if(param != null) {
			// Four space-separated tokens come in order: sequence, title, URL and a time in
			// seconds.
			tokenizer = new StringTokenizer(param, " "); //4개
			notice = new Notice();
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			notice.seq = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			notice.title = (strToken != null ? ParamCodec.unescape(strToken) : null);
			
			strToken = (tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null);
			// The URL token goes through ParamCodec.unescape and then ParamCodec.decodeUrl, in
			// that order.
			notice.url = (strToken != null ? ParamCodec.decodeUrl(ParamCodec.unescape(strToken)) : null);
			
			// Without a fourth token, dateUtc keeps its default -1 and formattedDate stays null.
			// Otherwise the seconds are multiplied by 1000 for formatMillis, so 60 becomes 60000.
			if(tokenizer.hasMoreTokens()) {
				notice.dateUtc = ParamCodec.parseLongOr(tokenizer.nextToken(), 0L);
				notice.formattedDate = TimeFormatter.formatMillis(notice.dateUtc*1000L);
			}
		}
		
		return notice;
	}
}
