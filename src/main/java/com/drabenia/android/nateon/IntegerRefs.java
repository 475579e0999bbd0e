/*
 * Declares 36 int constants covering 0x7F070000 through 0x7F070023 with no gaps, each decimal
 * value equal to the hexadecimal number in its name. They are listed in no numeric order, so
 * position says nothing about value.
 */
package com.drabenia.android.nateon;

public final class IntegerRefs {
	public static final int ID_7F070013 = 2131165203;
	public static final int ID_7F070014 = 2131165204;
	public static final int ID_7F070015 = 2131165205;
	public static final int ID_7F070016 = 2131165206;
	public static final int ID_7F07001A = 2131165210;
	public static final int ID_7F07001B = 2131165211;
	public static final int ID_7F070012 = 2131165202;
	public static final int ID_7F070011 = 2131165201;
	/**
	 * 0x7F070000 is 2131165184, the smallest value here; every other entry adds its low
	 * hexadecimal digits to it.
	 */
	public static final int ID_7F070000 = 2131165184;
	public static final int ID_7F070007 = 2131165191;
	public static final int ID_7F07000B = 2131165195;
	public static final int ID_7F07000C = 2131165196;
	public static final int ID_7F070009 = 2131165193;
	public static final int ID_7F07000A = 2131165194;
	public static final int ID_7F07000F = 2131165199;
	public static final int ID_7F070008 = 2131165192;
	public static final int ID_7F070006 = 2131165190;
	/**
	 * Highest entry: 0x23 is 35, so 2131165184 + 35 = 2131165219. It is declared between 0x06 and
	 * 0x05 rather than at the end.
	 */
	public static final int ID_7F070023 = 2131165219;
	public static final int ID_7F070005 = 2131165189;
	public static final int ID_7F070010 = 2131165200;
	public static final int ID_7F07000D = 2131165197;
	public static final int ID_7F07000E = 2131165198;
	public static final int ID_7F070001 = 2131165185;
	public static final int ID_7F070002 = 2131165186;
	public static final int ID_7F070004 = 2131165188;
	public static final int ID_7F070003 = 2131165187;
	public static final int ID_7F07001C = 2131165212;
	public static final int ID_7F070021 = 2131165217;
	public static final int ID_7F070022 = 2131165218;
	public static final int ID_7F07001D = 2131165213;
	public static final int ID_7F07001E = 2131165214;
	public static final int ID_7F07001F = 2131165215;
	public static final int ID_7F070020 = 2131165216;
	public static final int ID_7F070017 = 2131165207;
	public static final int ID_7F070019 = 2131165209;
	/**
	 * The file ends on 0x18 just after 0x19, so the last line is not the largest value; compare
	 * numbers when picking a new one.
	 */
	public static final int ID_7F070018 = 2131165208;
}
