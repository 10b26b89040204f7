/*
 * Turns text longer than the limit into HTML with a fixed body width, so the tooltip wraps it;
 * shorter or null text passes through unchanged.
 */
package com.brabeza.viewer;

import javax.swing.JToolTip;

/** A tooltip whose long text wraps at a width of some characters. */
class WrappingToolTip extends JToolTip {
	private int wrapWidth;

	void setWrapWidth(int characters) {
		wrapWidth = characters;
	}

	@Override
	public void setTipText(String text) {
		if (text != null && text.length() > wrapWidth) {
			// The width is the limit times the font's width of 'n': 60 characters at 7 pixels give
			// 420 pixels.
			int width = getFontMetrics(getFont()).charWidth('n') * wrapWidth;
			// The ampersand is escaped before the angle bracket, or the & of &lt; would be escaped
			// again.
			text = "<html><body style='width:" + width + "px'>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>";
		}
		super.setTipText(text);
	}
}
