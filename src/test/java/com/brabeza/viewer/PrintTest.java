/*
 * Tests printing of the task table from the ribbon. Before each test a long plan is reopened, a
 * fixed page setup is written to the main controller, and Print is clicked; after each test the
 * preview window is disposed. The plan of a hundred tasks is written once per class, and the main
 * window is started only if no test class has started it yet. The tests then drive the preview's
 * tool bar, the setup panel's buttons and input verifiers, and a print job. After each setup
 * change they check that the PrintHost's page counts follow.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.find;
import static com.brabeza.viewer.Gui.needsDisplay;
import static com.brabeza.viewer.Gui.showing;
import static com.brabeza.viewer.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.InputVerifier;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.mspdi.MSPDIWriter;

/** Printing the task table: the ribbon's Print opens the preview, its tool bar and setup panel, the print job. */
class PrintTest {
    static String plan;
    /**
     * Read once per test instance; the setup values are written to and read from this controller.
     */
    MainController settings = SPVFrame.getMainController();
    PrintHost host;
    PrintSetupPanel setup;
    PreviewToolbar toolbar;

    /** Opens a plan of a hundred tasks, sets Letter portrait with inch margins at 100 % and opens the preview. */
    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        // The static plan is written only before the first test and reused after that.
        if (plan == null) {
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            for (int i = 0; i < 100; i++) {
                file.addTask().setName("Task " + i);
            }
            plan = Files.createTempDirectory("plans").resolve("long.xml").toString();
            new MSPDIWriter().write(file, plan);
        }
        if (JFrameRibbonTest.ribbonFrame == null) {
            TryStart.main(new String[] { plan });
        }
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.currentFilePath = plan;
            SPVFrame.instance.openFile();
            // Values are in points at 72 per inch: 612 × 792 is Letter (8.5 × 11 in), margins of
            // 72 are one inch, and 468 = 612 − 2 × 72 and 648 = 792 − 2 × 72 give the printable
            // area.
            settings.setPageWidth(612);
            settings.setPageHeight(792);
            settings.setLeftMargin(72);
            settings.setTopMargin(72);
            settings.setPrintableWidth(468);
            settings.setPrintableHeight(648);
            // Orientation 0 is portrait; the landscape button sets 1, as a test below checks.
            settings.setOrientation(0);
            settings.setScalePercent(100);
            ((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).printButton.doClick();
        });
        // These reads come after invokeAndWait has returned, once the preview window exists.
        setup = SPVFrame.previewWindow.getPageSetup();
        host = setup.host;
        toolbar = find(PreviewToolbar.class, SPVFrame.previewWindow);
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.previewWindow.dispose());
    }

    /** Runs a verifier on a field's new text as leaving the field would, closing the error box it may show. */
    static boolean verify(InputVerifier verifier, JTextField field, String text) throws Exception {
        boolean[] ok = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater rather than invokeAndWait: a failing verifier may show an error box that
        // holds up the event-thread task until the box is closed.
        SwingUtilities.invokeLater(() -> {
            field.setText(text);
            ok[0] = verifier.verify(field);
            done.countDown();
        });
        // Every 100 ms, until the verifier has finished, the test thread closes any showing
        // dialog; without this, the wait could go on for ever.
        while (!done.await(100, TimeUnit.MILLISECONDS)) {
            JDialog box = showing(JDialog.class, w -> w instanceof JDialog);
            if (box != null) {
                SwingUtilities.invokeLater(box::dispose);
            }
        }
        return ok[0];
    }

    @Test
    void printOpensThePreviewOverTheTaskTable() throws Exception {
        assertTrue(SPVFrame.previewWindow.isShowing());
        // A hundred task rows do not fit on one page, so there must be several.
        int pages = host.getPageCount();
        assertTrue(pages > 1);
        // The label reads " 1 / N ", with a space at both ends, while the first page is shown.
        assertEquals(" 1 / " + pages + " ", toolbar.pageLabel.getText());
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        // Printable page indexes are zero-based: pages − 1 is the last page, and index pages lies
        // past the end, so it must give NO_SUCH_PAGE.
        assertEquals(Printable.PAGE_EXISTS, host.print(image.createGraphics(), null, pages - 1));
        assertEquals(Printable.NO_SUCH_PAGE, host.print(image.createGraphics(), null, pages));
        // with no default printer set, a printer is listed by its name
        PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PrintService.class }, (service, method, args) -> switch (method.getName()) {
                    case "getName" -> "Office";
                    case "equals" -> service == args[0];
                    case "hashCode" -> 0;
                    case "getSupportedAttributeValues" -> new Media[] { MediaSizeName.NA_LETTER };
                    default -> method.getReturnType() == boolean.class ? false : null;
                }));
        // A new PrintSetupPanel is built after registration, so its printer combo's first item is
        // the proxy's name.
        SwingUtilities.invokeAndWait(() -> assertEquals("Office", find(PrinterComboBox.class, new PrintSetupPanel(host)).getItemAt(0)));
    }

    @Test
    void toolbarPagesThroughAndZooms() throws Exception {
        assertFalse(toolbar.previousButton.isEnabled());
        // getCurrentPage is zero-based, while the label counts from 1.
        SwingUtilities.invokeAndWait(toolbar.nextButton::doClick);
        assertEquals(1, host.getCurrentPage());
        assertTrue(toolbar.pageLabel.getText().startsWith(" 2 / "));
        SwingUtilities.invokeAndWait(toolbar.previousButton::doClick);
        assertEquals(0, host.getCurrentPage());
        // all pages: rendered off screen, then shown; a repaint while they render shows the placeholder at once
        PrintPreviewPanel preview = MainWindow.getPreviewPanel(SPVFrame.previewWindow);
        // rendering signals that the background render has reached print; proceed holds it there
        // until the test lets it go.
        Semaphore rendering = new Semaphore(0), proceed = new Semaphore(0);
        SwingUtilities.invokeAndWait(() -> {
            // A PrintHost over an empty panel blocks inside every print call, so the render
            // started by setZoom stalls part-way.
            preview.setPrintable(new PrintHost(new JPanel()) {
                @Override
                public int print(Graphics g, PageFormat format, int page) throws PrinterException {
                    rendering.release();
                    proceed.acquireUninterruptibly();
                    return super.print(g, format, page);
                }
            });
            SPVFrame.previewWindow.setZoom(2);
        });
        // The render must reach print within ten seconds.
        assertTrue(rendering.tryAcquire(10, TimeUnit.SECONDS));
        CountDownLatch painted = new CountDownLatch(1);
        // paint is queued while the render is still blocked; if painting waited for the render,
        // painted would not count down within five seconds.
        SwingUtilities.invokeLater(() -> {
            preview.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
            painted.countDown();
        });
        boolean shown = painted.await(5, TimeUnit.SECONDS);
        // The permits are released before the assertion, so a failed check does not leave the
        // renderer blocked; 100 lets every later print call through.
        proceed.release(100);
        assertTrue(shown);
        // The render is finished once dirty is cleared and a cached image exists; after that, the
        // real host is put back.
        waitFor(() -> preview.dirty ? null : preview.cachedImage);
        preview.setPrintable(host);
    }

    @Test
    void eachSetupChangeRepaginates() throws Exception {
        // The portrait page count and pages down are kept, to compare against after each change.
        int portrait = host.getPageCount(), down = host.getPagesDown();
        SwingUtilities.invokeAndWait(setup.landscapeButton::doClick);
        assertEquals(1, settings.getOrientation());
        // Landscape makes the page shorter, so the rows need more pages down.
        assertTrue(host.getPagesDown() > down);
        assertEquals(" 1 / " + host.getPageCount() + " ", toolbar.pageLabel.getText());
        SwingUtilities.invokeAndWait(setup.portraitButton::doClick);
        assertEquals(portrait, host.getPageCount());
        // A 3-inch top margin shrinks the printable height, so the count rises above the portrait
        // count.
        assertTrue(verify(new MarginVerifier(setup), setup.topMarginField, "3"));
        assertTrue(host.getPageCount() > portrait);
        // At 25 % more fits on a page than at 100 %, so there are fewer pages.
        SwingUtilities.invokeAndWait(() -> setup.scaleSlider.setValue(25));
        assertTrue(host.getPageCount() < portrait);
        // the paper: with blank names every entry is A4
        SwingUtilities.invokeAndWait(() -> PrintSetupPanel.callSelectMedia(setup, ""));
        // 595 points is A4's width (210 mm); the delta of 1 allows for rounding.
        assertEquals(595, settings.getPageWidth(), 1);
    }

    @Test
    void marginsAreHalfAnInchAtLeastAndLeaveRoom() throws Exception {
        MarginVerifier verifier = new MarginVerifier(setup);
        // Rejected: empty text, a non-number, 0.4 inch (under half an inch), and a right margin of
        // 7.5 inches, which with the 1-inch left margin leaves no room on the 8.5-inch page.
        assertFalse(verify(verifier, setup.leftMarginField, ""));
        assertFalse(verify(verifier, setup.leftMarginField, "a"));
        assertFalse(verify(verifier, setup.leftMarginField, "0.4"));
        assertFalse(verify(verifier, setup.rightMarginField, "7.5"));
        assertTrue(verify(verifier, setup.leftMarginField, "1.5"));
        assertTrue(verify(verifier, setup.rightMarginField, "1.25"));
        // Accepted margins are stored in points: 1.5 × 72 = 108 and 1.25 × 72 = 90.
        assertEquals(108, settings.getLeftMargin(), 0.01);
        assertEquals(90, settings.getRightMargin(), 0.01);
        // the field shows the margin with a decimal point whatever the locale
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Germany writes a decimal comma, yet the new panel shows the 108-point margin as
            // "1.5"; the default locale is restored in finally.
            PrintSetupPanel panel = new PrintSetupPanel(host);
            assertEquals("1.5", panel.leftMarginField.getText());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void pageRangeIsWithinThePagesInOrder() throws Exception {
        // the range radio with the start field blank (its text is hidden): no range yet
        SwingUtilities.invokeAndWait(setup.pageRangeButton::doClick);
        // A start page of 0 is what the settings hold while no range is set.
        assertEquals(0, settings.getStartPage());
        PageRangeVerifier verifier = new PageRangeVerifier(setup);
        int pages = host.getPageCount();
        // Rejected: page 0, a non-number, and an end or a start past the last page.
        assertFalse(verify(verifier, setup.startPageField, "0"));
        assertFalse(verify(verifier, setup.startPageField, "x"));
        assertFalse(verify(verifier, setup.endPageField, "" + (pages + 1)));
        assertFalse(verify(verifier, setup.startPageField, "" + (pages + 1)));
        assertTrue(verify(verifier, setup.startPageField, "2"));
        assertTrue(verify(verifier, setup.endPageField, "3"));
        // With the end now 3, a start of 4 fails because it comes after the end, and the stored
        // range stays 2 to 3.
        assertFalse(verify(verifier, setup.startPageField, "4"));
        assertEquals(2, settings.getStartPage());
        assertEquals(3, settings.getEndPage());
        // All pages clears the end to 0; choosing the range again, with "2" in the start field,
        // brings the end back to 3.
        SwingUtilities.invokeAndWait(setup.allPagesButton::doClick);
        assertEquals(0, settings.getEndPage());
        setup.startPageField.setText("2");
        SwingUtilities.invokeAndWait(setup.pageRangeButton::doClick);
        assertEquals(3, settings.getEndPage());
    }

    @Test
    void scalingByPercentOrFittedToPages() throws Exception {
        FitCountVerifier verifier = new FitCountVerifier(setup);
        // As the asserts show, index 0 ties the count to pages across and index 1 to the total
        // page count.
        SwingUtilities.invokeAndWait(() -> setup.fitModeCombo.setSelectedIndex(0));
        assertFalse(verify(verifier, setup.fitCountField, "0"));
        assertTrue(verify(verifier, setup.fitCountField, "1"));
        assertEquals(1, host.getPagesAcross());
        SwingUtilities.invokeAndWait(() -> setup.fitModeCombo.setSelectedIndex(1));
        assertTrue(verify(verifier, setup.fitCountField, "2"));
        assertTrue(host.getPageCount() <= 2);
        SwingUtilities.invokeAndWait(() -> setup.scaleSlider.setValue(50));
        int half = host.getPageCount();
        // A slider value of 0 is stored as 1 %, and at that scale there are fewer pages than at 50
        // %.
        SwingUtilities.invokeAndWait(() -> setup.scaleSlider.setValue(0));
        assertEquals(1, settings.getScalePercent());
        assertTrue(host.getPageCount() < half);
    }

    /** Prints by the preview's Print button to a PostScript file and counts the pages written. */
    static int printedPages(PrintHost host, PreviewToolbar toolbar) throws Exception {
        // The stream is closed before the file is read, so the whole job is on disk.
        Path out = Files.createTempFile("print", ".ps");
        try (OutputStream stream = new FileOutputStream(out.toFile())) {
            // The first stream service factory for Printable data as PostScript writes the job
            // into the temporary file.
            host.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(stream));
            SwingUtilities.invokeAndWait(toolbar.printButton::doClick);
        }
        String postScript = Files.readString(out);
        assertTrue(postScript.startsWith("%!PS"));
        // Each page of DSC PostScript begins with a "%%Page:" comment, so the split gives one more
        // part than there are pages.
        return postScript.split("%%Page:").length - 1;
    }

    @Test
    void printWritesTheRangeToTheService() throws Exception {
        // The range is set straight on the controller; 2 to 3 must print two pages.
        settings.setStartPage(2);
        settings.setEndPage(3);
        assertEquals(2, printedPages(host, toolbar));
    }

    @Test
    void aNewPreviewPrintsEveryPageOnceAsItsPanelShows() throws Exception {
        // The range, three copies and collate are set in this preview, then the preview is closed
        // so that Print opens a new one.
        assertTrue(verify(new PageRangeVerifier(setup), setup.startPageField, "2"));
        assertTrue(verify(new PageRangeVerifier(setup), setup.endPageField, "2"));
        settings.setCopies(3);
        settings.setCollate(true);
        close();
        SwingUtilities.invokeAndWait(((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).printButton::doClick);
        host = SPVFrame.previewWindow.getPageSetup().host;
        // The new preview prints every page once, with copies back at 1 and collate off.
        assertEquals(host.getPageCount(), printedPages(host, find(PreviewToolbar.class, SPVFrame.previewWindow)));
        assertEquals(1, settings.getCopies());
        assertFalse(settings.isCollate());
    }
}
