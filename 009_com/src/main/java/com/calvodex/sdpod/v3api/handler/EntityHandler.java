package com.calvodex.sdpod.v3api.handler;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * What serves the calls on one entity.
 */
public interface EntityHandler extends APIHandler {

	Entity getEntity();

	/** The record of this id, as a GET of it answers (null when there is none). */
	EntityBeanObject get(Long id) throws Exception;
}
