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
	    Context context = null;
		com.drabenia.android.nateon.lib.http.HttpTask httpRequest = null;	
	    private boolean progressVisible = true;
	    private ProgressBar progressBar = null;
	    LinkCallback transferListener = null;
	    IndexCallback statusListener = null;
		private LinkHandler progressCallback = null;
	    private FileBoxHandler requestCallback = null;
	    final Runnable resetTask = new FileBoxNoopRunnable(this);
	    
	    public static final int STATE_SUCCESS = 1;
	    public static final int STATE_FAILURE = 2;
	    public static final int STATE_CANCEL = 3;
	      	    
	    public FileTransferManager(Context paramContext) {
			this.context = paramContext;		
		}
				

		void onDownloadSuccess(String path, boolean flag) {
			Handler handler = new Handler();
			handler.postDelayed(resetTask, 100L);
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "-------------다운로드 혹은 전달 성공 :: " + path);
				StringBuilder obj1 = new StringBuilder("다운로드 혹은 전달 성공!!! :: ");
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
					  context, obj1.append(path).toString());
			}
			
			
			if(httpRequest != null ) {
				this.httpRequest.resetPendingCount();
			}
			
			if(statusListener != null) {
				statusListener.onIndexSelected(STATE_SUCCESS);
			}
			
			if(flag) {
				context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", 
					Uri.parse((new StringBuilder("file://")).append(Environment.getExternalStorageDirectory()).toString())));
			}
		}
		
		
		void onDownloadCancel(String path) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "-------------다운로드 혹은 전달 취소 :: " + path);
				StringBuilder obj1 = new StringBuilder("다운로드 혹은 전달 취소!!! :: ");
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
					   context, obj1.append(path).toString());
			}

			if (statusListener != null)
				statusListener.onIndexSelected(STATE_CANCEL);
		}
		
		void onDownloadFailure(String errorCode, boolean tcloud) {

			if (com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
			  com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test",
				  "-------------다운로드 혹은 전달 실패 :: " + errorCode);
			  StringBuilder obj2 = new StringBuilder(
				  "다운로드 혹은 전달 실패!!! :: ");
			  com.drabenia.android.nateon.lib.log.DebugLog.showToastText(
				  context, obj2.append(errorCode).toString());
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

		
		void onUploadSuccess(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 성공 :: " + path);
				Context ctx = context;
				String e = "업로드 성공 !! ";
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(ctx, e);
			}
			
			if(httpRequest != null) {
				httpRequest.resetQueueCount();
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_SUCCESS, linkData);
			}
		}
		
		void onUploadFailure(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 실패 :: " + path);
				Context ctx = context;
				String e = "업로드 실패 !!";
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(ctx, e);
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_FAILURE, linkData);
			}
		}
		
		void onUploadCancel(String path, FileLinkData linkData) {
			if(com.drabenia.android.nateon.lib.log.DebugLog.isLoggingEnabled()) {
				com.drabenia.android.nateon.lib.log.DebugLog.logDebugWithTag("test", "------------업로드 취소 :: " + path);
				Context ctx = context;
				String e = "업로드 취소 !!";
				com.drabenia.android.nateon.lib.log.DebugLog.showToastText(ctx, e);
			}
			
			if(transferListener != null) {
				transferListener.onLinkReceived(STATE_CANCEL, linkData);
			}
		}
		

		private void onTcloudError(String errorCode) {
			if(errorCode != null && errorCode.equals("888")) {
			   Context localContext = this.context;
			   int f = R.string.file_download_failed;
			   int str = R.string.tcloud_code_error_888;
			   Dialogs.showAlert(localContext, f, str);			
			} else {
			   Context localContext = this.context;
			   int f = R.string.file_download_failed;
			   int str = R.string.set_tcloud_execute_08;
			   Dialogs.showAlert(localContext, f, str);
			}
		}
		
		private String buildQueryString(Context mContext, boolean flag) {
			String s="";
			if(!flag) {
				StringBuilder obj = new StringBuilder("&t=");
				String t=SettingHelper.getLastLoginId(mContext);
				StringBuilder obj1=obj.append(t).append("&lang_os=");
				String clientId=AppConfig.clientId;
				String regPath=getRegPath(null);	
				String netType=getNetworkType();
				s = obj1.append(clientId).append("&conv=N&attach_type=note&reg_path=").append(regPath).append("&netinfo=").append(netType).toString();						
			}	
			return s;
		}

		private Hashtable buildUploadParams(Context paramContext, String paramString, File paramFile, long paramLong) {
			Hashtable localHashtable = new Hashtable();
			String str1 = SettingHelper.getLastLoginId(paramContext);
			localHashtable.put("t", str1);
			String str2 = AppConfig.clientId;
			localHashtable.put("lang_os", str2);
			String str3 = SettingHelper.getUserId(paramContext);
			localHashtable.put("sender", str3);
			localHashtable.put("receiver", paramString);
			localHashtable.put("f", paramFile);
			localHashtable.put("attach_type", "note");
			String str5 = getRegPath(paramFile);
			localHashtable.put("reg_path", str5);
		   
			String str6 = getNetworkType();
			localHashtable.put("netinfo", str6);
			Long localLong = Long.valueOf(paramLong);
			localHashtable.put("MessageID", localLong);
			return localHashtable;		
		}


		private Hashtable buildProfileImageParams(File paramFile) {
					Hashtable localHashtable = new Hashtable();
					String str1 = SettingHelper.getLastLoginId(this.context);
					localHashtable.put("t", str1);
					localHashtable.put("from", "pc");
					localHashtable.put("image", paramFile);
					return localHashtable;
		}	    
		   
		private ProgressBar getProgressBar() {
		   return this.progressBar;
		}

		private void broadcastMediaMounted() {
			Context localContext = this.context;
			Intent localIntent1 = new Intent(
					"android.intent.action.MEDIA_MOUNTED");
			String str = "file://"
					+ Environment.getExternalStorageDirectory();
			Uri localUri = Uri.parse(str);
			Intent localIntent2 = localIntent1.setData(localUri);
			localContext.sendBroadcast(localIntent2);
			
		}

	    private Hashtable buildTcloudParams(String fileName, String fileType) {
		   Hashtable localHashtable = new Hashtable();
		   String str1 = SettingHelper.getLastLoginId(this.context);
		   localHashtable.put("t", str1);
		   String str2 = AppConfig.clientId;
		   localHashtable.put("lang_os", str2);
		   localHashtable.put("conv", "N");
		   localHashtable.put("fname", fileName);
		   String str3 = String.valueOf(TCloudHelper.getMediaCategory(fileType));
		   localHashtable.put("ftype", str3);
		   return localHashtable;
		}    
	
		private Hashtable buildAttachParams(String fileName, String filePath, String fileType, String regPath, long idx) {
			Hashtable localHashtable = new Hashtable();
			localHashtable.put("t", fileName);
			String str2 = SettingHelper.getUserId(this.context);
			localHashtable.put("sender", str2);
			str2 = filePath;
			localHashtable.put("receiver", str2);
			str2 = fileType;
			localHashtable.put("fname", str2);
			str2 = AppConfig.clientId;
			localHashtable.put("lang_os", str2);
			localHashtable.put("attatch_type", "note");
			str2 = getRegType(regPath);
			localHashtable.put("reg_path", str2);

			Long localLong = Long.valueOf(idx);
			localHashtable.put("MessageID", localLong);
			return localHashtable;
		}
	
		static private String getRegType(String filePath) {
			String str1 = "mobile";
			if (filePath != null)
				try {
					String str3 = filePath;
					String str4 = NateOnTalkPaths.FINGERPAINT_DIR;
					boolean bool = str3.startsWith(str4);
					if (bool)
						str1 = "hand";
				} catch (Exception localException) {
				}

			return str1;
		}
	
		private String getNetworkType() {
		   String str = "";
		   try {
			  Context localContext1 = this.context;
			  ConnectivityManager localConnectivityManager = (ConnectivityManager) localContext1
					.getSystemService("connectivity");
			  NetworkInfo localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
			  str = localNetworkInfo.getTypeName().toLowerCase();
		   } catch (Exception localException) {
		   }
		  
		  return str;
	   }

	   static private String getRegPath(File paramFile) {
		   String str = "mobile";
		   if (paramFile != null) {
		
			  String str1 = paramFile.getPath();
			  str = getRegType(str1);
		   }
		   return str;		   
	   }
	  

	   private static Hashtable buildSnsParams(String fileName, String filePath, String fileType, String token) {
		   Hashtable localHashtable = new Hashtable();
		   String str2 = "1";
		   localHashtable.put("type", str2);
		   str2 = "nateon";
		   localHashtable.put("snsType", str2);
		   str2 = fileName;
		   localHashtable.put("memNo", str2);
		   str2 = filePath;
		   localHashtable.put("objectId", str2);
		   str2 = String.valueOf(TCloudHelper.getMediaCategory(fileType));
		   localHashtable.put("medTyCd", str2);
		   str2 = token;
		   localHashtable.put("idpToken", str2);
		   return localHashtable;
	   }

	   static FileLinkData newFileLinkData(long paramLong) {
		   FileLinkData localFileLinkData = new FileLinkData();
		   localFileLinkData.setBytesTransferred(paramLong);
		   return localFileLinkData;
	   }
	   
	   static private void noop() {
	   }

	   private void onDownloadError(String paramString) {
		   if (paramString == null) {
			  Context localContext = this.context;
			  int f = R.string.file_download_failed;
			  int str = R.string.file_message_donload_error;
			  Dialogs.showAlert(localContext, f, str);
		   } else if (paramString.equals("404")) {
			  Context localContext = this.context;
			  int f = R.string.file_download_failed;
			  int str = R.string.file_message_save_time_over;
			  Dialogs.showAlert(localContext, f, str);
		   } else if (paramString.equals("800")) {
			  Context localContext = this.context;
			  int f = R.string.alert;
			  int str = R.string.file_message_video_encoding_not_ready;
			  Dialogs.showAlert(localContext, f, str);
		   } else if (paramString.equals("801")) {
			  Context localContext = this.context;
			  int f = R.string.alert;
			  int str = R.string.file_message_video_encoding_not_convert;
			  Dialogs.showAlert(localContext, f, str);
		   } else {
			  Context localContext = this.context;
			  int f = R.string.file_download_failed;
			  int str = R.string.file_message_donload_error;
			  Dialogs.showAlert(localContext, f, str);
		   }
	   }
	   
	   private void broadcastMediaRescan() {
		   Context localContext = this.context;
		   Intent localIntent1 = new Intent(
				 "android.intent.action.MEDIA_MOUNTED");
		   String str = "file://"
				 + Environment.getExternalStorageDirectory();
		   Uri localUri = Uri.parse(str);
		   Intent localIntent2 = localIntent1.setData(localUri);
		   localContext.sendBroadcast(localIntent2);
	   }

	   private static String formatFileSize(long paramLong) {
		   NumberFormat localDecimalFormat1 = NumberFormat.getIntegerInstance();
		   DecimalFormat localDecimalFormat2 = new DecimalFormat("#,##0.00");
		   if (paramLong >= 1048576000L) {
		  
			  long l1 = 1048576000L;
			  Long localLong1 = new Long(paramLong / l1);
			  int i3 = localLong1.intValue();
			  String str1 = localDecimalFormat1.format(i3);
			  String localStringBuilder1 = str1 + "GB";
			  return localStringBuilder1;
		   } else if (paramLong > 1048576L) {
			  double d2 = (double) paramLong;
			  double d3 = 1048576;
			  double d1 = d2 / d3;
			  double x = d1 * 100.0D;
			  int i1 = (int) x;
			  double d4 = 100.0D;
			  double d = i1 / d4;
			  String str4 = localDecimalFormat2.format(d);
			  String str5 = ".";
			  int i2 = str4.lastIndexOf(str5);
			  int i4 = -1;
			  if (i2 != i4) {
				 String str6 = "00";
				 int i5 = str4.length() + -2;
				 int i6 = str4.length();
				 String str7 = str4.substring(i5, i6);
				 boolean bool1 = str6.equals(str7);
				 if (bool1) {
					String str8 = ".";
					int i7 = str4.lastIndexOf(str8);
					str4 = str4.substring(0, i7);
				 }
			  }
			  String str9 = "MB";
			  String str3 = str4 + str9;
			  return str3;
		   } else if (paramLong <= 1024L){
			  String str13 = localDecimalFormat1.format(paramLong);
			  String str14 = str13 + "Byte";
			  return str14;
		   } else {
			  long l2 = 1024L;
			  Long localLong5 = new Long(paramLong / l2);
			  int i13 = localLong5.intValue();
			  String str15 = localDecimalFormat1.format(i13);
			  String str16 = str15 + "KB";
			  return str16;
		   }
	   }

	   
	   static FileLinkData parseFileLinkXml(String xmlData) {
			FileLinkData value = null;
			try {
				SAXParser localSAXParser = SAXParserFactory.newInstance()
							.newSAXParser();
				FileLinkDataHandler localFileLinkDataHandler = new FileLinkDataHandler();
				ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
							xmlData.getBytes());
				localSAXParser.parse(localByteArrayInputStream,
							localFileLinkDataHandler);
				value = localFileLinkDataHandler.getResult();
			} catch (Exception localException) {
				if (com.drabenia.android.nateon.lib.log.DebugLog
							.isLoggingEnabled())
					com.drabenia.android.nateon.lib.log.DebugLog
								.logException(localException);
				throw sneakyThrow(new Exception());
			}
	
			return value;
	   }
	  
	   private void uploadProfileImage(File image, Handler responseHandler) {
		   Hashtable localHashtable = new Hashtable();
		   String str1 = SettingHelper.getLastLoginId(this.context);
		   localHashtable.put("t", str1);
		   localHashtable.put("from", "pc");
		   localHashtable.put("image", image);
		   Context localContext = this.context;
		   HttpTask localHttpTask = new HttpTask(localContext,
				  responseHandler, localContext.getString(R.string.uploading));
		   localHttpTask.requestUpload(
				  "http://img.messenger.example/action/UploadProfileImage.do",
				  localHashtable);
	   }
	   
	  
	static FileLinkData parseMessageFileLink (String paramString)
	{
		String[] split2 = paramString.split("\r\n");
		String rssResponseXML = split2[1];
		String strMessageId = null;
		String strDecoded = null;
		
		if(split2.length == 3) {
			strMessageId = split2[2];			
		}
		
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage((new StringBuilder("strMessageId=")).append(strMessageId).toString());
		}
		
		rssResponseXML = ParamCodec.unescape(rssResponseXML);
		strDecoded = URLDecoder.decode(rssResponseXML);
		strDecoded = CodecUtils.escapeAmpersand(strDecoded);
		
		FileLinkData data = parseFileLinkXml(strDecoded);
		if (data != null) {
			data.setLinkData(strDecoded.replaceAll("&amp;", "&"));
	
			if (split2.length == 3)
				data.setBytesTransferred(ParamCodec.parseLongOr(
						strMessageId, -1L));
		}
	
		return data;
	}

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
   	
    public final void uploadFile(ProgressBar progressBar, String paramString, File targetFile, long paramLong) {
        Hashtable localHashtable = this.buildUploadParams(this.context, paramString, targetFile, paramLong);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax((int) targetFile.length());
        
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressCallback = new LinkHandler(this, paramLong);
     
        this.httpRequest = new HttpTask(this.context, this.progressCallback, progressBar);
        this.httpRequest.requestUpload(AppConfig.serverUrl("http://trans.messenger.example/action/Up.do"), localHashtable);
    }

    public final void downloadFile(ProgressBar progressBar, boolean paramBoolean, String filePath, String urlDecoded, long paramLong) {
        String queryString;
        queryString = this.buildQueryString(this.context, paramBoolean);
    	try{
    		if((queryString == null)||("".equals(queryString))) 
    		{
    			;
    		} else {
    			 filePath = filePath.trim();
    	         StringBuilder obj = new StringBuilder();
    	         filePath = obj.append(filePath).append(queryString).toString();    			
    		}
    	} catch(Exception e) {
    		if(DebugLog.isLoggingEnabled()) {
    			DebugLog.logException(e);
    	    }
    	}
    	this.progressBar = progressBar;
    	this.progressBar.setVisibility(View.VISIBLE);
    	
    	this.requestCallback = new FileBoxHandler(this, paramBoolean, true);
    	
    	if(this.httpRequest != null) {
    		this.httpRequest = null;
    	} 
    	this.httpRequest = new HttpTask(this.context, this.requestCallback, progressBar);
    	
    	this.httpRequest.requestDownload(AppConfig.serverUrl(filePath), urlDecoded, paramLong, paramBoolean, paramBoolean);		 	   
    		    	
    }

  public final void setStatusListener(IndexCallback listener) {
	   this.statusListener = listener;
	  }

  public final void setTransferListener(LinkCallback listener) {
	   this.transferListener = listener;
	  }

  public final void forwardFile(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {
	   this.progressVisible = false;	   
	   int i = -1;
	   
	   String fileName="";
	   String filePath="";
	   
	   if((paramString3==null)||("".equals(paramString3))) {
		   ;
	   } else {
		  int k = "Down.do?fname=".length();
		  i = paramString3.indexOf("Down.do?fname=");
		  filePath = paramString3.substring(0, i);
	      StringBuilder localStringBuilder2 = new StringBuilder();
	      String strfile = localStringBuilder2.append(filePath).append("Fwd.do").toString();
	      int currentLength = paramString3.length(); 
	      fileName = paramString3.substring(k + i, currentLength);
	      filePath = strfile;
	   }
	   
	   Hashtable localHashtable = new Hashtable();
	   localHashtable.put("t", paramString2);
	   String str2 = SettingHelper.getUserId(this.context);
	   localHashtable.put("sender", str2);
	   str2 = paramString1;
	   localHashtable.put("receiver", str2);
	   str2 = fileName;
	   localHashtable.put("fname", str2);
	   str2 = AppConfig.clientId;
	   localHashtable.put("lang_os", str2);
	   localHashtable.put("attatch_type", "note");
	   str2 = getRegType(paramString4);
	   localHashtable.put("reg_path", str2);
	   Long localLong = Long.valueOf(paramLong);
	   localHashtable.put("MessageID", localLong);
		   	
	   this.progressCallback = new LinkHandler(this, paramLong);
	   
	   if(this.httpRequest != null) {
		   this.httpRequest = null;
	   }
	   this.httpRequest = new HttpTask(this.context, this.progressCallback, progressBar);
	   this.httpRequest.requestCopyNate(filePath, localHashtable);
	  }


  public final boolean downloadTcloudFile(String fileName,  String fileType) {
	   this.progressVisible = false;
	   
	   int i = -1;
	   String u="";
	   String normalPath="";
	   
	   if((fileName==null) || ("".equals(fileName)) || (fileName.indexOf("Down.do?fname=") < 0)) 
	   {
		   ;
	   } else {
		   i = fileName.indexOf("Down.do?fname=");
		   String uploadPath=fileName.substring(0,i); 
		   StringBuilder obj = new StringBuilder(uploadPath);
		   u = obj.append("TUp.do").toString();
		   int k="Down.do?fname=".length();
		   normalPath=fileName.substring(k+i, fileName.length());	
    
	   }
	   boolean flag=false;
	   
	   if( (u == null)|| "".equals(u) || (normalPath == null) || "".equals(normalPath) )
	   {
		  boolean b = false;
	      Toast.makeText(this.context, "다운로드 경로를 찾을 수 없음", Toast.LENGTH_SHORT).show();
	      onDownloadFailure(null,b);
	   } else {
		  Hashtable localHashtable = this.buildTcloudParams(normalPath, fileType);
	      this.requestCallback = new FileBoxHandler(this, false, false);
	      if(this.httpRequest != null) {
	    	this.httpRequest = null;
	      }
	      boolean b = false;
	      Context localContext = this.context;
	      FileBoxHandler localRespHandler = this.requestCallback;
	      int str = R.string.set_tcloud_execute_06;
	      String str2 = localContext.getString(str);
	      HttpTask localHttpTask = new HttpTask(localContext, localRespHandler, str2, b);
	      this.httpRequest = localHttpTask;
	      this.httpRequest.requestUpload(u, localHashtable);
	      flag = true;
	   }

	   return flag;
	 }

	  public final boolean transferSnsFile(String fileName, String filePath, String fileType, String originalPath) {		  
		   this.progressVisible = false;
		   String str = "";		   
		   str = LoginPreference.getInstance(this.context).getTCloudToken(this.context);
		   
		   Hashtable localHashtable = buildSnsParams(filePath, fileType, fileName, str);
		   StringBuilder localStringBuilder1 = null;
		   
		   localStringBuilder1 = new StringBuilder();
		   String str7 = localStringBuilder1.append("originalUrl~")
				 .append(originalPath).toString();
		   DebugLog.logTraceMessage(str7);
		   localStringBuilder1 = new StringBuilder("replace~");
		   String tcloudUrl2 = localStringBuilder1
				 .append("https://openapi.tcloud.co.kr:443/sns/transferInnerFile.do")
				 .toString();
		   DebugLog.logTraceMessage(tcloudUrl2);
		   String tcloudUrl3 = AppConfig.serverUrl("https://openapi.tcloud.co.kr:443/sns/transferInnerFile.do");
		   this.requestCallback = new FileBoxHandler(this, true, false);
		   if(this.httpRequest != null) {
			   this.httpRequest = null;
		   }
		   boolean flag=false;
		   HttpTask localHttpTask = new HttpTask(this.context, this.requestCallback, this.context
				.getString(R.string.set_tcloud_execute_07), flag);
		   this.httpRequest = localHttpTask;
		   this.httpRequest.requestCopyTcloud(tcloudUrl3, localHashtable);
		   flag = true;
		   return flag;	 
	  }

	  
     public final int getProgress() {
	   if(this.httpRequest == null) {
		   return 0;
	   } else {
		   int getQueueCount = this.httpRequest.getQueueCount();
		   return getQueueCount;
	   }
     }

	 public final int getTotalLength() {
	   if(this.httpRequest == null) {
		   return 0;
	   } else
	     return this.httpRequest.getPendingCount();
	 }

	 // Rethrows a checked exception without requiring a throws clause.
	 @SuppressWarnings("unchecked")
	 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		 throw (T) thrown;
	 }
    
}
