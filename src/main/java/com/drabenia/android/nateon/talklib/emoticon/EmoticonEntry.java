package com.drabenia.android.nateon.talklib.emoticon;

import com.drabenia.android.nateon.lib.LocaleUtil;

import java.util.HashMap;

/**
 * 특정한 이모티콘을 나타내기 위해서는, 이 객체에서 텍스트 및 아이디를 포함하는 메타정보를 가진다. 
 */
public final class EmoticonEntry {
	final EmoticonManager owner;
	
	
	public int drawableId;
	public int altDrawableId;
	
	/** 언어별 이모티콘 텍스트 */
	private HashMap localizedTexts;	
	
	public EmoticonEntry(EmoticonManager owner){
		this.owner = owner;
		drawableId = -1;
		altDrawableId = -1;
		this.localizedTexts = new HashMap();	
		
	}
	public final String getLocalizedText(){
		return (String)EmoticonEntry.this.localizedTexts.get(LocaleUtil.getLanguage());
	}
	public final void putLocalizedText(String lang, String localizedText){
		this.localizedTexts.put(lang, localizedText);
	}
	
}
