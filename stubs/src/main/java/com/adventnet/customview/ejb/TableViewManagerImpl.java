// Stand-in for the maker's custom view framework (no registry serves it): the object to bind as JNDI
// "TableViewManager": home and manager in one; getData runs TableModelCoreServiceProvider.
package com.adventnet.customview.ejb;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.table.TableModelCoreServiceProvider;

public class TableViewManagerImpl implements EJBRemoteCustomViewManagerHome, EJBRemoteCustomViewManager
{
	private final TableModelCoreServiceProvider provider = new TableModelCoreServiceProvider();

	@Override
	public EJBRemoteCustomViewManager create()
	{
		return this;
	}

	@Override
	public ViewData getData(CustomViewRequest request) throws CustomViewException
	{
		return provider.process(request);
	}
}
