/*
 * Works out a per-application folder path from the operating system type reported by LicenseInfo,
 * a system property read with key pathStrings[0], and, on Vista or Windows 7, an environment
 * variable, then tries to create that folder. The constructor does all the work: it builds the
 * path, calls ensureDirectory, and keeps the outcome in created and any exception message in
 * error, which the getters report. When RuntimeFlags.fallback is set, each OS branch still assigns
 * a path but does not return, so control falls through to the final generic path, which overwrites
 * it.
 */
package com.brabeza.viewer;

import java.io.File;

public class ApplicationFolder
{
    private String path;
    private Boolean created;
    private String error;

    /**
     * Decoded once at class load; index 0 is the property key, 1 and 3 are Vista/7 path pieces, 2
     * the Windows piece, 4 the environment variable name and 5 the generic sub folder.
     */
    private static final String[] pathStrings = {
            decode(""),
            decode(""),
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
            // The key cycles by position, so characters 0, 5, 10 use 11, characters 1, 6, 11 use
            // 62, and so on; because XOR undoes itself, the same routine both encodes and decodes.
            switch (index % 5)
            {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public ApplicationFolder(String appName, String vendorName)
    {
        boolean fallback = RuntimeFlags.fallback;

        OsType osType = new LicenseInfo().getOsType();

        String baseDir = System.getProperties().getProperty(pathStrings[0], "");
        String separator = File.separator;

        // Example: with environment directory E, appName A and vendorName V on Windows, the path
        // becomes E\A\V; an unset variable or fallback uses baseDir plus two fixed pieces instead.
        if (osType == OsType.WindowsVista || osType == OsType.Windows7)
        {
            String envDir = System.getenv(pathStrings[4]);

            if ((null != envDir) && !fallback)
            {
                path = envDir + separator + appName + separator + vendorName;
            }
            else
            {
                path = baseDir + separator + pathStrings[3] + separator + pathStrings[1]
                        + separator + appName + separator + vendorName;
            }

            if (!fallback)
            {
                this.created = ensureDirectory();
                return;
            }
        }

        if (osType == OsType.Windows)
        {
            path = baseDir + separator + pathStrings[2] + separator + appName + separator + vendorName;

            if (!fallback)
            {
                this.created = ensureDirectory();
                return;
            }
        }

        if (osType == OsType.Mac)
        {
            // macintosh
            path = baseDir + separator + appName + separator + vendorName;

            if (!fallback)
            {
                this.created = ensureDirectory();
                return;
            }
        }

        // Reached for any OS not handled above, or for every OS when fallback is set; appName and
        // vendorName are not part of this path.
        path = baseDir + separator + pathStrings[5];

        this.created = ensureDirectory();
    }

    /**
     * Returns true if the folder already exists or mkdirs creates it; the canonical path is
     * checked by PathValidator.checkPath first, and any exception there or from getCanonicalPath
     * gives false with its message kept in error.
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

    public String getPath()
    {
        return path;
    }

    /**
     * Every constructor path assigns created, so it is set once construction finishes.
     */
    public Boolean getCreated()
    {
        return created;
    }

    public String getError()
    {
        return error;
    }
}
