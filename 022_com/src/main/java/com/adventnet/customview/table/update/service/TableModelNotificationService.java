/*
 * Runs as a JBoss service MBean: when started it creates a TableModelNotificationManagerImpl and
 * binds it in JNDI under the configured name, and when stopped it unbinds that name. The register
 * and unregister operations log their arguments and pass them straight to the manager held in the
 * field, so they depend on startService having run.
 */
package com.adventnet.customview.table.update.service;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.table.update.TableModelNotificationManagerImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

import org.jboss.system.ServiceMBeanSupport;

public class TableModelNotificationService extends ServiceMBeanSupport
implements TableModelNotificationServiceMBean
{
  private static final String CLASS_NAME = TableModelNotificationService.class.getName();
  private static Logger OUT = Logger.getLogger( CLASS_NAME );

  String jndiName;
  private TableModelNotificationManagerImpl tmnsi;

  public TableModelNotificationService()
  {
    OUT.info("Constructing TableModelNotificationService..");
  }
  public String getJndiName()
  {
    return jndiName;
  }

  /**
   * The name is read again at both bind and unbind time, so it should be set before startService
   * and left unchanged while the service runs.
   */
  public void setJndiName( String jndiName )
  {
    OUT.log( Level.INFO, "TableModelNotificationService : jndiName : {0}", jndiName );
    this.jndiName = jndiName;
  }

  public void startService() throws Exception
  {
    OUT.info("Starting Service TableModelNotificationService");

    // Each start creates a new manager; nothing from a previous start is reused.
    this.tmnsi = new TableModelNotificationManagerImpl();

    InitialContext ctxt = new InitialContext();
    // Under JNDI bind rules this throws if the name is already bound, which stops the service from
    // starting.
    ctxt.bind(jndiName, tmnsi);

    OUT.info("DONE with Starting Service TableModelNotificationService");
  }

  public void stopService() throws Exception
  {
    OUT.info("Stopping Service TableModelNotificationService");
    // The reference is cleared before the unbind, and the unbind uses the current jndiName value.
    tmnsi = null;

    InitialContext ctxt = new InitialContext();
    ctxt.unbind(jndiName);
    OUT.info("DONE with Stopping Service TableModelNotificationService");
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
   * This overload carries no model id and forwards to the manager's one-argument unRegister.
   */
  public void unRegister( int listenerId ) throws CustomViewException
  {
			OUT.log(Level.INFO, "unRegister listenerId : {0}", new Integer(listenerId));

			this.tmnsi.unRegister( listenerId );
  }
}
