/*
 * Parses a JSON string that holds an "applist" array and keeps the execute and install URLs of the
 * entry whose "os" is "android". All the work happens in the constructor. The getters return what
 * it found, or null when nothing matched.
 */
package com.drabenia.android.nateon.talklib.note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * 노트의 applist JSON을 파싱
 */
public final class AppListInfo {
    
    private String executeUrl = null;   //앱 실행 URL
    private String installUrl = null;   //앱 설치 URL
    /**
     * 생성자
     */
    public AppListInfo( String appListString )
    {
        // Null or empty input skips parsing, so both URLs stay null.
        if( appListString != null && appListString.length() > 0 )
        {
            try
            {
                JSONObject listInfo = new JSONObject( appListString );
                JSONArray appList = listInfo.getJSONArray( "applist" );
                JSONObject appInfo = null;
                // When several entries have os "android", the last one wins, because each match
                // overwrites both fields.
                for( int i = 0; i < appList.length(); i++ )
                {
                    appInfo = appList.getJSONObject( i );
                    if( appInfo.getString( "os" ).equals( "android" ) )
                    {
                        executeUrl = appInfo.getString( "executeurl" );
                        installUrl = appInfo.getString( "installurl" );
                    }
                }
            }
            catch( JSONException e )
            {
                // A missing key or malformed JSON ends the loop here, and any URLs set by an
                // earlier match are kept.
                DebugLog.logException( e );
            }
        }
    }
    
    public final String getExecuteUrl()
    {
        return executeUrl;
    }
    
    public final String getInstallUrl()
    {
        return installUrl;
    }
}
