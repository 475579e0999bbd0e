/*
 * Checks what the cloud box reply parsers keep from hand-built XML. Each test feeds a UTF-8 byte
 * stream to one parser, then reads its rows and header values back: which elements start a row,
 * what an empty value leaves behind, and where a non-numeric result code stops the parse.
 */
package com.drabenia.android.nateon.tcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud box answers' parsers: which elements open a row, what empty and broken values leave. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	/**
	 * The parsers read an InputStream, so the text is encoded as UTF-8 bytes, just as a network
	 * reply would arrive.
	 */
	private static ByteArrayInputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void contentRowsOpenOnlyAtDepthFour() {
		ContentListParser parser = new ContentListParser();
		parser.parse(xml("<result><code>200</code><data><memNo>77</memNo><rsltTotCnt>41</rsltTotCnt><list>"
				+ "<metaData><cntsId>a1</cntsId><fileNm>x.jpg</fileNm><tnlPath></tnlPath><extra><metaData/></extra></metaData>"
				+ "<metaData><cntsId>a2</cntsId><orgnFileSize>9</orgnFileSize></metaData></list></data></result>"));
		// Each metaData at result/data/list depth opens a row; the metaData nested inside extra
		// sits two levels deeper and opens none, so only two rows are made.
		assertEquals(2, parser.getItems().size());
		TCloudContentData first = parser.results.get(0);
		assertEquals("a1", first.contentId);
		assertEquals("x.jpg", first.fileName);
		// An empty tnlPath element leaves the field null, not an empty string.
		assertNull(first.thumbnailPath);
		assertEquals("9", parser.results.get(1).originalFileSize);
		assertEquals(200, parser.getResultCode());
		assertEquals(41, parser.getTotalCount());
		assertEquals("77", parser.getMemberNo());
	}

	@Test
	public void aBrokenCodeStopsTheTagListKeepingWhatWasRead() {
		TagListParser parser = new TagListParser();
		parser.parse(xml("<result><data><list><tagData><tagId>t1</tagId><tagNm>Trip</tagNm><medTyCd>3</medTyCd></tagData>"
				+ "</list><code>x</code><list2><tagData><tagId>t2</tagId></tagData></list2></data></result>"));
		// Parsing stops at the unreadable code, so t2 under list2 never becomes a row.
		assertEquals(1, parser.getItems().size());
		ContentItem tag = (ContentItem) parser.getItems().get(0);
		assertEquals("t1", tag.tagId);
		assertEquals("Trip", tag.tagName);
		assertEquals("3", tag.mediaTypeCode);
		// A code that isn't a number leaves the result code at 0.
		assertEquals(0, parser.getResultCode());
	}
}
