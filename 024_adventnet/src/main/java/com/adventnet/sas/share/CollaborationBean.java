/*
 * Reserves data space for a domain by adding an account through the signup API while the thread
 * points at the main database and is flagged as a signup thread. Both thread settings are restored
 * in the finally block, even when addAccount throws.
 */
package com.adventnet.sas.share;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.ds.SignupThreadLocal;
import com.adventnet.sas.signup.SignupLocal;
import com.adventnet.sas.util.APIFactory;

public class CollaborationBean implements Collaboration
{

	public void reserveDataSpace(String domainName) throws Exception {
		Object old = SASThreadLocal.setToMainDatabase();
        try
        {
            SignupThreadLocal.setSignupThread(true);
            SignupLocal sl=APIFactory.getSignupLocal();
            sl.addAccount(domainName);
        }finally
        {
            SignupThreadLocal.setSignupThread(false);
            SASThreadLocal.setThreadLocal(old);
        }
	}

}
