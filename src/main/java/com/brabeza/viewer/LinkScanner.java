/*
 * Walks every anchor element of the document in order and turns each one into a link entry holding
 * its href and its text offsets.
 */
package com.brabeza.viewer;

import java.util.Vector;

import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/** Lists the links of an HTML page in their order. */
public class LinkScanner {
	public static Vector<HistoryEntry> scan(HTMLDocument document) {
		Vector<HistoryEntry> links = new Vector<HistoryEntry>();
		for (HTMLDocument.Iterator it = document.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
			Object href = it.getAttributes().getAttribute(HTML.Attribute.HREF);
			// An anchor without an href is still listed, with a null description, so the entries
			// match the anchors one for one.
			links.add(new HistoryEntry(href == null ? null : href.toString(), it.getStartOffset(), it.getEndOffset()));
		}
		return links;
	}
}
