/*
 * Reads a content-list XML response from a stream with an XmlPullParser and builds a list of
 * TCloudContentData records, along with a result code, a member number and a total count. parse
 * walks the event stream once. A root result tag creates the list, each metaData tag at depth 4
 * appends a new record and makes it current, and each known field tag after that writes its text
 * into the current record. parse must run before getItems or the getters return anything other
 * than their initial values. Any exception stops parsing and is only logged, so whatever was
 * filled before the failure stays in place.
 */
package com.drabenia.android.nateon.tcloud.data;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class ContentListParser implements ResponseParser
{
	/**
	 * Stays null until a result start tag at depth 1 is seen. getItems returns this same list. A
	 * later parse that sees another root result replaces it.
	 */
	public ArrayList<TCloudContentData> results = null;

	/**
	 * These defaults (0, "", 0) remain when the response has no rsltTotCnt, memNo or code tag.
	 */
	private int totalCount = 0;
	private String memberNo = "";
	private int resultCode = 0;

	@Override
	public ArrayList<?> getItems() {
		return results;
	}

	@Override
	public void parse(InputStream in) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			// With a null encoding, XmlPullParser works out the input encoding from the stream
			// itself.
			parser.setInput(in, null);

			int parserEvent = parser.getEventType();
			// Index of the current record in results. It stays -1 until the first depth-4
			// metaData, so a field tag seen before any record makes results.get(-1) throw, which
			// ends parsing through the catch below.
			int position = -1;

			// Parsing ...
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{
				switch(parserEvent)
				{
				case XmlPullParser.START_TAG:
					// At a START_TAG, depth 1 is the document root, so only a root element named
					// result starts the list; a nested result tag is ignored by this branch.
					if(parser.getName().equals(ContentXmlTags.TAG_RESULT) && parser.getDepth() == 1)
						results = new ArrayList<TCloudContentData>();
					else if(parser.getName().equals(ContentXmlTags.TAG_CODE))
					{
						// Each value branch steps once to the event inside the element and reads
						// its text, which is the element's content only when the element holds
						// plain text directly. The loop's own next() then moves on from there.
						parser.next();
						// A non-numeric code throws NumberFormatException, which lands in the
						// catch and stops the rest of the document from being read.
						resultCode = Integer.parseInt(parser.getText());
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_MESSAGE))
					{
						// the message text is not kept
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_META_DATA) && parser.getDepth() == 4) 
					{
						// Only metaData exactly four levels deep starts a record, for example
						// result > a > b > metaData. If the root was not result, results is still
						// null and this add throws.
						results.add(new TCloudContentData());
						// Every field tag that follows writes into this record until the next
						// metaData, because nothing is done on END_TAG.
						position = results.size() - 1;
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_MEM_NO))
					{
						parser.next();
						memberNo = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_RSLT_TOT_CNT))
					{
						parser.next();
						totalCount = Integer.parseInt(parser.getText());
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_CNTS_ID))
					{
						parser.next();
						// Field tags are matched at any depth. If a tag repeats inside one record,
						// the last value wins.
						results.get(position).contentId = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_DVC_ID))
					{
						parser.next();
						results.get(position).deviceId = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_DCV_CL_CD))
					{
						parser.next();
						results.get(position).deviceClassCode = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_MED_TY_CD))
					{
						parser.next();
						results.get(position).mediaTypeCode = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TR_ID))
					{
						parser.next();
						results.get(position).transactionId = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_FILE_NM))
					{
						parser.next();
						results.get(position).fileName = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_FILE_PATH))
					{
						parser.next();
						results.get(position).filePath = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_ORGN_FILE_NM))
					{
						parser.next();
						results.get(position).originalFileName = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_ORGN_FILE_SIZE))
					{
						parser.next();
						// The size is stored as the raw text, not parsed, so a non-numeric size
						// does not stop parsing here.
						results.get(position).originalFileSize = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_REG_DT))
					{
						parser.next();
						results.get(position).regDate = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_MOD_DT))
					{
						parser.next();
						results.get(position).modDate = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_DOC_KND_CD))
					{
						parser.next();
						results.get(position).docKindCode = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TITLE))
					{
						parser.next();
						results.get(position).title = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_GNRE))
					{
						parser.next();
						results.get(position).genre = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_DURATION))
					{
						parser.next();
						results.get(position).duration = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_ABM_NM))
					{
						parser.next();
						results.get(position).albumName = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_SNGR))
					{
						parser.next();
						results.get(position).singer = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TRCK_NO))
					{
						parser.next();
						results.get(position).trackNo = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TITL))
					{
						parser.next();
						// titl and title are separate tags, and equals matching keeps them apart,
						// so each fills its own field.
						results.get(position).titl = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_LOC))
					{
						parser.next();
						results.get(position).location = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_RESLTN))
					{
						parser.next();
						results.get(position).resolution = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_GRD_CD))
					{
						parser.next();
						results.get(position).gradeCode = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TNL_YN))
					{
						parser.next();
						results.get(position).thumbnailYn = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_DEL_YN))
					{
						parser.next();
						results.get(position).deleteYn = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_BITRATE))
					{
						parser.next();
						results.get(position).bitrate = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_CHNL_CLCD))
					{
						parser.next();
						results.get(position).channelClassCode = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_CIEW_CNT))
					{
						parser.next();
						results.get(position).viewCount = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_SHRD_CNT))
					{
						parser.next();
						results.get(position).sharedCount = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_STRG_OBJ_ID))
					{
						parser.next();
						results.get(position).storageObjectId = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_PLAY_DT))
					{
						parser.next();
						results.get(position).playDate = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_PLAYTIME))
					{
						parser.next();
						results.get(position).playTime = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_TNL_PATH))
					{
						parser.next();
						results.get(position).thumbnailPath = parser.getText();
					}
					else if(parser.getName().equals(ContentXmlTags.TAG_CNTS_EXEC_YN))
					{
						parser.next();
						results.get(position).contentExecYn = parser.getText();
					}
					break;

				// Closing tags need no handling, since a record is ended only when the next
				// metaData starts a new one.
				case XmlPullParser.END_TAG:
					break;
				}
				// When a value branch has already moved onto the text event, this call steps on to
				// that element's END_TAG.
				parserEvent = parser.next();
			}

		} catch (Exception e) {
			// Malformed XML, bad numbers or a missing list all end up here. The caller gets no
			// exception and sees only the partial state.
			DebugLog.logException(e);
		}
	}

	/**
	 * This is the count the server reported, which need not equal results.size().
	 */
	public int getTotalCount() { return this.totalCount; }

	public String getMemberNo() { return this.memberNo; }

	public int getResultCode() { return this.resultCode; }
}
