package com.softsynth.score;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScoreElement that holds other elements. Subclasses decide how they are played.
 */
public abstract class ScoreList extends ScoreElement
{
	private List<ScoreElement> elements = new ArrayList<ScoreElement>();

	public void add( ScoreElement element )
	{
		elements.add( element );
	}

	/** Remove this very element (not one that is only equal to it). */
	public void remove( ScoreElement element )
	{
		elements.removeIf( e -> e == element );
	}

	public List<ScoreElement> getElements()
	{
		return elements;
	}

	public void setElements( List<ScoreElement> elements )
	{
		this.elements = elements;
	}

	public int size()
	{
		return elements.size();
	}

	/** A deep copy: each child is cloned too. */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		ScoreList list = (ScoreList) super.clone();
		list.elements = new ArrayList<ScoreElement>();
		for( ScoreElement element : elements )
		{
			list.add( (ScoreElement) element.clone() );
		}
		return list;
	}

	@Override
	public boolean equals( Object other )
	{
		return super.equals( other ) && elements.equals( ((ScoreList) other).elements );
	}

	@Override
	public int hashCode()
	{
		return 31 * super.hashCode() + elements.hashCode();
	}
}
