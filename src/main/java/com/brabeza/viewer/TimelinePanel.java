/*
 * Draws a bar chart of per-day counts along a time axis into a RenderList and replays that list on
 * each paint. The list is rebuilt only while the static needsRedraw flag is set. That flag is
 * shared by every instance and cleared after each rebuild, so callers set it with setNeedsRedraw
 * and then call refresh. loadData takes a date-to-count map from ChartModel and draws a label and
 * a bar for each day in a 40-pixel slot. drawGrid then adds horizontal lines scaled by
 * ChartModel.getStepSize. init must run before the first paint, since it creates the colors,
 * TimeSettings and the map.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class TimelinePanel extends JPanel {
  private float originX = 0;
  private float originY = 0;
  private int counter = 0;
  /**
   * Number of horizontal grid divisions: 5 for values up to 100, otherwise ceil(value /
   * getStepSize(value)).
   */
  private int gridStep = 5;
  /**
   * Largest count of the loaded timeline, reset to 100 before each load.
   */
  private int maxValue = 100;
  private int mode = 0;
  /**
   * Static, so a rebuild request or its clearing affects every panel.
   */
  private static boolean needsRedraw;
  ChartModel source = null;
  DataProvider dataProvider = null;
  TimeSettings timeSettings = null;
  RenderList drawer = null;
  /**
   * Maps Date keys to Integer counts for the selected item.
   */
  private HashMap timeline = null;
  private Color axisColor = null;
  private Color backgroundColor = null;
  private Color barBorderColor = null;
  private Color barFillColor = null;
  private Color gridColor = null;
  private Color currentTimeColor = null;
  private Color labelColor = null;
  private Color highlightBorderColor = null;
  private Color highlightFillColor = null;
  TimeScale timeScale = null;
  /**
   * End date of the data; its x position is the right edge of the axis, tick and grid lines.
   */
  Date referenceDate = null;
  private static final String[] labels;

  /**
   * Colors, TimeSettings and the map stay null until init is called.
   */
  public TimelinePanel(ChartModel provider) {
    source = provider;
    dataProvider = provider.getDataProvider();
    drawer = new RenderList();
  }

  public void init() {
    gridColor = new Color(0xc3, 0xc3, 0xc3);
    axisColor = new Color(0x0, 0x0, 0x0);
    backgroundColor = new Color(0xff, 0xff, 0xff);
    barBorderColor = new Color(0x0, 0x0, 0xff);
    barFillColor = new Color(0xc8, 0xc8, 0xff);
    currentTimeColor = new Color(0xff, 0x0, 0x0);
    labelColor = new Color(0x78, 0x78, 0x78);
    highlightBorderColor = new Color(0xff, 0x0, 0x0);
    highlightFillColor = new Color(0xff, 0xc8, 0xc8);
    setDoubleBuffered(false);
    dataProvider = source.getDataProvider();
    timeSettings = new TimeSettings();
    timeline = new HashMap();
  }

  @Override
  protected synchronized void paintComponent(Graphics g) {
    int flag = ChartModel.controlFlag;
    // Refreshed before any drawing, because drawLabel, drawGrid and drawHourGrid read
    // referenceDate and timeScale.
    referenceDate = dataProvider.getEndDate();
    Graphics2D g2d = (Graphics2D) g;
    setBackground(backgroundColor);
    super.paintComponent(g2d);
    timeScale = dataProvider.getTimeScale();
    g2d.getFont();
    if (timeScale != null) {
      // Without this flag, only the cached render list is replayed at the end. The rebuild is
      // bracketed by SPVFrame busy calls.
      if (needsRedraw) {
        SPVFrame.beginBusy();
        drawer.clear();
        // With nothing selected, only the empty axis and a grid scaled for 100 are drawn.
        if (source.getSelectedCount() != 0) {
          loadData(source.getSelectedIndex());
          if (flag != 0) {
            drawLabel("", 0.0F);
            drawGrid(100);
          }
        } else {
          drawLabel("", 0.0F);
          drawGrid(100);
        }

        drawCurrentTimeLine();
        // With ChartModel.controlFlag at 0, the view mode picks the vertical grid spacing: mode 0
        // every 7 slots, 3 every 3, 4 every 12, each slot being 40 px.
        switch (dataProvider.viewMode) {
          case 0:
            drawHourGrid(7);
            if (flag == 0) {
              break;
            }
          case 3:
            drawHourGrid(3);
            if (flag == 0) {
              break;
            }
          case 4:
            drawHourGrid(12);
            break;
          default:
            break;
        }

        needsRedraw = false;
        SPVFrame.endBusyWithCursor();
      }

      drawer.render(g2d);
    }

  }

  public void loadData(int index) {
    int flag = ChartModel.controlFlag;
    timeline = source.getDailyCounts(index);
    // Resetting before the size check means an empty map still yields a 5-division grid.
    maxValue = 100;
    updateStep(maxValue);
    if (timeline.size() != 0) {
      maxValue = source.getMaxCount(timeline);
      Iterator iterator = timeline.entrySet().iterator();
      updateStep(maxValue);

      while (iterator.hasNext()) {
        Map.Entry mapEntry = (Map.Entry) iterator.next();
        Date date = (Date) mapEntry.getKey();
        // Modifies the map's Date keys in place so every day uses the same time of day, giving
        // each day one consistent x position.
        date.setHours(timeSettings.getHour());
        date.setSeconds(timeSettings.getSecond());
        date.setMinutes(timeSettings.getMinute());
        // Snaps to the nearest 40-px slot plus 2. For example, x 97 gives 97/40 = 2.425, rounded
        // to 2, so 80 + 2 = 82. The 37-px bar then ends at 119, just before the next slot at 120.
        float position = Math.round(timeScale.toX(date) / 40.0F) * 40.0F + 2.0F;
        drawLabel(((Integer) mapEntry.getValue()).toString(), position);
        drawBar(((Integer) mapEntry.getValue()).intValue(), position);
        if (flag != 0) {
          return;
        }

        if (flag != 0) {
          break;
        }
      }

      if (flag != 0) {
        drawLabel("", 0.0F);
      }
    } else {
      drawLabel("", 0.0F);
    }

    drawGrid(maxValue);
  }

  /**
   * Every call redraws the base axis: two horizontal lines bounding a 13-px band at the bottom,
   * the labels[1] caption at x -60, and ticks every 40 px up to the end date. An empty label draws
   * only the axis.
   */
  public void drawLabel(String label, float x) {
    int flag = ChartModel.controlFlag;
    float left = 0.0F;
    float bottom = (float) (getHeight() - 0xd);
    float right = timeScale.toX(referenceDate);
    drawer.addLine(true, left, bottom, right, bottom);
    drawer.addLine(true, left, bottom + 0xd - 1.0F, right, bottom + 0xd - 1.0F);
    drawer.addText(true, labels[1], -60.0F, getHeight() - 2);

    for (float tick = 0.0F; tick <= right; tick += 40.0F) {
      drawer.setColor(true, axisColor);
      drawer.addLine(true, tick, bottom, tick, getHeight());
      if (flag != 0) {
        return;
      }

      if (flag != 0) {
        break;
      }
    }

    if (!label.equals("")) {
      textBlock:
      {
        // Long labels are replaced by a fixed caption
        if (label.length() > 4) {
          drawer.addText(true, labels[0], x, getHeight() - 2);
          if (flag == 0) {
            break textBlock;
          }
        }

        // The x position is shifted by half the text length, in integer division. For example,
        // "123" at 82 is drawn at 83.
        drawer.addText(true, label + "", x + (label + "").length() / 2, getHeight() - 2);
      }

      drawer.setColor(true, axisColor);
    }
  }

  public void updateStep(int value) {
    if (value > 100) {
      // For example, a value of 250 with a step size of 100 gives ceil(2.5) = 3 divisions.
      gridStep = (int) Math.ceil((double) ((float) value / source.getStepSize(value)));
      if (ChartModel.controlFlag == 0) {
        return;
      }
    }

    gridStep = 5;
  }

  /**
   * The baseline is height - 13 and the plot height is height - 15. One step is plotHeight /
   * gridStep pixels, and a bar rises step * (value / divisor) plus a proportional share of the
   * remainder. For example, plot 200, gridStep 5, divisor 20 and value 50 give 40 * 2 + 2 * 10 =
   * 100 px.
   */
  public void drawBar(int value, float x) {
    float width = 37.0F;
    int plotHeight = getHeight() - 13;
    int baseline = 0 + plotHeight;
    plotHeight -= 2;
    int divisor = source.getStepSize(maxValue);
    // A value over 100 is split in two: yOffset is the pixel height of the 100 level, drawn in bar
    // colors, and the part above it is drawn in highlight colors.
    if (value > 100) {
      int yOffset = (int) (plotHeight / gridStep * (100.0 / (float) divisor));
      drawer.addRect(true, x, baseline - yOffset, width, yOffset);
      drawer.setColor(true, barBorderColor);
      drawer.addFilledRect(true, x, baseline - yOffset, width, yOffset);
      drawer.setColor(true, barFillColor);
      int quotient = value / divisor;
      int remainder = value % divisor;
      int segment = plotHeight / gridStep;
      int barHeight = (int) (segment * quotient + (float) segment / divisor * remainder);
      drawer.addRect(true, x, baseline - barHeight, width, barHeight - yOffset);
      drawer.setColor(true, highlightBorderColor);
      drawer.addFilledRect(true, x, baseline - barHeight, width, barHeight - yOffset);
      drawer.setColor(true, highlightFillColor);
      if (ChartModel.controlFlag == 0) {
        return;
      }
    }

    // Counts below 10 are drawn at the height for 10, so a zero count still shows a bar.
    if (value < 10) {
      value = 10;
    }

    int quotient = value / divisor;
    int remainder = value % divisor;
    int segment = plotHeight / gridStep;
    int barHeight = (int) (segment * quotient + (float) segment / divisor * remainder);
    drawer.addRect(true, x, baseline - barHeight, width, barHeight);
    drawer.setColor(true, barBorderColor);
    drawer.addFilledRect(true, x, baseline - barHeight, width, barHeight);
    drawer.setColor(true, barFillColor);
  }

  /**
   * Recomputes gridStep the same way as updateStep. It then draws gridStep evenly spaced lines,
   * skipping any line that falls on the 100 level, which gets its own double line.
   */
  public void drawGrid(int value) {
    int flag = ChartModel.controlFlag;
    if (value > 100) {
      gridStep = (int) Math.ceil((double) ((float) value / source.getStepSize(value)));
      if (flag != 0) {
        gridStep = 5;
      }
    } else {
      gridStep = 5;
    }

    int plotHeight = getHeight() - 13;
    int baseline = 0 + plotHeight;
    plotHeight -= 2;
    double scale = 100.0 / source.getStepSize(value);
    // Pixel height of the 100 level. The truncating division plotHeight / gridStep can leave the
    // top line slightly below the plot top.
    int limitOffset = (int) (plotHeight / gridStep * scale);

    for (int line = 1; line <= gridStep; ++line) {
      int offset = plotHeight / gridStep * line;
      if (flag != 0) {
        return;
      }

      if (baseline - limitOffset != baseline - offset) {
        drawer.addLine(true, -5.0F, baseline - offset, timeScale.toX(referenceDate), baseline - offset);
      }

      drawer.setColor(true, gridColor);
      if (flag != 0) {
        break;
      }
    }

    // Double-width line marking the limit level
    drawer.addLine(true, -5.0F, baseline - limitOffset + 1, timeScale.toX(referenceDate), baseline - limitOffset + 1);
    drawer.addLine(true, -5.0F, baseline - limitOffset, timeScale.toX(referenceDate), baseline - limitOffset);
    drawer.setColor(true, Color.BLACK);
  }

  public void refresh() {
    revalidate();
    repaint();
  }

  public void setNeedsRedraw(boolean value) {
    needsRedraw = value;
  }

  /**
   * Draws vertical lines every 40 * size pixels from x 0 until the end-date edge is passed. For
   * example, size 7 places them 280 px apart.
   */
  void drawHourGrid(int size) {
    int flag = ChartModel.controlFlag;
    int right = (int) timeScale.toX(referenceDate);
    int bottom = getHeight() - 0xd;
    int position = 0;

    do {
      if (position > right) {
        break;
      }

      drawer.addLine(true, (float) position, 0.0F, (float) position, (float) bottom);
      drawer.setColor(true, gridColor);
      position = (int) ((float) position + 40.0F * (float) size);
    } while (flag == 0);
  }

  /**
   * Draws a vertical line at the x of the current clock time, from the top down to the axis band.
   */
  void drawCurrentTimeLine() {
    drawer.setColor(true, backgroundColor);
    float now = timeScale.toX(new Date());
    int bottom = getHeight() - 0xd;
    drawer.addLine(true, now, 0.0F, now, (float) bottom);
    drawer.setColor(true, currentTimeColor);
  }

  /**
   * The preferred width is the x of the end date, so the panel asks for the full length of the
   * timeline. The height stays as it is now.
   */
  @Override
  public Dimension getPreferredSize() {
    TimeScale scale = dataProvider.getTimeScale();
    if (scale != null) {
      int width = (int) scale.toX(dataProvider.getEndDate());
      int height = getHeight();
      return new Dimension(width, height);
    } else {
      return super.getPreferredSize();
    }
  }

  static {
    // XOR-decodes the label strings with a five-value rotating key
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int i = 0;
      if (chars.length > 0) do {
        int key;
        switch (i % 5) {
          case 0:
            key = 15;
            break;
          case 1:
            key = 59;
            break;
          case 2:
            key = 113;
            break;
          case 3:
            key = 19;
            break;
          default:
            key = 38;
        }

        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (i < chars.length);
      decoded[n] = new String(chars).intern();
    }

    labels = decoded;
    // Set at class load so the first paint builds the render list.
    needsRedraw = true;
  }
}
