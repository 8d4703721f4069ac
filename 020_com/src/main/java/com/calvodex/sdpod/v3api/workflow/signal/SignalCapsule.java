package com.calvodex.sdpod.v3api.workflow.signal;

import org.json.JSONObject;

/** A signal as a workflow job carries it (signal_capsule), with the subscription it is sent to (signal_subscription). */
public class SignalCapsule {

	private final JSONObject capsule;
	private final SignalSubscription signalSubscription;

	public SignalCapsule(JSONObject capsule) {
		this.capsule = capsule;
		this.signalSubscription = new SignalSubscription(capsule.getJSONObject("signal_subscription"));
	}

	public JSONObject getCapsule() {
		return capsule;
	}

	public SignalSubscription getSignalSubscription() {
		return signalSubscription;
	}
}
