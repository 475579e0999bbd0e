package com.drabenia.android.nateon.trend.portalmini.feed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.parse.TrendParser;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;

/**
 * Turns a news XML feed into a ListCache of CategoryItem entries. The handler writes into result,
 * so items from repeated parse calls on one instance collect in the same list.
 */
public final class NewsFeedParser implements TrendParser {
	ListCache result = null;
	DefaultHandler handler = null;
	
	public NewsFeedParser() {
		handler = new NewsFeedHandler(this);
		
		result = new ListCache();
	}
	
	@Override
	public final Cache parse(ByteArrayInputStream bais) throws TrendErrorException {
		
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// The handler matches on localName, which only a namespace-aware parser fills in.
		parserFactory.setNamespaceAware(true);
		SAXParser parser;
		// Any failure, including a runtime exception thrown inside the handler, becomes
		// PARSING_EXCEPTION and the original cause is not kept.
		try {
			parser = parserFactory.newSAXParser();
			parser.parse(bais, handler);
		} catch (ParserConfigurationException e) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		} catch (SAXException e) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		} catch (IOException e) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		} catch(Exception e) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		}
		return result;
	}
}
