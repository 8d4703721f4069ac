// Stand-in for the maker's web client framework (no registry serves it): ClientDataObjectCache,
// drops what is kept of a view (its configuration and compiled query) so it is read again.
package com.adventnet.client.cache.web;

import com.adventnet.client.view.web.WebViewModel;

public class ClientDataObjectCache
{
	public static void clearCacheForView(String viewName)
	{
		WebViewModel.clear(viewName);
	}
}
