package com.brabeza.viewer;

/** A switch of the program's control flow; off. */
class DebugFlags {
	static boolean enabled;
	static boolean active;
}
