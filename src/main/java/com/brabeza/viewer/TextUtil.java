/*
 * Looks up localized text in a resource bundle whose base name is stringTable[4], and builds small
 * text helpers on it: boolean labels, affirmative checks, array search and counted labels. The
 * static block fills stringTable, dateSeparators and fileSeparator before any method runs. A
 * missing bundle or key shows an error dialog and ends the process. The public shortCircuit flag
 * changes how indexOf and formatCounted choose their result.
 */
package com.brabeza.viewer;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TextUtil {

	private static final String[] stringTable;
	public static boolean shortCircuit;
	
	public static Vector<String> dateSeparators;
	public static final String fileSeparator;
	
	static {
		String[] table = new String[12];
		int index = 0;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;
		
		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;		
		
		table[index] = decodeString(decodeChars(""));
		index++;

        dateSeparators = new Vector<String>();
        dateSeparators.add("");
        dateSeparators.add("");
        dateSeparators.add("");
		// Read from a system property, with a fallback value when the property is unset.
		fileSeparator = System.getProperties().getProperty(decodeString(decodeChars("")), "");

		stringTable = table;
	}
	
	/**
	 * Converts <code>booleanValue</code> to localized text.
	 * @param booleanValue Input.
	 * @return Localized string representation.
	 */
	public static String booleanToText(Boolean booleanValue){
		// booleanValue must not be null, since booleanValue() is called on it.
		return (booleanValue.booleanValue()) ?
				getLocalizedString(stringTable[1]) : getLocalizedString(stringTable[0]);
	}

	/**
	 * Returns <code>true</code> if answer represents an affirmative.
	 */
	public static boolean isAffirmative(String answer){
		// answer must not be null. It is compared in lower case against the localized entry that
		// booleanToText uses for true, and against stringTable[7] as is, without localization.
		answer = answer.toLowerCase();
		return (answer.equals(getLocalizedString(stringTable[1]).toLowerCase()) || (answer.equals(stringTable[7].toLowerCase())));
	}
	
	public static String getLocalizedString(String key){
		try {
			ResourceBundle text = ResourceBundle.getBundle(stringTable[4]);
			String rtnval = text.getString(key);
			if (rtnval==null){
				return "";
			}
			Locale bundleLocale = text.getLocale();
			// For this one locale, the value's bytes in the platform default charset are read
			// again with the charset named by stringTable[2]; if that charset is unsupported, the
			// failure is logged and the value is returned unconverted.
			if (bundleLocale.equals(Locales.legacyEncodingLocale)){
				try {
					rtnval = new String(rtnval.getBytes(),stringTable[2]);
				} catch (UnsupportedEncodingException e) {
					Logger2.log(stringTable[6]+bundleLocale.getLanguage());
				}
			}
			return rtnval;
		} catch (java.util.MissingResourceException mre) {
			// A missing bundle or key is fatal: the process exits after the message, and the
			// return only satisfies the compiler.
			javax.swing.JOptionPane.showMessageDialog(null, stringTable[5]+mre.getMessage(), stringTable[3],javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			return "";
		}
	}
	
	/**
	 * Returns <code>true</code> if default locale is the current bundle's
	 * locale.
	 */
	public static boolean isDefaultLocale(){
		try {
			ResourceBundle text = ResourceBundle.getBundle(stringTable[4]);
			return (text.getLocale().equals(Locales.defaultLocale));
		} catch (java.util.MissingResourceException mre) {
			javax.swing.JOptionPane.showMessageDialog(null, stringTable[5]+mre.getMessage(), stringTable[3],javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			return true;
		}
	}

	/**
	 * Returns the index of <code>value</code> in <code>array</code>.
	 * @param array Array to scan.
	 * @param value String to match.
	 * @return Index of match, or <code>-1</code> if no match.
	 */
	public static int indexOf(String[] array, String value){
		int rtnval = -1;
		if ((null != array) && (null != value)){
			for (int index = 0; index < array.length; index++){
			    // A null element throws here; a null array or value returns -1 at once.
			    boolean matches = array[index].equals(value);
				// With shortCircuit set, only the first element is compared, and the result is 1
				// or 0 rather than an index. Without it, {"a","b"} and "b" give 1.
				if (shortCircuit){
					return (matches ?  1 : 0);
				} else if (matches){
					rtnval = index;
					return rtnval;
				}
			}
		}
		return rtnval;
	}
	
	/**
	 * Returns the localized label selected by <code>count</code>, followed
	 * by <code>base</code>.
	 */
	public static String formatCounted(int count, int base){
		String rtnval = "";
		// count selects the label: 1 takes stringTable[9], 2 takes [11], 3 takes [10], and any
		// other value takes [8]. With shortCircuit set the cases fall through, so the default
		// label always wins. Example: count 2 and base 7 give the [11] label followed by " 7".
		switch (count){
			case 1:
				rtnval = getLocalizedString(stringTable[9]);
				if (!shortCircuit) break;
			case 2:
				rtnval = getLocalizedString(stringTable[11]);
				if (!shortCircuit) break;
			case 3:
				rtnval = getLocalizedString(stringTable[10]);
				if (!shortCircuit) break;
			default:
				rtnval = getLocalizedString(stringTable[8]);
		}
		rtnval = rtnval+" "+Integer.toString(base);
		return rtnval;
	}
	
	// First decoding step: a single-character string gets its character xored.
	private static char[] decodeChars(String value){
		char[] chars = value.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x13;
		return chars;
	}
	
	// Second decoding step: every character is xored with a rotating key.
	private static String decodeString(char[] chars){
	    int charsLength = chars.length;
        int index = 0;
        if (charsLength > 0) do {
            // The key repeats every five characters, chosen by index % 5.
            int modulo = index % 5;
            char key = (char) (modulo != 0 ? modulo != 1 ? modulo != 2 ? modulo != 3 ? 0x13
                    : 0x5e
                    : 0x28
                    : 0x36
                    : 0x79);
            chars[index] ^= key;
            index++;
        } while (index < charsLength);
        return new String(chars).intern();
	}
}
