package com.brabeza.viewer;

/** The owner OptionListModel names; nothing in this program shows a list of its five option categories. */
class OptionsPanel {
}
