package com.drabenia.android.nateon.tcloud.data;

/**
 * One tag group of the group-list response, filled field by field by TagListParser.
 */
public class ContentItem {
	public String tagId = null;
	public String tagName = null;
	public String tagRegCount = null;
	public String mediaTypeCode = null;
	public String regDate = null;
	public String modDate = null;
	public String searchDate = null;
	public String tagClass = null;
	public String groupTagId = null;
	public String channelClassCode = null;
	public String tagThumbnailContentId = null;
	public String thumbnailPath = null;
}
