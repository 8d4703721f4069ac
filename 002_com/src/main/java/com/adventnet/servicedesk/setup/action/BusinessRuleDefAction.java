/*
 * Serves the admin page that lists, adds, edits, deletes and reorders business rules. Each rule is
 * stored as a RuleDefinition row linked by RULEID to three rows: a saved select query over
 * requests (Rule_SelectQuery), a set of field values to apply (Rule_WOStates) and a Rule_WOFields
 * row. execute checks which button or request parameter is present and dispatches; saving builds
 * criteria from up to twenty form condition rows through getRuleSelectQuery and getRuleCriteria,
 * and the applied values from up to twenty action rows through getRuleWOS. Editing runs the other
 * way: setBusinessRuleDefFormValues walks the stored criteria tree with getCriteriaContents into
 * instance fields, then turns them back into form rows through getCriteriaDisplayValues and
 * setRowValues. Both directions share the numeric field codes (9 priority, 10 category, 13 status
 * and so on) and the "code,value,value" row format, so a change on one side must be mirrored on
 * the other.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.admin.util.HdAdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.form.BusinessRuleDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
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
 * Besides its helpers, the action keeps per-load parse state in instance fields;
 * setBusinessRuleDefFormValues is synchronized and resets that state through intializeValues
 * before filling it, so those fields hold meaningful values only inside that call chain.
 */
public class BusinessRuleDefAction extends Action{

	private static Logger logger = Logger.getLogger(BusinessRuleDefAction.class.getName());

	/**
	 * Obtained once in the constructor and used for every read, add, update and delete this class
	 * performs.
	 */
	private PersistenceRemote persistenceRemote = null;
	
	private HdServiceDeskUtil sdUtil = null;
	
	/**
	 * Used to split the comma-separated row strings posted by the form, such as "9,2,5", with
	 * makeVector, and to join values back with makeString and makeSeparatedString.
	 */
	private StringUtil strUtil = new StringUtil();

	private AssetUtil assetUtil = null;
	
	/**
	 * Values collected by getCriteriaContents from a stored rule's criteria, one vector per
	 * condition field, each element being a criterion's value as a string in the order the tree is
	 * walked.
	 */
	private Vector userVec = null;
	
	private Vector deptVec = null;
	
	private Vector wsVec = null;
	
	private Vector priorityVec = null;
	
	private Vector urgencyVec = null;
	
	private Vector impactVec = null;
	
	private Vector requestTypeVec = null;
	
	private Vector levelVec = null;
	
	private Vector categoryVec = null;
	
	private Vector subcategoryVec = null;
	
	private Vector itemcategoryVec = null;
	
	private Vector modeVec = null;

        private Vector accountVec = null;
	
	private Vector siteVec = null;
	
	/**
	 * The sender, To, Cc, title and description values are kept as one comma-joined string instead
	 * of a vector, because setRowValues reads the '*' wildcards that getNewCriteria put in them to
	 * recover contains, begins with and ends with.
	 */
	private String emailValue = null;
	
	private String toValue = null;
	
	private String ccValue = null;
	
	private String titleValue = null;
	
	private String descValue = null;
	
	/**
	 * Values found for UDF_CHAR1 to UDF_CHAR12, shown on the form under codes 16 to 27; the long
	 * fields below use codes 28 to 31.
	 */
	private Vector char1Value = null;
	
	private Vector char2Value = null;
	
	private Vector char3Value = null;
	
	private Vector char4Value = null;
	
	private Vector char5Value = null;
	
	private Vector char6Value = null;
	
	private Vector char7Value = null;

	private Vector char8Value = null;
	
	private Vector char9Value = null;
	
	private Vector char10Value = null;
	
	private Vector char11Value = null;
	
	private Vector char12Value = null;
	
	private Vector long1Value = null;

	private Vector long2Value = null;
	
	private Vector long3Value = null;
	
	private Vector long4Value = null;
	
	/**
	 * Set once getCriteriaContents finds an AND that joins two user conditions;
	 * setBusinessRuleDefFormValues turns it into the andor request attribute.
	 */
	private boolean logicalOper = false;
	
	/**
	 * Last comparator code seen for each field, or -1 when the field does not occur; setRowValues
	 * reads 0 as is, 1 as is not, 2 as contains or a wildcard form, and 3 as does not contain.
	 */
	private int userOper = -1;

        private int accountOper = -1;
	
	private int siteOper = -1;
	
	private int deptOper = -1;
	
	private int wsOper = -1;
	
	private int priorityOper = -1;
	
	private int urgencyOper = -1;
	
	private int impactOper = -1;
	
	private int requestTypeOper = -1;
	
	private int levelOper = -1;
	
	private int categoryOper = -1;
	
	private int subcategoryOper = -1;
	
	private int itemcategoryOper = -1;
	
	private int modeOper = -1;
	
	private int emailOper = -1;
	
	private int toOper = -1;
	
	private int ccOper = -1;
	
	private int titleOper = -1;
	
	private int descOper = -1;
	
	private int char1Oper = -1;
	
	private int char2Oper = -1;
	
	private int char3Oper = -1;
	
	private int char4Oper = -1;
	
	private int char5Oper = -1;
	
	private int char6Oper = -1;
	
	private int char7Oper = -1;

	private int char8Oper = -1;
	
	private int char9Oper = -1;
	
	private int char10Oper = -1;
	
	private int char11Oper = -1;
	
	private int char12Oper = -1;
	
	private int long1Oper = -1;

	private int long2Oper = -1;
	
	private int long3Oper = -1;
	
	private int long4Oper = -1;
 	
	/**
	 * Refilled at the start of every execute call from the WorkOrder_Fields user-defined field
	 * list; getCriteriaDisplayValues reads element 1 as the display aliases and element 8 as the
	 * matching field codes.
	 */
	Vector udfVec = new Vector();
	
	/**
	 * Fetches the shared utility instances once; if any lookup throws, the exception propagates
	 * and the action cannot be created.
	 */
	public BusinessRuleDefAction() throws Exception{
		
		assetUtil = AssetUtil.getInstance();
		sdUtil = HdServiceDeskUtil.getInstance();
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		
	}

	/**
	 * Dispatches on which submit value the form carries. Add or add-and-new is checked first, then
	 * update or update-and-new. When neither is present, the id and mode parameters select delete
	 * or edit; otherwise the list-level actions run: save order, edit order and cancel. Every path
	 * except the two order views ends at rulePage with divToShow set to listView or detView.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		logger.log(Level.INFO,"Inside BusinessRuleDefAction ......... ");
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		
		BusinessRuleDefForm f = (BusinessRuleDefForm)form;
		
		// The branches below treat a non-null button property as that button having been pressed,
		// so only one of them should be set per submit.
		String updateButton = f.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}", updateButton);
		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}", updateAndAddNew);
		String cancel = f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}", cancel);
		String addButton = f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}", addButton);
		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}", addAndAddNew);
		String saveOrder = f.getSaveOrder();
		logger.log(Level.FINEST,"saveOrder : {0}", saveOrder);

	    // Used only to record who touched a rule in the audit text built in delBuf.
	    String userName = (String) request.getSession().getAttribute("loginName");
        // One buffer per request; the add, update and delete paths each append their own audit
        // lines before passing them to populateErrorLog.
        StringBuffer delBuf = new StringBuffer();
		
		try{
		    // Loaded before any branch because getCriteriaDisplayValues needs it when an edit
		    // fills UDF rows. A failure is only logged: the page still renders, and udfVec keeps
		    // whatever it held before.
		    udfVec = HdServiceDeskUtil.getInstance().getUserDefinedFields4BR("WorkOrder_Fields");
                    request.setAttribute("UDFVector",udfVec);
		}catch(Exception e){
			logger.log(Level.SEVERE, " Excpetion while trying to show the Business Rule Page.", e);
		}

		sdUtil.getLoggedInUserID(request);

		// Default view after every operation, unless a branch switches to detView to keep the
		// detail form open.
		String divToShow = "listView";
		
		String ruleIDStr = request.getParameter("id");
		String mode = request.getParameter("mode");
		String editOrder = request.getParameter("editOrder");
		
		// Neither add button was pressed: this covers update, delete, edit and the list-level
		// actions.
		if((addButton == null) && (addAndAddNew == null)){
			if((updateButton == null) && (updateAndAddNew == null)){
			// Without both an id and a mode, the request is a list-level action.
			if((ruleIDStr==null || ruleIDStr.equals("")) || (mode==null || mode.equals(""))){
				
				// Saving an order: colList holds the rule ids in their new order, for example
				// "7,3,5".
				if(saveOrder != null){
					logger.log(Level.INFO," Save Rule Order");
					f.setSaveOrder(null);
					String colList = f.getColList();
					Vector colVector = strUtil.makeVector(colList,",");
					try{
						// createRuleSelectQuery(null) sets no criteria, so every rule that has all
						// its linked rows is loaded.
						SelectQueryImpl sqiRule = createRuleSelectQuery(null);
						DataObject ruleDO = persistenceRemote.get(sqiRule);
						logger.log(Level.FINE," ruleDO "+ruleDO);
						// Position i in colList becomes ORDERID i+1, so "7,3,5" gives rule 7 order
						// 1, rule 3 order 2 and rule 5 order 3. Rules not named in the list keep
						// their ORDERID, and an id listed twice ends with its later position. The
						// rows are scanned once for each list entry.
						for(int i=0;i<colVector.size();i++){
							Iterator it1 = ruleDO.getRows("RuleDefinition");
							while(it1.hasNext()){
								Row row = (Row)it1.next();
								String ruleID = (((Long)row.get("RULEID")).toString());
								// Ids are compared as strings, so "07" in colList would not match
								// rule 7.
								if(ruleID.equals((String)colVector.get(i))){
									logger.log(Level.FINE," ruleID "+ruleID);
									logger.log(Level.FINE," existing order "+(((Long)row.get("ORDERID")).toString()));
									logger.log(Level.FINE," order "+(new Long(i+1)));
									row.set("ORDERID",new Long(i+1));
									ruleDO.updateRow(row);
								}
							}
						}
						logger.log(Level.FINE," ruleDO "+ruleDO);
						// The new order is written in one update inside its own user transaction.
						// On failure the catch rolls back and reports the error; the order page is
						// shown either way.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						persistenceRemote.update(ruleDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					}catch(Exception e){
						HdServiceDeskUtil.rollback("Exception while rolling back transaction, Business Rule hierarchy update.");
						HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")), true);
						logger.log(Level.SEVERE,"Exception while trying to update the rule's order.",e);
					}
					// Reloads the list in ORDERID order so the order page shows what was saved.
					getRuleOrderedView(request);
					request.setAttribute("close","close");
					return mapping.findForward("ruleOrder");
				}else if((editOrder != null) && editOrder.equals("true")){
				    logger.log(Level.INFO," Edit Rule Order ");
					getRuleOrderedView(request);
					return mapping.findForward("ruleOrder");
				}
				// Cancel clears the form so the list view does not carry half-entered values into
				// the next add.
				if(cancel != null){
					setFormValuesNull(f);
					f.setCancel(null);
				}
			}
			else {
				// Checked again so new Long below gets a non-empty id; a non-numeric id throws
				// NumberFormatException out of execute.
				if(ruleIDStr!=null && !ruleIDStr.equals("") && mode!=null && !mode.equals("") ){
					Long ruleID = new Long(ruleIDStr);
					f.setRuleID(ruleID.toString());
					if(mode.equals("delete")){
						logger.log(Level.INFO," Delete Business Rule");
						
						// The rule is read first only to put its name and comments into the audit
						// log; the delete itself goes by RULEID.
						try{

							SelectQueryImpl sqiRule = createRuleSelectQuery(ruleID);
							DataObject ruleDO = persistenceRemote.get(sqiRule);
							logger.log(Level.FINE,"  ruleDO {0}", ruleDO);
				            // If the rule was not found, no audit line is written, but the delete
				            // below still runs and affects no rows.
				            if(ruleDO.containsTable("RuleDefinition")){
				                String rname = (String)ruleDO.getFirstValue("RuleDefinition", "RULENAME");
				                String comm = (String)ruleDO.getFirstValue("RuleDefinition", "COMMENTS");
				                delBuf.append("User:"+userName+" trying to delete Business Rule\n");
				                delBuf.append("RuleName:"+rname+"  Description:"+comm+"\n");
				                HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
				                logger.log(Level.INFO,"Trying to delete Business Rule by "+userName+":::: "+delBuf.toString());
				            }
							ResourcesUtil.getInstance().getUserTransaction().begin();
							// A DataAccessException from this delete is matched by error code in
							// the catch below, which gives ER_ROW_IS_REFERENCED its own message.
							persistenceRemote.delete(new Criteria(new Column("RuleDefinition","RULEID"), ruleID, QueryConstants.EQUAL));
							ResourcesUtil.getInstance().getUserTransaction().commit();
							HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
						}catch(DataAccessException dae){
							HdServiceDeskUtil.rollback("Exception while rolling back transaction, delete Rule.");
							logger.log(Level.SEVERE," Excpetion while trying to delete Rule.", dae);
							Hashtable ht = new Hashtable();
							ht.put("ER_ROW_IS_REFERENCED", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.referenced"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
							ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
							sdUtil.handleException(dae.getErrorCode(), request, ht);
						}catch(Exception dae){
							HdServiceDeskUtil.rollback("Exception while rolling back transaction, delete Rule.");
							String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
							logger.log(Level.SEVERE,message, dae);
							HdServiceDeskUtil.addFailureMessage(request, message, true);
						}

					}else if(mode.equals("edit")){
						logger.log(Level.INFO," Edit Business Rule");
						// detView opens only when the rule was found and loaded into the form;
						// otherwise the list is shown with the failure message the helper added.
						if(setBusinessRuleDefFormValues(ruleID, f, request))
							divToShow = "detView";
					}
				}
			    }
			}
			else{
				// Update path: the existing RuleDefinition row is edited in place, while its
				// select query, state values and fields rows are deleted and rebuilt from the
				// form.
				logger.log(Level.INFO," Update Rule Definition ");
				// Update-and-new keeps the detail view open, but setFormValuesNull below still
				// clears the form, because addAndAddNew is null on this path.
				if(updateAndAddNew != null)
					divToShow = "detView";
				logger.log(Level.FINE," Edit Business Rule");
				// The rule id comes from the form field filled when the edit was loaded, not from
				// the request parameter; an empty value throws NumberFormatException, which
				// reaches the generic catch.
				Long ruleID = new Long(f.getRuleID());
				String ruleName = f.getRuleName();
				String comments = f.getDescription();
				logger.log(Level.FINE," ruleName "+ruleName);
				logger.log(Level.FINE," comments "+comments);
				try{
					SelectQueryImpl sqiRule = createRuleSelectQuery(ruleID);
					DataObject ruleDO = persistenceRemote.get(sqiRule);
					logger.log(Level.FINE,"  ruleDO {0}", ruleDO);
		            // An empty result means the rule or one of its linked rows is missing, since
		            // createRuleSelectQuery inner joins Rule_WOStates, Rule_WOFields and
		            // Rule_SelectQuery.
		            if(ruleDO.containsTable("RuleDefinition")){
		                String rname = (String)ruleDO.getFirstValue("RuleDefinition", "RULENAME");
		                String comm = (String)ruleDO.getFirstValue("RuleDefinition", "COMMENTS");
		                delBuf.append("User:"+userName+" trying to Update Business Rule\n");
		                delBuf.append("RuleName:"+rname+"  Description:"+comm+"\n");
		                HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
		                logger.log(Level.INFO,"Trying to Update Business Rule by "+userName+":::: "+delBuf.toString());
						// Put on the request so the detail view can show the rule's stored name in
						// its heading, even if the save fails later.
						request.setAttribute("ruleName", (String)ruleDO.getFirstValue("RuleDefinition", "RULENAME"));
						try{
							ResourcesUtil.getInstance().getUserTransaction().begin();
							// Name, comments and WHENTOEXEC are overwritten; MODULE and ORDERID
							// keep their stored values.
							Row ruleRow = ruleDO.getFirstRow("RuleDefinition");
							ruleRow.set("RULENAME",ruleName);
							ruleRow.set("COMMENTS",comments);
							ruleRow.set("WHENTOEXEC",f.getRuleType());
							ruleDO.updateRow(ruleRow);
							logger.log(Level.FINE," ruleDO "+ruleDO);
							// The old linked rows are deleted by RULEID inside the transaction,
							// and replacements are added to ruleDO so the update below writes
							// them.
							if(ruleDO.containsTable("Rule_SelectQuery")){
								persistenceRemote.delete(new Criteria(new Column("Rule_SelectQuery","RULEID"), ruleID, QueryConstants.EQUAL));
							}
							// The new criteria are stored first so that the generated QUERYID can
							// be linked from the new Rule_SelectQuery row.
							SelectQueryImpl sqi = getRuleSelectQuery(f);
							DataObject dataobject = persistenceRemote.constructDataObject();
							Row row = QueryUtil.addSelectQueryIntoDO(sqi, dataobject);
							persistenceRemote.add(dataobject);
							logger.log(Level.FINE,"  sqi {0}", sqi);
							logger.log(Level.FINE,"  dataobject {0}", dataobject);
							Long queryID = (Long)row.get("QUERYID");
							Row ruleSQRow = new Row("Rule_SelectQuery");
							ruleSQRow.set("RULEID",ruleRow.get("RULEID"));
							ruleSQRow.set("QUERYID",queryID);
							ruleDO.addRow(ruleSQRow);
							if(ruleDO.containsTable("Rule_WOStates")){
								persistenceRemote.delete(new Criteria(new Column("Rule_WOStates","RULEID"), ruleID, QueryConstants.EQUAL));
							}
							Row ruleWOS = new Row("Rule_WOStates");
							ruleWOS.set("RULEID",ruleRow.get("RULEID"));
							// getRuleWOS fills the state columns from the action rows, and throws
							// if the chosen category, subcategory and item do not form an existing
							// chain.
							ruleWOS = getRuleWOS(ruleWOS,f);
							logger.log(Level.FINE,"  ruleWOS {0}", ruleWOS);
							ruleDO.addRow(ruleWOS);
							if(ruleDO.containsTable("Rule_WOFields")){
								persistenceRemote.delete(new Criteria(new Column("Rule_WOFields","RULEID"), ruleID, QueryConstants.EQUAL));
							}
							Row ruleWOF = new Row("Rule_WOFields");
							ruleWOF.set("RULEID",ruleRow.get("RULEID"));
							// Only RULEID is set on Rule_WOFields; no other column of it is
							// written in this class.
							ruleDO.addRow(ruleWOF);
							logger.log(Level.FINE,"  ruleDO {0}", ruleDO);
							// The edited rule row and the three new linked rows are written
							// together, then the transaction commits.
							persistenceRemote.update(ruleDO);
							ResourcesUtil.getInstance().getUserTransaction().commit();
						}catch(Exception e)
						{
							HdServiceDeskUtil.rollback("Exception while rolling back transaction, update Rule.");
							throw e;
						}
						// The form is cleared only after a committed update; on failure the
						// entered values stay for correction.
						setFormValuesNull(f);
						HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
			        }
		            else{
		    			String msg = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
		    			logger.log(Level.SEVERE, msg);
		    			HdServiceDeskUtil.addFailureMessage(request, msg, false);
		            }
				}
				catch(DataAccessException dae){
					dae.printStackTrace();
					logger.log(Level.SEVERE," Excpetion while trying to update Rule.", dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nodata"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("ER_DUP_ENTRY",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("ER_NO_REFERENCED_ROW",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.noreference"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("ER_BAD_NULL_ERROR",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nullvalue"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("Default_Message",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					sdUtil.handleException(dae.getErrorCode(), request, ht);
					request.setAttribute("ruleID",ruleID);
					divToShow = "detView";
				}catch(Exception dae){
					String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
					logger.log(Level.SEVERE,message, dae);
					HdServiceDeskUtil.addFailureMessage(request, message, true);
					request.setAttribute("ruleID",ruleID);
					divToShow = "detView";
				}
			}
		}
		else{
			// Add path, used for both Add and Add-and-new.
			logger.log(Level.INFO," Add Rule Definition ");
			// Each non-null value is written back onto the form. Because setFormValuesNull skips
			// these fields while addAndAddNew is set, the conditions and actions stay prefilled
			// for the next rule.
			if(addAndAddNew != null){
				String description = null;
				String rowVal1 = null;
				String rowVal2 = null;
				String rowVal3 = null;
				String rowVal4 = null;
				String rowVal5 = null;
				String rowVal6 = null;
				String rowVal7 = null;
				String rowVal8 = null;
				String rowVal9 = null;
				String rowVal10 = null;
				String rowVal11 = null;
				String rowVal12 = null;
				String rowVal13 = null;
				String rowVal14 = null;
				String rowVal15 = null;
				String rowVal16 = null;
				String rowVal17 = null;
				String rowVal18 = null;
				String rowVal19 = null;
				String rowVal20 = null;
				String rowName1 = null;
				String rowName2 = null;
				String rowName3 = null;
				String rowName4 = null;
				String rowName5 = null;
				String rowName6 = null;
				String rowName7 = null;
				String rowName8 = null;
				String rowName9 = null;
				String rowName10 = null;
				String rowName11 = null;
				String rowName12 = null;
				String rowName13 = null;
				String rowName14 = null;
				String rowName15 = null;
				String rowName16 = null;
				String rowName17 = null;
				String rowName18 = null;
				String rowName19 = null;
				String rowName20 = null;
				String rowActionVal1 = null;
				String rowActionVal2 = null;
				String rowActionVal3 = null;
				String rowActionVal4 = null;
				String rowActionVal5 = null;
				String rowActionVal6 = null;
				String rowActionVal7 = null;
				String rowActionVal8 = null;
				String rowActionVal9 = null;
				String rowActionVal10 = null;
				String rowActionVal11 = null;
				String rowActionVal12 = null;
				String rowActionVal13 = null;
				String rowActionVal14 = null;
				String rowActionVal15 = null;
				String rowActionVal16 = null;
				String rowActionVal17 = null;
				String rowActionVal18 = null;
				String rowActionVal19 = null;
				String rowActionVal20 = null;
				String rowActionName1 = null;
				String rowActionName2 = null;
				String rowActionName3 = null;
				String rowActionName4 = null;
				String rowActionName5 = null;
				String rowActionName6 = null;
				String rowActionName7 = null;
				String rowActionName8 = null;
				String rowActionName9 = null;
				String rowActionName10 = null;
				String rowActionName11 = null;
				String rowActionName12 = null;
				String rowActionName13 = null;
				String rowActionName14 = null;
				String rowActionName15 = null;
				String rowActionName16 = null;
				String rowActionName17 = null;
				String rowActionName18 = null;
				String rowActionName19 = null;
				String rowActionName20 = null;
				if(f.getDescription()!=null){
				    description = f.getDescription();
				    f.setDescription(description);
				}
				if(f.getRowVal1()!=null){
				    rowVal1 = f.getRowVal1();
				    f.setRowVal1(rowVal1);
				}
				if(f.getRowVal2()!=null){
				    rowVal2 = f.getRowVal2();
				    f.setRowVal2(rowVal2);
				}
				if(f.getRowVal3()!=null){
				    rowVal3 = f.getRowVal3();
				    f.setRowVal3(rowVal3);
				}
				if(f.getRowVal4()!=null){
				    rowVal4 = f.getRowVal4();
				    f.setRowVal4(rowVal4);
				}
				if(f.getRowVal5()!=null){
				    rowVal5 = f.getRowVal5();
				    f.setRowVal5(rowVal5);
				}
				if(f.getRowVal6()!=null){
				    rowVal6 = f.getRowVal6();
				    f.setRowVal6(rowVal6);
				}
				if(f.getRowVal7()!=null){
				    rowVal7 = f.getRowVal7();
				    f.setRowVal7(rowVal7);
				}
				if(f.getRowVal8()!=null){
				    rowVal8 = f.getRowVal8();
				    f.setRowVal8(rowVal8);
				}
				if(f.getRowVal9()!=null){
				    rowVal9 = f.getRowVal9();
				    f.setRowVal9(rowVal9);
				}
				if(f.getRowVal10()!=null){
				    rowVal10 = f.getRowVal10();
				    f.setRowVal10(rowVal10);
				}
				if(f.getRowVal11()!=null){
				    rowVal11 = f.getRowVal11();
				    f.setRowVal11(rowVal11);
				}
				if(f.getRowVal12()!=null){
				    rowVal12 = f.getRowVal12();
				    f.setRowVal12(rowVal12);
				}
				if(f.getRowVal13()!=null){
				    rowVal13 = f.getRowVal13();
				    f.setRowVal13(rowVal13);
				}
				if(f.getRowVal14()!=null){
				    rowVal14 = f.getRowVal14();
				    f.setRowVal14(rowVal14);
				}
				if(f.getRowVal15()!=null){
				    rowVal15 = f.getRowVal15();
				    f.setRowVal15(rowVal15);
				}
				if(f.getRowVal16()!=null){
				    rowVal16 = f.getRowVal16();
				    f.setRowVal16(rowVal16);
				}
				if(f.getRowVal17()!=null){
				    rowVal17 = f.getRowVal17();
				    f.setRowVal17(rowVal17);
				}
				if(f.getRowVal18()!=null){
				    rowVal18 = f.getRowVal18();
				    f.setRowVal18(rowVal18);
				}
				if(f.getRowVal19()!=null){
				    rowVal19 = f.getRowVal19();
				    f.setRowVal19(rowVal19);
				}
				if(f.getRowVal20()!=null){
				    rowVal20 = f.getRowVal20();
				    f.setRowVal20(rowVal20);
				}
				if(f.getRowName1()!=null){
				    rowName1 = f.getRowName1();
				    f.setRowName1(rowName1);
				}
				if(f.getRowName2()!=null){
				    rowName2 = f.getRowName2();
				    f.setRowName2(rowName2);
				}
				if(f.getRowName3()!=null){
				    rowName3 = f.getRowName3();
				    f.setRowName3(rowName3);
				}
				if(f.getRowName4()!=null){
				    rowName4 = f.getRowName4();
				    f.setRowName4(rowName4);
				}
				if(f.getRowName5()!=null){
				    rowName5 = f.getRowName5();
				    f.setRowName5(rowName5);
				}
				if(f.getRowName6()!=null){
				    rowName6 = f.getRowName6();
				    f.setRowName6(rowName6);
				}
				if(f.getRowName7()!=null){
				    rowName7 = f.getRowName7();
				    f.setRowName7(rowName7);
				}
				if(f.getRowName8()!=null){
				    rowName8 = f.getRowName8();
				    f.setRowName8(rowName8);
				}
				if(f.getRowName9()!=null){
				    rowName9 = f.getRowName9();
				    f.setRowName9(rowName9);
				}
				if(f.getRowName10()!=null){
				    rowName10 = f.getRowName10();
				    f.setRowName10(rowName10);
				}
				if(f.getRowName11()!=null){
				    rowName11 = f.getRowName11();
				    f.setRowName11(rowName11);
				}
				if(f.getRowName12()!=null){
				    rowName12 = f.getRowName12();
				    f.setRowName12(rowName12);
				}
				if(f.getRowName13()!=null){
				    rowName13 = f.getRowName13();
				    f.setRowName13(rowName13);
				}
				if(f.getRowName14()!=null){
				    rowName14 = f.getRowName14();
				    f.setRowName14(rowName14);
				}
				if(f.getRowName15()!=null){
				    rowName15 = f.getRowName15();
				    f.setRowName15(rowName15);
				}
				if(f.getRowName16()!=null){
				    rowName16 = f.getRowName16();
				    f.setRowName16(rowName16);
				}
				if(f.getRowName17()!=null){
				    rowName17 = f.getRowName17();
				    f.setRowName17(rowName17);
				}
				if(f.getRowName18()!=null){
				    rowName18 = f.getRowName18();
				    f.setRowName18(rowName18);
				}
				if(f.getRowName19()!=null){
				    rowName19 = f.getRowName19();
				    f.setRowName19(rowName19);
				}
				if(f.getRowName20()!=null){
				    rowName20 = f.getRowName20();
				    f.setRowName20(rowName20);
				}
				if(f.getRowActionVal1()!=null){
				    rowActionVal1 = f.getRowActionVal1();
				    f.setRowActionVal1(rowActionVal1);
				}
				if(f.getRowActionVal2()!=null){
				    rowActionVal2 = f.getRowActionVal2();
				    f.setRowActionVal2(rowActionVal2);
				}
				if(f.getRowActionVal3()!=null){
				    rowActionVal3 = f.getRowActionVal3();
				    f.setRowActionVal3(rowActionVal3);
				}
				if(f.getRowActionVal4()!=null){
				    rowActionVal4 = f.getRowActionVal4();
				    f.setRowActionVal4(rowActionVal4);
				}
				if(f.getRowActionVal5()!=null){
				    rowActionVal5 = f.getRowActionVal5();
				    f.setRowActionVal5(rowActionVal5);
				}
				if(f.getRowActionVal6()!=null){
				    rowActionVal6 = f.getRowActionVal6();
				    f.setRowActionVal6(rowActionVal6);
				}
				if(f.getRowActionVal7()!=null){
				    rowActionVal7 = f.getRowActionVal7();
				    f.setRowActionVal7(rowActionVal7);
				}
				if(f.getRowActionVal8()!=null){
				    rowActionVal8 = f.getRowActionVal8();
				    f.setRowActionVal8(rowActionVal8);
				}
				if(f.getRowActionVal9()!=null){
				    rowActionVal9 = f.getRowActionVal9();
				    f.setRowActionVal9(rowActionVal9);
				}
				if(f.getRowActionVal10()!=null){
				    rowActionVal10 = f.getRowActionVal10();
				    f.setRowActionVal10(rowActionVal10);
				}
				if(f.getRowActionVal11()!=null){
				    rowActionVal11 = f.getRowActionVal11();
				    f.setRowActionVal11(rowActionVal11);
				}
				if(f.getRowActionVal12()!=null){
				    rowActionVal12 = f.getRowActionVal12();
				    f.setRowActionVal12(rowActionVal12);
				}
				if(f.getRowActionVal13()!=null){
				    rowActionVal13 = f.getRowActionVal13();
				    f.setRowActionVal13(rowActionVal13);
				}
				if(f.getRowActionVal14()!=null){
				    rowActionVal14 = f.getRowActionVal14();
				    f.setRowActionVal14(rowActionVal14);
				}
				if(f.getRowActionVal15()!=null){
				    rowActionVal15 = f.getRowActionVal15();
				    f.setRowActionVal15(rowActionVal15);
				}
				if(f.getRowActionVal16()!=null){
				    rowActionVal16 = f.getRowActionVal16();
				    f.setRowActionVal16(rowActionVal16);
				}
				if(f.getRowActionVal17()!=null){
				    rowActionVal17 = f.getRowActionVal17();
				    f.setRowActionVal17(rowActionVal17);
				}
				if(f.getRowActionVal18()!=null){
				    rowActionVal18 = f.getRowActionVal18();
				    f.setRowActionVal18(rowActionVal18);
				}
				if(f.getRowActionVal19()!=null){
				    rowActionVal19 = f.getRowActionVal19();
				    f.setRowActionVal19(rowActionVal19);
				}
				if(f.getRowActionVal20()!=null){
				    rowActionVal20 = f.getRowActionVal20();
				    f.setRowActionVal20(rowActionVal20);
				}
				if(f.getRowActionName1()!=null){
					rowActionName1 = f.getRowActionName1();
					f.setRowActionName1(rowActionName1);
				}
				if(f.getRowActionName2()!=null){
					rowActionName2 = f.getRowActionName2();
					f.setRowActionName2(rowActionName2);
				}
				if(f.getRowActionName3()!=null){
					rowActionName3 = f.getRowActionName3();
					f.setRowActionName3(rowActionName3);
				}
				if(f.getRowActionName4()!=null){
					rowActionName4 = f.getRowActionName4();
					f.setRowActionName4(rowActionName4);
				}
				if(f.getRowActionName5()!=null){
					rowActionName5 = f.getRowActionName5();
					f.setRowActionName5(rowActionName5);
				}
				if(f.getRowActionName6()!=null){
					rowActionName6 = f.getRowActionName6();
					f.setRowActionName6(rowActionName6);
				}
				if(f.getRowActionName7()!=null){
					rowActionName7 = f.getRowActionName7();
					f.setRowActionName7(rowActionName7);
				}
				if(f.getRowActionName8()!=null){
					rowActionName8 = f.getRowActionName8();
					f.setRowActionName8(rowActionName8);
				}
				if(f.getRowActionName9()!=null){
					rowActionName9 = f.getRowActionName9();
					f.setRowActionName9(rowActionName9);
				}
				if(f.getRowActionName10()!=null){
					rowActionName10 = f.getRowActionName10();
					f.setRowActionName10(rowActionName10);
				}
				if(f.getRowActionName11()!=null){
					rowActionName11 = f.getRowActionName11();
					f.setRowActionName11(rowActionName11);
				}
				if(f.getRowActionName12()!=null){
					rowActionName12 = f.getRowActionName12();
					f.setRowActionName12(rowActionName12);
				}
				if(f.getRowActionName13()!=null){
					rowActionName13 = f.getRowActionName13();
					f.setRowActionName13(rowActionName13);
				}
				if(f.getRowActionName14()!=null){
					rowActionName14 = f.getRowActionName14();
					f.setRowActionName14(rowActionName14);
				}
				if(f.getRowActionName15()!=null){
					rowActionName15 = f.getRowActionName15();
					f.setRowActionName15(rowActionName15);
				}
				if(f.getRowActionName16()!=null){
					rowActionName16 = f.getRowActionName16();
					f.setRowActionName16(rowActionName16);
				}
				if(f.getRowActionName17()!=null){
					rowActionName17 = f.getRowActionName17();
					f.setRowActionName17(rowActionName17);
				}
				if(f.getRowActionName18()!=null){
					rowActionName18 = f.getRowActionName18();
					f.setRowActionName18(rowActionName18);
				}
				if(f.getRowActionName19()!=null){
					rowActionName19 = f.getRowActionName19();
					f.setRowActionName19(rowActionName19);
				}
				if(f.getRowActionName20()!=null){
					rowActionName20 = f.getRowActionName20();
					f.setRowActionName20(rowActionName20);
				}
				// Keeps the detail form open for the next entry.
				divToShow = "detView";
			    }
			logger.log(Level.FINE," Add Business Rule");
			String ruleName = f.getRuleName();
			String comments = f.getDescription();
			logger.log(Level.FINE," ruleName "+ruleName);
			logger.log(Level.FINE," comments "+comments);

                        // The audit line is written before the insert is attempted, so it appears
                        // even when the add fails.
                        delBuf.append("User:"+userName+" trying to add new Business Rule\n");
                        delBuf.append("RuleName:"+ruleName+"  Description:"+comments+"\n");
                        HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
                        logger.log(Level.INFO,"Trying to add new Business Rule by "+userName+":::: "+delBuf.toString());
		    try{
			logger.log(Level.FINE,"INSIDE - 1");
			// Builds the criteria from the form and stores the select query first, because its
			// generated QUERYID is needed for the Rule_SelectQuery row.
			SelectQueryImpl sqi = getRuleSelectQuery(f);
			logger.log(Level.FINE,"INSIDE - 4");
			DataObject dataobject = persistenceRemote.constructDataObject();
			Row row = QueryUtil.addSelectQueryIntoDO(sqi, dataobject);
			persistenceRemote.add(dataobject);
			logger.log(Level.FINE,"FINAL - 2");

			logger.log(Level.FINE,"  sqi {0}", sqi);
			logger.log(Level.FINE,"  dataobject {0}", dataobject);

			Long queryID = (Long)row.get("QUERYID");
			DataObject ruleDO = persistenceRemote.constructDataObject();
			// A new RuleDefinition row. Each linked row below copies RULEID from it before
			// anything is added, so all of them go in with the single add of ruleDO.
			Row ruleRow = new Row("RuleDefinition");
			ruleRow.set("RULENAME",ruleName);
			ruleRow.set("COMMENTS",comments);
			// the service catalog's rules (module ServiceCatalog) are kept apart from the requests'
			ruleRow.set("MODULE",request.getParameter("module"));
			// when the rule runs: on a request's create (1), edit (2) or both (3), as the engine reads it
			ruleRow.set("WHENTOEXEC",f.getRuleType());
			// New rules go to the end of the order; see getOrderID.
			ruleRow.set("ORDERID",getOrderID());
			ruleDO.addRow(ruleRow);
			Row ruleSQRow = new Row("Rule_SelectQuery");
			ruleSQRow.set("RULEID",ruleRow.get("RULEID"));
			ruleSQRow.set("QUERYID",queryID);
			ruleDO.addRow(ruleSQRow);
			Row ruleWOS = new Row("Rule_WOStates");
			ruleWOS.set("RULEID",ruleRow.get("RULEID"));
			// Throws if the category chain is invalid; the exception reaches the generic catch,
			// which keeps the detail view open.
			ruleWOS = getRuleWOS(ruleWOS,f);
			ruleDO.addRow(ruleWOS);
			Row ruleWOF = new Row("Rule_WOFields");
			ruleWOF.set("RULEID",ruleRow.get("RULEID"));
			ruleDO.addRow(ruleWOF);
			// Only the rule and its linked rows are inside this user transaction; the select query
			// was added above, before it began.
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				persistenceRemote.add(ruleDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}catch(Exception e)
			{
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Rule.");
				throw e;
			}
		        HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
			Long ruleID = (Long)ruleRow.get("RULEID");
		        setFormValuesNull(f);
		    }catch(DataAccessException dae){
		    	logger.log(Level.SEVERE," Excpetion while trying to add new Rule.", dae);
		    	Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
		    	ht.put("ER_NO_REFERENCED_ROW",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.noreference"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
		    	ht.put("ER_BAD_NULL_ERROR",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.nullvalue"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
		    	ht.put("Default_Message",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
                sdUtil.handleException(dae.getErrorCode(), request, ht);
		    	divToShow = "detView";
		    }catch(Exception dae){
		    	String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
		    	logger.log(Level.SEVERE,message, dae);
		    	HdServiceDeskUtil.addFailureMessage(request, message, true);
		    	divToShow = "detView";
		    }
		}

		
		// The list data is loaded for every rulePage response, including after a failed operation.
		f.setDivToShow(divToShow);
		try{
			// A failure to load the list only adds a message; the forward to rulePage still
			// happens.
			HdAdminUtil.getInstance().setCVToRequest("rule", request);
        }catch(Exception dae){
        	HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.listview.failure"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")), true);
        	logger.log(Level.SEVERE," Exception while trying to get the rule's List.", dae);
        }
		return mapping.findForward("rulePage");
	}

	/**
	 * Applies the twenty action rows in order to one Rule_WOStates row, so a later row with the
	 * same code overwrites an earlier one, then validates the category chain. Example: actions
	 * "13,2" and "9,4" set STATUSID 2 and PRIORITYID 4. Empty rows leave the row unchanged.
	 */
	private Row getRuleWOS(Row row, BusinessRuleDefForm f)throws Exception{
		logger.log(Level.FINE,"  getRuleWOS ::::: {0}", row);
		String action1 = f.getRowActionVal1();
		String action2 = f.getRowActionVal2();
		String action3 = f.getRowActionVal3();
		String action4 = f.getRowActionVal4();
		String action5 = f.getRowActionVal5();
		String action6 = f.getRowActionVal6();
		String action7 = f.getRowActionVal7();
		String action8 = f.getRowActionVal8();
		String action9 = f.getRowActionVal9();
		String action10 = f.getRowActionVal10();
		String action11 = f.getRowActionVal11();
		String action12 = f.getRowActionVal12();
		String action13 = f.getRowActionVal13();
		String action14 = f.getRowActionVal14();
		String action15 = f.getRowActionVal15();
		String action16 = f.getRowActionVal16();
		String action17 = f.getRowActionVal17();
		String action18 = f.getRowActionVal18();
		String action19 = f.getRowActionVal19();
		String action20 = f.getRowActionVal20();
		row = setRuleWOSValues(row, action1);
		row = setRuleWOSValues(row, action2);
		row = setRuleWOSValues(row, action3);
		row = setRuleWOSValues(row, action4);
		row = setRuleWOSValues(row, action5);
		row = setRuleWOSValues(row, action6);
		row = setRuleWOSValues(row, action7);
		row = setRuleWOSValues(row, action8);
		row = setRuleWOSValues(row, action9);
		row = setRuleWOSValues(row, action10);
		row = setRuleWOSValues(row, action11);
		row = setRuleWOSValues(row, action12);
		row = setRuleWOSValues(row, action13);
		row = setRuleWOSValues(row, action14);
		row = setRuleWOSValues(row, action15);
		row = setRuleWOSValues(row, action16);
		row = setRuleWOSValues(row, action17);
		row = setRuleWOSValues(row, action18);
		row = setRuleWOSValues(row, action19);
		row = setRuleWOSValues(row, action20);

		// Runs after all actions are applied, so the chain is checked on the final values.
		checkParentCategory(row);

		logger.log(Level.FINE,"  getRuleWOS ::::: {0}", row);
		return row;
	}

    /**
     * Throws unless the chosen category, subcategory and item form a chain that exists. A
     * subcategory or item needs a category, an item needs a subcategory, and the lookup built from
     * the chosen ids must return the category row. With none of the three set, nothing is checked.
     */
    private void checkParentCategory(Row row) throws Exception{

    	Long category = (Long) row.get("CATEGORYID");
    	Long subcategory = (Long) row.get("SUBCATEGORYID");
    	Long item = (Long) row.get("ITEMID");

    	if(category != null){
    		SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
            String[] joinCol31 = {"CATEGORYID"};
            String[] joinCol32 = {"CATEGORYID"};
            // Left joins keep the category row when only a category is chosen, so that case
            // matches on CATEGORYID alone.
            Join join3 = new Join("CategoryDefinition","SubCategoryDefinition",joinCol31,joinCol32,Join.LEFT_JOIN);
            sqi.addJoin(join3);

            String[] joinCol71 = {"SUBCATEGORYID"};
            String[] joinCol72 = {"SUBCATEGORYID"};
            Join join7 = new Join("SubCategoryDefinition","ItemDefinition",joinCol71,joinCol72,Join.LEFT_JOIN);
            sqi.addJoin(join7);

            sqi.addSelectColumn(new Column("CategoryDefinition","*"));
            sqi.addSelectColumn(new Column("SubCategoryDefinition","*"));
            sqi.addSelectColumn(new Column("ItemDefinition","*"));

            // Example: category 4, subcategory 9 and item 12 give CATEGORYID = 4 AND SUBCATEGORYID
            // = 9 AND ITEMID = 12, which matches only if subcategory 9 of category 4 holds item
            // 12.
            Criteria criteria = new Criteria(new Column("CategoryDefinition","CATEGORYID"),category, QueryConstants.EQUAL);
            if(subcategory != null){
            	// Comparator 0 is the code setRowValues reads as is, so these are equality checks.
            	criteria = criteria.and(new Column("SubCategoryDefinition","SUBCATEGORYID"),subcategory, 0);
            	if(item != null){
                	criteria = criteria.and(new Column("ItemDefinition","ITEMID"),item, 0);
            	}
            }
            else{
            	// An item without a subcategory is rejected before any query runs.
            	if(item != null){
            		throw new Exception("Parent category cannot be NULL");
            	}
            }
		sqi.setCriteria(criteria);
		logger.log(Level.FINE,"BQUERY = "+RelationalAPI.getInstance().getSelectSQL(sqi));
		DataObject DO = persistenceRemote.get(sqi);
		// No category row means the chosen combination does not exist.
		if(!DO.containsTable("CategoryDefinition")){
			throw new Exception("Parent category cannot be NULL");
		}
		else{
			Iterator it1 = DO.getRows("CategoryDefinition");
			if(!it1.hasNext()){
		    	throw new Exception("Parent category cannot be NULL");
			}
		}
		
    	}
    	else{
    		// No category, but a subcategory or item was chosen.
    		if(subcategory != null || item != null){
            	throw new Exception("Parent category cannot be NULL");
    		}
    	}
    	
    }
	
	/**
	 * Parses one action row of the form "code,id" and sets the matching Rule_WOStates column.
	 * Null, empty or "null" strings, strings without a comma, and codes outside the switch leave
	 * the row unchanged. Only the first id after the code is used, so "10,4,7" sets CATEGORYID 4.
	 */
	private Row setRuleWOSValues(Row row, String str){
		logger.log(Level.FINE,"  setRuleWOSValues ::::: {0}", row);
		Vector vec = new Vector();
		int prop = -1;
		if((str != null) && (!str.equals("")) && !(str.equals("null"))){
			logger.log(Level.FINE," inside if ");
			vec = strUtil.makeVector(str,",");
			logger.log(Level.FINE," vec {0}", vec);
			if(vec.size()>1){
				// A non-numeric code throws NumberFormatException, which the caller's catch
				// reports as a save failure.
				prop = (new Integer((String)vec.get(0))).intValue();
				logger.log(Level.FINE,"prop : "+prop);
				vec.remove(0);
			}
			if(prop > 0){
				if(vec.size()>0){
			    // These codes are the same ones getRuleCriteria uses for the same fields, and
			    // setBusinessRuleDefFormValues writes them back into action rows on edit.
			    switch (prop) {
		            case 9:
		    			row.set("PRIORITYID",(new Long((String)vec.get(0))));
		                break;
		            case 10:
		    			row.set("CATEGORYID",(new Long((String)vec.get(0))));
		                break;
		            case 11:
		    			row.set("LEVELID",  (new Long((String)vec.get(0))));
		                break;
		            case 13:
		    			row.set("STATUSID", (new Long((String)vec.get(0))));
		                break;
		            case 14:
		    			row.set("QUEUEID", (new Long((String)vec.get(0))));
		                break;
		            case 15:
		    			row.set("TECHNICIANID", (new Long((String)vec.get(0))));
		        		break;
					case 33:
						row.set("SUBCATEGORYID",(new Long((String)vec.get(0))));
						break;
					case 34:
						row.set("ITEMID",(new Long((String)vec.get(0))));
						break;
					case 36:
						row.set("URGENCYID",(new Long((String)vec.get(0))));
						break;
					case 37:
						row.set("IMPACTID",(new Long((String)vec.get(0))));
						break;
					case 38:
						row.set("REQUESTTYPEID",(new Long((String)vec.get(0))));
						break;
	            }
				}
			}
		}
		logger.log(Level.FINE,"  setRuleWOSValues ::::: {0}", row);
		return row;
	}
	
	/**
	 * Puts the rules into the request as ruleArrayList for the order page. The TreeMap orders its
	 * id-string keys with CompareImpl, so the final order comes from that comparator, not from the
	 * query's sort. Failures add a message instead of propagating.
	 */
	private void getRuleOrderedView(HttpServletRequest request)throws Exception{
		try{
			SelectQueryImpl sqiRule = createRuleSelectQuery(null);
			SortColumn sc = new SortColumn( new Column("RuleDefinition", "ORDERID"), true );
			sqiRule.addSortColumn(sc);
			DataObject ruleDO = persistenceRemote.get(sqiRule);
			logger.log(Level.FINE," ruleDO "+ruleDO);
			Iterator it1 = ruleDO.getRows("RuleDefinition");
			TreeMap hash = new TreeMap(new CompareImpl());
			while(it1.hasNext()){
				Row row = (Row)it1.next();
				// Keyed by the id as a string, the same form the order page posts back in colList.
				String ruleID = (((Long)row.get("RULEID")).toString());
				String ruleName = (String)row.get("RULENAME");
				hash.put(ruleID, ruleName);
			}
			logger.log(Level.FINE," hash "+hash);
			// With no rules, nothing is set and the page sees no ruleArrayList attribute.
			if(hash.size()>0)
				HdServiceDeskUtil.getAsArrayListTM(hash, request, "ruleArrayList");
		    }catch(Exception e){
		    	HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.listview.failure"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")), true);
		    	logger.log(Level.SEVERE,"Exception while trying to change the rule's order.",e);
		    }
	}
	
	/**
	 * Gives every collected value a fresh empty vector or null, and every comparator listed here
	 * -1, so data from a previous edit load does not leak into this one.
	 */
	private void intializeValues(){
		
		userVec = new Vector();
		
		deptVec = new Vector();
		
		wsVec = new Vector();
		
		priorityVec = new Vector();
		
		urgencyVec = new Vector();
		
		impactVec = new Vector();
		
		requestTypeVec = new Vector();
		
		categoryVec = new Vector();
		
		subcategoryVec = new Vector();
		
		itemcategoryVec = new Vector();
		
		levelVec = new Vector();
		
		modeVec = new Vector();
		
		accountVec = new Vector();
                
		siteVec = new Vector();
		
		emailValue = null;
		
		toValue = null;
		
		ccValue = null;
		
		titleValue = null;
		
		descValue = null;
		
		logicalOper = false;
		
		char1Value = new Vector();
		
		char2Value = new Vector();
		
		char3Value = new Vector();
		
		char4Value = new Vector();
		
		char5Value = new Vector();
		
		char6Value = new Vector();
		
		char7Value = new Vector();

		char8Value = new Vector();
		
		char9Value = new Vector();
		
		char10Value = new Vector();
		
		char11Value = new Vector();
		
		char12Value = new Vector();
		
		long1Value = new Vector();

		long2Value = new Vector();
		
		long3Value = new Vector();
		
		long4Value = new Vector();
		
		userOper = -1;
                
		accountOper = -1;
		
		siteOper = -1;
		
		deptOper = -1;
		
		wsOper = -1;
		
		priorityOper = -1;
		
		urgencyOper = -1;
		
		impactOper = -1;
		
		requestTypeOper = -1;
		
		levelOper = -1;
		
		categoryOper = -1;
		
		modeOper = -1;
		
		emailOper = -1;
		
		toOper = -1;
		
		ccOper = -1;
		
		titleOper = -1;
		
		descOper = -1;
		
		char1Oper = -1;
		
		char2Oper = -1;
		
		char3Oper = -1;
		
		char4Oper = -1;
		
		char5Oper = -1;
		
		char6Oper = -1;
		
		char7Oper = -1;

		char8Oper = -1;
		
		char9Oper = -1;
		
		char10Oper = -1;
		
		char11Oper = -1;
		
		char12Oper = -1;
		
		long1Oper = -1;

		long2Oper = -1;
		
		long3Oper = -1;
		
		long4Oper = -1;
		
	}
	
	/**
	 * Loads one rule into the form for editing: its name, type and comments; the condition rows
	 * rebuilt from the stored query's criteria; and the action rows rebuilt from Rule_WOStates.
	 * Returns true only when the rule was found. Errors add a failure message and return false.
	 */
	private synchronized boolean setBusinessRuleDefFormValues(Long ruleID, BusinessRuleDefForm f, HttpServletRequest request)throws Exception{

		request.setAttribute("ruleID",ruleID);
		logger.log(Level.FINE," Inside setBusinessRuleDefFormValues ");
		// Must run first, because getCriteriaContents only appends to the shared fields.
		intializeValues();
		try{

			SelectQueryImpl sqiRule = createRuleSelectQuery(ruleID);
			logger.log(Level.FINE,"QUERY = "+RelationalAPI.getInstance().getSelectSQL(sqiRule));
			DataObject ruleDO = persistenceRemote.get(sqiRule);
			logger.log(Level.FINE,"  ruleDO {0}", ruleDO);

			if(ruleDO.containsTable("RuleDefinition")){
				
				Row ruleRow = ruleDO.getFirstRow("RuleDefinition");
				String ruleName = (String)ruleRow.get("RULENAME");
				f.setRuleName(ruleName);
				f.setRuleID(ruleID.toString());
				f.setRuleType((String)ruleRow.get("WHENTOEXEC"));
				request.setAttribute("ruleName", ruleName);
				
				if(ruleDO.containsTable("Rule_SelectQuery")){
					
					Long queryID = (Long)ruleDO.getFirstValue("Rule_SelectQuery", "QUERYID");
					logger.log(Level.FINE," queryID "+queryID);
					// The stored query is loaded only to read its criteria tree, the sole source
					// of the condition rows; it is not executed.
					SelectQuery sq = QueryUtil.getSelectQuery(queryID);
					Criteria queryCriteria = sq.getCriteria();
					logger.log(Level.INFO," queryCriteria "+queryCriteria);
					
					// A rule saved with no conditions has null criteria and reopens with no
					// condition rows.
					if(queryCriteria != null){
						
						getCriteriaContents(queryCriteria);
				
						// The form's and/or choice is not stored separately, so it is inferred
						// from the tree.
						if(logicalOper){
							request.setAttribute("andor","on");
						}
						else{
							request.setAttribute("andor","off");
						}
						
						// Rows are numbered in the fixed field order below, not the order in which
						// the user entered them, so a saved rule can reopen with its conditions
						// reordered. setRowValues stores rows 1 to 20 only.
						int rowCount = 1;
						
						if(userVec.size()>0){
							// 6 is the requester code. Each call looks up display names for the
							// stored ids, writes one row, and advances rowCount.
							getCriteriaDisplayValues(userVec, 6, rowCount++, f, request);
						}
						
						if(deptVec.size()>0){
							getCriteriaDisplayValues(deptVec, 7, rowCount++, f, request);
						}
						
						if(wsVec.size()>0){
							getCriteriaDisplayValues(wsVec, 8, rowCount++, f, request);
						}
						
						if(priorityVec.size()>0){
							getCriteriaDisplayValues(priorityVec, 9, rowCount++, f, request);
						}
						
						if(urgencyVec.size()>0){
							// Urgency, impact and request type use codes 36, 37 and 38, as in
							// getRuleCriteria.
							getCriteriaDisplayValues(urgencyVec, 36, rowCount++, f, request);
						}
						
						if(impactVec.size()>0){
							getCriteriaDisplayValues(impactVec, 37, rowCount++, f, request);
						}
						
						if(requestTypeVec.size()>0){
							getCriteriaDisplayValues(requestTypeVec, 38, rowCount++, f, request);
						}
						
						if(categoryVec.size()>0){
							getCriteriaDisplayValues(categoryVec, 10, rowCount++, f, request);
						}
						
						if(subcategoryVec.size()>0){
							getCriteriaDisplayValues(subcategoryVec, 33, rowCount++, f, request);
						}
						
						if(itemcategoryVec.size()>0){
							getCriteriaDisplayValues(itemcategoryVec, 34, rowCount++, f, request);
						}
						
						if(levelVec.size()>0){
							getCriteriaDisplayValues(levelVec, 11, rowCount++, f, request);
						}
						
						if(modeVec.size()>0){
							getCriteriaDisplayValues(modeVec, 12, rowCount++, f, request);
						}
						
						// Text fields go straight to setRowValues. The value string gets its code
						// prefix and loses its stars, for example "1,abc"; the display string
						// keeps them, for example *"abc"*, so the condition can be recovered.
						if(emailValue != null){
							setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.sender"), "1,"+getAsRemoved(emailValue), getAsOrVal(emailValue), emailOper, f, request);
						}

						if(toValue != null){
							setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.recipient"), "2,"+getAsRemoved(toValue), getAsOrVal(toValue), toOper, f, request);
						}
						
						logger.log(Level.FINE,"  toOper {0}", toOper);
						logger.log(Level.FINE,"  toValue {0}", toValue);
						logger.log(Level.FINE,"  ccOper {0}", ccOper);
						logger.log(Level.FINE,"  ccValue {0}", ccValue);
				
						if(ccValue != null){
							setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.cc"), "3,"+getAsRemoved(ccValue), getAsOrVal(ccValue), ccOper, f, request);
						}
						
						if(titleValue != null){
							setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title"), "4,"+getAsRemoved(titleValue), getAsOrVal(titleValue), titleOper, f, request);
						}
						
						if(descValue != null){
							setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc"), "5,"+getAsRemoved(descValue), getAsOrVal(descValue), descOper, f, request);
						}
						
						// Codes 16 to 27 are UDF_CHAR1 to UDF_CHAR12, and 28 to 31 below are
						// UDF_LONG1 to UDF_LONG4.
						if(char1Value.size()>0){
							getCriteriaDisplayValues(char1Value, 16, rowCount++, f, request);
						}
						
						if(char2Value.size()>0){
							getCriteriaDisplayValues(char2Value, 17, rowCount++, f, request);
						}
				
						if(char3Value.size()>0){
							getCriteriaDisplayValues(char3Value, 18, rowCount++, f, request);
						}
				
						if(char4Value.size()>0){
							getCriteriaDisplayValues(char4Value, 19, rowCount++, f, request);
						}
				
						if(char5Value.size()>0){
							getCriteriaDisplayValues(char5Value, 20, rowCount++, f, request);
						}
				
						if(char6Value.size()>0){
							getCriteriaDisplayValues(char6Value, 21, rowCount++, f, request);
						}
				
						if(char7Value.size()>0){
							getCriteriaDisplayValues(char7Value, 22, rowCount++, f, request);
						}

						if(char8Value.size()>0){
							getCriteriaDisplayValues(char8Value, 23, rowCount++, f, request);
						}
				
						if(char9Value.size()>0){
							getCriteriaDisplayValues(char9Value, 24, rowCount++, f, request);
						}
				
						if(char10Value.size()>0){
							getCriteriaDisplayValues(char10Value, 25, rowCount++, f, request);
						}
				
						if(char11Value.size()>0){
							getCriteriaDisplayValues(char11Value, 26, rowCount++, f, request);
						}
				
						if(char12Value.size()>0){
							getCriteriaDisplayValues(char12Value, 27, rowCount++, f, request);
						}
						
						if(long1Value.size()>0){
							getCriteriaDisplayValues(long1Value, 28, rowCount++, f, request);
						}

						if(long2Value.size()>0){
							getCriteriaDisplayValues(long2Value, 29, rowCount++, f, request);
						}

						if(long3Value.size()>0){
							getCriteriaDisplayValues(long3Value, 30, rowCount++, f, request);
						}

						if(long4Value.size()>0){
							getCriteriaDisplayValues(long4Value, 31, rowCount++, f, request);
						}
				
						// Site is shown only when ITIL is enabled, matching the check that adds it
						// in getRuleCriteria.
						if(HdServiceDeskUtil.getInstance().isITILEnabled() && siteVec.size()>0){
							getCriteriaDisplayValues(siteVec, 35, rowCount++, f, request);
						}
					}
				}
				// Action rows are numbered in the fixed order below. Each row value "code,id" is
				// the format setRuleWOSValues parses when the rule is saved again.
				int rowActionCount = 1;
				if(ruleDO.containsTable("Rule_WOStates")){
					Row ruleWOS = ruleDO.getFirstRow("Rule_WOStates");				
					Long statusID = (Long)ruleWOS.get("STATUSID");
					if(statusID!=null){
						// The name comes from the joined definition table; since only one rule is
						// queried, that table holds the row for this rule's value.
						String statusName = (String)ruleDO.getFirstValue("StatusDefinition", "STATUSNAME");
						setRowActionValues(rowActionCount++,"13,"+statusID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.status")+" \""+statusName+"\"",f,request);
					}
					Long categoryID = (Long)ruleWOS.get("CATEGORYID");
					if(categoryID!=null){
						String categoryName = (String)ruleDO.getFirstValue("CategoryDefinition", "CATEGORYNAME");
						setRowActionValues(rowActionCount++,"10,"+categoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.category")+" \""+categoryName+"\"",f,request);
					}
					Long subcategoryID = (Long)ruleWOS.get("SUBCATEGORYID");
					if(subcategoryID!=null){
						String categoryName = (String)ruleDO.getFirstValue("SubCategoryDefinition", "NAME");
						setRowActionValues(rowActionCount++,"33,"+subcategoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.subcategory")+" \""+categoryName+"\"",f,request);
					}
					Long itemcategoryID = (Long)ruleWOS.get("ITEMID");
					if(itemcategoryID!=null){
						String categoryName = (String)ruleDO.getFirstValue("ItemDefinition", "NAME");
						setRowActionValues(rowActionCount++,"34,"+itemcategoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.item")+" \""+categoryName+"\"",f,request);
					}
					Long priorityID = (Long)ruleWOS.get("PRIORITYID");
					if(priorityID!=null){
						String priorityName = (String)ruleDO.getFirstValue("PriorityDefinition", "PRIORITYNAME");
						setRowActionValues(rowActionCount++,"9,"+priorityID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.priority")+" \""+priorityName+"\"",f,request);
					}
					Long urgencyID = (Long)ruleWOS.get("URGENCYID");
					if(urgencyID!=null){
						String urgencyName = (String)ruleDO.getFirstValue("UrgencyDefinition", "NAME");
						setRowActionValues(rowActionCount++,"36,"+urgencyID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.itil.common.urgency")+" \""+urgencyName+"\"",f,request);
					}
					Long impactID = (Long)ruleWOS.get("IMPACTID");
					if(impactID!=null){
						String impactName = (String)ruleDO.getFirstValue("ImpactDefinition", "NAME");
						setRowActionValues(rowActionCount++,"37,"+impactID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.problem.impact")+" \""+impactName+"\"",f,request);
					}
					Long requestTypeID = (Long)ruleWOS.get("REQUESTTYPEID");
					if(requestTypeID!=null){
						String requestTypeName = (String)ruleDO.getFirstValue("RequestTypeDefinition", "NAME");
						setRowActionValues(rowActionCount++,"38,"+requestTypeID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requesttype")+" \""+requestTypeName+"\"",f,request);
					}
					Long levelID = (Long)ruleWOS.get("LEVELID");
					if(levelID!=null){
						String levelName = (String)ruleDO.getFirstValue("LevelDefinition", "LEVELNAME");
						setRowActionValues(rowActionCount++,"11,"+levelID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.level")+" \""+levelName+"\"",f,request);
					}
					Long queueID = (Long)ruleWOS.get("QUEUEID");
					if(queueID!=null){
						String queueName = (String)ruleDO.getFirstValue("QueueDefinition", "QUEUENAME");
						setRowActionValues(rowActionCount++,"14,"+queueID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.queue")+" \""+queueName+"\"",f,request);
					}
					Long techID = (Long)ruleWOS.get("TECHNICIANID");
					if(techID!=null){
						// The technician's name comes from AaaUser through the HelpDeskCrew join
						// in createRuleSelectQuery.
						String techName = (String)ruleDO.getFirstValue("AaaUser", "FIRST_NAME");
						setRowActionValues(rowActionCount++,"15,"+techID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.technician")+" \""+techName+"\"",f,request);
					}
				}
				if(ruleDO.containsTable("Rule_WOFields")){
					ruleDO.getFirstRow("Rule_WOFields");
				}
				// Comments are set last, after all rows, and only on success.
				String comments = (String)ruleRow.get("COMMENTS");
				f.setDescription(comments);
				return true;
			}
            else{
    			String msg = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
    			logger.log(Level.SEVERE, msg);
    			HdServiceDeskUtil.addFailureMessage(request, msg, false);
            }
		}catch(Exception e){
			String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
	    	logger.log(Level.SEVERE,message, e);
	    	HdServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return false;
    }

	/**
	 * Clears id, name and type on every call. The description and all condition and action fields
	 * are kept while addAndAddNew is set, so add-and-new opens the next form with the same
	 * content.
	 */
	private void setFormValuesNull(BusinessRuleDefForm f){

        f.setRuleID(null);
        f.setRuleName(null);
        f.setRuleType(null);
        if(f.getAddAndAddNew()==null){
		    f.setDescription(null);
		    f.setRowVal1(null);
		    f.setRowVal2(null);
		    f.setRowVal3(null);
		    f.setRowVal4(null);
		    f.setRowVal5(null);
		    f.setRowVal6(null);
		    f.setRowVal7(null);
		    f.setRowVal8(null);
		    f.setRowVal9(null);
		    f.setRowVal10(null);
		    f.setRowVal11(null);
		    f.setRowVal12(null);
		    f.setRowVal13(null);
		    f.setRowVal14(null);
		    f.setRowVal15(null);
		    f.setRowVal16(null);
		    f.setRowVal17(null);
		    f.setRowVal18(null);
		    f.setRowVal19(null);
		    f.setRowVal20(null);
		    f.setRowName1(null);
		    f.setRowName2(null);
		    f.setRowName3(null);
		    f.setRowName4(null);
		    f.setRowName5(null);
		    f.setRowName6(null);
		    f.setRowName7(null);
		    f.setRowName8(null);
		    f.setRowName9(null);
		    f.setRowName10(null);
		    f.setRowName11(null);
		    f.setRowName12(null);
		    f.setRowName13(null);
		    f.setRowName14(null);
		    f.setRowName15(null);
		    f.setRowName16(null);
		    f.setRowName17(null);
		    f.setRowName18(null);
		    f.setRowName19(null);
		    f.setRowName20(null);
		    f.setRowActionVal1(null);
		    f.setRowActionVal2(null);
		    f.setRowActionVal3(null);
		    f.setRowActionVal4(null);
		    f.setRowActionVal5(null);
		    f.setRowActionVal6(null);
		    f.setRowActionVal7(null);
		    f.setRowActionVal8(null);
		    f.setRowActionVal9(null);
		    f.setRowActionVal10(null);
		    f.setRowActionVal11(null);
		    f.setRowActionVal12(null);
		    f.setRowActionVal13(null);
		    f.setRowActionVal14(null);
		    f.setRowActionVal15(null);
		    f.setRowActionVal16(null);
		    f.setRowActionVal17(null);
		    f.setRowActionVal18(null);
		    f.setRowActionVal19(null);
		    f.setRowActionVal20(null);
		    f.setRowActionName1(null);
		    f.setRowActionName2(null);
		    f.setRowActionName3(null);
		    f.setRowActionName4(null);
		    f.setRowActionName5(null);
		    f.setRowActionName6(null);
		    f.setRowActionName7(null);
		    f.setRowActionName8(null);
		    f.setRowActionName9(null);
		    f.setRowActionName10(null);
		    f.setRowActionName11(null);
		    f.setRowActionName12(null);
		    f.setRowActionName13(null);
		    f.setRowActionName14(null);
		    f.setRowActionName15(null);
		    f.setRowActionName16(null);
		    f.setRowActionName17(null);
		    f.setRowActionName18(null);
		    f.setRowActionName19(null);
		    f.setRowActionName20(null);
        }
	}

/**
 * Walks a criteria tree depth first, left before right. A leaf adds its value to the field vector
 * or string chosen by its column name and records its comparator. A node whose children are a
 * RECIPIENT_EMAIL leaf and a TO_CC_BCC leaf is read as one To or Cc condition. Example: PRIORITYID
 * = 2 OR PRIORITYID = 5 gives priorityVec [2, 5] and priorityOper set to the equal comparator.
 */
private void getCriteriaContents(Criteria customViewCriteria)throws Exception{
		
		Criteria right_criteria = customViewCriteria.getRightCriteria();
		Criteria left_criteria = customViewCriteria.getLeftCriteria();
		

		int comparator = -1;
		
		if(left_criteria == null && right_criteria == null){

			String name = customViewCriteria.getColumn().getColumnName();
			String value = (String)customViewCriteria.getValue();
		logger.log(Level.FINE,"getCriteriaContents >> name :"+name+"  value : "+value);
			
			// Column names not listed here, such as TO_CC_BCC and RECIPIENT_EMAIL, add no value,
			// but their comparator is still kept in the local comparator below.
			if(name.equals("REQUESTERID")){
			
				userOper = customViewCriteria.getComparator();
				userVec.add(value);
			}
			else if(name.equals("DEPTID")){
				
				deptOper = customViewCriteria.getComparator();
				deptVec.add(value);
			}
			else if(name.equals("WORKSTATIONID")){
				
				wsOper = customViewCriteria.getComparator();
				wsVec.add(value);
			}
			else if(name.equals("PRIORITYID")){
			
				priorityOper = customViewCriteria.getComparator();
				priorityVec.add(value);
			}
			else if(name.equals("URGENCYID")){
				
				urgencyOper = customViewCriteria.getComparator();
				urgencyVec.add(value);
			}
			else if(name.equals("IMPACTID")){
				
				impactOper = customViewCriteria.getComparator();
				impactVec.add(value);
			}
			else if(name.equals("REQUESTTYPEID")){
			
				requestTypeOper = customViewCriteria.getComparator();
				requestTypeVec.add(value);
			}
			else if(name.equals("LEVELID")){
				
				levelOper = customViewCriteria.getComparator();
				levelVec.add(value);
			}
			else if(name.equals("CATEGORYID")){
				
				categoryOper = customViewCriteria.getComparator();
				categoryVec.add(value);
			}
			else if(name.equals("SUBCATEGORYID")){
				
				subcategoryOper = customViewCriteria.getComparator();
				subcategoryVec.add(value);
			}
			else if(name.equals("ITEMID")){
				
				itemcategoryOper = customViewCriteria.getComparator();
				itemcategoryVec.add(value);
			}
			else if(name.equals("MODEID")){
			
				modeOper = customViewCriteria.getComparator();
				modeVec.add(value);
			}
			else if(name.equals("EMAILID")){
			
				emailOper = customViewCriteria.getComparator();
				// Repeated values are joined with commas, for example "*a*,*b*", which getAsOrVal
				// and getAsRemoved split again.
				if(emailValue == null){
					emailValue = value;
				}
				else{
					emailValue = emailValue+","+value;
				}
			}
			else if(name.equals("TITLE")){
				
				titleOper = customViewCriteria.getComparator();
				if(titleValue == null){
					titleValue = value;
				}
				else{
					titleValue = titleValue+","+value;
				}
			}
			else if(name.equals("DESCRIPTION")){
				
				descOper = customViewCriteria.getComparator();
				if(descValue == null){
					descValue = value;
				}
				else{
					descValue = descValue+","+value;
				}
			}
			else if(name.equals("UDF_CHAR1")){
				
				char1Oper = customViewCriteria.getComparator();
				char1Value.add(value);
			}
			else if(name.equals("UDF_CHAR2")){
				
				char2Oper = customViewCriteria.getComparator();
				char2Value.add(value);
			}
			else if(name.equals("UDF_CHAR3")){
				
				char3Oper = customViewCriteria.getComparator();
				char3Value.add(value);
			}
			else if(name.equals("UDF_CHAR4")){
				
				char4Oper = customViewCriteria.getComparator();
				char4Value.add(value);
			}
			else if(name.equals("UDF_CHAR5")){
				
				char5Oper = customViewCriteria.getComparator();
				char5Value.add(value);
			}
			else if(name.equals("UDF_CHAR6")){
				
				char6Oper = customViewCriteria.getComparator();
				char6Value.add(value);
			}
			else if(name.equals("UDF_CHAR7")){
				
				char7Oper = customViewCriteria.getComparator();
				char7Value.add(value);
			}
			else if(name.equals("UDF_CHAR8")){
				
				char8Oper = customViewCriteria.getComparator();
				char8Value.add(value);
			}
			else if(name.equals("UDF_CHAR9")){
				
				char9Oper = customViewCriteria.getComparator();
				char9Value.add(value);
			}
			else if(name.equals("UDF_CHAR10")){
				
				char10Oper = customViewCriteria.getComparator();
				char10Value.add(value);
			}
			else if(name.equals("UDF_CHAR11")){
				
				char11Oper = customViewCriteria.getComparator();
				char11Value.add(value);
			}
			else if(name.equals("UDF_CHAR12")){
				
				char12Oper = customViewCriteria.getComparator();
				char12Value.add(value);
			}
			else if(name.equals("UDF_LONG1")){
				
				long1Oper = customViewCriteria.getComparator();
				long1Value.add(value);
			}
			else if(name.equals("UDF_LONG2")){
				
				long2Oper = customViewCriteria.getComparator();
				long2Value.add(value);
			}
			else if(name.equals("UDF_LONG3")){
				
				long3Oper = customViewCriteria.getComparator();
				long3Value.add(value);
			}
			else if(name.equals("UDF_LONG4")){
				
				long4Oper = customViewCriteria.getComparator();
				long4Value.add(value);
			}

			// SITEID is collected only when ITIL is enabled, mirroring getRuleCriteria.
			if(HdServiceDeskUtil.getInstance().isITILEnabled()){
                if(name.equals("SITEID")){
	                siteOper = customViewCriteria.getComparator();
	                siteVec.add(value);
                }
			}
			comparator = customViewCriteria.getComparator();
		}
		else if(left_criteria != null){
			getCriteriaContents(left_criteria);
		}
		// When both children are leaves, a RECIPIENT_EMAIL value paired with TO_CC_BCC = TO or CC
		// goes to toValue or ccValue; getRuleCriteria builds exactly this pair for codes 2 and 3.
		if(left_criteria != null && right_criteria != null){
			
			Column left_column = left_criteria.getColumn();
			Column right_column = right_criteria.getColumn();
			
			logger.log(Level.FINE,"  left_criteria {0}", left_criteria);
			logger.log(Level.FINE,"  right_criteria {0}", right_criteria);
			logger.log(Level.FINE,"  left_column {0}", left_column);
			logger.log(Level.FINE,"  right_column {0}", right_column);
			
			if(left_column != null && right_column != null){
				
				String left_name = left_column.getColumnName();
				String left_value = (String)left_criteria.getValue();
                                
				String right_name = right_column.getColumnName();
				String right_value = (String)right_criteria.getValue();

				logger.log(Level.FINE,"  left_name {0}", left_name);
				logger.log(Level.FINE,"  left_value {0}", left_value);
				logger.log(Level.FINE,"  right_name {0}", right_name);
				logger.log(Level.FINE,"  right_value {0}", right_value);
					
				
				if(left_name.equals("RECIPIENT_EMAIL") && right_name.equals("TO_CC_BCC") && right_value.equals("TO")){
					
					toOper = left_criteria.getComparator();
					if(toValue == null){
						toValue = left_value;
					}
					else{
						toValue = toValue+","+left_value;
					}
					
					logger.log(Level.FINE,"  toOper ::: {0}", toOper);
					logger.log(Level.FINE,"  toValue ::: {0}", toValue);
				}
				else if(left_name.equals("RECIPIENT_EMAIL") && right_name.equals("TO_CC_BCC") && right_value.equals("CC")){
					
					ccOper = left_criteria.getComparator();
					if(ccValue == null){
						ccValue = left_value;
					}
					else{
						ccValue = ccValue+","+left_value;
					}
					
					logger.log(Level.FINE,"  ccOper ::: {0}", ccOper);
					logger.log(Level.FINE,"  ccValue ::: {0}", ccValue);
				}
			}

			// The left child's comparator decides below whether this node's operator can be taken
			// as the user's and/or choice.
			comparator = left_criteria.getComparator();
		}
		if(right_criteria != null){
			// An AND marks the rule as match-all only when it is not the To/Cc pairing and the
			// left comparator is not 1 or 3, the codes read as is not and does not contain.
			// getRuleCriteria already joins several values of such negated rows with AND, so that
			// AND says nothing about the user's choice. Once set, the flag is not cleared.
			if(!logicalOper && !((right_criteria.getColumn() != null) && right_criteria.getColumn().getColumnName().equals("TO_CC_BCC")) && !(comparator == 3) && !(comparator == 1))
			{
				String logical_operator = customViewCriteria.getOperator();
				if(logical_operator.trim().equals("AND"))
				{
					logicalOper = true;
				}
			}
		 	getCriteriaContents(right_criteria);
		}
	}	

	/**
	 * Base query over requests to which every rule's criteria are attached. WorkOrder is inner
	 * joined to WorkOrderStates and to the requester's SDUser, AaaUser and contact rows, and left
	 * joined to WorkOrder_Fields and WorkOrder_Recipients. Each column getRuleCriteria can name
	 * comes from one of these tables, so a new condition field needs its table joined here.
	 */
	private SelectQueryImpl createSelectQuery()throws Exception{

		logger.log(Level.FINE,"INSIDE - 3");
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
        
        String[] joinCol31 = {"WORKORDERID"};
        String[] joinCol32 = {"WORKORDERID"};
        Join join3 = new Join("WorkOrder","WorkOrderStates",joinCol31,joinCol32,Join.INNER_JOIN);
        sqi.addJoin(join3);

        String[] joinCol71 = {"WORKORDERID"};
        String[] joinCol72 = {"WORKORDERID"};
        // A left join, so requests without a user-defined fields row or without recipients can
        // still match rules that do not test those columns.
        Join join7 = new Join("WorkOrder","WorkOrder_Fields",joinCol71,joinCol72,Join.LEFT_JOIN);
        sqi.addJoin(join7);

        String[] joinCol11 = {"WORKORDERID"};
        String[] joinCol12 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder","WorkOrder_Recipients",joinCol11,joinCol12,Join.LEFT_JOIN);
        sqi.addJoin(join1);

        String[] joinCol21 = {"REQUESTERID"};
        String[] joinCol22 = {"USERID"};
        // Inner joins here mean that only requests with a requester user row can match.
        Join join2 = new Join("WorkOrder","SDUser",joinCol21,joinCol22,Join.INNER_JOIN);
        sqi.addJoin(join2);

        String[] joinCol41 = {"USERID"};
        String[] joinCol42 = {"USER_ID"};
        Join join4 = new Join("SDUser","AaaUser",joinCol41,joinCol42,Join.INNER_JOIN);
        sqi.addJoin(join4);

        String[] joinCol51 = {"USER_ID"};
        String[] joinCol52 = {"USER_ID"};
        Join join5 = new Join("AaaUser","AaaUserContactInfo",joinCol51,joinCol52,Join.LEFT_JOIN);
        sqi.addJoin(join5);

        String[] joinCol61 = {"CONTACTINFO_ID"};
        String[] joinCol62 = {"CONTACTINFO_ID"};
        Join join6 = new Join("AaaUserContactInfo","AaaContactInfo",joinCol61,joinCol62,Join.INNER_JOIN);
        sqi.addJoin(join6);

        sqi.addSelectColumn(new Column("WorkOrder","*"));
		sqi.addSelectColumn(new Column("WorkOrderStates","*"));
        sqi.addSelectColumn(new Column("WorkOrder_Recipients","*"));
        sqi.addSelectColumn(new Column("SDUser","*"));
        sqi.addSelectColumn(new Column("AaaUser","*"));
        sqi.addSelectColumn(new Column("AaaUserContactInfo","*"));
        sqi.addSelectColumn(new Column("AaaContactInfo","*"));
        logger.log(Level.FINE,"SURANDAI - "+sqi);
        return sqi;
	}

	/**
	 * Query for rules with their linked rows and the definition tables that name their action
	 * values. A null ruleID leaves the criteria unset and returns every rule. The inner joins drop
	 * rules that lack any of Rule_WOStates, Rule_WOFields or Rule_SelectQuery.
	 */
	private SelectQueryImpl createRuleSelectQuery(Long ruleID){

        SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleDefinition")); 
 		Criteria criteria = new Criteria(new Column("RuleDefinition","RULEID"),ruleID, QueryConstants.EQUAL);

		String[] joinCol11 = {"RULEID"};
        String[] joinCol12 = {"RULEID"};
        Join join1 = new Join("RuleDefinition","Rule_WOStates",joinCol11,joinCol12,Join.INNER_JOIN);
        sqi.addJoin(join1);

        String[] joinCol21 = {"RULEID"};
        String[] joinCol22 = {"RULEID"};
        Join join2 = new Join("RuleDefinition","Rule_WOFields",joinCol21,joinCol22,Join.INNER_JOIN);
        sqi.addJoin(join2);

        String[] joinCol41 = {"RULEID"};
        String[] joinCol42 = {"RULEID"};
        Join join4 = new Join("RuleDefinition","Rule_SelectQuery",joinCol41,joinCol42,Join.INNER_JOIN);
        sqi.addJoin(join4);
        
        String[] joinCol51 = {"STATUSID"};
        String[] joinCol52 = {"STATUSID"};
        // Left joins to the definition tables, because any action column may be null.
        Join join5 = new Join("Rule_WOStates","StatusDefinition",joinCol51,joinCol52,Join.LEFT_JOIN);
        sqi.addJoin(join5);

        String[] joinCol61 = {"PRIORITYID"};
        String[] joinCol62 = {"PRIORITYID"};
        Join join6 = new Join("Rule_WOStates","PriorityDefinition",joinCol61,joinCol62,Join.LEFT_JOIN);
        sqi.addJoin(join6);

        String[] joinCol71 = {"CATEGORYID"};
        String[] joinCol72 = {"CATEGORYID"};
        Join join7 = new Join("Rule_WOStates","CategoryDefinition",joinCol71,joinCol72,Join.LEFT_JOIN);
        sqi.addJoin(join7);

        String[] joinCol71a = {"SUBCATEGORYID"};
        String[] joinCol72b = {"SUBCATEGORYID"};
        Join join7a = new Join("Rule_WOStates","SubCategoryDefinition",joinCol71a,joinCol72b,Join.LEFT_JOIN);
        sqi.addJoin(join7a);

        String[] joinCol71c = {"ITEMID"};
        String[] joinCol72d = {"ITEMID"};
        Join join7b = new Join("Rule_WOStates","ItemDefinition",joinCol71c,joinCol72d,Join.LEFT_JOIN);
        sqi.addJoin(join7b);

        String[] joinCol81 = {"LEVELID"};
        String[] joinCol82 = {"LEVELID"};
        Join join8 = new Join("Rule_WOStates","LevelDefinition",joinCol81,joinCol82,Join.LEFT_JOIN);
        sqi.addJoin(join8);

        String[] joinCol91 = {"QUEUEID"};
        String[] joinCol92 = {"QUEUEID"};
        Join join9 = new Join("Rule_WOStates","QueueDefinition",joinCol91,joinCol92,Join.LEFT_JOIN);
        sqi.addJoin(join9);

        String[] joinCol101 = {"TECHNICIANID"};
        String[] joinCol102 = {"TECHNICIANID"};
        // The technician's display name is reached in two steps, through HelpDeskCrew and then
        // AaaUser.
        Join join10 = new Join("Rule_WOStates","HelpDeskCrew",joinCol101,joinCol102,Join.LEFT_JOIN);
        sqi.addJoin(join10);

        String[] joinCol111 = {"TECHNICIANID"};
        String[] joinCol112 = {"USER_ID"};
        Join join11 = new Join("HelpDeskCrew","AaaUser",joinCol111,joinCol112,Join.LEFT_JOIN);
        sqi.addJoin(join11);

                String[] joinColUrgencyA = {"URGENCYID"};
                String[] joinColUrgencyB = {"URGENCYID"};
                Join joinUrgency = new Join("Rule_WOStates","UrgencyDefinition",joinColUrgencyA,joinColUrgencyB,Join.LEFT_JOIN);
                sqi.addJoin(joinUrgency);

                String[] joinColImpactA = {"IMPACTID"};
                String[] joinColImpactB = {"IMPACTID"};
                Join joinImpact = new Join("Rule_WOStates","ImpactDefinition",joinColImpactA,joinColImpactB,Join.LEFT_JOIN);
                sqi.addJoin(joinImpact);

                String[] joinColRequestTypeA = {"REQUESTTYPEID"};
                String[] joinColRequestTypeB = {"REQUESTTYPEID"};
                Join joinRequestType = new Join("Rule_WOStates","RequestTypeDefinition",joinColRequestTypeA,joinColRequestTypeB,Join.LEFT_JOIN);
                sqi.addJoin(joinRequestType);

        sqi.addSelectColumn(new Column("RuleDefinition","*"));
        sqi.addSelectColumn(new Column("Rule_SelectQuery","*"));
        sqi.addSelectColumn(new Column("Rule_WOFields","*"));
		sqi.addSelectColumn(new Column("Rule_WOStates","*"));
		sqi.addSelectColumn(new Column("StatusDefinition","*"));
		sqi.addSelectColumn(new Column("PriorityDefinition","*"));
		sqi.addSelectColumn(new Column("CategoryDefinition","*"));
		sqi.addSelectColumn(new Column("SubCategoryDefinition","*"));
		sqi.addSelectColumn(new Column("ItemDefinition","*"));
		sqi.addSelectColumn(new Column("LevelDefinition","*"));
		sqi.addSelectColumn(new Column("QueueDefinition","*"));
		sqi.addSelectColumn(new Column("HelpDeskCrew","*"));
		sqi.addSelectColumn(new Column("AaaUser","*"));
                sqi.addSelectColumn(new Column("UrgencyDefinition","*"));
                sqi.addSelectColumn(new Column("ImpactDefinition","*"));
                sqi.addSelectColumn(new Column("RequestTypeDefinition","*"));

        // The criteria object is built even for a null id, but it is applied only when an id was
        // given.
        if(ruleID!=null && criteria!=null)
    		sqi.setCriteria(criteria);
        return sqi;
	}

	/**
	 * Turns the twenty condition rows into one criteria on the base request query. Rows are folded
	 * left to right: with and chosen, ((row1 AND row2) AND row3); otherwise the same with OR.
	 * Empty rows add nothing, and with no rows at all the query gets null criteria.
	 */
	private SelectQueryImpl getRuleSelectQuery(BusinessRuleDefForm f)throws Exception{
        
		logger.log(Level.FINE,"INSIDE - 2");
		Criteria queryCriteria = null;
		// Only the exact value "and" selects AND; anything else, including null, gives OR.
		String comp = f.getAndor();
		
		boolean isAnd = false;
		if(comp != null && comp.equals("and")){
			isAnd = true;
		}
		
		String val1 = f.getRowVal1();
		String val2 = f.getRowVal2();
		String val3 = f.getRowVal3();
		String val4 = f.getRowVal4();
		String val5 = f.getRowVal5();
		String val6 = f.getRowVal6();
		String val7 = f.getRowVal7();
		String val8 = f.getRowVal8();
		String val9 = f.getRowVal9();
		String val10 = f.getRowVal10();
		String val11 = f.getRowVal11();
		String val12 = f.getRowVal12();
		String val13 = f.getRowVal13();
		String val14 = f.getRowVal14();
		String val15 = f.getRowVal15();
		String val16 = f.getRowVal16();
		String val17 = f.getRowVal17();
		String val18 = f.getRowVal18();
		String val19 = f.getRowVal19();
		String val20 = f.getRowVal20();

		String condVal1 = f.getRowCondVal1();
		String condVal2 = f.getRowCondVal2();
		String condVal3 = f.getRowCondVal3();
		String condVal4 = f.getRowCondVal4();
		String condVal5 = f.getRowCondVal5();
		String condVal6 = f.getRowCondVal6();
		String condVal7 = f.getRowCondVal7();
		String condVal8 = f.getRowCondVal8();
		String condVal9 = f.getRowCondVal9();
		String condVal10 = f.getRowCondVal10();
		String condVal11 = f.getRowCondVal11();
		String condVal12 = f.getRowCondVal12();
		String condVal13 = f.getRowCondVal13();
		String condVal14 = f.getRowCondVal14();
		String condVal15 = f.getRowCondVal15();
		String condVal16 = f.getRowCondVal16();
		String condVal17 = f.getRowCondVal17();
		String condVal18 = f.getRowCondVal18();
		String condVal19 = f.getRowCondVal19();
		String condVal20 = f.getRowCondVal20();
		
		queryCriteria = getRuleCriteria(val1, queryCriteria, isAnd, condVal1);
		queryCriteria = getRuleCriteria(val2, queryCriteria, isAnd, condVal2);
		queryCriteria = getRuleCriteria(val3, queryCriteria, isAnd, condVal3);
		queryCriteria = getRuleCriteria(val4, queryCriteria, isAnd, condVal4);
		queryCriteria = getRuleCriteria(val5, queryCriteria, isAnd, condVal5);
		logger.log(Level.FINE,"Error begins here");
		queryCriteria = getRuleCriteria(val6, queryCriteria, isAnd, condVal6);
		logger.log(Level.FINE,"Error ends here");
		queryCriteria = getRuleCriteria(val7, queryCriteria, isAnd, condVal7);
		queryCriteria = getRuleCriteria(val8, queryCriteria, isAnd, condVal8);
		queryCriteria = getRuleCriteria(val9, queryCriteria, isAnd, condVal9);
		queryCriteria = getRuleCriteria(val10, queryCriteria, isAnd, condVal10);
		queryCriteria = getRuleCriteria(val11, queryCriteria, isAnd, condVal11);
		queryCriteria = getRuleCriteria(val12, queryCriteria, isAnd, condVal12);
		queryCriteria = getRuleCriteria(val13, queryCriteria, isAnd, condVal13);
		queryCriteria = getRuleCriteria(val14, queryCriteria, isAnd, condVal14);
		queryCriteria = getRuleCriteria(val15, queryCriteria, isAnd, condVal15);
		queryCriteria = getRuleCriteria(val16, queryCriteria, isAnd, condVal16);
		queryCriteria = getRuleCriteria(val17, queryCriteria, isAnd, condVal17);
		queryCriteria = getRuleCriteria(val18, queryCriteria, isAnd, condVal18);
		queryCriteria = getRuleCriteria(val19, queryCriteria, isAnd, condVal19);
		queryCriteria = getRuleCriteria(val20, queryCriteria, isAnd, condVal20);
		
		logger.log(Level.FINE," queryCriteria {0}", queryCriteria);

		SelectQueryImpl sqi = createSelectQuery();
		// The criteria returned are what is stored as the rule's select query and later read back
		// by getCriteriaContents.
		sqi.setCriteria(queryCriteria);
		logger.log(Level.FINE,"constructed query = {0}",RelationalAPI.getInstance().getSelectSQL(sqi));
		logger.log(Level.FINE,"  sqi getRuleSelectQuery ::::: {0}", sqi);
		return sqi;
	}
	
	/**
	 * Builds the criteria for one condition row, "code,value,value,...", using condition code
	 * condVal, and combines it with the criteria built so far. Example: "9,2,5" with condVal 4 (is
	 * not) gives PRIORITYID != 2 AND PRIORITYID != 5, and with condVal 3 it gives PRIORITYID = 2
	 * OR PRIORITYID = 5. A row that yields nothing returns the incoming criteria unchanged.
	 */
	private Criteria getRuleCriteria(String str, Criteria criteria, boolean isAnd, String condVal)throws Exception{
		logger.log(Level.INFO," inside getRuleCriteria ");
		logger.log(Level.INFO," str {0}", str);
		logger.log(Level.INFO," criteria {0}", criteria);
		logger.log(Level.INFO," isAnd {0}", new Boolean(isAnd));
		logger.log(Level.INFO," condVal {0}", condVal);

		Vector vec = new Vector();
		int prop = -1;
		Criteria locCriteria = null;
		Criteria addCriteria = null;
		Column column = null;
		if((str != null) && (!str.equals("")) && !(str.equals("null"))){
			logger.log(Level.FINE," inside if ");
			vec = strUtil.makeVector(str,",");
			logger.log(Level.FINE," vec {0}", vec);
			// A string without a comma leaves prop at -1 and adds no condition; a non-numeric code
			// throws NumberFormatException.
			if(vec.size()>1){
				prop = (new Integer((String)vec.get(0))).intValue();
				vec.remove(0);
			}
			if(prop > 0){
				if(vec.size()>0){
					// Columns whose type is not changed below (codes 6, 8, 28 to 31 and site) are
					// compared as Long. "int" uses Integer, and "str" goes through getNewCriteria
					// with wildcards.
					String type = "long";
					switch(prop){
						case 1:
							column = new Column("AaaContactInfo","EMAILID");
							type = "str";
							break;
						case 2:
							column = new Column("WorkOrder_Recipients","RECIPIENT_EMAIL");
							type = "str";
							// To and Cc share the recipient column and are told apart by the
							// TO_CC_BCC pair, which getCriteriaContents looks for when the rule is
							// reloaded.
							addCriteria = new Criteria(new Column("WorkOrder_Recipients","TO_CC_BCC"), "TO", QueryConstants.EQUAL);
							break;
						case 3:
							column = new Column("WorkOrder_Recipients","RECIPIENT_EMAIL");
							type = "str";
							addCriteria = new Criteria(new Column("WorkOrder_Recipients","TO_CC_BCC"), "CC", QueryConstants.EQUAL);
							break;
						case 4:
							column = new Column("WorkOrder","TITLE");
							type = "str";
							break;
						case 5:
							column = new Column("WorkOrder","DESCRIPTION");
							type = "str";
							break;
						case 6:
							column = new Column("WorkOrder","REQUESTERID");
							break;
						case 7:
							column = new Column("WorkOrder","DEPTID");
							type = "int";
							break;
						case 8:
							column = new Column("WorkOrder","WORKSTATIONID");
							break;
						case 9:
							column = new Column("WorkOrderStates","PRIORITYID");
							type = "int";
							break;
						case 10:
							column = new Column("WorkOrderStates","CATEGORYID");
							type = "int";
							break;
						case 11:
							column = new Column("WorkOrderStates","LEVELID");
							type = "int";
							break;
						case 12:
							column = new Column("WorkOrder","MODEID");
							type = "int";
							break;
						case 16:
							column = new Column("WorkOrder_Fields","UDF_CHAR1");
							type = "str";
							break;
						case 17:
							column = new Column("WorkOrder_Fields","UDF_CHAR2");
							type = "str";
							break;
						case 18:
							column = new Column("WorkOrder_Fields","UDF_CHAR3");
							type = "str";
							break;
						case 19:
							column = new Column("WorkOrder_Fields","UDF_CHAR4");
							type = "str";
							break;
						case 20:
							column = new Column("WorkOrder_Fields","UDF_CHAR5");
							type = "str";
							break;
						case 21:
							column = new Column("WorkOrder_Fields","UDF_CHAR6");
							type = "str";
							break;
						case 22:
							column = new Column("WorkOrder_Fields","UDF_CHAR7");
							type = "str";
							break;
						case 23:
							column = new Column("WorkOrder_Fields","UDF_CHAR8");
							type = "str";
							break;
						case 24:
							column = new Column("WorkOrder_Fields","UDF_CHAR9");
							type = "str";
							break;
						case 25:
							column = new Column("WorkOrder_Fields","UDF_CHAR10");
							type = "str";
							break;
						case 26:
							column = new Column("WorkOrder_Fields","UDF_CHAR11");
							type = "str";
							break;
						case 27:
							column = new Column("WorkOrder_Fields","UDF_CHAR12");
							type = "str";
							break;
						case 28:
							column = new Column("WorkOrder_Fields","UDF_LONG1");
							break;
						case 29:
							column = new Column("WorkOrder_Fields","UDF_LONG2");
							break;
						case 30:
							column = new Column("WorkOrder_Fields","UDF_LONG3");
							break;
						case 31:
							column = new Column("WorkOrder_Fields","UDF_LONG4");
							break;
						case 33:
							column = new Column("WorkOrderStates","SUBCATEGORYID");
							type = "int";
							break;
						case 34:
							column = new Column("WorkOrderStates","ITEMID");
							type = "int";
							break;
						case 36:
							column = new Column("WorkOrderStates","URGENCYID");
							type = "int";
							break;
						case 37:
							column = new Column("WorkOrderStates","IMPACTID");
							type = "int";
							break;
						case 38:
							column = new Column("WorkOrderStates","REQUESTTYPEID");
							type = "int";
							break;
					}

					// Code 35 maps to SITEID only with ITIL enabled; otherwise column stays null
					// and the row is ignored.
					if(HdServiceDeskUtil.getInstance().isITILEnabled() && prop==35){
						column = new Column("WorkOrder","SITEID");
					}
					logger.log(Level.INFO," type {0}", type);
					logger.log(Level.INFO," prop {0}", new Integer(prop));
					logger.log(Level.INFO," column {0}", column);
					logger.log(Level.INFO," vec {0}", vec);
					if(column != null){
						for(int i=0;i<vec.size();i++){
							Criteria c = null;							
                			// Numeric columns have only equal and not equal: condVal 1, 3, 5 and 6
                			// all become EQUAL, 2 and 4 become NOT_EQUAL, and any other value
                			// gives no criterion for that element.
                			if(type.equals("long")){
            					if(condVal!=null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")))
                					c = new Criteria(column,new Long((String)vec.get(i)), QueryConstants.EQUAL);
                				else if(condVal!=null && (condVal.equals("2") || condVal.equals("4"))){
                					c = new Criteria(column,new Long((String)vec.get(i)), QueryConstants.NOT_EQUAL);
                				}
                			}
                			else if(type.equals("int")){
            					if(condVal!=null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")))
                					c = new Criteria(column,new Integer((String)vec.get(i)), QueryConstants.EQUAL);
                				else if(condVal!=null && (condVal.equals("2") || condVal.equals("4"))){
                					c = new Criteria(column,new Integer((String)vec.get(i)), QueryConstants.NOT_EQUAL);
                				}
                			}
                			else if(type.equals("str")){
                				// Text values get the wildcard shape of their condition, which
                				// setRowValues reads back on edit.
                				c = getNewCriteria(column, (String)vec.get(i), condVal);
                			}
                			logger.log(Level.FINE,"  CCCCCCCCCCCCCCCCCCCCCCCCCCCCC {0}", c);
                			logger.log(Level.FINE,"  locCriteria {0}", locCriteria);
                			if(c != null){
                				logger.log(Level.FINE,"  addCriteria {0}", addCriteria);
                    			// The TO or CC qualifier is ANDed onto each value's criterion
                    			// separately.
                    			if(addCriteria != null){
                    				c = c.and(addCriteria);
                    			}
                    			logger.log(Level.INFO," c {0}", c);
                    			if(locCriteria == null)
                					locCriteria = c;
                    			else{
                        			// Values of a negated row are ANDed, so none of them may
                        			// match; other rows OR their values, so any one may match.
                        			if(condVal!=null && (condVal.equals("2") || condVal.equals("4"))){
                						locCriteria = locCriteria.and(c);
                        			}
                        			else{
                						locCriteria = locCriteria.or(c);
                        			}
                    			}
                			}
                			logger.log(Level.INFO," locCriteria {0}", locCriteria);
						}
					}
				}
			}
			// The finished row is then joined to the rows before it with the form's and/or choice.
			if(locCriteria != null){
				if(criteria != null){
					if(isAnd)
						criteria = criteria.and(locCriteria);
					else
						criteria = criteria.or(locCriteria);
				}
				else
					criteria = locCriteria;
			}
		}
		logger.log(Level.FINE," criteria {0}", criteria);
		return criteria;
	}
	
    
    // cond: 1 contains, 2 does not contain, 3 is, 4 is not, 5 begins with, 6 ends with
    private Criteria getNewCriteria(Column column, String val, String cond){
    	
    	// A null or empty cond, or a code outside 1 to 6, gives null, and the caller skips that
    	// value. Example: val "abc" with cond 5 gives LIKE "abc*", and with cond 1 LIKE "*abc*";
    	// these stars are what setRowValues reads to restore the condition.
    	if(cond!=null && !cond.equals("")){
    		if(cond.equals("1")){
    			return new Criteria(column, "*"+val+"*", QueryConstants.LIKE, false);
    		}
    		else if(cond.equals("2")){
    			return new Criteria(column, "*"+val+"*", QueryConstants.NOT_LIKE, false);
    		}
    		else if(cond.equals("3")){
    			return new Criteria(column, val, QueryConstants.EQUAL, false);
    		}
    		else if(cond.equals("4")){
    			return new Criteria(column, val, QueryConstants.NOT_EQUAL, false);
    		}
    		else if(cond.equals("5")){
    			return new Criteria(column, val+"*", QueryConstants.LIKE, false);
    		}
    		else if(cond.equals("6")){
    			return new Criteria(column, "*"+val, QueryConstants.LIKE, false);
    		}
    	}
    	return (Criteria)null;
    }
    
	/**
	 * The ORDERID for a new rule is the highest existing ORDERID plus one, so three rules ordered
	 * 1 to 3 give 4; with none it is 1.
	 */
	private Long getOrderID()throws Exception{
		// Counts only the rules createRuleSelectQuery(null) returns, that is those with all three
		// linked rows.
		Vector orderVec = new Vector();
		SelectQueryImpl sqiRule = createRuleSelectQuery(null);
		// An ascending sort puts the highest ORDERID last, which is the element read below.
		SortColumn sc = new SortColumn( new Column("RuleDefinition", "ORDERID"), true );
		sqiRule.addSortColumn(sc);
		DataObject ruleDO = persistenceRemote.get(sqiRule);
		logger.log(Level.FINE," ruleDO "+ruleDO);
		if(ruleDO.containsTable("RuleDefinition")){
			Iterator it1 = ruleDO.getRows("RuleDefinition");
			while(it1.hasNext()){
				Row row = (Row)it1.next();
				orderVec.add((Long)row.get("ORDERID"));
			}
		}
		logger.log(Level.FINE," orderVec "+orderVec);
		int size = orderVec.size();
		Long order = null;
		if(size > 0)
			order = new Long(((Long)orderVec.get(size-1)).longValue()+1);
		else
			order = new Long(1);
		
		logger.log(Level.FINE," order "+order);
		
		return order;
	}
    
    /**
     * Writes action row rowActionCount (1 to 20) with its display text and "code,id" value; any
     * other count is ignored, so actions past the twentieth are dropped.
     */
    private void setRowActionValues(int rowActionCount,String val,String text,BusinessRuleDefForm f,HttpServletRequest request){
    	switch(rowActionCount) {
	        case 1:
	        	f.setRowActionName1(text);
	        	f.setRowActionVal1(val);
	            break;
	        case 2:
	        	f.setRowActionName2(text);
	        	f.setRowActionVal2(val);
	            break;
	        case 3:
	        	f.setRowActionName3(text);
	        	f.setRowActionVal3(val);
	            break;
	        case 4:
	        	f.setRowActionName4(text);
	        	f.setRowActionVal4(val);
	            break;
	        case 5:
	        	f.setRowActionName5(text);
	        	f.setRowActionVal5(val);
	            break;
	        case 6:
	        	f.setRowActionName6(text);
	        	f.setRowActionVal6(val);
	            break;
	        case 7:
	        	f.setRowActionName7(text);
	        	f.setRowActionVal7(val);
	            break;
	        case 8:
	        	f.setRowActionName8(text);
	        	f.setRowActionVal8(val);
	            break;
	        case 9:
	        	f.setRowActionName9(text);
	        	f.setRowActionVal9(val);
	            break;
	        case 10:
	        	f.setRowActionName10(text);
	        	f.setRowActionVal10(val);
	            break;
	        case 11:
	        	f.setRowActionName11(text);
	        	f.setRowActionVal11(val);
	            break;
	        case 12:
	        	f.setRowActionName12(text);
	        	f.setRowActionVal12(val);
	            break;
	        case 13:
	        	f.setRowActionName13(text);
	        	f.setRowActionVal13(val);
	            break;
	        case 14:
	        	f.setRowActionName14(text);
	        	f.setRowActionVal14(val);
	            break;
	        case 15:
	        	f.setRowActionName15(text);
	        	f.setRowActionVal15(val);
	            break;
	        case 16:
	        	f.setRowActionName16(text);
	        	f.setRowActionVal16(val);
	            break;
	        case 17:
	        	f.setRowActionName17(text);
	        	f.setRowActionVal17(val);
	            break;
	        case 18:
	        	f.setRowActionName18(text);
	        	f.setRowActionVal18(val);
	            break;
	        case 19:
	        	f.setRowActionName19(text);
	        	f.setRowActionVal19(val);
	            break;
	        case 20:
	        	f.setRowActionName20(text);
	        	f.setRowActionVal20(val);
	            break;
	    }
    }
	
	/**
	 * Recovers the condition of a row from where '*' appears in the display string names and from
	 * the comparator oper, then writes row number row (1 to 20). Stars at both ends give contains
	 * (1) with oper 2 and does not contain (2) with oper 3. No star gives is (3) with oper 0 and
	 * is not (4) with oper 1. A single trailing star with oper 2 gives begins with (5); a single
	 * leading star gives ends with (6).
	 */
	private void setRowValues(int row, String criteriaName, String values, String names, int oper, BusinessRuleDefForm f, HttpServletRequest request)throws Exception{
		String condVal = null;
		String condName = null;
		int firstPerInd = names.indexOf("*");
		int lastPerInd = names.lastIndexOf("*");
		int valLength = names.length();
		logger.log(Level.FINE,"  firstPerInd {0}", new Integer(firstPerInd));
		logger.log(Level.FINE,"  lastPerInd {0}", new Integer(lastPerInd));
		logger.log(Level.FINE,"  valLength {0}", new Integer(valLength));
		logger.log(Level.FINE,"  names {0}", names);
		logger.log(Level.FINE,"  values {0}", values);
		if(firstPerInd != -1 && lastPerInd != -1 && firstPerInd != lastPerInd){
			if(oper == 2){
				condVal = "1";
				condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.contains");
			}
			else if(oper == 3){
				condVal = "2";
				condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.dncontain");
			}
			// Example: *"abc"* is shown as "abc", with the condition held separately in condName.
			names = names.substring(firstPerInd+1, lastPerInd);
		}
		else if(firstPerInd == -1 && lastPerInd == -1){
			// Lookup rows from getCriteriaDisplayValues usually carry no stars and arrive here.
			if(oper == 0){
				condVal = "3";
				condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.is");
			}
			else if(oper == 1){
				condVal = "4";
				condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.isnot");
			}
		}
		else if((firstPerInd == valLength-1) && oper == 2 && firstPerInd == lastPerInd){
			condVal = "5";
			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.begins");
			// Example: "abc"* becomes "abc" with begins with.
			names =  names.substring(0, firstPerInd);
		}
		else if(firstPerInd == 0 && oper == 2 && firstPerInd == lastPerInd){
			condVal = "6";
			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.ends");
			names =  names.substring(1, valLength);
		}
		logger.log(Level.FINE,"  values {0}", values);
	logger.log(Level.FINE,"  *********************************************************************************** ");
	logger.log(Level.FINE,"  *********************************************************************************** ");
	logger.log(Level.FINE,"  firstPerInd {0}", new Integer(firstPerInd));
	logger.log(Level.FINE,"  lastPerInd {0}", new Integer(lastPerInd));
	logger.log(Level.FINE,"  valLength {0}", new Integer(valLength));
	logger.log(Level.FINE,"  condVal {0}", condVal);
	logger.log(Level.FINE,"  condName {0}", condName);
	logger.log(Level.FINE,"  criteriaName {0}", criteriaName);
	logger.log(Level.FINE,"  criteriaName {0}", criteriaName);
		// The field label is put before the condition text, for example the sender label followed
		// by the localized contains.
		condName = criteriaName+" "+condName;
logger.log(Level.FINE,"  condName {0}", condName);
	logger.log(Level.FINE,"  values {0}", values);
	logger.log(Level.FINE,"  names {0}", names);
	logger.log(Level.FINE,"  oper {0}", new Integer(oper));
	logger.log(Level.FINE,"  *********************************************************************************** ");
	logger.log(Level.FINE,"  *********************************************************************************** ");
		
		
		// The row number picks which set of four form properties receives the value, display
		// names, condition text and condition code; numbers outside 1 to 20 write nothing.
		switch(row){
			case 1: 
				f.setRowVal1(values);
				f.setRowName1(names);
				f.setRowCond1(condName);
				f.setRowCondVal1(condVal);
				break;
			case 2: 
				f.setRowVal2(values);
				f.setRowName2(names);
				f.setRowCond2(condName);
				f.setRowCondVal2(condVal);
				break;
			case 3: 
				f.setRowVal3(values);
				f.setRowName3(names);
				f.setRowCond3(condName);
				f.setRowCondVal3(condVal);
				break;
			case 4: 
				f.setRowVal4(values);
				f.setRowName4(names);
				f.setRowCond4(condName);
				f.setRowCondVal4(condVal);
				break;
			case 5: 
				f.setRowVal5(values);
				f.setRowName5(names);
				f.setRowCond5(condName);
				f.setRowCondVal5(condVal);
				break;
			case 6: 
				f.setRowVal6(values);
				f.setRowName6(names);
				f.setRowCond6(condName);
				f.setRowCondVal6(condVal);
				break;
			case 7: 
				f.setRowVal7(values);
				f.setRowName7(names);
				f.setRowCond7(condName);
				f.setRowCondVal7(condVal);
				break;
			case 8: 
				f.setRowVal8(values);
				f.setRowName8(names);
				f.setRowCond8(condName);
				f.setRowCondVal8(condVal);
				break;
			case 9: 
				f.setRowVal9(values);
				f.setRowName9(names);
				f.setRowCond9(condName);
				f.setRowCondVal9(condVal);
				break;
			case 10: 
				f.setRowVal10(values);
				f.setRowName10(names);
				f.setRowCond10(condName);
				f.setRowCondVal10(condVal);
				break;
			case 11: 
				f.setRowVal11(values);
				f.setRowName11(names);
				f.setRowCond11(condName);
				f.setRowCondVal11(condVal);
				break;
			case 12: 
				f.setRowVal12(values);
				f.setRowName12(names);
				f.setRowCond12(condName);
				f.setRowCondVal12(condVal);
				break;
			case 13: 
				f.setRowVal13(values);
				f.setRowName13(names);
				f.setRowCond13(condName);
				f.setRowCondVal13(condVal);
				break;
			case 14: 
				f.setRowVal14(values);
				f.setRowName14(names);
				f.setRowCond14(condName);
				f.setRowCondVal14(condVal);
				break;
			case 15: 
				f.setRowVal15(values);
				f.setRowName15(names);
				f.setRowCond15(condName);
				f.setRowCondVal15(condVal);
				break;
			case 16: 
				f.setRowVal16(values);
				f.setRowName16(names);
				f.setRowCond16(condName);
				f.setRowCondVal16(condVal);
				break;
			case 17: 
				f.setRowVal17(values);
				f.setRowName17(names);
				f.setRowCond17(condName);
				f.setRowCondVal17(condVal);
				break;
			case 18: 
				f.setRowVal18(values);
				f.setRowName18(names);
				f.setRowCond18(condName);
				f.setRowCondVal18(condVal);
				break;
			case 19: 
				f.setRowVal19(values);
				f.setRowName19(names);
				f.setRowCond19(condName);
				f.setRowCondVal19(condVal);
				break;
			case 20: 
				f.setRowVal20(values);
				f.setRowName20(names);
				f.setRowCond20(condName);
				f.setRowCondVal20(condVal);
				break;
		}
	}
	
	/**
	 * Builds the quoted display string for a comma-joined text value: each part is stripped of
	 * stars, quoted, joined with " or ", then wrapped in the wildcard shape of the first part.
	 * Example: "*a*,*b*" gives *"a" or "b"*, which setRowValues reads as contains.
	 */
	private String getAsOrVal(String str){
		logger.log(Level.FINE," str "+str);
		String val = null;
		String valStr = null;
		if(str!=null){
			Vector vec = strUtil.makeVector(str,",");
			valStr = (String)vec.get(0);
			vec = replaceLocalVec(vec,"*","");
			for(int i=0;i<vec.size();i++){
				if(val == null)
					val = "\""+(String)vec.get(i);
				else
					val = val+"\" or \""+(String)vec.get(i);
			}
			val = val+"\"";
		}
		// Only the first part's stars decide the shape, because getRuleCriteria applies one
		// condition to every value of a row.
		int firstPerInd = valStr.indexOf("*");
		int lastPerInd = valStr.lastIndexOf("*");
		int valLength = valStr.length();
		if(firstPerInd != -1 && lastPerInd != -1 && firstPerInd != lastPerInd){
			val = "*"+val+"*";
		}
		else if(firstPerInd == valLength-1 && firstPerInd == lastPerInd){
			val = val + "*";
		}
		else if(firstPerInd == 0 && firstPerInd == lastPerInd){
			val = "*"+val;
		}
		logger.log(Level.FINE," val "+val);
		logger.log(Level.FINE," valStr "+valStr);
		return val;
	}
	
	/**
	 * Strips the stars from each comma-separated part and joins them again, turning "*a*,*b*" into
	 * "a,b", the plain values a condition row is saved with.
	 */
	private String getAsRemoved(String str){
		logger.log(Level.FINE," str "+str);
		String val = null;
		if(str!=null){
			Vector vec = strUtil.makeVector(str,",");
			vec = replaceLocalVec(vec,"*","");
			for(int i=0;i<vec.size();i++){
				if(val == null)
					val = (String)vec.get(i);
				else
					val = val+","+(String)vec.get(i);
			}
		}
		logger.log(Level.FINE," val "+val);
		return val;
	}
	
	/**
	 * Removes one leading and one trailing '*' from a value; stars elsewhere stay. Traced: "*abc*"
	 * loses its first star to become "abc*", then the star now at the end to become "abc"; "abc*"
	 * gives "abc", and "*abc" gives "abc".
	 */
	private String replaceLocal(String values, String old, String newV){
		int valLength = values.length();
logger.log(Level.FINE," values "+values);
		if(values.indexOf("*") == 0){
			String temp1 = values.substring(values.indexOf("*")+1,valLength);
			values = newV+temp1;
			valLength = values.length();
		}
		// After a leading star is removed, valLength is recomputed so this test sees the shortened
		// string.
		if(values.indexOf("*") == valLength-1){
			String temp1 = values.substring(0,valLength-1);
			values = newV+temp1;
			valLength = values.length();
		}
		else if(values.indexOf("*") != valLength-1 && values.lastIndexOf("*") == valLength-1){
			String temp1 = values.substring(0,values.lastIndexOf("*"));
			values = temp1+newV;
			valLength = values.length();
		}
logger.log(Level.FINE," values "+values);
		return values;
	}
	
	/**
	 * Applies replaceLocal to each element into a new vector, leaving the input vector as it was.
	 */
	private Vector replaceLocalVec(Vector vec, String old, String newV){
		Vector newVec = new Vector();
		for(int i=0;i<vec.size();i++){
			newVec.add(replaceLocal((String)vec.get(i),old,newV));
		}
		return newVec;
	}
	
    /**
     * Turns one collected field into a condition row. The label and display names come from a
     * lookup for each code, for example department ids to DEPTNAME. The comparator comes from the
     * matching field, and the row value is the code followed by the raw values, such as "7,3,8".
     * UDF codes 16 to 31 use their raw values as display text and take their label from udfVec.
     */
    private void getCriteriaDisplayValues(Vector vec, int criteria, int rowCount, BusinessRuleDefForm f, HttpServletRequest request)throws Exception{

        Vector valueVec = new Vector();
        String criteriaName = null;
        int oper = -1;
        
        switch(criteria){
    		case 6 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.reqname");
    	        valueVec = DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME",vec);
    	        oper = userOper;
    			break;
    		case 7 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept");
    	        valueVec = DBUtilities.getInstance().getResultVector("DepartmentDefinition",null,"DEPTID","DEPTNAME",vec);
    	        oper = deptOper;
               break;
    		case 8 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.workstation");
    	        valueVec = DBUtilities.getInstance().getResultVector("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME",vec);
    	        oper = wsOper;
    			break;
    		case 9 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.priority");
    	        valueVec = DBUtilities.getInstance().getResultVector("PriorityDefinition",null,"PRIORITYID","PRIORITYNAME",vec);
    	        oper = priorityOper;
    			break;
    		case 10 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category");
    	        valueVec = DBUtilities.getInstance().getResultVector("CategoryDefinition",null,"CATEGORYID","CATEGORYNAME",vec);
    	        oper = categoryOper;
    			break;
    		case 11 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.level");
    	        valueVec = DBUtilities.getInstance().getResultVector("LevelDefinition",null,"LEVELID","LEVELNAME",vec);
    	        oper = levelOper;
    			break;
    		case 12 :
    			criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.mode");
    	        valueVec = DBUtilities.getInstance().getResultVector("ModeDefinition",null,"MODEID","MODENAME",vec);
    	        oper = modeOper;
    			break;
    		case 16 :
    			oper = char1Oper;
    	        break;
    		case 17 :
    			oper = char2Oper;
    	        break;
    		case 18 :
    			oper = char3Oper;
    	        break;
    		case 19 :
    			oper = char4Oper;
    	        break;
    		case 20 :
    			oper = char5Oper;
    	        break;
    		case 21 :
    			oper = char6Oper;
    	        break;
    		case 22 :
    			oper = char7Oper;
    	        break;
    		case 23 :
    			oper = char8Oper;
    	        break;
    		case 24 :
    			oper = char9Oper;
    	        break;
    		case 25 :
    			oper = char10Oper;
    	        break;
    		case 26 :
    			oper = char11Oper;
                break;
    		case 27 :
    			oper = char12Oper;
                break;
    		case 28 :
    			oper = long1Oper;
                break;
    		case 29 :
    			oper = long2Oper;
				break;
    		case 30 :
    			oper = long3Oper;
				break;
    		case 31 :
	          	oper = long4Oper;
	          	break;
			case 33 :
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.subcategory");
				valueVec = DBUtilities.getInstance().getResultVector("SubCategoryDefinition",null,"SUBCATEGORYID","NAME",vec);
				oper = subcategoryOper;
				break;
			case 34 :
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.item");
				valueVec = DBUtilities.getInstance().getResultVector("ItemDefinition",null,"ITEMID","NAME",vec);
				oper = itemcategoryOper;
				break;
			case 36 :
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.itil.common.urgency");
				valueVec = DBUtilities.getInstance().getResultVector("UrgencyDefinition",null,"URGENCYID","NAME",vec);
				oper = urgencyOper;
				break;
			case 37 :
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.problem.impact");
				valueVec = DBUtilities.getInstance().getResultVector("ImpactDefinition",null,"IMPACTID","NAME",vec);
				oper = impactOper;
				break;
			case 38 :
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requesttype");
				valueVec = DBUtilities.getInstance().getResultVector("RequestTypeDefinition",null,"REQUESTTYPEID","NAME",vec);
				oper = requestTypeOper;
				break;
    	}

    	// Site (35) is resolved against AaaOrganization only when ITIL is enabled, matching the
    	// check that collected siteVec.
    	if(HdServiceDeskUtil.getInstance().isITILEnabled() && criteria == 35){
    		criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.site");
            valueVec = DBUtilities.getInstance().getResultVector("AaaOrganization",null,"ORG_ID","NAME",vec);
            oper = siteOper;
    	}

        // For UDF codes 16 to 31, the label is the alias whose entry in element 8 of udfVec equals
        // the code; with no match, criteriaName stays null.
        if(criteria>15 && criteria<32){
        	valueVec = vec;
        	logger.log(Level.FINE," criteria "+criteria);
        	Vector aliasVec = (Vector)udfVec.get(1);
        	Vector selValueVec = (Vector)udfVec.get(8);
        	for(int l=0;l<aliasVec.size();l++){
        		int tempInt = (new Integer((String)selValueVec.get(l))).intValue();
        		logger.log(Level.FINE," tempInt "+tempInt);
        		if(tempInt == criteria){
        			criteriaName = (String)aliasVec.get(l);
        		}
        	}
        }
		logger.log(Level.FINE," criteria "+criteria);
		logger.log(Level.FINE," vec "+vec);
		logger.log(Level.FINE," valueVec "+valueVec);
        
        // The names are joined with a closing quote, the localized or, and an opening quote
        // between them, so setRowValues receives the text in the same shape getAsOrVal gives text
        // fields.
        String nameStr = strUtil.makeSeparatedString(valueVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
logger.log(Level.FINE," nameStr 111 "+nameStr);
logger.log(Level.FINE," nameStr 222 "+nameStr);
        // The row value keeps the ids, not the names, so saving the form again rebuilds the same
        // criterion.
        String str = criteria+","+strUtil.makeString(vec);
    	setRowValues(rowCount,criteriaName, str, nameStr, oper, f, request);
    }
}
