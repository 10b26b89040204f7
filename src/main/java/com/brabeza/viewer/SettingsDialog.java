/*
 * A modal settings dialog with four pages picked from a list on the left: one for a mode with
 * level and amount values, one for four display styles, one for date order, format and separator,
 * and one for user name, serial key, quantity and an optional stored password. Every widget, every
 * page and a working copy of each stored value live in static fields, so there is one shared
 * dialog instance that is built on first use and refreshed on later uses. showDialog runs
 * loadSettings, then builds or refreshes the dialog, then blocks while the modal window is
 * visible. OK runs saveSettings, which reads the widgets, clamps the numbers and writes every
 * value back through Settings; reset restores defaults for one page or all pages and reloads them.
 * Several branches test ControlFlags.alternateFlow: when it is true, breaks become fall-throughs,
 * so the last assignment in the chain wins.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateSettings;
import com.brabeza.Filter;
import com.brabeza.spv.SystemInfo;

/**
 * Acts as the ActionListener for the three bottom buttons and the override check box, and as the
 * ListSelectionListener that switches pages when the category list selection changes.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Created by the first successful showDialog call and reused after that, so the static widget
     * fields always refer to this one dialog's components.
     */
    private static SettingsDialog instance;
    /**
     * Entries are added in page order, so a list index maps straight to the page index that
     * selectPage switches on (0 to 3).
     */
    private static JList categoryList;
    /**
     * Outcome code: 0 from just before the dialog is shown until it closes, 1 after OK, 2 after
     * cancel, after closing the window, after a failed load, and initially. Callers read it after
     * showDialog returns.
     */
    public static int result;

    /**
     * Localized labels that serve both as button text and as action command, so actionPerformed
     * identifies buttons by comparing the command with these values.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    /**
     * Captions that the appearance page puts into the preview icon label for styles two to four;
     * package getters expose them to the style radio listeners.
     */
    private static final String style2Text;
    private static final String style3Text;
    private static final String style4Text;

    /**
     * The page currently placed in the CENTER region of the content pane; selectPage removes it
     * before adding the next page.
     */
    private static JPanel currentPanel;
    private static FormPanel pageGeneral;
    private static FormPanel pageAppearance;
    private static FormPanel pageDateTime;
    private static FormPanel pageSecurity;
    /**
     * The two columns of the security page and their container; updatePasswordFields adds the
     * password label and field to these at run time, so the references must outlive
     * buildSecurityPage.
     */
    private static FormPanel labelPanel;
    private static FormPanel fieldPanel;
    private static FormPanel columnsPanel;
    /**
     * The last selected page, which the reset dialog's NO answer uses to reset only the visible
     * page.
     */
    private static int pageIndex;

    /**
     * Widgets of the first page; refreshFields writes the working values into them and
     * saveSettings reads them back.
     */
    private static NumberField levelField;
    private static JRadioButton modeRadioOne;
    private static JRadioButton modeRadioTwo;
    private static NumberField amountField;
    private static JComboBox amountUnitCombo;
    private static ButtonGroup modeGroup;
    private static JCheckBox optionCheck;
    private static JComboBox choiceCombo;
    private static JCheckBox enabledCheck;

    /**
     * Widgets of the style page; the four radios share appearanceGroup, and updateOverrideEnabled
     * disables all of them while the override box is checked.
     */
    private static JLabel iconLabel;
    private static JRadioButton appearanceRadio1;
    private static JRadioButton appearanceRadio2;
    private static JRadioButton appearanceRadio3;
    private static JRadioButton appearanceRadio4;
    private static ButtonGroup appearanceGroup;

    /**
     * Widgets of the date page; the three order radios carry the localized dateOrderKey labels
     * rather than the stored order values.
     */
    private static JComboBox separatorCombo;
    private static JComboBox dateFormatCombo;
    private static JRadioButton dateOrderRadio1;
    private static JRadioButton dateOrderRadio2;
    private static JRadioButton dateOrderRadio3;
    private static ButtonGroup dateOrderGroup;
    private static JCheckBox optionCheckBox;
    private static JCheckBox overrideCheck;
    private static JCheckBox secondaryCheck;

    /**
     * Widgets of the security page; passwordField and passwordLabel exist from build time but are
     * only placed in the columns while savePasswordCheck is selected.
     */
    private static InputTextField userNameField;
    private static InputTextField serialKeyField;
    private static InputTextField quantityField;
    private static JPasswordField passwordField;
    private static JCheckBox savePasswordCheck;
    private static JLabel passwordLabel;

    /**
     * One shared 180 by 20 Dimension returned by getFieldSize; callers receive this same object,
     * so changing it changes it for every caller.
     */
    private static Dimension fieldSize;

    /**
     * Working copies of the stored settings: loadSettings fills them from Settings, refreshFields
     * copies them into the widgets, and saveSettings replaces them from the widgets before writing
     * them back.
     */
    private static String modeValue;
    private static int levelValue;
    private static int firstAmount;
    private static int secondAmount;
    private static String choiceValue;
    private static boolean enabledFlag;
    private static boolean optionFlag;
    private static String styleValue;
    private static boolean overrideFlag;
    private static boolean secondaryFlag;
    private static String dateFormat;
    private static String dateOrder;
    private static String dateSeparator;
    private static boolean optionEnabled;

    private static String userName;
    private static String serialKey;
    private static int quantity;
    private static String password;
    /**
     * True while the dialog was opened on page 3; it makes saveSettings validate the user name and
     * serial key, and every button path clears it, as does closing the window.
     */
    private static boolean startupFlag;

    /**
     * Localized labels of the three date order radios. saveSettings compares the selected label
     * with these to pick the stored order value texts[1], texts[2] or texts[3].
     */
    private static final String dateOrderKey1;
    private static final String dateOrderKey2;
    private static final String dateOrderKey3;

    /**
     * Fixed table of 50 strings addressed by index across the class, for example texts[43] for the
     * dialog title and texts[1] to texts[3] for the stored date order values.
     */
    private static final String[] texts;
    static
    {
        // Each entry goes through xorChars and then xorToString. The table must be filled before
        // any constructor or static method indexes it, which the static initializer guarantees.
        String[] array = new String[50];
        array[0] = xorToString(xorChars(""));
        array[1] = xorToString(xorChars(""));
        array[2] = xorToString(xorChars(""));
        array[3] = xorToString(xorChars(""));
        array[4] = xorToString(xorChars(""));
        array[5] = xorToString(xorChars(""));
        array[6] = xorToString(xorChars(""));
        array[7] = xorToString(xorChars(""));
        array[8] = xorToString(xorChars(""));
        array[9] = xorToString(xorChars(""));
        array[10] = xorToString(xorChars(""));
        array[11] = xorToString(xorChars(""));
        array[12] = xorToString(xorChars(""));
        array[13] = xorToString(xorChars(""));
        array[14] = xorToString(xorChars(""));
        array[15] = xorToString(xorChars(""));
        array[16] = xorToString(xorChars(""));
        array[17] = xorToString(xorChars(""));
        array[18] = xorToString(xorChars(""));
        array[19] = xorToString(xorChars(""));
        array[20] = xorToString(xorChars(""));
        array[21] = xorToString(xorChars(""));
        array[22] = xorToString(xorChars(""));
        array[23] = xorToString(xorChars(""));
        array[24] = xorToString(xorChars(""));
        array[25] = xorToString(xorChars(""));
        array[26] = xorToString(xorChars(""));
        array[27] = xorToString(xorChars(""));
        array[28] = xorToString(xorChars(""));
        array[29] = xorToString(xorChars(""));
        array[30] = xorToString(xorChars(""));
        array[31] = xorToString(xorChars(""));
        array[32] = xorToString(xorChars(""));
        array[33] = xorToString(xorChars(""));
        array[34] = xorToString(xorChars(""));
        array[35] = xorToString(xorChars(""));
        array[36] = xorToString(xorChars(""));
        array[37] = xorToString(xorChars(""));
        array[38] = xorToString(xorChars(""));
        array[39] = xorToString(xorChars(""));
        array[40] = xorToString(xorChars(""));
        array[41] = xorToString(xorChars(""));
        array[42] = xorToString(xorChars(""));
        array[43] = xorToString(xorChars(""));
        array[44] = xorToString(xorChars(""));
        array[45] = xorToString(xorChars(""));
        array[46] = xorToString(xorChars(""));
        array[47] = xorToString(xorChars(""));
        array[48] = xorToString(xorChars(""));
        array[49] = xorToString(xorChars(""));
        texts = array;
        // Starts at 2 rather than 0 so the first showDialog call does not take the early return
        // that is reserved for an open dialog.
        result = 2;
        // These localized labels are computed once at class initialization, so a later change of
        // language does not update the button commands or the date order keys.
        cancelCommand = TextUtil.getLocalizedString(xorToString(xorChars("")));
        okCommand = TextUtil.getLocalizedString(xorToString(xorChars("")));
        resetCommand = TextUtil.getLocalizedString(xorToString(xorChars("")));
        style2Text = TextUtil.getLocalizedString(xorToString(xorChars("")));
        style3Text = TextUtil.getLocalizedString(xorToString(xorChars("")));
        style4Text = TextUtil.getLocalizedString(xorToString(xorChars("")));
        // The widgets stay null until the first dialog is built; refreshDateOptions depends on
        // this when it checks dateFormatCombo for null.
        currentPanel = null;
        pageGeneral = null;
        pageAppearance = null;
        pageDateTime = null;
        pageSecurity = null;
        labelPanel = null;
        fieldPanel = null;
        columnsPanel = null;
        pageIndex = 0;
        levelField = null;
        modeRadioOne = null;
        modeRadioTwo = null;
        amountField = null;
        amountUnitCombo = null;
        modeGroup = null;
        optionCheck = null;
        choiceCombo = null;
        enabledCheck = null;
        iconLabel = null;
        appearanceRadio1 = null;
        appearanceRadio2 = null;
        appearanceRadio3 = null;
        appearanceRadio4 = null;
        appearanceGroup = null;
        separatorCombo = null;
        dateFormatCombo = null;
        dateOrderRadio1 = null;
        dateOrderRadio2 = null;
        dateOrderRadio3 = null;
        dateOrderGroup = null;
        optionCheckBox = null;
        overrideCheck = null;
        secondaryCheck = null;
        userNameField = null;
        serialKeyField = null;
        quantityField = null;
        passwordField = null;
        savePasswordCheck = null;
        passwordLabel = null;
        // Shared default size used by other classes through getFieldSize.
        fieldSize = new Dimension(180, 20);
        startupFlag = false;
        dateOrderKey1 = TextUtil.getLocalizedString(xorToString(xorChars("")));
        dateOrderKey2 = TextUtil.getLocalizedString(xorToString(xorChars("")));
        dateOrderKey3 = TextUtil.getLocalizedString(xorToString(xorChars("")));
    }

    //--------------------------------------------------------------------------
    /**
     * Shows the settings dialog in the center of the specified owner frame.
     *
     * @param   frame   The Frame to use as parent for the SettingsDialog.
     *
     * @return  If the settings dialog is ready return true. Otherwise
     *          return false.
     */
    public static boolean showDialog(Frame frame)
    {
        // Opens on page 0, the first entry of the category list.
        return showDialog(frame, 0);
    }

    //--------------------------------------------------------------------------
    /**
     * Shows the settings dialog in the center of the specified owner frame
     * positioned at the specified <code>pageIndex</code>.
     *
     * @param   frame   The Frame to use as parent for the SettingsDialog.
     * @param   pageIndex   An integer between 0 and 3, inclusive,
     *                      that specifies which page of SettingsDialog is
     *                      displayed.
     *
     * @return  If the settings dialog is ready return true. Otherwise
     *          return false.
     */
    public static boolean showDialog(Frame frame, int pageIndex)
    {
        // result is 0 only between the assignment below and the end of the modal setVisible call,
        // so a nested call made while the dialog is open returns at once instead of showing it
        // again.
        if (result == 0) return true;

        // The working values must be loaded before construction, because the build methods read
        // modeValue, styleValue and the others directly, and a null value there would fail during
        // building.
        if (loadSettings())
        {
            result = 0;

            if (null == instance)
            {
                // buildUi already ends with refreshFields, so the extra refresh runs only under
                // alternateFlow; an existing dialog is refreshed so it shows values stored since
                // its last use.
                instance = new SettingsDialog(frame);
                if (ControlFlags.alternateFlow) refreshFields();
            }
            else
            {
                refreshFields();
            }

            // Opening on page 3 turns on the startup validation in saveSettings.
            if (pageIndex == 3)
            {
                startupFlag = true;
            }
            // selectPage also sets the list selection; now that the listener is attached, this can
            // trigger valueChanged and a nested selectPage call with the same index, which puts
            // the same page back.
            instance.selectPage(pageIndex);
            instance.setLocationRelativeTo(frame);
            // setVisible(true) on the modal dialog blocks until the dialog is hidden. If result is
            // still 0 afterwards, no button handler set it (for example, the window was closed),
            // so the call counts as a cancel.
            instance.setVisible(true);
            if (result == 0) { result = 2; startupFlag = false; }
        }
        else
        {
            result = 2;
            return false;
        }

        // Returns true whenever loading succeeded, whether the user confirmed or cancelled; result
        // tells the two apart.
        return true;
    }

    //--------------------------------------------------------------------------
    /**
     * Creates a new settings dialog with the specified owner frame.
     */
    private SettingsDialog(Frame frame)
    {
        // The true argument makes the dialog modal, which gives showDialog its blocking behaviour;
        // buildUi needs the static working values already loaded.
        super(frame, TextUtil.getLocalizedString(texts[43]), true);
        buildUi();
    }

    //--------------------------------------------------------------------------
    /**
     * Loads the stored settings into the dialog's values.
     */
    private static boolean loadSettings()
    {
        // Captured once so that every fall-through test in this call sees the same value.
        boolean flag = ControlFlags.alternateFlow;
        DateSettings datePattern;
        String formatKey;

        // First initialize common values.
        modeValue = Settings.mode().getValue();
        levelValue = Settings.level().getValue();
        firstAmount = Settings.firstAmount().getValue();
        secondAmount = Settings.secondAmount().getValue();
        choiceValue = Settings.choice().getValue();
        enabledFlag = Settings.enabled().getValue();
        optionFlag = Settings.option().getValue();
        styleValue = Settings.style().getValue();
        overrideFlag = Settings.override().getValue();
        secondaryFlag = Settings.secondary().getValue();
        optionEnabled = Settings.optionEnabled().getValue();

        // Initialize some values with datePattern data from the open
        // project only if the optionEnabled is set to true.
        // Otherwise get the date data from the applications
        // property settings.
        Filter spvDocument = SPVFrame.getProjectDocument();
        // Date values come from the open project only when the option is enabled and a project
        // document with date settings exists; otherwise the stored application settings are used.
        if (optionEnabled && null != spvDocument && null != spvDocument.getDateSettings())
        {
            datePattern = spvDocument.getDateSettings();
            // The project's date order is mapped through ordinalMap: 1 gives the first order key
            // and texts[1], 2 gives the second key and texts[2], anything else gives the third.
            // Under alternateFlow every case falls through to default, so the third key and
            // texts[3] win.
            switch (DateOrderSwitchMap.ordinalMap[datePattern.getDateOrder().ordinal()])
            {
                case 1:
                    formatKey = dateOrderKey1;
                    dateOrder = texts[1];
                    if (!flag) break;

                case 2:
                    formatKey = dateOrderKey2;
                    dateOrder = texts[2];
                    if (!flag) break;

                default:
                    formatKey = dateOrderKey3;
                    dateOrder = texts[3];
            }

            // The project's pattern value is formatted with the localized order label chosen
            // above.
            dateFormat = DateFormats.formatPattern(datePattern.getValue(), formatKey);
            dateSeparator = datePattern.getDateSeparator();
            // Under alternateFlow the project values just computed are replaced with the stored
            // application settings.
            if (flag)
            {
                dateFormat = Settings.dateFormat().getValue();
                dateSeparator = Settings.dateSeparator().getValue();
                dateOrder = Settings.dateOrder().getValue();
            }
        }
        else
        {
            dateFormat = Settings.dateFormat().getValue();
            dateSeparator = Settings.dateSeparator().getValue();
            dateOrder = Settings.dateOrder().getValue();
        }

        // Load security data.
        userName = Settings.userName().getValue();
        serialKey = Settings.serialKey().getValue();
        quantity = Settings.quantity().getValue();
        password = Settings.password().getValue();

        // Refresh the date format choices.
        refreshDateOptions();

        // Every path shown returns true, so showDialog's failure branch is not reached from here.
        return true;
    }

    //--------------------------------------------------------------------------
    /**
     * Saves all settings and verifies fields to prevent wrong user inputs.
     */
    private static boolean saveSettings()
    {
        boolean flag = ControlFlags.alternateFlow;

        // Get security data from UI fields.
        userName = userNameField.getText();
        serialKey = serialKeyField.getText();
        // An empty quantity field becomes 1; text that Integer.parseInt cannot read throws
        // NumberFormatException out of this method.
        quantity = quantityField.getText().length() > 0 ? Integer.parseInt(quantityField.getText()) : 1;

        // Validate the data (only when called from the Startup Dialog).
        if (startupFlag && (userName.equals(Settings.userName().getDefault()) || userName.length() < 6 || serialKey.length() < 3))
        {
            String message = texts[44];
            Logger2.log(20, message);
            return false;
        }

        // Do not save the password if the user has not enabled it.
        if (savePasswordCheck.isSelected())
        {
            password = new String(passwordField.getPassword());
            if (flag) password = Settings.password().getDefault();
        }
        else
        {
            password = Settings.password().getDefault();
        }

        // Load the rest
        modeValue = modeGroup.getSelection().getActionCommand();
        if (modeValue.equals(TextUtil.getLocalizedString(texts[14])))
        {
            String unitText = (String)amountUnitCombo.getSelectedItem();
            String fieldText = amountField.getText();
            // In the second mode, the unit combo decides where the amount goes: unit texts[20]
            // stores it in firstAmount with mode texts[18], and any other unit stores it in
            // secondAmount with mode texts[24]. For example, unit texts[19] and field "5" give
            // secondAmount 5. An empty field gives 1.
            if (unitText.equals(TextUtil.getLocalizedString(texts[20])))
            {
                firstAmount = fieldText.length() > 0 ? Integer.parseInt(fieldText) : 1;
                modeValue = texts[18];
                if (flag)
                {
                    secondAmount = fieldText.length() > 0 ? Integer.parseInt(fieldText) : 1;
                    modeValue = texts[24];
                }
            }
            else
            {
                secondAmount = fieldText.length() > 0 ? Integer.parseInt(fieldText) : 1;
                modeValue = texts[24];
            }
        }
        // No empty-text default applies here, unlike the amount fields; the value is clamped to 1
        // to 100 further down.
        levelValue = Integer.parseInt(levelField.getText());
        choiceValue = (String)choiceCombo.getSelectedItem();
        enabledFlag = enabledCheck.isSelected();
        optionFlag = optionCheck.isSelected();
        styleValue = appearanceGroup.getSelection().getActionCommand();
        overrideFlag = overrideCheck.isSelected();
        secondaryFlag = secondaryCheck.isSelected();
        // The selected radio's command is one of the localized order labels; the chain below turns
        // it into the stored value texts[1], texts[2] or texts[3], and under alternateFlow into
        // texts[3] every time.
        dateOrder = dateOrderGroup.getSelection().getActionCommand();

        // Convert the date order translated from the dateOrderGroup
        // to one of the ItemStrings.
        String order;
        if (dateOrder.equals(dateOrderKey1))
        {
            order = texts[1];
            if (flag) order = texts[3];
        }
        else if (dateOrder.equals(dateOrderKey2))
        {
            if (flag) order = texts[3];
            else order = texts[2];
        }
        else
        {
            order = texts[3];
        }
        // The date order is written before the format is computed, since the format below is built
        // from the same order value.
        Settings.dateOrder().setValue(order);

        // The combo position is turned into a pattern for the chosen order, so the list's item
        // order must match what DateFormats.formatPattern expects for that index.
        int formatIndex = dateFormatCombo.getSelectedIndex();
        dateFormat = DateFormats.formatPattern(formatIndex, order);
        dateSeparator = (String)separatorCombo.getSelectedItem();
        optionEnabled = optionCheckBox.isSelected();

        // Clamps the level into 1 to 100; for example, 0 becomes 1 and 250 becomes 100.
        if (levelValue < 1)
        {
            levelValue = 1;
        }
        else if (levelValue > 100)
        {
            levelValue = 100;
        }
        // Amounts below 1, such as 0 from buildGeneralPage's normalisation, are stored as 1.
        firstAmount = firstAmount < 1 ? 1 : firstAmount;
        secondAmount = secondAmount < 1 ? 1 : secondAmount;

        // All values are written only after validation and clamping have passed.
        Settings.mode().setValue(modeValue);
        Settings.level().setValue(levelValue);
        Settings.firstAmount().setValue(firstAmount);
        Settings.secondAmount().setValue(secondAmount);
        Settings.choice().setValue(choiceValue);
        Settings.enabled().setValue(enabledFlag);
        Settings.option().setValue(optionFlag);
        Settings.style().setValue(styleValue);
        Settings.dateFormat().setValue(dateFormat);
        Settings.dateSeparator().setValue(dateSeparator);
        Settings.dateSeparator().setValue(dateSeparator);
        Settings.optionEnabled().setValue(optionEnabled);
        Settings.override().setValue(overrideFlag);
        Settings.secondary().setValue(secondaryFlag);
        Settings.userName().setValue(userName);
        Settings.serialKey().setValue(serialKey);
        Settings.quantity().setValue(quantity);
        Settings.password().setValue(password);
        // Reaching this point means the values were written; actionPerformed then hides the dialog
        // with result 1.
        return true;
    }

    //--------------------------------------------------------------------------
    /**
     * Performs the action from clicking a button
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Read once, so all the fall-through checks below agree.
        boolean flag = ControlFlags.alternateFlow;
        int answer;
        String command = event.getActionCommand();
        // Position of the source among its parent's children. In the button panel these are glue
        // 0, reset 1, strut 2, OK 3, strut 4 and cancel 5, so a button is matched by both its
        // label and its position; changing the panel's add order breaks these checks.
        int index = ((Component) event.getSource()).getParent().getComponentZOrder((Component) event.getSource());

        // cancel button
        if (command.equals(cancelCommand) && index == 5)
        {
            startupFlag = false;
            setVisible(false);
            result = 2;
            if (!flag) return;
        }

        // ok button
        if (command.equals(okCommand) && index == 3)
        {
            // If saving fails, the dialog stays open and startupFlag stays set, so the next OK
            // click validates again.
            if (!saveSettings()) return;
            startupFlag = false;
            setVisible(false);
            result = 1;
            if (!flag) return;
        }

        // reset button
        if (command.equals(resetCommand) && index == 1)
        {
            startupFlag = false;
            String pane1 = TextUtil.getLocalizedString(texts[4]);
            String pane2 = TextUtil.getLocalizedString(texts[5]);
            String title = TextUtil.getLocalizedString(texts[7]);
            // YES resets all four pages, NO resets only the visible page, and CANCEL or closing
            // the prompt changes nothing. Each resetPage call writes defaults to Settings at once
            // and refreshes the widgets.
            answer = JOptionPane.showConfirmDialog(this, pane1 + pane2, title, JOptionPane.YES_NO_CANCEL_OPTION);
            switch (answer)
            {
                case JOptionPane.NO_OPTION:
                    resetPage(pageIndex);
                    // Revalidate and repaint make the visible page show the refreshed widget
                    // values and layout, such as password fields appearing or disappearing.
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;

                case JOptionPane.YES_OPTION:
                    resetPage(0);
                    resetPage(1);
                    resetPage(2);
                    resetPage(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (flag)
                    {
                        resetPage(pageIndex);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;

                default:
                    break;
            }
            if (!flag) return;
        }

        // update page if the override check box is clicked
        if (command.equals(TextUtil.getLocalizedString(texts[8])))
        {
            // Re-enables or disables the style radios to match the box, then logs texts[6] at
            // level 10 when the box has just been checked.
            updateOverrideEnabled();
            if (overrideCheck.isSelected())
            {
                Logger2.log(10, texts[6]);
            }
        }
    }

    //--------------------------------------------------------------------------

    private static void updateOverrideEnabled()
    {
        // The style radios stay selectable only while the override box is unchecked; the radios'
        // selection itself is left as it is.
        boolean enabled = !overrideCheck.isSelected();

        appearanceRadio1.setEnabled(enabled);
        appearanceRadio2.setEnabled(enabled);
        appearanceRadio3.setEnabled(enabled);
        appearanceRadio4.setEnabled(enabled);
    }

    //--------------------------------------------------------------------------

    private void selectPage(int pageIndex)
    {
        boolean flag = ControlFlags.alternateFlow;
        if (null != currentPanel)
        {
            // The old page is removed first; adding the new page to CENTER alone would leave the
            // previous page as a child of the content pane.
            getContentPane().remove(currentPanel);
        }

        SettingsDialog.pageIndex = pageIndex;
        // Picks the page for index 0 to 3. Under alternateFlow every case falls through to the
        // security page. An index outside 0 to 3 matches no case, so the previous page is added
        // back.
        switch (SettingsDialog.pageIndex)
        {
            case 0:
                currentPanel = pageGeneral;
                if (!flag) break;

            case 1:
                currentPanel = pageAppearance;
                if (!flag) break;

            case 2:
                currentPanel = pageDateTime;
                if (!flag) break;

            case 3:
                currentPanel = pageSecurity;
        }
        getContentPane().add(currentPanel, BorderLayout.CENTER);
        // Keeps the list in step when the page is chosen from code. The list fires a selection
        // event only when its selection actually changes, so the call from valueChanged does not
        // recurse.
        categoryList.setSelectedIndex(SettingsDialog.pageIndex);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * Handles switching between different setting pages
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Every change of list selection swaps the page to match.
        selectPage(categoryList.getSelectedIndex());
    }

    //--------------------------------------------------------------------------
    /**
     * Resets settings
     */
    private void resetPage(int pageIndex)
    {
        // Read once so the fall-through chain is consistent.
        boolean flag = ControlFlags.alternateFlow;

        // Each case resets one page's settings in Settings straight away. Under alternateFlow a
        // case falls through, so resetting page 1 also resets pages 2 and 3. Any other index
        // resets nothing but still reloads below.
        switch (pageIndex)
        {
            case 0:
                Settings.mode().reset();
                Settings.level().reset();
                Settings.firstAmount().reset();
                Settings.secondAmount().reset();
                Settings.choice().reset();
                Settings.enabled().reset();
                Settings.option().reset();
                if (!flag) break;

            case 1:
                Settings.style().reset();
                Settings.override().reset();
                Settings.secondary().reset();
                if (!flag) break;

            case 2:
                Settings.dateFormat().reset();
                Settings.dateOrder().reset();
                Settings.dateSeparator().reset();
                Settings.optionEnabled().reset();
                if (!flag) break;

            case 3:
                Settings.userName().reset();
                Settings.serialKey().reset();
                Settings.quantity().reset();
                Settings.password().reset();
                break;

            default:
                break;
        }
        // Reloading and refreshing afterwards copies the new defaults into the working values and
        // widgets; without these calls the page would keep showing the old values.
        loadSettings();
        refreshFields();
    }

    //--------------------------------------------------------------------------

    private static void refreshFields()
    {
        // Needs every widget built, so it is called only at the end of buildUi, from showDialog
        // when the dialog exists, and after a reset.
        boolean flag = ControlFlags.alternateFlow;

        // general page
        boolean isFirstMode = modeValue.equals(TextUtil.getLocalizedString(texts[26]));
        modeRadioOne.setSelected(isFirstMode);
        modeRadioTwo.setSelected(!isFirstMode);
        levelField.setText(Integer.toString(levelValue));
        // Mirrors saveSettings: mode texts[24] shows secondAmount with unit texts[19], and any
        // other mode shows firstAmount with unit texts[20]. For example, mode texts[24] with
        // secondAmount 7 shows "7". Under alternateFlow the first pair overrides.
        if (modeValue.equals(texts[24]))
        {
            amountField.setText(Integer.toString(secondAmount));
            amountUnitCombo.setSelectedItem(TextUtil.getLocalizedString(texts[19]));
            if (flag)
            {
                amountField.setText(Integer.toString(firstAmount));
                amountUnitCombo.setSelectedItem(TextUtil.getLocalizedString(texts[20]));
            }
        }
        else
        {
            amountField.setText(Integer.toString(firstAmount));
            amountUnitCombo.setSelectedItem(TextUtil.getLocalizedString(texts[20]));
        }
        choiceCombo.setSelectedItem(choiceValue);
        enabledCheck.setSelected(enabledFlag);
        optionCheck.setSelected(optionFlag);

        // appearance
        appearance:
        {
            if (styleValue.equals(TextUtil.getLocalizedString(texts[30])))
            {
                appearanceRadio2.setSelected(true);
                if (!flag) break appearance;
            }
            if (styleValue.equals(TextUtil.getLocalizedString(texts[34])))
            {
                appearanceRadio3.setSelected(true);
                if (!flag) break appearance;
            }
            if (styleValue.equals(TextUtil.getLocalizedString(texts[36])))
            {
                appearanceRadio4.setSelected(true);
                if (flag) appearanceRadio1.setSelected(true);
            }
            else
            {
                appearanceRadio1.setSelected(true);
            }
        }

        // datetime panel
        boolean b1, b2, b3;
        // Each order radio is set from an exact comparison with the stored values texts[1],
        // texts[2] and texts[3].
        String order = dateOrder;
        b1 = order.equals(texts[1]);
        b2 = order.equals(texts[2]);
        b3 = order.equals(texts[3]);
        dateOrderRadio1.setSelected(b1);
        dateOrderRadio2.setSelected(b2);
        dateOrderRadio3.setSelected(b3);

        // select the default date format
        int defaultIndex = DateFormats.detectDateKey();
        if (defaultIndex != -1)
        {
            dateFormatCombo.setSelectedIndex(defaultIndex);
            if (flag) dateFormatCombo.setSelectedItem(DateFormats.defaultFormatFor(dateOrder));
        }
        else
        {
            dateFormatCombo.setSelectedItem(DateFormats.defaultFormatFor(dateOrder));
        }
        // The separator and the project-date option are restored from the working values.
        separatorCombo.setSelectedItem(dateSeparator);
        optionCheckBox.setSelected(optionEnabled);
        
        // appearance and security panels
        overrideCheck.setSelected(overrideFlag);
        updateOverrideEnabled();
        secondaryCheck.setSelected(secondaryFlag);
        userNameField.setText(userName);
        serialKeyField.setText(serialKey);
        quantityField.setText(Integer.toString(quantity));
        // A password still at its default counts as none: the save box is unchecked and the field
        // is emptied. Any stored non-default password checks the box and fills the field.
        if (Settings.password().isDefault()) password = "";
        savePasswordCheck.setSelected(!password.equals(""));
        passwordField.setText(password);
        // Adds or removes the password row to match the save box just set.
        updatePasswordFields();
    }

    //--------------------------------------------------------------------------
    /**
     * Builds the UI parts
     */
    private void buildUi()
    {
        // Fixed size: 430 by 320 passed through SystemInfo.scale, and the user cannot resize the
        // dialog.
        setResizable(false);
        int w = (int)SystemInfo.scale(430.0F);
        int h = (int)SystemInfo.scale(320.0F);
        setSize(w, h);

        // The order of these four names fixes the page indices used by selectPage: general, style,
        // date, security.
        Vector<String> categoryNames = new Vector<>();
        categoryNames.add(TextUtil.getLocalizedString(texts[46]));
        categoryNames.add(TextUtil.getLocalizedString(texts[48]));
        categoryNames.add(TextUtil.getLocalizedString(texts[12]));
        categoryNames.add(TextUtil.getLocalizedString(texts[37]));
        categoryList = new JList<>(categoryNames);
        JScrollPane sp = new JScrollPane(categoryList);
        sp.setPreferredSize(new Dimension(120, 40));
        sp.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        JLabel label = new JLabel(TextUtil.getLocalizedString(texts[49]));
        label.setLabelFor(categoryList);
        leftPanel.add(label);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(sp);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // build settings panels
        buildPages();
        selectPage(0);

        // create buttons
        JPanel bp = new JPanel();
        bp.setLayout(new BoxLayout(bp, BoxLayout.LINE_AXIS));
        bp.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bp.add(Box.createHorizontalGlue());
        // Each button's label is also its action command; the add order below fixes the z-order
        // positions 1, 3 and 5 that actionPerformed checks.
        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        bp.add(resetButton);
        bp.add(Box.createRigidArea(new Dimension(10, 0)));
        bp.add(okButton);
        bp.add(Box.createRigidArea(new Dimension(10, 0)));
        bp.add(cancelButton);

        // add panels to dialog
        Container p = getContentPane();
        p.add(leftPanel, BorderLayout.WEST);
        // currentPanel is the page selectPage(0) already added; adding it again keeps it in
        // CENTER.
        p.add(currentPanel, BorderLayout.CENTER);
        p.add(bp, BorderLayout.SOUTH);

        // add listener
        categoryList.addListSelectionListener(this);
        // Pressing Enter in the dialog activates OK.
        getRootPane().setDefaultButton(okButton);

        // update UI elements
        refreshFields();
    }

    //--------------------------------------------------------------------------
    /**
     * Builds all setting pages
     */
    private void buildPages()
    {
        // Widens the pages by 1.3 for locales that SystemInfo.isSupportedLocale accepts. For
        // example, if SystemInfo.scale returns 220, the width becomes 286 instead of 220; the
        // height stays 30.
        double scale = SystemInfo.isSupportedLocale() ? 1.3 : 1.0;
        Dimension panelSize = new Dimension((int)(SystemInfo.scale(220.0F) * scale), 30);
        int gap = 12;

        // Each builder creates its page and its widgets and stores them in the static fields.
        buildGeneralPage(panelSize, gap);
        buildAppearancePage(panelSize, gap);
        buildDateTimePage(panelSize, gap);
        buildSecurityPage(panelSize, gap);
    }

    //--------------------------------------------------------------------------
    /**
     * Builds the security page.
     */
    private void buildSecurityPage(Dimension panelSize, int gap)
    {
        // Built as two columns: labels on the left, each followed by a scaled spacer of 15 so it
        // lines up with its field on the right.
        pageSecurity = createPage();

        int c1w = (int)SystemInfo.scale(65.0F);
        int c2w = (int)SystemInfo.scale(160.0F);
        int h = (int)SystemInfo.scale(150.0F);
        int labelGap = (int)SystemInfo.scale(15.0F);

        labelPanel = new FormPanel(new Dimension(c1w, h), 1);
        fieldPanel = new FormPanel(new Dimension(c2w, h), 1);
        columnsPanel = new FormPanel(new Dimension((int)panelSize.getWidth(), 200), 0);

        // A small top spacer moves the first label down to line up with the first text field.
        labelPanel.addComponent(SystemInfo.verticalSpacer((int)SystemInfo.scale(4.0F)));
        labelPanel.addLabel(TextUtil.getLocalizedString(texts[42]));
        labelPanel.addComponent(SystemInfo.verticalSpacer(labelGap));
        userNameField = new InputTextField(this);
        fieldPanel.addComponent(userNameField);
        fieldPanel.addComponent(SystemInfo.verticalGap());

        labelPanel.addLabel(TextUtil.getLocalizedString(texts[41]));
        labelPanel.addComponent(SystemInfo.verticalSpacer(labelGap));
        serialKeyField = new InputTextField(this);
        fieldPanel.addComponent(serialKeyField);
        fieldPanel.addComponent(SystemInfo.verticalGap());

        labelPanel.addLabel(TextUtil.getLocalizedString(texts[39]));
        labelPanel.addComponent(SystemInfo.verticalSpacer(labelGap));
        quantityField = new InputTextField(this);
        fieldPanel.addComponent(quantityField);
        fieldPanel.addComponent(SystemInfo.verticalGap());

        // The password field and its label are created here but not placed in the columns;
        // updatePasswordFields places them.
        passwordField = new InputPasswordField(this);
        passwordField.enableInputMethods(true);

        savePasswordCheck = new JCheckBox(TextUtil.getLocalizedString(texts[38]));
        // The save box gets its own listener object; refreshPasswordFields gives other classes in
        // the package a way to update the password row.
        SavePasswordListener listener = new SavePasswordListener(this);
        savePasswordCheck.addActionListener(listener);
        passwordLabel = new JLabel(TextUtil.getLocalizedString(texts[40]) + texts[29]);

        columnsPanel.addComponent(labelPanel);
        columnsPanel.addComponent(fieldPanel);

        // The password row is missing from this list on purpose of layout; it lives inside the
        // columns and is toggled there.
        pageSecurity.addComponents(new Component[]{
            createLabel(TextUtil.getLocalizedString(texts[37])),
            Box.createVerticalStrut(gap),
            columnsPanel,
            savePasswordCheck});
    }

    //--------------------------------------------------------------------------

    private static void updatePasswordFields()
    {
        // Adding a component that is already in the same panel moves it to the end instead of
        // duplicating it, and removing one that is absent does nothing, so repeated calls are
        // harmless. Under alternateFlow the row is added and then removed again at once.
        if (savePasswordCheck.isSelected())
        {
            labelPanel.addComponent(passwordLabel);
            fieldPanel.addComponent(passwordField);
            if (ControlFlags.alternateFlow)
            {
                labelPanel.remove(passwordLabel);
                fieldPanel.remove(passwordField);
            }
        }
        else
        {
            labelPanel.remove(passwordLabel);
            fieldPanel.remove(passwordField);
        }
        // The columns are revalidated so the layout grows or shrinks with the password row.
        labelPanel.revalidate();
        labelPanel.repaint();
        columnsPanel.revalidate();
        columnsPanel.repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * Builds the general page.
     */
    private void buildGeneralPage(Dimension panelSize, int gap)
    {
        // Builds five horizontal rows: first mode with level, second mode with amount and unit,
        // the option check box, the choice combo with labels on both sides, and the enabled check
        // box.
        pageGeneral = createPage();

        FormPanel verificationPanel = new FormPanel(panelSize, 0);
        FormPanel resultPanel = new FormPanel(panelSize, 0);
        FormPanel wizardPanel = new FormPanel(panelSize, 0);
        FormPanel appearancePanel = new FormPanel(panelSize, 0);
        FormPanel startupPanel = new FormPanel(panelSize, 0);

        // first mode
        modeRadioOne = verificationPanel.addRadioButton(TextUtil.getLocalizedString(texts[26]),
                modeValue.equals(TextUtil.getLocalizedString(texts[26])));
        // texts[29] is appended to the radio label, so the radio's text no longer equals the
        // localized label that modeValue is compared with.
        StringBuffer modeOneText = new StringBuffer(modeRadioOne.getText());
        modeOneText.append(texts[29]);
        modeRadioOne.setText(modeOneText.toString());
        String capacityLabel = TextUtil.getLocalizedString(texts[25]);
        verificationPanel.addLabel(capacityLabel);
        levelField = verificationPanel.addNumberField(Integer.toString(levelValue), 1, 100, 3);
        String minusLabel = TextUtil.getLocalizedString(texts[23]);
        verificationPanel.addLabel(minusLabel);
        // The layout is replaced after the children are added, which lines this row up
        // horizontally.
        verificationPanel.setLayout(new BoxLayout(verificationPanel, BoxLayout.X_AXIS));

        // second mode
        if (firstAmount < 1) firstAmount = 0;
        if (secondAmount < 1) secondAmount = 0;
        // The initial selection here is provisional; the isFirstMode lines below set both radios
        // again before they are grouped.
        modeRadioTwo = resultPanel.addRadioButton(TextUtil.getLocalizedString(texts[14]),
                modeValue.equals(texts[18]) || modeValue.equals(texts[24]));
        StringBuffer modeTwoText = new StringBuffer(modeRadioTwo.getText());
        modeTwoText.append(texts[29]);
        modeRadioTwo.setText(modeTwoText.toString());
        resultPanel.addLabel(TextUtil.getLocalizedString(texts[22]));
        Vector<String> unitNames = new Vector<>();
        unitNames.add(TextUtil.getLocalizedString(texts[20]));
        unitNames.add(TextUtil.getLocalizedString(texts[19]));
        String amountText;
        String amountUnit;
        // Same mapping as refreshFields: mode texts[24] shows secondAmount with unit texts[19];
        // otherwise firstAmount with texts[20].
        if (modeValue.equals(texts[24]))
        {
            amountText = Integer.toString(secondAmount);
            amountUnit = TextUtil.getLocalizedString(texts[19]);
            if (ControlFlags.alternateFlow) {
                amountText = Integer.toString(firstAmount);
                amountUnit = TextUtil.getLocalizedString(texts[20]);
            }
        }
        else
        {
            amountText = Integer.toString(firstAmount);
            amountUnit = TextUtil.getLocalizedString(texts[20]);
        }
        amountField = resultPanel.addNumberField(amountText, 1, 100, 3);
        resultPanel.addLabel(" ");
        amountUnitCombo = resultPanel.addComboBox(unitNames, amountUnit);
        // Unit changes go to a separate listener; the package getters for the amounts and the
        // amount field give it access to them.
        AmountUnitListener amountUnitListener = new AmountUnitListener(this);
        amountUnitCombo.addItemListener(amountUnitListener);
        boolean isFirstMode = modeValue.equals(TextUtil.getLocalizedString(texts[26]));
        modeRadioOne.setSelected(isFirstMode);
        modeRadioTwo.setSelected(!isFirstMode);
        // Grouping the two radios makes selecting one deselect the other from now on.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioOne);
        modeGroup.add(modeRadioTwo);

        // add option
        optionCheck = wizardPanel.addCheckBox(TextUtil.getLocalizedString(texts[28]), optionFlag);

        // add choice
        Vector<String> choiceNames = new Vector<>();
        choiceNames.add(TextUtil.getLocalizedString(texts[27]));
        choiceNames.add(TextUtil.getLocalizedString(texts[13]));
        appearancePanel.addLabel(TextUtil.getLocalizedString(texts[17]));
        choiceCombo = appearancePanel.addComboBox(choiceNames, choiceValue);
        appearancePanel.addLabel(TextUtil.getLocalizedString(texts[15]));

        // add enabled option
        enabledCheck = startupPanel.addCheckBox(TextUtil.getLocalizedString(texts[16]), enabledFlag);
        // A bold heading and a strut come before the rows, which are stacked in this order.
        pageGeneral.addComponents(new Component[]{
            createLabel(TextUtil.getLocalizedString(texts[21])),
            Box.createVerticalStrut(gap),
            verificationPanel,
            resultPanel,
            wizardPanel,
            appearancePanel,
            startupPanel});
    }

    //--------------------------------------------------------------------------
    /**
     * Builds the appearance page.
     */
    private void buildAppearancePage(Dimension panelSize, int gap)
    {
        // Read once for the style caption chain below.
        boolean flag = ControlFlags.alternateFlow;
        pageAppearance = createPage();

        FormPanel previewPanel = new FormPanel(panelSize, 0);
        String style1 = TextUtil.getLocalizedString(texts[31]);
        String style2 = TextUtil.getLocalizedString(texts[30]);
        String style3 = TextUtil.getLocalizedString(texts[34]);
        String style4 = TextUtil.getLocalizedString(texts[36]);

        // The labelled block picks the caption for the current style: the first style gets none,
        // and styles two to four get their captions. Without alternateFlow the first match breaks
        // out; an unknown style keeps no caption.
        String styleText = "";
        format:
        {
            if (styleValue.equals(style1))
            {
                styleText = "";
                if (!flag) break format;
            }
            if (styleValue.equals(style2))
            {
                styleText = style2Text;
                if (!flag) break format;
            }
            if (styleValue.equals(style3))
            {
                styleText = style3Text;
                if (!flag) break format;
            }
            if (styleValue.equals(style4))
            {
                styleText = style4Text;
            }
        }

        // The preview image path is the data directory with texts[32] appended.
        String iconPath = SystemInfo.getDataDirectory();
        iconPath += texts[32];
        iconLabel = previewPanel.addIconLabel(styleText, new ImageIcon(iconPath));

        // first style
        appearanceRadio1 = previewPanel.addRadioButton(style1, styleValue.equals(style1));

        // second style
        appearanceRadio2 = previewPanel.addRadioButton(style2, styleValue.equals(style2));

        // third style
        appearanceRadio3 = previewPanel.addRadioButton(style3, styleValue.equals(style3));

        // fourth style
        appearanceRadio4 = previewPanel.addRadioButton(style4, styleValue.equals(style4));

        appearanceGroup = new ButtonGroup();
        appearanceGroup.add(appearanceRadio1);
        appearanceGroup.add(appearanceRadio2);
        appearanceGroup.add(appearanceRadio3);
        appearanceGroup.add(appearanceRadio4);
        // Each style radio has its own listener; the package getters for the icon label and the
        // three captions let those listeners update the preview.
        appearanceRadio1.addActionListener(new AppearanceListener1(this));
        appearanceRadio2.addActionListener(new AppearanceListener2(this));
        appearanceRadio3.addActionListener(new AppearanceListener3(this));
        appearanceRadio4.addActionListener(new AppearanceListener4(this));

        // override custom appearance
        FormPanel overridePanel = new FormPanel(panelSize, 0);
        overrideCheck = overridePanel.addCheckBox(TextUtil.getLocalizedString(texts[8]), overrideFlag);
        // Registering the dialog itself sends clicks to actionPerformed's override branch.
        overrideCheck.addActionListener(this);

        // secondary option
        FormPanel secondaryPanel = new FormPanel(panelSize, 0);
        secondaryCheck = secondaryPanel.addCheckBox(TextUtil.getLocalizedString(texts[33]), secondaryFlag);
        // The radios are added straight to the page rather than inside the preview panel, so they
        // stack under the icon label.
        pageAppearance.addComponents(new Component[]{
            createLabel(TextUtil.getLocalizedString(texts[35])),
            Box.createVerticalStrut(gap),
            iconLabel,
            appearanceRadio1,
            appearanceRadio2,
            appearanceRadio3,
            appearanceRadio4,
            overridePanel,
            secondaryPanel});
    }

    //--------------------------------------------------------------------------
    /**
     * Builds the date/time page.
     */
    private void buildDateTimePage(Dimension panelSize, int gap)
    {
        // The order radios start unselected; refreshFields selects the one matching the loaded
        // order.
        pageDateTime = createPage();
        pageDateTime.add(createLabel(TextUtil.getLocalizedString(texts[12])));
        pageDateTime.add(Box.createVerticalStrut(gap));

        // add date orders
        pageDateTime.addLabel(TextUtil.getLocalizedString(texts[10]));
        dateOrderRadio1 = pageDateTime.addRadioButton(dateOrderKey1, false);
        dateOrderRadio2 = pageDateTime.addRadioButton(dateOrderKey2, false);
        dateOrderRadio3 = pageDateTime.addRadioButton(dateOrderKey3, false);
        // One shared listener handles all three order radios.
        DateOrderListener orderListener = new DateOrderListener(this);
        dateOrderRadio1.addActionListener(orderListener);
        dateOrderRadio2.addActionListener(orderListener);
        dateOrderRadio3.addActionListener(orderListener);
        dateOrderGroup = new ButtonGroup();
        dateOrderGroup.add(dateOrderRadio1);
        dateOrderGroup.add(dateOrderRadio2);
        dateOrderGroup.add(dateOrderRadio3);

        // add date formats
        String format = Settings.dateFormat().getValue();
        String separator = Settings.dateSeparator().getValue();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String order = Settings.dateOrder().getValue();
        Vector<String> formatVariants = DateFormats.formatAllVariants(date, order);
        FormPanel formatPanel = new FormPanel(panelSize, 0);
        dateFormatCombo = formatPanel.addComboBox(formatVariants, format);
        FormPanel separatorPanel = new FormPanel(panelSize, 0);
        separatorPanel.addLabel(texts[11]);
        separatorCombo = separatorPanel.addComboBox(TextUtil.dateSeparators, separator);
        // The separator listener receives the separator stored when the page was built.
        separatorCombo.addItemListener(new DateFormatListener(this, separator));

        // add components
        pageDateTime.add(separatorPanel);
        pageDateTime.add(formatPanel);
        pageDateTime.add(Box.createVerticalStrut(gap));
        formatPanel = new FormPanel(panelSize, 0);
        optionCheckBox = formatPanel.addCheckBox(texts[9], optionEnabled);
        pageDateTime.add(optionCheckBox);
    }

    //--------------------------------------------------------------------------
    /**
     * Creates a page.
     *
     * @return  A FormPanel that can be used for creating further components
     *          from the other methods.
     */
    private FormPanel createPage()
    {
        // Every page has the same fixed size and a 25-pixel top margin.
        FormPanel page = new FormPanel(new Dimension(240, 200), 1);
        page.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return page;
    }

    //--------------------------------------------------------------------------
    /**
     * Creates the button panel button.
     */
    private JButton createButton(String name)
    {
        JButton b = new JButton(name);
        // The command equals the label, which is why actionPerformed also checks the button's
        // position.
        b.setActionCommand(name);
        b.addActionListener(this);
        return b;
    }

    //--------------------------------------------------------------------------
    /**
     * Creates a label.
     */
    private JLabel createLabel(String text)
    {
        JLabel label = new JLabel(text);
        // Headings reuse the default label font with the same size, in bold.
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    //--------------------------------------------------------------------------
    /**
     * Refreshes date format based on selection in date order panel.
     */
    private static void refreshDateOptions()
    {
        // Read once for the fall-through checks below.
        boolean flag = ControlFlags.alternateFlow;
        // Skipped until the dialog exists, which covers the first loadSettings call made before
        // building.
        if (null != dateFormatCombo)
        {
            String order;
            // The order comes from the selected radio, not from the dateOrder working value, so
            // the list follows the user's current choice on the page.
            if (dateOrderRadio1.isSelected())
            {
                order = texts[1];
                if (flag) order = texts[3];
            }
            else if (dateOrderRadio2.isSelected())
            {
                order = texts[2];
                if (flag) order = texts[3];
            }
            else
            {
                order = texts[3];
            }

            // refresh the items in the date formatCombo
            int index = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            Vector<String> formatVariants = DateFormats.formatAllVariants(date, order);
            Iterator iterator = formatVariants.iterator();
            boolean stopped = false;
            // Under alternateFlow only the first variant is added and the loop stops.
            while (iterator.hasNext())
            {
                String item = (String)iterator.next();
                dateFormatCombo.addItem(item);
                if (flag)
                {
                    stopped = true;
                    break;
                }
            }

            // select the previous item
            if (!stopped && index != -1)
            {
                dateFormatCombo.setSelectedIndex(index);
                if (!flag) return;
            }

            // select the default item for the order
            dateFormatCombo.setSelectedItem(DateFormats.defaultFormatFor(order));
        }
    }

    //--------------------------------------------------------------------------

    static void refreshPasswordFields()
    {
        // Package-level entry point so the password row can be updated from outside this class.
        updatePasswordFields();
    }

    //--------------------------------------------------------------------------

    static int getSecondAmount()
    {
        // Returns the working value set by loadSettings, buildGeneralPage or saveSettings, not the
        // text currently in the amount field.
        return secondAmount;
    }

    //--------------------------------------------------------------------------

    static NumberField getAmountField()
    {
        // The live widget; null until the dialog is first built.
        return amountField;
    }

    //--------------------------------------------------------------------------

    static int getFirstAmount()
    {
        // Returns the working value, which can differ from the field until saveSettings runs.
        return firstAmount;
    }

    //--------------------------------------------------------------------------

    static JLabel getIconLabel()
    {
        // Null until the style page is built.
        return iconLabel;
    }

    //--------------------------------------------------------------------------

    static String getStyle2Text()
    {
        // The localized caption computed at class initialization.
        return style2Text;
    }

    //--------------------------------------------------------------------------

    static String getStyle3Text()
    {
        return style3Text;
    }

    //--------------------------------------------------------------------------

    static String getStyle4Text()
    {
        return style4Text;
    }

    //--------------------------------------------------------------------------

    static void refreshDateFormats()
    {
        // Package-level entry point that rebuilds the date format list from the selected order
        // radio.
        refreshDateOptions();
    }

    //--------------------------------------------------------------------------

    static JComboBox getSeparatorCombo()
    {
        // The live separator combo; null until the date page is built.
        return separatorCombo;
    }

    //--------------------------------------------------------------------------

    static Dimension getFieldSize()
    {
        // The shared instance, not a copy.
        return fieldSize;
    }

    // First step of decoding an embedded string constant: a single
    // character is masked on its own.
    private static char[] xorChars(String s)
    {
        // Zero-length input is returned unchanged, a single character has its value XOR-ed with
        // 100 (101 becomes 1), and longer input passes through to the second step unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            if (chars.length == 0) return chars;
            chars[0] ^= 100;
        }
        return chars;
    }

    // Second step of decoding: every character is masked with a
    // repeating five-value key.
    private static String xorToString(char[] chars)
    {
        // The key cycles by position modulo 5 through 125, 114, 88, 12 and 100; for example, index
        // 7 gives 7 % 5 = 2, so the key is 88.
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 100;
                    break;
            }

            // XOR with the same key undoes itself, so applying this step twice gives back the
            // original characters.
            chars[index] ^= key;
        }
        // intern returns the canonical String instance, so equal table entries share one object.
        return new String(chars).intern();
    }
}
