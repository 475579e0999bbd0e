/*
 * Turns a ranking feed into RankItem objects for RankingXmlParser. startElement opens a fresh text
 * buffer at every tag and a new RankItem at each ranking element. endElement stores the leaf text
 * in that item and adds the item to the parser's cache when ranking closes. result_date is kept in
 * its own field and stamped on each item as the item closes. Items that close before result_date
 * appears in the document keep the empty default.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.trend.model.ranking.RankItem;

final class RankingXmlHandler extends DefaultHandler {
    final RankingXmlParser parser;
    RankItem ranking = null;
    String resultDate = "";
    /**
     * A new buffer is created at every start tag, so at an end tag it holds only the text seen
     * since the most recent start tag.
     */
    StringBuffer text = null;

    RankingXmlHandler(RankingXmlParser parser) {
        this.parser = parser;
        // Replaced at each ranking start tag, so this first item only receives fields that appear
        // outside any ranking element and is never added to the cache.
        this.ranking = new RankItem();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        this.text.append(new String(ch, start, length));
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        if (localName.equalsIgnoreCase("ranking")) {
            this.ranking.setResultDate(this.resultDate);
            this.parser.ranking.addItem(this.ranking);
        } else if (localName.equalsIgnoreCase("title")) {
            // Literal "&#91;" and "&#93;" left in the text after XML decoding become "[" and "]".
            this.ranking.setTitle(this.text.toString().replaceAll("&#91;", "[").replaceAll("&#93;", "]"));
        } else if (localName.equalsIgnoreCase("keyword")) {
            this.ranking.setKeyword(this.text.toString());
        } else if (localName.equalsIgnoreCase("url")) {
            // Only the url passes through normalizeUrl; the other fields are stored as received.
            this.ranking.setUrl(TalkShortcutUtils.normalizeUrl(this.text.toString()));
        } else if (localName.equalsIgnoreCase("diff_count")) {
            this.ranking.setDiffCount(this.text.toString());
        } else if (localName.equalsIgnoreCase("result_date")) {
            // Kept across items, so a later result_date replaces the value for the items that
            // close after it.
            this.resultDate = this.text.toString();
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.text = new StringBuffer();
        if (localName.equalsIgnoreCase("ranking")) {
            this.ranking = new RankItem();
        }
    }
}
