/*
 * Arranges a RibbonPanel's groups left to right, each at its preferred width and the panel's full
 * height. layoutContainer first adds up every group's preferred width. While that sum is wider
 * than the panel, it swaps the last still-whole group's width for its menuButton's, moving
 * leftward. Groups before that point show whole and the rest show as their menuButton. A group in
 * popup mode always shows as its menuButton. Each pass removes whichever of a group and its button
 * is not shown and adds the other, so the container's children change with the width.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays the ribbon's groups side by side in their order; where the width is too small, the last groups
 * collapse into their MenuButtons, which pop the group up.
 */
class RibbonLayout implements LayoutManager {
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Reports the panel's current size as its preferred size, so the layout fits whatever width it
     * is given instead of asking for more.
     */
    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(parent.getWidth(), parent.getHeight());
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public void layoutContainer(Container parent) {
        RibbonPanel ribbon = (RibbonPanel) parent;
        int count = parent.getComponentCount();
        BasePanel[] groups = new BasePanel[count];
        int width = 0;
        for (int i = 0; i < count; i++) {
            groups[i] = (BasePanel) ribbon.getSection(i);
            width += groups[i].getPreferredSize().width;
        }
        // Example: a panel 500 wide with groups 200, 200 and 200 (sum 600) and 50-wide buttons
        // collapses group 2, giving 600 + 50 - 200 = 450, which fits; collapsed stops at 2 and
        // groups 0 and 1 show whole. If even all buttons are too wide, collapsed reaches 0 and
        // every group shows as its button.
        int collapsed = count;
        while (collapsed > 0 && width > parent.getWidth()) {
            collapsed--;
            width += groups[collapsed].menuButton.getPreferredSize().width - groups[collapsed].getPreferredSize().width;
        }
        int x = 0;
        for (int i = 0; i < count; i++) {
            Component shown = i < collapsed && !groups[i].isPopupMode() ? groups[i] : groups[i].menuButton;
            Component hidden = shown == groups[i] ? groups[i].menuButton : groups[i];
            // A component sits in one container at a time; removing the hidden one and adding the
            // shown one only when absent leaves exactly one of each pair in the panel.
            if (hidden.getParent() == parent) {
                parent.remove(hidden);
            }
            if (shown.getParent() != parent) {
                parent.add(shown);
            }
            int w = shown.getPreferredSize().width;
            shown.setBounds(x, 0, w, parent.getHeight());
            // x advances by each shown width, so the components sit edge to edge with no gaps.
            x += w;
        }
    }
}
