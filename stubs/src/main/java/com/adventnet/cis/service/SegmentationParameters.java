// Stand-in for the maker's content-integration service (CIS; no registry serves it): who owns a
// configuration record (owner module and tier) and the parameters for each CIS extension.
package com.adventnet.cis.service;

import java.io.Serializable;
import java.util.Map;

public class SegmentationParameters implements Serializable {

	private String ownerModuleName;
	private String ownerModuleTierId;
	private String drivenModuleTierId;
	private Map extensionParameters;

	public String getOwnerModuleName() {
		return ownerModuleName;
	}

	public void setOwnerModuleName(String ownerModuleName) {
		this.ownerModuleName = ownerModuleName;
	}

	public String getOwnerModuleTierId() {
		return ownerModuleTierId;
	}

	public void setOwnerModuleTierId(String ownerModuleTierId) {
		this.ownerModuleTierId = ownerModuleTierId;
	}

	/** The tier the record is driven to; the owner's tier unless set otherwise. */
	public String getDrivenModuleTierId() {
		return drivenModuleTierId != null ? drivenModuleTierId : ownerModuleTierId;
	}

	public void setExtensionParameters(Map extensionParameters) {
		this.extensionParameters = extensionParameters;
	}

	public Map getExtensionParameters() {
		return extensionParameters;
	}

	public String toString() {
		return "SegmentationParameters[owner=" + ownerModuleName + ", tier=" + ownerModuleTierId
				+ ", extensions=" + extensionParameters + "]";
	}
}
