package com.drabenia.android.nateon.talklib.note;

/**
*
* 파일 첨부 (파일 업로드,다운로드) 처리 이벤트 리스너 인터페이스
*/
public interface FileTransListener {

	/**
     * 파일 업로드/다운로드 결과 콜백 인터페이스
     * @param errorCode
     */
	public void  onTransferResult(int errorCode);	
	
}
