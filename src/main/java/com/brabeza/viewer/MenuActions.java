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
 * The main window's menu items, which the ribbon, its title bar and the File and Edit popups fire. The items
 * of pages that are not yet in the build (history, views, details) do nothing yet.
 */
public class MenuActions {
    public final JMenuItem openItem = item(e -> new FileOpenDialog(SPVFrame.instance).open());
    public final JMenuItem saveItem = item(e -> SystemInfo.promptSaveFile());
    public final JMenuItem closeItem = item(e -> SPVFrame.instance.closeFile());
    public final JMenuItem printItem = item(e -> SPVFrame.showPrintPreview());
    public final JMenuItem exportItem = item(e -> ExportFiles.export(SPVFrame.currentPage.getActiveItem()));
    public final JMenuItem helpItem = item(null);
    public final JMenuItem searchMenuItem = item(e -> new SearchAction(SPVFrame.instance, null, null).actionPerformed(e));
    public final JTextField searchTextField = new JTextField();
    /** The part of the document to search; the search engine searches it all. */
    public final JComboBox<String> searchScope = new JComboBox<String>();
    public final JMenuItem nextItem = item(e -> ButtonState.getInstance().forward());
    public final JMenuItem previousItem = item(e -> ButtonState.getInstance().back());
    /** The title bar's save, back and forward buttons. */
    public final JMenuItem primaryMenuItem = saveItem;
    public final JMenuItem secondaryMenuItem = previousItem;
    public final JMenuItem tertiaryMenuItem = nextItem;
    public final JRadioButtonMenuItem firstViewItem = new JRadioButtonMenuItem(action(null));
    public final JRadioButtonMenuItem secondViewItem = new JRadioButtonMenuItem(action(null));
    private final Action lockAction = action(e -> setLockedState(!SPVFrame.isFrozen()));

    private static JMenuItem item(ActionListener listener) {
        return new JMenuItem(action(listener));
    }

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
        SPVFrame.frozen = locked;
    }

    /** The action that toggles the lock. */
    public Action getAction() {
        return lockAction;
    }

    /** The details page's three buttons; the page comes with its issue. */
    public void onAddClick(ActionEvent evt) {
    }

    public void onRemoveClick(ActionEvent evt) {
    }

    public void onToolTipClick(ActionEvent evt) {
    }
}
