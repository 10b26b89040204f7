/*
 * Provides a ribbon-style button with an icon label, a hover gradient and a drop-down popup
 * window. A mouse listener calls the static dispatch methods. Hover sets the hovered flags and
 * repaints. A click opens a JWindow below the button holding getPopupPanel surrounded by up to
 * four side panels. The popup window, its owner and the hovered button are static, so all buttons
 * share one popup at a time, and each constructor clears that shared state.
 */
package com.brabeza.viewer;

import com.sun.awt.AWTUtilities;

import com.brabeza.spv.SystemInfo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;

public class MenuButton extends BasePanel {
	boolean hovered;
	/**
	 * Shared by all buttons. Any constructor resets these to null, so building a new button
	 * forgets an open popup.
	 */
	static JWindow popupWindow;
	static MenuButton hoveredButton;
	static MenuButton popupOwner;
	private JPanel jPanel3;
	private JPanel jPanel1;
	private JLabel jLabel2;
	private JSeparator jSeparator1;
	private JLabel jLabel1;
	private JPanel jPanel4;
	private JPanel northPanel;
	private JPanel southPanel;
	private JPanel westPanel;
	private JPanel eastPanel;

	/**
	 * Ten strings fill slots 0 to 9 as index moves from -1 through 8. Each string is XOR-ed with a
	 * key chosen by char position mod 5 (26, 84, 72, 69, 44). Slot 9 is joined to the data
	 * directory for the icon, slot 6 is the font name, and slots 5, 4 and 2 set the initial label
	 * icons and text.
	 */
	private final static String[] str;
	static {
		String values[] = new String[10];

		int lastIndex = 0;
		String nextValue = "";
		int index = -1;
		decode: for (;;) {
			final char[] chars = nextValue.toCharArray();
			for (int i = 0, l = chars.length; i < l; i++) {
				final char ch = chars[i];
				char cd = 0;
				switch (i % 5) {
				case 0:
					cd = 26;
					break;
				case 1:
					cd = 84;
					break;
				case 2:
					cd = 72;
					break;
				case 3:
					cd = 69;
					break;
				case 4:
					cd = 44;
					break;
				}
				chars[i] = (char) (ch ^ cd);
			}
			final String value = (new String(chars)).intern();

			switch (index) {
			case 0:
				values[lastIndex++] = value;
				nextValue = "";
				index = 1;
				break;
			case 1:
				values[lastIndex++] = value;
				nextValue = "";
				index = 2;
				break;
			case 2:
				values[lastIndex++] = value;
				nextValue = "";
				index = 3;
				break;
			case 3:
				values[lastIndex++] = value;
				nextValue = "";
				index = 4;
				break;
			case 4:
				values[lastIndex++] = value;
				nextValue = "";
				index = 5;
				break;
			case 5:
				values[lastIndex++] = value;
				nextValue = "";
				index = 6;
				break;
			case 6:
				values[lastIndex++] = value;
				nextValue = "";
				index = 7;
				break;
			case 7:
				values[lastIndex++] = value;
				nextValue = "";
				index = 8;
				break;
			case 8:
				values[lastIndex++] = value;
				break decode;
			default:
				values[lastIndex++] = value;
				nextValue = "";
				index = 0;
				break;
			}
		}
		str = values;
	}

	private void applyIcon() {
		jLabel2.setIcon(new ImageIcon(SystemInfo.getDataDirectory()
				+ str[9]));
	}

	/**
	 * The default constructor replaces the icon that initComponents set with one taken from the
	 * data directory. On Windows the width grows by 10, 51 to 61, and when debugLevel is 0 the
	 * method returns there. Otherwise a non-default locale adds another 10, giving 71.
	 */
	public MenuButton() {
		initComponents();
		applyIcon();
		hovered = false;
		popupWindow = null;
		hoveredButton = null;
		popupOwner = null;
		JFrameRibbonTest.applyDefaultFont(this);
		if (SystemInfo.isWindows()) {
			Dimension pSize = this.getPreferredSize();
			setPreferredSize(new Dimension(pSize.width + 10, pSize.height));
			if (BasePanel.debugLevel == 0) {
				return;
			}
		}

		if (!TextUtil.isDefaultLocale()) {
			Dimension pSize = this.getPreferredSize();
			setPreferredSize(new Dimension(pSize.width + 10, pSize.height));
		}
	}

	/**
	 * These replace the side panels that the next showPopup places around the popup content. A
	 * null skips that side.
	 */
	public void setPanels(JPanel north, JPanel south, JPanel west, JPanel east) {
		northPanel = north;
		southPanel = south;
		westPanel = west;
		eastPanel = east;
	}

	public MenuButton(Icon icon, String text) {
		initComponents();
		jLabel2.setIcon(icon);
		jLabel2.setText(text);
		hovered = false;
		popupWindow = null;
		hoveredButton = null;
		popupOwner = null;
		JFrameRibbonTest.applyDefaultFont(this);
		if (SystemInfo.isWindows()) {
			Dimension pSize = this.getPreferredSize();
			setPreferredSize(new Dimension(pSize.width + 10, pSize.height));
			if (BasePanel.debugLevel == 0) {
				return;
			}
		}
		if (!TextUtil.isDefaultLocale()) {
			Dimension pSize = this.getPreferredSize();
			setPreferredSize(new Dimension(pSize.width + 10, pSize.height));
		}
	}

	public void showPopup(Point point) {
		// When a popup is already showing, a fade task starts at once and repeats every 5 ms. If
		// this button owns that popup, the click only closes it. A click on another button fades
		// the old popup and opens its own.
		if ((popupWindow != null) && (popupWindow.isVisible())) {
			Timer timer = new Timer();
			timer.schedule(new PopupFadeTask(popupWindow), 0, 5);
			if (this == popupOwner) {
				return;
			}
		}
		popupWindow = null;
		BasePanel panel = getPopupPanel();
		panel.setPopupMode(true);
		JWindow window = new JWindow(JFrameRibbonTest.ribbonFrame);
		window.setFocusable(true);
		// The content pane is cleared and rebuilt on each open, so panels passed to setPanels
		// after construction take effect.
		jPanel3.removeAll();
		jPanel3.add(panel, BorderLayout.CENTER);
		if (northPanel != null) {
			jPanel3.add(northPanel, BorderLayout.NORTH);
		}
		if (southPanel != null) {
			jPanel3.add(southPanel, BorderLayout.SOUTH);
		}
		if (westPanel != null) {
			jPanel3.add(westPanel, BorderLayout.WEST);
		}
		if (eastPanel != null) {
			jPanel3.add(eastPanel, BorderLayout.EAST);
		}
		window.setContentPane(jPanel3);
		window.pack();
		// A point given in screen coordinates puts the window 1 px below the button's bottom edge.
		window.setLocation(point.x, point.y + getBounds().height + 1);
		// The focus handler is given to both the popup panel and the window, so either side can
		// react to focus changes and close the popup.
		PopupFocusHandler focusHandler = new PopupFocusHandler(this, window);
		panel.setPopupHandler(focusHandler);
		window.addFocusListener(focusHandler);
		popupWindow = window;
		popupOwner = this;
		// Setting the opacity can fail on some platforms, and any exception is ignored so the
		// popup still opens.
		try {
			AWTUtilities.setWindowOpacity(window, 0.999f);
		} catch (Exception e) {
		}
		window.setVisible(true);
	}

	public void paintHover(Graphics g) {
		if (!hovered) {
			super.paintComponent(g);
			return;
		}
		Rectangle clipR = g.getClipBounds();
		Rectangle R = jPanel1.getBounds();
		int h = R.height;
		int w = R.width;
		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		// The gradient runs from white at the top to grey at half of jPanel1's height.
		// GradientPaint is acyclic by default, so the lower half stays the end colour.
		GradientPaint gp = new GradientPaint(0, 0, Color.WHITE, 0, h / 2,
				new Color(226, 229, 233));
		g2d.setPaint(gp);
		g2d.fillRect(0, 0, w, h); // Vertical Gradient
		g2d.setPaint(oldPaint);
	}

	public void paintFrame(Graphics g) {
		super.paintComponent(g);
		Rectangle clipR = g.getClipBounds();
		Rectangle R = jPanel3.getBounds();
		int h = R.height;
		int w = R.width;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setPaint(Color.black);

		// b is the inset. With a 4 px square-capped stroke the closed rectangle runs from (3, 2)
		// to (w-4, h-3). It is stroked black, then white along the same path.
		float b = 2;

		Stroke oldStroke = g2d.getStroke();
		g2d.setStroke(new BasicStroke(4f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND));

		Path2D.Float path = new Path2D.Float();

		path.moveTo(b + 1, h - 3f);
		path.lineTo(b + 1, b);
		path.lineTo(w - b - 2, b);
		path.lineTo(w - b - 2, h - 3f);
		path.closePath();

		g2d.draw(path);

		g2d.setPaint(Color.white);

		path.reset();
		path.moveTo(b + 1, h - 3f);
		path.lineTo(b + 1, b);
		path.lineTo(w - b - 2, b);
		path.lineTo(w - b - 2, h - 3f);
		path.closePath();
		g2d.draw(path);

		GradientPaint gp = new GradientPaint(0, 0, Color.WHITE, 0, h - 1,
				new Color(234, 237, 241));

		g2d.setPaint(gp);
		// The fill sits inside the stroke. For w=100 and h=50 it covers x 4.5 to 95.5 and y 4 to
		// 47.
		g2d.fill(new Rectangle2D.Double(b + 2.5f, b + 2, w - b * 2
				- 5, h - 3f - 4));

		g2d.setStroke(oldStroke);
	}

	private void initComponents() {
		// jPanel3 is the popup's content pane, not part of the button. The four side panels and
		// jPanel4 only pad it, using transparent 10 by 20 minimum sizes.
		jPanel3 = new PopupPanel(this);
		jPanel1 = new HoverPanel(this);
		northPanel = new JPanel();
		southPanel = new JPanel();
		westPanel = new JPanel();
		eastPanel = new JPanel();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		jSeparator1 = new JSeparator();

		jPanel3.setBackground(new Color(255, 255, 255));
		jPanel3.setLayout(new BorderLayout());

		northPanel.setMinimumSize(new Dimension(10, 20));
		northPanel.setOpaque(false);
		jPanel3.add(northPanel, BorderLayout.NORTH);
		southPanel.setMinimumSize(new Dimension(10, 20));
		southPanel.setOpaque(false);
		jPanel3.add(southPanel, BorderLayout.SOUTH);
		westPanel.setMinimumSize(new Dimension(10, 20));
		westPanel.setOpaque(false);
		westPanel.setRequestFocusEnabled(false);
		jPanel3.add(westPanel, BorderLayout.WEST);

		eastPanel.setMinimumSize(new Dimension(10, 20));
		eastPanel.setOpaque(false);

		jPanel4 = new JPanel();
		jPanel4.setMinimumSize(new Dimension(10, 20));
		jPanel4.setOpaque(false);
		eastPanel.add(jPanel4);

		jPanel3.add(eastPanel, BorderLayout.EAST);

		setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
		setOpaque(false);
		setPreferredSize(new Dimension(51, 84));

		addMouseListener(new MenuButtonMouseListener(this));
		setLayout(new BorderLayout());

		jPanel1.setOpaque(false);
		jPanel1.setLayout(new BorderLayout());

		// Style 1 is bold. Alignment and text position 0 mean centre, and vertical text position 3
		// puts the text below the icon.
		jLabel2.setFont(new Font(str[6], 1, 14));
		jLabel2.setForeground(new Color(102, 109, 124));
		jLabel2.setHorizontalAlignment(0);
		jLabel2.setIcon(new ImageIcon(str[5]));
		jLabel2.setText(str[4]);
		jLabel2.setHorizontalTextPosition(0);
		jLabel2.setVerticalTextPosition(3);
		jPanel1.add(jLabel2, BorderLayout.NORTH);

		jLabel1.setHorizontalAlignment(0);
		jLabel1.setIcon(new ImageIcon(str[2]));
		jLabel1.setVerticalAlignment(1);
		jPanel1.add(jLabel1, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);

		jSeparator1.setOrientation(1);
		add(jSeparator1, BorderLayout.EAST);
	}

	private void onHoverStart(MouseEvent evt) {
		hovered = true;
		hoveredButton = this;
		repaint();
	}

	private void onHoverEnd(MouseEvent evt) {
		hovered = false;
		hoveredButton = null;
		getParent().repaint();
	}

	private void onClick(MouseEvent evt) {
		// The screen location is passed so the popup can be placed in screen coordinates.
		showPopup(getLocationOnScreen());
	}

	// Entry points used by the mouse listener.
	static void dispatchHoverStart(MenuButton button, MouseEvent evt) {
		button.onHoverStart(evt);
	}

	static void dispatchHoverEnd(MenuButton button, MouseEvent evt) {
		button.onHoverEnd(evt);
	}

	static void dispatchClick(MenuButton button, MouseEvent evt) {
		button.onClick(evt);
	}
}
