/*
 * Runs as a JBoss service that creates a TableModelNotificationServiceImpl on start and binds two
 * JNDI entries: this service object under "mbean" followed by the configured name, and the
 * implementation under the plain name. The class implements Serializable, and the registration
 * operations log their arguments and forward them to the implementation created at start. Stop
 * clears that reference and removes both entries.
 */
package com.adventnet.customview.table.update.service;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.table.update.TableModelNotificationServiceImpl;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

import org.jboss.system.ServiceMBeanSupport;

/**
 * A service that helps to publish table model notifications and allow
 * subscribers to register/unregister for notifications at table level.
 */
public class TableModelNotificationServiceMBeanSupport extends ServiceMBeanSupport
implements TableModelNotificationServiceMBean, Serializable
{
  private static final String CLASS_NAME = TableModelNotificationServiceMBeanSupport.class.getName();
  private static Logger OUT = Logger.getLogger( CLASS_NAME );

  String jndiName;
  private TableModelNotificationServiceImpl tmnsi;

  public String getJndiName()
  {
    return jndiName;
  }

  public void setJndiName( String jndiName )
  {
    this.jndiName = jndiName;
  }

  public void startService() throws Exception
  {
    OUT.info("Starting Service TableModelNotificationServiceMBeanSupport");
    // A new implementation is created on each start and replaces any earlier one.
    this.tmnsi = new TableModelNotificationServiceImpl();
    InitialContext ctxt = new InitialContext();
    // For example, with jndiName "TableNotify" this object is bound as "mbeanTableNotify" and the
    // implementation as "TableNotify"; both binds fail if either name is already bound.
    ctxt.bind( "mbean" + jndiName, this );
    ctxt.bind(jndiName, tmnsi);

    OUT.info("Starting Service TableModelNotificationServiceMBeanSupport");
  }

  public void stopService() throws Exception
  {
    OUT.info("Stopping Service TableModelNotificationServiceMBeanSupport");
    tmnsi = null;

    InitialContext ctxt = new InitialContext();
    // The unbinds run in the reverse order of the binds, and both names are built from the current
    // jndiName.
    ctxt.unbind(jndiName);
    ctxt.unbind( "mbean" + jndiName );
  }

  public void registerForNotification( int listenerId, int modelInstanceId, CustomViewRequest  cvRequest, ViewData viewData ) throws CustomViewException
  {
    OUT.log(Level.INFO, "registerForNotification listenerId : {0}\n modelInstanceId : {1}", new Object[]{ new Integer(listenerId), new Integer(modelInstanceId)});
    this.tmnsi.registerForNotification( listenerId, modelInstanceId, cvRequest,  viewData );
  }

  public void unRegister( int listenerId, int modelInstanceId ) throws CustomViewException
  {
			OUT.log(Level.INFO, "unRegister listenerId : {0}\n modelInstanceId : {1}", new Object[]{ new Integer(listenerId), new Integer(modelInstanceId)});

			this.tmnsi.unRegister( listenerId, modelInstanceId );
  }

  /**
   * This overload takes only the listener id and forwards to the implementation's one-argument
   * unRegister.
   */
  public void unRegister( int listenerId ) throws CustomViewException
  {
			OUT.log(Level.INFO, "unRegister listenerId : {0}", new Integer(listenerId));

			this.tmnsi.unRegister( listenerId );
  }
}
