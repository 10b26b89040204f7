/*
 * Keeps a list of link spans and a current index into it. Each move changes the index and then
 * calls attach, which clears every highlight in the pane, marks the current span with the pane's
 * own painter and moves the caret to the span's start. The pane must have a LinkHighlighter
 * installed, because attach casts to it.
 */
package com.brabeza.viewer;

import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

/** Moves the focus between a page's links, marking the focused one with the page's LinkHighlighter. */
public class LinkNavigator {
	private final Vector<HistoryEntry> links;
	/**
	 * Starts at 0, the first link; the moves keep it inside the list.
	 */
	private int index;

	public LinkNavigator(Vector<HistoryEntry> links) {
		this.links = links;
	}

	public Vector<HistoryEntry> getLinks() {
		return links;
	}

	public int getIndex() {
		return index;
	}

	/** Focuses the link whose text holds the offset. */
	public void focusOffset(JEditorPane pane, int offset) {
		for (int i = 0; i < links.size(); i++) {
			// If spans overlap, the last match wins; an offset in no link leaves the focus where
			// it was.
			if (links.get(i).start <= offset && offset < links.get(i).end) {
				index = i;
			}
		}
		attach(pane);
	}

	/** Marks the focused link in the pane and scrolls to it. */
	public void attach(JEditorPane pane) {
		LinkHighlighter highlighter = (LinkHighlighter) pane.getHighlighter();
		highlighter.removeAllHighlights();
		// An empty list only clears the marks, since index 0 would be out of range.
		if (links.isEmpty()) {
			return;
		}
		HistoryEntry link = links.get(index);
		try {
			highlighter.addHighlight(link.start, link.end, highlighter.painter);
		} catch (BadLocationException e) {
			Logger2.error(e.toString());
		}
		pane.setCaretPosition(link.start);
	}

	public void movePrevious(JEditorPane pane) {
		// Stops at the first link instead of wrapping round; moveNext likewise stops at the last.
		if (index > 0) {
			index--;
		}
		attach(pane);
	}

	public void moveNext(JEditorPane pane) {
		if (index < links.size() - 1) {
			index++;
		}
		attach(pane);
	}
}
