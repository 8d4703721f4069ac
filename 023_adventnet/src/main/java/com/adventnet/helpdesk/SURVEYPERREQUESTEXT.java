/*
 * Names the SurveyPerRequestExt table and its four columns, SURVEYID through ISESCALATED, with
 * 1-based indexes in the same order.
 */
package com.adventnet.helpdesk;

public final class SURVEYPERREQUESTEXT
{
    /**
     * Private constructor keeps the class from being instantiated from outside; its constants are
     * used statically.
     */
    private SURVEYPERREQUESTEXT()
    {
    }

    /**Table Name*/
    public static final String TABLE="SurveyPerRequestExt";

    /**Column Name(s)*/
    public static final String SURVEYID="SURVEYID";
    public static final String COMMENTS="COMMENTS";
    public static final String OVERALLRATING="OVERALLRATING";
    public static final String ISESCALATED="ISESCALATED";

    /**Column Index*/
    public static final int SURVEYID_IDX=1;
    public static final int COMMENTS_IDX=2;
    public static final int OVERALLRATING_IDX=3;
    public static final int ISESCALATED_IDX=4;
}
