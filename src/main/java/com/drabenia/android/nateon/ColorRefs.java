/*
 * Declares 24 int constants covering 0x7F090000 through 0x7F090017 with no gaps, each decimal
 * value matching the hexadecimal number in its name.
 */
package com.drabenia.android.nateon;

public final class ColorRefs {
	public static final int ID_7F090000 = 2131296256;
	public static final int ID_7F090005 = 2131296261;
	public static final int ID_7F090006 = 2131296262;
	public static final int ID_7F090007 = 2131296263;
	public static final int ID_7F090004 = 2131296260;
	/**
	 * Entries are listed out of numeric order. For example, 0x7F090013 is 2131296256 plus 19,
	 * which gives 2131296275. A new entry needs a value not already listed to stay distinct from
	 * the others.
	 */
	public static final int ID_7F090013 = 2131296275;
	public static final int ID_7F090014 = 2131296276;
	public static final int ID_7F09000F = 2131296271;
	public static final int ID_7F09000E = 2131296270;
	public static final int ID_7F090010 = 2131296272;
	public static final int ID_7F090002 = 2131296258;
	public static final int ID_7F090015 = 2131296277;
	public static final int ID_7F090012 = 2131296274;
	public static final int ID_7F090011 = 2131296273;
	public static final int ID_7F090008 = 2131296264;
	public static final int ID_7F090009 = 2131296265;
	public static final int ID_7F09000D = 2131296269;
	public static final int ID_7F090003 = 2131296259;
	public static final int ID_7F09000C = 2131296268;
	public static final int ID_7F09000B = 2131296267;
	public static final int ID_7F090016 = 2131296278;
	public static final int ID_7F090017 = 2131296279;
	public static final int ID_7F09000A = 2131296266;
	public static final int ID_7F090001 = 2131296257;
}
