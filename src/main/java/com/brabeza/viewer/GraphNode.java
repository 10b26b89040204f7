/*
 * The base of a diagram box for one task. The constructor hooks the view's collapser up to mouse
 * events. paintComponent sets up a fresh Painter on a copy of the graphics, chooses the band
 * colour by whether the task is a parent, and then hands off to the subclass's paintBox.
 * Subclasses draw through painter, fitText and drawBand, and must call finishPainting afterwards
 * to free the copy.
 */
package com.brabeza.viewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.brabeza.spv.SystemInfo;

/** A task's box in the diagram: its place, frame, fonts and colours; InfoPanel draws its texts and marks. */
public abstract class GraphNode extends JComponent {
	/** The box chosen last; it is drawn highlighted while it is selected. */
	public static GraphNode selectedNode;
	public boolean selected;
	protected boolean flag;
	protected final TaskNode task;
	protected int boxX;
	protected int boxY;
	protected int boxRight;
	protected int boxBottom;
	/**
	 * Each box reads the fonts once, when it is created; the title font is the system font made
	 * bold.
	 */
	protected Font titleFont = SystemInfo.getFont().deriveFont(Font.BOLD);
	protected Font detailFont = SystemInfo.getFont();
	protected Color highlightColor = Color.RED;
	protected Color normalColor = Color.LIGHT_GRAY;
	/**
	 * Replaced on every paint, so it holds only the graphics of the latest paintComponent call.
	 */
	protected Painter painter;

	public GraphNode(TaskNode task, ContentView view) {
		this.task = task;
		addMouseListener(view.collapser);
	}

	public abstract int getPanelWidth();

	public abstract int getPanelHeight();

	/** Draws the box; bandColor is its band's colour: dark for a summary, which a click collapses. */
	public abstract void paintBox(Graphics g, Color background, Color bandColor);

	@Override
	protected void paintComponent(Graphics g) {
		// g.create makes a copy, so colour, font and stroke changes made through painter do not
		// carry over into the caller's graphics.
		painter = new Painter(g.create());
		painter.setColor(true, Color.BLACK);
		painter.setFont(true, titleFont);
		// paintBox gets the original g, not the painter's copy.
		paintBox(g, getBackground(), task.item.isParent() ? Color.DARK_GRAY : Color.BLUE);
	}

	/** The text cut to the width. */
	protected String fitText(FontMetrics metrics, Graphics g, String text, int width) {
		// Removes one character from the end on each pass, so a text two characters too wide takes
		// two passes; no ellipsis is added.
		while (metrics.stringWidth(text) > width) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/** A band of the colour along the box's top, from x to right. */
	protected void drawBand(int x, int y, int right, Color color) {
		Color before = painter.g.getColor();
		painter.g.setColor(color);
		// The band is a fixed 4 pixels high. The colour is put back afterwards so later drawing
		// keeps the painter's colour.
		painter.g.fillRect(x, y, right - x, 4);
		painter.g.setColor(before);
	}

	protected void finishPainting() {
		// Must come after all of the subclass's drawing, because painter cannot draw once its
		// graphics are disposed.
		painter.g.dispose();
	}

	/** Draws a box's parts in the colour and font set last; a part is drawn where its flag is true. */
	protected static class Painter {
		final Graphics2D g;

		Painter(Graphics g) {
			this.g = (Graphics2D) g;
		}

		public void drawString(boolean on, String text, int x, int y) {
			// A null text is skipped instead of being passed to drawString.
			if (on && text != null) {
				g.drawString(text, x, y);
			}
		}

		public void setFont(boolean on, Font font) {
			if (on) {
				g.setFont(font);
			}
		}

		public void setColor(boolean on, Color color) {
			if (on) {
				g.setColor(color);
			}
		}

		public void drawBorder(boolean on, int x, int y, int right, int bottom) {
			if (on) {
				// Width and height are right minus x and bottom minus y, and drawRect draws one
				// pixel past each of them, so the right and bottom edges are included.
				g.drawRect(x, y, right - x, bottom - y);
			}
		}

		/** The inner frame, three pixels wide. */
		public void drawOutline(boolean on, int x, int y, int right, int bottom) {
			if (on) {
				// The wider stroke stays set on the painter's copy, so lines and borders drawn
				// after this are 3 pixels wide too.
				g.setStroke(new BasicStroke(3));
				// Inset by one pixel on each side: for x 0 and right 100, the rectangle runs from
				// 1 to 99.
				g.drawRect(x + 1, y + 1, right - x - 2, bottom - y - 2);
			}
		}

		public void drawLine(boolean on, int x1, int y1, int x2, int y2) {
			if (on) {
				g.drawLine(x1, y1, x2, y2);
			}
		}
	}
}
