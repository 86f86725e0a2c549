/*
 * Checks the display's five message slots: appending drops the oldest, setFirstLn replaces the
 * newest, and empty slots print nothing.
 */
package io.github.galvero;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DisplayTest {

    @Test
    void keepsFiveNewestOldestFirstAndSkipsEmptySlots() {
        for (int i = 1; i <= 6; i++) {
            Display.append("m" + i);
        }
        assertEquals("m2\nm3\nm4\nm5\nm6\n", Main.area.getText());
        Display.setFirstLn("x");
        assertEquals("m2\nm3\nm4\nm5\nx\n", Main.area.getText());
        // The slots now hold x, three empty strings and y, so only x and y are printed.
        for (int i = 0; i < 3; i++) {
            Display.append("");
        }
        Display.append("y");
        assertEquals("x\ny\n", Main.area.getText());
    }
}
