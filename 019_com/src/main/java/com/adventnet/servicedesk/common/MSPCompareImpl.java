/*
 * Orders header labels from the current user's locale bundle: it returns -1 only when a is the
 * billing header and b is the community header, and 1 for every other pair.
 */
package com.adventnet.servicedesk.common;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;
import java.util.ResourceBundle;

public class MSPCompareImpl extends CompareImpl {
	@Override
	public int compare(Object a, Object b) {
		ResourceBundle bnd = null;
		try
		{
			ResourcesUtil rUtil = ResourcesUtil.getInstance();
			Locale locale = rUtil.getLocale(ServiceDeskUtil.getInstance().getUserId());
			bnd = rUtil.getResourceBundle(locale);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(bnd.getString("sdp.msp.header.billing").equals(a) && bnd.getString("sdp.header.community").equals(b)) {
			return -1;
		}
		return 1;
	}
}
