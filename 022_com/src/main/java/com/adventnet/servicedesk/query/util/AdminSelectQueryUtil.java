/*
 * Builds database select queries for the list and lookup screens. Each query sets a base table,
 * joins with aliases, sort columns, a row range, selected columns with display aliases, and
 * criteria, and the class can turn a query into a table model. The task-keyed entry points
 * (getCVModel(String), setCVTableModelToAdmin and setCVTableModelToAdminWithOrder) map a task
 * string to one builder and pass the finished query to getCVModel(SelectQuery), which runs it
 * through the custom view manager held in the static rUtil. That field, persistenceRemote and the
 * singleton are filled only by getInstance through init, so getInstance must have succeeded before
 * any model is built. The search-criteria methods name table aliases such as aaauser, ucinfo, org,
 * cinfo and cust_fields, and those aliases exist only in the matching user or customer query, so
 * the criteria resolve only when combined with that query. Label definitions are the one result
 * kept in a cache, stored per department through CacheUtil.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the select queries and custom view models which are used for the
 * actions which are to be done in Admin section.
 */
public class AdminSelectQueryUtil {

    /**
     * Filled by init from the shared ResourcesUtil when getInstance first succeeds. Being static,
     * it is one reference for every instance and every subclass.
     */
    private static PersistenceRemote persistenceRemote;

    /**
     * Static and filled only by init, so getCVModel(SelectQuery), which takes the custom view
     * manager from it, depends on getInstance having run first. Until then the field is null and
     * that call cannot reach a manager.
     */
    protected static ResourcesUtil rUtil;

    /**
     * The one shared instance. It is read and written only inside getInstance, under the class
     * lock that the synchronized static method holds.
     */
    private static AdminSelectQueryUtil util;

    /**
     * Per-instance logger under this class's name. Models and built queries are logged at FINEST
     * or FINE and task names at INFO, so the model dumps appear only when FINEST is enabled for
     * this logger.
     */
    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());

    /**
     * Does no set-up of its own. The static fields come from init, which only getInstance calls,
     * so an instance that a subclass constructs directly still relies on getInstance having been
     * called somewhere.
     */
    protected AdminSelectQueryUtil() {
    }

    /**
     * Looks up the ResourcesUtil singleton and its persistence remote and stores both in the
     * static fields. Any exception goes back to getInstance before the new instance is published,
     * so a failed attempt leaves util null.
     */
    private void init() throws Exception {
        rUtil = ResourcesUtil.getInstance();
        persistenceRemote = rUtil.getPersistenceRemote();
    }

    /**
     * Lazily creates the single shared instance. The method is synchronized so that concurrent
     * first callers cannot each construct one. The instance is stored in util only after init has
     * run, so a failed init leaves util null and the next call tries again.
     */
    public static synchronized AdminSelectQueryUtil getInstance()
            throws Exception {
        if (util == null) {
            AdminSelectQueryUtil instance = new AdminSelectQueryUtil();
            instance.init();
            util = instance;
        }
        return util;
    }

    /**
     * To get the CVModel for the given task.
     * 
     * @param task
     * @return
     * @throws Exception
     */
    public CVTableModel getCVModel(String task) throws Exception {
        // The {0} placeholder is filled from the argument by the logging framework, so the task
        // value is formatted only when FINEST is enabled.
        logger.log(Level.FINEST, "ViewTASK : {0}", task);// No I18N
        // getSelectQuery returns null for a task it does not list and for location and csvType;
        // that null is passed on to getCVModel(SelectQuery) as it is.
        SelectQuery sqImpl = getSelectQuery(task);
        CVTableModel model = getCVModel(sqImpl);
        logger.log(Level.FINEST, "ViewMODEL : {0}", model);// No I18N
        return model;
    }

    /**
     * To get the CVModel for the given customer and requesters.
     * 
     * @param forward
     * @param departmentID
     * @return
     * @throws Exception
     */
    public CVTableModel getCVModelCustomerRequester(String forward,
            Long departmentID) throws Exception {

        // A null range leaves the query on the (1, 25) range that getUserSelectQuery sets by
        // default.
        return getCVModelCustomerRequester(forward, departmentID, null);
    }

    /**
     * To get the CVModel for the given customer and requesters.
     * 
     * @param forward
     * @param departmentID
     * @param range
     * @return
     * @throws Exception
     */
    public CVTableModel getCVModelCustomerRequester(String forward,
            Long departmentID, Range range) throws Exception {
        // Logged at INFO, unlike getCVModel(String), so each customer requester view request shows
        // in the normal log.
        logger.log(Level.INFO, "ViewTASK for customer : {0}", forward);// No I18N
        // forward is treated as search text. A value of the form CustomerPreview&&<id> yields one
        // custreq.CUSTOMER_ID match; any other value yields a wildcard match over name, contact,
        // job, field and customer-name columns. departmentID is used there only for the
        // ServiceContract&&<text> form.
        Criteria crit = getUserSearchCriteria(forward, departmentID);
        // The criteria are ANDed with the ACTIVE status and Contact type tests. When their text
        // names the custreq alias, as the CustomerPreview match does, the customer tables are
        // inner-joined, so requesters without a customer link drop out.
        SelectQuery sqImpl = getUserSelectQuery(crit);
        // A range given by the caller replaces the default (1, 25); null keeps the default.
        if (range != null) {
            sqImpl.setRange(range);
        }
        // dep_user is the DepartmentUser alias that getUserSelectQuery declares, so these tests
        // only resolve on a query built there. They keep the rows whose department link is the
        // given department and whose link type is Contact.
        Criteria crit1 = new Criteria(
                Column.getColumn("dep_user", "DEPARTMENTID"), departmentID,
                QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(
                Column.getColumn("dep_user", "USERTYPE"), "Contact",
                QueryConstants.EQUAL);
        Criteria crit3 = crit1.and(crit2);

        // ANDs the department tests onto the criteria already on the query; the else branch sets
        // them alone when the query carries none.
        Criteria crt = sqImpl.getCriteria();
        if (crt != null) {
            crt = crt.and(crit3);
        } else {
            crt = crit3;
        }
        sqImpl.setCriteria(crt);

        CVTableModel model = getCVModel(sqImpl);

        logger.log(Level.FINEST, "ViewMODEL : {0}", model);// No I18N
        return model;
    }

    /**
     * To get the CVModel for the given sub-accountss.
     * 
     * @param custID
     * @param departmentID
     * @return
     * @throws Exception
     */
    public CVTableModel getCVModelSubAccount(Long custID, Long departmentID)
            throws Exception {
        logger.log(Level.INFO, "ViewTASK for subaccount : {0}", custID);// No I18N
        // Picks sub-accounts whose parent account is custID. getSubCustomerSelectQuery ANDs this
        // with its SUBACCOUNTID not-null test, so only organizations that have a SubAccount row
        // remain.
        Criteria crit = new Criteria(Column.getColumn("SubAccount",
                "PARENTACCOUNTID"), custID, QueryConstants.EQUAL);

        SelectQuery sqImpl = getSubCustomerSelectQuery(crit);

        // dep_acc is the Department_Account alias of getSubCustomerSelectQuery. It is a left join
        // there, so filtering on its DEPARTMENTID also drops sub-accounts that have no department
        // link at all, because their DEPARTMENTID is null.
        Criteria depcrit1 = new Criteria(Column.getColumn("dep_acc",
                "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);

        // Same merge as for customer requesters: AND onto the existing criteria, or set the
        // department test alone when there are none.
        Criteria crt = sqImpl.getCriteria();
        if (crt != null) {
            crt = crt.and(depcrit1);
        } else {
            crt = depcrit1;
        }
        sqImpl.setCriteria(crt);
        CVTableModel model = getCVModel(sqImpl);
        logger.log(Level.FINEST, "ViewMODEL subaccount : {0}", model);// No I18N
        return model;
    }

    /**
     *  To get the CVModel for the given  supportplansla.
     * @param supPlanId
     * @return
     * @throws Exception
     */
   public CVTableModel getCVModelSupportPlanSla(Long supPlanId) throws Exception {

        logger.log(Level.INFO, "ViewTASK for SupportPlanSla : {0}", supPlanId);// No I18N
        // SLADef_SupportPlan links SLAs to support plans. getSupportPlanSlaSelectQuery inner-joins
        // SLADefinition, so a link whose SLA has no definition row is not listed.
        Criteria crit = new Criteria(Column.getColumn("SLADef_SupportPlan",
                "SUPPORTPLAN_ID"), supPlanId, QueryConstants.EQUAL);

        SelectQuery sqImpl = getSupportPlanSlaSelectQuery(crit);

        // Writes the query to standard output as well; the logger line below records only the
        // resulting model.
        System.out.println("the supportPlansla selectquery is " + sqImpl);
        CVTableModel model = getCVModel(sqImpl);
        logger.log(Level.FINEST, "ViewMODEL SupportPlanSla : {0}", model);// No I18N
        return model;
    }

    /**
     * Notification definitions of one module, through getNotificationSelectQuery, with type name,
     * description and status.
     */
    public CVTableModel getNotifyCVModel(String moduleName) throws Exception {
        SelectQuery sqImpl = getNotificationSelectQuery(moduleName);
        return getCVModel(sqImpl);
    }

    /**
     * Vendors of a product. Either id may be null, and getCompVendorSelectQuery then leaves that
     * test out; with both null every vendor-product row is listed.
     */
    public CVTableModel getCVModel(Long vendorID, Integer componentID)
            throws Exception {
        SelectQuery sqImpl = getCompVendorSelectQuery(vendorID, componentID);
        return getCVModel(sqImpl);
    }

    /**
     * Every model in this class is built here. The query is wrapped in a CustomViewRequest, the
     * manager from the static rUtil runs it, and the ViewData's model is cast to CVTableModel,
     * which throws ClassCastException if the view returns a different model type.
     */
    public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception {
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "ViewData : {0}", viewData);// No I18N
        CVTableModel model = (CVTableModel) (viewData.getModel());
        logger.log(Level.FINEST, "View Datamodel : {0}", model);// No I18N
        return model;
    }

    /**
     * sub_cat_id is a String compared with the subcategories' own CATEGORYID column, so it names
     * the parent category whose subcategories are listed.
     */
    public CVTableModel getSubCategoryCVModel(String sub_cat_id)
            throws Exception {
        SelectQuery sqImpl = getSubCategorySelectQuery(sub_cat_id);
        return getCVModel(sqImpl);
    }

    /**
     * Lists the items under one subcategory; sub_cat_id is compared with
     * ItemDefinition.SUBCATEGORYID as a String.
     */
    public CVTableModel getSubCategoryItemCVModel(String sub_cat_id)
            throws Exception {
        SelectQuery sqImpl = getSubCategoryItemSelectQuery(sub_cat_id);
        return getCVModel(sqImpl);
    }

    /**
     * To get custom model to be shown in Admin section.
     * 
     * @param task
     * @param departmentID
     * @return
     * @throws Exception
     */
    public CVTableModel setCVTableModelToAdmin(String task, Long departmentID)
            throws Exception {
        // Stays null when task matches no branch below, and that null is passed on to getCVModel.
        SelectQuery sqImpl = null;
        // task.equals throws NullPointerException on a null task. Each key maps to one builder
        // scoped to departmentID.
        if (task.equals("category")) // No I18N
        {
            sqImpl = getCategorySelectQuery(departmentID);
        } else if (task.equals("status")) // No I18N
        {
            sqImpl = getStatusSelectQuery(departmentID);
        } else if (task.equals("level")) // No I18N
        {
            sqImpl = getLevelSelectQuery(departmentID);
        } else if (task.equals("mode")) // No I18N
        {
            sqImpl = getModeSelectQuery(departmentID);
        } else if (task.equals("priority")) // No I18N
        {
            sqImpl = getPrioritySelectQuery(departmentID);
        } else if (task.equals("group")) // No I18N
        {
            // The group task lists the QueueDefinition rows of the department.
            sqImpl = getQueueSelectQuery(departmentID);
        } else if (task.equals("role")) // No I18N
        {
            // Calls the department overload, which also admits roles linked to the configuration
            // department returned by getSCPConfigDeptID.
            sqImpl = getRoleSelectQuery(departmentID);
        } else if (task.equals("technician")) // No I18N
        {
            sqImpl = getTechSelectQuery(departmentID);
        } else if (task.equals("productType")) // No I18N
        {
            // productType lists ComponentType rows; product below lists ComponentDefinition rows
            // with their type name.
            sqImpl = getComponentTypeSelectQuery(departmentID);
        } else if (task.equals("product")) // No I18N
        {
            sqImpl = getComponentSelectQuery(departmentID);
        } else if (task.equals("reqChargeType")) { // No I18N
            sqImpl = getRequestChargeTypeSelectQuery(departmentID);
        } else if (task.equals("sla")) // No I18N
        {
            sqImpl = getSLASelectQuery(departmentID);
        } else if (task.equals("sRequest")) // No I18N
        {
            // sRequest lists SWorkOrder rows of the department with requester and status, not
            // definitions.
            sqImpl = getSRequestSelectQuery(departmentID);
        } else if (task.equals("topicgroup")) // No I18N
        {
            sqImpl = getTopicGroupQuery(departmentID);
        } else if (task.equals("holidays")) {// No I18N
            sqImpl = getHolidaysSelectQuery(departmentID);
        } else if (task.equals("survey")) {// No I18N
            // survey lists requests of the department that have a survey response, not survey
            // definitions.
            sqImpl = getSurveySelectQuery(departmentID);
        } else if (task.equals("accountManager")) { // No I18N
            sqImpl = getAccountManagerQuery(departmentID);
        } else if (task.equals("replytemplate")) {
            sqImpl = getReplyTemplatesSelectQuery(departmentID);
        } else if (task.equals("csvType")) {
            sqImpl = getCsvTypeQuery(departmentID);
        } else if (task.equals("contractService")) {// No I18N
            sqImpl = getContractServiceQuery(departmentID);
        }else if (task.equals("supportPlan")) {// No I18N
            sqImpl = getSupportPlanQuery(departmentID);
        }
        else if (task.equals("rateType")) {// No I18N
            sqImpl = getRateTypeQuery(departmentID);
        } 
        else if (task.equals("lebel")) {// No I18N
            // The key is spelled lebel; it lists the department's label definitions with their
            // colour.
            sqImpl = getLabelSelectQuery(departmentID);
        } else if (task.indexOf("udf_") == 0) {
            String table_Name = task.substring(task.indexOf("_") + 1, task
                    .length());
            sqImpl = getUDFQuery(table_Name, departmentID, null, null);
        }
        return getCVModel(sqImpl);
    }

    /**
     * To get the custom model of a UDF table, sorted by the given column.
     *
     * @param task
     * @param departmentID
     * @param orderBYColumn
     * @param orderType
     * @return
     * @throws Exception
     */
    public CVTableModel setCVTableModelToAdminWithOrder(String task,
            Long departmentID, String orderBYColumn, String orderType)
            throws Exception {
        SelectQuery sqImpl = null;
        // Only a task starting with udforder_ builds a query; any other task leaves sqImpl null
        // for getCVModel.
        if (task.indexOf("udforder_") == 0) {
            // Takes the text after the first underscore: in udforder_WorkOrder_Fields the first
            // underscore is at index 8, so substring(9) yields WorkOrder_Fields.
            String table_Name = task.substring(task.indexOf("_") + 1, task
                    .length());
            // orderBYColumn names a ColumnAliases column. Null or empty falls back to ALIASNAME
            // ascending; otherwise orderType Desc, in any letter case, sorts descending and any
            // other value ascending.
            sqImpl = getUDFQuery(table_Name, departmentID, orderBYColumn,
                    orderType);
        }
        return getCVModel(sqImpl);
    }

    /**
     * To get SelectQuery for the give task.
     * 
     * @param task
     * @return
     * @throws Exception
     */
    private SelectQuery getSelectQuery(String task) throws java.lang.Exception {
        // String concatenation builds this message before the level check, unlike the placeholder
        // form used for the query below.
        logger.log(Level.INFO, "Select query needed for the task : " + task);// No I18N
        // Stays null for location (whose builder returns null), for csvType (empty branch) and for
        // any task not listed.
        SelectQuery sq = null;
        // Each key here maps to a builder that takes no department id.
        if (task.equals("vendor")) {// No I18N
            sq = getVendorSelectQuery();
        } else if (task.equals("location")) {// No I18N
            // getLocationSelectQuery returns null, so this task yields no query.
            sq = getLocationSelectQuery();
        } else if (task.equals("department")) {// No I18N
            // Lists departments whose ISDELETED is false, under a (1, 10) range.
            sq = getDepartmentSelectQuery();
        } else if (task.equals("requester")) {// No I18N
            // Null search criteria, so only the ACTIVE status and Contact type tests apply and the
            // customer tables stay left-joined.
            sq = getUserSelectQuery(null);
        } else if (task.equals("customer")) {// No I18N
            // Null criteria, so the only filter is the null SubAccount test: organizations that
            // are not sub-accounts.
            sq = getCustomerSelectQuery(null);
        } else if ("subcategoryitem".equals(task)) {// No I18N
            // Uses the item builder without an argument, so items of every subcategory are listed.
            sq = getSubCategoryItemSelectQuery();
        } else if (task.equals("supportPlanType")) {// No I18N
            sq = getSupportPlanTypeQuery();
        } else if (task.equals("industry")) {// No I18N
            sq = getIndustryQuery();
        } else if (task.equals("upapprovedrequester")) {// No I18N
            // Users whose SDUser status is UNAPPROVE, across all departments.
            sq = getUnApprovedUsersQuery();
        } else if (task.equals("groupEmail")) {// No I18N
            // No criteria, so every queue email address is listed with its queue name.
            sq = getGroupEmailQuery(null);
        } else if (task.equals("groupReply")) {// No I18N
            // No criteria, so every queue reply address is listed with its sender name and queue.
            sq = getGroupReplyQuery(null);
        }  else if (task.equals("csvType")) {
            // no query without a schedule; see setCVTableModelToAdmin
        } else if (task.equals("technicianreply")) {// No I18N 
            // Null criteria sets none, so every notification row is selected with its sender,
            // recipient and request title.
            sq = getNotifySelectQuery(null);
        }else if (task.equals("domain")) {// No I18N 
            sq = getDomainSelectQuery();
        }else if ("apiActiveApp".equals(task)) {// No I18N 
            // The active and disabled lists differ only in the creator or disabler join and
            // columns and in the ISENABLED value tested.
            sq = getAPIApp("active");
        }else if ("apiDisabledApp".equals(task)) {// No I18N 
            sq = getAPIApp("disabled");
        }else if ("apiUsers".equals(task)) {// No I18N 
            // Technicians that hold an API key, with their contact email.
            sq = getAPIUsers();
        }

        // Logs the query at FINE; sq may be null here.
        logger.log(Level.FINE, "SelectQuery : {0}", sq);// No I18N
        return sq;
    }

    /**
     * History rows of one CSV schedule, newest LASTUPDATEDON first; false is the descending flag,
     * the value getUDFQuery uses for Desc. The argument is compared with SCHEDULECSVINFOID.
     */
    private SelectQuery getCsvTypeQuery(Long scheduleCsvID) throws Exception {
        String tableName = "CsvHistory";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range1 = new Range(1, 0);
        sqImpl.setRange(range1);
        SortColumn sc = new SortColumn(Column.getColumn(tableName,
                "LASTUPDATEDON"), false);
        sqImpl.addSortColumn(sc);
        Criteria cri = new Criteria(Column.getColumn(tableName, "SCHEDULECSVINFOID"), scheduleCsvID, QueryConstants.EQUAL);// No I18N
        sqImpl.setCriteria(cri);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "HISTORYID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "FILENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "LASTUPDATEDON"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "RESULTSSUMMARYON"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SCHEDULECSVINFOID"));
        // The star column selects the whole CsvHistory row in addition to the named columns.
        sqImpl.addSelectColumn(Column.getColumn(tableName, "*"));
        return sqImpl;
    }

    /**
     * Schedule rows from Periodic with start date, period and unit, with no criteria and no sort,
     * under a (1, 100) range.
     */
    public SelectQuery getScheduleSelectQuery() throws Exception {
        String tableName = "Periodic";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SCHEDULE_ID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "START_DATE"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "TIME_PERIOD"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "UNIT_OF_TIME"));
        return sqImpl;
    }

    /**
     * Categories of one department with the technicians assigned through Category_Technician. A
     * category with two assigned technicians yields two rows, one per technician.
     */
    private SelectQuery getCategorySelectQuery(Long departmentID)
            throws Exception {
        String tableName = "CategoryDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Join join1 = new Join(tableName, "Category_Technician",// No I18N
                new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" },// No I18N
                1);
        Join join2 = new Join("Category_Technician", "AaaUser",// No I18N
                new String[] { "TECHNICIANID" }, new String[] { "USER_ID" },// No I18N
                1);

        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("CategoryDefinition",
                "CATEGORYNAME"), true);
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CATEGORYID"));
        // CATEGORYID is selected a second time under the alias TMPCATID. The subcategory and item
        // queries use the same aliases, CATEGORYID, TMPCATID, CategoryName and Description, for
        // their own id and name columns, so all three produce the same result column names.
        sqImpl
                .addSelectColumn(Column.getColumn(tableName, "CATEGORYID",
                        "TMPCATID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DEPARTMENTID"));
        sqImpl.addSelectColumn(Column
                .getColumn(tableName, "CATEGORYNAME", "CategoryName"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CATEGORYDESCRIPTION", // No I18N
                "Description")); // No I18N
        // The assigned technician's first name is shown under the alias Specialist.
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",// No I18N
                "Specialist"));// No I18N

        // Only this department's categories. Deleted ones are included, since ISDELETED is
        // selected rather than tested.
        Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"),// No I18N
                departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * Items of one subcategory. ITEMID is aliased both CATEGORYID and TMPCATID, so rows read like
     * those of getCategorySelectQuery, while the filter uses the real SUBCATEGORYID column.
     */
    private SelectQuery getSubCategoryItemSelectQuery(String cat_id)
            throws Exception {
        String tableName = "ItemDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("ItemDefinition",// No I18N
                "NAME"), true);// No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID",
                "CATEGORYID"));// No I18N
        sqImpl
                .addSelectColumn(Column.getColumn(tableName, "ITEMID",
                        "TMPCATID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        sqImpl.addSelectColumn(Column
                .getColumn(tableName, "NAME", "CategoryName"));// No I18N
        sqImpl.addSelectColumn(Column
                .getColumn(tableName, "DESCRIPTION", "Description")); // No I18N
        Criteria cri = new Criteria(Column.getColumn(tableName,// No I18N
                "SUBCATEGORYID"), cat_id, QueryConstants.EQUAL); // No I18N
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * Subcategories of one category. The alias CATEGORYID here labels SUBCATEGORYID, while the
     * criterion below tests the table's own CATEGORYID column, the parent category.
     */
    private SelectQuery getSubCategorySelectQuery(String cat_id)
            throws Exception {
        String tableName = "SubCategoryDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn(
                "SubCategoryDefinition", "NAME"), true); // No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
                "CATEGORYID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
                "TMPCATID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME",
                "CategoryName")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION",// No I18N
                "Description")); // No I18N
        // Compares the real CATEGORYID column, not the alias above, with cat_id as a String.
        Criteria cri = new Criteria(Column.getColumn(tableName, "CATEGORYID"),// No I18N
                cat_id, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * Same columns as the one-argument item query but with no criteria, so items of every
     * subcategory are listed by name.
     */
    private SelectQuery getSubCategoryItemSelectQuery() throws Exception {
        String tableName = "ItemDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("ItemDefinition",// No I18N
                "NAME"), true);// No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID",
                "CATEGORYID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID",
                "TMPCATID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME", "CategoryName"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION",
                "Description")); // No I18N
        return sqImpl;
    }

    /**
     * Priorities of one department sorted by name. PRIORITYORDER and PRIORITYCOLOR are selected
     * but do not drive the sort, and deleted priorities are included.
     */
    private SelectQuery getPrioritySelectQuery(Long departmentID)
            throws Exception {
        String tableName = "PriorityDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("PriorityDefinition",// No I18N
                "PRIORITYNAME"), true); // No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYID")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYNAME")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYORDER")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYDESCRIPTION")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYCOLOR")); // No I18N
        Criteria cri = new Criteria(Column.getColumn(tableName,// No I18N
                "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * Levels of one department, ascending by LEVELNAME, deleted ones included since ISDELETED is
     * selected rather than tested.
     */
    private SelectQuery getLevelSelectQuery(Long departmentID) throws Exception {
        String tableName = "LevelDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("LevelDefinition",// No I18N
                "LEVELNAME"), true); // No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "LEVELID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "LEVELNAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "LEVELDESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        Criteria cri = new Criteria(Column.getColumn(tableName,// No I18N
                "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * Statuses of one department sorted by ISPENDING descending only. SQL leaves the order among
     * statuses with equal ISPENDING undefined, so it may differ between runs.
     */
    private SelectQuery getStatusSelectQuery(Long departmentID)
            throws Exception {
        String tableName = "StatusDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("StatusDefinition", // No I18N
                "ISPENDING"), false); // No I18N
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "STATUSID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "STATUSNAME"));
        sqImpl
                .addSelectColumn(Column.getColumn(tableName,
                        "STATUSDESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISPENDING"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "INTERNALNAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "STATUSSTOPCLOCK"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        Criteria cri = new Criteria(Column.getColumn(tableName,// No I18N
                "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

	/**
	 * Modes of one department by name, deleted ones included.
	 */
	private SelectQuery getModeSelectQuery(Long departmentID) throws Exception{
		String tableName = "ModeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("ModeDefinition", "MODENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"ISDELETED"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		// The module check runs each time the query is built. When the API module is off, the mode
		// named API is left out, so it is listed only while that module is enabled.
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("API")){
			cri =  cri.and(new Criteria(Column.getColumn(tableName, "MODENAME"), "API", QueryConstants.NOT_EQUAL));
		}
		sqImpl.setCriteria(cri);
		return sqImpl;
	}

	
	/**
	 * Product types of one department by name; unlike most lists here, ISDELETED is not selected.
	 */
	private SelectQuery getComponentTypeSelectQuery(Long departmentID) throws Exception{
		String tableName = "ComponentType";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTTYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(cri);
		return sqImpl;
	}

	
	/**
	 * Request charge types of one department by name, with description.
	 */
	private SelectQuery getRequestChargeTypeSelectQuery(Long departmentID) throws Exception{
		String tableName = "RequestChargeType";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGETYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(cri);
		return sqImpl;
	}

	
	/**
	 * Support plans of one department by name, with their plan type name aliased SupportPlanType
	 * and whether each is the default.
	 */
	private SelectQuery getSupportPlanQuery(Long departmentID) throws Exception{
		String tableName = "SupportPlanDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLAN_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANNAME","SupportPlanName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANDESC"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDEFAULT"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME", "SupportPlanType"));
		String baseTableColumns1[] ={"SUPPORTPLANTYPEID"};
		String referencedTableColumns1[] = {"SUPPORTPLANTYPEID"};
        // A left join, so a plan with no type row is still listed with a null type name.
        Join join1 = new Join(tableName, "SupportPlanTypeDefinition",baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);  
        sqImpl.addJoin(join1);
		// Both stars add the full rows of the two tables beside the aliased columns.
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanDefinition", "*"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

	
	/**
	 * Rate types of one department by name, the name aliased RateTypeName.
	 */
	private SelectQuery getRateTypeQuery(Long departmentID) throws Exception{
		String tableName = "RateTypeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("RateTypeDefinition", "RATETYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPENAME","RateTypeName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPEDESCRIPTION"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

	/**
	 * Public so getLabelDefintion can run it for the cache. The background colour comes back under
	 * the alias color.
	 */
	public SelectQuery getLabelSelectQuery(Long departmentID) throws Exception{
		String tableName = "LabelDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("LabelDefinition", "LABEL_NAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LABEL_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LABEL_NAME","LabelName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "BACKGROUND_COLOR","color"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		// A null departmentID sets no criteria, so labels of every department are selected.
		if(departmentID!=null){
			Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
			sqImpl.setCriteria(crit);
		}
		return sqImpl;
	}

	/**
	 * Returns one JSON object per label keyed by LABEL_ID, cached in the LABELS_DO group under the
	 * key LABEL_<id>, e.g. LABEL_3 for department 3. departmentID must not be null, since toString
	 * is called on it.
	 */
	public Map getLabelDefintion(Long departmentID) throws Exception{
		String dynaKey = "LABEL_"+departmentID.toString() ;
		Map hash =  new LinkedHashMap();
		hash = (Map)CacheUtil.getFromCache("LABELS_DO", dynaKey);
		// On a cache miss the labels are read from the database and the map is rebuilt.
		if(hash==null){
			SelectQuery sq = AdminSelectQueryUtil.getInstance().getLabelSelectQuery(departmentID);
			DataObject doj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			// With no rows, or without the LabelDefinition table in the result, the map stays null
			// and nothing is cached, so the method returns null and the next call queries again.
			if(!doj.isEmpty() && doj.containsTable("LabelDefinition")){
				Iterator it = doj.getRows("LabelDefinition");
				// LinkedHashMap keeps the order in which getRows yields the rows.
				hash =  new LinkedHashMap();
				while(it.hasNext()){
					Row row = (Row)it.next();
					JSONObject json = new JSONObject();
					// LABEL_ID and ISDELETED are dereferenced through toString, so a row with
					// either null throws NullPointerException. Every value goes into the JSON as a
					// string, e.g. label_deleted is "true" or "false".
					json.put("label_id", ((Long)row.get("LABEL_ID")).toString());
					json.put("label_name", (String)row.get("LABEL_NAME"));
					json.put("label_color", (String)row.get("BACKGROUND_COLOR"));
					json.put("label_desc", (String)row.get("DESCRIPTION"));
					json.put("label_deleted",((Boolean)row.get("ISDELETED")).toString());
					// The map key is the Long LABEL_ID, not the string stored in the JSON.
					hash.put((Long)row.get("LABEL_ID"), json);
				}
				if(hash!=null){
					// Registers the entry with CacheUtil together with the LabelDefinition table
					// name.
					List tableNames = new ArrayList(1);
					tableNames.add("LabelDefinition");
					CacheUtil.addToCache("LABELS_DO", dynaKey, hash, tableNames);
				}
			}
		}
		return hash;
	}

	
	
	/**
	 * Wraps the labels as an object whose label_list array holds them in map order. With no
	 * labels, or a null map, the object is empty and has no label_list key.
	 */
	public JSONObject getLabelDefJson(Long departmentID) throws Exception
	{
		Map labels_hash = getLabelDefintion(departmentID);
		JSONArray jarr = new JSONArray();
		JSONObject json = new JSONObject();
		if(labels_hash!=null&&labels_hash.size()>0){
			Iterator it = labels_hash.values().iterator();
			while (it.hasNext()) {
				// Values are the JSONObjects built by getLabelDefintion, so the cast holds for
				// maps from that method.
				jarr.put((JSONObject) it.next());
			}
			json.put("label_list", jarr);
		}
		return json;
	}

	
	/**
	 * Column alias rows of one table and department. Each row gives the field's id, display name,
	 * type, default value, description and stored column name under readable aliases.
	 */
	private SelectQuery getUDFQuery(String table_Name, Long departmentID,String orderBYColumn,String orderType) throws Exception{
		String tableName = "ColumnAliases";
		Table tb = new Table(tableName);
		SelectQueryImpl sql = new SelectQueryImpl(tb);
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASID", "Columnaliasid"));
		sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME", "FieldName"));
		sql.addSelectColumn(new Column("ColumnAliases", "FIELD_TYPE", "FieldType"));
		sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE", "DefaultValue"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNDESC", "Description"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME", "ColumnName"));
		
		// table_Name is the text the caller cut from the task, compared exactly with
		// ColumnAliases.TABLENAME.
		Criteria c1 = new Criteria(new Column("ColumnAliases", "TABLENAME"), table_Name, QueryConstants.EQUAL);
		c1 = c1.and(new Criteria(new Column("ColumnAliases", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
		sql.setCriteria(c1);
		
		// The default direction is ascending; only an orderType equal to Desc, in any letter case,
		// turns it descending, so DESC and desc do as well.
		boolean order = true;
		if (orderType != null) {
			order = !"Desc".equalsIgnoreCase(orderType);
		}
		// A null or empty column ignores orderType and sorts by ALIASNAME ascending. E.g.
		// (COLUMNNAME, Desc) sorts by COLUMNNAME descending, and (COLUMNNAME, null) by COLUMNNAME
		// ascending.
		if (orderBYColumn != null && !"".equals(orderBYColumn)) {
			sql.addSortColumn(new SortColumn(Column.getColumn("ColumnAliases", orderBYColumn), order));
		} else {
			sql.addSortColumn(new SortColumn(Column.getColumn("ColumnAliases", "ALIASNAME"), true));
		}
		Range range = new Range(1,0);
		sql.setRange(range);
		return sql;
	}

 
	
	
	
	/**
	 * Support plan types by name, with no criteria, under a (1, 10) range.
	 */
	private SelectQuery getSupportPlanTypeQuery() throws Exception{
		String tableName = "SupportPlanTypeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,10);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPEDESC"));
		return sqImpl;
	}

	
	/**
	 * Contract services of one department by name, with the department id selected.
	 */
	private SelectQuery getContractServiceQuery(Long departmentID) throws Exception{
		String tableName = "ServiceDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("ServiceDefinition", "SERVICENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SERVICEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SERVICENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DEPARTMENTID"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

	
	/**
	 * ORs wildcard matches on the contract name, number and description and on the organization
	 * name. The ServiceContract and AaaOrganization names must be present in the query these
	 * criteria are added to.
	 */
	public Criteria getContractSearchCriteria(String searchStr) throws Exception{
		Criteria criteria = null;
		// E.g. searchStr net gives the pattern *net*; a null searchStr becomes *null* through
		// string concatenation.
		String keyword = "*"+searchStr+"*";
		Criteria c1 = new Criteria(Column.getColumn("ServiceContract","CONTRACTNAME"),keyword,QueryConstants.LIKE,false);
		Criteria c2 = new Criteria(Column.getColumn("ServiceContract","CONTRACTNUMBER"),keyword,QueryConstants.LIKE,false);
		Criteria c3 = new Criteria(Column.getColumn("ServiceContract","DESCRIPTION"),keyword,QueryConstants.LIKE,false);
		Criteria c4 = new Criteria(Column.getColumn("AaaOrganization","NAME"),keyword,QueryConstants.LIKE,false);
		criteria = c1;
		criteria = criteria.or(c2);
		criteria = criteria.or(c3);
		criteria = criteria.or(c4);
		return criteria;
	}

	
	/**
	 * Industries by name, with no criteria.
	 */
	private SelectQuery getIndustryQuery() throws Exception{
		String tableName = "Industry_Definition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("Industry_Definition", "INDUSTRY_NAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_NAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_DESC"));
		return sqImpl;
	}

	
	/**
	 * Users who hold an API key and are technicians. Both joins from SRepKeyInfo are inner joins,
	 * so users lacking either row are dropped.
	 */
	private SelectQuery getAPIUsers() throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SRepKeyInfo"));
		
		Join join1 = new Join("SRepKeyInfo", "AaaUser", new String[] {"SREPID"}, new String[] {"USER_ID"}, Join.INNER_JOIN);
        sql.addJoin(join1);
        
        Join join2 = new Join("AaaUser", "HelpDeskCrew", new String[] {"USER_ID"}, new String[] {"TECHNICIANID"}, Join.INNER_JOIN);
        sql.addJoin(join2);
        
        String baseTableColumns2[] ={"USER_ID"};
		String referencedTableColumns2[] = {"USER_ID"};
        // The contact joins are left joins, so a technician with no contact info is still listed
        // with a null email.
        Join join3 = new Join("AaaUser", "AaaUserContactInfo",baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);  
        sql.addJoin(join3);
        
        String baseTableColumns3[] ={"CONTACTINFO_ID"};
		String referencedTableColumns3[] = {"CONTACTINFO_ID"};
        Join join4 = new Join("AaaUserContactInfo", "AaaContactInfo",baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);  
        sql.addJoin(join4);
        
        Range range = new Range(1,0);
		sql.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sql.addSortColumn(sc);
		
		sql.addSelectColumn(Column.getColumn("SRepKeyInfo", "SREPID"));
		sql.addSelectColumn(Column.getColumn("SRepKeyInfo", "SREPAPIKEY"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sql.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
		sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		return sql;
	}

	
	/**
	 * Applications are AaaUser rows joined to ApiAppDetails by USER_ID = APPID. Status active
	 * tests ISENABLED true; any other value, disabled included, tests false.
	 */
	private SelectQuery getAPIApp(String status) throws Exception{
		logger.log(Level.INFO," Inside getAPIApp");
		logger.log(Level.INFO," Inside getAPIApp status "+status);
		Table tb = new Table("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		
		String baseTableColumns1[] ={"USER_ID"};
		String referencedTableColumns1[] = {"APPID"};
        // Although this is a left join, the ISENABLED test drops users with no ApiAppDetails row,
        // because a null value equals neither true nor false.
        Join join1 = new Join("AaaUser", "ApiAppDetails",baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);  
        sqImpl.addJoin(join1);
        
        if("active".equals(status)){
	        String baseTableColumns2a[] ={"CREATEDBY"};
			String referencedTableColumns2a[] = {"USER_ID"};
	        // The app's creator (active) or disabler (otherwise) is a second AaaUser instance
	        // under its own alias, aaaucb or aaaudb, so that person's FIRST_NAME stays apart from
	        // the app's own.
	        Join join2a = new Join("ApiAppDetails", "AaaUser", baseTableColumns2a, referencedTableColumns2a, "ApiAppDetails", "aaaucb", Join.LEFT_JOIN);
	        sqImpl.addJoin(join2a);
        }else{
            String baseTableColumns2b[] ={"DISABLEDBY"};
			String referencedTableColumns2b[] = {"USER_ID"};
	        Join join2b = new Join("ApiAppDetails", "AaaUser", baseTableColumns2b, referencedTableColumns2b, "ApiAppDetails", "aaaudb", Join.LEFT_JOIN);
	        sqImpl.addJoin(join2b);
        }
        
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sqImpl.addSortColumn(sc);
		
		// The application's name and description are the base AaaUser row's FIRST_NAME and
		// DESCRIPTION.
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","ApplicationName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "DESCRIPTION","ApplicationDescription"));
		if("active".equals(status)){
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "CREATEDDATE","CreatedDate"));
			sqImpl.addSelectColumn(Column.getColumn("aaaucb", "FIRST_NAME","CreatedBy"));
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "CREATEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("aaaucb", "USER_ID"));
		}else{
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "DISABLEDDATE","DisabledDate"));
			sqImpl.addSelectColumn(Column.getColumn("aaaudb", "FIRST_NAME","DisabledBy"));
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "DISABLEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("aaaudb", "USER_ID"));
		}
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "APIAPPDETAILSID"));
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "APIKEY"));
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "ISENABLED"));
		Criteria crit = null;
		if("active".equals(status)){
			crit = new Criteria(Column.getColumn("ApiAppDetails", "ISENABLED"), Boolean.valueOf(true), QueryConstants.EQUAL);
		}else{
			crit = new Criteria(Column.getColumn("ApiAppDetails", "ISENABLED"), Boolean.valueOf(false), QueryConstants.EQUAL);
		}
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

    /* Private method for Survey */
    private SelectQuery getSurveySelectQuery(Long departmentID) throws Exception {
        // entering logs at FINER level.
        logger.entering("AdminSelectQueryUtil", "getSurveySelectQuery");
        Table tb = new Table("WorkOrder");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Completion time descending, so the most recently completed requests come first.
        SortColumn sc = new SortColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME"), false);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns1 = {"WORKORDERID"};
        String[] referencedTableColumns1 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        String[] baseTableColumns11 = {"WORKORDERID"};
        String[] referencedTableColumns11 = {"WORKORDERID"};
        // Inner joins to SurveyPerRequest and SurveyPerRequestExt keep only requests that have a
        // survey and its extension row.
        Join join11 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns11, referencedTableColumns11, Join.INNER_JOIN);
        sqImpl.addJoin(join11);
        String[] baseTableColumns2 = {"SURVEYID"};
        String[] referencedTableColumns2 = {"SURVEYID"};
        Join join2 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns2, referencedTableColumns2, Join.INNER_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"REQUESTERID"};
        String[] referencedTableColumns3 = {"USER_ID"};
        // The requester is AaaUser aliased WR through an inner join, so a request whose requester
        // row is missing is dropped.
        Join join3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "WorkOrder", "WR", Join.INNER_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"OWNERID"};
        String[] referencedTableColumns4 = {"USER_ID"};
        // The technician is AaaUser aliased WO, reached from WorkOrderStates.OWNERID through left
        // joins, so unassigned requests stay with a null Technician.
        Join join4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4, "WorkOrderStates", "WO", Join.LEFT_JOIN);
        sqImpl.addJoin(join4);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID", "RequestID"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE", "Title"));
        sqImpl.addSelectColumn(Column.getColumn("WR", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("WR", "FIRST_NAME", "Requester"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME", "CreatedTime"));
        sqImpl.addSelectColumn(Column.getColumn("WO", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("WO", "FIRST_NAME", "Technician"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME", "CompletedTime"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequest", "SURVEYID"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "SURVEYID", "SurveyID"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "OVERALLRATING", "Rating"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "COMMENTS", "Comments"));
        // Only the department's requests, tested on WorkOrder.DEPARTMENTID.
        sqImpl.setCriteria(new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return sqImpl;
    }

    /**
     * Method used to get query for techs type of view
     *
     * @param departmentID
     * @return
     * @throws Exception
     */
    public SelectQuery getTechSelectQuery(Long departmentID) throws Exception {
        // Active support reps of one department by first name, under a (1, 100) range.
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        // Contact info is left-joined, so a rep with no email or phone is still listed with nulls.
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        // SDUser and HelpDeskCrew are inner joins, so only users that have both rows are listed.
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);
        String[] baseTableColumns6 = {"USERID"};
        String[] referencedTableColumns6 = {"TECHNICIANID"};
        Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, Join.INNER_JOIN);
        sqImpl.addJoin(join6);
        String[] baseTableColumns7 = {"USER_ID"};
        String[] referencedTableColumns7 = {"USER_ID"};
        // AaaLogin is left-joined, so a user without a login row shows a null LoginName.
        Join join7 = new Join("AaaUser", "AaaLogin", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);
        
        //join with DepartmentUser
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"USERID"};
        // DepartmentUser is a left join, but the criteria below test its DEPARTMENTID and
        // USERTYPE, so users without a matching link drop out.
        Join join9 = new Join("SDUser", "DepartmentUser", baseTableColumns9, referencedTableColumns9, Join.LEFT_JOIN);
        sqImpl.addJoin(join9);
        
        //joining with the technician field columns
        String[] baseTableColumns8 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns8 = {"DEPARTMENTUSERID"};
        // Technician_Fields and GlobalSupportRep_Fields are joined, but none of their columns are
        // selected here.
        Join join8 = new Join("DepartmentUser", "Technician_Fields", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join8);
        
	String[] baseTableColumns10 = {"USERID"};
        String[] referencedTableColumns10 = {"USERID"};
        Join join10 = new Join("SDUser", "GlobalSupportRep_Fields", baseTableColumns10, referencedTableColumns10, Join.LEFT_JOIN);
        sqImpl.addJoin(join10);

	
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "EXTENSION", "Extension"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE", "JobTitle"));
        // All three tests are ANDed: status ACTIVE, linked to this department, and linked as
        // SupportRep.
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "SupportRep", QueryConstants.EQUAL);
        Criteria crit4 = crit1.and(crit2);
        Criteria crit = crit4.and(crit3);
        sqImpl.setCriteria(crit);
        return sqImpl;
    }

    
   /**
    * Defaults the status to ACTIVE.
    */
   public SelectQuery getUserSelectQuery(Criteria searchCriteria) throws Exception {
        return getUserSelectQuery(searchCriteria, "ACTIVE");
    }

    /**
     * Defaults the mode to listview, which is not API, so the extra API join and columns are left
     * out.
     */
    public SelectQuery getUserSelectQuery(Criteria searchCriteria, String status) throws Exception {
        return getUserSelectQuery(searchCriteria, status, "listview");

    }

    /**
     * Builds the contact list query. varArg is read only in API mode, where its first element
     * becomes a second allowed status.
     */
    public SelectQuery getUserSelectQuery(Criteria searchCriteria, String status, String mode, String... varArg) throws Exception {
        // The base table is aliased aaauser, so criteria passed in must use that alias rather than
        // AaaUser.
        Table tb = new Table("AaaUser", "aaauser"); //NO I18N
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Default range (1, 25); getCVModelCustomerRequester swaps in its own when given one.
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        // The global setting ContactListView / SortByName set to true sorts by first name
        // ascending; null or any other value sorts by USER_ID descending.
        String isSortTrue = ServiceDeskUtil.getInstance().getGlobalConfigValue("ContactListView", "SortByName"); //NO I18N
        if (isSortTrue != null && "true".equals(isSortTrue)) { //NO I18N
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "FIRST_NAME"), true); //NO I18N
            sqImpl.addSortColumn(sc);
        } else {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "USER_ID"), false); //NO I18N
            sqImpl.addSortColumn(sc);
        }

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        // Contact info comes through the aliases user_contact and ucinfo; the search criteria test
        // ucinfo's email, phone and mobile.
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, "aaauser", "user_contact", Join.LEFT_JOIN); //NO I18N
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, "user_contact", "ucinfo", Join.LEFT_JOIN); //NO I18N
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        // An inner join: only users with an SDUser row are listed, and sduser is the alias the
        // status tests use.
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, "aaauser", "sduser", Join.INNER_JOIN); //NO I18N 
        sqImpl.addJoin(join5);
        String[] baseTableColumns8 = {"USER_ID"};
        String[] referencedTableColumns8 = {"USER_ID"};
        Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8, referencedTableColumns8, "aaauser", "AaaLogin", Join.LEFT_JOIN); //NO I18N
        sqImpl.addJoin(join8);

        // the customer tables are joined with type 2 when the search criteria refers to the custreq alias
        boolean toJoin = false;
        System.out.println("The criteria come into qurey" + searchCriteria);
        if (searchCriteria != null) {
            String testCrit = searchCriteria.toString();
            System.out.println("the criteriaString is" + testCrit);
            if (testCrit.contains("custreq")) {
                toJoin = true;
            }
        }
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"REQUESTER_ID"};
        Join join9;
        if (toJoin) {
            join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", Join.INNER_JOIN); //NO I18N //No I18N
        } else {
            join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", Join.LEFT_JOIN); //NO I18N //No I18N
        }
        sqImpl.addJoin(join9);

        String[] baseTableColumns10 = {"CUSTOMER_ID"};
        String[] referencedTableColumns10 = {"CUSTOMER_ID"};
        Join join10;
        if (toJoin) {
            join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", Join.INNER_JOIN); //NO I18N 
        } else {
            join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", Join.LEFT_JOIN); //NO I18N 
        }
        sqImpl.addJoin(join10);

        String[] baseTableColumns11 = {"CUSTOMER_ID"};
        String[] referencedTableColumns11 = {"ORG_ID"};
        // Stays a left join in both cases; the organization NAME is shown as CustomerName and
        // searched by getUserSearchCriteria.
        Join join11 = new Join("Customer", "AaaOrganization", baseTableColumns11, referencedTableColumns11, "cust", "org", Join.LEFT_JOIN); //No I18N 
        sqImpl.addJoin(join11);

        String[] baseTableColumns13 = {"USERID"};
        String[] referencedTableColumns13 = {"USERID"};
        // Left join, but the USERTYPE test below reads dep_user, so each row needs a Contact link.
        Join join13 = new Join("SDUser", "DepartmentUser", baseTableColumns13, referencedTableColumns13, "sduser", "dep_user", Join.LEFT_JOIN);  //NO I18N //No I18N 
        sqImpl.addJoin(join13);
        String[] baseTableColumns7 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns7 = {"DEPARTMENTUSERID"};
        // Requester_Fields hangs off the department link, so department-level field values belong
        // to that department's link.
        Join join7 = new Join("DepartmentUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7, "dep_user", "Requester_Fields", Join.LEFT_JOIN); //NO I18N //NO I18N
        sqImpl.addJoin(join7); 
        
        // In API mode the Requester table is joined on DEPARTMENTUSERID, reusing
        // baseTableColumns7, to expose the link's USERSTATUS as userRole.
        if("API".equals(mode)){
            String[] referencedTableColumns = {"DEPARTMENTUSERID"}; //NO I18N
            Join joinRequest = new Join("DepartmentUser","Requester",baseTableColumns7,referencedTableColumns,"dep_user","Requester",Join.LEFT_JOIN); //NO I18N
            sqImpl.addJoin(joinRequest);
        }
        
        String[] baseTableColumns14 = {"USERID"};
        String[] referencedTableColumns14 = {"USERID"};
        Join join14 = new Join("SDUser", "TwitterUser", baseTableColumns14, referencedTableColumns14, "sduser", "TwitterUser", Join.LEFT_JOIN);//NO I18N //NO I18N
        sqImpl.addJoin(join14); 
        
        String[] baseTableColumns15 = {"USERID"};
        String[] referencedTableColumns15 = {"USERID"};
        // GlobalContact_Fields columns are selected only in API mode, but getUserSearchCriteria
        // tests its UDF columns, so the join is present in every mode.
        Join join15 = new Join("SDUser", "GlobalContact_Fields", baseTableColumns15, referencedTableColumns15, "sduser", "GlobalContact_Fields", Join.LEFT_JOIN); 
        sqImpl.addJoin(join15);
        
        // Display aliases such as FullName, Email, Mobile and CustomerName name the result
        // columns.
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("sduser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("sduser", "STATUS", "ContactStatus")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "FullName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "EMAILID", "Email")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "LANDLINE", "Phone")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "MOBILE", "Mobile")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("sduser", "JOBTITLE", "JobTitle")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "SCREENNAME", "TwitterId"));//NO I18N
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "USERID"));//NO I18N        
        Criteria apiCrit =null;
        // API mode selects whole rows (star) of the contact link, customer link, department link
        // and both field tables, plus ids for login, contact info, customer and organization.
        if("API".equals(mode)){
            sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
            sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
            sqImpl.addSelectColumn(Column.getColumn("user_contact","*"));
            sqImpl.addSelectColumn(Column.getColumn("ucinfo", "CONTACTINFO_ID")); 
            sqImpl.addSelectColumn(Column.getColumn("sduser","SECONDEMAILID"));
            sqImpl.addSelectColumn(Column.getColumn("aaauser","DESCRIPTION"));
            sqImpl.addSelectColumn(Column.getColumn("custreq","*"));
            sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID")); 
            sqImpl.addSelectColumn(Column.getColumn("cust", "ISDELETED")); 
            sqImpl.addSelectColumn(Column.getColumn("org","ORG_ID"));
            sqImpl.addSelectColumn(Column.getColumn("dep_user","*"));
            sqImpl.addSelectColumn(Column.getColumn("Requester","DEPARTMENTUSERID"));
            sqImpl.addSelectColumn(Column.getColumn("Requester","USERSTATUS","userRole"));
	    sqImpl.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
            sqImpl.addSelectColumn(Column.getColumn("Requester_Fields","*"));
            // A null or empty varArg adds no second status.
            if(varArg != null && varArg.length > 0){
                apiCrit = new Criteria(Column.getColumn("sduser","STATUS"),varArg[0], QueryConstants.EQUAL);
            }
        }
        // E.g. in API mode with status ACTIVE and varArg INACTIVE: (STATUS = ACTIVE or STATUS =
        // INACTIVE), then AND USERTYPE = Contact, then AND the search criteria.
        Criteria criteria = new Criteria(Column.getColumn("sduser", "STATUS"), status, QueryConstants.EQUAL);
        if(apiCrit != null){
            criteria = criteria.or(apiCrit);
        }
        // Every result row is a Contact link; with dep_user left-joined, users with no
        // DepartmentUser row fail this test.
        criteria = criteria.and(new Criteria(Column.getColumn("dep_user", "USERTYPE"), "Contact", QueryConstants.EQUAL));   //No I18N
        if (searchCriteria != null) {
            // Search criteria are ANDed last and must use the aliases declared above.
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);

        return  sqImpl;
    }

 

    /**
     * Users with status UNAPPROVE by first name, under a (1, 200) range, with no department
     * filter.
     */
    private SelectQuery getUnApprovedUsersQuery() throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 200);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        // Tests sduser status against UNAPPROVE; no USERTYPE or department test is applied.
        Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", QueryConstants.EQUAL);//NO I18N
        sqImpl.setCriteria(criteria);
        return sqImpl;
    }

    /**
     * Method used to get query for Roles type of view
     * @param departmentID
     * @return
     * @throws Exception
     */
    /**
     * The roles of the help desk without departments: the product's own roles (its AaaService)
     * that are not role categories, by name; the roles of a module that is off are left out.
     */
    public SelectQuery getRoleSelectQuery() throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaRole"));
        sqImpl.setRange(new Range(1, 50));
        String[] roleColumns = {"ROLE_ID"};
        // The left join plus the ROLE_ID null test below keeps only roles that have no
        // AaaRoleToCategory row.
        sqImpl.addJoin(new Join("AaaRole", "AaaRoleToCategory", roleColumns, roleColumns, Join.LEFT_JOIN));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaRole", "NAME"), true));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "NAME", "Name"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "DESCRIPTION", "Description"));
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        // The service name depends on isAssetBuild; its SERVICE_ID is read from AaaService and
        // restricts the roles to that service.
        String service = sdUtil.isAssetBuild() ? "AdventNetAssetExplorer" : "AdventNetServiceDesk";
        Long serviceID = (Long) DBUtilities.getInstance().getResultObject("AaaService", new Criteria(Column.getColumn("AaaService", "NAME"), service, QueryConstants.EQUAL), "SERVICE_ID");
        Criteria crit = new Criteria(Column.getColumn("AaaRole", "SERVICE_ID"), serviceID, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AaaRoleToCategory", "ROLE_ID"), null, QueryConstants.EQUAL));
        // Asset builds also leave out SDGuest; the Purchase and Changes modules being off remove
        // SDApprovePO and SDChangeManager.
        if (sdUtil.isAssetBuild()) {
            crit = crit.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDGuest", QueryConstants.NOT_EQUAL));
        }
        if (!sdUtil.isModuleEnabled("Purchase")) {
            crit = crit.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDApprovePO", QueryConstants.NOT_EQUAL));
        }
        if (!sdUtil.isModuleEnabled("Changes")) {
            crit = crit.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDChangeManager", QueryConstants.NOT_EQUAL));
        }
        sqImpl.setCriteria(crit);
        return sqImpl;
    }

    /**
     * Roles linked through Role_Department either to this department or to the configuration
     * department from getSCPConfigDeptID, by name.
     */
    public SelectQuery getRoleSelectQuery(Long departmentID) throws Exception {
        Long scpConfigDeptID = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
        Table tb = new Table("AaaRole");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        String[] baseTableColumns2 = {"ROLE_ID"};
        String[] referencedTableColumns2 = {"ROLEID"};
        // Inner join: a role linked to both departments yields one row per matching link.
        Join join2 = new Join("AaaRole", "Role_Department", baseTableColumns2, referencedTableColumns2, Join.INNER_JOIN);
        sqImpl.addJoin(join2);
        SortColumn sc = new SortColumn(Column.getColumn("AaaRole", "NAME"), true);
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "NAME", "Name"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("Role_Department", "DEPARTMENTID"));
        Criteria crit1 = new Criteria(Column.getColumn("Role_Department", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(Column.getColumn("Role_Department", "DEPARTMENTID"), scpConfigDeptID, QueryConstants.EQUAL);
        // The two department tests are ORed.
        Criteria crit = crit1.or(crit2);
        sqImpl.setCriteria(crit);
        return sqImpl;
    }

    
    /**
     * Notification definitions of one module, by type name, under a (1, 100) range.
     */
    private SelectQuery getNotificationSelectQuery(String moduleName) throws Exception
    {
        Table  tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = new SortColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"),  true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1,100);
        sqImpl.setRange(range);
        String[] baseTableColumns1 = {"NOTIFYTYPEID"};
        String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
        // A left join to NotifyTypeDef, so a definition without a type row is kept with a null
        // NotificationName.
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);
        // moduleName is compared exactly with NotifyDefinition.MODULE.
        Criteria criteria = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"),  moduleName, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "STATUS", "Status"));
        
        return sqImpl;
    }

    
    /**
     * All active users, contacts or not. It uses the same joins and aliases as getUserSelectQuery,
     * but the customer joins are always left joins, there is no USERTYPE test and there are no API
     * columns.
     */
    public SelectQuery getAllUserSelectQuery(Criteria searchCriteria) throws Exception
    {
        Table  tb = new Table("AaaUser", "aaauser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,25);
        sqImpl.setRange(range);
        
        // Same sort setting as getUserSelectQuery: true sorts by name ascending, otherwise by
        // USER_ID descending.
        String isSortTrue = ServiceDeskUtil.getInstance().getGlobalConfigValue("ContactListView", "SortByName");
        if(isSortTrue != null && "true".equals(isSortTrue)) {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "FIRST_NAME"),  true);
            sqImpl.addSortColumn(sc);
        }
        else {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "USER_ID"),  false);
            sqImpl.addSortColumn(sc);
        }
        
        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, "aaauser", "user_contact", Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, "user_contact", "ucinfo", Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, "aaauser", "sduser", Join.INNER_JOIN);
        sqImpl.addJoin(join5);
        String[] baseTableColumns8 = {"USER_ID"};
        String[] referencedTableColumns8 = {"USER_ID"};
        Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8, referencedTableColumns8, "aaauser", "AaaLogin", Join.LEFT_JOIN);
        sqImpl.addJoin(join8);
        
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"REQUESTER_ID"};
        Join join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", Join.LEFT_JOIN);
        sqImpl.addJoin(join9);
        
        String[] baseTableColumns10 = {"CUSTOMER_ID"};
        String[] referencedTableColumns10 = {"CUSTOMER_ID"};
        Join join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", Join.LEFT_JOIN);
        sqImpl.addJoin(join10);
        
        String[] baseTableColumns11 = {"CUSTOMER_ID"};
        String[] referencedTableColumns11 = {"ORG_ID"};
        Join join11 = new Join("Customer", "AaaOrganization", baseTableColumns11, referencedTableColumns11, "cust", "org", Join.LEFT_JOIN);
        sqImpl.addJoin(join11);
        
        String[] baseTableColumns13 = {"USERID"};
        String[] referencedTableColumns13 = {"USERID"};
        // With no DepartmentUser filter, a user linked to several departments appears once per
        // link.
        Join join13 = new Join("SDUser", "DepartmentUser", baseTableColumns13, referencedTableColumns13, "sduser", "dep_user", Join.LEFT_JOIN);
        sqImpl.addJoin(join13);
        
        String[] baseTableColumns7 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns7 = {"DEPARTMENTUSERID"};
        Join join7 = new Join("DepartmentUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7,  "dep_user", "Requester_Fields", Join.LEFT_JOIN);
        sqImpl.addJoin(join7);
        
        String[] baseTableColumns14 = {"USERID"};
        String[] referencedTableColumns14 = {"USERID"};
        Join join14 = new Join("SDUser", "TwitterUser", baseTableColumns14, referencedTableColumns14, "sduser", "TwitterUser", Join.LEFT_JOIN);
        sqImpl.addJoin(join14);
        
        String[] baseTableColumns15 = {"USERID"};
        String[] referencedTableColumns15 = {"USERID"};
        Join join15 = new Join("SDUser", "GlobalContact_Fields", baseTableColumns15, referencedTableColumns15, "sduser", "GlobalContact_Fields", Join.LEFT_JOIN);
        sqImpl.addJoin(join15);
        
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "MOBILE", "Mobile"));
        sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName"));
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "SCREENNAME", "TwitterId"));
        
        // Only ACTIVE users; searchCriteria, when given, is ANDed and must use the aliases
        // declared above.
        Criteria criteria = new Criteria(Column.getColumn("sduser", "STATUS"),  "ACTIVE", QueryConstants.EQUAL);
        if(searchCriteria != null) {
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);
        
        return sqImpl;
    }

   
    /**
     * QueueDefinition rows of one department by name, deleted ones included.
     */
    private SelectQuery getQueueSelectQuery(Long departmentID) throws Exception
    {
        String tableName = "QueueDefinition";
        Table  tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"),  true);
        sqImpl.addSortColumn(sc);
        
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUEID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUEDESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        
        Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"),departmentID, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

     
     // Generating criteria for user search 
    /**
     * The search criteria of the user lists for the search text, without a department (a
     * service contract search then finds no contract).
     */
    public Criteria getUserSearchCriteria(String searchStr) throws Exception
    {
        return getUserSearchCriteria(searchStr, null);
    }

    /**
     * Turns one search string into criteria for the contact queries. CustomerPreview&&<id> returns
     * a customer match at once; ServiceContract&&<text> searches <text> and adds a contract name
     * test; anything else searches the whole string. The criteria name the aliases aaauser,
     * ucinfo, sduser, org, Requester_Fields and GlobalContact_Fields that getUserSelectQuery
     * declares.
     */
    public Criteria getUserSearchCriteria(String searchStr, Long departmentID) throws Exception
    {
        Criteria criteria=null;
        
        // User Preview from customer page
        if(searchStr != null && searchStr.contains("CustomerPreview")){
            // Only the text after the first && counts; e.g. CustomerPreview&&42 gives
            // custreq.CUSTOMER_ID = 42 and no keyword tests.
            int identify = searchStr.indexOf("&&");
            if(identify != -1){
                String IDvalue = searchStr.substring(identify + 2);
                // An empty id after && falls through to the keyword search on the full string.
                if(IDvalue != null && !IDvalue.equals("")){
                    // new Long throws NumberFormatException for non-numeric text, and this line is
                    // outside the try below, so the exception reaches the caller.
                    criteria = new Criteria(Column.getColumn("custreq", "CUSTOMER_ID"), new Long(IDvalue), QueryConstants.EQUAL);
                    return criteria;
                }
            }
        }
        
        // Search from a service contract: the text after "&&" is the actual search term
        String searchWord = null;
        if(searchStr != null && searchStr.contains("ServiceContract"))
        {
            // Without && the whole string is searched and no contract test is added; e.g.
            // ServiceContract&&acme searches acme.
            int identify = searchStr.indexOf("&&");
            if(identify != -1)
            {
                String searchStr1 = searchStr.substring(identify + 2);
                // searchStr is replaced, so every keyword and numeric test below uses only the
                // text after &&.
                searchStr = searchStr1;
                searchWord = "ServiceContract";
                 System.out.println("Including contract criteria");
            }
        }

        
        Criteria c0 = null;
        try{
            // Parses the text as a number. Success adds id matches on aaauser.USER_ID and the four
            // UDF_LONG fields of both field tables; e.g. 1001 matches user 1001 or any of those
            // fields holding 1001.
            Long id = new Long( searchStr );
            Criteria c0a = new Criteria(Column.getColumn("aaauser", "USER_ID"), id, QueryConstants.EQUAL);
            Criteria c0b = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG1"), id, QueryConstants.EQUAL);
            Criteria c0c = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG2"), id, QueryConstants.EQUAL);
            Criteria c0d = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG3"), id, QueryConstants.EQUAL);
            Criteria c0e = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG4"), id, QueryConstants.EQUAL);
            
            Criteria c0f = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG1"), id, QueryConstants.EQUAL);
            Criteria c0g = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG2"), id, QueryConstants.EQUAL);
            Criteria c0h = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG3"), id, QueryConstants.EQUAL);
            Criteria c0i = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG4"), id, QueryConstants.EQUAL);
            
            c0=c0a;
            c0 = c0.or(c0b);
            c0 = c0.or(c0c);
            c0 = c0.or(c0d);
            c0 = c0.or(c0e);
            
            c0 = c0.or(c0f);
            c0 = c0.or(c0g);
            c0 = c0.or(c0h);
            c0 = c0.or(c0i);
            
        }catch( Exception nume){
            logger.log(Level.INFO, "Search is not numeric. {0}", searchStr);      
        }
        // Wildcard pattern: acme becomes *acme*, and null becomes *null*.
        String keyword="*"+searchStr+"*";
        Criteria c1 = new Criteria(Column.getColumn("aaauser", "FIRST_NAME"),  keyword, QueryConstants.LIKE, false);
        Criteria c3 = new Criteria(Column.getColumn("ucinfo", "EMAILID"),  keyword, QueryConstants.LIKE, false);
        Criteria c4 = new Criteria(Column.getColumn("ucinfo", "LANDLINE"),  keyword, QueryConstants.LIKE, false);
        Criteria c5 = new Criteria(Column.getColumn("ucinfo", "MOBILE"),  keyword, QueryConstants.LIKE, false);
        Criteria c6 = new Criteria(Column.getColumn("sduser", "JOBTITLE"),  keyword, QueryConstants.LIKE, false);
        Criteria c7 = new Criteria(Column.getColumn("sduser", "EMPLOYEEID"),  keyword, QueryConstants.LIKE, false);
        
        Criteria c8 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR1"),  keyword, QueryConstants.LIKE, false);
        Criteria c9 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR2"),  keyword, QueryConstants.LIKE, false);
        Criteria c10 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR3"),  keyword, QueryConstants.LIKE, false);
        Criteria c11 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR4"),  keyword, QueryConstants.LIKE, false);
        Criteria c12 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR5"),  keyword, QueryConstants.LIKE, false);
        Criteria c13 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR6"),  keyword, QueryConstants.LIKE, false);
        Criteria c14 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR7"),  keyword, QueryConstants.LIKE, false);
        Criteria c15 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR8"),  keyword, QueryConstants.LIKE, false);
        Criteria c16 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR9"),  keyword, QueryConstants.LIKE, false);
        Criteria c17 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR10"),  keyword, QueryConstants.LIKE, false);
        Criteria c18 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR11"),  keyword, QueryConstants.LIKE, false);
        Criteria c19 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR12"),  keyword, QueryConstants.LIKE, false);
        
        Criteria c20 = new Criteria(Column.getColumn("aaauser", "DESCRIPTION"),  keyword, QueryConstants.LIKE, false);
        // org.NAME is the customer organization's name, shown as CustomerName in the contact
        // query.
        Criteria c21 = new Criteria(Column.getColumn("org", "NAME"),  keyword, QueryConstants.LIKE, false);
        
        Criteria c23 = new Criteria(Column.getColumn("TwitterUser", "SCREENNAME"),  keyword, QueryConstants.LIKE, false);
        
        Criteria c24 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR1"),  keyword, QueryConstants.LIKE, false);
        Criteria c25 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR2"),  keyword, QueryConstants.LIKE, false);
        Criteria c26 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR3"),  keyword, QueryConstants.LIKE, false);
        Criteria c27 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR4"),  keyword, QueryConstants.LIKE, false);
        Criteria c28 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR5"),  keyword, QueryConstants.LIKE, false);
        Criteria c29 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR6"),  keyword, QueryConstants.LIKE, false);
        Criteria c30 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR7"),  keyword, QueryConstants.LIKE, false);
        Criteria c31 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR8"),  keyword, QueryConstants.LIKE, false);
        Criteria c32 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR9"),  keyword, QueryConstants.LIKE, false);
        Criteria c33 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR10"),  keyword, QueryConstants.LIKE, false);
        Criteria c34 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR11"),  keyword, QueryConstants.LIKE, false);
        Criteria c35 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR12"),  keyword, QueryConstants.LIKE, false);
        
        
        // Built only for the ServiceContract form; it pairs CONTRACTNAME with the department, so
        // contracts of other departments do not match.
        Criteria c22 = null;
        if(searchWord != null && "ServiceContract".equals(searchWord)){
            c22 = new Criteria(Column.getColumn("ServiceContract", "CONTRACTNAME"),keyword, QueryConstants.LIKE, false);
            c22 = c22.and(new Criteria(Column.getColumn("ServiceContract", "DEPARTMENTID"),departmentID, QueryConstants.EQUAL));
        }
        // All tests are ORed, so a contact matches if any one column holds the text; the contract
        // and numeric tests, when built, are appended last.
        criteria =c1;
        criteria = criteria.or(c3);
        criteria = criteria.or(c4);
        criteria = criteria.or(c5);
        criteria = criteria.or(c6);
        criteria = criteria.or(c7);
        criteria = criteria.or(c8);
        criteria = criteria.or(c9);
        criteria = criteria.or(c10);
        criteria = criteria.or(c11);
        criteria = criteria.or(c12);
        criteria = criteria.or(c13);
        criteria = criteria.or(c14);
        criteria = criteria.or(c15);
        criteria = criteria.or(c16);
        criteria = criteria.or(c17);
        criteria = criteria.or(c18);
        criteria = criteria.or(c19);
        criteria = criteria.or(c20);
        criteria = criteria.or(c21);
        criteria = criteria.or(c23);
        criteria = criteria.or(c24);
        criteria = criteria.or(c25);
        criteria = criteria.or(c26);
        criteria = criteria.or(c27);
        criteria = criteria.or(c28);
        criteria = criteria.or(c29);
        criteria = criteria.or(c30);
        criteria = criteria.or(c31);
        criteria = criteria.or(c32);
        criteria = criteria.or(c33);
        criteria = criteria.or(c34);
        criteria = criteria.or(c35);
        if(c22!=null)
            criteria = criteria.or(c22);
        if(c0!= null)
            criteria = criteria.or(c0);
        return criteria;
    }

  // Builds the customer select query, with its joins, sort, range, grouping, selected columns
  // and the given criteria (if any) combined with a null check on the sub account.
  public SelectQuery getCustomerSelectQuery(Criteria crit) throws Exception
  {
    // Base table AaaOrganization aliased org; the criteria from getCustomerSearchCriteria name
    // this alias and the ones declared below.
    Table tb = new Table("AaaOrganization", "org");
		
    SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
    
    //Setting the row limit
    Range range = new Range(1, 25);
    sqImpl.setRange(range);
    
    SortColumn sc = new SortColumn(Column.getColumn("org", "NAME"), true);
    sqImpl.addSortColumn(sc);
    
  
    // Each array names the join columns on one side. baseTableColumns (ORG_ID) is reused as the
    // org side of five joins.
    String[] baseTableColumns = {"ORG_ID"};
    String[] referencedTableColumns1 = {"CUSTOMER_ID"}; 
    String[] referencedTableColumns2 = {"ORG_ID"};
    String[] referencedTableColumns3 = {"ORG_ID"};
    String[] referencedTableColumns4 = {"CONTACTINFO_ID"};
    String[] referencedTableColumns5 = {"POSTALADDR_ID"}; 
    String[] referencedTableColumns8={"INDUSTRY_ID"};
    String[] referencedTableColumns9={"INDUSTRY_ID"};
    String[] referencedTableColumns10={"OWNERSHIP_ID"};
    String[] referencedTableColumns11={"OWNERSHIP_ID"};
    String[] referencedTableColumns12 = {"CONTACTINFO_ID"};
    String[] referencedTableColumns13 = {"POSTALADDR_ID"};
    String[] referencedTableColumns14 = {"DEPARTMENT_ACCOUNTID"};
    String[] referencedTableColumns15 = {"TIMEZONE_ID"};
    String[] referencedTableColumns16 = {"TIMEZONE_ID"};
    String[] referencedTableColumns17 = {"CUSTOMER_ID"};
    String[] referencedTableColumns18 = {"SALESREP_ID"};
    String[] referencedTableColumns19 = {"USER_ID"}; 
    String[] referencedTableColumns20 = {"SUBACCOUNTID"}; 
    String[] referencedTableColumns21 = {"DEPARTMENT_ACCOUNTID"};
    String[] referencedTableColumns22={"TOPICGROUPID"};
	String[] referencedTableColumns23={"ACCOUNTID"};
	String[] referencedTableColumns24={"DEPARTMENT_ACCOUNTID"};
	String[] referencedTableColumns25={"ACCOUNTID"};
	

    // Inner join: only organizations that have a Customer row are listed.
    Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns, referencedTableColumns1, "org", "cust", Join.INNER_JOIN);
    sqImpl.addJoin(join1);
    
    Join join2 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns, referencedTableColumns3, "org", "org_contact", Join.LEFT_JOIN);
    sqImpl.addJoin(join2);
    
    Join join3 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns, referencedTableColumns2, "org", "org_post", Join.LEFT_JOIN);
    sqImpl.addJoin(join3);
    
    Join join4 = new Join("AaaOrgContactInfo", "AaaContactInfo", referencedTableColumns12, referencedTableColumns4, "org_contact", "cinfo", Join.LEFT_JOIN);
    sqImpl.addJoin(join4);
    
    Join join5 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", referencedTableColumns13, referencedTableColumns5, "org_post", "post", Join.LEFT_JOIN);
    sqImpl.addJoin(join5);
    
    // Department_Account is joined by CUSTOMER_ID = ACCOUNTID, and Customer_Fields hang off it, so
    // department-level field values come through that link.
    Join join16 = new Join("Customer", "Department_Account", referencedTableColumns1, referencedTableColumns23, "cust", "dep_acc", Join.LEFT_JOIN);
    sqImpl.addJoin(join16);
    
    // Industry and time zone are left-joined, so an account without them keeps null names.
    Join join7 = new Join("Customer", "Industry_Definition", referencedTableColumns8, referencedTableColumns9, "cust", "ind", Join.LEFT_JOIN);
    sqImpl.addJoin(join7);
    
   
    
    Join join9 = new Join("Department_Account", "Customer_Fields", referencedTableColumns24, referencedTableColumns14, "dep_acc", "cust_fields",Join.LEFT_JOIN);
    sqImpl.addJoin(join9);
    
    Join join10 = new Join("Customer", "TimeZone_Definition", referencedTableColumns15, referencedTableColumns16, "cust", "tzone", Join.LEFT_JOIN);
    sqImpl.addJoin(join10);
    
    Join join11 = new Join("AaaOrganization", "Customer_Salesrep", baseTableColumns, referencedTableColumns17, "org", "cust_srep", Join.LEFT_JOIN);
    sqImpl.addJoin(join11);
    
    // aaauser here is the sales rep's user row, shown as SalesRepName.
    Join join12 = new Join("Customer_Salesrep", "AaaUser", referencedTableColumns18, referencedTableColumns19, "cust_srep", "aaauser", Join.LEFT_JOIN);
    sqImpl.addJoin(join12);

    // Left join that feeds the SubAccount null test at the end.
    Join join13 = new Join("AaaOrganization", "SubAccount", baseTableColumns, referencedTableColumns20, "org", "SubAccount", Join.LEFT_JOIN);
    sqImpl.addJoin(join13);
    
    // Topic groups come through the department link. Their columns are part of the grouping, so an
    // account in two topic groups still gives two rows.
    Join join14 = new Join("Department_Account", "Account_TopicGroup", referencedTableColumns24, referencedTableColumns21, "dep_acc", "Acc_tg",Join.LEFT_JOIN);
    sqImpl.addJoin(join14);
    
    Join join15 = new Join("Account_TopicGroup", "TopicGroupDefinition", referencedTableColumns22,referencedTableColumns22, "Acc_tg","tgdef", Join.LEFT_JOIN);
    sqImpl.addJoin(join15);
    
    // Global account fields are joined straight from Customer, not through the department link.
    Join join17 = new Join("Customer", "GlobalAccount_Fields", referencedTableColumns1,referencedTableColumns25, "cust","gacc_fields", Join.LEFT_JOIN);
    sqImpl.addJoin(join17);

    // The 85 grouping columns; the initial capacity matches that count.
    List customersList = new ArrayList(85);

    customersList.add(Column.getColumn("org", "ORG_ID"));
    customersList.add(Column.getColumn("org", "CREATEDTIME"));
    customersList.add(Column.getColumn("org", "NAME"));
    customersList.add(Column.getColumn("org", "DESCRIPTION"));
    customersList.add(Column.getColumn("cust", "CUSTOMER_ID"));
    customersList.add(Column.getColumn("cust", "INDUSTRY_ID"));
    customersList.add(Column.getColumn("cust", "TIMEZONE_ID"));
    customersList.add(Column.getColumn("cust", "ANNUALREVENUE"));
    customersList.add(Column.getColumn("cust", "ISDELETED"));
    customersList.add(Column.getColumn("org_post", "ORG_ID"));
    customersList.add(Column.getColumn("org_post", "POSTALADDR_ID"));
    customersList.add(Column.getColumn("post", "POSTALADDR_ID"));
    customersList.add(Column.getColumn("post", "DOOR_NO"));
    customersList.add(Column.getColumn("post", "STREET"));
    customersList.add(Column.getColumn("post", "CITY"));
    customersList.add(Column.getColumn("post", "LANDMARK"));
    customersList.add(Column.getColumn("post", "POSTALCODE"));
    customersList.add(Column.getColumn("post", "STATE"));
    customersList.add(Column.getColumn("post", "COUNTRY"));
    customersList.add(Column.getColumn("org_contact", "ORG_ID"));
    customersList.add(Column.getColumn("org_contact", "CONTACTINFO_ID"));
    customersList.add(Column.getColumn("cinfo", "CONTACTINFO_ID"));
    customersList.add(Column.getColumn("cinfo", "LANDLINE"));
    customersList.add(Column.getColumn("cinfo", "EMAILID"));
    customersList.add(Column.getColumn("cinfo", "FAX"));
    customersList.add(Column.getColumn("cinfo", "WEB_URL"));
    customersList.add(Column.getColumn("cust_srep", "CUSTOMER_SALESREP_ID"));
    customersList.add(Column.getColumn("cust_srep", "CUSTOMER_ID"));
    customersList.add(Column.getColumn("cust_srep", "SALESREP_ID"));
    customersList.add(Column.getColumn("aaauser", "USER_ID"));
    customersList.add(Column.getColumn("aaauser", "FIRST_NAME"));
    customersList.add(Column.getColumn("ind", "INDUSTRY_ID"));
    customersList.add(Column.getColumn("ind", "INDUSTRY_NAME"));
    customersList.add(Column.getColumn("dep_acc", "DEPARTMENT_ACCOUNTID"));
    customersList.add(Column.getColumn("dep_acc", "ACCOUNTID"));
    customersList.add(Column.getColumn("dep_acc", "DEPARTMENTID"));
    customersList.add(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG4"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR4"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR5"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR6"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR7"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR8"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR9"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR10"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR11"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR12"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE4"));
    customersList.add(Column.getColumn("tzone", "TIMEZONE_ID"));
    customersList.add(Column.getColumn("tzone", "TIMEZONE_NAME"));
    customersList.add(Column.getColumn("tgdef", "TOPICGROUPID"));
    customersList.add(Column.getColumn("tgdef", "TOPICGROUPNAME"));
    
    customersList.add(Column.getColumn("tgdef", "DEPARTMENTID"));
    customersList.add(Column.getColumn("Acc_tg", "TOPICGROUPID"));
    customersList.add(Column.getColumn("Acc_tg", "DEPARTMENT_ACCOUNTID"));
	customersList.add(Column.getColumn("gacc_fields", "ACCOUNTID"));
	customersList.add(Column.getColumn("gacc_fields", "UDF_LONG1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG4"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR4"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR5"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR6"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR7"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR8"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR9"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR10"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR11"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR12"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE4"));
   
  

    // The grouping covers every selected column, so rows that the joins repeat with identical
    // values collapse into one, as with DISTINCT.
    GroupByClause indexDetailsGBC = new GroupByClause(customersList);
    sqImpl.setGroupByClause(indexDetailsGBC);
    
    // Display aliases such as CompanyName, Phone, Industry and Status name the result columns;
    // Status carries cust.ISDELETED.
    sqImpl.addSelectColumn(Column.getColumn("org", "ORG_ID", "Org_id"));
    sqImpl.addSelectColumn(Column.getColumn("org", "CREATEDTIME", "Acc_Created_Time"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID", "CUSTOMER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CompanyName"));
    sqImpl.addSelectColumn(Column.getColumn("org", "DESCRIPTION", "Description"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "INDUSTRY_ID", "CIndustryID"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "TIMEZONE_ID", "CTimeZoneID"));
    sqImpl.addSelectColumn(Column.getColumn("org_post", "*"));
    sqImpl.addSelectColumn(Column.getColumn("post", "POSTALADDR_ID", "Postaladdr_id"));
    sqImpl.addSelectColumn(Column.getColumn("post", "DOOR_NO", "DoorNo"));
    sqImpl.addSelectColumn(Column.getColumn("post", "STREET", "Street"));
    sqImpl.addSelectColumn(Column.getColumn("post", "CITY", "City"));
    sqImpl.addSelectColumn(Column.getColumn("post", "LANDMARK", "Landmark"));
    sqImpl.addSelectColumn(Column.getColumn("post", "POSTALCODE", "PostalCode"));
    sqImpl.addSelectColumn(Column.getColumn("post", "STATE", "State"));
    sqImpl.addSelectColumn(Column.getColumn("post", "COUNTRY", "Country"));
    sqImpl.addSelectColumn(Column.getColumn("org_contact", "*"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "CONTACTINFO_ID", "Contactinfo_id"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "LANDLINE", "Phone"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "EMAILID", "Email"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "FAX", "Fax"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "WEB_URL", "Url"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_SALESREP_ID"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_ID", "SalesRep_account_id"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "SALESREP_ID", "SalesRep_id"));
    sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "SalesRepName"));
    sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_ID", "Industry_id"));
    sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_NAME", "Industry"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "ANNUALREVENUE", "AnnualRevenue"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "ISDELETED", "Status"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENT_ACCOUNTID"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENTID"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "ACCOUNTID"));
    // Department-level fields keep their own names, UDF_CHAR1 and so on, with the link id selected
    // as CUSTOMERUDF_ID.
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID", "CUSTOMERUDF_ID"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG1","UDF_LONG1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG2","UDF_LONG2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG3","UDF_LONG3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG4","UDF_LONG4"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR1","UDF_CHAR1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR2","UDF_CHAR2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR3","UDF_CHAR3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR4","UDF_CHAR4"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR5","UDF_CHAR5"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR6","UDF_CHAR6"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR7","UDF_CHAR7"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_CHAR8","UDF_CHAR8"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR9","UDF_CHAR9"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR10","UDF_CHAR10"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR11","UDF_CHAR11"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_CHAR12","UDF_CHAR12"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_DATE1","UDF_DATE1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE2","UDF_DATE2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_DATE3","UDF_DATE3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE4","UDF_DATE4"));
    sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_ID", "Timezone_id"));
    sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_NAME", "Timezone"));
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "TOPICGROUPID", "TGid"));
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "TOPICGROUPNAME", "TGname"));
   
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "DEPARTMENTID"));
    sqImpl.addSelectColumn(Column.getColumn("Acc_tg", "TOPICGROUPID", "TGrpid"));
    sqImpl.addSelectColumn(Column.getColumn("Acc_tg", "DEPARTMENT_ACCOUNTID", "Accid"));
    

  // Global fields take a GLOBAL_ prefix because their column names are the same as the
  // department-level ones.
  sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "ACCOUNTID", "GLOBALACCOUNTUDF_ID"));
  sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR1","GLOBAL_UDF_CHAR1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR2","GLOBAL_UDF_CHAR2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR3","GLOBAL_UDF_CHAR3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR4","GLOBAL_UDF_CHAR4"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR5","GLOBAL_UDF_CHAR5"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR6","GLOBAL_UDF_CHAR6"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR7","GLOBAL_UDF_CHAR7"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR8","GLOBAL_UDF_CHAR8"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR9","GLOBAL_UDF_CHAR9"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR10","GLOBAL_UDF_CHAR10"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR11","GLOBAL_UDF_CHAR11"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR12","GLOBAL_UDF_CHAR12"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG1","GLOBAL_UDF_LONG1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG2","GLOBAL_UDF_LONG2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG3","GLOBAL_UDF_LONG3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG4","GLOBAL_UDF_LONG4"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE1","GLOBAL_UDF_DATE1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE2","GLOBAL_UDF_DATE2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE3","GLOBAL_UDF_DATE3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE4","GLOBAL_UDF_DATE4"));
    
    
    // Only organizations that are not sub accounts
    Criteria crit1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, QueryConstants.EQUAL);

    // Caller criteria are ANDed with the null test; with none, the null test is set alone.
    if (crit != null) {
        crit = crit.and(crit1);
        sqImpl.setCriteria(crit);
    } else {
        sqImpl.setCriteria(crit1);
    }

    
    return sqImpl;
  }

	
	/**
	 * Sub-accounts. The customer joins are used without topic groups or grouping, the SubAccount
	 * ids are added, and the range is (1, 0) instead of (1, 25).
	 */
	public SelectQuery getSubCustomerSelectQuery(Criteria crit) throws Exception{
		Table tb = new Table("AaaOrganization", "org");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("org", "NAME"), true);
		sqImpl.addSortColumn(sc);
		String[] baseTableColumns 			= new String[] { "ORG_ID"};
		String[] referencedTableColumns1 	= new String[] { "CUSTOMER_ID"};
		String[] referencedTableColumns2 	= new String[] { "ORG_ID"};
		String[] referencedTableColumns3 	= new String[] { "ORG_ID"};
		String[] referencedTableColumns4 	= new String[] { "CONTACTINFO_ID"};
		String[] referencedTableColumns5 	= new String[] { "POSTALADDR_ID"};
		String[] referencedTableColumns8	= new String[] { "INDUSTRY_ID"};
		String[] referencedTableColumns9    = new String[] { "INDUSTRY_ID"};
		String[] referencedTableColumns10	= new String[] { "OWNERSHIP_ID"};
		String[] referencedTableColumns11	= new String[] { "OWNERSHIP_ID"};
		String[] referencedTableColumns12 	= new String[] { "CONTACTINFO_ID"};
		String[] referencedTableColumns13 	= new String[] { "POSTALADDR_ID"};
		String[] referencedTableColumns14 	= new String[] { "DEPARTMENT_ACCOUNTID"};
		String[] referencedTableColumns15 	= new String[] { "TIMEZONE_ID"};
		String[] referencedTableColumns16 	= new String[] { "TIMEZONE_ID"};
		String[] referencedTableColumns17 	= new String[] { "CUSTOMER_ID"};
		String[] referencedTableColumns18 	= new String[] { "SALESREP_ID"};
		String[] referencedTableColumns19 	= new String[] { "USER_ID"};
		String[] referencedTableColumns20 	= new String[] { "SUBACCOUNTID"};
		String[] referencedTableColumns21   = new String[] { "ACCOUNTID"};
		String[] referencedTableColumns22 	= new String[] { "DEPARTMENT_ACCOUNTID"};
		String[] referencedTableColumns23 	= new String[] { "ACCOUNTID"};
		// Inner join: only organizations with a Customer row; the remaining joins are left joins.
		Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns,
				referencedTableColumns1, "org", "cust", Join.INNER_JOIN);
		sqImpl.addJoin(join1);
		Join join2 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns,
				referencedTableColumns3, "org", "org_contact", Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns,
				referencedTableColumns2, "org", "org_post", Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		Join join4 = new Join("AaaOrgContactInfo", "AaaContactInfo", referencedTableColumns12,
				referencedTableColumns4, "org_contact", "cinfo", Join.LEFT_JOIN);
		sqImpl.addJoin(join4);
		Join join5 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", referencedTableColumns13,
				referencedTableColumns5, "org_post", "post", Join.LEFT_JOIN);
		Join join14 = new Join("Customer", "Department_Account", referencedTableColumns1,
				referencedTableColumns21, "cust", "dep_acc", Join.LEFT_JOIN);
		sqImpl.addJoin(join14);
		sqImpl.addJoin(join5);
		Join join7 = new Join("Customer", "Industry_Definition", referencedTableColumns8,
				referencedTableColumns9, "cust", "ind", Join.LEFT_JOIN);
		sqImpl.addJoin(join7);
		Join join9 = new Join("Department_Account", "Customer_Fields", referencedTableColumns22,
				referencedTableColumns14, "dep_acc", "cust_fields", Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		Join join10 = new Join("Customer", "TimeZone_Definition", referencedTableColumns15,
				referencedTableColumns16, "cust", "tzone", Join.LEFT_JOIN);
		sqImpl.addJoin(join10);
		Join join11 = new Join("AaaOrganization", "Customer_Salesrep", baseTableColumns,
				referencedTableColumns17, "org", "cust_srep", Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		Join join12 = new Join("Customer_Salesrep", "AaaUser", referencedTableColumns18,
				referencedTableColumns19, "cust_srep", "aaauser", Join.LEFT_JOIN);
		sqImpl.addJoin(join12);
		Join join13 = new Join("AaaOrganization", "SubAccount", baseTableColumns,
				referencedTableColumns20, "org", "SubAccount", Join.LEFT_JOIN);
		sqImpl.addJoin(join13);
		Join join15 = new Join("Customer", "GlobalAccount_Fields", referencedTableColumns1,
				referencedTableColumns23, "cust", "gacc_fields", Join.LEFT_JOIN);
		sqImpl.addJoin(join15);
		sqImpl.addSelectColumn(Column.getColumn("org", "ORG_ID", "Org_id"));
		sqImpl.addSelectColumn(Column.getColumn("org", "CREATEDTIME", "Acc_Created_Time"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID", "CUSTOMER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CompanyName"));
		sqImpl.addSelectColumn(Column.getColumn("org", "DESCRIPTION", "Description"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "INDUSTRY_ID", "CIndustryID"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "TIMEZONE_ID", "CTimeZoneID"));
		sqImpl.addSelectColumn(Column.getColumn("org_post", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org_post", "POSTALADDR_ID"));
		sqImpl.addSelectColumn(Column.getColumn("post", "POSTALADDR_ID", "Postaladdr_id"));
		sqImpl.addSelectColumn(Column.getColumn("post", "DOOR_NO", "DoorNo"));
		sqImpl.addSelectColumn(Column.getColumn("post", "STREET", "Street"));
		sqImpl.addSelectColumn(Column.getColumn("post", "CITY", "City"));
		sqImpl.addSelectColumn(Column.getColumn("post", "LANDMARK", "Landmark"));
		sqImpl.addSelectColumn(Column.getColumn("post", "POSTALCODE", "PostalCode"));
		sqImpl.addSelectColumn(Column.getColumn("post", "STATE", "State"));
		sqImpl.addSelectColumn(Column.getColumn("post", "COUNTRY", "Country"));
		sqImpl.addSelectColumn(Column.getColumn("org_contact", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org_contact", "CONTACTINFO_ID"));
		sqImpl.addSelectColumn(Column.getColumn("cinfo", "CONTACTINFO_ID", "Contactinfo_id"));
		sqImpl.addSelectColumn(Column.getColumn("cinfo", "LANDLINE", "Phone"));
		sqImpl.addSelectColumn(Column.getColumn("cinfo", "EMAILID", "Email"));
		sqImpl.addSelectColumn(Column.getColumn("cinfo", "FAX", "Fax"));
		sqImpl.addSelectColumn(Column.getColumn("cinfo", "WEB_URL", "Url"));
		sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_SALESREP_ID"));
		sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_ID", "SalesRep_account_id"));
		sqImpl.addSelectColumn(Column.getColumn("cust_srep", "SALESREP_ID", "SalesRep_id"));
		sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "SalesRepName"));
		sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_ID", "Industry_id"));
		sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_NAME", "Industry"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "ANNUALREVENUE", "AnnualRevenue"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "ISDELETED", "Status"));
	
		sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENT_ACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("dep_acc", "ACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENTID"));
		
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID", "CUSTOMERUDF_ID"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG1", "UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG2", "UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG3", "UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG4", "UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR1", "UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR2", "UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR3", "UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR4", "UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR5", "UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR6", "UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR7", "UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR8", "UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR9", "UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR10", "UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR11", "UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR12", "UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE1", "UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE2", "UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE3", "UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE4", "UDF_DATE4"));


		sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_ID", "Timezone_id"));
		sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_NAME", "Timezone"));
		
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "ACCOUNTID", "GLOBALACCOUNTUDF_ID"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR1", "GLOBAL_UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR2", "GLOBAL_UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR3", "GLOBAL_UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR4", "GLOBAL_UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR5", "GLOBAL_UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR6", "GLOBAL_UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR7", "GLOBAL_UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR8", "GLOBAL_UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR9", "GLOBAL_UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR10", "GLOBAL_UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR11", "GLOBAL_UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR12", "GLOBAL_UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG1", "GLOBAL_UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG2", "GLOBAL_UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG3", "GLOBAL_UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG4", "GLOBAL_UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE1", "GLOBAL_UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE2", "GLOBAL_UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE3", "GLOBAL_UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE4", "GLOBAL_UDF_DATE4"));
		
		// SUBACCOUNTID and PARENTACCOUNTID are selected so each row shows the account it sits
		// under.
		sqImpl.addSelectColumn(Column.getColumn("SubAccount", "SUBACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("SubAccount", "PARENTACCOUNTID"));
		
		// only organizations that have a sub-account row
		Criteria crit1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, QueryConstants.NOT_EQUAL);
		// Caller criteria, such as the PARENTACCOUNTID match from getCVModelSubAccount, are ANDed
		// with the not-null test.
		if (crit != null) {
			crit = crit.and(crit1);
			sqImpl.setCriteria(crit);
		} else {
			sqImpl.setCriteria(crit1);
		}
		return sqImpl;
	}

	/**
	 * DepartmentId is passed as a parameter for including the UDFs
	 */
	public SelectQuery getCustomerProductSelectQuery(Criteria crit,Long departmentID) throws Exception{
		// Customer products under a (1, 10) range. The Sales_Fields row of each is added when the
		// department defines any fields there.
		String tableName = "Customer_Product";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(Column.getColumn(tableName,"CUSTOMER_PRODUCT_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"*"));
		// getUserDefinedFields must return a Vector; its size, not its content, decides whether
		// the field table is joined.
		Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Sales_Fields", departmentID);
		if(udfVector.size() > 0){  
			sqImpl.addSelectColumn(Column.getColumn("Sales_Fields", "SALESID"));
			String[] baseTableColumns1 = new String[] { "CUSTOMER_PRODUCT_ID" };
			String[] referencedTableColumns1 = new String[] { "SALESID" };
			Join join2 = new Join(tableName, "Sales_Fields", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
			sqImpl.addJoin(join2);
			sqImpl.addSelectColumn(Column.getColumn("Sales_Fields","*"));
			
			// A column-to-column test SALESID = CUSTOMER_PRODUCT_ID, the same pair as the left
			// join, placed in front of the caller's criteria.
			Criteria c1 = new Criteria(Column.getColumn("Sales_Fields", "SALESID"),Column.getColumn(tableName,"CUSTOMER_PRODUCT_ID"),QueryConstants.EQUAL);
			if(c1!=null){
				crit = c1.and(crit);
			}
		}
		// Without field definitions the caller's criteria are set as they are, null included.
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

	
	
	/**
	 * Notifications with the linked request title and the sender and recipient contact details;
	 * null criteria sets none.
	 */
	public SelectQuery getNotifySelectQuery(Criteria criteria) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Notification"));
		// AaaUser appears twice, aliased Sender and Recipient, each with its own contact chain, so
		// the two names and addresses stay in separate columns.
		Join j1 = new Join("Notification","AaaUser",new String[] {"SENDERID"},new String[] {"USER_ID"},"Notification","Sender",Join.LEFT_JOIN);
		Join j2 = new Join("Notification","Notify_WorkOrder",new String[] {"NOTIFICATIONID"},new String[] {"NOTIFICATIONID"},Join.LEFT_JOIN);
		Join j3 = new Join("Notify_WorkOrder","WorkOrder",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},Join.LEFT_JOIN);
		Join j4 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"},new String[] {"USER_ID"},"Sender","Sender_info",Join.LEFT_JOIN);
		Join j5 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},"Sender_info","Sender_Add",Join.LEFT_JOIN);
		Join j6 = new Join("Notification","AaaUser",new String[] {"RECIPIENTID"},new String[] {"USER_ID"},"Notification","Recipient",Join.LEFT_JOIN);
		Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"},new String[] {"USER_ID"},"Recipient","Recipient_info",Join.LEFT_JOIN);
		Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},"Recipient_info","Recipient_Add",Join.LEFT_JOIN);
		
		sqImpl.addJoin(j1);
		sqImpl.addJoin(j2);
		sqImpl.addJoin(j3);
		sqImpl.addJoin(j4);
		sqImpl.addJoin(j5);
		sqImpl.addJoin(j6);
		sqImpl.addJoin(j7);
		sqImpl.addJoin(j8);
		
		// Full Notification and Notify_WorkOrder rows plus aliased columns; WorkOrder.TITLE
		// becomes WOTITLE.
		sqImpl.addSelectColumn(Column.getColumn("Notification", "*"));
		sqImpl.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE","WOTITLE"));
		
		sqImpl.addSelectColumn(Column.getColumn("Sender", "USER_ID","SenderId"));
		sqImpl.addSelectColumn(Column.getColumn("Sender", "FIRST_NAME","Sender_Name"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "EMAILID","Sender_Email"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "LANDLINE","Sender_Phone"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "MOBILE","Sender_Mobile"));
		
		sqImpl.addSelectColumn(Column.getColumn("Recipient", "USER_ID","RecipientId"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient", "FIRST_NAME","Recipient_Name"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "EMAILID","Recipient_Email"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "LANDLINE","Recipient_Phone"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "MOBILE","Recipient_Mobile"));
		
		if(criteria!=null)sqImpl.setCriteria(criteria);
		
		return sqImpl;
	}

    
	/**
	 * Request charges under a (1, 10) range. They are joined to TimeEntry_Fields when the
	 * department defines time entry fields.
	 */
	public SelectQuery getRequestChargesSelectQuery(Criteria crit, Long departmentID) throws Exception{
		String tableName="RequestCharges";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);  
		Range range = new Range(1,10);           
		sqImpl.setRange(range);  
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGEID"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "*"));
		Criteria c1 = null;
		// The field definitions are looked up per call for the given department.
		Vector udfVector=ServiceDeskUtil.getInstance().getUserDefinedFields("TimeEntry_Fields", departmentID);
		System.out.println("udf Vector Inside AdminSelect Query is "+udfVector);
		if(udfVector.size()>0){
			sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "TIMEENTRYID"));
			String[] baseTableColumns1 = {"REQUESTCHARGEID"};
        	String[] referencedTableColumns1 = {"TIMEENTRYID"};
        	Join join2 = new Join("RequestCharges", "TimeEntry_Fields", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        	sqImpl.addJoin(join2);
        	sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "*"));
        	// Column-to-column test TIMEENTRYID = REQUESTCHARGEID, the same pair as the left join.
        	c1 = new Criteria(Column.getColumn("TimeEntry_Fields", "TIMEENTRYID"), Column.getColumn(tableName, "REQUESTCHARGEID"),QueryConstants.EQUAL);
		}
		// With fields, the test is ANDed in front of crit; without, crit is used alone and may be
		// null.
		Criteria criteria = null;
		if(c1!=null){
			criteria = c1.and(crit);
		}else{
			criteria = crit;
		}
        sqImpl.setCriteria(criteria);
        return sqImpl;
	}

	
    
    /**
	 * Get the customer criteria based on the search string
	 * @param searchStr search string
	 * @return  Criteria object
	 * @throws Exception
	 */
	public Criteria getCustomerSearchCriteria(String searchStr) throws Exception{
		// ORs wildcard tests on the org name and description, the org contact email, phone and
		// mobile, and the first six department-level field columns. The aliases org, cinfo and
		// cust_fields come from getCustomerSelectQuery and getSubCustomerSelectQuery.
		Criteria criteria = null;
		// E.g. acme gives *acme*; null gives *null*.
		String keyword = "*"+searchStr+"*";
		Criteria c1 = new Criteria( Column.getColumn("org", "NAME"),keyword, QueryConstants.LIKE,false);
		Criteria c2 = new Criteria( Column.getColumn("cinfo", "EMAILID"),keyword, QueryConstants.LIKE,false);
		Criteria c3 = new Criteria( Column.getColumn("cinfo", "LANDLINE"),keyword, QueryConstants.LIKE,false);
		Criteria c4 = new Criteria( Column.getColumn("cinfo", "MOBILE"),keyword, QueryConstants.LIKE,false);
		Criteria c5 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR1"),keyword, QueryConstants.LIKE,false);
		Criteria c6 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR2"),keyword, QueryConstants.LIKE,false);
		Criteria c7 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR3"),keyword, QueryConstants.LIKE,false);
		Criteria c8 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR4"),keyword, QueryConstants.LIKE,false);
		Criteria c9 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR5"),keyword, QueryConstants.LIKE,false);
		Criteria c10= new Criteria( Column.getColumn("cust_fields", "UDF_CHAR6"),keyword, QueryConstants.LIKE,false);
	    Criteria c11 = new Criteria( Column.getColumn("org", "DESCRIPTION"),keyword, QueryConstants.LIKE,false);
	    criteria = c1;
	    criteria = criteria.or(c2); 
	    criteria = criteria.or(c3);
	    criteria = criteria.or(c4);
	    criteria = criteria.or(c5);
	    criteria = criteria.or(c6);
	    criteria = criteria.or(c7);
	    criteria = criteria.or(c8);
	    criteria = criteria.or(c9);
	    criteria = criteria.or(c10);
	    criteria = criteria.or(c11);
		return criteria;
	}

	
	/**
	 * Departments by name with one person each: the creator when frmModule is DepartmentList,
	 * otherwise the archiver, shown as ArchivedBy.
	 */
	public SelectQuery getSCPDepartmentQuery(Criteria crit, String frmModule) throws Exception {
		Table tb = new Table("Department");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,0);           
        sqImpl.setRange(range); 
        SortColumn sc = new SortColumn(Column.getColumn("Department", "DEPARTMENTNAME"),true);
        sqImpl.addSortColumn(sc);
        if("DepartmentList".equals(frmModule)){
            String[] baseTableColumns1 = {"CREATEDBY"};
            String[] referencedTableColumns1 = {"USER_ID"};
            Join join1 = new Join("Department", "AaaUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
            sqImpl.addJoin(join1);
        }
        else{
            String[] baseTableColumns2 = {"ARCHIVEDBY"};
            String[] referencedTableColumns2 = {"USER_ID"};
            // Both branches join the plain AaaUser name, so the FIRST_NAME and USER_ID below come
            // from whichever join was added.
            Join join2 = new Join("Department", "AaaUser", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);
        }        
        sqImpl.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME","DepartmentName"));
        if("DepartmentList".equals(frmModule)){
            sqImpl.addSelectColumn(Column.getColumn("Department", "CREATEDDATE","CreatedDate"));
            sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","CreatedBy"));
            sqImpl.addSelectColumn(Column.getColumn("Department", "CREATEDBY"));
        }
        else{
            sqImpl.addSelectColumn(Column.getColumn("Department", "ARCHIVEDDATE","ArchivedDate"));
            sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","ArchivedBy"));
            sqImpl.addSelectColumn(Column.getColumn("Department", "ARCHIVEDBY"));
        }
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
        // crit is set as given, null included.
        sqImpl.setCriteria(crit);
        return sqImpl;
	}

	/**
	 * Queue email addresses with the queue name, under a (1, 25) range; criteria are set only when
	 * given.
	 */
	public SelectQuery getGroupEmailQuery(Criteria crit) throws Exception
	{
		Table tb = new Table("Queue_Email");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,25);
        sqImpl.setRange(range);
        String[] baseTableColumns = {"QUEUEID"};
        String[] referencedTableColumns1 = {"QUEUEID"};
        // Left join, so an address whose queue row is missing is kept with a null QueueName.
        Join join1 = new Join("Queue_Email", "QueueDefinition", baseTableColumns, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME","QueueName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_Email", "EMAIL"));
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_Email", "QUEUEEMAILID"));
        if(crit!= null)
        {
        	sqImpl.setCriteria(crit);
        }
        
        return sqImpl;
	}

	/**
	 * Reply addresses and sender names per queue, under a (1, 25) range; criteria are set only
	 * when given.
	 */
	public SelectQuery getGroupReplyQuery(Criteria crit) throws Exception
	{
		Table tb = new Table("Queue_ReplyAddress");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,25);           
        sqImpl.setRange(range);  
        String[] baseTableColumns = {"QUEUEID"};
        String[] referencedTableColumns1 = {"QUEUEID"};
        Join join1 = new Join("Queue_ReplyAddress", "QueueDefinition", baseTableColumns, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME","QueueName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "SENDER_NAME","SenderName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "REPLY_ADDRESS","ReplyAddress"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "QUEUEREPLYADD_ID","QueueReplyID"));
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        if(crit!= null)
        {
        	sqImpl.setCriteria(crit);
        }
        return sqImpl;
	}

	
    /**
     * Active account managers of one department by name.
     */
    public SelectQuery getAccountManagerQuery(Long departmentID) throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,0);           
        sqImpl.setRange(range);   
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"),true);
        sqImpl.addSortColumn(sc);
        
        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
	
        String[] baseTableColumns4 = {"USER_ID"};
        String[] referencedTableColumns4 = {"USERID"};
        Join join4 = new Join("AaaUser", "SDUser", baseTableColumns4, referencedTableColumns4, Join.INNER_JOIN);
        sqImpl.addJoin(join4);    
     
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USER_ID"};
        Join join5 = new Join("AaaUser", "AaaLogin", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join5);  
        
        String[] baseTableColumns6 = {"USERID"};
        String[] referencedTableColumns6 = {"ACCMANAGERID"};
        // Inner join: only users with an Account_Manager row.
        Join join6 = new Join("SDUser", "Account_Manager", baseTableColumns6, referencedTableColumns6, Join.INNER_JOIN);
        sqImpl.addJoin(join6);    
         
        String[] baseTableColumns7 = {"USERID"};
        String[] referencedTableColumns7 = {"USERID"};
        Join join7 = new Join("SDUser", "DepartmentUser", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
        sqImpl.addJoin(join7); 
      
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID","USER_ID"));  
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME","LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID","Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE","Phone"));
       
        // Status ACTIVE, linked to this department and linked as AccountManager, all ANDed.
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"),"ACTIVE",QueryConstants.EQUAL);
  	    Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
  	    Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"),"AccountManager",QueryConstants.EQUAL);
        Criteria crit = crit1.and(crit2);
        crit = crit.and(crit3);
        sqImpl.setCriteria(crit);
 	    return sqImpl;
    }

    
    
	/**
	 * Queries the SupportPlanDefinition table based on the supportPlanId.
	 * @throws Exception 
	 */
	public SelectQuery getSupportPlanSelectQuery(Long supPlanId) throws Exception {
		// One support plan with its services and type. The left joins keep a plan that has
		// neither, and a plan with several services gives one row per service.
		Table tb = new Table("SupportPlanDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		
		SortColumn sc=new SortColumn(Column.getColumn("SupportPlanDefinition","SUPPORTPLANNAME"),true);     //Sort the available support plans in the ascending order
		sqImpl.addSortColumn(sc); 
		Range range = new Range(1,100);           
		sqImpl.setRange(range); 
	    
	    String[] baseTableColumns1 = {"SUPPORTPLAN_ID"};
        String[] referencedTableColumns1 = {"SUPPORTPLAN_ID"};
        Join join1 = new Join("SupportPlanDefinition", "SupportPlan_Services", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

		String[] baseTableColumns2 = {"SUPPORTPLANTYPEID"};
		String[] referencedTableColumns2 = {"SUPPORTPLANTYPEID"};
		Join join2 = new Join("SupportPlanDefinition", "SupportPlanTypeDefinition", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
	     
	    Criteria criteria=new Criteria(Column.getColumn("SupportPlanDefinition","SUPPORTPLAN_ID"),supPlanId,QueryConstants.EQUAL);
	    sqImpl.setCriteria(criteria);
	    
		// Whole rows of all three tables, with no aliases.
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanDefinition","*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlan_Services","*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition","*"));
  
        return sqImpl;
	}

	/**
	 * Service contracts with status, account name, support plan and plan type, under a (1, 25)
	 * range and with no criteria; the public overload adds them.
	 */
	private SelectQuery getContractSelectQuery() throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ServiceCTR", "contract"));  
		Range range = new Range(1,25);           
		sqImpl.setRange(range);  

		String[] col1={"CONTRACTID"};
		String[] col2={"CONTRACTID"};
		// Inner joins through ServiceCTR_Ref to ServiceCTRInfo keep only contracts with info rows.
		// Several refs would repeat a contract, and the grouping below collapses those repeats.
		Join join1 = new Join("ServiceCTR","ServiceCTR_Ref",col1,col2,"contract","contract_ref",Join.INNER_JOIN);
		sqImpl.addJoin(join1);
		    
		String[] col3={"CONTRACTINFOID"};
		String[] col4={"CONTRACTINFOID"};
		Join join2 = new Join("ServiceCTR_Ref","ServiceCTRInfo",col3,col4,"contract_ref","ContractInfo",Join.INNER_JOIN);
		sqImpl.addJoin(join2);

		String[] col5={"CUSTOMER_ID"};
		String[] col6={"CUSTOMER_ID"};
		// Customer and organization are left-joined, so a contract without an account shows a null
		// AccountName.
		Join join3 = new Join("ServiceCTR","Customer",col5,col6,"contract","cust",Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		String[] col5a={"CUSTOMER_ID"};
		String[] col6a={"ORG_ID"};
		Join join3a = new Join("Customer","AaaOrganization",col5a,col6a,"cust","aaaorg",Join.LEFT_JOIN);
		sqImpl.addJoin(join3a);

		String[] col7={"STATUSID"};
		String[] col8={"STATUSID"};
		Join join4 = new Join("ServiceCTR","ServiceContractStatus",col7,col8,"contract","contract_status",Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] col9={"SUPPORTPLAN_ID"};
		String[] col10={"SUPPORTPLAN_ID"};
		Join join5 = new Join("ServiceCTR","SupportPlanDefinition",col9,col10,"contract","supPlan",Join.LEFT_JOIN);
		sqImpl.addJoin(join5);

		String[] col11={"SUPPORTPLANTYPEID"};
		String[] col12={"SUPPORTPLANTYPEID"};
		Join join6 = new Join("SupportPlanDefinition","SupportPlanTypeDefinition",col11,col12,"supPlan","supPlanType",Join.LEFT_JOIN);
		sqImpl.addJoin(join6); 

		//adding group by clause
		List ctrList = new ArrayList(16);
		ctrList.add(Column.getColumn("contract", "CONTRACTID"));
		ctrList.add(Column.getColumn("contract", "CONTRACTNAME"));
		ctrList.add(Column.getColumn("contract", "CONTRACTNUMBER"));
		ctrList.add(Column.getColumn("contract", "STATUSID"));    
		ctrList.add(Column.getColumn("contract", "SUPPORTPLAN_ID"));
		ctrList.add(Column.getColumn("contract", "LASTRENEWEDDATE"));
		ctrList.add(Column.getColumn("contract_status", "STATUSID"));
		ctrList.add(Column.getColumn("contract_status", "STATUSNAME"));
		ctrList.add(Column.getColumn("cust", "CUSTOMER_ID"));
		ctrList.add(Column.getColumn("aaaorg", "ORG_ID"));
		ctrList.add(Column.getColumn("aaaorg", "NAME"));
		ctrList.add(Column.getColumn("supPlan", "SUPPORTPLAN_ID"));
		ctrList.add(Column.getColumn("supPlan", "SUPPORTPLANNAME"));
		ctrList.add(Column.getColumn("supPlanType", "SUPPORTPLANTYPEID"));
		ctrList.add(Column.getColumn("supPlanType", "SUPPORTPLANTYPENAME"));
		GroupByClause ctrDetailsGBC = new GroupByClause(ctrList);
		sqImpl.setGroupByClause(ctrDetailsGBC);

		//adding select columns
		Column ctrId   = Column.getColumn("contract", "CONTRACTID", "ContractId");
		Column ctrName   = Column.getColumn("contract", "CONTRACTNAME", "ContractName");
		Column ctrNo   = Column.getColumn("contract", "CONTRACTNUMBER", "ContractNumber");
		Column ctrStatusId   = Column.getColumn("contract", "STATUSID");
		Column SPId   = Column.getColumn("contract", "SUPPORTPLAN_ID");
		Column renewDate   = Column.getColumn("contract", "LASTRENEWEDDATE","RenewDate");
		Column SCStatus   = Column.getColumn("contract_status", "STATUSID");
		Column SCStatusName   = Column.getColumn("contract_status", "STATUSNAME","Status");
		Column custId   = Column.getColumn("cust", "CUSTOMER_ID");
		Column aaaOrgId   = Column.getColumn("aaaorg", "ORG_ID");
		Column acName   = Column.getColumn("aaaorg", "NAME", "AccountName");
		Column SPDId   = Column.getColumn("supPlan", "SUPPORTPLAN_ID");
		Column SPDName   = Column.getColumn("supPlan", "SUPPORTPLANNAME","SupportPlanName");
		Column supportPlanTypeId   = Column.getColumn("supPlanType", "SUPPORTPLANTYPEID");
		Column supportPlanTypeName   = Column.getColumn("supPlanType", "SUPPORTPLANTYPENAME","SupportPlanTypeName");

		sqImpl.addSelectColumn(ctrId);
		sqImpl.addSelectColumn(ctrName);
		sqImpl.addSelectColumn(ctrNo);
		sqImpl.addSelectColumn(ctrStatusId);
		sqImpl.addSelectColumn(SPId);
		sqImpl.addSelectColumn(SCStatus);
		sqImpl.addSelectColumn(SCStatusName);
		sqImpl.addSelectColumn(custId);
		sqImpl.addSelectColumn(aaaOrgId);
		sqImpl.addSelectColumn(acName);
		sqImpl.addSelectColumn(SPDId);
		sqImpl.addSelectColumn(SPDName);
		sqImpl.addSelectColumn(supportPlanTypeId);
		sqImpl.addSelectColumn(supportPlanTypeName);
		// The renewal date is added last, after the plan type columns.
		sqImpl.addSelectColumn(renewDate);
		// The built query goes through RelationalAPI.getModifiedQuery, and its result is cast back
		// to SelectQuery.
		return (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
	}

	
	
	public SelectQuery getContractSelectQuery(Criteria criteria) throws Exception {
		SelectQuery sq = getContractSelectQuery();
		// Replaces the base query's criteria, which are empty.
		sq.setCriteria(criteria);
		return sq;
	}

		
    
   /**
    * Topic groups of one department by name, with description.
    */
   private SelectQuery getTopicGroupQuery(Long departmentID) throws Exception{
 	  String tableName="TopicGroupDefinition";
 	  Table tb = new Table(tableName);
 	  SelectQueryImpl sqImpl = new SelectQueryImpl(tb);  
 	  Range range = new Range(1,0);           
 	  sqImpl.setRange(range);  
 	  SortColumn sc = new SortColumn(Column.getColumn(tableName,"TOPICGROUPNAME"),true);
 	  sqImpl.addSortColumn(sc);
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"TOPICGROUPID"));
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"TOPICGROUPNAME"));
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"DESCRIPTION"));
 	  Criteria cri = new Criteria(Column.getColumn(tableName,"DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
 	  sqImpl.setCriteria(cri);
 	  return sqImpl;
   }

    
    
    /**
     * Reply templates by name under a (1, 25) range, with the creator's first name.
     */
    public SelectQuery getReplyTemplatesSelectQuery(Long departmentID) throws Exception{

        String tableName = "ReplyTemplate";

        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,25);
        sqImpl.setRange(range);

        SortColumn sc = new SortColumn(Column.getColumn(tableName, "TEMPLATENAME"), true);
        sqImpl.addSortColumn(sc);

        // Left join on CREATEDBY, so a template whose creator row is missing is kept with a null
        // name.
        Join join1 = new Join(tableName, "AaaUser", new String[] {"CREATEDBY"}, new String[] {"USER_ID"} , Join.LEFT_JOIN);
        
        sqImpl.addJoin(join1);

        sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATEID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISPUBLIC"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));      
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDBY"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBJECT"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CONTENT"));

        // Templates created by the current user or public ones, within the given department
        Long userID= ServiceDeskUtil.getInstance().getUserId();
        Criteria criteria1 = new Criteria(Column.getColumn("ReplyTemplate","CREATEDBY"), userID, QueryConstants.EQUAL);
        Criteria criteria2 = new Criteria(Column.getColumn("ReplyTemplate","ISPUBLIC"), (Boolean)true, QueryConstants.EQUAL);

        Criteria criteria4 = new Criteria(Column.getColumn("ReplyTemplate","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
        // E.g. a private template of user 5 in department 1 is listed only when user 5 views
        // department 1; a public one there is listed for anyone viewing department 1.
        Criteria criteria3 = criteria1.or(criteria2);
        Criteria criteria5 = criteria3.and(criteria4);
        sqImpl.setCriteria(criteria5);

        return sqImpl;
    }

    /**
     * Domains with their controller server and login name, under a (1, 100) range.
     */
    private SelectQuery getDomainSelectQuery() throws Exception{
        String tableName = "DomainInfo";

        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,100);
        sqImpl.setRange(range);

        SortColumn sc = new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true);

        // sc1 is added first, so rows sort by ISPUBLIC ascending and by DOMAINNAME only among
        // equal ISPUBLIC values.
        SortColumn sc1 = new SortColumn(Column.getColumn("DomainInfo", "ISPUBLIC"),true);
        sqImpl.addSortColumn(sc1);

        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DOMAINID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME","DomainName"));
        sqImpl.addSelectColumn(Column.getColumn("SDActiveDirectoryInfo","SERVER_NAME","DomainController"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMMENTS","Comments"));
        sqImpl.addSelectColumn(Column.getColumn("DomainInfo","ISPUBLIC","Is_Public"));
        sqImpl.addSelectColumn(Column.getColumn(tableName,"DISCOVERYSTATUS","Discovery_Status"));
        sqImpl.addSelectColumn(Column.getColumn("DomainLoginInfo","DOMAINLOGINNAME","Login_Name"));

        String[] baseColumns= new String[]{"DOMAINID"};
        String[] referencedColumns = new String[]{"DOMAIN_ID"};
        // Left joins keyed by DOMAINID (DOMAIN_ID on SDActiveDirectoryInfo). A domain with several
        // controller or login rows appears once per combination.
        Join join1 = new Join(tableName, "SDActiveDirectoryInfo", baseColumns, referencedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        Join join2 =  new Join(tableName,"DomainLoginInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        return sqImpl;
    }

     /**
      * Active technicians of every department by name, under a (1, 100) range.
      */
     public SelectQuery getAllTechniciansSelectQuery() throws Exception{
        String tableName = "AaaUser";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns1 = new String[]{"USER_ID"};
        String[] referencedTableColumns1 = new String[]{"USERID"};
        // UserDepartment is left-joined with no filter and no column, so a technician in several
        // departments repeats once per link.
        Join join1 =  new Join("AaaUser", "UserDepartment", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = new String[]{"USER_ID"};
        String[] referencedTableColumns2 = new String[]{"USER_ID"};
        Join join2 =  new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        String[] baseTableColumns3 = new String[]{"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = new String[]{"CONTACTINFO_ID"};
        Join join3 =  new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        String[] baseTableColumns5 = new String[]{"USER_ID"};
        String[] referencedTableColumns5 = new String[]{"USERID"};
        // SDUser and HelpDeskCrew are inner joins, so only users with both rows are listed.
        Join join5 =  new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);

        String[] baseTableColumns6 = new String[]{"USERID"};
        String[] referencedTableColumns6 = new String[]{"TECHNICIANID"};
        Join join6 =  new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, Join.INNER_JOIN);
        sqImpl.addJoin(join6);

        String[] baseTableColumns7 = new String[]{"USER_ID"};
        String[] referencedTableColumns7 = new String[]{"USER_ID"};
        Join join7 =  new Join("AaaUser", "AaaLogin", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);

        String[] baseTableColumns8 = new String[]{"USERID"};
        String[] referencedTableColumns8 = new String[]{"USERID"};
        Join join8 =  new Join("SDUser", "GlobalSupportRep_Fields", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join8);

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID","USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID","USERID"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "EXTENSION", "Extension"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID","TechnicianId"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE", "JobTitle"));
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        sqImpl.setCriteria(crit2);
        // Logs the whole query at INFO.
        logger.log(Level.INFO, " sqImpl :::::"+sqImpl);
        return sqImpl;
     }

    /**
     * The SLAs linked to a support plan (crit narrows SLADef_SupportPlan), in SLA order.
     */
    private SelectQuery getSupportPlanSlaSelectQuery(Criteria crit) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SLADef_SupportPlan"));
        sqImpl.setRange(new Range(1, 0));
        String[] slaColumns = {"SLAID"};
        // Inner join: only links whose SLA has a definition row.
        sqImpl.addJoin(new Join("SLADef_SupportPlan", "SLADefinition", slaColumns, slaColumns, Join.INNER_JOIN));
        // Ascending ORDERID, the same SLA order as getSLASelectQuery.
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("SLADefinition", "ORDERID"), true));
        sqImpl.addSelectColumn(Column.getColumn("SLADef_SupportPlan", "SLAID"));
        sqImpl.addSelectColumn(Column.getColumn("SLADef_SupportPlan", "SUPPORTPLAN_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME", "SLAName"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYDAYS", "DueByTime"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYHOURS"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYMINUTES"));
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "ISDELETED"));
        // crit is set as given; a null crit sets none.
        sqImpl.setCriteria(crit);
        return sqImpl;
    }

    /**
     * The vendors of a product with their price and warranty. A null vendor or product id does not
     * narrow the list.
     */
    private SelectQuery getCompVendorSelectQuery(Long vendorID, Integer componentID) throws Exception {
        String tableName = "ComponentVendor";
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.setRange(new Range(1, 100));
        String[] componentColumns = {"COMPONENTID"};
        // Left joins, so a vendor row without a product or organization is kept with null names.
        sqImpl.addJoin(new Join(tableName, "ComponentDefinition", componentColumns, componentColumns, Join.LEFT_JOIN));
        String[] vendorColumns = {"VENDORID"};
        sqImpl.addJoin(new Join(tableName, "VendorDefinition", vendorColumns, vendorColumns, Join.LEFT_JOIN));
        // The vendor's name is that of the organization whose ORG_ID is the VENDORID.
        sqImpl.addJoin(new Join("VendorDefinition", "AaaOrganization", vendorColumns, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTVENDORID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME", "ComponentName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "Vendor"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTPRICE", "Price"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "WARRANTYPERIODYRS", "WarrantyPeriod"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "WARRANTYPERIODMTHS"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORT", "SupportMode"));
        Criteria criteria = null;
        if (vendorID != null) {
            criteria = new Criteria(Column.getColumn(tableName, "VENDORID"), vendorID, QueryConstants.EQUAL);
        }
        if (componentID != null) {
            Criteria c = new Criteria(Column.getColumn(tableName, "COMPONENTID"), componentID, QueryConstants.EQUAL);
            // E.g. vendor 7 and product 3 give VENDORID = 7 and COMPONENTID = 3; only product 3
            // gives COMPONENTID = 3; both null leave the criteria null.
            criteria = (criteria == null) ? c : criteria.and(c);
        }
        sqImpl.setCriteria(criteria);
        return sqImpl;
    }

    /**
     * The products of one department with their product type, sorted by name.
     */
    private SelectQuery getComponentSelectQuery(Long departmentID) throws Exception {
        String tableName = "ComponentDefinition";
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.setRange(new Range(1, 0));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "COMPONENTNAME"), true));
        String[] typeColumns = {"COMPONENTTYPEID"};
        // Left join, so products without a type stay listed with a null ProductType.
        sqImpl.addJoin(new Join(tableName, "ComponentType", typeColumns, typeColumns, Join.LEFT_JOIN));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTNAME", "ProductName"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME", "ProductType"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "MANUFACTURERNAME", "Manufacture"));
        // Deleted products are included; ISDELETED is selected, not tested.
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        sqImpl.setCriteria(new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return sqImpl;
    }

    /**
     * The SLAs of one department in their order.
     */
    private SelectQuery getSLASelectQuery(Long departmentID) throws Exception {
        String tableName = "SLADefinition";
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.setRange(new Range(1, 0));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "ORDERID"), true));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SLAID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SLANAME", "SLAName"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DUEBYDAYS", "DueByTime"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DUEBYHOURS"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DUEBYMINUTES"));
        // Deleted SLAs are included; ISDELETED is selected, not tested.
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        sqImpl.setCriteria(new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return sqImpl;
    }

    /**
     * The service requests of one department with requester and status, newest first.
     */
    private SelectQuery getSRequestSelectQuery(Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
        sqImpl.setRange(new Range(1, 100));
        String[] woColumns = {"WORKORDERID"};
        // Inner join: only service requests that have a state row are listed.
        sqImpl.addJoin(new Join("SWorkOrder", "SWorkOrderStates", woColumns, woColumns, Join.INNER_JOIN));
        sqImpl.addJoin(new Join("SWorkOrder", "AaaUser", new String[]{"REQUESTERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        String[] statusColumns = {"STATUSID"};
        // The status name comes through the state row's STATUSID; the left joins keep requests
        // without a requester or status row.
        sqImpl.addJoin(new Join("SWorkOrderStates", "StatusDefinition", statusColumns, statusColumns, Join.LEFT_JOIN));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("SWorkOrder", "CREATEDTIME"), false));
        sqImpl.addSelectColumn(Column.getColumn("SWorkOrder", "WORKORDERID", "SRequestID"));
        sqImpl.addSelectColumn(Column.getColumn("SWorkOrder", "TITLE", "Title"));
        sqImpl.addSelectColumn(Column.getColumn("SWorkOrder", "CREATEDTIME", "CreatedTime"));
        sqImpl.addSelectColumn(Column.getColumn("SWorkOrderStates", "WORKORDERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Requester"));
        sqImpl.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
        sqImpl.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME", "Status"));
        sqImpl.setCriteria(new Criteria(Column.getColumn("SWorkOrder", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return sqImpl;
    }

    /**
     * The holidays of one department by date.
     */
    private SelectQuery getHolidaysSelectQuery(Long departmentID) throws Exception {
        String tableName = "HolidayDefinition";
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
        // A (1, 50) range, dates ascending.
        sqImpl.setRange(new Range(1, 50));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "HOLIDAYDATE"), true));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "HOLIDAYDEFINITIONID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "HOLIDAYDATE", "Date"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION", "Description"));
        sqImpl.setCriteria(new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return sqImpl;
    }

    /**
     * The vendors: organization, contact person and contact details, by name.
     */
    private SelectQuery getVendorSelectQuery() throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
        sqImpl.setRange(new Range(1, 100));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
        String[] orgColumns = {"ORG_ID"};
        String[] contactColumns = {"CONTACTINFO_ID"};
        String[] userColumns = {"USER_ID"};
        // VENDORID is the ORG_ID of the vendor's organization; only organizations that are vendors
        // are listed.
        sqImpl.addJoin(new Join("AaaOrganization", "VendorDefinition", orgColumns, new String[]{"VENDORID"}, Join.INNER_JOIN));
        sqImpl.addJoin(new Join("AaaOrganization", "AaaOrgContactInfo", orgColumns, orgColumns, Join.LEFT_JOIN));
        sqImpl.addJoin(new Join("AaaOrgContactInfo", "AaaContactInfo", contactColumns, contactColumns, Join.LEFT_JOIN));
        // The contact person is reached through AaaOrgContactUser, so a vendor with several
        // contact users repeats once per user.
        sqImpl.addJoin(new Join("AaaOrganization", "AaaOrgContactUser", orgColumns, orgColumns, Join.LEFT_JOIN));
        sqImpl.addJoin(new Join("AaaOrgContactUser", "AaaUser", userColumns, userColumns, Join.LEFT_JOIN));
        sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "VendorName"));
        sqImpl.addSelectColumn(Column.getColumn("VendorDefinition", "VENDORID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "ContactPerson"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "WEB_URL", "WebSite"));
        return sqImpl;
    }

    /**
     * Locations are not listed in this edition: no query.
     */
    private SelectQuery getLocationSelectQuery() throws Exception {
        return null;
    }

    /**
     * The departments that are not deleted, with their head and site, by name.
     */
    private SelectQuery getDepartmentSelectQuery() throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        // A (1, 10) range, name ascending.
        sqImpl.setRange(new Range(1, 10));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"), true));
        // The department head is joined by DEPTHEADID; a department without a head keeps a null
        // DepartmentHead.
        sqImpl.addJoin(new Join("DepartmentDefinition", "AaaUser", new String[]{"DEPTHEADID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        String[] siteColumns = {"SITEID"};
        sqImpl.addJoin(new Join("DepartmentDefinition", "SiteDefinition", siteColumns, siteColumns, Join.LEFT_JOIN));
        // The site's name is that of the organization whose ORG_ID is the SITEID.
        sqImpl.addJoin(new Join("SiteDefinition", "SDOrganization", siteColumns, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
        // Only rows whose ISDELETED is false; a null ISDELETED does not match either.
        sqImpl.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTHEADID"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME", "DepartmentName"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "ISDELETED"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "DepartmentHead"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "NAME", "Location"));
        return sqImpl;
    }

    /**
     * Active technicians across departments with the department name. A technician with several
     * UserDepartment links gives one row per department.
     */
    public SelectQuery getTechSelectQuery() throws Exception{
    	Table tb = new Table("AaaUser");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

    	String [] baseTableColumns1 = {"USER_ID"};
    	String [] referencedTableColumns1 = {"USERID"};

    	Join join1 = new Join("AaaUser","UserDepartment", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
    	sqImpl.addJoin(join1);

        String [] baseTableColumns2 = {"USER_ID"};
        String [] referencedTableColumns2 = {"CONTACTINFO_ID"};

        // Joined on USER_ID on both sides.
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        String [] baseTableColumns3 = {"CONTACTINFO_ID"};
        String [] referencedTableColumns3 = {"CONTACTINFO_ID"};

        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

    	String [] baseTableColumns4 = {"DEPTID"};
    	String [] referencedTableColumns4 = {"DEPTID"};

    	// The department name comes through the UserDepartment link's DEPTID, so a technician
    	// without a link shows a null Department.
    	Join join4 = new Join("UserDepartment","DepartmentDefinition", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
    	sqImpl.addJoin(join4);

    	String [] baseTableColumns5 = {"USER_ID"};
    	String [] referencedTableColumns5 = {"USERID"};

    	Join join5 = new Join("AaaUser","SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
    	sqImpl.addJoin(join5);

    	String [] baseTableColumns6 = {"USERID"};
    	String [] referencedTableColumns6 = {"TECHNICIANID"};

    	Join join6 = new Join("SDUser","HelpDeskCrew", baseTableColumns6, referencedTableColumns6, Join.INNER_JOIN);
    	sqImpl.addJoin(join6);

        String [] baseTableColumns7 = {"USER_ID"};
    	String [] referencedTableColumns7 = {"USER_ID"};

    	Join join7 = new Join("AaaUser","AaaLogin", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
    	sqImpl.addJoin(join7);

        String [] baseTableColumns8 = {"USERID"};
    	String [] referencedTableColumns8 = {"TECHNICIANID"};
        // Technician_Fields is joined here by USERID = TECHNICIANID, while the department version
        // reaches it through DepartmentUser.
        Join join8 = new Join("SDUser", "Technician_Fields", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
    	sqImpl.addJoin(join8);


        sqImpl.addSelectColumn(new Column("AaaUser","USER_ID","USER_ID"));
    	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(new Column("AaaLogin", "NAME", "LoginName"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
    	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
        // Only ACTIVE SDUser rows; no department filter.
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        sqImpl.setCriteria(crit2);

    	return sqImpl;
    }

    /**
     * Sites (SDOrganization + SiteDefinition) with their configuration settings (SiteConfigSettings), matching crt.
     */
    public SelectQuery getSiteList(Criteria crt) throws Exception {
        // No range or sort is set; crt is set as given.
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
        // Inner join: only organizations that are sites. SiteConfigSettings is a left join, so a
        // site without settings is kept with nulls.
        sqImpl.addJoin(new Join("SDOrganization", "SiteDefinition", new String[] {"ORG_ID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
        sqImpl.addJoin(new Join("SiteDefinition", "SiteConfigSettings", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.LEFT_JOIN));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
        sqImpl.setCriteria(crt);
        return sqImpl;
    }

    /**
     * Departments (DepartmentDefinition) matching crt with their site, the base of the site's department list.
     */
    public SelectQuery getDepartmentSiteSelectQuery(Criteria crt) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        // Left joins, so a department without a site is kept with null site columns.
        sqImpl.addJoin(new Join("DepartmentDefinition", "SiteDefinition", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.LEFT_JOIN));
        sqImpl.addJoin(new Join("SiteDefinition", "SDOrganization", new String[] {"SITEID"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.setCriteria(crt);
        return sqImpl;
    }

    /**
     * The departments matching crt (DepartmentDefinition) with the users in them (UserDepartment).
     */
    public SelectQuery getUserSiteAssociation(Criteria crt) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        // Inner join: only departments with users, one row per user link.
        sqImpl.addJoin(new Join("DepartmentDefinition", "UserDepartment", new String[] {"DEPTID"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("UserDepartment", "*"));
        sqImpl.setCriteria(crt);
        return sqImpl;
    }

    /**
     * The departments matching crt (DepartmentDefinition) that own assets (ResourceOwner).
     */
    public SelectQuery getAssetDeptAssociation(Criteria crt) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        // Inner join: only departments that have ResourceOwner rows, one row per owner row.
        sqImpl.addJoin(new Join("DepartmentDefinition", "ResourceOwner", new String[] {"DEPTID"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
        sqImpl.setCriteria(crt);
        return sqImpl;
    }
}
