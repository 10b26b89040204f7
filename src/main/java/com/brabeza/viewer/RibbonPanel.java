/*
 * Builds the viewer's ribbon strip: six BasePanel sections of buttons, combo boxes, radio buttons
 * and a check box, placed with fixed pixel sizes in initComponents. The constructor then gives
 * them icons and localized texts, widens them for Windows or a non-default locale, and attaches a
 * MenuButton to each section. Most texts, icon paths and the font name come from the strings
 * table, which the static block unmasks once when the class loads. So the constructor must run
 * initComponents before loadIcons and setLabelTexts. Listener objects built with this panel reach
 * the private handlers through the static forward methods; these call SPVFrame, the menu actions,
 * DetailsPanel or the active MainTablePanel's filter panel. Many handlers read the shared static
 * BasePanel.debugLevel to decide whether to return early, and the constructor may raise it.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;

import com.brabeza.spv.SystemInfo;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class RibbonPanel extends javax.swing.JPanel {

    /**
     * Sections in the order the constructor adds them: One, Two, Six, Three, Five, Four.
     * getSection reads them back in that order. The list is empty until the constructor fills it,
     * after initComponents has built every section.
     */
    private ArrayList<Component> components = null;
    /**
     * Owns the MenuButton whose popup onLinkClick shows; addAction and refreshActions delegate to
     * it. It is only created near the end of the constructor, so it is null while earlier
     * constructor steps run.
     */
    public ActionManager actionManager;
    /**
     * Holds a second, separate MenuButton; onToolbarAction shows its popup when linkButton is the
     * event source.
     */
    public PopupManager popupManager;
    /**
     * Makes firstRadio and secondRadio mutually exclusive once the constructor adds both to it.
     */
    private javax.swing.ButtonGroup viewGroup;
    /**
     * Shares a row with firstRadio in sectionFive; onViewToggle treats a click on it exactly like
     * a click on that radio.
     */
    public javax.swing.JButton helpButton;
    /**
     * The six hidden buttons are each passed to one RibbonCombo in initComponents. The constructor
     * then takes them out of their parent panels, so they are not part of the visible layout.
     */
    private javax.swing.JButton hiddenButtonOne;
    private javax.swing.JButton hiddenButtonTwo;
    private javax.swing.JButton hiddenButtonThree;
    private javax.swing.JButton hiddenButtonFour;
    private javax.swing.JButton hiddenButtonFive;
    private javax.swing.JButton hiddenButtonSix;
    public javax.swing.JButton openButton;
    /**
     * Static, so a single field serves every RibbonPanel: each new panel's initComponents replaces
     * it. setLabelTexts and the constructor then work on that newest button.
     */
    public static javax.swing.JButton toolTipButton;
    public javax.swing.JButton addButton;
    public javax.swing.JButton nextButton;
    public javax.swing.JButton removeButton;
    public javax.swing.JButton firstButton;
    public javax.swing.JButton newButton;
    public javax.swing.JButton printButton;
    public javax.swing.JButton deleteButton;
    public javax.swing.JButton cutButton;
    public javax.swing.JButton copyButton;
    public javax.swing.JButton previousButton;
    public javax.swing.JButton pasteButton;
    public javax.swing.JButton saveButton;
    public javax.swing.JButton undoButton;
    public javax.swing.JButton linkButton;
    public javax.swing.JButton lockButton;
    public javax.swing.JButton unlockButton;
    /**
     * Its state makes the filter panel read-only in onFilterChanged; refreshModeCombo sets it from
     * SPVFrame.isFrozen() or clears it.
     */
    public javax.swing.JCheckBox filterCheckBox;
    /**
     * onComboChanged copies this combo's selected index to the filter panel's dateCombo.
     */
    public javax.swing.JComboBox typeCombo;
    /**
     * Private, unlike the other combos; setLabelTexts gives it three joined texts and
     * toggleRangePopup opens and closes its list.
     */
    private javax.swing.JComboBox rangeCombo;
    /**
     * onComboChanged copies this combo's selected index to the filter panel's levelCombo.
     */
    public javax.swing.JComboBox scopeCombo;
    /**
     * Rebuilt by fillSubCombo; onComboChanged copies its index to the filter panel's
     * resourceCombo.
     */
    public javax.swing.JComboBox subTypeCombo;
    /**
     * onComboChanged copies this combo's selected index to the filter panel's statusCombo.
     */
    public javax.swing.JComboBox categoryCombo;
    /**
     * Rebuilt by refreshModeCombo; onComboChanged copies its index to the filter panel's
     * typeCombo.
     */
    public javax.swing.JComboBox modeCombo;
    private javax.swing.JLabel sectionThreeLabel;
    public javax.swing.JLabel leftLabel;
    private javax.swing.JLabel countLabel;
    private javax.swing.JLabel sectionFourLabel;
    private javax.swing.JLabel sectionSixLabel;
    public javax.swing.JLabel topLabel;
    private javax.swing.JLabel sectionFiveLabel;
    public javax.swing.JLabel rightLabel;
    public javax.swing.JLabel sideLabel;
    public javax.swing.JLabel bottomLabel;
    private javax.swing.JLabel sectionOneLabel;
    private javax.swing.JLabel sectionTwoLabel;
    private javax.swing.JPanel sectionFiveRadioTwo;
    private javax.swing.JPanel sectionOneBody;
    private javax.swing.JPanel sectionFiveRowOne;
    private javax.swing.JPanel sectionTwoBody;
    private javax.swing.JPanel sectionOneButtons;
    private javax.swing.JPanel sectionOneColumnB;
    private javax.swing.JPanel sectionOneColumnC;
    private javax.swing.JPanel sectionTwoButtons;
    private javax.swing.JPanel sectionTwoColumn;
    private javax.swing.JPanel sectionThreeBody;
    private javax.swing.JPanel sectionFiveBody;
    private javax.swing.JPanel sectionSixBody;
    private javax.swing.JPanel sectionSixButtons;
    private javax.swing.JPanel sectionThreeButtons;
    private javax.swing.JPanel sectionFiveButtons;
    private javax.swing.JPanel sectionFourBody;
    private javax.swing.JPanel sectionFourButtons;
    private javax.swing.JPanel sectionFourColumn;
    private javax.swing.JPanel sectionFiveRadioOne;
    private javax.swing.JPanel sectionFiveRowTwo;
    private javax.swing.JPanel sectionOneColumnA;
    /**
     * The six sections are declared as JPanel but always created as BasePanel in initComponents,
     * which is what lets the constructor cast them to attach menu buttons.
     */
    private javax.swing.JPanel sectionThree;
    private javax.swing.JPanel sectionFour;
    private javax.swing.JPanel sectionSix;
    private javax.swing.JPanel sectionFive;
    private javax.swing.JPanel sectionOne;
    private javax.swing.JPanel sectionTwo;
    /**
     * The two view radios; viewGroup keeps them exclusive and onViewToggle keeps them in step with
     * the menu's view items.
     */
    public javax.swing.JRadioButton firstRadio;
    public javax.swing.JRadioButton secondRadio;
    private javax.swing.JSeparator sectionFourSeparator;
    private javax.swing.JSeparator sectionOneSeparator;
    private javax.swing.JSeparator sectionSixSeparator;
    private javax.swing.JSeparator sectionTwoSeparator;
    private javax.swing.JSeparator sectionThreeSeparator;
    private javax.swing.JSeparator sectionFiveSeparator;

    /**
     * Unmasked texts, looked up by index throughout the class. The static block below fills it
     * once, before any constructor can run, and it is never reassigned.
     */
    private static final String[] strings;

    // texts are kept masked and unmasked once when the class loads
    static {
        // Masked inputs in table order: the entry at each index becomes the text at the same index
        // of strings. The table has 127 entries, so index 126, the highest one the constructor
        // uses, is the last.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // Same length as encoded, so every index used elsewhere must stay below encoded.length or
        // an ArrayIndexOutOfBoundsException follows.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask cycles with period five through 35, 27, 69, 118 and 37, chosen by the
                // character's position in its own string. For example, position 7 gives 7 % 5 = 2
                // and mask 69, and position 10 starts the cycle again at 35.
                switch (position % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // XOR is its own inverse, so applying the same position-based mask to the output
                // yields the input again. All five masks are below 128, so only the low seven bits
                // of each char can change.
                chars[position] = (char) (chars[position] ^ mask);
            }
            // Interned, so equal texts in the table share one canonical String instance.
            decoded[index] = new String(chars).intern();
        }
        // Assigned after the whole loop, so the final field is set exactly once, with every entry
        // already unmasked.
        strings = decoded;
    }

    /**
     * Loads all button icons from data directory
     */
    private void loadIcons() {
        // Needs the buttons that initComponents creates; if run before it, the first call throws
        // NullPointerException. Each path is the data directory followed by a table entry.
        // ImageIcon does not throw when the file is absent; the button then just gets an empty
        // image. firstButton and newButton both use entry 5.
        firstButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[5])); // NOI18N
        undoButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[4])); // NOI18N
        printButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[11])); // NOI18N
        cutButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[8])); // NOI18N
        copyButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[7])); // NOI18N
        deleteButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[12])); // NOI18N
        saveButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[13])); // NOI18N
        openButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[1]));
        newButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[5])); // NOI18N
        nextButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[14])); // NOI18N
        previousButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[16])); // NOI18N
        lockButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[9])); // NOI18N
        unlockButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[10])); // NOI18N
        linkButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[2]));
        removeButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[6])); // NOI18N
        addButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[0]));
        helpButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[15])); // NOI18N
        pasteButton.setIcon(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[3])); // NOI18N
    }

    /**
     * Sets all labels texts in specified locale
     */
    private void setLabelTexts() {
        // sAll is the first entry of every filter combo built below. fillSubCombo starts copying
        // its source at index 1, past this entry, and onComboChanged copies indices one to one, so
        // it must stay at position 0.
        String sAll = TextUtil.getLocalizedString(strings[49]);

        // Three entries, each made of two localized texts joined by table entry 24.
        String[] rangeValues = {
                TextUtil.getLocalizedString(strings[29]) + strings[24] + TextUtil.getLocalizedString(strings[32]),
                TextUtil.getLocalizedString(strings[29]) + strings[24] + TextUtil.getLocalizedString(strings[33]),
                TextUtil.getLocalizedString(strings[32]) + strings[24] + TextUtil.getLocalizedString(strings[40]) };
        // Replacing the model discards the entries initComponents set. DefaultComboBoxModel built
        // from an array selects its first element.
        rangeCombo.setModel(new DefaultComboBoxModel(rangeValues));

        // Thirteen entries with sAll first; the model from initComponents had fifteen, so its two
        // trailing empty entries disappear here.
        String[] typeValues = { sAll, FilterLabels.SUMMARIES, FilterLabels.CRITICAL, FilterLabels.NON_CRITICAL,
                FilterLabels.ACTIVE, FilterLabels.ON_HOLD, FilterLabels.IN_PROGRESS, FilterLabels.COMPLETE,
                FilterLabels.PROTECTED, FilterLabels.UNPROTECTED, FilterLabels.RESOURCES, FilterLabels.LEVELED,
                FilterLabels.PROGRESS_PERCENTAGE };
        typeCombo.setModel(new DefaultComboBoxModel(typeValues));
        // Only sAll until fillSubCombo refills it from a source combo.
        subTypeCombo.setModel(new DefaultComboBoxModel(new String[] { sAll }));
        // Four entries: sAll, the current-selection label and two empty entries, the same length
        // as the model initComponents set.
        scopeCombo.setModel(new DefaultComboBoxModel(new String[] { sAll, FilterLabels.CURRENT_SELECTION, "", "" }));

        // Eight entries with sAll first, the same count as the model initComponents set.
        String[] categoryValues = { sAll, FilterLabels.WORKFLOW, FilterLabels.ACTIVITY, FilterLabels.DEPENDENCIES,
                FilterLabels.NOTES, FilterLabels.CUSTOM_FIELDS, FilterLabels.GOVERNANCE, FilterLabels.FINDINGS };
        categoryCombo.setModel(new DefaultComboBoxModel(categoryValues));

        String[] modeValues;
        // The same choice as refreshModeCombo. With startup arguments and debugLevel 0 the list
        // gets a sixth entry, table entry 21; otherwise it has five.
        if (SPVFrame.hasStartupArgs()) {
            modeValues = new String[] { sAll, FilterLabels.LATE, FilterLabels.AHEAD, FilterLabels.CRITICAL_PATH,
                    FilterLabels.ON_TIME, strings[21] };
            // A non-zero debugLevel replaces the six-entry list with the plain five entries.
            if (BasePanel.debugLevel != 0) {
                modeValues = new String[] { sAll, FilterLabels.LATE, FilterLabels.AHEAD, FilterLabels.CRITICAL_PATH,
                        FilterLabels.ON_TIME };
            }
        } else {
            modeValues = new String[] { sAll, FilterLabels.LATE, FilterLabels.AHEAD, FilterLabels.CRITICAL_PATH,
                    FilterLabels.ON_TIME };
        }
        // The new model selects its first entry, sAll.
        modeCombo.setModel(new DefaultComboBoxModel(modeValues));

        // main buttons
        newButton.setText(TextUtil.getLocalizedString(strings[17]) + strings[19]);

        // Localized texts overwrite the initial texts that initComponents set from the table.
        sectionThreeLabel.setText(TextUtil.getLocalizedString(strings[37]));
        helpButton.setText(TextUtil.getLocalizedString(strings[35]));
        pasteButton.setText(" " + TextUtil.getLocalizedString(strings[45]));
        sectionFiveLabel.setText(TextUtil.getLocalizedString(strings[18]));
        sectionSixLabel.setText(TextUtil.getLocalizedString(strings[23]));

        firstButton.setText(TextUtil.getLocalizedString(strings[36]));
        undoButton.setText(TextUtil.getLocalizedString(strings[39]));
        printButton.setText(TextUtil.getLocalizedString(strings[53]));
        cutButton.setText(TextUtil.getLocalizedString(strings[43]));
        copyButton.setText(TextUtil.getLocalizedString(strings[26]));
        deleteButton.setText(TextUtil.getLocalizedString(strings[30]));
        saveButton.setText(TextUtil.getLocalizedString(strings[48]));
        openButton.setText(TextUtil.getLocalizedString(strings[27]));
        // Section titles use the same keys as the MenuButton captions built in the constructor: 31
        // for sectionOne, 54 sectionTwo, 23 sectionSix, 37 sectionThree, 18 sectionFive and 28
        // sectionFour.
        sectionOneLabel.setText(TextUtil.getLocalizedString(strings[31]));
        nextButton.setText(TextUtil.getLocalizedString(strings[25]));
        previousButton.setText(TextUtil.getLocalizedString(strings[47]));
        sectionFourLabel.setText(TextUtil.getLocalizedString(strings[28]));
        lockButton.setText(TextUtil.getLocalizedString(strings[34]));
        unlockButton.setText(TextUtil.getLocalizedString(strings[44]));
        // linkButton shares key 54 with the sectionTwo title and gets the same table entry 19
        // appended as newButton.
        linkButton.setText(TextUtil.getLocalizedString(strings[54]) + strings[19]);
        sectionTwoLabel.setText(TextUtil.getLocalizedString(strings[54]));
        removeButton.setText(TextUtil.getLocalizedString(strings[51]));
        addButton.setText(TextUtil.getLocalizedString(strings[41]));
        // toolTipButton is static, but initComponents has just assigned it, so this sets the text
        // on the button this panel created.
        toolTipButton.setText(TextUtil.getLocalizedString(strings[22]));
        countLabel.setText(TextUtil.getLocalizedString(strings[42]) + "");
        leftLabel.setText(TextUtil.getLocalizedString(strings[46]) + "");
        rightLabel.setText(TextUtil.getLocalizedString(strings[52]) + "");
        topLabel.setText(TextUtil.getLocalizedString(strings[20]) + "");
        sideLabel.setText(TextUtil.getLocalizedString(strings[50]) + "");
        bottomLabel.setText(TextUtil.getLocalizedString(strings[38]) + "");
    }

    /**
     *  Initializes form.
     */
    public RibbonPanel() {
        // Local copy of the shared level, read once. Both the Windows branch below and the
        // increment at the end work from this copy.
        int debug = BasePanel.debugLevel;
        // Created before initComponents; the sections are only added to it after the menu buttons
        // are attached.
        components = new ArrayList<Component>();
        // Order matters. initComponents creates every child and its initial model. loadIcons and
        // setLabelTexts dereference those fields, and setLabelTexts overwrites the initial texts
        // and combo models.
        initComponents();
        loadIcons();
        setLabelTexts();

        boolean layoutAdjusted = false;
        // On Windows each section's preferred width grows by 10 pixels, 15 for sectionTwo, and
        // heights stay the same. sectionOne's 353x84 becomes 363x84.
        if (SystemInfo.isWindows()) {
            Dimension d = sectionOne.getPreferredSize();
            sectionOne.setPreferredSize(new Dimension(d.width + 10, d.height));

            d = sectionTwo.getPreferredSize();
            sectionTwo.setPreferredSize(new Dimension(d.width + 15, d.height));

            d = sectionSix.getPreferredSize();
            sectionSix.setPreferredSize(new Dimension(d.width + 10, d.height));

            d = sectionThree.getPreferredSize();
            sectionThree.setPreferredSize(new Dimension(d.width + 10, d.height));

            d = sectionFive.getPreferredSize();
            sectionFive.setPreferredSize(new Dimension(d.width + 10, d.height));

            d = sectionFour.getPreferredSize();
            sectionFour.setPreferredSize(new Dimension(d.width + 10, d.height));
            // When debug is 0, the Windows widening takes the place of the locale adjustment
            // below. With any other level, both adjustments can apply.
            layoutAdjusted = debug == 0;
        }

        // Runs for a non-default locale unless the Windows branch set layoutAdjusted. A component
        // is removed and re-added because that is how AbsoluteLayout takes new constraints.
        // Columns B and C move from x=124 and 248 to x=150 and 275, still 124x68. toolTipButton
        // widens from 65 to 80 at the same spot.
        if (!layoutAdjusted && !TextUtil.isDefaultLocale()) {
            sectionOneButtons.remove(sectionOneColumnB);
            sectionOneButtons.remove(sectionOneColumnC);
            sectionThreeButtons.remove(toolTipButton);

            sectionOneButtons.add(sectionOneColumnB,
                    new AbsoluteConstraints(150, 0, 124,
                            68));
            sectionOneButtons.add(sectionOneColumnC,
                    new AbsoluteConstraints(275, 0,
                            124, 68));
            sectionThreeButtons.add(toolTipButton,
                    new AbsoluteConstraints(216, 0,
                            80, -1));

            // The sections grow to fit the wider texts: sectionOne and sectionFour by 20,
            // sectionFive by 30 and sectionThree by 15 pixels. On a non-Windows system, sectionOne
            // goes from 353 to 373.
            Dimension d = sectionOne.getPreferredSize();
            sectionOne.setPreferredSize(new Dimension(d.width + 20, d.height));

            d = sectionFour.getPreferredSize();
            sectionFour.setPreferredSize(new Dimension(d.width + 20, d.height));

            d = sectionFive.getPreferredSize();
            sectionFive.setPreferredSize(new Dimension(d.width + 30, d.height));

            d = sectionThree.getPreferredSize();
            sectionThree.setPreferredSize(new Dimension(d.width + 15, d.height));
        }

        // initComponents added each hidden button to sectionSixButtons or sectionThreeButtons, so
        // getParent is not null here. Removing them leaves these buttons outside the visible
        // layout.
        hiddenButtonOne.getParent().remove(hiddenButtonOne);
        hiddenButtonTwo.getParent().remove(hiddenButtonTwo);
        hiddenButtonThree.getParent().remove(hiddenButtonThree);
        hiddenButtonFour.getParent().remove(hiddenButtonFour);
        hiddenButtonFive.getParent().remove(hiddenButtonFive);
        hiddenButtonSix.getParent().remove(hiddenButtonSix);

        // Grouping makes the radios exclusive. Selecting firstRadio through setSelected fires no
        // ActionEvent, so no view action runs at startup.
        viewGroup.add(firstRadio);
        viewGroup.add(secondRadio);
        firstRadio.setSelected(true);

        ( (BasePanel) sectionOne).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[121]),
                        TextUtil.getLocalizedString(strings[31])));
        ( (BasePanel) sectionTwo).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[122]),
                        TextUtil.getLocalizedString(strings[54])));
        ( (BasePanel) sectionSix).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[120]),
                        TextUtil.getLocalizedString(strings[23])));
        ( (BasePanel) sectionThree).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[126]),
                        TextUtil.getLocalizedString(strings[37])));
        ( (BasePanel) sectionFive).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[123]),
                        TextUtil.getLocalizedString(strings[18])));
        ( (BasePanel) sectionFour).setMenuButton(
                new MenuButton(new javax.swing.ImageIcon(SystemInfo.getDataDirectory() + strings[124]),
                        TextUtil.getLocalizedString(strings[28])));
        // The casts above hold because initComponents builds every section as a BasePanel. Each
        // section gets a MenuButton with an icon from entries 120 to 124 or 126 and its title key.
        // The list then records the sections in the order getSection exposes, so getSection(2)
        // returns sectionSix.
        components.add(sectionOne);
        components.add(sectionTwo);
        components.add(sectionSix);
        components.add(sectionThree);
        components.add(sectionFive);
        components.add(sectionFour);

        // Each manager gets its own MenuButton: onLinkClick pops up the actionManager one, and the
        // linkButton branch of onToolbarAction pops up the popupManager one.
        actionManager = new ActionManager();
        actionManager.setMenuButton(new MenuButton());
        popupManager = new PopupManager();
        popupManager.setMenuButton(new MenuButton());

        JFrameRibbonTest.applyDefaultFont(this);
        // Replaces the AbsoluteLayout that initComponents gave this panel with RibbonLayout, after
        // the component tree is complete.
        setLayout(new RibbonLayout());

        // The tooltip comes from entry 125, a different key from entry 22, which setLabelTexts
        // used for the button's own text.
        toolTipButton.setToolTipText(TextUtil.getLocalizedString(strings[125]));

        if (SPVFrame.dialogCount != 0) {
            debug++;
            BasePanel.debugLevel = debug;
        }
    }

    /**
     * Rebuilds modeCombo's list the same way setLabelTexts does, then sets the selection. With
     * startup arguments and debugLevel 0, it selects index 5, the extra entry, mirrors
     * SPVFrame.isFrozen() in filterCheckBox and returns. Otherwise it selects sAll at index 0 and
     * clears the check box. JComboBox.setSelectedIndex notifies modeCombo's action listeners,
     * including the ModeComboListener added in initComponents.
     */
    public void refreshModeCombo() {
        int debug = BasePanel.debugLevel;
        // mode
        String sAll = TextUtil.getLocalizedString(strings[49]);
        String sLate = FilterLabels.LATE;
        String sAhead = FilterLabels.AHEAD;
        String sCritical = FilterLabels.CRITICAL_PATH;
        String sOnTime = FilterLabels.ON_TIME;
        String[] comboValues = null;
        
        // Startup arguments add the sixth entry, table entry 21, and only when the local debug
        // copy is 0.
        if (SPVFrame.hasStartupArgs()) {
            // add the extra mode to the list
            comboValues = new String[] {sAll, sLate, sAhead, sCritical, sOnTime,
                strings[21]};
            if (debug != 0) comboValues = new String[] {sAll, sLate, sAhead, sCritical, sOnTime};
        } else {
            comboValues = new String[] {sAll, sLate, sAhead, sCritical, sOnTime};
        }
        modeCombo.setModel(new DefaultComboBoxModel(comboValues));

        // select appropriate combo item
        if (SPVFrame.hasStartupArgs()) {
            // Index 5 is the extra entry appended for startup arguments.
            modeCombo.setSelectedIndex(5);
            // JCheckBox.setSelected fires no ActionEvent, so FilterCheckBoxListener does not run
            // during this refresh.
            filterCheckBox.setSelected(SPVFrame.isFrozen());
            if (debug == 0) return;
        }
        // Default state: sAll selected and the check box cleared.
        modeCombo.setSelectedIndex(0);
        filterCheckBox.setSelected(false);
    }

    /**
     * Refresh all base popup buttons
     */
    public void refreshActions() {
        // Calls refreshButtons on actionManager; onLinkClick calls that manager's refreshActions
        // before each popup.
        actionManager.refreshButtons();
    }

    /**
     * Registers the action under name with actionManager. actionManager only exists once the
     * constructor has finished.
     */
    public void addAction(String name, AbstractAction action) {
        actionManager.addAction(name, action);
    }

    /**
     * Indices follow the insertion order One, Two, Six, Three, Five, Four. Any index outside 0 to
     * 5 makes ArrayList throw IndexOutOfBoundsException.
     */
    public Component getSection(int index) {
        return components.get(index);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);        
    }

    /**
     * Fill background with gradient
     */
    @Override
    public void paintComponent(Graphics g) {
        Rectangle rect = g.getClipBounds();
        // The gradient spans the panel's full bounds rather than the clip area, so a partial
        // repaint shows the same colours as a full one.
        rect = getBounds();
        int width = rect.width;
        int height = rect.height;
        Color color1 = Color.WHITE;
        Color color2 = new Color(234, 237, 241);

        // A vertical gradient from white at y=0 to (234, 237, 241) at y=height-1. At the preferred
        // height of 87, the end colour is reached at y=86.
        GradientPaint p = new GradientPaint(0.0f, 0.0f, color1, 0.0f, height - 1, color2);

        // Swing passes a Graphics2D to paintComponent, so the cast holds. super.paintComponent is
        // not called, so this fill is the whole background.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(p);
        g2d.fillRect(0, 0, width, height);
    }

    /**
     * Creates every child, sets its fixed sizes and places it. Most controls start disabled with
     * initial texts from the table that setLabelTexts later overwrites. Each interactive control
     * gets a listener object built with this panel. AbsoluteConstraints take x, y, width and
     * height, and -1 means the component's preferred size.
     */
    private void initComponents() {
        viewGroup = new javax.swing.ButtonGroup();
        sectionOne = new BasePanel();
        sectionOneBody = new javax.swing.JPanel();
        sectionOneButtons = new javax.swing.JPanel();
        sectionOneColumnA = new javax.swing.JPanel();
        firstButton = new RibbonButton();
        undoButton = new RibbonButton();
        printButton = new RibbonButton();
        sectionOneColumnB = new javax.swing.JPanel();
        cutButton = new RibbonButton();
        copyButton = new RibbonButton();
        deleteButton = new RibbonButton();
        sectionOneColumnC = new javax.swing.JPanel();
        saveButton = new RibbonButton();
        openButton = new RibbonButton();
        newButton = new RibbonButton();
        sectionOneLabel = new javax.swing.JLabel();
        sectionOneSeparator = new javax.swing.JSeparator();
        sectionFour = new BasePanel();
        sectionFourBody = new javax.swing.JPanel();
        sectionFourButtons = new javax.swing.JPanel();
        sectionFourColumn = new javax.swing.JPanel();
        nextButton = new RibbonButton();
        previousButton = new RibbonButton();
        sectionFourLabel = new javax.swing.JLabel();
        sectionFourSeparator = new javax.swing.JSeparator();
        sectionTwo = new BasePanel();
        sectionTwoBody = new javax.swing.JPanel();
        sectionTwoButtons = new javax.swing.JPanel();
        sectionTwoColumn = new javax.swing.JPanel();
        lockButton = new RibbonButton();
        unlockButton = new RibbonButton();
        linkButton = new RibbonButton();
        sectionTwoLabel = new javax.swing.JLabel();
        sectionTwoSeparator = new javax.swing.JSeparator();
        sectionThree = new BasePanel();
        sectionThreeBody = new javax.swing.JPanel();
        sectionThreeButtons = new javax.swing.JPanel();
        hiddenButtonSix = new javax.swing.JButton();
        removeButton = new RibbonButton();
        addButton = new RibbonButton();
        // hiddenButtonSix is created just above, so rangeCombo receives a real button rather than
        // null.
        rangeCombo = new RibbonCombo(this, hiddenButtonSix);
        toolTipButton = new RibbonButton();
        countLabel = new javax.swing.JLabel();
        sectionThreeLabel = new javax.swing.JLabel();
        sectionThreeSeparator = new javax.swing.JSeparator();
        sectionFive = new BasePanel();
        sectionFiveBody = new javax.swing.JPanel();
        sectionFiveButtons = new javax.swing.JPanel();
        sectionFiveRowOne = new javax.swing.JPanel();
        sectionFiveRadioOne = new javax.swing.JPanel();
        firstRadio = new javax.swing.JRadioButton();
        helpButton = new RibbonButton();
        sectionFiveRadioTwo = new javax.swing.JPanel();
        sectionFiveRowTwo = new javax.swing.JPanel();
        secondRadio = new javax.swing.JRadioButton();
        pasteButton = new RibbonButton();
        sectionFiveLabel = new javax.swing.JLabel();
        sectionFiveSeparator = new javax.swing.JSeparator();
        sectionSix = new BasePanel();
        sectionSixBody = new javax.swing.JPanel();
        sectionSixLabel = new javax.swing.JLabel();
        sectionSixButtons = new javax.swing.JPanel();
        hiddenButtonOne = new javax.swing.JButton();
        hiddenButtonTwo = new javax.swing.JButton();
        hiddenButtonThree = new javax.swing.JButton();
        hiddenButtonFour = new javax.swing.JButton();
        hiddenButtonFive = new javax.swing.JButton();
        // All five remaining hidden buttons exist before the first of these RibbonCombo
        // constructors runs.
        typeCombo = new RibbonCombo(this, hiddenButtonThree);
        leftLabel = new javax.swing.JLabel();
        rightLabel = new javax.swing.JLabel();
        subTypeCombo = new RibbonCombo(this, hiddenButtonFive);
        topLabel = new javax.swing.JLabel();
        scopeCombo = new RibbonCombo(this, hiddenButtonFour);
        categoryCombo = new RibbonCombo(this, hiddenButtonOne);
        sideLabel = new javax.swing.JLabel();
        modeCombo = new RibbonCombo(this, hiddenButtonTwo);
        bottomLabel = new javax.swing.JLabel();
        filterCheckBox = new javax.swing.JCheckBox();
        sectionSixSeparator = new javax.swing.JSeparator();

        // The whole ribbon prefers 889x87. The constructor later replaces the AbsoluteLayout set
        // here with RibbonLayout.
        setPreferredSize(new java.awt.Dimension(889, 87));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        sectionOne.setMinimumSize(new java.awt.Dimension(350, 95));
        sectionOne.setOpaque(false);
        // sectionOne prefers 353x84, matching the width of its AbsoluteConstraints. The
        // constructor may widen it for Windows or a non-default locale.
        sectionOne.setPreferredSize(new java.awt.Dimension(353, 84));
        sectionOne.setLayout(new java.awt.BorderLayout());

        sectionOneBody.setOpaque(false);
        sectionOneBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionOneBody.setLayout(new java.awt.BorderLayout());

        sectionOneButtons.setOpaque(false);
        sectionOneButtons.setPreferredSize(new java.awt.Dimension(200, 100));
        sectionOneButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        sectionOneColumnA.setOpaque(false);
        // GridLayout(3, 0) stacks the column's three buttons in three equal rows.
        sectionOneColumnA.setLayout(new java.awt.GridLayout(3, 0));

        // Plain style (0) at size 12 in the font named by entry 88. Section titles use the same
        // font name in bold (1).
        firstButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        firstButton.setText(strings[96]);
        // With no border, no painted content area and no focus ring, only the icon and text show,
        // left aligned with zero margin. Most ribbon buttons below repeat these settings.
        firstButton.setBorder(null);
        firstButton.setBorderPainted(false);
        firstButton.setContentAreaFilled(false);
        // Starts disabled, as do most controls below; rangeCombo and the hidden buttons are the
        // exceptions.
        firstButton.setEnabled(false);
        firstButton.setFocusPainted(false);
        firstButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        firstButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Each listener is built with this panel as its only argument.
        firstButton.addActionListener(new FirstButtonListener(this));
        sectionOneColumnA.add(firstButton);

        undoButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        undoButton.setText(strings[68]);
        undoButton.setBorder(null);
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setEnabled(false);
        undoButton.setFocusPainted(false);
        undoButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        undoButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        undoButton.addActionListener(new UndoButtonListener(this));
        sectionOneColumnA.add(undoButton);

        printButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        printButton.setText(strings[90]);
        printButton.setBorder(null);
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setEnabled(false);
        printButton.setFocusPainted(false);
        printButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        printButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        printButton.addActionListener(new PrintButtonListener(this));
        sectionOneColumnA.add(printButton);

        // Column A sits at x=0 with its preferred width and a height of 68. Columns B and C follow
        // at x=124 and x=248, each 124 wide.
        sectionOneButtons.add(sectionOneColumnA, new AbsoluteConstraints(0, 0,
                -1, 68));

        sectionOneColumnB.setOpaque(false);
        sectionOneColumnB.setLayout(new java.awt.GridLayout(3, 0));

        cutButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        cutButton.setText(strings[108]);
        // An empty action command, set on cutButton, copyButton, deleteButton, saveButton and
        // openButton only.
        cutButton.setActionCommand("");
        cutButton.setBorder(null);
        cutButton.setBorderPainted(false);
        cutButton.setContentAreaFilled(false);
        cutButton.setEnabled(false);
        cutButton.setFocusPainted(false);
        cutButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        cutButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cutButton.addActionListener(new CutButtonListener(this));
        sectionOneColumnB.add(cutButton);

        copyButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        copyButton.setText(strings[106]);
        copyButton.setActionCommand("");
        copyButton.setBorder(null);
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setEnabled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        copyButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        copyButton.addActionListener(new CopyButtonListener(this));
        sectionOneColumnB.add(copyButton);

        deleteButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        deleteButton.setText(strings[114]);
        deleteButton.setActionCommand("");
        deleteButton.setBorder(null);
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        deleteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        deleteButton.addActionListener(new DeleteButtonListener(this));
        sectionOneColumnB.add(deleteButton);

        sectionOneButtons.add(sectionOneColumnB, new AbsoluteConstraints(124, 0,
                124, 68));

        sectionOneColumnC.setOpaque(false);
        // Column C alone gets a preferred size of 100x78, but its AbsoluteConstraints give an
        // explicit 124x68.
        sectionOneColumnC.setPreferredSize(new java.awt.Dimension(100, 78));
        sectionOneColumnC.setLayout(new java.awt.GridLayout(3, 0));

        saveButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        saveButton.setText(strings[78]);
        saveButton.setActionCommand("");
        saveButton.setBorder(null);
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setEnabled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        saveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        saveButton.addActionListener(new SaveButtonListener(this));
        sectionOneColumnC.add(saveButton);

        openButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        openButton.setText(strings[80]);
        openButton.setActionCommand("");
        openButton.setBorder(null);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setEnabled(false);
        openButton.setFocusPainted(false);
        openButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        openButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        openButton.addActionListener(new OpenButtonListener(this));
        sectionOneColumnC.add(openButton);

        newButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        newButton.setText(strings[112]);
        newButton.setBorder(null);
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setEnabled(false);
        newButton.setFocusPainted(false);
        newButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        newButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        newButton.addActionListener(new NewButtonListener(this));
        sectionOneColumnC.add(newButton);

        sectionOneButtons.add(sectionOneColumnC, new AbsoluteConstraints(248, 0,
                124, 68));

        // Each section body has its buttons in CENTER and its title in SOUTH. The section itself
        // holds the body in CENTER and a vertical separator in EAST.
        sectionOneBody.add(sectionOneButtons, java.awt.BorderLayout.CENTER);

        sectionOneLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        // Section titles are grey (102, 109, 124), bold and centred.
        sectionOneLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionOneLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionOneLabel.setText(strings[97]);
        sectionOneLabel.setFocusable(false);
        sectionOneLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionOneBody.add(sectionOneLabel, java.awt.BorderLayout.SOUTH);

        sectionOne.add(sectionOneBody, java.awt.BorderLayout.CENTER);

        sectionOneSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionOne.add(sectionOneSeparator, java.awt.BorderLayout.EAST);

        // Top-level x positions: sectionOne at 0, sectionTwo at 390, sectionThree at 490,
        // sectionFour at 720, sectionFive at 840 and sectionSix at 990.
        add(sectionOne, new AbsoluteConstraints(0, 0, 353, -1));

        sectionFour.setOpaque(false);
        // sectionFour prefers 90x84, matching the 90 width of its constraints; it holds the next
        // and previous buttons.
        sectionFour.setPreferredSize(new java.awt.Dimension(90, 84));
        sectionFour.setLayout(new java.awt.BorderLayout());

        sectionFourBody.setOpaque(false);
        sectionFourBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionFourBody.setLayout(new java.awt.BorderLayout());

        sectionFourButtons.setOpaque(false);
        sectionFourButtons.setPreferredSize(new java.awt.Dimension(200, 100));
        // GridLayout(1, 0) gives the single column all the space of its parent.
        sectionFourButtons.setLayout(new java.awt.GridLayout(1, 0));

        sectionFourColumn.setOpaque(false);
        sectionFourColumn.setLayout(new java.awt.GridLayout(3, 0));

        nextButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        nextButton.setText(strings[61]);
        nextButton.setBorder(null);
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);
        nextButton.setEnabled(false);
        nextButton.setFocusPainted(false);
        nextButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nextButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        nextButton.addActionListener(new NextButtonListener(this));
        sectionFourColumn.add(nextButton);

        previousButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        previousButton.setText(strings[115]);
        previousButton.setBorder(null);
        previousButton.setBorderPainted(false);
        previousButton.setContentAreaFilled(false);
        previousButton.setEnabled(false);
        previousButton.setFocusPainted(false);
        previousButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        previousButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        previousButton.addActionListener(new PreviousButtonListener(this));
        sectionFourColumn.add(previousButton);

        sectionFourButtons.add(sectionFourColumn);

        sectionFourBody.add(sectionFourButtons, java.awt.BorderLayout.CENTER);

        sectionFourLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        sectionFourLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionFourLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionFourLabel.setText(strings[73]);
        sectionFourLabel.setFocusable(false);
        sectionFourLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionFourBody.add(sectionFourLabel, java.awt.BorderLayout.SOUTH);

        sectionFour.add(sectionFourBody, java.awt.BorderLayout.CENTER);

        sectionFourSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionFour.add(sectionFourSeparator, java.awt.BorderLayout.EAST);

        add(sectionFour, new AbsoluteConstraints(720, 0, 90, -1));

        sectionTwo.setOpaque(false);
        // sectionTwo prefers 85x84 and stacks lockButton, unlockButton and linkButton in one
        // three-row column.
        sectionTwo.setPreferredSize(new java.awt.Dimension(85, 84));
        sectionTwo.setLayout(new java.awt.BorderLayout());

        sectionTwoBody.setOpaque(false);
        sectionTwoBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionTwoBody.setLayout(new java.awt.BorderLayout());

        sectionTwoButtons.setOpaque(false);
        sectionTwoButtons.setPreferredSize(new java.awt.Dimension(200, 100));
        sectionTwoButtons.setLayout(new java.awt.GridLayout(1, 0));

        sectionTwoColumn.setOpaque(false);
        sectionTwoColumn.setLayout(new java.awt.GridLayout(3, 0));

        lockButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        lockButton.setText(strings[76]);
        lockButton.setBorder(null);
        lockButton.setBorderPainted(false);
        lockButton.setContentAreaFilled(false);
        lockButton.setEnabled(false);
        lockButton.setFocusPainted(false);
        lockButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lockButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // onToolbarAction reacts to lockButton with setLocked(true) and to unlockButton with
        // setLocked(false) on the ribbon frame.
        lockButton.addActionListener(new ZoomInButtonListener(this));
        sectionTwoColumn.add(lockButton);

        unlockButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        unlockButton.setText(strings[56]);
        unlockButton.setBorder(null);
        unlockButton.setBorderPainted(false);
        unlockButton.setContentAreaFilled(false);
        unlockButton.setEnabled(false);
        unlockButton.setFocusPainted(false);
        unlockButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        unlockButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        unlockButton.addActionListener(new ZoomOutButtonListener(this));
        sectionTwoColumn.add(unlockButton);

        // Unlike the other buttons in this column, onToolbarAction answers linkButton by showing
        // popupManager's popup.
        linkButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        linkButton.setText(strings[71]);
        linkButton.setBorder(null);
        linkButton.setBorderPainted(false);
        linkButton.setContentAreaFilled(false);
        linkButton.setEnabled(false);
        linkButton.setFocusPainted(false);
        linkButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        linkButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        linkButton.addActionListener(new LinkButtonListener(this));
        sectionTwoColumn.add(linkButton);

        sectionTwoButtons.add(sectionTwoColumn);

        sectionTwoBody.add(sectionTwoButtons, java.awt.BorderLayout.CENTER);

        sectionTwoLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        sectionTwoLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionTwoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionTwoLabel.setText(strings[92]);
        sectionTwoLabel.setFocusable(false);
        sectionTwoLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionTwoBody.add(sectionTwoLabel, java.awt.BorderLayout.SOUTH);

        sectionTwo.add(sectionTwoBody, java.awt.BorderLayout.CENTER);

        sectionTwoSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionTwo.add(sectionTwoSeparator, java.awt.BorderLayout.EAST);

        add(sectionTwo, new AbsoluteConstraints(390, 0, 85, -1));

        sectionThree.setOpaque(false);
        sectionThree.setPreferredSize(new java.awt.Dimension(285, 84));
        sectionThree.setLayout(new java.awt.BorderLayout());

        sectionThreeBody.setOpaque(false);
        sectionThreeBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionThreeBody.setLayout(new java.awt.BorderLayout());

        // AbsoluteLayout here lets the constructor re-add toolTipButton at a new width for other
        // locales.
        sectionThreeButtons.setMinimumSize(new java.awt.Dimension(200, 100));
        sectionThreeButtons.setOpaque(false);
        sectionThreeButtons.setPreferredSize(new java.awt.Dimension(200, 100));
        sectionThreeButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // A borderless, unfocusable 15x16 button at x=193, inside rangeCombo's span from x 40 to
        // 210. The constructor removes it from this panel.
        hiddenButtonSix.setBorder(null);
        hiddenButtonSix.setBorderPainted(false);
        hiddenButtonSix.setContentAreaFilled(false);
        hiddenButtonSix.setFocusable(false);
        hiddenButtonSix.setRequestFocusEnabled(false);
        hiddenButtonSix.addActionListener(new HiddenButtonSixListener(this));
        sectionThreeButtons.add(hiddenButtonSix, new AbsoluteConstraints(193, 2, 15, 16));

        removeButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        removeButton.setText(strings[85]);
        removeButton.setBorder(null);
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        removeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        removeButton.setPreferredSize(new java.awt.Dimension(110, 20));
        removeButton.addActionListener(new RemoveButtonListener(this));
        // removeButton and addButton sit below the range combo at y=25 and y=46, each 200 wide.
        sectionThreeButtons.add(removeButton, new AbsoluteConstraints(0, 25,
                200, -1));

        addButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        addButton.setText(strings[117]);
        addButton.setBorder(null);
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setEnabled(false);
        addButton.setFocusPainted(false);
        addButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        addButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        addButton.setPreferredSize(new java.awt.Dimension(110, 20));
        addButton.addActionListener(new AddButtonListener(this));
        sectionThreeButtons.add(addButton, new AbsoluteConstraints(0, 46,
                200, -1));

        rangeCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // Three initial entries, overwritten in setLabelTexts by the joined localized texts.
        rangeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[62], strings[113], strings[101] }));
        // Like the other combos, it cannot take keyboard focus.
        rangeCombo.setFocusable(false);
        rangeCombo.addActionListener(new RangeComboListener(this));
        sectionThreeButtons.add(rangeCombo, new AbsoluteConstraints(40, 0, 170, 22));

        toolTipButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // The initial text is overwritten by setLabelTexts, and the constructor sets the tooltip.
        // Unlike the other ribbon buttons, it keeps its border and content area.
        toolTipButton.setText(strings[63]);
        toolTipButton.setEnabled(false);
        toolTipButton.setFocusPainted(false);
        toolTipButton.setPreferredSize(new java.awt.Dimension(73, 22));
        toolTipButton.addActionListener(new ToolTipButtonListener(this));
        // x=216, right of rangeCombo, 65 wide; the non-default-locale layout re-adds it 80 wide.
        sectionThreeButtons.add(toolTipButton, new AbsoluteConstraints(216, 0, 65, -1));

        countLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        countLabel.setText(strings[107]);
        // The maximum width of 36 is below the preferred 40; the AbsoluteConstraints fix the label
        // at 40x20.
        countLabel.setMaximumSize(new java.awt.Dimension(36, 15));
        countLabel.setPreferredSize(new java.awt.Dimension(40, 15));
        sectionThreeButtons.add(countLabel, new AbsoluteConstraints(0, 2, 40, 20));

        sectionThreeBody.add(sectionThreeButtons, java.awt.BorderLayout.CENTER);

        sectionThreeLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        sectionThreeLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionThreeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionThreeLabel.setText(strings[86]);
        sectionThreeLabel.setFocusable(false);
        sectionThreeLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionThreeBody.add(sectionThreeLabel, java.awt.BorderLayout.SOUTH);

        sectionThree.add(sectionThreeBody, java.awt.BorderLayout.CENTER);

        sectionThreeSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionThree.add(sectionThreeSeparator, java.awt.BorderLayout.EAST);

        add(sectionThree, new AbsoluteConstraints(490, 210, 285, -1));

        sectionFive.setOpaque(false);
        sectionFive.setPreferredSize(new java.awt.Dimension(140, 84));
        sectionFive.setLayout(new java.awt.BorderLayout());

        sectionFiveBody.setOpaque(false);
        sectionFiveBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionFiveBody.setLayout(new java.awt.BorderLayout());

        sectionFiveButtons.setOpaque(false);
        // Three grid rows, of which only two are filled: the firstRadio row and the secondRadio
        // row.
        sectionFiveButtons.setLayout(new java.awt.GridLayout(3, 0));

        sectionFiveRowOne.setOpaque(false);
        sectionFiveRowOne.setLayout(new java.awt.GridLayout(1, 0));

        sectionFiveRadioOne.setMinimumSize(new java.awt.Dimension(107, 71));
        sectionFiveRadioOne.setOpaque(false);
        sectionFiveRadioOne.setPreferredSize(new java.awt.Dimension(100, 27));
        // Each radio shares a left-aligned FlowLayout row with a borderless button: helpButton
        // with firstRadio, pasteButton with secondRadio.
        sectionFiveRadioOne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        // Starts disabled; the constructor's setSelected still works on a disabled radio.
        firstRadio.setEnabled(false);
        firstRadio.setOpaque(false);
        firstRadio.addActionListener(new FirstRadioListener(this));
        sectionFiveRadioOne.add(firstRadio);

        helpButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        helpButton.setText(strings[64]);
        helpButton.setBorder(null);
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setEnabled(false);
        helpButton.setFocusPainted(false);
        helpButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        helpButton.addActionListener(new HelpButtonListener(this));
        sectionFiveRadioOne.add(helpButton);

        sectionFiveRowOne.add(sectionFiveRadioOne);

        sectionFiveButtons.add(sectionFiveRowOne);

        sectionFiveRowTwo.setOpaque(false);
        sectionFiveRowTwo.setLayout(new java.awt.GridLayout(1, 0));

        sectionFiveRadioTwo.setMinimumSize(new java.awt.Dimension(107, 71));
        sectionFiveRadioTwo.setOpaque(false);
        sectionFiveRadioTwo.setPreferredSize(new java.awt.Dimension(100, 27));
        sectionFiveRadioTwo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        secondRadio.setEnabled(false);
        secondRadio.setOpaque(false);
        secondRadio.addActionListener(new SecondRadioListener(this));
        sectionFiveRadioTwo.add(secondRadio);

        pasteButton.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        pasteButton.setText(strings[110]);
        pasteButton.setBorder(null);
        pasteButton.setBorderPainted(false);
        pasteButton.setContentAreaFilled(false);
        pasteButton.setEnabled(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        pasteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        pasteButton.addActionListener(new PasteButtonListener(this));
        sectionFiveRadioTwo.add(pasteButton);

        sectionFiveRowTwo.add(sectionFiveRadioTwo);

        sectionFiveButtons.add(sectionFiveRowTwo);

        // Unlike the other sections, sectionFive puts its button rows in NORTH rather than CENTER.
        sectionFiveBody.add(sectionFiveButtons, java.awt.BorderLayout.NORTH);

        sectionFiveLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        sectionFiveLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionFiveLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionFiveLabel.setText(strings[58]);
        sectionFiveLabel.setFocusable(false);
        sectionFiveLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionFiveBody.add(sectionFiveLabel, java.awt.BorderLayout.SOUTH);

        sectionFive.add(sectionFiveBody, java.awt.BorderLayout.CENTER);

        sectionFiveSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionFive.add(sectionFiveSeparator, java.awt.BorderLayout.EAST);

        add(sectionFive, new AbsoluteConstraints(840, 0, 140, -1));

        // sectionSix prefers 400x84, with a minimum of 350x95.
        sectionSix.setMinimumSize(new java.awt.Dimension(350, 95));
        sectionSix.setOpaque(false);
        sectionSix.setPreferredSize(new java.awt.Dimension(400, 84));
        sectionSix.setLayout(new java.awt.BorderLayout());

        sectionSixBody.setOpaque(false);
        sectionSixBody.setPreferredSize(new java.awt.Dimension(300, 84));
        sectionSixBody.setLayout(new java.awt.BorderLayout());

        sectionSixLabel.setFont(new java.awt.Font(strings[88], 1, 12)); // NOI18N
        sectionSixLabel.setForeground(new java.awt.Color(102, 109, 124));
        sectionSixLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sectionSixLabel.setText(strings[81]);
        sectionSixLabel.setFocusable(false);
        sectionSixLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sectionSixBody.add(sectionSixLabel, java.awt.BorderLayout.SOUTH);

        sectionSixButtons.setOpaque(false);
        // Three rows at y=0, 24 and 48. Left labels sit at x=5 with combos at x=45; right labels
        // sit at x=195 with combos at x=252. The check box sits in the bottom row at x=270.
        sectionSixButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Each hidden button lies over the right end of the combo it is later passed to. One
        // covers categoryCombo at x=168, Two modeCombo at x=168, Three typeCombo at x=227, Four
        // scopeCombo at x=375 and Five subTypeCombo at x=375.
        hiddenButtonOne.setBorder(null);
        hiddenButtonOne.setBorderPainted(false);
        hiddenButtonOne.setContentAreaFilled(false);
        hiddenButtonOne.setFocusable(false);
        hiddenButtonOne.setRequestFocusEnabled(false);
        hiddenButtonOne.addActionListener(new HiddenButtonOneListener(this));
        sectionSixButtons.add(hiddenButtonOne, new AbsoluteConstraints(168, 2, 15, 16));

        hiddenButtonTwo.setBorder(null);
        hiddenButtonTwo.setBorderPainted(false);
        hiddenButtonTwo.setContentAreaFilled(false);
        hiddenButtonTwo.setFocusable(false);
        hiddenButtonTwo.setRequestFocusEnabled(false);
        hiddenButtonTwo.addActionListener(new HiddenButtonTwoListener(this));
        sectionSixButtons.add(hiddenButtonTwo, new AbsoluteConstraints(168, 26, 15, 16));

        hiddenButtonThree.setBorder(null);
        hiddenButtonThree.setBorderPainted(false);
        hiddenButtonThree.setContentAreaFilled(false);
        hiddenButtonThree.setFocusable(false);
        hiddenButtonThree.setRequestFocusEnabled(false);
        hiddenButtonThree.addActionListener(new HiddenButtonThreeListener(this));
        sectionSixButtons.add(hiddenButtonThree, new AbsoluteConstraints(227, 50, 15, 16));

        hiddenButtonFour.setBorder(null);
        hiddenButtonFour.setBorderPainted(false);
        hiddenButtonFour.setContentAreaFilled(false);
        hiddenButtonFour.setFocusable(false);
        hiddenButtonFour.setRequestFocusEnabled(false);
        hiddenButtonFour.addActionListener(new HiddenButtonFourListener(this));
        sectionSixButtons.add(hiddenButtonFour, new AbsoluteConstraints(375, 2, 15, 16));

        hiddenButtonFive.setBorder(null);
        hiddenButtonFive.setBorderPainted(false);
        hiddenButtonFive.setContentAreaFilled(false);
        hiddenButtonFive.setFocusable(false);
        hiddenButtonFive.setRequestFocusEnabled(false);
        hiddenButtonFive.addActionListener(new HiddenButtonFiveListener(this));
        sectionSixButtons.add(hiddenButtonFive, new AbsoluteConstraints(375, 26, 15, 16));

        typeCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // Fifteen initial entries, the last two empty; setLabelTexts replaces them with thirteen.
        typeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[55], strings[116], strings[119], strings[72], strings[99], strings[111], strings[59], strings[100], strings[83], strings[95], strings[104], strings[75], strings[70], "", "" }));
        typeCombo.setEnabled(false);
        typeCombo.setFocusable(false);
        typeCombo.setMinimumSize(new java.awt.Dimension(126, 20));
        // A null preferred size lets the combo compute its own, though its AbsoluteConstraints fix
        // it at 200x22.
        typeCombo.setPreferredSize(null);
        typeCombo.addActionListener(new TypeComboListener(this));
        sectionSixButtons.add(typeCombo, new AbsoluteConstraints(45, 48, 200, 22));

        leftLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        leftLabel.setText(strings[69]);
        leftLabel.setEnabled(false);
        leftLabel.setPreferredSize(new java.awt.Dimension(40, 15));
        sectionSixButtons.add(leftLabel, new AbsoluteConstraints(5, 48, -1, 20));

        rightLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        rightLabel.setText(strings[82]);
        rightLabel.setEnabled(false);
        rightLabel.setMaximumSize(new java.awt.Dimension(36, 15));
        rightLabel.setPreferredSize(new java.awt.Dimension(60, 15));
        sectionSixButtons.add(rightLabel, new AbsoluteConstraints(195, 24, 53, 20));

        subTypeCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // Starts with entry 55 alone; fillSubCombo rebuilds the list with the same entry first.
        subTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[55] }));
        subTypeCombo.setEnabled(false);
        subTypeCombo.setFocusable(false);

        subTypeCombo.setMinimumSize(new java.awt.Dimension(126, 20));

        subTypeCombo.addActionListener(new SubTypeComboListener(this));
        sectionSixButtons.add(subTypeCombo, new AbsoluteConstraints(252, 24, 140, 22));

        topLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        topLabel.setText(strings[60]);
        topLabel.setEnabled(false);
        topLabel.setMaximumSize(new java.awt.Dimension(36, 15));
        topLabel.setPreferredSize(new java.awt.Dimension(40, 15));
        sectionSixButtons.add(topLabel, new AbsoluteConstraints(195, 0, -1, 20));

        scopeCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // Four initial entries, the last two empty, the same shape setLabelTexts rebuilds.
        scopeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[55], strings[84], "", "" }));
        scopeCombo.setEnabled(false);
        scopeCombo.setFocusable(false);
        scopeCombo.setMinimumSize(new java.awt.Dimension(126, 20));
        scopeCombo.setPreferredSize(null);
        scopeCombo.addActionListener(new ScopeComboListener(this));
        sectionSixButtons.add(scopeCombo, new AbsoluteConstraints(252, 0, 140, 22));

        categoryCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        categoryCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[55], strings[87], strings[118], strings[65], strings[103], strings[93], strings[102], strings[105] }));
        categoryCombo.setEnabled(false);
        categoryCombo.setFocusable(false);
        categoryCombo.setMinimumSize(new java.awt.Dimension(126, 20));
        categoryCombo.setPreferredSize(null);
        categoryCombo.addActionListener(new CategoryComboListener(this));
        sectionSixButtons.add(categoryCombo, new AbsoluteConstraints(45, 0, 140, 22));

        sideLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        sideLabel.setText(strings[57]);
        sideLabel.setEnabled(false);
        sideLabel.setMaximumSize(new java.awt.Dimension(36, 15));
        sideLabel.setPreferredSize(new java.awt.Dimension(40, 15));
        sectionSixButtons.add(sideLabel, new AbsoluteConstraints(5, 0, -1, 20));

        modeCombo.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        // Five initial entries; setLabelTexts and refreshModeCombo may give it a sixth.
        modeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { strings[55], strings[94], strings[74], strings[79], strings[91] }));
        modeCombo.setEnabled(false);
        modeCombo.setFocusable(false);
        modeCombo.setMinimumSize(new java.awt.Dimension(126, 20));
        modeCombo.setPreferredSize(null);
        modeCombo.addActionListener(new ModeComboListener(this));
        sectionSixButtons.add(modeCombo, new AbsoluteConstraints(45, 24, 140, 22));

        bottomLabel.setFont(new java.awt.Font(strings[88], 0, 12)); // NOI18N
        bottomLabel.setText(strings[67]);
        bottomLabel.setEnabled(false);
        bottomLabel.setPreferredSize(new java.awt.Dimension(40, 15));
        sectionSixButtons.add(bottomLabel, new AbsoluteConstraints(5, 24, -1, 20));

        filterCheckBox.setText(strings[66]);
        filterCheckBox.setEnabled(false);
        filterCheckBox.setFocusPainted(false);
        filterCheckBox.setOpaque(false);
        filterCheckBox.addActionListener(new FilterCheckBoxListener(this));
        // Bottom row, right of typeCombo; onFilterChanged and refreshModeCombo read or set its
        // state.
        sectionSixButtons.add(filterCheckBox, new AbsoluteConstraints(270, 50, 90, -1));

        sectionSixBody.add(sectionSixButtons, java.awt.BorderLayout.CENTER);

        sectionSix.add(sectionSixBody, java.awt.BorderLayout.CENTER);

        sectionSixSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        sectionSix.add(sectionSixSeparator, java.awt.BorderLayout.EAST);

        add(sectionSix, new AbsoluteConstraints(990, 170, 400, 90));

    }

    /**
     * Passes the event unchanged to onAddClick of SPVFrame's menu actions.
     */
    private void onFirstClick(ActionEvent evt) {
        SPVFrame.getMenuActions().onAddClick(evt);
}

    /**
     * Dispatches on the event source. firstButton, undoButton, cutButton, copyButton, saveButton,
     * openButton and deleteButton call SPVFrame.navigateTo with 0, 11, 1, 2, 3, 4 and 9.
     * printButton goes to the ribbon frame's onAction, and linkButton opens popupManager's popup
     * below itself. lockButton and unlockButton lock or unlock the frame. An event from any other
     * source does nothing.
     */
    private void onToolbarAction(ActionEvent evt) {
        boolean debugMode = BasePanel.debugLevel != 0;
        if (evt.getSource().equals(firstButton)) {
            SPVFrame.navigateTo(0, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(undoButton)) {
            SPVFrame.navigateTo(11, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(printButton)) {
            JFrameRibbonTest.ribbonFrame.onAction(evt);
            if (!debugMode) return;
        } else

        if (evt.getSource().equals(cutButton)) {
            SPVFrame.navigateTo(1, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(copyButton)) {
            SPVFrame.navigateTo(2, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(saveButton)) {
            SPVFrame.navigateTo(3, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(openButton)) {
            SPVFrame.navigateTo(4, null);
            if (!debugMode) return;
        } else if (evt.getSource().equals(deleteButton)) {
            SPVFrame.navigateTo(9, null);
            if (!debugMode) return;
        } else

        if (evt.getSource().equals(linkButton)) {
            // The popup's screen point is the button's top-left, moved down by height - 1, so the
            // menu opens on its bottom edge. A button at screen y=100 with height 22 gives y=121.
            // getLocationOnScreen throws IllegalComponentStateException if the button is not
            // showing.
            Point location = ((JButton) evt.getSource()).getLocationOnScreen(); location.y += ((JButton) evt.getSource()).getHeight() - 1;
            ((MenuButton) popupManager.menuButton).showPopup(location);
            if (!debugMode) return;
        } else
        if (evt.getSource().equals(lockButton)) {
            JFrameRibbonTest.ribbonFrame.setLocked(true);
            if (!debugMode) return;
        } else
        if (evt.getSource().equals(unlockButton)) {
            JFrameRibbonTest.ribbonFrame.setLocked(false);
        }
    }

    /**
     * Passes the event unchanged to onRemoveClick of SPVFrame's menu actions.
     */
    private void onSecondClick(ActionEvent evt) {
        SPVFrame.getMenuActions().onRemoveClick(evt);
}

    /**
     * Keeps the ribbon radios and the menu's two view items in step, then runs the chosen item's
     * action with the original event. firstRadio and helpButton select the first view. Any other
     * source selects the second view, and with debugLevel 0 only one of the two paths runs.
     */
    private void onViewToggle(ActionEvent evt) {
        if (evt.getSource().equals(firstRadio) || evt.getSource().equals(helpButton)) {
            // Needed when the click came from helpButton, which does not change the radio by
            // itself; a radio click has already selected it.
            if (!firstRadio.isSelected()) firstRadio.setSelected(true);
            // switch view fields
            SPVFrame.getMenuActions().secondViewItem.setSelected(false);
            // secondViewItem is cleared first, so both menu items match the ribbon before the view
            // action runs.
            SPVFrame.getMenuActions().firstViewItem.setSelected(true);
            SPVFrame.getMenuActions().firstViewItem.getAction().actionPerformed(evt);
            if (BasePanel.debugLevel == 0) return;
        }

        // The mirror of the first path: select secondRadio if it is not already, swap the menu
        // items and run the second view item's action.
        if (!secondRadio.isSelected()) secondRadio.setSelected(true);
        SPVFrame.getMenuActions().firstViewItem.setSelected(false);
        SPVFrame.getMenuActions().secondViewItem.setSelected(true);
        SPVFrame.getMenuActions().secondViewItem.getAction().actionPerformed(evt);
    }

    /**
     * Maps the source combo's selected index to a DetailsPanel view mode: 0, 1 and 2 pick the
     * three modes. Any other index, including -1 for no selection, leaves the mode unchanged. A
     * source that is not a JComboBox throws ClassCastException.
     */
    private void onPredecessorChanged(ActionEvent evt) {
        boolean debugMode = BasePanel.debugLevel != 0;
        int selection = ((JComboBox) evt.getSource()).getSelectedIndex();
        if (selection == 0) {
            // show resource predecessor
            DetailsPanel.setViewMode(ViewMode.RESOURCE_PREDECESSOR);
            if (!debugMode) return;
        }

        if (selection == 1) {
            // show critical predecessor
            DetailsPanel.setViewMode(ViewMode.RESOURCE_CRITICAL_PREDECESSOR);
            if (!debugMode) return;
        }

        if (selection == 2) {
            // show successor predecessor
            DetailsPanel.setViewMode(ViewMode.SUCCESSOR_PREDECESSOR);
        }
    }

    /**
     * Passes the event unchanged to onToolTipClick of SPVFrame's menu actions.
     */
    private void onThirdClick(ActionEvent evt) {
        SPVFrame.getMenuActions().onToolTipClick(evt);
}

    /**
     * Rebuilds subTypeCombo from sourceCombo. Entry 55 goes first, then, with debugLevel 0, every
     * item of sourceCombo from index 1 on, and finally index 0 is selected. A source of [all, A,
     * B, C] gives [entry 55, A, B, C]. A source with zero or one item leaves only entry 55.
     */
    public void fillSubCombo(JComboBox sourceCombo) {
        boolean debugMode = BasePanel.debugLevel != 0;
        // removeAllItems and addItem can change the selection, which notifies subTypeCombo's
        // action listeners during the rebuild.
        subTypeCombo.removeAllItems();
        subTypeCombo.addItem(strings[55]);

        int itemCount = sourceCombo.getItemCount();
        for (int i = 1; i < itemCount; i++) {
            subTypeCombo.addItem(sourceCombo.getItemAt(i));
            if (debugMode) return;
        }
        // Selecting index 0 notifies subTypeCombo's action listeners, including
        // SubTypeComboListener.
        subTypeCombo.setSelectedIndex(0);
    }

    /**
     * Copies a ribbon combo's selected index to the matching combo of the active MainTablePanel's
     * filter panel. categoryCombo maps to statusCombo, modeCombo to typeCombo, typeCombo to
     * dateCombo, subTypeCombo to resourceCombo and scopeCombo to levelCombo. Only the index
     * travels, so both lists need the same order. If the target has fewer than index + 1 items,
     * JComboBox throws IllegalArgumentException. Other combos, and active items that are not a
     * MainTablePanel, are ignored.
     */
    private void onComboChanged(ActionEvent evt) {
        // SPVFrame.currentPage must be set whenever this runs, because it is dereferenced before
        // any check.
        RibbonItem component = SPVFrame.currentPage.getActiveItem();
        // filter only if component has MainTablePanel type
        if (component != null && component instanceof MainTablePanel) {
            MainTablePanel mainTablePanel = (MainTablePanel) component;
            JComboBox modelCombo = null;
            int selection = 0;
            // A source that is not a combo, such as filterCheckBox through onFilterChanged, leaves
            // modelCombo null.
            if (evt.getSource() instanceof JComboBox) {
                modelCombo = (JComboBox) evt.getSource();
                selection = modelCombo.getSelectedIndex();
            }

            // get source combo
            JComboBox sourceCombo = null;
            // With no ribbon combo, the filter panel's own typeCombo index is read and set back;
            // for example, index 2 stays 2.
            if (modelCombo == null) {
                sourceCombo = mainTablePanel.getFilterPanel().typeCombo(true);
                selection = sourceCombo.getSelectedIndex();
            } else
            if (modelCombo.equals(categoryCombo)) {
                sourceCombo = mainTablePanel.getFilterPanel().statusCombo(true);
            } else
            if (modelCombo.equals(modeCombo)) {
                sourceCombo = mainTablePanel.getFilterPanel().typeCombo(true);
            } else
            if (modelCombo.equals(typeCombo)) {
                sourceCombo = mainTablePanel.getFilterPanel().dateCombo(true);
            } else
            if (modelCombo.equals(subTypeCombo)) {
                sourceCombo = mainTablePanel.getFilterPanel().resourceCombo(true);
            } else
            if (modelCombo.equals(scopeCombo)) {
                sourceCombo = mainTablePanel.getFilterPanel().levelCombo(true);

            } else return;

            // propagate selected index to the real table panel
            sourceCombo.setSelectedIndex(selection);
        } else return;
    }

    /**
     * nextButton and previousButton run the menu's next and previous item actions with the same
     * event. With debugLevel 0, a next click returns before the previous check.
     */
    private void onNavigate(ActionEvent evt) {
        if (evt.getSource().equals(nextButton)) {
            SPVFrame.getMenuActions().nextItem.getAction().actionPerformed(evt);
            if (BasePanel.debugLevel == 0) return;
        }

        if (evt.getSource().equals(previousButton)) {
            SPVFrame.getMenuActions().previousItem.getAction().actionPerformed(evt);
        }
}

    /**
     * Refreshes actionManager before each popup, then opens actionManager's menu at the point
     * under the clicked button, computed as in onToolbarAction. The source must be a JButton or
     * the cast fails.
     */
    private void onLinkClick(ActionEvent evt) {
        // refresh actions
        actionManager.refreshActions();
        // show popup
        Point location = ((JButton) evt.getSource()).getLocationOnScreen(); location.y += ((JButton) evt.getSource()).getHeight() - 1;
        ((MenuButton) actionManager.menuButton).showPopup(location);
}

    /**
     * Flips the drop-down: with debugLevel 0, an open list is closed and a closed one is opened.
     * categoryCombo is the combo hiddenButtonOne was passed to.
     */
    private void toggleCategoryPopup(ActionEvent evt) {
        if (categoryCombo.isPopupVisible()) {
            categoryCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        categoryCombo.setPopupVisible(true);
}

    /**
     * The same toggle for modeCombo, the combo hiddenButtonTwo was passed to.
     */
    private void toggleModePopup(ActionEvent evt) {
        if (modeCombo.isPopupVisible()) {
            modeCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        modeCombo.setPopupVisible(true);
}

    /**
     * The same toggle for typeCombo, the combo hiddenButtonThree was passed to.
     */
    private void toggleTypePopup(ActionEvent evt) {
        if (typeCombo.isPopupVisible()) {
            typeCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        typeCombo.setPopupVisible(true);
}

    /**
     * The same toggle for scopeCombo, the combo hiddenButtonFour was passed to.
     */
    private void toggleScopePopup(ActionEvent evt) {
        if (scopeCombo.isPopupVisible()) {
            scopeCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        scopeCombo.setPopupVisible(true);
}

    /**
     * The same toggle for subTypeCombo, the combo hiddenButtonFive was passed to.
     */
    private void toggleSubTypePopup(ActionEvent evt) {
        if (subTypeCombo.isPopupVisible()) {
            subTypeCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        subTypeCombo.setPopupVisible(true);
}

    /**
     * The same toggle for rangeCombo, the combo hiddenButtonSix was passed to.
     */
    private void toggleRangePopup(ActionEvent evt) {
        if (rangeCombo.isPopupVisible()) {
            rangeCombo.setPopupVisible(false);
            if (BasePanel.debugLevel == 0) return;
        }

        rangeCombo.setPopupVisible(true);
}

    /**
     * Makes the active MainTablePanel's filter panel read-only to match filterCheckBox, then calls
     * onComboChanged with the same event. That source is not a JComboBox, so the call sets the
     * filter panel's typeCombo index back to itself. Nothing happens when the active item is not a
     * MainTablePanel.
     */
    private void onFilterChanged(ActionEvent evt) {
        RibbonItem component = SPVFrame.currentPage.getActiveItem();
        // filter only if component has MainTablePanel type
        if (component != null && component instanceof MainTablePanel) {
            MainTablePanel mainTablePanel = (MainTablePanel) component;
            mainTablePanel.getFilterPanel().setReadOnly(filterCheckBox.isSelected());
            // synchronize comboboxes with this button
            onComboChanged(evt);
        } else return;
}

    // entry points used by the listener classes
    static void forwardToolbarAction(RibbonPanel panel, ActionEvent evt) {
        // Each forwarder only relays the event unchanged to one private handler of the given
        // panel; a null panel throws NullPointerException.
        panel.onToolbarAction(evt);
    }

    static void forwardLinkClick(RibbonPanel panel, ActionEvent evt) {
        panel.onLinkClick(evt);
    }

    static void forwardNavigate(RibbonPanel panel, ActionEvent evt) {
        panel.onNavigate(evt);
    }

    static void forwardRangePopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleRangePopup(evt);
    }

    static void forwardSecondClick(RibbonPanel panel, ActionEvent evt) {
        panel.onSecondClick(evt);
    }

    static void forwardFirstClick(RibbonPanel panel, ActionEvent evt) {
        panel.onFirstClick(evt);
    }

    static void forwardPredecessorChanged(RibbonPanel panel, ActionEvent evt) {
        // Relays to onPredecessorChanged, which casts the event source to JComboBox.
        panel.onPredecessorChanged(evt);
    }

    static void forwardThirdClick(RibbonPanel panel, ActionEvent evt) {
        panel.onThirdClick(evt);
    }

    static void forwardViewToggle(RibbonPanel panel, ActionEvent evt) {
        panel.onViewToggle(evt);
    }

    static void forwardCategoryPopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleCategoryPopup(evt);
    }

    static void forwardModePopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleModePopup(evt);
    }

    static void forwardTypePopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleTypePopup(evt);
    }

    static void forwardScopePopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleScopePopup(evt);
    }

    static void forwardSubTypePopup(RibbonPanel panel, ActionEvent evt) {
        panel.toggleSubTypePopup(evt);
    }

    static void forwardComboChanged(RibbonPanel panel, ActionEvent evt) {
        // Relays to onComboChanged, which picks the target filter-panel combo from the event
        // source.
        panel.onComboChanged(evt);
    }

    static void forwardFilterChanged(RibbonPanel panel, ActionEvent evt) {
        // Relays to onFilterChanged, which in turn calls onComboChanged.
        panel.onFilterChanged(evt);
    }

}
