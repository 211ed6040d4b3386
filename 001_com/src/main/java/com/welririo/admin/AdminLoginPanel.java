/*
 * Password form: pressing Enter in the field or clicking Login sends the text as an admin request,
 * and the grant or denial arrives later through the listener that owns this panel, which may call
 * setMessage.
 */
package com.welririo.admin;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class AdminLoginPanel extends Panel
{
	private Administrator admin;
	private Button loginButton;
	private TextField passwordField;
	private Label messageLabel;

	public AdminLoginPanel(Administrator pClient)
	{
		admin = pClient;
		setLayout(new GridLayout(0,1));
		Panel topPanel = new Panel();
		add(topPanel);
		// One listener shared by the field and the button, so both paths send the same request.
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					admin.requestAdmin(passwordField.getText());
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
					// A failed send is reported as a disconnect in the message line.
					setMessage("SERVER DISCONNECTED!!");
				}
			}
		};

		topPanel.add(new Label("Enter password."));
		topPanel.add(passwordField = new TextField("YOUR_PASSWORD"));
		passwordField.setEchoChar('*');
		passwordField.addActionListener(listener);
		topPanel.add(loginButton = new Button("Login"));
		loginButton.addActionListener(listener);
		add(messageLabel = new Label());
	}

	public void setMessage(String msg)
	{
		messageLabel.setText(msg);
	}


}
