/*
 * Three buttons that schedule a server shutdown in 10 or 60 seconds or cancel it, with setMode
 * enabling only the choices that apply.
 */
package com.welririo.admin;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShutdownPanel extends Panel
{
	Administrator admin;
	Button shutdown10Button;
	Button shutdown60Button;
	Button cancelButton;

	public ShutdownPanel(Administrator pAdmin)
	{
		admin = pAdmin;
		setLayout(new GridLayout(1,0));
		add(shutdown10Button = new Button("Shutdown in 10 Seconds"));
		shutdown10Button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				admin.scheduleShutdown(10);
				// Disabling both schedule buttons matches Administrator keeping at most one
				// pending shutdown.
				setMode(true);
			}
		});
		add(shutdown60Button = new Button("Shutdown in 60 Seconds"));
		shutdown60Button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				admin.scheduleShutdown(60);
				setMode(true);
			}
		});
		add(cancelButton = new Button("Cancel Shutdown"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				admin.cancelShutdown();
				setMode(false);
			}
		});

		// Starts with nothing scheduled, so only the two schedule buttons are enabled.
		setMode(false);
	}

	void setMode(boolean isShuttingDown)
	{
		shutdown10Button.setEnabled(!isShuttingDown);
		shutdown60Button.setEnabled(!isShuttingDown);
		cancelButton.setEnabled(isShuttingDown);
	}


}
