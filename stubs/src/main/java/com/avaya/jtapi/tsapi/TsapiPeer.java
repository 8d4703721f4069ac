// Stand-in for Avaya's JTAPI client (TSAPI) with the switch behind its AE server, which no registry
// serves: a telephone switch is a device. This plain stand-in lets the telephony code run: the AE
// server that com.avaya.jtapi.tsapi.servers names offers one TSAPI link, a provider hands out the
// switch's lines (an extension is both its address and its terminal), and a call rung to an
// extension (ring, what a caller's phone does) reaches the call listeners of that terminal; the
// callee answers it (answer) and either side hangs up (hangUp). Nothing leaves this JVM.
package com.avaya.jtapi.tsapi;

import com.avaya.jtapi.tsapi.util.JtapiUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.Connection;
import javax.telephony.JtapiPeer;
import javax.telephony.Provider;
import javax.telephony.ProviderListener;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

public class TsapiPeer implements JtapiPeer {

	/** The providers in service: the logins to the switch. */
	private static final List<Switch> PROVIDERS = new CopyOnWriteArrayList<Switch>();

	public String[] getServices() {
		String servers = System.getProperty("com.avaya.jtapi.tsapi.servers");
		if (servers == null || servers.trim().length() == 0) {
			return new String[0];
		}
		String host = JtapiUtils.parseTelephonyServerEntry(servers, 450).get(0).getHostString();
		return new String[] { "AVAYA#SWITCH#CSTA#" + host.toUpperCase() };
	}

	public Provider getProvider(String providerString) {
		Switch provider = new Switch(providerString);
		PROVIDERS.add(provider);
		return provider;
	}

	/** A caller's phone rings the extension: the terminal's listeners hear it ringing. Answers how many heard it. */
	public static int ring(String callingNumber, String extension) {
		return deliver(callingNumber, extension, TerminalConnection.RINGING);
	}

	/** The callee picks up the call. */
	public static int answer(String callingNumber, String extension) {
		return deliver(callingNumber, extension, TerminalConnection.ACTIVE);
	}

	/** The call is dropped. */
	public static int hangUp(String callingNumber, String extension) {
		return deliver(callingNumber, extension, 0);
	}

	private static int deliver(String callingNumber, String extension, int state) {
		int heard = 0;
		for (Switch provider : PROVIDERS) {
			Line line = provider.lines.get(extension);
			if (line == null) {
				continue;
			}
			Event event = new Event(new Line(callingNumber), line, state);
			for (CallListener listener : line.listeners) {
				if (listener instanceof CallControlTerminalConnectionListener) {
					CallControlTerminalConnectionListener connectionListener = (CallControlTerminalConnectionListener) listener;
					if (state == TerminalConnection.RINGING) {
						connectionListener.terminalConnectionRinging(event);
					} else if (state == TerminalConnection.ACTIVE) {
						connectionListener.terminalConnectionTalking(event);
					} else {
						connectionListener.terminalConnectionDropped(event);
					}
					heard++;
				}
			}
		}
		return heard;
	}

	/** One login to the switch. */
	private static class Switch implements Provider {
		private final String name;
		private final Map<String, Line> lines = new ConcurrentHashMap<String, Line>();
		private final List<ProviderListener> listeners = new CopyOnWriteArrayList<ProviderListener>();
		private volatile int state = IN_SERVICE;

		Switch(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getState() {
			return state;
		}

		public Address getAddress(String number) {
			return line(number);
		}

		public Terminal getTerminal(String name) {
			return line(name);
		}

		private Line line(String number) {
			Line line = lines.get(number);
			if (line == null) {
				lines.putIfAbsent(number, new Line(number));
				line = lines.get(number);
			}
			return line;
		}

		public Call createCall() {
			return new OutgoingCall();
		}

		public void addProviderListener(ProviderListener listener) {
			listeners.add(listener);
		}

		public void shutdown() {
			state = 0;
			PROVIDERS.remove(this);
		}
	}

	/** An extension (or a caller's number): address and terminal at once. */
	private static class Line implements LucentAddress, LucentTerminal {
		private final String name;
		private final List<CallListener> listeners = new CopyOnWriteArrayList<CallListener>();

		Line(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getDirectoryName() {
			return null;
		}

		public void addCallListener(CallListener listener) {
			listeners.add(listener);
		}

		public void removeCallListener(CallListener listener) {
			listeners.remove(listener);
		}

		public CallListener[] getCallListeners() {
			return listeners.toArray(new CallListener[0]);
		}
	}

	/** A call placed from an extension: the switch dials it; no far end answers here. */
	private static class OutgoingCall implements LucentCall, LucentCallInfo {
		private UserToUserInfo userInfo;

		public Connection[] connect(LucentTerminal origTerminal, LucentAddress origAddress, String dialedDigits, boolean priorityCall, UserToUserInfo userInfo) {
			this.userInfo = userInfo;
			return new Connection[0];
		}

		public UserToUserInfo getUserToUserInfo() {
			return userInfo;
		}
	}

	/** What the callee's terminal hears of an incoming call. */
	private static class Event implements CallControlTerminalConnectionEvent, TerminalConnection {
		private final Line caller;
		private final Line callee;
		private final int state;

		Event(Line caller, Line callee, int state) {
			this.caller = caller;
			this.callee = callee;
			this.state = state;
		}

		public int getID() {
			return state;
		}

		public Call getCall() {
			return null;
		}

		public Address getCallingAddress() {
			return caller;
		}

		public Terminal getCallingTerminal() {
			return caller;
		}

		public Address getCalledAddress() {
			return callee;
		}

		public TerminalConnection getTerminalConnection() {
			return this;
		}

		public int getState() {
			return state;
		}

		public Terminal getTerminal() {
			return callee;
		}

		public void answer() {
			TsapiPeer.answer(caller.getName(), callee.getName());
		}
	}
}
