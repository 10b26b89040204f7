/*
 * Supplies UrlOpener with the xdg-open command, with the address as its only argument.
 */
package com.brabeza.spv;

/** Opens an address on Linux and the other systems. */
class LocalValidator extends UrlOpener {

    @Override
    String[] command(String url) {
        return new String[]{"xdg-open", url};
    }
}
