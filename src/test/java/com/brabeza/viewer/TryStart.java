package com.brabeza.viewer;

import javax.swing.JFrame;

import com.brabeza.spv.SystemInfo;

/**
 * The try: JFrameRibbonTest.main's set-up without the licence gate, then the main window. The arguments name a
 * project file to open (the program's own start drops them: its option prefix is a hidden string). Run with
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.brabeza.viewer.TryStart}.
 */
public class TryStart {
    public static void main(String[] args) {
        SystemInfo.initLookAndFeel();
        Settings.load();
        new Initializer();
        SPVFrame.startupArg = new Configurator().build();
        SPVFrame.currentFilePath = String.join(" ", args).trim();
        SPVFrame.initRibbonDefaults();
        new JFrameRibbonTest().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
