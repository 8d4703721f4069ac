/*
 * A semaphore whose available permits never grow past the count given to its constructor, because
 * a release call beyond that total is ignored.
 */
package com.calvodex.servicedesk.mailutils.graph;

import java.util.concurrent.Semaphore;

public class GraphSemaphore extends Semaphore {

    int totalPermits;

    public GraphSemaphore(int permits) {
        super(permits);
        totalPermits = permits;
    }

    public GraphSemaphore(int permits, boolean fair) {
        super(permits, fair);
        totalPermits = permits;
    }

    @Override
    synchronized public void release() {
        // For example, with 3 permits and none taken, release() does nothing; after one acquire, a
        // release restores the third permit.
        if(availablePermits() < totalPermits)
        {
            super.release();
        }
    }
}
