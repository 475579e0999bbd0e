package com.drabenia.android.nateon.tcloud;

/**
 * Block coding for the Base64 streams: 1 to 3 bytes into 4 characters and back. Option bit 0x10
 * picks the URL-safe alphabet ('-' and '_'). In the decode table whitespace is -5, '=' is -1 and
 * any other non-digit -9.
 */
final class Base64Util {

	private static byte[] alphabet(int options) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
				+ ((options & 0x10) != 0 ? "-_" : "+/");
		return chars.getBytes();
	}

	static byte[] getDecodeTable(int options) {
		byte[] table = new byte[128];
		java.util.Arrays.fill(table, (byte) -9);
		table[' '] = table['\t'] = table['\n'] = table['\r'] = table['\f'] = -5;
		table['='] = -1;
		byte[] chars = alphabet(options);
		for (int i = 0; i < chars.length; i++) {
			table[chars[i]] = (byte) i;
		}
		return table;
	}

	static void encodeBlockInto(byte[] source, int numBytes, byte[] dest, int options) {
		byte[] chars = alphabet(options);
		int bits = ((source[0] & 0xFF) << 16) | (numBytes > 1 ? (source[1] & 0xFF) << 8 : 0)
				| (numBytes > 2 ? source[2] & 0xFF : 0);
		dest[0] = chars[bits >>> 18];
		dest[1] = chars[(bits >>> 12) & 0x3F];
		dest[2] = numBytes > 1 ? chars[(bits >>> 6) & 0x3F] : (byte) '=';
		dest[3] = numBytes > 2 ? chars[bits & 0x3F] : (byte) '=';
	}

	static byte[] encodeBlock(byte[] dest, byte[] source, int numBytes, int options) {
		encodeBlockInto(source, numBytes, dest, options);
		return dest;
	}

	/** Returns the number of bytes decoded into dest (1 to 3). */
	static int decodeBlock(byte[] source, byte[] dest, int options) {
		byte[] table = getDecodeTable(options);
		int bits = 0;
		int count = 0;
		for (int i = 0; i < 4; i++) {
			byte value = table[source[i] & 0x7F];
			if (value >= 0) {
				bits |= value << (18 - 6 * i);
				count++;
			}
		}
		dest[0] = (byte) (bits >>> 16);
		dest[1] = (byte) (bits >>> 8);
		dest[2] = (byte) bits;
		return count - 1;
	}
}
