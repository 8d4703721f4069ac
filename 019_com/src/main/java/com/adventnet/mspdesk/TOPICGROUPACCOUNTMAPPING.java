/*
 * Names the TopicGroupAccountMapping table and its TOPICGROUPID and ACCOUNTID columns as
 * constants, each paired with an index constant starting at 1.
 */
package com.adventnet.mspdesk;

public final class TOPICGROUPACCOUNTMAPPING 
{
	private TOPICGROUPACCOUNTMAPPING() 
 	{
 	}
	public static final String TABLE = "TopicGroupAccountMapping";
	public static final String TOPICGROUPID = "TOPICGROUPID";
	public static final int TOPICGROUPID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
