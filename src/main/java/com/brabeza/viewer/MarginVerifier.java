/*
 * Checks a margin text field of a PrintSetupPanel before focus leaves it. Blank input, non-numbers
 * and values under half an inch are rejected first. Then the new margin is tried against the
 * current page size and the other margins, and values that leave no printable width or height are
 * refused. An Integer client property on the field says which margin it edits. Only when every
 * check passes are the margins applied, and false is returned after each error dialog.
 */
package com.brabeza.viewer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MarginVerifier extends InputVerifier {
    final PrintSetupPanel pageSetup;
    /**
     * The field last passed to verify, kept so showError can detach and reattach this verifier.
     */
    JComponent component;
    
    public MarginVerifier(PrintSetupPanel pageSetup) {
        super();
        this.pageSetup = pageSetup;
    }

    /**
     * Shows the error message in a dialog; the verifier is detached from the field while the dialog is open.
     * 
     * @param message
     */
    private void showError(String message) {
        // The modal dialog moves focus; with the verifier detached, that focus change cannot start
        // another round of verification.
        this.component.setInputVerifier(null);
        JOptionPane.showMessageDialog(null, message, strings[5], JOptionPane.ERROR_MESSAGE);
        this.component.setInputVerifier(this);
    }
    
    @Override
    public boolean verify(JComponent input) {
        final boolean DEBUG = PrintSetupPanel.debugFlag;
        this.component = input;
        JTextField textField = (JTextField) input;
        // The field must carry an Integer under this key; a missing value would fail on unboxing.
        int marginIndex = (Integer) textField.getClientProperty(strings[0]);
        String fieldContent = textField.getText();
        fieldContent = fieldContent.trim();
        if (fieldContent.equals("")) {
            showError(strings[1]);
            return false;
        }
        Float marginValue;
        try {
            marginValue = Float.parseFloat(fieldContent);
        } catch (NumberFormatException e) {
            showError(strings[2]);
            return false;
        }
        // Margins are entered in inches; anything below half an inch is rejected.
        if (marginValue < .5) {
            showError(strings[4]);
            return false;
        }
            
        // Page settings are in points (72 per inch).
        double pageW = pageSetup.settings.getPageWidth() / 72.0, 
                pageH = pageSetup.settings.getPageHeight() / 72.0,
                leftM = pageSetup.settings.getLeftMargin() / 72.0,
                topM = pageSetup.settings.getTopMargin() / 72.0,
                rightM = pageSetup.settings.getRightMargin() / 72.0, 
                bottomM = pageSetup.settings.getBottomMargin() / 72.0, 
                newLeft = leftM, 
                newTop = topM;
        // Page size and margins are stored in points, so a 612 by 792 page becomes 8.5 by 11
        // inches.
        double newRight = rightM;
        double newBottom = bottomM;
        // Substitute the proposed value before validating it; the flag makes the cases fall through.
        switch(marginIndex) {
            // 0 stands for left, 1 for right, 2 for top and 3 for bottom; any other index leaves
            // all four margins at their current values.
            case 0: newLeft = marginValue; if (!DEBUG) break;
            case 1: newRight = marginValue; if (!DEBUG) break;
            case 2: newTop = marginValue; if (!DEBUG) break;
            case 3: newBottom = marginValue; break;
        }
        // With an 8.5-inch width and a 1-inch right margin, a left margin of 7 leaves 0.5 and
        // passes, while 8 leaves -0.5 and is rejected.
        if (((pageW - newLeft - newRight) <= 0) ||
           ((pageH - newTop - newBottom) <= 0)) {
            showError(strings[3]);
            return false;
        }
        // Applied only after every check has passed, so rejected input never reaches the settings.
        PrintSetupPanel.callApplyMargins(pageSetup);
        return true;
    }
    
    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 20; break;
                case 1: key = 43; break;
                case 2: key = 80; break;
                case 3: key = 109; break;
                default: key = 120; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	private static final String[] strings = new String[6];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
	}
}
