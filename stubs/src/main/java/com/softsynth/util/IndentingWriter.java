/* Small working replacement for the helper library's IndentingWriter: writes lines, each prefixed
 * by the current indentation (a number of spaces per level). */
package com.softsynth.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class IndentingWriter {
    private final Writer writer;
    private int indentation = 4;
    private int level;

    public IndentingWriter(OutputStream stream) {
        writer = new OutputStreamWriter(stream);
    }

    public void setIndentation(int spacesPerLevel) {
        indentation = spacesPerLevel;
    }

    public void indent() {
        level++;
    }

    public void undent() {
        if (level > 0) {
            level--;
        }
    }

    public void println(String line) throws IOException {
        for (int i = 0; i < level * indentation; i++) {
            writer.write(' ');
        }
        writer.write(line);
        println();
    }

    public void println() throws IOException {
        writer.write(System.lineSeparator());
    }

    public void close() throws IOException {
        writer.close();
    }
}
