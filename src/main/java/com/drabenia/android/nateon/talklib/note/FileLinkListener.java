package com.drabenia.android.nateon.talklib.note;

import com.drabenia.android.nateon.lib.http.FileLinkData;

/**
 *
 * 파일 첨부 (파일 업로드) 처리 이벤트 리스너 인터페이스
 */
public interface FileLinkListener {

    /**
     *
     * 파일 첨부 완료 콜백 인터페이스
     * @param errorCode
     * @param fileLinkData
     */
	public void onLinkResult(int errorCode, FileLinkData fileLinkData);	
	
}
