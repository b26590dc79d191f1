/*
 * Supplies the shared fixtures of the window tests: a per-test temporary folder, a rule that wraps
 * the whole test body, helpers to write data files, open and paint a window, send synthetic mouse
 * events to any component, and run the window's undo and redo actions directly. Subclasses write
 * their files first and pass them to launch, which hands their paths on as program arguments.
 */
package mjo.core;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Runs each test on the event thread, writes data files and opens windows as main does. Windows
 * stay open: closing the last one ends the JVM.
 */
public abstract class GraphTestBase {
    /**
     * A fresh directory for each test, removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public TestRule onEventThread = (base, description) -> new Statement() {
        public void evaluate() throws Throwable {
            Throwable[] failure = new Throwable[1];
            // The body runs inside invokeAndWait, whose Runnable cannot throw checked exceptions,
            // so any Throwable is kept in a one-element array, since a lambda cannot assign a
            // local, and rethrown on the JUnit thread, where it fails the test.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            if (failure[0] != null) throw failure[0];
        }
    };

    /**
     * Writes with the platform's default encoding and closes the file before returning, so the
     * content is complete when a window reads it.
     */
    protected File write(String name, String content) throws IOException {
        File f = new File(folder.getRoot(), name);
        try (Writer w = new FileWriter(f)) {
            w.write(content);
        }
        return f;
    }

    /** Opens a window on the files as main does, and paints it once so the data area is known. */
    protected MjoGraph launch(File... files) {
        String[] args = new String[files.length];
        for (int i = 0; i < files.length; i++) args[i] = files[i].getPath();
        MjoGraph.launchNewFrame(args);
        // The new window is taken as the last entry of the frame list.
        MjoGraph mg = (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
        paint(mg);
        return mg;
    }

    protected static void paint(MjoGraph mg) {
        // The panel must already have a nonzero size, as BufferedImage rejects a zero width or
        // height.
        BufferedImage image = new BufferedImage(mg.cPanel.getWidth(), mg.cPanel.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        mg.cPanel.paint(image.createGraphics());
    }

    protected static void mouse(JComponent c, int id, int x, int y, int button) {
        // Button 3 carries its own down mask and any other button the first button's; a move
        // carries no modifiers, and every event has a click count of 1 and is no popup trigger.
        int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK
                : MouseEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : mask, x, y, 1, false, button));
    }

    protected static void undo(MjoGraph mg) {
        mg.undoer.getUndoAction().actionPerformed(null);
    }

    protected static void redo(MjoGraph mg) {
        mg.undoer.getRedoAction().actionPerformed(null);
    }
}
