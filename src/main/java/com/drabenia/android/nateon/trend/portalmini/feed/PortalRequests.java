/*
 * Static helpers that fetch portal pages over HTTP through the shared PortalHttpClient instance.
 * Every method first checks network availability and throws CONNECT_EXCEPTION when the device is
 * offline. fetchPage and fetchPageRaw swallow client errors and return a status-0 response instead
 * of null. fetchPageWithParams and fetchPageOrThrow append version, platform, OS and device query
 * parameters to the URL. They return only status 200, throwing TrendException for 400 or 401 and
 * TrendErrorException for any other status.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.content.Context;

import common.util.QueryValueFormatter;

import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpClient;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpResponse;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;
import com.drabenia.android.nateon.trend.portalmini.util.PortalUserAgent;

import java.util.HashMap;
import java.util.Map;

public final class PortalRequests {
    /**
     * Sends a text/xml Content-Type and the app user agent. Client exceptions are swallowed, and a
     * null response becomes PortalHttpResponse(0, "response is null"). This never returns null, so
     * callers must check the status code.
     */
    public static PortalHttpResponse fetchPage(Context context, String url) throws TrendErrorException {
        PortalHttpResponse response;
        if (!PortalHelper.isNetworkAvailable(context)) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        response = null;
        HashMap header = new HashMap();
        header.put("Content-Type", "text/xml");
        header.put("User-Agent", PortalUserAgent.getUserAgent(context));
        try {
            response = PortalHttpClient.getInstance().fetch(url, header);
        } catch (Exception e) {
        }
        return response != null ? response : new PortalHttpResponse(0, "response is null");
    }

    /**
     * Works like fetchPage but leaves out the Content-Type header, so only the user agent goes in
     * the header map.
     */
    private static PortalHttpResponse fetchPageRaw(Context context, String url) throws TrendErrorException {
        PortalHttpResponse response;
        if (!PortalHelper.isNetworkAvailable(context)) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        response = null;
        HashMap header = new HashMap();
        header.put("User-Agent", PortalUserAgent.getUserAgent(context));
        try {
            response = PortalHttpClient.getInstance().fetch(url, header);
        } catch (Exception e) {
        }
        return response != null ? response : new PortalHttpResponse(0, "response is null");
    }

    /**
     * Appends the device query to url and sends it through get together with objectPayload; the
     * status code then decides between returning the response and throwing.
     */
    private static PortalHttpResponse fetchPageWithParams(Context context, String url, Map params, Map objectPayload) throws TrendException, TrendErrorException {
        PortalHttpResponse response;
        if (!PortalHelper.isNetworkAvailable(context)) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        HashMap header = new HashMap();
        header.put("Content-Type", "text/xml");
        header.put("User-Agent", PortalUserAgent.getUserAgent(context));
        if (params != null) {
            header.putAll(params);
        }
        // Example: with version name 1.2 and device id X the query is
        // ndrbn=1.2&d=android&os=<formatted OS>&ndruk=X. Only the OS version passes through
        // QueryValueFormatter; the version name and device id are appended unchanged.
        String query = new StringBuilder(String.valueOf((("ndrbn=" + PortalHelper.getAppVersionName(context)) + "&d=android") + "&os=" + QueryValueFormatter.format(PortalHelper.getOsVersion()))).append("&ndruk=").append(PortalHelper.getDeviceId(context)).toString();
        String secondPrefix = url.indexOf("?") > 0 ? "&" : "?";
        response = PortalHttpClient.getInstance().get(new StringBuilder(String.valueOf(url)).append(secondPrefix).append(query).toString(), objectPayload);
        if (response == null) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        } else if (response.getStatusCode() == 200) {
            return response;
        } else {
            // 400 and 401 become TrendException, which callers can tell apart from connection
            // errors; any other non-200 status, such as 404 or 500, becomes CONNECT_EXCEPTION.
            if (response.getStatusCode() == 400) {
                throw new TrendException();
            } else if (response.getStatusCode() == 401) {
                throw new TrendException();
            } else {
                throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
            }
        }
    }

    /**
     * Public form of the same flow with no payload: the same query suffix and status handling, so
     * the caller only ever receives a 200 response.
     */
    public static PortalHttpResponse fetchPageOrThrow(Context context, String url) throws TrendException, TrendErrorException {
        PortalHttpResponse response;
        if (!PortalHelper.isNetworkAvailable(context)) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        HashMap header = new HashMap();
        header.put("Content-Type", "text/xml");
        header.put("User-Agent", PortalUserAgent.getUserAgent(context));
        String query = new StringBuilder(String.valueOf((("ndrbn=" + PortalHelper.getAppVersionName(context)) + "&d=android") + "&os=" + QueryValueFormatter.format(PortalHelper.getOsVersion()))).append("&ndruk=").append(PortalHelper.getDeviceId(context)).toString();
        String secondPrefix = url.indexOf("?") > 0 ? "&" : "?";
        // Passes null as the payload argument to get.
        response = PortalHttpClient.getInstance().get(new StringBuilder(String.valueOf(url)).append(secondPrefix).append(query).toString(), null);
        if (response == null) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        } else if (response.getStatusCode() == 200) {
            return response;
        } else {
            if (response.getStatusCode() == 400) {
                throw new TrendException();
            } else if (response.getStatusCode() == 401) {
                throw new TrendException();
            } else {
                throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
            }
        }
    }
}
