package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceDeskUtil {
	/**
	 * PersistenceRemote obj shared by the apis of this class
	 */
	public PersistenceRemote persistenceRemote = null;
	
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	
	/**
	 * This function sets up the default Priority definitions for the specified departmentID
	 *@param departmentID
	 */
	public void setDefaultPriority(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering setDefaultPriority");
		
		String[] priorityName = { "Low", "Normal", "Medium", "High" };
		String[] priorityDescription = { "Affects Individual", "Degradation in service", "Affects Service", "Affects Business" };
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		for(int i=0; i<4; i++)
		{
			Row r_priority = new Row("PriorityDefinition");
			r_priority.set("PRIORITYNAME",priorityName[i]);
			r_priority.set("PRIORITYDESCRIPTION", priorityDescription[i]);
			// PRIORITYORDER copies whatever PRIORITYID the new row holds before it is saved, so
			// the order follows the ids given to the rows, not the loop index.
			r_priority.set("PRIORITYORDER", r_priority.get("PRIORITYID"));
			r_priority.set("DEPARTMENTID", departmentID);
			dobj.addRow(r_priority);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);	
		logger.log(Level.INFO," Exiting setDefaultPriority");
	}
	
	/**
	 * This function sets up the default support plans for the specified departmentID
	 *@param departmentID
	 */
	public void setDefaultSupportPlan(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering setDefaultSupportPlan");
		
		DataObject sptdDO = getSupportPlanTypeDefinition_DO();
		
		Long[] supportplantypeID = new Long[4];
		supportplantypeID[0] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Hour Based", 0));
		supportplantypeID[1] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Incident Based", 0));
		supportplantypeID[2] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Fixed", 0));
		// The default plan shares the "Fixed" type with Silver.
		supportplantypeID[3] = supportplantypeID[2];
		
		String[] supportplanName = { "Platinum", "Gold", "Silver", "Default Support Plan" };
		// Only the last plan, "Default Support Plan", is marked as default.
		Boolean[] isDefault = { false, false, false, true };
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		for(int i=0; i<4; i++)
		{
			Row r_supportPlan = new Row("SupportPlanDefinition");
			r_supportPlan.set("SUPPORTPLANNAME",supportplanName[i]);
			r_supportPlan.set("SUPPORTPLANTYPEID",supportplantypeID[i]);
			r_supportPlan.set("ISDEFAULT",isDefault[i]);
			r_supportPlan.set("DEPARTMENTID", departmentID);
			dobj.addRow(r_supportPlan);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO," Exiting setDefaultSupportPlan");
	}
	
	/**
     *
     * This function sets up the default time zone
     *
     */	
	public void setDefaultTimeZone() throws Exception
	{
		TimeZone defaultTime = TimeZone.getDefault();
		String defaultID = defaultTime.getID();
		Long zoneId = getTimeZoneId(defaultID);
        if (zoneId == null) {
        	SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeZoneDefinition"));
            sql.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));
            // The fallback matches GMTOFFSET against the raw offset in milliseconds, which ignores
            // daylight saving. For example, UTC+05:30 gives 19800000. The first matching zone is
            // taken. If none matches, zoneId stays null and null is written below.
            Criteria crit = new Criteria(Column.getColumn("TimeZoneDefinition", "GMTOFFSET"), defaultTime.getRawOffset(), 0);
            sql.setCriteria(crit);
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        	Iterator itr = dataObject.getRows("TimeZoneDefinition");
        	if(itr.hasNext())
        	{
        		Row idRow = (Row)itr.next();
        		zoneId = (Long)idRow.get("TIMEZONEID");
        	}
        }
        // This is passed no criteria, so it is not limited to any profile.
        DBUtilities.getInstance().updateColumnStatus("SDUserProfile", "TIMEZONEID", zoneId, null);
	}
	
	
	/**
	 * This function sets up the default values (Status Def, Level Def, Mode Def, Priority Def, operational hours,
	 * notification content, support plans, time zone, survey settings) for the specified department
	 *@param scpConfigdptID
	 */
	public void setDefaultValues(Long scpConfigdptID) throws Exception {
        
		DataObject allDeparmentDO = getDepartmentsCache();
		//getting the general department ID
		Criteria criter = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"), "General", 0);
		Long generalId = (Long)allDeparmentDO.getValue("Department", "DEPARTMENTID", criter);
		// Priorities are created here, before any SLA set up for this department can read them.
		setDefaultStatus(scpConfigdptID);
		setDefaultLevel(scpConfigdptID);
		setDefaultMode(scpConfigdptID);
		setDefaultPriority(scpConfigdptID);
		setOperationalHours(scpConfigdptID);
		
		// Notification content is copied from the "General" department, so that department must
		// exist in the departments cache.
		setCopyConfigNotificationContent(generalId, scpConfigdptID);
		setDefaultSupportPlan(scpConfigdptID);
		setDefaultTimeZone();
		setSurveySettings(scpConfigdptID);
		// This runs after the copy, so every notification for the new department starts disabled.
		Criteria crit = new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), scpConfigdptID, 0);
        DBUtilities.getInstance().updateColumnStatus("NotificationContent","ISENABLED", new Boolean(false), crit);
	}
	
	private SelectQueryImpl createSelectQuery() throws Exception {

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
		
		// WorkOrder requestor details join
		String[] baseTableColumns1 = { "REQUESTERID"};
		String[] referencedTableColumns1 = { "USERID" };
		Join j1 = new Join("WorkOrder", "SDUser", baseTableColumns1,
				referencedTableColumns1, 1);
		sqi.addJoin(j1);
		
		// WorkOrder product details join
		String[] baseTableColumns1_p = { "WORKORDERID"};
		String[] referencedTableColumns1_p = { "WORKORDERID" };
		Join j1_p = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns1_p,
				referencedTableColumns1_p, 1);
		sqi.addJoin(j1_p);
		
		// requestor account details join
		String[] baseTableColumns2 = { "USERID" };
		String[] referencedTableColumns2 = { "REQUESTER_ID" };
		Join j2 = new Join("SDUser", "Customer_Requester", baseTableColumns2,
				referencedTableColumns2, 1);
		sqi.addJoin(j2);

		// requestor customer details join
		String[] baseTableColumns3 = { "CUSTOMER_ID" };
		String[] referencedTableColumns3 = { "CUSTOMER_ID" };
		// Each join's base table is joined earlier in the query, so the chain from WorkOrder stays
		// connected.
		Join j3 = new Join("Customer_Requester", "Customer",
				baseTableColumns3, referencedTableColumns3,
				2);
		sqi.addJoin(j3);

		// requestor organization details join
		String[] baseTableColumns4 = { "CUSTOMER_ID" };
		String[] referencedTableColumns4 = { "ORG_ID" };
		Join j4 = new Join("Customer", "AaaOrganization",
				baseTableColumns4, referencedTableColumns4,
				2);
		sqi.addJoin(j4);

		// WorkOrder Status details join
		String[] joinCol11 = { "WORKORDERID"};
		String[] joinCol12 = { "WORKORDERID"};
		// The SLA criteria filter on WorkOrderStates.PRIORITYID, so this join must stay in the
		// query.
		Join join1 = new Join("WorkOrder", "WorkOrderStates",
				joinCol11, joinCol12, 2);
		sqi.addJoin(join1);

		// SLA details join on SLAID with Workorder
		String[] joinCol21 = { "SLAID" };
		String[] joinCol22 = { "SLAID" };
		Join join2 = new Join("WorkOrder", "SLADefinition", joinCol21,
				joinCol22, 1);
		sqi.addJoin(join2);

		// SLA details join on SLAID with SLAEscalation table
		String[] joinCol31 = { "SLAID" };
		String[] joinCol32 = { "SLAID" };
		Join join3 = new Join("SLADefinition", "SLAEscalation",
				joinCol31, joinCol32, 2);
		sqi.addJoin(join3);

		// SLA details join on SLAID with SLA_SelectQuery table
		String[] joinCol41 = { "SLAID" };
		String[] joinCol42 = { "SLAID" };
		Join join4 = new Join("SLADefinition", "SLA_SelectQuery",
				joinCol41, joinCol42, 2);
		sqi.addJoin(join4);

		// SLAEscalation details join on ID with EscalateToMediator table
		String[] joinCol51 = { "ESCALATETOID" };
		String[] joinCol52 = { "ESCALATETOID" };
		Join join5 = new Join("SLAEscalation", "EscalateToMediator",
				joinCol51, joinCol52, 2);
		sqi.addJoin(join5);

		// ESCALATETOID details join on ID with EscalateToN details
		String[] joinCol61 = { "ESCALATETOID" };
		String[] joinCol62 = { "ESCALATETOID" };
		Join join6 = new Join("EscalateToMediator", "EscalateToN",
				joinCol61, joinCol62, 1);
		sqi.addJoin(join6);

		// Selected columns
		sqi.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		sqi.addSelectColumn(Column.getColumn("SLADefinition", "*"));
		sqi.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
		sqi.addSelectColumn(Column.getColumn("SLA_SelectQuery", "*"));
		sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
		sqi.addSelectColumn(Column.getColumn("EscalateToN", "*"));
		
		return sqi;
	}
	
	
	/**
	 * This api creates the default SLA's for a service desk department. 
	 * It creates SLAs with names SLA0...SLAn having different due by hours.
	 * It also creates four SLA escalations and one FR_SLA escalation for each SLA.
	 * SLAs are created for at most the first three priority levels of the department. 
	 * @param departmentID
	 * 
	 */
	public void setDefaultSLA(Long departmentID) throws Exception {
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		Integer[] dueByHours = {1,2,4};
		Integer[] order = {1,2,3};
		Long supportPlanId = getDefaultSupportPlanID(departmentID);
		
		//Fetching the priority levels of the current department
		Vector pri_vec = new Vector();
		Column col3=Column.getColumn("PriorityDefinition", "DEPARTMENTID");
		Criteria crit1= new Criteria(col3,departmentID,0);
		// PriorityDefinition rows for this department must already exist, as setDefaultPriority
		// creates them; the first rows returned get SLA0, SLA1 and SLA2.
		pri_vec = DBUtilities.getInstance().getResultVector("PriorityDefinition",crit1,"PRIORITYID");
		
		// At most three SLAs are built because dueByHours and order have three entries each; a
		// fourth index would overflow them. With fewer priorities, fewer SLAs are built, and with
		// none an empty DataObject is still added.
		int size = 3;
		int vecSize = pri_vec.size();
		if(vecSize < size){
			size = vecSize;
		}

		Column col = Column.getColumn("WorkOrderStates", "PRIORITYID");
		DataObject slaDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		//Creating SLAs and it's escalations
		for(int i=0; i < size ; i++){
			
			Criteria c1 = new Criteria(col, pri_vec.get(i), 0);
			SelectQueryImpl sqi1 = createSelectQuery();
			sqi1.setCriteria(c1);
			DataObject dataobject1 = persistenceRemote.constructDataObject();
			Row row1 = QueryUtil.addSelectQueryIntoDO(sqi1,dataobject1);
			// Each select query is saved here at once, outside the transaction below, so its
			// QUERYID can be read; a later failed commit does not remove it.
			persistenceRemote.add(dataobject1);
			Long queryID1 = (Long)row1.get("QUERYID");
			
			Row slaRow = new Row( "SLADefinition" );
			// Names and hours pair by index: SLA0 is due in 1 hour, SLA1 in 2 and SLA2 in 4, with
			// ORDERID 1 to 3.
			slaRow.set("SLANAME", "SLA"+i);
			slaRow.set("DUEBYHOURS", dueByHours[i]);
			slaRow.set("ORDERID", order[i]);
			slaRow.set("DEPARTMENTID", departmentID);
			slaDO.addRow(slaRow);
			
			Row supPlanRow = new Row( "SLADef_SupportPlan");
			// The child rows reuse the SLAID held by the unsaved SLA row, which links them to it
			// within the same DataObject.
			supPlanRow.set("SLAID", slaRow.get("SLAID"));
			supPlanRow.set("SUPPORTPLAN_ID", supportPlanId);
			slaDO.addRow(supPlanRow);
			
			Row slaSQRow = new Row( "SLA_SelectQuery");
			slaSQRow.set("SLAID", slaRow.get("SLAID"));
			slaSQRow.set("QUERYID", queryID1);
			slaDO.addRow(slaSQRow);
			
			// Each SLA gets four "SLA" escalations at levels 1 to 4 plus one "FR_SLA" at level 1.
			// For three SLAs that is 15 escalations, 15 mediators and 15 SLA_WOStates rows.
			for( int k = 1 ; k <= 4 ; k++) {
				Row escMediatorRow = new Row("EscalateToMediator");
				// The mediator row is added first because the escalation takes its ESCALATETOID.
				slaDO.addRow(escMediatorRow); 
				
				Row slaEscRow = new Row( "SLAEscalation" );
				slaEscRow.set("SLAID", slaRow.get("SLAID"));
				slaEscRow.set("ESCALATION_TYPE", "SLA");
				slaEscRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
				slaEscRow.set("LEVEL", new Integer(k));
				slaDO.addRow(slaEscRow);
				
				Row slaWosRow = new Row( "SLA_WOStates");
				slaWosRow.set("ESCALATIONID", slaEscRow.get("ESCALATIONID"));
				slaDO.addRow(slaWosRow);
			
			}
			// FR_SLA escalation
			Row escMediatorRow = new Row("EscalateToMediator");
			slaDO.addRow(escMediatorRow); 
			
			Row slaEscRow = new Row( "SLAEscalation" );
			slaEscRow.set("SLAID", slaRow.get("SLAID"));
			slaEscRow.set("ESCALATION_TYPE", "FR_SLA");
			slaEscRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
			slaEscRow.set("LEVEL", new Integer("1"));
			slaDO.addRow(slaEscRow);
			
			Row slaWosRow = new Row( "SLA_WOStates");
			slaWosRow.set("ESCALATIONID", slaEscRow.get("ESCALATIONID"));
			slaDO.addRow(slaWosRow);
			
		}
		// A failure is printed and rolled back but not rethrown, so the caller returns normally
		// either way.
		try {
		ResourcesUtil.getInstance().getUserTransaction().begin();
		persistenceRemote.add(slaDO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		}catch( Exception e ) {
			e.printStackTrace();
			rollback("Exception while rolling back transaction, Default Sla.  ");
		} 
	}
	
	
	/**
	 * This function populates the default SLA's for a service desk department  
	 * 
	 * @param departmentID
	 * 
	 */
	public void populateDefaultSLA(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering populateDefaultSLA");
		
		// Every SLA definition is moved to this department before all SLA ids are read back.
		DBUtilities.getInstance().updateColumnStatus("SLADefinition", "DEPARTMENTID", departmentID, null);
		Vector slaVec = DBUtilities.getInstance().getResultVector("SLADefinition", null, "SLAID");
		Long spID = getDefaultSupportPlanID(departmentID);
		// Nothing is added when there are no SLAs or no default support plan is found.
		if(slaVec != null &&  slaVec.size() > 0 && spID != null)
		{
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			for(int i=0; i<slaVec.size(); i++)
			{
				String slaIDStr = slaVec.get(i).toString();
				Row sla_row = new Row("SLADef_SupportPlan");
				sla_row.set("SLAID", new Integer(slaIDStr));
				sla_row.set("SUPPORTPLAN_ID", spID);
				dobj.addRow(sla_row);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		}
	}
}
