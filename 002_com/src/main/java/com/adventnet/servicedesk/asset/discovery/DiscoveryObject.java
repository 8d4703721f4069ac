package com.adventnet.servicedesk.asset.discovery;

/**
 * A device a scan is about: its id when it is on record, its name, and the audit the scan recorded
 * of it.
 */
public class DiscoveryObject
{
	private Long deviceId;
	private final String deviceName;
	private Long auditId;

	public DiscoveryObject(Long deviceId, String deviceName)
	{
		this.deviceId = deviceId;
		this.deviceName = deviceName;
	}

	public Long getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Long deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	/** Whether the device answers a ping. */
	public boolean isReachable()
	{
		return new IpUtil().isReachable(deviceName);
	}

	public Long getAuditId()
	{
		return auditId;
	}

	public void setAuditId(Long auditId)
	{
		this.auditId = auditId;
	}
}
