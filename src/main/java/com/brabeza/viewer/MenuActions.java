/*
 * Creates the main window's menu items once, as public fields that other components fire; each
 * wraps a lambda in an AbstractAction. Most actions reach the rest of the program through
 * SPVFrame's static state and singletons. An instance initializer then builds the page actions and
 * binds the two view radio items to pages 12 and 13. addTo must run after construction to put
 * those actions and the help actions into a ribbon, and selectPage keeps the radio items in step
 * with the page shown.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

import com.brabeza.spv.SystemInfo;

/**
 * The main window's menu items, which the ribbon, its title bar and the File and Edit popups fire. It is also the
 * owner of the page menu and of the help actions.
 */
public class MenuActions {
    /**
     * The lambdas read SPVFrame.instance and the other statics only when clicked, so these fields
     * can be built before the frame exists.
     */
    public final JMenuItem openItem = item(e -> new FileOpenDialog(SPVFrame.instance).open());
    public final JMenuItem saveItem = item(e -> SystemInfo.promptSaveFile());
    public final JMenuItem closeItem = item(e -> SPVFrame.instance.closeFile());
    public final JMenuItem printItem = item(e -> SPVFrame.showPrintPreview());
    /**
     * Exports whatever item the current page holds at the moment of the click.
     */
    public final JMenuItem exportItem = item(e -> ExportFiles.export(SPVFrame.currentPage.getActiveItem()));
    /**
     * this is passed to CommandAction while the instance is still being initialized.
     */
    public final JMenuItem helpItem = new JMenuItem(new CommandAction(this));
    public final JMenuItem searchMenuItem = item(e -> new SearchAction(SPVFrame.instance, null, null).actionPerformed(e));
    public final JTextField searchTextField = new JTextField();
    /** The part of the document to search; the search engine searches it all. */
    public final JComboBox<String> searchScope = new JComboBox<String>();
    public final JMenuItem nextItem = item(e -> ButtonState.getInstance().forward());
    public final JMenuItem previousItem = item(e -> ButtonState.getInstance().back());
    /**
     * Starts with a no-op action, which the initializer below replaces with page action 12 or 13.
     */
    public final JRadioButtonMenuItem firstViewItem = new JRadioButtonMenuItem(action(null));
    public final JRadioButtonMenuItem secondViewItem = new JRadioButtonMenuItem(action(null));
    /**
     * Toggles from SPVFrame's current frozen state at click time rather than from a field of its
     * own.
     */
    private final Action lockAction = action(e -> setLockedState(!SPVFrame.isFrozen()));

    private static JMenuItem item(ActionListener listener) {
        return new JMenuItem(action(listener));
    }

    /**
     * A null listener gives an action that does nothing when fired.
     */
    private static Action action(ActionListener listener) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (listener != null) {
                    listener.actionPerformed(e);
                }
            }
        };
    }

    /** Locks or unlocks the view. */
    public void setLockedState(boolean locked) {
        // Writes SPVFrame's static flag directly; the lock action reads it back through isFrozen.
        SPVFrame.frozen = locked;
    }

    /** The action that toggles the lock. */
    public Action getLockAction() {
        return lockAction;
    }

    /** The ribbon's add, remove and tooltip buttons: no file says what they do, so they do nothing. */
    public void onAddClick(ActionEvent evt) {
    }

    public void onRemoveClick(ActionEvent evt) {
    }

    public void onToolTipClick(ActionEvent evt) {
    }

    // ---- the page menu and the help links ----
    /**
     * The page menu's actions by the page number selectPage takes (12 and 13: the task table's two views, which the
     * view items and the ribbon's view radios fire too). The labels are blank, so each item has its own action, which
     * tells it.
     */
    final MenuAction[] pageActions = new MenuAction[14];
    {
        // Only these page numbers get actions; pages 5 to 8 stay null, and addTo skips them.
        for (int page : new int[] { 0, 1, 2, 3, 4, 9, 10, 11, 12, 13 }) {
            pageActions[page] = new MenuAction(this);
        }
        // Instance initializers run in textual order after the field initializers above, so the
        // radio items already exist here.
        firstViewItem.setAction(pageActions[12]);
        secondViewItem.setAction(pageActions[13]);
    }

    /** Puts the page menu, then the help links, in the popup of the ribbon's page group, enabled with a document. */
    void addTo(RibbonPanel ribbon) {
        // Array order sets the popup order: the pages by number, then the four help actions.
        for (MenuAction action : pageActions) {
            if (action != null) {
                ribbon.addAction("", action); // the labels are blank
            }
        }
        // Reuses the help item's own action, so the menu item and the ribbon entry share one
        // Action and its enabled state.
        ribbon.addAction("", (AbstractAction) helpItem.getAction());
        ribbon.addAction("", new ExecuteCommandAction(this));
        ribbon.addAction("", new ValidateAction(this));
        ribbon.addAction("", new CopyInfoAction(this));
        // Adds the ribbon's newButton to SPVFrame's enabledControls list.
        SPVFrame.enabledControls.add(ribbon.newButton);
    }

    /** The ribbon window shows each page alone in its content area (navigateTo): there is nothing beside it to hide or show. */
    void hideContent() {
    }

    void showContent() {
    }

    /** Checks the menu's item of the page shown: only the two views have items outside the popup. */
    void selectPage(int page) {
        // Any other page number clears both radio items.
        firstViewItem.setSelected(page == 12);
        secondViewItem.setSelected(page == 13);
    }
}
