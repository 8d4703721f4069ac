/*
 * Serves the screens for scheduled events in a Struts web application. It creates, views, edits
 * and deletes events, records a participant's response and comment, changes or deletes reminders,
 * and answers the participant picker with HTML option lists. execute reads the action request
 * parameter and the form's add and update button values, then runs one branch. Most branches first
 * ask ActivityUtil whether the logged-in user may see the event. Private helpers query the
 * persistence layer through SelectQuery, Criteria and DataObject and turn the rows into JSONObject
 * values and HTML fragments, which they store as request attributes for the forwarded page. The
 * picker, reminder and contact branches write their result straight to the response instead of
 * relying on a page.
 */
package com.calvodex.supportcenter.activity.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.activity.form.EventDefForm;
import com.calvodex.supportcenter.activity.util.ActivityUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Struts 1 normally keeps one instance per action class and shares it across concurrent requests.
 * The fields below therefore hold only shared utility singletons, and every per-request value
 * stays in local variables of execute and its helpers.
 */
public class EventDefAction extends Action {

    private static Logger logger = Logger.getLogger(EventDefAction.class.getName());
    private ActivityUtil actUtil = null;
    private ResourcesUtil resourceUtil = null;
    private ServiceDeskUtil sdUtil = null;
    private DBUtilities dbUtil = null;
    private SDAuthorizationUtil sdAuth = null;

    /**
     * Looks up each utility singleton once. If any getInstance call throws, the exception
     * propagates and the action instance cannot be created.
     */
    public EventDefAction() throws Exception {
        sdUtil = ServiceDeskUtil.getInstance();
        resourceUtil = ResourcesUtil.getInstance();
        actUtil = ActivityUtil.getInstance();
        dbUtil = DBUtilities.getInstance();
        sdAuth = SDAuthorizationUtil.getInstance();
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Status views are loaded before any branch, so even the requester early return gets them.
        // A failure is only logged, and the page then has no defaultViews attribute instead of
        // failing.
        try {
            TreeMap<String, String> views = actUtil.getAllActivityStatus(request);
            request.setAttribute("defaultViews", views);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting the contract views : {0}", e);
        }
        // The tab name is also set for every path, including branches that later write directly to
        // the response.
        request.setAttribute("tabName", resourceUtil.getResourceBundle(request).getString("scp.activity.task.header"));

        EventDefForm eventForm = (EventDefForm) form;
        JSONObject addEventElements = new JSONObject();
        // Two separate inputs pick the behaviour. The action parameter drives most branches, while
        // the form's add and update values are compared with localized button labels further down.
        String action = request.getParameter("action");
        String add = eventForm.getAdd();
        String update = eventForm.getUpdate();
        logger.log(Level.INFO, "Inside Event Action.........   {0}", action);

        HttpSession session = request.getSession();
        String uType = (String) session.getAttribute("userType");
        // Requesters get the new-event forward before any ID lookup or permission check, so none
        // of the branches below run for them.
        if ("Requester".equals(uType)) {
            return mapping.findForward("newEvent");
        }
        // userType starts as SupportRep. The picker branches override it from selectedField, where
        // '1' means Contact and '2' means AccountManager. These values match the option values 0,
        // 1 and 2 built into the findFrom select in getKeysNElements4Event.
        String userType = "SupportRep";
        // userID and deptID come from the session for every later branch. The visibility checks,
        // creator comparison and recent-items updates all use this userID.
        Long userID = sdUtil.getLoggedInUserID(request);
        Long deptID = sdUtil.getDepartmentID(request);
        // Zero means no row limit in getUserNameNEmailIdJSON. Only the contact case of changeList
        // sets a limit, of 50.
        int participantsRange = 0;
        // Builds the final participant list box in two passes. The first pass adds the already
        // selected user IDs, and the second adds the manually typed email addresses, each resolved
        // to a user ID. The whole select element goes back as JSON under inviteeEmailList.
        if ("addToContact".equals(action)) {
            String emailList = request.getParameter("emailList");
            String[] emailEN = emailList.split(",");
            String selectedContactUserId = request.getParameter("selectedUserId");
            ArrayList<Long> list = new ArrayList<>();
            // selectedUserId is a comma-separated ID list such as '12, 40'. Each piece is trimmed
            // before parsing, so spaces around commas are accepted, and a non-numeric piece throws
            // NumberFormatException.
            if (selectedContactUserId != null && !"".equals(selectedContactUserId)) {
                String[] selectedUserId = selectedContactUserId.split(",");
                for (String selectedUserId1 : selectedUserId) {
                    long userId = Long.parseLong(selectedUserId1.trim());
                    list.add(userId);
                }
            }
            JSONObject techInfoJson = new JSONObject();
            // Looks up only users whose DepartmentUser USERID is one of the selected IDs.
            // getTechnicianEmailIdAndName adds the active-status filter and maps each ID to its
            // display text.
            Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), list.toArray(), QueryConstants.IN);
            techInfoJson = getTechnicianEmailIdAndName(crit, techInfoJson); //participants list
            StringBuilder participantsSelBox = new StringBuilder();
            participantsSelBox.append("<select style='width:100%; height:100px;' size='10' multiple='true' id='finalList' class='plistdiv participantlist'>");
            StringBuilder techOption = getUserNameNEmailIdSelectBox(techInfoJson);
            participantsSelBox.append(techOption);
            list = new ArrayList<>();
            // list now collects the IDs for the typed addresses. An empty emailList adds nothing,
            // so the second half of the box stays empty.
            if (!"".equals(emailList)) {
                for (String emailEN1 : emailEN) {
                    String emailForNewContact = emailEN1;
                    // An address that already belongs to a user reuses that user's ID. Otherwise a
                    // new user is created in the current department and named after the text
                    // before the first '@'. Each address is used exactly as typed between the
                    // commas, without trimming.
                    Long existingEmailUserId = UserAdminUtil.getInstance().getUserIdForEmail(emailForNewContact); //check for existing user then get his/her userid
                    if (existingEmailUserId == null) {
                        String[] splitEmail = emailForNewContact.split("@");
                        String userName = splitEmail[0];
                        userID = sdUtil.addNewUser(userName, deptID, emailForNewContact); //add new user
                        list.add(userID);
                    } else {
                        list.add(existingEmailUserId); //if email is already avail then add its userid
                    }
                }
            }
            // The typed addresses go through the same active-user lookup as the selected IDs, so
            // their options are appended after the selected users inside the one select element.
            crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), list.toArray(), QueryConstants.IN);
            techInfoJson = new JSONObject();
            techInfoJson = getTechnicianEmailIdAndName(crit, techInfoJson); //contact list
            StringBuilder contactOption = getUserNameNEmailIdSelectBox(techInfoJson);
            participantsSelBox.append(contactOption);
            participantsSelBox.append("</select>");
            techInfoJson = new JSONObject();
            techInfoJson.put("inviteeEmailList", participantsSelBox.toString());
            // The character encoding is set before getWriter is called, because the servlet API
            // ignores it once the writer has been obtained.
            response.setCharacterEncoding("UTF-8");

            response.setContentType("text/json");
            PrintWriter out = response.getWriter();
            out.print(techInfoJson);
            out.close();
            return null;
        }
        // Saves the logged-in user's response and comment for an event, then forwards to a page
        // that refreshes the participant tabs. That page reads the HeaderInfo, ParticipantsList
        // and ResInfo attributes set here.
        if ("addComment".equals(action)) {

            response.setHeader("Content-Type", "text/html;charset=UTF-8");
            String eventID = request.getParameter("eventID");
            // A missing or non-numeric eventID throws here, before the visibility check.
            Long actId = new Long(eventID);
            boolean isEventVisible = actUtil.isEventVisible(actId, userID);
            if (!isEventVisible) {

                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("eventListView");

            } else {
                // When the request has a query string, the comment is read from it and decoded as
                // UTF-8. Only when there is no query string does the ordinary comment parameter
                // supply it. Any query part whose name starts with 'comment' matches, and the last
                // one wins. For example, 'comment=a%20b' yields 'a b' and 'comment=' yields an
                // empty string.
                String queryString = request.getQueryString();
                String comment = (queryString == null) ? request.getParameter("comment") : null;
                String eventId = request.getParameter("eventID");
                String responseId = request.getParameter("res_ID");
                String[] commentEN = (queryString == null) ? new String[0] : queryString.split("&");
                for (String commentEN1 : commentEN) {
                    if (commentEN1.startsWith("comment")) {
                        String[] commentPair = commentEN1.split("=", 2);
                        comment = commentPair.length > 1 ? URLDecoder.decode(commentPair[1], "UTF-8") : "";
                    }
                }
                // An empty comment is stored as '-', the same placeholder getEventJSONObject shows
                // for an empty location or description.
                if ("".equals(comment)) {
                    comment = "-";
                }
                // response_id carries the chosen response ID, which elsewhere in this class means
                // 2 attending, 3 not attending and 4 may attend.
                JSONObject inputJson = new JSONObject();
                inputJson.put("event_id", new Long(eventId));
                inputJson.put("response_id", new Long(responseId));
                inputJson.put("response", comment);
                inputJson.put("user_id", userID);
                // addEventResponse returns three values. The first is a DataObject whose
                // Event_Participants rows are counted and grouped. The second is a DataObject
                // whose first Event_Participants row is this response. The third is a participants
                // JSON that must carry the '#resId' key read by addCommentI18DataInResponse.
                JSONObject outputJson = actUtil.addEventResponse(inputJson);
                DataObject resDobj = (DataObject) outputJson.get("response_dataobject");
                DataObject dObj = (DataObject) outputJson.get("added_dataobject");
                JSONObject json = (JSONObject) outputJson.get("participants_json");
                json = addCommentI18DataInResponse(json, request);
                // Passing null criteria makes getResopnseTypeCount count every Event_Participants
                // row in resDobj. The counts are then added to the same JSON that already holds
                // the response labels.
                JSONObject resJson = getResopnseTypeCount(json, resDobj, null, request);
                getEvent_participnatsToRefresh(resDobj, request);
                getThisResponseInfo(dObj, request);
                request.setAttribute("HeaderInfo", resJson);
                return mapping.findForward("refreshRefreshList");
            }
        }
        // The search text is read from the raw query string and decoded as UTF-8, like the comment
        // above. If no part starts with 'searchString', searchString stays null and
        // getMatchingNameFromDB applies no name filter.
        if ("searchPeopleFromList".equals(action)) {
            String selectedField = request.getParameter("selectedField");
            String searchString = null;
            String[] queryParts = request.getQueryString().split("&");
            for (String queryPart : queryParts) {
                if (queryPart.startsWith("searchString")) {
                    String[] searchPair = queryPart.split("=", 2);
                    searchString = searchPair.length > 1 ? URLDecoder.decode(searchPair[1], "UTF-8") : "";
                }
            }
            if ("1".equals(selectedField)) {
                userType = "Contact";
            } else if ("2".equals(selectedField)) {
                userType = "AccountManager";
            }
            // The result is a complete select element holding at most ten matching names, and it
            // is written as plain text.
            String searchResult = getMatchingNameFromDB(searchString, request, userType);
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(searchResult);
            out.close();
            return null;
        }
        // Rebuilds the user box when the picker's 'find from' choice changes. Contacts are limited
        // to 50 rows, while support reps and account managers are not limited.
        if ("changeList".equals(action)) {
            String selectedField = request.getParameter("selectedField");
            if ("1".equals(selectedField)) {
                participantsRange = 50;
                userType = "Contact";
            } else if ("2".equals(selectedField)) {
                userType = "AccountManager";
            }
            JSONObject nameNIdJson = getUserNameNEmailIdJSON(deptID, request, userType, participantsRange);
            StringBuilder selBox = new StringBuilder();
            selBox.append("<select id='usrBox' multiple='multiple' size='10' style='border:none;' class='plistdivcont'>");
            StringBuilder techOption = getUserNameNEmailIdSelectBox(nameNIdJson);
            selBox.append(techOption);
            selBox.append("</select>");
            request.setAttribute("ActivityView", "Activity");

            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(selBox);
            out.close();
            return null;
        }

        // Add is recognised by comparing the submitted button value with the localized label in
        // the current request's bundle. The branch only matches when the two texts are equal.
        if (resourceUtil.getResourceBundle(request).getString("sdp.inventory.newSW.addButtonValue").equals(add)) {
            HashMap<String, Object> map = getValuesAsHashMap(form, request);
            Long actId = actUtil.addEventValues(map);
            // A null ID from addEventValues means failure and sends the user back to the new-event
            // form. On success, the event is added to recent items, reloaded by its ID and
            // rendered by getEventJSONObject for the view page.
            if (actId != null) {
                sdUtil.updateRecentItemsList(actId, "Events", request, deptID);
                Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                SelectQueryImpl sqi = actUtil.getEventSelectQuery(crit);
                DataObject viewEventDO = DataAccess.get(sqi);
                getEventJSONObject(request, actId, viewEventDO);
                return mapping.findForward("viewEvent");
            } else {
                return mapping.findForward("newEvent");
            }
        }
        // Update checks visibility of the form's activity ID before writing anything.
        // getEventUpdateInfo returns the ID or null like addEventValues, and the two outcomes
        // forward the same way as add.
        if (resourceUtil.getResourceBundle(request).getString("sdp.admin.productvendor.update").equals(update)) {
            String activityId = eventForm.getActivityId();
            boolean isEventVisible = actUtil.isEventVisible(new Long(activityId), userID);
            if (!isEventVisible) {

                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("eventListView");

            } else {
                HashMap<String, Object> map = getValuesAsHashMap(form, request);
                Long actId = actUtil.getEventUpdateInfo(map);
                if (actId != null) {
                    sdUtil.updateRecentItemsList(actId, "Events", request, deptID);
                    Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                    SelectQueryImpl sqi = actUtil.getEventSelectQuery(crit);
                    DataObject viewEventDO = DataAccess.get(sqi);
                    getEventJSONObject(request, actId, viewEventDO);
                    return mapping.findForward("viewEvent");
                } else {
                    return mapping.findForward("newEvent");
                }
            }
        }

        // Requires the ViewActivities permission. A Public event is shown even when isEventVisible
        // is false, while any other privacy needs visibility. If activityId is absent, this branch
        // does nothing and the request continues to the create-permission check and the new-event
        // form at the end.
        if ("viewEvent".equals(action)) {
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewActivities")) {
                return mapping.findForward("AuthError");
            }
            String actId = request.getParameter("activityId");
            if (actId != null) {
                Long eventId = new Long(actId);
                Criteria privacyCrit = new Criteria(Column.getColumn("EventDefinition", "EVENT_ID"), eventId, QueryConstants.EQUAL);
                // PRIVACY is read before the event itself is loaded, so a missing event has a null
                // privacy and depends only on the visibility result.
                String privacy = (String) dbUtil.getResultObject("EventDefinition", privacyCrit, "PRIVACY");

                boolean isEventVisible = actUtil.isEventVisible(eventId, userID, true);

                if (!isEventVisible && !"Public".equals(privacy)) {
                    JSONObject json = new JSONObject();
                    json.put("noActMsg", "Denied");
                    request.setAttribute("ActJson", json);
                    return mapping.findForward("eventListView");
                } else {
                    Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), eventId, QueryConstants.EQUAL);
                    SelectQueryImpl sqi = actUtil.getEventSelectQuery(crit);
                    DataObject viewEventDO = DataAccess.get(sqi);
                    // Looking up the row with the same criteria separates a found event from a
                    // deleted or missing one. A missing event is removed from the user's recent
                    // items and reported as NotFound with the all-events header.
                    if (viewEventDO.getRow("ActivityDefinition", crit) != null) {
                        Row activityDefinitionRow = viewEventDO.getRow("ActivityDefinition");
                        Long db_deptID = (Long) activityDefinitionRow.get("DEPARTMENTID");
                        // The event's stored department, not the session department, is checked
                        // here. When requestDepartmentSession returns false, the event is dropped
                        // from recent items and the list view is shown. Otherwise recent items are
                        // updated under that stored department.
                        if (!sdUtil.requestDepartmentSession(request, db_deptID)) {
                            sdUtil.deleteFromRecentItems("Events", actId, userID);
                            return mapping.findForward("eventListView");
                        }
                        sdUtil.updateRecentItemsList(eventId, "Events", request, db_deptID); //to update recent department items
                        getEventJSONObject(request, eventId, viewEventDO);
                        request.setAttribute("ActivityView", "Activity");
                        request.setAttribute("ViewEventRequired", "viewEventId");
                        return mapping.findForward("viewEvent");
                    } else {
                        // request delete or not found page
                        sdUtil.deleteFromRecentItems("Events", eventId, userID);
                        JSONObject json = new JSONObject();
                        json.put("noActMsg", "NotFound");
                        json.put("actBigHdr", resourceUtil.getResourceBundle(request).getString("sdp.events.allevents"));
                        request.setAttribute("ActJson", json);
                        return mapping.findForward("eventListView");

                    }
                }
            }
        } else if ("editEvent".equals(action)) {
            // Requires ModifyActivites and visibility. The query also adds CREATEDBY equal to the
            // current user, so a user who did not create the event gets no ActivityDefinition data
            // and falls into the Denied case.
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyActivites")) {
                return mapping.findForward("AuthError");
            }
            String activityId = request.getParameter("activityId");
            Long actId = new Long(activityId);
            boolean isEventVisible = actUtil.isEventVisible(actId, userID);
            if (!isEventVisible) {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("eventListView");

            } else {
                Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition", "CREATEDBY"), userID, QueryConstants.EQUAL));
                SelectQueryImpl sqi = actUtil.getEventSelectQuery(crit);
                sqi.setCriteria(crit);
                DataObject dObj = DataAccess.get(sqi);
                if (dObj.containsTable("ActivityDefinition")) {
                    JSONObject valObj = getEventValues4Edit(dObj, userID, request);
                    // The current day is formatted with the 'EEE' pattern in the user's settings
                    // and lowercased, for example 'mon', to form day keys like '#mon'. When
                    // recSelB is '2' and valObj has no key for today, the form elements get
                    // '#<today>' set to false.
                    String currentDay = ServiceDeskUtil.getTimeAsString(userID, System.currentTimeMillis(), "EEE", "-");
                    currentDay = currentDay.toLowerCase();
                    boolean isCurrentDaySelected = Boolean.valueOf(valObj.has("#" + currentDay));
                    String isRec = (String) valObj.get("recSelB");
                    request.setAttribute("editEvent", valObj);
                    // The edit page is built from the same form elements as a new event, plus the
                    // stored values under editEvent.
                    addEventElements = getKeysNElements4Event(addEventElements, request, userID, deptID);
                    if ("2".equals(isRec) && !isCurrentDaySelected) {
                        addEventElements.put("#" + currentDay, false);
                    }
                    request.setAttribute("eventElements", addEventElements);
                    request.setAttribute("ActivityView", "Activity");
                    return mapping.findForward("newEvent");
                } else {
                    JSONObject json = new JSONObject();
                    json.put("noActMsg", "Denied");
                    request.setAttribute("ActJson", json);
                    return mapping.findForward("eventListView");
                }
            }
        } else if ("delEvent".equals(action)) {
            // Requires DeleteActivities. deleteEvent receives delType unchanged and reports
            // through its result whether the deletion was permitted. The list view is always
            // shown, with a Denied message only when the result is false.
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteActivities")) {
                return mapping.findForward("AuthError");
            }
            String activityId = request.getParameter("actId");
            // A missing or non-numeric actId throws here, before deleteEvent is called.
            Long actId = new Long(activityId);
            String delType = request.getParameter("delType");
            boolean delPermission = actUtil.deleteEvent(actId, userID, delType);
            if (!delPermission) {

                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
            }
            return mapping.findForward("eventListView");
        } else if ("changeReminder".equals(action)) {
            // After the visibility check, updateReminder reads its own values from the request,
            // and its JSON result is written straight to the response.
            String actId = request.getParameter("actId");
            boolean isEventVisible = actUtil.isEventVisible(new Long(actId), userID);
            if (!isEventVisible) {

                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("eventListView");

            } else {
                JSONObject json = actUtil.updateReminder(request);
                response.setContentType("text/json");
                PrintWriter out = response.getWriter();
                out.print(json);
                out.close();

                return mapping.findForward(null);
            }
        } else if ("delReminder".equals(action)) {
            String actId = request.getParameter("actId");
            boolean isEventVisible = actUtil.isEventVisible(new Long(actId), userID);
            if (!isEventVisible) {

                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("eventListView");
            } else {
                // The response body is just 'true' or 'false' from deleteActReminder.
                boolean isDeleted = actUtil.deleteActReminder(actId, userID);
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(isDeleted);
                out.close();

                return mapping.findForward(null);
            }
        } else if ("reqEventIntegration".equals(action)) {
            String woId = request.getParameter("requestID");
            Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
            String woTitle = (String) dbUtil.getResultObject("WorkOrder", crit, "TITLE");
            addEventElements.put("_mSearch", "1-" + woId);
            addEventElements.put("moduleTxt", woTitle);
        } else if ("contractEventIntegration".equals(action)) {
            String contractId = request.getParameter("contractID");
            Criteria crit = new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), contractId, QueryConstants.EQUAL);
            String contractName = (String) dbUtil.getResultObject("ServiceCTR", crit, "CONTRACTNAME");
            addEventElements.put("_mSearch", "2-" + contractId);
            addEventElements.put("moduleTxt", contractName);
        } else if ("accountEventIntegration".equals(action)) {
            String accountId = request.getParameter("customerID");
            Criteria crit = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), accountId, QueryConstants.EQUAL);
            // The account name comes from AaaOrganization, left-joined on CUSTOMER_ID equal to
            // ORG_ID. getValue with null criteria returns the NAME of the first organization row.
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("Customer"));
            Join join = new Join("Customer", "AaaOrganization", new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);
            sqi.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
            sqi.setCriteria(crit);
            DataObject acDObj = DataAccess.get(sqi);
            String acName = (String) acDObj.getValue("AaaOrganization", "NAME", (Criteria) null);
            addEventElements.put("_mSearch", "3-" + accountId);
            addEventElements.put("moduleTxt", acName);
        } else if ("contactEventIntegration".equals(action)) {
            String contactId = request.getParameter("contactId");
            Criteria crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), contactId, QueryConstants.EQUAL);
            String contactName = (String) dbUtil.getResultObject("AaaUser", crit, "FIRST_NAME");
            addEventElements.put("_mSearch", "4-" + contactId);
            addEventElements.put("moduleTxt", contactName);
        }
        // Every action not handled above reaches this point. That includes unknown or missing
        // actions, a viewEvent without activityId, and the integration branches. All of them need
        // CreateActivities before the new-event form elements are built.
        if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateActivities")) {
            return mapping.findForward("AuthError");
        }
        // getKeysNElements4Event adds to the object rather than replacing it, so the integration
        // values put above stay in eventElements.
        addEventElements = getKeysNElements4Event(addEventElements, request, userID, deptID);
        request.setAttribute("eventElements", addEventElements);
        request.setAttribute("ActivityView", "Activity");
        return mapping.findForward("newEvent");
    }

    /**
     * Searches the current department's active users of the given type by first name and returns
     * an HTML select of up to ten options sorted by first name. A null or empty search text, or
     * the localized 'select' placeholder, applies no name filter.
     */
    private String getMatchingNameFromDB(String searchText, HttpServletRequest request, String userType) throws Exception {

        Long departmentID = sdUtil.getDepartmentID(request);
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        String select = resourceUtil.getResourceBundle(request).getString("sdp.accountsview.contacts.select");
        if (searchText != null && !searchText.equals("") && !searchText.equals(select)) {
            // The trimmed text gets a trailing '*' and is used as the LIKE pattern, so ' ann '
            // becomes 'ann*'.
            searchText = searchText.trim() + "*";
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchText, QueryConstants.LIKE, false);
            c1 = c1.and(c);
        }
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        // The inner join to SDUser keeps only users that have an SDUser row, and the STATUS
        // criterion keeps only ACTIVE ones. Contact info is left-joined, so a user without it
        // still appears, with an empty option text.
        Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("SDUser", "DepartmentUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        // Department and user type are applied through DepartmentUser. A user is listed for each
        // matching department row, and only for the session department.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), userType, QueryConstants.EQUAL);
        Criteria crit3 = crit1.and(crit2);
        c1 = c1.and(crit3);
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        DataObject reqDO = DataAccess.get(sq);
        Iterator it = reqDO.getRows("AaaUser");
        // count starts at 1 and is incremented after each option, so the loop stops after the
        // tenth option: after option ten, count becomes 11, which is greater than 10. Null rows
        // are skipped without being counted.
        int count = 1;
        StringBuilder selBox = new StringBuilder();
        selBox.append("<select id='usrBox' multiple='multiple' size='10' style='border:none;' class='plistdivcont'>");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row == null) {
                continue;
            }
            String usrName = (String) row.get("FIRST_NAME");
            Long usrID = (Long) row.get("USER_ID");
            String mail = "";

            // Contact rows are matched in memory from the same DataObject, first by user ID and
            // then by CONTACTINFO_ID. A contact row without EMAILID gives just the name, and
            // otherwise the text is 'name < email > '.
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), usrID, QueryConstants.EQUAL));
            if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), r1.get("CONTACTINFO_ID"), QueryConstants.EQUAL));
                if (r2 == null || (String) r2.get("EMAILID") == null) {
                    mail = usrName;
                } else {
                    mail = usrName + " < " + (String) r2.get("EMAILID") + " > ";
                }
            }
            // Only the text is escaped, because the value is a Long and cannot contain markup.
            String option = "<option value='" + usrID + "'>" + escapeHtml(mail) + "</option>";
            selBox.append(option);
            if (++count > 10) {
                break;
            }
        }
        selBox.append("</select>");
        return selBox.toString();
    }

    /**
     * Groups the participants in dObj by response ID 1 to 4, one LinkedHashMap per ID keyed by
     * user ID in row order. Each entry holds the user's first name and response comment. Every ID
     * from 1 to 4 gets a map, empty when nobody chose it, and participants with any other response
     * ID are left out. The result is stored as ParticipantsList.
     */
    private void getEvent_participnatsToRefresh(DataObject dObj, HttpServletRequest request) throws Exception {
        ArrayList<Integer> responseIds = new ArrayList<>();
        for (int j = 1; j <= 4; j++) {
            responseIds.add(j);
        }
        HashMap<Integer, LinkedHashMap<Long, EventParticipants>> participantsByResponse = new HashMap<>();
        for (Integer responseId : responseIds) {
            long longResponseId = responseId;
            // The loop value is converted to a Long for the criterion, matching the Long type of
            // RESPONSE_ID read elsewhere in this class.
            Criteria crit = new Criteria(Column.getColumn("Event_Participants", "RESPONSE_ID"), new Long(longResponseId), QueryConstants.EQUAL);
            Iterator it = dObj.getRows("Event_Participants", crit);
            LinkedHashMap<Long, EventParticipants> participants = new LinkedHashMap<>();
            while (it.hasNext()) {
                Row event_Part_Row = (Row) it.next();
                Long userIdInEvent_Part = (Long) event_Part_Row.get("USERID");
                EventParticipants eventParticipants = new EventParticipants();
                Criteria crit1 = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userIdInEvent_Part, QueryConstants.EQUAL);
                // Each participant costs one extra first-name query through getResultObject, so
                // the number of queries grows with the participant count.
                eventParticipants.name = (String) dbUtil.getResultObject("AaaUser", crit1, "FIRST_NAME");
                eventParticipants.comment = (String) event_Part_Row.get("RES_COMMENTS");
                // A user ID that appears twice within one response group keeps the values of its
                // last row.
                participants.put(userIdInEvent_Part, eventParticipants);
            }
            participantsByResponse.put(responseId, participants);
        }
        request.setAttribute("ParticipantsList", participantsByResponse);
    }

    /**
     * Counts the Event_Participants rows in obj that match crit, where null means all rows, by
     * response ID. 2 counts as attending, 3 as not attending, 4 as may attend, and any other value
     * as not responding. The counts and labels are added to json, which is changed in place and
     * returned. For example, IDs 2, 2, 3 and 1 give attending 2, not attending 1, may attend 0 and
     * not responding 1.
     */
    private JSONObject getResopnseTypeCount(JSONObject json, DataObject obj, Criteria crit, HttpServletRequest request) throws Exception {

        int attendCount = 0, notAttendCount = 0, mayAttendCount = 0, noResCount = 0;
        Iterator it = obj.getRows("Event_Participants", crit);
        while (it.hasNext()) {
            Row event_Part_Row = (Row) it.next();

            Long responseId = (Long) event_Part_Row.get("RESPONSE_ID");
            if (responseId.equals(2L)) {
                attendCount++;
                continue;
            }
            if (responseId.equals(3L)) {
                notAttendCount++;
                continue;
            }
            if (responseId.equals(4L)) {
                mayAttendCount++;
                continue;
            }
            noResCount++;

        }
        Integer attendCnt = attendCount;
        Integer noAttendCnt = notAttendCount;
        Integer mayAttendCnt = mayAttendCount;
        Integer noResCnt = noResCount;

        String attendText = resourceUtil.getResourceBundle(request).getString("scp.activity.event.attending");
        String notAttendText = resourceUtil.getResourceBundle(request).getString("scp.activity.event.notAttending");
        String mayAttendText = resourceUtil.getResourceBundle(request).getString("scp.activity.event.mayAttending");
        String noResText = resourceUtil.getResourceBundle(request).getString("scp.activity.event.notResponding");

        // Tab headers combine label and count, such as '<attending label>(2)'. The '@' keys carry
        // the bare labels without counts.
        String attendTabText = attendText + "(" + attendCnt.toString() + ")";
        String notAttendTabText = notAttendText + "(" + noAttendCnt.toString() + ")";
        String mayAttendTabText = mayAttendText + "(" + mayAttendCnt.toString() + ")";
        String noResponseTabText = noResText + "(" + noResCnt.toString() + ")";
        json.put("atndHdr", attendTabText);
        json.put("notAtndHdr", notAttendTabText);
        json.put("mayAtndHdr", mayAttendTabText);
        json.put("noResHdr", noResponseTabText);
        json.put("@atnd", attendText);
        json.put("@notAtnd", notAttendText);
        json.put("@mayAtnd", mayAttendText);
        json.put("@noRes", noResText);
        return json;

    }

    /**
     * Copies the submitted form into the map that addEventValues and getEventUpdateInfo consume.
     * The creator, department and creation time come from the session and the clock, not the form.
     * The start time must be a numeric millisecond string, and an empty due time leaves DueDate
     * out.
     */
    private HashMap<String, Object> getValuesAsHashMap(ActionForm form, HttpServletRequest request) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        Long createdTime = System.currentTimeMillis();
        Long deptId = sdUtil.getDepartmentID(request);
        EventDefForm eventForm = (EventDefForm) form;
        String actId = eventForm.getActivityId();
        Long createdBy = sdUtil.getLoggedInUserID(request);
        String title = eventForm.getTitle();
        String relatedModuleInfo = eventForm.getModuleInfo();
        String startTime = eventForm.getStartTimeMillisecond();
        String dueTime = eventForm.getDueTimeMillisecond();
        String recPatternInfo = eventForm.getRecPattern();
        String recRangeInfo = eventForm.getRecRange();
        String description = eventForm.getDescription();
        String reminderInfo = eventForm.getRemInfo();
        String privacy = eventForm.getPrivacy();
        String inviteesId = eventForm.getInviteesId();
        String notifyMe = eventForm.getNotifyMe();
        String notifyAll = eventForm.getNotifyAll();
        String allDay = eventForm.getAllDayEvent();
        String location = eventForm.getLocation();
        map.put("Title", title);
        map.put("CreatedBy", createdBy);
        map.put("StartDate", new Long(startTime));
        if (!"".equals(dueTime)) {
            map.put("DueDate", new Long(dueTime));
        }

        // Module info has the shape '<digit>-<id>', the same as the '_mSearch' values set in
        // execute. For example, '3-812' gives ModuleRelation '3' and RelatedModuleId '812'. An
        // empty value gives '0' and no RelatedModuleId.
        char relatedModule = '0';
        if (!"".equals(relatedModuleInfo)) {
            relatedModule = relatedModuleInfo.charAt(0);
        }
        map.put("ModuleRelation", String.valueOf(relatedModule));

        if (relatedModule != '0') {
            String relatedModuleId = relatedModuleInfo.split("-")[1];
            map.put("RelatedModuleId", relatedModuleId);

        }
        // A non-empty recurrence pattern marks the event recurring and passes pattern and range
        // through unchanged. An empty pattern stores only IsRecurring false, with no pattern or
        // range keys.
        if (!"".equals(recPatternInfo)) {
            map.put("IsRecurring", Boolean.TRUE);
            map.put("RecPattern", recPatternInfo);
            map.put("RecRange", recRangeInfo);
        } else {
            map.put("IsRecurring", Boolean.FALSE);
        }

        map.put("Description", description);
        map.put("DepartmentId", deptId);
        map.put("CreatedTime", createdTime);
        map.put("ReminderInfo", reminderInfo);
        // ActivityId is set only when the form carries a non-empty ID. Otherwise the key is absent
        // from the map.
        if (actId != null && !"".equals(actId)) {
            map.put("ActivityId", new Long(actId));
        }
        // Checkboxes submit 'on' when ticked, which is the HTML default value, and nothing when
        // unticked. Any other value, including null, therefore maps to false, here and for
        // NotifyAll and AllDayEvent.
        if ("on".equals(notifyMe)) {
            map.put("NotifyMe", Boolean.TRUE);
        } else {
            map.put("NotifyMe", Boolean.FALSE);
        }
        if ("on".equals(notifyAll)) {
            map.put("NotifyAll", Boolean.TRUE);
        } else {
            map.put("NotifyAll", Boolean.FALSE);
        }
        map.put("Privacy", privacy);
        map.put("Invitees", inviteesId);
        if ("on".equals(allDay)) {
            map.put("AllDayEvent", Boolean.TRUE);
        } else {
            map.put("AllDayEvent", Boolean.FALSE);
        }

        map.put("Location", location);
        return map;
    }

    /**
     * Builds the event detail JSON for the view page from a DataObject produced by
     * getEventSelectQuery, stores it as eventDetails and returns it. It also sets ParticipantsList
     * through getEvent_participnatsToRefresh. When the DataObject is null or has no
     * EventDefinition table, nothing is stored and an empty object is returned. All times are
     * formatted in the logged-in user's settings.
     */
    private JSONObject getEventJSONObject(HttpServletRequest request, Long actId, DataObject viewEventDO) throws Exception {
        JSONObject json = new JSONObject();
        ArrayList<Long> list = new ArrayList<>();
        Long userId = sdUtil.getLoggedInUserID(request);

        if (viewEventDO != null && viewEventDO.containsTable("EventDefinition")) {
            Row actRow = viewEventDO.getRow("ActivityDefinition");
            String title = (String) actRow.get("TITLE");
            String description = (String) actRow.get("DESCRIPTION");
            Long createdOn = (Long) actRow.get("CREATEDTIME");
            Long createdId = (Long) actRow.get("CREATEDBY");

            String createdTime = ServiceDeskUtil.getTimeAsString(userId, createdOn, "");
            Integer relatedTo = (Integer) actRow.get("ASSOCIATED_KEY");

            // The actCR rows of the DataObject supply the creator's first name and USER_ID. That
            // USER_ID decides further down whether the viewer is the creator.
            Row createdByRow = viewEventDO.getRow("actCR");
            String createdBy = (String) createdByRow.get("FIRST_NAME");
            Long creatorId = (Long) createdByRow.get("USER_ID");

            Row eventRow = viewEventDO.getRow("EventDefinition");
            Long startTime = (Long) eventRow.get("STARTTIME");
            String startDate = ServiceDeskUtil.getTimeAsString(userId, startTime, "");
            Long endTime = (Long) eventRow.get("ENDTIME");
            // ENDTIME may be null, in which case the localized 'end date not set' text is shown.
            String endDate = resourceUtil.getResourceBundle(request).getString("scp.activity.endDateNotSet");
            if (endTime != null) {
                endDate = ServiceDeskUtil.getTimeAsString(userId, endTime, "");
            }
            String location = (String) eventRow.get("LOCATION");
            if ("".equals(location)) {
                location = "-";
            }
            if ("".equals(description)) {
                description = "-";
            }
            // A non-null PARENT_ID marks a recurring event, and its Rec_Info row is then read for
            // the pattern and range.
            Long parentId = (Long) viewEventDO.getValue("ActivityDefinition", "PARENT_ID", (Criteria) null);

            String recInfo = "";
            if (parentId != null) {
                Row recInfoRow = viewEventDO.getRow("Rec_Info");
                String pattern = (String) recInfoRow.get("PATTERN");
                String rangeInfo = (String) recInfoRow.get("RANGE_INFO");
                HashMap map = new HashMap();
                map.put("RecPattern", pattern);
                map.put("RecRange", rangeInfo);
                map = actUtil.getDummyHashForRecFinalDate(viewEventDO, startTime);
                // The first character of the pattern picks the period: '1' daily, '2' weekly, '3'
                // monthly, and anything else yearly. Each period also gets its own unit text.
                char recType = pattern.charAt(0);
                String recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.yearly");
                String recTxt = resourceUtil.getResourceBundle(request).getString("sdp.admin.csv.year");
                if (recType == '1') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.daily");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.home.day");
                } else if (recType == '2') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.weekly");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.home.week");
                } else if (recType == '3') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.monthly");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.admin.csv.month");
                }
                // A range starting with '0' keeps the open-ended message. Any other range lists
                // every start time through getStartTimeListForRecAct and shows the last one as the
                // final date. For example, '1000,2000,3000' gives three occurrences and a final
                // date formatted from 3000.
                char rangeType = rangeInfo.charAt(0);
                String eventTxt = resourceUtil.getResourceBundle(request).getString("sdp.events.event");
                recInfo = MessageFormat.format(resourceUtil.getResourceBundle(request).getString("scp.activity.rec.till.worldEnds"), eventTxt, recrType.toLowerCase());
                if (rangeType != '0') {
                    String startDateList = actUtil.getStartTimeListForRecAct(map);
                    String[] startDateListArr = startDateList.split(",");
                    int noOfTimes = startDateListArr.length;
                    Long finalDtLn = new Long(startDateListArr[noOfTimes - 1]);
                    String finalDt = ServiceDeskUtil.getTimeAsString(userId, finalDtLn, "");
                    recInfo = MessageFormat.format(resourceUtil.getResourceBundle(request).getString("scp.activity.event.repeatEventEvery"), recTxt, "", finalDt);
                    recInfo = "(" + recInfo + ")";
                }
            }
            // For event 42 the header reads '<ID label> : 42 - <title>'.
            String headerTitle = resourceUtil.getResourceBundle(request).getString("sdp.common.id") + " : " + actId.toString() + " - " + title;

            json.put("hdTle", headerTitle);
            json.put("titleTxt", title);
            json.put("location", location);
            json.put("crBy", createdBy);
            json.put("crOn", createdTime);

            // An empty map from getRelatedModule means no related record. The view then shows '-'
            // and none of the link keys.
            HashMap<String, Object> moduleInfoMap = actUtil.getRelatedModule(relatedTo, request, actId);

            String module = "-";
            if (!moduleInfoMap.isEmpty()) {
                module = (String) moduleInfoMap.get("ModuleName");
                String moduleTitle = (String) moduleInfoMap.get("ModuleTitle");
                String moduleLink = (String) moduleInfoMap.get("ModuleLink");
                json.put("assTxt", moduleTitle);
                json.put("assSep", "-");
                json.put("_assTxt", moduleLink);
            }
            json.put("assTo", module);
            json.put("start", startDate);
            json.put("due", endDate);
            json.put("rec", recInfo);
            json.put("desc", description);

            // getRemViewNEditInfo receives the JSON built so far and returns the object used from
            // here on.
            json = actUtil.getRemViewNEditInfo(viewEventDO, json, request, userId);
            String responseHeader;
            // Only the creator gets the edit URL. A non-creator has both edit and delete hidden,
            // and a creator without ModifyActivites or DeleteActivities has them hidden as well.
            if (creatorId.equals(userId)) {
                responseHeader = resourceUtil.getResourceBundle(request).getString("scp.activity.yourRespToEventForCreator");
                json.put("#isCreator", "1");
                String urlEdit = "EventDef.do?action=editEvent&activityId=" + actId;
                json.put("_edit", urlEdit);
            } else {
                responseHeader = resourceUtil.getResourceBundle(request).getString("scp.activity.yourRespToEvent");
                json.put("#isCreator", "0");
                json.put("!edit", "hide");
                json.put("!del", "hide");
            }
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyActivites")) {
                json.put("!edit", "hide");
            }
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteActivities")) {
                json.put("!del", "hide");
            }
            json.put("resHdr", "<strong>" + responseHeader + "</strong>");

            String privacy = (String) eventRow.get("PRIVACY");
            // Finds the viewer's own participant row. responseDO covers only that row's
            // Event_Participants data and is null when the viewer has no such row.
            Criteria crit = new Criteria(Column.getColumn("Event_Participants", "EVENT_ID"), actId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("Event_Participants", "USERID"), userId, QueryConstants.EQUAL));
            String privacyView = "scp.activity.event.public";
            if ("Private".equals(privacy)) {
                privacyView = "scp.activity.event.private";
            }
            json.put("privacy", resourceUtil.getResourceBundle(request).getString(privacyView));
            Row event_ParticipantRow = viewEventDO.getRow("Event_Participants", crit);

            List tables = new ArrayList();

            tables.add("Event_Participants");
            DataObject responseDO = event_ParticipantRow == null ? null : viewEventDO.getDataObject(tables, event_ParticipantRow);

            // The counts and groups cover every participant row of the event, not just the
            // viewer's.
            json = getResopnseTypeCount(json, viewEventDO, null, request);
            getEvent_participnatsToRefresh(viewEventDO, request);
            Iterator it = viewEventDO.getRows("Event_Participants");
            while (it.hasNext()) {
                Row participantsRow = (Row) it.next();
                Long participantsId = (Long) participantsRow.get("USERID");
                list.add(participantsId);
            }
            // Membership is checked against all participant USERIDs. A participant gets their
            // current response and edit labels, where 2, 4 and 3 map to attending, may attend and
            // not attending, and any other ID maps to an empty text. Non-participants have the
            // reminder and response controls hidden.
            if (list.contains(userId)) {
                json = actUtil.getParticipantReponseObject(responseDO, json);
                Long resId = (Long) json.get("#resId");

                String responseTypeText = "";
                if (resId.equals(2L)) {
                    responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.attendingEvent");
                } else if (resId.equals(4L)) {
                    responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.mayAttendEvent");
                } else if (resId.equals(3L)) {
                    responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.notAttendingEvent");
                }
                json.put("resType", responseTypeText);
                json.put("cmntTxt", resourceUtil.getResourceBundle(request).getString("sdp.solution.notificationfeilds.solstatuscomment"));
                json.put("editRes", resourceUtil.getResourceBundle(request).getString("sdp.servicecontract.viewcon.edit"));

            } else {
                json.put("!remTitleTxt", "hide");
                json.put("!viewRem", "hide");
                json.put("!addRes", "hide");
            }
            json.put("#actId", actId);

            request.setAttribute("eventDetails", json);
        }
        return json;
    }

    /**
     * Adds the labels, HTML select boxes and mail-configuration flags needed by the new-event and
     * edit-event forms to keysObj, then returns it. Entries the caller put in earlier, such as the
     * '_mSearch' values, remain unless a key set here replaces them.
     */
    private JSONObject getKeysNElements4Event(JSONObject keysObj, HttpServletRequest request, Long userId, Long deptId) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        // The arguments describe 48 steps of 1800000 ms, which is 30 minutes, so 24 hours in all.
        // The same list feeds the common activity elements and the 'duTm' due-time select.
        LinkedHashMap<String, String> timeList = actUtil.getTimeIntervalList(userId, 48L, 1800000L);
        keysObj = actUtil.getKeysNElements4Act(request, userId, keysObj, timeList);
        keysObj.put("eventDetails", bnd.getString("scp.activity.event.eventDetails"));
        keysObj.put("dDt", "<b>" + bnd.getString("sdp.servicecontract.newcon.to") + "</b>");
        keysObj.put("allDayEve", bnd.getString("scp.activity.event.allDayEvent"));
        String options = actUtil.getRemindOnTimeInterval(timeList, userId, false);
        StringBuilder dueTimeSelBox = new StringBuilder("<select id='duTm' style='width:87px; margin-right:16px;' class='formStyle height19'>");
        dueTimeSelBox.append(options);
        dueTimeSelBox.append("</select>");
        keysObj.put("dTime", dueTimeSelBox); //duTm

        keysObj.put("dDtMsg", bnd.getString("scp.activity.endDateCompErrMsg"));
        keysObj.put("people", bnd.getString("scp.activity.event.participants"));
        keysObj.put("addPeople", bnd.getString("scp.activity.event.addEditParticipants"));

        // Option values 0, 1 and 2 are the selectedField values that execute maps to SupportRep,
        // Contact and AccountManager.
        StringBuilder findParticipantsSelBox = new StringBuilder();
        findParticipantsSelBox.append("<select id='listChanged' style='width:283px; height:19px;' class='formStyle height19'>");
        findParticipantsSelBox.append("<option value='0'>");
        findParticipantsSelBox.append(bnd.getString("sdp.admin.leftpanel.users.technician"));
        findParticipantsSelBox.append("</option>");
        findParticipantsSelBox.append("<option value='1'>");
        findParticipantsSelBox.append(bnd.getString("sdp.admin.leftpanel.users.requester"));
        findParticipantsSelBox.append("</option>");
        findParticipantsSelBox.append("<option value='2'>");
        findParticipantsSelBox.append(bnd.getString("sdp.admin.leftpanel.users.accountManager"));
        findParticipantsSelBox.append("</option>");
        findParticipantsSelBox.append("</select>");
        keysObj.put("findFrom", findParticipantsSelBox.toString());
        keysObj.put("noSearch", bnd.getString("scp.activity.alertForEmptyParticipantsSearchText"));
        keysObj.put("finalMsg", bnd.getString("scp.activity.event.noParticipants"));
        keysObj.put("mailAddErr", bnd.getString("sdp.reports.report.emailid"));
        keysObj.put("selUsr", bnd.getString("scp.activity.event.selectUser"));
        keysObj.put("emailTxt", bnd.getString("scp.activity.enterEmailManually"));
        keysObj.put("emailInfo", bnd.getString("scp.activity.emailSeperatedByComma"));
        keysObj.put("selList", bnd.getString("scp.activity.event.selectedList"));
        // The initial user box lists the department's support reps without a row limit, using the
        // same markup that changeList returns.
        JSONObject nameNIdJson = getUserNameNEmailIdJSON(deptId, request, "SupportRep", 0);
        StringBuilder selBox = new StringBuilder();
        selBox.append("<select id='usrBox' multiple='multiple' size='10' style='border:none;' class='plistdivcont'>");
        StringBuilder techOption = getUserNameNEmailIdSelectBox(nameNIdJson);
        selBox.append(techOption);
        selBox.append("</select>");
        keysObj.put("partList", selBox);
        keysObj.put("_addPart", bnd.getString("sdp.inventory.newSW.addButtonValue"));
        keysObj.put("_clsPart", bnd.getString("sdp.requests.viewrequest.canceltitle"));
        // Two flags describe how outgoing mail and the department reply address are set up. With
        // both configured, confCheck is '01' and permission is 'test1If1' for GlobalAdmin users
        // and 'test1Else1' otherwise. With only outgoing mail, confCheck is '10' and permission is
        // 'true' or 'false' depending on SDAdmin. With neither, confCheck is '00' and permission
        // depends on GlobalAdmin. With a reply address but no outgoing mail, both flags stay
        // empty.
        String permission = "";
        String confCheck = "";
        if (sdUtil.isOutgoingMailConfigured()) {
            if (sdUtil.isDepartmentReplyAddrConfigured(deptId)) {
                confCheck = "01";
                if (sdAuth.isUserPermitted(request, "GlobalAdmin")) { //GA Admin
                    permission = "test1If1";
                } else {
                    permission = "test1Else1";
                }
            } else {
                confCheck = "10";
                if (sdAuth.isUserPermitted(request, "SDAdmin")) {
                    permission = "true";
                } else {
                    permission = "false";
                }
            }
        } else {
            if (!sdUtil.isDepartmentReplyAddrConfigured(deptId)) {
                confCheck = "00";
                if (sdAuth.isUserPermitted(request, "GlobalAdmin")) {
                    permission = "true";
                } else {
                    permission = "false";
                }
            }
        }
        keysObj.put("_permission", permission);
        keysObj.put("_confCheck", confCheck);
        keysObj.put("_mailMsg", bnd.getString("scp.mailConfigSuggession"));
        keysObj.put("_mailErrMsg", bnd.getString("sdp.common.mail.serverErr"));
        keysObj.put("_cntAdminMsg", bnd.getString("sdp.common.mail.contactAdmin"));
        keysObj.put("_mailConfErrMsg", bnd.getString("scp.mailConfigErrMsg"));
        keysObj.put("@asign", bnd.getString("sdp.admin.technician.addtechnician.assign"));
        keysObj.put("@dasign", bnd.getString("sdp.admin.technician.addtechnician.deassign"));
        return keysObj;
    }

    /**
     * Turns each key and value of json into one option, using the key as the value and the value
     * as the text, both escaped. Only the options are returned, and callers wrap them in a select
     * element. An empty JSON gives an empty builder.
     */
    private StringBuilder getUserNameNEmailIdSelectBox(JSONObject json) throws Exception {
        StringBuilder option = new StringBuilder();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String val = json.getString(key);
            option.append("<option value='");
            option.append(escapeHtml(key));
            option.append("'>");
            option.append(escapeHtml(val));
            option.append("</option>");
        }
        return option;
    }

    /**
     * Replaces &, <, >, double quote and single quote with entities, so names and emails appear
     * literally inside single-quoted attributes and option text. For example, 'Ann <a&b>' becomes
     * 'Ann &lt;a&amp;b&gt;'. A null input returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps user ID strings to 'name' or 'name < email > ' for active users of userType in deptId.
     * The inner joins to the contact tables leave out users without contact info. A nonzero
     * participantsRange sets Range(1, participantsRange) on the query, and zero leaves it
     * unlimited.
     */
    private JSONObject getUserNameNEmailIdJSON(Long deptId, HttpServletRequest request, String userType, int participantsRange) throws Exception {
        JSONObject json = new JSONObject();
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("SDUser", "DepartmentUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL, false);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), userType, QueryConstants.EQUAL);
        crit2 = crit2.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId, QueryConstants.EQUAL));
        Criteria crit = crit1.and(crit2);
        sq.setCriteria(crit);
        if (participantsRange != 0) {
            Range range = new Range(1, participantsRange);
            sq.setRange(range);
        }
        DataObject dob = DataAccess.get(sq);
        Iterator it = dob.getRows("AaaUser");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long userId = (Long) row.get("USER_ID");
            // Contact rows are looked up in memory per user. Because of the inner joins, each
            // returned user has both contact rows.
            crit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL);
            Row aaaUserContactInfo = dob.getRow("AaaUserContactInfo", crit);
            Long contactInfoId = (Long) aaaUserContactInfo.get("CONTACTINFO_ID");
            crit = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, QueryConstants.EQUAL);
            Row aaaContactInfo = dob.getRow("AaaContactInfo", crit);
            String emailId = (String) aaaContactInfo.get("EMAILID");
            String tech;
            if (emailId == null) {
                tech = (String) row.get("FIRST_NAME");
            } else {
                tech = (String) row.get("FIRST_NAME") + " < " + emailId + " > ";
            }
            // put replaces any earlier entry for the same ID, so each user ID appears once in the
            // result.
            json.put(userId.toString(), tech);
        }
        return json;
    }

    /**
     * Reads a stored event back into the edit form's values. Dates use 'dd-MM-yyyy' and times
     * 'HH:mm a' in the user's settings, and it also supplies checkbox and radio states, the
     * comma-joined invitee IDs and a participant select box. Title, description and recurrence
     * details come from getActValues4Edit.
     */
    private JSONObject getEventValues4Edit(DataObject dObj, Long userID, HttpServletRequest request) throws Exception {
        JSONObject valObj = new JSONObject();
        Row eventRow = dObj.getRow("EventDefinition");
        Long actId = (Long) eventRow.get("EVENT_ID");
        // ALLDAYEVENT, NOTIFYINVITEES and UPDATEINVITEERES are unboxed to boolean, so each must be
        // non-null in the stored row.
        boolean allDay = (Boolean) eventRow.get("ALLDAYEVENT");
        Long startTime = (Long) eventRow.get("STARTTIME");
        Long dueTime = (Long) eventRow.get("ENDTIME");
        String location = (String) eventRow.get("LOCATION");
        String privacy = (String) eventRow.get("PRIVACY");
        boolean notifyAll = (Boolean) eventRow.get("NOTIFYINVITEES");
        boolean notifyMe = (Boolean) eventRow.get("UPDATEINVITEERES");
        String startDate = ServiceDeskUtil.getTimeAsString(userID, startTime, "dd-MM-yyyy", "-");
        String stTime = ServiceDeskUtil.getTimeAsString(userID, startTime, "HH:mm a", "-");

        // NOTIFYINVITEES becomes '#mailAll' and UPDATEINVITEERES becomes '#mailMe4Res'.
        valObj.put("#mailAll", notifyAll);
        valObj.put("#mailMe4Res", notifyMe);
        valObj.put("#allDay", allDay);
        valObj.put("startDate", startDate);
        String dueDate = "";
        // Without an end time, the due date is empty and the due time defaults to '00:00 AM'.
        String dueByTime = "00:00 AM";
        if (dueTime != null) {
            dueDate = ServiceDeskUtil.getTimeAsString(userID, dueTime, "dd-MM-yyyy", "-");
            dueByTime = ServiceDeskUtil.getTimeAsString(userID, dueTime, "HH:mm a", "-");
        }
        valObj.put("dueDate", dueDate);
        // All-day events get no time values. Instead, '*sTime' and '*dTime' are set to 'none'.
        if (!allDay) {
            valObj.put("strtTm", stTime);
            valObj.put("duTm", dueByTime);
        } else {
            valObj.put("*sTime", "none");
            valObj.put("*dTime", "none");
        }
        valObj.put("location", location);
        // Any privacy value other than 'Private' selects public.
        if ("Private".equals(privacy)) {
            valObj.put("#private", true);
        } else {
            valObj.put("#public", true);
        }
        valObj = actUtil.getActValues4Edit(dObj, userID, valObj); //title, desc, recrDetails

        String inviteesId = "";
        Iterator it = dObj.getRows("Event_Participants");
        ArrayList<Long> userIdList = new ArrayList<>();
        while (it.hasNext()) {

            Row userRow = (Row) it.next();

            Long userId = (Long) userRow.get("USERID");
            userIdList.add(userId);
            // IDs are joined with commas and the trailing comma is dropped, so participants 5 and
            // 9 give '5,9', and no participants give an empty string.
            inviteesId = inviteesId + userId.toString() + ",";
        }
        inviteesId = inviteesId.isEmpty() ? inviteesId : inviteesId.substring(0, inviteesId.length() - 1);
        valObj.put("inviteesId", inviteesId);
        JSONObject techInfoJson = new JSONObject();
        // Participant names and emails are looked up by DepartmentUser USERID among the
        // participant IDs. getTechnicianEmailIdAndName restricts them to active users, so inactive
        // participants are left out of the box but still appear in inviteesId.
        Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userIdList.toArray(), QueryConstants.IN);
        techInfoJson = getTechnicianEmailIdAndName(crit, techInfoJson); //participant list
        StringBuilder participantsSelBox = new StringBuilder();
        participantsSelBox.append("<select style='width:100%; height:100px;' size='10' multiple='true' id='finalList' class='plistdiv participantlist'>");
        StringBuilder userOptionSelBox = getUserNameNEmailIdSelectBox(techInfoJson);
        participantsSelBox.append(userOptionSelBox);
        participantsSelBox.append("</select>");

        valObj.put("_inviteeEmailList", participantsSelBox.toString());

        valObj.put("actId", actId.toString());
        String header = resourceUtil.getResourceBundle(request).getString("scp.activity.event.editEvent");
        valObj.put("@bbotHdr", header);
        return valObj;
    }

    /**
     * Runs the caller's criteria, ANDed with active SDUser status, over users joined to their
     * contact info. For each user it adds 'ID -> name' or 'ID -> name < email > ' to json and
     * returns it. Users without a contact info row are left out by the inner joins. execute and
     * getEventValues4Edit pass an IN criterion on DepartmentUser USERID.
     */
    private JSONObject getTechnicianEmailIdAndName(Criteria crit, JSONObject json) throws Exception {

        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("SDUser", "DepartmentUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        // The status comparison here uses the four-argument Criteria form, the same one used in
        // getUserNameNEmailIdJSON.
        crit = crit.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL, false));

        sq.setCriteria(crit);
        DataObject dob = DataAccess.get(sq);
        Iterator it = dob.getRows("AaaUser");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long userID = (Long) row.get("USER_ID");
            Row aaaUserContactInfo = dob.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL));
            Long contactInfoId = (Long) aaaUserContactInfo.get("CONTACTINFO_ID");
            Row aaaContactInfo = dob.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, QueryConstants.EQUAL));

            String tech;

            // The same display format as getUserNameNEmailIdJSON, so options built from either
            // source look the same in one list.
            if (aaaContactInfo.get("EMAILID") == null) {
                tech = (String) row.get("FIRST_NAME");
            } else {
                tech = (String) row.get("FIRST_NAME") + " < " + (String) aaaContactInfo.get("EMAILID") + " > ";
            }
            json.put(userID.toString(), tech);
        }
        return json;
    }

    /**
     * Describes the response just saved, taking the comment and response ID from the first
     * Event_Participants row of dObj. 2 maps to attending and 3 to not attending, and any other
     * ID, 4 included, maps to may attend. The result is stored as ResInfo.
     */
    private void getThisResponseInfo(DataObject dObj, HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        Row eventResRow = dObj.getRow("Event_Participants");
        String comment = (String) eventResRow.get("RES_COMMENTS");
        Long resId = (Long) eventResRow.get("RESPONSE_ID");
        String resText;
        if (resId.equals(2L)) {
            resText = resourceUtil.getResourceBundle(request).getString("scp.activity.attendingEvent");
        } else if (resId.equals(3L)) {
            resText = resourceUtil.getResourceBundle(request).getString("scp.activity.notAttendingEvent");
        } else {
            resText = resourceUtil.getResourceBundle(request).getString("scp.activity.mayAttendEvent");
        }
        json.put("cmntView", comment);
        json.put("resType", resText);
        request.setAttribute("ResInfo", json);
    }

    /**
     * Adds the response-type text for '#resId' to json: 2 is attending, 4 may attend, 3 not
     * attending, and any other ID gives an empty text. It also adds the comment and edit labels,
     * the same keys getEventJSONObject sets for a participant.
     */
    private JSONObject addCommentI18DataInResponse(JSONObject json, HttpServletRequest request) throws Exception {

        Long resId = (Long) json.get("#resId");
        String responseTypeText = "";
        if (resId.equals(2L)) {
            responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.attendingEvent");
        } else if (resId.equals(4L)) {
            responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.mayAttendEvent");
        } else if (resId.equals(3L)) {
            responseTypeText = resourceUtil.getResourceBundle(request).getString("scp.activity.notAttendingEvent");
        }
        json.put("resType", responseTypeText);
        json.put("cmntTxt", resourceUtil.getResourceBundle(request).getString("sdp.solution.notificationfeilds.solstatuscomment"));
        json.put("editRes", resourceUtil.getResourceBundle(request).getString("sdp.servicecontract.viewcon.edit"));
        return json;
    }
}
