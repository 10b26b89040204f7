/*
 * Reads string values from the Windows registry by calling private methods of the platform
 * Preferences class through reflection. Class load looks up these methods by name and parameter
 * types on the runtime class of Preferences.userRoot(). readValue picks the system or user root by
 * the hive number, then opens the key, queries the value as bytes, closes the key and returns the
 * value as a trimmed string. Key and value names travel as null-terminated byte arrays.
 */
package com.brabeza.viewer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

public class WindowsRegistry {
  /**
   * Both roots serve only as receiver objects for the reflected calls.
   */
  private static Preferences userPrefs = Preferences.userRoot();
  private static Preferences systemPrefs = Preferences.systemRoot();
  /**
   * All lookups run on this runtime class. They succeed only if it declares methods with the
   * decoded names and matching parameter types.
   */
  private static Class<? extends Preferences> prefsClass;
  private static Method openKey;
  private static Method closeKey;
  private static Method queryValue;
  private static Method createKey;
  private static Method flushKey;
  private static Method deleteKey;
  private static Method writeValue;
  private static Method writeValueEx;
  private static Method deleteValue;
  private static Method removeValue;
  /**
   * Start of the exception message for an unsupported hive; the hive number is appended.
   */
  private static final String errorPrefix = decodeString(decodeChars(""));

  public static String readValue(int hive, String key, String valueName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    // One hive number routes to the system root and the other to the user root; any other value
    // throws.
    if (hive == -2147483646) {
      return readFromPrefs(systemPrefs, hive, key, valueName);
    } else if (hive == -2147483647) {
      return readFromPrefs(userPrefs, hive, key, valueName);
    } else {
      throw new IllegalArgumentException(errorPrefix + hive);
    }
  }

  private static String readFromPrefs(Preferences prefs, int hive, String key, String valueName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    // The opened result is an int array whose element 0 is the handle and element 1 a status. A
    // non-zero status returns null.
    int[] handleInfo = (int[]) openKey.invoke(prefs, new Integer(hive), toNullTerminated(key), new Integer(131097));
    if (handleInfo[1] != 0) {
      return null;
    } else {
      byte[] valueBytes = (byte[]) queryValue.invoke(prefs, new Integer(handleInfo[0]), toNullTerminated(valueName));
      closeKey.invoke(prefs, new Integer(handleInfo[0]));
      // Decoded with the default charset. trim also strips the trailing zero byte, because it
      // removes every char up to U+0020.
      return valueBytes != null ? (new String(valueBytes)).trim() : null;
    }
  }

  /**
   * Each char is cast to a byte, keeping only its low 8 bits. For example, "Ab" becomes {65, 98,
   * 0}.
   */
  private static byte[] toNullTerminated(String text) {
    boolean shortCircuit = TextUtil.shortCircuit;
    byte[] result = new byte[text.length() + 1];

    for (int i = 0; i < text.length(); ++i) {
      result[i] = (byte) text.charAt(i);
      if (shortCircuit) {
        return result;
      }

      if (shortCircuit) {
        break;
      }
    }

    result[text.length()] = 0;
    return result;
  }

  static {
    prefsClass = userPrefs.getClass();
    openKey = null;
    closeKey = null;
    queryValue = null;
    createKey = null;
    flushKey = null;
    deleteKey = null;
    writeValue = null;
    writeValueEx = null;
    deleteValue = null;
    removeValue = null;

    Class<? extends Preferences> type = prefsClass;
    String encodedName = "";
    // Starting at -1 lands on the default case, so openKey is looked up first and then steps 0 to
    // 8 follow in order. Step 8 leaves the loop.
    int step = -1;

    // Looks up the private registry methods of the platform preferences class one by one
    lookup:
    while (true) {
      // The name is decoded afresh on each pass from encodedName, which is reset before the next
      // step.
      String name = decodeString(decodeChars(encodedName));
      try {
        switch (step) {
          case 0:
            closeKey = type.getDeclaredMethod(name, Integer.TYPE);
            closeKey.setAccessible(true);
            break;
          case 1:
            queryValue = type.getDeclaredMethod(name, Integer.TYPE, byte[].class);
            queryValue.setAccessible(true);
            break;
          case 2:
            createKey = type.getDeclaredMethod(name, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            createKey.setAccessible(true);
            break;
          case 3:
            flushKey = type.getDeclaredMethod(name, Integer.TYPE);
            flushKey.setAccessible(true);
            break;
          case 4:
            deleteKey = type.getDeclaredMethod(name, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            deleteKey.setAccessible(true);
            break;
          case 5:
            writeValue = type.getDeclaredMethod(name, Integer.TYPE, byte[].class);
            writeValue.setAccessible(true);
            break;
          case 6:
            writeValueEx = type.getDeclaredMethod(name, Integer.TYPE, byte[].class, byte[].class);
            writeValueEx.setAccessible(true);
            break;
          case 7:
            removeValue = type.getDeclaredMethod(name, Integer.TYPE, byte[].class);
            removeValue.setAccessible(true);
            break;
          case 8:
            deleteValue = type.getDeclaredMethod(name, Integer.TYPE, byte[].class);
            deleteValue.setAccessible(true);
            break lookup;
          default:
            openKey = type.getDeclaredMethod(name, Integer.TYPE, byte[].class, Integer.TYPE);
            openKey.setAccessible(true);
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
        // A failed lookup prints the trace and stops the loop, leaving that method and every later
        // one null.
        break;
      }

      type = prefsClass;
      encodedName = "";
      step++;
    }
  }

  // Strings of two or more characters pass through; a single character is toggled
  private static char[] decodeChars(String in) {
    char[] chars = in.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);

    // The single char is XORed with 10 before decodeString applies its rotating key.
    chars[0] ^= 0xa;
    return chars;
  }

  // XOR-decodes with a five-value rotating key
  private static String decodeString(char[] chars) {
    int length = chars.length;
    int i = 0;
    if (length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 10;
      }

      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    // The chars array is changed in place before the string is built and interned.
    return (new String(chars)).intern();
  }
}
