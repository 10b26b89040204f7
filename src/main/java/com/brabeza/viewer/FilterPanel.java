package com.brabeza.viewer;

import javax.swing.JComboBox;

/** The task table's filter bar, as the ribbon's filter group drives it. */
public interface FilterPanel {
    JComboBox getCategoryCombo(boolean simple);

    JComboBox getModeCombo(boolean simple);

    JComboBox getTypeCombo(boolean simple);

    JComboBox getScopeCombo(boolean simple);

    JComboBox getSubTypeCombo(boolean simple);

    void setFilterChecked(boolean checked);
}
