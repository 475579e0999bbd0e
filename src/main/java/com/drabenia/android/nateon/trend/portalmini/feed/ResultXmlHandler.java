/*
 * Reads a result response into NoticeDetail objects for ResultXmlParser. Each result start tag
 * opens a new NoticeDetail, and leaf end tags such as result_code, version or callback_url copy
 * the element's text into it. The closing result tag adds the object to the parser's ListCache.
 * Tags are matched case-insensitively on localName. Text of any other tag is dropped when the next
 * start tag resets the buffer.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;

final class ResultXmlHandler extends DefaultHandler {
    final ResultXmlParser parser;
    NoticeDetail result = null;
    /**
     * A new buffer is created at every start tag, so at an end tag it holds only the text since
     * the most recent start tag.
     */
    StringBuffer text = null;

    ResultXmlHandler(ResultXmlParser parser) {
        this.parser = parser;
        // Replaced at every result start tag, so fields seen before the first result element go
        // into this first object, which is never added to the cache.
        this.result = new NoticeDetail();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        this.text.append(new String(ch, start, length));
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        if (localName.equalsIgnoreCase("result")) {
            // The cache keeps this reference; the next result start tag creates a new object, so
            // entries already added are not overwritten.
            this.parser.result.addItem(this.result);
        } else if (localName.equalsIgnoreCase("result_code")) {
            this.result.setResultCode(this.text.toString());
        } else if (localName.equalsIgnoreCase("result_message")) {
            this.result.setResultMessage(this.text.toString());
        } else if (localName.equalsIgnoreCase("result_version")) {
            this.result.setResultVersion(this.text.toString());
        } else if (localName.equalsIgnoreCase("sdk_ver")) {
            this.result.setSdkVer(this.text.toString());
        } else if (localName.equalsIgnoreCase("version")) {
            this.result.setVersion(this.text.toString());
        } else if (localName.equalsIgnoreCase("release_date")) {
            this.result.setReleaseDate(this.text.toString());
        } else if (localName.equalsIgnoreCase("id")) {
            this.result.setId(this.text.toString());
        } else if (localName.equalsIgnoreCase("title")) {
            this.result.setTitle(this.text.toString());
        } else if (localName.equalsIgnoreCase("type")) {
            this.result.setType(this.text.toString());
        } else if (localName.equalsIgnoreCase("text")) {
            this.result.setText(this.text.toString());
        } else if (localName.equalsIgnoreCase("image_url")) {
            this.result.setImageUrl(this.text.toString());
        } else if (localName.equalsIgnoreCase("callback_url")) {
            this.result.setCallbackUrl(this.text.toString());
        } else if (localName.equalsIgnoreCase("help_url")) {
            this.result.setHelpUrl(this.text.toString());
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.text = new StringBuffer();
        if (localName.equalsIgnoreCase("result")) {
            this.result = new NoticeDetail();
        }
    }
}
