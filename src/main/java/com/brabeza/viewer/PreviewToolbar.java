/*
 * The arrow buttons step the PrintHost's current page, which repaginates it, then the label is
 * refreshed and the preview panel invalidated; the zoom list sets the preview's mode by index.
 * Print goes to the host only while the main window reports it is ready, and setHost swaps the
 * host the toolbar reads.
 */
package com.brabeza.viewer;

import java.awt.FlowLayout;
import java.awt.print.PrinterException;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/** The preview window's tool bar: previous and next page, the page shown, the zoom mode, Print and Close. */
public class PreviewToolbar extends JToolBar {
    private final MainWindow window;
    private final PrintPreviewPanel pageView;
    /**
     * Not final: setHost replaces it, and the lambdas below read this field rather than the
     * constructor's argument, so they follow the swap.
     */
    private PrintHost host;
    final JButton previousButton = new BasicArrowButton(SwingConstants.WEST);
    final JButton nextButton = new BasicArrowButton(SwingConstants.EAST);
    final JLabel pageLabel = new JLabel();
    /** Actual size, one page fitted to the window, all pages; its captions, like the buttons', are not known. */
    final JComboBox<String> zoomCombo = new IndexedComboBox(new Vector<String>(List.of("", "", "")));
    final JButton printButton = new JButton();
    final JButton closeButton = new JButton();

    public PreviewToolbar(MainWindow window, PrintPreviewPanel pageView, PrintHost host) {
        this.window = window;
        this.pageView = pageView;
        this.host = host;
        setFloatable(false);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(previousButton);
        add(pageLabel);
        add(nextButton);
        addSeparator();
        add(zoomCombo);
        addSeparator();
        add(printButton);
        add(closeButton);
        previousButton.addActionListener(e -> showPage(this.host.getCurrentPage() - 1));
        nextButton.addActionListener(e -> showPage(this.host.getCurrentPage() + 1));
        // Selected before its listener is added, so the initial choice does not call setMode.
        zoomCombo.setSelectedIndex(1);
        zoomCombo.addActionListener(e -> pageView.setMode(zoomCombo.getSelectedIndex()));
        printButton.addActionListener(e -> print());
        closeButton.addActionListener(e -> window.dispose());
        refresh();
    }

    /**
     * setCurrentPage clamps the page into range, so a step past either end lands on the first or
     * last page.
     */
    private void showPage(int page) {
        host.setCurrentPage(page);
        refresh();
        pageView.invalidatePreview();
    }

    private void print() {
        if (window.isReady()) {
            try {
                host.printPages();
            } catch (PrinterException e) {
                Logger2.showError(e.toString());
            }
        }
    }

    /** Shows the page number and count. */
    public void refresh() {
        int page = host.getCurrentPage();
        // Pages count from 0 inside, so page 0 of 3 shows as 1 / 3.
        pageLabel.setText(" " + (page + 1) + " / " + host.getPageCount() + " ");
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page + 1 < host.getPageCount());
    }

    public void setZoom(int mode) {
        zoomCombo.setSelectedIndex(mode);
    }

    public void setHost(PrintHost host) {
        this.host = host;
        refresh();
    }
}
