package com.drabenia.android.nateon;

/**
 * Ten consecutive values, from 0x7F0A0000 = 2131361792 through 0x7F0A0009 = 2131361801; each name
 * is its value in hex.
 */
public final class ResourceIds {
	public static final int ID_7F0A0000 = 2131361792;
	public static final int ID_7F0A0001 = 2131361793;
	public static final int ID_7F0A0002 = 2131361794;
	public static final int ID_7F0A0003 = 2131361795;
	public static final int ID_7F0A0004 = 2131361796;
	public static final int ID_7F0A0005 = 2131361797;
	public static final int ID_7F0A0006 = 2131361798;
	public static final int ID_7F0A0007 = 2131361799;
	public static final int ID_7F0A0008 = 2131361800;
	public static final int ID_7F0A0009 = 2131361801;
}
