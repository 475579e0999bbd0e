/*
 * Holds one contact-list entry as public, mutable fields. The entry is filled either field by
 * field or through the 18-argument constructor. Group, phones and emails each keep several values
 * joined by semicolons, and the list helpers split them only when asked. Birthday is read as a
 * digit string of year, month and day, and birthType as a decimal string. Parsing failures give
 * null or -1, and toString falls back to an empty string.
 */
package com.drabenia.android.nateon.lib.data.user;

import com.drabenia.android.nateon.lib.log.DebugLog;

public class ContactBuddy {

	/**
	 * Starts at 1 and neither constructor changes it, so only subclasses or same-package code can
	 * set another value.
	 */
	protected int	buddyType		= 1;

	public String	seq				= null;
	public String	fromGcid		= null;

	/**
	 * These defaults, 'F' and 'X', apply only when the no-argument constructor is used.
	 */
	public char		cud				= 'F';
	public char		status			= 'X';
	public String	cmn				= null;
	public String	id				= null;
	public String	name			= null;
	public String	phone			= null;
	public String	cyworld			= null;
	public String	group			= null;

	public String	phones			= null;
	public String	emails			= null;

	public String	birthday		= null;
	public String	birthType		= null;

	public String	nickName		= null;
	public String	pictureUrl		= null;
	public String	email			= null;

	public String	extraP			= null;
	public String	extraQ			= null;
	public String	extraR			= null;
	public String	extraS			= null;

	public ContactBuddy() {
	}

	/**
	 * Copies the 18 arguments, in the order listed, to the fields of the same names. buddyType,
	 * nickName, pictureUrl and email keep their defaults.
	 */
	public ContactBuddy(String seq, String fromGcid, char cud, char status, String cmn, String id, String name,
			String phone, String cyworld, String group, String phones, String emails, String birthday,
			String birthType, String extraP, String extraQ, String extraR, String extraS) {

		this.seq = seq;
		this.fromGcid = fromGcid;
		this.cud = cud;
		this.status = status;
		this.cmn = cmn;
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.cyworld = cyworld;
		this.group = group;
		this.phones = phones;
		this.emails = emails;
		this.birthday = birthday;
		this.birthType = birthType;
		this.extraP = extraP;
		this.extraQ = extraQ;
		this.extraR = extraR;
		this.extraS = extraS;
	}

	/**
	 * status가 F인지 확인
	 */
	private boolean isStatusFlag() {

		try {

			// True only for exactly 'F'; the default 'X' gives false.
			if (this.status == 'F')
				return true;

		} catch (Exception e) {

			return false;
		}
		return false;
	}

	/**
	 * 대화명을 추출한다. name이 없으면 id로 대체한다.
	 */
	private String getDisplayName() {
		String displayName = "";

		try {

			// A name that is null, empty or only whitespace falls back to id. For example, name "
			// " with id "abc" gives "abc", and a null name with a null id gives "". A non-blank
			// name is returned untrimmed.
			if (this.name == null || "".equals(this.name.trim())) {

				if (this.id == null) {
					displayName = "";
				} else {
					displayName = this.id;
				}

			} else {
				displayName = this.name;
			}

		} catch (Exception ignore) {
			return "";
		}
		return displayName;
	}

	private int getBuddyType() {
		return buddyType;
	}

	private String getSeq() {
		return seq;
	}

	private String getFromGcid() {
		return fromGcid;
	}

	private char getCud() {
		return cud;
	}

	private char getStatus() {
		return status;
	}

	private String getCmn() {
		return cmn;
	}

	private String getId() {
		return id;
	}

	private String getName() {
		return name;
	}

	private String getPhone() {
		return phone;
	}

	private String getCyworld() {
		return cyworld;
	}

	private String getGroup() {
		return group;
	}

	private String[] getGroupList() {

		// Both null and "" give null rather than an empty array, so callers must null-check.
		// String.split drops trailing empty pieces: "a;b;" gives {"a","b"}.
		if (group != null && group.length() > 0) {
			return group.split(";");
		} else {
			return null;
		}
	}

	private String getPhones() {
		return phones;
	}

	private String[] getPhoneList() {

		// Same null and trailing-separator rules as getGroupList.
		if (phones != null && phones.length() > 0) {
			return phones.split(";");
		} else {
			return null;
		}
	}

	private String getEmails() {
		return emails;
	}

	private String[] getEmailList() {

		// Same null and trailing-separator rules as getGroupList.
		if (emails != null && emails.length() > 0) {
			return emails.split(";");
		} else {
			return null;
		}
	}

	private String getBirthday() {
		return birthday;
	}

	/**
	 * 생일의 년, 월, 일 리턴
	 */
	private int[] getBirthdayParts() {
		int[] result = null;

		try {
			// For "19850315" this gives {1985, 3, 15}. Characters after index 8 are ignored. A
			// null, short or non-digit string throws and the method returns null. Month and day
			// are not range-checked.
			int year = Integer.parseInt(birthday.substring(0, 4));
			int mon = Integer.parseInt(birthday.substring(4, 6));
			int day = Integer.parseInt(birthday.substring(6, 8));

			result = new int[] { year, mon, day };

		} catch (Exception e) {
			return null;
		}
		return result;
	}

	/**
	 * birthType을 숫자로 변환, 실패 시 -1
	 */
	public final int getBirthType() {
		int result = -1;
		try {
			// A null or non-numeric birthType makes parseInt throw NumberFormatException, which
			// becomes -1; "2" gives 2.
			result = Integer.parseInt(this.birthType);
		} catch (NumberFormatException e) {
			return -1;
		}
		return result;
	}

	@Override
	public String toString() {

		String out = "";

		try {
			// nickName, pictureUrl, email and extraP through extraS are left out. Null fields
			// print as the text "null".
			out = "NateOnContactBuddy [mBirthType=" + this.birthType + ", mBirthday=" + this.birthday
					+ ", mBuddyType=" + this.buddyType + ", mCMN=" + this.cmn + ", mCUD=" + this.cud
					+ ", mCyworld=" + this.cyworld + ", mEmails=" + this.emails + ", mFromGCID=" + this.fromGcid
					+ ", mGroup=" + this.group + ", mID=" + this.id + ", mName=" + this.name + ", mPhone=" + this.phone
					+ ", mPhones=" + this.phones + ", mSeq=" + this.seq + ", mStatus=" + this.status + "]";

		} catch (Exception e) {
			DebugLog.logErrorMessage("NateOnContactBuddy 중 null 이 있어서 로깅 불가");
		}

		return out;
	}

}
