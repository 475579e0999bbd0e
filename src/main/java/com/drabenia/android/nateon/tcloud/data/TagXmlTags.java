/*
 * Holds the element names that TagListParser compares start tags against, matched with exact,
 * case-sensitive equals. result must be the root element, and each tagData at depth 4 starts a
 * record that the field tags then fill.
 */
package com.drabenia.android.nateon.tcloud.data;

public final class TagXmlTags {

	public static final String TAG_RESULT = "result";
	public static final String TAG_CODE = "code";
	public static final String TAG_MESSAGE = "message";
	/**
	 * Recognised by the parser only so that it is skipped; its value is not stored.
	 */
	public static final String TAG_RSLT_TOT_CNT = "rsltTotCnt";
	public static final String TAG_TAG_DATA = "tagData";
	public static final String TAG_TAG_ID = "tagId";
	public static final String TAG_TAG_NM = "tagNm";
	public static final String TAG_TAG_REG_CNT = "tagRegCnt";
	public static final String TAG_MED_TY_CD = "medTyCd";
	public static final String TAG_REG_DT = "regDt";
	public static final String TAG_MOD_DT = "modDt";
	public static final String TAG_SRCH_DT = "srchDt";
	public static final String TAG_TAG_CL = "tagCl";
	public static final String TAG_GRP_TAG_ID = "grpTagId";
	public static final String TAG_CHNL_CL_CD = "chnlClCd";
	public static final String TAG_TAG_TNL_CNTS_ID = "tagTnlCntsId";
	public static final String TAG_THL_PATH = "thlPath";

}
