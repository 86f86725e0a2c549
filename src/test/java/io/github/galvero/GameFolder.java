package io.github.galvero;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

/** Makes a .minecraft folder as the game stores its assets: an index per version, objects by hash. */
class GameFolder {

    /** Adds the index of a version to root/.minecraft; entries are key and content pairs. */
    static File make(Path root, String version, String... entries) throws Exception {
        File mc = root.resolve(".minecraft").toFile();
        StringBuilder index = new StringBuilder("{\"objects\": {");
        // Entries come in key and content pairs; an odd count throws on the last key.
        for (int i = 0; i < entries.length; i += 2) {
            byte[] content = entries[i + 1].getBytes(StandardCharsets.UTF_8);
            StringBuilder hash = new StringBuilder();
            // The object name is the SHA-1 of the content in hex, two digits per byte, so 40
            // characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
                hash.append(String.format("%02x", b));
            }
            // The first two hex digits of the hash name the subfolder.
            File object = new File(mc, "assets/objects/" + hash.substring(0, 2) + "/" + hash);
            object.getParentFile().mkdirs();
            Files.write(object.toPath(), content);
            // The comma goes before every entry but the first; no entries leaves an empty objects
            // map.
            index.append(i == 0 ? "" : ", ").append('"').append(entries[i]).append("\": {\"hash\": \"")
                    .append(hash).append("\", \"size\": ").append(content.length).append('}');
        }
        File indexes = new File(mc, "assets/indexes");
        indexes.mkdirs();
        Files.write(new File(indexes, version + ".json").toPath(), (index + "}}").getBytes(StandardCharsets.UTF_8));
        return mc;
    }
}
