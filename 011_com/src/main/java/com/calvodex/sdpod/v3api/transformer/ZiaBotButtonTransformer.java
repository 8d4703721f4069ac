/*
 * Translates the string value of the "name" field when ZiaBotUtil reports it as a vendor button
 * template. Every other field and value goes to the default transformer.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.ziabot.util.ZiaBotUtil;

public class ZiaBotButtonTransformer extends DefaultEntityTransformer{
	public ZiaBotButtonTransformer(Entity entity) {
		super(entity);
	}
	@Override
	public Object getTransformedValue(Field field, Object value, ListInfo listInfo) throws Exception {
		if(field != null && "name".equals(field.getName()) && value instanceof String) {
			if(ZiaBotUtil.isVendorButtonTemplate((String) value)) {
				// A new resource bundle is built on each call from the logged-in user's id, so the
				// text follows that user's locale settings.
				return ZiaBotUtil.translate((String) value, new SDResourceBundle(APIContext.getLoggedInUserId()));
			}
		}
		return super.getTransformedValue(field, value, listInfo);
	}
}
