/*
 * Declares registration of a model instance under a listener id, and removal of either one
 * instance or every instance of that listener.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;

public interface TableModelNotificationService {
    public void registerForNotification(int listenerId, int modelInstanceId, CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException;
    public void unRegister(int listenerId, int modelInstanceId) throws CustomViewException;
    public void unRegister(int listenerId) throws CustomViewException;
}
