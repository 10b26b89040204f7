/*
 * A modal chooser that lets the user pick one column from a sorted drop-down and returns the pick
 * through static fields. Callers invoke show with a set of field definitions and a list of names
 * to leave out. On first use show builds the single shared dialog, then refills the combo box
 * through populateChoices, resets result to 2, and blocks on setVisible until the dialog hides.
 * Before hiding, actionPerformed records the outcome: OK stores the chosen column's index, found
 * by its displayed name in indexByName, and sets result to 1.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.brabeza.ColumnTypes;
import com.brabeza.FieldDefinition;
import com.brabeza.FieldDefinitions;
import com.brabeza.spv.SystemInfo;

public class ChoiceDialog extends JDialog implements ActionListener {
    /**
     * Outcome of the last show call, read after show returns: 1 when OK was pressed with an item
     * selected, otherwise 2.
     */
    public static int result;
    /**
     * Model column index chosen on OK; Cancel sets it back to 230, its starting value.
     */
    public static int selectedIndex;

    private static ChoiceDialog instance;
    private static final String cancelCommand;
    private static final String okCommand;
    private static JPanel contentPanel;
    private static JComboBox choiceBox;
    private static LinkedList<String> excludedNames;
    /**
     * Maps each displayed name back to its column index so the OK handler can turn the selected
     * text into an index; populateChoices clears and refills it on each show.
     */
    private static HashMap<String, Integer> indexByName;
    private static FieldDefinitions source;
    private static final String[] strings;

    ChoiceDialog() {
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        pack();
        // The packed width is widened by 25 pixels while the packed height is kept.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle(TextUtil.getLocalizedString(strings[4]));
    }

    /**
     * exclude_ must not be null, because populateChoices calls contains on it for every column.
     */
    public static void show(FieldDefinitions source_, LinkedList<String> exclude_) {
        source = source_;
        excludedNames = exclude_;
        if (instance == null) {
            instance = new ChoiceDialog();
        }
        // This must run after the instance exists, since choiceBox is only created inside buildUi.
        populateChoices(source);
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.instance);
        instance.setLocationRelativeTo(frame);
        // Reset before showing so that closing the window with the title-bar button, which only
        // hides it and never reaches actionPerformed, reads as not confirmed.
        result = 2;
        instance.setVisible(true);
    }

    /**
     * Each column id is shown under its definition's name, or under the ColumnTypes default name
     * when the source has no definition for it. Ids that are excluded, or that
     * SystemInfo.isIdVisible rejects, are skipped. The TreeSet sorts names alphabetically and
     * keeps each name once, while put overwrites, so if ids 3 and 7 are both named "Cost" the list
     * shows "Cost" once and it maps to 7.
     */
    private static void populateChoices(FieldDefinitions source_) {
        boolean flowActive = FlowSwitch.active;
        choiceBox.removeAllItems();
        indexByName.clear();
        TreeSet<String> sortedNames = new TreeSet<String>();
        for (int i = 0; i < ColumnTypes.COUNT; ++i) {
            String name = ColumnTypes.get(i).getName();
            FieldDefinition info = source_.getField(i);
            if (info != null) {
                name = info.getName();
            }
            if (!excludedNames.contains(name) && SystemInfo.isIdVisible(i)) {
                sortedNames.add(name);
                indexByName.put(name, i);
            }
            if (flowActive) {
                break;
            }
        }

        for (String name : sortedNames) {
            choiceBox.addItem(name);
            if (flowActive) {
                break;
            }
        }
    }

    /**
     * The vertical panel holds a label, a 5-pixel gap, the combo box and a 10-pixel gap. The
     * footer pushes OK and Cancel to the right with a 10-pixel gap between them, and OK is the
     * default button, so Enter confirms.
     */
    private void buildUi() {
        choiceBox = new JComboBox();
        JButton cancelBtn = SystemInfo.createButton(cancelCommand, this);
        JButton okBtn = SystemInfo.createButton(okCommand, this);

        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel lbl = new JLabel(TextUtil.getLocalizedString(strings[2]));
        // BoxLayout lines components up by their X alignment, so the label and the combo box need
        // the same value to sit flush left.
        lbl.setAlignmentX(0.0f);
        choiceBox.setAlignmentX(0.0f);
        contentPanel.add(lbl);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(choiceBox);
        contentPanel.add(Box.createVerticalStrut(10));

        // The order of children here (glue 0, OK 1, rigid area 2, Cancel 3) is relied on by
        // actionPerformed.
        JPanel footer = new JPanel();
        footer.setLayout(new BoxLayout(footer, BoxLayout.LINE_AXIS));
        footer.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        footer.add(Box.createHorizontalGlue());
        footer.add(okBtn);
        footer.add(Box.createRigidArea(new Dimension(10, 0)));
        footer.add(cancelBtn);

        Container container = getContentPane();
        container.add(contentPanel, BorderLayout.CENTER);
        container.add(footer, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okBtn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // The button's z-order within its footer panel; for Cancel this is 3, so reordering the
        // footer would stop the cancel branch from matching.
        int index = ((Component) e.getSource()).getParent().getComponentZOrder((Component) e.getSource());
        if (command.equals(cancelCommand) && index == 3) {
            selectedIndex = 230;
            result = 2;
            if (!FlowSwitch.active) {
                setVisible(false);
                return;
            }
        }
        // The name from the combo box always came from populateChoices, so indexByName holds an
        // entry for it and unboxing the lookup cannot meet null.
        if (command.equals(okCommand) && choiceBox.getSelectedItem() != null) {
            String value = (String) choiceBox.getSelectedItem();
            selectedIndex = indexByName.get(value);
            result = 1;
        }
        setVisible(false);
    }

    // first step of unmasking: strings shorter than two characters get their first character flipped
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x1b;
        return chars;
    }

    // second step of unmasking: cyclic key over all characters
    private static String decode(char[] chars) {
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 25 : (index % 5 == 1 ? 103 : (index % 5 == 2 ? 4 : (index % 5 == 3 ? 23 : 27)))));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[5];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decode(prepareChars(""));
        }
        strings = decoded;
        instance = null;
        result = 2;
        cancelCommand = TextUtil.getLocalizedString(decode(prepareChars("")));
        okCommand = TextUtil.getLocalizedString(decode(prepareChars("")));
        contentPanel = null;
        choiceBox = null;
        excludedNames = null;
        selectedIndex = 230;
        indexByName = new HashMap<String, Integer>();
        source = null;
    }
}
