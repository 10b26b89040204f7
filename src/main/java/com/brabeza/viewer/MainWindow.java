/*
 * Builds the print preview frame around one PrintHost: a scroll pane with the preview panel in the
 * centre, a toolbar above and a setup panel on the right. The constructor registers the frame in
 * SPVFrame.previewWindow, sets its bounds relative to the main application frame and closes the
 * shared message dialog. refreshAll and setDocument pass a model change on to each child
 * component.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.ScrollPane;

import javax.swing.JFrame;

import com.brabeza.spv.SystemInfo;

public class MainWindow extends JFrame {
    private PrintSetupPanel pageSetup = null;
    private PrintPreviewPanel pageView = null;
    private PreviewToolbar toolbar = null;
    private ScrollPane scrollPane = null;
    private PrintHost model = null;

    public MainWindow(String title, PrintHost model) throws HeadlessException {
        super(title);
        this.model = model;
        // Registered statically so other code can reach this window through SPVFrame.
        SPVFrame.previewWindow = this;
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setIconImage(SystemInfo.getAppIcon());
        scrollPane = new ScrollPane();
        // The preview panel receives the scroll pane, so the pane is created first; the toolbar
        // then takes the finished preview panel.
        pageView = new PrintPreviewPanel(model, scrollPane);
        scrollPane.add(pageView);
        toolbar = new PreviewToolbar(this, pageView, model);
        
        pageSetup = new PrintSetupPanel(model);
        Container contents = this.getContentPane();
        contents.add(scrollPane, BorderLayout.CENTER);
        contents.add(toolbar, BorderLayout.NORTH);
        contents.add(pageSetup, BorderLayout.EAST);
        // Reads the main frame's location, so SPVFrame.instance must already exist.
        placeWindow();
        SPVFrame.messageDialog.dispose();
        if (pageView != null) pageView.refreshIfRendering();
        this.addComponentListener(new MainWindowListener(this));
    }
    
    /**
     * Ready only when the setup panel accepts and commits its current values.
     */
    public boolean isReady() {
        return pageSetup.commit();
    }

    /**
     * Closes the shared message dialog before showing the frame, then repaints the preview.
     */
    public void refreshWindow() {
        this.validate();
        SPVFrame.messageDialog.dispose();
        this.setVisible(true);
        pageView.repaint();
    }
    /**
     * Put this frame off to the lower right of the main application frame, a bit.
     */
    private void placeWindow() {
        // For a main frame at (100, 80) this frame opens at (125, 105), 980 by 700 pixels.
        final double windowOffset = 25;
        final Point frameLocation = SPVFrame.instance.getLocation();
        this.setLocation((int)(frameLocation.getX() + windowOffset),(int)(frameLocation.getY()+ windowOffset));
        this.setSize(980,700);
    }
    
    /**
     * The model is refreshed first so the toolbar, setup panel and preview read its updated state.
     */
    public void refreshAll() {
        refreshModel();
        if (toolbar != null) toolbar.refresh();
        if (pageSetup != null) pageSetup.refresh();
        if (pageView != null) pageView.invalidatePreview();
    }
    
    
    @Override
    public void validate() {
            super.validate();
    }
        
    public void setZoom(int scale) {
        if (toolbar != null) toolbar.setZoom(scale);
    }
    
    public void refreshModel() {
        // Sets the current page to the value it already has, so the host's page-change handling
        // runs again without moving to another page.
        if (model != null) model.setCurrentPage(model.getCurrentPage());
    }

    /**
     * Passes the given host on to the setup panel, the preview and the toolbar.
     * @param host
     */
    public void setDocument(PrintHost host) {
        model = host;
        if (pageSetup != null) pageSetup.setHost(host);
        if (pageView != null) pageView.setPrintable(host);
        if (toolbar != null) toolbar.setHost(host);
    }

    public PrintSetupPanel getPageSetup() {
        return pageSetup;
    }

    /**
     * Package-level static access to the preview panel of a given window.
     */
    static PrintPreviewPanel getPreviewPanel(MainWindow window) {
        return window.pageView;
    }

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        // Same scheme as the other viewer classes, with its own five key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 123; break;
                case 2: key = 82; break;
                case 3: key = 92; break;
                default: key = 53; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[3];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}
}
