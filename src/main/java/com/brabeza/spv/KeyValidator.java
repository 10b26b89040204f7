/*
 * Supplies UrlOpener with the Windows command line; the two-argument validate delegates to the
 * inherited one-argument form.
 */
package com.brabeza.spv;

/** Opens an address on Windows. */
class KeyValidator extends UrlOpener {

    @Override
    String[] command(String url) {
        return new String[]{"rundll32", "url.dll,FileProtocolHandler", url};
    }

    public boolean validate(String url, String userName) {
        return validate(url);
    }
}
