package com.calvodex.servicedesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The sessions of the users logged in to the server: each login opens an AaaAccSession row,
 * ACTIVE until the session ends.
 */
public class AESessionUtil
{
    private static AESessionUtil aeSessionUtil = null;

    public static synchronized AESessionUtil getInstance()
    {
        if(aeSessionUtil == null)
        {
            aeSessionUtil = new AESessionUtil();
        }
        return aeSessionUtil;
    }

    /** How many accounts have an open (ACTIVE) session: a user logged in twice counts once. */
    public int getNoOfLoggedInUsers() throws Exception
    {
        DataObject sessions = DataAccess.get("AaaAccSession", new Criteria(Column.getColumn("AaaAccSession", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
        Set<Object> accounts = new HashSet<Object>();
        for(Iterator it = sessions.getRows("AaaAccSession"); it.hasNext();)
        {
            accounts.add(((Row) it.next()).get("ACCOUNT_ID"));
        }
        return accounts.size();
    }
}
