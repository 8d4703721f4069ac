// Stand-in for the maker's content-integration service (CIS; no registry serves it): the payload of
// a change notification, the cause of the change (0 created, 1 updated, 2 deleted) and the record.
package com.adventnet.cis.service;

import com.adventnet.persistence.DataObject;

import java.io.Serializable;

public class CISNotificationObject implements Serializable {

	public static final byte CREATE = 0;
	public static final byte UPDATE = 1;
	public static final byte DELETE = 2;

	private final byte cause;
	private final DataObject record;

	public CISNotificationObject(byte cause, DataObject record) {
		this.cause = cause;
		this.record = record;
	}

	public byte getCause() {
		return cause;
	}

	public DataObject getRecord() {
		return record;
	}
}
