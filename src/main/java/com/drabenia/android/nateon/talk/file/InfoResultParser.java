package com.drabenia.android.nateon.talk.file;

import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that copies a link element's attributes into an InfoResultData. Character data is
 * buffered but never copied into the result.
 */
public final class InfoResultParser extends DefaultHandler {
    private InfoResultData result;
    private StringBuilder textBuffer;

    public InfoResultParser() {
        textBuffer = null;
        result = null;
    }

    /**
     * Null until a link element is seen. If several appear, the last one wins.
     */
    public final InfoResultData getResult() {
        return result;
    }

    public final void characters(char ac[], int i, int j) throws SAXException {
        super.characters(ac, i, j);
        // textBuffer is created only in startDocument, so that callback must come before any
        // character data.
        textBuffer.append(ac, i, j);
    }

    public final void endElement(String s, String s1, String s2)
            throws SAXException {
        super.endElement(s, s1, s2);
    }

    public final void startDocument() throws SAXException {
        super.startDocument();
        textBuffer = new StringBuilder();
    }

    public final void startElement(String s, String s1, String s2,
            Attributes attributes1) throws SAXException {
        super.startElement(s, s1, s2, attributes1);
        // The element name is matched ignoring case; a parser without namespace processing gives
        // it only as the qualified name. Any missing attribute is stored as null.
        if ((s1.length() > 0 ? s1 : s2).equalsIgnoreCase("link")) {
            result = new InfoResultData();
            result.setHref(attributes1.getValue("href"));
            result.setType(attributes1.getValue("type"));
            result.setThumbImage(attributes1.getValue("thimg"));
            result.setDn(attributes1.getValue("dn"));
            result.setTitle(attributes1.getValue("title"));
            result.setDescription(attributes1.getValue("desc"));
            result.setSourceText(attributes1.getValue("srctxt"));
            result.setSourceLink(attributes1.getValue("srclink"));
            result.setVersion(attributes1.getValue("ver"));
            result.setAppId(attributes1.getValue("appid"));
            result.setAppVersion(attributes1.getValue("appver"));
            result.setAppName(attributes1.getValue("appname"));
            String s3 = attributes1.getValue("applist");
            if (s3 != null) {
                // Only applist is URL-decoded. The single-argument decode uses the platform
                // default charset.
                result.setAppList(URLDecoder.decode(s3));
            }
        }
    }
}
