/*
 * Helpers shared by the GUI tests. They skip a test when there is no display, and they start the
 * single main window with a plan or reopen a plan in it once it exists. They also poll until a
 * window or component appears and search the showing windows' component trees by type. Whether the
 * window exists is judged by JFrameRibbonTest.ribbonFrame, so every test class shares one started
 * window.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;

/** Finds and waits for the windows and controls that GUI tests drive. */
public class Gui {

    public static void needsDisplay() {
        // This is an assumption, not an assertion: on a headless JVM the test is reported as
        // skipped rather than failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    }

    /** Starts the window as the try does, with the plan open, or opens the plan in the window already started. */
    public static void openPlan(String plan) throws Exception {
        // ribbonFrame is still null until the window has been started once, and that decides
        // between starting it and reopening a plan in it.
        if (JFrameRibbonTest.ribbonFrame == null) {
            TryStart.main(new String[] { plan });
            // Returns only once getProjectDocument gives a non-null document.
            waitFor(() -> SPVFrame.getProjectDocument());
        } else {
            // Setting the path and calling openFile run in one event-thread task, so openFile
            // reads the new path.
            SwingUtilities.invokeAndWait(() -> {
                SPVFrame.currentFilePath = plan;
                SPVFrame.instance.openFile();
            });
        }
    }

    /** Waits up to ten seconds for something to show. */
    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 100 tries, 100 ms apart, give the ten-second limit; a supplier returning null means "not
        // yet".
        for (int i = 0; i < 100; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        // fail always throws, so nothing is returned; its generic return type only lets the call
        // stand as the result.
        return fail("not shown");
    }

    /** The first showing window (or a component in one) of the type, in a window that passes the test. */
    public static <T extends Component> T showing(Class<T> type, Predicate<Window> where) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && (where == null || where.test(w))) {
                // A dialog asked for as JDialog is matched by the window itself; any other type is
                // searched for inside the window's component tree.
                T t = w instanceof JDialog && type == JDialog.class ? type.cast(w) : find(type, w);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first component of the type inside a container. */
    public static <T extends Component> T find(Class<T> type, Container in) {
        // Depth-first in component order: a matching component is returned before its children are
        // searched, and a nested container is searched before its later siblings.
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find(type, (Container) c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
