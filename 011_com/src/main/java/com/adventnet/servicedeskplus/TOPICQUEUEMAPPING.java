/*
 * Names the TopicQueueMapping table and its three columns as constants, each column string paired
 * with its 1-based position, 1 to 3; the private constructor blocks instantiation.
 */
package com.adventnet.servicedeskplus;

// o== Schema ==========o
// Table and fields
public final class TOPICQUEUEMAPPING {
    private TOPICQUEUEMAPPING() {
    }

    public static final String TABLE = "TopicQueueMapping";

    public static final String MAPPINGID = "MAPPINGID";
    public static final int MAPPINGID_IDX = 1;

    public static final String QUEUEID = "QUEUEID";
    public static final int QUEUEID_IDX = 2;

    public static final String TOPICID = "TOPICID";
    public static final int TOPICID_IDX = 3;

}
