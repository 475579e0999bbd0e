/*
 * Formats byte counts as short size strings and converts between byte arrays and hex text, with
 * decodeBitmap turning hex text into an Android Bitmap through hexToBytes.
 */
package com.drabenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class ByteUtils
{
	public static String formatSize(long size)
	{
		String formatted = null;
		NumberFormat nf1 = NumberFormat.getIntegerInstance();
		DecimalFormat nf2 = new DecimalFormat("#,##0.00");


		// The branch depends on size: at least 1000*1024*1024 gives whole GB, above 1024*1024
		// gives MB, above 1024 gives whole KB, and anything else gives the raw count, so exactly
		// 1024 prints in bytes.
		if(size >= 1000*1024*1024)
		{
			int temp =  new Long(size / (1000*1024*1024)).intValue();
			formatted = nf1.format(temp)+"GB";//$NON-NLS-1$

		}
		else if(size > (1024*1024))
		{
			// Truncates rather than rounds to two places: 1,572,864 gives 1.5, formatted as
			// 1.50MB, while 2,097,152 gives 2.00, which the next check trims to 2MB.
			double temp = (int)(((size/(1024*1024.0))*100))/100.0;
			formatted = nf2.format(temp);

			if((formatted.lastIndexOf(".") != -1) && "00".equals(formatted.substring(formatted.length()-2, formatted.length())))//$NON-NLS-1$//$NON-NLS-2$
			{
				formatted = formatted.substring(0, formatted.lastIndexOf("."));					//$NON-NLS-1$
			}
			formatted += "MB";//$NON-NLS-1$

		}
		else if(size > (1024))
		{
			int temp =  new Long(size / (1024)).intValue();
			formatted = nf1.format(temp)+"KB";//$NON-NLS-1$

		}
		else
		{
			formatted = nf1.format(size)+"Byte";//$NON-NLS-1$

		}

		return formatted;
	}

	private static Bitmap decodeBitmap(String data)
	{
		Bitmap bitmap = null;

		byte[] imgByte = hexToBytes(data);

		// 16진수 문자열을 바이트로 변환한 뒤 비트맵으로 만든다.
		if(imgByte != null && imgByte.length != 0)
		{
			bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}

		return bitmap;
	}

	private static String toHex(byte bytes[])
	{
		if(bytes != null && bytes.length != 0)
		{
			StringBuilder  builder = new StringBuilder();

			for(byte b : bytes)
			{
				// The mask stops negative bytes from sign-extending, and adding a zero then
				// keeping the last two characters keeps every byte two digits wide, so 0x0a gives
				// 0a.
				String temp = "0" + Integer.toHexString(b & 0xff);

				builder.append(temp.substring(temp.length() - 2));
			}

			return builder.toString();
		}
		else
		{
			return null;
		}
	}

	private static byte[] hexToBytes(String hex)
	{
		int start;
		byte[] data = null;

		if(hex != null && hex.length() > 0)
		{
			char[] chars = hex.toCharArray();
			char[] charBuf = new char[2];

			// Any failure, such as a non-hex digit or a one-character input reaching chars[1], is
			// swallowed below and leaves data null.
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				start = 0;

				if(chars[0] == '0' && (chars[1] == 'x' || chars[1] == 'X'))
				{
					start = 2;
				}

				// An odd length makes the first digit a byte of its own: for "0x1ab", start
				// becomes 2, "1" gives 0x01, then "ab" gives 0xab.
				if(chars.length % 2 == 1)
				{
					charBuf[0] = '0';
					charBuf[1] = chars[start++];
					baos.write(Integer.parseInt(new String(charBuf), 16));
				}

				for(int i = start; i < chars.length; )
				{
					charBuf[0] = chars[i++];
					charBuf[1] = chars[i++];
					baos.write(Integer.parseInt(new String(charBuf), 16));
				}

				data = baos.toByteArray();
			}
			catch(Exception e)
			{
			}
		}

		return data;
	}
}
