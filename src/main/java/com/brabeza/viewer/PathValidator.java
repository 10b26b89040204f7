/*
 * Splits a path on a separator taken from a system property and throws an IOException when any
 * segment matches either of two patterns. A pattern left empty is skipped. Otherwise the method
 * returns normally.
 */
package com.brabeza.viewer;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathValidator {
    
    /**
     * Checks every part of the path against two patterns and throws an IOException if any part matches either of them.
     * 
     * @param path
     * @throws IOException
     */
    public static void checkPath(String path) throws IOException {
        // Quoting makes the separator match literally, so a backslash or dot is not read as regex
        // syntax.
        String[] directories = path.split(Pattern.quote(System.getProperties().getProperty(strings[1], "")));
        String regex = strings[3];
        String regexAtOrBefore = strings[0];
        // Both patterns are compiled once, before the loop over segments.
        Pattern pattern = Pattern.compile(regex);
        Pattern patternAtOrBefore = Pattern.compile(regexAtOrBefore);
        for (String part : directories) {
           Matcher matcher = pattern.matcher(part);
           Matcher matcherAtOrBefore = patternAtOrBefore.matcher(part);
           // The emptiness checks matter because an empty regex finds a match in every string and
           // would reject all paths.
           if ((!regex.isEmpty() && matcher.find()) || (!regexAtOrBefore.isEmpty() && matcherAtOrBefore.find())) {
               throw new IOException(strings[2]);
           };
        };
    }
    
    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        // Same scheme as the other viewer classes, with its own five key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 17; break;
                case 1: key = 10; break;
                case 2: key = 94; break;
                case 3: key = 46; break;
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	private static final String[] strings = new String[4];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
	}

}
