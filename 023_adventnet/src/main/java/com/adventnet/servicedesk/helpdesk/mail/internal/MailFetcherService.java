/*
 * Runs the service-desk mail fetcher as a managed service. startService creates an EmailThread,
 * which starts its own fetch thread. stopService asks that object to close its mail folder and
 * store, if one was created. createService and destoryService only log.
 */
package com.adventnet.servicedesk.helpdesk.mail.internal;

import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.mailutils.EmailThread;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MailFetcherService extends ServiceMBeanSupport implements MailFetcherServiceMBean {

	private Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Stays null until an EmailThread is built without throwing, so stopService checks it before
	 * use.
	 */
	EmailThread et=null;

	public MailFetcherService() {
		logger.log(Level.INFO,"Inside MailFetcherService constructor ");
	}

	public void startService() {
		logger.log(Level.INFO,"Inside startService of MailFetcher1.");
		try{
			et=new EmailThread();
		}catch(Exception ettn){ettn.printStackTrace();}
		logger.log(Level.INFO,"Inside startService of MailFetcher2.");

	}

	public void stopService() {
		if(et!=null) et.stopEmailService();
		logger.log(Level.INFO,"Inside stopService - MF");

	}

	public void createService() {
		logger.log(Level.INFO,"Inside createService - MF");

	}

	public void destoryService() {
		logger.log(Level.INFO,"Inside destoryService - MF");

	}
}
