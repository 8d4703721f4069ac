/*
 * Holds operating-system details and memory sizes as strings, with getters that adjust the stored
 * values on the way out. getName adds a "Microsoft " prefix to names that begin with "Windows".
 * The memory getters parse their value as a long and multiply it by 1024, and they pass null,
 * blank and "-" through unchanged.
 */
package com.adventnet.servicedesk.asset;

public class OperatingSystemInfo {

	
	private String name;
	private String version;
	private String buildNumber;
	private String servicePackMajor;
	private String servicePackMinor;
	private String productId;
	private String totalPhysicalMemory;
	
	public OperatingSystemInfo() { }
		
	
	public void setName( String nameArg) {
		this.name = nameArg;
	}
	
	/**
	 * The prefixed name is written back into the field, so "Windows XP" becomes "Microsoft Windows
	 * XP" on the first call. Later calls see a name that starts with "Microsoft" and add nothing
	 * more. A null name is returned as null.
	 */
	public String getName(){
		if(this.name != null && this.name.startsWith("Windows")) {
			this.name = "Microsoft "+this.name;
		}
		return this.name;
	}
	public void setVersion( String versionArg){
		this.version = versionArg;
	}
	public String getVersion() {
		return this.version;
	}
	public void setBuildNumber( String buildNumberArg) {
		this.buildNumber = buildNumberArg;
	}
	
	public String getBuildNumber() {
		return this.buildNumber;
	}
	public void setServicePackMajor( String servicePackMajorArg) {
		this.servicePackMajor = servicePackMajorArg;
	}
	public String getServicePackMajor() {
		return this.servicePackMajor;
	}
	public void setServicePackMinor( String servicePackMinorArg) {
		this.servicePackMinor = servicePackMinorArg;
	}
	public String getServicePackMinor() {
		return this.servicePackMinor;
	}
	public void setProductId( String productIdArg) {
		this.productId = productIdArg;
	}
	public String getProductId() {
		return this.productId;
	}
	public void setTotalPhysicalMemory( String totalPhysicalMemoryArg) {
		this.totalPhysicalMemory = totalPhysicalMemoryArg;
	}
	/**
	 * The stored value is multiplied by 1024 and the product is returned, leaving the field as set, e.g. "512"
	 * becomes "524288". Null, blank and "-" are returned unchanged. Any other non-numeric text
	 * throws NumberFormatException from new Long.
	 */
	public String getTotalPhysicalMemory() {
		if(this.totalPhysicalMemory != null && !"".equals(this.totalPhysicalMemory.trim()) &&
		   !"-".equals(this.totalPhysicalMemory)) {
			// trim is used only in the blank check, so a padded value such as " 512" still reaches
			// new Long and throws NumberFormatException.
			long l = new Long(this.totalPhysicalMemory).longValue();
			// The multiply is unchecked long arithmetic, so a value above Long.MAX_VALUE / 1024
			// wraps around rather than failing.
			l *= 1024;
			return l+"";
		}
		return this.totalPhysicalMemory ;
	}
	private String freePhysicalMemory = null;
	
	public void setFreePhysicalMemory( String freePhysicalMemoryArg){}
	/**
	 * Uses the same parsing rules as the total memory getters: null, blank and "-" come back as
	 * stored, and other non-numeric text throws NumberFormatException.
	 */
	public String getFreePhysicalMemory() {
		if(this.freePhysicalMemory != null && !"".equals(this.freePhysicalMemory.trim()) &&
		   !"-".equals(this.freePhysicalMemory)) {
			long l = new Long(this.freePhysicalMemory).longValue();
			l *= 1024;
			this.freePhysicalMemory = l+"";
		}
		return this.freePhysicalMemory;
	}

	public void setTotalVirtualMemory( String totalVirtualMemoryArg){
			this.totalVirtualMemory = totalVirtualMemoryArg;
		}
	/**
	 * Same conversion as total physical memory: the value is multiplied by 1024 and returned without changing the field,
	 * and null, blank or "-" pass through.
	 */
	public String getTotalVirtualMemory() {
		
		if(this.totalVirtualMemory != null && !"".equals(this.totalVirtualMemory.trim()) &&
		   !"-".equals(this.totalVirtualMemory)) {
			long l = new Long(this.totalVirtualMemory).longValue();
			l *= 1024;
			return l+"";
		}
		return this.totalVirtualMemory;
	}

	/**
	 * The field is declared after the methods that use it, which Java allows because field
	 * visibility within a class does not depend on declaration order.
	 */
	private String totalVirtualMemory;
	private String freeVirtualMemory = null;
	
	public void setFreeVirtualMemory( String freeVirtualMemoryArg){}
	public String getFreeVirtualMemory() {
		if(this.freeVirtualMemory != null && !"".equals(this.freeVirtualMemory.trim()) &&
		   !"-".equals(this.freeVirtualMemory)) {
			long l = new Long(this.freeVirtualMemory).longValue();
			l *= 1024;
			this.freeVirtualMemory = l+"";
		}
		return this.freeVirtualMemory;
	}

	
}
