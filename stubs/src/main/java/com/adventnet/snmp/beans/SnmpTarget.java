// Stand-in for the maker's SNMP library (no registry serves it; SNMP devices are not reached from this build): the SNMP agent at a host and port. No
// agent is ever reached here, so every request ends as a real one that gets no answer does: the
// value is null (the caller then treats the host as not an SNMP device).
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SnmpTarget {

	private static final Logger LOGGER = Logger.getLogger(SnmpTarget.class.getName());

	private String targetHost;
	private int targetPort = 161;
	private String community = "public";
	private boolean attemptPartial;
	private SnmpOID[] oids = new SnmpOID[0];

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setAttemptPartial(boolean attemptPartial) {
		this.attemptPartial = attemptPartial;
	}

	public void setSnmpOID(SnmpOID oid) {
		this.oids = new SnmpOID[] {oid};
	}

	public void setSnmpOIDList(SnmpOID[] oids) {
		this.oids = oids;
	}

	public void setObjectIDList(String[] oids) {
		this.oids = new SnmpOID[oids.length];
		for (int i = 0; i < oids.length; i++) {
			this.oids[i] = new SnmpOID(oids[i]);
		}
	}

	public String snmpGet() {
		noAnswer();
		return null;
	}

	public SnmpVar snmpGet(SnmpOID oid) {
		noAnswer();
		return null;
	}

	public String snmpGetNext() {
		noAnswer();
		return null;
	}

	public String[] snmpGetList() {
		noAnswer();
		return null;
	}

	public SnmpVar[] snmpGetList(SnmpOID[] oids) {
		noAnswer();
		return null;
	}

	public SnmpVarBind[][] snmpGetAllVariableBindings() {
		noAnswer();
		return null;
	}

	private void noAnswer() {
		LOGGER.log(Level.FINE, "No SNMP agent reached at {0}:{1} (SNMP is not available in this build)",
				new Object[] {targetHost, String.valueOf(targetPort)});
	}

	public String toString() {
		return "SnmpTarget[" + targetHost + ":" + targetPort + "]";
	}
}
