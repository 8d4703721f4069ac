package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds per-department copies of the shared list-view configuration as plain table rows, and
 * holds no state besides the logger.
 */
public class ServiceDeskUtil {

    /**
     * One logger shared by all instances; it only records entry, exit and the survey step of the
     * copy.
     */
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * Creates the department's own copies of the default list views, their column settings and
     * related rows, and saves them in one transaction.
     */
    public void departmentDefaultListViews(Long departmentID) throws Exception {
        // departmentID is used both as a row value and as the suffix of every copied view name.
        // The method builds all rows first and writes them at the end, so calling it twice for the
        // same department tries to insert the same view names again.
        logger.log(Level.INFO, " Entering departmentDefaultListViews");
        // dobj collects every row this method creates. It is written only once, in the try block
        // at the end.
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // viewName, viewNameDept, description, emptyTableMsg, columnalias and viewController are
        // parallel arrays of 17 entries, and position j in each describes the same view. For
        // example, position 1 is RequestsView, its copy "RequestsView_<id>", description "Requests
        // View", empty-table key "sdp.requests.listview.norequestmessage", alias "WOID" and
        // WorkOrderListViewController. Adding, removing or moving a view means editing all six
        // arrays at the same position. The loops take their bound from viewName or viewNameDept
        // and index the others with the same counter, so a shorter array throws before the
        // transaction starts.
        String[] viewName = {"RequesterReqView", "RequestsView", "TimeSheetsView", "ContractListView", "CustomerSearchView",
                    "CustomerView", "RequesterSearchView", "RequesterView", "AllUserView", "TechnicianView", "ActivityTaskView",
                    "ActivityEventView", "ProductView", "ArchiveRequestsView", "SurveyListView", "SolutionsListView", "RequesterSolutionsListView"};
        // Each department copy is named from the base name plus "_" plus departmentID, so
        // departmentID 5 gives "RequestsView_5". Every column block further down builds its own
        // name with the same concatenation ("RequesterReqView_" + departmentID and so on) instead
        // of reading this array. These literals and this array must therefore stay identical, or
        // the column rows will name a view that has no ViewConfiguration row. A null departmentID
        // concatenates as the text "null", giving names such as "RequestsView_null", and
        // DEPARTMENTID is then set to null.
        String[] viewNameDept = {"RequesterReqView_"+departmentID, "RequestsView_"+departmentID, "TimeSheetsView_"+departmentID, "ContractListView_"+departmentID, 
            "CustomerSearchView_"+departmentID, "CustomerView_"+departmentID, "RequesterSearchView_"+departmentID,
         "RequesterView_"+departmentID, "AllUserView_"+departmentID, "TechnicianView_"+departmentID, "ActivityTaskView_"+departmentID, "ActivityEventView_"+departmentID, 
            "ProductView_"+departmentID, "ArchiveRequestsView_"+departmentID, "SurveyListView_"+departmentID, "SolutionsListView_"+departmentID, "RequesterSolutionsListView_"+departmentID};

        // One title string is shared by all 17 ViewConfiguration rows, so only VIEWNAME and
        // DESCRIPTION tell the copies apart.
        String title = "CalvoDex SupportCenter Plus";
        // Descriptions repeat: "Customer list view" serves two views and "Requester list view"
        // three. VIEWNAME is the value that differs per row, not DESCRIPTION.
        String[] description = {"RequesterReq View", "Requests View", "TimeSheets View", "Contract List View", "Customer list view",
                    "Customer list view", "Requester list view", "Requester list view", "Requester list view", "Technician list view", "Task List View", "Event List View", "Product List View", "Archive Requests View", "Survey List View", "Solutions list view", "Contact Solution List View"};
        // Both arrays are sized from viewName and filled in its order, so crID[j] and
        // crIDACColumn[j] belong to viewName[j] and, through the shared position, to
        // viewNameDept[j].
        Long[] crID = new Long[viewName.length];
        Long[] crIDACColumn = new Long[viewName.length];
        for (int i = 0; i < viewName.length; i++) {
            // The department copy reuses the CRID of the base view rather than receiving a new
            // one. The base ViewConfiguration row is found by VIEWNAME matched against
            // viewName[i], and its CRID is later written onto the row for viewNameDept[i]. These
            // reads run before any row is built and outside the transaction that saves the rows.
            // The cast assumes CRID comes back as a Long.
            crID[i] = (Long) DBUtilities.getInstance().getResultObject("ViewConfiguration", new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), viewName[i], 0), "CRID");
            // Same rule for the base column configuration list. It is matched on NAME with the
            // base view name, and its CRID is copied onto the department's
            // ACColumnConfigurationList row in the loop further down. crIDACColumn is indexed like
            // viewName, so position i must stay aligned with viewNameDept[i].
            crIDACColumn[i] = (Long) DBUtilities.getInstance().getResultObject("ACColumnConfigurationList", new Criteria(Column.getColumn("ACColumnConfigurationList", "NAME"), viewName[i], 0), "CRID");
        }
        // One ViewConfiguration row per department view, and every copy is marked CUSTOMIZETYPE
        // "PERSONALIZE".
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_viewConfig = new Row("ViewConfiguration");
            r_viewConfig.set("VIEWNAME", viewNameDept[j]);
            r_viewConfig.set("TITLE", title);
            r_viewConfig.set("DESCRIPTION", description[j]);
            // crID[j] is whatever the lookup returned for viewName[j]; this relies on viewName and
            // viewNameDept listing the views in the same order.
            r_viewConfig.set("CRID", crID[j]);
            r_viewConfig.set("CUSTOMIZETYPE", "PERSONALIZE");
            dobj.addRow(r_viewConfig);
        }
        // Department_ViewName records, under DEPARTMENTID, which copy belongs to which base view
        // name. This loop reads viewName[j] and viewNameDept[j] together, so the two arrays must
        // stay position-matched, or a base name is paired with another view's copy.
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_dept_viewName = new Row("Department_ViewName");
            r_dept_viewName.set("DEPARTMENTID", departmentID);
            r_dept_viewName.set("VIEWNAME", viewName[j]);
            r_dept_viewName.set("VIEWNAME_DEPARTMENT", viewNameDept[j]);
            dobj.addRow(r_dept_viewName);
        }
        // One message key per view, in viewName order. Several keys serve more than one view, for
        // example the request key for RequesterReqView and RequestsView, and the solutions key for
        // both solution lists.
        String[] emptyTableMsg = {"sdp.requests.listview.norequestmessage", "sdp.requests.listview.norequestmessage", "sdp.reports.ReportWOList.nodata",
                    "sdp.requests.listview.nocontracttmessage", "sdp.admin.customer.nocustomersmessage", "sdp.admin.customer.nocustomersmessage",
                    "sdp.admin.requester.norequesterschmessage", "sdp.admin.requester.norequestermessage", "sdp.admin.requester.norequesterschmessage",
                    "sdp.admin.requester.norequestermessage", "sdp.home.reminder.noDataErr", "sdp.events.noeventavailable", "scp.product.noProductMsg", "sdp.requests.listview.archive.norequestmessage", "sdp.reports.ReportWOList.nodata",
            "sdp.solutions.home.popularsolutions.nosolutions","sdp.solutions.home.popularsolutions.nosolutions"};
        // NAME and COLUMNCONFIGLIST are both the department view's own name. The same string is
        // the NAME of the ACColumnConfigurationList row added below and the CONFIGNAME of every
        // ACColumnConfiguration row in the column blocks. Those three places, plus VIEWNAME in
        // ACTableColumns, ServiceDeskTableView and WebViewConfig, must all carry the identical
        // "<Base>_<id>" value for one view's settings to line up.
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_ACTAbleviewConfig = new Row("ACTableViewConfig");
            r_ACTAbleviewConfig.set("NAME", viewNameDept[x]);
            // Navigation, column-chooser menu and row selection are identical for all 17 views;
            // only NAME, COLUMNCONFIGLIST and EMPTY_TABLE_MESSAGE vary per view.
            r_ACTAbleviewConfig.set("NAVIGATIONCONFIG", "SDNavigation");
            r_ACTAbleviewConfig.set("COLUMNCONFIGLIST", viewNameDept[x]);
            r_ACTAbleviewConfig.set("EMPTY_TABLE_MESSAGE", emptyTableMsg[x]);
            r_ACTAbleviewConfig.set("COLUMNCHOOSERMENUITEM", "CCListInline");
            r_ACTAbleviewConfig.set("ENABLEROWSELECTION", "NONE");
            dobj.addRow(r_ACTAbleviewConfig);
        }
        // One alias per view in viewName order. "WOID" is used by RequesterReqView, RequestsView
        // and ArchiveRequestsView, "USER_ID" by the four views at positions 6 to 9, and the two
        // activity views share "ActivityId".
        String[] columnalias = {"WOID", "WOID", "TimeSheetId", "ContractId", "CUSTOMER_ID", "CUSTOMER_ID", "USER_ID",
                    "USER_ID", "USER_ID", "USER_ID", "ActivityId", "ActivityId", "ProductId","WOID", "SurveyID", "SolutionId", "SolutionId"};
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_ServiceDeskTableView = new Row("ServiceDeskTableView");
            r_ServiceDeskTableView.set("VIEWNAME", viewNameDept[x]);
            r_ServiceDeskTableView.set("COLUMNALIAS", columnalias[x]);
            dobj.addRow(r_ServiceDeskTableView);
        }

        // Controllers follow viewName order, and several views share one class. Positions 0 and 1
        // use the work-order list controller, positions 6 to 8 the requester list controller, and
        // positions 15 and 16 the solutions list controller.
        String[] viewController = {"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController", "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController",
                    "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetListViewController", "com.adventnet.servicedesk.contract.action.ServiceContractListViewController",
                    "com.adventnet.servicedesk.setup.action.CustomerListViewController", "com.adventnet.servicedesk.setup.action.CustomerListViewController",
                    "com.adventnet.servicedesk.setup.action.RequesterListViewController", "com.adventnet.servicedesk.setup.action.RequesterListViewController",
                    "com.adventnet.servicedesk.setup.action.RequesterListViewController", "com.adventnet.servicedesk.setup.action.TechnicianListViewController",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewController", "com.calvodex.supportcenter.activity.action.ActivityEventListViewController"
            , "com.calvodex.supportcenter.product.action.ProductListViewController", "com.adventnet.servicedesk.helpdesk.workorder.action.SCArchiveWOContoller",
                    "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListViewController", "com.adventnet.servicedesk.kbase.action.SolutionsListViewController","com.adventnet.servicedesk.kbase.action.SolutionsListViewController"};
        // Every department view is served through the same page URL; only VIEWCONTROLLER, taken
        // from viewController[x], differs.
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_webviewconfig = new Row("WebViewConfig");
            r_webviewconfig.set("VIEWNAME", viewNameDept[x]);
            r_webviewconfig.set("URL", "/mickeyclient/SDTable.jsp");
            r_webviewconfig.set("VIEWCONTROLLER", viewController[x]);
            dobj.addRow(r_webviewconfig);
        }
        // Only these three views receive a TemplateViewParams row, each with the parameter name
        // "fromModule", so this loop adds 3 rows, not 17. The names are built again here instead
        // of being read from viewNameDept, so they must keep the same "<Base>_<id>" form.
        String[] templateviewparams = {"RequesterSearchView_"+departmentID, "RequesterView_"+departmentID, "AllUserView_"+departmentID};
        for (int x = 0; x < templateviewparams.length; x++) {
            Row r_TemplateViewParams = new Row("TemplateViewParams");
            r_TemplateViewParams.set("VIEWNAME", templateviewparams[x]);
            r_TemplateViewParams.set("PARAMNAME", "fromModule");
            dobj.addRow(r_TemplateViewParams);
        }
        // Creates the column configuration list that the ACColumnConfiguration rows below name as
        // CONFIGNAME. It carries the CRID found for the base list at the same position.
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_aCColumnConfigurationList = new Row("ACColumnConfigurationList");
            r_aCColumnConfigurationList.set("NAME", viewNameDept[j]);
            r_aCColumnConfigurationList.set("CRID", crIDACColumn[j]);
            dobj.addRow(r_aCColumnConfigurationList);
        }
        //RequesterRequestsView
        Integer[] requesterReqViewCIndex = {7, 32, 33, 6, 35, 4, 34, 9, 10, 0, 3, 8, 2, 5, 36, 37, 1
                    , 11, 38, 39, 40};
        // Each view's columns are described by parallel arrays indexed by x: the column-index
        // array just above, then alias, display name, visibility, sorting, transformer, action
        // name, search, default text, date format, width, trim-message link and header visibility.
        // All must list the columns in the same order. The loop runs to the length of the
        // column-index array and reads every other array at x, so a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is saved. Array order is not column
        // order: COLUMNINDEX carries the position. "Category" at x = 0 becomes column 7, and
        // "NOTIFICATIONSTATUS" at x = 9 becomes column 0. At x = 9 the arrays together give
        // display key "sdp.requests.common.reply", the query-link transformer, action
        // "viewRepliesMI", sorting off and a hidden header.
        String[] requesterReqViewCAlias = {"Category", "CompletedTime", "Created By", "CreatedDate", "CustomerName", "DueBy",
                    "LastUpdated", "Level", "Mode", "NOTIFICATIONSTATUS", "Owner", "Priority", "Requester", "Status", "SubCategory", "SubCustomerName"
                    , "Title", "WOID", "Product", "Group", "Item"};
        String[] requesterReqDisplayName = {"sdp.admin.sla.addsla.criteria.category", "sdp.requests.viewrequest.completeddate", "sdp.requests.viewrequest.createdby",
                    "sdp.admin.auditsettings.scanmonthly.date", "sdp.admin.common.account", "sdp.requests.common.dueby", "sdp.requests.viewrequest.lastupdated",
                    "sdp.admin.leftpanel.helpdesk.level", "sdp.admin.leftpanel.helpdesk.mode", "sdp.requests.common.reply", "sdp.inventory.workstations.listview.assignTo",
                    "sdp.reportcols.mod1.priorityname", "sdp.leftpanel.quickcreate.requestername", "sdp.admin.leftpanel.helpdesk.status", "sdp.common.subcategory", "sdp.common.subaccount", "sdp.common.title",
                    "sdp.inventory.wsDetailView.ws.id", "sdp.requests.common.product", "sdp.common.queue", "sdp.common.item"};
        // Hidden columns stay in the configuration with VISIBLE false on both rows, so they can
        // still be offered later; only the stored flag differs.
        Boolean[] requesterReqVisible = {false, false, false, true, true, true, true, false, false, true, true, false, true, true, false, true, true
                    , false, true, false, false};
        Boolean[] requesterReqSortEnabled = {true, true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, false
                    , true, true, true, true};
        String[] requesterReqTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer"};
        // Only the reply column (x = 9) and the title column (x = 16) carry an action name. Both
        // also use the query-link transformer at the same positions.
        String[] requesterReqActionName = {null, null, null, null, null, null, null, null, null, "viewRepliesMI", null, null, null, null, null, null, "viewWOMI"
                    , null, null, null, null};
        Boolean[] requesterReqSearchEnabled = {true, false, true, false, true, false, false, true, true, false, true, true, true, true, true, true, true
                    , true, true, true, true};
        // "Unassigned" is the default for Owner (x = 10) and Group (x = 19). The null entries pass
        // null to DEFAULT_TEXT rather than a dash.
        String[] requesterReqDefaultText = {"-", "-", "-", "-", "-", "-", "-", "-", "-", null, "Unassigned", "-", null, null, "-", "-", null, null, null, "Unassigned", "-"};
        // Two date pattern shapes recur in this method: "MMM d, yyyy hh:mm a" with the year and
        // "MMM d, hh:mm a" without it. Read as java.text patterns, hh is a 12-hour hour followed
        // by an AM/PM marker. Here CompletedTime (x = 1) keeps the year, while CreatedDate, DueBy
        // and LastUpdated use the short form.
        String[] requesterReqDateFormat = {null, "MMM d, yyyy hh:mm a", null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null, null, null, null, null, null, null, null, null, null
                    , null, null, null, null};
        // Widths are given only for CustomerName, Owner and SubCategory (150 each) and
        // SubCustomerName (350).
        Integer[] requesterWidth = {null, null, null, null, 150, null, null, null, null, null, 150, null, null, null, 150, 350, null
                    , null, null, null, null};
        // Three displayer names recur across the views: "defaultTrimmedMessageDisplayer",
        // "showMessageOnTextMouseOver" and "showTrimmedMessage". SolutionsListView adds
        // "showTitleOnTextMouseOver" for its title.
        String[] requesterReqTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer"
                    , "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showTrimmedMessage", "defaultTrimmedMessageDisplayer"};
        // Only the reply column (x = 9) hides its header, while its VISIBLE flag stays true.
        Boolean[] requesterReqIsHeaderVisible = {true, true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, true
                    , true, true, true, true};
        // Each column produces two rows for "RequesterReqView_<id>". One is an ACTableColumns row
        // keyed by VIEWNAME, holding the index, alias, display name, visibility and optional
        // width. The other is an ACColumnConfiguration row keyed by CONFIGNAME, repeating those
        // and adding sort, transformer, action, search, default text, date format, trim and header
        // settings. The shared fields must be given the same values on both rows. 21 columns here
        // give 42 rows.
        for (int x = 0; x < requesterReqViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterReqView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterReqViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterReqViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterReqDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterReqVisible[x]);
            // WIDTH is set only when an entry is given; for a null entry the WIDTH column is never
            // set on that row. longValue turns the Integer into a Long, so 150 is stored as 150L.
            if (requesterWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requesterWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterReqView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterReqViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterReqViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterReqDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterReqVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterReqSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterReqTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterReqActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterReqSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterReqDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterReqDateFormat[x]);
            // TRIM_LENGTH is set to null explicitly in every view except SurveyListView, which is
            // the only block that takes it from an array.
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterReqTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterReqIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //ActivityTaskView
        Integer[] activityViewCIndex = {0, 1, 2, 3, 4, 5, 10, 11, 6, 7, 8, 9};
        // The column-index array above puts CreatedOn (x = 6) at column 10 and CreatedBy (x = 7)
        // at column 11. StartDate, DueDate, Status and Priority (x = 8 to 11) take columns 6 to 9.
        // The aliases must stay in this array order to keep those pairings.
        String[] activityViewCAlias = {"CheckBox", "EditTaskActivity", "IsRecurring", "Title", "RelatedTo", "AssigedTo"
                    , "CreatedOn", "CreatedBy", "StartDate", "DueDate", "Status", "Priority"};
        String[] activityDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit", "sdp.admin.custom.recurrence", "sdp.itil.common.title",
                    "scp.activity.associatedTo", "sdp.requests.MergeReq.assignTo", "sdp.reports.surveyDetails.createOn", "sdp.reports.customReport.createdby",
                    "sdp.contract.listView.FDate", "sdp.requests.common.duedate", "sdp.inventory.wsDetailView.hw.portStatus", "sdp.requests.common.priority"};
        Boolean[] activityVisible = {true, true, true, true, true, true, true, true, true, true, true, true};
        Boolean[] activitySortEnabled = {false, false, true, true, true, true, true, true, true, true, true, true};
        // The checkbox column uses the activity checkbox transformer. The edit column (x = 1) and
        // title column (x = 3) use the query-link transformer, matching the only two action names,
        // "editActivity" and "viewActivity". Every other column uses the list-view transformer.
        String[] activityTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer"};

        String[] activityActionName = {null, "editActivity", null, "viewActivity", null, null, null, null, null, null, null, null};
        // Only Title, AssigedTo, CreatedBy, Status and Priority are searchable; the date columns
        // and the checkbox, edit and recurrence columns are not.
        Boolean[] activitySearchEnabled = {false, false, false, true, false, true, false, true, false, false, true, true};
        String[] activityDefaultText = {"-", null, null, "-", "-", "-", "-", "-", "-", "-", "-", "Unassigned"};
        String[] activityDateFormat = {null, null, null, null, null, null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null, null};
        Integer[] activityWidth = {null, null, null, 350, null, null, null, null, null, null, null, null};
        String[] activityTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // The edit and recurrence columns (x = 1 and 2) hide their header text while staying
        // visible.
        Boolean[] activityIsHeaderVisible = {true, false, false, true, true, true, true, true, true, true, true, true};
        // 12 columns, 24 rows, all under "ActivityTaskView_<id>". Only the title column gets a
        // width, 350.
        for (int x = 0; x < activityViewCIndex.length; x++) {
            Row act_ACTAbleColumns = new Row("ACTableColumns");
            act_ACTAbleColumns.set("VIEWNAME", "ActivityTaskView_"+departmentID);
            act_ACTAbleColumns.set("COLUMNINDEX", activityViewCIndex[x]);
            act_ACTAbleColumns.set("COLUMNALIAS", activityViewCAlias[x]);
            act_ACTAbleColumns.set("DISPLAYNAME", activityDisplayName[x]);
            act_ACTAbleColumns.set("VISIBLE", activityVisible[x]);
            if (activityWidth[x] != null) {
                act_ACTAbleColumns.set("WIDTH", activityWidth[x].longValue());
            }
            dobj.addRow(act_ACTAbleColumns);
            Row act_ACColumnConfiguration = new Row("ACColumnConfiguration");
            act_ACColumnConfiguration.set("CONFIGNAME", "ActivityTaskView_"+departmentID);
            act_ACColumnConfiguration.set("COLUMNINDEX", activityViewCIndex[x]);
            act_ACColumnConfiguration.set("COLUMNALIAS", activityViewCAlias[x]);
            act_ACColumnConfiguration.set("DISPLAYNAME", activityDisplayName[x]);
            act_ACColumnConfiguration.set("VISIBLE", activityVisible[x]);
            act_ACColumnConfiguration.set("SORTENABLED", activitySortEnabled[x]);
            act_ACColumnConfiguration.set("TRANSFORMER", activityTransformer[x]);
            act_ACColumnConfiguration.set("ACTIONNAME", activityActionName[x]);
            act_ACColumnConfiguration.set("SEARCHENABLED", activitySearchEnabled[x]);
            act_ACColumnConfiguration.set("DEFAULT_TEXT", activityDefaultText[x]);
            act_ACColumnConfiguration.set("DATE_FORMAT", activityDateFormat[x]);
            act_ACColumnConfiguration.set("TRIM_LENGTH", null);
            act_ACColumnConfiguration.set("TRIM_MSG_LINK", activityTrimMsgLink[x]);
            act_ACColumnConfiguration.set("ISHEADERVISIBLE", activityIsHeaderVisible[x]);
            dobj.addRow(act_ACColumnConfiguration);
        }

        //ActivityEventView
        Integer[] activityEventViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Event columns keep array order, so COLUMNINDEX equals x for all ten. "FIRST_NAME" is the
        // alias shown under the created-by display key.
        String[] activityEventViewCAlias = {"CheckBox", "EditEventActivity", "IsRecurring", "Title", "RelatedTo", "CreatedOn", "FIRST_NAME", "StartDate", "EndDate", "Location"};
        String[] activityEventDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit", "sdp.admin.custom.recurrence", "sdp.itil.common.title",
                    "scp.activity.associatedTo", "sdp.reports.surveyDetails.createOn", "sdp.reports.customReport.createdby", "sdp.contract.listView.FDate",
                    "sdp.contract.listView.TDate", "sdp.inventory.detailWS.location"};
        Boolean[] activityEventVisible = {true, true, true, true, true, true, true, true, true, true};
        Boolean[] activityEventSortEnabled = {false, false, true, true, true, true, true, true, true, true};
        // Same layout as the task view: checkbox transformer at x = 0, and the query-link
        // transformer at x = 1 and 3 paired with "editEventActivity" and "viewEventActivity".
        String[] activityEventTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"
                    , "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"
                    , "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"};

        String[] activityEventActionName = {null, "editEventActivity", null, "viewEventActivity", null, null, null, null, null, null};
        // Searchable columns are Title, FIRST_NAME and Location only.
        Boolean[] activityEventSearchEnabled = {false, false, false, true, false, false, true, false, false, true};
        String[] activityEventDefaultText = {"-", null, null, "-", "-", "-", "-", "-", "-", "-"};
        String[] activityEventDateFormat = {null, null, null, null, null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null};
        Integer[] activityEventWidth = {null, null, null, 350, null, null, null, null, null, null};
        String[] activityEventTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        Boolean[] activityEventIsHeaderVisible = {true, false, false, true, true, true, true, true, true, true};
        // 10 columns, 20 rows under "ActivityEventView_<id>"; only the title gets width 350.
        for (int x = 0; x < activityEventViewCIndex.length; x++) {
            Row act_Event_ACTAbleColumns = new Row("ACTableColumns");
            act_Event_ACTAbleColumns.set("VIEWNAME", "ActivityEventView_"+departmentID);
            act_Event_ACTAbleColumns.set("COLUMNINDEX", activityEventViewCIndex[x]);
            act_Event_ACTAbleColumns.set("COLUMNALIAS", activityEventViewCAlias[x]);
            act_Event_ACTAbleColumns.set("DISPLAYNAME", activityEventDisplayName[x]);
            act_Event_ACTAbleColumns.set("VISIBLE", activityEventVisible[x]);
            if (activityEventWidth[x] != null) {
                act_Event_ACTAbleColumns.set("WIDTH", activityEventWidth[x].longValue());
            }
            dobj.addRow(act_Event_ACTAbleColumns);
            Row act_Event_ACColumnConfiguration = new Row("ACColumnConfiguration");
            act_Event_ACColumnConfiguration.set("CONFIGNAME", "ActivityEventView_"+departmentID);
            act_Event_ACColumnConfiguration.set("COLUMNINDEX", activityEventViewCIndex[x]);
            act_Event_ACColumnConfiguration.set("COLUMNALIAS", activityEventViewCAlias[x]);
            act_Event_ACColumnConfiguration.set("DISPLAYNAME", activityEventDisplayName[x]);
            act_Event_ACColumnConfiguration.set("VISIBLE", activityEventVisible[x]);
            act_Event_ACColumnConfiguration.set("SORTENABLED", activityEventSortEnabled[x]);
            act_Event_ACColumnConfiguration.set("TRANSFORMER", activityEventTransformer[x]);
            act_Event_ACColumnConfiguration.set("ACTIONNAME", activityEventActionName[x]);
            act_Event_ACColumnConfiguration.set("SEARCHENABLED", activityEventSearchEnabled[x]);
            act_Event_ACColumnConfiguration.set("DEFAULT_TEXT", activityEventDefaultText[x]);
            act_Event_ACColumnConfiguration.set("DATE_FORMAT", activityEventDateFormat[x]);
            act_Event_ACColumnConfiguration.set("TRIM_LENGTH", null);
            act_Event_ACColumnConfiguration.set("TRIM_MSG_LINK", activityEventTrimMsgLink[x]);
            act_Event_ACColumnConfiguration.set("ISHEADERVISIBLE", activityEventIsHeaderVisible[x]);
            dobj.addRow(act_Event_ACColumnConfiguration);
        }
        // ProductView
        Integer[] productViewCIndex = {0, 1, 2, 3, 4, 5, 26, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25};
        // PartNo sits at x = 6 but takes column 26, after all the UDF columns. UDF_LONG1 to
        // UDF_DATE4 (x = 7 to 26) take columns 6 to 25, so each is one lower than its array
        // position.
        String[] productViewCAlias = {"CheckBox", "EditProduct", "ProductName", "ProductType", "WarrantyPeriod",
                "UnitPrice", "PartNo", "UDF_LONG1", "UDF_LONG2", "UDF_CHAR1", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4",
                "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_CHAR10", "UDF_CHAR11",
                "UDF_CHAR12", "UDF_LONG3", "UDF_LONG4", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4"};
        // The UDF columns use their alias text as the display name instead of a message key. The
        // date ones carry a space, e.g. "UDF_DATE 1".
        String[] productDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit",
                "sdp.admin.product.addproduct.name", "sdp.reportcols.mod3.producttype",
                "sdp.requests.common.warrantyperiod", "sdp.reports.custom.unitprice",
                "sdp.admin.product.addproduct.partnumber", "UDF_LONG1", "UDF_LONG2", "UDF_CHAR1", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_CHAR10",
                "UDF_CHAR11", "UDF_CHAR12", "UDF_LONG3", "UDF_LONG4", "UDF_DATE 1", "UDF_DATE 2", "UDF_DATE 3",
                "UDF_DATE 4"};
        Boolean[] productVisible = {true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true};
        // Only the checkbox and edit columns are unsortable; the same two are unsearchable below.
        Boolean[] productSortEnabled = {false, false, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        String[] productTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer",
                "com.calvodex.supportcenter.product.action.ProductQueryLinkTransformer",
                "com.calvodex.supportcenter.product.action.ProductQueryLinkTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer"};
        String[] productActionName = {null, "editProduct", "viewProduct", null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // Every column after the checkbox and edit is searchable, including the UDF_DATE columns.
        Boolean[] productSearchEnabled = {false, false, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        String[] productDefaultText = {"-", null, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"};
        String[] productTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the edit column (x = 1) hides its header text.
        Boolean[] productIsHeaderVisible = {true, false, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        // ProductView sets no WIDTH and no DATE_FORMAT, so those fields are never set on its rows.
        // 27 columns give 54 rows.
        for (int x = 0; x < productViewCIndex.length; x++) {
            Row pro_ACTAbleColumns = new Row("ACTableColumns");
            pro_ACTAbleColumns.set("VIEWNAME", "ProductView_"+departmentID);
            pro_ACTAbleColumns.set("COLUMNINDEX", productViewCIndex[x]);
            pro_ACTAbleColumns.set("COLUMNALIAS", productViewCAlias[x]);
            pro_ACTAbleColumns.set("DISPLAYNAME", productDisplayName[x]);
            pro_ACTAbleColumns.set("VISIBLE", productVisible[x]);
            dobj.addRow(pro_ACTAbleColumns);
            
            Row pro_ACColumnConfiguration = new Row("ACColumnConfiguration");
            pro_ACColumnConfiguration.set("CONFIGNAME", "ProductView_"+departmentID);
            pro_ACColumnConfiguration.set("COLUMNINDEX", productViewCIndex[x]);
            pro_ACColumnConfiguration.set("COLUMNALIAS", productViewCAlias[x]);
            pro_ACColumnConfiguration.set("DISPLAYNAME", productDisplayName[x]);
            pro_ACColumnConfiguration.set("VISIBLE", productVisible[x]);
            pro_ACColumnConfiguration.set("SORTENABLED", productSortEnabled[x]);
            pro_ACColumnConfiguration.set("TRANSFORMER", productTransformer[x]);
            pro_ACColumnConfiguration.set("ACTIONNAME", productActionName[x]);
            pro_ACColumnConfiguration.set("SEARCHENABLED", productSearchEnabled[x]);
            pro_ACColumnConfiguration.set("DEFAULT_TEXT", productDefaultText[x]);
            pro_ACColumnConfiguration.set("TRIM_LENGTH", null);
            pro_ACColumnConfiguration.set("TRIM_MSG_LINK", productTrimMsgLink[x]);
            pro_ACColumnConfiguration.set("ISHEADERVISIBLE", productIsHeaderVisible[x]);
            dobj.addRow(pro_ACColumnConfiguration);
        }
        //RequestsView
        Integer[] requestsViewCIndex = {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
        // No column takes index 4. CheckBox to EditWorkOrder take 0 to 3, and from Attachments (x
        // = 4) on, each column's index is x + 1. So "WOID" at x = 6 is column 7 and "FrDueBY" at x
        // = 27 is column 28.
        String[] requestsViewCAlias = {"CheckBox", "NOTIFICATIONSTATUS", "SHOWNOTESTOTECH", "EditWorkOrder", "Attachments", "Links", "WOID", "Title", "Requester"
                    , "Owner", "Group", "DueBy", "Status", "CreatedDate", "CustomerName", "SubCustomerName", "Product", "Category", "SubCategory", "Item", "Priority"
                    , "Level", "Mode", "Email", "CompletedTime", "Created By", "LastUpdated", "FrDueBY"};
        // The four leading columns are 31 wide, Attachments 35 and Links 31. Title is the widest
        // at 350 and Email 200. A null entry leaves WIDTH unset.
        Integer[] requestsWidth = {31, 31, 31, 31, 35, 31, null, 350, 125, 125, 125, null, 100, null, 150, 150, null, 125, 125, 110, 110, 110, 110, 200, null, null, null, null};
        String[] requestsDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.reply", "sdp.requests.common.notes", "sdp.requests.common.edit", "sdp.common.attachments",
            "scp.request.linkRequests.link", "sdp.inventory.wsDetailView.ws.id", "sdp.common.title", "sdp.requests.common.reqname"
                    , "sdp.requests.viewrequest.listview.assignedto", "sdp.common.queue", "sdp.reportcols.mod1.duebytime", "sdp.itil.common.status", "sdp.requests.viewrequest.listview.date"
                    , "sdp.admin.common.account", "sdp.common.subaccount", "sdp.requests.common.product", "sdp.requests.common.category", "sdp.common.subcategory", "sdp.common.item"
                    , "sdp.reports.priority", "sdp.admin.leftpanel.helpdesk.level", "sdp.admin.leftpanel.helpdesk.mode", "sdp.common.email", "sdp.requests.viewrequest.completeddate", "sdp.requests.viewrequest.createdby", "sdp.solutions.newsolution.updatedon", "sdp.requests.listview.responsedueby"};
        // Hidden by default are CustomerName, SubCustomerName, Category, SubCategory, Item,
        // Priority, Level, Mode, CompletedTime and Created By.
        Boolean[] requestsVisible = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, true, false, false, false, false
                    , false, false, true, false, false, true, true};
        Boolean[] requestsSortEnabled = {false, false, false, false, true, false, true, false, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        // The two transformer names are held in locals only so the 28-entry array stays short. The
        // same class names appear written out in full in other views' arrays, so renaming a class
        // means changing both forms.
        String woTrfm = "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer";
        String qryLinkTrfm = "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer";
        // Position 0 uses the checkbox transformer. Positions 2 and 3 (notes and edit) use the
        // query-link transformer and carry "viewNotesMI" and "editWOMI". All other columns,
        // including NOTIFICATIONSTATUS, use the work-order column transformer with no action.
        String[] requestsTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer", woTrfm, qryLinkTrfm,
                qryLinkTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm,
                woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm};
        String[] requestsActionName = {null, null, "viewNotesMI", "editWOMI", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // DueBy, CreatedDate, CompletedTime, LastUpdated and FrDueBY are not searchable, nor are
        // the six leading columns.
        Boolean[] requestsSearchEnabled = {false, false, false, false, false, false, true, true, true, true, true, false, true, false, true, true, true
                    , true, true, true, true, true, true, true, false, true, false, false};
        // "Unassigned" is the default for Owner (x = 9); Status (x = 12) and the leading columns
        // pass null.
        String[] requestsDefaultText = {null, null, null, null, null, null, null, null, null, "Unassigned", "-", "-",
                null, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"};
        // DueBy, CreatedDate, LastUpdated and FrDueBY use the short pattern without the year; only
        // CompletedTime keeps it.
        String[] requestsDateFormat = {null, null, null, null, null, null, null, null, null, null, null,
                "MMM d, hh:mm a", null, "MMM d, hh:mm a", null, null, null, null, null, null, null, null, null, null,
                "MMM d, yyyy hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a"};
        // trimMsg and hoverMsg are also reused by the ArchiveRequestsView arrays below, so they
        // must stay declared before that block.
        String trimMsg = "defaultTrimmedMessageDisplayer";
        String hoverMsg = "showMessageOnTextMouseOver";
        String[] requestsTrimMsgLink = {trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, "showTrimmedMessage"
                    , "showTrimmedMessage", hoverMsg, trimMsg, trimMsg, trimMsg, hoverMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg
                    , trimMsg, hoverMsg, trimMsg, trimMsg, trimMsg, trimMsg};
        // The six leading columns hide their header text; every column from WOID on shows it.
        Boolean[] requestsIsHeaderVisible = {false, false, false, false, false, false, true, true, true, true, true, true, true, true, true, true, true, true
                    , true, true, true, true, true, true, true, true, true, true};
        // 28 columns, 56 rows under "RequestsView_<id>".
        for (int x = 0; x < requestsViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequestsView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requestsViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requestsViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requestsDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requestsVisible[x]);
            if (requestsWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requestsWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequestsView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requestsViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requestsViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requestsDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requestsVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requestsSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requestsTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requestsActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requestsSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requestsDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requestsDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requestsTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requestsIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        //ArchiveRequestsView
        Integer[] arcRequestsViewCIndex = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,38,39,40,41,42,43,44,45};
        // The first 18 aliases take columns 0 to 17 in array order. Email through ArchiveDate (x =
        // 18 to 25) jump to columns 38 to 45, so "Archived By" at x = 24 is column 44.
        String[] arcRequestsViewCAlias = {"NOTIFICATIONSTATUS","SHOWNOTESTOTECH","WOID","Title","Requester","Owner","Group",
            "DueBy","Status","CreatedDate","Category","Priority","Level","Mode","CompletedTime",
            "Created By","SubCategory","Item","Email","LastUpdated","FrDueBY","CustomerName","SubCustomerName",
            "Product","Archived By","ArchiveDate"};
        // Title is 350 wide. Email and CustomerName are 200, and Requester, Owner, Group,
        // Category, Created By, SubCategory and Archived By are 125.
        Integer[] arcRequestsWidth = {null,null,null,350,125,125,125,null,100,null,125,110,110,110,
            null,125,125,110,200,null,null,200,null,null,125,null};
        String[] arcRequestsDisplayName = {"sdp.requests.common.reply","sdp.common.notes","sdp.requests.MergeReq.id","sdp.requests.common.title","sdp.requests.common.reqname",
            "sdp.requests.viewrequest.listview.assignedto","sdp.requests.viewrequest.listview.queue","sdp.reportcols.mod1.duebytime",
            "sdp.requests.common.status","sdp.requests.viewrequest.listview.date","sdp.requests.common.category",
            "sdp.requests.common.priority","sdp.requests.common.level","sdp.requests.common.mode","sdp.requests.viewrequest.completeddate","sdp.requests.viewrequest.createdby","sdp.common.subcategory","sdp.common.item","sdp.common.email",
            "sdp.solutions.newsolution.updatedon","sdp.requests.listview.responsedueby",
                "sdp.admin.common.account","sdp.common.subaccount","sdp.requests.common.product",
                "sdp.admin.department.listView.archivedby","sdp.admin.department.listView.archivedOn"};       
        Boolean[] arcRequestsVisible = {true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,
             true,true,true,false,false,true,true,true};
        Boolean[] arcRequestsSortEnabled = {false,false,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,true,true,true,true,true,true};
        // The reply, notes and title columns (x = 0, 1 and 3) use the query-link transformer and
        // are the only ones with action names. The rest use the work-order column transformer.
        String[] arcRequestsTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer"};
        // The archive list uses its own action names ("viewArcReplies", "viewArcNotes",
        // "viewArcWO"), not the ones of RequestsView.
        String[] arcRequestsActionName = {"viewArcReplies", "viewArcNotes", null, "viewArcWO", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        // LastUpdated and FrDueBY (x = 19 and 20) are not searchable, nor are the reply and notes
        // columns.
        Boolean[] arcRequestsSearchEnabled = {false,false,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,false,false,true,true,true,true,true};
        // "Unassigned" is the default for Owner (x = 5). Email and Product pass null, while most
        // other columns default to "-".
        String[] arcRequestsDefaultText = {null,null,null,null,null,"Unassigned","-","-","-","-","-","-","-","-","-","-",
            "-","-",null,"-","-","-","-",null,"-","-"};
        // DueBy, CreatedDate, CompletedTime and ArchiveDate keep the year; LastUpdated and FrDueBY
        // use the short pattern.
        String[] arcRequestsDateFormat = {null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", null,
                "MMM d, yyyy hh:mm a", null, null, null, null, "MMM d, yyyy hh:mm a", null, null, null, null,
                "MMM d, hh:mm a", "MMM d, hh:mm a", null, null, null, null, "MMM d, yyyy hh:mm a"};
        // Several entries here are null, so those columns get a null TRIM_MSG_LINK. In every other
        // view except the fixed-value requester solutions list, each column names a displayer.
        String[] arcRequestsTrimMsgLink= {null,null,null,null,"showTrimmedMessage","showTrimmedMessage",hoverMsg,null,
            hoverMsg,null,hoverMsg,hoverMsg,hoverMsg,hoverMsg,null,null,hoverMsg,hoverMsg,
            hoverMsg,trimMsg,trimMsg,hoverMsg,trimMsg,trimMsg,
            null,null};
        // Only the reply and notes columns hide their header text.
        Boolean[] arcRequestsIsHeaderVisible = {false,false,true,true,true,true,true,true,
            true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,true,true,true};
        // 26 columns, 52 rows under "ArchiveRequestsView_<id>".
        for (int x = 0; x < arcRequestsViewCIndex.length; x++) {
            Row arcr_ACTAbleColumns = new Row("ACTableColumns");
            arcr_ACTAbleColumns.set("VIEWNAME", "ArchiveRequestsView_"+departmentID);
            arcr_ACTAbleColumns.set("COLUMNINDEX", arcRequestsViewCIndex[x]);
            arcr_ACTAbleColumns.set("COLUMNALIAS", arcRequestsViewCAlias[x]);
            arcr_ACTAbleColumns.set("DISPLAYNAME", arcRequestsDisplayName[x]);
            arcr_ACTAbleColumns.set("VISIBLE", arcRequestsVisible[x]);
            if (arcRequestsWidth[x] != null) {
                arcr_ACTAbleColumns.set("WIDTH", arcRequestsWidth[x].longValue());
            }
            dobj.addRow(arcr_ACTAbleColumns);
            Row arcr_ACColumnConfiguration = new Row("ACColumnConfiguration");
            arcr_ACColumnConfiguration.set("CONFIGNAME", "ArchiveRequestsView_"+departmentID);
            arcr_ACColumnConfiguration.set("COLUMNINDEX", arcRequestsViewCIndex[x]);
            arcr_ACColumnConfiguration.set("COLUMNALIAS", arcRequestsViewCAlias[x]);
            arcr_ACColumnConfiguration.set("DISPLAYNAME", arcRequestsDisplayName[x]);
            arcr_ACColumnConfiguration.set("VISIBLE", arcRequestsVisible[x]);
            arcr_ACColumnConfiguration.set("SORTENABLED", arcRequestsSortEnabled[x]);
            arcr_ACColumnConfiguration.set("TRANSFORMER", arcRequestsTransformer[x]);
            arcr_ACColumnConfiguration.set("ACTIONNAME", arcRequestsActionName[x]);
            arcr_ACColumnConfiguration.set("SEARCHENABLED", arcRequestsSearchEnabled[x]);
            arcr_ACColumnConfiguration.set("DEFAULT_TEXT", arcRequestsDefaultText[x]);
            arcr_ACColumnConfiguration.set("DATE_FORMAT", arcRequestsDateFormat[x]);
            arcr_ACColumnConfiguration.set("TRIM_LENGTH", null);
            arcr_ACColumnConfiguration.set("TRIM_MSG_LINK", arcRequestsTrimMsgLink[x]);
            arcr_ACColumnConfiguration.set("ISHEADERVISIBLE", arcRequestsIsHeaderVisible[x]);
            dobj.addRow(arcr_ACColumnConfiguration);
        }
        //ContractListView
        Integer[] contractListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        // Contract columns keep array order, so COLUMNINDEX equals x.
        String[] contractListViewCAlias = {"CheckBox", "EditContract", "ContractName", "AccountName", "ContractNumber",
                    "Status", "RenewDate", "SupportPlanName", "SupportPlanTypeName"};
        String[] contractListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.edit", "sdp.servicecontract.addNew.CName",
                    "sdp.contract.listview.accName", "sdp.servicecontract.addNew.CNumber", "sdp.contract.listView.status",
                    "scp.contract.renewOn", "sdp.servicecontract.listview.supportplan", "sdp.servicecontract.listview.supportplantype"};
        Boolean[] contractListViewVisible = {true, true, true, true, true, true, true, true, true};
        Boolean[] contractListViewSortEnabled = {false, false, true, true, true, true, true, true, true};
        // The edit and name columns (x = 1 and 2) use the query-link transformer, matching the
        // actions "editContract" and "viewContract". The rest use the contract column transformer.
        String[] contractListViewTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractQueryLinkTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractQueryLinkTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer"};

        String[] contractListViewActionName = {null, "editContract", "viewContract", null, null, null, null, null, null};
        Boolean[] contractListViewSearchEnabled = {false, false, true, true, true, true, true, true, true};
        // No contract column has a default text; every entry passes null.
        String[] contractListViewDefaultText = {null, null, null, null, null, null, null, null, null};
        // Only RenewDate carries a date pattern, the short one without the year.
        String[] contractListViewDateFormat = {null, null, null, null, null, null, "MMM d, hh:mm a", null, null};
        // AccountName is 200 wide, Status 100 and the two support plan columns 125.
        Integer[] contractListViewWidth = {null, null, null, 200, null, 100, null, 125, 125};
        String[] contractListViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
            "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver"};
        // The checkbox and edit columns hide their header text.
        Boolean[] contractListViewIsHeaderVisible = {false, false, true, true, true, true, true, true, true};
        // 9 columns, 18 rows under "ContractListView_<id>".
        for (int x = 0; x < contractListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "ContractListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", contractListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", contractListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", contractListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", contractListViewVisible[x]);
            if (contractListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", contractListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "ContractListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", contractListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", contractListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", contractListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", contractListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", contractListViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", contractListViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", contractListViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", contractListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", contractListViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", contractListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", contractListViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", contractListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //CustomerSearchView
        Integer[] customerSearchViewCIndex = {0, 2, 1, 3, 4};
        // The column-index array above swaps Email and Phone: Email at x = 1 becomes column 2 and
        // Phone at x = 2 becomes column 1. This view has no checkbox or edit column. CompanyName
        // carries the query-link transformer and the action "viewSearchCustomer".
        String[] customerSearchViewCAlias = {"CompanyName", "Email", "Phone", "Sla", "Timezone"};
        String[] customerSearchViewDisplayName = {"sdp.license.company", "sdp.viewuserdetails.email", "sdp.viewuserdetails.phone",
                    "sdp.admin.sla.addsla.criteria.supportplan", "sdp.reports.custom.timezone"};
        Boolean[] customerSearchViewVisible = {true, true, true, true, true};
        Boolean[] customerSearchViewSortEnabled = {true, true, true, true, true};
        String[] customerSearchViewTransformer = {"com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer"};
        String[] customerSearchViewActionName = {"viewSearchCustomer", null, null, null, null};
        Boolean[] customerSearchViewSearchEnabled = {true, true, true, true, true};
        String[] customerSearchViewDefaultText = {null, "-", "-", "-", "-"};
        String[] customerSearchViewDateFormat = {null, null, null, null, null};
        String[] customerSearchViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver"};
        Boolean[] customerSearchViewIsHeaderVisible = {true, true, true, true, true};
        // No WIDTH is set in this view. 5 columns give 10 rows.
        for (int x = 0; x < customerSearchViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "CustomerSearchView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", customerSearchViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", customerSearchViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", customerSearchViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", customerSearchViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "CustomerSearchView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", customerSearchViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", customerSearchViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", customerSearchViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", customerSearchViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", customerSearchViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", customerSearchViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", customerSearchViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", customerSearchViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", customerSearchViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", customerSearchViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", customerSearchViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", customerSearchViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }

        //CustomerView
        Integer[] customerViewCIndex = {0, 8, 2, 10, 6, 1, 4, 11, 13, 3, 34, 9, 7, 35, 5, 14, 23, 24, 25, 15, 16, 17,
                18, 19, 20, 21, 22, 30, 31, 32, 33, 26, 27, 28, 29, 12, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48, 49, 50, 51, 52, 53, 54, 55};
        // The aliases are listed mostly alphabetically while the column-index array above holds
        // the positions. City at x = 1 is column 8, EditCustomer at x = 5 is column 1 and Url at x
        // = 35 is column 12. The GLOBAL_UDF columns at x = 36 to 55 keep their position as their
        // index.
        String[] customerViewCAlias = {"CheckBox", "City", "CompanyName", "Country", "DoorNo", "EditCustomer", "Email",
                "Fax", "Industry", "Phone", "SalesRepName", "State", "Street", "TGname", "Timezone", "UDF_CHAR1",
                "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5",
                "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4",
                "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "Url", "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2",
                "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7",
                "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12",
                "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1",
                "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        // Only Email (x = 6) gets a width, 200.
        Integer[] customerViewWidth = {null, null, null, null, null, null, 200, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null};
        // Global and per-view UDF columns share the same display text, e.g. both UDF_CHAR1 and
        // GLOBAL_UDF_CHAR1 show "UDF CHAR 1"; only the alias tells them apart.
        String[] customerViewDisplayName = {"sdp.customer.common.selectbox", "sdp.accounts.viewaccount.city",
                "sdp.accounts.viewaccount.accname", "sdp.accounts.viewaccount.country",
                "sdp.accounts.viewaccount.doorno", "sdp.common.edit", "sdp.accounts.viewaccount.email",
                "sdp.accounts.viewaccount.fax", "sdp.accounts.viewaccount.industry", "sdp.accounts.viewaccount.phone",
                "sdp.accounts.viewaccount.accountmanager", "sdp.accounts.viewaccount.state",
                "sdp.accounts.viewaccount.street", "sdp.accounts.viewaccount.topicstemplate",
                "sdp.accounts.viewaccount.timezone", "UDF CHAR 1", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12",
                "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8",
                "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4", "UDF LONG 1", "UDF LONG 2",
                "UDF LONG 3", "UDF LONG 4", "sdp.accounts.viewaccount.website", "UDF CHAR 1", "UDF CHAR 2",
                "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9",
                "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4",
                "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // Visible by default are CheckBox, CompanyName, EditCustomer, Email, Phone, SalesRepName
        // and Timezone; the other 49 columns are stored hidden.
        Boolean[] customerViewVisible = {true, false, true, false, false, true, true, false, false, true, true, false,
                false, false, true, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false};
        Boolean[] customerViewSortEnabled = {false, true, true, true, true, false, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true};
        String[] customerViewTransformer = {"com.adventnet.servicedesk.setup.action.CustomerCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer"};
        // CompanyName carries "viewCustomer" and EditCustomer "editCustomer". Both use the
        // customer query-link transformer, and every other column has no action.
        String[] customerViewActionName = {null, null, "viewCustomer", null, null, "editCustomer", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null};
        // The eight date columns, UDF_DATE1 to 4 (x = 27 to 30) and GLOBAL_UDF_DATE1 to 4 (x = 52
        // to 55), are not searchable. The same positions are the only ones with a date pattern
        // below.
        Boolean[] customerViewSearchEnabled = {false, true, true, true, true, false, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
                false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, false, false, false, false};
        // The UDF columns default to null rather than "-". The fixed contact fields and Url use
        // "-".
        String[] customerViewDefaultText = {null, "-", null, "-", "-", null, "-", "-", "-", "-", "-", "-", "-", "-",
                "-", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, "-", null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null};
        String[] customerViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] customerViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the checkbox and edit columns hide their header text.
        Boolean[] customerViewIsHeaderVisible = {false, true, true, true, true, false, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true};
        // 56 columns, 112 rows under "CustomerView_<id>".
        for (int x = 0; x < customerViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "CustomerView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", customerViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", customerViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", customerViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", customerViewVisible[x]);
            if (customerViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", customerViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "CustomerView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", customerViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", customerViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", customerViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", customerViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", customerViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", customerViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", customerViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", customerViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", customerViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", customerViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", customerViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", customerViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //RequesterSearchView
        Integer[] requesterSearchViewCIndex = {4, 2, 0, 1, 27, 3, 28, 7, 16, 17, 18, 8, 9, 10, 11, 12, 13, 14, 15, 23,
                24, 25, 26, 19, 20, 21, 22, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48};
        // This view has no checkbox or edit column. FullName at x = 2 is column 0 and carries
        // "viewSearchUser" with the query-link transformer. Mobile (x = 4) is column 27 and
        // TwitterId (x = 6) column 28.
        String[] requesterSearchViewCAlias = {"CustomerName", "Email", "FullName", "LoginName", "Mobile", "Phone",
                "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3",
                "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2",
                "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "GLOBAL_UDF_CHAR1",
                "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6",
                "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11",
                "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4",
                "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] requesterSearchViewDisplayName = {"sdp.requests.common.account", "sdp.common.email",
                "sdp.requests.newrequest.name", "sdp.changepassword.loginname", "sdp.admin.requesterDef.mobile",
                "sdp.admin.requesterDef.phone", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // Visible by default are CustomerName, Email, FullName, LoginName, Phone and TwitterId;
        // Mobile and all UDF columns are stored hidden.
        Boolean[] requesterSearchViewVisible = {true, true, true, true, false, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false};
        Boolean[] requesterSearchViewSortEnabled = {true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        String[] requesterSearchViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] requesterSearchViewActionName = {null, null, "viewSearchUser", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null};
        // The date columns UDF_DATE1 to 4 (x = 19 to 22) and GLOBAL_UDF_DATE1 to 4 (x = 43 to 46)
        // are not searchable, and they are the only ones with a date pattern.
        Boolean[] requesterSearchViewSearchEnabled = {true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, false, false, false, false, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false,
                false, false, false};
        // Only the seven fixed columns have a default; FullName and every UDF column pass null.
        String[] requesterSearchViewDefaultText = {"-", "-", null, "-", "-", "-", "-", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] requesterSearchViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] requesterSearchViewTrimMsgLink = {"showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showTrimmedMessage", "showTrimmedMessage", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        Boolean[] requesterSearchViewIsHeaderVisible = {true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // No WIDTH is set in this view. 47 columns give 94 rows under "RequesterSearchView_<id>".
        for (int x = 0; x < requesterSearchViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterSearchView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterSearchViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterSearchViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterSearchViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterSearchViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterSearchView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterSearchViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterSearchViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterSearchViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterSearchViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterSearchViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterSearchViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterSearchViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterSearchViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterSearchViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterSearchViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterSearchViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterSearchViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //RequesterView
        Integer[] requesterViewCIndex = {0, 6, 1, 4, 2, 3, 27, 5, 28, 7, 16, 17, 18, 8, 9, 10, 11, 12, 13, 14, 15, 23,
                24, 25, 26, 19, 20, 21, 22, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48};
        // CheckBox is column 0, EditContact (x = 2) column 1 and FullName (x = 4) column 2.
        // EditContact carries "viewUser" and FullName "viewContact", both with the query-link
        // transformer.
        String[] requesterViewCAlias = {"CheckBox", "CustomerName", "EditContact", "Email", "FullName", "LoginName",
                "Mobile", "Phone", "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1",
                "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4",
                "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5",
                "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10",
                "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3",
                "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        // CustomerName is 150 wide, Email 200, and LoginName and TwitterId 125.
        Integer[] requesterViewWidth = {null, 150, null, 200, null, 125, null, null, 125, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] requesterViewDisplayName = {"sdp.requests.common.selectbox",
                "sdp.common.contacts.accountandsubaccount", "sdp.requests.common.edit", "sdp.common.email",
                "sdp.requests.newrequest.name", "sdp.changepassword.loginname", "sdp.admin.requesterDef.mobile",
                "sdp.admin.requesterDef.phone", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // The nine fixed columns are visible by default; all 40 UDF columns are stored hidden.
        Boolean[] requesterViewVisible = {true, true, true, true, true, true, true, true, true, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false};
        Boolean[] requesterViewSortEnabled = {false, true, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        String[] requesterViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] requesterViewActionName = {null, null, "viewUser", null, "viewContact", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null};
        // The checkbox and edit columns and the eight date columns (x = 21 to 24 and 45 to 48) are
        // not searchable.
        Boolean[] requesterViewSearchEnabled = {false, true, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, false, false, false, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, false, false, false, false};
        String[] requesterViewDefaultText = {null, "-", null, "-", null, "-", "-", "-", "-", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null};
        String[] requesterViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] requesterViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // The checkbox and edit columns hide their header text.
        Boolean[] requesterViewIsHeaderVisible = {false, true, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true};
        // 49 columns, 98 rows under "RequesterView_<id>".
        for (int x = 0; x < requesterViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterViewVisible[x]);
            if (requesterViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requesterViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        //AllUserView
        Integer[] allUserViewCIndex = {5, 1, 4, 2, 7, 3, 28, 6, 0, 29, 8, 17, 18, 19, 9, 10, 11, 12, 13, 14, 15, 16, 24,
                25, 26, 27, 20, 21, 22, 23, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
                49};
        // "Radio" at x = 8 is column 0, Edit (x = 1) column 1 and FullName (x = 3) column 2. Radio
        // and Edit both carry "viewSearchUser" and FullName carries "setUser", all three with the
        // query-link transformer. This view is also one of the three that get a "fromModule"
        // TemplateViewParams row.
        String[] allUserViewCAlias = {"CustomerName", "Edit", "Email", "FullName", "JobTitle", "LoginName", "Mobile",
                "Phone", "Radio", "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1",
                "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4",
                "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5",
                "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10",
                "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3",
                "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] allUserViewDisplayName = {"sdp.admin.common.account", "sdp.common.edit",
                "sdp.admin.requesterDef.email", "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.jobDetail",
                "sdp.admin.requesterDef.loginName", "sdp.viewuserdetails.mobile", "sdp.admin.requesterDef.phone",
                "sdp.admin.requesterDef.view", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // The ten fixed columns are visible by default; all 40 UDF columns are stored hidden.
        Boolean[] allUserViewVisible = {true, true, true, true, true, true, true, true, true, true, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false};
        Boolean[] allUserViewSortEnabled = {true, false, true, true, true, true, true, true, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true};
        String[] allUserViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] allUserViewActionName = {null, "viewSearchUser", null, "setUser", null, null, null, null,
                "viewSearchUser", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null};
        // The Edit and Radio columns and the eight date columns (x = 22 to 25 and 46 to 49) are
        // not searchable.
        Boolean[] allUserViewSearchEnabled = {true, false, true, true, true, true, true, true, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, false, false, false, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, false, false, false, false};
        String[] allUserViewDefaultText = {"-", null, "-", null, "-", "-", "-", "-", null, "-", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null};
        String[] allUserViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] allUserViewTrimMsgLink = {"showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the Edit and Radio columns hide their header text.
        Boolean[] allUserViewIsHeaderVisible = {true, false, true, true, true, true, true, true, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true};
        // No WIDTH is set in this view. 50 columns give 100 rows under "AllUserView_<id>".
        for (int x = 0; x < allUserViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "AllUserView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", allUserViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", allUserViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", allUserViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", allUserViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "AllUserView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", allUserViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", allUserViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", allUserViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", allUserViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", allUserViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", allUserViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", allUserViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", allUserViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", allUserViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", allUserViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", allUserViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", allUserViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //TechnicianView
        Integer[] technicianViewCIndex = {0, 1, 2, 5, 28, 3, 4, 7, 8, 17, 18, 19, 9, 10, 11, 12, 13, 14, 15, 16, 24, 25,
                26, 27, 20, 21, 22, 23, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48};
        // CheckBox, DeleteTech and EditTech take columns 0 to 2. Extension at x = 4 is column 28,
        // FullName (x = 5) column 3 and Email (x = 3) column 5.
        String[] technicianViewCAlias = {"CheckBox", "DeleteTech", "EditTech", "Email", "Extension", "FullName",
                "LoginName", "Phone", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3",
                "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2",
                "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "GLOBAL_UDF_CHAR1",
                "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6",
                "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11",
                "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4",
                "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] technicianViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.delete",
                "sdp.requests.common.edit", "sdp.admin.requesterDef.email", "sdp.admin.requesterDef.extension",
                "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.loginName", "sdp.admin.requesterDef.phone",
                "UDF CHAR 1", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4",
                "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2",
                "UDF DATE 3", "UDF DATE 4", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1",
                "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8",
                "UDF CHAR 9", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3",
                "UDF LONG 4", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        Boolean[] technicianViewVisible = {true, true, true, true, true, true, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false};
        Boolean[] technicianViewSortEnabled = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // The checkbox column uses the technician checkbox transformer. DeleteTech, EditTech and
        // FullName use the technician query-link transformer, and the rest the technician column
        // transformer.
        String[] technicianViewTransformer = {"com.adventnet.servicedesk.action.TechnicianCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer"};
        // Both EditTech and FullName carry "editTech", so either column opens the same action;
        // DeleteTech carries "deleteTech".
        String[] technicianViewActionName = {null, "deleteTech", "editTech", null, null, "editTech", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null};
        // The three leading columns and the eight date columns (x = 20 to 23 and 44 to 47) are not
        // searchable.
        Boolean[] technicianViewSearchEnabled = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, false, false, false, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                false, false, false, false};
        String[] technicianViewDefaultText = {null, null, null, "-", "-", null, "-", "-", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] technicianViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] technicianViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "showTrimmedMessage", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer"};
        // The checkbox, delete and edit columns hide their header text.
        Boolean[] technicianViewIsHeaderVisible = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // No WIDTH is set in this view. 48 columns give 96 rows under "TechnicianView_<id>".
        for (int x = 0; x < technicianViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "TechnicianView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", technicianViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", technicianViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", technicianViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", technicianViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "TechnicianView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", technicianViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", technicianViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", technicianViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", technicianViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", technicianViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", technicianViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", technicianViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", technicianViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", technicianViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", technicianViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", technicianViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", technicianViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //TimeSheetView
        Integer[] timeSheetsViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28, 29, 30};
        // Time sheet columns keep array order, so COLUMNINDEX equals x for all 31.
        String[] timeSheetsViewCAlias = {"CheckBox", "ExecutedDate", "Summary", "Status", "SupportRep", "AccountName",
                "TimeSpent", "Amount", "TimeEntryType", "RateType", "ContractName", "UDF_CHAR1", "UDF_CHAR10",
                "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6",
                "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1",
                "UDF_LONG2", "UDF_LONG3", "UDF_LONG4"};
        String[] timeSheetsDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.requestcost.executedtime",
                "sdp.requests.viewrequest.summary", "sdp.itil.common.status", "sdp.admin.reqTemplate.supportrep",
                "sdp.requests.newrequest.customername", "sdp.requests.requestcost.costdetails",
                "sdp.reportcols.mod2.amount", "sdp.admin.leftpanel.general.reqChargeType",
                "sdp.admin.supportplan.selectratetype", "sdp.admin.roles.addrole.contract", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4"};
        // Visible by default are CheckBox, ExecutedDate, Summary, Status, SupportRep, TimeSpent
        // and Amount.
        Boolean[] timeSheetsVisible = {true, true, true, true, true, false, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false};
        Boolean[] timeSheetsSortEnabled = {false, true, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        // The checkbox column uses the time sheet checkbox transformer and every other column the
        // time sheet column transformer.
        String[] timeSheetsTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetCheckBoxTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer"};
        // No time sheet column carries an action name.
        String[] timeSheetsActionName = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        // The checkbox, ExecutedDate and Summary columns and UDF_DATE1 to 4 (x = 23 to 26) are not
        // searchable.
        Boolean[] timeSheetsSearchEnabled = {false, false, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, false, false, false, false, true,
                true, true, true};
        String[] timeSheetsDefaultText = {null, null, null, "-", "-", "-", "-", "-", "-", "-", "-", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // ExecutedDate and the four UDF_DATE columns keep the year in their pattern.
        String[] timeSheetsDateFormat = {null, "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null};
        String[] timeSheetsTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showTrimmedMessage", "showTrimmedMessage",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "showTrimmedMessage", "showTrimmedMessage", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer"};
        Boolean[] timeSheetsIsHeaderVisible = {true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        
        // No WIDTH is set in this view. 31 columns give 62 rows under "TimeSheetsView_<id>".
        for (int x = 0; x < timeSheetsViewCIndex.length; x++) {
           Row r_ACTAbleColumns = new Row("ACTableColumns");
           r_ACTAbleColumns.set("VIEWNAME", "TimeSheetsView_"+departmentID);
           r_ACTAbleColumns.set("COLUMNINDEX", timeSheetsViewCIndex[x]);
           r_ACTAbleColumns.set("COLUMNALIAS", timeSheetsViewCAlias[x]);
           r_ACTAbleColumns.set("DISPLAYNAME", timeSheetsDisplayName[x]);
           r_ACTAbleColumns.set("VISIBLE", timeSheetsVisible[x]);
           dobj.addRow(r_ACTAbleColumns);
           Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
           r_ACColumnConfiguration.set("CONFIGNAME", "TimeSheetsView_"+departmentID);
           r_ACColumnConfiguration.set("COLUMNINDEX", timeSheetsViewCIndex[x]);
           r_ACColumnConfiguration.set("COLUMNALIAS", timeSheetsViewCAlias[x]);
           r_ACColumnConfiguration.set("DISPLAYNAME", timeSheetsDisplayName[x]);
           r_ACColumnConfiguration.set("VISIBLE", timeSheetsVisible[x]);
           r_ACColumnConfiguration.set("SORTENABLED", timeSheetsSortEnabled[x]);
           r_ACColumnConfiguration.set("TRANSFORMER", timeSheetsTransformer[x]);
           r_ACColumnConfiguration.set("ACTIONNAME", timeSheetsActionName[x]);
           r_ACColumnConfiguration.set("SEARCHENABLED", timeSheetsSearchEnabled[x]);
           r_ACColumnConfiguration.set("DEFAULT_TEXT", timeSheetsDefaultText[x]);
           r_ACColumnConfiguration.set("DATE_FORMAT", timeSheetsDateFormat[x]);
           r_ACColumnConfiguration.set("TRIM_LENGTH", null);
           r_ACColumnConfiguration.set("TRIM_MSG_LINK", timeSheetsTrimMsgLink[x]);
           r_ACColumnConfiguration.set("ISHEADERVISIBLE", timeSheetsIsHeaderVisible[x]);
           dobj.addRow(r_ACColumnConfiguration);
        }

        //SurveyListView
        logger.log(Level.INFO," populating SurveyListView ");
        // Survey columns keep array order, so COLUMNINDEX equals x for all eleven.
        Integer[] surveyListViewCIndex = {0, 1, 2, 3, 4,5, 6, 7, 8, 9, 10};
        String[] surveyListViewCAlias = {"CheckBox", "RequestSubject", "SenttoContact", "SentOn", "AnsweredOn", "SupportRep", 
            "Group", "Rating", "RequestCreatedOn", "RequestClosedOn", "UserComments"};
        // RequestSubject and UserComments are 250 wide; SenttoContact, SupportRep and Group are
        // 125.
        Integer[] surveyWidth = {null, 250, 125, null, null, 125, 125, null, null, null, 250};
        String[] surveyListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.subject", "scp.survey.listview.senttoContact",
                                        "sdp.approve.approval.senton", "scp.survey.listview.answeredon", "sdp.admin.reqTemplate.supportrep", 
                                            "sdp.common.queue", "sdp.reportcols.mod7.surveyrating", "sdp.reportcols.mod7.surveyreqcreatedtime", "scp.survey.listview.requestclosedon",
                                                "scp.survey.listview.usercomments"};
        // Group, Rating, RequestCreatedOn, RequestClosedOn and UserComments are stored hidden.
        Boolean[] surveyListViewVisible = {true, true, true, true, true, true, false, false, false, false, false};
        Boolean[] surveyListViewSortEnabled = {false, false, true, true, true,true, true, true, true, true, false};
        // The checkbox column uses the time sheet checkbox transformer, the same class as in
        // TimeSheetsView. The other columns use the survey list column transformer.
        String[] surveyListViewTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetCheckBoxTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer"};
        // No survey column carries an action name.
        String[] surveyListViewActionName = {null, null, null, null, null, null, null, null, null, null, null};
        Boolean[] surveyListViewSearchEnabled = {false, true, true, false, true,true, true, true, false, false, true};
        // The quoted entries "null" at x = 3, 4, 8, 9 and 10 are four-character strings, not Java
        // null. Only x = 0 to 2 pass a real null to DEFAULT_TEXT. The two spellings store
        // different values.
        String[] surveyListViewDefaultText = {null, null, null, "null", "null", "-", "-", "-", "null", "null", "null"};
        // SentOn, AnsweredOn, RequestCreatedOn and RequestClosedOn keep the year in their pattern.
        String[] surveyListViewDateFormat = {null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null,
                null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null};
        // SurveyListView is the only view with a trim length. 22 applies to SentOn (x = 3), Group
        // (x = 6), Rating (x = 7), RequestCreatedOn (x = 8) and RequestClosedOn (x = 9); the other
        // columns pass null.
        Integer[] surveyListViewTrimLength = {null, null, null, 22, null, null, 22, 22, 22, 22, null};
        String[] surveyListViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", 
            "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",  "showMessageOnTextMouseOver", "showMessageOnTextMouseOver"};
        Boolean[] surveyListViewIsHeaderVisible = {true, true, true, true,true, true, true, true, true, true, true};
        // 11 columns, 22 rows under "SurveyListView_<id>".
        for (int x = 0; x < surveyListViewCIndex.length; x++) {
             Row sur_ACTAbleColumns = new Row("ACTableColumns");
             sur_ACTAbleColumns.set("VIEWNAME", "SurveyListView_"+departmentID);
             sur_ACTAbleColumns.set("COLUMNINDEX", surveyListViewCIndex[x]);
             sur_ACTAbleColumns.set("COLUMNALIAS", surveyListViewCAlias[x]);
             sur_ACTAbleColumns.set("DISPLAYNAME", surveyListViewDisplayName[x]);
             sur_ACTAbleColumns.set("VISIBLE", surveyListViewVisible[x]);
            if (surveyWidth[x] != null) {
               sur_ACTAbleColumns.set("WIDTH",surveyWidth[x].longValue());
            }
             dobj.addRow(sur_ACTAbleColumns);
             Row sur_ACColumnConfiguration = new Row("ACColumnConfiguration");
             sur_ACColumnConfiguration.set("CONFIGNAME", "SurveyListView_"+departmentID);
             sur_ACColumnConfiguration.set("COLUMNINDEX", surveyListViewCIndex[x]);
             sur_ACColumnConfiguration.set("COLUMNALIAS", surveyListViewCAlias[x]);
             sur_ACColumnConfiguration.set("DISPLAYNAME", surveyListViewDisplayName[x]);
             sur_ACColumnConfiguration.set("VISIBLE", surveyListViewVisible[x]);
             sur_ACColumnConfiguration.set("SORTENABLED", surveyListViewSortEnabled[x]);
             sur_ACColumnConfiguration.set("TRANSFORMER", surveyListViewTransformer[x]);
             sur_ACColumnConfiguration.set("ACTIONNAME", surveyListViewActionName[x]);
             sur_ACColumnConfiguration.set("SEARCHENABLED", surveyListViewSearchEnabled[x]);
             sur_ACColumnConfiguration.set("DEFAULT_TEXT", surveyListViewDefaultText[x]);
             sur_ACColumnConfiguration.set("DATE_FORMAT", surveyListViewDateFormat[x]);
             // Unlike every other column block, TRIM_LENGTH here comes from
             // surveyListViewTrimLength[x], so that array must also have an entry for every
             // column.
             sur_ACColumnConfiguration.set("TRIM_LENGTH", surveyListViewTrimLength[x]);
             sur_ACColumnConfiguration.set("TRIM_MSG_LINK", surveyListViewTrimMsgLink[x]);
             sur_ACColumnConfiguration.set("ISHEADERVISIBLE", surveyListViewIsHeaderVisible[x]);
             dobj.addRow(sur_ACColumnConfiguration);
         }
        
        // Solution columns keep array order, so COLUMNINDEX equals x for all fourteen.
        Integer[] solutionListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        String[] solutionListViewCAlias = {"CheckBox", "EditSolution", "ApprovedStatus", "Attachments", "Title",
            "TopicName", "No_Of_Hits", "No_Of_Ratings", "No_Of_Comments", "CreatedTime", "LastUpdatedTime",
            "CreatedBy","LastUpdatedBy","ExpireDate"};
        String[] solutionListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.edit", "sdp.approve.apprstatus", "sdp.requests.filedownload.header",
            "scp.solutions.title", "sdp.solutions.newsolution.topic", "sdp.common.views", "sdp.reportcols.mod7.surveyrating", 
            "sdp.solution.comments", "sdp.solutions.newsolution.createdon", "sdp.solutions.newsolution.updatedon", 
            "sdp.solutions.newsolution.createdby", "sdp.solutions.newsolution.updatedby", "scp.solutions.expiredate"};
        // CreatedBy, LastUpdatedBy and ExpireDate are stored hidden.
        Boolean[] solutionListViewVisible = {true, true, true, true, true, true, true, true, true, true, true, false, false, false};
        // The checkbox, edit, approval, attachment, title and rating columns are not sortable.
        Boolean[] solutionListViewSortEnabled = {false, false, false, false, false, true, true, false, true, true, true,true, true, true};
        String[] solutionListViewTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer"};
        
        String[] solutionListViewActionName = {null, null, null, null, null,null, null, null, null, null, null,null,null, null, null};
        Boolean[] solutionListViewSearchEnabled = {false, false, false, false, true, true, true, false, true, false, false, true, true, false};
        String[] solutionListViewDefaultText = {null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        String[] solutionListViewDateFormat = {null, null, null, null, null, null, null, null, null, "MMM d, hh:mm a", "MMM d, hh:mm a",null,null, "MMM d, hh:mm a"};
        Integer[] solutionListViewWidth = {null, null, null, null, 350, null, null, null, null, null, null, null, null,
                null};
        // Only the title (x = 4) uses "showTitleOnTextMouseOver"; every other solution column uses
        // the default displayer.
        String[] solutiontViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", 
            "showTitleOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", 
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer","defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer","defaultTrimmedMessageDisplayer" };
        // The four leading columns hide their header text.
        Boolean[] solutionListViewIsHeaderVisible = {false, false, false, false, true, true, true, true, true, true,
                true, true, true, true};
        // The loop bound is the column-index array, so 14 columns give 28 rows under
        // "SolutionsListView_<id>". Title is the only column with a width, 350.
        for (int x = 0; x < solutionListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "SolutionsListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", solutionListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", solutionListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", solutionListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", solutionListViewVisible[x]);
            if (solutionListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", solutionListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "SolutionsListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", solutionListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", solutionListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", solutionListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", solutionListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", solutionListViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", solutionListViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", solutionListViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", solutionListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", solutionListViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", solutionListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", solutiontViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", solutionListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        // The requester solution list has no checkbox or edit column. Attachments is column 0 and
        // hides its header, and columns keep array order.
        Integer[] reqsolutionListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        String[] reqsolutionListViewCAlias = {"Attachments", "Title", "TopicName", "No_Of_Hits", "No_Of_Ratings", "CreatedTime", 
            "LastUpdatedTime","CreatedBy","LastUpdatedBy"};
        String[] reqsolutionListViewDisplayName = {"sdp.requests.filedownload.header", "scp.solutions.title", "sdp.solutions.newsolution.topic", "sdp.common.views",
            "sdp.reportcols.mod7.surveyrating","sdp.solutions.newsolution.createdon", "sdp.solutions.newsolution.updatedon", 
            "sdp.solutions.newsolution.createdby", "sdp.solutions.newsolution.updatedby"};
        // LastUpdatedTime and LastUpdatedBy are stored hidden.
        Boolean[] reqsolutionListViewVisible = {true, true, true, true, true, true, false, true, false};
        Boolean[] reqsolutionListViewSortEnabled = {false, false, true, true, false, true, true, true, true};
        Boolean[] reqsolutionListViewSearchEnabled = {false, true, true, true, false, false, false, true, true};
        // CreatedTime and LastUpdatedTime use the short pattern without the year.
        String[] reqsolutionListViewDateFormat = {null, null, null, null, null, "MMM d, hh:mm a", "MMM d, hh:mm a",null,null};
        Integer[] reqsolutionListViewWidth = {null, 350, null, null, null, null, null,null,null};
        Boolean[] reqsolutionListViewIsHeaderVisible = {false, true, true, true, true, true, true, true, true};
        // 9 columns, 18 rows under "RequesterSolutionsListView_<id>". Only Title gets a width,
        // 350.
        for (int x = 0; x < reqsolutionListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterSolutionsListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", reqsolutionListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", reqsolutionListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", reqsolutionListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", reqsolutionListViewVisible[x]);
            if (reqsolutionListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", reqsolutionListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterSolutionsListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", reqsolutionListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", reqsolutionListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", reqsolutionListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", reqsolutionListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", reqsolutionListViewSortEnabled[x]);
            // In RequesterSolutionsListView the transformer, action name, default text, trim
            // length and trim-message link are fixed for every column. Adding a column here needs
            // entries only in the seven arrays above, and every column gets
            // SolutionsColumnTransformer and "defaultTrimmedMessageDisplayer".
            r_ACColumnConfiguration.set("TRANSFORMER","com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer" );
            r_ACColumnConfiguration.set("ACTIONNAME", null);
            r_ACColumnConfiguration.set("SEARCHENABLED", reqsolutionListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", null);
            r_ACColumnConfiguration.set("DATE_FORMAT", reqsolutionListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", "defaultTrimmedMessageDisplayer");
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", reqsolutionListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        
        // Every row above exists only inside dobj until this block, so this is the single place
        // where the department's views reach the database. With the current arrays that is 1011
        // rows written together: 105 view-level rows (17 each for ViewConfiguration,
        // Department_ViewName, ACTableViewConfig, ServiceDeskTableView, WebViewConfig and
        // ACColumnConfigurationList, plus 3 TemplateViewParams) and 906 column rows (453 columns
        // times two). An exception thrown while building rows, such as an array index past the end
        // of a shorter parallel array, leaves the method before begin(). It reaches the caller
        // with nothing written.
        try {
            // begin comes before add so that the add and the commit fall inside the same
            // transaction. The transaction and the persistence handle both come from
            // ResourcesUtil.getInstance(), the same source that built dobj.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            // A single add call carries every row of every view, so the department gets either all
            // 17 views with their columns or none of them from this call.
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            e.printStackTrace();
            // The string is only a label naming this operation; it does not change which
            // transaction is affected.
            rollback("Exception while rolling back transaction, Department Default List Views.  ");
        }
        // Reached after a commit and also after a caught failure, so this log line alone does not
        // mean the views were saved.
        logger.log(Level.INFO, " Exiting departmentDefaultListViews");
    }
}
