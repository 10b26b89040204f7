/*
 * Builds and drives a Swing entry form that works as one shared instance: a selection screen (mode
 * 0) with three radio choices leads to one of three entry screens (modes 1 to 3). All of these
 * screens reuse the same static rows, date fields, number fields and unit combo box. setMode tears
 * down and rebuilds the visible panel and the bottom button bar for currentMode, and
 * actionPerformed moves between modes on the submit and back buttons. In an entry mode, submitting
 * reads the selected radio's position through choice(), fills a Transaction for the current owner
 * Account from the fields and validates it, returning to mode 0 on success. All state is static
 * and tied to the last constructed instance, so the constructor must run before any static mode or
 * reset method, and setting debugFlag makes mode building, submission and event handling fall
 * through into later cases.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Unit;
import com.brabeza.spv.SystemInfo;

/**
 * All fields are static, so constructing a second form replaces the shared panels, date fields,
 * rows, buttons and instance that every static method works on.
 */
public class SpvEntryForm extends FormPanel implements ActionListener {
    /**
     * Action commands, unit names and confirm button texts.
     */
    private static final String buyActionCommand, sellActionCommand, holdActionCommand,
            openActionCommand, submitActionCommand, cancelActionCommand,
            dateLabel, unitLabel, priceLabel, quantityLabel, totalLabel,
            confirmText, cancelText;
    /**
     * Unit names, used in combo boxes.
     */
    private static Vector<String> unitChoices;

    /**
     * Singleton instance of SpvEntryForm.
     */
    private static SpvEntryForm instance;
    /**
     * Panel containing the mode selection, used in mode 0.
     */
    private static FormPanel headerPanel;
    /**
     * Panel used in mode 1.
     */
    private static FormPanel modePanelOne;
    /**
     * Panel used in mode 2.
     */
    private static FormPanel modePanelTwo;
    /**
     * Panel used in mode 3.
     */
    private static FormPanel modePanelThree;
    /**
     * Panel consisting of final button group.
     */
    private static FormPanel buttonPanel;

    /**
     * Button group.
     */
    private static ButtonGroup modeGroup;

    /**
     * Button used to initiate validation of this session entry.
     */
    private static JButton submitButton;
    /**
     * Button used to return to mode 0.
     */
    private static JButton backButton;
    /**
     * Button whose action passes a locale-specific text to SystemInfo.validate.
     */
    private static JButton nextButton;

    /**
     * Confirm/clear button.
     */
    private static JButton confirmButton;

    /**
     * Account the entered data is assigned to.
     */
    private static Account owner;

    /**
     * Mode.
     */
    public static int mode;

    /**
     * Current mode.
     */
    private static int currentMode;

    /**
     * Dimension of form rows.
     */
    private static Dimension fieldSize;

    /**
     * Rows of the form.
     */
    private static FormPanel dateRow, typeRow, amountRow, secondRow, buttonRow, titleRow;
    /**
     * Input fields for dates.
     */
    private static DateField dateField, secondDateField;
    /**
     * Input field for numbers, in modes.
     */
    private static NumberField firstNumberField, secondNumberField;

    /**
     * Combo box of unit choices.
     */
    private static JComboBox unitCombo;
    /**
     * Date format hints.
     */
    private static JLabel dateHint, amountHint;

    /**
     * Dimension used to size labels.
     */
    private static final Dimension labelSize;
    /**
     * Dimension used on input buttons.
     */
    private static final Dimension buttonSize;
    /**
     * Spacer dimension.
     */
    private static final Dimension spacerSize;

    /**
     * Flag altering the control flow of the mode handling.
     */
    public static boolean debugFlag;

    /**
     * Indexed texts for labels, hints and messages; slots 0 to 23 are read by index in the methods
     * below, some passed through TextUtil.getLocalizedString at the point of use and some shown as
     * they are.
     */
    private static final String[] labelStrings;

    static {
        {
            // Exactly 24 slots: 23 post-increment stores fill indexes 0 to 22, and the last store
            // writes index 23 without incrementing.
            String[] strings = new String[24];
            int stringCount = 0;
            // Each entry goes through toXorChars and then fromXorChars before it is stored; see
            // those methods for the per-character transformation.
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount++] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));
            strings[stringCount] = SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars(""));

            labelStrings = strings;

            // Unlike labelStrings, these are localized once at class load, so commands compared
            // later, such as cancelActionCommand in actionPerformed, are already the localized
            // forms.
            buyActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            sellActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            holdActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            openActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            submitActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            cancelActionCommand = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));

            dateLabel = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            unitLabel = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            priceLabel = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            quantityLabel = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            totalLabel = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));

            confirmText = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
            cancelText = TextUtil.getLocalizedString(SpvEntryForm.fromXorChars(SpvEntryForm.toXorChars("")));
        }

        // Unit.getInstance later receives the combo's selected index, so the order of these five
        // entries is the index order it sees.
        unitChoices = new Vector<String>();
        unitChoices.add(dateLabel);
        unitChoices.add(unitLabel);
        unitChoices.add(priceLabel);
        unitChoices.add(quantityLabel);
        unitChoices.add(totalLabel);
        instance = null;
        headerPanel = null;
        modePanelOne = null;
        modePanelTwo = null;
        modePanelThree = null;
        buttonPanel = null;
        modeGroup = null;
        submitButton = null;
        backButton = null;
        nextButton = null;
        confirmButton = null;
        owner = null;
        mode = 2;
        // buildLayout overwrites this with 0 before anything is shown, so the form always opens on
        // the selection screen.
        currentMode = 1;
        // Row size is fixed in pixels, while labelSize and buttonSize below have their widths
        // passed through SystemInfo.scale.
        fieldSize = new Dimension(680, 22);
        dateRow = null;
        typeRow = null;
        amountRow = null;
        secondRow = null;
        buttonRow = null;
        titleRow = null;
        dateField = null;
        secondDateField = null;
        firstNumberField = null;
        secondNumberField = null;
        // Starts as an empty, unattached combo so clearInputs finds a non-null box with no items
        // before any mode is built; each mode build replaces it.
        unitCombo = new JComboBox();
        dateHint = null;
        amountHint = null;
        // Only the width is scaled; the height stays 22 to match the fieldSize rows.
        labelSize = new Dimension((int) SystemInfo.scale(180.0F), 22);
        buttonSize = new Dimension((int) SystemInfo.scale(60.0F), 22);
        spacerSize = new Dimension(0, 3);
    }

    /**
     * Create a form panel with indicated properties.
     *
     * @param size          dimension of entry fields.
     * @param horizontalGap horizontal gap between fields.
     * @param verticalGap   vertical gap between fields.
     */
    public SpvEntryForm(final Dimension size, final int horizontalGap, final int verticalGap) {
        super(size, horizontalGap, verticalGap);
        // The header panel gets a fixed width of 1000 but keeps the height of the given size,
        // while the mode panels use the size as passed.
        headerPanel = new FormPanel(new Dimension(1000, (int) size.getHeight()), horizontalGap, verticalGap);
        modePanelOne = new FormPanel(size, horizontalGap, verticalGap);
        modePanelTwo = new FormPanel(size, horizontalGap, verticalGap);
        modePanelThree = new FormPanel(size, horizontalGap, verticalGap);
        // instance must be assigned before buildLayout, because the buttons created there register
        // it as their listener and setMode calls instance.setVisible and instance.add.
        instance = this;
        // Both date fields are created once here and reused by every mode build, so text typed in
        // them survives a mode change unless clearInputs runs.
        dateField = new DateField(this, null);
        secondDateField = new DateField(this, null);
        buildLayout();
    }

    /**
     * Lay out components in this panel.
     */
    private void buildLayout() {
        // Six shared rows; each mode build empties and refills these same objects, so only one
        // mode panel can hold them at a time.
        dateRow = new FormPanel(fieldSize, 0);
        typeRow = new FormPanel(fieldSize, 0);
        amountRow = new FormPanel(fieldSize, 0);
        secondRow = new FormPanel(fieldSize, 0);
        buttonRow = new FormPanel(fieldSize, 0);
        titleRow = new FormPanel(fieldSize, 0);
        // submitButton, confirmButton, nextButton and backButton must all exist before refreshMode
        // below: clearStatus sets confirmButton's text, buildModeOne uses submitButton and
        // backButton, and layoutButtons adds nextButton and submitButton.
        SpvEntryForm.submitButton = SystemInfo.createButton(SpvEntryForm.submitActionCommand, instance);
        buttonPanel = new FormPanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The confirm button takes its action from ModeAction; its label is later switched by
        // clearStatus and setConfirmText.
        final ModeAction modeAction = new ModeAction(instance, confirmText);
        confirmButton = new JButton(modeAction);
        nextButton = SystemInfo.createButton(cancelActionCommand, instance);
        backButton = SystemInfo.createButton(openActionCommand, instance);
        // Starting in mode 0 makes the first build the selection screen.
        currentMode = 0;
        refreshMode();
        // layoutButtons inside refreshMode has already put nextButton in buttonPanel; adding it
        // again moves it to the end, so after construction the bar reads glue, gap, submit, gap,
        // next until the next setMode lays it out afresh.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(nextButton);

    }

    /**
     * Return a String giving the date pattern used in this session.
     *
     * @return a String giving the date pattern used in this session.
     */
    private static String datePattern() {
        // Builds the hint as labelStrings[19], then the session's SimpleDateFormat pattern in
        // lower case, then labelStrings[18]; a pattern dd.MM.yyyy becomes dd.mm.yyyy between the
        // two.
        final String pattern = DateFormats.dateFormat().toPattern();
        return labelStrings[19] + pattern.toLowerCase() + labelStrings[18];
    }

    /**
     * Refresh the currently visible mode.
     */
    private static void refreshMode() {
        setMode(currentMode);
    }

    /**
     * Set the mode to indicated value.
     *
     * @param newMode new mode.
     */
    public static void setMode(final int newMode) {
        // debugFlag is read once so the whole rebuild follows one setting even if the flag changes
        // meanwhile.
        final boolean debug = debugFlag;
        currentMode = newMode;
        // The panel is hidden while its children are swapped; showing it again at the end makes
        // JComponent revalidate and repaint with the new content.
        instance.setVisible(false);
        instance.removeAll();
        final String pattern = DateFormats.dateFormat().toPattern();

        // New hint labels are made on each call with the same text datePattern() returns, so a
        // changed date format appears after the next mode switch.
        dateHint = new JLabel(labelStrings[19] + pattern.toLowerCase() + labelStrings[18]);
        amountHint = new JLabel(labelStrings[19] + pattern.toLowerCase() + labelStrings[18]);
        // Rows are emptied before the builders refill them; without this each switch would append
        // another set of fields to the same rows.
        titleRow.removeAll();
        dateRow.removeAll();
        typeRow.removeAll();
        amountRow.removeAll();
        secondRow.removeAll();
        buttonRow.removeAll();
        // Also resets the confirm button label, which setConfirmText may have changed.
        clearStatus();
        // When the flag is set, the following modes are built as well.
        switch (newMode) {
            // Mode numbers are one below the builder names: 0 builds the selection screen via
            // buildModeOne, 1 buildModeTwo, 2 buildModeThree, 3 buildModeFour. Under debugFlag
            // each later builder refills the shared rows and, since a Swing component has one
            // parent, pulls them out of the earlier panel; modeGroup ends as the last builder's
            // group.
            case 0:
                buildModeOne();
                if (!debug) {
                    break;
                }
            case 1:
                buildModeTwo();
                if (!debug) {
                    break;
                }
            case 2:
                buildModeThree();
                if (!debug) {
                    break;
                }
            case 3:
                buildModeFour();
                break;
            // Any other value builds no mode panel, leaving only the button bar.
            default:
                break;
        }
        // The bar is laid out after the builders so it reflects the new currentMode, and it is
        // added after the mode panel.
        layoutButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Parse a date from indicated string.
     *
     * @param dateString date String.
     * @return parsed date.
     */
    private Date parseDate(final String dateString) {
        // Null or empty input is reported to the user here, so callers only check for a null
        // result and move focus.
        if (null == dateString || dateString.length() == 0) {
            Logger2.showError(TextUtil.getLocalizedString(labelStrings[22]));
            return null;
        }
        final SimpleDateFormat dateFormat = DateFormats.dateFormat();
        // Non-lenient parsing rejects out-of-range parts, such as day 32, instead of rolling them
        // into the next month; the format object from DateFormats.dateFormat is changed in place.
        dateFormat.setLenient(false);
        try {
            // parse(String) reads from the start of the text, so characters after a complete date
            // are not checked.
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            Logger2.showError(TextUtil.getLocalizedString(labelStrings[22]));
            return null;
        }
    }

    /**
     * Clear status window.
     */
    private static void clearStatus() {
        // Runs on every setMode and after a successful submit, so a label set by setConfirmText
        // and any status text last only until then; submitEntry takes the status text as notes
        // before this clears it.
        confirmButton.setText(confirmText);
        StatusBar.setText("");
    }

    /**
     * Check for valid session.
     */
    public static void checkSession() {
        // A default user name and an empty one both count as no session; the message is logged
        // with labelStrings[7] and the settings dialog opens over the main frame.
        if (Settings.userName().isDefault() || Settings.userName().getValue().equals("")) {
            Logger2.log(20, labelStrings[7]);
            SettingsDialog.showDialog(SPVFrame.instance, 3);
        }
    }

    /**
     * Build input sequence, mode one.
     */
    private static void buildModeOne() {
        // headerPanel is emptied because the same rows are added to it again below; titleRow gets
        // a plain text, a filler and the project name in bold.
        headerPanel.removeAll();
        titleRow.addText(TextUtil.getLocalizedString(labelStrings[20]));
        titleRow.addFiller();
        Font f = titleRow.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        final String projectName = SPVFrame.getProjectDocument().getName();
        final TitledLabel titledLabel = new TitledLabel(projectName,
                labelSize, f);
        titleRow.addTitledLabel(titledLabel);

        final Font font = titleRow.getFont();
        // On the selection screen dateRow shows only an italic label, not a date field.
        final TitledLabel titledLabel1 = new TitledLabel(TextUtil.getLocalizedString(labelStrings[0]),
                labelSize, new Font(font.getName(), Font.ITALIC, font.getSize()));
        dateRow.addTitledLabel(titledLabel1);

        // Group order decides choice(): buy is index 0 and leads to mode 1, sell index 1 to mode
        // 2, hold index 2 to mode 3, as actionPerformed maps them. All start unselected, so
        // submitting with none chosen leaves the form in mode 0.
        final JRadioButton b1 = typeRow.addRadioButton(buyActionCommand, false);
        final JRadioButton b2 = amountRow.addRadioButton(sellActionCommand, false);
        final JRadioButton b3 = secondRow.addRadioButton(holdActionCommand, false);

        modeGroup = new ButtonGroup();
        modeGroup.add(b1);
        modeGroup.add(b2);
        modeGroup.add(b3);
        // Rows stack vertically, one per line.
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(titleRow);
        headerPanel.add(dateRow);
        headerPanel.add(typeRow);
        headerPanel.add(amountRow);
        headerPanel.add(secondRow);
        // On this screen the submit button advances to an entry mode rather than submitting, and
        // its label is set to match.
        submitButton.setText(TextUtil.getLocalizedString(labelStrings[21]));
        buttonPanel.add(backButton);
        instance.add(headerPanel);
    }

    /**
     * Build input sequence, mode two, quantity.
     */
    private static void buildModeTwo() {
        // Mode 1 entry: a start date, then either an amount with a unit (first radio) or an end
        // date (second radio); submitEntry reads the fields in exactly this arrangement.
        final FormPanel modePanel = modePanelOne;
        dateRow.addText(TextUtil.getLocalizedString(labelStrings[10]));
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.add(dateField);
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.addText(datePattern());

        typeRow.addText(TextUtil.getLocalizedString(labelStrings[0]));
        final JRadioButton b1 = amountRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[9]), false);
        amountRow.add(SystemInfo.horizontalGap());
        // firstNumberField and unitCombo are replaced on each build, so earlier values in them are
        // lost; submitEntry reads the instances this build made.
        firstNumberField = amountRow.addNumberField("", 0, 32767, 3);
        amountRow.add(SystemInfo.horizontalGap());
        unitCombo = amountRow.addComboBox(unitChoices, unitLabel);
        final JRadioButton b2 = secondRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[8]), false);
        secondNumberField = new NumberField("", 6);
        secondRow.add(SystemInfo.horizontalGap());
        secondRow.add(secondDateField);
        secondRow.add(SystemInfo.horizontalGap());

        // amountHint shows the date format next to the end-date field.
        secondRow.add(amountHint);
        // A new group on each build; the first radio added is choice() 0, the second is 1.
        modeGroup = new ButtonGroup();
        modeGroup.add(b1);
        modeGroup.add(b2);
        buttonRow.add(confirmButton);

        modePanel.removeAll();
        modePanel.add(dateRow);
        modePanel.add(typeRow);
        modePanel.add(amountRow);
        modePanel.add(secondRow);
        modePanel.add(Box.createRigidArea(spacerSize));
        modePanel.add(buttonRow);
        submitButton.setText(submitActionCommand);
        buttonPanel.remove(backButton);
        instance.add(modePanel);
    }

    /**
     * Build input sequence.
     */
    private static void buildModeThree() {

        // Mode 2 entry: a date, then either a value in firstNumberField stored as a percent (first
        // radio) or an amount with unit in secondNumberField stored as the remaining amount
        // (second radio).
        dateRow.addText(TextUtil.getLocalizedString(labelStrings[2]));
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.add(dateField);
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.add(dateHint);

        typeRow.addText(TextUtil.getLocalizedString(labelStrings[0]));
        final JRadioButton b1 = amountRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[1]), false);
        amountRow.add(SystemInfo.horizontalGap());
        // This field is passed 0 and 100, unlike the 0 and 32767 of the other number fields;
        // labelStrings[4] is shown beside it.
        firstNumberField = amountRow.addNumberField("", 0, 100, 10);
        amountRow.add(SystemInfo.horizontalGap());
        amountRow.addText(TextUtil.getLocalizedString(labelStrings[4]));

        final JRadioButton b2 = secondRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[5]), false);
        secondRow.add(SystemInfo.horizontalGap());
        secondNumberField = secondRow.addNumberField("", 0, 32767, 10);
        secondRow.add(SystemInfo.horizontalGap());
        secondRow.addText(TextUtil.getLocalizedString(labelStrings[3]));
        secondRow.add(SystemInfo.horizontalGap());
        unitCombo = secondRow.addComboBox(unitChoices, unitLabel);
        secondRow.add(SystemInfo.horizontalGap());
        secondRow.addText(TextUtil.getLocalizedString(labelStrings[6]));
        modeGroup = new ButtonGroup();
        modeGroup.add(b1);
        modeGroup.add(b2);
        buttonRow.add(confirmButton);

        modePanelTwo.removeAll();
        modePanelTwo.add(dateRow);
        modePanelTwo.add(typeRow);
        modePanelTwo.add(amountRow);
        modePanelTwo.add(secondRow);
        modePanelTwo.add(Box.createRigidArea(spacerSize));
        modePanelTwo.add(buttonRow);
        submitButton.setText(submitActionCommand);
        buttonPanel.add(backButton);
        instance.add(modePanelTwo);
    }

    /**
     * Build input sequence, mode four, split.
     */
    private static void buildModeFour() {
        // Mode 3 entry: a date, then either a target date in secondDateField (first radio) or a
        // target amount with unit in secondNumberField (second radio).
        dateRow.addText(TextUtil.getLocalizedString(labelStrings[2]));
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.add(dateField);
        dateRow.add(SystemInfo.horizontalGap());
        dateRow.add(dateHint);
        typeRow.addText(TextUtil.getLocalizedString(labelStrings[0]));

        final JRadioButton b1 = amountRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[12]), false);
        amountRow.add(SystemInfo.horizontalGap());
        // secondDateField sits in amountRow here, whereas mode 1 puts it in secondRow; the same
        // object moves with each rebuild.
        amountRow.add(secondDateField);
        amountRow.add(SystemInfo.horizontalGap());
        amountRow.add(amountHint);

        final JRadioButton b2 = secondRow.addRadioButton(TextUtil.getLocalizedString(labelStrings[23]), false);
        secondRow.add(SystemInfo.horizontalGap());
        // firstNumberField is not rebuilt in this mode, so it still refers to the field of the
        // last mode that made one; the mode 3 path of submitEntry does not read it.
        secondNumberField = secondRow.addNumberField("", 0, 32767, 10);
        secondRow.add(SystemInfo.horizontalGap());
        unitCombo = secondRow.addComboBox(unitChoices, unitLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(b1);
        modeGroup.add(b2);
        buttonRow.add(confirmButton);
        modePanelThree.removeAll();
        modePanelThree.add(dateRow);
        modePanelThree.add(typeRow);
        modePanelThree.add(amountRow);
        modePanelThree.add(secondRow);
        modePanelThree.add(Box.createRigidArea(spacerSize));
        modePanelThree.add(buttonRow);
        submitButton.setText(submitActionCommand);
        buttonPanel.add(backButton);
        instance.add(modePanelThree);
    }

    /**
     * Reset form.
     */
    public static void resetForm() {
        // Unlike the back button, which only calls setMode(0), a reset also empties the inputs
        // before rebuilding the selection screen.
        currentMode = 0;
        clearInputs();
        refreshMode();
    }

    /**
     * Set owner to indicated value.
     *
     * @param newOwner new owner.
     */
    public static void setOwner(final Account newOwner) {
        // The owner is read at submit time, both for the Transaction and for its validation, so it
        // must be set before the user submits; a null value is passed on as it is.
        owner = newOwner;
    }

    /**
     * Reset form input fields.
     */
    private static void clearInputs() {
        // A field may still be null before the first build that creates it, hence the checks; only
        // the current instances are cleared.
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != secondDateField) {
            secondDateField.setText("");
        }
        if (null != firstNumberField) {
            firstNumberField.setText("");
        }
        if (null != secondNumberField) {
            secondNumberField.setText("");
        }
        if (null != unitCombo) {
            // A combo with no items, such as the one made at class load, has no index 0 to select.
            if (unitCombo.getItemCount() > 0) {
                unitCombo.setSelectedIndex(0);
            }
        }

    }

    /**
     * Submit session entry.
     *
     * @return true if entry was successfully submitted.
     */
    private boolean submitEntry() {
        // Read once so all fall-through decisions in this call use the same setting.
        final boolean debug = debugFlag;
        final Transaction sess = new Transaction();
        sess.setAccount(owner);
        // The date is parsed before the selection is checked, so a bad date shows its error even
        // when no radio is chosen, and the no-selection warning then follows.
        Date d = parseDate(dateField.getText());
        final ButtonModel buttonModel = modeGroup.getSelection();
        if (null == buttonModel) {
            Logger2.showWarning(labelStrings[17]);
            return false;
        }
        // A selected radio without an action command ends the submit without any message.
        final String command = buttonModel.getActionCommand();
        if (null == command) {
            return false;
        }
        // Focus returns to the date field; parseDate has already shown the error.
        if (null == d) {
            dateField.requestFocusInWindow();
            return false;
        }

        // Whatever the status bar shows becomes the entry's notes.
        sess.setNotes(StatusBar.getText());
        // When the flag is set, the steps of the following modes run as well.
        switch (currentMode) {
            // Mode 1: choice() 0 stores an amount, otherwise an end date. Under debugFlag the
            // amount branch continues into the end date and then into the mode 2 and mode 3 steps.
            case 1:
                sess.setStartDate(d);
                if (choice() == 0) {
                    final Unit unit = Unit.getInstance(unitCombo.getSelectedIndex());
                    final String valString = firstNumberField.getText();
                    if (valString.length() == 0) {
                        Logger2.showWarning(labelStrings[13]);
                        firstNumberField.requestFocusInWindow();
                        return false;
                    }
                    // Integer.parseInt accepts only whole numbers, so text such as 2.5 throws
                    // NumberFormatException, which is not caught here; the int is widened to
                    // double for the Amount.
                    final double value = Integer.parseInt(valString);
                    sess.setAmount(new Amount(value, unit, SPVFrame.getProjectDocument()));
                    if (!debug) {
                        break;
                    }
                }
                d = parseDate(secondDateField.getText());
                if (null == d) {
                    secondDateField.requestFocusInWindow();
                    return false;
                }
                sess.setEndDate(d);
                if (!debug) {
                    break;
                }
            // Mode 2: choice() 0 stores a whole-number percent from firstNumberField, otherwise a
            // remaining Amount parsed with Double.parseDouble, which accepts decimals such as 2.5.
            case 2:
                sess.setDate(d);
                if (choice() == 0) {
                    final String valString = firstNumberField.getText();
                    if (valString.length() == 0) {
                        Logger2.showWarning(labelStrings[14]);
                        firstNumberField.requestFocusInWindow();
                        return false;
                    }
                    sess.setPercent(Integer.parseInt(valString));
                    if (!debug) {
                        break;
                    }
                }
                final Unit unit = Unit.getInstance(unitCombo.getSelectedIndex());
                final String valString = secondNumberField.getText();
                if (valString.length() == 0) {
                    Logger2.showWarning(labelStrings[13]);
                    secondNumberField.requestFocusInWindow();
                    return false;
                }
                final double value = Double.parseDouble(valString);
                sess.setRemaining(new Amount(value, unit, SPVFrame.getProjectDocument()));
                if (!debug) {
                    break;
                }
            // Mode 3: choice() 0 stores a target date from secondDateField, otherwise a target
            // Amount from secondNumberField in the selected unit.
            case 3:
                sess.setDate(d);
                if (choice() == 0) {
                    d = parseDate(secondDateField.getText());
                    if (null == d) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    sess.setTargetDate(d);
                    if (!debug) {
                        break;
                    }
                }
                Unit targetUnit = Unit.getInstance(unitCombo.getSelectedIndex());
                String valueString = secondNumberField.getText();
                if (valueString.length() == 0) {
                    Logger2.showWarning(labelStrings[16]);
                    secondNumberField.requestFocusInWindow();
                    return false;
                }
                double target = Double.parseDouble(valueString);
                sess.setTarget(new Amount(target, targetUnit, SPVFrame.getProjectDocument()));
                break;
            // Modes outside 1 to 3 set only the account and notes before validation.
            default:
                break;

        }
        // Transaction.validate decides what is valid; only the first message of a non-empty list
        // is shown, and the inputs stay so the user can correct them.
        final ArrayList errors = sess.validate(owner);
        if (errors.isEmpty()) {
            // On success the confirmation joins the localized labelStrings[15] and the transaction
            // summary with a space.
            Logger2.showMessage(10, TextUtil.getLocalizedString(labelStrings[15]) + " " + sess.getSummary());
            clearStatus();
            return true;
        } else {
            Logger2.showMessage(10, (String) errors.get(0));
        }
        return false;
    }

    /**
     * Handle Button events.
     *
     * @param event Action event.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        // Every path runs between SPVFrame.beginBusy and endBusyWithCursor; without debugFlag each
        // button returns after its own handling.
        final boolean debug = debugFlag;
        SPVFrame.beginBusy();
        final String command = event.getActionCommand();
        // In mode 0 the submit button only moves to the chosen entry mode; in modes 1 to 3 it
        // submits and, on success, resets to mode 0.
        if (event.getSource() == submitButton) {
            submit:
            {
                switch (currentMode) {
                    case 0:
                        final ButtonModel buttonModel = modeGroup.getSelection();
                        if (null != buttonModel) {
                            final String selectedCommand = buttonModel.getActionCommand();
                            select:
                            {
                                // choice() values 0, 1 and 2 map to modes 1, 2 and 3; with no
                                // radio selected the outer check skips this and nothing changes.
                                if (choice() == 0) {
                                    currentMode = 1;
                                    if (!debug) {
                                        break select;
                                    }
                                }
                                if (choice() == 1) {
                                    currentMode = 2;
                                    if (!debug) {
                                        break select;
                                    }
                                }
                                // Any position other than 2 at this point leaves without switching
                                // mode.
                                if (choice() != 2) {
                                    break submit;
                                }
                                currentMode = 3;
                            }
                            // The rebuild comes only after currentMode is set, since refreshMode
                            // builds whatever mode it holds.
                            refreshMode();
                            if (debug) {
                                break;
                            }
                        }
                        // Leaving the block here keeps submitEntry from running for the selection
                        // screen.
                        break submit;
                    default:
                        break;
                }
                // Reached for modes other than 0; a failed submit leaves the inputs and the mode
                // unchanged.
                if (submitEntry()) {
                    resetForm();
                }
            }
            if (!debug) {
                SPVFrame.endBusyWithCursor();
                return;
            }
        }
        // Back returns to the selection screen without clearing inputs, so typed dates remain in
        // the shared date fields.
        if (event.getSource() == backButton) {
            setMode(0);

            if (!debug) {
                SPVFrame.endBusyWithCursor();
                return;
            }
        }
        // nextButton was created with cancelActionCommand, so its events are matched by command
        // text rather than by source; the path passed is the locale documents path joined with
        // labelStrings[11].
        if (command.equals(cancelActionCommand)) {
            SystemInfo.validate(SystemInfo.buildLocaleDocumentsPath() + labelStrings[11]);
        }
        SPVFrame.endBusyWithCursor();
    }

    /**
     * The place of the chosen radio button in its group: their commands, hidden strings, are blank and all alike.
     */
    private static int choice() {
        // ButtonGroup lists buttons in the order they were added, so the index follows the add
        // order of each build; picking the third radio on the selection screen returns 2.
        ArrayList<AbstractButton> buttons = Collections.list(modeGroup.getElements());
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getModel() == modeGroup.getSelection()) {
                return i;
            }
        }
        // No selection gives -1, which matches none of the positions the callers test.
        return -1;
    }

    /**
     * Lay out buttons in button bar at bottom of window.
     */
    private static void layoutButtons() {
        // The bar is rebuilt from scratch; horizontal glue first pushes the buttons to the right
        // edge.
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (currentMode) {
            // Only the entry modes show backButton, followed by a 10-pixel gap; mode 0 and unknown
            // modes leave it out.
            case 1:
            case 2:
            case 3:
                buttonPanel.add(backButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        }
        // nextButton and submitButton come last in every mode, with a 10-pixel gap between them.
        buttonPanel.add(nextButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Set confirm button text.
     *
     * @param confirmFlag if true label confirm. Otherwise label clear.
     */
    static void setConfirmText(final boolean confirmFlag) {
        // true shows cancelText and false restores confirmText, the same label clearStatus sets at
        // each mode switch.
        confirmButton.setText(confirmFlag ? cancelText : confirmText);
    }

    /**
     * Return button size.
     *
     * @return button size.
     */
    static Dimension getFieldSize() {
        // Returns the scaled button size (60 scaled wide by 22 high), not fieldSize.
        return buttonSize;
    }

    // String decoding support
    private static char[] toXorChars(String s) {
        // Only a one-character array is changed: its single char is XORed with octal 116, while
        // empty and longer strings come back as their chars unchanged.
        final char[] xor = s.toCharArray();
        if (xor.length < 2 && xor.length != 0) {
            xor[0] = (char) (xor[0] ^ '\116');
        }
        return xor;
    }

    private static String fromXorChars(char[] xor) {
        // Each char is XORed in place with a key chosen by index modulo 5, cycling 119, 15, 95,
        // 23, 78; index 7 gives 7 % 5 = 2 and key 95. The array passed in is modified.
        for (int index = 0; index < xor.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 78;
                    break;
            }
            xor[index] = (char) (xor[index] ^ key);
        }
        final String result = new String(xor);
        // Interning makes equal results share one String instance.
        return result.intern();
    }
}
