/*
 * Collects named actions in insertion order and rebuilds one borderless, unfilled RibbonButton per
 * action each time refreshButtons runs, stacking the buttons in a single column.
 */
package com.brabeza.viewer;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** The popup of the ribbon's page group's last button: the page menu and the help links, one button each. */
public class ActionManager extends BasePanel {
    /** The actions with their names; keyed by the action, as blank names would fall together. */
    private final Map<AbstractAction, String> actions = new LinkedHashMap<AbstractAction, String>();

    public ActionManager() {
        setLayout(new GridLayout(0, 1));
        setOpaque(false);
    }

    /**
     * Adding an action that is already present replaces its name but keeps its first position,
     * because re-putting a LinkedHashMap key keeps insertion order. The button appears only after
     * the next refresh.
     */
    public void addAction(String name, AbstractAction action) {
        actions.put(action, name);
    }

    public void refreshActions() {
        refreshButtons();
    }

    public void refreshButtons() {
        // Removing every child first keeps repeated refreshes from doubling the buttons.
        removeAll();
        for (Map.Entry<AbstractAction, String> entry : actions.entrySet()) {
            JButton button = new RibbonButton();
            button.setAction(entry.getKey());
            // The text is set after the action because setAction copies the action's own name onto
            // the button.
            button.setText(entry.getValue());
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            add(button);
        }
        JFrameRibbonTest.applyDefaultFont(this);
    }
}
