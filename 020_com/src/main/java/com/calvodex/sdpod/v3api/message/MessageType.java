/*
 * Three fixed outcome levels a message can be tagged with.
 */
package com.calvodex.sdpod.v3api.message;

public enum MessageType {
	SUCCESS, FAILED, INFO;
}
