// Stand-in for the maker's custom view framework (no registry serves it): ServiceProvider, one link
// of the chain that serves a custom view request; the last one fetches the data.
package com.adventnet.customview.service;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewManagerContext;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;

import java.rmi.RemoteException;

public interface ServiceProvider
{
	String getServiceName();

	void setNextServiceProvider(ServiceProvider next);

	void setCustomViewManagerContext(CustomViewManagerContext context);

	ViewData process(CustomViewRequest request) throws CustomViewException, RemoteException;

	void cleanup();
}
