/*
 * Three callbacks, each taking a mouse event and answering with a boolean.
 */
package com.brabeza.viewer;

import java.awt.event.MouseEvent;

/** A page that follows the mouse over its tables. */
public interface MouseTarget {
	/** Whether the page takes the event. */
	boolean acceptMouse(MouseEvent event);

	boolean onMouseEnter(MouseEvent event);

	boolean onMouseMove(MouseEvent event);
}
