/*
 * Remote contract for tracking table-model notification handlers keyed by model instance id and
 * view id: register, check registration, reload data, stop, start and unregister. Every method can
 * throw RemoteException.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;

import java.rmi.RemoteException;

public interface TableModelNotificationManager
{
	/**
	 * checks if the given modelInstance and view id already registered
	 */
	public boolean isRegistered(int modelInstanceId, int viewId) throws RemoteException;
	/**
	 * Takes the same request and view data as a handler's constructor and resetData.
	 */
	public void registerForNotification(int modelInstanceId, int viewId, CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException, RemoteException;
	public void resetData(int modelInstanceId, int viewId, CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException, RemoteException;
	public void unRegister(int modelInstanceId, int viewId) throws CustomViewException, RemoteException;
	/**
	 * The overload takes only a model instance id and no view id.
	 */
	public void unRegister(int modelInstanceId) throws CustomViewException, RemoteException;
	public void stop(int modelInstanceId, int viewId) throws CustomViewException, RemoteException;
	public void start(int modelInstanceId, int viewId) throws CustomViewException, RemoteException;
}
