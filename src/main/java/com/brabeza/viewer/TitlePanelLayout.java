/*
 * A plain GridBagLayout created for the title bar of a RibbonPanel2.
 */
package com.brabeza.viewer;

import java.awt.GridBagLayout;

/** The layout of the title bar's middle: application icon, logo and document title. */
class TitlePanelLayout extends GridBagLayout {
    TitlePanelLayout(RibbonPanel2 owner) {
    }
}
