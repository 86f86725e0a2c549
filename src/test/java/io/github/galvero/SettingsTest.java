/*
 * Tests the folder choosers and version listing of Settings. A helper thread answers each chooser,
 * since each call under test returns only after its chooser closes. The helper is started before
 * the call and finds the chooser by polling the open windows, so answer must always come before
 * the call it serves.
 */
package io.github.galvero;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {

    @TempDir
    Path dir;

    /**
     * Static so MainWindowTest's answer also sets it; only the latest helper is kept and
     * interrupted.
     */
    static Thread helper;

    /** Answers the next open folder choosers in turn: a folder is chosen and approved, null cancels. */
    static void answer(File... picks) {
        // One thread serves all the picks of this call in order, one chooser each.
        helper = new Thread(() -> {
            try {
                for (File pick : picks) {
                    JFileChooser chooser = null;
                    // Polls up to 200 times, 50 ms apart, for a showing dialog whose first content
                    // component is a JFileChooser.
                    for (int i = 0; i < 200 && chooser == null; i++) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            if (w.isShowing() && w instanceof JDialog
                                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                                chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                            }
                        }
                    }
                    JFileChooser open = chooser;
                    // The chooser is changed on the event thread, as Swing components require.
                    SwingUtilities.invokeAndWait(() -> {
                        if (pick == null) {
                            open.cancelSelection();
                        } else {
                            open.setSelectedFile(pick);
                            open.approveSelection();
                        }
                    });
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        helper.setDaemon(true);
        helper.start();
    }

    /** A chooser left unanswered by a failed test must not be answered in the next one. */
    @AfterEach
    void stopHelper() {
        // Interrupting makes a pending sleep throw, which ends the thread.
        helper.interrupt();
    }

    @Test
    void sourceFolderIsAskedAgainUntilItIsTheGameFolderItself() throws Exception {
        File mc = GameFolder.make(dir, "1.20");
        // The folder above .minecraft and its assets folder are refused and asked again; only the
        // third pick is returned.
        answer(dir.toFile(), new File(mc, "assets"), mc);
        assertEquals(mc.getPath(), Settings.setInput());
        // Cancelling returns the not-chosen text instead of a path.
        answer((File) null);
        assertEquals("未选择", Settings.setInput());
    }

    @Test
    void targetFolderIsTheChosenOne() {
        answer(dir.toFile());
        assertEquals(dir.toFile().getPath(), Settings.setOutput());
        answer((File) null);
        assertEquals("未选择", Settings.setOutput());
    }

    @Test
    void versionsAreTheIndexNamesWithoutJson() throws Exception {
        // Both indexes sit in one .minecraft folder.
        GameFolder.make(dir, "1.20");
        File mc = GameFolder.make(dir, "1.8");
        String[] versions = Settings.getItems(mc.getPath());
        // The listing order is not fixed, so it is sorted; as strings "1.20" comes before "1.8"
        // because '2' precedes '8'.
        Arrays.sort(versions);
        assertArrayEquals(new String[] {"1.20", "1.8"}, versions);
    }
}
