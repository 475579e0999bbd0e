/*
 * Holds a note's sequence string, a message type (TYPE_1 to TYPE_5) and a count of receivers who
 * have read it. A new instance starts at sequence "0", TYPE_1 and count 0. Assigning a new
 * sequence and type together through setNoteSeqAndType starts the count over, while setNoteSeq and
 * setNoteDataType on their own leave it untouched.
 */
package com.drabenia.android.nateon.talklib.note;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * 노트 데이타 정보<br>
 */
public final class NoteData {

	/** 일반 text 메시지 */
	public static final int TYPE_1 = 1;

    /** this note is image file */
    public static final int TYPE_2 = 2;

    /** this note is video file */
    public static final int TYPE_3 = 3;

    /** this note is vcard file */
    public static final int TYPE_4 = 4;
    
    /** this note is normal file */
    public static final int TYPE_5 = 5;
	 
	/** 시퀀스 */
	private String mNoteSeq;           
	 
	/** 노트의 message type 여부 */
	private int mNoteDataType;
	
	/**
	 * Read count for the current sequence; the public setter never lets it go below zero.
	 */
	private int mReadReceiverCount = 0;

	public NoteData() {
		mNoteSeq = "0";
		mNoteDataType = TYPE_1;
		mReadReceiverCount = 0;
	}

    private void incrementReadReceiverCount() {
        this.mReadReceiverCount ++;
    }
    
	/**
	 * @return the mNoteDataType
	 */
	public final int getNoteDataType() {
		return mNoteDataType;
	}

    public final void setNoteDataType(int mNoteDataType) {
        this.mNoteDataType = mNoteDataType;
    }

    public final void setNoteSeq(String mNoteSeq) {
        this.mNoteSeq = mNoteSeq;
    }

    public final void setNoteSeqAndType(String noteSeq, int noteDataType) {
        this.mNoteSeq = noteSeq;
        this.mNoteDataType = noteDataType;
        // The count belonged to the previous sequence, so it goes back to 0 here.
        this.mReadReceiverCount = 0;
    }
    

    /**
     * @return the mNoteSeq
     */
    public final String getNoteSeq() {
        return mNoteSeq;
    }

    public final void setReadReceiverCount(int readReceiverCount) {
        // Negative values are dropped silently, so setReadReceiverCount(-1) keeps the previous
        // count.
        if(readReceiverCount >= 0)
        	this.mReadReceiverCount = readReceiverCount;
    }
    
    public final int getReadReceiverCount() {
        return mReadReceiverCount;
    }

    @Override
    public final String toString() {
        // Starts empty so that a failure while building still returns "" after the error is
        // logged.
        String strReturn = "";
        try
        {
            StringBuilder builder = new StringBuilder();
            builder.append("NoteData [mNoteDataType=");
            builder.append(mNoteDataType);
            builder.append(", mReadReceiverCount=");
            builder.append(mReadReceiverCount);
            builder.append(", mNoteSeq=");
            builder.append(mNoteSeq);
            builder.append("]");
             strReturn = builder.toString();
        }
        catch(Exception e)
        {
        	DebugLog.logErrorMessage("NoteData 중 null 이 있어서 로깅 불가");
        }
        return strReturn;
    }

}
