/*
 * Gives the Account_TopicGroup table name and its two columns as string constants, with positions
 * 1 and 2 in the matching _IDX ints.
 */
package com.adventnet.helpdesk;

public final class ACCOUNT_TOPICGROUP {

    public static final String TABLE="Account_TopicGroup";

    private ACCOUNT_TOPICGROUP(){}

    // column DEPARTMENT_ACCOUNTID
     public static final String DEPARTMENT_ACCOUNTID = "DEPARTMENT_ACCOUNTID" ;
     public static final  int DEPARTMENT_ACCOUNTID_IDX =  1 ;

    // column TOPICGROUPID
     public static final String TOPICGROUPID = "TOPICGROUPID" ;
     public static final  int TOPICGROUPID_IDX =  2 ;

}
