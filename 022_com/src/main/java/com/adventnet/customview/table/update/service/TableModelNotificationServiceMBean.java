/*
 * JBoss service management interface exposing only the JNDI name attribute for configuration.
 */
package com.adventnet.customview.table.update.service;

import org.jboss.system.ServiceMBean;

public interface TableModelNotificationServiceMBean extends  ServiceMBean {
  public String getJndiName();

  public void setJndiName(String jndiName);
}
