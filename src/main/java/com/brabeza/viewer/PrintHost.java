/*
 * Builds the page grid from shared MainController settings: the constructor finds the component to
 * print and paginates, setCurrentPage paginates again, and print draws one grid cell per page
 * index. The scale comes from fit-to-width, fit-to-page-count or a percentage, and the counts
 * across and down follow from it. printPages hands this printable to a PrinterJob with copies,
 * collation and range from the same settings.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JScrollPane;

/**
 * The printable of a page: its component (a scrolled one whole, under its column header) cut into a grid of
 * pages with the settings' paper, margins and scale; pages run down, then across.
 */
public class PrintHost implements Printable {
    /**
     * Fetched once at construction; every later pagination and print takes its values from this
     * shared controller.
     */
    private final MainController settings = SPVFrame.getMainController();
    private final Component header;
    private final Component view;
    private PrintService printService;
    private int currentPage;
    private double scale = 1;
    private int across = 1;
    private int down = 1;

    /**
     * With a scroll pane inside, the view is its whole viewport content rather than the visible
     * part, and the column header view is printed above it.
     */
    public PrintHost(Component page) {
        JScrollPane scroll = findScrollPane(page);
        view = scroll == null ? page : scroll.getViewport().getView();
        header = scroll == null || scroll.getColumnHeader() == null ? null : scroll.getColumnHeader().getView();
        paginate();
    }

    /**
     * Depth-first in component order, so the first scroll pane found wins; a component with none
     * inside gives null.
     */
    private static JScrollPane findScrollPane(Component c) {
        if (c instanceof JScrollPane) {
            return (JScrollPane) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            JScrollPane found = findScrollPane(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings' paper as a page format. */
    public PageFormat getPageFormat() {
        Paper paper = new Paper();
        paper.setSize(settings.getPageWidth(), settings.getPageHeight());
        paper.setImageableArea(settings.getLeftMargin(), settings.getTopMargin(), settings.getPrintableWidth(), settings.getPrintableHeight());
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        // Landscape swaps the imageable width and height that PageFormat reports, and paginate
        // then works with the swapped values.
        format.setOrientation(settings.getOrientation() == 1 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        return format;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getHeight();
    }

    /** Works out the scale and the grid of pages from the settings. */
    private void paginate() {
        PageFormat format = getPageFormat();
        double w = format.getImageableWidth(), h = format.getImageableHeight();
        // Floors of 1 keep a component with no size yet from dividing by zero; the header's height
        // counts toward the total.
        double width = Math.max(1, view.getWidth()), height = Math.max(1, view.getHeight() + headerHeight());
        switch (settings.getScaleKind()) {
        case MainController.FIT_WIDTH:
            // Fitting 2 pages across a 1500-wide view on a 500-wide area gives scale 2 * 500 /
            // 1500 = 0.667.
            scale = Math.max(1, settings.getFitCount()) * w / width;
            break;
        case MainController.FIT_PAGES:
            scale = 0;
            int pages = Math.max(1, settings.getFitPageCount());
            for (int a = 1; a <= pages; a++) {
                // Tries every column count a with pages / a rows and keeps the largest scale both
                // directions allow: for 4 pages, a 500 by 700 area and a 2000 by 1400 view, a = 2
                // gives min(0.5, 1.0) = 0.5, which no other a beats, so the grid is 2 across and 1
                // down.
                scale = Math.max(scale, Math.min(a * w / width, pages / a * h / height));
            }
            break;
        default:
            // A percentage below 1 is raised to 1%.
            scale = Math.max(1, settings.getScalePercent()) / 100.0;
        }
        // The small subtraction keeps a product such as 2.0000000001 from rounding up to an extra
        // page.
        across = (int) Math.ceil(width * scale / w - 1e-9);
        down = (int) Math.ceil(height * scale / h - 1e-9);
        // Keeps the page within the new grid when a settings change shrinks it.
        currentPage = Math.min(currentPage, getPageCount() - 1);
    }

    public int getPageCount() {
        return across * down;
    }

    /** How many pages down. */
    public int getPagesDown() {
        return down;
    }

    /** How many pages across. */
    public int getPagesAcross() {
        return across;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Paginates again with the settings and shows the page, kept within the pages. */
    public void setCurrentPage(int page) {
        currentPage = Math.max(0, page);
        paginate();
    }

    public void setPrintService(PrintService service) {
        printService = service;
    }

    public PrintService getPrintService() {
        return printService;
    }

    /** Draws a page; without a format, on the settings' paper. */
    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        if (pageIndex >= getPageCount()) {
            return NO_SUCH_PAGE;
        }
        if (format == null) {
            format = getPageFormat();
        }
        // The size of component area one page covers, in component units.
        double w = format.getImageableWidth() / scale, h = format.getImageableHeight() / scale;
        // A copy, so these transforms and the clip do not stay on the caller's graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(format.getImageableX(), format.getImageableY());
        // Clipped before scaling, so the clip is the printable area in paper units.
        g.clipRect(0, 0, (int) format.getImageableWidth(), (int) format.getImageableHeight());
        g.scale(scale, scale);
        // Pages run down then across: with 3 pages down, index 4 is column 1, row 1.
        g.translate(-(pageIndex / down) * w, -(pageIndex % down) * h);
        // The header is drawn at the top of the whole image, so only the first row of pages shows
        // it; the view is then pushed below it.
        if (header != null) {
            header.print(g);
            g.translate(0, headerHeight());
        }
        view.print(g);
        g.dispose();
        return PAGE_EXISTS;
    }

    /** Prints the pages in the settings' range, copies and collation to the chosen print service. */
    public void printPages() throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Without a chosen service the job keeps its default printer.
        if (printService != null) {
            job.setPrintService(printService);
        }
        job.setPrintable(this, getPageFormat());
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // At least one copy is asked for.
        attributes.add(new Copies(Math.max(1, settings.getCopies())));
        attributes.add(settings.isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        // A start page of 0 or less prints every page; otherwise the end is raised to the start,
        // so start 3 with end 0 prints page 3 alone.
        if (settings.getStartPage() > 0) {
            attributes.add(new PageRanges(settings.getStartPage(), Math.max(settings.getStartPage(), settings.getEndPage())));
        }
        job.print(attributes);
    }

    /** Paginates again after a change of the settings and refreshes the preview. */
    public void refreshView() {
        // Does nothing while SPVFrame has no preview window open.
        if (SPVFrame.previewWindow != null) {
            SPVFrame.previewWindow.refreshAll();
        }
    }
}
