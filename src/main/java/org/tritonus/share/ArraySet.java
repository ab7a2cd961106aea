package org.tritonus.share;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Simple implementation of the Set interface.
 * This is just an ArrayList that rejects elements that are already in
 * the list when add is called. add(int, Object) and set(int, Object)
 * are not supported.
 */
public class
ArraySet
	extends ArrayList
	implements Set
{

	/**
	 * Starts empty; only add(Object) is expected to grow the list, so each element appears once.
	 */
	public
	ArraySet()
	{
		super();
	}

	public
	ArraySet(Collection c)
	{
		this();
		addAll(c);
	}



	// Set interface (depends on ArrayList implementation)
	@Override
	public void	add(int index, Object element)
	{
		// Index inserts would skip the duplicate check in add(Object), so they always throw.
		throw new UnsupportedOperationException("ArraySet.add(int index, Object element) unsupported");
	}

	@Override
	public boolean add(Object o)
	{
		// Duplicates are judged by contains, which uses equals; a repeat leaves the list unchanged
		// and returns false.
		if (!contains(o))
		{
			super.add(o);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean addAll(Collection c)
	{
		boolean changed = false;
		for (Object o : c)
		{
			changed |= add(o);
		}
		return changed;
	}

	@Override
	public Object set(int index, Object element)
	{
		throw new UnsupportedOperationException("ArraySet.set(int index, Object element) unsupported");
	}

}
