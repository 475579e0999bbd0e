/*
 * Holds the element names that ContentListParser compares start tags against. Matching uses
 * String.equals, so each spelling must match the response's tag name exactly, including case. For
 * example, "playDT" would not match a tag written playDt, and "titl" and "title" name two
 * different fields.
 */
package com.drabenia.android.nateon.tcloud.data;

public final class ContentXmlTags 
{	
	/**
	 * Per-record field names read inside each metaData record.
	 */
	public static final String TAG_TITL = "titl";
	public static final String TAG_LOC = "loc";
	public static final String TAG_RESLTN = "resltn";
	public static final String TAG_GRD_CD = "grdCd";
	public static final String TAG_TNL_YN = "tnlYn";
	public static final String TAG_DEL_YN = "delYn";
	public static final String TAG_BITRATE = "bitrate";
	public static final String TAG_CHNL_CLCD = "chnlClcd";
	public static final String TAG_CIEW_CNT = "ciewCnt";
	public static final String TAG_SHRD_CNT = "shrdCnt";
	public static final String TAG_STRG_OBJ_ID = "strgObjId";
	public static final String TAG_PLAY_DT = "playDT";
	public static final String TAG_PLAYTIME = "playtime";
	public static final String TAG_TNL_PATH = "tnlPath";
	public static final String TAG_CNTS_EXEC_YN = "cntsExecYn";
	
	/**
	 * Response envelope names: result must be the root element, and code, memNo and rsltTotCnt are
	 * read as top-level values wherever they appear.
	 */
	public static final String TAG_RESULT = "result";
	public static final String TAG_CODE = "code";
	public static final String TAG_MESSAGE = "message";
	public static final String TAG_MEM_NO = "memNo";
	public static final String TAG_RSLT_TOT_CNT = "rsltTotCnt";
	public static final String TAG_REQ_CNT = "reqCnt";
	public static final String TAG_REQ_PAGE = "reqPage";
	/**
	 * Marks one content record; ContentListParser starts a new record only when this tag is at
	 * depth 4.
	 */
	public static final String TAG_META_DATA = "metaData";
	public static final String TAG_CNTS_ID = "cntsId";
	public static final String TAG_DVC_ID = "dvcId";
	public static final String TAG_DCV_CL_CD = "dcvClCd";
	public static final String TAG_MED_TY_CD = "medTyCd";
	public static final String TAG_TR_ID = "trId";
	public static final String TAG_FILE_NM = "fileNm";
	public static final String TAG_FILE_PATH  = "filePath";
	public static final String TAG_ORGN_FILE_NM = "orgnFileNm";
	public static final String TAG_ORGN_FILE_SIZE = "orgnFileSize";
	public static final String TAG_REG_DT = "regDt";
	public static final String TAG_MOD_DT = "modDt";
	public static final String TAG_DOC_KND_CD = "docKndCd";
	public static final String TAG_TITLE = "title";
	public static final String TAG_GNRE = "gnre";
	public static final String TAG_DURATION = "duration";
	public static final String TAG_ABM_NM = "abmNm";
	public static final String TAG_SNGR = "sngr";
	public static final String TAG_TRCK_NO = "trckNo";
	
}
