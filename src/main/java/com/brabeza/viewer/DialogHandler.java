/*
 * A handler that the value choice dialog creates; it holds no state.
 */
package com.brabeza.viewer;

/** The value choice's handler, made with the dialog and handed out by it. */
public class DialogHandler {
	DialogHandler(ValueSelectDialog dialog) {
	}
}
