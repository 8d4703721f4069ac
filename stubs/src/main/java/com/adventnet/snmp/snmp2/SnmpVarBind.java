// Stand-in for the maker's SNMP library (no registry serves it; SNMP devices are not reached from this build): an object identifier with its value.
package com.adventnet.snmp.snmp2;

public class SnmpVarBind {

	private final SnmpOID objectID;
	private final SnmpVar variable;

	public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
		this.objectID = objectID;
		this.variable = variable;
	}

	public SnmpOID getObjectID() {
		return objectID;
	}

	public SnmpVar getVariable() {
		return variable;
	}
}
