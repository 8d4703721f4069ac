package com.adventnet.facilities.util;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public interface FDNotificationUtilInterface {
  /**
   * Query based notification
   *
   * @param type type
   * @param conditions conditions
   * @return query
   */
  public SelectQueryImpl getQuery4Notification(String type, Object conditions);

  /**
   * get users IDs which need to be notified from owner ID
   *
   * @param ownerID owner ID
   * @param params params
   * @param criteriaFor criteria
   * @param type type
   * @return users
   * @exception ServiceDeskException if any
   */
  public Hashtable getUsersToNofity1(Long ownerID, Object params, String criteriaFor, String type) throws ServiceDeskException;

  /**
   * URL for module
   *
   * @param dObj data objects
   * @param moduleName module name
   * @return URL string
   * @exception Exception if any
   */
  public String getURL4Module(DataObject dObj, String moduleName) throws Exception;

  /**
   * column for option
   *
   * @param option option
   * @return column
   */
  public String getColumnForOption4Call(String option);

  /**
   * check for date column
   *
   * @param column column
   * @return true if date column
   */
  public boolean isDateColumn(String column);

  /**
   * On call notification option for type
   *
   * @param request request
   * @param type type
   * @return option
   */
  public ArrayList getOptionsForType4Call(HttpServletRequest request, String type);


}
