/*
 * Holds single-character codes, one- and two-letter string codes, small int codes, levels, modes
 * and limits, and type names used by user-related code. The class is constants only. Several names
 * share a value: CODE_A and CODE_B are both 'P', and CODE_I, CODE_J and CODE_P are all 'F'.
 * Because of this, one switch statement cannot use two such names as separate cases. A char code
 * and a String code with the same letter are different types, so 'B' never equals "B" under
 * equals().
 */
package com.drabenia.android.nateon.lib.data.user;

/**
 * NateOn 사용자와 연관된 코드들과 기타 상수들을 저장하는 클래스
 */
public final class UserConstants {

	public static final char	CODE_A						= 'P';
	public static final char	CODE_B						= 'P';
	public static final char	CODE_C						= 'B';
	public static final char	CODE_D						= 'A';
	public static final char	CODE_E						= 'M';
	public static final char	CODE_F						= 'W';
	public static final char	CODE_G						= 'O';
	public static final char	CODE_H						= 'X';

	public static final char	CODE_I						= 'F';
	public static final char	CODE_J						= 'F';
	public static final char	CODE_K						= 'B';
	public static final char	CODE_L						= 'D';
	public static final char	CODE_M						= 'X';
	public static final char	CODE_N						= 'O';
	public static final char	CODE_O						= 'N';
	public static final char	CODE_P						= 'F';

	public static final char	CODE_Q						= 'C';
	public static final char	CODE_R						= 'U';
	public static final char	CODE_S						= 'I';
	public static final char	CODE_T						= 'D';
	public static final char	CODE_U						= 'N';

	public static final String	CODE_STR_V					= "G";
	public static final String	CODE_STR_W					= "I";
	public static final String	CODE_STR_X					= "C";
	public static final String	CODE_STR_Y					= "F";
	public static final String	CODE_STR_Z					= "N";

	public static final char	CODE_LOWER_A				= 'N';

	public static final String	CODE_STR_AA					= "R";
	public static final String	CODE_STR_AB					= "B";

	/**
	 * The only string constant here longer than a few letters.
	 */
	public static final String	CURRENT_ROOM_GROUP			= "CurrentRoomGroup";

	public static final String	CODE_STR_AD					= "U";
	public static final String	CODE_STR_AE					= "S";
	public static final String	CODE_STR_AF					= "O";

	public static final String	CODE_STR_AG					= "RC";
	public static final String	CODE_STR_AH					= "IV";

	public static final int		CODE_INT_0					= 0;
	public static final int		CODE_INT_1					= 1;
	public static final int		CODE_INT_2					= 2;
	public static final int		CODE_INT_3					= 3;
	public static final int		CODE_INT_4					= 4;
	public static final int		CODE_INT_5					= 5;
	public static final int		CODE_INT_6					= 6;

	public static final int		MODE_0						= 0;
	public static final int		MODE_1						= 1;
	public static final int		MODE_2						= 2;

	public static final String	CODE_STR_AS					= "M";

	public static final String	CODE_STR_AT					= "B";

	public static final String	CODE_STR_AU					= "C";

	public static final char	CODE_LOWER_B				= 'C';
	public static final char	CODE_LOWER_C				= 'P';
	public static final char	CODE_LOWER_D				= 'G';
	public static final char	CODE_LOWER_E				= 'W';

	/**
	 * The String "P". NateOnUser.loginType takes its charAt(0) as the default login type.
	 */
	public static final String	CHAR_P_STRING				= String.valueOf('P');

	/**
	 * The standard MessageDigest algorithm name.
	 */
	public static final String	HASH_MD5						= "MD5";

	/**
	 * Four three-letter type names, which are compared as Strings.
	 */
	public static final String	TYPE_OTP					= "OTP";
	public static final String	TYPE_PHN					= "PHN";
	public static final String	TYPE_TKN					= "TKN";
	public static final String	TYPE_PLN					= "PLN";

	public static final int		LEVEL_1						= 1;
	public static final int		LEVEL_2						= 2;
	public static final int		LEVEL_3						= 3;
	public static final int		LEVEL_4						= 4;

	public static final String	CODE_STR_P					= "O";
	public static final String	CODE_STR_Q					= "B";
	public static final String	CODE_STR_R					= "C";

	/**
	 * Declared largest first; each value equals its suffix.
	 */
	public static final int		LIMIT_8						= 8;
	public static final int		LIMIT_4						= 4;
	public static final int		LIMIT_2						= 2;

	public static final String	CODE_STR_V2					= "M";
	public static final String	CODE_STR_W2					= "D";

	public static final char	CODE_X_L					= 'L';
	public static final char	CODE_Y_B					= 'B';
	public static final char	CODE_Z_N					= 'N';
}
