package com.calvodex.sdpod.v3api.transformer;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;

/**
 * The transformer of entities that name none of their own.
 */
public class DefaultEntityTransformer extends EntityTransformer {

	public DefaultEntityTransformer(Entity entity) {
		super(entity);
	}
}
