package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * For entities that many records refer to (sites, products …): the short form shown in
 * references is kept by id, and dropped by any write through the API.
 */
public class PartialDataHandler extends DefaultEntityHandler {

	private final Map<Long, EntityBeanObject> partials = new ConcurrentHashMap<Long, EntityBeanObject>();

	public PartialDataHandler(Entity entity) {
		super(entity);
	}

	@Override
	public EntityBeanObject getPartialData(Long id) throws Exception {
		if (id == null) {
			return null;
		}
		EntityBeanObject bean = partials.get(id);
		if (bean == null) {
			bean = super.getPartialData(id);
			if (bean != null) {
				partials.put(id, bean);
			}
		}
		return bean;
	}

	@Override
	public APIResult handleAPICall(APIRequest apiRequest) {
		try {
			return super.handleAPICall(apiRequest);
		} finally {
			if (apiRequest.operation != EntityOperation.GET) {
				partials.clear();
			}
		}
	}
}
