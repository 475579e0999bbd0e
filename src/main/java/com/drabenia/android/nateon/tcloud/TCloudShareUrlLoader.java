/*
 * Turns a list of TCloud content items into shared items and hands them on. For each item with a
 * storage object id, it posts a form request to the sharable-URL service, reads the XML reply, and
 * copies the reply's due date and sharable URL onto the item. The file names of items without an
 * id, or whose request fails, are collected. If the number shared equals the expected count,
 * NoteListActivity starts with the shared items and the memo. If fewer were shared, a send-fail
 * broadcast carries the failed names and whatever did succeed.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TCloudShareUrlLoader
{
  /**
   * These names match the form field names sent by requestSharableUrl.
   */
  private final String typeKey = "type";
  private final String snsTypeKey = "snsType";
  private final String idpTokenKey = "idpToken";
  private final String objectIdKey = "objectId";

  private Context context = null;
  private boolean fromTCloud = false;
  /**
   * Number of items the caller expects to share; sendShareUrls compares the success count against
   * it to choose the outcome.
   */
  private int expectedCount = 0;
  private String shortcutIdList = null;
  private ArrayList contents = null;

  private String memo = "";
  /**
   * Gathers one file name per line for each failed item. It is never cleared, so a second
   * sendShareUrls call on the same loader also reports earlier failures.
   */
  private StringBuffer failedFileNames= new StringBuffer();
  

  public TCloudShareUrlLoader(Context context, boolean fromTCloud, int expectedCount, String shortcutIdList, ArrayList contents, String memo)
  {
    this.context = context;
    this.fromTCloud = fromTCloud;
    this.expectedCount = expectedCount;
    this.shortcutIdList = shortcutIdList;
    this.contents = contents;
    this.memo = memo;
  }

  /**
   * Returns the response body stream when the status is OK. Otherwise it returns null, after
   * showing a failure toast for another status or after logging an exception, and sendShareUrls
   * counts the item as failed. The token sent is the stored password read through SettingHelper.
   */
  private InputStream requestSharableUrl(String objectId)
  {
    InputStream inputStream = null;

    try
    {
      DefaultHttpClient httpClient= new DefaultHttpClient();
      HttpPost httpPost = new HttpPost(AppConfig.serverUrl("https://openapi.tcloud.co.kr:443/sns/getSharableUrl.do"));
      ArrayList parameters= new ArrayList();

      parameters.add(new BasicNameValuePair("type", "1"));
      parameters.add(new BasicNameValuePair("snsType", "nateon"));
      parameters.add(new BasicNameValuePair("idpToken", SettingHelper.getPassword(this.context)));
      parameters.add(new BasicNameValuePair("objectId", objectId));

      httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

      if (DebugLog.isLoggingEnabled())
        DebugLog.logTraceMessage("[TCLOUD] SharableUrl : " + httpPost.getURI());

      HttpResponse response = httpClient.execute(httpPost);
      int statusCode= response.getStatusLine().getStatusCode();
      if (DebugLog.isLoggingEnabled()){
        DebugLog.logTraceMessage("[TCLOUD], statusCode : " + statusCode);
      }
      if(statusCode == ResponseCode.RESPONSE_CODE_OK.getCode()){
        inputStream = response.getEntity().getContent();
      }else{
        Toast.makeText(this.context, R.string.error_request_fail, Toast.LENGTH_SHORT).show();
      }
    }
    catch (Exception e)
    {
      DebugLog.logException(e);
    }

    return inputStream;
  }

  /**
   * Builds the same NoteListActivity intent as the success branch of sendShareUrls, carrying the
   * flag, the shortcut id list, the shared items and the memo.
   */
  private void startNoteList(ArrayList sharedContents)
  {
    Intent intent = new Intent(this.context, NoteListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    intent.putExtra("From_TCloud", this.fromTCloud);
    intent.putExtra("Shortcut_Id_List", this.shortcutIdList);
    intent.putParcelableArrayListExtra("TCloudContentList", sharedContents);
    intent.putExtra("TCloudContentMemno", this.memo);

    this.context.startActivity(intent);
  }

  /**
   * Returns {code, dueDate, sharableUrl}, each null when its element is absent. A start tag named
   * code, dueDate or sharableUrl sets the state, and the next text event goes into the matching
   * slot and resets it; for example, <code>200</code> sets result[0] to "200". Parse errors are
   * logged, and the slots filled so far are returned.
   */
  private static String[] parseShareResponse(String responseXml)
  {
    String[] result = new String[3];
    result[0] = null;
    result[1] = null;
    result[2] = null;

    // 0: none, 1: code, 2: dueDate, 3: sharableUrl
    int currentTag = 0;

    XmlPullParser parser = null;
    try
    {
      parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(new StringReader(responseXml));
      for (int xmlParsingStatus= parser.getEventType(); xmlParsingStatus != XmlPullParser.END_DOCUMENT; xmlParsingStatus = parser.next()){
        switch (xmlParsingStatus){
        case XmlPullParser.START_TAG:
          if (parser.getName().equals("code"))
            currentTag = 1;
          else if (parser.getName().equals("dueDate"))
            currentTag = 2;
          else if (parser.getName().equals("sharableUrl"))
            currentTag = 3;
          break;
        case XmlPullParser.TEXT:
          if (currentTag == 1){
            String code = parser.getText();
            if (DebugLog.isLoggingEnabled())
              DebugLog.logTraceMessage("rst[0]=" + code);
            result[0] = code;
            currentTag = 0;
          }else if (currentTag == 2){
            String dueDate= parser.getText();
            if (DebugLog.isLoggingEnabled())
              DebugLog.logTraceMessage("rst[1]=" + dueDate);
            result[1] = dueDate;
            currentTag = 0;
          }else if (currentTag == 3){
            String url= parser.getText();
            if (DebugLog.isLoggingEnabled())
              DebugLog.logTraceMessage("rst[2]=" + url);
            result[2] = url;
            currentTag = 0;
          }
          break;
        case XmlPullParser.END_TAG:
        default:
          break;
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.logException(e);
    }

    return result;
  }

  public final synchronized void sendShareUrls()
  {
    ArrayList results = new ArrayList();

    // Each item ends up either in results or in failedFileNames.
    if ((this.contents != null) && (this.contents.size() > 0)){
      Iterator iterator = this.contents.iterator();
      while (iterator.hasNext()){
        TCloudContentData content = (TCloudContentData)iterator.next();

        String objectId = content.storageObjectId;

        if (objectId != null) {
          try {
            InputStream responseStream = requestSharableUrl(objectId);
            if (responseStream == null)
              throw new IOException("No sharable URL response");
            // The body is read line by line and rejoined with newlines, and the stream is closed
            // even when reading throws.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuffer buffer = new StringBuffer();

            String line;
            try {
              while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
              }
            } finally {
              responseStream.close();
            }

            String[] parsingResult = parseShareResponse(buffer.toString());

            // The code is only used for logging. A missing or malformed code is logged and the
            // item is still kept.
            Integer code = null;
            try {
              code = Integer.valueOf(parsingResult[0]);
            } catch (NumberFormatException e) {
              DebugLog.logException(e);
            }

            // dueDate and sharableUrl are copied even when null, so an item can be kept without a
            // URL.
            content.dueDate = parsingResult[1];

            content.sharableUrl = parsingResult[2];

            results.add(content);

            if (code != null && DebugLog.isLoggingEnabled())
              DebugLog.logTraceMessage("[TCLOUD] " + code + " : " + ResponseCode.findMessageByCode(code));
          }
          catch (IOException e)
          {
            DebugLog.logException(e);
            this.failedFileNames.append(content.fileName).append("\n");
          }
        }
        else {
          this.failedFileNames.append(content.fileName).append("\n");
        }
      }
    }

    int resultsCount = results.size();
    // Outcome by count, with expectedCount 3: three shared opens the note list, two shared sends
    // the failure broadcast, and four shared returns without either. With no contents and
    // expectedCount 0, the note list opens with an empty list.
    if (resultsCount == this.expectedCount)
    {
      Intent intent = new Intent(this.context, NoteListActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      intent.putExtra("From_TCloud", this.fromTCloud);
      intent.putExtra("Shortcut_Id_List", this.shortcutIdList);
      intent.putParcelableArrayListExtra("TCloudContentList", results);
      intent.putExtra("TCloudContentMemno", this.memo);

      this.context.startActivity(intent);
      return;
    }
    else if (((resultsCount != 0) && (resultsCount >= this.expectedCount)))
      return;

    // The failure broadcast also carries the items that were shared and the memo, alongside the
    // failed file names.
    Intent failIntent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND_FAIL");
    failIntent.putExtra("ErrorFileNames", this.failedFileNames.toString());
    failIntent.putParcelableArrayListExtra("TCloudContentList", results);
    failIntent.putExtra("TCloudContentMemno", this.memo);
    this.context.sendBroadcast(failIntent);
  }
}
