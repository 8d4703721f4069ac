/*
 * Names the TopicGroupMapping table and its TOPICGROUPID and TOPICID columns as constants, with
 * index constants 1 and 2.
 */
package com.adventnet.mspdesk;

public final class TOPICGROUPMAPPING 
{
	private TOPICGROUPMAPPING() 
 	{
 	}
	public static final String TABLE = "TopicGroupMapping";
	public static final String TOPICGROUPID = "TOPICGROUPID";
	public static final int TOPICGROUPID_IDX = 1;
	public static final String TOPICID = "TOPICID";
	public static final int TOPICID_IDX = 2;
}
