/*
 * Reads a tag-list XML response into ContentItem records in the same way as the content-list
 * parser. A root result tag creates the list, each tagData at depth 4 appends a new current
 * record, and each known field tag fills that record with its text. The message and total-count
 * tags are recognised but not kept. The list is held in a static field, so every instance's
 * getItems returns the list from the most recent parse that saw a root result.
 */
package com.drabenia.android.nateon.tcloud.data;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Although the class extends ContentItem, parsing fills only the separate ContentItem objects it
 * creates and never this instance's inherited fields.
 */
public final class TagListParser extends ContentItem implements ResponseParser {

	/**
	 * Static, so it is shared by all instances and replaced by whichever parse last saw a root
	 * result.
	 */
	private static ArrayList<ContentItem> tags = null;
	private int resultCode = 0;
	
	@Override
	public ArrayList<?> getItems() {
		return tags;
	}

	@Override
	public void parse(InputStream in) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);

			int parserEvent = parser.getEventType();
			// This stays -1 until the first depth-4 tagData, so a field tag before any record
			// makes get(-1) throw, and parsing stops in the catch.
			int position = -1;

			// Parsing ...
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					// A depth of 1 means the root element, so only a root named result creates the
					// list. If the root is anything else, tags stays null and the first tagData
					// add throws.
					if (parser.getName().equals(TagXmlTags.TAG_RESULT) && parser.getDepth() == 1) {
						tags = new ArrayList<ContentItem>();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_CODE)) {
						// Steps once to the element's inner event to read its text. The loop's
						// next() then moves past it.
						parser.next();
						// A non-numeric code throws NumberFormatException and ends parsing early.
						resultCode = Integer.parseInt(parser.getText());
					}
					else if ((parser.getName().equals(TagXmlTags.TAG_MESSAGE))
							|| (parser.getName().equals(TagXmlTags.TAG_RSLT_TOT_CNT))) {
						// message and total count are not kept
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_DATA) && parser.getDepth() == 4) {
						tags.add(new ContentItem());
						// All following field tags, matched at any depth, write into this record
						// until the next tagData.
						position = tags.size() - 1;
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_ID)) {
						parser.next();
						tags.get(position).tagId = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_NM)) {
						parser.next();
						tags.get(position).tagName = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_REG_CNT)) {
						parser.next();
						tags.get(position).tagRegCount = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_MED_TY_CD)) {
						parser.next();
						tags.get(position).mediaTypeCode = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_REG_DT)) {
						parser.next();
						tags.get(position).regDate = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_MOD_DT)) {
						parser.next();
						tags.get(position).modDate = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_SRCH_DT)) {
						parser.next();
						tags.get(position).searchDate = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_CL)) {
						parser.next();
						tags.get(position).tagClass = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_GRP_TAG_ID)) {
						parser.next();
						tags.get(position).groupTagId = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_CHNL_CL_CD)) {
						parser.next();
						tags.get(position).channelClassCode = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_TAG_TNL_CNTS_ID)) {
						parser.next();
						tags.get(position).tagThumbnailContentId = parser.getText();
					}
					else if (parser.getName().equals(TagXmlTags.TAG_THL_PATH)) {
						parser.next();
						tags.get(position).thumbnailPath = parser.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				parserEvent = parser.next();
			}

		} catch (Exception e) {
			// Any failure is only logged, leaving tags and resultCode as far as they were filled.
			DebugLog.logException(e);
		}
	}

	public int getResultCode() { return this.resultCode; }
	
}
