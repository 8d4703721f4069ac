package com.adventnet.servicedesk.servlet.workorder;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RequestHandler
{
  private static Logger logger = Logger.getLogger(RequestHandler.class.getName());
  public static final String STRING_WORKORDERID = "workOrderID";
  public static final String STRING_OPERATIONSTATUS = "OPERATIONSTATUS";
  public static final String STRING_SUCCESS = "Success";
  public static final String STRING_FAILURE = "Failure";
  public static final String STRING_MESSAGE = "MESSAGE";
  public static final String STRING_REQUEST_CHARGE_ID = "REQUESTCHARGEID";

    /**
     * Returns the personality data for a work order id. The id must parse as a long or a
     * NumberFormatException is thrown. When checkTrash reports false for it, null is returned
     * without a lookup.
     */
    public DataObject getWOPersonality( String woID )throws Exception
    {
        if ( woID != null && !WorkOrderUtil.getInstance().checkTrash(Long.valueOf(woID)))
        {
            return (DataObject)null;
        }
        DataObject personalityDO = WorkOrderUtil.getInstance().getWorkOrderPersonality( new Long(woID) );
        logger.log(Level.FINE,"Inside handleGetRequestDetails and DO is {0} ",personalityDO);

        return personalityDO;
    }
}
