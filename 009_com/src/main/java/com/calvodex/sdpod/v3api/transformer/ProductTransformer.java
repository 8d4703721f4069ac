/*
 * Shapes product API output. The comma-separated image file names become an array of paths under
 * the current portal's product folder, and the cost field is turned into a string using the global
 * number settings. transformEntityJSON handles only images and does not call the parent version.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.FieldType;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTransformer extends DefaultEntityTransformer{
    
    public ProductTransformer(Entity entity){
        super(entity);
    }
   
    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON,ListInfo listInfo,Map additionalInfo,NavigationInfo navInfo) throws Exception
    {
        String imageStr = entityJSON.optString("images", null);
        if (imageStr != null) {
        	Long portalId = MDHThreadLocal.getHelpdesk();
        	JSONArray imagesArray = null;
        	// For portal 5, product 12 and images "a.png,b.png" this gives
        	// /custom/5/product/12/a.png and /custom/5/product/12/b.png.
        	String location = "/custom/"+portalId+"/product/"+entityJSON.getId()+"/";        
                imagesArray = new JSONArray();
                String[] images = imageStr.split(",");
                for (int i = 0; i < images.length; i++) {
                    imagesArray.put(location+images[i]);
                }
            entityJSON.put("images", imagesArray);
        }
    }
    
    @Override
	public Object getTransformedValue(Field field, Object value, ListInfo listInfo) throws Exception {
		String fieldName = field.getName();
		// Only a DOUBLE field named cost is formatted, and a null cost becomes JSON null; every
		// other field goes to the parent.
		if (field.getFieldType() == FieldType.DOUBLE && "cost".equals(fieldName)) {
			return value == null ? JSONObject.NULL : CommonUtil.getDoubleAsStringBasedOnGlobalConfig((Double) value);	
		}
		return super.getTransformedValue(field, value, listInfo);
	}
}
