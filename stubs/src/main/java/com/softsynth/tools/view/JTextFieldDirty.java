/* Small working replacement for the helper library's JTextFieldDirty: a text field that turns
 * yellow while its text is edited and not yet entered; Enter or markClean() clears that. */
package com.softsynth.tools.view;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JTextFieldDirty extends JTextField {
    private Color cleanColor;

    public JTextFieldDirty(int columns) {
        this("", columns);
    }

    public JTextFieldDirty(String text, int columns) {
        super(text, columns);
        cleanColor = getBackground();
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setBackground(Color.YELLOW);
            }

            public void removeUpdate(DocumentEvent e) {
                setBackground(Color.YELLOW);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        addActionListener(e -> markClean());
    }

    public void markClean() {
        setBackground(cleanColor);
    }
}
