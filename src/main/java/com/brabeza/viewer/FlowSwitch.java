/*
 * A static switch that stays false until some code assigns it.
 */
package com.brabeza.viewer;

/** A switch of the field choice's control flow; off. */
class FlowSwitch {
	static boolean active;
}
