/*
 * Remote EJB view of the table-model notification manager, combining EJBObject with the manager's
 * operations.
 */
package com.adventnet.customview.table.update.ejb.internal;

import com.adventnet.customview.table.update.TableModelNotificationManager;

import javax.ejb.EJBObject;

public interface TableModelNotificationManagerRemote extends EJBObject, TableModelNotificationManager
{
}
