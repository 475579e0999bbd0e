/*
 * Holds one id and name pair split from a bundle's id-name list, and keeps a reference to the
 * bundle that produced it.
 */
package com.drabenia.android.nateon.lib.data.note;

public final class IdName {
	final NoteGroupBundleListResult group;

	public String id = null;

	public String name = null;

	public IdName(NoteGroupBundleListResult group, String id, String name) {
		this.group = group;
		this.id = id;
		this.name = name;
	}

	@Override
	public final String toString() {
		return "IDName [mID=" + id + ", mName=" + name + "]";
	}
}
