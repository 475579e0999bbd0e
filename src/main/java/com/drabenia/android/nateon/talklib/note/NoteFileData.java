/*
 * Describes one note attachment and runs its transfers: server and thumbnail URLs, original and
 * local names, MIME type, size, expiry, a storage flag and a local path. Each start method sets
 * mFileTransType, releases any FileTransferManager already held, creates a new one with this
 * object as its listener, and starts a single operation. Results come back through onIndexSelected
 * and onLinkReceived. These update the state and fields, then pass the outcome to the
 * FileTransListener or FileLinkListener the caller set. clearListeners drops both listeners and
 * releases the manager.
 */
package com.drabenia.android.nateon.talklib.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.drabenia.android.nateon.lib.http.FileLinkData;
import com.drabenia.android.nateon.lib.http.FileLinkDataHandler;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.file.FileTransferManager;
import com.drabenia.android.nateon.talk.file.IndexCallback;
import com.drabenia.android.nateon.talk.file.LinkCallback;
import com.drabenia.util.CodecUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 *
 * 노트의 첨부파일 정보와 업로드/다운로드 작업 처리 기능을 포함하고있는 클래스<br>
 */
public final class NoteFileData implements IndexCallback, LinkCallback {

	public static final String TAG_FILE 			= "file";				//파일첨부
	public static final String TAG_IMAGE 			= "image";			//이미지 첨부
	public static final String TAG_VIDEO 			= "video";  		//동영상 첨부
	public static final String TAG_TEXT 			= "text";   		//텍스트 첨부
	public static final String TAG_NONE 			= "none";			//파일첨부가 없는 경우
	public static final String TAG_VCARD 			= "vcard";			//vCard 첨부

	
    public static final int TYPE_1 = 1;   
    public static final int TYPE_2 = 2;   
    public static final int TYPE_3 = 3;           
    public static final int TYPE_4 = 4;           
    public static final int TYPE_5 = 5;           
    public static final int TYPE_6 = 6;   
    
    /** 링크만있고 업로드/다운로드 안하는 경우 */
	public static final int STATE_1 = 256;
	/** 전송 성공 또는 전송 시작 */
	public static final int STATE_2 = 257;
	/** 전송 실패한 경우 */
	public static final int STATE_3 = 258;
	/** 업로드/다운로드중인 경우 */
	public static final int STATE_4 = 259;
	public static final int STATE_5 = 260;
	public static final int STATE_6 = 261;
	
    
    private String mOrgFileUrl = null;                                  //원본이미지 링크
    private String mOrgFileThumbUrl = null;                             //썸네일 이미지 링크
    private String mOrgFileName = null;                                 //원본이미지 파일명
    private String mOrgMimeType = null;                            //원본 파일 타입 
    private long mFileSize = 0;                                      //용량
    private long mExpireTime = 0;                                    //기간
    /**
     * Written out as "Y"/"N" by toYnString. The string constructor sets it true only for exactly
     * "Y".
     */
    private boolean isExternalStorage = false;
    private String mObjectId = "";
    private String mService = "";
    private String mSmNo = "";
    /**
     * Name used on disk. The 13-argument constructor copies the original name as given, while the
     * other constructors and setOrgFileNameAndLocalName pass it through
     * CodecUtils.sanitizeFileName.
     */
    private String mLocalFileName = null;                               //로컬 파일명
    private String mLocalFilePath = null;                               //파일 위치
    private int mFileType = TYPE_1;                                 //파일 타입 
    /**
     * One of the STATE_* values. Every start method and both callbacks overwrite it, and
     * setFileTransType accepts any int.
     */
    private int mFileTransType = STATE_1;
    
    private Bitmap mImageFileThumb = null;                      //이미지 섬네일
    /**
     * Holds at most one manager. Each start method releases the old one before it creates the
     * next, so starting a new operation ends the hold on the previous one.
     */
    private FileTransferManager fileTransmanager = null;           //파일 전송 매니저
    
    /**
     * Listeners stay set after a callback fires; only clearListeners or the setters replace them.
     */
    private FileLinkListener linkListener = null;                   //파일 첨부 콜백 리스너 
    private FileTransListener transListener = null;                 //파일 전송 결과 콜백 리스너
  
    public NoteFileData() {
    }

    
	/**
	 * Takes every field as given. The local file name is the original name without sanitizing, and
	 * the storage flag comes in as a string.
	 */
	public NoteFileData( String orgFileUrl
					   , String orgFileThumbUrl
					   , String orgFileName
					   , String orgMimeType
					   , long fileSize
					   , long expireTime
					   , String isExternalStorage
					   , String objectId
					   , String service
					   , String smNo 
					   , String localFilePath
					   , int fileType
					   , int filetransType)
	{
		mOrgFileUrl = orgFileUrl;
		mOrgFileThumbUrl = orgFileThumbUrl;
		mOrgFileName = orgFileName;
		mOrgMimeType = orgMimeType;
		mFileSize = fileSize;
		mExpireTime = expireTime;
		mService = service;
		mSmNo = smNo;
		mLocalFileName = mOrgFileName;
		mLocalFilePath = localFilePath;
		mFileType = fileType;		
		mFileTransType = filetransType;
		mObjectId = objectId;
        // "Y" gives true, while null, "y" or "N" give false.
        this.isExternalStorage = (null != isExternalStorage && "Y".equals(isExternalStorage)) ? true : false;
		
	}
	/**
	 * With null input every field keeps its default: empty ids, zero size and expiry, TYPE_1 and
	 * STATE_1.
	 */
	public NoteFileData( FileLinkData fileData)
	{
		if (fileData != null) {
			mOrgFileUrl = fileData.getDn();
			mOrgFileThumbUrl = fileData.getThumbImage();
			mOrgFileName = fileData.getName();
			mOrgMimeType = fileData.getMime();
			// A MIME type is guessed from the file name only when the type is null or empty and
			// the name is not.
			if((null ==  mOrgMimeType || "".equals( mOrgMimeType)) && (null != mOrgFileName && !"".equals(mOrgFileName))) {
				mOrgMimeType = NoteDataManager.guessMimeType(mOrgFileName);
			}
			
			String sSize = fileData.getFileSize();
			// Size and expiry are converted only when CodecUtils.isDigits accepts the string; any
			// other value leaves them at 0.
			if(null != sSize && CodecUtils.isDigits(sSize)) {
			    mFileSize = Long.valueOf(sSize);    
			}
			
			String expire =fileData.getExpire();
			if(null != expire   && CodecUtils.isDigits(fileData.getExpire())) {
			    mExpireTime = Long.parseLong(fileData.getExpire());
			}
			
			this.isExternalStorage = fileData.isExternalStorage();
            mObjectId  = fileData.getObjectId();
            mService = fileData.getService();
            mSmNo = fileData.getSmNo();
			mLocalFileName = CodecUtils.sanitizeFileName(mOrgFileName);
		}
	}
	
	/**
     * 파일 객체를 생성하는 생성자메서드
     * @param orgFileUrl 원본파일 다운로드 url  
     * @param orgFileThumbUrl  원본파일 섬네일 다운로드 url 
     * @param orgFileName  원본파일 명 
     * @param orgMimeType  원본파일의 파일타입 
     * @param fileSize 파일의 크기 
     * @param objectId 파일의 라인 아이디 
     * @param service 전송서비스 
     * @param smNo 전송SM번호 
     * @param fileType 파일의 타입을 지정하기 위한 값
     */
    public NoteFileData(String orgFileUrl
                        , String orgFileThumbUrl
                        , String orgFileName
                        , String orgMimeType
                        , long fileSize
                        , String objectId
                        , String service
                        , String smNo
                        , int fileType)
    {
        mOrgFileUrl = orgFileUrl;
        mOrgFileThumbUrl = orgFileThumbUrl;
        mOrgFileName = orgFileName;
        mOrgMimeType = orgMimeType ;
        mFileSize = fileSize;
        // Expiry becomes -1 and the storage flag is forced true whatever the caller has. The local
        // path starts null, so a later transfer must supply it.
        mExpireTime = -1;
        isExternalStorage = true;
        mObjectId = objectId;
        mService = service;
        mSmNo = smNo;
        mLocalFileName = CodecUtils.sanitizeFileName(mOrgFileName);
        mLocalFilePath = null;
        mFileType = fileType;
        mFileTransType = STATE_2;
    }
    
    private void setExternalStorage(boolean isExternal) {
        this.isExternalStorage = isExternal;
    }
    
    private void setFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }
    
    private void setExpireTime(int mExpireTime) {
        this.mExpireTime = mExpireTime;
    }

    /**
     * True only for exactly "Y"; null and any other string give false.
     */
    private static boolean isYes(String str)
    {
        return ((null == str || !"Y".equals(str)) ? false : true );
    }
    
    /**
     * Returns null for null input or for any parse failure; otherwise it returns whatever
     * FileLinkDataHandler built.
     */
    private static FileLinkData parseFileLinkData(String resultXml)
    {
        FileLinkData fileLink = null;
        if( resultXml != null )
        {
            DebugLog.logErrorMessage("DB에 들어가 있는 링크="+resultXml);
            try
            {
                // 첫 줄만 '&' 이스케이프 후 SAX로 파싱
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                FileLinkDataHandler fileDataHandler = new FileLinkDataHandler();    
                // Only the text before the first newline is parsed, so for "<a/>\n<b/>" only
                // "<a/>" reaches the parser.
                String resultXmlAfterEscapeAmpersand = CodecUtils.escapeAmpersand(resultXml.split("\n")[0]);
                // getBytes() without an argument encodes with the platform default charset.
                InputStream inputStream = new ByteArrayInputStream(resultXmlAfterEscapeAmpersand.getBytes());
                parser.parse(inputStream, fileDataHandler);
                fileLink = fileDataHandler.getResult();
            }
            catch( Exception e )
            {
                // Failures are logged only when logging is enabled. Either way the method returns
                // null.
                if( DebugLog.isLoggingEnabled() ) 
                    DebugLog.logException( e );
            }
        }
        return fileLink;
    }

    private void setOrgFileThumbUrl(String mOrgFileThumbUrl) {
        this.mOrgFileThumbUrl = mOrgFileThumbUrl;
    }

    public final void setObjectId(String mObjectId) {
        this.mObjectId = mObjectId;
    }

    private void setService(String mService) {
        this.mService = mService;
    }

    private void setSmNo(String mSmNo) {
        this.mSmNo = mSmNo;
    }

    public final String getOrgFileUrl() {
		return mOrgFileUrl;
	}
    public final void setOrgFileUrl(String orgFileUrl) {
		this.mOrgFileUrl = orgFileUrl;
	}
    public final String getOrgFileThumbUrl() {
		return mOrgFileThumbUrl;
	}
	public final void setFileType(int filetype){
		this.mFileType = filetype;
	}
	/**
	 * Changes only the original name. Unlike setOrgFileNameAndLocalName, the local name keeps its
	 * old value.
	 */
	public final void setOrgFileName(String orgFileName) {
		this.mOrgFileName = orgFileName;
	}
	public final String getOrgFileName() {
		return mOrgFileName;
	}
	
	/**
	 * 파일의 전송 상태값을 지정한다
	 */
	public final void setFileTransType(int fileTransType)
	{
		this.mFileTransType = fileTransType;
	}
    
    public final void setOrgMimeType(String orgMimeType)
    {
        this.mOrgMimeType = orgMimeType;
    }
    
    public final String getOrgMimeType()
    {
        return mOrgMimeType;
    }
	
    /**
     * A null name clears mOrgFileName but keeps the previous local name.
     */
    public final void setOrgFileNameAndLocalName(String orgFileName)
    {
        this.mOrgFileName = orgFileName;
        if( mOrgFileName != null )
        {
            mLocalFileName = CodecUtils.sanitizeFileName( orgFileName );
        }
    }
    
	public final long getFileSize() {
		return mFileSize;
	}
	
	public final void setLocalFilePath(String filePath)
	{
	    mLocalFilePath = filePath;
	}
	
    public final long getExpireTime() {
        return mExpireTime;
    }

    public final String getObjectId() {
        return mObjectId;
    }

    public final String getService() {
        return mService;
    }

    public final String getSmNo() {
        return mSmNo;
    }

	public final String getLocalFileName() {
		return mLocalFileName;
	}
	public final String getLocalFilePath() {
		return mLocalFilePath;
	}
	
	public final int getFileType() {
		return mFileType;
	}
	
    public final boolean isExternalStorage() {
        return isExternalStorage;
    }
    
    /**
     * Gives the "Y"/"N" form that the string constructor reads back.
     */
    public final String toYnString()
    {
        return (isExternalStorage ? "Y" : "N");
    }

	public final FileTransferManager getFileTransManager() {
		return fileTransmanager;
	}
	
	public final int getFileTransType() {
		return mFileTransType;
	}
	
	/**
	 * After this call, callbacks still update state and fields but notify no one. Transfer state
	 * and file fields are kept.
	 */
	public final void clearListeners()
	{
		linkListener = null;
        transListener = null;
        if( fileTransmanager != null )
        {
            fileTransmanager.release();
            fileTransmanager = null;
        }
	}
	
	/**
     * 원본 파일이름과 URL로 로컬파일 다운로드
     */
    public final void startTcloudDownload(Context context, String url, String fileName)
    {
    	// STATE_2 is set as soon as the download starts, before any result arrives.
    	mFileTransType = STATE_2;

		// Releasing first means only one manager at a time can call back into this object.
		if(fileTransmanager != null)
			fileTransmanager.release();
		fileTransmanager =  null;
		
		fileTransmanager = new FileTransferManager(context);
		fileTransmanager.setStatusListener(this);
		fileTransmanager.downloadTcloudFile(url, fileName);
    }
	
	/**
	 * 로컬 파일 경로가 있을 때 mFileTransType을 STATE_4로 변경하면서 업로드를 진행한다. 
	 * @param bar 업로드 관련 프로그레스바 
	 */
	public final void startUpload(Context context, ProgressBar bar, String receiverId, long messageId)
	{
		File targetFile;
		
		// With no local path nothing happens: the state stays the same and no listener is ever
		// called.
		if(null != mLocalFilePath)
		{
			targetFile = new File(mLocalFilePath);
			// STATE_4 marks the upload as running until a callback sets STATE_2 or STATE_3.
			mFileTransType = STATE_4;
			if(null != fileTransmanager) { 
				fileTransmanager.release();
				fileTransmanager =  null;
			}
				
			fileTransmanager = new FileTransferManager(context);
			// Uploads and forwards register through setTransferListener, while downloads and SNS
			// transfers use setStatusListener; both pass this object.
			fileTransmanager.setTransferListener(this);
			fileTransmanager.uploadFile(bar, receiverId, targetFile, messageId);
		}
	}

	public final void startDownload(Context context, ProgressBar bar, boolean externalStorage, String fileUrl,  String fileName,  long fileSize)
	{
	    // A plain download also uses STATE_4, while the download method above it and
	    // startSnsTransfer begin at STATE_2.
	    mFileTransType = STATE_4;
	    if(fileTransmanager != null)
            fileTransmanager.release();
        fileTransmanager =  null;
        
	    fileTransmanager = new FileTransferManager(context);
	    fileTransmanager.setStatusListener(this);
		fileTransmanager.downloadFile(bar, externalStorage, fileUrl, fileName, fileSize);
	}

    public final void startSnsTransfer(Context context, String fileName, String memberNo, String objectId, String fileUrl)
    {
        mFileTransType = STATE_2;
        if(fileTransmanager != null)
            fileTransmanager.release();
        fileTransmanager =  null;
        
        fileTransmanager = new FileTransferManager(context);
        fileTransmanager.setStatusListener(this);
        fileTransmanager.transferSnsFile(fileName, memberNo, objectId, fileUrl);
    }

	public final void startForward(Context context, String receiverId, String fileUrl, String localPath, String loginId, long messageId)
	{
	    mFileTransType = STATE_2;
        if(fileTransmanager != null)
            fileTransmanager.release();
        fileTransmanager =  null;
        
        fileTransmanager = new FileTransferManager(context);
        fileTransmanager.setTransferListener(this);
		// forwardFile takes loginId before fileUrl, which is a different order from this method's
		// own parameters.
		fileTransmanager.forwardFile(receiverId, loginId, fileUrl, localPath, messageId);
	}
	
	/**
	 * Reaches only an existing manager. Before any start method, or after clearListeners, the bar
	 * is ignored.
	 */
	public final void setProgressBar(ProgressBar progressBar)
	{
	    if( fileTransmanager != null )
	        fileTransmanager.setProgressBar( progressBar );
	}
	
	public final void setTransListener(FileTransListener transEvent) {
		this.transListener = transEvent;
	}
	
	public final void setLinkListener(FileLinkListener linkEvent) {
		this.linkListener = linkEvent;
	}
	
	@Override
	public final void onIndexSelected(int state)
	{	
		// Any state but success sets STATE_3 and clears the local path.
		if (state == FileTransferManager.STATE_SUCCESS) {
			mFileTransType = STATE_2;
			// With a null original name the state still becomes STATE_2, but the local name and
			// path keep their old values.
			if(null != mOrgFileName)
			{
				mLocalFileName= CodecUtils.sanitizeFileName(mOrgFileName);
				// The path is built from mLocalFileName, rebuilt above from the original name. For
				// example, with original name "a.jpg" the path is DOWNLOAD_DIR + "a.jpg".
				mLocalFilePath = NateOnTalkPaths.DOWNLOAD_DIR+mLocalFileName;
			}
		} else {
			mFileTransType = STATE_3;
			mLocalFilePath = null;
		}
		
		DebugLog.logErrorMessage("파일다운로드 결과=========================="+state);
		
		if(null != transListener)
		{
			// Passes the manager's raw state, such as FileTransferManager.STATE_SUCCESS, not a
			// STATE_* value of this class.
			this.transListener.onTransferResult(state);
		}
	}

	@Override
	public final void onLinkReceived(int state, FileLinkData fileLinkData)
	{
	    if(state == FileTransferManager.STATE_SUCCESS) {
	    	mFileTransType = STATE_2;
            // Success with null data still sets STATE_2 and leaves every field unchanged.
            if(null != fileLinkData)
            {
                // The name is replaced but mLocalFileName is not rebuilt, so a later
                // onIndexSelected is what refreshes it.
                mOrgFileName = fileLinkData.getName();
                String sSize = fileLinkData.getFileSize();
                if(null != sSize && CodecUtils.isDigits(sSize))
                {
                    mFileSize = Long.valueOf(sSize);
                }
                mOrgFileUrl = fileLinkData.getDn();
                // MIME type and thumbnail are copied even when null or empty; no guess from the
                // name is made here, unlike the FileLinkData constructor.
                mOrgMimeType = fileLinkData.getMime();
                mOrgFileThumbUrl = fileLinkData.getThumbImage();
                if(null != fileLinkData.getExpire() && CodecUtils.isDigits(fileLinkData.getExpire()))
                {
                mExpireTime = Long.parseLong(fileLinkData.getExpire());
                }
            }

	    }
	    else {
	    	// On failure the fields keep their previous values and only the state changes.
	    	mFileTransType = STATE_3;
	    }

		if (linkListener != null) {
			// The listener gets the same state and data object, which may be null.
			this.linkListener.onLinkResult(state, fileLinkData);
	    }
	}

	@Override
	public final String toString()
	{
	    // This text is returned if building the string throws.
	    String result = "FileData 에 null 있어서 로깅 불가";
	    try
	    {
    		StringBuilder builder = new StringBuilder();
    		builder.append("NoteFile [mOrgFileUrl=" +
    							mOrgFileUrl +
    							", mOrgFileThumbUrl=" +
    							mOrgFileThumbUrl +
    							", mOrgFileName=" +
    							mOrgFileName +
    							", mOrgMimeType=" +
    							mOrgMimeType +
    							", mFileSize=" +
    							mFileSize +
    							", mExpireTime=" +
    							mExpireTime + 
    							", mLocalFilePath=" + 
    							mLocalFilePath +
    							", mImageFileThumb="
    							+ mImageFileThumb +
    							", mLocalFileName=" +
    							mLocalFileName +
    							",isExternalStorage=" +
    							isExternalStorage + 
    							", mFileType=" +
    							mFileType +
    							", mFileTransType=" +
    							mFileTransType + "]");
    		result = builder.toString();
	    }
	    catch(Exception e)
	    {
	    }
	    return result;
	}
}
