/*
 * Holds one chat note: sender, receiver ids (several joined by ';'), a seconds-based utcDate, a
 * display date, a cookie and one payload chosen by noteType (noteData, fileData, voipData or
 * noteInfo). Callers fill it through one init method. The send variants stamp the current time and
 * set requestType 1, the received variants copy the dates they are given, and initNoteWithGroup
 * sets requestType 2. A send can arm a timeout: startTimer schedules a ResetTask on a Timer
 * thread, which posts a RequestCallback to the Handler made in startTimer. That callback sets
 * noteData's type to 3 and calls the listener unless messageId was reset to 0, then stops the
 * timer.
 */
package com.drabenia.android.nateon.talklib.note;

import android.os.Handler;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public final class NoteMessage
{
  /**
   * Delay before ResetTask fires, 20 seconds.
   */
  private static final int TIMEOUT_MS = 20000;
  /**
   * Package-private so RequestCallback can read it; 0 makes the timeout callback skip the type
   * change and the listener.
   */
  long messageId;
  private String cookie;
  private int requestType;
  private String senderId;
  private String receiverId;
  private String utcDate;
  private String date;
  private String fileNames;
  private String message;
  /**
   * Package-private so RequestCallback can set its type to 3 when the timeout fires.
   */
  NoteData noteData;
  private NoteFileData fileData;
  private VoipData voipData;
  private NoteInfo noteInfo;
  // 17 text note, 18 file note, 19 VoIP, 20 note info
  private int noteType = 17;
  /**
   * Non-null only while a timeout is scheduled; isTimerRunning reports exactly this.
   */
  private Timer sendTimer = null;
  /**
   * -1 means not yet counted; getReceiverCount caches its result here, but only a positive value
   * is reused.
   */
  private int receiverCount=-1;
  /**
   * Created in startTimer on the calling thread; ResetTask posts the timeout callback through it,
   * and stopTimer clears it.
   */
  Handler handler = null;
  FileSendListener listener ;
  private String nickname = null;
  /**
   * Stays null until setRoomKey; getRoomKey then falls back to the participants hash.
   */
  private String roomKey = null;
  /**
   * noteType keeps its default of 17 and receiverCount its -1, so a bare instance counts as a text
   * note.
   */
  public NoteMessage()
  {
    messageId = 0l;
    requestType = 0;
    senderId = null;
    receiverId = null;
    utcDate = "";
    date = "";
    fileNames = "";
    message = null;
    noteData = null;
    cookie = "";
    fileData = null;
    voipData = null;
    noteInfo = null;
  }

  private void setRequestType(int requestType)
  {
    this.requestType = requestType;
  }

  private void setSenderId(String senderId)
  {
    this.senderId = senderId;
  }

  private String getSenderReceiverHash()
  {
    // The list order is sender first, then receiver, and the hash is taken over that list.
    ArrayList ids = new ArrayList(2);
    ids.add(senderId);
    ids.add(receiverId);
    return TalkShortcutUtils.getListHash(ids);
  }

  /**
   * The id of the note's room, the hash of its participants as NoteDataManager keys rooms. A note
   * read back from the database is given it (its receiver is then the room's other members); a new
   * note's sender and receivers name it.
   */
  public final String getRoomKey()
  {
    return roomKey != null ? roomKey : TalkShortcutUtils.getParticipantsHash(senderId, receiverId);
  }

  public final void setRoomKey(String roomKey)
  {
    this.roomKey = roomKey;
  }

  private ArrayList getReceiverList()
  {
    // Holds the raw receiverId as one element; it is not split on ';'.
    ArrayList receivers = new ArrayList(1);
    receivers.add(receiverId);
    return receivers;
  }
  
  /**
   * Get Receiver Count from receiver Id 
   */
  public final int getReceiverCount(){
	  // A cached or set positive count wins; otherwise it counts ';'-separated ids. Example:
	  // "a;b;c" gives 3, "a" gives 1, null or blank gives 0, and "a;b;" gives 2 because
	  // String.split drops trailing empty strings.
	  if(receiverCount>0){
		  return receiverCount;
	  }else{
		  if(receiverId!=null && !"".equals(receiverId.trim())){
			  if(receiverId.contains(";")){
				  String[] receivers = receiverId.split(";");
				  if(receivers!=null){
					  
					  receiverCount=receivers.length;
					  return receivers.length;
				  }else{
					  receiverCount=0;
					  return 0;
				  }
			  }else{
				  receiverCount=1;
				  return 1;
			  }		  
		  }else{
			  receiverCount=0;
			  return 0;
		  }
	  }
  }
  
  /**
   * A positive value overrides the computed count; 0 or a negative value makes getReceiverCount
   * count again.
   */
  public final void setReceiverCount(int receiverCount){
	  this.receiverCount = receiverCount;
  }
  

  /**
   * Leaves noteType unchanged; when withTimer is true it also arms the send timeout, so it must
   * then run on a thread with a Looper.
   */
  public final void initNoteData(int contentType, String content, long id, String noteCookie, boolean withTimer)
  {
    messageId = id;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeqAndType(content, contentType);
    if (withTimer)
    	startTimer();
  }

  /**
   * Sets no cookie or noteData, so noteData stays whatever it was before (null on a fresh
   * instance).
   */
  public final void initVoipData(int requestType, String senderId, String receiverId, String utcDate, String date, String message, int voipType, long callTimeMillis)
  {
    noteType = 19;
    this.requestType = requestType;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    this.message = message;
    voipData = new VoipData(voipType, callTimeMillis);
  }

  /**
   * noteType becomes 20 only when info is non-null; otherwise the previous type stays. utcDate is
   * not touched, and content is stored without a content type.
   */
  public final void initNoteInfo(int requestType, String senderId, String receiverId, String date, String fileNames, String message, String content, String noteCookie, NoteInfo info)
  {
    if (info != null)
    {
      noteType = 20;
      noteInfo = info;
    }
    this.requestType = requestType;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.date = date;
    this.fileNames = fileNames;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeq(content);
  }

  /**
   * After this, fileData is the caller's object itself, so later changes through either reference
   * show in both.
   */
  public final void initFileData(int requestType, String senderId, String receiverId, String utcDate, String date, String fileNames, String message, String content, String noteCookie, NoteFileData newFileData)
  {
    noteType = 18;
    this.requestType = requestType;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    this.fileNames = fileNames;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeq(content);
    fileData = new NoteFileData();
    fileData = newFileData;
  }
  
  public final void setListener(FileSendListener fsl){
	  this.listener = fsl;
  }
  
  /**
   * Name shown for the note's owner; the note list fills it when it is empty.
   */
  public final String getNickname(){
	  return nickname;
  }

  public final void setNickname(String nickname){
	  this.nickname = nickname;
  }

  public final void setCookie(String cookie){
	  this.cookie = cookie;
  }
  
  public final void initFileSendNote(String senderId, String receiverId, String noteCookie, long id, String filePath, String fileName, int anFileType)
  {
	  // The time is taken once: utcDate keeps the first 10 digits of the 13-digit millisecond
	  // count (the whole seconds), and the display date goes through TimeFormatter from
	  // yyyyMMddHHmmss.
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	  Date d = new Date();
	  String date = String.valueOf(d.getTime());
	  date = date.substring(0,10);
	  String displayDateTime = TimeFormatter.toDisplayDateTime(df.format(d));
	  
    noteType = 18;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    utcDate = date;
    this.date = displayDateTime;
    messageId = id;
    cookie = noteCookie;
    fileData = new NoteFileData();
    fileData.setLocalFilePath(filePath);
    // The original name is set only for a non-empty name and the MIME type only for a non-null
    // path; otherwise NoteFileData keeps its own defaults.
    if ((fileName != null) && (!"".equals(fileName)))
      fileData.setOrgFileNameAndLocalName(fileName);
    if (filePath != null)
    {
      String mimeType = NoteDataManager.guessMimeType(filePath);
      fileData.setOrgMimeType(mimeType);
    }
    fileData.setFileType(anFileType);
    // Marks the transfer kind for this path; initFileSendNoteWithType uses 261 instead.
    fileData.setFileTransType(260);
  }
  
  public final void initFileSendNoteWithType(String senderId, String receiverId, String noteCookie, long id, String filePath, String fileName, String fileId)
  {
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	  Date d = new Date();
	  String date = String.valueOf(d.getTime());
	  date = date.substring(0,10);
	  String displayDateTime = TimeFormatter.toDisplayDateTime(df.format(d));
	  
    noteType = 18;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    utcDate = date;
    this.date = displayDateTime;
    messageId = id;
    cookie = noteCookie;
    fileData = new NoteFileData();
    fileData.setLocalFilePath(filePath);
    if ((fileName != null) && (!"".equals(fileName)))
      fileData.setOrgFileNameAndLocalName(fileName);
    if (filePath != null)
    {
      String mimeType = NoteDataManager.guessMimeType(filePath);
      fileData.setOrgMimeType(mimeType);
    }
    // Unlike initFileSendNote, the file type is fixed at 5 and the caller's fileId is stored as
    // the object id.
    fileData.setFileType(5);
    fileData.setObjectId(fileId);
    fileData.setFileTransType(261);
  }

  public final void initTextNote(String senderId, String receiverId, String content, String noteCookie, long id,String message)
  {
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	  Date d = new Date();
	  String date = String.valueOf(d.getTime());
	  date = date.substring(0,10);
	  String displayDateTime = TimeFormatter.toDisplayDateTime(df.format(d));
	  
    noteType = 17;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    utcDate = date;
    this.date = displayDateTime;
    messageId = id;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    
    // The text is stored with content type 5, the same value the other send variants pass.
    noteData.setNoteSeqAndType(content,5);
  }

  public final void initSendFileData(String senderId, String receiverId, String content, String noteCookie, long id,String message, NoteFileData fileData)
  {
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	  Date d = new Date();
	  String date = String.valueOf(d.getTime());
	  date = date.substring(0,10);
	  String displayDateTime = TimeFormatter.toDisplayDateTime(df.format(d));
	  
    noteType = 18;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    utcDate = date;
    this.date = displayDateTime;
    messageId = id;
    cookie = noteCookie;
    this.message = message;
    // Assigns messageId and cookie again with the same values, then starts the send timeout; among
    // the send variants only this one arms the timer.
    initNoteData(5, content, id, noteCookie, true);
    this.fileData = new NoteFileData();
    this.fileData = fileData;
    
  }

  public final void initSendNoteInfo(String senderId, String receiverId, String content, String noteCookie, long id,String message, NoteInfo info)
  {
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	  Date d = new Date();
	  String date = String.valueOf(d.getTime());
	  date = date.substring(0,10);
	  String displayDateTime = TimeFormatter.toDisplayDateTime(df.format(d));
	  
    // As in initNoteInfo, a null info leaves noteType unchanged.
    if (info != null)
    {
      noteType = 20;
      noteInfo = info;
    }
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    utcDate = date;
    this.date = displayDateTime;
    messageId = id;
    cookie = noteCookie;
    this.message = message;
    noteData = new NoteData();
    noteData.setNoteSeqAndType(content,5);
  }

  public final void initReceivedNote(String senderId, String receiverId, String utcDate, String date, String message, String content, long id, int contentType, String noteCookie)
  {
    // Dates come from the caller instead of the clock, and no timer is started.
    noteType = 17;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    messageId = id;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeqAndType(content, contentType);
  }

  public final void initReceivedNoteInfo(String senderId, String receiverId, String utcDate, String date, String message, String content, long id, int contentType, String noteCookie, NoteInfo info)
  {
    if (info != null)
    {
      noteType = 20;
      noteInfo = info;
    }
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    messageId = id;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeqAndType(content, contentType);
  }

  public final void initReceivedFileData(String senderId, String receiverId, String utcDate, String date, String message, String content, String noteCookie, NoteFileData receivedFileData, long id, int contentType)
  {
    noteType = 18;
    requestType = 1;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    messageId = id;
    this.message = message;
    cookie = noteCookie;
    // withTimer is false, so a received file note never gets a send timeout.
    initNoteData(contentType, content, id,noteCookie,false);
    fileData = receivedFileData;
  }
  /**
   * Sets up a group note with file names, dates and cookie.
   */
  public final void initNoteWithGroup(String senderId, String receiverId, String utcDate, String date, String fileNames, String message, String content,String noteCookie)
  {
    noteType = 17;
    // The only init method that sets requestType 2; messageId is left unchanged.
    requestType = 2;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.utcDate = utcDate;
    this.date = date;
    this.fileNames = fileNames;
    this.message = message;
    cookie = noteCookie;
    noteData = new NoteData();
    noteData.setNoteSeq(content);
  }

  public final String getCookie()
  {
    return cookie;
  }

  public final void setReceiverId(String receiverId)
  {
    this.receiverId = receiverId;
  }

  public final int getNoteType()
  {
    return noteType;
  }

  public final void setDate(String date)
  {
    this.date = date;
  }

  public final int getRequestType()
  {
    return requestType;
  }

  public final void setUtcDate(String utcDate)
  {
    this.utcDate = utcDate;
  }

  public final String getSenderId()
  {
    return senderId;
  }

  public final void setMessage(String message)
  {
    this.message = message;
  }

  public final String getReceiverId()
  {
    return receiverId;
  }

  public final String getDate()
  {
    return date;
  }

  public final String getUtcDate()
  {
    return utcDate;
  }

  public final String getFileNames()
  {
    return fileNames;
  }

  public final String[] getFileNameList()
  {
    String[] names = null;
    // Returns null when fileNames is null; the constructor's "" gives a one-element array holding
    // "", not an empty array.
    if (fileNames != null)
      names = fileNames.split(";");
    return names;
  }

  public final NoteData getNoteData()
  {
    return noteData;
  }

  public final NoteFileData getFileData()
  {
    return fileData;
  }

  public final VoipData getVoipData()
  {
    return voipData;
  }

  public final NoteInfo getNoteInfo()
  {
    return noteInfo;
  }

  public final String getMessage()
  {
    return message;
  }

  public final void resetMessageId()
  {
    // After this the pending timeout still fires, but it only stops the timer without changing
    // noteData or calling the listener.
    messageId = 0L;
  }

  public final long getMessageId()
  {
    return messageId;
  }

  /**
   * Checks whether the send time-out timer is running.
   */
  public final boolean isTimerRunning()
  {
    return sendTimer!=null;
  }
  
  /**
   * Start to check Time out for send note message
   */
  public final void startTimer()
  {
    // Repeated calls keep the first schedule. new Handler() binds to the current thread's Looper,
    // so this must run on a thread that has one, and the timeout callback runs there.
    if (sendTimer == null)
    {
      sendTimer = new Timer();
      sendTimer.schedule(new ResetTask(this,(byte) 0), TIMEOUT_MS);
      handler = new Handler();
    }
  }

  /**
   * Stop Check send Note Timed Out
   */
  public final void stopTimer()
  {
    if (sendTimer != null)
    {
      // Timer.cancel drops the scheduled ResetTask and ends the timer's thread; RequestCallback
      // calls this after the timeout runs.
      sendTimer.cancel();
      sendTimer = null;
    }
    if(handler!=null){
    	handler = null;
    }
  }

  public final String toString()
  {
	  String str="";
		try {
			// noteData.toString() throws a NullPointerException when noteData is null, as on a
			// fresh VoIP note; the catch logs it and the method returns "".
			str = "NoteListTotalData [handler=" + handler + ", mCookie=" + cookie
				      + ", mUtcDate=" + utcDate + ", mDate=" + date + ", mFileData="
				      + fileData + ", mNoteType=" + noteType + ", mListener=" + listener+", mMessage="
				      + message + ", mMessageId=" + messageId + ", mNoteData="
				      + noteData
				      .toString() + ", mNoteSendResultTimer=" + sendTimer
				      + ", mReceiverCount=" + receiverCount+", mReceiverID="
				      + receiverId + ", mRequestType=" + requestType
				      + ", mSenderID=" + senderId + ", mVoipData=" + voipData + "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("NoteListTatalData 중 null 이 있어서 로깅 불가");
		}
    return str;
  }
}
