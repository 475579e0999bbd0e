/*
 * Works on Hangul text by index arithmetic over the Unicode syllable block that starts at 0xAC00.
 * decompose splits each syllable into compatibility jamo taken from the three tables, initialsOf
 * keeps only each syllable's initial, and matchesJamo compares two strings by the first jamo of
 * each character. romanize maps compatibility jamo to one or two Latin letters each, so
 * decompose's output can be passed straight to it. decompose and initialsOf pass characters
 * outside the syllable block through unchanged, and romanize does the same with non-jamo
 * characters. The static block fills the tables once, and after that they are only read.
 */
package com.drabenia.util;

public final class Hangul
{
	// Initial consonants : choseong/초성
	static final char[] INITIAL_CONSONANTS = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
			0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b,
			0x314c, 0x314d, 0x314e};

	// Medial vowels : jungseong/중성
	static final char[] MEDIAL_VOWELS = {0x314f, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155,
			0x3156, 0x3157, 0x3158, 0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 0x315e, 0x315f, 0x3160,
			0x3161, 0x3162, 0x3163};

	// Final consonants : jongseong/종성 (index 0 means no final consonant)
	static final char[] FINAL_CONSONANTS = new char[28];

	/**
	 * Slot 0 keeps the default zero char and is never read, because decompose appends a final only
	 * when its index is nonzero; the length of 28 is also part of the divisor in initialsOf, so it
	 * must match the syllable layout.
	 */
	static
	{
		FINAL_CONSONANTS[1] = 0x3131;
		FINAL_CONSONANTS[2] = 0x3132;
		FINAL_CONSONANTS[3] = 0x3133;
		FINAL_CONSONANTS[4] = 0x3134;
		FINAL_CONSONANTS[5] = 0x3135;
		FINAL_CONSONANTS[6] = 0x3136;
		FINAL_CONSONANTS[7] = 0x3137;
		FINAL_CONSONANTS[8] = 0x3139;
		FINAL_CONSONANTS[9] = 0x313a;
		FINAL_CONSONANTS[10] = 0x313b;
		FINAL_CONSONANTS[11] = 0x313c;
		FINAL_CONSONANTS[12] = 0x313d;
		FINAL_CONSONANTS[13] = 0x313e;
		FINAL_CONSONANTS[14] = 0x313f;
		FINAL_CONSONANTS[15] = 0x3140;
		FINAL_CONSONANTS[16] = 0x3141;
		FINAL_CONSONANTS[17] = 0x3142;
		FINAL_CONSONANTS[18] = 0x3144;
		FINAL_CONSONANTS[19] = 0x3145;
		FINAL_CONSONANTS[20] = 0x3146;
		FINAL_CONSONANTS[21] = 0x3147;
		FINAL_CONSONANTS[22] = 0x3148;
		FINAL_CONSONANTS[23] = 0x314a;
		FINAL_CONSONANTS[24] = 0x314b;
		FINAL_CONSONANTS[25] = 0x314c;
		FINAL_CONSONANTS[26] = 0x314d;
		FINAL_CONSONANTS[27] = 0x314e;
	}

	/**
	 * 주어진 글자를 분해하여 자모문자열로 반환
	 *
	 * @param s 주어진 글자
	 * @return 분해된 자모문자열
	 */
	public static String decompose(String s)
	{
		String result = "";

		char ch;
		int index;
		int initialIndex;
		int medialIndex;
		int finalIndex;

		// A null s throws at s.length(); an empty s returns an empty string.
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);

			if (ch >= 0xAC00 && ch <= 0xD7A3)
			{
				// Each syllable offset is initial*588 + medial*28 + final, where 588 is 21 vowels
				// times 28 finals; for 0xAC01, offset 1 gives initial 0, medial 0 and final 1, so
				// three jamo are appended.
				index = ch - 0xAC00;
				initialIndex = index / (588);
				index = index % 588;
				medialIndex = index / 28;
				finalIndex = index % 28;

				// Because result is a String on the left, the chars are joined as text rather than
				// added as int values.
				result = result + INITIAL_CONSONANTS[initialIndex] + MEDIAL_VOWELS[medialIndex];

				if (finalIndex != 0)
				{
					result += FINAL_CONSONANTS[finalIndex];
				}
			}
			else
			{
				result += ch;
			}
		}

		return result;
	}

	/**
	 * Compares the first jamo of each character: true if the sequence of target
	 * occurs within the sequence of compare.
	 */
	public static boolean matchesJamo(String target, String compare)
	{
		boolean matches = true;

		char[] targetArray = null;
		char[] compArray = null;

		String targetToken = "";
		String compToken = "";

		int targetLength = 0;
		int compLength = 0;

		if (target != null)
		{
			targetLength = target.length();
			targetArray = new char[targetLength];

			for (int i = 0; i < targetLength; i++)
			{
				// After this loop, compToken holds the decomposition of target's last character,
				// and the check below depends on that; for a syllable charAt(0) is its initial,
				// and for any other character it is the character itself.
				compToken = decompose(String.valueOf(target.charAt(i)));
				targetToken = targetToken + compToken.charAt(0);
				targetArray[i] = compToken.charAt(0);
			}
		}

		// Continues only when target's last character decomposes to a single char, that is, when
		// it is not a syllable; a null or empty target, or one ending in a syllable, gives false.
		if (targetArray != null && compToken.length() == 1)
		{
			String compareToken = "";

			if (compare != null)
			{
				compLength = compare.length();
				compArray = new char[compLength];

				for (int i = 0; i < compLength; i++)
				{
					String decomposed = decompose(String.valueOf(compare.charAt(i)));
					compareToken = compareToken + decomposed.charAt(0);
					compArray[i] = decomposed.charAt(0);
				}
			}

			// Succeeds when target's sequence of first jamo occurs inside compare's; target 0x3131
			// against compare 0xAC00 0xB098 gives first jamo 0x3131 and 0x3134, so indexOf returns
			// 0 and the result is true. A null or empty compare leaves compLength at 0 and fails.
			if (targetLength == 0 || compLength == 0 || compLength < targetLength || compareToken.indexOf(targetToken) < 0)
			{
				matches = false;
			}
		}
		else
		{
			matches = false;
		}

		return matches;
	}

	public static String initialsOf(String s)
	{
		char[] chArr = s.toCharArray();
		String result = "";

		int index;
		int initialIndex;

		for (char ch : chArr)
		{
			if (ch >= 0xAC00 && ch <= 0xD7A3)
			{
				// The divisor is 21*28 = 588, the same step decompose uses, so 0xB098 gives offset
				// 1176 and index 2, which appends INITIAL_CONSONANTS[2]; the medial and final
				// parts are dropped, and a null s throws at toCharArray.
				index = (ch - 0xAC00) / (MEDIAL_VOWELS.length * FINAL_CONSONANTS.length);
				initialIndex = index;
				result = result + INITIAL_CONSONANTS[initialIndex];
			}
			else
			{
				result = result + ch;
			}
		}

		return result;
	}

	public static String romanize(String str)
	{
		String result = "";

		char ch;

		// A null str throws at str.length().
		for (int i = 0; i < str.length(); i++)
		{
			ch = str.charAt(i);

			// This range covers every value the three tables hold, and each code point in it has
			// its own branch below, so nothing in range is dropped; some jamo give two letters, so
			// the result can be longer than the input.
			if (ch >= 0x3131 && ch <= 0x3163)
			{
				if (ch == 0x3131) // r
				{
					result = result + "r";
				}
				else if (ch == 0x3132) // R
				{
					result = result + "R";
				}
				else if (ch == 0x3133) // rt
				{
					result = result + "rt";
				}
				else if (ch == 0x3134) // s
				{
					result = result + "s";
				}
				else if (ch == 0x3135) // sw
				{
					result = result + "sw";
				}
				else if (ch == 0x3136) // sg
				{
					result = result + "sg";
				}
				else if (ch == 0x3137) // e
				{
					result = result + "e";
				}
				else if (ch == 0x3138) // E
				{
					result = result + "E";
				}
				else if (ch == 0x3139) // f
				{
					result = result + "f";
				}
				else if (ch == 0x313a) // fr
				{
					result = result + "fr";
				}
				else if (ch == 0x313b) // fa
				{
					result = result + "fa";
				}
				else if (ch == 0x313c) // fq
				{
					result = result + "fq";
				}
				else if (ch == 0x313d) // ft
				{
					result = result + "ft";
				}
				else if (ch == 0x313e) // fx
				{
					result = result + "fx";
				}
				else if (ch == 0x313f) // fv
				{
					result = result + "fv";
				}
				else if (ch == 0x3140) // fg
				{
					result = result + "fg";
				}
				else if (ch == 0x3141) // a
				{
					result = result + "a";
				}
				else if (ch == 0x3142) // q
				{
					result = result + "q";
				}
				else if (ch == 0x3143) // Q
				{
					result = result + "Q";
				}
				else if (ch == 0x3144) // qt
				{
					result = result + "qt";
				}
				else if (ch == 0x3145) // t
				{
					result = result + "t";
				}
				else if (ch == 0x3146) // T
				{
					result = result + "T";
				}
				else if (ch == 0x3147) // d
				{
					result = result + "d";
				}
				else if (ch == 0x3148) // w
				{
					result = result + "w";
				}
				else if (ch == 0x3149) // W
				{
					result = result + "W";
				}
				else if (ch == 0x314a) // c
				{
					result = result + "c";
				}
				else if (ch == 0x314b) // z
				{
					result = result + "z";
				}
				else if (ch == 0x314c) // x
				{
					result = result + "x";
				}
				else if (ch == 0x314d) // v
				{
					result = result + "v";
				}
				else if (ch == 0x314e) // g
				{
					result = result + "g";
				}
				else if (ch == 0x314f) // k
				{
					result = result + "k";
				}
				else if (ch == 0x3150) // o
				{
					result = result + "o";
				}
				else if (ch == 0x3151) // i
				{
					result = result + "i";
				}
				else if (ch == 0x3152) // O
				{
					result = result + "O";
				}
				else if (ch == 0x3153) // j
				{
					result = result + "j";
				}
				else if (ch == 0x3154) // p
				{
					result = result + "p";
				}
				else if (ch == 0x3155) // u
				{
					result = result + "u";
				}
				else if (ch == 0x3156) // P
				{
					result = result + "P";
				}
				else if (ch == 0x3157) // h
				{
					result = result + "h";
				}
				else if (ch == 0x3158) // hk
				{
					result = result + "hk";
				}
				else if (ch == 0x3159) // ho
				{
					result = result + "ho";
				}
				else if (ch == 0x315a) // hl
				{
					result = result + "hl";
				}
				else if (ch == 0x315b) // y
				{
					result = result + "y";
				}
				else if (ch == 0x315c) // n
				{
					result = result + "n";
				}
				else if (ch == 0x315d) // nj
				{
					result = result + "nj";
				}
				else if (ch == 0x315e) // np
				{
					result = result + "np";
				}
				else if (ch == 0x315f) // nl
				{
					result = result + "nl";
				}
				else if (ch == 0x3160) // b
				{
					result = result + "b";
				}
				else if (ch == 0x3161) // m
				{
					result = result + "m";
				}
				else if (ch == 0x3162) // ml
				{
					result = result + "ml";
				}
				else if (ch == 0x3163) // l
				{
					result = result + "l";
				}
			}
			else
			{
				result = result + ch;
			}
		}

		return result;
	}
}
