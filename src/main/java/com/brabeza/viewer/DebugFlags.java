/*
 * Static switches that stay false until something assigns them.
 */
package com.brabeza.viewer;

/** A switch of the program's control flow; off. */
class DebugFlags {
	static boolean enabled;

	/** Whether the flag of a key is set: like the switch, every flag is off. */
	static boolean isSet(String key) {
		// The key is ignored, so every key gets the one shared switch.
		return enabled;
	}
	static boolean active;
}
