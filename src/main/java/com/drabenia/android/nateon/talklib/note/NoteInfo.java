/*
 * Holds the fields of a note's nfm information. They are filled either by the nine-argument
 * constructor or by parseInfo, which SAX-parses server XML with InfoResultParser and copies the
 * result in through applyResult. Both paths run the app-list JSON through AppListInfo to get the
 * Android execute and install URLs. The setters are private, so once an object is built, parseInfo
 * is the only public way to change it.
 */
package com.drabenia.android.nateon.talklib.note;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.file.InfoResultData;
import com.drabenia.android.nateon.talk.file.InfoResultParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 *
 * 노트 nfm 파일 파싱 정보 객체
 */
public final class NoteInfo {

    public static final int STATE_1 = 256;
    public static final int STATE_2 = 257;
    public static final int STATE_3 = 258;
    public static final int STATE_4 = 259;
    public static final int STATE_5 = 260;
    
    private String     mNoteTitle = null;       //NoteROOM 명
    private String     mNoteSenderID = null;    //보낸 사용자 handle
    private String     mNoteRoomIDText = null;  //NoteROOM ID(문자열)
    private String     mNoteDate = null;        //전송일시 NoteData
    private String     mNoteSeqNo = null;       //전송의 NoteSeqNo
    /**
     * Starts as an empty string rather than null, until a constructor or a parse replaces it,
     * possibly with null.
     */
    private String     mNoteMimeType = "";   //전송될 파일타입
    private String     mNoteReqType = null;
    private String     mNoteRoomIDNo = null;    //NoteROOM ID(정수)
    private int        mNoteState = STATE_1;
    private String     mNoteMessage  = null;
	private String		mNoteFileName = null;
	private String 		mNoteFileUrl = null;
	private String		mAppListJson = null;		//AppList의 JSON String
	private String		mAppExecuteUrl = null;
	private String		mAppInstallUrl = null;
	
	public NoteInfo()
	{
		
	}
	private NoteInfo(InfoResultData resultData) {
		super();
		applyResult(resultData);
	}
	
	/**
	 * 어플리케이션에서 처리한 결과로 생성자를 사용한다.
	 */
	public NoteInfo( String senderid, String date, String seqNo, String mimeType, String reqType, String message, String filename, String filelocation, String applist )
	{
		mNoteSenderID = senderid;
		mNoteDate = date;
		mNoteSeqNo = seqNo;
		mNoteMimeType = mimeType;
		mNoteReqType = reqType;
		mNoteMessage = message;
		mNoteFileName = filename;
		mNoteFileUrl = filelocation;
		mAppListJson = applist;
		// AppListInfo accepts null or empty JSON and then reports both URLs as null.
		AppListInfo appListTemp = new AppListInfo( mAppListJson );
		mAppExecuteUrl = appListTemp.getExecuteUrl();
		mAppInstallUrl = appListTemp.getInstallUrl();
	}
	 
	private void setNoteState(int noteState) {
		this.mNoteState = noteState;
	}

	private void setNoteTitle(String noteTitle) {
		this.mNoteTitle = noteTitle;
	}

	private void setNoteSenderId(String noteSenderId) {
		this.mNoteSenderID = noteSenderId;
	}

	private void setNoteRoomIdText(String noteRoomIDText) {
		this.mNoteRoomIDText = noteRoomIDText;
	}

	private void setNoteDate(String noteDate) {
		this.mNoteDate = noteDate;
	}
	
	private void setNoteSeqNo(String noteSeqNo) {
		this.mNoteSeqNo = noteSeqNo;
	}
	
	private void setNoteMimeType(String noteMimeType) {
		this.mNoteMimeType = noteMimeType;
	}
	
	private void setNoteReqType(String noteReqType)
	{
		this.mNoteReqType = noteReqType;
	}
	
	private void setNoteRoomIdNo(String noteRoomIDNo) {
		this.mNoteRoomIDNo = noteRoomIDNo;
	}
	
	private String getNoteTitle()
	{
		return mNoteTitle;
	}

	private String getNoteRoomIdText()
	{
		return mNoteRoomIDText;
	}

	private String getNoteRoomIdNo()
	{
		return mNoteRoomIDNo;
	}
	
	private int getNoteState()
	{
		return mNoteState;
	}
	
	
	public final String getSenderId()
	{
		return mNoteSenderID;
	}

	/**
	 * Maps InfoResultData getters onto note fields as written: href to title, type to room id
	 * text, thumbImage to sender id, title to date, description to sequence number, sourceText to
	 * MIME type, sourceLink to request type, dn to room number, and appId, appVersion and appName
	 * to message, file name and file URL. A null result leaves everything unchanged.
	 */
	private void applyResult(InfoResultData resultData) {
		if( resultData != null )
		{
			setNoteTitle(resultData.getHref());
			setNoteRoomIdText(resultData.getType());
			setNoteSenderId(resultData.getThumbImage());
			setNoteDate(resultData.getTitle());
			setNoteSeqNo(resultData.getDescription());
			setNoteMimeType(resultData.getSourceText());
			setNoteReqType(resultData.getSourceLink());
			setNoteRoomIdNo(resultData.getDn());
		    mNoteMessage = resultData.getAppId();
		    mNoteFileName = resultData.getAppVersion();
		    mNoteFileUrl = resultData.getAppName();
		    mAppListJson = resultData.getAppList();
		    // The URLs are derived again from the new JSON on every call, so values from an
		    // earlier parse do not survive.
		    AppListInfo appListTemp = new AppListInfo( mAppListJson );
		    mAppExecuteUrl = appListTemp.getExecuteUrl();
		    mAppInstallUrl = appListTemp.getInstallUrl();
		} 
	}

    public final String getDate()
    {
        return mNoteDate;
    }
	 
    public final String getSeqNo()
    {
        return mNoteSeqNo;
    }
    
    public final String getMimeType()
    {
        return mNoteMimeType;
    }
    
    public final String getReqType()
    {
        return mNoteReqType;
    }
    
    public final String getNoteMessage()
    {
        return mNoteMessage;
    }
    
    public final String getNoteFileName()
    {
        return mNoteFileName;
    }
    
    public final String getNoteFileUrl()
    {
        return mNoteFileUrl;
    }
    
    public final String getAppListJson()
    {
        return mAppListJson;
    }
    
    public final String getAppExecuteUrl()
    {
        return mAppExecuteUrl;
    }
    
    public final String getAppInstallUrl()
    {
        return mAppInstallUrl;
    }

	
	
	/**
	 * nfm 파일 서버 응답에 대한 파싱을 수행한다.
	 * @param resultXml 파일서버로부터 받은 nfm정보가 담겨있는 xml문자열 
	 */
	public final boolean parseInfo(String resultXml)
	{
		// Returns true once parsing and applyResult finish, even if the handler's result was null
		// and nothing changed. Any exception, including one caused by a null resultXml, returns
		// false.
		boolean isSucc = false;
		
		try {
			
			DebugLog.logDebugWithTag("NoteInfo :: ", resultXml);
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			InfoResultParser parserHandler = new InfoResultParser();

			// Encodes with the platform default charset before handing the bytes to the parser.
			InputStream inputStream = new ByteArrayInputStream(resultXml.getBytes());
			parser.parse(inputStream, parserHandler);
					
			// Overwrites every field an earlier parse or constructor set, as long as the result is
			// non-null.
			applyResult(parserHandler.getResult());
			
			isSucc = true;
			
		} catch (Exception e) {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
			isSucc = false;
		}
		
		return isSucc;
	}
	
}
