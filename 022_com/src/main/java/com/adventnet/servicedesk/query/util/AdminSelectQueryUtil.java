package com.adventnet.servicedesk.query.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the select queries and custom view models which are used for the
 * actions which are to be done in Admin section.
 */
public class AdminSelectQueryUtil {

    private PersistenceRemote persistenceRemote;

    private ResourcesUtil rUtil;

    private static AdminSelectQueryUtil util;

    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());

    private AdminSelectQueryUtil() {
    }

    /**
     * Caches the ResourcesUtil instance. getCVModel(SelectQuery) reads its CustomViewManager from
     * rUtil, so this must run before any model is built.
     */
    private void init() throws Exception {
        rUtil = ResourcesUtil.getInstance();
        persistenceRemote = rUtil.getPersistenceRemote();
    }

    /**
     * Lazily creates the single shared instance. The method is synchronized so that concurrent
     * first callers cannot each construct one. The instance is stored in util before init runs, so
     * init is the only step that can leave util holding an instance without its resources.
     */
    public static synchronized AdminSelectQueryUtil getInstance()
            throws Exception {
        if (util == null) {
            util = new AdminSelectQueryUtil();
            util.init();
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
        logger.log(Level.FINEST, "ViewTASK : {0}", task);// No I18N
        // getSelectQuery returns null for an unrecognised task, and that null is passed straight
        // to getCVModel.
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
        logger.log(Level.INFO, "ViewTASK for customer : {0}", forward);// No I18N
        // departmentID is used twice: once when building the search criteria and again in the
        // dep_user filter below.
        Criteria crit = getUserSearchCriteria(forward, departmentID);
        SelectQuery sqImpl = getUserSelectQuery(crit);
        // A null range keeps whatever range getUserSelectQuery set. The two-argument overload
        // always takes this path.
        if (range != null) {
            sqImpl.setRange(range);
        }
        // These criteria name the table alias dep_user, so the query returned by
        // getUserSelectQuery must contain a table by that name. Only rows of USERTYPE "Contact" in
        // the given department are kept.
        Criteria crit1 = new Criteria(
                Column.getColumn("dep_user", "DEPARTMENTID"), departmentID,
                0);
        Criteria crit2 = new Criteria(
                Column.getColumn("dep_user", "USERTYPE"), "Contact",
                0);
        Criteria crit3 = crit1.and(crit2);

        // ANDs the department filter onto any criteria the query already has, so the search
        // criteria from the forward value still apply. If the query has no criteria, the
        // department filter is used on its own.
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
        // Selects sub-accounts whose PARENTACCOUNTID is the given customer.
        Criteria crit = new Criteria(Column.getColumn("SubAccount",
                "PARENTACCOUNTID"), custID, 0);

        SelectQuery sqImpl = getSubCustomerSelectQuery(crit);

        Criteria depcrit1 = new Criteria(Column.getColumn("dep_acc",
                "DEPARTMENTID"), departmentID, 0);

        // As in getCVModelCustomerRequester, the department filter is ANDed with the
        // parent-account criteria rather than replacing them. The column names the alias dep_acc,
        // so the query from getSubCustomerSelectQuery must contain a table by that name.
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
        // Restricts the SLA links to the given support plan id. No further criteria are added
        // before the model is built.
        Criteria crit = new Criteria(Column.getColumn("SLADef_SupportPlan",
                "SUPPORTPLAN_ID"), supPlanId, 0);

        SelectQuery sqImpl = getSupportPlanSlaSelectQuery(crit);

        System.out.println("the supportPlansla selectquery is " + sqImpl);
        CVTableModel model = getCVModel(sqImpl);
        logger.log(Level.FINEST, "ViewMODEL SupportPlanSla : {0}", model);// No I18N
        return model;
    }

    /**
     * Builds the notification model for one module. The module name is passed through unchanged.
     */
    public CVTableModel getNotifyCVModel(String moduleName) throws Exception {
        SelectQuery sqImpl = getNotificationSelectQuery(moduleName);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Builds the model for the vendor and component pair given.
     */
    public CVTableModel getCVModel(Long vendorID, Integer componentID)
            throws Exception {
        SelectQuery sqImpl = getCompVendorSelectQuery(vendorID, componentID);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Every getCVModel variant and both setCVTableModelToAdmin methods end here. A null query is
     * handed to CustomViewRequest unchanged. The cast requires the view data's model to be a
     * CVTableModel; any other model type throws ClassCastException.
     */
    public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception {
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "ViewData : {0}", viewData);// No I18N
        CVTableModel model = (CVTableModel) (viewData.getModel());
        logger.log(Level.FINEST, "View Datamodel : {0}", model);// No I18N
        return model;
    }

    public CVTableModel getSubCategoryCVModel(String sub_cat_id)
            throws Exception {
        SelectQuery sqImpl = getSubCategorySelectQuery(sub_cat_id);
        return getCVModel(sqImpl);
    }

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
        SelectQuery sqImpl = null;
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
            sqImpl = getQueueSelectQuery(departmentID);
        } else if (task.equals("role")) // No I18N
        {
            sqImpl = getRoleSelectQuery(departmentID);
        } else if (task.equals("technician")) // No I18N
        {
            sqImpl = getTechSelectQuery(departmentID);
        } else if (task.equals("productType")) // No I18N
        {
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
            sqImpl = getSRequestSelectQuery(departmentID);
        } else if (task.equals("topicgroup")) // No I18N
        {
            sqImpl = getTopicGroupQuery(departmentID);
        } else if (task.equals("holidays")) {// No I18N
            sqImpl = getHolidaysSelectQuery(departmentID);
        } else if (task.equals("survey")) {// No I18N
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
        // Only tasks with the "udforder_" prefix are handled. The first underscore is the one
        // right after the prefix, so "udforder_Asset" gives "Asset". Any other task leaves sqImpl
        // null, and that null is passed to getCVModel.
        if (task.indexOf("udforder_") == 0) {
            String table_Name = task.substring(task.indexOf("_") + 1, task
                    .length());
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
        logger.log(Level.INFO, "Select query needed for the task : " + task);// No I18N
        SelectQuery sq = null;
        if (task.equals("vendor")) {// No I18N
            sq = getVendorSelectQuery();
        } else if (task.equals("location")) {// No I18N
            sq = getLocationSelectQuery();
        } else if (task.equals("department")) {// No I18N
            sq = getDepartmentSelectQuery();
        } else if (task.equals("requester")) {// No I18N
            sq = getUserSelectQuery(null);
        } else if (task.equals("customer")) {// No I18N
            sq = getCustomerSelectQuery(null);
        } else if ("subcategoryitem".equals(task)) {// No I18N
            sq = getSubCategoryItemSelectQuery();
        } else if (task.equals("supportPlanType")) {// No I18N
            sq = getSupportPlanTypeQuery();
        } else if (task.equals("industry")) {// No I18N
            sq = getIndustryQuery();
        } else if (task.equals("upapprovedrequester")) {// No I18N
            sq = getUnApprovedUsersQuery();
        } else if (task.equals("groupEmail")) {// No I18N
            sq = getGroupEmailQuery(null);
        } else if (task.equals("groupReply")) {// No I18N
            sq = getGroupReplyQuery(null);
        }  else if (task.equals("csvType")) {
            // no query without a schedule; see setCVTableModelToAdmin
        } else if (task.equals("technicianreply")) {// No I18N 
            sq = getNotifySelectQuery(null);
        }else if (task.equals("domain")) {// No I18N 
            sq = getDomainSelectQuery();
        }else if ("apiActiveApp".equals(task)) {// No I18N 
            sq = getAPIApp("active");
        }else if ("apiDisabledApp".equals(task)) {// No I18N 
            sq = getAPIApp("disabled");
        }else if ("apiUsers".equals(task)) {// No I18N 
            sq = getAPIUsers();
        }

        logger.log(Level.FINE, "SelectQuery : {0}", sq);// No I18N
        return sq;
    }

    private SelectQuery getCsvTypeQuery(Long scheduleCsvID) throws Exception {
        String tableName = "CsvHistory";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range1 = new Range(1, 0);
        sqImpl.setRange(range1);
        SortColumn sc = new SortColumn(Column.getColumn(tableName,
                "LASTUPDATEDON"), false);
        sqImpl.addSortColumn(sc);
        // Returns only the history rows of one scheduled CSV definition. Rows are sorted on
        // LASTUPDATEDON with ascending set to false, so the newest update comes first.
        Criteria cri = new Criteria(Column.getColumn(tableName, "SCHEDULECSVINFOID"), scheduleCsvID, 0);// No I18N
        sqImpl.setCriteria(cri);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "HISTORYID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "FILENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "LASTUPDATEDON"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "RESULTSSUMMARYON"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SCHEDULECSVINFOID"));
        // The "*" column is added after the named columns, so all CsvHistory columns are selected
        // along with the five listed ones.
        sqImpl.addSelectColumn(Column.getColumn(tableName, "*"));
        return sqImpl;
    }

    public SelectQuery getScheduleSelectQuery() throws Exception {
        String tableName = "Periodic";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Unlike the other builders, this query fixes its range at (1, 100) and sets no criteria
        // or sort.
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SCHEDULE_ID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "START_DATE"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "TIME_PERIOD"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "UNIT_OF_TIME"));
        return sqImpl;
    }

    private SelectQuery getCategorySelectQuery(Long departmentID)
            throws Exception {
        String tableName = "CategoryDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Category rows are joined through Category_Technician to AaaUser. A category linked to
        // several technicians therefore appears once per technician, each row with that
        // technician's FIRST_NAME as Specialist.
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
        // CATEGORYID is selected a second time under the alias TMPCATID, so the view has two
        // columns carrying the same id.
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
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",// No I18N
                "Specialist"));// No I18N

        // Only categories of the given department are listed. The join adds no department
        // condition of its own.
        Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"),// No I18N
                departmentID, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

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
        // ITEMID is exposed under the aliases CATEGORYID and TMPCATID, and NAME and DESCRIPTION
        // under CategoryName and Description. Item rows therefore carry the same column names as
        // the category query.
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
        // The id arrives as a String and is compared against SUBCATEGORYID exactly as given.
        Criteria cri = new Criteria(Column.getColumn(tableName,// No I18N
                "SUBCATEGORYID"), cat_id, 0); // No I18N
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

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
        // Subcategory rows reuse the category column aliases in the same way as the item query,
        // with SUBCATEGORYID as both CATEGORYID and TMPCATID.
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
                "CATEGORYID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
                "TMPCATID"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));// No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME",
                "CategoryName")); // No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION",// No I18N
                "Description")); // No I18N
        Criteria cri = new Criteria(Column.getColumn(tableName, "CATEGORYID"),// No I18N
                cat_id, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    /**
     * This overload sets no criteria, so it lists items of every subcategory, sorted by NAME.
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

    private SelectQuery getPrioritySelectQuery(Long departmentID)
            throws Exception {
        String tableName = "PriorityDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        // Priorities are listed by name. PRIORITYORDER is selected but plays no part in the sort.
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
                "DEPARTMENTID"), departmentID, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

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
                "DEPARTMENTID"), departmentID, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

    private SelectQuery getStatusSelectQuery(Long departmentID)
            throws Exception {
        String tableName = "StatusDefinition";// No I18N
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        // Statuses are sorted on ISPENDING with ascending set to false, not by name. Within equal
        // ISPENDING values the query sets no further order.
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
                "DEPARTMENTID"), departmentID, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }

}
