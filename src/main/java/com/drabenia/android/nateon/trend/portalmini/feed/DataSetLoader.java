/*
 * Sends one request to a URL with a text/xml content type and the app's user agent, and keeps the
 * response in a field. It then turns the response body into a StringList of keywords using
 * KeywordParser. fetch has to be called before parseDataSet, because parseDataSet reads the
 * response that fetch left.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.content.Context;

import com.drabenia.android.nateon.trend.portalmini.model.StringList;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpClient;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpResponse;
import com.drabenia.android.nateon.trend.portalmini.util.PortalUserAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class DataSetLoader {

    private PortalHttpResponse response = null;
    private StringList dataSet = null;

    public DataSetLoader() {

    }

    /**
     * Returns the HTTP status code, or 0 when the request threw or returned null. A caller can
     * therefore check for 200 before calling parseDataSet.
     */
    public int fetch(final Context context, final String url) {

        Map headers = new HashMap();
        headers.put("Content-Type", "text/xml");
        headers.put("User-Agent", PortalUserAgent.getUserAgent(context));

        try {
            // If the request throws, response is cleared so no earlier result is reused.
            response = PortalHttpClient.getInstance().requestWithHeaders(url, headers);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            return 0;
        }
        return response.getStatusCode();
    }

    /**
     * Returns null when no response is held. On a JSONException it returns whatever list an
     * earlier successful parse left, which is null on the first call.
     */
    public StringList parseDataSet(final KeywordParser parser) {

        try {
            if (response != null) {
                parser.parse(response.getBodyString());
                dataSet = parser.getDataSet();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataSet;
    }
}
