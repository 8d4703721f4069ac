// Stand-in for the maker's SNMP library (no registry serves it; SNMP devices are not reached from this build): a variable's value.
package com.adventnet.snmp.snmp2;

public abstract class SnmpVar {

	public abstract Object toValue();

	public String toString() {
		return String.valueOf(toValue());
	}
}
