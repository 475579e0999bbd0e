package com.drabenia.android.nateon.lib.data.user;

/**
 * One row of the add-friend lists: a recommended buddy (type 4), a NateOn buddy to invite (type 5)
 * or a phonebook contact (type 6). Fields are public and read directly, as in ContactBuddy.
 */
public class RecommendedBuddy {

	public String	sequence	= null;
	public int		buddyType	= 0;
	public String	cmn			= null;
	public String	buddyId		= null;
	public String	name		= null;
	/**
	 * The introduction for type 4 rows, the nickname for type 5 rows.
	 */
	public String	introduce	= null;
	public String	mobile		= null;
	public String	cyworldCmn	= null;
	public String	birth		= null;
	public int		birthType	= 0;

	public RecommendedBuddy(String sequence, int buddyType, String cmn, String buddyId, String name,
			String introduce, String mobile, String cyworldCmn, String birth, int birthType) {
		this.sequence = sequence;
		this.buddyType = buddyType;
		this.cmn = cmn;
		this.buddyId = buddyId;
		this.name = name;
		this.introduce = introduce;
		this.mobile = mobile;
		this.cyworldCmn = cyworldCmn;
		this.birth = birth;
		this.birthType = birthType;
	}
}
