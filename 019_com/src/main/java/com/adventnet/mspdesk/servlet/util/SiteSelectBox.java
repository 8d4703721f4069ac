/*
 * Supplies a select box with the sites of an account as seen by a user.
 */
package com.adventnet.mspdesk.servlet.util;

import com.adventnet.mspdesk.util.AccountUtil;

import java.util.Map;

public class SiteSelectBox extends SelectBox{

	@Override
	public Map getData(Long userId, Long accountId) {
		Map data = null;
		try{
			// An account id of 0 passes true as the third flag; any exception is printed and null
			// is returned.
			data = AccountUtil.getInstance().getSitesForAccount(accountId, userId, ((accountId.longValue()==0)?true:false));
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	

}
