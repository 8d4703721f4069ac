// Stand-in for the maker's SNMP library (no registry serves it; SNMP devices are not reached from this build): an integer value.
package com.adventnet.snmp.snmp2;

public class SnmpInt extends SnmpVar {

	private final int value;

	public SnmpInt(int value) {
		this.value = value;
	}

	public Object toValue() {
		return Integer.valueOf(value);
	}
}
