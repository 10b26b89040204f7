/*
 * The callback a table model uses to report the deepest outline level it has loaded.
 */
package com.brabeza.viewer;

/** Told the deepest outline level of the entries a table model has loaded. */
public interface DepthCallback {
	void onMaxDepth(int maxDepth);
}
