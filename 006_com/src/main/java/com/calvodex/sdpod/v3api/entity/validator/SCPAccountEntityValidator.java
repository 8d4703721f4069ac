/*
 * Validates account entities with every check inherited from AccountEntityValidator. The
 * unique-check override only delegates to the parent, so it gives subclasses such as
 * SubAccountEntityValidator a single point to override.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.persistence.DataAccessException;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.Map;

public class SCPAccountEntityValidator extends AccountEntityValidator{

    public SCPAccountEntityValidator(Entity entity){
        super(entity);
    }
    
    /**
     * Passes every argument through unchanged, so unique checks behave exactly as in
     * AccountEntityValidator.
     */
    @Override
	protected boolean doIndividualUniqueCheck(Field field, EntityOperation oper, Map<String,FieldDiff> diff, EntityBeanObject currentBean) throws DataAccessException, Exception {
    	return super.doIndividualUniqueCheck(field, oper, diff, currentBean);
	}

}
