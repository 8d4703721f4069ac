package com.calvodex.sdpod.v3api.workflow.signal;

import org.json.JSONObject;

/** Who waits for a signal: its subscriber_type (a module) and the rest of the subscription. */
public class SignalSubscription {

	public enum SubscriberType {
		MODULE
	}

	private final JSONObject subscription;

	public SignalSubscription(JSONObject subscription) {
		this.subscription = subscription;
	}

	public SubscriberType getSubscriberType() {
		return SubscriberType.valueOf(subscription.getString("subscriber_type").toUpperCase());
	}

	public JSONObject getSubscription() {
		return subscription;
	}
}
