/*
 * Opens a test window to see which component a single shared mouse listener reports as the pointer
 * enters labels nested five panels deep, or the frame itself. Each entry writes a running count
 * and the entered component's text form into a status label above the panels.
 */
package com.mirerex.debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TestNestedMouseListener  {
  private JFrame frame;
  private JLabel statusLabel;
  
  public TestNestedMouseListener() {
  }

  public static void main( String[] args ) {
    TestNestedMouseListener tester = new TestNestedMouseListener();
    tester.test();
  }
  
  /**
   * One instance serves all five labels and the frame, so count is one running total across all of
   * them, and the first entry shows #0.
   */
  class MyMouseListener extends MouseAdapter {
    int count;
    public void mouseEntered( MouseEvent e ) {
      Component comp = e.getComponent();
      statusLabel.setText( "#"+count+" over "+comp );
      ++count;
    }
    public void mouseExited( MouseEvent e ) { }
  }
  
  private void test() {
    frame = new JFrame( "TestNestedMouseListener" );
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    frame.setSize( 500, 400 );
    // With a null layout nothing sizes the children, so the label and the top panel each get an
    // explicit location and size.
    frame.setLayout( null );

    statusLabel = new JLabel( "this is a label" );
    statusLabel.setLocation( 40, 50 );
    statusLabel.setSize( 300, 30 );
    statusLabel.setBorder( BorderFactory.createLineBorder( Color.BLACK ));
    frame.add( statusLabel );

    MyMouseListener listener = new MyMouseListener();
    
    JPanel panel = new JPanel();
    panel.setLocation( 40, 80 );
    panel.setSize( 200, 100 );
    panel.setBorder( BorderFactory.createLineBorder( Color.BLACK ));
    frame.add( panel );
    
    // each level holds a label and the panel of the next level
    for( int i = 0; i<5; ++i ) {
      // The layout is set on whichever panel this pass fills, and the subpanel made in the last
      // pass is left empty.
      panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ));
      JLabel label = new JLabel( "label"+i );
      label.addMouseListener( listener );
      panel.add( label );

      JPanel subpanel = new JPanel();
      panel.add( subpanel );
      panel = subpanel;
    }

    frame.addMouseListener( listener );

    frame.setVisible( true );
  }

}
