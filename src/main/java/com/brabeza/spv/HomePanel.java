/*
 * Builds the home page of a ribbon menu as a fixed column of buttons and separators, each placed
 * at absolute pixel positions. Every label, the font name and the logo icon path come from a
 * static text table decoded once when the class loads, and most labels are then localized through
 * TextUtil. Clicks reach the private on-handlers through the static handle methods, and the
 * handlers pass the event to the matching button, action or listener of the SPVFrame singleton.
 * updateRecentLabels copies recent-file names from SPVFrame.recentButtons into four rows and
 * widens the panel to fit the longest name.
 */
package com.brabeza.spv;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import com.brabeza.viewer.BasePanel;
import com.brabeza.viewer.JFrameRibbonTest;
import com.brabeza.viewer.RibbonButton;
import com.brabeza.viewer.SPVFrame;
import com.brabeza.viewer.TextUtil;

/**
 * Panel with the file actions and the recently opened files.
 */
public class HomePanel extends BasePanel {

    private JButton closeButton;
    private JButton helpButton;
    public JButton newButton;
    public JButton openButton;
    private JButton logoButton;
    private JButton aboutButton;
    public JButton saveButton;
    /**
     * One of four recent-file rows at y 120, 150, 180 and 210; updateRecentLabels copies into them
     * the text of SPVFrame.recentButtons slots 0 to 3 in that order.
     */
    private JButton recentOne;
    private JButton recentTwo;
    private JButton recentThree;
    private JButton recentFour;
    public JButton printButton;
    /**
     * Each separator is named after the y position it is given in initComponents;
     * separatorAt240Short sits at the same y as separatorAt240 but is 870 wide and 10 high.
     */
    private JSeparator separatorAt120;
    private JSeparator separatorAt300;
    private JSeparator separatorAt240Short;
    private JSeparator separatorAt28;
    private JSeparator separatorAt240;
    private JSeparator separatorAt270;

    /**
     * Holds 32 decoded strings, filled once by the static block and only read afterwards; each use
     * picks a fixed index, and index 13 serves as the font family name for every button.
     */
    private static final String[] texts = new String[32];

    static {
        // the texts are stored scrambled and decoded once when the class loads
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Each entry keeps its position, so an entry's index in encoded is the index callers use
        // in texts.
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, so the five keys repeat
     * in a cycle: position 7 gives 7 % 5 = 2 and key 126, and position 10 wraps to remainder 0 and
     * key 124. XOR is its own inverse, so running the same routine on its output gives the input
     * back.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 66;
                    break;
            }
            // All five keys are below 128, so the XOR changes only the low seven bits and the
            // result always fits back into a char.
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the JVM's canonical instance, so equal decoded strings across the table
        // share one object.
        return new String(chars).intern();
    }

    /**
     * Replaces the icon that initComponents set, using a file under the data directory named by
     * texts[14]; logoButton is null until initComponents runs, so this must run after it.
     */
    private void loadIcon() {
        logoButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + texts[14]));
    }

    /**
     * Overwrites the placeholder texts that initComponents gave these buttons. Every label starts
     * with the same prefix texts[30]; newButton and openButton share the localized key texts[29]
     * and differ only in their suffixes texts[23] and texts[31]. setLabel and setText both set the
     * button text.
     */
    private void setLabels() {
        logoButton.setText(" " + TextUtil.getLocalizedString(texts[27]));
        newButton.setText(texts[30] + TextUtil.getLocalizedString(texts[29]) + texts[23]);
        openButton.setLabel(texts[30] + TextUtil.getLocalizedString(texts[29]) + texts[31]);
        printButton.setText(texts[30] + TextUtil.getLocalizedString(texts[28]));
        saveButton.setLabel(texts[30] + TextUtil.getLocalizedString(texts[24]));
        helpButton.setLabel(texts[30] + TextUtil.getLocalizedString(texts[26]));
        aboutButton.setLabel(texts[30] + TextUtil.getLocalizedString(texts[25]));
    }

    /**
     * The order matters: components must exist before loadIcon and setLabels touch them, and the
     * font size is applied last so it reaches every child already added.
     */
    public HomePanel() {
        super();
        int fontSize;
        initComponents();
        loadIcon();
        setLabels();
        // Starts at 12 on Windows or when the platform flag is 1, and 16 otherwise. The next check
        // then forces 12 whenever the localized texts[16] differs from texts[15], so 16 survives
        // only when neither platform test holds and that localized string matches.
        if (SystemInfo.isWindows() || SystemInfo.getPlatformFlag() == 1) {
            fontSize = 12;
        } else {
            fontSize = 16;
        }
        if (!TextUtil.getLocalizedString(texts[16]).equals(texts[15])) {
            fontSize = 12;
        }

        // Applied to the whole panel, so it overrides the 16-point fonts that initComponents gives
        // each button.
        JFrameRibbonTest.applyFontSize(this, fontSize);
    }

    /**
     * Rebuilds the four recent rows in three steps. It sets each row to a placeholder made from
     * the localized texts[17] with its own prefix, has SPVFrame refresh its recentButtons, then
     * copies the text of each slot in turn into the matching row. The first null slot ends the
     * copying, so later rows keep their placeholders.
     */
    public void updateRecentLabels() {
        // update label
        recentOne.setText(texts[21] + TextUtil.getLocalizedString(texts[17]) + texts[22]);
        recentTwo.setText(texts[19] + TextUtil.getLocalizedString(texts[17]) + texts[22]);
        recentThree.setText(texts[18] + TextUtil.getLocalizedString(texts[17]) + texts[22]);
        recentFour.setText(texts[20] + TextUtil.getLocalizedString(texts[17]) + texts[22]);
        // Runs after the placeholders are set and before the slots are read, so the copy loop sees
        // the refreshed recent-file buttons.
        SPVFrame.getInstance().updateRecentFiles();

        // compute max width of recent file labels
        FontMetrics fontMetrics = getFontMetrics(recentOne.getFont());
        // The minimum width is 250, and a label wider than the current width sets it to that
        // label's width plus 50. For widths 200, 300 and 280: 200 leaves 250, 300 gives 350, and
        // 280 leaves 350. Because the comparison includes the added 50, a later label of 320 also
        // leaves 350.
        int width = 250;
        // Any exception in the loop ends it without a message, and the width reached by then is
        // still applied below.
        try {
           for (int i = 0; i < 4; i++) {
                int value = fontMetrics.stringWidth(SPVFrame.getInstance().recentButtons[i].getText());
                if (value > width) {
                    width = value + 50;
                }

                // Slots fill from index 0, so a null slot stops the loop and no later slot is
                // copied.
                if (SPVFrame.getInstance().recentButtons[i] != null) {
                    switch (i) {
                        case 0:
                            recentOne.setText(SPVFrame.getInstance().recentButtons[i].getText());
                            break;
                        case 1:
                            recentTwo.setText(SPVFrame.getInstance().recentButtons[i].getText());
                            break;
                        case 2:
                            recentThree.setText(SPVFrame.getInstance().recentButtons[i].getText());
                            break;
                        case 3:
                            recentFour.setText(SPVFrame.getInstance().recentButtons[i].getText());
                            break;
                    }
                } else {
                    break;
                }
            }
        } catch(Exception e) {
        }

            // Only the width changes; the height stays at the current preferred height, which
            // initComponents sets to 330.
            Dimension size = getPreferredSize();
            size.setSize(width, size.height);
            setPreferredSize(size);
    }

    /**
     * Creates every component, configures it and adds it to the absolute layout. Rows are 30 high
     * and 930 wide, from top to bottom: logo at -2, new 30, open 60, print 90, the recent rows 120
     * to 210, save 240, about 270 and help 300. New, open, print and save start disabled. Texts
     * set here are placeholders that setLabels later replaces.
     */
    private void initComponents() {
        closeButton = new JButton();
        logoButton = new RibbonButton();
        separatorAt240 = new JSeparator();
        newButton = new RibbonButton();
        openButton = new RibbonButton();
        printButton = new RibbonButton();
        saveButton = new RibbonButton();
        separatorAt28 = new JSeparator();
        separatorAt120 = new JSeparator();
        separatorAt300 = new JSeparator();
        separatorAt240Short = new JSeparator();
        recentOne = new RibbonButton();
        recentTwo = new RibbonButton();
        recentThree = new RibbonButton();
        recentFour = new RibbonButton();
        helpButton = new RibbonButton();
        aboutButton = new RibbonButton();
        separatorAt270 = new JSeparator();

        // Style 0 is Font.PLAIN; the close button gets 14 points, while the ribbon buttons below
        // get 16.
        closeButton.setFont(new Font(texts[13], 0, 14));
        closeButton.setText(texts[3]);
        closeButton.setActionCommand("");
        closeButton.setContentAreaFilled(false);
        closeButton.setEnabled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setMaximumSize(new Dimension(57, 26));
        closeButton.setMinimumSize(new Dimension(57, 26));
        closeButton.setPreferredSize(new Dimension(57, 26));
        closeButton.addActionListener(new CloseButtonListener(this));

        // The panel starts at a preferred size of 400 by 330, and updateRecentLabels later
        // replaces only its width.
        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new Dimension(400, 330));
        // AbsoluteConstraints give x, y, width and height for each child, and a height of -1 means
        // the child's preferred height, as the separators use.
        setLayout(new AbsoluteLayout());

        logoButton.setFont(new Font(texts[13], 0, 16));
        logoButton.setIcon(new ImageIcon(texts[9]));
        logoButton.setText(texts[5]);
        logoButton.setBorderPainted(false);
        logoButton.setContentAreaFilled(false);
        logoButton.setFocusPainted(false);
        logoButton.setFocusable(false);
        logoButton.setHorizontalAlignment(SwingConstants.LEFT);
        logoButton.setMargin(new Insets(0, 0, 0, 0));
        logoButton.addActionListener(new LogoButtonListener(this));
        // Placed at y -2 so the logo row starts two pixels above the panel's top edge and its
        // 30-pixel height ends at 28, where separatorAt28 lies.
        add(logoButton, new AbsoluteConstraints(0, -2, 930, 30));
        add(separatorAt240, new AbsoluteConstraints(0, 240, 930, -1));

        newButton.setFont(new Font(texts[13], 0, 16));
        newButton.setText(texts[10]);
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setEnabled(false);
        newButton.setFocusPainted(false);
        newButton.setFocusable(false);
        newButton.setHorizontalAlignment(SwingConstants.LEFT);
        newButton.setMargin(new Insets(1, 1, 0, 0));
        newButton.setMaximumSize(new Dimension(57, 26));
        newButton.setMinimumSize(new Dimension(57, 26));
        newButton.setPreferredSize(new Dimension(57, 26));
        newButton.addActionListener(new NewButtonListener(this));
        add(newButton, new AbsoluteConstraints(0, 30, 930, 30));

        openButton.setFont(new Font(texts[13], 0, 16));
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setEnabled(false);
        openButton.setFocusPainted(false);
        openButton.setFocusable(false);
        openButton.setHorizontalAlignment(SwingConstants.LEFT);
        openButton.setLabel(texts[7]);
        openButton.setMargin(new Insets(1, 1, 0, 0));
        openButton.setMaximumSize(new Dimension(57, 26));
        openButton.setMinimumSize(new Dimension(57, 26));
        openButton.setPreferredSize(new Dimension(57, 26));
        openButton.addActionListener(new OpenButtonListener(this));
        add(openButton, new AbsoluteConstraints(0, 60, 930, 30));

        printButton.setFont(new Font(texts[13], 0, 16));
        printButton.setText(texts[4]);
        printButton.setActionCommand("");
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setEnabled(false);
        printButton.setFocusPainted(false);
        printButton.setFocusable(false);
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.setMargin(new Insets(1, 1, 0, 0));
        printButton.setMaximumSize(new Dimension(57, 26));
        printButton.setMinimumSize(new Dimension(57, 26));
        printButton.setPreferredSize(new Dimension(57, 26));
        printButton.addActionListener(new PrintButtonListener(this));
        add(printButton, new AbsoluteConstraints(0, 90, 930, 30));

        saveButton.setFont(new Font(texts[13], 0, 16));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setEnabled(false);
        saveButton.setFocusPainted(false);
        saveButton.setFocusable(false);
        saveButton.setHorizontalAlignment(SwingConstants.LEFT);
        saveButton.setLabel(texts[0]);
        saveButton.setMargin(new Insets(1, 1, 0, 0));
        saveButton.setMaximumSize(new Dimension(57, 26));
        saveButton.setMinimumSize(new Dimension(57, 26));
        saveButton.setPreferredSize(new Dimension(57, 26));
        saveButton.addActionListener(new SaveButtonListener(this));
        // The save row shares y 240 with separatorAt240 and separatorAt240Short, so those lines
        // are drawn along its top edge.
        add(saveButton, new AbsoluteConstraints(0, 240, 930, 30));
        add(separatorAt28, new AbsoluteConstraints(0, 28, 930, -1));
        add(separatorAt120, new AbsoluteConstraints(0, 120, 930, -1));
        add(separatorAt300, new AbsoluteConstraints(0, 300, 930, -1));
        add(separatorAt240Short, new AbsoluteConstraints(0, 240, 870, 10));

        recentOne.setFont(new Font(texts[13], 0, 16));
        recentOne.setText(texts[8]);
        recentOne.setActionCommand("");
        recentOne.setBorderPainted(false);
        recentOne.setContentAreaFilled(false);
        recentOne.setFocusPainted(false);
        recentOne.setFocusable(false);
        recentOne.setHorizontalAlignment(SwingConstants.LEFT);
        recentOne.setMargin(new Insets(0, 0, 0, 0));
        recentOne.setMaximumSize(new Dimension(57, 26));
        recentOne.setMinimumSize(new Dimension(57, 26));
        recentOne.setPreferredSize(new Dimension(57, 26));
        recentOne.addActionListener(new RecentOneListener(this));
        add(recentOne, new AbsoluteConstraints(0, 120, 930, 30));

        recentTwo.setFont(new Font(texts[13], 0, 16));
        recentTwo.setText(texts[11]);
        recentTwo.setActionCommand("");
        recentTwo.setBorderPainted(false);
        recentTwo.setContentAreaFilled(false);
        recentTwo.setFocusPainted(false);
        recentTwo.setFocusable(false);
        recentTwo.setHorizontalAlignment(SwingConstants.LEFT);
        recentTwo.setMargin(new Insets(0, 0, 0, 0));
        recentTwo.setMaximumSize(new Dimension(57, 26));
        recentTwo.setMinimumSize(new Dimension(57, 26));
        recentTwo.setPreferredSize(new Dimension(57, 26));
        recentTwo.addActionListener(new RecentTwoListener(this));
        add(recentTwo, new AbsoluteConstraints(0, 150, 930, 30));

        recentThree.setFont(new Font(texts[13], 0, 16));
        recentThree.setText(texts[1]);
        recentThree.setActionCommand("");
        recentThree.setBorderPainted(false);
        recentThree.setContentAreaFilled(false);
        recentThree.setFocusPainted(false);
        recentThree.setFocusable(false);
        recentThree.setHorizontalAlignment(SwingConstants.LEFT);
        recentThree.setMargin(new Insets(0, 0, 0, 0));
        recentThree.setMaximumSize(new Dimension(57, 26));
        recentThree.setMinimumSize(new Dimension(57, 26));
        recentThree.setPreferredSize(new Dimension(57, 26));
        recentThree.addActionListener(new RecentThreeListener(this));
        add(recentThree, new AbsoluteConstraints(0, 180, 930, 30));

        recentFour.setFont(new Font(texts[13], 0, 16));
        recentFour.setText(texts[2]);
        recentFour.setActionCommand("");
        recentFour.setBorderPainted(false);
        recentFour.setContentAreaFilled(false);
        recentFour.setFocusPainted(false);
        recentFour.setFocusable(false);
        recentFour.setHorizontalAlignment(SwingConstants.LEFT);
        recentFour.setMargin(new Insets(0, 0, 0, 0));
        recentFour.setMaximumSize(new Dimension(57, 26));
        recentFour.setMinimumSize(new Dimension(57, 26));
        recentFour.setPreferredSize(new Dimension(57, 26));
        recentFour.addActionListener(new RecentFourListener(this));
        add(recentFour, new AbsoluteConstraints(0, 210, 930, 30));

        helpButton.setFont(new Font(texts[13], 0, 16));
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setFocusPainted(false);
        helpButton.setFocusable(false);
        helpButton.setHorizontalAlignment(SwingConstants.LEFT);
        helpButton.setLabel(texts[12]);
        helpButton.setMargin(new Insets(1, 1, 0, 0));
        helpButton.setMaximumSize(new Dimension(57, 26));
        helpButton.setMinimumSize(new Dimension(57, 26));
        helpButton.setPreferredSize(new Dimension(57, 26));
        helpButton.addActionListener(new HelpButtonListener(this));
        add(helpButton, new AbsoluteConstraints(0, 300, 930, 30));

        aboutButton.setFont(new Font(texts[13], 0, 16));
        aboutButton.setBorderPainted(false);
        aboutButton.setContentAreaFilled(false);
        aboutButton.setFocusPainted(false);
        aboutButton.setFocusable(false);
        aboutButton.setHorizontalAlignment(SwingConstants.LEFT);
        aboutButton.setLabel(texts[6]);
        aboutButton.setMargin(new Insets(1, 1, 0, 0));
        aboutButton.setMaximumSize(new Dimension(57, 26));
        aboutButton.setMinimumSize(new Dimension(57, 26));
        aboutButton.setPreferredSize(new Dimension(57, 26));
        aboutButton.addActionListener(new AboutButtonListener(this));
        add(aboutButton, new AbsoluteConstraints(0, 270, 930, 30));
        add(separatorAt270, new AbsoluteConstraints(0, 270, 930, -1));
    }

    /**
     * Runs the first listener registered on SPVFrame's openButton, so that button needs at least
     * one listener or indexing [0] fails.
     */
    private void onView(ActionEvent evt) {
        SPVFrame.getInstance().openButton.getActionListeners()[0].actionPerformed(evt);
    }

    /**
     * Ignores the event; handleNoop exists only to reach it.
     */
    private void onNoop(ActionEvent evt) { }

    private void onHelp(ActionEvent evt) {
        SPVFrame.getInstance().helpButton.getActionListeners()[0].actionPerformed(evt);
    }

    /**
     * Uses the Action set on SPVFrame's aboutButton, so that button needs an Action assigned;
     * onPrint and onToolBar rely on the same for printButton and saveButton.
     */
    private void onAbout(ActionEvent evt) {
        SPVFrame.getInstance().aboutButton.getAction().actionPerformed(evt);
    }

    private void onPrint(ActionEvent evt) {
        SPVFrame.getInstance().printButton.getAction().actionPerformed(evt);
    }

    /**
     * Forwards to the Action of SPVFrame's saveButton.
     */
    private void onToolBar(ActionEvent evt) {
        SPVFrame.getInstance().saveButton.getAction().actionPerformed(evt);
    }

    /**
     * Acts only when slot 3 holds a button. After running that button's Action it calls focusLost
     * with a null event on the popup handler from BasePanel, if one is set; the other three recent
     * handlers do the same for slots 0 to 2.
     */
    private void onRecentFour(ActionEvent evt) {
        if (SPVFrame.getInstance().recentButtons[3] != null) {
            SPVFrame.getInstance().recentButtons[3].getAction().actionPerformed(evt);
            if (getPopupHandler() != null) {
                getPopupHandler().focusLost(null);
            }
        }
    }

    private void onRecentOne(ActionEvent evt) {
        if (SPVFrame.getInstance().recentButtons[0] != null) {
            SPVFrame.getInstance().recentButtons[0].getAction().actionPerformed(evt);
            if (getPopupHandler() != null) {
                getPopupHandler().focusLost(null);
            }
        }
    }

    private void onRecentTwo(ActionEvent evt) {
        if (SPVFrame.getInstance().recentButtons[1] != null) {
            SPVFrame.getInstance().recentButtons[1].getAction().actionPerformed(evt);
            if (getPopupHandler() != null) {
                getPopupHandler().focusLost(null);
            }
        }
    }

    private void onRecentThree(ActionEvent evt) {
        if (SPVFrame.getInstance().recentButtons[2] != null) {
            SPVFrame.getInstance().recentButtons[2].getAction().actionPerformed(evt);
            if (getPopupHandler() != null) {
                getPopupHandler().focusLost(null);
            }
        }
    }

    /**
     * prepareExit runs first, and the window position is saved only when a file is loaded.
     * System.exit(0) then ends the JVM, so nothing after this call runs. SPVFrame.instance is read
     * directly here instead of through getInstance.
     */
    private void onClose(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        if (SPVFrame.instance.isFileLoaded()) {
            SPVFrame.instance.saveWindowPosition();
        }
        System.exit(0);
    }

    /**
     * Forwards to the lock action that SPVFrame's menuActions provides.
     */
    private void onMenu(ActionEvent evt) {
        SPVFrame.getInstance().menuActions.getLockAction().actionPerformed(evt);
    }

    /**
     * These static package-level methods let other classes in the package, given this panel, reach
     * its private handlers; each passes the event on unchanged.
     */
    static void handleNoop(HomePanel panel, ActionEvent evt) {
        panel.onNoop(evt);
    }

    static void handleToolBar(HomePanel panel, ActionEvent evt) {
        panel.onToolBar(evt);
    }

    static void handleHelp(HomePanel panel, ActionEvent evt) {
        panel.onHelp(evt);
    }

    static void handleView(HomePanel panel, ActionEvent evt) {
        panel.onView(evt);
    }

    static void handleAbout(HomePanel panel, ActionEvent evt) {
        panel.onAbout(evt);
    }

    static void handlePrint(HomePanel panel, ActionEvent evt) {
        panel.onPrint(evt);
    }

    static void handleRecentOne(HomePanel panel, ActionEvent evt) {
        panel.onRecentOne(evt);
    }

    static void handleRecentTwo(HomePanel panel, ActionEvent evt) {
        panel.onRecentTwo(evt);
    }

    static void handleRecentThree(HomePanel panel, ActionEvent evt) {
        panel.onRecentThree(evt);
    }

    static void handleRecentFour(HomePanel panel, ActionEvent evt) {
        panel.onRecentFour(evt);
    }

    static void handleClose(HomePanel panel, ActionEvent evt) {
        panel.onClose(evt);
    }

    static void handleMenu(HomePanel panel, ActionEvent evt) {
        panel.onMenu(evt);
    }
}
