package io.github.galvero;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Main.main runs once per JVM and never returns, so every test of the running window stays here.
 */
class MainWindowTest {

    static Frame frame;

    @BeforeAll
    static void start() throws Exception {
        Thread main = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.setDaemon(true);
        main.start();
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f.getTitle().equals("我的世界游戏资源还原器")) {
                    frame = f;
                }
            }
            return frame != null;
        });
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void startShowsWindowWithWelcomeLine() throws Exception {
        waitFor(() -> Main.area.getText().endsWith("欢迎使用，当前版本v1.1 还没有自动更新的功能，呐~\n"));
    }
}
