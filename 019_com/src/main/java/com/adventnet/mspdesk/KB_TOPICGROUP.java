package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table KB_TopicGroup. 
 **/

public final class KB_TOPICGROUP
{

	
	/**
	* column name for table KB_TopicGroup
	**/  
	public static final String TABLE = "KB_TopicGroup";



	/**
	* column name for TOPICGROUPID
	**/  
	public static final String TOPICGROUPID = "TOPICGROUPID";



	/**
	* column index for TOPICGROUPID
	**/
	public static final int TOPICGROUPID_IDX = 1;



	/**
	* column name for GROUPNAME
	**/  
	public static final String GROUPNAME = "GROUPNAME";



	/**
	* column index for GROUPNAME
	**/
	public static final int GROUPNAME_IDX = 2;



	/**
	* column name for DESCRIPTION
	**/  
	public static final String DESCRIPTION = "DESCRIPTION";



	/**
	* column index for DESCRIPTION
	**/
	public static final int DESCRIPTION_IDX = 3;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  KB_TOPICGROUP()
	{
	}
}
