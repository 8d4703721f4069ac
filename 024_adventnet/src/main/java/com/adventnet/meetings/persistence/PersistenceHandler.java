/*
 * Wraps Meeting bean lookups and gateway service properties in static helpers. EncodeDecodeKey
 * decodes a meeting key into a numeric system id, which selects either the Meeting bean or the
 * gateway's invitee list. Every method catches its own exceptions and logs them. Callers therefore
 * get null, false or, for a port, an empty string instead of an exception, and must check for it.
 * Property values come from Gateway.serviceProperties, looked up by the key constants declared
 * here.
 */
package com.adventnet.meetings.persistence;

import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.Gateway;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceHandler
{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(PersistenceHandler.class.getName());
	/**
	 * These are keys into Gateway.serviceProperties that callers pass to getPortNumber as
	 * portType; isSslEnabled reads ENABLE_SSL.
	 */
	public static final String PORT_TYPE_GATEWAY_SSL = "GatewaySslPort";
	public static final String PORT_TYPE_GATEWAY_NON_SSL = "GatewayNonSslPort";
	public static final String PORT_TYPE_FLASH = "FlashViewerPort";
	public static final String PORT_TYPE_NON_FLASH = "NonFlashViewerPort";
	public static final String PORT_TYPE_AGENT = "AgentPort";
	public static final String ENABLE_SSL = "EnableSSL";
    public static final String PROXY_HOST = "ProxyHost";
    public static final String PROXY_PORT = "ProxyPort";
    public static final String PROXY_AUTH = "ProxyAuth";
    public static final String RSS_FORUMS = "RssForums";
    public static final String RSS_BLOGS = "RssBlogs";
    public static final String CLIENT_ACTIVEX = "activexviewer";
    public static final String CLIENT_FLASH = "Flash client";
    public static final String CLIENT_JAVA = "java";
    public static final String CLIENT_WEB = "web";
	public static Meeting getMeetingDetails(String userName, String meetingKey)
	{
		try
		{
			logger.log(Level.INFO, "Inside PersistenceHandler.getMeetingDetails");
      		System.out.println("\nInside PersistenceHandler.getMeetingDetails");

			// If the decoded id is not numeric, for example "INVALID_KEY", new Long throws and the
			// method returns null.
			String sysID =EncodeDecodeKey.getDecodedMeetingKey(meetingKey);

			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",new Long(sysID));
			Meeting meeting = meetInt.getMeetingDetails(userName, meetingKey);

			// The creator comes from the bean selected by the meeting id, not from the requesting
			// userName, and is set on the returned meeting.
			String creator = meetInt.getUserName();
			logger.log(Level.INFO, "Creator's Name : " +creator);
			System.out.println("\nCreator's Name : " +creator);
			meeting.setCreator(creator);

			return meeting;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"###Exception in PersistenceHandler.getMeetingDetails:", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public static String getEmailId(String userName)
	{
		try
		{
			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",userName);
			return meetInt.getEmailId();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in PersistenceHandler.getEmailId :"+e.getMessage());
		}
		return null;
	}

	public static boolean checkMeetingKey(String meetingKey)
	{
		try
		{
			String sysID =EncodeDecodeKey.getDecodedMeetingKey(meetingKey);

			// The key is valid only when decoding gives something other than the "INVALID_KEY"
			// marker; an exception during decoding also gives false.
			if(!sysID.equals("INVALID_KEY"))
			{
				return true;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"###Exception in PersistenceHandler.checkMeetingKey:", e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	public static String getInvitees(String meetingKey)
	{
		try
		{
                        String sysIDStr = EncodeDecodeKey.getDecodedMeetingKey(meetingKey);
			long sysID = new Long(sysIDStr).longValue();

		        List invitees = com.adventnet.mycomputer.gateway.PersistenceHandler.getInvitees(sysID);
			StringBuilder inviteeStrBlr = new StringBuilder();
			// Each invitee is followed by a newline, so two invitees give "a\nb\n" with a trailing
			// newline, and none give an empty string; Util.splitEmailIDs splits on the same
			// separator.
			for (int i=0; i<invitees.size(); i++)
			{
				inviteeStrBlr.append(invitees.get(i));
				inviteeStrBlr.append("\n");
			}
			return inviteeStrBlr.toString();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in PersistenceHandler.getInvitees :"+e.getMessage());
			return null;
		}
	}

	public static String getTalkbackMailID()
	{
		try
		{
			// Unlike the other lookups here, this one passes no key.
			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting");
			return meetInt.getTalkbackMailID();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in PersistenceHandler.getTalkbackMailID :"+e.getMessage());
		}
		return null;
	}

	public static boolean isSslEnabled() {
		boolean enableSSL = false;
		try {
			// Boolean.valueOf(String) is true only for "true" in any letter case; a missing
			// property gives null and so false.
			enableSSL = Boolean.valueOf(Gateway.serviceProperties.getProperty(ENABLE_SSL));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while retrieving EnableSSL property:",e);
		}
		logger.log(Level.FINEST,"EnableSSL: ",enableSSL);
		return enableSSL;
	}

	public static String getPortNumber(String portType) {
		String portNumber = "";
		try {
			// An absent property returns null; the empty string is returned only if reading the
			// properties throws.
			portNumber = Gateway.serviceProperties.getProperty(portType);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while retrieving EnableSSL property:",e);
		}
		logger.log(Level.FINEST,"EnableSSL: ",portNumber);
		return portNumber;
	}
}
