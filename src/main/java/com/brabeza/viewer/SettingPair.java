/*
 * Holds two pattern strings and an integer key, and returns one of the patterns when asked with a
 * matching lookup string. Any other lookup gets a shared fallback. That fallback is assembled once
 * in the static initializer from fixed pieces and two ConfigStore settings, so later changes to
 * those settings do not reach it.
 */
package com.brabeza.viewer;

public class SettingPair {

	private String dayFirstPattern = "";
	private String monthFirstPattern = "";
	private static final String defaultValue;
	private int formatKey = 0;

	private static final String[] keys = { decode(""),
			decode("") };

	static {
		StringBuilder sb = new StringBuilder();
		sb = sb.append(decode(""));
		sb = sb.append(ConfigStore.getSetting(decode("")));
		sb = sb.append(decode(""));
		sb = sb.append(ConfigStore.getSetting(decode("")));
		defaultValue = sb.append(
				decode("")).toString();
	}

	SettingPair(String dayFirstPattern, String monthFirstPattern, int formatKey) {
		this.dayFirstPattern = dayFirstPattern;
		this.monthFirstPattern = monthFirstPattern;
		this.formatKey = formatKey;
	}

	/**
	 * keys[1] selects the first constructor pattern and keys[0] the second. The argument's equals
	 * is called, so a null key throws NullPointerException.
	 */
	String get(String key) {
		if (key.equals(keys[1])) {
			return dayFirstPattern;
		}
		if (key.equals(keys[0])) {
			return monthFirstPattern;
		}
		return defaultValue;
	}

	int getKey() {
		return formatKey;
	}

	// Strings are stored XOR-masked; this restores them.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// A one-character input is XORed one extra time before the positional masks apply.
		if (chars.length == 1) {
			chars[0] ^= 0x7d;
		}
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 115;
				break;
			default:
				mask = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
