/*
 * Control panel shown after admin login: it stacks a status line, client and memory statistics, a
 * broadcast field and shutdown buttons, and keeps them current through its own AdminAdapter.
 * start() registers that adapter and launches a thread that sends memory and client queries every
 * two seconds; the server's replies come back through the adapter and fill the statistics panels.
 * stop() detaches the adapter and signals the thread to end.
 */
package com.welririo.admin;

import com.welririo.client.Client;

import java.awt.Button;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class AdminControlPanel extends Panel
{
	Administrator admin;
	AdminAdapter adminAdapter;
	Button updateButton;
	ShutdownPanel shutdownPanel;
	ClientStatusPanel clientStatusPanel;
	MemoryStatusPanel memoryStatusPanel;
	Label statusLabel;
	Label broadcastLabel;
	TextField broadcastField;
	/**
	 * Pause between query rounds, in milliseconds.
	 */
	int durationMSec = 2000;
	UpdateStatusThread updateThread;

	public AdminControlPanel(Administrator pClient)
	{
		admin = pClient;
		setLayout(new GridLayout(0,1));

		// Status Bar
		add(statusLabel = new Label("Server running.", Label.CENTER));

		// Status Panel
		Panel statusPanel = new Panel();
		statusPanel.setLayout(new GridLayout(1,2));
		add(statusPanel);
		statusPanel.add(clientStatusPanel = new ClientStatusPanel());
		statusPanel.add(memoryStatusPanel = new MemoryStatusPanel());

		// Broadcast panel
		add(broadcastLabel = new Label("___ broadcast messages ____", Label.CENTER));
		Panel broadcastPanel = new Panel();
		add(broadcastPanel);
		broadcastPanel.add(new Label("Type Broadcast Here:"));
		broadcastField = new TextField(40);
		broadcastPanel.add(broadcastField);
		broadcastField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enter sends non-empty text and clears the field; on an IOException the field
				// keeps its text because setText is skipped.
				String text = broadcastField.getText();
				try
				{
					if (text.length() > 0) admin.broadcast(text);
					broadcastField.setText("");
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		});

		// Shutdown Panel
		add(shutdownPanel = new ShutdownPanel(admin));

		// Not attached until start() runs, so reports arriving earlier don't reach these panels.
		adminAdapter = new AdminAdapter()
		{
			public void reportedMemory(long free, long total)
			{
				memoryStatusPanel.setFree(free);
				memoryStatusPanel.setTotal(total);
			}

			public void reportedClients(int current, int accepted, int denied, int max,
								int encountered, int broken, double seconds)
			{
				clientStatusPanel.setCurrent(current);
				clientStatusPanel.setAccepted(accepted);
				clientStatusPanel.setDenied(denied);
				clientStatusPanel.setEncountered(encountered);
				clientStatusPanel.setBroken(broken);
				clientStatusPanel.setClientSeconds(seconds);
			}

			public void serverDown(Client client)
			{
				statusLabel.setText("SERVER DISCONNECTED!!");
				statusLabel.setForeground(Color.red);
				validate();
			}

			public void sentBroadcast(String text)
			{
				broadcastLabel.setText(text);
				validate();
			}

		};
	}

	public void start()
	{
		// Calling stop() first means a repeated start() neither registers the adapter twice nor
		// leaves an older thread polling.
		stop();
		admin.addMessageListener(adminAdapter);
		updateThread = new UpdateStatusThread();
		updateThread.start();
	}

	public void stop()
	{
		admin.removeMessageListener(adminAdapter);
		if (updateThread != null)
		{
			// The thread is only flagged, not joined: it finishes its current sleep of up to
			// durationMSec before it sees go is false.
			updateThread.go = false;
			updateThread = null;
		}
	}

	class UpdateStatusThread extends Thread
	{
		/**
		 * volatile so the write from stop() on another thread is seen by this loop.
		 */
		public volatile boolean go = true;
		// Send queries to server.

		public void run()
		{
			while (go)
			{
				// A null socket or a failed query ends the thread for good; only another start()
				// creates a new one.
				if (admin.getSocket() != null)
				{
					try
					{
						admin.queryAll();
					}
					catch (IOException exc)
					{
						statusLabel.setText("IO error getting server status!");
						break;
					}
				}
				else
				{
					System.out.println("UpdateStatusThread: socket is null.");
					break;
				}
				try
				{
					// An interrupt only cuts the pause short; the loop then checks go again.
					sleep(durationMSec);
				}
				catch (InterruptedException e) {}
			}
		}
	}


}
