/*
 * Holds the print and preview page setup as plain fields that the setup panel reads and writes.
 * Paper size, margins and printable area are parsed from one space-separated setting in the
 * constructor and written back only by save, so edits made between the two are lost unless save is
 * called. Orientation is not stored here; it is passed through to the shared ViewerSettings
 * instance as 1 or 0. Each scale setter also records in scaleKind which of them ran last.
 */
package com.brabeza.viewer;

/**
 * The page settings of printing and its preview, in points: paper, orientation (ViewerSettings', 1 landscape,
 * 0 portrait), margins, scaling, page range, copies and colour. The paper and margins are kept between runs.
 */
public class MainController {
    /** How the scale is chosen: the last value that the setup panel set. */
    static final int PERCENT = 0, FIT_WIDTH = 1, FIT_PAGES = 2;

    /**
     * Six numbers in this order: page width, page height, left margin, top margin, printable
     * width, printable height. 612 by 792 points is 8.5 by 11 inches, with 72-point (one-inch)
     * margins, so 468 = 612 − 2·72 and 648 = 792 − 2·72.
     */
    private final Setting page = new Setting("print.page", "612 792 72 72 468 648");
    private double pageWidth, pageHeight, leftMargin, topMargin, printableWidth, printableHeight;
    private String scaleMode = "";
    private int scaleKind = PERCENT;
    private int scalePercent = 100;
    private int fitCount = 1;
    private int fitPageCount = 1;
    private boolean toggleEnabled, previewEnabled, collate;
    private String colorMode = "";
    private int copies = 1, startPage, endPage;

    public MainController() {
        // The value is split on single spaces. A stored value with fewer than six fields throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException; both
        // escape the constructor.
        String[] v = page.getValue().split(" ");
        pageWidth = Double.parseDouble(v[0]);
        pageHeight = Double.parseDouble(v[1]);
        leftMargin = Double.parseDouble(v[2]);
        topMargin = Double.parseDouble(v[3]);
        printableWidth = Double.parseDouble(v[4]);
        printableHeight = Double.parseDouble(v[5]);
    }

    public int getOrientation() {
        // Every orientation other than LANDSCAPE reads as 0.
        return ViewerSettings.getInstance().getOrientation() == PageOrientation.LANDSCAPE ? 1 : 0;
    }

    public void setOrientation(int orientation) {
        // Any value other than 1, such as 2 or -1, sets PORTRAIT.
        ViewerSettings.getInstance().setOrientation(orientation == 1 ? PageOrientation.LANDSCAPE : PageOrientation.PORTRAIT, true);
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(double pageWidth) {
        this.pageWidth = pageWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(double pageHeight) {
        this.pageHeight = pageHeight;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    /** The right margin: what the printable width leaves of the page. */
    public double getRightMargin() {
        // This margin is derived, not stored. With the defaults it is 612 − 72 − 468 = 72.
        // Changing the page width without changing the printable width moves it.
        return pageWidth - leftMargin - printableWidth;
    }

    public double getBottomMargin() {
        // The same rule applies vertically: 792 − 72 − 648 = 72 with the defaults. It goes
        // negative if the printable height outgrows the page.
        return pageHeight - topMargin - printableHeight;
    }

    public double getPrintableWidth() {
        return printableWidth;
    }

    public void setPrintableWidth(double printableWidth) {
        this.printableWidth = printableWidth;
    }

    public double getPrintableHeight() {
        return printableHeight;
    }

    public void setPrintableHeight(double printableHeight) {
        this.printableHeight = printableHeight;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    int getScaleKind() {
        return scaleKind;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public void setScalePercent(int scalePercent) {
        this.scalePercent = scalePercent;
        // Each of the three scale setters makes its own mode current but keeps the other stored
        // values, so switching back restores the earlier count or percent.
        scaleKind = PERCENT;
    }

    /** How many pages across the width is fitted to. */
    public int getFitCount() {
        return fitCount;
    }

    public void setFitCount(int fitCount) {
        this.fitCount = fitCount;
        // Records fit-to-width as the current scale mode.
        scaleKind = FIT_WIDTH;
    }

    /** How many pages the whole is fitted to. */
    public int getFitPageCount() {
        return fitPageCount;
    }

    public void setFitPageCount(int fitPageCount) {
        this.fitPageCount = fitPageCount;
        // Records fit-to-pages as the current scale mode.
        scaleKind = FIT_PAGES;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    public void setToggleEnabled(boolean toggleEnabled) {
        this.toggleEnabled = toggleEnabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public String getColorMode() {
        return colorMode;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public boolean isCollate() {
        return collate;
    }

    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    /** The first and last page to print, from 1; 0 and 0 print all. */
    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    /** Keeps the paper and margins for the next run. */
    public void save() {
        // The doubles are joined in their Double.toString form, for example "612.0 792.0 72.0 72.0
        // 468.0 648.0", which the constructor's parseDouble reads back in the same order.
        page.setValue(pageWidth + " " + pageHeight + " " + leftMargin + " " + topMargin + " " + printableWidth + " " + printableHeight);
    }
}
