/*
 * Builds issue pages from an issue feed as the SAX handler that IssueXmlParser drives.
 * startElement clears the text buffer and opens a new IssuePage at result or a new IssueItem at
 * why_issue_item. characters collects the element text, and endElement copies that text into
 * whichever page or item was opened last. Closing tags hand the item to its page and the page to
 * the parser's ListCache. Tags are matched case-insensitively on localName, so the feed must nest
 * items inside a result element.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.trend.model.issue.IssueItem;
import com.drabenia.android.nateon.trend.model.issue.IssuePage;

final class IssueXmlHandler extends DefaultHandler {
    final IssueXmlParser parser;
    /**
     * Stays null until the first why_issue_item start tag, so item fields such as title or url
     * must appear inside such an element.
     */
    IssueItem issueItem = null;
    IssuePage pageResult = null;
    /**
     * Reset at every start tag, so at an end tag it holds only the text seen since the most recent
     * start tag.
     */
    String text = "";

    IssueXmlHandler(IssueXmlParser parser) {
        this.parser = parser;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // SAX may deliver an element's text in several chunks, so each one is appended.
        this.text += new String(ch, start, length);
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        // The closing result tag adds the finished page to the parser's shared ListCache, one page
        // per result element.
        if (localName.equalsIgnoreCase("result")) {
            this.parser.result.addItem(this.pageResult);
        } else if (localName.equalsIgnoreCase("result_date")) {
            this.pageResult.setResultDate(this.text);
        } else if (localName.equalsIgnoreCase("total_count")) {
            this.pageResult.setTotalCount(this.text);
        } else if (localName.equalsIgnoreCase("page_size")) {
            this.pageResult.setPageSize(this.text);
        } else if (localName.equalsIgnoreCase("page")) {
            this.pageResult.setCurrentPage(this.text);
        } else if (localName.equalsIgnoreCase("why_issue_title")) {
            this.pageResult.setIssueTitle(this.text);
        } else if (localName.equalsIgnoreCase("prev_key")) {
            this.pageResult.setPrevKey(this.text);
        } else if (localName.equalsIgnoreCase("next_key")) {
            this.pageResult.setNextKey(this.text);
        } else if (localName.equalsIgnoreCase("why_issue_item")) {
            // Every item closed within the same result element is added to the same page object.
            this.pageResult.addItem(this.issueItem);
        } else if (localName.equalsIgnoreCase("title")) {
            this.issueItem.setTitle(this.text);
        } else if (localName.equalsIgnoreCase("keyword")) {
            this.issueItem.setKeyword(this.text);
        } else if (localName.equalsIgnoreCase("url")) {
            // Only url passes through normalizeUrl; image_url below is stored as received.
            this.issueItem.setUrl(TalkShortcutUtils.normalizeUrl(this.text));
        } else if (localName.equalsIgnoreCase("image_url")) {
            this.issueItem.setImageUrl(this.text);
        } else if (localName.equalsIgnoreCase("issue_date")) {
            this.issueItem.setIssueDate(this.text);
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Clearing here, before any text arrives, keeps the previous element's text out of this
        // one.
        this.text = "";
        if (localName.equalsIgnoreCase("result")) {
            this.pageResult = new IssuePage();
        } else if (localName.equalsIgnoreCase("why_issue_item")) {
            this.issueItem = new IssueItem();
        }
    }
}
