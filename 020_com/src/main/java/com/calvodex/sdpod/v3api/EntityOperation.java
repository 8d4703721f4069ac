/*
 * The four operations a v3 API call can perform on an entity.
 */
package com.calvodex.sdpod.v3api;

public enum EntityOperation {
	GET, ADD, UPDATE, DELETE;
}
