// Stand-in for the maker's custom view framework (no registry serves it): CustomViewManager, fetches
// the data of a custom view request (a select query or a named custom view).
package com.adventnet.customview;

public interface CustomViewManager
{
	ViewData getData(CustomViewRequest request) throws CustomViewException;
}
