/*
 * Holds the name "TopicGroupDefinition" and four name constants with 1-based positions in
 * declaration order, from TOPICGROUPID at 1 to DEPARTMENTID at 4.
 */
package com.adventnet.helpdesk;

public final class TOPICGROUPDEFINITION
{
/**
 * The private constructor prevents instances of this class, which holds constants only.
 */
private TOPICGROUPDEFINITION()
	{
	}
	public static final String TABLE = "TopicGroupDefinition";

	public static final String TOPICGROUPID = "TOPICGROUPID";
	public static final int TOPICGROUPID_IDX = 1;

	public static final String TOPICGROUPNAME = "TOPICGROUPNAME";
	public static final int TOPICGROUPNAME_IDX = 2;

	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;

	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 4;
}
