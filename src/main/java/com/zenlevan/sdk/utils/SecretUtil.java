/*
 * Reversibly encodes text against a salt. Each UTF-8 byte of the text is added to a salt byte,
 * cycling through the salt, and each sum is written as "@" and a number; decode undoes this.
 */
package com.zenlevan.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecretUtil 
{
	private static final String CHARSET = "utf-8";	
	private static final Pattern PATTERN = Pattern.compile("\\d+");
	

	public static String encode(String value, String salt) 
	{
		
		try 
		{
			byte[] all = value.getBytes(CHARSET);
			byte[] pass = salt.getBytes();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			int ii = 0;
			for (; i < all.length; ++i)
			{
				ii = i % pass.length;
				// Masking with 0xff treats both bytes as 0–255, so each sum lies in 0–510. Byte 65
				// with salt byte 97 gives "@162".
				sb.append("@" + ((all[i] & 0xff) + (pass[ii] & 0xff)));
			}
			return sb.toString();
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return value;
	}

	public static String decode(String value, String salt) 
	{
		if (null == value || value.length() == 0) 
		{
			return value;
		}
		// Only digit runs are read, so "@" or any other separator text is ignored.
		Matcher m = PATTERN.matcher(value);
		List<Integer> list = new ArrayList<Integer>();
		while (m.find()) 
		{
			try 
			{
				int v = Integer.valueOf(m.group());
				list.add(v);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				// A digit run too large for an int aborts decoding and returns the input
				// unchanged.
				return value;
			}
		}
		int size = list.size();
		if (size <= 0) 
		{
			return value;
		}
		try 
		{
			byte[] all = new byte[size];
			byte[] pass = salt.getBytes();
			int ii;
			for (int i = 0; i < all.length; ++i) 
			{
				ii = i % pass.length;
				// Subtracts the same cycled salt byte, and the cast keeps the low 8 bits: 162 - 97
				// restores 65.
				all[i] = (byte) (list.get(i) - (pass[ii] & 0xff));
			}
			return new String(all, CHARSET);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return value;
	}

}
