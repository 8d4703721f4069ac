/*
 * The kind of an EntityEvent, which its listeners read through getType.
 */
package com.calvodex.sdpod.v3api.listener;

public enum EventType {
	ADD, UPDATE, DELETE, READ, ERROR, BEGIN, END;
}
