/*
 * Parses a result response from an in-memory byte stream with a namespace-aware SAX parser,
 * driving a ResultXmlHandler that adds one NoticeDetail per result element to this parser's
 * ListCache. The cache and handler are created together in the constructor and reused by every
 * parse call, so results from successive documents accumulate. Any exception during setup or
 * parsing, checked or runtime, is turned into a PARSING_EXCEPTION TrendErrorException.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.parse.TrendParser;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ResultXmlParser implements TrendParser {
    DefaultHandler handler = null;
    /**
     * Shared with the handler, which adds each finished NoticeDetail to it directly.
     */
    ListCache result = null;

    public ResultXmlParser() {
        this.result = new ListCache();
        this.handler = new ResultXmlHandler(this);
    }

    @Override
    public final Cache parse(ByteArrayInputStream byteArrayInputStream) throws TrendErrorException {
        SAXParserFactory newInstance = SAXParserFactory.newInstance();
        // The handlers match on localName, which only a namespace-aware parser fills in.
        newInstance.setNamespaceAware(true);
        try {
            newInstance.newSAXParser().parse(byteArrayInputStream, this.handler);
            // The same cache object is returned on every call.
            return this.result;
        } catch (ParserConfigurationException e) {
            throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
        } catch (SAXException e) {
            throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
        } catch (IOException e) {
            throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
        } catch (Exception e) {
            throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
        }
    }
}
