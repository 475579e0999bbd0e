/*
 * SAX callbacks that build TrendItem entries from pann XML and add each one to the owning
 * PannFeedParser's result on the closing pann tag. Text is buffered from each start tag. End tags
 * for headline, title, image_url, url and the three counts copy it into the current item, and
 * other tags are ignored.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.trend.model.item.TrendItem;

final class PannFeedHandler extends DefaultHandler {
	StringBuffer text = null;
	final PannFeedParser parser;
	TrendItem item = null;
	
	PannFeedHandler(PannFeedParser mgr) {
		parser = mgr;
		item = new TrendItem();
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length));
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (localName.equalsIgnoreCase("pann")) {
			parser.result.addItem(item);
			return;
		}
		
		if (localName.equalsIgnoreCase("headline")) {
			item.setHeadline(text.toString());
		} else if (localName.equalsIgnoreCase("title")) {
			// A feed that writes &amp;#91; reaches this point as &#91;, so "&#91;Hot&#93; topic"
			// ends up as "[Hot] topic".
			item.setTitle(text.toString().replaceAll("&#91;", "[").replaceAll("&#93;", "]"));
		} else if (localName.equalsIgnoreCase("image_url")) {
			item.setImageUrl(text.toString());
		} else if (localName.equalsIgnoreCase("url")) {
			item.setUrl(TalkShortcutUtils.normalizeUrl(text.toString()));
		} else if (localName.equalsIgnoreCase("hit_count")) {
			// The counts go to the setters as raw text; no number parsing happens here.
			item.setHitCount(text.toString());
		} else if (localName.equalsIgnoreCase("recommend_count")) {
			item.setRecommendCount(text.toString());
		} else if (localName.equalsIgnoreCase("reply_count")) {
			item.setReplyCount(text.toString());
		}
	}

	@Override
	public final void startElement(String uri, String localName, String name,
		Attributes attributes) {
		
		text = new StringBuffer("");
		
		if (localName.equalsIgnoreCase("pann")) {
			item = new TrendItem();
			return;
		}
	}
}
