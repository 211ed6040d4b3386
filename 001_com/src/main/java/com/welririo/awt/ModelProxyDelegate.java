/*
 * Shows who owns a ModelProxy, with an Own button that asks for its lock. An observer on the proxy
 * refreshes the owner label on every change. It enables the button only while the proxy is not
 * owned, and enables the companion panel only while it is.
 */
package com.welririo.awt;

import com.welririo.client.ModelProxy;

import java.awt.Button;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

public class ModelProxyDelegate extends Panel
{
	private ModelProxy modelProxy;
	private Panel coDelegate;
	private Label ownerLabel;
	private Button ownButton;
	private int maxNameCharacters = 8;
	
	public ModelProxyDelegate( Panel pCoDelegate, ModelProxy pModelProxy )
	{
		coDelegate = pCoDelegate;
		modelProxy = pModelProxy;
		
		add( ownerLabel = new Label( getDisplayName() ) );
		ownerLabel.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );

		add( ownButton = new Button( "Own" ) );
		ownButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				modelProxy.requestLock();
			}
		} );
		
		modelProxy.addObserver( new Observer()
		{
			public void update(Observable o, Object arg)
			{
				ownerLabel.setText( getDisplayName() );
				ownerLabel.invalidate();
				ownButton.setEnabled( !modelProxy.isOwned() );
				coDelegate.setEnabled( modelProxy.isOwned() );
				coDelegate.repaint();
			}
		} );
		
		invalidate();
	}

	/**
	 * Gives a fixed-width owner name for the monospaced label: a null owner shows eight dashes,
	 * and longer names are cut, so "mountaineer" becomes "mountain".
	 */
	private String getDisplayName()
	{
		String name = modelProxy.getOwnerName();
		if( name == null )
		{
			name = "";
			for( int i=0; i<maxNameCharacters; i++ )
			{
				name += "-";
			}
			return name;
		}
		else if( name.length() > maxNameCharacters )
		{
			name = name.substring( 0, maxNameCharacters );
		}
		return name;
	}

}
