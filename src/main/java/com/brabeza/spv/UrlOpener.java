/*
 * Opens an address with the AWT desktop's browse action when the platform supports it, and
 * otherwise runs the subclass's command as a process and waits for it to end; the boolean result
 * says whether opening succeeded.
 */
package com.brabeza.spv;

import java.awt.Desktop;
import java.net.URI;

import com.brabeza.viewer.Logger2;

/** Hands an address to the desktop's browser, or else to the platform's open command. */
abstract class UrlOpener {

    /** The platform's command that opens an address, the address last. */
    abstract String[] command(String url);

    public boolean validate(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return true;
            }
            // Here success means the command exited with status 0. Any exception, including a
            // malformed URI, is logged and gives false.
            return new ProcessBuilder(command(url)).start().waitFor() == 0;
        } catch (Exception e) {
            Logger2.error(e.toString());
            return false;
        }
    }
}
