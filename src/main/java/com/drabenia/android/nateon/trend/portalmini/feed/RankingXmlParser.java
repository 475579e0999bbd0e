/*
 * Parses a ranking feed from an in-memory byte stream with a namespace-aware SAX parser, whose
 * events go to a RankingXmlHandler that adds RankItems to this parser's ListCache. The handler and
 * cache are built once in the constructor and never cleared, so repeated parse calls on one
 * instance accumulate items. Every failure, whether in parser setup, malformed XML, I/O or a
 * runtime error in the handler, is rethrown as a PARSING_EXCEPTION TrendErrorException.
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

public final class RankingXmlParser implements TrendParser {
    DefaultHandler handler = null;
    /**
     * Shared with the handler, which adds each finished RankItem directly.
     */
    ListCache ranking = null;

    public RankingXmlParser() {
        this.ranking = new ListCache();
        this.handler = new RankingXmlHandler(this);
    }

    @Override
    public final Cache parse(ByteArrayInputStream byteArrayInputStream) throws TrendErrorException {
        SAXParserFactory newInstance = SAXParserFactory.newInstance();
        // The handlers match on localName, which only a namespace-aware parser fills in.
        newInstance.setNamespaceAware(true);
        try {
            newInstance.newSAXParser().parse(byteArrayInputStream, this.handler);
            // Returns the same cache object on each call, holding every item added so far.
            return this.ranking;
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
