/*
 * A highlighter that holds one painter of a fixed colour, which LinkNavigator uses to mark the
 * focused link.
 */
package com.brabeza.viewer;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/** The highlighter that marks a page's focused link in a colour. */
public class LinkHighlighter extends DefaultHighlighter {
	final HighlightPainter painter;

	public LinkHighlighter(Color color) {
		painter = new DefaultHighlightPainter(color);
	}
}
