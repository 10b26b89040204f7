/*
 * Handles menu selections for a list of pages. Each MenuAction belongs to a MenuActions owner, and
 * on each event it finds its own position in the owner's pageActions. It acts only when both that
 * position and the event's localized command match one branch. A matching branch usually hides or
 * shows the content, has SPVFrame navigate to a page, and marks a page as selected on the owner.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuAction extends        AbstractAction {

    /**
     * Decoded once at class load, and compared with event commands only after passing through
     * TextUtil.getLocalizedString.
     */
    private static final String[] labels = {
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel("")
    };

    final MenuActions owner;
    
    MenuAction(final MenuActions owner) { super(); this.owner = owner;}

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        int item = java.util.Arrays.asList(owner.pageActions).indexOf(this); // the labels are blank: each item has its own action

        // Item indexes differ across branches, so at most one branch runs per event; positions 5
        // to 8, and -1 when this action is not in pageActions, match none. Items 0, 12 and 13 all
        // navigate to page 0 with a MessageDialog but select their own index.
        if (command.compareTo(TextUtil.getLocalizedString(labels[3])) == 0 && item == 0) {
            this.owner.hideContent();
            SPVFrame.navigateTo(0, new MessageDialog(TextUtil.getLocalizedString(labels[3]), TextUtil.getLocalizedString(labels[9])));
            this.owner.selectPage(0);

        }

        // Besides showing the content, resets the content view to offset 0, rebuilds the view,
        // scrolls both bars to the start and marks the view modified before navigating.
        if (command.compareTo(TextUtil.getLocalizedString(labels[4])) == 0 && item == 10) {
            this.owner.showContent();
            ContentView contentView = SPVFrame.contentView;
            contentView.setOffset(0);
            contentView.getView().reset();
            contentView.getView().update();
            contentView.getScrollPane().getHorizontalScrollBar().setValue(0);
            contentView.getScrollPane().getVerticalScrollBar().setValue(0);
            contentView.getView().setModified(true);
            SPVFrame.navigateTo(10, null);
            this.owner.selectPage(10);
        }



        if (command.compareTo(TextUtil.getLocalizedString(labels[10])) == 0 && item == 12) {
            this.owner.hideContent();
            SPVFrame.navigateTo(0, new MessageDialog(TextUtil.getLocalizedString(labels[10]), TextUtil.getLocalizedString(labels[9])));
            this.owner.selectPage(12);
        }

        if (command.compareTo(TextUtil.getLocalizedString(labels[1])) == 0 && item == 1) {
            this.owner.hideContent();
            SPVFrame.navigateTo(1, null);
            this.owner.selectPage(1);
        }

        if (command.compareTo(TextUtil.getLocalizedString(labels[8])) == 0 && item == 2) {
            this.owner.hideContent();
            SPVFrame.navigateTo(2, null);
            this.owner.selectPage(2);

        }

        if (command.compareTo(TextUtil.getLocalizedString(labels[7])) == 0 && item == 3) {
            this.owner.hideContent();
            SPVFrame.navigateTo(3, null);
            this.owner.selectPage(3);

        }

        if (command.compareTo(TextUtil.getLocalizedString(labels[2])) == 0 && item == 9) {
            this.owner.hideContent();
            SPVFrame.navigateTo(9, null);
            // give the keyboard focus back to the viewer
            SPVFrame.instance.getFocusTarget().requestFocus();
            this.owner.selectPage(9);
        }

        // Items 4 and 11 leave content visibility as it was, unlike the other branches.
        if (command.compareTo(TextUtil.getLocalizedString(labels[5])) == 0 && item == 4) {
            SPVFrame.navigateTo(4, null);
            this.owner.selectPage(4);
        }

        if (command.compareTo(TextUtil.getLocalizedString(labels[0])) == 0 && item == 11) {
            SPVFrame.navigateTo(11, null);
            this.owner.selectPage(11);
        }


        if (command.compareTo(TextUtil.getLocalizedString(labels[6])) == 0 && item == 13) {

            this.owner.hideContent();
            SPVFrame.navigateTo(0, new MessageDialog(TextUtil.getLocalizedString(labels[6]), TextUtil.getLocalizedString(labels[9])));
            this.owner.selectPage(13);

        }
    }

    // XORs every character with a repeating five-value key
    private static String decodeLabel(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int offset = 0;

        // The length guard is needed because a do-while runs its body once before testing, which
        // would index chars[0] of an empty array. For example, offset 6 gives 6 % 5 = 1 and key
        // 45.
        if (chars.length > 0) do {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 121;
                    break;
            }

            chars[offset] = (char) (chars[offset] ^ key);
            offset++;
        } while (offset < chars.length);

        return new String(chars).intern();
    }

}
