/*
 * A named Swing action with a tooltip that hands its fixed target to SystemInfo.validate when
 * fired.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import com.brabeza.spv.SystemInfo;

/** A menu item that opens a document a task links to: a file with its program, an address in the browser. */
class MenuAction2 extends AbstractAction {
    private final String target;

    MenuAction2(String name, String target, String description) {
        super(name);
        this.target = target;
        putValue(SHORT_DESCRIPTION, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = new File(target);
        // An existing file is passed as a file: URI, so C:\docs\a.pdf becomes file:/C:/docs/a.pdf.
        // Anything else, such as a web address or a directory, is passed as typed.
        SystemInfo.validate(file.isFile() ? file.toURI().toString() : target);
    }
}
