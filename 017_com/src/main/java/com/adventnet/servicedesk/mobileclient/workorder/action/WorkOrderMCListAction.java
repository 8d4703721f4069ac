/*
 * Handles the mobile-client request list page and the bulk actions submitted from it. Each form
 * button field is acted on only when its value equals the localized label from SDResourceBundle,
 * so the label text decides which action runs. Checked work order IDs are deleted, closed, or
 * given an owner. After the action, the button fields are reset on the form. The list model is
 * then built for a filter taken from the request, then the session, then a default chosen by user
 * type, and a forward is picked. The session carries the chosen "filter" and the last close
 * "message" across requests.
 */
package com.adventnet.servicedesk.mobileclient.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.facilities.mobileclient.workorder.form.WorkOrderMCListForm;
import com.adventnet.servicedesk.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class WorkOrderMCListAction extends CommonAction {

  /**
   * Keyed to WorkOrderMCUtil's class name, so records from this action appear under that logger
   * and follow its level settings.
   */
  private static Logger logger = Logger.getLogger(WorkOrderMCUtil.class.getName());

  /**
   * Runs in a fixed order. It checks the view permission, then routes a close confirmation and
   * reads the page start. Next it runs at most one of delete, close, or new request, then handles
   * the technician listing. After that it runs at most one of assign, pick, or cancel, and finally
   * builds the list model and chooses the forward.
   */
  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception {
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    // The ViewRequests permission gates every path, including the redirects to other pages further
    // down.
    if (!sdAuthUtil.isUserPermitted(request, "ViewRequests")) {
      return mapping.findForward("AuthError");
    }
    SDResourceBundle bnd = new SDResourceBundle(request);
    HttpSession session = request.getSession();
    // startIndex defaults to 1 unless a startIndex parameter is given. pageLength is only used for
    // the technician listing page.
    int startIndex = 1;
    int pageLength = 5;
    WorkOrderMCListForm listform = (WorkOrderMCListForm) form;
    String[] woIdList = listform.getCheckbox();
    String pickReq = listform.getPickReq();
    String assignTech = listform.getAssignTech();
    String assignTechnician = listform.getAssignTechnician();
    String cancel = listform.getCancel();
    String searchTech = listform.getSearchTech();
    // Search text comes from the raw request parameter, not from the form bean.
    String searchText = request.getParameter("searchText");
    System.out.println("searchTech == " + searchTech);
    System.out.println("searchText == " + searchText);
    String deleteRequest = listform.getDeleteRequest();
    System.out.println("deleteRequest = " + deleteRequest);
    String closeRequest = listform.getCloseRequest();
    System.out.println("closeRequest = " + closeRequest);
    String newReq = listform.getNewReq();
    // Stays true unless an action that needs selected rows arrives with no checkbox values. When
    // false, execute ends on the list page with checkBoxSelected=false.
    boolean checkBoxSelected = true;

    // A Close click with rows checked goes to the confirmation page first, with the IDs in the
    // "woIdList" attribute. Closing itself happens only in the branch below, when CloseAccept
    // carries the Close label.
    String requestClose = request.getParameter("closeRequest");
    if (bnd.getString("sdp.common.close").equals(requestClose)) {
      if (woIdList != null) {
        request.setAttribute("woIdList", woIdList);
        return mapping.findForward("confrmclose");
      }
    }

    String tempSI = request.getParameter("startIndex");
    if (tempSI != null) {
      // new Integer throws NumberFormatException for a non-numeric startIndex, and that exception
      // leaves execute.
      startIndex = new Integer(tempSI).intValue();
    }
    // The parsed or default start index is exposed to the view as an Integer attribute.
    request.setAttribute("startIndex", new Integer(startIndex));

    // With no rows checked, the form's pick, assign, close and search fields are reset. The local
    // variables read above keep their values.
    if (assignTech != null || pickReq != null || closeRequest != null) {
      System.out.println("woIdList ===>>> " + woIdList);
      if (woIdList == null) {
        listform.setPickReq(null);
        listform.setAssignTech(null);
        listform.setCloseRequest(null);
        listform.setSearchReq(null);
        checkBoxSelected = false;
      }
    }
    // Deleting also needs the DeleteRequests permission. IDs are parsed with new Long and deleted
    // one at a time, so an exception midway leaves the earlier deletions done.
    if (deleteRequest != null && bnd.getString("sdp.common.delete").equals(deleteRequest)) {
      System.out.println("Going to delete requests from list view....");
      if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteRequests")) {
        return mapping.findForward("AuthError");
      }
      if (woIdList != null) {
        int count = woIdList.length;
        for (int i = 0; i < count; i++) {
          System.out.println("i = " + i);
          WorkOrderMCUtil.getInstance().deleteRequest(new Long(woIdList[i]));
        }
      }
      // Resetting the button and checkbox fields keeps a later submit of this form from repeating
      // the delete.
      listform.setDeleteRequest(null);
      listform.setCheckbox(null);
    } else if (closeRequest != null && bnd.getString("sdp.common.close").equals(closeRequest)) {
      System.out.println("Going to close requests....");
      System.out.println("inside closeAccepted check...");
      String closeAccept = request.getParameter("CloseAccept");
      String cancelClose = request.getParameter("CancelClose");
      if (bnd.getString("sdp.common.close").equals(closeAccept)) {
        if (!ServiceDeskUtil.getSDAuthorizationUtil()
            .isUserPermitted(request, "ClosingRequest")) {
          return mapping.findForward("AuthError");
        }
        System.out.println("Close accepted..");
        // closeAccepted equal to "yes", in any case, marks the resolution as acknowledged. Any
        // other value, including null, gives false.
        String closeValue = request.getParameter("closeAccepted");
        System.out.println("closeValue = " + closeValue);
        String closeComment = request.getParameter("closeComment");
        // A null comment becomes empty so the isEmpty check below can run. An empty comment is
        // never set on the bean.
        if (closeComment == null) {
          closeComment = "";
        }
        Long loggedUserID = HdServiceDeskUtil.getInstance().getUserId();
        if (woIdList != null) {
          int count = woIdList.length;
          // Each failed ID goes into exactly one of these five lists, and the lists decide which
          // message is shown.
          ArrayList<String> closeErrorWO = new ArrayList<>();
          ArrayList<String> notClosedWO = new ArrayList<>();
          ArrayList<String> hasPendingDependencyWO = new ArrayList<>();
          ArrayList<String> negatedWO = new ArrayList<>();
          ArrayList<String> lifeCycleErrorWO = new ArrayList<>();
          for (int i = 0; i < count; i++) {
            String woID = woIdList[i];
            System.out.println("woID = " + woID);

            // A fresh request bean is made for each ID. It carries only the acknowledgement flag
            // and the optional comment into the status update.
            WorkOrder woBean =
                (WorkOrder)
                    EntityBeanObject.getNewBeanObject(Entity.getByName("request"));
            woBean.setRequester_Ack_Resolution("yes".equalsIgnoreCase(closeValue));
            if (!closeComment.isEmpty()) {
              woBean.setRequesterAckComments(closeComment);
            }
            HashMap transientMap = new HashMap();
            WorkOrderTransientObject woTransObj = new WorkOrderTransientObject();
            woTransObj.setThrowSDExceptionForRLCMandFailure(true);
            transientMap.put("WORKORDER_TRANSIENT_OBJECT", woTransObj);
            // Asks for the Closed status for each ID, acting as the logged-in user. An output
            // without operation_status, or with a status other than FAILED, lands in no list and
            // counts as closed.
            JSONObject closeAPIOutput =
                WorkOrderUpdateAPIUtil.getInstance()
                    .updateStatusForRequest(
                        new Long(woID),
                        loggedUserID,
                        HdServiceDeskUtil.getInstance().getStatusID("Closed"),
                        woBean,
                        false,
                        transientMap);
            if (closeAPIOutput.has("operation_status")) {
              if (closeAPIOutput.getString("operation_status")
                  .equalsIgnoreCase(MessageType.FAILED.name())) {
                // Classification checks the message text first, against two localized strings.
                // Only if neither matches does it compare status_code against 10005, then 4510.
                // For example, a FAILED result whose message equals the dependent-request text is
                // filed as a dependency, whatever its status code.
                String messageStr = (String) closeAPIOutput.get("message");
                Integer status_code = (Integer) closeAPIOutput.get("status_code");
                if (bnd.getString("api.request.close.failuremsg").equals(messageStr)) {
                  notClosedWO.add(woID);
                } else if (bnd.getString("sdp.requests.closingrules.closedependentrequest")
                    .equals(messageStr)) {
                  hasPendingDependencyWO.add(woID);
                } else if (10005 == status_code) {
                  lifeCycleErrorWO.add(woID);
                } else if (4510 == status_code) {
                  negatedWO.add(woID);
                } else {
                  closeErrorWO.add(woID);
                }
                logger.log(Level.INFO, " errMessage " + messageStr);
              }
            }
          }
          logger.log(
              Level.INFO,
              "WO not closed :" + notClosedWO + " dependency WO :" + hasPendingDependencyWO);
          // The four branches cover every mix of lists. With all lists empty, a success message is
          // shown. With none not-closed but some dependencies, a dependency warning. With neither
          // of those but other errors, a failure message. Otherwise, some not-closed IDs exist and
          // the warning names the mandatory fields.
          if (notClosedWO.size() == 0
              && hasPendingDependencyWO.size() == 0
              && lifeCycleErrorWO.isEmpty()
              && negatedWO.isEmpty()
              && closeErrorWO.isEmpty()) {

            String message =
                ResourcesUtil.getInstance()
                    .getResourceBundle(request)
                    .getString("sdp.requests.viewrequest.closesuccessmsg");
            HdServiceDeskUtil.addSuccessMessage(request, message);
            // Each branch also stores its final message in the session under "message".
            session.setAttribute("message", message);

          } else if ((notClosedWO.size() == 0) && (hasPendingDependencyWO.size() > 0)) {

            // IDs are joined with ", " and the trailing two characters are cut. For example, "12,
            // 15, " becomes "12, 15". The list is non-empty in this branch, so the cut cannot go
            // negative.
            String wolist = "";
            for (int i = 0; i < hasPendingDependencyWO.size(); i++) {
              wolist += hasPendingDependencyWO.get(i);
              wolist += ", ";
            }
            wolist = wolist.substring(0, wolist.length() - 2);
            String message =
                ResourcesUtil.getInstance()
                        .getResourceBundle(request)
                        .getString("sdp.request.close.failuremsg1")
                    + " ";
            message +=
                wolist
                    + " "
                    + ResourcesUtil.getInstance()
                        .getResourceBundle(request)
                        .getString("sdp.request.close.failuremsg2")
                    + "\n";
            message +=
                ResourcesUtil.getInstance()
                    .getResourceBundle(request)
                    .getString("sdp.requests.listview.dependency.pending.helpicon");
            // Example: if ID 5 has a dependency and ID 7 a lifecycle conflict, the text ends with
            // the help-icon string, then "<br>", then the lifecycle label, ": 7".
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, lifeCycleErrorWO, "request.lifecycle.conflict");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, negatedWO, "sdp.request.bulkedit.operation.denied");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, closeErrorWO, "sdp.requests.warning.notclosed");
            HdServiceDeskUtil.addWarningMessage(request, message);
            session.setAttribute("message", message);
          } else if (notClosedWO.isEmpty()
              && hasPendingDependencyWO.isEmpty()
              && (!lifeCycleErrorWO.isEmpty() || !negatedWO.isEmpty() || !closeErrorWO.isEmpty()))
          {
            // Starting from null means the helper adds no leading "<br>" before the first error
            // line.
            String message =
                this.appendErrorMessageForCloseFailure(
                    request, null, lifeCycleErrorWO, "request.lifecycle.conflict");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, negatedWO, "sdp.request.bulkedit.operation.denied");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, closeErrorWO, "sdp.requests.warning.notclosed");
            HdServiceDeskUtil.addFailureMessage(request, message, false);
            session.setAttribute("message", message);
          } else if ((notClosedWO.size() > 0) || (hasPendingDependencyWO.size() > 0)) {
            String wolist = "";
            String reqDepList = "";
            for (int i = 0; i < notClosedWO.size(); i++) {
              wolist += notClosedWO.get(i);
              wolist += ", ";
            }
            for (int i = 0; i < hasPendingDependencyWO.size(); i++) {
              reqDepList += hasPendingDependencyWO.get(i);
              reqDepList += ", ";
            }
            // Dependency IDs follow the not-closed IDs in one list. reqDepList keeps its trailing
            // ", " until it is cut again below.
            wolist += reqDepList;
            wolist = wolist.substring(0, wolist.length() - 2);
            ArrayList mcFields =
                WorkOrderUtil.getInstance().getMandatoryCloseFields(request);
            logger.log(Level.FINE, "mandatory close field list:" + mcFields);
            String fieldList = "";
            String strVal = "";
            for (int j = 0; j < mcFields.size(); j++) {
              strVal = (String) mcFields.get(j);
              fieldList += strVal;
              fieldList += ", ";
            }
            // The length check guards the case of no mandatory close fields, where cutting two
            // characters would throw.
            if (fieldList.length() >= 2) {
              fieldList = fieldList.substring(0, fieldList.length() - 2);
            }
            logger.log(Level.FINE, "mandatory close field list:" + fieldList);
            String message =
                ResourcesUtil.getInstance()
                        .getResourceBundle(request)
                        .getString("sdp.request.close.failuremsg1")
                    + " ";
            message +=
                wolist
                    + " "
                    + ResourcesUtil.getInstance()
                        .getResourceBundle(request)
                        .getString("sdp.request.close.failuremsg2")
                    + "\n";
            // The mandatory field names are HTML-encoded before being added. The IDs and the
            // bundle strings are added as they are.
            message +=
                ResourcesUtil.getInstance()
                        .getResourceBundle(request)
                        .getString("sdp.request.close.failuremsg3")
                    + XSSEncoder.getInstance().encodeHTML(fieldList);
            // Dependent IDs are repeated after a "<br>" with the dependency help text, so they
            // appear both in the combined list and on their own line.
            if (hasPendingDependencyWO.size() > 0) {
              message +=
                  ". <br>"
                      + reqDepList.substring(0, reqDepList.length() - 2)
                      + " - "
                      + ResourcesUtil.getInstance()
                          .getResourceBundle(request)
                          .getString("sdp.requests.listview.dependency.pending.helpicon");
            }
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, lifeCycleErrorWO, "request.lifecycle.conflict");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, negatedWO, "sdp.request.bulkedit.operation.denied");
            message =
                this.appendErrorMessageForCloseFailure(
                    request, message, closeErrorWO, "sdp.requests.warning.notclosed");
            HdServiceDeskUtil.addWarningMessage(request, message);
            session.setAttribute("message", message);
          }
        }
      } else if (cancelClose != null) {
        if (bnd.getString("sdp.common.cancel").equals(cancelClose)) {
          System.out.println("Close cancelled..");
        }
      }
      // Runs after both confirm and cancel, so the close button and the selection are reset either
      // way.
      listform.setCloseRequest(null);
      listform.setCheckbox(null);
    } else if (newReq != null && newReq.equals(bnd.getString("sdp.requests.common.new"))) {
      listform.setNewReq(null);
      return mapping.findForward("newRequest");
    }

    // A Go on the technician search is turned into an Assign click, so searching reuses the
    // technician listing path below.
    if (searchTech != null) {
      if (bnd.getString("sdp.leftpanel.search.go").equals(searchTech)) {
        assignTech = bnd.getString("sdp.requests.common.assign");
      }
    }
    // Falls back to the raw assignTech parameter when the form field is empty.
    if (assignTech == null) {
      assignTech = request.getParameter("assignTech");
    }
    if (assignTech != null) {
      if (bnd.getString("sdp.requests.common.assign").equals(assignTech)) {
        if (checkBoxSelected) {
          if (!checkBoxSelected) {
            return new ActionForward("/workorder/MCWorkOrderListView.jsp?checkBoxSelected=false");
          }
          System.out.println("Going to list technicians.....");
          // searchText already came from the same parameter, so this re-read only repeats that
          // lookup.
          if (searchText == null) {
            searchText = request.getParameter("searchText");
          }
          request.setAttribute("searchText", searchText);
          // The technician page model is built for the requested start index, five rows per page,
          // and the current search text.
          setTechnicianModelInRequest(request, woIdList, startIndex, pageLength, searchText);
          listform.setAssignTech(null);
          listform.setSearchTech(null);
          // A Go with blank search text still builds the model, but shows the assign page with the
          // emptyText flag set.
          if (searchTech != null) {
            if (searchText != null) {
              if ("".equals(searchText.trim())) {
                return new ActionForward("/workorder/MCAssignTech.jsp?emptyText=true");
              }
            }
          }
          return mapping.findForward("assignTech");
        }
      }
    }
    // Assigning needs the AssigningTechnician permission. A null or "0" technician choice clears
    // the owner of the selected requests instead of setting one.
    if (assignTechnician != null
        && bnd.getString("sdp.requests.common.assign").equals(assignTechnician)) {
      if (!sdAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
        return mapping.findForward("AuthError");
      }
      String techID = listform.getTechRadio();
      System.out.println(" techID  = " + techID);
      try {
        if (techID != null && !"0".equals(techID)) {
          WorkOrderUtil.getInstance()
              .assignOwnerForBulkRequests(new Long(techID), woIdList, request, "assignTech");
        } else {
          // No technician chosen: clear the owner of the selected requests
          Criteria criteria =
              new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woIdList, QueryConstants.IN);
          // Loads the WorkOrder data for all selected IDs with an IN criteria. OWNERID is set to
          // null only if WorkOrderStates rows came back, and the object is then written through
          // ResourcesUtil.update.
          DataObject qTechDO =
              DataAccessUtil.getInstance().getForPersonality("WorkOrder", criteria);
          if (qTechDO.containsTable("WorkOrderStates")) {
            qTechDO.set("WorkOrderStates", "OWNERID", null);
          }
          ResourcesUtil.getInstance().update(qTechDO);
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw e;
      } finally {
        listform.setAssignTechnician(null);
        listform.setTechRadio(null);
        listform.setSearchTech(null);
        listform.setCheckbox(null);
      }
      System.out.println("woIdList = " + woIdList);
    } else if (pickReq != null && pickReq.equals(bnd.getString("sdp.requests.common.pick"))) {
      try {
        WorkOrderUtil.getInstance()
            .assignOwnerForBulkRequests(
                HdServiceDeskUtil.getInstance().getUserId(), woIdList, request, "assignTech");
      } catch (Exception e) {
        e.printStackTrace();
        throw e;
      } finally {
        listform.setPickReq(null);
        listform.setCheckbox(null);
      }
      System.out.println("woIdList = " + woIdList);
    } else if (cancel != null && bnd.getString("sdp.common.cancel").equals(cancel)) {
      listform.setCancel(null);
      listform.setCheckbox(null);
      listform.setTechRadio(null);
      listform.setSearchTech(null);
      listform.setPickReq(null);
      listform.setCheckbox(null);
    }

    // The filter comes from the request, then the session, then a default. For example, a
    // technician with neither value set gets "All_Pending_User". Any other user type gets
    // "All_Pending_Requester".
    String listViewFilter = request.getParameter("filter");
    logger.log(Level.INFO, "1111 listViewFilter from request :: {0}", listViewFilter);

    if (listViewFilter == null) {
      Object listViewFilterTemp = session.getAttribute("filter");
      if (listViewFilterTemp != null) {
        listViewFilter = listViewFilterTemp.toString();
        logger.log(Level.INFO, "222222 listViewFilter from request :: {0}", listViewFilter);
      }
    }

    if (listViewFilter == null) {
      String userType = ServiceDeskUtil.getInstance().getUserType();
      listViewFilter = "Technician".equals(userType) ? "All_Pending_User" : "All_Pending_Requester";
    }
    logger.log(Level.INFO, "listViewFilter from request :: {0}", listViewFilter);

    // An explicit viewName overrides the filter. The result is saved in the session, so the next
    // request without parameters shows the same view.
    String viewName = request.getParameter("viewName");
    if (viewName == null) {
      viewName = listViewFilter;
    }
    logger.log(Level.INFO, "viewName from request :: {0}", viewName);

    session.setAttribute("filter", viewName);
    request.setAttribute("filter", viewName);
    CVTableModel cvtblModel = null;
    String searchReq = listform.getSearchReq();
    System.out.println("searchReq = " + searchReq);
    System.out.println("searchText = " + searchText);

    // Search text is applied only when searchReq equals the search title label. The text is
    // trimmed first, so input of only spaces becomes "".
    if (searchReq != null) {
      if (bnd.getString("sdp.leftpanel.search.title").equals(searchReq)) {
        if (searchText != null) {
          searchText = searchText.trim();
        }
        cvtblModel =
            WorkOrderMCUtil.getInstance().getMCReqListViewDO(startIndex, viewName, searchText);
        listform.setSearchReq(null);
      } else {
        cvtblModel = WorkOrderMCUtil.getInstance().getMCReqListViewDO(startIndex, viewName, null);
      }
    } else {
      cvtblModel = WorkOrderMCUtil.getInstance().getMCReqListViewDO(startIndex, viewName, null);
    }

    request.setAttribute("WoMCListViewModel", cvtblModel);
    System.out.println("checkBoxSelected ==>>> " + checkBoxSelected);
    // Checked after the model is set, so the list page still has data when it warns about missing
    // selections.
    if (!checkBoxSelected) {
      return new ActionForward("/workorder/MCWorkOrderListView.jsp?checkBoxSelected=false");
    }
    // A search with null or empty text forwards with searchStr=empty. Text that Long.parseLong
    // rejects, such as "abc", forwards with searchStr=nonNumeric. Text like "123" falls through to
    // success.
    if (searchReq != null) {
      if (bnd.getString("sdp.leftpanel.search.title").equals(searchReq)) {
        if (searchText == null) {
          String path = "/workorder/MCWorkOrderListView.jsp?searchStr=empty";
          ActionForward af = new ActionForward(path);
          return af;
        } else if ("".equals(searchText)) {
          String path = "/workorder/MCWorkOrderListView.jsp?searchStr=empty";
          ActionForward af = new ActionForward(path);
          return af;
        } else {
          try {
            Long.parseLong(searchText);
          } catch (Exception ex) {
            String path = "/workorder/MCWorkOrderListView.jsp?searchStr=nonNumeric";
            ActionForward af = new ActionForward(path);
            return af;
          }
        }
      }
    }
    return mapping.findForward("success");
  }

  /**
   * Puts the technician model in the request under "model". A department value of -1 is passed
   * along with the paging and search arguments.
   */
  protected void setTechnicianModelInRequest(
      HttpServletRequest request,
      String[] woIdList,
      int startIndex,
      int pageLength,
      String searchText)
      throws Exception {
    long dept = -1;
    request.setAttribute(
        "model",
        WorkOrderMCUtil.getInstance()
            .getAllTechnicianModel(dept, startIndex, pageLength, searchText));
  }

  /**
   * Returns messageStr unchanged when the ID list is empty, the request is null, or the key is
   * null. So a null input with an empty list stays null. Otherwise it appends "label: ids", with a
   * "<br>" first if there was already text. For example, null plus the IDs [3, 9] gives the label
   * followed by ": 3, 9".
   */
  private String appendErrorMessageForCloseFailure(
      HttpServletRequest request,
      String messageStr,
      ArrayList woIDsList,
      String i18nKeyForErroMessage)
      throws Exception {
    if ((woIDsList.size() > 0) && (request != null) && i18nKeyForErroMessage != null) {
      String lifeCycleErrorList = "";
      for (int i = 0; i < woIDsList.size(); i++) {
        lifeCycleErrorList += woIDsList.get(i);
        lifeCycleErrorList += ", ";
      }
      // A null message is treated as empty, so the first error line gets no "<br>" in front.
      messageStr = messageStr == null ? "" : messageStr;
      if (messageStr.length() > 0) {
        messageStr += "<br>";
      }
      messageStr +=
          ResourcesUtil.getInstance()
                  .getResourceBundle(request)
                  .getString(i18nKeyForErroMessage)
              + ": "
              + lifeCycleErrorList.substring(0, lifeCycleErrorList.length() - 2);
    }
    return messageStr;
  }
}
