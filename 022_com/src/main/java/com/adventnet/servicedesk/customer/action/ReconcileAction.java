/*
 * Struts action that merges duplicate requester accounts in two passes, both forwarding to
 * "ReconcilePage". When parameter "clist" is present, its comma-separated user ids become an OR
 * criteria and drive one joined user query. From that result a per-user table of name, login,
 * email, phone and account is built and stored as request attribute "master"; the id list itself
 * is stored as "relist". Otherwise, if the form carries radioSel, that id is kept and every other
 * id read back from parameter "relist" is a duplicate. The duplicates' work orders, conversations,
 * notes and notifications are repointed to the kept id, the last duplicate's email and screen name
 * are copied over, the duplicates are deleted, and their departments are linked to the kept user.
 */
package com.adventnet.servicedesk.customer.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.customer.form.ReconcileForm;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.customer.util.UserUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no per-request fields, only the static logger; all merge state lives in locals and request
 * attributes, so the one shared Struts instance can serve concurrent requests.
 */
public class ReconcileAction extends Action {

    /**
     * Used only in the two catch blocks, at INFO level, to record the caught exception.
     */
    private static Logger logger = Logger.getLogger(ReconcileAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {


        System.out.println("Inside the Reconcile Action");


        // The presence of clist alone selects the listing pass; without it the merge pass runs
        // only when radioSel is set, and otherwise the page is shown with no data.
        String idList = request.getParameter("clist");
        ReconcileForm rcf = (ReconcileForm) form;

        // The return value is discarded; only radioSel from the form drives the logic below.
        rcf.getReconcile();
        String radioSel = rcf.getRadioSel();
        System.out.println("This is radio " + radioSel);

        if (idList != null) {
            System.out.println("--Before iterating all the request values--");
            // Each parameter value is read and discarded, so this loop does not change what the
            // action produces.
            Enumeration e = request.getParameterNames();
            while (e.hasMoreElements()) {
                String paramName = (String) e.nextElement();
                request.getParameter(paramName);
            }

            String selectid = request.getParameter("clist");
            // Stored so the page can carry the same id list into the merge pass, which reads it
            // back as parameter "relist".
            request.setAttribute("relist", selectid);
            System.out.println("This is the clist " + selectid);

            // The pattern "\\s*," splits on commas with optional whitespace before them, and
            // scanning stops at the first token that is not a long, so for "5,7,x,9" only 5 and 7
            // are used.
            Scanner s = new Scanner(selectid).useDelimiter("\\s*,");
            Criteria c1 = null;
            // Builds one USER_ID equality per id and ORs them together, e.g. "5,7" gives USER_ID=5
            // OR USER_ID=7; if no id parses, c1 stays null and is passed on as is.
            while (s.hasNextLong()) {
                long aLong = s.nextLong();
                System.out.println("This is long ids " + aLong);
                Long userid = new Long(aLong);
                Criteria c = null;
                c = new Criteria(new Column("aaauser", "USER_ID"), userid, QueryConstants.EQUAL);
                if (c1 == null) {
                    c1 = c;
                } else {
                    c1 = c1.or(c);
                }
            }
            Criteria criteria = c1;

            try {
                // The base user query is widened with columns from the ucinfo, user_contact,
                // AaaLogin, custreq and org aliases, so that the single fetch below carries every
                // table the loop reads.
                SelectQuery reconid = AdminSelectQueryUtil.getInstance().getUserSelectQuery(criteria);
                System.out.println("This is select query " + reconid);
                reconid.addSelectColumn(new Column("ucinfo", "CONTACTINFO_ID"));
                reconid.addSelectColumn(new Column("user_contact", "CONTACTINFO_ID"));
                reconid.addSelectColumn(new Column("user_contact", "USER_ID"));
                reconid.addSelectColumn(new Column("AaaLogin", "LOGIN_ID"));
                reconid.addSelectColumn(new Column("AaaLogin", "USER_ID"));
                reconid.addSelectColumn(new Column("custreq", "CUST_REQ_ID"));
                reconid.addSelectColumn(new Column("custreq", "REQUESTER_ID"));
                reconid.addSelectColumn(new Column("custreq", "CUSTOMER_ID"));
                reconid.addSelectColumn(new Column("org", "ORG_ID"));

                // One round trip to persistence; everything after this only filters the in-memory
                // DataObject.
                DataObject recondata = ResourcesUtil.getInstance().getPersistenceRemote().get(reconid);

                // For each user row the links are followed in memory: user_contact by USER_ID
                // gives CONTACTINFO_ID, ucinfo by that id gives email and landline, AaaLogin by
                // USER_ID gives the login name, and custreq by REQUESTER_ID gives CUSTOMER_ID.
                Iterator it = recondata.getRows("aaauser");
                // Keyed by user id, so an id that appears twice ends up with a single entry.
                Hashtable master = new Hashtable();
                while (it.hasNext()) {
                    Row r = (Row) it.next();
                    Long userId = (Long) r.get("USER_ID");
                    Criteria c2 = new Criteria(new Column("user_contact", "USER_ID"), userId, QueryConstants.EQUAL);
                    Long contactid = (Long) recondata.getValue("user_contact", "CONTACTINFO_ID", c2);
                    Criteria c3 = new Criteria(new Column("ucinfo", "CONTACTINFO_ID"), contactid, QueryConstants.EQUAL);
                    Criteria c4 = new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL);
                    Criteria c41 = new Criteria(new Column("custreq", "REQUESTER_ID"), userId, QueryConstants.EQUAL);
                    Long custid = (Long) recondata.getValue("custreq", "CUSTOMER_ID", c41);

                    // The requester's CUSTOMER_ID is matched against org ORG_ID to find the
                    // account name shown for the user.
                    Criteria c42 = new Criteria(new Column("org", "ORG_ID"), custid, QueryConstants.EQUAL);
                    String name1 = (String) r.get("FIRST_NAME");
                    String login = (String) recondata.getValue("AaaLogin", "NAME", c4);
                    String email = (String) recondata.getValue("ucinfo", "EMAILID", c3);
                    String phone = (String) recondata.getValue("ucinfo", "LANDLINE", c3);
                    String account = (String) recondata.getValue("org", "NAME", c42);
                    // Hashtable rejects null values, which is why each field is put only when the
                    // lookup found it; the page sees a missing key for an absent field.
                    Hashtable ht = new Hashtable();
                    if (userId != null) {
                        ht.put("userid", userId);
                    }
                    if (name1 != null) {
                        ht.put("name", name1);
                    }
                    if (login != null) {
                        ht.put("login", login);
                    }
                    if (email != null) {
                        ht.put("email", email);
                    }
                    if (phone != null) {
                        ht.put("phone", phone);
                    }
                    if (account != null) {
                        ht.put("account", account);
                    }


                    if (ht != null) {
                        master.put(userId, ht);
                    }

                    if (master != null) {
                        // Set again after every row, so the final assignment exposes the complete
                        // table; when the query returns no user rows the attribute is never set.
                        request.setAttribute("master", master);
                    } else {
                        request.setAttribute("master", "NoData");
                    }
                }


//--  To check whether contents are captured inside or not

                Hashtable nam = (Hashtable) request.getAttribute("master");
                // Prints each captured user table to standard output; it does not alter the
                // attributes.
                Enumeration e1 = nam.keys();
                while (e1.hasMoreElements()) {
                    System.out.println(nam.get(e1.nextElement()));
                }
            } catch (Exception dae) {
                // Any failure in building the query or reading the result leaves a user-facing
                // failure message, and the action still forwards to the same page.
                ServiceDeskUtil.addFailureMessage(request, "Error while listing the Contacts.", true);
                logger.log(Level.INFO, " Exception while trying to get the contacts List. {0}", dae);
            }
            return mapping.findForward("ReconcilePage");
        } else {

            // Merge pass: radioSel is the id of the user to keep.
            if (radioSel != null) {

                System.out.println("The radioSel " + radioSel);
                // A non-numeric radioSel throws NumberFormatException here, outside any try block,
                // so it leaves execute.
                Long radioId = new Long(radioSel);
                System.out.println("The radioId_Long " + radioId);
                String newlist = request.getParameter("relist");
                System.out.println("The new list is " + newlist);
                // Same splitting rule as the listing pass: ids are read until the first token that
                // is not a long.
                Scanner s = new Scanner(newlist).useDelimiter("\\s*,");
                Criteria c1 = null;
                Criteria conC = null;
                Criteria createdIDCrit = null;
                Criteria c2 = null;
                Criteria c3 = null;
                Criteria c12 = null;
                Criteria c14 = null;
                Criteria depCri = null;
                // Ends up holding the last non-kept id in list order; only that user's email and
                // screen name are copied in the step below.
                Long second = null;

                // Ids to delete, in list order, with the kept id left out; an id listed twice is
                // added twice.
                ArrayList delIndexArray = new ArrayList();

                while (s.hasNextLong()) {
                    long aLong = s.nextLong();
                    System.out.println("The User Ids are: " + aLong);

                    Long userno = new Long(aLong);
                    // The kept id is skipped so none of its own rows are matched by the criteria
                    // built below.
                    if (userno.longValue() == radioId.longValue()) {
                        System.out.println("Inside if loop to avoid  ");
                    } else {
                        second = userno;
                        delIndexArray.add(second);
                        Criteria c = null;
                        Criteria c4 = null;
                        Criteria c5 = null;
                        Criteria c11 = null;
                        Criteria c13 = null;
                        Criteria dep = null;
                        Criteria conCrit = null;
                        Criteria cretedByCrit = null;

                        // Each referencing column gets one equality per duplicate, ORed into its
                        // accumulator, e.g. list "4,9,12" with radio 9 gives WorkOrder
                        // REQUESTERID=4 OR REQUESTERID=12.
                        c = new Criteria(new Column("WorkOrder", "REQUESTERID"), userno, QueryConstants.EQUAL);
                        cretedByCrit = new Criteria(new Column("WorkOrder", "CREATEDBYID"), userno, QueryConstants.EQUAL);
                        conCrit = new Criteria(new Column("Conversation", "REQUESTERID"), userno, QueryConstants.EQUAL);
                        c5 = new Criteria(new Column("Notes", "USERID"), userno, QueryConstants.EQUAL);

                        c11 = new Criteria(new Column("AaaUser", "USER_ID"), userno, QueryConstants.EQUAL);
                        c13 = new Criteria(new Column("Notification", "RECIPIENTID"), userno, QueryConstants.EQUAL);
                        dep = new Criteria(new Column("DepartmentUser", "USERID"), userno, QueryConstants.EQUAL);
                        // Same accumulation as the if/else blocks below, written as conditionals:
                        // the first criteria is taken as is and later ones are ORed on.
                        conC = (conC == null) ? conCrit : conC.or(conCrit);
                        createdIDCrit = (createdIDCrit == null) ? cretedByCrit : createdIDCrit.or(cretedByCrit);

//checking whether the criteria is null or not and making the or condition 


                        if (c1 == null) {
                            c1 = c;
                        } else {
                            c1 = c1.or(c);
                        }

                        if (c2 == null) {
                            c2 = c4;
                        } else {
                            c2 = c2.or(c4);
                        }

                        if (c3 == null) {
                            c3 = c5;
                        } else {
                            c3 = c3.or(c5);
                        }

                        if (c12 == null) {
                            c12 = c11;
                        } else {
                            c12 = c12.or(c11);
                        }
                        if (c14 == null) {
                            c14 = c13;
                        } else {
                            c14 = c14.or(c13);
                        }

                        if (depCri == null) {
                            depCri = dep;
                        } else {
                            depCri = depCri.or(dep);
                        }
                    }
                }
                // Null when the list holds only the kept id or nothing parseable; the copy step is
                // then skipped and every accumulated criteria stays null.
                Long secondID = second;


                Criteria criteria = c1;
                Criteria criteriaCon = conC;
                Criteria createdCrit = createdIDCrit;
                Criteria criteria2 = c3;
                Criteria criteria11 = c12;
                Criteria criteria13 = c14;

                Criteria depCriteria = depCri;
                System.out.println("This is the ccriteria " + criteria);
                System.out.println("This is the ccriteria2 " + criteria2);
                System.out.println("This is the ccriteria111 " + criteria11);
                System.out.println("This is the ccriteria133 " + criteria13);
                System.out.println("This is thedepCriteria " + depCriteria);
                if (secondID != null) {
                    try {
                        // Fetches the last duplicate with its contact link so its email can be
                        // read from the in-memory result.
                        Criteria cr1 = new Criteria(new Column("aaauser", "USER_ID"), secondID, QueryConstants.EQUAL);
                        System.out.println("Criteria Cr1 " + cr1);
                        SelectQuery secondq = AdminSelectQueryUtil.getInstance().getUserSelectQuery(cr1);
                        System.out.println("Select Query secondq " + secondq);
                        secondq.addSelectColumn(new Column("ucinfo", "CONTACTINFO_ID"));
                        secondq.addSelectColumn(new Column("user_contact", "CONTACTINFO_ID"));
                        secondq.addSelectColumn(new Column("user_contact", "USER_ID"));

                        DataObject querydata = ResourcesUtil.getInstance().getPersistenceRemote().get(secondq);
                        System.out.println("Data Object querydata " + querydata);
                        // Takes the first aaauser row of the result; with a criteria on a single
                        // USER_ID that is the duplicate's own row.
                        Row sr = querydata.getRow("aaauser");
                        System.out.println("The Row sr " + sr);
                        Long secondId = (Long) sr.get("USER_ID");
                        System.out.println("secondId  from aaauser" + secondId);
                        Criteria cr2 = new Criteria(new Column("user_contact", "USER_ID"), secondID, QueryConstants.EQUAL);
                        Long contacts1 = (Long) querydata.getValue("user_contact", "CONTACTINFO_ID", cr2);
                        Criteria cr3 = new Criteria(new Column("ucinfo", "CONTACTINFO_ID"), contacts1, QueryConstants.EQUAL);
                        String secondEmail = (String) querydata.getValue("ucinfo", "EMAILID", cr3);
                        Criteria twtCrit = new Criteria(new Column("TwitterUser", "USERID"), secondID, QueryConstants.EQUAL);
                        // The screen name is read straight from TwitterUser by USERID, separately
                        // from the joined query above.
                        String screenName = (String) DBUtilities.getInstance().getResultObject("TwitterUser", twtCrit, "SCREENNAME");
                        System.out.println("This is the second ScreenName " + screenName);
                        System.out.println("This is the secondEmail " + secondEmail);
                        // The duplicate's email is written into the kept user's
                        // SDUser.SECONDEMAILID.
                        if (secondEmail != null) {
                            Criteria criteriase = new Criteria(new Column("SDUser", "USERID"), radioId, QueryConstants.EQUAL);

                            DBUtilities.getInstance().updateColumnStatus("SDUser", "SECONDEMAILID", secondEmail, criteriase);
                        }
                        // If the kept user already has a TwitterUser row, its SCREENNAME is filled
                        // only when null or empty, so an existing name is never replaced;
                        // otherwise a new row is inserted with USERID and SCREENNAME.
                        if (screenName != null) {
                            Criteria criter_twt = new Criteria(new Column("TwitterUser", "USERID"), radioId, QueryConstants.EQUAL);
                            DataObject twtDo = DataAccess.get("TwitterUser", criter_twt);
                            if (!twtDo.isEmpty()) {
                                Row twt_row = twtDo.getRow("TwitterUser");
                                String oldscreenName = (String) twt_row.get("SCREENNAME");
                                if (oldscreenName == null || "".equals(oldscreenName)) {
                                    DBUtilities.getInstance().updateColumnStatus("TwitterUser", "SCREENNAME", screenName, criter_twt);
                                }
                            } else {
                                Hashtable hash = new Hashtable();
                                hash.put("USERID",radioId);
                                hash.put("SCREENNAME",screenName);
                                DBUtilities.getInstance().insertRecord("TwitterUser", hash);
                            }
                        }


                    } catch (Exception se) {
                        // A failure while copying email or screen name is only logged; the
                        // repointing and deletion below still run.
                        logger.log(Level.INFO, " Exception while trying to update secondemail. {0}", se);
                    }
                }
                try {
                    // Department ids of all duplicates are collected before deleteUsers runs;
                    // after deletion they are used to link the kept user to those departments.
                    Vector depVEctor = DBUtilities.getInstance().getResultVector("DepartmentUser", depCriteria, "DEPARTMENTID");
                    // Repointing happens before the deletion below, so the duplicates' work
                    // orders, conversations, notes and notifications already name the kept id when
                    // the users are removed.
                    boolean result = DBUtilities.getInstance().updateColumnStatus("WorkOrder", "REQUESTERID", radioId, criteria);
                    DBUtilities.getInstance().updateColumnStatus("WorkOrder", "CREATEDBYID", radioId, createdCrit);
                    DBUtilities.getInstance().updateColumnStatus("Conversation", "REQUESTERID", radioId, criteriaCon);

                    System.out.println("This is the new result " + result);
                    boolean result2 = DBUtilities.getInstance().updateColumnStatus("Notes", "USERID", radioId, criteria2);
                    System.out.println("This is the result2 " + result2);
                    boolean result13 = DBUtilities.getInstance().updateColumnStatus("Notification", "RECIPIENTID", radioId, criteria13);
                    System.out.println("This is the result13 " + result13);
//------------------Deletion of the requesters----------------

                    request.setAttribute("radioid", radioId);
                    // Gives the page both the kept id and the full list that was merged.
                    request.setAttribute("rlist", newlist);
                    int i=0;
                    int arrLen = delIndexArray.size();
                    // deleteUsers takes the ids as strings, so the Long ids are converted in list
                    // order.
                    String[] selectCon = new String[arrLen];
                    for (i = 0; i < arrLen; i++) {
                        selectCon[i] = delIndexArray.get(i).toString();
                    }

                    boolean result11 = UserUtil.getInstance().deleteUsers(selectCon, request);
                        
                    // Index entries are written only when deleteUsers reports success: one Delete
                    // entry per removed contact under the current request's department, then an
                    // Update queue entry for every work order now requested by the kept id.
                    if(result11)
                    {
                        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                        for(int delContact = 0;delContact < delIndexArray.size();delContact++)
                        {
                            Long delContactId = (Long)delIndexArray.get(delContact);
                            ServiceDeskUtil.getInstance().enterIndexDetails("Requester", "Contact","Delete", delContactId, departmentID);
                        }
                        Criteria critWO = new Criteria(new Column("WorkOrder","REQUESTERID"),radioId,QueryConstants.EQUAL);
                        DataObject woReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", critWO);
                        if(woReqDO != null && !woReqDO.isEmpty()){
                           Iterator woIT = woReqDO.getRows("WorkOrder");
                            while(woIT.hasNext()){
                                Row rowReq = (Row)woIT.next();
                                Long woID =  (Long) rowReq.get("WORKORDERID");
                                // departmentID is overwritten per row, so each work order is
                                // queued under its own department rather than the request's.
                                departmentID = (Long) rowReq.get("DEPARTMENTID"); 
                                ServiceDeskUtil.getInstance().enterIndexDetailsQueue("Active", "WorkOrder", "Request", "Update", woID, departmentID);
                            }
                        }
                        
                    }
                    
                    System.out.println("This is the result11 " + result11);
                    
                    // Removes repeated department ids while keeping first-seen order, e.g. [3, 5,
                    // 3] becomes [3, 5], so each department is linked only once.
                    Vector newVec = new Vector();
                    for (i = 0; i < depVEctor.size(); i++) {

                        if (!newVec.contains(depVEctor.get(i))) {
                            newVec.add(depVEctor.get(i));
                        }

                    }

                    new Criteria(new Column("DepartmentUser", "USERID"), radioId, QueryConstants.EQUAL);

                    System.out.println("the dep vector with duplicate is " + depVEctor);
                    System.out.println("the dep vector without duplicate is " + newVec);
                    DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    String depStr = null;
                    for (i = 0; i < newVec.size(); i++) {
                        depStr = newVec.get(i).toString();
                        // Each distinct department is linked to the kept user; the id goes through
                        // its string form to build the Long argument.
                        CustomersUtil.getInstance().importRelatedAccounts(radioId, new Long(depStr));
                    }

                    ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);

//-----------------------------------------------------------------------------
                    // Fetch the details of the retained user
                    Criteria criteriaa = new Criteria(new Column("aaauser", "USER_ID"), radioId, QueryConstants.EQUAL);
                    SelectQuery reconid = AdminSelectQueryUtil.getInstance().getUserSelectQuery(criteriaa);
                    reconid.addSelectColumn(new Column("ucinfo", "CONTACTINFO_ID"));
                    reconid.addSelectColumn(new Column("user_contact", "CONTACTINFO_ID"));
                    reconid.addSelectColumn(new Column("user_contact", "USER_ID"));
                    reconid.addSelectColumn(new Column("AaaLogin", "LOGIN_ID"));
                    reconid.addSelectColumn(new Column("AaaLogin", "USER_ID"));
                    reconid.addSelectColumn(new Column("custreq", "CUST_REQ_ID"));
                    reconid.addSelectColumn(new Column("custreq", "REQUESTER_ID"));
                    reconid.addSelectColumn(new Column("custreq", "CUSTOMER_ID"));
                    reconid.addSelectColumn(new Column("org", "ORG_ID"));
                    reconid.addSelectColumn(new Column("org", "NAME"));
                    DataObject recondata = ResourcesUtil.getInstance().getPersistenceRemote().get(reconid);
                    System.out.println("This is the dataobject " + recondata);
                    // Takes the first aaauser row; the lookups that follow mirror the listing
                    // pass, reading from the in-memory result only.
                    Row r = recondata.getRow("aaauser");
                    System.out.println("This is the row of usertable " + r);
                    Long userId = (Long) r.get("USER_ID");
                    Criteria ca = new Criteria(new Column("user_contact", "USER_ID"), userId, QueryConstants.EQUAL);
                    Long contactid = (Long) recondata.getValue("user_contact", "CONTACTINFO_ID", ca);
                    Criteria cb = new Criteria(new Column("ucinfo", "CONTACTINFO_ID"), contactid, QueryConstants.EQUAL);
                    Criteria cc2 = new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL);
                    Criteria c41 = new Criteria(new Column("custreq", "REQUESTER_ID"), userId, QueryConstants.EQUAL);

                    Long custid = (Long) recondata.getValue("custreq", "CUSTOMER_ID", c41);
                    Criteria c42 = new Criteria(new Column("org", "ORG_ID"), custid, QueryConstants.EQUAL);
                    String name1 = (String) r.get("FIRST_NAME");
                    String login = (String) recondata.getValue("AaaLogin", "NAME", cc2);
                    String email = (String) recondata.getValue("ucinfo", "EMAILID", cb);
                    String phone = (String) recondata.getValue("ucinfo", "LANDLINE", cb);
                    String account = (String) recondata.getValue("org", "NAME", c42);

                    // As in the listing pass, only non-null fields are put, because Hashtable
                    // rejects null values.
                    Hashtable ht = new Hashtable();
                    if (userId != null) {
                        ht.put("userid", userId);
                    }
                    if (name1 != null) {
                        ht.put("name", name1);
                    }
                    if (login != null) {
                        ht.put("login", login);
                    }
                    if (email != null) {
                        ht.put("email", email);
                    }
                    if (phone != null) {
                        ht.put("phone", phone);
                    }
                    if (account != null) {
                        ht.put("account", account);
                    }

                    if (ht != null) {
                        request.setAttribute("rad", ht);

                    } else {
                        request.setAttribute("rad", "NoData");
                    }


                } catch (Exception dbe) {
                    // Any failure from the department read onward adds a user-facing merge failure
                    // message; the page is still shown.
                    ServiceDeskUtil.addFailureMessage(request, "Error while merging the Contacts.", true);
                    logger.log(Level.INFO, " Exception while trying to update. {0}", dbe);
                }
                return mapping.findForward("ReconcilePage");

            }

        }

        // Reached when neither clist nor radioSel is present, so the page is shown without any of
        // the attributes set above.
        return mapping.findForward("ReconcilePage");

    }
}
