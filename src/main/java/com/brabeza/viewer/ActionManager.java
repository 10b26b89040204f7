package com.brabeza.viewer;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** The popup of the actions that the open views register, one button each. */
public class ActionManager extends BasePanel {
    private final Map<String, AbstractAction> actions = new LinkedHashMap<String, AbstractAction>();

    public ActionManager() {
        setLayout(new GridLayout(0, 1));
        setOpaque(false);
    }

    public void addAction(String name, AbstractAction action) {
        actions.put(name, action);
    }

    public void refreshActions() {
        refreshButtons();
    }

    public void refreshButtons() {
        removeAll();
        for (Map.Entry<String, AbstractAction> entry : actions.entrySet()) {
            JButton button = new RibbonButton();
            button.setAction(entry.getValue());
            button.setText(entry.getKey());
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            add(button);
        }
        JFrameRibbonTest.applyDefaultFont(this);
    }
}
