// Stand-in for the maker's custom view framework (no registry serves it): the home that JNDI
// "TableViewManager" gives; create() returns the custom view manager.
package com.adventnet.customview.ejb;

public interface EJBRemoteCustomViewManagerHome
{
	EJBRemoteCustomViewManager create() throws Exception;
}
