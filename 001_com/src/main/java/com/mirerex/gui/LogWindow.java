/*
 * Shows log output in a closable, resizable internal frame holding a read-only text area. The
 * constructor adds a WindowHandler to the "com" logger, so records logged there, and in child
 * loggers that pass records to their parent handlers, are formatted and queued onto the Swing
 * thread. Each message is then appended by showInfo, which first cuts lines from the top once the
 * count passes MAX_LINES.
 */
package com.mirerex.gui;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class LogWindow extends JInternalFrame {

	private JTextArea textArea;
	
	private static final int MAX_LINES = 1024;
	
	public LogWindow() {

		super("Mirerex Logs", true, true, true, true);
		
		textArea = new JTextArea();

		setSize(800, 500);
		
		textArea.setEditable(false);

		add(new JScrollPane(textArea));

		this.setVisible(true);

		Logger logger = Logger.getLogger("com"); //$NON-NLS-1$
		logger.addHandler(new WindowHandler());

	}

	public void showInfo(String data) {
		
		// If too many lines, remove the head:
		int lines = textArea.getLineCount();
		if (lines > MAX_LINES) {
			int linesToRemove = lines - MAX_LINES - 1; // buffer
			try {
				// A line's start offset equals the number of characters before it, so this is the
				// length of the head to cut.
				int lengthToRemove = textArea.getLineStartOffset(linesToRemove);
				textArea.replaceRange("", 0, lengthToRemove);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		
		// Append to tail:
		textArea.append(data);

		this.validate();
	}

	class WindowHandler extends Handler {
		private WindowHandler() {
			LogManager manager = LogManager.getLogManager();
			String className = this.getClass().getName();
			// The key is the handler's runtime class name plus ".level", for example
			// com.mirerex.gui.LogWindow$WindowHandler.level; without it, INFO is used.
			String level = manager.getProperty(className + ".level"); //$NON-NLS-1$
			setLevel(level != null ? Level.parse(level) : Level.INFO);
			setFormatter(new SimpleFormatter());
		}

		public synchronized void publish(LogRecord record) {

			String message = null;
			// Records below the handler's level are dropped before any formatting work.
			if (!isLoggable(record)) {
				return;
			}
			message = getFormatter().format(record);
			// Records come from any thread; the text area is changed on the Swing thread only.
			final String text = message;
			SwingUtilities.invokeLater(() -> showInfo(text));
		}

		public void close() {
		}

		public void flush() {
		}

	}
}
