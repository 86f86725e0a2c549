/*
 * Starts the real application once on a daemon thread, finds its window by title and drives it as
 * a user would. Clicks are synthetic mouse events, the chosen paths are written straight into
 * Main's static fields, and each step then polls until the button's colour or text shows the state
 * the running window has reached. The second test follows one session: nothing chosen, both paths
 * set (green), output lost (red) and restored, versions listed, two restores, then a failing run.
 */
package io.github.galvero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main.main runs once per JVM and never returns, so every test of the running window stays here.
 */
class MainWindowTest {

    /**
     * Found once by start and shared by both tests.
     */
    static Frame frame;

    @BeforeAll
    static void start() throws Exception {
        // Main.main is run on its own thread because it never returns; a checked exception is
        // rethrown unchecked so the lambda compiles.
        Thread main = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon this thread cannot keep the JVM alive after the tests finish.
        main.setDaemon(true);
        main.start();
        // Each poll scans every frame for a showing one with this title.
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f.getTitle().equals("我的世界游戏资源还原器")) {
                    frame = f;
                }
            }
            return frame != null;
        });
    }

    /**
     * Tries up to 200 times, 50 ms apart, so about 10 seconds; the final assert makes a timeout
     * fail the test instead of letting it go on.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void startShowsWindowWithWelcomeLine() throws Exception {
        waitFor(() -> Main.area.getText().startsWith("欢迎使用，当前版本v1.1 还没有自动更新的功能，呐~\n"));
    }

    /**
     * Dispatches a single click at (5, 5) on the event thread and waits for it, so the assertions
     * straight after a click see what the listeners did; only mouse listeners react to this event.
     */
    static void click(Component component) throws Exception {
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    @Test
    void chosenPathsListTheVersionsThenRestoreTheSelectedOne(@TempDir Path dir) throws Exception {
        // Keeps the last JButton among the content pane's direct children.
        JButton sure = null;
        for (Component c : ((JFrame) frame).getContentPane().getComponents()) {
            if (c instanceof JButton) {
                sure = (JButton) c;
            }
        }
        JButton button = sure;
        click(button);
        // With no paths chosen a click lists no versions.
        assertNull(Main.vlist);
        assertFalse(Main.dirchoosed);

        // Both calls share one .minecraft folder, so it holds the indexes of two versions.
        GameFolder.make(dir, "1.8", "icons/icon_16x16.png", "icon");
        File mc = GameFolder.make(dir, "1.20", "a.ogg", "sound A", "b.json", "{}", "pack.mcmeta", "last entry");
        Main.inputpath = mc.getPath();
        Main.outputpath = dir.toString();
        // The test expects the button to turn green once both paths are set.
        waitFor(() -> button.getBackground().equals(Color.green));
        for (Component c : ((JFrame) frame).getContentPane().getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText().equals("  " + dir)) {
                // Queues a cancel for the chooser the label's click opens, so the output path is
                // lost and the button turns red.
                SettingsTest.answer((File) null);
                click(c);
            }
        }
        waitFor(() -> button.getBackground().equals(Color.red));
        Main.outputpath = dir.toString();
        waitFor(() -> button.getBackground().equals(Color.green));
        click(button);
        // Both index files are listed as versions.
        assertEquals(2, Main.vlist.getItemCount());
        assertTrue(Main.dirchoosed);
        waitFor(() -> button.getText().equals("启动") && button.getBackground().equals(Color.lightGray));

        SwingUtilities.invokeAndWait(() -> Main.vlist.setSelectedItem("1.20"));
        click(button);
        // The result lands in a folder named after the selected version inside the output path.
        assertEquals("last entry", RestoreTest.read(dir.resolve("于1.20的结果，谢谢使用，阿里嘎多~/pack.mcmeta")));
        assertEquals(Color.lightGray, button.getBackground());

        // Just after a run the main loop may pin that run's version once more, as it checks the
        // button before it sets the list; a user's next choice comes later than that.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> Main.vlist.setSelectedItem("1.8"));
        click(button);
        assertEquals("icon", RestoreTest.read(dir.resolve("于1.8的结果，谢谢使用，阿里嘎多~/icons/icon_16x16.png")));

        // Moving the objects folder away makes the next run fail; the error is expected in the
        // message area and the button still goes back to light gray.
        new File(mc, "assets/objects").renameTo(new File(mc, "assets/moved"));
        click(button);
        assertTrue(Main.area.getText().contains("出错了：java.nio.file.NoSuchFileException"));
        assertEquals(Color.lightGray, button.getBackground());
    }
}
