/*
 * Keeps one shared map from normalized emoticon text, in every language the app knows, to a
 * drawable resource id, and uses it to lay ImageSpans over matching bracketed codes in chat text.
 * The constructor fills the map once: each numeric id becomes a drawable named emoticon_NN plus
 * strings named emoticon_<lang>_1_<id>, and four special codes add map keys without list entries.
 * Only then is the EmoticonImageGetter created, which reads the map back through getResourceId.
 * Entries that have text form the list returned by getEntries. Static helpers parse <link> tags,
 * turning them into URLSpans, extracting the last one, cutting text before the first, or reducing
 * them to their content.
 */
package com.drabenia.android.nateon.talklib.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 이모티콘을 관리하고, 보여주도록 처리한다. 
 * 이 객체는 singleton으로 구성된다.
 * 이모티콘 텍스트는 언어별 문자열 리소스(emoticon_언어_아이디)에서 읽어 등록한다. 
 * @see LocaleUtil 이 객체를 이용하여 다국어 처리를 한다. 
 */
public final class EmoticonManager {
	/**
	 * Returned in place of missing text; registration and lookup treat it and null alike as no
	 * text.
	 */
	private static final String EMPTY_STRING = "";
	/** An emoticon code as the emoticon_* strings write them: a word in round brackets, such as "(siren)". */
	private static final String EMOTICON_REGEX = "\\([^()\\s]+\\)";
	/**
	 * Group 1 is the tag's attributes and group 2 its content; the lazy group stops at the first
	 * closing tag, so two links in one message match separately.
	 */
	private static final String LINK_REGEX = "(?i)<link([^>]+)>(.+?)</link>";
	
	/**
	 * Built by the first getInstance call and kept afterwards, so the context of that first call
	 * is the one later used for resources and strings.
	 */
	private static EmoticonManager instance = null;
	Context context = null;
	
	private ArrayList   entries			   = new ArrayList();
	/**
	 * Keys are texts after normalizeKey, from all languages together; values are boxed drawable
	 * ids. A text shared by two emoticons or languages keeps the id registered last.
	 */
	HashMap 			emoticonIds        = new HashMap();
	
	private EmoticonImageGetter imageGetter = null;
	
	private EmoticonManager(Context context){
		this.context = context;
		initialize(context);
	}
	
	
	public static EmoticonManager getInstance(Context context){
		if (instance == null){
			instance = new EmoticonManager(context);
		}
		return instance;
	}
	
	
	/**
	 * Compiled on first use and shared by insertEmoticonImages and containsEmoticon.
	 */
	private static Pattern emptyPattern = null;
	
	private static Pattern getEmptyPattern(){
		if (emptyPattern == null) emptyPattern = Pattern.compile(EMOTICON_REGEX, Pattern.CASE_INSENSITIVE);
		return emptyPattern;
	}
	
	//최종적으로 등록되는 이모티콘 아이디를 정의한다. 내부 참조 전용으로 정의된다. 
	private void registerEmoticonGroups(Context context, final String[] languages){
		
		// Ids missing from these lists, such as 49 or 56, get no map key and no entry.
		String gs1[] = new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25" 
										,"26" , "27" , "28" , "29" , "30" , "31" , "32" , "33" , "34" , "35" , "36" , "37" , "38" , "39" , "40" , "41" 
				                        ,"42","145", "151", "201", "202", "203", "204", "205", "206" };
		
		String gs2[] = new String[]{"43","44","45","46","47","48"      ,"50","51","52","53","54","55"      ,"57","58","59","60","61","62"      ,"64","65","66","67"};
		String gs3[] = new String[]{"68","69","70","71","72"       ,"74","75","76","77","78","79","80","81","82","83", "146", "147", "154", "163", "166", "167", "169", "170"};
		
		String gs4[] = new String[]{"93","94"       ,"96","97","98","99","100","101"       ,"103","104","105","106","107"       ,"111","112","113","114"       ,"116","117","118"       ,"121"       ,"123","124"            ,"126","127","128"      ,"149",  "134",  "155", "165", "190", "191", "192" };
		String gs5[] = new String[]{"129","130"    ,"132","133"};
		
		String gs6[] = new String[]{"90"  ,"92"     ,"160","162"                ,"178","179","180","181","182","183","184","185","186","187"};
		
		registerEmoticonIds(context, languages, gs1);
		registerEmoticonIds(context, languages, gs2);
		registerEmoticonIds(context, languages, gs3);
		registerEmoticonIds(context, languages, gs4);
		registerEmoticonIds(context, languages, gs5);
		registerEmoticonIds(context, languages, gs6);
	}
	
	/**
	 * 이모티콘 아이디 목록을 등록한다. 
	 * 이모티콘 아이디별로 이미지, 텍스트 등에 대한 정보를 등록한다. 
	 * 
	 * @param context		현재 애플리케이션 컨텍스트.
	 * @param languages		지원하는 언어 코드 목록.
	 * @param emoticonIds	등록하기 위한 이모티콘 아이디 목록
	 */
	private void registerEmoticonIds(Context context, final String[] languages, String[] emoticonIds){
		// A null or empty list registers nothing.
		if (emoticonIds == null || emoticonIds.length == 0) return;
		String packageName = context.getPackageName();
		int length = emoticonIds.length;
		
		for (int i=0; i<length; i++){
			try{
				String _id = String.valueOf(emoticonIds[i]);
				// Only the drawable name is zero-padded: id 7 looks up drawable emoticon_07 but
				// keeps resId 1_7, so its strings are emoticon_<lang>_1_7. A non-numeric id throws
				// here and is logged and skipped like a missing resource, without stopping the
				// loop.
				if (Integer.parseInt(emoticonIds[i]) < 10){
					_id = "0" + _id;
				}
				EmoticonEntry entry = new EmoticonEntry(this);
				int drawId = context.getResources().getIdentifier( "emoticon_" + _id, "drawable", packageName);
				int animId = context.getResources().getIdentifier( "emoticon_" + _id + "", "drawable", packageName); 
				// Passing true makes the entry eligible for the entries list; registerEmoticonSet
				// still adds it only when text was found.
				registerEmoticonSet(context,  packageName, languages,  entry,  "1_"  + emoticonIds[i],  drawId,  animId, true);
			}catch(Exception e){
				// 실패 이면, 이모티콘 미지원
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("에러 not exist resource..."+ i);
			}			
		}
		
	}
	
	/**
	 * 모든 이모티콘 그룹과 특수 이모티콘을 등록한다.
	 * @param context
	 * @param languages
	 */
	private void registerAllEmoticons(Context context, final String[] languages){
			
			String emoticon_ids[] = new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25" 
					,"26" , "27" , "28" , "29" , "30" , "31" , "32" , "33" , "34" , "35" , "36" , "37" , "38" , "39" , "40" , "41" 
                    ,"42", "145", "151", "201", "202", "203", "204", "205", "206" };
			
			String emoticon_ids1[] = new String[]{"43" , "44" , "45" , "46" , "47" , "48" , "50" , "51" , "52" , "53" , "54" , "55" , "57" , "58" , "59" , "60" , "61" , "62" , "64" , "65" , "66" , "67"};
			String emoticon_ids2[] = new String[]{"68", "69", "70" , "71" , "72" , "74" , "75" , "76" , "77" , "78" , "79" , "80" , "81" , "82" , "83", "146", "147", "154", "163", "166", "167", "169", "170"};
			String emoticon_ids3[] = new String[]{"93" , "94" , "96" , "97" , "98" , "99" , "100" , "101" , "103" , "104" , "105" , "106" , "107" , "111" , "112" , "113" , "114" 
					 , "116" , "117" , "118" , "121" ,  "123" , "124" , "126" , "127" , "128", "149", "134", "155", "165", "190", "191", "192" };
			String emoticon_ids4[] = new String[]{"129", "130", "132", "133"};
			String emoticon_ids5[] = new String[]{"90", "92", "160", "162", "178", "179", "180", "181", "182", "183", "184", "185", "186", "187"};
			
			registerEmoticonIds(context, languages, emoticon_ids);
			registerEmoticonIds(context, languages, emoticon_ids1);
			registerEmoticonIds(context, languages, emoticon_ids2);
			registerEmoticonIds(context, languages, emoticon_ids3);
			registerEmoticonIds(context, languages, emoticon_ids4);
			registerEmoticonIds(context, languages, emoticon_ids5);
				
			String packageName = context.getPackageName();
			
			try{
				EmoticonEntry sirenEntry = new EmoticonEntry(this);	
				
				registerEmoticonSet(context, packageName, languages, sirenEntry, "siren", R.drawable.emoticon_siren, R.drawable.emoticon_siren, false);
			} catch(Exception e){
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
			}
		
			
			try{
				EmoticonEntry send_failedEntry = new EmoticonEntry(this);	
				
				registerEmoticonSet(context, packageName, languages, send_failedEntry, "send_failed", R.drawable.message_send_failed, R.drawable.message_send_failed, false);
			} catch(Exception e){
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
			}	
			try{
				EmoticonEntry voip_successEntry =  new EmoticonEntry(this); 
				registerEmoticonSet(context,  packageName,  languages,  voip_successEntry,  "voip_success", R.drawable.nateonuc_icon_call,  R.drawable.nateonuc_icon_call, false);
			}catch(Exception e){
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_success" );
			}
			
			try{
				EmoticonEntry voip_failEntry = new EmoticonEntry(this);
				registerEmoticonSet(context, packageName, languages, voip_failEntry, "voip_failed", R.drawable.nateonuc_icon_call_fail, R.drawable.nateonuc_icon_call_fail, false);
			}catch(Exception e){
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_failed" );
			}		
		}
	
	/**
	 * 사이렌, 전송 실패, 통화 결과 등의 특수 이모티콘을 등록한다.
	 * @param context
	 * @param languages
	 */
	private void registerSpecialEmoticons(Context context, final String[] languages){
		String packageName = context.getPackageName();
		
		try{
			EmoticonEntry sirenEntry = new EmoticonEntry(this);	
			registerEmoticonSet(context, packageName, languages, sirenEntry, "siren", R.drawable.emoticon_siren, R.drawable.emoticon_siren, false);
		} catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
		}
	
		try{
			EmoticonEntry send_failedEntry = new EmoticonEntry(this);	
			registerEmoticonSet(context, packageName, languages, send_failedEntry, "send_failed", R.drawable.message_send_failed, R.drawable.message_send_failed, false);
		} catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
		}
		
		try{
			EmoticonEntry voip_successEntry =  new EmoticonEntry(this);		 
			registerEmoticonSet(context,  packageName,  languages,  voip_successEntry,  "voip_success", R.drawable.nateonuc_icon_call,  R.drawable.nateonuc_icon_call, false);
		}catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_success" );
		}
		
		try{
			EmoticonEntry voip_failEntry = new EmoticonEntry(this);
			registerEmoticonSet(context, packageName, languages, voip_failEntry, "voip_failed", R.drawable.nateonuc_icon_call_fail, R.drawable.nateonuc_icon_call_fail, false);
		}catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_failed" );
		}
	}
	
	/**
	 * 특정한 이모티콘 하나를 이미지로 등록한다. 해당 이모티콘 아이디에 대한 정보를 나타낸다. 
	 * 
	 * @param context		현재 애플리케이션 컨텍스트.
	 * @param packageName	애플리케이션 패키지명.
	 * @param languages		선택가능한 국가 언어 리스트. 
	 * @param entry			해당 리소스 아이디의 메타 정보를 관리하기 위한 객체.
	 * @param resId			리소스 아이디 텍스트.
	 * @param drawId		drawable 에 등록된 이모티콘 id.
	 * @param animId		drawable 에 등록된 애니메이션 id.
	 * @param hideIfDuplicated	true 이면 이모티콘 목록에 추가한다.
	 * @throws Exception		등록 중 오류가 발생한 경우.
	 */
	private void registerEmoticonSet(Context context, String packageName, final String[] languages, EmoticonEntry entry, String resId, int drawId, int animId, boolean hideIfDuplicated) throws Exception{		
		try{
			String localizedText = EMPTY_STRING;			
			// Each language with a string for resId adds a map key and the entry's text for that
			// language; a lookup failure only leaves that language out.
			for (String language : languages){
				try{
					localizedText = findEmoticonString(context, language, resId, packageName);
				}catch(Exception e){
					localizedText = EMPTY_STRING;
				}
				if (localizedText!= null && ! EMPTY_STRING.equals(localizedText)){
					localizedText = normalizeKey(localizedText);
					// The key maps to animId, not drawId; getResourceId and the image getter load
					// whatever id is stored here.
					emoticonIds.put(localizedText, animId);
					entry.putLocalizedText(language, localizedText);
				}
			}
			
			// localizedText now holds only the last language's result, so the entry joins the list
			// only when the language iterated last has a string. With languages en then ko and
			// only an en string, the en key is in the map but the entry is not listed.
			if (localizedText!= null && ! EMPTY_STRING.equals(localizedText) && hideIfDuplicated){
				entry.drawableId = drawId;
				entry.altDrawableId = animId;
				entries.add(entry);
			}
	
		}catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("없는 리소스.. not exist resource..." + resId);
			// Every caller in this class catches this and logs its own message.
			throw new Exception();
		}
	}
	
	
	/**
	 * Builds the name emoticon_<language>_<resId>, e.g. emoticon_ko_1_7; when no such string
	 * exists, getIdentifier gives 0, getString throws, and the empty string is returned.
	 */
	private static String findEmoticonString(Context context, final String language, final String resId, String packageName){
	    String tempText = EMPTY_STRING;
	    
		try{
			tempText = context.getString(context.getResources().getIdentifier("emoticon_" + language + "_" + resId, "string", packageName));
	    }catch(Exception e){
	    	// 리소스가 없으면 빈 문자열을 반환한다.
	    }
		return tempText;
	}
	
	/**
	 * 현재 언어의 이모티콘 텍스트를 반환한다. 없으면 영문 텍스트를 사용한다.
	 * @param context
	 * @param resId
	 * @return
	 */
	private static String getEmoticonText(Context context, String resId){
		String text = EMPTY_STRING;
		// Tries the current language's string, then the English one; the result is lower-cased and
		// passed through normalizeKey, so (Send Failed) would come back as (sendfailed), the same
		// form registerEmoticonSet used as a map key.
		try{
			text = context.getString(context.getResources().getIdentifier("emoticon_" + LocaleUtil.getLanguage() + "_" + resId, "string", context.getPackageName())).toLowerCase();
		}catch(Exception e){
			try{
				text = context.getString(context.getResources().getIdentifier("emoticon_en_" + resId, "string", context.getPackageName())).toLowerCase();
			}catch(Exception e1){
				// 영문 리소스도 없으면 빈 문자열을 반환한다.
			}
		}
		if (text != null && ! EMPTY_STRING.equals(text)) return normalizeKey(text);
		return EMPTY_STRING;
	}
	
	/**
	 * Returns the key form of this special code's text for the current language, falling back to
	 * English, or empty when neither string exists.
	 */
	public static String getSendFailedText(Context context){
		return getEmoticonText(context, "send_failed");
	}
	
	public static String getVoipFailedText(Context context){
		return getEmoticonText(context, "voip_failed");
	}
	
	public static String getVoipSuccessText(Context context){
		return getEmoticonText(context, "voip_success");
	}
	
	private void initialize(Context context){		
		// Languages are the keys of LocaleUtil's map in its iteration order; that order decides
		// which language registerEmoticonSet checks last.
		HashMap langMap = LocaleUtil.buildLanguageMap();
		String[] languages = new String[langMap.size()];
		Iterator iter = langMap.keySet().iterator();
		int counter = 0;
		while (iter.hasNext()){
			languages[counter] = (String)iter.next();
			counter++;
		}
		
		String gs1[] = new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25" 
										,"26" , "27" , "28" , "29" , "30" , "31" , "32" , "33" , "34" , "35" , "36" , "37" , "38" , "39" , "40" , "41" 
				                        ,"42","145", "151", "201", "202", "203", "204", "205", "206" };
		
		String gs2[] = new String[]{"43","44","45","46","47","48"      ,"50","51","52","53","54","55"      ,"57","58","59","60","61","62"      ,"64","65","66","67"};
		String gs3[] = new String[]{"68","69","70","71","72"       ,"74","75","76","77","78","79","80","81","82","83", "146", "147", "154", "163", "166", "167", "169", "170"};
		
		String gs4[] = new String[]{"93","94"       ,"96","97","98","99","100","101"       ,"103","104","105","106","107"       ,"111","112","113","114"       ,"116","117","118"       ,"121"       ,"123","124"            ,"126","127","128"      ,"149",  "134",  "155", "165", "190", "191", "192" };
		String gs5[] = new String[]{"129","130"    ,"132","133"};
		
		String gs6[] = new String[]{"90"  ,"92"     ,"160","162"                ,"178","179","180","181","182","183","184","185","186","187"};
		
		// Numeric emoticons are registered before the specials, so a special whose text equals a
		// numeric one overrides its map value.
		registerEmoticonIds(context, languages, gs1);
		registerEmoticonIds(context, languages, gs2);
		registerEmoticonIds(context, languages, gs3);
		registerEmoticonIds(context, languages, gs4);
		registerEmoticonIds(context, languages, gs5);
		registerEmoticonIds(context, languages, gs6);
	    
		String packageName = context.getPackageName();
		
		// Specials pass false, so they get map keys from strings such as emoticon_<lang>_siren but
		// never appear in entries; both ids are the same drawable.
		try{
			EmoticonEntry sirenEntry = new EmoticonEntry(this);	
			registerEmoticonSet(context, packageName, languages, sirenEntry, "siren", R.drawable.emoticon_siren, R.drawable.emoticon_siren, false);
		} catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
		}
	
		try{
			EmoticonEntry send_failedEntry = new EmoticonEntry(this);	
		
			registerEmoticonSet(context, packageName, languages, send_failedEntry, "send_failed", R.drawable.message_send_failed, R.drawable.message_send_failed, false);
		} catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...send_failed" );
		}
		
		try{
			EmoticonEntry voip_successEntry =  new EmoticonEntry(this);		 
			registerEmoticonSet(context,  packageName,  languages,  voip_successEntry,  "voip_success", R.drawable.nateonuc_icon_call,  R.drawable.nateonuc_icon_call, false);
		}catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_success" );
		}
		
		try{
			EmoticonEntry voip_failEntry = new EmoticonEntry(this);
			registerEmoticonSet(context, packageName, languages, voip_failEntry, "voip_failed", R.drawable.nateonuc_icon_call_fail, R.drawable.nateonuc_icon_call_fail, false);
		}catch(Exception e){
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage( "있어야 되는데 없는 리소스? not exist resource...voip_failed" );
		}

		// Must come last: insertEmoticonImages uses imageGetter, which looks up the map filled
		// above.
		createImageGetter(context);
	}
	
	/**
	 * 이모티콘 이미지 로더를 생성한다. 
	 * @param context
	 */
	private void createImageGetter(Context context){
		this.imageGetter = new EmoticonImageGetter(this, context);
	}
	
	/**
	 * 이모티콘 텍스트가 등록되어 있는지를 반환한다. 
	 * @param text
	 * @return
	 */
	private boolean isRegistered(String text){
		// Only lower-cases, without removing spaces; tokens from EMOTICON_REGEX contain no
		// whitespace, so this still matches keys made by normalizeKey.
		String lowerKey =  toLowerKey(text);
		if (emoticonIds.containsKey(lowerKey)){
			return true;
		} 
		return false;
	}
	
	/**
	 * 이모티콘 텍스트에 대한 리소스 아이디를 반환한다. 
	 * @param text
	 * @return
	 */
	int getResourceId(String text){
		// -1 signals an unknown text; the image getter checks for it before loading.
		String lowerKey =  toLowerKey(text);
		int id = -1;
		if (emoticonIds.containsKey(lowerKey)){
			id = (Integer)emoticonIds.get(lowerKey);
		}
		return id;
	}
	
	/**
	 * Removes only the space character, not tabs or newlines, then lower-cases: " (Big Smile)"
	 * becomes "(bigsmile)". null is returned as null.
	 */
	private static String normalizeKey(String value){
		if (value != null){
			value = value.replaceAll(" ", "");
			value = value.toLowerCase();
		}
		return value;
	}
	
	static String toLowerKey(String value){
		if (value != null){
			value = value.toLowerCase();
		}
		return value;
	}
	/**
	 * Bound modes passed to EmoticonImageGetter; only MODE_BASELINE changes the drawable's bounds,
	 * the other two use its intrinsic size.
	 */
	public static final int MODE_PLAIN  = 0;
	public static final int MODE_SCALED = 1;
	public static final int MODE_BASELINE = 2;
	
	/**
	 * Lays an ImageSpan over each registered bracketed token of the given Spannable and returns
	 * that same object, so the characters stay and only their drawing changes. Tokens inside an
	 * existing URLSpan, unregistered tokens and tokens whose drawable fails to load are left as
	 * text.
	 */
	private Spannable insertEmoticonImages(Spannable text, int mode){
		if (text != null){
			Pattern pattern = getEmptyPattern();
			Matcher matcher = pattern.matcher(text);
			int idx=0; 
	
			// find(int) resets the matcher and searches from idx.
			while(matcher.find(idx)){
				String join;
				join = matcher.group();				
				int start, end;
				start = matcher.start();
				idx = matcher.end();
				end = idx;				
				URLSpan[] links = text.getSpans(start, end, URLSpan.class);
				// Trace for "hi (smile)(zz)" with only (smile) registered: (smile) at 3..10 gets
				// its image and idx becomes 10; (zz) at 10..14 is skipped and idx steps back to
				// 13, its closing bracket; no further match follows.
				if (isRegistered(join) && (links == null || links.length == 0)){
					Drawable image = this.imageGetter.loadDrawable(join, mode);				
					if (image != null){
						// ALIGN_BOTTOM aligns the image with the bottom of the line;
						// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
						text.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}					
				} else {
					if (idx > 0) idx = idx - 1;
				}
				
				
			}
		}
		return text;		
	}
	
	/**
	 * 문자열과 그대로 일치하는 부분 중 이모티콘 이미지가 없는 곳을 빨간색으로 표시한다.
	 * @param spannable
	 * @param regex
	 * @return
	 */
	public static Spannable highlightText(Spannable spannable, String regex){
		if (spannable != null){
			// The argument is quoted, so it is matched literally, ignoring case, even though it is
			// named regex.
			Matcher matcher = Pattern.compile(Pattern.quote(regex), Pattern.CASE_INSENSITIVE).matcher(spannable);
			int idx=0;
			while(matcher.find(idx)){
				int start = matcher.start();
				idx = matcher.end();
				// A match touched by an ImageSpan is left alone, so emoticons are not coloured.
				ImageSpan[] images = spannable.getSpans(start, idx, ImageSpan.class);
				if (images == null || images.length == 0){
					spannable.setSpan(new ForegroundColorSpan(Color.RED), start, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}
	public final Spannable insertEmoticons(Spannable text){
		return insertEmoticonImages(text, MODE_PLAIN);
	}
	/**
	 * Returns the internal list itself, so changes by a caller alter what the manager holds.
	 */
	public final ArrayList getEntries() {
		return entries;
	}
	public static boolean containsEmoticon(String value){
		if (value != null){
			// Only checks the bracketed shape: (xyz) counts even when it is not registered.
			return (getEmptyPattern().matcher(value).find());
		}
		return false;
	}
	
	private static Pattern linkPattern = null;
	
	private static Pattern getLinkPattern(){
		// DOTALL lets a link's content span line breaks.
		if (linkPattern == null) linkPattern = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		return linkPattern;
	}
	
	/** link 태그를 내용 텍스트로 바꾸고, href 가 http 주소이면 URLSpan 으로 연결한다. */
	public final Spannable convertLinkTags(Spannable spannable){
		SpannableStringBuilder temp;
		int findLast=0;
		int findLength=0;
		int start, end;
		String join = null;
		
		boolean addedLink = false;
		
		temp = new SpannableStringBuilder(spannable);
		Pattern pattern = getLinkPattern();
		// matched in the text as given: the offsets below (findLength) account for temp's replacements
		Matcher matcher = pattern.matcher(spannable);			
		
		// findLength is the number of characters removed from temp by earlier replacements, so a
		// tag at original offsets start..end sits at start-findLength in temp.
		while(matcher.find(findLast)){
			join = matcher.group();
			start = matcher.start(); 
			end = matcher.end();
			findLast = end;
			
			String href = null; 
			String content = null;
			int hrefEnd = 0;
			if (join.contains("bridge://")){				
				try{
					int b = join.indexOf("bridge://");
					hrefEnd = join.indexOf(join.codePointBefore(b), b);					
					String serviceId = join.substring(b + "bridge://".length(), b + "bridge://".length() + 4);
					String protocol = join.substring(b + "bridge://".length() + 5, b + "bridge://".length() + 5 + 4);
					if (serviceId.length() == 4){
						href = RequestBuilder.buildUrl(serviceId, null, SettingHelper.getLastLoginId(context));
						if (protocol.equals("http")){
							String sub = join.substring(b + "bridge://".length() + 5, hrefEnd);
							href += "&r_url=" + sub;
						}		
					}					
				}catch(Exception e){
					href = null;
				}
			} else {
				if (join.contains(" href=")){
					try{
						int h = join.indexOf(" href=");
						hrefEnd = join.indexOf(join.codePointBefore(h + " href=".length() + 1), h + " href=".length() + 1);
						href = join.substring(h + " href=".length() + 1, hrefEnd);
					}catch(Exception e){
						href = null;
					}
				}
			}	
			
			if (href != null){
				// The content runs from the first > after the href to the next <, so it is cut at
				// any nested markup.
				int contentEnd = join.indexOf(">", hrefEnd)+1;
				content = join.substring(contentEnd, join.indexOf("<", contentEnd));
				if (content != null){					
					temp.replace(start - findLength, end - findLength, content);
					
					// Only http-prefixed hrefs longer than seven characters get a URLSpan; others
					// still have their tag replaced by plain content.
					if (href.startsWith("http") && href.length() > 7){
						final URLSpan span = new URLSpan(href);									
						if (! addedLink){
							// Linkify.addLinks removes the URLSpans already in the text before
							// adding its own, so it runs once, before the first tag span is set,
							// and never after; otherwise it would drop the spans added here.
							Linkify.addLinks(temp, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES|Linkify.PHONE_NUMBERS);
							addedLink = true;
						}
						temp.setSpan(span, start - findLength, start - findLength + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// Example: a 35-character tag replaced by 4-character content adds 31, so a
					// tag that began at 50 in the original is edited at 19 in temp.
					findLength += (end - start) - content.length(); // 부분이 축소되었음을 체크한다.
				}
			}
	
			
		}
		// Without any tag link, web, email and phone patterns are still linked once at the end.
		if (! addedLink){
			Linkify.addLinks(temp, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES|Linkify.PHONE_NUMBERS);
		}
		
		return temp;
	}
	
	
	
	/** 마지막 link 태그를 반환한다. 줄바꿈 문자는 문자 참조로 바꾼다. */
	public static String extractLastLink(String value){
		String s = "";
		if (value != null){
			Pattern pattern = getLinkPattern();
			Matcher matcher = pattern.matcher(value);			
			int findLast=0;
			while(matcher.find(findLast)){				
				s = matcher.group();
				findLast = matcher.end();
			}
		}
		// Line breaks become the character references &#13; and &#10;, so the returned tag text
		// holds no raw CR or LF. Returns empty for null or text without tags.
		if (s.length() > 0) s = s.replaceAll("\r", "&#13;").replaceAll("\n", "&#10;");
		return s;
	}
	/** 현재 메시지를 잘라낸다. 링크 태그부터의 텍스트는 제외한다. */
	public static String truncateAtLink(String value){		
		if (value != null){
			Pattern pattern = getLinkPattern();
			Matcher matcher = pattern.matcher(value);			
			int last=0;
			if(matcher.find(last)){				
				last = matcher.end();
				// Only the first tag matters: the text before it, trimmed, is returned; text
				// without a tag is returned unchanged.
				value = value.substring(0, matcher.start()).trim();
			}
		}
		return value;
	}
	
	public static String unwrapLinkTags(String value){
		if (value != null){			
			int findLast=0;
			String join, content;
			
			Pattern pattern = getLinkPattern();
			Matcher matcher = pattern.matcher(value); 
			while(matcher.find(findLast)){
				join = matcher.group();
				
				findLast = matcher.end();
				// The content is the text between the first > and the next <.
				content = join.substring(join.indexOf(">")+1, join.indexOf("<", join.indexOf(">")+1));
				
				// The matcher keeps scanning the original string, so findLast stays an original
				// offset while value shrinks; replace swaps every copy of this exact tag, and
				// later identical tags then find nothing left to replace.
				value = value.replace(join, content);
			}
		}
		return value;
	}
	
	
	public final Spannable appendWarningText(Spannable spannable){
		// The marker is the divider followed by the ko siren text, whatever the current language.
		String warningString = context.getString(R.string.warn_divider) + context.getString(R.string.emoticon_ko_siren);
		
		SpannableStringBuilder temp;
		
		temp = new SpannableStringBuilder(spannable);
		if (spannable != null){
			Pattern pattern = Pattern.compile(Pattern.quote(warningString), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(temp);			
			 
			if (matcher.find()){
				int end = matcher.end(); 
				// warn_bank loses as many leading characters as the siren text has, is parsed as
				// HTML, and replaces everything from one character after the marker to the end;
				// Math.min keeps that start inside the text.
				String warnText = context.getString(R.string.warn_bank).substring(context.getString(R.string.emoticon_ko_siren).length());
				temp.replace(Math.min(end + 1, temp.length()), temp.length(), Html.fromHtml(warnText));			
			}
		}
		return temp;		
	}
	public final Spannable createEmoticonText(String value){
		// Wraps the String in a new SpannableString, so the caller's String is left as it was;
		// plain mode keeps intrinsic bounds.
		final Spannable spannable = new SpannableString(value);
		return insertEmoticonImages(spannable, MODE_PLAIN);		
	}
	/**
	 * 이미지를 스케일링을 하지 않고, 라인에 딱 붙일 수 있는 방법으로 한다. 
	 * @param value
	 * @return
	 */
	public final Spannable createShiftedEmoticonText(String value){
		final Spannable spannable = new SpannableString(value);
		// Baseline mode moves each image up and trims it, as EmoticonImageGetter sets its bounds.
		return insertEmoticonImages(spannable, MODE_BASELINE);		
	}
}
