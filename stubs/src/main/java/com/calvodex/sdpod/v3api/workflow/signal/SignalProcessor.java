// Stand-in for the maker's workflow engine (no file of this program holds it): SignalProcessor, which hands a
// signal to the module waiting for it and drops the subscription. No flow waits here: both are logged only.
package com.calvodex.sdpod.v3api.workflow.signal;

import com.calvodex.sdpod.v3api.workflow.WFLogger;

import java.util.logging.Level;

public class SignalProcessor {

	private static final WFLogger WF_LOGGER = WFLogger.getLogger(SignalProcessor.class.getSimpleName());

	public static void executeModuleSignal(SignalCapsule signalCapsule) {
		WF_LOGGER.log(Level.INFO, "signal {0} not run (no workflow engine)", new Object[]{signalCapsule.getCapsule()});
	}

	public static void deleteSignalSubscriber(SignalSubscription signalSubscription) {
		WF_LOGGER.log(Level.INFO, "signal subscription {0} dropped", new Object[]{signalSubscription.getSubscription()});
	}
}
