/*
 * isLocked always returns false, so the bar's filter is never kept.
 */
package com.brabeza.spv;

/** Whether the filter bar keeps its filter when another one is set: nothing locks it in this part of the program. */
class FilterLock {
    static boolean isLocked() {
        return false;
    }
}
