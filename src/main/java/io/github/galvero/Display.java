/*
 * Keeps the last five messages, newest in slot 0, and rewrites Main's shared text area with them
 * oldest first, leaving out empty slots.
 */
package io.github.galvero;

public class Display {

    private static String[] strings = {
            "",
            "",
            "",
            "",
            ""
    };

    public static void setFirstLn(String ln) {
        strings[0] = ln;
        refresh();
    }

    public static void append(String ln) {
        // Shifting from the bottom up drops the message in slot 4.
        strings[4] = strings[3];
        strings[3] = strings[2];
        strings[2] = strings[1];
        strings[1] = strings[0];
        strings[0] = ln;
        refresh();
    }

    private static void refresh() {
        Main.area.setText("");
        for (int i = 4; i >= 0; i--) {
            if (!strings[i].contentEquals("")) {
            Main.area.append(strings[i] + "\n");
            }
        }
    }
}
