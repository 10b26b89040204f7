/*
 * Builds a two-part print options panel, seeded from the MainController returned by
 * SPVFrame.getMainController(). The upper part holds the printer, page range and copies; the lower
 * part holds paper size, orientation, margins, scaling, two checkboxes and color mode. Separate
 * listener and verifier objects receive the panel and reach its private handlers through the
 * static call* bridges. Each handler parses a field, writes the result to that controller and, for
 * layout changes, asks SPVFrame.printHost to refresh its view. Sizes and margins are kept in
 * points in the controller and shown in inches, converting by 72. Choosing a printer drives the
 * paper list: selectPrinter stores the service, hands it to the host and reloads paper through
 * loadMedia and selectMedia, which read the static name maps that initMediaMaps fills first.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrintSetupPanel extends JPanel {

    /**
     * Source of the page count and pages-across and pages-down figures in the summary; it also
     * receives the chosen print service, and setHost can replace it.
     */
    PrintHost host = null;
    /**
     * Filled from PrintServiceLookup in the constructor in the same order as the printer combo's
     * names, so a combo index is used directly as an index into this array.
     */
    private PrintService[] printServices = null;
    /**
     * Set by selectPrinter; stays null while no print service exists.
     */
    PrintService selectedPrinter = null;

    /**
     * Key to entry, consulted by displayName to turn a service's media name into its display text.
     * All three maps are static, so building another panel replaces them for every instance.
     */
    private static HashMap<String, MediaEntry> sizesByName;
    /**
     * Display text to entry; selectMedia looks a name up here before falling back to mediaByName.
     */
    private static HashMap<String, MediaEntry> sizesByAltName;
    /**
     * Media name, as given by toString, to Media for the current printer only; loadMedia clears
     * and refills it and stores only MediaSizeName values, which selectMedia's cast relies on.
     */
    private static HashMap<String, Media> mediaByName;

    MediaComboBox mediaCombo = null;

    JRadioButton landscapeButton;
    JRadioButton portraitButton;
    JRadioButton allPagesButton;
    JRadioButton pageRangeButton;
    JTextField startPageField;
    JTextField endPageField;
    JTextField copiesField;
    JCheckBox collateCheck;

    JLabel summaryLabel;

    JTextField leftMarginField;
    JTextField rightMarginField;
    JTextField topMarginField;
    JTextField bottomMarginField;

    JSlider scaleSlider;
    JTextField fitCountField;
    JRadioButton percentButton;
    JRadioButton fitButton;
    JComboBox fitModeCombo;

    JCheckBox toggleCheck;
    JCheckBox previewCheck;

    JComboBox colorModeCombo;

    MainController settings = null;

    /**
     * Fixed one-inch insets that selectMedia subtracts for the printable area, independent of the
     * margin fields.
     */
    private float topInset = 1.0f;
    private float bottomInset = 1.0f;
    private float leftInset = 1.0f;
    private float rightInset = 1.0f;

    /**
     * Text table filled once by the static initializer below and read by index throughout the
     * panel.
     */
    private static final String[] strings;

    static {
        // Fills 47 slots in order: starting at phase -1 the default branch stores slot 0 and moves
        // to phase 0 for slot 1, each case k stores slot k+1 and prepares the next, and phase 45
        // stores slot 46 and leaves the loop.
        String[] decodedStrings = new String[47];
        String[] targetArray = decodedStrings;
        int arrayIndex = 0;
        String accumulator = "";
        int phase = -1;
        decode:
        while (true) {
            // The phase is captured before the transform so the switch acts on the slot this pass
            // was prepared for.
            int currentPhase = phase;
            char[] chars = accumulator.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // Each character is XORed with a mask chosen by its position modulo 5, so
                // positions 0, 5 and 10 share one mask, positions 1, 6 and 11 the next, and so on.
                switch (index % 5) {
                    case 0: mask = 21; break;
                    case 1: mask = 59; break;
                    case 2: mask = 117; break;
                    case 3: mask = 118; break;
                    default: mask = 56; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            // Interning makes equal results share a single String instance.
            String result = new String(chars).intern();
            switch (currentPhase) {
                case 0:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 2;
                    accumulator = "";
                    phase = 1;
                    break;
                case 1:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 3;
                    accumulator = "";
                    phase = 2;
                    break;
                case 2:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 4;
                    accumulator = "";
                    phase = 3;
                    break;
                case 3:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 5;
                    accumulator = "";
                    phase = 4;
                    break;
                case 4:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 6;
                    accumulator = "";
                    phase = 5;
                    break;
                case 5:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 7;
                    accumulator = "";
                    phase = 6;
                    break;
                case 6:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 8;
                    accumulator = "";
                    phase = 7;
                    break;
                case 7:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 9;
                    accumulator = "";
                    phase = 8;
                    break;
                case 8:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 10;
                    accumulator = "";
                    phase = 9;
                    break;
                case 9:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 11;
                    accumulator = "";
                    phase = 10;
                    break;
                case 10:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 12;
                    accumulator = "";
                    phase = 11;
                    break;
                case 11:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 13;
                    accumulator = "";
                    phase = 12;
                    break;
                case 12:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 14;
                    accumulator = "";
                    phase = 13;
                    break;
                case 13:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 15;
                    accumulator = "";
                    phase = 14;
                    break;
                case 14:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 16;
                    accumulator = "";
                    phase = 15;
                    break;
                case 15:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 17;
                    accumulator = "";
                    phase = 16;
                    break;
                case 16:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 18;
                    accumulator = "";
                    phase = 17;
                    break;
                case 17:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 19;
                    accumulator = "";
                    phase = 18;
                    break;
                case 18:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 20;
                    accumulator = "";
                    phase = 19;
                    break;
                case 19:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 21;
                    accumulator = "";
                    phase = 20;
                    break;
                case 20:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 22;
                    accumulator = "";
                    phase = 21;
                    break;
                case 21:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 23;
                    accumulator = "";
                    phase = 22;
                    break;
                case 22:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 24;
                    accumulator = "";
                    phase = 23;
                    break;
                case 23:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 25;
                    accumulator = "";
                    phase = 24;
                    break;
                case 24:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 26;
                    accumulator = "";
                    phase = 25;
                    break;
                case 25:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 27;
                    accumulator = "";
                    phase = 26;
                    break;
                case 26:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 28;
                    accumulator = "";
                    phase = 27;
                    break;
                case 27:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 29;
                    accumulator = "";
                    phase = 28;
                    break;
                case 28:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 30;
                    accumulator = "";
                    phase = 29;
                    break;
                case 29:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 31;
                    accumulator = "";
                    phase = 30;
                    break;
                case 30:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 32;
                    accumulator = "";
                    phase = 31;
                    break;
                case 31:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 33;
                    accumulator = "";
                    phase = 32;
                    break;
                case 32:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 34;
                    accumulator = "";
                    phase = 33;
                    break;
                case 33:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 35;
                    accumulator = "";
                    phase = 34;
                    break;
                case 34:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 36;
                    accumulator = "";
                    phase = 35;
                    break;
                case 35:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 37;
                    accumulator = "";
                    phase = 36;
                    break;
                case 36:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 38;
                    accumulator = "";
                    phase = 37;
                    break;
                case 37:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 39;
                    accumulator = "";
                    phase = 38;
                    break;
                case 38:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 40;
                    accumulator = "";
                    phase = 39;
                    break;
                case 39:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 41;
                    accumulator = "";
                    phase = 40;
                    break;
                case 40:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 42;
                    accumulator = "";
                    phase = 41;
                    break;
                case 41:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 43;
                    accumulator = "";
                    phase = 42;
                    break;
                case 42:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 44;
                    accumulator = "";
                    phase = 43;
                    break;
                case 43:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 45;
                    accumulator = "";
                    phase = 44;
                    break;
                case 44:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 46;
                    accumulator = "";
                    phase = 45;
                    break;
                case 45:
                    targetArray[arrayIndex] = result;
                    break decode;
                default:
                    targetArray[arrayIndex] = result;
                    targetArray = decodedStrings;
                    arrayIndex = 1;
                    accumulator = "";
                    phase = 0;
                    break;
            }
        }
        // Assigned only after every slot is written, so the final field is never seen partly
        // filled.
        strings = decodedStrings;
    }


    /**
     * Public and static, so its value is shared by every panel and read by several branches of the
     * constructor and handlers.
     */
    public static boolean debugFlag;

    /**
     * Order matters here: the maps exist before any media lookup, the media combo exists before
     * selectPrinter fills it, and each listener is attached after its component's initial state is
     * set, so setting up the panel does not run the handlers.
     */
    public PrintSetupPanel(PrintHost sourceHost)  {
        host = sourceHost;
        // Must run before selectPrinter below, because loadMedia and selectMedia read the maps it
        // creates.
        initMediaMaps();
        settings = SPVFrame.getMainController();

        Box mainPanel = Box.createVerticalBox();
        JPanel printerPanel = new JPanel();

        printerPanel.setBorder(BorderFactory.createTitledBorder(strings[38]));
        Box optionPane = Box.createVerticalBox();

        Box selector = Box.createHorizontalBox();
        JLabel selectorLabel = new JLabel(strings[21], SwingConstants.LEFT);
        selector.add(selectorLabel);
        selector.add(Box.createHorizontalStrut(4));
        // Null flavor and attributes ask for every service the platform reports; an empty result
        // leaves the printer list empty and makes selectPrinter do nothing.
        printServices = PrintServiceLookup.lookupPrintServices(null, null);
        int count = printServices.length;
        String[] printerNames = new String[count];

        // Stays 0 when there is no default service or no name matches it; if several services
        // share the default's name, the last one wins.
        int defaultIndex = 0;
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
        // Guarded because lookupDefaultPrintService returns null when no default exists;
        // equals(null) then never matches any name.
        String defaultName = defaultService != null ? defaultService.getName() : null;
        for (int i = 0; i < count; i++) {
            printerNames[i] = printServices[i].getName();
            if (printerNames[i].equals(defaultName)) {
                defaultIndex = i;
            }
            if (!debugFlag) {
                continue;
            }
            SPVFrame.dialogCount++;
            break;
        }


        PrinterComboBox printerCombo = new PrinterComboBox(this, printerNames, null);
        // Only set explicitly when a default exists; otherwise the combo keeps its own initial
        // selection while selectPrinter below still uses index 0.
        if (defaultService != null) {
            printerCombo.setSelectedIndex(defaultIndex);
        }
        // Attached after the default is selected, so that initial selection does not pass through
        // the listener.
        PrinterSelectionListener printerSelector = new PrinterSelectionListener(this);
        printerCombo.addItemListener(printerSelector);
        selector.add(printerCombo);
        selector.add(Box.createHorizontalGlue());

        optionPane.add(selector);
        optionPane.add(Box.createVerticalStrut(4));

        Box pageRangePane = Box.createHorizontalBox();

        JLabel printRangeLabel = new JLabel(strings[23], SwingConstants.LEFT);
        pageRangePane.add(printRangeLabel);
        pageRangePane.add(Box.createHorizontalStrut(4));

        ButtonGroup pageRangeGroup = new ButtonGroup();
        allPagesButton = new JRadioButton(strings[11]);
        allPagesButton.setSelected(true);
        pageRangeButton = new JRadioButton(strings[24]);

        PageRangeListener pageRangeListener = new PageRangeListener(this);
        allPagesButton.addActionListener(pageRangeListener);
        pageRangeButton.addActionListener(pageRangeListener);

        // Begins blank, which onPageRangeAction treats as no range yet.
        startPageField = new JTextField(2);
        startPageField.setText("");
        // The index stored under the shared client-property key lets the single PageRangeVerifier
        // tell the start field (0) from the end field (1).
        startPageField.putClientProperty(strings[13], 0);

        JLabel endPageLabel = new JLabel(strings[12], SwingConstants.LEFT);

        endPageField = new JTextField(4);
        // Starts at the host's page count, for example "12" for a 12-page document; refresh
        // rewrites it with the current count.
        endPageField.setText("" + sourceHost.getPageCount());

        endPageField.putClientProperty(strings[13], 1);

        pageRangeGroup.add(allPagesButton);
        pageRangeGroup.add(pageRangeButton);
        pageRangePane.add(allPagesButton);
        pageRangePane.add(Box.createHorizontalStrut(4));
        pageRangePane.add(pageRangeButton);
        pageRangePane.add(Box.createHorizontalStrut(4));
        pageRangePane.add(startPageField);
        pageRangePane.add(Box.createHorizontalStrut(4));
        pageRangePane.add(endPageLabel);
        pageRangePane.add(Box.createHorizontalStrut(4));
        pageRangePane.add(endPageField);
        pageRangePane.add(Box.createHorizontalGlue());

        optionPane.add(pageRangePane);
        optionPane.add(Box.createVerticalStrut(4));
        PageRangeVerifier pageRangeVerifier = new PageRangeVerifier(this);

        startPageField.setInputVerifier(pageRangeVerifier);
        endPageField.setInputVerifier(pageRangeVerifier);

        Box copiesPane = Box.createHorizontalBox();
        JLabel copiesLabel = new JLabel(strings[15], SwingConstants.LEFT);
        copiesPane.add(copiesLabel);
        copiesPane.add(Box.createHorizontalStrut(4));
        copiesField = new JTextField(2);
        // Begins blank; applyCopies needs numeric text here before it can store a value.
        copiesField.setText("");
        copiesField.setInputVerifier(new CopiesVerifier(this));
        copiesPane.add(copiesField);
        copiesPane.add(Box.createHorizontalStrut(4));
        collateCheck = new JCheckBox(strings[16], false);
        CollateListener collateListener = new CollateListener(this);
        collateCheck.addActionListener(collateListener);
        copiesPane.add(collateCheck);

        optionPane.add(copiesPane);
        optionPane.add(Box.createVerticalGlue());

        printerPanel.add(optionPane);

        JPanel paperPanel = new JPanel();
        paperPanel.setBorder(BorderFactory.createTitledBorder(strings[39]));

        Box paperPane = Box.createVerticalBox();

        Box pSizeBox = Box.createHorizontalBox();
        JLabel paperSizeLabel = new JLabel(strings[19], SwingConstants.LEFT);
        pSizeBox.add(paperSizeLabel);
        pSizeBox.add(Box.createHorizontalStrut(4));

        // A single blank placeholder; loadMedia, reached through selectPrinter, clears it and adds
        // the chosen printer's sizes.
        String[] mediaStrings = new String[] { "" };
        mediaCombo = new MediaComboBox(this, mediaStrings, null);
        // Runs before MediaSelectionListener is attached, so loading and selecting the initial
        // paper size does not go through that listener.
        selectPrinter(defaultIndex);
        MediaSelectionListener mediaSelector = new MediaSelectionListener(this);
        mediaCombo.addItemListener(mediaSelector);
        pSizeBox.add(mediaCombo);
        pSizeBox.add(Box.createHorizontalGlue());

        paperPane.add(pSizeBox);
        paperPane.add(Box.createVerticalStrut(4));

        Box pOrientationBox = Box.createHorizontalBox();
        JLabel paperOrientationLabel = new JLabel(TextUtil.getLocalizedString(strings[32]), SwingConstants.LEFT);
        pOrientationBox.add(paperOrientationLabel);
        pOrientationBox.add(Box.createHorizontalStrut(8));
        int curOrientation = settings.getOrientation();
        ButtonGroup buttonGroup = new ButtonGroup();
        landscapeButton = new JRadioButton(TextUtil.getLocalizedString(strings[41]));

        // Orientation codes are 1 for landscape and 0 for portrait; any other value leaves both
        // buttons unselected.
        if (curOrientation == 1) {
            landscapeButton.setSelected(true);
        }
        portraitButton = new JRadioButton(TextUtil.getLocalizedString(strings[35]));
        if (curOrientation == 0) {
            portraitButton.setSelected(true);
        }
        buttonGroup.add(landscapeButton);
        buttonGroup.add(portraitButton);
        OrientationListener orientationListener = new OrientationListener(this);
        landscapeButton.addActionListener(orientationListener);
        portraitButton.addActionListener(orientationListener);
        pOrientationBox.add(landscapeButton);
        pOrientationBox.add(Box.createHorizontalStrut(4));
        pOrientationBox.add(portraitButton);
        pOrientationBox.add(Box.createHorizontalGlue());

        paperPane.add(pOrientationBox);
        paperPane.add(Box.createVerticalStrut(4));

        Box pMarginBox = Box.createHorizontalBox();
        JLabel paperMarginsLabel = new JLabel(TextUtil.getLocalizedString(strings[36]), SwingConstants.LEFT);
        paperMarginsLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        pMarginBox.add(paperMarginsLabel);
        pMarginBox.add(Box.createHorizontalStrut(4));

        // The controller keeps sizes and margins in points, 72 to the inch.
        double pageWidth_pts = settings.getPageWidth();
        double pageHeight_pts = settings.getPageHeight();

        double rightMargin_pts = settings.getRightMargin();
        double bottomMargin_pts = settings.getBottomMargin();
        double leftMargin_pts = settings.getLeftMargin();
        double topMargin_pts = settings.getTopMargin();

        // Inches are points divided by 72, so a 54-point margin shows as 0.75.
        double leftMargin_inches = settings.getLeftMargin() / (double) 72;
        double topMargin_inches = settings.getTopMargin() / (double) 72;

        double pageWidth_inches = 0;

        if (pageWidth_pts != 0) {
            pageWidth_inches = (pageWidth_pts - rightMargin_pts - leftMargin_pts) / (double) 72;
        }

        double pageHeight_inches = (pageHeight_pts - bottomMargin_pts - topMargin_pts) / (double) 72;

        // Locale.ROOT gives a dot decimal separator, matching Double.parseDouble in applyMargins;
        // with 0 to 2 fraction digits, 72 points shows as "1" and 50 points as "0.69".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ROOT);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        // One verifier serves all four margin fields, which carry the index 0 left, 1 right, 2
        // top, 3 bottom under the shared client-property key.
        MarginVerifier marginVerifier = new MarginVerifier(this);

        Box leftInsetBox = Box.createVerticalBox();
        leftMarginField = new JTextField(3);
        leftMarginField.putClientProperty(strings[13], 0);
        leftMarginField.setText(df.format(leftMargin_inches));
        leftMarginField.setInputVerifier(marginVerifier);

        leftInsetBox.add(leftMarginField);
        JLabel leftMarginLabel = new JLabel(TextUtil.getLocalizedString(strings[30]), SwingConstants.LEFT);
        Font f = leftMarginLabel.getFont();
        // Captions use a font two points smaller than the default label font; the same Font object
        // is reused for all four captions.
        Font smallFont = new Font(f.getName(), f.getStyle(), f.getSize() - 2);
        leftMarginLabel.setFont(smallFont);
        leftInsetBox.add(leftMarginLabel);
        pMarginBox.add(leftInsetBox);

        pMarginBox.add(Box.createHorizontalStrut(4));
        Box rightInsetBox = Box.createVerticalBox();
        rightMarginField = new JTextField(3);
        rightMarginField.putClientProperty(strings[13], 1);
        rightMarginField.setText(df.format(rightMargin_pts / 72));

        rightMarginField.setInputVerifier(marginVerifier);
        rightInsetBox.add(rightMarginField);
        JLabel rightMarginLabel = new JLabel(TextUtil.getLocalizedString(strings[17]), SwingConstants.LEFT);
        rightMarginLabel.setFont(smallFont);
        rightInsetBox.add(rightMarginLabel);
        pMarginBox.add(rightInsetBox);

        pMarginBox.add(Box.createHorizontalStrut(4));
        Box topInsetBox = Box.createVerticalBox();
        topMarginField = new JTextField(3);
        topMarginField.putClientProperty(strings[13], 2);
        topMarginField.setText(df.format(topMargin_inches));

        topMarginField.setInputVerifier(marginVerifier);
        topInsetBox.add(topMarginField);
        JLabel topMarginLabel = new JLabel(TextUtil.getLocalizedString(strings[20]), SwingConstants.LEFT);
        topMarginLabel.setFont(smallFont);
        topInsetBox.add(topMarginLabel);
        pMarginBox.add(topInsetBox);

        pMarginBox.add(Box.createHorizontalStrut(4));
        Box bottomInsetBox = Box.createVerticalBox();
        bottomMarginField = new JTextField(3);
        bottomMarginField.putClientProperty(strings[13], 3);
        bottomMarginField.setText(df.format(bottomMargin_pts / 72));

        bottomMarginField.setInputVerifier(marginVerifier);
        bottomInsetBox.add(bottomMarginField);
        JLabel bottomMarginLabel = new JLabel(TextUtil.getLocalizedString(strings[29]), SwingConstants.LEFT);
        bottomMarginLabel.setFont(smallFont);
        bottomInsetBox.add(bottomMarginLabel);
        pMarginBox.add(bottomInsetBox);

        paperPane.add(pMarginBox);
        paperPane.add(Box.createVerticalStrut(4));

        String newScaleMode = settings.getScaleMode();

        int fitPageCount = settings.getFitPageCount();

        int fitCount = settings.getFitCount();
        // Compared with the same localized text the percent button shows and applyScale stores, so
        // a mode saved by applyScale reselects the percent button when the panel is built again.
        boolean percentage = newScaleMode.equals(TextUtil.getLocalizedString(strings[4]));
        int percent = settings.getScalePercent();

        ButtonGroup scaleMode = new ButtonGroup();


        Box scaleModeHeading = Box.createHorizontalBox();
        JLabel scalingLabel = new JLabel(TextUtil.getLocalizedString(strings[37]), SwingConstants.LEFT);
        scaleModeHeading.add(scalingLabel);
        scaleModeHeading.add(Box.createHorizontalGlue());
        paperPane.add(scaleModeHeading);

        Box percentBox = Box.createHorizontalBox();
        percentButton = new JRadioButton(TextUtil.getLocalizedString(strings[4]));
        percentBox.add(percentButton);
        percentBox.add(Box.createHorizontalStrut(4));
        percentButton.setSelected(percentage);

        // Range 0 to 100, starting at the saved percent, with major ticks every 25 and minor ticks
        // every 5; a slider value of 0 is stored as 1 by applyScale.
        scaleSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, percent);
        scaleSlider.setMajorTickSpacing(25);
        scaleSlider.setMinorTickSpacing(5);
        scaleSlider.setPaintTicks(true);
        scaleSlider.setPaintLabels(true);
        ScaleSliderListener scaleListener = new ScaleSliderListener(this);
        scaleSlider.addChangeListener(scaleListener);

        percentBox.add(scaleSlider);
        percentBox.add(Box.createHorizontalStrut(4));
        percentBox.add(new JLabel("", SwingConstants.LEFT));

        paperPane.add(percentBox);
        paperPane.add(Box.createVerticalStrut(4));

        Box fitBox = Box.createHorizontalBox();

        fitButton = new JRadioButton(TextUtil.getLocalizedString(strings[28]));
        // Exactly one of the two scale buttons starts selected, and the ButtonGroup below keeps it
        // that way.
        fitButton.setSelected(!percentage);
        fitBox.add(fitButton);
        fitBox.add(Box.createHorizontalStrut(4));

        FitCountVerifier fitCountVerifier = new FitCountVerifier(this);
        fitCountField = new JTextField(3);
        fitCountField.setInputVerifier(fitCountVerifier);
        fitBox.add(fitCountField);
        fitBox.add(Box.createHorizontalStrut(4));
        JLabel fitLabel = new JLabel(TextUtil.getLocalizedString(strings[22]), SwingConstants.LEFT);
        fitBox.add(fitLabel);
        fitBox.add(Box.createHorizontalStrut(4));
        String[] fitModes = new String[] { TextUtil.getLocalizedString(strings[26]), TextUtil.getLocalizedString(strings[42]) };
        // Item 0 pairs with fitCount and item 1 with fitPageCount, the same pairing
        // applyFitOptions uses when storing.
        fitModeCombo = new IndexedComboBox(new java.util.Vector<String>(java.util.List.of(fitModes)));
        fitBox.add(fitModeCombo);
        fitBox.add(Box.createHorizontalStrut(100));

        paperPane.add(fitBox);
        paperPane.add(Box.createVerticalStrut(8));

        scaleMode.add(percentButton);
        scaleMode.add(fitButton);


        // The shown count follows the saved mode: a mode equal to strings[18] shows fitPageCount
        // with item 1, any other mode shows fitCount with item 0.
        if (newScaleMode.equals(strings[18])) {
            fitCountField.setText(Integer.toString(fitPageCount));
            fitModeCombo.setSelectedIndex(1);

            if (debugFlag) {
                fitCountField.setText(Integer.toString(fitCount));
                fitModeCombo.setSelectedIndex(0);
            }
        } else {
            fitCountField.setText(Integer.toString(fitCount));
            fitModeCombo.setSelectedIndex(0);
        }

        ScaleModeListener scaleModeListener = new ScaleModeListener(this);

        percentButton.addActionListener(scaleModeListener);
        fitButton.addActionListener(scaleModeListener);

        FitModeListener fitModeListener = new FitModeListener(this);
        fitModeCombo.addActionListener(fitModeListener);


        String optSTR = "";
        if (sourceHost.getPageCount() == 1) {
            optSTR = "";
        }
        int pagesToRender = host.getPageCount();
        // The summary is page count, then pages across and pages down, joined by table texts;
        // refresh builds it the same way, so a change to the format must be made in both places.
        String summary = pagesToRender + " " + strings[1] + optSTR + strings[3];
        summary = summary + host.getPagesAcross() + strings[2] + host.getPagesDown() + strings[0];
        Box summaryBox = Box.createHorizontalBox();

        summaryLabel = new JLabel(summary, SwingConstants.LEFT);
        summaryBox.add(summaryLabel);
        summaryBox.add(Box.createHorizontalGlue());
        paperPane.add(summaryBox);

        // ** ToggleBox
        paperPane.add(Box.createVerticalStrut(14));
        Box toggleHeading = Box.createHorizontalBox();
        JLabel toggleLabel = new JLabel(strings[34], SwingConstants.LEFT);
        toggleHeading.add(toggleLabel);
        toggleHeading.add(Box.createHorizontalGlue());
        paperPane.add(toggleHeading);
        paperPane.add(Box.createVerticalStrut(4));

        // Both checkboxes and the color combo take their state from the controller before their
        // listeners are attached.
        boolean curToggle = settings.isToggleEnabled();
        Box toggleBox = Box.createHorizontalBox();
        toggleCheck = new JCheckBox(TextUtil.getLocalizedString(strings[33]));
        toggleCheck.setSelected(curToggle);

        toggleBox.add(toggleCheck);
        toggleBox.add(Box.createHorizontalGlue());
        paperPane.add(toggleBox);

        paperPane.add(Box.createVerticalStrut(4));
        ToggleListener toggleListener = new ToggleListener(this);
        toggleCheck.addActionListener(toggleListener);

        boolean curPreview = settings.isPreviewEnabled();
        Box previewCheckBox = Box.createHorizontalBox();
        previewCheck = new JCheckBox(TextUtil.getLocalizedString(strings[31]));
        previewCheck.setSelected(curPreview);
        previewCheckBox.add(previewCheck);
        previewCheckBox.add(Box.createHorizontalGlue());
        paperPane.add(previewCheckBox);
        paperPane.add(Box.createVerticalStrut(4));

        PreviewToggleListener previewToggleListener = new PreviewToggleListener(this);
        previewCheck.addActionListener(previewToggleListener);


        String curColorMode = settings.getColorMode();
        Box colorModeBox = Box.createHorizontalBox();
        JLabel colorModeLabel = new JLabel(strings[25], SwingConstants.LEFT);
        colorModeBox.add(colorModeLabel);
        colorModeBox.add(Box.createHorizontalStrut(4));
        String[] colorModeStrings = new String[] { TextUtil.getLocalizedString(strings[40]), TextUtil.getLocalizedString(strings[27]) };
        colorModeCombo = new JComboBox<String>(colorModeStrings);
        // If the saved mode matches neither item, a non-editable JComboBox ignores setSelectedItem
        // and keeps its first item selected.
        colorModeCombo.setSelectedItem(curColorMode);
        colorModeBox.add(colorModeCombo);
        colorModeBox.add(Box.createHorizontalStrut(4));
        ColorModeListener colorModeListener = new ColorModeListener(this);
        colorModeCombo.addActionListener(colorModeListener);

        JLabel infoLabel = new JLabel(TextUtil.getLocalizedString(strings[14]), SwingConstants.LEFT);
        colorModeBox.add(infoLabel);
        colorModeBox.add(Box.createHorizontalGlue());

        paperPane.add(colorModeBox);
        paperPane.add(Box.createVerticalGlue());

        paperPanel.add(paperPane);

        mainPanel.add(printerPanel);
        mainPanel.add(paperPanel);

        // The vertical box holding both titled sections becomes this panel's only child.
        add(mainPanel);
    }

    /**
     * Persists whatever the handlers have written into the controller; it returns true in every
     * case.
     */
    public boolean commit() {
        settings.save();
        return true;
    }

    /**
     * Reads four inch values, converts them to points and derives the printable size from the page
     * size. For example, on a 612 by 792 point page with margins 1, 1, 0.5, 0.5 inches, 72 plus 72
     * off the width gives 468 and 36 plus 36 off the height gives 720. Only left and top are
     * stored as margins; right and bottom reach the controller only through the printable size.
     */
    private void applyMargins() {
        String leftStr = leftMarginField.getText();
        String rightStr = rightMarginField.getText();
        String topStr = topMarginField.getText();
        String bottomStr = bottomMarginField.getText();

        // All four are parsed before any setter runs, so text that makes parseDouble throw
        // NumberFormatException leaves every setting unchanged.
        double leftVal = Double.parseDouble(leftStr) * 72;
        double rightVal = Double.parseDouble(rightStr) * 72;
        double topVal = Double.parseDouble(topStr) * 72;
        double bottomVal = Double.parseDouble(bottomStr) * 72;

        double pageWidth = settings.getPageWidth();
        double pageHeight = settings.getPageHeight();

        settings.setLeftMargin(leftVal);
        settings.setTopMargin(topVal);
        settings.setPrintableWidth(pageWidth - leftVal - rightVal);
        settings.setPrintableHeight((pageHeight - topVal - bottomVal));

        SPVFrame.printHost.refreshView();
    }

    /**
     * Moving the slider also switches to percent mode, so the ButtonGroup deselects the fit
     * button; a value of 0 is stored as 1 so the scale stays positive, while 60 is stored as 60.
     */
    private void applyScale() {
        int scale = scaleSlider.getValue();

        if (scale == 0) {
            scale = 1;
        }

        percentButton.setSelected(true);

        settings.setScaleMode(TextUtil.getLocalizedString(strings[4]));
        settings.setScalePercent(scale);

        SPVFrame.printHost.refreshView();
    }

    /**
     * parseInt throws NumberFormatException on blank or non-numeric text, which leaves the copy
     * count unchanged.
     */
    private void applyCopies() {
        String text = copiesField.getText();
        int newCopies = Integer.parseInt(text);
        settings.setCopies(newCopies);
    }

    /**
     * Both fields are parsed before either setter runs, so bad text in either one leaves both
     * settings unchanged.
     */
    private void applyPageRange() {
        String textStart = startPageField.getText();
        String textEnd = endPageField.getText();

        int startPage = Integer.parseInt(textStart);
        int endPage = Integer.parseInt(textEnd);

        settings.setStartPage(startPage);
        settings.setEndPage(endPage);
    }

    /**
     * Selects the fit button first, and that selection stands even when parsing fails. A
     * non-integer count shows an error dialog and returns before mode, count or view change. Item
     * 1 stores the strings[18] mode with fitPageCount; item 0 stores the strings[44] mode with
     * fitCount, so "3" with item 0 sets fitCount to 3.
     */
    private void applyFitOptions() {
        fitButton.setSelected(true);

        boolean allPages = (fitModeCombo.getSelectedIndex() == 1);

        String fitCountValue = fitCountField.getText();

        int fitCountInt = 0;

        try {
            fitCountInt = Integer.parseInt(fitCountValue);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, strings[45], strings[43], JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (allPages) {
            settings.setScaleMode(strings[18]);
            settings.setFitPageCount(fitCountInt);

            if (debugFlag) {
                settings.setScaleMode(strings[44]);
                settings.setFitCount(fitCountInt);
            }
        } else {
            settings.setScaleMode(strings[44]);
            settings.setFitCount(fitCountInt);
        }

        SPVFrame.printHost.refreshView();
    }


    /**
     * The all-pages button writes 0 to both start and end page; any other source takes the two
     * fields' values, which must be numeric once non-blank or parseInt throws.
     */
    private void onPageRangeAction(ActionEvent event) {
        String cmd = event.getActionCommand();

        if (event.getSource() == allPagesButton) {
            settings.setStartPage(0);
            settings.setEndPage(0);

            if (!debugFlag) {
                return;
            }
        }

        String textStart = startPageField.getText();
        String textEnd = endPageField.getText();

        if (textStart.isEmpty() || textEnd.isEmpty()) return; // a blank field (the start's text is hidden) is no range yet
        int startPage = Integer.parseInt(textStart);
        int endPage = Integer.parseInt(textEnd);

        settings.setStartPage(startPage);
        settings.setEndPage(endPage);
    }

    /**
     * Only the landscape button yields 1 and every other source yields 0; the setting and the view
     * refresh change only when the value differs, so clicking the already selected button does
     * nothing.
     */
    private void onOrientationAction(ActionEvent event) {
        String cmd = event.getActionCommand();

        int oldOrientation = settings.getOrientation();
        int newOrientation = 0;

        if (event.getSource() == landscapeButton) {
            newOrientation = 1;

            if (debugFlag) {
                newOrientation = 0;
            }
        }

        if (newOrientation != oldOrientation) {
            settings.setOrientation(newOrientation);

            SPVFrame.printHost.refreshView();
        }
    }



    /**
     * Pulls state back into the panel after outside changes: it reselects the orientation button,
     * rebuilds the summary from the host's current numbers and resets the end page to the page
     * count, replacing any typed end page.
     */
    public void refresh() {
        int curOrientation = settings.getOrientation();

        if (curOrientation == 1) {
            landscapeButton.setSelected(true);
        }

        if (curOrientation == 0) {
            portraitButton.setSelected(true);
        }

        int pages = host.getPageCount();
        String optStr = (pages == 1) ? "" : "";
        String summary = pages + " " + strings[1] + optStr + strings[3];
        summary = summary + host.getPagesAcross() + strings[2] + host.getPagesDown() + strings[0];
        summaryLabel.setText(summary);

        endPageField.setText("" + pages);
    }


    /**
     * The index must lie within printServices; with no services nothing changes. The host receives
     * the service before the paper list is reloaded for it.
     */
    private void selectPrinter(int index) {
        if (printServices.length > 0) {
            selectedPrinter = printServices[index];
            host.setPrintService(selectedPrinter);
            loadMedia(index);
        }
    }
    
    /**
     * Rebuilds the paper combo for one printer, preselecting the supported size that matches the
     * controller's current page size, or the first registered pair when nothing matches.
     */
    private void loadMedia(int index) {
        String mediaName = "";

        boolean found = false;

        // Points to inches, so 612 by 792 becomes 8.5 by 11; findMedia returns the closest
        // standard size name, or null if none is found.
        double pageWidth = settings.getPageWidth() / 72.0f;
        double pageHeight = settings.getPageHeight() / 72.0f;

        MediaSizeName current = MediaSize.findMedia((float) pageWidth, (float) pageHeight, MediaSize.INCH);
        Media[] supportedMedia = (Media[])printServices[index].getSupportedAttributeValues(Media.class, null, null);

        mediaCombo.removeAllItems();
        mediaByName.clear();

        int mcIndex = 0;
        boolean interrupted = false;

        for (Media m : supportedMedia) {
            int val = m.getValue();
            // Only entries whose class text contains strings[46] and that are MediaSizeName
            // instances are kept; the rest are skipped and never enter mediaByName.
            mcIndex = m.getClass().toString().indexOf(strings[46]);

            if (debugFlag) {
                interrupted = true;
                break;
            }

            if (mcIndex < 0 || !(m instanceof MediaSizeName)) {
                continue;
            }

            String entryName = m.toString();
            // A registered name shows its display text; any other name shows unchanged, which is
            // also its key in mediaByName, so selectMedia can still resolve it.
            String displayName = displayName(entryName);

            mediaCombo.addItem(displayName);
            mediaByName.put(entryName, m);
            // The first supported entry equal to the current size wins; later duplicates do not
            // change the choice.
            if ((!found) && (current != null) && m.equals(current)) {
                mediaName = displayName;
                found = true;
            }
        }

        // after a full pass, a matching entry decides the selection
        if (!interrupted) {
            // mcIndex is reused here: after a full pass it holds the chosen display name's length,
            // so a non-empty match is positive and gets selected, while no match gives 0 and falls
            // through to the fallback.
            mcIndex = mediaName.length();
        }

        if (mcIndex > 0) {
            mediaCombo.setSelectedItem(mediaName);
            selectMedia(mediaName);

            if (!debugFlag) {
                return;
            }
        }

        // Falls back to the first pair registered by initMediaMaps, the one tied to
        // MediaSizeName.NA_LETTER.
        mediaCombo.setSelectedItem(strings[5]);
        selectMedia(strings[6]);
    }


    /**
     * Resolves a display name to a MediaSizeName, through sizesByAltName for registered names or
     * as a raw name in mediaByName otherwise. Page size becomes inches times 72 and the printable
     * size subtracts the fixed insets: A4 at about 8.27 by 11.69 inches gives a page of about 595
     * by 842 points and a printable area of about 451 by 698.
     */
    private void selectMedia(String find) {
        MediaEntry mediaEntry = null;
        // These letter-size defaults remain when no size can be read for the name.
        float inWidth = 8.5f;
        float inHeight = 11.0f;

        if (sizesByAltName.containsKey(find)) {
            mediaEntry = sizesByAltName.get(find);
        }

        MediaSizeName mediaSize = null;
        if (mediaEntry != null) {
            mediaSize = mediaEntry.getMediaSizeName();

            if (debugFlag) {
                mediaSize = (MediaSizeName)mediaByName.get(find);
            }
        } else {
            mediaSize = (MediaSizeName)mediaByName.get(find);
        }

        MediaSize ms = MediaSize.getMediaSizeForName(mediaSize);

        // Any exception while reading the size, including calling getSize on a null lookup result,
        // is caught here and the defaults are kept.
        try {
            float[] dims = ms.getSize(MediaSize.INCH);
            inWidth = dims[0];
            inHeight = dims[1];
        } catch (Exception e) {
            // keep the default size
        }

        settings.setPageWidth(inWidth * 72.0);
        settings.setPageHeight(inHeight * 72.0);

        settings.setPrintableHeight((inHeight - topInset - bottomInset) * 72.0);
        settings.setPrintableWidth((inWidth - leftInset - rightInset) * 72.0);

        // Checked because this method is also reached from the constructor, possibly before
        // SPVFrame.printHost has been set.
        if (SPVFrame.printHost != null) {
            SPVFrame.printHost.refreshView();
        }
    }


    @Override
    public void paintComponent(Graphics G) {
        // Only delegates to JPanel painting; the cast throws ClassCastException if the Graphics
        // passed in is not a Graphics2D.
        Graphics2D g = (Graphics2D) G;

        super.paintComponent(g);
    }


    /**
     * Later refresh calls read page counts from the new host; the printer already sent to the old
     * host is not sent again.
     */
    public void setHost(PrintHost sourceHost) {
        host = sourceHost;
    }


    /**
     * Recreates all three maps, dropping media that an earlier panel loaded, then registers three
     * key and display-text pairs.
     */
    private void initMediaMaps() {
        sizesByName = new HashMap<String, MediaEntry>();
        sizesByAltName = new HashMap<String, MediaEntry>();
        mediaByName = new HashMap<String, Media>();

        registerMedia(strings[6], strings[5], MediaSizeName.NA_LETTER);
        registerMedia(strings[9], strings[10], MediaSizeName.NA_LEGAL);
        registerMedia(strings[7], strings[8], MediaSizeName.ISO_A4);
    }


    /**
     * The same entry is stored under both its key and its display text, so a lookup in either
     * direction returns it; a repeated key or display text replaces the earlier entry.
     */
    private void registerMedia(String key, String displayName, MediaSizeName name) {
        MediaEntry entry = new MediaEntry(this, key, displayName, name, null);

        sizesByName.put(key, entry);
        sizesByAltName.put(displayName, entry);
    }


    /**
     * Unregistered keys come back unchanged, such as a size name the printer reports that
     * initMediaMaps did not register.
     */
    private String displayName(String key) {
        String name = key;

        if (sizesByName.containsKey(key)) {
            name = sizesByName.get(key).getDisplayName();
        }

        return name;
    }

    /**
     * Null until selectPrinter has chosen a service.
     */
    public PrintService getSelectedPrinter() {
        return selectedPrinter;
    }

    /**
     * Package-level bridges let the listener and verifier classes in this package reach the
     * private handlers; each forwards its arguments unchanged.
     */
    static void callSelectPrinter(PrintSetupPanel panel, int index) {
        panel.selectPrinter(index);
    }

    static void callPageRangeAction(PrintSetupPanel panel, ActionEvent event) {
        panel.onPageRangeAction(event);
    }

    static void callSelectMedia(PrintSetupPanel panel, String find) {
        panel.selectMedia(find);
    }

    static void callOrientationAction(PrintSetupPanel panel, ActionEvent event) {
        panel.onOrientationAction(event);
    }

    static void callApplyScale(PrintSetupPanel panel) {
        panel.applyScale();
    }

    static void callApplyFitOptions(PrintSetupPanel panel) {
        panel.applyFitOptions();
    }

    static void callApplyMargins(PrintSetupPanel panel) {
        panel.applyMargins();
    }

    static void callApplyPageRange(PrintSetupPanel panel) {
        panel.applyPageRange();
    }

    static void callApplyCopies(PrintSetupPanel panel) {
        panel.applyCopies();
    }

}
