/*
 * Static helpers for the T-cloud client. They build endpoint URLs from one HTTPS base, map a type
 * string to a numeric media category and a media type code to an icon, show error toasts, and
 * broadcast selected content. No helper keeps any state between calls.
 */
package com.drabenia.android.nateon.tcloud.data;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.tcloud.ResponseCode;

import java.util.ArrayList;

public final class TCloudHelper {

	/**
	 * Each endpoint URL below is this base plus a path, so changing it moves all four.
	 */
	private static final String BASE_URL = "https://openapi.tcloud.co.kr:443/";

	public static final String SERVICE_NAME = "T-cloud";

	public static final String SHARABLE_URL = BASE_URL + "sns/getSharableUrl.do";
	public static final String CONTENT_LIST_URL = BASE_URL + "sns/getContentList.do";
	public static final String GROUP_LIST_URL = BASE_URL + "sns/getGroupList.do";
	public static final String TRANSFER_FILE_URL = BASE_URL + "sns/transferInnerFile.do";
	
	/*
	 * Public static method.
	 * 
	 */
	
	public static int getMediaCategory(String contentType) {
		// The result codes are 1 for audio, 2 for video, 3 for image and 4 for everything else.
		// Text, other types and a null MIME all give 4; for example "image/png" gives 3.
		int category = 4;
		String mimeType = NoteDataManager.guessMimeType(contentType);

		if (mimeType != null) {
			if (mimeType.startsWith("image")) {
				category = 3;
			} else if (mimeType.startsWith("video")) {
				category = 2;
			} else if (mimeType.startsWith("audio")) {
				category = 1;
			} else if (mimeType.startsWith("text")) {
				category = 4;
			} else {
				category = 4;
			}
		}

		return category;
	}
	
	public static void showErrorToast(Context context, int errorCode) {
	    StringBuffer msg = new StringBuffer();
	    // Gives text such as "<code> : <message>", with the message looked up from ResponseCode.
	    msg.append(errorCode).append(" : ").append(ResponseCode.findMessageByCode(errorCode));
	    
	    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
	    
	    if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugMessage("[TCLOUD] " + msg);
        }
	}
	
	public static void sendShortcutBroadcast(Context context, String action, String dvcId, ArrayList<TCloudContentData> dataList) {
	    final Intent intent = new Intent(action);
        intent.putExtra("From_TCloud", true);
        intent.putExtra("Shortcut_Id_List", dvcId);
        // The list goes in as parcelables, which relies on TCloudContentData being Parcelable
        // through its creator.
        intent.putParcelableArrayListExtra("TCloudContentList", dataList);
        
        context.sendBroadcast(intent);
	}
	
	public static int getFileIconRes(final String medTyCd)
    {
        // an empty media type code gets the default icon
        if ("".equals(medTyCd))
            return R.drawable.file_ic_02;

        // Any code other than 1 to 4 returns -1, not a drawable.
        int res = -1;
        // A null or non-numeric code gets past the empty-string check and throws
        // NumberFormatException to the caller.
        final int code = Integer.parseInt(medTyCd);
        
        switch (code)
        {
        case 1:
            res = R.drawable.file_ic_03;
            break;
        case 2:
            res = R.drawable.file_ic_04;
            break;
        case 3:
            // Code 3 shares file_ic_02 with the empty-code case.
            res = R.drawable.file_ic_02;
            break;
        case 4:
            res = R.drawable.file_ic_05;
            break;
        }
        return res;
    }
}
