/*
 * SAX callbacks that turn notice XML into NoticeItem objects and add each one to the owning
 * NoticeFeedParser's result when its notice element closes. Text is buffered per element and
 * written to the id, title, text, html or date field on that element's end tag.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.trend.portalmini.model.NoticeItem;

final class NoticeFeedHandler extends DefaultHandler {
	StringBuffer text = null;
	final NoticeFeedParser parser;
	/**
	 * Also created in the constructor, so fields that close before the first notice start tag land
	 * on an item that is then replaced without being added.
	 */
	NoticeItem item = null;
	
	NoticeFeedHandler(NoticeFeedParser mgr) {
		parser = mgr;
		item = new NoticeItem();
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length));
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (localName.equalsIgnoreCase("notice")) {
			parser.result.addItem(item);
			return;
		}
		
		// For text, backslash-escaped quotes are also unescaped after the steps noted below, so
		// it\'s becomes it's.
		if (localName.equalsIgnoreCase("id")) {
			item.setId(text.toString());
		} else if (localName.equalsIgnoreCase("title")) {
			item.setTitle(text.toString().replaceAll("&#91;", "[").replaceAll("&#93;", "]"));
		} else if (localName.equalsIgnoreCase("text")) {
			// Newlines become <br /> for HTML display. For example, "a\nb[1]" with brackets as
			// &#91; and &#93; becomes "a<br />b[1]".
			item.setText(text.toString().replaceAll("\n", "<br />").replaceAll("&#91;", "[").replaceAll("&#93;", "]").replaceAll("\\\\'", "'").replaceAll("\\\\\"", "\""));
		} else if (localName.equalsIgnoreCase("html")) {
			item.setHtml(text.toString());
		} else if (localName.equalsIgnoreCase("date")) {
			item.setLiveDate(text.toString());
		}
	}

	@Override
	public final void startElement(String uri, String localName, String name,
		Attributes attributes) {
		
		text = new StringBuffer("");
		
		if (localName.equalsIgnoreCase("notice")) {
			item = new NoticeItem();
			return;
		}
	}
}
