/*
 * Sets the inherited extensions to the single entry xml and gives the chooser XML as the
 * description.
 */
package com.brabeza.viewer;

/** The file chooser filter of Save As: the project is saved as Microsoft Project XML. */
public class SaveFileFilter extends ExtensionFilter {

    public SaveFileFilter() {
        extensions = new String[]{"xml"};
    }

    @Override
    public String getDescription() {
        return "XML";
    }
}
