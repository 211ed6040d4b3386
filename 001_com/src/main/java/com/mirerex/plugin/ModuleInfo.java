package com.mirerex.plugin;

import com.mirerex.gui.patch.GenericModuleView;
import com.mirerex.gui.patch.ModuleView;

/**
 * A description of a Module type used for: Creating Modules. Grouping the types
 * of Modules For legal and photographic documentation.
 * 
 */
public class ModuleInfo
{
	private String type;

	private String group;

	private String legalName;

	private Class<?> moduleClass;

	private Class<?> viewClass;

	private Bundle bundle;

	public ModuleInfo(String group, String type, Class<?> moduleClass, Class<?> viewClass, String legalName)
	{
		this.group = group;
		this.type = type;
		this.moduleClass = moduleClass;
		this.viewClass = viewClass;
		this.legalName = legalName;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return type;
	}

	/**
	 * Accepts either a MirerexModule class, which is wrapped in a GenericModulePresenter, or a
	 * ModulePresenter class itself; any other type fails the cast. Both need a public no-argument
	 * constructor.
	 */
	public ModulePresenter makeModulePresenter() throws InstantiationException, IllegalAccessException
	{
		ModulePresenter presenter = null;
		if( moduleClass != null )
		{
			Object obj = moduleClass.newInstance();
			if (obj instanceof MirerexModule) {
				presenter = new GenericModulePresenter( (MirerexModule) obj ); 
			}
			else {
				presenter = (ModulePresenter) obj;
			}
			
			if( viewClass != null )
			{
				ModuleView moduleView = (ModuleView) viewClass.newInstance();
				presenter.setView(moduleView);
			}
			else
			{
				// Keeps a view the presenter already built for itself and falls back to the
				// generic view only when there is none.
				if( presenter.getView() == null )
				{
					presenter.setView( new GenericModuleView( presenter ) );
				}
			}
		}
		else
		{
			// Without a module class the presenter gets a plain module with no jacks.
			presenter = new ModulePresenter( new MirerexModule() );
			presenter.setView( new GenericModuleView( presenter ) );
		}
		
		presenter.setType( this.type );
		return presenter;
	}

	/**
	 * @return the legalName
	 */
	public String getLegalName()
	{
		return legalName;
	}

	/**
	 * @param legalName
	 *            the legalName to set
	 */
	public void setLegalName(String legalName)
	{
		this.legalName = legalName;
	}

	/**
	 * @return the group
	 */
	public String getGroup()
	{
		return group;
	}

	/**
	 * @param group
	 *            the group to set
	 */
	public void setGroup(String group)
	{
		this.group = group;
	}
	
	public void setBundle( Bundle bundle )
	{
		this.bundle = bundle;
	}
	
	public Bundle getBundle()
	{
		return bundle;
	}
}
