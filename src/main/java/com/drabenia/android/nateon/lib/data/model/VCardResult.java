/*
 * Carries the result of a vCard lookup: ids, two flag characters, a contact count and a map of
 * field names to integer values. getFieldValue reads that map back and gives 0 for anything
 * missing.
 */
package com.drabenia.android.nateon.lib.data.model;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.HashMap;

/** 
 * 간이 주소록에서 조회한 개인정보를 담기 위한 구조체 클래스
 */
public class VCardResult {
	public String mGCID = null;
	public String mLCID = null;
	/**
	 * parseVCard writes 'F' here when the token is missing, so 'C' remains only on objects built
	 * directly.
	 */
	public char mCUD = 'C';
	public char mResultCUD = 'F';
	public int mContactCount = 0;
	/**
	 * Raw map holding Integer values; it stays null until the first field pair is stored.
	 */
	public HashMap mFieldMap = null;
	
	/**
	 * @return the {@link VCardResult#mGCID}
	 */
	private String getGCID() {
		return mGCID;
	}

	/**
	 * @return the {@link VCardResult#mLCID}
	 */
	private String getLCID() {
		return mLCID;
	}

	private char getCUD() {
		return mCUD;
	}

	private char getResultCUD() {
		return mResultCUD;
	}

	private int getContactCount() {
		return mContactCount;
	}

	/**
	 * 필드를 담고 있는 {@link VCardResult#mFieldMap}이 가지고 있는 아이템 수를 반환함
	 * */
	public int getFieldCount() {
		return mFieldMap != null ? mFieldMap.size() : 0;
	}

	public int getFieldValue(String field) {
		int value = 0;
		Integer iValue = null;
		
		if(mFieldMap != null && field != null) {
			// The cast depends on each stored value being an Integer, as parseVCard puts boxed
			// ints.
			iValue = (Integer)mFieldMap.get(field);
			
			if(iValue != null) {
				value = iValue.intValue();
			}
		}
		
		return value;
	}
	
	@Override
	public String toString() {
		String value = "";
		
		try {
			value = "VCardResult [mCUD=" + mCUD 
			        + ", mContactCount=" + mContactCount 
			        + ", mFieldMap=" + mFieldMap 
			        + ", mGCID=" + mGCID 
			        + ", mLCID=" + mLCID 
			        + ", mResultCUD=" + mResultCUD 
			        + "]";	
		} catch (Exception e) {
			DebugLog.logErrorMessage("VCardResult 중 null 이 있어서 로깅 불가");
		}
		
		return value;
	}
	
}
