/*
 * A static boolean holder that starts false by Java's default.
 */
package com.brabeza.viewer;

/** A switch of the settings dialog's control flow; off. */
class ControlFlags {
	static boolean alternateFlow;
}
