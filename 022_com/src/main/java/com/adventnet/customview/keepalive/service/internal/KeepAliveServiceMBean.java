package com.adventnet.customview.keepalive.service.internal;

import com.adventnet.service.ServiceMBean;

import javax.naming.NamingException;

/**
 * Interface KeepAliveServiceMBean
 *
 * This interface lists all the method of this service.
 */
public interface KeepAliveServiceMBean extends ServiceMBean
{
    /**
     * Set this before createService, since it binds both the JNDI Reference and the
     * NonSerializableFactory entry under this name. A null name fails there.
     */
    public void setJndiName(String name) throws NamingException;
    public String getJndiName() throws NamingException;
    
    /**
     * This method is used to create the session, and
     * used to get the session Id which can be used to
     * send keep alive and close signal
     * @return int session Id
     */
    int createSession();

    /**
     * This method is  used to receive the keep alive event for
     * a specific session id
     * @param sessionID int Session id of the session which needs to
     * be kept alive.
     */
    void keepAlive(int sessionID) throws IllegalStateException;

    /**
     * This method is used to receive the close signal to close the session
     * corresponding to the session id passed as argument
     * @param sessionID int Session id of the session which needs to
     * be closed
     */
    void close(int sessionID) throws IllegalStateException;

}
