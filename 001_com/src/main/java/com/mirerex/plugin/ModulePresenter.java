package com.mirerex.plugin;

import com.mirerex.gui.patch.ModuleEditor;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.gui.patch.PatchFrame;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.model.core.PatchModulePresenter;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A program entity that saves and loads and views a MirerexModule.
 * 
 */
public class ModulePresenter implements Saveable, Loadable
{
	private MirerexModule module;
	private ModuleView view;
	private PatchModulePresenter parent;
	private File file;
	private ModuleEditor moduleEditor;

	public ModulePresenter()
	{
	}

	public ModulePresenter(MirerexModule module)
	{
		this.module = module;
	}

	public void setType( String type )
	{
		module.setType( type );
	}
		
	/**
	 * @return the module
	 */
	public MirerexModule getModule()
	{
		return module;
	}

	public void setModule(MirerexModule module)
	{
		this.module = module;
	}

	/**
	 * @return the view
	 */
	public ModuleView getView()
	{
		return view;
	}

	public void setView(ModuleView view)
	{
		// A view already bound to another presenter keeps that presenter.
		if( view.getPresenter() == null) {
			view.setPresenter( this );
		}
		this.view = view;
	}

	public void delete()
	{
		hideMainEditor();

		// Only a module that was added to a patch is disconnected and removed; an unattached one
		// just hides its editor.
		if (parent != null) {
			getModule().disconnectAllJacks();
			getModule().removedFromPatch();
			parent.remove(this);
		}
	}

	public PatchFrame getParentPatchFrame()
	{
		if (parent == null)
			return null;
		return parent.getPatchFrame();
	}

	public void addedToPatch(PatchModulePresenter modulePresenter)
	{
		this.parent = modulePresenter;
		getModule().addedToPatch(modulePresenter.getPatchModule());
	}

	public ModuleEditor createModuleEditor()
	{
		return new ModuleEditor(view);
	}

	public Component showJackEditor()
	{
		// Rebuilds the editor when it was closed, rather than reshowing the old one.
		if (moduleEditor == null || !moduleEditor.isVisible()) {
			moduleEditor = createModuleEditor();
			moduleEditor.show();
		}
		return moduleEditor.getComponent();
	}

	public void hideMainEditor()
	{
		if (moduleEditor != null) {
			moduleEditor.setVisible(false);
		}
	}

	public Component showMainEditor()
	{
		return showJackEditor();
	}

	@Override
	public void save(MirerexSaver saver, boolean topLevel) throws ParserConfigurationException
	{
		// Order inside the module element is attributes, view, contents, then jacks; loadContents
		// reads the contents before the jacks.
		saver.beginElement("module");
		module.saveAttributes(saver);

		if( view != null ) {
			view.save( saver, topLevel );
		}
		saveContents( saver, topLevel );
		module.saveJacks(saver);
		saver.endElement();
	}

	public void saveContents(MirerexSaver saver, boolean topLevel) throws ParserConfigurationException
	{
		module.saveContents(saver, topLevel);
	}

	public void loadJacks( Element moduleElement )
	{
		List<Element> nl = XMLDOMLoader.getChildrenByTagName( moduleElement, "jack" );
		if( nl != null )
		{
			for( int j=0; j<nl.size(); j++ )
			{
				Element jackElement = nl.get(j);
				String jackName = jackElement.getAttribute("name");
				Jack jack = getModule().getJackByName( jackName );
				// Saved jacks with no match by name on the current module are reported and
				// skipped.
				if( jack != null ) jack.loadContents( jackElement );
				else System.err.println( "Could not find jack " + jackName );
			}
		}
	}
	
	public void onLoad() {
		module.onLoad();
	}
	
	public void loadContents(MirerexLoader loader, Element element) throws ParserConfigurationException, SAXException,
			IOException
	{
		module.loadContents(loader, element);
		// Jacks are loaded after the module contents, so jacks created during loadContents can be
		// found by name.
		loadJacks(element);
	}

	/**
	 * Tell the Patch or PatchModule to mark itself dirty.
	 */
	public void markDirty()
	{
		if (parent != null)
		{
			parent.markDirty();
		}
	}
	
	public void markClean()
	{
	}

	/**
	 * @return the parent
	 */
	public PatchModulePresenter getParent()
	{
		return parent;
	}
	
	/**
	 * Save module if it needs saving.
	 * 
	 * @return true if the save was cancelled
	 * @throws ParserConfigurationException 
	 */
	public boolean saveIfDirty() throws ParserConfigurationException
	{
		return false;
	}
	
	public File getFile()
	{
		return file;
	}
	
	public void setFile( File file )
	{
		this.file = file;
	}
	
	/**
	 * Check whether saveFile is this module's own file while below the top level.
	 * @param saveFile
	 * @param level nesting depth, 0 for the top level
	 * @return true if it will cause a loop to save this file for this module
	 */
	public boolean checkFileRecursion(File saveFile, int level)
	{
		// The top level may save to its own file; only a nested module pointing to the file being
		// saved would loop.
		if ((level > 0) && saveFile.equals(file)) {
			return true;
		}
		return false;
	}
}
