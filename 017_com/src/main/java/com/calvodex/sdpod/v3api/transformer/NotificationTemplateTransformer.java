/*
 * Localizes notification template display names. A non-null display_name is used as a key into the
 * logged-in user's resource bundle, and if the lookup throws, the stored text is returned
 * unchanged. All other fields go through the base transformer.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;

import java.util.logging.Logger;

public class NotificationTemplateTransformer extends EntityTransformer{
	
	private static Logger logger = Logger.getLogger(NotificationTemplateTransformer.class.getName());
	public NotificationTemplateTransformer (Entity entity)
	{
		super(entity);
	}
	
	@Override
	public Object getTransformedValue(Field field, Object value , ListInfo listInfo) throws Exception  
	{
		if("display_name".equals(field.getName()) && value != null) {	//No I18N
			String displayName = (String) value;
			SDResourceBundle bnd = new SDResourceBundle(APIContext.getLoggedInUserId());
			try {
			displayName = bnd.getString(displayName);
			}catch(Exception e) {}
			return displayName;
		}
		return super.getTransformedValue(field, value, listInfo);
	}

}
