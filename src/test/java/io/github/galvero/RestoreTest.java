/*
 * Runs the two restore steps directly, without the window, on fake game folders in a temporary
 * directory, then reads back the files they write.
 */
package io.github.galvero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestoreTest {

    /**
     * JUnit gives each test its own directory.
     */
    @TempDir
    Path dir;

    /** Joins the two steps as the 启动 button does; returns the result folder. */
    Path restore(File mc, String version) throws Exception {
        // The output folder is made first; createDirectories does not fail if it already exists.
        String out = Files.createDirectories(dir.resolve("out")).toString();
        // Line.work runs before decodeProgram; as emptyIndexWritesNoLine shows, it writes
        // datalined-at-<version>.json into the output folder.
        Line.work(mc.getPath(), out, version);
        Main.decodeProgram(mc.getPath(), out, version);
        return dir.resolve("out/于" + version + "的结果，谢谢使用，阿里嘎多~");
    }

    static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    void everyEntryUpToTheLastIsCopiedOverAnEarlierResult() throws Exception {
        File mc = GameFolder.make(dir, "1.20", "minecraft/sounds/a.ogg", "sound A",
                "minecraft/lang/zh_cn.json", "{\"k\": \"中文\"}", "pack.mcmeta", "last entry");
        // A stale file is placed where the result will go; the test expects it to be overwritten.
        Path earlier = dir.resolve("out/于1.20的结果，谢谢使用，阿里嘎多~/pack.mcmeta");
        Files.createDirectories(earlier.getParent());
        Files.write(earlier, "earlier result".getBytes(StandardCharsets.UTF_8));
        Path result = restore(mc, "1.20");
        assertEquals("sound A", read(result.resolve("minecraft/sounds/a.ogg")));
        assertEquals("{\"k\": \"中文\"}", read(result.resolve("minecraft/lang/zh_cn.json")));
        assertEquals("last entry", read(result.resolve("pack.mcmeta")));
    }

    @Test
    void keyLeavingTheResultFolderIsSkipped() throws Exception {
        // The key ../escaped.txt would resolve to out/escaped.txt, next to the result folder, so
        // it must not be written while kept.txt is.
        File mc = GameFolder.make(dir, "1.8", "../escaped.txt", "outside", "kept.txt", "inside");
        Path result = restore(mc, "1.8");
        assertEquals("inside", read(result.resolve("kept.txt")));
        assertFalse(Files.exists(dir.resolve("out/escaped.txt")));
    }

    @Test
    void emptyIndexWritesNoLine() throws Exception {
        // The index has no entries, so the written file is expected to exist but be empty.
        Line.work(GameFolder.make(dir, "empty").getPath(), dir.toString(), "empty");
        assertEquals("", read(dir.resolve("datalined-at-empty.json")));
    }
}
