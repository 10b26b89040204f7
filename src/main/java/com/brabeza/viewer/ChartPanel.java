/*
 * Paints one entry from a ChartModel over the page supplied by its PageModel: a value scale at the
 * side, a shadowed label box holding the entry text and, in the two wider layouts, a two-row
 * legend. Drawing happens in two phases. When the redraw flag is set, paintComponent clears a
 * RenderList and the private helpers queue text, lines, rectangles, fonts and colours into it.
 * Every later paint only replays that list onto the Graphics. The redraw flag and the scale
 * position are static, so all ChartPanel instances share them, and initStyles creates the fonts
 * and colours the helpers use, which stay null until it is called.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import javax.swing.JPanel;

public class ChartPanel extends JPanel {

    // layout constants
    private final int labelHeight = 40;
    /**
     * Left edge of every label box; drawEntry also subtracts six of these from the chart width to
     * get the space a label may take.
     */
    private final int marginX = 10;
    private final int marginY = 10;
    /**
     * Minimum box widths for the two wider layouts: 130 or more usable pixels picks the large
     * layout, 110 to 129 the medium one, and anything narrower a box sized to the text.
     */
    private final int mediumWidth = 110;
    private final int largeWidth = 130;
    /**
     * Offset of the shadow strips in drawBox and spacing used in the box-width sums.
     */
    private final int gap = 5;
    private final int padding = 10;
    /**
     * Top edge shared by the label box and the legend rows in drawLabel.
     */
    private final int baseY = 250;
    private final int inset = 10;
    /**
     * Legend bar width in the large layout; the medium layout passes padding instead.
     */
    private final int bigInset = 25;

    // variable declarations
    private static int xPos;
    /**
     * Never assigned in this class, so the offset drawScale adds through getScale stays 0.
     */
    private static int scale = 0;
    /**
     * Static, so one setRedraw call affects every panel; paintComponent clears it after each
     * rebuild so later paints just replay the queued list.
     */
    private static boolean needsRedraw = true;

    // object references
    private ChartModel
            chartData = null;

    private PageModel
            pageModel = null;

    Date
            date = null;

    PageLayout
            currentPage = null;

    /**
     * Drawing commands queued during a rebuild and replayed on each paint.
     */
    RenderList
            canvas = null;

    private Font
            boldFont = null,
            regularFont = null,
            smallFont = null;

    private Color
            blackColor = null,
            whiteColor = null,
            blueColor = null,
            lightBlueColor = null,
            redColor = null,
            lightRedColor = null;

    // variable declarations
    boolean bold = true;
    /**
     * Text and weight of the last drawn entry, read back through getCurrentText and isBold.
     */
    String
            currentText = "";
    /**
     * drawLegend uses the first two entries as row labels and drawScale uses the third as a
     * caption under the scale.
     */
    private static final String[] strings = new String[3];
    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
    }

    /**
     * Styles are not set here, so initStyles is a separate step before painting.
     */
    public ChartPanel(ChartModel chartModel) {
        this.chartData = chartModel;
        pageModel = chartModel.getPageModel();
        canvas = new RenderList();
    }

    public void initStyles() {
        blackColor = new Color(0, 0, 0);
        whiteColor = new Color(255, 255, 255);
        blueColor = new Color(0, 0, 255);
        lightBlueColor = new Color(200, 200, 255);
        redColor = new Color(255, 0, 0);
        lightRedColor = new Color(255, 200, 200);

        // All three fonts take their family from the system font: bold 12, plain 12 and plain 11
        // for legend and scale captions.
        boldFont = new Font(SystemInfo.getFont().getName(), Font.BOLD, 12);
        regularFont = new Font(SystemInfo.getFont().getName(), Font.PLAIN, 12);
        smallFont = new Font(SystemInfo.getFont().getName(), Font.PLAIN, 11);

        this.setDoubleBuffered(false);
    }

    /**
     * Revalidating first lets the layout ask getPreferredSize again, so a new page width is in
     * place before the repaint.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Sets whether the chart is rebuilt on the next paint.
     * @param redraw redraw only if true
     */
    public void setRedraw(boolean redraw) {
        ChartPanel.needsRedraw = redraw;
    }

    public int getScale() {
        return scale;
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Reset on every paint because each drawScale call adds the scale offset to it, which
        // would otherwise accumulate across paints.
        xPos = chartData.getChartWidth();
        // Set before super.paintComponent so the inherited background fill uses white.
        this.setBackground(whiteColor);
        super.paintComponent(g2);
        date = pageModel.getDate();
        currentPage = pageModel.getPage();
        // Without a page, only the background is painted and no rebuild takes place.
        if (currentPage != null) {
            if (needsRedraw == true) {
                // we can only draw our chart if there is a page underneath it...
                SPVFrame.beginBusy();
                canvas.clear();
                // With entries, drawEntry queues a scale for the entry's page count and, in a
                // non-zero mode, a second one for 100; with no entries, a default scale of 100 is
                // queued.
                if (chartData.getEntryCount() != 0) {
                    drawEntry(g, chartData.getCurrentEntry());
                    if (ChartModel.mode != 0) {
                        drawScale(100);
                    }
                } else {
                    drawScale(100);
                }
                needsRedraw = false;
                SPVFrame.endBusyWithCursor();
            }
            // Runs on each paint with a page, whether or not the list was just rebuilt.
            canvas.render(g2);
        }
    }

    public String getCurrentText() {
        return currentText;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * Usable width is the chart width minus 60; for example, 400 gives 340 and the large layout,
     * while 180 gives 120 and the medium layout.
     */
    private void drawEntry(Graphics g, int entry) {
        int width = chartData.getChartWidth();
        String chartText = "";
        Font theFont = null;
        chartText = chartData.getEntryText(entry);
        currentText = chartText;
        int pageCount = chartData.getPageCount(entry);
        // draw the scale for this entry's page count
        drawScale(pageCount);
        int totalWidth = width - (marginX * 6);
        // The bold font is used only when the page count exceeds 100 and the mode is 0; every
        // other case falls back to the regular font.
        if (pageCount > 100) {
            theFont = boldFont;
            bold = true;
            if (ChartModel.mode != 0) {
                theFont = regularFont;
                    bold = false;
            }
        } else {
            theFont = regularFont;
            bold = false;
        }
        FontMetrics fontMetrics = this.getFontMetrics(theFont);
        Rectangle2D textBounds = fontMetrics.getStringBounds(chartText, g);
        int labelTextWidth = (int) textBounds.getWidth();
        if (totalWidth >= largeWidth) {
            drawLabel(g, chartText, labelTextWidth, totalWidth, largeWidth, theFont, bigInset);
        } else if (totalWidth >= mediumWidth && totalWidth < largeWidth) {
            drawLabel(g, chartText, labelTextWidth, totalWidth, mediumWidth, theFont, padding);
        } else if (totalWidth < mediumWidth) {
            // Small layout: the box is the text width plus 25, so a 50-pixel text needs a 75-pixel
            // box, which is drawn when the usable width is 90 but skipped when it is 70.
            int boxWidth = gap + 10 + labelTextWidth + 5 + gap;
            // the label is only drawn if its box fits
            if (totalWidth > boxWidth) {
                canvas.addText(true, chartText, marginX + gap + padding, 290.0F);
                // Only bold text gets an explicit font and red colour; regular text is queued
                // without them.
                if (theFont == boldFont) {
                    canvas.setFont(true, theFont);
                    canvas.setColor(true, Color.RED);
                }
                drawBox(marginX, 270, boxWidth, 30);
            }
        }
    }

    /**
     * Centres a box in the usable width. With usable width 340 and text width 200, the box is 215
     * wide at x 73 and the text starts at 83; a 400-pixel text gives an x of -27, so the box is
     * pinned to x 10 with width 330.
     */
    private void drawLabel(Graphics g, String text, int labelWidth, int totalWidth, int minWidth, Font currentFont, int legendWidth) {
        int centerX = marginX + (totalWidth / 2);
        int boxWidth = marginX + labelWidth + gap;
        if (boxWidth <= minWidth) {
            boxWidth = minWidth;
        }
        int boxX = centerX - (boxWidth)/2;
        if (boxX < marginX) {
            boxX = marginX;
            boxWidth = totalWidth - marginX;
        }
        int labelX = boxX + padding;
        // The text may use the box width less 15 pixels and is shortened by fitText when wider.
        String useText = fitText(g, text, boxWidth - marginX - gap, currentFont);
        canvas.addText(true, useText, labelX, 270.0F);
        canvas.setFont(true, currentFont);
        if (currentFont == boldFont) {
            canvas.setFont(true, currentFont);
            canvas.setColor(true, Color.RED);
        }
        // The box is 70 pixels tall from baseY, and the legend is placed beneath the label text.
        drawBox(boxX, baseY, boxWidth, labelHeight + 30);
        drawLegend(labelX, baseY, legendWidth);
    }


    /**
     * Outline plus two 5-pixel filled strips, one under the bottom edge and one right of the right
     * edge, each shifted by gap, which forms a drop shadow.
     */
    private void drawBox(int x, int y, int width, int height) {
        canvas.addRect(true, x, y, width, height);
        canvas.addFilledRect(true, x + gap, y + height, width, 5.0F);
        canvas.addFilledRect(true, x + width, y + gap, 5.0F, height);
    }

    /**
     * Two rows 20 pixels apart: each label at x, and a 15-pixel-high bar of the given width
     * starting 80 pixels to its right, filled light red with a red outline in the first row and
     * light blue with a blue outline in the second.
     */
    private void drawLegend(int x, int y, int offset) {
        canvas.addText(true, strings[1], x, y + 40);
        canvas.addText(true, strings[0], x, y + 60);
        canvas.setFont(true, smallFont);
        canvas.setColor(false, lightRedColor);
        canvas.addFilledRect(false, x + 80, y + 30, offset, 15.0F);
        canvas.setColor(false, redColor);
        canvas.addRect(false, x + 80, y + 30, offset, 15.0F);
        canvas.setColor(false, lightBlueColor);
        int baseY = y + 50;
        canvas.addFilledRect(false, x + 80, baseY, offset, 15.0F);
        canvas.setColor(false, blueColor);
        canvas.addRect(false, x + 80, baseY, offset, 15.0F);
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it tries prefixes from longest to
     * shortest and, at the first one narrower than the space, returns it less one more character,
     * so a 12-character prefix measuring 98 against 100 yields 11 characters. In a non-zero mode
     * the scan stops after the full length and the original text is returned.
     */
    private String fitText(Graphics g, String text, int availableWidth, Font theFont) {
        int flag = ChartModel.mode;
        String replacementText = text;
        FontMetrics fontMetrics = this.getFontMetrics(theFont);
        Rectangle2D textRectangle = fontMetrics.getStringBounds(text, g);
        int stringWidth = (int) textRectangle.getWidth();
        if (stringWidth <= availableWidth) {
            return text;
        }
        for (int i = text.length(); i >= 0; i--) {
            Rectangle2D newRectangle = fontMetrics.getStringBounds(text, 0, i, g);
            int charsWidth = (int) newRectangle.getWidth();
            if (charsWidth < availableWidth) {
                replacementText = text.substring(0, i-1);
                break;
            }
                if (flag != 0) break;
        }
        return replacementText;
    }

    private void drawScale(int maxValue) {
       // draws the rule on the left and its value labels
        int flag = ChartModel.mode;
        // A zero maximum is treated as 100.
        if (maxValue == 0) maxValue = 100;
        int scaleFactor = chartData.getScaleStep(maxValue);
        // For example, a maximum of 250 with a step of 50 gives 5 segments labelled 50 to 250; any
        // maximum up to 100 is forced to 5 segments.
        int segmentCount = (int) Math.ceil((float) maxValue / scaleFactor);
        if (maxValue <= 100) segmentCount = 5;
        int accumulatedValue = scaleFactor;  // this is the starting value of the scale
        int scaleHeight = getHeight() - 30 - 30;
        xPos += getScale();  // this is the offset
        // The space between the top and bottom 30-pixel margins is split evenly; a 460-pixel panel
        // gives 400 pixels and, with 5 segments, ticks 80 pixels apart.
        int verticalScale = (getHeight() - 30 - 30) / segmentCount;
        for (int i = 1; i <= segmentCount; i++) {
            float yPos = i * verticalScale - 2;
            String valueString = accumulatedValue + "";
            // Label offset left of the rule: 34 for two digits, 31 for three, 38 for four and 30
            // plus three per digit above four, so longer values sit further left.
            int scaleLabelX = 30 + valueString.length() * 2;
            // In a non-zero mode nothing is queued here, and the method returns before adding the
            // caption.
            if (flag != 0) return;
            if (valueString.length() > 4) {
                scaleLabelX = 30 + valueString.length() * 3;
            } else if (valueString.length() == 3) {
                scaleLabelX = 25 + valueString.length() * 2;
            }
            canvas.addText(false, valueString, xPos - scaleLabelX, scaleHeight + 30 - yPos + 5.0F);
            // Each tick is an 8-pixel line ending at the rule's x position, at the height of its
            // label.
            canvas.addLine(false, xPos - 8, scaleHeight + 30 - yPos, xPos, scaleHeight + 30 - yPos);
            canvas.setColor(false, blackColor);
            accumulatedValue += scaleFactor;
            if (flag != 0) break;
        }
        canvas.addText(true, strings[2], xPos - 60, getHeight() - 22);
        canvas.setFont(true, smallFont);
        canvas.setColor(true, blackColor);
    }

    @Override
    public Dimension getPreferredSize() {
        PageLayout page = pageModel.getPage();
        if (page != null) {
            int calculatedWidth = (int) page.widthAt(pageModel.getDate());
            return new Dimension(calculatedWidth, this.getHeight());
        }
        return super.getPreferredSize();
    }

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        // The key repeats every five characters, so position 7 uses the position-2 key; applying
        // the same key twice restores a character, so one routine serves both directions.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 120; break;
                case 1: key = 4; break;
                case 2: key = 76; break;
                case 3: key = 2; break;
                default: key = 91; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
