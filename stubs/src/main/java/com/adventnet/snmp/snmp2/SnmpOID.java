// Stand-in for the maker's SNMP library (no registry serves it; SNMP devices are not reached from this build): an object identifier such as ".1.3.6.1.2.1.1.2.0"; a short one
// without a leading dot is taken under the MIB-2 prefix .1.3.6.1.2.1.
package com.adventnet.snmp.snmp2;

public class SnmpOID {

	private final String oid;

	public SnmpOID(String oid) {
		String trimmed = oid == null ? "" : oid.trim();
		this.oid = trimmed.startsWith(".") ? trimmed : ".1.3.6.1.2.1." + trimmed;
	}

	public String toString() {
		return oid;
	}

	public boolean equals(Object o) {
		return o instanceof SnmpOID && ((SnmpOID) o).oid.equals(oid);
	}

	public int hashCode() {
		return oid.hashCode();
	}
}
