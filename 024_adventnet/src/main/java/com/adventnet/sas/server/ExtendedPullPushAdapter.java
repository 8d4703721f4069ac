/*
 * Extends the JGroups pull-push adapter only to log around its receive loop, so the loop's start,
 * its return and any exception it throws show up in the server log, while the channel and
 * membership listener pass straight to the base class.
 */
package com.adventnet.sas.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.Channel;
import org.jgroups.MembershipListener;
import org.jgroups.blocks.PullPushAdapter;

class ExtendedPullPushAdapter extends PullPushAdapter
{
    private static Logger logger = Logger.getLogger(ExtendedPullPushAdapter.class.getName());

    private Channel channel;
    
    ExtendedPullPushAdapter(Channel channel, MembershipListener listener) throws Exception
    {
        super(channel, listener);
        this.channel=channel;
    }

    public void run()
    {
        try{
            // Log when the adapter's receive loop starts and ends
            logger.info("Calling PullPushAdaptor's run() method");
            super.run();
            // Reached only after the base loop returns; both this message and the one after it are
            // logged at that point.
            logger.severe("PullPushAdaptor's run() method returned.");

            logger.info("Suspended all schedules");
        }
        catch(Exception excp){
            logger.log(Level.SEVERE, "", excp);
        }
    }
}
