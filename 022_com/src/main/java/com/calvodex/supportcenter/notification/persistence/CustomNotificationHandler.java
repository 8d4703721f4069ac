package com.calvodex.supportcenter.notification.persistence;

import com.adventnet.persistence.DataObject;

/**
 * This is Interface CustomNotificationHandler, It is used to perform additional handling whenever there is a change in DataObject.
 */

public interface CustomNotificationHandler {

	/**
	 * This is handleDataObject method, used to handle the changed DataObject.
	 * @param dObj Consists of DataObject after the Action performed.
	 * @param removedDobj Consists of DataObject before the Action performed.
	 * @throws Exception If any Exception occurs, it will throw an exception.
	 */
	public void handleDataObject(DataObject dObj, DataObject removedDobj)throws Exception;
	
}
