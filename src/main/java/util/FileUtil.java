/*
 * Reads a whole file as UTF-8, and writes UTF-8 text followed by a newline, either replacing the
 * file or appending to it.
 */
package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// FileUtil - reads and writes the app's text files (the weather cache, logs.txt).

public final class FileUtil {

    /**
     * All bytes are read at once, so the file must fit in memory. A missing or unreadable file
     * throws IOException to the caller, unlike writeText, which swallows its errors.
     */
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // Writes the text as one line, after what the file holds when append is true. A file that
    // cannot be written is left as it is.
    public static void writeText(File file, String text, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            // The newline is added here, so callers pass text without one, and repeated appends
            // give one entry per line.
            writer.write(text + "\n");
        } catch (IOException ignored) {
        }
    }
}
