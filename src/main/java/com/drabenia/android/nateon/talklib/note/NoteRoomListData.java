/*
 * Holds one room row: numeric and text ids, title, a member string, and the latest message with
 * its sender, time, file name and MIME type. The constructor sets every field. updateRoomInfo
 * later replaces only the latest-message fields, while the ids, member string and title stay.
 * getReceiverIdList splits the member string, and getLastDate supplies the key that
 * NoteRoomListComparator sorts on.
 */
package com.drabenia.android.nateon.talklib.note;

import java.util.ArrayList;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 *
 * 로컬 DB에 저장된 노트 방 정보 객체
 */
public final class NoteRoomListData {

	private int	mRoomIDNo	= -1;     	//NoteROOM ID(정수) 
	private String  mRoomIDText = null;		//NoteROOM ID(문자열)
	/**
	 * Semicolon-separated member ids that getReceiverIdList reads. This is separate from
	 * mReceiverIDs, which updateRoomInfo replaces.
	 */
	private String mNoteRoomBuddys= null;
	private String  mReceiverIDs = null;	//멤버 ID 리스트
	private String  mRoomTitle = null;  	//NoteROOM 명
	private int mReqType = -1;  			//req 타입
	private String  mSenderID = null;  	//상대 id 
	private String mFileName = null;
	private String  mLastDate = null;   	//최근 수신 메시지 받은 시간
	private String  mMessage = null;    	//최근 수신 메시지 
	private String	mMimeType = null;		//마지막 업데이트의 MimeType
	private int mListType = -1;
	
	public NoteRoomListData (int roomidno, String roomidtext, String notebuddys, String roomname, int listtype, int reqtype, String senderID, 
			String receiverIDs, String fileName, String lastTime, String message, String mimeType) {
		this.mRoomIDNo = roomidno;
		this.mRoomIDText = roomidtext;
		this.mNoteRoomBuddys = notebuddys;
		this.mRoomTitle = roomname;
		this.mListType = listtype;
		this.mReqType = reqtype;
		this.mSenderID = senderID;
		this.mReceiverIDs = receiverIDs;
		this.mFileName = fileName;
		this.mLastDate = lastTime;
		this.mMessage = message;
		this.mMimeType = mimeType;
	}

	private String getReceiverIds() {
		return mReceiverIDs;
	}
	
	public final int getRoomIdNo() {
		return mRoomIDNo;
	}
	
	/**
	 * The MIME type changes only when info is non-null, so an update without file data keeps the
	 * previous message's MIME type.
	 */
	public final void updateRoomInfo(int noteListType, int reqType, String sendId, String receiversId, String filename, String time, String message, NoteFileData info) {
		this.mListType = noteListType;
		this.mReqType = reqType;
		this.mSenderID = sendId;
		this.mReceiverIDs = receiversId;
		this.mFileName = filename;
		this.mLastDate = time;
		this.mMessage = message;
		if(info != null)
		{
		    this.mMimeType = info.getOrgMimeType();
		}
	}
	
	public final void setRoomTitle(String roomTitle)
	{
		this.mRoomTitle = roomTitle;
	}
	
	public final String getRoomIdText() {
		return mRoomIDText;
	}
	
	public final String getNoteRoomBuddys() {
		return mNoteRoomBuddys;
	}
	
    /**
     * Builds a new list on each call, empty when the member string is null. Empty pieces are
     * skipped, so "a;;b" gives [a, b].
     */
    public final ArrayList getReceiverIdList() {
		ArrayList<String> receiversList = new ArrayList<String>();
		if( mNoteRoomBuddys != null )
		{
	        for( String str : mNoteRoomBuddys.split( ";" ) )
	            if( str != null && !"".equals( str ) )
	                receiversList.add(str);
		}
		return receiversList;
    }
	
	public final String getRoomTitle() {
		return mRoomTitle;
	}

    public final int getReqType() {
        return mReqType;
    }
	
	public final String getSenderId() {
		return mSenderID;
	}
	
	public final String getMessage() {
		return mMessage;
	}

	public final String getLastDate() {
		return mLastDate;
	}

	public final  int getListType() {
		return mListType;
	}
	
	public final String getMimeType() {
		return mMimeType;
	}
	
	@Override
	public final String toString() {
	    // Stays empty if building fails, after the error is logged. The output includes every
	    // field except mFileName.
	    String strReturn = "";
	    try
	    {
    		StringBuilder builder = new StringBuilder();
    		builder.append("NoteRoomListData [mLastDate=");
    		builder.append(mLastDate);
    		builder.append(", mListType=");
    		builder.append(mListType);
    		builder.append(", mMessage=");	
    		builder.append(mMessage);
    		builder.append(", mMimeType=");
    		builder.append(mMimeType);
    		builder.append(", mNoteRoomBuddys=");
    		builder.append(mNoteRoomBuddys);
    		builder.append(", mReceiverIDs=");
    		builder.append(mReceiverIDs);
    		builder.append(", mReqType=");
    		builder.append(mReqType);
    		builder.append(", mRoomIDNo=");
    		builder.append(mRoomIDNo);
    		builder.append(", mRoomIDText=");
    		builder.append(mRoomIDText);
    		builder.append(", mRoomTitle=");
    		builder.append(mRoomTitle);
    		builder.append(", mSenderID=");
    		builder.append(mSenderID);
    		builder.append("]");
    		 strReturn = builder.toString();
	    }
	    catch(Exception e)
	    {
	    	DebugLog.logErrorMessage("NoteRoomListData 중 null 이 있어서 로깅 불가");
	    }
		return strReturn; 
		
	}
	
}
