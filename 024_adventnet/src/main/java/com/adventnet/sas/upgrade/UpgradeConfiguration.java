package com.adventnet.sas.upgrade;

/**
 * How one kind of grid node is upgraded to a software version (a row of the upgrade plan): the
 * version group and version ids, whether the node must be shut down, and the script to run on it
 * (null for none).
 */
public class UpgradeConfiguration
{
	public final Long gswvgId;
	public final Long gsvId;
	public final boolean isShutdownReq;
	public final String scriptName;

	/** A null shutdown flag means no shutdown. */
	public UpgradeConfiguration(Long gswvgId, Long gsvId, Boolean isShutdownReq, String scriptName)
	{
		this.gswvgId = gswvgId;
		this.gsvId = gsvId;
		this.isShutdownReq = isShutdownReq != null && isShutdownReq.booleanValue();
		this.scriptName = scriptName;
	}

	public String toString()
	{
		return "UpgradeConfiguration[gswvgId=" + gswvgId + ", gsvId=" + gsvId + ", shutdown=" + isShutdownReq + ", script=" + scriptName + "]";
	}
}
