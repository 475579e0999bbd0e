/*
 * Runs a chat client's file transfers (uploads, downloads, server-side forwards and cloud copies)
 * over a single shared HttpTask held in httpRequest. Each public transfer method builds a
 * Hashtable of request parameters, creates a handler object bound to this manager, and replaces
 * httpRequest with a new task that uses that handler. The package-private onUpload* and
 * onDownload* methods turn outcomes into STATE_* codes for transferListener or statusListener,
 * reset the task's counters and show alert dialogs. Static helpers format sizes, pick the reg_path
 * value and parse the server's link XML into FileLinkData. Call release() to cancel the active
 * task and drop all listeners.
 */
package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.http.FileLinkData;
import com.drabenia.android.nateon.lib.http.FileLinkDataHandler;
import com.drabenia.android.nateon.lib.http.HttpTask;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.common.dialog.Dialogs;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;
import com.drabenia.util.CodecUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class FileTransferManager
{
	    /**
	     * Used for settings lookups, system services, dialogs, toasts and broadcasts, so it must
	     * be set for every method here.
	     */
	    Context context = null;
		/**
		 * Holds the most recent transfer task; each transfer method overwrites it, release()
		 * cancels it, and getProgress/getTotalLength read its counters.
		 */
		com.drabenia.android.nateon.lib.http.HttpTask httpRequest = null;	
	    /**
	     * Starts true; forwardFile, downloadTcloudFile and transferSnsFile set it to false and
	     * nothing shown sets it back, so later setProgressBar calls hide the bar.
	     */
	    private boolean progressVisible = true;
	    private ProgressBar progressBar = null;
	    LinkCallback transferListener = null;
	    IndexCallback statusListener = null;
		private LinkHandler progressCallback = null;
	    private FileBoxHandler requestCallback = null;
	    /**
	     * Posted 100 ms after a successful download by onDownloadSuccess.
	     */
	    final Runnable resetTask = new FileBoxNoopRunnable(this);
	    
	    /**
	     * Result codes passed to both listener types; success, failure and cancel each get a
	     * distinct value.
	     */
	    public static final int STATE_SUCCESS = 1;
	    public static final int STATE_FAILURE = 2;
	    public static final int STATE_CANCEL = 3;
	      	    
	    public FileTransferManager(Context context) {
			this.context = context;		
		}
				

		/**
		 * Completes a download or forward: schedules resetTask, resets the task's pending count,
		 * reports STATE_SUCCESS and, if rescanMedia is set, asks the media scanner to re-read
		 * external storage.
		 */
		void onDownloadSuccess(String path, boolean rescanMedia) {
			// A Handler made with no arguments binds to the calling thread's Looper, so this must
			// run on a thread that has one, such as the main thread.
			Handler handler = new Handler();
			handler.postDelayed(resetTask, 100L);
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "-------------다운로드 혹은 전달 성공 :: " + path);
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
					  context, new StringBuilder("다운로드 혹은 전달 성공!!! :: ").append(path).toString());
			}
			
			
			if(httpRequest != null ) {
				this.httpRequest.resetPendingCount();
			}
			
			if(statusListener != null) {
				statusListener.onIndexSelected(STATE_SUCCESS);
			}
			
			// The MEDIA_MOUNTED broadcast on the external storage root makes newly saved files
			// show up in media apps.
			if(rescanMedia) {
				context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", 
					Uri.parse((new StringBuilder("file://")).append(Environment.getExternalStorageDirectory()).toString())));
			}
		}
		
		
		void onDownloadCancel(String path) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "-------------다운로드 혹은 전달 취소 :: " + path);
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
					   context, new StringBuilder("다운로드 혹은 전달 취소!!! :: ").append(path).toString());
			}

			if (statusListener != null)
				statusListener.onIndexSelected(STATE_CANCEL);
		}
		
		/**
		 * The listener is told about the failure before any dialog is shown. A null errorCode
		 * always gives the generic download error, even when tcloud is true. With tcloud set,
		 * "888" has its own message and any other code gets one shared cloud message. Otherwise
		 * "404", "800" and "801" each map to a specific message, and anything else falls back to
		 * the generic error.
		 */
		void onDownloadFailure(String errorCode, boolean tcloud) {

			if (com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
			  com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test",
				  "-------------다운로드 혹은 전달 실패 :: " + errorCode);
			  com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
				  context, new StringBuilder(
				  "다운로드 혹은 전달 실패!!! :: ").append(errorCode).toString());
			}
			
			if (statusListener != null)
				statusListener.onIndexSelected(STATE_FAILURE);

			if (errorCode == null) {
				Dialogs.showAlert(context, R.string.file_download_failed,
						R.string.file_message_donload_error);
			} else {
				if (tcloud) {
					if (errorCode != null && errorCode.equals("888")) {
						Dialogs.showAlert(context, R.string.file_download_failed,
								R.string.tcloud_code_error_888);
					} else {
						Dialogs.showAlert(context, R.string.file_download_failed,
								R.string.set_tcloud_execute_08);
					}
				} else if (errorCode != null && errorCode.equals("404")) {
					Dialogs.showAlert(context, R.string.file_download_failed,
							R.string.file_message_save_time_over);
				} else if (errorCode != null && errorCode.equals("800")) {
					Dialogs.showAlert(context,
									R.string.alert,
									R.string.file_message_video_encoding_not_ready);
				} else if (errorCode != null && errorCode.equals("801")) {
					Dialogs.showAlert(context, R.string.alert,
									R.string.file_message_video_encoding_not_convert);
				} else {
					Dialogs.showAlert(context, R.string.file_download_failed,
							R.string.file_message_donload_error);
				}
			}
      	}

		
		/**
		 * Unlike onDownloadSuccess, this resets the queue count rather than the pending count,
		 * then passes the server's link data to transferListener.
		 */
		void onUploadSuccess(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 성공 :: " + path);
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(context, "업로드 성공 !! ");
			}
			
			if(httpRequest != null) {
				httpRequest.resetQueueCount();
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_SUCCESS, linkData);
			}
		}
		
		/**
		 * Only notifies the listener; no dialog is shown and no counter is reset for a failed or
		 * cancelled upload.
		 */
		void onUploadFailure(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 실패 :: " + path);
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(context, "업로드 실패 !!");
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_FAILURE, linkData);
			}
		}
		
		void onUploadCancel(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 취소 :: " + path);
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(context, "업로드 취소 !!");
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_CANCEL, linkData);
			}
		}
		

		/**
		 * Same cloud-error mapping as the tcloud branch of onDownloadFailure, but with no listener
		 * notification.
		 */
		private void onTcloudError(String errorCode) {
			if(errorCode != null && errorCode.equals("888")) {
			   Dialogs.showAlert(this.context, R.string.file_download_failed, R.string.tcloud_code_error_888);			
			} else {
			   Dialogs.showAlert(this.context, R.string.file_download_failed, R.string.set_tcloud_execute_08);
			}
		}
		
		/**
		 * Returns an empty string when flag is true. Otherwise it returns a query suffix that
		 * starts with '&' so it can be appended to a URL that already has parameters. reg_path is
		 * always "mobile" here because getRegPath gets null. Values are appended as they are,
		 * without URL encoding.
		 */
		private String buildQueryString(Context mContext, boolean flag) {
			String s="";
			if(!flag) {
				StringBuilder query = new StringBuilder("&t=").append(SettingHelper.getLastLoginId(mContext)).append("&lang_os=");
				String regPath=getRegPath(null);	
				String netType=getNetworkType();
				s = query.append(AppConfig.clientId).append("&conv=N&attach_type=note&reg_path=").append(regPath).append("&netinfo=").append(netType).toString();						
			}	
			return s;
		}

		/**
		 * Hashtable.put throws NullPointerException on a null value, so receiverId, file and the
		 * SettingHelper results must be non-null. netinfo is safe because getNetworkType never
		 * returns null.
		 */
		private Hashtable buildUploadParams(Context context, String receiverId, File file, long messageId) {
			Hashtable params = new Hashtable();
			params.put("t", SettingHelper.getLastLoginId(context));
			params.put("lang_os", AppConfig.clientId);
			params.put("sender", SettingHelper.getUserId(context));
			params.put("receiver", receiverId);
			params.put("f", file);
			params.put("attach_type", "note");
			params.put("reg_path", getRegPath(file));
		   
			params.put("netinfo", getNetworkType());
			params.put("MessageID", Long.valueOf(messageId));
			return params;		
		}


		/**
		 * Builds the same parameters that uploadProfileImage builds inline.
		 */
		private Hashtable buildProfileImageParams(File image) {
					Hashtable params = new Hashtable();
					params.put("t", SettingHelper.getLastLoginId(this.context));
					params.put("from", "pc");
					params.put("image", image);
					return params;
		}	    
		   
		private ProgressBar getProgressBar() {
		   return this.progressBar;
		}

		private void broadcastMediaMounted() {
			Intent intent = new Intent(
					"android.intent.action.MEDIA_MOUNTED");
			String uri = "file://"
					+ Environment.getExternalStorageDirectory();
			this.context.sendBroadcast(intent.setData(Uri.parse(uri)));
			
		}

	    /**
	     * ftype is the media category that TCloudHelper derives from fileType, sent as its decimal
	     * string.
	     */
	    private Hashtable buildTcloudParams(String fileName, String fileType) {
		   Hashtable params = new Hashtable();
		   params.put("t", SettingHelper.getLastLoginId(this.context));
		   params.put("lang_os", AppConfig.clientId);
		   params.put("conv", "N");
		   params.put("fname", fileName);
		   params.put("ftype", String.valueOf(TCloudHelper.getMediaCategory(fileType)));
		   return params;
		}    
	
		/**
		 * Parameter values go to the keys in the order shown, so the meanings of fileName,
		 * filePath and fileType are those of the keys they fill ("t", "receiver", "fname").
		 */
		private Hashtable buildAttachParams(String fileName, String filePath, String fileType, String regPath, long idx) {
			Hashtable params = new Hashtable();
			params.put("t", fileName);
			params.put("sender", SettingHelper.getUserId(this.context));
			params.put("receiver", filePath);
			params.put("fname", fileType);
			params.put("lang_os", AppConfig.clientId);
			params.put("attatch_type", "note");
			params.put("reg_path", getRegType(regPath));

			params.put("MessageID", Long.valueOf(idx));
			return params;
		}
	
		/**
		 * Returns "hand" only for paths under NateOnTalkPaths.FINGERPAINT_DIR. A null path, any
		 * other path, or an exception while checking gives "mobile".
		 */
		static private String getRegType(String filePath) {
			String regType = "mobile";
			if (filePath != null)
				try {
					if (filePath.startsWith(NateOnTalkPaths.FINGERPAINT_DIR))
						regType = "hand";
				} catch (Exception e) {
				}

			return regType;
		}
	
		/**
		 * getActiveNetworkInfo returns null when there is no active network; the resulting
		 * NullPointerException is caught, so the result is "" rather than null. Otherwise it is
		 * the lowercased type name, for example "wifi".
		 */
		private String getNetworkType() {
		   String str = "";
		   try {
			  ConnectivityManager connectivityManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			  NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			  str = networkInfo.getTypeName().toLowerCase();
		   } catch (Exception e) {
		   }
		  
		  return str;
	   }

	   /**
	    * A null file gives "mobile"; otherwise the decision is made from the file's path by
	    * getRegType.
	    */
	   static private String getRegPath(File file) {
		   String str = "mobile";
		   if (file != null) {
		
			  str = getRegType(file.getPath());
		   }
		   return str;		   
	   }
	  

	   /**
	    * Static, so the token and identifiers come entirely from the caller. medTyCd is the media
	    * category computed from fileName.
	    */
	   private static Hashtable buildSnsParams(String memberNo, String objectId, String fileName, String token) {
		   Hashtable params = new Hashtable();
		   params.put("type", "1");
		   params.put("snsType", "nateon");
		   params.put("memNo", memberNo);
		   params.put("objectId", objectId);
		   params.put("medTyCd", String.valueOf(TCloudHelper.getMediaCategory(fileName)));
		   params.put("idpToken", token);
		   return params;
	   }

	   static FileLinkData newFileLinkData(long bytesTransferred) {
		   FileLinkData linkData = new FileLinkData();
		   linkData.setBytesTransferred(bytesTransferred);
		   return linkData;
	   }
	   
	   static private void noop() {
	   }

	   /**
	    * Same non-cloud mapping as onDownloadFailure, but with no listener notification.
	    */
	   private void onDownloadError(String errorCode) {
		   if (errorCode == null) {
			  Dialogs.showAlert(this.context, R.string.file_download_failed, R.string.file_message_donload_error);
		   } else if (errorCode.equals("404")) {
			  Dialogs.showAlert(this.context, R.string.file_download_failed, R.string.file_message_save_time_over);
		   } else if (errorCode.equals("800")) {
			  Dialogs.showAlert(this.context, R.string.alert, R.string.file_message_video_encoding_not_ready);
		   } else if (errorCode.equals("801")) {
			  Dialogs.showAlert(this.context, R.string.alert, R.string.file_message_video_encoding_not_convert);
		   } else {
			  Dialogs.showAlert(this.context, R.string.file_download_failed, R.string.file_message_donload_error);
		   }
	   }
	   
	   private void broadcastMediaRescan() {
		   Intent intent = new Intent(
				 "android.intent.action.MEDIA_MOUNTED");
		   String uri = "file://"
				 + Environment.getExternalStorageDirectory();
		   this.context.sendBroadcast(intent.setData(Uri.parse(uri)));
	   }

	   /**
	    * Worked values: 1048576000 gives "1GB" (whole units of 1000 × 1048576, truncated). 1572864
	    * gives 150 hundredths, formatted "1.50", so "1.50MB". 2097152 gives "2.00", trimmed to
	    * "2MB". Exactly 1048576 is not above the MB threshold and falls to KB: 1048576/1024 =
	    * 1024, so "1,024KB". 1024 and below are printed as bytes, for example "0Byte". The
	    * grouping separator depends on the default locale.
	    */
	   private static String formatFileSize(long size) {
		   NumberFormat integerFormat = NumberFormat.getIntegerInstance();
		   DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
		   if (size >= 1048576000L) {
		  
			  return integerFormat.format((int) (size / 1048576000L)) + "GB";
		   } else if (size > 1048576L) {
			  // Truncates to whole hundredths before formatting, so 1.999 MB becomes 199
			  // hundredths and shows as "1.99", not "2.00".
			  int hundredths = (int) ((double) size / 1048576 * 100.0D);
			  String megabytes = decimalFormat.format(hundredths / 100.0D);
			  if (megabytes.lastIndexOf(".") != -1) {
				 // Only an exact ".00" is removed; "1.50" keeps both decimals.
				 if ("00".equals(megabytes.substring(megabytes.length() - 2, megabytes.length()))) {
					megabytes = megabytes.substring(0, megabytes.lastIndexOf("."));
				 }
			  }
			  return megabytes + "MB";
		   } else if (size <= 1024L){
			  return integerFormat.format(size) + "Byte";
		   } else {
			  return integerFormat.format((int) (size / 1024L)) + "KB";
		   }
	   }

	   
	   /**
	    * Parses with a FileLinkDataHandler, using the platform default charset for getBytes. Any
	    * failure, including a null xmlData, is logged when logging is on and then rethrown as a
	    * new checked Exception with no cause attached, through sneakyThrow, so callers get a
	    * checked exception this method does not declare.
	    */
	   static FileLinkData parseFileLinkXml(String xmlData) {
			FileLinkData value = null;
			try {
				SAXParser parser = SAXParserFactory.newInstance()
							.newSAXParser();
				FileLinkDataHandler handler = new FileLinkDataHandler();
				parser.parse(new ByteArrayInputStream(
							xmlData.getBytes()),
							handler);
				value = handler.getResult();
			} catch (Exception e) {
				if (com.drabenia.android.nateon.lib.log.DebugLog
							.isLoggingEnabled())
					com.drabenia.android.nateon.lib.log.DebugLog
								.logException(e);
				throw sneakyThrow(new Exception());
			}
	
			return value;
	   }
	  
	   /**
	    * Sends the image as a multipart upload; the response goes straight to the caller's
	    * responseHandler, not to this manager's callbacks.
	    */
	   private void uploadProfileImage(File image, Handler responseHandler) {
		   Hashtable params = new Hashtable();
		   params.put("t", SettingHelper.getLastLoginId(this.context));
		   params.put("from", "pc");
		   params.put("image", image);
		   HttpTask httpTask = new HttpTask(this.context,
				  responseHandler, this.context.getString(R.string.uploading));
		   httpTask.requestUpload(
				  "http://img.messenger.example/action/UploadProfileImage.do",
				  params);
	   }
	   
	  
	/**
	 * The response must contain at least one CRLF, because part 1 is read without a length check.
	 * Part 2 exists only when there are exactly three parts and holds the message id.
	 */
	static FileLinkData parseMessageFileLink (String response)
	{
		String[] split2 = response.split("\r\n");
		String rssResponseXML = split2[1];
		String strMessageId = null;
		String strDecoded = null;
		
		if(split2.length == 3) {
			strMessageId = split2[2];			
		}
		
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage((new StringBuilder("strMessageId=")).append(strMessageId).toString());
		}
		
		// Decoding order: ParamCodec.unescape, then URL decoding, then ampersand escaping, so that
		// the XML parser gets the escaped form. The stored link data turns "&amp;" back into "&".
		rssResponseXML = ParamCodec.unescape(rssResponseXML);
		strDecoded = URLDecoder.decode(rssResponseXML);
		strDecoded = CodecUtils.escapeAmpersand(strDecoded);
		
		FileLinkData data = parseFileLinkXml(strDecoded);
		if (data != null) {
			data.setLinkData(strDecoded.replaceAll("&amp;", "&"));
	
			// With no id part, the byte count set by the XML handler is kept; otherwise it is
			// replaced by the parsed message id, with -1 passed as the fallback.
			if (split2.length == 3)
				data.setBytesTransferred(ParamCodec.parseLongOr(
						strMessageId, -1L));
		}
	
		return data;
	}

   	/**
   	 * Drops all listeners and handlers so late callbacks reach nothing, and cancels the active
   	 * task before forgetting it.
   	 */
   	public final void release() {
   		this.transferListener=null;
   		if(this.progressCallback!=null) {
   			this.progressCallback=null;
   		}
   		this.statusListener=null;
   		if(this.requestCallback!=null) {
   			this.requestCallback=null;
   		}
      
   		if(this.httpRequest!=null) {
   			this.httpRequest.cancel();
   		}
   		this.httpRequest=null;
   	}

   	   /**
   	    * The bar must be non-null. It is attached to the current task only when visible, so a
   	    * hidden bar is never updated by the transfer.
   	    */
   	   public final void setProgressBar(ProgressBar progressBar) {
		  this.progressBar = progressBar;
		  if(this.progressVisible) {
			 this.progressBar.setVisibility(View.VISIBLE);
			 if(this.httpRequest != null) {
				this.httpRequest.setProgressBar(this.progressBar);
			 }
		  } else {
			 this.progressBar.setVisibility(View.GONE);	
		  }		  
	   }
   	
    /**
     * The bar's maximum is the file length in bytes, so progress is counted in bytes. The
     * LinkHandler carries messageId so the result can be matched to its message.
     */
    public final void uploadFile(ProgressBar progressBar, String receiverId, File targetFile, long messageId) {
        Hashtable params = this.buildUploadParams(this.context, receiverId, targetFile, messageId);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax((int) targetFile.length());
        
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressCallback = new LinkHandler(this, messageId);
     
        this.httpRequest = new HttpTask(this.context, this.progressCallback, progressBar);
        this.httpRequest.requestUpload(AppConfig.serverUrl("http://trans.messenger.example/action/Up.do"), params);
    }

    /**
     * When externalStorage is false, the query from buildQueryString is appended to the trimmed
     * filePath. When true, buildQueryString returns "" and filePath is used as given. Any
     * exception while building the query is only logged, and the download still proceeds.
     * externalStorage is passed for both of requestDownload's last two flags.
     */
    public final void downloadFile(ProgressBar progressBar, boolean externalStorage, String filePath, String urlDecoded, long fileSize) {
        String queryString;
        queryString = this.buildQueryString(this.context, externalStorage);
    	try{
    		if((queryString == null)||("".equals(queryString))) 
    		{
    			;
    		} else {
    			 filePath = filePath.trim();
    	         filePath = new StringBuilder().append(filePath).append(queryString).toString();    			
    		}
    	} catch(Exception e) {
    		if(DebugLog.isLoggingEnabled()) {
    			DebugLog.logException(e);
    	    }
    	}
    	this.progressBar = progressBar;
    	this.progressBar.setVisibility(View.VISIBLE);
    	
    	this.requestCallback = new FileBoxHandler(this, externalStorage, true);
    	
    	if(this.httpRequest != null) {
    		this.httpRequest = null;
    	} 
    	this.httpRequest = new HttpTask(this.context, this.requestCallback, progressBar);
    	
    	this.httpRequest.requestDownload(AppConfig.serverUrl(filePath), urlDecoded, fileSize, externalStorage, externalStorage);		 	   
    		    	
    }

  public final void setStatusListener(IndexCallback listener) {
	   this.statusListener = listener;
	  }

  public final void setTransferListener(LinkCallback listener) {
	   this.transferListener = listener;
	  }

  /**
   * Turns a download link into a server-side forward. For example, "base/Down.do?fname=abc"
   * becomes the request URL "base/Fwd.do" with fname "abc". The link must contain
   * "Down.do?fname="; an empty or null fileUrl leaves the URL and fname empty. progressBar in the
   * task below is the field, since this method takes no bar parameter.
   */
  public final void forwardFile(String receiverId, String loginId, String fileUrl, String localPath, long messageId) {
	   this.progressVisible = false;	   
	   int i = -1;
	   
	   String fileName="";
	   String filePath="";
	   
	   if((fileUrl==null)||("".equals(fileUrl))) {
		   ;
	   } else {
		  int k = "Down.do?fname=".length();
		  i = fileUrl.indexOf("Down.do?fname=");
		  filePath = fileUrl.substring(0, i);
	      String strfile = new StringBuilder().append(filePath).append("Fwd.do").toString();
	      fileName = fileUrl.substring(k + i, fileUrl.length());
	      filePath = strfile;
	   }
	   
	   Hashtable params = new Hashtable();
	   params.put("t", loginId);
	   params.put("sender", SettingHelper.getUserId(this.context));
	   params.put("receiver", receiverId);
	   params.put("fname", fileName);
	   params.put("lang_os", AppConfig.clientId);
	   params.put("attatch_type", "note");
	   params.put("reg_path", getRegType(localPath));
	   params.put("MessageID", Long.valueOf(messageId));
		   	
	   this.progressCallback = new LinkHandler(this, messageId);
	   
	   if(this.httpRequest != null) {
		   this.httpRequest = null;
	   }
	   this.httpRequest = new HttpTask(this.context, this.progressCallback, progressBar);
	   this.httpRequest.requestCopyNate(filePath, params);
	  }


  /**
   * Uses the same link split as forwardFile but targets "TUp.do". A null or empty link, or one
   * without the marker, shows a toast, reports a generic download failure and returns false
   * without sending anything. Otherwise it returns true once the request has been issued.
   */
  public final boolean downloadTcloudFile(String fileUrl,  String fileName) {
	   this.progressVisible = false;
	   
	   int i = -1;
	   String u="";
	   String normalPath="";
	   
	   if((fileUrl==null) || ("".equals(fileUrl)) || (fileUrl.indexOf("Down.do?fname=") < 0)) 
	   {
		   ;
	   } else {
		   i = fileUrl.indexOf("Down.do?fname=");
		   String uploadPath=fileUrl.substring(0,i); 
		   u = new StringBuilder(uploadPath).append("TUp.do").toString();
		   int k="Down.do?fname=".length();
		   normalPath=fileUrl.substring(k+i, fileUrl.length());	
    
	   }
	   boolean flag=false;
	   
	   // u is never null here; only the emptiness checks matter.
	   if( (u == null)|| "".equals(u) || (normalPath == null) || "".equals(normalPath) )
	   {
	      Toast.makeText(this.context, "다운로드 경로를 찾을 수 없음", Toast.LENGTH_SHORT).show();
	      onDownloadFailure(null,false);
	   } else {
		  Hashtable params = this.buildTcloudParams(normalPath, fileName);
	      this.requestCallback = new FileBoxHandler(this, false, false);
	      if(this.httpRequest != null) {
	    	this.httpRequest = null;
	      }
	      this.httpRequest = new HttpTask(this.context, this.requestCallback, this.context.getString(R.string.set_tcloud_execute_06), false);
	      this.httpRequest.requestUpload(u, params);
	      flag = true;
	   }

	   return flag;
	 }

	  /**
	   * Always returns true; the local flag is false only when it is passed to the HttpTask
	   * constructor. The cloud token comes from LoginPreference.
	   */
	  public final boolean transferSnsFile(String fileName, String memberNo, String objectId, String originalPath) {		  
		   this.progressVisible = false;
		   String str = "";		   
		   str = LoginPreference.getInstance(this.context).getTCloudToken(this.context);
		   
		   Hashtable params = buildSnsParams(memberNo, objectId, fileName, str);
		   
		   DebugLog.logTraceMessage(new StringBuilder().append("originalUrl~")
				 .append(originalPath).toString());
		   DebugLog.logTraceMessage(new StringBuilder("replace~")
				 .append("https://openapi.tcloud.co.kr:443/sns/transferInnerFile.do")
				 .toString());
		   String tcloudUrl3 = AppConfig.serverUrl("https://openapi.tcloud.co.kr:443/sns/transferInnerFile.do");
		   this.requestCallback = new FileBoxHandler(this, true, false);
		   if(this.httpRequest != null) {
			   this.httpRequest = null;
		   }
		   boolean flag=false;
		   this.httpRequest = new HttpTask(this.context, this.requestCallback, this.context
				.getString(R.string.set_tcloud_execute_07), flag);
		   this.httpRequest.requestCopyTcloud(tcloudUrl3, params);
		   flag = true;
		   return flag;	 
	  }

	  
     /**
      * Returns the queue count of the current task, or 0 when there is none.
      */
     public final int getProgress() {
	   if(this.httpRequest == null) {
		   return 0;
	   } else {
		   return this.httpRequest.getQueueCount();
	   }
     }

	 /**
	  * Returns the pending count of the current task, or 0 when there is none.
	  */
	 public final int getTotalLength() {
	   if(this.httpRequest == null) {
		   return 0;
	   } else
	     return this.httpRequest.getPendingCount();
	 }

	 // Rethrows a checked exception without requiring a throws clause.
	 @SuppressWarnings("unchecked")
	 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		 // The cast to T is unchecked and erased, so the checked exception passes through
		 // unchanged. Declaring a RuntimeException return type lets callers write "throw
		 // sneakyThrow(...)" to satisfy flow analysis.
		 throw (T) thrown;
	 }
    
}
