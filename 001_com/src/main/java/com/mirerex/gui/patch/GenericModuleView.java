/*
 * Builds a module's panel as a vertical stack of rows, one per jack, with the title box on top.
 * Each row holds a widget chosen by the jack's view type, plus a plug box on the side that matches
 * the jack's direction. makeJacks passes each jack to addJack, which registers it with the base
 * view and then asks createJackView for its row. Widgets are kept in mJackViews so getJackView can
 * find them later. A jack that names another through getLevelWith gets no row; its plug is spliced
 * into the other jack's row, so that jack must be added first.
 */
package com.mirerex.gui.patch;

import com.jsyn.swing.RotaryController;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputBitMaskJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.MirerexModel;
import com.mirerex.plugin.MirerexModelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GenericModuleView extends ModuleView
{
    /**
     * Base width of a row. The header box uses this width and basic jack labels are 16 pixels
     * narrower.
     */
    private static final int JACK_COMP_WIDTH = 80;
    private static final int JACK_COMP_HEIGHT = 20;
    /**
     * Maps each visible jack to its inner widget, not to the row panel that wraps it.
     */
    private HashMap<Jack,JComponent> mJackViews;
    /**
     * Set by makeHeader. updateName writes to it, so makeHeader must run before any rename.
     */
    private LabelledCanvas header;
    final static private int KNOB_WIDTH = 30;
    final static private int KNOB_HEIGHT = 30;
    
    public GenericModuleView( ModulePresenter presenter )
    {
        super(presenter);
        mJackViews = new HashMap<Jack,JComponent>();
    }
    
    public GenericModuleView()
    {
        super();
        mJackViews = new HashMap<Jack,JComponent>();
    }
    
    @Override
    public LayoutManager makeLayout()
    {
        return new BoxLayout(this, BoxLayout.Y_AXIS);
    }
    
    @Override
    public void makeJacks()
    {

        Jack[] jacks = getModule().getJacks();
        for (Jack jack : jacks)
        {
            addJack(jack);
        }
        
        // Lays out the new rows first, so their preferred sizes are current before the size is
        // summed.
        validate();
        // Compute size based on children.
        int height = 0;
        int width = JACK_COMP_WIDTH;
        for (Component comp : getComponents())
        {
            height += comp.getPreferredSize().getHeight();
            int wide = (int) comp.getPreferredSize().getWidth();
            if( width < wide ) width = wide;
        }
        // Height is the sum of the children's preferred heights and width is the widest child but
        // at least 80. For example, three 20-pixel rows with the widest 90 wide give 106 by 68,
        // the extra 16 and 8 being margins.
        setSize( width + 16, height + 8 );
    }
    
    protected JComponent getJackView( Jack jack )
    {
        return mJackViews.get( jack );
    }
    
    /**
     * Returns the new row panel for addJack. It returns null when the jack's plug was merged into
     * its getLevelWith jack's row, or when a leveled jack has no plug.
     */
    private JComponent createJackView( final Jack jack )
    {
        
        JComponent inside = null;
    
        // Hidden jacks get no widget and no map entry, but a connectable one still gets a plug.
        if( jack.isVisible() )
        {
            // View types: 1 = action button, 2 = knob, 3 = bit mask grid, otherwise a labelled box.
            switch( jack.getViewType() )
            {
            case Jack.VIEW_TYPE_BUTTON:
            	inside = createActionJackView( jack );
                // The JackPartner constructor registers itself on the jack. A later leveled jack
                // finds this row through that partner.
                new JackPartner( inside, getPresenter(), jack );
            	break;
            case Jack.VIEW_TYPE_KNOB:
            	inside = createKnobView( (InputDoubleJack)jack );
            	break;
            case Jack.VIEW_TYPE_GRID:
            	inside = createGridView( (InputBitMaskJack) jack );
                new JackPartner( inside, getPresenter(), jack );
            	break;
            default:
                inside = createBasicJackView(jack);
                new JackPartner( inside, getPresenter(), jack );
                break;
            }
            
            // Put this view in a map so we can find it later.
            mJackViews.put( jack, inside );
            setupPatchComponent( inside );
        }
        
        JPanel plug = null;
        if( jack.isConnectable() )
        {
            plug = createJackBox( jack );
            setupPatchComponent( plug );
        }
        
        JPanel wrapper = null;
        // A jack leveled with another shares that jack's row instead of making its own.
        Jack levelWithJack = jack.getLevelWith();
        if( levelWithJack == null )
        {
            wrapper = new JPanel();
            wrapper.setLayout( new BoxLayout( wrapper, BoxLayout.X_AXIS ));
            // Inputs put their plug on the left and outputs on the right. The unused side gets an
            // 8-pixel spacer so widgets line up across rows.
            if( (plug != null) && !jack.isOutput() )
            {
                wrapper.add( plug );
            }
            else
            {
                // add a spacer for alignment
                wrapper.add( Box.createRigidArea( new Dimension( 8, 0 )));
            }
                
            if( inside != null )
            {
                wrapper.add( inside );
            }
            if( (plug != null) && jack.isOutput() )
            {
                wrapper.add( plug );
            }
            else {
                wrapper.add( Box.createRigidArea( new Dimension( 8, 0 )));
            }
            Color color = jack.getColor();
            wrapper.setBackground(color);
        }
        else if( plug != null )
        {
            // The other jack's widget sits directly in its row, so its parent is that row panel.
            // The spacer or plug at the matching end is swapped for this jack's plug.
            JackPartner partner = levelWithJack.getPartner();
            JComponent component = partner.getComponent();
            wrapper = (JPanel)component.getParent();
            if( !jack.isOutput() )
            {
                wrapper.remove(0);
                wrapper.add( plug, 0 );
            }
            else {
                wrapper.remove( wrapper.getComponentCount() - 1 );
                wrapper.add( plug );
            }
            // Null tells addJack there is no new row to add.
            wrapper = null;
        }
        
        return wrapper;
    }
    
    private JComponent createGridView( InputBitMaskJack jack )
    {
        BitMaskJackView view = new BitMaskJackView(jack);
        addComponent(view);
        return view;
    }
     
    private JComponent createKnobView(InputDoubleJack jack)
    {
        // The knob shares the jack's range model, so turning it changes the jack's value directly.
        BoundedRangeModel model = jack.getBoundedRangeModel();
        
        Insets insets = getInsets();
  
        RotaryController knob = new RotaryController( model );
        // Keeps the knob's first background so the on/off listener can restore it when the jack
        // turns off.
        final Color offColor = knob.getBackground();
        final Color onColor = new Color( 180,130,80 );
        knob.setStyle( RotaryController.Style.ARC );
        knob.setSize(KNOB_WIDTH, KNOB_HEIGHT);
        knob.setLocation( insets.left + 8, insets.top + 10 );
        jack.addModelListener( new MirerexModelListener()
        {

            public void nameChanged( MirerexModel model )
            {}

            public void onOffChanged( MirerexModel model, boolean onOrOff )
            {
                knob.setBackground( onOrOff ? onColor : offColor );
                knob.repaint();
            }

            public void indexChanged(MirerexModel model, int index) {}
            
        });

        addComponent(knob);

        return knob;
    }
    
    private JComponent createBasicJackView( final Jack jack )
    {
		final JackInABox comp = new JackInABox( jack );
        // Output labels are right-aligned so their text sits next to the plug on the right.
        if( jack.isOutput() ) comp.setAlignment( SwingConstants.RIGHT );
        setJackViewSizes( comp );
        // Name and Value are toggled when the mouse enters the Jack.
        comp.addMouseListener( new MouseAdapter()
        {
            public void mouseEntered( MouseEvent me )
            {
                comp.setText( jack.getValueText() );
            }
            
            public void mouseExited( MouseEvent me )
            {
                comp.setText( jack.getName() );
            }
        });

        // Keeps the label text and its on indicator in step with the jack model.
        jack.addModelListener( new MirerexModelListener()
        {

            public void nameChanged( MirerexModel model )
            {
                comp.setText( model.getName() );
            }

            public void onOffChanged( MirerexModel model, boolean onOrOff )
            {
            	comp.setOn( onOrOff );
            }

            public void indexChanged(MirerexModel model, int index)
            {}
            
        });

        return comp;
    }
    
    /**
     * Fixes minimum, preferred and maximum size to 64 by 20, so BoxLayout neither stretches nor
     * shrinks the widget.
     */
    private void setJackViewSizes( Component comp )
    {
        Dimension dim = new Dimension( (JACK_COMP_WIDTH - 16), JACK_COMP_HEIGHT );
        comp.setMinimumSize( dim );
        comp.setPreferredSize( dim );
        comp.setMaximumSize( dim );
    }

    /**
     * Used for button view types. Each click casts the jack to InputActionJack and calls execute.
     */
    private JComponent createActionJackView( final Jack jack )
    {
        JButton comp = new JButton( jack.getName() );
        comp.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                ((InputActionJack) jack).execute();
            }
        	
        });
        setJackViewSizes( comp );
        addComponent(comp);
        return comp;
    }
    
	@Override
	public void addJack( Jack jack )
	{
	    // A jack the view already holds is skipped, so repeated calls do not duplicate rows. The
	    // base class records the jack before its row is built.
	    if( !containsJack( jack ) )
		{
		    super.addJack( jack);
			JComponent comp = createJackView( jack );
			if( comp != null )
			{
	            addComponent( comp );
			}
		}
	}
	
	/**
	 * Builds a fixed 80-by-20 title box and inserts it at index 0, so it stays above the rows. Its
	 * ModulePartner sets the tooltip and handles selection. Hovering swaps the module name for the
	 * module type.
	 */
	@Override
	public JComponent makeHeader()
	{
		String name = getModule().getName();
		header = new LabelledCanvas( name );
		header.setBackground(PatchGlobals.getHeaderColor());
		new ModulePartner( header, getPresenter());
        Dimension dim = new Dimension( JACK_COMP_WIDTH, JACK_COMP_HEIGHT );
        header.setMinimumSize( dim );
        header.setPreferredSize( dim );
        header.setMaximumSize( dim );
		addComponent( header, null, 0 );
        header.addMouseListener( new MouseAdapter()
        {
            public void mouseEntered( MouseEvent me )
            {
                header.setText( getModule().getType() );
            }
            
            public void mouseExited( MouseEvent me )
            {
                header.setText( getModule().getName() );
            }
        });

		return header;
	}
	
	@Override
	public void updateName()
	{
		// Restores the plain name after a rename; the hover handler reads the name again on exit.
		header.setText(getModule().getName());
	}
}
