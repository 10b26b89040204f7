/*
 * Wraps one java.util.logging logger in static methods and gives each a fixed level: fine for log
 * and d, info for info and status, warning for warn, and severe for the error forms. The int-level
 * variants log ERROR (20) and above as severe and anything lower as info. The show methods always
 * log first and then open a modal JOptionPane with an empty title, but only when a display exists.
 */
package com.brabeza.viewer;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** The program's log; messages meant for the user are also shown in a dialog. */
public class Logger2 {
    /**
     * Every method shares this logger; messages below its effective level are dropped, such as the
     * fine ones of log and d under the default INFO configuration.
     */
    private static final Logger logger = Logger.getLogger("com.brabeza");

    /** Level of the messages of {@link #info(int, String)} and {@link #showMessage(int, String)} that are errors. */
    public static final int ERROR = 20;

    public static void log(String message) {
        logger.fine(message);
    }

    public static void log(int level, String message) {
        info(level, message);
    }

    public static void d(String message) {
        logger.fine(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void info(int level, String message) {
        // Example: a level of 20 or 35 logs SEVERE, and a level of 5 or 19 logs INFO.
        logger.log(level >= ERROR ? Level.SEVERE : Level.INFO, message);
    }

    public static void status(String message) {
        logger.info(message);
    }

    public static void warn(String message) {
        logger.warning(message);
    }

    public static void error(String message) {
        logger.severe(message);
    }

    public static void error(int level, String message) {
        logger.severe(message);
    }

    public static void logError(String message) {
        logger.severe(message);
    }

    public static void showMessage(int level, String message) {
        info(level, message);
        // The same threshold picks the dialog icon, so the log level and the dialog type always
        // agree.
        show(message, level >= ERROR ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showError(String message) {
        error(message);
        show(message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(String message) {
        warn(message);
        show(message, JOptionPane.WARNING_MESSAGE);
    }

    private static void show(String message, int type) {
        // In a headless run this is skipped, because creating a dialog there would throw
        // HeadlessException; the message has already been logged.
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            // A null parent centres the dialog on the screen, and the call blocks until the user
            // dismisses it.
            JOptionPane.showMessageDialog(null, message, "", type);
        }
    }

    public static void log(String message, Level level) {
        logger.log(level, message);
    }
}
