/*
 * SAX handler that turns the attributes of a link element into an InfoResultData. Each link
 * element replaces the previous result, so after a parse getResult holds the last one, or null if
 * there was none. Character data is gathered into a buffer created at startDocument.
 */
package com.drabenia.android.nateon.talk.file;

import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class InfoResultParser extends DefaultHandler {
    private InfoResultData result;
    /**
     * Holds all character data since startDocument; it is never cleared between elements.
     */
    private StringBuilder textBuffer;

    public InfoResultParser() {
        textBuffer = null;
        result = null;
    }

    /**
     * Meaningful only after the parse has finished. Before that, or when the document had no link
     * element, it is null.
     */
    public final InfoResultData getResult() {
        return result;
    }

    public final void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Depends on startDocument having created the buffer, and a SAX parser calls startDocument
        // before any other content event.
        textBuffer.append(ch, start, length);
    }

    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
    }

    public final void startDocument() throws SAXException {
        super.startDocument();
        textBuffer = new StringBuilder();
    }

    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The element name is matched ignoring case; a parser without namespace processing gives
        // it only as the qualified name. Any missing attribute is stored as null.
        if ((localName.length() > 0 ? localName : qName).equalsIgnoreCase("link")) {
            result = new InfoResultData();
            result.setHref(attributes.getValue("href"));
            result.setType(attributes.getValue("type"));
            result.setThumbImage(attributes.getValue("thimg"));
            result.setDn(attributes.getValue("dn"));
            result.setTitle(attributes.getValue("title"));
            result.setDescription(attributes.getValue("desc"));
            result.setSourceText(attributes.getValue("srctxt"));
            result.setSourceLink(attributes.getValue("srclink"));
            result.setVersion(attributes.getValue("ver"));
            result.setAppId(attributes.getValue("appid"));
            result.setAppVersion(attributes.getValue("appver"));
            result.setAppName(attributes.getValue("appname"));
            String appList = attributes.getValue("applist");
            // The value is URL-decoded, so "+" becomes a space and %XX escapes become characters;
            // for example "a%3Bb" becomes "a;b". When the attribute is missing, no app list is
            // set.
            if (appList != null) {
                result.setAppList(URLDecoder.decode(appList));
            }
        }
    }
}
