/*
 * Test applet that swaps the contents of a center panel between two buttons and two labels, to see
 * whether the panel resizes to its new contents. Each control button clears activePanel, adds the
 * prepared pair and lays out again; the UseTop checkbox picks whether that relayout runs on the
 * whole hierarchy through ContainerHack or on activePanel alone. main() hosts the applet in a
 * Frame so it runs outside a browser.
 */
package com.welririo.debug;

import com.welririo.awt.ContainerHack;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AddRemovePanel extends Applet {

	static final int buildNumber = 12;

    static final boolean useThread = false;
    static final boolean useBorderLayout = true;

	private Panel activePanel;
	private Checkbox useTopBox;
	private Button buttonButton;
	private Button labelButton;
	private Button btn1;
	private Button btn2;
	private Label lbl1;
	private Label lbl2;
	
	public void init() {
		System.out.println("AddRemovePanel build #"+buildNumber);

		setLayout( new BorderLayout() );
		
		Panel controlPanel = new Panel();
		controlPanel.setBackground( Color.yellow );
		controlPanel.add( useTopBox = new Checkbox("UseTop",false) );
		controlPanel.add( buttonButton = new Button("Buttons") );
		buttonButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				doButtons();
			}		
		});
		controlPanel.add( labelButton = new Button("Labels") );
		labelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				doLabels();
			}		
		});

		add("North", controlPanel);
		activePanel = new Panel();
		add("Center",activePanel);
		
		// The four components are built once and re-added on each switch, so removeAll() followed
		// by add() moves the same instances in and out of the panel.
		btn1 = new Button("First");
		btn2 = new Button("Second");
		lbl1 = new Label("Time flies like an arrow.");
		lbl2 = new Label("Fruit flies like a banana.");
	}

	void doButtons() {
		showButtons();
	}
	void doLabels() {
		showLabels();
	}

	/**
	 * Climbs getParent() until there is no parent, returning the argument itself when it has none.
	 */
	Container getTopContainer( Container cont ) {
		Container currentContainer = cont;
		while( true ) {
			Component parent = currentContainer.getParent();
			if( parent == null ) break;
			if( parent instanceof Container ) {
				currentContainer = (Container) parent;
			} else {
				break;
			}
		}
		return currentContainer;
	}
	
	void syncContainer( Container container ) {
		if( useTopBox.getState() ) {
			ContainerHack.syncContainer( container );
		} else {
			// Only activePanel is validated here, so its own children are laid out but its size
			// within the applet stays as the parent's layout last set it.
			container.invalidate();
			container.validate();
			container.repaint();
		}
	}
	
	void showButtons() {
		activePanel.removeAll();
		activePanel.setBackground( Color.cyan );
		activePanel.add(btn1);
 		activePanel.add(btn2);
 		syncContainer( activePanel );
	}

	void showLabels() {
		activePanel.removeAll();
		activePanel.setBackground( Color.lightGray );
		activePanel.add(lbl1);
 		activePanel.add(lbl2);
 		syncContainer( activePanel );
	}

	public static void main(String args[]) {
		final AddRemovePanel applet = new AddRemovePanel();
		Frame frame = new Frame("Test AWT");
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				System.exit(0);
			}
		});
		frame.setLayout( new BorderLayout() );
		frame.setSize(350,150);
		frame.add("Center",applet);
		frame.show();
		// init() runs after show(), so the components it adds need the frame.validate() that
		// follows to be laid out.
		applet.init();
		applet.start();
		frame.validate();
	}
}
