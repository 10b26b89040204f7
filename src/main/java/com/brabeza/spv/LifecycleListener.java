/*
 * Two callbacks, onStart and then onStop, around the program's work on a document.
 */
package com.brabeza.spv;

/** Told when the program starts and stops its work on a document. */
public interface LifecycleListener {
    void onStart();

    void onStop();
}
