/*
 * Draws a fixed 228 by 76 graph node for a task. The title goes on the first line, and four detail
 * texts, each prefixed by a static label, go in a grid below it. The box border, a second border
 * for highlighted tasks, a band, progress lines and an outline follow. The painted area is kept in
 * bounds.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class InfoPanel extends GraphNode {

	public static int panelWidth = 228;
	public static int panelHeight = 76;
	
	private Rectangle bounds = null;

	/**
	 * Five labels are filled in a fixed order by the loop below. The keyNum states -1, 0, 1, 2, 3
	 * write slots 0 to 4, and each string is XOR-ed with a key chosen by char position mod 5 (122,
	 * 33, 65, 119, 108). The painter uses label 1 for the top-left text, 2 for top-right, 4 for
	 * middle-left, 0 for middle-right and 3 for bottom.
	 */
	private static final String[] labels;
	static {
		String[] labelsList = new String[5];
		int i = 0;
		String key = "";
		int keyNum = -1;

		A: do {
			char[] chars = key.toCharArray();
			int charsLen = chars.length;
			int m = 0;

			while (charsLen > m) {

				int charCode = chars[m];
				int codeSeed = -1;

				switch (m % 5) {
				case 0:
					codeSeed = 122;
					break;
				case 1:
					codeSeed = 33;
					break;
				case 2:
					codeSeed = 65;
					break;
				case 3:
					codeSeed = 119;
					break;
				default:
					codeSeed = 108;
				}
				chars[m] = (char) (charCode ^ codeSeed);
				m++;
			}
			String newKey = new String(chars).intern();
			switch (keyNum) {
			case 0:
				labelsList[i] = newKey;
				i = 2;
				key = "";
				keyNum = 1;
				continue A;
			case 1:
				labelsList[i] = newKey;
				i = 3;
				key = "";
				keyNum = 2;
				continue A;
			case 2:
				labelsList[i] = newKey;
				i = 4;
				key = "";
				keyNum = 3;
				continue A;
			case 3:
				labelsList[i] = newKey;
				break A;
			default:
				labelsList[i] = newKey;
				i = 1;
				key = "";
				keyNum = 0;
			}

		} while (true);
		labels = labelsList;
	}

	@Override
	public int getPanelWidth() {
		return panelWidth;
	}

	@Override
	public int getPanelHeight() {
		return panelHeight;
	}

	public InfoPanel(TaskNode node, ContentView par) {
		super(node, par);
		
		setPreferredSize(new Dimension(panelWidth, panelHeight));
		// The box spans 225 px across and 74 px down from its origin, inside the 228 by 76
		// preferred size.
		boxRight = boxX + 220 + 5;
		boxBottom = boxY + 74;
	}

	public void paintText(Graphics g) {
		boolean dc = flag;
		int offsetX = 20;
		int offsetY = 15;
		int nameWidth = 220 - 70;
		FontMetrics fontMetrics = getFontMetrics(titleFont);
		String text;
		text = task.getTitle();
		if (text != null) {
			text = fitText(fontMetrics, g, text, nameWidth);
		}
		painter.drawString(true, text, offsetX, offsetY);

		painter.setFont(true, detailFont);

		int x = offsetX;
		// Detail rows begin 21 px below the title baseline and step 18 px. With offsetY 15 they
		// fall at y 36, 54 and 72, in two columns at x 20 and x 115.
		int y = offsetY + 18 + 3;
		text = task.getTitle();
		text = fitText(fontMetrics, g, task.getBottomText(), 150);
		painter.drawString(true, labels[1] + task.getTopLeftText(), offsetX, y);
		painter.drawString(true, labels[2] + task.getTopRightText(), x + 90 + 5, y);
		painter.drawString(true, labels[4] + task.getMiddleLeftText(), offsetX, y + 18);
		painter.drawString(true, labels[0] + task.getMiddleRightText(), x + 90 + 5, y + 18);
		painter.drawString(true, labels[3] + text, offsetX, y + 18 + 18);

		painter.setColor(true, Color.BLACK);
		painter.setFont(true, titleFont);

		if (SPVFrame.dialogCount != 0) {
			flag = !dc;
		}
	}
	
	@Override
	public void paintBox(Graphics g, Color color, Color color2) {
		this.paintText(g);
		
		painter.drawBorder(true, boxX, boxY, boxRight, boxBottom);
		if (task.isHighlighted()) {
			painter.drawBorder(true, boxX + 1, boxY + 1, boxRight, boxBottom);
		}
		drawBand(boxX, boxY, boxX + 220 - 10 + 18, color2);

		drawProgress();
		painter.drawOutline(true, boxX + 1, boxY + 1, boxRight, boxBottom);
		bounds = new Rectangle(boxX + 1, boxY + 1, boxRight, boxBottom);
		finishPainting();
	}

	private void drawProgress() {
		// At 100 percent two diagonals form a cross. Between 1 and 99 only one diagonal is drawn,
		// and at 0 or less there are none.
		if (task.getPercentComplete() == 100) {
			painter.drawLine(true, boxX + 18, boxY, boxX + 220 - 10, boxY + 74);
			painter.drawLine(true, boxX + 18, boxY + 74, boxX + 220 - 10, boxY);
		}
		if (task.getPercentComplete() > 0 && task.getPercentComplete() < 100) {
			painter.drawLine(true, boxX + 18, boxY, boxX + 220 - 10, boxY + 74);
		}

		if (task.isHighlighted()) {
			painter.setColor(true, highlightColor);
			if (!flag)
				return;
		}
		painter.setColor(true, normalColor);

	}
}
