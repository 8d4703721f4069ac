// Stand-in for the maker's custom view framework (no registry serves it): the custom view manager
// the project looks up as "TableViewManager".
package com.adventnet.customview.ejb;

import com.adventnet.customview.CustomViewManager;

public interface EJBRemoteCustomViewManager extends CustomViewManager
{
}
