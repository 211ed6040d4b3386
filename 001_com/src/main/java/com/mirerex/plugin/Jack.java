package com.mirerex.plugin;

import com.mirerex.gui.patch.JackPartner;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.MirerexSaver;

import java.awt.Color;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Base class for all Jacks.
 * 
 */
public abstract class Jack extends MirerexModel
{
	MirerexModule owner;
	/**
	 * Copy-on-write so messages can be passed over the connections while another thread connects
	 * or disconnects.
	 */
	private CopyOnWriteArrayList<Jack> connected = new CopyOnWriteArrayList<Jack>();
	private JackPartner partner;
	private Logger logger = Logger.getLogger(Jack.class.getName());
	private boolean visible = true;
	private boolean connectable = true;
	private ConnectionHandler connectionHandler;
	public static final int VIEW_TYPE_BASIC = 0;
	public static final int VIEW_TYPE_BUTTON = 1;
	public static final int VIEW_TYPE_KNOB = 2;
	public static final int VIEW_TYPE_GRID = 3;
	private int viewType = VIEW_TYPE_BASIC;
	private Jack levelWith;
	
	public int getViewType()
	{
		return this.viewType;
	}
	
	public void setViewType( int viewType )
	{
		this.viewType = viewType;
	}

	public Jack( MirerexModule module, String name, String helpText)
	{
		super(name, helpText);
		this.owner = module;
		// The jack registers itself with its module while still being constructed, so subclass
		// fields are not yet set when addJack sees it.
		module.addJack(this);
	}

	/**
	 * Load attributes of the Jack from a DOM. This does nothing for the base
	 * class. Subclasses may override this method in order to load additional
	 * attributes, if needed.
	 */
	public void loadContents(Element e)
	{
	}
	
	public void save(MirerexSaver saver)
	{
		// Only the name is written here; loadJacks matches saved jacks back to live ones by this
		// name.
		saver.beginElement("jack");
		saver.addAttribute("name", ""+this.name);
		saver.endElement();
	}

	public abstract void passMessage(PatchMessage message);

	public boolean willAccept(Jack other)
	{
		// Refuses duplicate links and links between two inputs or two outputs.
		if (isConnected(other)) return false;
		if (other.isOutput()==this.isOutput()) return false;
		return true;
	}

	public abstract boolean isOutput();

	/**
	 * @return true if already connected
	 */
	private boolean isConnected(Jack other)
	{
		return connected.contains(other);
	}

	public void addConnection(Jack other)
	{
		connected.add(other);
	}

	public void removeConnection(Jack other)
	{
		connected.remove(other);
	}

	public void connect(Jack other)
	{
		logger.fine("Connect " + this + " to " + other);
		// Both ends must agree, so a subclass override such as OutputDoubleJack's input-only rule
		// applies from either side.
		if (willAccept(other) && other.willAccept(this))
		{
			addConnection(other);
			other.addConnection(this);
			if (connectionHandler!=null)
			{
				// This cast only succeeds when this jack is an output and the other an input, so a
				// handler should only be set on output jacks.
				connectionHandler.connectedTo((OutputJack)this, (InputJack)other);
			}
		}
	}

	public void setConnectionHandler(ConnectionHandler connectionHandler)
	{
		this.connectionHandler = connectionHandler;
	}

	/**
	 * @return Number of other jacks that we are connected to
	 */
	public int getConnectedCount()
	{
		return connected.size();
	}

	public Iterator<Jack> getConnected()
	{
		return connected.iterator();
	}
	
	public MirerexModule getModule()
	{
		return owner;
	}

	public Jack getConnected(int index)
	{
		return connected.get(index);
	}

	public void disconnect(Jack other)
	{
		// Both sides drop the link so the connection stays symmetric.
		removeConnection(other);
		other.removeConnection(this);
	}

	/**
	 * @return the partner
	 */
	public JackPartner getPartner()
	{
		return partner;
	}

	/**
	 * @param partner
	 *            the partner to set
	 */
	public void setPartner(JackPartner partner)
	{
		this.partner = partner;
	}

	/**
	 * Disconnect from all other Jacks.
	 */
	public void disconnect()
	{
		// Copies the list first so disconnect(Jack) can remove entries while this loop runs.
		Jack[] jacks = connected.toArray( new Jack[0] );
		for (Jack otherJack : jacks)
		{
			disconnect(otherJack);
		}
	}

	public String getValueText()
	{
		// Override this method to show the current value in the GUI.
		return "?";
	}
	
	public JackEditor getEditor(ModulePresenter module)
	{
		return null;
	}
	
	/**
	 * The color that will be used by the GUI for this jack.
	 */
	public Color getColor()
	{
		return Color.WHITE;
	}
	
	public Color getSignalColor()
	{
		return Color.BLACK;
	}
	
	public void exportJavaSource(MirerexExporter exporter, int phase)
	{		
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isConnectable()
	{
		return connectable;
	}

	public void setConnectable(boolean connectable)
	{
		this.connectable = connectable;
	}
	
	/**
	 * @param levelWith Jack to use for sizing the view
	 */
	public void setLevelWith( Jack levelWith )
	{
		this.levelWith = levelWith;
	}

	/**
	 * @return the levelWith
	 */
	public Jack getLevelWith()
	{
		return levelWith;
	}
	
	@Override
	public String toString()
	{
		return super.toString() + ", " + getName();
	}
}
