/* Small working replacement for the helper library's IndentingWriter: writes lines, each prefixed
 * by the current indentation (a number of spaces per level). */
package com.softsynth.util;

import java.io.OutputStream;
import java.io.PrintWriter;

public class IndentingWriter {
    private final PrintWriter writer;
    private int indentation = 4;
    private int level;

    public IndentingWriter(OutputStream stream) {
        writer = new PrintWriter(stream);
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

    public void println(String line) {
        for (int i = 0; i < level * indentation; i++) {
            writer.print(' ');
        }
        writer.println(line);
    }

    public void println() {
        writer.println();
    }

    public void close() {
        writer.close();
    }
}
