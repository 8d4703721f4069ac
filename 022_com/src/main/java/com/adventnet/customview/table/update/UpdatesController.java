package com.adventnet.customview.table.update;

import com.adventnet.model.table.CVTableModelImpl;

/**
 * Associates a table model with the notification manager delivering its updates.
 */
public class UpdatesController
{
    TableModelNotificationManager notificationMgr;
    /**
     * The table model the controller is associated with
     */
    private CVTableModelImpl cvTabelModelImpl;

    /**
     * Stores both references as given. Neither is checked for null.
     */
    public UpdatesController( CVTableModelImpl cvTabelModelImpl, TableModelNotificationManager notificationMgr)
    {
        this.cvTabelModelImpl = cvTabelModelImpl;
        this.notificationMgr = notificationMgr;
    }

    public void stop()
    {
    }

    public void start()
    {
    }

    public void cleanup()
    {
    }
}
