/*
 * An immutable pair of a shown name and a javax.print MediaSizeName. Both are set once in the
 * constructor and only read afterwards.
 */
package com.brabeza.viewer;

import javax.print.attribute.standard.MediaSizeName;

/** A paper size of the setup panel: the name shown, and the paper. */
class MediaEntry {
    private final String displayName;
    private final MediaSizeName mediaSizeName;

    MediaEntry(PrintSetupPanel panel, String key, String displayName, MediaSizeName mediaSizeName, Void unused) {
        this.displayName = displayName;
        this.mediaSizeName = mediaSizeName;
    }

    MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }

    String getDisplayName() {
        return displayName;
    }
}
