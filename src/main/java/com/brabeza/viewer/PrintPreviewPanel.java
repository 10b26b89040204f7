/*
 * A Swing panel previews a PrintHost's pages inside an AWT ScrollPane in three modes: 0 draws the
 * current page at full size, 2 lays out every page as a grid, and any other value (1 by default)
 * fits the current page to the panel. On each paint, paintComponent reads the page size and
 * orientation from the MainController, swapping width and height when orientation is 1, and works
 * out the scale. It then either draws the page directly through printable.print or, in mode 2,
 * starts a PreviewRenderWorker and shows a wait message until it can draw cachedImage. The worker
 * reaches renderPages through renderPagesFor and uses the columns, rows, scale and page size that
 * the last paint left in the fields.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ScrollPane;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingWorker;
import javax.swing.SwingWorker.StateValue;

public class PrintPreviewPanel extends JPanel {
    PrintHost printable = null;
    ScrollPane scrollPane = null;
    /**
     * Set to 1 by the static initializer, so it only reads 1 once the class has been initialized.
     */
    public static int loaded;

    /**
     * 0 is actual size, 2 is all pages, and any other value fits one page to the panel.
     */
    private int mode;               // Preview mode   

    private MainController settings;
    /**
     * In mode 2, columns holds the number of pages stacked vertically (pages down) and rows the
     * number side by side (pages across). Outside mode 2 both are 1.
     */
    int columns;                // How many columns and rows of pages 
    int rows;                   // are there currently shown on the screen?
    double scale;               // What's the current magnification factor?
    double pageWidth;           // How big are pages?
    double pageHeight;
    BufferedImage cachedImage;  // A cached off-screen image of the pages
    // only used for the "all pages" mode
    double panelWidth;          // Width of panel
    double panelHeight;         // Height of panel
    boolean dirty;              // Do we need to redraw the cachedImage?
    Graphics2D graphics;        // Graphics of the current paint

    private SwingWorker<BufferedImage, Void> renderTask;
    private static final String[] strings;

    // Strings are stored XOR-encoded with a five-character key
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        loaded = 1;
    }

    /**
     * Same scheme as the other panel's decoder but with its own five keys; position 6, for
     * example, gives 6 % 5 = 1 and key 95.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The preview panel and the scroll pane in which it is contained
     * communicate somewhat closely.
     */
    public PrintPreviewPanel(PrintHost source, ScrollPane pane) {
        this.printable = source;
        this.scrollPane = pane;
        // The controller is fetched once, but its orientation and page size are re-read on every
        // paint and size query.
        settings = SPVFrame.getMainController();

        dirty = true;
        mode = 1;

        setOpaque(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Going through invalidatePreview stops a started worker and revalidates, so the preferred
        // size for the new mode is recomputed.
        invalidatePreview();
    }

    public Dimension getPreferredSize() {
        Dimension d;

        switch (mode) {
            default:
                // getSize returns a fresh Dimension, so shrinking it by 30 in each direction does
                // not resize the scroll pane.
                d = scrollPane.getSize();
                d.setSize(d.getWidth() - 30, d.getHeight() - 30);
                break;
            case 0:
                int orientation = settings.getOrientation();
                double width = settings.getPageWidth();
                double height = settings.getPageHeight();
                if (orientation == 1) {
                    double tmp = width;
                    width = height;
                    height = tmp;
                }
                // The page plus 40 pixels; a 600 by 800 page gives 640 by 840, or 840 by 640 when
                // orientation 1 swaps the sides.
                d = new Dimension((int) width + 40, (int) height + 40);

                return d;
        }
        return d;
    }

    /**
      * Returns the preferred size.
      * @return dimension
      */
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return new Dimension(50, 50);
    }

    /**
     * Restarts rendering when in all-pages mode.
     */
    public void refreshIfRendering() {
        if (mode == 2)
            invalidatePreview();
    }

    protected void paintComponent(Graphics g) {
        // Kept in a field, but only used within this paint call.
        graphics = (Graphics2D) g;
        super.paintComponent(graphics);

        // RepaintManager double buffering is turned off while painting, and every return path sets
        // it back to this component's own isDoubleBuffered value.
        boolean doubleBuffered = isDoubleBuffered();
        RepaintManager repaintManager = RepaintManager.currentManager(this);
        repaintManager.setDoubleBufferingEnabled(false);

        panelWidth = this.getWidth();
        panelHeight = this.getHeight();

        if ((mode == 2)) {
            StateValue state = renderTask != null ? renderTask.getState() : null;
            // While a worker is pending or running, only the wait text is shown and the method
            // returns early, so no second worker is started.
            if ((renderTask != null) && (state == StateValue.STARTED || state == StateValue.PENDING)) {
                setBackground(Color.LIGHT_GRAY);
                graphics.setColor(Color.WHITE);
                String pleaseWait = strings[0];
                FontMetrics fm = graphics.getFontMetrics(graphics.getFont());
                int w = fm.stringWidth(pleaseWait);
                // The text is centred horizontally, and y is its baseline at mid-height.
                int x = (int) ((panelWidth - w) / 2.0);
                int y = (int) (panelHeight / 2.0);
                graphics.drawString(pleaseWait, x, y);
                repaintManager.setDoubleBufferingEnabled(doubleBuffered);
                return;
            }
        }

        int orientation = settings.getOrientation();
        pageWidth = settings.getPageWidth();
        pageHeight = settings.getPageHeight();
        if (orientation == 1) {
            double tmp = pageWidth;
            pageWidth = pageHeight;
            pageHeight = tmp;
        }

        columns = 1;
        rows = 1;
        double aspectRatio = panelWidth / panelHeight;

        if (mode == 0) {
            scale = 1.0;
        } else if (mode == 2) {
            columns = printable.getPagesDown();
            rows = printable.getPagesAcross();
            // Forty pixels of outer margin plus a 20-pixel gap between pages. With 2 across, 3
            // down and a 600 by 800 page, this gives 1260 by 2480. A 630 by 620 panel is
            // relatively wider (1.02 against 0.51), so scale = 620 / 2480 = 0.25 and the grid is
            // 315 pixels wide.
            double totalWidth = 40 + (rows - 1) * 20 + rows * pageWidth;
            double totalHeight = 40 + (columns - 1) * 20 + columns * pageHeight;
            double totalAR = totalWidth / totalHeight;
            if (aspectRatio > totalAR) {
                scale = panelHeight / totalHeight;
            } else {
                scale = panelWidth / totalWidth;
            }
        } else {
            // Same fit rule for a single page plus its 40-pixel margin: the tighter of height and
            // width decides the scale.
            if (aspectRatio > ((pageWidth + 40) / (pageHeight + 40))) {
                scale = panelHeight / (pageHeight + 40);
            } else {
                scale = panelWidth / (pageWidth + 40);
            }
        }

        if (mode == 2) {
            boolean canceled = (renderTask != null) && renderTask.isCancelled();
            // A new worker is started when the preview is marked dirty or the last worker was
            // cancelled. Otherwise the last rendered image is drawn.
            if ((dirty) || (canceled)) {
                // show a placeholder and start rendering the pages
                setBackground(Color.LIGHT_GRAY);
                graphics.setColor(Color.WHITE);
                String pleaseWait = strings[0];
                FontMetrics fm = graphics.getFontMetrics(graphics.getFont());
                int w = fm.stringWidth(pleaseWait);
                int x = (int) ((panelWidth - w) / 2.0);
                int y = (int) (panelHeight / 2.0);
                graphics.drawString(pleaseWait, x, y);
                renderTask = new PreviewRenderWorker(this);
                renderTask.execute();
            } else {
                graphics.drawImage(cachedImage, 0, 0, this);
            }
            repaintManager.setDoubleBufferingEnabled(doubleBuffered);
            return;
        }
        setBackground(Color.LIGHT_GRAY);

        // Offsets that centre the scaled page in the panel.
        double x = (panelWidth - pageWidth * scale) / 2.0;
        double y = (panelHeight - pageHeight * scale) / 2.0;
        graphics.setPaint(Color.WHITE);
        graphics.fillRect((int) x, (int) y, (int) (pageWidth * scale), (int) (pageHeight * scale));

        // The clip is saved and restored, and the scale and translate are undone in reverse order,
        // so the print call can draw in unscaled page coordinates without leaking its transform.
        Shape clip = graphics.getClip();
        graphics.setClip((int) x, (int) y, (int) (pageWidth * scale), (int) (pageHeight * scale));
        graphics.translate(x, y);
        graphics.scale(scale, scale);

        int pageNum = printable.getCurrentPage();
        try {
            // The page format is passed as null. A PrinterException is only logged, leaving a
            // blank white page.
            printable.print(graphics, null, pageNum);
        } catch (PrinterException e) {
            Logger2.d(TextUtil.getLocalizedString(strings[1]) + e.toString());
        }

        graphics.scale(1.0 / scale, 1.0 / scale);
        graphics.translate(-x, -y);
        graphics.setClip(clip);

        repaintManager.setDoubleBufferingEnabled(doubleBuffered);
    }

    /**
     * Renders all pages into an off-screen image; returns null if the
     * render task has been cancelled.
     */
    private synchronized BufferedImage renderPages() {
        // Component.createImage returns null when the panel is not displayable, so this needs the
        // panel to be shown. The image takes the panel size recorded at the last paint.
        BufferedImage image = (BufferedImage)
                this.createImage((int) panelWidth, (int) panelHeight);
        Graphics2D g = image.createGraphics();
        // for every page that can be shown using the current scale factor:
        boolean canceled = false;
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {

                // Cancellation is checked before each page, so a cancel(false) from
                // invalidatePreview stops rendering between pages and yields null.
                canceled = renderTask.isCancelled();
                if (canceled) {
                    g.dispose();
                    return null;
                }

                // A page's offset is the 20-pixel margin plus the pages and gaps before it, all
                // scaled. At x = 1, with a 600-pixel-wide page and scale 0.25: 0.25 * (20 + 20 +
                // 600) = 160.
                double currentX = scale * (20 + x * 20 + x * pageWidth);
                double currentY = scale * (20 + y * 20 + y * pageHeight);

                // fill in the background
                g.setPaint(Color.WHITE);
                g.fillRect((int) currentX, (int) currentY, (int) (pageWidth * scale), (int) (pageHeight * scale));

                // frame the page rectangle
                g.setPaint(Color.LIGHT_GRAY);
                g.drawRect((int) currentX, (int) currentY, (int) (pageWidth * scale), (int) (pageHeight * scale));

                g.setClip((int) currentX, (int) currentY, (int) (pageWidth * scale), (int) (pageHeight * scale));
                g.translate(currentX, currentY);
                g.scale(scale, scale);

                // Pages are numbered down each vertical strip first; with 3 pages down, x = 1 and
                // y = 0 is page 3.
                int pageNum = x * columns + y;
                try {
                    printable.print(g, null, pageNum);
                } catch (PrinterException e) {
                    Logger2.d(TextUtil.getLocalizedString(strings[1]) + e.toString());
                }
                g.scale(1.0 / scale, 1.0 / scale);
                g.translate(-1.0 * (currentX), -1.0 * (currentY));
                // The clip is reset to the whole image instead of a saved clip, since this image
                // starts with no other clip.
                g.setClip(0, 0, (int) panelWidth, (int) panelHeight);
            }
        }
        g.dispose();
        return image;
    }

    /**
     * Cancels a running render task and repaints the preview.
     */
    public void invalidatePreview() {
        // Only a started worker is cancelled, and cancel(false) does not interrupt it; it stops
        // when renderPages next polls isCancelled.
        if ((renderTask != null) && (renderTask.getState() == StateValue.STARTED)) {
            renderTask.cancel(false);
        }
        dirty = true;
        repaintPreview();
    }

    /**
     * Revalidates and repaints the preview.
     */
    public void repaintPreview() {
        // Revalidating makes the scroll pane ask for getPreferredSize again, which depends on the
        // mode.
        revalidate();
        repaint();
    }

    public void setPrintable(PrintHost source) {
        // Only swaps the source; nothing is cancelled or repainted here.
        this.printable = source;
    }

    static BufferedImage renderPagesFor(PrintPreviewPanel panel) {
        // A package-level entry point that lets the render worker call the private synchronized
        // renderPages.
        return panel.renderPages();
    }
}
