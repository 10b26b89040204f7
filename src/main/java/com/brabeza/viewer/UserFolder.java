/*
 * Works out a per-user folder path from the OS type reported by LicenseInfo and the system
 * property read with key pathStrings[3], then tries to create it, keeping the result in created
 * and any exception message in error. Vista and Windows 7 add two fixed pieces, plain Windows one,
 * and any other OS uses baseDir, appName and vendorName directly. When RuntimeFlags.fallback is
 * set, the Windows branches do not return and the final generic path overwrites theirs. The OS
 * type is kept for getOsType.
 */
package com.brabeza.viewer;

import java.io.File;

public class UserFolder
{
    private OsType osType;
    private String path;
    private Boolean created;
    private String error;
    /** A switch of the licence flow; off unless set. */
    public static boolean controlFlag;

    /**
     * Index 3 is the property key, 1 and 2 are Vista/7 pieces, and 0 is the Windows piece.
     */
    private static final String[] pathStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int key;
            // Keys cycle through 28, 113, 90, 82 and 38 by character position.
            switch (index % 5)
            {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public UserFolder(String appName, String vendorName)
    {
        boolean fallback = RuntimeFlags.fallback;

        osType = new LicenseInfo().getOsType();

        String baseDir = System.getProperties().getProperty(pathStrings[3], "");
        String separator = File.separator;

        if (osType == OsType.WindowsVista || osType == OsType.Windows7)
        {
            // Example: with baseDir B, pieces P1 and P2, appName A and vendorName V on Windows,
            // this gives B\P1\P2\A\V.
            path = baseDir + separator + pathStrings[1] + separator + pathStrings[2]
                    + separator + appName + separator + vendorName;

            if (!fallback)
            {
                this.created = ensureDirectory();
                return;
            }
        }

        if (osType == OsType.Windows)
        {
            path = baseDir + separator + pathStrings[0] + separator + appName + separator + vendorName;

            if (!fallback)
            {
                this.created = ensureDirectory();
                return;
            }
        }

        // Reached for non-Windows systems, or for any system when fallback is set.
        path = baseDir + separator + appName + separator + vendorName;

        this.created = ensureDirectory();
    }

    /**
     * True if the folder exists or mkdirs creates it; a failed PathValidator.checkPath or
     * getCanonicalPath gives false and keeps the message in error.
     */
    private boolean ensureDirectory()
    {
        boolean result;

        try
        {
            PathValidator.checkPath(new File(path).getCanonicalPath());
            File folder = new File(path);
            result = folder.exists();

            if (!result)
            {
                result = folder.mkdirs();
            }
        }
        catch (Exception ex)
        {
            result = false;
            error = ex.getMessage();
        }

        return result;
    }

    public OsType getOsType()
    {
        return osType;
    }

    public String getPath()
    {
        return path;
    }
}
