/*
 * Supplies UrlOpener with the open command, with the address as its only argument.
 */
package com.brabeza.spv;

/** Opens an address on the Mac. */
class OnlineValidator extends UrlOpener {

    @Override
    String[] command(String url) {
        return new String[]{"open", url};
    }
}
