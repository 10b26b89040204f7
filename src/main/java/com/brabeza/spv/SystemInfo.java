/*
 * Shared static helpers for a Swing document viewer: path building, config and data-file lookups,
 * licence checks, look-and-feel, locale and font setup, and small layout and dialog helpers.
 * Nearly every path, property key, font name and log message comes from the static `strings`
 * table, which is filled once when the class loads. `initLookAndFeel` sets the default locale and
 * may set the scale factor. It also fills `supportedLocales`, so it must run before
 * `isSupportedLocale` and before `applyFonts`, which picks its font list by the default locale.
 * `applySettings` is the only instance method and overwrites the static `hiddenIds` and
 * `optionFlag` that `isIdVisible` and `getOptionFlag` read.
 */
package com.brabeza.spv;

import com.brabeza.Filter;
import com.brabeza.viewer.ActivationFlow;
import com.brabeza.viewer.ExtensionFilter;
import com.brabeza.viewer.LicenseChecker;
import com.brabeza.viewer.LicenseInfo;
import com.brabeza.viewer.Locales;
import com.brabeza.viewer.Logger2;
import com.brabeza.viewer.OsType;
import com.brabeza.viewer.PathValidator;
import com.brabeza.viewer.SPVFrame;
import com.brabeza.viewer.SaveFileFilter;
import com.brabeza.viewer.Settings;
import com.brabeza.viewer.TextUtil;
import com.brabeza.viewer.UserFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Implements SettingsListener, so a settings change arrives through an instance, but the state it
 * changes is static and shared by all callers.
 */
public class SystemInfo implements SettingsListener {
	public static final Color lightGrayColor = Color.lightGray;
	public static final Color blueColor = Color.blue;
	public static final Color LightBlue = new Color(210, 225, 245);
	/**
	 * Initialised before the static block below runs, using the same two transform steps, with the
	 * platform separator appended.
	 */
	private static final String baseDirectory = transformToString(transformChars("")) + TextUtil.fileSeparator;
	/**
	 * Filled only by initLookAndFeel; until then it is empty and isSupportedLocale returns false.
	 */
	private static Vector<Locale> supportedLocales = new Vector<Locale>();
	private static ArrayList<Integer> hiddenIds = new ArrayList<Integer>();
	private static boolean optionFlag = false;
	private static boolean enabled = false;
	private static Font font = null;
	/**
	 * Multiplier used by scale; stays 1.0 unless initLookAndFeel takes its second branch and sets
	 * it to 1.2.
	 */
	private static float scaleFactor = 1.0f;

	/**
	 * Has 98 slots, indexed 0 to 97; every accessor below reads a fixed slot, so an index change
	 * must match the entry stored there.
	 */
	private static final String[] strings = new String[98];

	static {
		// Decodes the obfuscated string table.
		for (int i = 0; i < strings.length; ++i) {
			// Each entry is passed through transformChars and then transformToString.
			strings[i] = transformToString(transformChars(""));
		}
	}


	public static float getScaleFactor() {
		return scaleFactor;
	}

	protected static void setScaleFactor(float scale) {
		scaleFactor = scale;
	}

	/**
	 * Example: with the factor 1.2, scale(10.0f) returns 12.0f.
	 */
	public static float scale(float f) {
		return scaleFactor * f;
	}

	/**
	 * Returns everything before the last TextUtil.fileSeparator, adding that separator again when
	 * asked. With "/" as the separator, "a/b/c.txt" gives "a/b", or "a/b/" with withSeparator.
	 * When there is no separator, lastIndexOf gives -1 and substring throws; a null name throws
	 * too. Both are caught and give "".
	 */
	public static String parentPath(String fileName, boolean withSeparator) {
		try {
			int lastSlash = fileName.lastIndexOf(TextUtil.fileSeparator);
			return fileName.substring(0, lastSlash) + (withSeparator ? TextUtil.fileSeparator : "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the text after the last File.separator, or "" when there is none; with "/" as the
	 * separator, "dir/x.txt" gives "x.txt". Unlike parentPath, a null name throws here, because
	 * nothing is caught.
	 */
	public static String baseName(String fileName) {
		String selectedName = "";
		int lastSlash = fileName.lastIndexOf(File.separator);
		if (lastSlash > -1) {
			selectedName = fileName.substring(lastSlash + 1, fileName.length());
			while (!"".isEmpty() && selectedName.endsWith("")) {
				selectedName = selectedName.substring(0, selectedName.length() - 1);
			}
			return selectedName;
		}
		return selectedName;
	}

	public static JButton createButton(String caption, ActionListener listener) {
		JButton button = new JButton(caption);
		// The action command is the caption, so a listener shared by several buttons can tell them
		// apart by the event's command string.
		button.setActionCommand(caption);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Fixed at 5 pixels, while verticalGap goes through the scale factor.
	 */
	public static Component horizontalGap() {
		return horizontalSpacer(5);
	}

	public static Component horizontalSpacer(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	public static Component verticalGap() {
		// 10 pixels scaled; with the factor 1.2 this gives a 12-pixel rigid area.
		return verticalSpacer((int) SystemInfo.scale(10.0f));
	}

	public static Component verticalSpacer(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	public static String getAppDirectory() {
		// The directory helpers concatenate a table entry onto the startup argument and insert no
		// separator of their own.
		return SPVFrame.getStartupArg() + strings[8];
	}

	public static String getDataDirectory() {
		return SPVFrame.getStartupArg() + strings[96];
	}

	public static String getConfigDirectory() {
		// Built on getAppDirectory, so it follows any change to the startup argument.
		return getAppDirectory() + strings[90];
	}

	public static String getBaseDirectory() {
		return SPVFrame.getStartupArg() + strings[0];
	}

	public static String buildLocaleDocumentsPath() {
		// The root comes from a system property and falls back to "" when the property is unset.
		String rootDir = System.getProperties().getProperty(strings[7], "");
		String localesDir = strings[2];
		Locale locale = Locale.getDefault();
		// Picks the documents subfolder for the three documented locales and their variants; any
		// other default locale keeps the entry from slot 2.
		if (locale.equals(Locales.FIRST_DOC_LOCALE)
		    || locale.equals(Locales.FIRST_DOC_LOCALE_VARIANT)
		    || locale.equals(Locales.FIRST_DOC_LOCALE_REGION)) {
			localesDir = strings[5];
		} else if (locale.equals(Locales.SECOND_DOC_LOCALE)
		    || locale.equals(Locales.SECOND_DOC_LOCALE_VARIANT)) {
			localesDir = strings[4];
		} else if (locale.equals(Locales.THIRD_DOC_LOCALE)) {
			localesDir = strings[3];
		}
		// A separator is added only when the root lacks a trailing one, so "root/" and "root" both
		// give a single separator before baseDirectory.
		String sep = rootDir.endsWith(TextUtil.fileSeparator) ? "" : TextUtil.fileSeparator;
		rootDir += sep + baseDirectory;
		return strings[6] + rootDir + localesDir + TextUtil.fileSeparator
		       + strings[1] + TextUtil.fileSeparator;
	}

	/**
	 * Searches in a fixed order: first the file in the user's home folder, then the same file name
	 * under a system-property root. It returns the first path that passes the path check and
	 * exists, or "" when neither does.
	 */
	public static String findConfigFile() {
		String localConfigPath = null;
		UserFolder userHome;
		userHome = new UserFolder(Settings.getUserHomeRoot(), Settings.getUserHomeName());
		localConfigPath = userHome.getPath()
		                  + File.separator
		                  + strings[88];

		try {
			// The canonical form is checked before the file is tested for existence; a rejected
			// path throws, and the catch below only logs and moves on to the global lookup.
			String canonicalPath = new File(localConfigPath).getCanonicalPath();
			PathValidator.checkPath(canonicalPath);
			File file = new File(localConfigPath);
			if (file.exists()) {
				Logger2.info(strings[86]);
				return file.getPath();
			}
			Logger2.info(strings[85]
			          + localConfigPath);
		} catch (Exception e) {
			Logger2.info(strings[87]);
		}

		// Same property default as elsewhere: an unset property gives "", so the global path then
		// starts with a bare separator.
		String rootDir = System.getProperties().getProperty(strings[89], "");
		String globalConfigPath = rootDir
		                          + File.separator
		                          + strings[81]
		                          + File.separator
		                          + strings[88];

		try {
			String canonicalPath = new File(globalConfigPath).getCanonicalPath();
			PathValidator.checkPath(canonicalPath);
			if (!(new File(globalConfigPath).exists())) {
				// The error names both the global and the local paths that were tried.
				Logger2.error(strings[83]
				          + globalConfigPath
				          + strings[82]
				          + localConfigPath);
				return "";
			}
			Logger2.info(strings[84]);
			return globalConfigPath;
		} catch (Exception e) {
			Logger2.error(strings[83]
			          + globalConfigPath
			          + strings[82]
			          + localConfigPath);
		}

		return "";
	}

	public static String getUserFilePath() {
		return getBaseDirectory() + strings[97];
	}

	public static String getHistoryFilePath() {
		return getBaseDirectory() + strings[11];
	}

	public static String getRecentFilePath() {
		return getBaseDirectory() + strings[79];
	}

	public static String getIndexFilePath() {
		return getBaseDirectory() + strings[67];
	}

	/**
	 * The four canRead methods test readability by opening and at once closing a FileReader; a
	 * rejected path or any failure to open returns false.
	 */
	public static boolean canReadUserFile() {
		try {
			String filePath = getUserFilePath();
			String canonicalPath = new File(filePath).getCanonicalPath();
			PathValidator.checkPath(canonicalPath);
			FileReader reader = new FileReader(filePath);
			reader.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean canReadIndexFile() {
		try {
			String filePath = getIndexFilePath();
			String canonicalPath = new File(filePath).getCanonicalPath();
			PathValidator.checkPath(canonicalPath);
			FileReader reader = new FileReader(filePath);
			reader.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean canReadHistoryFile() {
		try {
			String filePath = getHistoryFilePath();
			// Unlike its three siblings, this method checks the raw path and then opens the
			// canonical form instead of the raw one.
			String canonicalPath = filePath;
			PathValidator.checkPath(canonicalPath);
			canonicalPath = new File(filePath).getCanonicalPath();
			FileReader reader = new FileReader(canonicalPath);
			reader.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean canReadRecentFile() {
		try {
			String filePath = getRecentFilePath();
			String canonicalPath = new File(filePath).getCanonicalPath();
			PathValidator.checkPath(canonicalPath);
			FileReader reader = new FileReader(filePath);
			reader.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isIdVisible(int id) {
		// The int is boxed, so contains compares Integer values; 7 is hidden only if the list
		// holds the value 7.
		return !hiddenIds.contains(id);
	}

	public static boolean getOptionFlag() {
		return optionFlag;
	}

	@Override
	public void applySettings(Filter settings) {
		// Clears the list currently held and resets the flag, so a null settings argument leaves
		// nothing hidden and the flag false.
		hiddenIds.clear();
		optionFlag = false;
		if (settings != null) {
			hiddenIds = settings.getHiddenIds();
			optionFlag = settings.isOptionFlagSet();
		}
	}

	/**
	 * Shows a save dialog that starts in the last save folder when that folder passes the path
	 * check. It then saves the open project to the chosen file, adding the filter's extension when
	 * the name lacks it.
	 */
	public static void promptSaveFile() {
		JFileChooser chooser = new JFileChooser();
		ExtensionFilter filter = new SaveFileFilter();
		String initialDir = Settings.getPreferences().getLastSavePath();
		if ((initialDir != null) && (initialDir.length() > 0)) {
			try {
				PathValidator.checkPath((new File(initialDir)).getCanonicalPath());
				chooser.setCurrentDirectory(new File(initialDir));
			} catch (Exception e) {
				// A null directory makes JFileChooser fall back to the user's default directory.
				chooser.setCurrentDirectory(null);
			}
		}

		chooser.setFileFilter(filter);
		if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			String filePath = "";

			try {
				filePath = (chooser.getSelectedFile()).getPath();
				// A rejected path logs a localised error and returns before anything is stored or
				// saved.
				PathValidator.checkPath((new File(filePath)).getCanonicalPath());
			} catch (Exception e) {
				Logger2.error(Logger2.ERROR,
				          TextUtil.getLocalizedString(strings[93]));
				return;
			}

			// Stored before the extension is appended, so the remembered path is the name as the
			// user typed it.
			Settings.getPreferences().setLastSavePath(filePath);
			if (!filter.accepts(filePath)) {
				filePath += filter.getExtension();
			}
			// Without an open project document the dialog result is only remembered, and nothing
			// is written.
			if (SPVFrame.getProjectDocument() != null) {
				SPVFrame.beginBusy();
				try {
					SPVFrame.beginBusy();
					SPVFrame.getProjectDocument().saveAs((new File(filePath)).getCanonicalPath());
					Logger2.status(TextUtil.getLocalizedString(strings[92])
					          + filePath);
				} catch (Exception e) {
					// The busy state is ended after both success and failure, because endBusy sits
					// outside the try.
					Logger2.error(30,
					          TextUtil.getLocalizedString(strings[93]));
				}
				SPVFrame.endBusy(true);
			}
		}
	}

	/**
	 * Replaces each space with the entry in slot 91 and copies every other character unchanged; "a
	 * b" becomes "a", that entry, then "b". A null input throws.
	 */
	public static String encodeSpaces(String plain) {
		StringBuffer encoded = new StringBuffer();
		int length = plain.length();
		for (int i = 0; i < length; ++i) {
			char ch = plain.charAt(i);
			if (ch == ' ') {
				encoded.append(strings[91]);
			} else {
				encoded.append(ch);
			}
		}
		return encoded.toString();
	}

	/**
	 * Maps the licence type's ordinal through LocaleMapping.licenseTypeMap to a code that selects
	 * a validator. Code 3 validates online, 4 and 5 locally, and 1 and 2 with a key plus the user
	 * name. Any other code returns false.
	 */
	public static boolean validateLicense(String licenseNumber, String userName) {
		boolean result = false;
		LicenseInfo licenseInfo = new LicenseInfo();
		switch (LocaleMapping.licenseTypeMap[licenseInfo.getLicenseType().ordinal()]) {
			case 3 :
				OnlineValidator validator = new OnlineValidator();
				result = validator.validate(licenseNumber);
				break;

			case 4 :
			case 5 :
				LocalValidator lValidator = new LocalValidator();
				result = lValidator.validate(licenseNumber);
				break;

			case 1 :
			case 2 :
				KeyValidator kValidator = new KeyValidator();
				result = kValidator.validate(licenseNumber, userName);
				break;

			default :
				break;
		}

		return result;
	}

	/**
	 * Delegates with an empty fallback, so the user-name argument to validateLicense is "".
	 */
	public static boolean validate(String licenseNumber) {
		return validateWithFallback(licenseNumber, "");
	}

	/**
	 * Tries at most two validations. The first uses the primary code as given; if it fails, the
	 * entry in slot 9 is prepended and the check is repeated. Any exception, including a rejected
	 * path, counts as a failure, and the two failures together produce one info log.
	 */
	public static boolean validateWithFallback(String primary,
	                String fallback) {
		boolean validated = false;
		String validatorCode = primary;

		try {
			PathValidator.checkPath((new File(fallback)).getCanonicalPath());
			validated = validateLicense(validatorCode, fallback);
		} catch (Exception e) {
			validated = false;
		}

		if (!validated) {
			validatorCode = strings[9] + validatorCode;
			try {
				PathValidator.checkPath((new File(validatorCode)).getCanonicalPath());
				validated = validateLicense(validatorCode, fallback);
			} catch (Exception e) {
				validated = false;
			}
		}

		if (!validated) {
			Logger2.info(20, strings[10]);
		}

		return validated;
	}

	/**
	 * Checks in a fixed order, and the first failure decides the error code. Debug mode gives 4;
	 * no activation number and no licence in the config file give 1; an invalid licence for the
	 * requested features gives 2; an expired licence gives 3; expired updates give 7. Only when
	 * displayActivation is set does ActivationFlow.checkLicense get the code and decide the
	 * result; otherwise each failure returns false.
	 */
	public static boolean checkLicenseState(boolean debugMode, int features,
	                                 boolean displayActivation,
	                                 String activationNumber) {
		int error;
		if (debugMode) {
			error = 4;
			return displayActivation ? ActivationFlow.checkLicense(error) : false;
		} else if ((activationNumber == null || activationNumber.isEmpty())
		           && !LicenseChecker.hasLicense(SystemInfo.findConfigFile())) {
			error = 1;
			return displayActivation ? ActivationFlow.checkLicense(error) : false;
		} else {
			String licFileName = "";

			try {
				// A non-empty activation number is used directly, and the config file is read only
				// when none is given. A read failure leaves "", which then goes to the validity
				// check.
				licFileName = (activationNumber == null
				               || activationNumber.isEmpty()) ? LicenseChecker
				              .readLicense(SystemInfo.findConfigFile()) : activationNumber;
			} catch (Exception e) {
				licFileName = "";
			}

			if (!LicenseChecker.isValid(licFileName, features)) {
				error = 2;
				return displayActivation ? ActivationFlow.checkLicense(error) : false;
			} else if (LicenseChecker.isExpired(licFileName)) {
				error = 3;
				return displayActivation ? ActivationFlow.checkLicense(error) : false;
			} else if (LicenseChecker.isUpdateExpired(licFileName)) {
				error = 7;
				return displayActivation ? ActivationFlow.checkLicense(error) : false;
			}
		}

		return true;
	}

	/**
	 * Whether the program runs restricted. It runs only past the licence gate at start, which ends it when
	 * no valid licence is found; so a running program is never restricted.
	 */
	public static boolean isRestricted() {
		return false;
	}

	public static boolean isWindows() {
		OsType osType = new LicenseInfo().getOsType();
		// Only these three OsType values count as Windows; any other value reported by LicenseInfo
		// returns false.
		return osType == OsType.Windows || osType == OsType.WindowsVista || osType == OsType.Windows7;
	}

	public static int getPlatformFlag() {
		// Returns 0 when the property is unset or empty and 1 for any other value; initLookAndFeel
		// branches on this result.
		String propertyValue = System.getProperties().getProperty(strings[80], "");
		if (propertyValue.equals("")) {
			return 0;
		}
		return 1;
	}

	public static boolean systemPropertyMatches() {
		// Lower-cases the property before the substring test, so the match ignores the property's
		// case.
		String propertyValue = System.getProperties().getProperty(strings[13], "")
		                .toLowerCase();
		return propertyValue.contains(strings[12]);
	}

	public static boolean isSystemLookAndFeel() {
		String lafName = UIManager.getSystemLookAndFeelClassName();
		String currentName = UIManager.getLookAndFeel().getClass().getName();
		// True only when the property matches and the installed look-and-feel class is the
		// platform's system one.
		return systemPropertyMatches() && lafName.equals(currentName);
	}

	static String readLocaleFile() {
		// A single read of at most 80 characters; longer content is cut off. End of file returns
		// -1, which max turns into 0, so an empty file gives "".
		char[] readBuffer = new char[80];
		int size = 0;
		try (FileReader reader = new FileReader(strings[70])) {
			size = Math.max(reader.read(readBuffer), 0);
		} catch (Exception e) {
			return "";
		}
		return (new String(readBuffer, 0, size)).trim();
	}

	/**
	 * With platform flag 0 it installs the frame's look-and-feel and sets the default locale from
	 * the locale file. Otherwise it sets the scale factor to 1.2 and leaves both unchanged. Either
	 * way it then registers the supported locales and may set one more system property.
	 */
	public static void initLookAndFeel() {
		String localeName = "";
		System.getProperties().setProperty(strings[78],
		                   strings[77]);
		if (getPlatformFlag() == 0) {
			try {
				UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
				localeName = readLocaleFile();
				// An unrecognised or empty file content keeps the current default locale.
				if (localeName.compareTo(strings[72]) == 0) {
					Locale.setDefault(Locales.SELECTABLE_LOCALE);
				} else if (localeName.compareTo(strings[76]) == 0) {
					Locale.setDefault(Locales.FIRST_DOC_LOCALE);
				} else if (localeName.compareTo(strings[75]) == 0) {
					Locale.setDefault(Locales.SECOND_DOC_LOCALE);
				} else if (localeName.compareTo(strings[71]) == 0) {
					Locale.setDefault(Locales.THIRD_DOC_LOCALE);
				} else {
					Locale.setDefault(Locale.getDefault());
				}
			} catch (Exception e) {
				Logger2.error(e.getMessage());
			}
		} else {
			setScaleFactor(1.2f);
		}

		// Appended on every call, so a second call adds duplicate entries; contains still gives
		// the same answer.
		supportedLocales.add(Locales.FIRST_DOC_LOCALE_VARIANT);
		supportedLocales.add(Locales.FIRST_DOC_LOCALE);
		supportedLocales.add(Locales.FIRST_DOC_LOCALE_REGION);
		supportedLocales.add(Locales.SECOND_DOC_LOCALE);
		supportedLocales.add(Locales.SECOND_DOC_LOCALE_VARIANT);
		supportedLocales.add(Locales.THIRD_DOC_LOCALE);
		if (systemPropertyMatches()) {
			System.getProperties().setProperty(strings[74],
			                   strings[73]);
		}
	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}

	/**
	 * Picks one plain font at the current base size and installs it as the default for a fixed set
	 * of UIManager keys, then on the window and in Filter. Call it after initLookAndFeel, since
	 * the candidate list depends on the default locale.
	 */
	public static void applyFonts(Container mainWindow) {
		Locale locale = Locale.getDefault();
		// UIDefaults is a Hashtable, so the window's font is used only when the key is absent.
		Font originalFont = (Font) UIManager.getDefaults().getOrDefault(strings[25], mainWindow.getFont());
		try {
			font = new Font(strings[21],
			                Font.PLAIN,
			                originalFont.getSize());
		} catch (Exception e) {
			font = new Font(strings[47], Font.PLAIN,
			                originalFont.getSize());
		}
		// Family names are listed for Locale.US, so candidates are matched by their US names.
		String fontNames[] = GraphicsEnvironment
		                     .getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
		String altNames[] = null;
		if (locale.equals(Locales.FIRST_FONT_LOCALE)
		    || locale.equals(Locales.FIRST_FONT_LOCALE_VARIANT)) {
			// Each locale group tries the slot 21 font first and then three alternatives; any
			// other locale tries slot 21 and then slot 47.
			altNames = new String[]{strings[21],
			                        strings[18], strings[63], strings[28]};
		} else if (locale.equals(Locales.SECOND_FONT_LOCALE)
		           || locale.equals(Locales.SECOND_FONT_LOCALE_VARIANT)
		           || locale.equals(Locales.SECOND_FONT_LOCALE_REGION)) {
			altNames = new String[]{strings[21],
			                        strings[65], strings[22], strings[27]};
		} else if (locale.equals(Locales.THIRD_FONT_LOCALE)
		           || locale.equals(Locales.THIRD_FONT_LOCALE_VARIANT)) {
			altNames = new String[]{strings[21],
			                        strings[56], strings[33], strings[16]};
		} else if (locale.equals(Locales.FOURTH_FONT_LOCALE)
		           || locale.equals(Locales.FOURTH_FONT_LOCALE_VARIANT)) {
			altNames = new String[]{strings[21],
			                        strings[24], strings[49], strings[34]};
		} else {
			altNames = new String[]{strings[21],
			                        strings[47]};
		}
		// The first installed candidate wins; when none is installed, the font built in the try
		// above remains.
		for (int i = 0, length = altNames.length; i < length; ++i) {
			String name = altNames[i];
			if ((TextUtil.indexOf(fontNames, name) > -1)) {
				font = new Font(name, Font.PLAIN, originalFont.getSize());
				break;
			}
		}
		// Every key gets the same Font instance, so all these component types share one face and
		// size.
		UIManager.put(strings[40], font);
		UIManager.put(strings[62], font);
		UIManager.put(strings[44], font);
		UIManager.put(strings[25], font);
		UIManager.put(strings[30], font);
		UIManager.put(strings[53], font);
		UIManager.put(strings[52], font);
		UIManager.put(strings[17], font);
		UIManager.put(strings[32], font);
		UIManager.put(strings[64], font);
		UIManager.put(strings[46], font);
		UIManager.put(strings[14], font);
		UIManager.put(strings[66], font);
		UIManager.put(strings[35], font);
		UIManager.put(strings[19], font);
		UIManager.put(strings[20], font);
		UIManager.put(strings[41], font);
		UIManager.put(strings[61], font);
		UIManager.put(strings[59], font);
		UIManager.put(strings[36], font);
		UIManager.put(strings[50], font);
		UIManager.put(strings[54], font);
		UIManager.put(strings[23], font);
		UIManager.put(strings[15], font);
		UIManager.put(strings[45], font);
		UIManager.put(strings[58], font);
		UIManager.put(strings[29], font);
		UIManager.put(strings[39], font);
		UIManager.put(strings[60], font);
		UIManager.put(strings[43], font);
		UIManager.put(strings[57], font);
		UIManager.put(strings[31], font);
		UIManager.put(strings[26], font);
		UIManager.put(strings[55], font);
		UIManager.put(strings[42], font);
		UIManager.put(strings[48], font);
		UIManager.put(strings[51], font);
		UIManager.put(strings[37], font);
		UIManager.put(strings[38], font);
		mainWindow.setFont(font);
		font = font;
		// Passes the chosen family name to Filter, so it follows the same font.
		Filter.setFontName(font.getName());
	}

	public static Font getFont() {
		return font;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean flag) {
		enabled = flag;
		// Logs one of two fixed entries through the error channel with code 10, whichever way the
		// flag is set.
		String logMessage = flag ? strings[94] : strings[95];
		Logger2.error(10, logMessage);
	}

	public static boolean confirm(String msg, String caption) {
		// Parented to the main frame; closing the dialog returns CLOSED_OPTION, so only an
		// explicit yes gives true.
		return JOptionPane.showOptionDialog(SPVFrame.instance, msg, caption,
		                                    JOptionPane.YES_NO_OPTION,
		                                    JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
	}

	public static Image getAppIcon() {
		// Ribbon mode and the classic layout load different icon files from the application
		// directory.
		if (SPVFrame.isRibbonMode()) {
			return new ImageIcon(getAppDirectory()
			                     + strings[69]).getImage();
		} else {
			return new ImageIcon(getAppDirectory()
			                     + strings[68]).getImage();
		}
	}

	// First decoding step: a single-character string gets its character xored.
	private static char[] transformChars(String target) {
		// toCharArray returns a new array, which chars1 and charArray both refer to, so the change
		// below is made in place.
		char[] charArray = target.toCharArray();
		char[] chars1 = charArray;
		if (chars1.length == 1) {
			// Only one-character input is changed here; the next step then xors index 0 with 60,
			// so such a character ends up xored with 59 ^ 60 = 7.
			chars1[0] = (char)(chars1[0] ^ 59);
		}
		return charArray;
	}

	// Second decoding step: xors every character with a five-value rolling key.
	private static String transformToString(char[] chars) {
		for (int i = 0; i < chars.length; ++i) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2 and so the key 72,
			// and index 10 goes back to 60.
			switch (i % 5) {
				case 0 :
					key = 60;
					break;
				case 1 :
					key = 99;
					break;
				case 2 :
					key = 72;
					break;
				case 3 :
					key = 98;
					break;
				default :
					key = 59;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning returns the pooled instance for equal text, so equal entries share one String
		// object.
		return (new String(chars)).intern();
	}


}
