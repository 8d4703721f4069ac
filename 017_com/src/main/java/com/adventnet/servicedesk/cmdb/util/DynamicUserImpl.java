/*
 * Registers a dynamically added user as a Requester CI: it fills a RequesterDefForm flagged as
 * coming from a dynamic-user add and passes it to CMDBUtil.handleAddCI.
 */
package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.servicedesk.authentication.internal.DynamicUser;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;

public class DynamicUserImpl implements DynamicUser {

	@Override
	public void addDynamicUserDetails(String userName, String userPassword, String domainName) throws Exception {
		//the form is simulated
		CMDBUtil.getInstance().handleAddCI(setValuesInForm(userName,userPassword,domainName));
		
	}
	
	protected RequesterDefForm setValuesInForm(String userName, String userPassword, String domainName) throws Exception{
		
		RequesterDefForm reqForm = new RequesterDefForm();
		reqForm.setDataFromDynamicUserAdd(true);
		reqForm.setUserName(userName);
		// No separate full name is supplied, so the user name is used for it as well.
		reqForm.setFullName(userName);
		reqForm.setUserDomain(domainName);
		reqForm.setUserPwd(userPassword);
		
		// The CI type id is looked up through the edited name of the Requester type and stored in
		// the form as a string.
		reqForm.setCiTypeId(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester")).toString());
		return reqForm;
	}

}
