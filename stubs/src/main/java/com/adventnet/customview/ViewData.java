// Stand-in for the maker's custom view framework (no registry serves it): ViewData, the result of a
// custom view request: its model (a CVTableModel for tables).
package com.adventnet.customview;

import com.adventnet.model.Model;

import java.io.Serializable;

public class ViewData implements Serializable
{
	private final Model model;

	public ViewData(Model model)
	{
		this.model = model;
	}

	public Model getModel()
	{
		return model;
	}

	@Override
	public String toString()
	{
		return "ViewData[" + model + "]";
	}
}
