package com.brabeza.viewer;

/** Whether the title bar's back and forward buttons can act; the page history comes with the task table. */
class ButtonState {
    static boolean isFirstEnabled() {
        return false;
    }

    static boolean isSecondEnabled() {
        return false;
    }
}
