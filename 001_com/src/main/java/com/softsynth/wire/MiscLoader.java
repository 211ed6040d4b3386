package com.softsynth.wire;

/** Loads a misc element: a module of Wire's own whose class is named by the type. */
class MiscLoader extends UnitLoader
{
	MiscLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	Module makeModule( Patch subPatch )
	{
		Module module;
		try
		{
			module = (Module) Class.forName( "com.softsynth.wire." + type ).getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException | ClassCastException e )
		{
			throw new RuntimeException( "Unknown module type " + type );
		}
		return addModule( subPatch, module );
	}
}
