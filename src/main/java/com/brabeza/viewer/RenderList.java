/*
 * Items keep their own colour and font fields so setColor and setFont with the flag true can
 * change them after they were added; the marks record where the last such call stopped. render
 * replays the items in order on any Graphics2D, drawing texts at stored points, filling filled
 * rectangles and outlining the rest.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A display list: the lines, texts and rectangles a chart panel draws, kept to be painted again until it is
 * rebuilt. A colour or font set with the flag true goes to the items added since the last such call; with the
 * flag false it goes to the items added after it.
 */
public class RenderList {
	private final List<Item> items = new ArrayList<Item>();
	/**
	 * Index of the first item not yet covered by a colour call; fontMark does the same for fonts.
	 */
	private int colorMark;
	private int fontMark;
	private Color color;
	private Font font;

	private static class Item {
		final Object shape;
		final boolean filled;
		final String text;
		Color color;
		Font font;

		Item(Object shape, boolean filled, String text) {
			this.shape = shape;
			this.filled = filled;
			this.text = text;
		}
	}

	public RenderList() {
		clear();
	}

	public void clear() {
		items.clear();
		colorMark = 0;
		fontMark = 0;
		color = Color.BLACK;
		// A null font means the graphics' own font at render time.
		font = null;
	}

	private void add(Object shape, boolean filled, String text) {
		Item item = new Item(shape, filled, text);
		item.color = color;
		item.font = font;
		items.add(item);
	}

	public void addLine(boolean flag, float x1, float y1, float x2, float y2) {
		add(new Line2D.Float(x1, y1, x2, y2), false, null);
	}

	public void addText(boolean flag, String text, float x, float y) {
		// A text's position is stored as a two-float array in place of a shape.
		add(new float[] { x, y }, false, text);
	}

	public void addRect(boolean flag, float x, float y, float width, float height) {
		add(new Rectangle2D.Float(x, y, width, height), false, null);
	}

	public void addFilledRect(boolean flag, float x, float y, float width, float height) {
		add(new Rectangle2D.Float(x, y, width, height), true, null);
	}

	public void setColor(boolean flag, Color color) {
		if (flag) {
			for (int i = colorMark; i < items.size(); i++) {
				items.get(i).color = color;
			}
		} else {
			this.color = color;
		}
		// Example: add A and B, setColor(true, RED) colours both and sets the mark to 2; add C,
		// then setColor(false, BLUE) leaves C black and only items added afterwards are blue.
		colorMark = items.size();
	}

	public void setFont(boolean flag, Font font) {
		if (flag) {
			for (int i = fontMark; i < items.size(); i++) {
				items.get(i).font = font;
			}
		} else {
			this.font = font;
		}
		fontMark = items.size();
	}

	public void render(Graphics2D g) {
		// Taken before the loop, so items without a font all use the font the graphics had on
		// entry.
		Font base = g.getFont();
		for (Item item : items) {
			g.setColor(item.color);
			g.setFont(item.font == null ? base : item.font);
			if (item.text != null) {
				float[] at = (float[]) item.shape;
				g.drawString(item.text, at[0], at[1]);
			} else if (item.filled) {
				g.fill((Rectangle2D) item.shape);
			} else {
				g.draw((Shape) item.shape);
			}
		}
	}
}
