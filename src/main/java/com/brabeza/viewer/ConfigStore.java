/*
 * Looks up named settings from a properties file that is read lazily and kept in memory as shared
 * static state. getSetting hands each request to loadSetting, which accepts only keywords listed
 * in isKnownKey. On the first accepted lookup it reads the file that getConfigPath resolves. Any
 * key the file lacks is filled in from defaultFor, so later lookups see the same value. All key
 * names, defaults and path pieces come from stringTable, which the static block builds before any
 * other field, so its entries must exist before anything indexes them.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Every member is static, so all callers share one settings cache for the life of the class.
 */
public class ConfigStore {
	/**
	 * Stays null until the first accepted lookup. After that only loadSetting assigns it, so
	 * within this class the file is read at most once.
	 */
	private static Properties props;
	private static boolean loaded;

	/**
	 * Profile name used to build the fallback config file name in getConfigPath.
	 */
	private static String profileName;
	/**
	 * Appended to the profile name to form the config file name in getConfigPath.
	 */
	private static String fileSuffix;

	/**
	 * Read from a system property with an empty fallback; placed between the path segments in
	 * getBasePath and getConfigPath.
	 */
	public static final String fileSeparator;
	/**
	 * These four table entries are also accepted as keywords by isKnownKey.
	 */
	public static final String[] pathParts;
	/**
	 * Localized once at class init; defaultFor returns this field and the next two as defaults for
	 * three keys.
	 */
	public static final String appDataDir;
	public static final String userDir;
	public static final String homeDir;
	/**
	 * Always "0"; the default for the keyword at stringTable[50].
	 */
	public static final String defaultValue;

	private static final Vector<Setting> entries;

	private static final Map<String, Vector<Setting>> entryMap;

	public static int count = 0;
	/**
	 * Holds 82 entries, indexes 0 to 81; every key, default and path piece below is looked up here
	 * by index.
	 */
	private static final String[] stringTable;

	static {
		// Must run first: pathParts and the later methods index into this array, and those reads
		// would fail if it were still unassigned.
		stringTable = new String[]{
				/* 0 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 4 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 8 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 12 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 16 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 20 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 24 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 28 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 32 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 36 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 40 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 44 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 48 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 52 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 56 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 60 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 64 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 68 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 72 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 76 */ decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				/* 80 */ decodeString(prepareChars("")), decodeString(prepareChars("")), };
		props = null;
		loaded = false;
		profileName = decodeString(prepareChars(""));
		fileSuffix = decodeString(prepareChars(""));
		// Falls back to the given default when the property is unset, so this field is never null.
		fileSeparator = System.getProperties().getProperty(decodeString(prepareChars("")), "");
		pathParts = new String[]{
				stringTable[69],
				stringTable[76],
				stringTable[68],
				stringTable[71]
		};
		appDataDir = TextUtil.getLocalizedString(decodeString(prepareChars("")));
		userDir = TextUtil.getLocalizedString(decodeString(prepareChars("")));
		homeDir = TextUtil.getLocalizedString(decodeString(prepareChars("")));
		defaultValue = Integer.toString(0);
		entries = new Vector<Setting>();
		entryMap = new HashMap<String, Vector<Setting>>();
	}

	/**
	 * Never throws. An unknown keyword, a null keyword or any other failure is logged together
	 * with the keyword, and an empty string is returned instead.
	 */
	public static String getSetting(String keyword) {
		try {
			return loadSetting(keyword);
		} catch (Exception e) {
			Logger2.error(TextUtil.getLocalizedString(stringTable[77]) + stringTable[78] + keyword);
		}
		return "";
	}

	/**
	 * Works in three steps: reject keywords outside the whitelist, load the file once, then fill
	 * in a default for any missing key before returning it.
	 */
	private static String loadSetting(String keyword) throws Exception {
		if (!isKnownKey(keyword)) {
			// The message is localized text followed by the rejected keyword; getSetting catches
			// this exception and logs it.
			StringBuffer sb = new StringBuffer(TextUtil.getLocalizedString(stringTable[81]));
			sb.append(keyword);
			throw new Exception(sb.toString());
		}
		// read configuration file if not already read
		if (props == null) {
			// Assigned before loading, so if loadProperties throws an IOException the empty
			// Properties stays in place and later calls do not retry the file.
			props = new Properties();
			try {
				loadProperties();
			} catch (java.io.IOException e) {
				// use empty properties
			}
		}
		if (!props.containsKey(keyword)) {
			// The default is stored only in memory. This class never writes props back to the
			// file, but a second call will find the key.
			storeDefault(keyword);
		}
		return props.getProperty(keyword);
	}

	private static boolean isKnownKey(String keyword) {
		// A plain chain of equals checks. A null keyword throws NullPointerException here, which
		// getSetting catches. A new setting must be added to this list or every lookup of it is
		// rejected.
		return keyword.equals(stringTable[62]) || keyword.equals(stringTable[67]) ||
				keyword.equals(stringTable[73]) || keyword.equals(stringTable[50]) || keyword.equals(stringTable[39])
				|| keyword.equals(stringTable[22]) || keyword.equals(stringTable[40]) || keyword.equals(stringTable[66]) || keyword.equals(stringTable[72])
				|| keyword.equals(stringTable[70]) || keyword.equals(stringTable[75]) || keyword.equals(stringTable[63])
				|| keyword.equals(stringTable[14]) || keyword.equals(stringTable[21]) || keyword.equals(stringTable[45])
				|| keyword.equals(stringTable[9]) || keyword.equals(stringTable[4])
				|| keyword.equals(stringTable[11]) || keyword.equals(stringTable[32]) || keyword.equals(stringTable[35])
				|| keyword.equals(stringTable[3]) || keyword.equals(stringTable[7])
				|| keyword.equals(stringTable[69]) || keyword.equals(stringTable[76]) || keyword.equals(stringTable[68]) || keyword.equals(stringTable[71])
				|| keyword.equals(stringTable[25]) || keyword.equals(stringTable[30]) || keyword.equals(stringTable[8]) || keyword.equals(stringTable[54]) || keyword.equals(stringTable[38])
				|| keyword.equals(stringTable[24]) || keyword.equals(stringTable[27]) || keyword.equals(stringTable[5]) || keyword.equals(stringTable[43])
				|| keyword.equals(stringTable[48]) || keyword.equals(stringTable[19]) || keyword.equals(stringTable[37])
				|| keyword.equals(stringTable[12]) || keyword.equals(stringTable[6]) || keyword.equals(stringTable[51])
				|| keyword.equals(stringTable[23]) || keyword.equals(stringTable[47]) || keyword.equals(stringTable[46])
				|| keyword.equals(stringTable[56]) || keyword.equals(stringTable[53]) || keyword.equals(stringTable[15])
				|| keyword.equals(stringTable[74]) || keyword.equals(stringTable[16]) || keyword.equals(stringTable[65]) || keyword.equals(stringTable[64])
				|| keyword.equals(stringTable[33]) || keyword.equals(stringTable[49])
				|| keyword.equals(stringTable[42]) || keyword.equals(stringTable[52]);
	}

	/**
	 * Checks the branches top to bottom and returns the first match; any keyword with no branch
	 * falls through to an empty string. Several keys share a value, for example entries 5, 48 and
	 * 37 all map to stringTable[17].
	 */
	public static String defaultFor(String keyword) {
		if (keyword.equals(stringTable[39]) || keyword.equals(stringTable[14])) {
			return "";
		}
		if (keyword.equals(stringTable[15])) {
			return stringTable[41];
		}
		if (keyword.equals(stringTable[33]))
			return "";
		if (keyword.equals(stringTable[50]))
			return defaultValue;
		if (keyword.equals(stringTable[40])) {
			return stringTable[26];
		}
		if (keyword.equals(stringTable[22])) {
			// Uses the same table entry that keyword 40 returns as is, but passes it through
			// DateFormats2.format first.
			return DateFormats2.format(stringTable[26]);
		}
		if (keyword.equals(stringTable[21]) || keyword.equals(stringTable[32]) || keyword.equals(stringTable[49])
				|| keyword.equals(stringTable[42])) {
			return "";
		}
		if (keyword.equals(stringTable[45])) {
			return stringTable[1];
		}
		if (keyword.equals(stringTable[11])) {
			// The three directory defaults are the localized fields computed in the static block.
			return userDir;
		}
		if (keyword.equals(stringTable[3])) {
			return homeDir;
		}
		if (keyword.equals(stringTable[9]) || keyword.equals(stringTable[4])) {
			return "";
		}
		if (keyword.equals(stringTable[7])) {
			return appDataDir;
		}
		if (keyword.equals(stringTable[5])) {
			return stringTable[17];
		}
		if (keyword.equals(stringTable[43])) {
			return stringTable[13];
		}
		if (keyword.equals(stringTable[48])) {
			return stringTable[17];
		}
		if (keyword.equals(stringTable[19])) {
			return stringTable[13];
		}
		if (keyword.equals(stringTable[37])) {
			return stringTable[17];
		}
		if (keyword.equals(stringTable[12])) {
			return stringTable[13];
		}
		if (keyword.equals(stringTable[25])) {
			return stringTable[2];
		}
		if (keyword.equals(stringTable[30])) {
			return stringTable[0];
		}
		if (keyword.equals(stringTable[8])) {
			return stringTable[36];
		}
		if (keyword.equals(stringTable[54])) {
			return stringTable[36];
		}
		if (keyword.equals(stringTable[38])) {
			return stringTable[29];
		}
		if (keyword.equals(stringTable[24])) {
			return stringTable[57];
		}
		if (keyword.equals(stringTable[27])) {
			return "";
		}
		if (keyword.equals(stringTable[6])) {
			return stringTable[34];
		}
		if (keyword.equals(stringTable[51])) {
			return stringTable[10];
		}
		if (keyword.equals(stringTable[23])) {
			return stringTable[20];
		}
		if (keyword.equals(stringTable[47])) {
			return stringTable[55];
		}
		if (keyword.equals(stringTable[46])) {
			return stringTable[28];
		}
		if (keyword.equals(stringTable[56])) {
			return stringTable[18];
		}
		if (keyword.equals(stringTable[35])) {
			return "";
		}
		if (keyword.equals(stringTable[53])) {
			return "";
		}
		if (keyword.equals(stringTable[16]))
			return stringTable[31];
		if (keyword.equals(stringTable[52]))
			return stringTable[44];
		return "";
	}

	static void storeDefault(String keyword) {
		// Requires props to be non-null; loadSetting creates it before calling this.
		props.setProperty(keyword, defaultFor(keyword));
	}

	private static void loadProperties() throws java.io.IOException {
		// Passing true means a missing profile file falls back to the default profile's file, or
		// to an empty path if there is none.
		String configFileName = getConfigPath(true);
		File configFile = null;
		try {
			PathValidator.checkPath((new File(configFileName)).getCanonicalPath());
			configFile = new File(configFileName);
		} catch (Exception e) {
			// Any failure in path validation leaves configFile pointing at a File with an empty
			// path.
			configFile = new File("");
		}
		if (configFile.exists() == false) {
			File legacyConfigFile = new File(stringTable[61]);
			if (legacyConfigFile.exists()) {
				// Moves the legacy file to the resolved location so the load below reads it from
				// there.
				legacyConfigFile.renameTo(configFile);
			}
		}
		try {
			// The path is validated again before opening; the try-with-resources closes the stream
			// even if load fails.
			PathValidator.checkPath((new File(configFileName)).getCanonicalPath());
			try (java.io.FileInputStream in = new java.io.FileInputStream(new File(configFileName))) {
				props.load(in);
			}
		} catch (Exception e) {
			// Any failure is rethrown as an IOException that keeps only the original message;
			// loadSetting catches it.
			throw new java.io.IOException(e.getMessage());
		}
	}

	/**
	 * Removes only the ASCII space character and keeps tabs and other whitespace, so "my profile"
	 * becomes "myprofile".
	 */
	private static String stripSpaces(String in) {
		StringBuffer sb = new StringBuffer();
		int n = in.length();
		for (int i = 0; i < n; i++) {
			char c = in.charAt(i);
			if (c != ' ')
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Builds base path plus profile (spaces removed) plus fileSuffix. For example, base "B/" and
	 * profile "a b" give "B/ab" followed by the suffix. With checkExisting false, that path is
	 * returned whether or not the file exists.
	 */
	public static String getConfigPath(boolean checkExisting) {
		String profile = stringTable[60];
		try {
			// System.getProperty can throw SecurityException under a security manager; if it does,
			// the profile from stringTable[60] is kept.
			profile = System.getProperty(stringTable[59], profile);
		} catch (Exception e) {
			// keep the default profile
		}
		String basePath = getBasePath();
		String baseDefaultPath = stringTable[58] + fileSeparator;
		profile = stripSpaces(profile);
		String configFileName = profile + fileSuffix;
		if (basePath.equals(""))
			basePath = baseDefaultPath;
		String result = basePath + configFileName;
		File configFile = null;
		try {
			PathValidator.checkPath((new File(result)).getCanonicalPath());
			configFile = new File(result);
		} catch (Exception e) {
			configFile = new File("");
		}
		if (checkExisting && configFile.exists() == false) {
			try {
				// The fallback is the default profile's file under the default base. If it is
				// absent or fails validation, an empty string is returned.
				String defaultConfigPath = baseDefaultPath + profileName + fileSuffix;
				File defaultConfigFile = new File(defaultConfigPath);
				PathValidator.checkPath((defaultConfigFile).getCanonicalPath());
				if (defaultConfigFile.exists())
					return defaultConfigPath;
				return "";
			} catch (Exception e) {
				return "";
			}
		}
		return result;
	}

	public static String getBasePath() {
		// An unset property contributes an empty segment. The result always ends with
		// fileSeparator, so a file name can be appended directly.
		return System.getProperties().getProperty(stringTable[80], "") + fileSeparator + stringTable[79] + fileSeparator;
	}

	// Single characters are masked with 0x41; longer arrays pass through unchanged.
	private static char[] prepareChars(String s) {
		// toCharArray gives a new array, so the in-place changes here and in decodeString never
		// touch the literal. Zero-length input is returned unchanged.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		// Example: a single char 0x43 becomes 0x43 ^ 0x41 = 0x02.
		chars[0] = (char) (chars[0] ^ 0x41);
		return chars;
	}

	// XORs every character with a five-value repeating key.
	private static String decodeString(char[] c) {
		// Decodes the array in place, changing the caller's array.
		int len = c.length;
		int i = 0;
		// The guard skips the loop for a zero-length array. Each position i uses the key at i % 5;
		// for example, position 7 gives 7 % 5 = 2 and so uses 79.
		if (len > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 65;
					break;
			}
			c[i] = (char) (c[i] ^ key);
			i++;
		} while (i < len);
		// Interning makes equal results share one String instance.
		return new String(c).intern();
	}
}
