/*
 * Parses one positional string array into a bundle record: a group number, an escaped id-name
 * list, a last date, a last cookie and a semicolon list of sequence numbers. The id-name text is
 * unescaped once at parse time and kept as a single string. parseIdNameList later splits that
 * string into IdName objects that point back to this record. NoteSeqListParcelable extends this
 * class to carry the same five fields through a Parcel.
 */
package com.drabenia.android.nateon.lib.data.note;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.util.TimeFormatter;

import java.util.ArrayList;

public class NoteGroupBundleListResult {
	protected int groupNumber = -1;
	protected String idNameList = null;
	protected String lastDate = null;
	protected String lastCookie = null;
	protected String seqList = null;

	public NoteGroupBundleListResult() {}

	public NoteGroupBundleListResult(String[] data) {
		parseFields(data);
	}

	/**
	 * Missing trailing elements leave their fields null. A null or empty array leaves every field
	 * at its default, so groupNumber stays -1.
	 */
	private void parseFields(String[] data) {
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				groupNumber = ParamCodec.parseIntOr(data[0], -1);
				idNameList = (length > 1) ? ParamCodec.unescape(data[1]) : null;
				lastDate = (length > 2) ? TimeFormatter.toDisplayDateTime(data[2]) : null;
				lastCookie = (length > 3) ? data[3] : null;
				seqList = (length > 4) ? data[4] : null;
			}
		}
	}

	private String getIdNameList() {
		return idNameList;
	}

	/**
	 * Splits on ";" and then on ":", and keeps only items that have a name part. For example,
	 * "u1:One;u2" yields one IdName (u1, One) and drops u2, and "a:b:c" keeps only b as the name.
	 * Null text gives null, while an empty string gives an empty list.
	 */
	private ArrayList parseIdNameList() {
		ArrayList result = null;

		if (idNameList != null) {
			String[] array = idNameList.split(";");
			if (array != null) {
				int length = array.length;
				if (length > 0) {
					result = new ArrayList();

					for (int i = 0; i < length; i++) {
						if (array[i] != null) {
							String[] item = array[i].split(":");
							if (item != null) {
								final String id = (item.length > 0) ? item[0] : null;
								final String name = (item.length > 1) ? item[1] : null;
								if (item.length > 1) {
									IdName idName = new IdName(this, id, name);
									result.add(idName);
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * For example, "10;11" gives ["10", "11"], and a null list gives null.
	 */
	private String[] getSeqArray() {
		return (seqList != null) ? seqList.split(";") : null;
	}

	public final int getGroupNumber() {
		return groupNumber;
	}

	public final String getLastDate() {
		return lastDate;
	}

	public final String getLastCookie() {
		return lastCookie;
	}

	public final String getSeqList() {
		return seqList;
	}

	@Override
	public String toString() {
		String result = "";
		try {
			result = "NateOnNoteGroupBundleListResult [mGroupNumber=" + groupNumber + ", mIDNameList=" + idNameList
					+ ", mLastCookie=" + lastCookie + ", mLastDate=" + lastDate + ", mSeqList=" + seqList + "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("NateOnNoteGroupBundleListResult 중 null 이 있어서 로깅 불가");
		}

		return result;
	}
}
