/*
 * Removes role_associations from region JSON after the base transformation, but only when the
 * asset build is active.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Map;

public class RegionEntityTransformer extends EntityTransformer
{
    public RegionEntityTransformer(Entity entity)
    {
        super(entity);
    }

    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception
    {
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        if(ServiceDeskUtil.getInstance().isAssetBuild()){
            entityJSON.remove("role_associations");
        }
    }
}
