// Stand-in for the maker's content-integration service (CIS; no registry serves it): its failure.
package com.adventnet.cis.service;

public class CISException extends Exception {

	public CISException(String message) {
		super(message);
	}

	public CISException(Throwable cause) {
		super(cause);
	}
}
