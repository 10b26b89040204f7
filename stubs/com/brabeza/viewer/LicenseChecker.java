package com.brabeza.viewer;

/**
 * STAND-IN for the program's licence checker, whose key and licence-file scheme is not known here.
 * It finds no licence and refuses every key: each method answers "no licence" or "not valid", and
 * nothing is stored. The licence gate that runs through it stays in force.
 */
public class LicenseChecker {

    public static boolean hasLicense(String configFile) {
        return false;
    }

    public static String readLicense(String configFile) {
        return "";
    }

    public static boolean isValid(String license, int features) {
        return false;
    }

    public static boolean isExpired(String license) {
        return true;
    }

    public static boolean isUpdateExpired(String license) {
        return true;
    }

    public static boolean hasKeyFile(String configFile) {
        return false;
    }

    public static String readKey(String configFile) {
        return "";
    }

    public static boolean isValidKey(String key, int features) {
        return false;
    }

    public static boolean isRevoked(String key) {
        return true;
    }

    public static boolean requiresExtraCode(String key) {
        return true;
    }

    public static boolean hasExtraCode(String configFile) {
        return false;
    }

    public static boolean checkExtraCode(String code) {
        return false;
    }

    public static boolean isCompatible(String key) {
        return false;
    }

    public static void storeKey(String key) {
    }

    /** The serial of the licence that the file holds: there is none. */
    public static String serialFor(String configFile) {
        return "";
    }
}
