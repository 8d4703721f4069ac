/*
 * Thread that polls once a second while RestoreSDBackup reports data restored and error code -1,
 * returning only when either condition changes.
 */
package com.adventnet.servicedesk.tools;

class ShutdownThread extends Thread
{
	private RestoreDialog dialog = null;
	public ShutdownThread(RestoreDialog dialog) 
	{
		this.dialog = dialog;
	}
	@Override
	public void run() 
	{
		while(RestoreSDBackup.isDataRestored() && RestoreSDBackup.getErrorCode()==-1)
		{
			System.out.println("Data Restoring. Cannot stop the operation");  
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
