package com.welririo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

/** Test reading and writing from the console. */
public class TestConsoleIO
{
	Dialog dialog;
	void print(String msg)
	{
		System.out.print(msg);
	}

	void println(String msg)
	{
		System.out.println(msg);
	}

	void testDialog()
	{
		println("Now testing character input using a Dialog. Hit any letters or Q to quit.");
		// The dialog is modal, so show() blocks until Q hides it, and only then does
		// test() go back to reading the console.
		dialog = new Dialog(new Frame("Test"), "Enter characters", true);
		dialog.setSize(300, 100);
		dialog.add(new Label("Key Focus Test", Label.CENTER));
		dialog.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				int code = ke.getKeyCode();
				// getKeyCode() gives a virtual key code, not a typed character, so it is compared
				// with VK_Q rather than read as a letter.
				println("You hit " + KeyEvent.getKeyText(ke.getKeyCode()));
				if (code == KeyEvent.VK_Q)
				{
					dialog.hide();
				}
			}
		});
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent we)
			{
				dialog.toFront();
				dialog.requestFocus();
			}
		});
		dialog.show();
		// Disposing the owner frame releases it and the dialog, so each run leaves no window.
		dialog.getOwner().dispose();
	}

	void test()
	{
		int key = 0;

		println("Hello Robin");
		try
		{
			while (true)
			{
				println("Please hit any letter followed by ENTER, Q to exit. D for dialog test.");
				key = System.in.read();
				println("You hit the letter " + (char) key);
				if (key == 'd' || key == 'D') testDialog();
				else if (key == 'q' || key == 'Q' || key < 0) break;
				// Skip the rest of the line, or stop at the end of input.
				while ((key = System.in.read()) != '\n' && key >= 0);
			}
		}
		catch (IOException exc)
		{
			System.err.println("Caught " + exc);
		}
		println("Test complete. Thanks for testing this!");
	}

	public static void main(String[] argv)
	{
		TestConsoleIO app = new TestConsoleIO();
		app.test();
		// Exit explicitly, because the AWT thread started by the dialog test would otherwise keep
		// the JVM running after test() returns.
		System.exit(0);
	}


}
