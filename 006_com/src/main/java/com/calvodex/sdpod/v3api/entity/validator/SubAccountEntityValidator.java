/*
 * Overrides the unique check for a sub-account name. It looks the name up case-insensitively
 * across portals, then among sub-accounts, and rejects the request with error 4008 if another
 * account holds it. For other fields, or a missing, null or empty name, it falls back to the
 * inherited account check.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.Map;

public class SubAccountEntityValidator extends SCPAccountEntityValidator {
	
	public SubAccountEntityValidator(Entity entity){
        super(entity);
    }
	
	@Override
	protected boolean doIndividualUniqueCheck(Field field, EntityOperation oper, Map<String,FieldDiff> diff, EntityBeanObject currentBean) throws DataAccessException, Exception
	{
		if(field != null && field.getName().equals("name") && currentBean != null && currentBean.has("name") && !currentBean.isNull("name")){
			String accName = currentBean.getString("name");
			if(accName != null && !accName.isEmpty()){
				// The lower-cased lookup across portals runs first; getSubAccID with the original
				// case is tried only when that lookup finds nothing.
				Long accId = SCPAccountUtil.getInstance().getAccountIdAcrossPortalInLowerCase(accName.toLowerCase());
				if(accId == null){
					accId = SCPAccountUtil.getInstance().getSubAccID(accName);
				}
				if(accId != null){
					// An update that keeps its own name passes: account 42 saved with its existing
					// name finds accId 42, which equals its own id.
					if(oper == EntityOperation.UPDATE && currentBean.getId().equals(accId)){
						return true;
					}else{
						throw new SDPAPIException(4008, field.getName());
					}
				}
				// No matching account means the name is unique, and the inherited check is
				// skipped.
				return true;
			}
		}
		return super.doIndividualUniqueCheck(field, oper, diff, currentBean);
	}
}
