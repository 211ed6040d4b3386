package com.mirerex.gui;

import com.softsynth.wire.AlertUser;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class EasyFileChooser {

	/**
	 * Returns the chosen directory, or null if the user cancels. The result is rebuilt from the
	 * current directory plus the selected name.
	 */
	private static File chooseTypedDirectory(String message, JFrame splashFrame,
			File currentFileDir, int type) {
		File dir = null;
		JFileChooser fc = new JFileChooser(currentFileDir);
		fc.setDialogType(type);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setSelectedFile(currentFileDir);
		if (message != null) {
			fc.setDialogTitle(message);
		}

		// Shown as the type set above, so a save dialog reads as one.
		int returnVal = fc.showDialog(splashFrame, null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String name = fc.getSelectedFile().getName();
			dir = new File(fc.getCurrentDirectory(), name);
		}
		return dir;
	}

	public static File chooseOpenDirectory(String message, JFrame splashFrame,
			File currentFileDir) {
		return chooseTypedDirectory(message, splashFrame, currentFileDir,
				JFileChooser.OPEN_DIALOG);
	}

	public static File chooseSaveDirectory(String message, JFrame splashFrame,
			File currentFileDir) {
		return chooseTypedDirectory(message, splashFrame, currentFileDir,
				JFileChooser.SAVE_DIALOG);
	}

	/**
	 * After a FileDialog has been okayed by the user, this gets the selected
	 * file from it.
	 */
	private static File getFileFromDialog(FileDialog fd) {
		String dir = fd.getDirectory();
		String file = fd.getFile();
		// Either part is null when the user cancels, so null here means no file was chosen.
		if (file == null || dir == null) {
			return null;
		}
		// Plain concatenation relies on getDirectory ending with a separator.
		file = dir + file;
		return new File(file);
	}

	/**
	 * Prepares a FileDialog with filters.
	 */
	private static FileDialog prepareFileDialog(String message, Frame parent,
			File currdir, String pSuffix, int mode) {
		// Lowercased once so the filter compares case-insensitively, e.g. "Song.XML" passes for
		// ".xml".
		final String suffix = pSuffix == null ? null : pSuffix.toLowerCase();

		// Only show files that end with the extension.
		FileDialog fd = new FileDialog(parent, message, mode);
		if (suffix != null) {
			fd.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File f, String name) {
					return name.toLowerCase().endsWith(suffix);
				}
			});
		}
		// Set the file and default directory
		if (currdir != null) {
			// currdir is treated as a file: its parent becomes the directory and its name the
			// default file.
			fd.setDirectory(currdir.getParent());
			fd.setFile(currdir.getName());
		}

		return fd;
	}

	/**
	 * Brings up an AWT file window, and ensures that the file name ends
	 * with the appropriate extension.
	 */
	private static File chooseFileAWT(String message, Frame parent,
			File currdir, String pSuffix, int mode) {
		FileDialog fd = prepareFileDialog(message, parent, currdir, pSuffix,
				mode);
		String lSuffix = pSuffix == null ? null : pSuffix.toLowerCase();

		// Display the dialog and make sure that the user picks a file that
		// has the right extension: otherwise the file might never get
		// displayed
		boolean endsRight = false;
		do {
			// show the dialog. execution is halted here until the user selects
			// a file.
			fd.show();

			// Make sure the file ends with the proper extension.
			String selected = fd.getFile();
			// A cancel (null) or no required suffix ends the loop.
			endsRight = (selected == null || lSuffix == null || selected.toLowerCase().endsWith(lSuffix));
			if (!endsRight) {
				// The suffix is appended as a suggestion before the dialog reopens, e.g. "song"
				// becomes "song.xml".
				fd.setFile(selected + lSuffix);
				AlertUser.showError(parent, "File name must end with "
						+ lSuffix);
			}
		} while (!endsRight);
		return getFileFromDialog(fd);
	}

	/**
	 * A name without any dot gets the suffix added silently and is accepted; a name with a
	 * different extension is corrected, the user is warned, and the dialog reopens.
	 */
	public static File chooseSaveFileAWT(String message, Frame parent,
			File currdir, String pSuffix) {
		String lSuffix = pSuffix == null ? null : pSuffix.toLowerCase();
		FileDialog fd = prepareFileDialog(message, parent, currdir, lSuffix,
				FileDialog.SAVE);
		boolean endsRight = false;
		do {
			// show the dialog. execution is halted here until the user selects
			// a file.
			fd.setVisible(true);
			// Make sure the file ends with the proper extension.
			String selected = fd.getFile();
			endsRight = (selected == null || lSuffix == null || selected.toLowerCase().endsWith(
					lSuffix));
			if (!endsRight) {
				if (!selected.contains(".")) {
					fd.setFile(selected + lSuffix);
					break;
				} else {
					fd.setFile(selected + lSuffix);
					AlertUser.showError(parent, "File name must end with "
							+ lSuffix);
				}
			}
		} while (!endsRight);
		return getFileFromDialog(fd);
	}

	public static File chooseSaveFile(String message, JFrame splashFrame,
			File currentfile) {
		return chooseSaveFile(message, splashFrame, currentfile, null);
	}

	public static File chooseSaveFile(String message, JFrame splashFrame,
			File currentfile, String suffix) {
		return chooseSaveFileAWT(message, splashFrame, currentfile, suffix);
	}

	/**
	 * Ask user for the file to save. If a file currDir is provided, then the
	 * dialog will be placed in the same directory as that file (with the same
	 * default filename).
	 */
	public static File chooseSaveFileXML(String message, JFrame splashFrame,
			File currentfile) {
		return chooseSaveFileAWT(message, splashFrame, currentfile, ".xml");
	}

	/**
	 * No extension check here; the filter only narrows what is listed.
	 */
	public static File chooseOpenFileAWT(String message, Frame parent,
			File currdir, String pSuffix) {
		// Ask user for a file. If a file currDir is provided, then the
		// dialog will be placed in the same directory as that
		// file.
		String lSuffix = pSuffix == null ? null : pSuffix.toLowerCase();
		FileDialog fd = prepareFileDialog(message, parent, currdir, lSuffix,
				FileDialog.LOAD);
		// show the dialog. execution is halted here until the user selects a
		// file.
		fd.show();

		return getFileFromDialog(fd);
	}

	public static File chooseOpenFileXML(String message, JFrame splashFrame,
			File currentfile) {
		return chooseOpenFileAWT(message, splashFrame, currentfile, ".xml");
	}

	public static File chooseOpenFile(String message, JFrame splashFrame,
			File currentfile) {
		return chooseOpenFileAWT(message, splashFrame, currentfile, null);
	}

}
