/*
 * Runs one HTTP request per call to a request method and reports the outcome to a Handler as
 * Message objects. Each request method stores the URL, request type and parameters in fields, and
 * enqueue shows the progress dialog if there is one and hands this Runnable to
 * BackgroundTaskRunner. run() then reads those fields on the runner's thread, builds a client with
 * 30-second timeouts and branches on requestType. A download streams a GET into a file in the
 * download directory and resumes with a Range header when a shorter file already exists. An upload
 * posts a multipart body, and the other types post URL-encoded forms and judge success by a marker
 * string in the body. Once run passes its url check, its finally block shuts down the connection
 * manager, calls init on the runner and dismisses the dialog.
 */
package com.drabenia.android.nateon.lib.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

public final class HttpTask implements Runnable
{
    /**
     * These are the Message.what codes posted to the handler. obj is usually a String, but
     * communicationErrorMessage puts an Exception in obj, and the null-url error carries no obj at
     * all.
     */
    public static final int MSG_ERROR = 1;
    public static final int MSG_START = 0;
    /**
     * 작업이 취소된 상태 
     */
    public static final int MSG_CANCEL = 4;
    
    public static final int MSG_PROGRESS = 3;
    /**
     * 작업이 성공인 경우 
     */
    public static final int MSG_SUCCESS = 2;
    
	public static final int STATUS_CONTINUE = 100;
	public static final int STATUS_RETRY = 101;
	
	/**
	 * The value under this key is never sent as a form field. addParams and addMultipartParams
	 * return it instead, and processResponseWithMessage appends it to a successful response.
	 */
	public static final String MESSAGE_ID_KEY = "MessageID";
    
    /**
     * enqueue stores one of these in requestType, and the switch in run picks its branch by that
     * value.
     */
    private static final int TYPE_DOWNLOAD = 0;
    private static final int TYPE_UPLOAD = 5;
    private static final int TYPE_COPY_NATE = 6;
    private static final int TYPE_COPY_TCLOUD = 7;
    private static final int TYPE_COPY_NATE_TO_TCLOUD = 8;
    private static final int TYPE_DELETE = 9;

    /**
     * This is the size in bytes of each read in the download loop. Progress is posted once per
     * read.
     */
    private final int bufferSize = 8096;
    
    /**
     * cancel sets this flag and requestDownload clears it. The download loop checks it between
     * chunks, so a cancel takes effect at the next read.
     */
    boolean cancelled = false;
    int queueCount = 0;
    int pendingCount = 0;
    Context context;
    Handler handler;
    private FileLinkData linkData = null;
    /**
     * The keys are Strings. Form requests need String values. Uploads also accept a
     * ByteArrayInputStream, a File, or a LinkedList of Files, and MESSAGE_ID_KEY may hold any
     * object. The request methods store the caller's own map rather than a copy.
     */
    private Hashtable params; 
    /**
     *   요청 진행 중에 표시하는 다이얼로그
     */
    private ProgressDialog progressDialog = null;
    
    /**
     * 업로드 진행 상황을 표시하는 프로그래스바
     */
    ProgressBar progressBar = null;
    
    private int progressMax;
    
    private int requestType;
    /**
     * The field starts equal to STATUS_CONTINUE.
     */
    private int status = 100;
    
    private String errorText = "";
    /**
     * requestDownload sets this, and run replaces it with the sanitized name before building the
     * target path.
     */
    private String fileName = null;
    /**
     * This is the expected total size of the download. run compares it with the length of an
     * existing file and uses it as the progress maximum when the response has no Content-Length.
     */
    private long fileSize = 0;
    private String url;
    
    /**
     * new Handler() binds to the Looper of the calling thread. The dialog is made cancelable.
     */
    private HttpTask(Context context, String progressMsg)
    {
        this(context, new Handler(), progressMsg, true);
    }
    
    /**
     * This constructor creates no ProgressDialog, so enqueue shows nothing. A non-null progressBar
     * makes uploads use ProgressMultipartEntity so progress can be reported.
     */
    public HttpTask(Context context, Handler handler, ProgressBar progressBar)
    {
        this.context = context;
        this.handler = handler;
        this.progressBar = progressBar;
    }
    
    public HttpTask(Context context, Handler handler, String progressMsg)
    {
        this(context, handler, progressMsg, true);
    }
    
    /**
     * hasProgress becomes the dialog's cancelable flag. A dialog is only built when context is
     * non-null. run casts a non-null context to Activity when it dismisses the dialog, so any
     * non-null context must be an Activity.
     */
    public HttpTask(Context context, Handler handler, String progressMsg, boolean hasProgress)
    {
        this.context = context;
        this.handler = handler;
        
        if (context != null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(progressMsg);
            progressDialog.setCancelable(hasProgress);
        }
    }
    
    /**
     * This only obtains a Message aimed at handler with MSG_SUCCESS and the given text; the caller
     * still has to send it.
     */
    private Message successMessage(String response) {
        return Message.obtain(handler, MSG_SUCCESS, response);
    }
    
    private static String fallbackErrorText() {
        return "unknown error";
    }
    
    /**
     * Copies every entry except MESSAGE_ID_KEY into list as a name/value pair, and returns the
     * message id, or "" when the key is absent or params is null or empty. A non-String value
     * throws ClassCastException, which run's outer catch reports as MSG_ERROR. Hashtable
     * enumeration order is unspecified, so the form fields have no fixed order.
     */
    private static String addParams(List<NameValuePair> list, Hashtable params) {
        String messageId = "";
        
        if(params != null && params.size() > 0) {
            for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
                String key = (String)e.nextElement();
                
                if(key.equals(MESSAGE_ID_KEY)) {
                    messageId = params.get(key).toString();
                    if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("HttpConnection", "param :: " + key + "=" + messageId);                    
                } else {
                    String value = (String)params.get(key); 
                    if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("HttpConnection", "param :: " + key + "=" + value);
                    list.add(new BasicNameValuePair(key, value));
                }
            }
        }
        
        return messageId;
    }
    
    /**
     * Chooses a part type from each value's class. These type checks come before the key check, so
     * a File stored under MESSAGE_ID_KEY would be sent as a part and not returned. Any other value
     * must be a String and becomes a UTF-8 StringBody.
     */
    private static String addMultipartParams(MultipartEntity multipartEntity, Hashtable params) throws UnsupportedEncodingException {
    	String messageId = "";
        
        if(params != null && params.size() > 0) {
            for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
                String key = (String)e.nextElement();
                
                if(params.get(key) instanceof ByteArrayInputStream)
                {
                	// The key also serves as the part's file name.
                	InputStreamBody inputStreamBody = new InputStreamBody((ByteArrayInputStream)params.get(key), key);
                	
                	multipartEntity.addPart(key, inputStreamBody);
                }
                else if(params.get(key) instanceof File)
                {
                	FileBody fileBody = createFileBody((File) params.get(key));
                	multipartEntity.addPart(key, fileBody);
                }
                else if(params.get(key) instanceof LinkedList)
                {
                	// The list is drained with removeFirst, so every File becomes its own part
                	// under the same key and the caller's list is empty afterwards. For example,
                	// three files give three parts named key and leave a list of size 0.
                	LinkedList imageList = (LinkedList) params.get(key);
                	
                	while(imageList.size() > 0)
                	{
	                	FileBody fileBody = createFileBody((File) imageList.removeFirst());
	                	multipartEntity.addPart(key, fileBody);
                	}
                }
                else if(key.equals(MESSAGE_ID_KEY)) {
                    messageId = params.get(key).toString();
                    if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("HttpConnection", "param :: " + key + "=" + messageId);                    
                } else {
                    String value = (String)params.get(key); 
                    StringBody stringBody = createStringBody(key, value);
                    multipartEntity.addPart(key, stringBody);
                }
            }
        }
        
        return messageId;
    }
    
    /**
     * The extension is the text after the last dot in the full path, in lower case. For example,
     * "/sdcard/a/Photo.JPG" gives "jpg". A path with no dot yields the whole path, and a dot only
     * in a directory such as "/sd/x.y/file" yields "y/file". Neither is a known extension, so both
     * fall back to text/plain.
     */
    private static FileBody createFileBody(File file) throws UnsupportedEncodingException {
        String extension;
        String mimeType ;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        
        String filePath = file.getAbsolutePath();
        extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        
        // URLEncoder encodes spaces as "+", so "my file.txt" is sent as "my+file.txt".
        String fileName = URLEncoder.encode(file.getName(), "UTF-8");
        mimeType	= mimeTypeMap.getMimeTypeFromExtension(extension);
        
        //확장자로 mime type 을 알 수 없으면 "text/plain" 처리
        if(mimeType == null) {
            mimeType = "text/plain";
        }
        
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("HttpConnection", "filePath :: " + filePath);
            DebugLog.logDebugTagged("HttpConnection", "fileName :: " + fileName);                    
            DebugLog.logDebugTagged("HttpConnection", "mimeType :: " + mimeType);
        }
        
        return new FileBody(file, fileName, mimeType, "UTF-8");
    }
    
    /**
     * key is used only in the log line. The body is always encoded as UTF-8.
     */
    private static StringBody createStringBody(String key, String value) throws UnsupportedEncodingException {
        Charset chars = Charset.forName("UTF-8");
        
        if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("HttpConnection", "param :: " + key + "=" + value);
        
        return new StringBody(value, chars);
    }
    
    /**
     * Each call starts a new thread that runs MaxProgressPoster with this task and the maximum.
     */
    private void startDownloadThread(int maxProgress) {
        new Thread(new MaxProgressPoster(this, maxProgress)).start();
    }
    
    /**
     * The fields must be set before execute, because run reads them on the runner's thread.
     */
    private void enqueue(int requestType, String url) {
        this.requestType = requestType;
        this.url = url;
        
        if(progressDialog != null) {
            progressDialog.show();
        }
        BackgroundTaskRunner.getInstance().execute(this);
    }
    
    /**
     * Buffers the whole entity in memory and reads it out. Success means the body contains
     * successPrefix anywhere, so with "200" both "result=200" and "1200" pass. On failure, obj is
     * the HTTP status code as text. A content length of zero or less skips straight to
     * communicationErrorMessage.
     */
    private void processResponse(int statusCode, HttpEntity entity, String successPrefix) throws IOException {
        BufferedHttpEntity responseEntity = new BufferedHttpEntity(entity); 
        
        if (responseEntity.getContent() != null && responseEntity.getContentLength() > 0) {
            byte buffer[];
            BufferedInputStream bin = null;
            ByteArrayOutputStream bout = null;
            Message msg = null;
            int readLength;
            
            try {
                // The read buffer is sized to the whole content length, so one read usually takes
                // the entire body.
                buffer = new byte[(int)responseEntity.getContentLength()];
                bin = new BufferedInputStream(responseEntity.getContent());
                bout = new ByteArrayOutputStream();
                
                while((readLength = bin.read(buffer)) > 0)
                    bout.write(buffer, 0, readLength);

                // ByteArrayOutputStream.toString() decodes with the platform default charset.
                if (bout.toString(). contains(successPrefix))
                    msg = successMessage(bout.toString());
                else
                    msg = errorMessage(toStatusString(statusCode)); // error
            } catch(Exception exception) {
                // getMessage() can be null, so obj may be null here.
                msg = Message.obtain(handler, MSG_ERROR, exception.getMessage());
            }
            finally {
                if(bin != null)
                    bin.close();    
                if(bout != null)
                    bout.close();
                
                try {
                    if (responseEntity.getContent() != null) {
                        responseEntity.getContent().close();
                    }
                } catch (Exception ee) {
                }

                // The message is sent from finally, so a failure while reading still reaches the
                // handler as MSG_ERROR.
                handler.sendMessage(msg);
            }
            
            if(AppConfig.verboseLogging) DebugLog.logDebugTagged("Http Entity", msg.toString());                
        }
        
        else {
            handler.sendMessage(communicationErrorMessage());
        }
    }
    

    /**
     * 성공 응답에 messageId 가 있으면 응답 뒤에 줄을 바꿔 덧붙인다.
     */
     private void processResponseWithMessage(HttpEntity entity, String successPrefix, String messageId) throws IOException {
         // This differs from processResponse in two ways. On success with a non-empty messageId,
         // the body is trimmed and the id is appended after CRLF: body "100 OK\n" with id "42"
         // gives "100 OK\r\n42". On failure, obj is the unescaped body rather than the status
         // code.
         BufferedHttpEntity responseEntity = new BufferedHttpEntity(entity); 
         
         if (responseEntity.getContent() != null && responseEntity.getContentLength() > 0) {
             byte buffer[];
             BufferedInputStream bin = null;
             ByteArrayOutputStream bout = null;
             Message msg = null;
             int readLength;
             
             try {
                 buffer = new byte[(int)responseEntity.getContentLength()];
                 bin = new BufferedInputStream(responseEntity.getContent());
                 bout = new ByteArrayOutputStream();
                 
                 while((readLength = bin.read(buffer)) > 0)
                     bout.write(buffer, 0, readLength);

                 if (bout.toString().contains(successPrefix)) {
                     if (messageId != null && !messageId.equals("")) {
                         msg = successMessage(bout.toString().trim() + "\r\n" + messageId);
                     } else {
                         msg = successMessage(bout.toString());
                     }
                 }
                 else
                     msg = errorMessage(ParamCodec.unescape(bout.toString())); // error
             } catch(Exception exception) {
                 msg = Message.obtain(handler, MSG_ERROR, exception.getMessage());
             }
             finally {
                 if(bin != null)
                     bin.close();    
                 if(bout != null)
                     bout.close();
                 
                 try {
                     if (responseEntity.getContent() != null) {
                         responseEntity.getContent().close();
                     }
                 } catch (Exception ee) {
                 }

                 handler.sendMessage(msg);
             }
             
             if(AppConfig.verboseLogging) DebugLog.logDebugTagged("Http Entity", msg.toString());
         }
         
         else {
             handler.sendMessage(communicationErrorMessage());
         }
     }

    /**
     * Starts a new thread that runs UploadStartPoster with this task, the post and the total size.
     */
    void startPostThread(long totalSize, HttpPost httpPost) {
        new Thread(new UploadStartPoster(this, httpPost, totalSize)).start();
    }

     
     private Message errorMessage(String response) {
         return Message.obtain(handler, MSG_ERROR, response);
     }
     
     private static String defaultErrorText() {
         return "unknown error";
     }
     
     /**
      * obj here is an Exception, not a String, so a handler that reads obj must check its type.
      */
     private Message communicationErrorMessage()
     {
         return Message.obtain(handler, MSG_ERROR, new Exception("통신오류 "));
     }
    
    /**
     * 웹서버 로부터의 응답코드를 문자열로 변환시키기 위한 메써드
     * 
     * @param statusCode
     * @return
     */
    private static String toStatusString(int statusCode)
    {
        try
        {
            String statusString;
            
            switch(statusCode)
            {
                default:
                    statusString = String.valueOf(statusCode);
                    break;
            }
            
            return statusString;
        }
        catch(Exception exception)
        {
            return defaultErrorText();
        }
    }
    
    private static BasicNameValuePair createParam(String key, 
                                                 String value) {
        if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("HttpConnection", "param :: " + key + "=" + value);
        return new BasicNameValuePair(key, value);
    }
    
    /**
     * Starts one thread per call. The download loop calls it once per read, so a 1 MB file read in
     * 8096-byte chunks starts at least 130 threads.
     */
    private void startProgressThread(int progress)
    {
        new Thread(new ProgressPoster(this, progress)).start();
    }
    
    Message cancelMessage(String response) {
        return Message.obtain(handler, MSG_CANCEL, response);
    }
    
    /**
     * A null params keeps the map from the previous request. Otherwise the new map replaces it.
     */
    private void requestCopyNateToTcloud(String url, Hashtable params) {
        if(params != null) {
            this.params = null;
            this.params = params;
        }
        enqueue(TYPE_COPY_NATE_TO_TCLOUD, url);
    }
    
    /**
     * The flag is set before the runner is stopped, so a running download sees it at its next
     * chunk.
     */
    public final void cancel() {
        cancelled = true;
        BackgroundTaskRunner.getInstance().stop();
    }

    /**
     * bar must be non-null. After this call, uploads use the progress-reporting multipart entity.
     */
    public final void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the previously stored map in place, and that map is the caller's own Hashtable from
     * an earlier request. Resetting cancelled lets the task be reused after a cancel. The retry
     * and check flags are stored in fields.
     */
    public final void requestDownload(String url, String fileName, long fileSize, boolean isRetry, boolean checkState
    ) {
        if(params != null) {
            params.clear();
        }
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.resumeDownload = isRetry;
        this.checkExisting = checkState;
        this.cancelled = false;
        enqueue(TYPE_DOWNLOAD, url);
    }

    /**
     * The old map is cleared before the new one is stored, so passing the same Hashtable as the
     * last request empties it and the upload then sends no parts. This method does not reset
     * cancelled.
     */
    public final void requestUpload(String url, Hashtable params) {
        if(this.params != null) {
            this.params.clear();
        }
        this.params = params;
        enqueue(TYPE_UPLOAD, url);
    }

    public final void resetQueueCount() {
        queueCount = 0;
    }

    /**
     * A null params reuses the previous request's map.
     */
    public final void requestCopyNate(String url, Hashtable params) {
        if(params != null) {
            this.params = null;
            this.params = params;
        }
        enqueue(TYPE_COPY_NATE, url);
    }

    public final int getQueueCount() {
        return queueCount;
    }

    public final void requestCopyTcloud(String url, Hashtable params) {
        if(params != null) {
            this.params = null;
            this.params = params;
        }
        enqueue(TYPE_COPY_TCLOUD, url);
    }

    public final void resetPendingCount() {
        pendingCount = 0;
    }

    /**
     * A null params reuses the previous request's map. The delete request is posted as a
     * URL-encoded form.
     */
    public final void requestDelete(String url, Hashtable params) {
        if(params != null) {
            this.params = null;
            this.params = params;
        }
        enqueue(TYPE_DELETE, url);
    }

    public final int getPendingCount() {
        return pendingCount;
    }
    
    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        if(AppConfig.verboseLogging) {
            DebugLog.logDebugInfo("###############################START REQUEST###################################");
        }
        
        if(url == null) {
            handler.sendMessage(Message.obtain(handler, MSG_ERROR));
            return;
        } else {
            handler.sendMessage(Message.obtain(handler, MSG_START));
        }
        
        // Every request gets a fresh client using HTTP/1.1 and a UTF-8 content charset. Both the
        // connect timeout and the socket read timeout are 30 seconds.
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
        
        try {
			// The case labels are the TYPE_ constants: download, upload, then the copy and delete
			// posts. Values 1 to 4 have no constant and do nothing.
			switch(requestType) {

				// GET
				case TYPE_DOWNLOAD:
					RandomAccessFile raf = null;
					try {
						if (AppConfig.verboseLogging) {
							DebugLog.logDebugWithTag("Http get", "GET_DOWNLOAD");
							DebugLog.logDebugWithTag("Http get", "url :: " + url);
							DebugLog.logDebugWithTag("Http get", "get File Name :: " + fileName + ", File Size :: "
									+ fileSize);
						}

						String requestUrl = url.trim();
						HttpGet httpGet = new HttpGet(requestUrl);

						File downDir = new File(NateOnTalkPaths.DOWNLOAD_DIR);
						if (!downDir.isDirectory()) {
							downDir.mkdirs();
						}
						// The sanitized name is written back to the field and then appended
						// directly to the download directory. The file only lands inside that
						// directory if the constant ends with a separator.
						fileName = com.drabenia.util.CodecUtils.sanitizeFileName(fileName);
						File file1 = null;
						String filePath = null;
						filePath = NateOnTalkPaths.DOWNLOAD_DIR + this.fileName;
						file1 = new File(filePath);
						
						if (DebugLog.isLoggingEnabled())
							DebugLog.logTraceMessage("다운로드 받을 경로=" + file1.getPath());
						// Existence must be captured before opening, because opening a
						// RandomAccessFile in "rw" mode creates a missing file.
						boolean existed = file1.exists();
						raf = new RandomAccessFile(file1, "rw");
						long currentSize = 0;
						if (!existed) {
							// 처음 다운로드를 받는 경우
							if (DebugLog.isLoggingEnabled())
								DebugLog.logDebugTagged("Http get", "파일 존재하지 않으므로 다시 생성");
							file1.createNewFile();
						} else {
							// With fileSize 1000: an existing length of 1000 sends "Exist File"
							// and makes no request. A length of 400 sends "bytes=400-" and seeks
							// to 400. A length of 1200 deletes the file and starts over.
							currentSize = file1.length();
							if (currentSize == this.fileSize) {
								if (DebugLog.isLoggingEnabled())
									DebugLog.logDebugTagged("Http get", "이미 다운 완료되었으니 더이상 필요 없다~");
								handler.sendMessage(successMessage("Exist File"));
								return;
							} else {
								if (DebugLog.isLoggingEnabled())
									DebugLog.logDebugTagged("Http get", "currentSize=" + currentSize);
								if (currentSize < this.fileSize) {
									if (DebugLog.isLoggingEnabled())
										DebugLog.logDebugTagged("Http get", "이어받기 준비~");
									httpGet.addHeader("Range", "bytes=" + String.valueOf(currentSize) + "-");
									// 이어받기 시작 위치부터 쓰도록 파일의 쓰기 위치를 지정한다.
									raf.seek(currentSize);
								} else if (currentSize > this.fileSize) {
									if (DebugLog.isLoggingEnabled())
										DebugLog.logDebugTagged("Http get", "다운 받은 사이즈가 원본 사이즈 보다 클 경우 아마 다른 파일일거라 "
												+ "인식, 원본 삭제하고 다시 다운 시작 준비");
									// 원본과 다운 받은 파일의 크기가 다른 경우에는 다른 파일일만한 가능성을 고려하여,
									// 기존의 파일을 삭제하고 새롭게 다운을 받도록 조치를 한다.
									boolean deleted = file1.delete();
									// A failed delete is reported through MSG_SUCCESS with this
									// text, not MSG_ERROR, so the handler has to inspect obj.
									if (!deleted) {
										handler.sendMessage(successMessage("Exist File, but Do not delete!"));
										if (DebugLog.isLoggingEnabled())
											DebugLog.logFailureMessage("다운 받은 사이즈가 원본 사이즈 보다 클 경우 "
													+ "아마 다른 파일일거라 인식, 원본 삭제하고 다시 다운 시작 준비하려고 했는데 삭제 실패");
										return;
									}
									// 삭제 성공한 경우 새로운 파일을 생성한다.
									file1.createNewFile();
									// The old handle refers to the deleted file, so a new handle
									// is opened on the fresh empty file.
									raf.close();
									raf = new RandomAccessFile(file1, "rw");
								}
							}
						}

						// Execute HTTP Get Request
						HttpResponse response1 = null;
						// Any failure of execute propagates to the catch below, which sends
						// MSG_ERROR with its message.
						try {
							response1 = httpClient.execute(httpGet);
						} catch (Exception e) {
							throw e;
						}

						int statusCode = response1.getStatusLine().getStatusCode();
						// Only a 200 or 206 status is streamed into the file. Any other code is reported
						// as its number in text through MSG_ERROR.
						if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
							InputStream responseStream = null;
							byte[] buffer = null;
							int readLength = 0;
							// 여기서부터 다운을 주고받는 작업이 시작된다.
							responseStream = response1.getEntity().getContent();
							int maxProgress = 0;
							Header[] clheader = response1.getHeaders("Content-Length");
							Header[] crheader = response1.getHeaders("Content-Range");

							// For a 206 response, Content-Length counts only the remaining bytes,
							// so the bytes already on disk are added. For example, 400 on disk
							// plus a Content-Length of 600 gives 1000. A non-numeric header throws
							// NumberFormatException and ends up as MSG_ERROR.
							if (clheader != null && clheader.length != 0 && clheader[0] != null) {
								maxProgress = Integer.parseInt(clheader[0].getValue()) + (int)currentSize;
								if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("Http get", "정상적인 response header 의 Content-Length 로 다운 시작=" + maxProgress);
							} else {
								if(DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage(
										"response header 의 Content-Length 가 없음");
								// A fileSize of 0 is not below zero, so it passes this check and
								// becomes the maximum.
								if (this.fileSize < 0) {
									if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("Http get", "link 태그 안의 file size 도 0 보다 작으므로 다운 불가");
									handler.sendMessage(errorMessage("Content-Length = 0"));
									return;
								} else {
									maxProgress = (int) this.fileSize;
									if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("Http get", "link 태그 안의 file size 로 총 다운받을 용량 계산해서 다운 시작=" + maxProgress);
								}
							}
							// The maximum is posted before any data is read.
							startDownloadThread(maxProgress);
							buffer = new byte[bufferSize];
							if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("Http get", "==> 다운로드 시작..isCancel=" + cancelled);
							// Each chunk advances currentSize and posts the progress before it is
							// written. raf writes at its current position, which is the resume
							// offset after the seek.
							while ((readLength = responseStream.read(buffer)) != -1) {
								if (!cancelled) {
									currentSize += readLength;
									startProgressThread((int) currentSize);
									raf.write(buffer, 0, readLength);
								} else {
									// Without Content-Range the partial file is deleted, so a
									// later request starts from zero. With Content-Range the file
									// is kept, and the next request resumes from its length.
									if (crheader == null || crheader.length == 0 || crheader[0] == null) {
										// Content-Range 가 없으면 이어받기를 할 수 없으므로 받던 파일을 삭제한다.
										if(DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("response header 의 Content-Range 가 없으므로 원본 파일 삭제하고 다시 받기");
										if(file1.exists()) {
											file1.delete();
										}
									}
									break;
								}
							}
							// Exactly one of MSG_CANCEL or MSG_SUCCESS follows a 200 or 206 response,
							// decided by the flag after the loop ends.
							if (cancelled) {
								handler.sendMessage(cancelMessage("User Cancel"));
							} else {
								handler.sendMessage(successMessage("Success"));
							}
							// The stream is closed only on the 200/206 path, after the result
							// message has been sent.
							responseStream.close();
						} else {
							handler.sendMessage(errorMessage(toStatusString(statusCode))); // error
						}
					} catch (Exception e) {
						if (AppConfig.verboseLogging) e.printStackTrace();
						handler.sendMessage(errorMessage(e.getMessage()));
					} finally {
						// This closes the file on every path through the download, including the
						// early returns above.
						if (raf != null) {
							try {
								raf.close();
							} catch (IOException ignored) {
							}
						}
					}
					break;
				case TYPE_UPLOAD:
					if (AppConfig.verboseLogging) {
						DebugLog.logDebugWithTag("Http post", "POST_UPLOAD");
						DebugLog.logDebugWithTag("Http post", "url :: " + url);
					}
					HttpPost httpPost;
					httpPost = new HttpPost(url);
					MultipartEntity multipartEntity;

					// A ProgressMultipartEntity is used only when a progress bar was supplied. It
					// receives a listener built from this task and the post.
					if (progressBar == null) {
						multipartEntity = new MultipartEntity();
					} else {
						multipartEntity = new ProgressMultipartEntity(new UploadProgressListener(this, httpPost));
					}
					// A null or empty params produces a body with no parts.
					String messageId = addMultipartParams(multipartEntity, params);

					httpPost.setEntity(multipartEntity);

					// Execute HTTP Post Request
					HttpResponse response5 = httpClient.execute(httpPost);
					// The outcome is decided from the body alone: success when it contains "100",
					// with the message id appended.
					if (response5.getStatusLine() != null) {
						int statusCode5 = response5.getStatusLine().getStatusCode();
					}

					processResponseWithMessage(response5.getEntity(), "100", messageId);

					break;
				case TYPE_COPY_NATE:
					if (AppConfig.verboseLogging) {
						DebugLog.logDebugWithTag("Http post", "POST_COPY_NATE");
						DebugLog.logDebugWithTag("Http post", "url :: " + url);
					}
					httpPost = new HttpPost(url);

					// The form is URL-encoded as UTF-8. The returned message id is appended to a
					// successful body.
					ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
					messageId = addParams(nameValuePairs2, params);

					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs2, "UTF-8"));

					// Execute HTTP Post Request
					HttpResponse response6 = httpClient.execute(httpPost);
					if (response6.getStatusLine() != null) {
						int statusCode6 = response6.getStatusLine().getStatusCode();
					}

					processResponseWithMessage(response6.getEntity(), "100", messageId);
					break;
				case TYPE_COPY_TCLOUD:
					if (AppConfig.verboseLogging) {
						DebugLog.logDebugWithTag("Http post", "POST_COPY_TCLOUD");
						DebugLog.logDebugWithTag("Http post", "url :: " + url);
					}
					httpPost = new HttpPost(url);

					ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();
					// The message id returned here is discarded. Success needs "200" in the body,
					// and a failure reports the status code as text, or "-1" when there is no
					// status line.
					addParams(nameValuePairs3, params);
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs3, "UTF-8"));

					// Execute HTTP Post Request
					HttpResponse response7 = httpClient.execute(httpPost);
					int statusCode = -1;
					if (response7.getStatusLine() != null) {
						statusCode = response7.getStatusLine().getStatusCode();
					}
					processResponse(statusCode, response7.getEntity(), "200");
					break;
				case TYPE_COPY_NATE_TO_TCLOUD:
					if (AppConfig.verboseLogging) {
						DebugLog.logDebugWithTag("Http post", "POST_COPY_NATE_TO_TCLOUD");
						DebugLog.logDebugWithTag("Http post", "url :: " + url);
					}
					httpPost = new HttpPost(url);

					ArrayList<NameValuePair> nameValuePairs4 = new ArrayList<NameValuePair>();
					// MESSAGE_ID_KEY is still removed from the form, but "" is passed on, so a
					// successful body is delivered unchanged.
					addParams(nameValuePairs4, params);
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs4, "UTF-8"));

					// Execute HTTP Post Request
					HttpResponse response8 = httpClient.execute(httpPost);
					if (response8.getStatusLine() != null) {
						int statusCode8 = response8.getStatusLine().getStatusCode();
					}

					processResponseWithMessage(response8.getEntity(), "100", "");
					break;
				case TYPE_DELETE:
					if (AppConfig.verboseLogging) {
						DebugLog.logDebugWithTag("Http post", "POST_DELETE");
						DebugLog.logDebugWithTag("Http post", "url :: " + url);
					}
					httpPost = new HttpPost(url);

					ArrayList<NameValuePair> nameValuePairs5 = new ArrayList<NameValuePair>();
					// The message id is taken from params and appended to the body when the body
					// contains "100".
					messageId = addParams(nameValuePairs5, params);

					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs5, "UTF-8"));

					// Execute HTTP Post Request
					HttpResponse response9 = httpClient.execute(httpPost);
					if (response9.getStatusLine() != null) {
						int statusCode9 = response9.getStatusLine().getStatusCode();
					}

					processResponseWithMessage(response9.getEntity(), "100", messageId);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				default:
					break;
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) DebugLog.logDebugInfo("ERR=====HTTP " + e.getMessage() + "\t\n" + url);
			handler.sendMessage(errorMessage(e.getMessage()));
        } finally {
            // This releases the connections of the client created for this run. Each run builds a
            // new client.
            if(httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
            
            // init is called on the runner after every request that passed the url check, whatever
            // its outcome.
            BackgroundTaskRunner.getInstance().init();
            
            // The dialog is dismissed only while the Activity is not finishing.
            if((context != null)  && (!((Activity)context).isFinishing())) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
        // Integer division truncates the elapsed time, so 2500 ms logs as 2 sec.
        long end = System.currentTimeMillis();
        if(AppConfig.verboseLogging) {
            DebugLog.logDebugTagged("File Upload Time", "File Upload Time : " + ((end -start) / 1000) + "sec");
            DebugLog.logTraceMessage("###############################END REQUEST###################################");
        }
    }
    
    /**
     * requestDownload sets both of these fields from its retry and check-state arguments.
     */
    private boolean resumeDownload = false;
    private boolean checkExisting = false;
}
