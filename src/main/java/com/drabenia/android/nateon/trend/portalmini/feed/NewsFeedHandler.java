/*
 * SAX callbacks that build CategoryItem entries from a news feed and add them to the owning
 * NewsFeedParser's result. Each news start tag opens a fresh item. Each end tag copies the
 * buffered text into the field it names, and the closing news tag adds the item.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.trend.item.CategoryItem;

final class NewsFeedHandler extends DefaultHandler {
	/**
	 * Rebuilt at every start tag, so an end tag sees only the text since the most recent start
	 * tag; it is null until the first startElement.
	 */
	StringBuffer text = null;
	final NewsFeedParser parser;
	CategoryItem item = null;
	
	NewsFeedHandler(NewsFeedParser mgr) {
		parser = mgr;
		item = new CategoryItem();
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		// SAX may split one text run across several calls, so the pieces are appended rather than
		// assigned.
		text.append(new String(ch, start, length));
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		// Tags are matched on localName with case ignored, so NEWS or News also closes an item.
		if (localName.equalsIgnoreCase("news")) {
			parser.result.addItem(item);
			return;
		}
		
		if (localName.equalsIgnoreCase("headline")) {
			item.assignHeadline(text.toString());
		} else if (localName.equalsIgnoreCase("title")) {
			// Literal &#91; and &#93; left in the text are turned back into [ and ].
			item.setTitle(text.toString().replaceAll("&#91;", "[").replaceAll("&#93;", "]"));
		} else if (localName.equalsIgnoreCase("image_url")) {
			item.setImageUrl(text.toString());
		} else if (localName.equalsIgnoreCase("url")) {
			item.setUrl(TalkShortcutUtils.normalizeUrl(text.toString()));
		}
	}

	@Override
	public final void startElement(String uri, String localName, String name,
		Attributes attributes) {
		
		text = new StringBuffer("");
		
		if (localName.equalsIgnoreCase("news")) {
			item = new CategoryItem();
			return;
		}
	}
}
