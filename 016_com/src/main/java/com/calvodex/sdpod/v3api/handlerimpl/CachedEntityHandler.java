package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * For entities read far more than written (currencies, colours …): records read by id are kept,
 * and all are dropped by any write through the API.
 */
public class CachedEntityHandler extends DefaultEntityHandler {

	private final Map<Long, EntityBeanObject> cache = new ConcurrentHashMap<Long, EntityBeanObject>();

	private volatile long generation;

	public CachedEntityHandler(Entity entity) {
		super(entity);
	}

	/** A write reads the stored record (its answer is the record as written), not a kept one. */
	@Override
	public EntityBeanObject get(Long id) throws Exception {
		APIRequest request = APIContext.getAPIRequest();
		if (request != null && request.operation != EntityOperation.GET) {
			return super.get(id);
		}
		EntityBeanObject bean = cache.get(id);
		if (bean == null) {
			long gen = generation;
			bean = super.get(id);
			if (bean != null) {
				synchronized (cache) {
					if (gen == generation) {
						cache.put(id, bean);
					}
				}
			}
		}
		return bean == null ? null : copy(bean);
	}

	private EntityBeanObject copy(EntityBeanObject bean) throws Exception {
		EntityBeanObject copy = EntityBeanObject.getNewBeanObject(entity);
		for (String key : bean.keySet()) {
			copy.put(key, bean.get(key));
		}
		return copy;
	}

	@Override
	public APIResult handleAPICall(APIRequest apiRequest) {
		try {
			return super.handleAPICall(apiRequest);
		} finally {
			if (apiRequest.operation != EntityOperation.GET) {
				clearCache();
			}
		}
	}

	public void clearCache() {
		synchronized (cache) {
			generation++;
			cache.clear();
		}
	}
}
