/*
 * Adds an all_products flag to the bean built by the inherited contract-to-JSON conversion, based
 * on the tables in the fetched data object.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

public class SCPAccountContractHandler extends AccountContractHandler {
    public SCPAccountContractHandler(Entity entity) {
        super(entity);
    }

    @Override
    public EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
        EntityBeanObject bean = super.convertToJSON(apiRequest, dobj);
        // The flag is false whenever the data object holds a ContractToProductMapping table, and
        // true when that table is absent.
        if (dobj.containsTable("ContractToProductMapping")) {
            bean.put("all_products", false);
        } else {
            bean.put("all_products", true);
        }
        return bean;
    }
}
