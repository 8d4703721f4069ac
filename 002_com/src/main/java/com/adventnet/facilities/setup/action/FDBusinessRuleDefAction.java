package com.adventnet.facilities.setup.action;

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
 * A Struts 1 action object can serve many requests at once, so the parse-state fields below are
 * written and read only from inside the synchronized setBusinessRuleDefFormValues and the methods
 * it calls.
 */
public class FDBusinessRuleDefAction extends Action
{
    private static Logger logger = Logger.getLogger(FDBusinessRuleDefAction.class.getName());
    /**
     * Persistence handle looked up once in the constructor; the rule reads, adds, updates and
     * deletes in this class go through it.
     */
    private PersistenceRemote persistenceRemote = null;
    /**
     * Helper used for the logged-in user lookup, for reading the custom field definitions and for
     * turning DataAccessException error codes into messages through handleException.
     */
    private HdServiceDeskUtil sdUtil = null;
    /**
     * Splits comma lists with makeVector and joins vectors back with makeString and
     * makeSeparatedString; every condition and action string in this class passes through it.
     */
    private StringUtil strUtil = new StringUtil();
    private AssetUtil assetUtil = null;
    //criteria details
    private Vector userVec = null;
    /**
     * Like userVec above, each of these vectors collects, in tree order, the ID values
     * getCriteriaContents finds for one work-order column; a non-empty vector makes the edit view
     * emit one condition row for that field.
     */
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
     * Text conditions (sender, To, CC, title, description) are kept as one comma-joined string
     * rather than a vector, with their '*' wildcards still in place; null means no leaf on that
     * column was found. getAsOrVal and getAsRemoved split them again for display and storage.
     */
    private String emailValue = null;
    private String toValue = null;
    private String ccValue = null;
    private String titleValue = null;
    private String descValue = null;
    //custom fields
    private Vector char1Value = null;
    /**
     * Vectors for the UDF_CHAR1 to UDF_CHAR12 and UDF_LONG1 to UDF_LONG4 columns of
     * WorkOrder_Fields; values keep their '*' marks here, and getCriteriaDisplayValues strips them
     * for the stored value while keeping them for the display text.
     */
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
    //criteria logical operation
    private boolean logicalOper = false;
    //criteria operators
    private int userOper = -1;
    /**
     * Each operator field holds the comparator of the last leaf seen for its column, a later leaf
     * overwriting an earlier one, or -1 when none was seen; setRowValues turns it back into a
     * condition code from 1 to 6.
     */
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
    //custom fields
    private int char1Oper = -1;
    /**
     * Comparators for the custom field leaves, read by getCriteriaDisplayValues for field codes 16
     * to 31.
     */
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
     * Custom field definitions reloaded at the start of each execute; getCriteriaDisplayValues
     * reads its element 1 for the labels and element 8 for the matching field codes.
     */
    Vector udfVec = new Vector();
    
    /**
     * Looks up the shared helpers once; if any lookup throws, the action cannot be created, so no
     * flow runs without a persistence handle.
     */
    public FDBusinessRuleDefAction() throws Exception
    {
    	assetUtil = AssetUtil.getInstance();
        sdUtil = HdServiceDeskUtil.getInstance();
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
    }
    
    /**
     * Dispatch order: the add buttons win over the update buttons, which win over the id and mode
     * parameters, which win over saveOrder, editOrder and cancel. Showing or saving the order
     * returns the "ruleOrder" forward at once; every other path falls through to store divToShow
     * and load the rule list before forwarding to "rulePage". divToShow stays "listView" unless a
     * flow asks for the detail pane: a successful edit load, an ...AndAddNew button, or a failed
     * add or update.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
    throws Exception
    {
    	logger.log(Level.INFO, "Inside FDBusinessRuleDefAction ......... ");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        // The form bean carries both the button fields that choose the flow and the twenty
        // condition and action slots the add and update paths read.
        BusinessRuleDefForm f = (BusinessRuleDefForm)form;
        // A button field is non-null only when its button was part of the submit; the nested ifs
        // below test these fields in a fixed order.
        String updateButton = f.getUpdateButton();
        logger.log(Level.INFO, "updateButton : {0}", updateButton);
        String updateAndAddNew = f.getUpdateAndAddNew();
        logger.log(Level.INFO, "updateAndAddNew : {0}", updateAndAddNew);
        String cancel = f.getCancel();
        logger.log(Level.INFO, "cancel : {0}", cancel);
        String addButton = f.getAddButton();
        logger.log(Level.INFO, "addButton : {0}", addButton);
        String addAndAddNew = f.getAddAndAddNew();
        logger.log(Level.INFO, "addAndAddNew : {0}", addAndAddNew);
        String saveOrder = f.getSaveOrder();
        logger.log(Level.INFO, "saveOrder : {0}", saveOrder);
        
        // Login name from the session, used only in the audit texts written before a delete,
        // update or add.
        String userName = (String)request.getSession().getAttribute("loginName");
        // Audit text builder; each flow appends one two-line entry at most and hands it to
        // populateErrorLog under "Admin".
        StringBuffer delBuf = new StringBuffer();
        try
        {
           // A failure here is only logged so the page still renders; udfVec then keeps whatever
           // value it held before this request.
           udfVec = HdServiceDeskUtil.getInstance().getUserDefinedFields4BR("WorkOrder_Fields");
           request.setAttribute("UDFVector", udfVec);
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE," Excpetion while trying to show the Business Rule Page.", e);
        }
        sdUtil.getLoggedInUserID(request);
        String divToShow = "listView";
        String ruleIDStr = request.getParameter("id");
        String mode = request.getParameter("mode");
        String editOrder = request.getParameter("editOrder");
        // Add buttons are tested first, so a request carrying both an add and an update button
        // takes the add path.
        if(addButton == null && addAndAddNew == null)
        {
        	// With no add or update button, the request is either a per-rule command from the id
        	// and mode parameters or a list-level command.
        	if(updateButton == null && updateAndAddNew == null)
        	{
        		// Both id and mode must be non-empty; a non-numeric id makes new Long throw
        		// NumberFormatException outside any try here, so it leaves execute.
        		if( ruleIDStr != null && !ruleIDStr.equals("") && mode != null && !mode.equals("") )
        		{
        			Long ruleID = new Long(ruleIDStr);
        			f.setRuleID(ruleID.toString());
        			// Modes other than delete and edit do nothing beyond storing the rule ID on
        			// the form, and the list view is shown.
        			if(mode.equals("delete"))
        			{
        				
        				logger.log(Level.INFO, " Delete Business Rule");
        				try
        				{
        					// The rule is read only to put its name and comments into the audit
        					// log; because createRuleSelectQuery inner-joins the three link
        					// tables, a rule missing any of them returns no RuleDefinition table
        					// and is deleted without an audit entry.
        					SelectQueryImpl sqiRule=createRuleSelectQuery(ruleID);
        					DataObject ruleDO = persistenceRemote.get(sqiRule);
        					
        					logger.log(Level.FINE, "  ruleDO {0}", ruleDO);
        					if(ruleDO.containsTable("RuleDefinition"))
        					{
        						String rname=(String)ruleDO.getFirstValue("RuleDefinition","RULENAME");
        						String comm=(String)ruleDO.getFirstValue("RuleDefinition","COMMENTS");
        						
            					 // The entry records who asked and what the rule held before the
            					 // delete runs, so it is written even when the delete then fails.
            					 delBuf.append("User:"+userName+" trying to delete Business Rule\n");
            					 delBuf.append("RuleName:"+rname+"  Description:"+comm+"\n");
        						HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
    							logger.log(Level.INFO, "Trying to delete Business Rule by "+userName +":::: "+ delBuf.toString());
        					}
        					// The delete runs in its own user transaction; both catches below roll
        					// it back before reporting.
        					ResourcesUtil.getInstance().getUserTransaction().begin();
        					// Only RuleDefinition is named in the delete criteria; the handling of
        					// the rule's Rule_* link rows is left to the persistence layer.
        					persistenceRemote.delete(new Criteria(new Column("RuleDefinition","RULEID"),ruleID,QueryConstants.EQUAL));
        					ResourcesUtil.getInstance().getUserTransaction().commit();
        					HdServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
        				}
        				catch (DataAccessException dae)
        				{
        					// The error code picks the message through handleException from a
        					// table keyed by code name, with a referenced-row text and a
        					// Default_Message entry.
        					HdServiceDeskUtil.rollback("Exception while rolling back transaction, delete Rule.");
        					logger.log(Level.SEVERE," Excpetion while trying to delete Rule.", dae);
        					Hashtable ht  = new Hashtable();
        					ht.put("ER_ROW_IS_REFERENCED",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.referenced"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
        					ht.put("Default_Message",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
							sdUtil.handleException(dae.getErrorCode(),request,ht);
        				}
        				catch (Exception dae)
        				{
        					HdServiceDeskUtil.rollback("Exception while rolling back transaction, delete Rule.");
        					String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
        					logger.log(Level.SEVERE, message, dae);
        					HdServiceDeskUtil.addFailureMessage(request,message,true);
        				}
        			}
        			else if(mode.equals("edit"))
        			{
        				logger.log(Level.INFO, " Edit Business Rule");
        				// Fills the form from the stored rule; the detail pane opens only when
        				// that succeeds, otherwise a failure message has already been added and
        				// the list shows.
        				if(setBusinessRuleDefFormValues(ruleID,f,request))
        				{
        					divToShow = "detView";
        				}
        			}
        		}
        		else
        		{
        			// List-level commands: saveOrder submits a new order, editOrder equal to
        			// "true" opens the order page, and cancel resets the form.
        			if( saveOrder !=null)
        			{
        				logger.log(Level.INFO, " Save Rule Order");
        				// Cleared so a reused form bean does not carry the save flag into the next
        				// request.
        				f.setSaveOrder(null);
        				// colList holds the rule IDs in their new order, comma-separated, for
        				// example "12,7,30".
        				String colList = f.getColList();
        				Vector colVector = strUtil.makeVector(colList,",");
        				
        				try
        				{
        					// A null rule ID adds no criteria, so every rule that has all three
        					// link rows is loaded.
        					SelectQueryImpl sqiRule=createRuleSelectQuery(null);
        					DataObject ruleDO = persistenceRemote.get(sqiRule);
        					
        					logger.log(Level.FINE, " ruleDO "+ruleDO);
        					// For each position i, the rule whose ID string equals colVector entry
        					// i gets ORDERID i+1: with "12,7,30" rule 12 gets 1, rule 7 gets 2 and
        					// rule 30 gets 3. Rules absent from the list keep their old ORDERID,
        					// and all rows are scanned again for every position.
        					for(int i=0;i<colVector.size();i++)
        					{
        						Iterator it1 = ruleDO.getRows("RuleDefinition");
        						while(it1.hasNext())
    							{
    								Row row = (Row)it1.next();
    								// IDs are compared as strings, so a list entry "07" does not
    								// match rule 7.
    								String ruleID = ((Long)row.get("RULEID")).toString();
    								if(ruleID.equals((String)colVector.get(i)))
    								{
    									logger.log(Level.FINE, " ruleID "+ruleID);
    									logger.log(Level.FINE, " existing order "+((Long)row.get("ORDERID")).toString());
    									logger.log(Level.FINE, " order "+new Long(i+1));
    									// The row changes only in memory; nothing is stored until
    									// the single update below.
    									row.set("ORDERID",new Long(i+1));
    									ruleDO.updateRow(row);
    								}
    							}
        					}
        					logger.log(Level.FINE, " ruleDO "+ruleDO);
							// All new positions go out in one update inside one transaction, so a
							// failure rolls back the whole reorder.
							ResourcesUtil.getInstance().getUserTransaction().begin();
        					persistenceRemote.update(ruleDO);
							ResourcesUtil.getInstance().getUserTransaction().commit();
							HdServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
        				}
						catch (Exception e)
						{
							HdServiceDeskUtil.rollback("Exception while rolling back transaction, Business Rule hierarchy update.");
							HdServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")),true);
							logger.log(Level.SEVERE,"Exception while trying to update the rule's order.", e);
						}
						// Runs on success and on failure alike, so the order page is redrawn with
						// what is stored now.
						getRuleOrderedView(request);
        				return mapping.findForward("ruleOrder");
        			}
        			else if(editOrder !=null && editOrder.equals("true"))
        			{
        				// Opening the order page only reads the rules; the form is not changed.
        				logger.log(Level.INFO, " Edit Rule Order ");
        				getRuleOrderedView(request);
        				return mapping.findForward("ruleOrder");
        			}
        			else if(cancel != null)
        			{
        				// Cancel clears the rule fields and the condition and action slots so the
        				// next add starts empty.
        				setFormValuesNull(f);
        				f.setCancel(null);
        			}
        		}
        	}
        	else
        	{
        		logger.log(Level.INFO, " Update Rule Definition ");
    			if(updateAndAddNew !=null)
    			{
    				// The ...AndAddNew button keeps the detail pane open; after a successful save
    				// the form is cleared, so the pane shows an empty new rule.
    				divToShow = "detView";
    			}
    			logger.log(Level.FINE, " Edit Business Rule");
    			// The rule ID comes from the form, set when the rule was loaded for edit, not from
    			// the request; a missing or non-numeric value throws here, before the try below.
    			Long ruleID = new Long(f.getRuleID());
    			
    			String ruleName = f.getRuleName();
    			String comments = f.getDescription();
    			logger.log(Level.FINE, " ruleName "+ruleName);
    			logger.log(Level.FINE, " comments "+comments);
    			
    			try
    			{
    				// Loaded to confirm the rule still exists with all its link rows and to log
    				// its old values; otherwise the else branch reports a failure and nothing is
    				// written.
    				SelectQueryImpl sqiRule=createRuleSelectQuery(ruleID);
    				DataObject  ruleDO = persistenceRemote.get(sqiRule);
    				
    				logger.log(Level.FINE, "  ruleDO {0}", ruleDO);
					if(ruleDO.containsTable("RuleDefinition"))
					{
						String rname=(String)ruleDO.getFirstValue("RuleDefinition","RULENAME");
						String comm=(String)ruleDO.getFirstValue("RuleDefinition","COMMENTS");
						
						// Logged before the change is made, with the stored name and comments
						// rather than the new ones from the form.
						delBuf.append("User:"+userName+" trying to Update Business Rule\n");
        				delBuf.append("RuleName:"+rname+"  Description:"+comm+"\n");
						HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
						logger.log(Level.INFO, "Trying to Update Business Rule by "+userName +":::: "+ delBuf.toString());
						
						// Old rule name, used by the page heading.
						request.setAttribute("ruleName", (String)ruleDO.getFirstValue("RuleDefinition","RULENAME"));
					
	    				try
	    				{
	    					// One transaction covers the rename, the replaced query link, the
	    					// replaced actions row and the replaced fields row; the inner catch
	    					// rolls it back and rethrows so the outer catches still choose the
	    					// message.
	    					ResourcesUtil.getInstance().getUserTransaction().begin();
	    					Row ruleRow = ruleDO.getFirstRow("RuleDefinition");
	    					// Name, comments and WHENTOEXEC are overwritten from the form; ORDERID
	    					// is left as it was, so an edited rule keeps its place in the order.
	    					ruleRow.set("RULENAME",ruleName);
	    					ruleRow.set("COMMENTS",comments);
	    					ruleRow.set("WHENTOEXEC",f.getRuleType());
	    					ruleDO.updateRow(ruleRow);
	    					
	    					logger.log(Level.FINE, " ruleDO "+ruleDO);
	    					if(ruleDO.containsTable("Rule_SelectQuery"))
	    					{
	    						// Old link rows go by a direct delete on RULEID; a fresh link row
	    						// pointing at the newly stored query is then added to ruleDO.
	    						persistenceRemote.delete(new Criteria(new Column("Rule_SelectQuery","RULEID"),ruleID,QueryConstants.EQUAL));
	    					}
	    					// The new conditions become a new stored query; its QUERYID is read
	    					// from the row addSelectQueryIntoDO returned, after add has stored it.
	    					SelectQueryImpl sqi = getRuleSelectQuery(f);
	    					DataObject dataobject = persistenceRemote.constructDataObject();
	    					Row row = QueryUtil.addSelectQueryIntoDO(sqi,dataobject);
	    					persistenceRemote.add(dataobject);
	    					logger.log(Level.FINE, "  sqi {0}", sqi);
	    					logger.log(Level.FINE, "  dataobject {0}", dataobject);
	    	                Long queryID = (Long)row.get("QUERYID");
	    	                Row ruleSQRow = new Row("Rule_SelectQuery");
	    	                // The link row takes RULEID from the existing rule row, so it points
	    	                // at the same rule.
	    	                ruleSQRow.set("RULEID",ruleRow.get("RULEID"));
	    	                ruleSQRow.set("QUERYID",queryID);
	    	                ruleDO.addRow(ruleSQRow);
	    	                
	    	                if(ruleDO.containsTable("Rule_WOStates"))
	    	                {
	    	                	persistenceRemote.delete(new Criteria(new Column("Rule_WOStates","RULEID"),ruleID,QueryConstants.EQUAL));
	    	                }
	    	                // The actions row is rebuilt from the twenty action strings rather
	    	                // than patched; getRuleWOS throws on a broken category chain, which
	    	                // lands in the catch that rolls back.
	    	                Row ruleWOS = new Row("Rule_WOStates");
	    	                ruleWOS.set("RULEID",ruleRow.get("RULEID"));
	    	                ruleWOS = getRuleWOS(ruleWOS,f);
	    	                logger.log(Level.INFO, "  ruleWOS {0}", ruleWOS);
	    	                ruleDO.addRow(ruleWOS);
	    	                
	    	                if(ruleDO.containsTable("Rule_WOFields"))
	    	                {
	    	                	persistenceRemote.delete(new Criteria(new Column("Rule_WOFields","RULEID"),ruleID,QueryConstants.EQUAL));
	    	                }
	    	                // Rule_WOFields carries only RULEID here; it is recreated so the inner
	    	                // join in createRuleSelectQuery still finds this rule on later loads.
	    	                Row ruleWOF = new Row("Rule_WOFields");
	    	                ruleWOF.set("RULEID",ruleRow.get("RULEID"));
	    	                ruleDO.addRow(ruleWOF);
	    	                logger.log(Level.FINE, "  ruleDO {0}", ruleDO);
	    	                // update writes the changed rule row and the newly added link, actions
	    	                // and fields rows, and the commit ends the transaction begun above.
	    	                persistenceRemote.update(ruleDO);
	    	                ResourcesUtil.getInstance().getUserTransaction().commit();
	    				}
	    				catch(Exception e)
	    				{
	    					HdServiceDeskUtil.rollback("Exception while rolling back transaction, update Rule.");
	    					throw e;
	    				}
	    				// Reached only after a commit, so a failed update leaves the user's input
	    				// in the form for the detail pane.
	    				setFormValuesNull(f);
						HdServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					}
					else
					{
						// The rule was not found with all its link rows, for instance when it has
						// been deleted since the page was drawn; nothing is written and the list
						// view stays.
						String msg = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
						logger.log(Level.SEVERE, msg);
						HdServiceDeskUtil.addFailureMessage(request,msg,false);
					}
    			}
    			catch (DataAccessException dae)
    			{
    				dae.printStackTrace();
    				logger.log(Level.SEVERE," Excpetion while trying to update Rule.", dae);
    				Hashtable ht  = new Hashtable();
    				// Update failures map database error codes to texts for no data, a duplicate
    				// entry, a missing referenced row and a null in a required column, with a
    				// default text for any other code.
    				ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nodata"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
    				ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
    				ht.put("ER_NO_REFERENCED_ROW",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.noreference"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
    				ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
    				ht.put("Default_Message",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					sdUtil.handleException(dae.getErrorCode(),request,ht);
					// The rule ID goes back to the page so the detail pane stays on the same rule
					// after a failure.
					request.setAttribute("ruleID", ruleID);
					divToShow = "detView";
    			}
    			catch (Exception dae)
				{
    				// Any other failure, including a broken category chain from
    				// checkParentCategory or a malformed row string, gets the default save text.
    				String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
					logger.log(Level.SEVERE, message, dae);
					HdServiceDeskUtil.addFailureMessage(request,message,true);
					request.setAttribute("ruleID", ruleID);
					divToShow = "detView";
				}
        	}
        }
        else
        {
        	logger.log(Level.INFO, " Add Rule Definition ");
			// As with update, the ...AndAddNew button keeps the detail pane open for another rule.
			if(addAndAddNew !=null)
			{
				divToShow = "detView";
			}
			logger.log(Level.FINE, " Add Business Rule");
			String ruleName = f.getRuleName();
			String comments = f.getDescription();
			logger.log(Level.INFO, " ruleName "+ruleName);
			logger.log(Level.INFO, " comments "+comments);
			// The audit entry is written before anything is stored, so it appears even when the
			// add fails.
			delBuf.append("User:"+userName+" trying to add new Business Rule\n");
    		delBuf.append("RuleName:"+ruleName+"  Description:"+comments+"\n");
			HdServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
			logger.log(Level.INFO, "Trying to add new Business Rule by "+userName +":::: "+ delBuf.toString());
			
				try
				{
					logger.log(Level.INFO, "INSIDE - 1");
					// The transaction opens before the query is built, so the stored query and the
					// rule rows commit or roll back together.
					ResourcesUtil.getInstance().getUserTransaction().begin();
	                SelectQueryImpl sqi = getRuleSelectQuery(f);
	                logger.log(Level.INFO, "INSIDE - 4");
	                DataObject dataobject = persistenceRemote.constructDataObject();
	                // The query is stored first because the rule's link row needs its QUERYID.
	                Row row = QueryUtil.addSelectQueryIntoDO(sqi,dataobject);
	                persistenceRemote.add(dataobject);
	                logger.log(Level.FINE, "FINAL - 2");
	                logger.log(Level.FINE, "  sqi {0}", sqi);
	                logger.log(Level.INFO, "  dataobject {0}", dataobject);
	                Long queryID = (Long)row.get("QUERYID");
	                
	                DataObject ruleDO = persistenceRemote.constructDataObject();
	                
	                // The new rule takes the next ORDERID from getOrderID, which places it after
	                // the existing rules.
	                Row ruleRow = new Row("RuleDefinition");
	                ruleRow.set("RULENAME",ruleName);
	                ruleRow.set("COMMENTS",comments);
	                ruleRow.set("WHENTOEXEC",f.getRuleType());
	                ruleRow.set("ORDERID",getOrderID());
	                ruleDO.addRow(ruleRow);
	                
	                Row ruleSQRow = new Row("Rule_SelectQuery");
	                // The link rows copy RULEID from the new rule row before anything is stored,
	                // so all four rows in ruleDO refer to the same rule when add writes them.
	                ruleSQRow.set("RULEID",ruleRow.get("RULEID"));
	                ruleSQRow.set("QUERYID",queryID);
	                ruleDO.addRow(ruleSQRow);
	                
	                Row ruleWOS = new Row("Rule_WOStates");
	                ruleWOS.set("RULEID",ruleRow.get("RULEID"));
	                // getRuleWOS can throw for a bad category chain. That happens inside the
	                // transaction, which the generic failure branch rolls back.
	                ruleWOS = getRuleWOS(ruleWOS,f);
	                ruleDO.addRow(ruleWOS);
	                
	                Row ruleWOF = new Row("Rule_WOFields");
	                // The fields row holds only RULEID; it exists so the inner join in
	                // createRuleSelectQuery finds the new rule.
	                ruleWOF.set("RULEID",ruleRow.get("RULEID"));
	                ruleDO.addRow(ruleWOF);
	                
	                try
	                {
	                	// add writes the rule row and its three link rows in one call.
	                	persistenceRemote.add(ruleDO);
	                	logger.log(Level.INFO, "ruleDO:::::::::::{0}",ruleDO);
	                	ResourcesUtil.getInstance().getUserTransaction().commit();
	                }
	                catch (Exception e)
	                {
	                	// Rolls back and rethrows so the outer catches choose the message.
	                	HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Rule.");
	                	throw e;
	                }
                    HdServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"))); 
	                Long ruleID = (Long)ruleRow.get("RULEID");
	                // Cleared only after the commit, so an ...AndAddNew save shows an empty form
	                // while a failed add keeps the input.
	                setFormValuesNull(f);
				}
				catch (DataAccessException dae)
				{
					// Database error codes map to add-specific texts; the detail pane stays open
					// so the user can correct the input still held in the form.
					HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Rule.");
					logger.log(Level.SEVERE," Excpetion while trying to add new Rule.", dae);
					Hashtable ht  = new Hashtable();
					ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("ER_NO_REFERENCED_ROW",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.noreference"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					ht.put("Default_Message",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")));
					sdUtil.handleException(dae.getErrorCode(),request,ht);
					divToShow = "detView";
				}
				catch (Exception dae)
				{
					// Non-database failures end here, such as a NumberFormatException from a
					// malformed row string or the exception checkParentCategory throws for a
					// broken category chain.
					HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Rule.");
					String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
					logger.log(Level.SEVERE, message, dae);
					HdServiceDeskUtil.addFailureMessage(request,message,true);
					divToShow = "detView";
				}
        }
        
        // The form bean carries the chosen pane to the page.
        f.setDivToShow(divToShow);
        try
        {
        	// Loads the rule list view into the request for every flow that reaches this point; a
        	// failure only adds a message and the page still forwards.
        	HdAdminUtil.getInstance().setCVToRequest("rule", request);
        }
        catch (Exception dae)
		{
        	HdServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.listview.failure"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")),true);
			logger.log(Level.SEVERE, " Exception while trying to get the rule's List.", dae);
		}
		return mapping.findForward("rulePage");
    }
    
    /**
     * Applies the twenty action strings in slot order, so when two strings set the same column the
     * later one wins: "9,2" in slot 1 and "9,4" in slot 3 leave PRIORITYID 4. Empty or "null"
     * strings change nothing. checkParentCategory then throws for a category chain that is
     * incomplete or not found, which makes the whole save fail.
     */
    private Row getRuleWOS(Row row,BusinessRuleDefForm f)throws Exception
    {
    	logger.log(Level.INFO, "  getRuleWOS ::::: {0}", row);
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
    	
    	row = setRuleWOSValues(row,action1);
        row = setRuleWOSValues(row,action2);
        row = setRuleWOSValues(row,action3);
        row = setRuleWOSValues(row,action4);
        row = setRuleWOSValues(row,action5);
        row = setRuleWOSValues(row,action6);
        row = setRuleWOSValues(row,action7);
        row = setRuleWOSValues(row,action8);
        row = setRuleWOSValues(row,action9);
        row = setRuleWOSValues(row,action10);
        row = setRuleWOSValues(row,action11);
        row = setRuleWOSValues(row,action12);
        row = setRuleWOSValues(row,action13);
        row = setRuleWOSValues(row,action14);
        row = setRuleWOSValues(row,action15);
        row = setRuleWOSValues(row,action16);
        row = setRuleWOSValues(row,action17);
        row = setRuleWOSValues(row,action18);
        row = setRuleWOSValues(row,action19);
        row = setRuleWOSValues(row,action20);
        // Runs after every slot is applied so the check sees the final category, subcategory and
        // item together.
        checkParentCategory(row);
        logger.log(Level.INFO, "  getRuleWOS ::::: {0}", row);
    	return row;
    }
    
    
    /**
     * Enforces that an item needs a subcategory and a subcategory needs a category, and that the
     * chosen chain exists. It queries CategoryDefinition for the category, left-joined to its
     * subcategories and their items, narrowed by any subcategory and item given. Any gap, or a
     * query that returns no category row, throws a plain Exception; with no category, subcategory
     * or item set it returns without a query.
     */
    private void checkParentCategory(Row row) throws Exception
    {
    	// Values are read back as Long, which is the type setRuleWOSValues stores.
    	Long category = (Long)row.get("CATEGORYID");
    	Long subcategory = (Long)row.get("SUBCATEGORYID");
    	Long item = (Long)row.get("ITEMID");
    	
    	if(category != null)
    	{
	    	SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
	    	// Left joins keep the category row even when it has no subcategories, so an action
	    	// that sets only a category still passes.
	    	Join join3 = new Join("CategoryDefinition","SubCategoryDefinition", new String[] { "CATEGORYID"}, new String[] {"CATEGORYID"}, Join.LEFT_JOIN);
		    sqi.addJoin(join3);
		    Join join7 = new Join("SubCategoryDefinition","ItemDefinition", new String[] { "SUBCATEGORYID"}, new String[] {"SUBCATEGORYID"}, Join.LEFT_JOIN);
		    sqi.addJoin(join7);
		    sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
		    sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
		    sqi.addSelectColumn(new Column("ItemDefinition", "*"));
		    
		    Criteria criteria = new Criteria(new Column("CategoryDefinition","CATEGORYID"),category,QueryConstants.EQUAL);
		    if(subcategory != null)
	    	{
		    	// The subcategory and item conditions sit on the left-joined tables, so a
		    	// subcategory that belongs to another category removes the category row from the
		    	// result and the check below throws.
		    	criteria = criteria.and(new Column("SubCategoryDefinition","SUBCATEGORYID"),subcategory,0);
		    	if(item != null)
		    	{
		    		criteria = criteria.and(new Column("ItemDefinition","ITEMID"),item,0);
		    	}
	    	}
		    else if(item != null)
	    	{
		    	// An item with no subcategory, for example category 5 and item 9 only, is rejected
		    	// before any query runs.
		    	throw new Exception("Parent category cannot be NULL");
	    	}
		    sqi.setCriteria(criteria);
		    logger.log(Level.FINE, "BQUERY = "+RelationalAPI.getInstance().getSelectSQL(sqi));
		    DataObject DO = persistenceRemote.get(sqi);
		    
		    // An empty result may come back without the CategoryDefinition table or with the table
		    // but no rows; both count as a missing parent.
		    if(!DO.containsTable("CategoryDefinition"))
	    	{
		    	throw new Exception("Parent category cannot be NULL");
	    	}
		    else
		    {
		    	Iterator it1 = DO.getRows("CategoryDefinition");
		    	if( !it1.hasNext())
		    	{
		    		throw new Exception("Parent category cannot be NULL");
		    	}
		    }
    	}
    	else if(subcategory != null || item != null)
    	{
    		// A subcategory or item set without a category is rejected without a query.
    		throw new Exception("Parent category cannot be NULL");
    	}
    }
    
    /**
     * Parses one action string "code,id" and sets the matching Rule_WOStates column: "13,2" sets
     * STATUSID 2 and "34,9" sets ITEMID 9. A string with one token leaves prop at -1 and changes
     * nothing, an unknown code is ignored, and a non-numeric code or id throws
     * NumberFormatException. Only the first id after the code is used; the codes match those
     * setBusinessRuleDefFormValues writes into the action slots.
     */
    private Row setRuleWOSValues(Row row,String action)
    {
    	logger.log(Level.INFO, "  setRuleWOSValues ::::: {0}", row);
    	Vector vec = new Vector();
    	int prop = -1;
    	// The literal text "null" is skipped just like a null or empty string.
    	if(action != null && !action.equals("") && !action.equals("null") )
    	{
    		logger.log(Level.INFO, " inside if ");
    		vec = strUtil.makeVector(action,",");
    		logger.log(Level.INFO, " vec {0}", vec);
    		if(vec.size() > 1 )
    		{
    			// The first token is the field code; removing it leaves only the ids in vec.
    			prop = new Integer((String)vec.get(0)).intValue();
    			logger.log(Level.INFO, "prop : "+prop);
    			vec.remove(0);
    		}
    		if(prop > 0 && vec.size() > 0)
    		{
    			switch(prop)
            	{
            		case 13:
     					row.set("STATUSID",new Long((String)vec.get(0)));
    					break;
            		case 9:
    					row.set("PRIORITYID",new Long((String)vec.get(0)));
    					break;
            		case 10:
    					row.set("CATEGORYID",new Long((String)vec.get(0)));
    					break;
            		case 11:
    					row.set("LEVELID",new Long((String)vec.get(0)));
    					break;
            		case 36:
    					row.set("URGENCYID",new Long((String)vec.get(0)));
    					break;
            		case 37:
    					row.set("IMPACTID",new Long((String)vec.get(0)));
    					break;
            		case 38:
    					row.set("REQUESTTYPEID",new Long((String)vec.get(0)));
    					break;
            		case 39:
    					row.set("CRAFTPERSONID",new Long((String)vec.get(0)));
    					break;
            		case 40:
    					row.set("WTID",new Long((String)vec.get(0)));
    					break;
            		case 14:
    					row.set("QUEUEID",new Long((String)vec.get(0)));
    					break;
            		case 15:
    					row.set("TECHNICIANID",new Long((String)vec.get(0)));
    					break;
            		case 33:
    					row.set("SUBCATEGORYID",new Long((String)vec.get(0)));
    					break;
            		case 34:
    					row.set("ITEMID",new Long((String)vec.get(0)));
    					break;
                }
    		}
    	}
    	logger.log(Level.INFO, "  setRuleWOSValues ::::: {0}", row);
    	return row;
    }
	
    
    /**
     * Puts the rules for the order page into the request as "ruleArrayList", mapping rule ID
     * strings to names. Failures become a page message instead of an exception, so the order page
     * still opens.
     */
    private void getRuleOrderedView(HttpServletRequest request)throws Exception
    {          
        try
        {
            SelectQueryImpl sqiRule=createRuleSelectQuery(null);
            // Same ORDERID sort that getOrderID uses; the TreeMap below then sets the final list
            // order.
            SortColumn sc = new SortColumn(new Column("RuleDefinition","ORDERID"),true); 
            sqiRule.addSortColumn(sc);
            DataObject ruleDO = persistenceRemote.get(sqiRule);
            
            logger.log(Level.FINE, " ruleDO "+ruleDO);
            Iterator it1 = ruleDO.getRows("RuleDefinition");
            
            // A TreeMap orders by its comparator, so the list order comes from CompareImpl over
            // the rule ID keys, not from the order the query returned the rows.
            TreeMap hash = new TreeMap(new CompareImpl());
            while(it1.hasNext())
            {
                Row row = (Row)it1.next();
                String ruleID = ((Long)row.get("RULEID")).toString();
                String ruleName = (String)row.get("RULENAME");
                hash.put(ruleID,ruleName);
            }
            logger.log(Level.FINE, " hash "+hash);
            if(hash.size() > 0)
            {
                // Not called when there are no rules, so the attribute is then absent from the
                // request.
                HdServiceDeskUtil.getAsArrayListTM(hash,request,"ruleArrayList");
            }
        }
        catch (Exception e)
        {
        	HdServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.listview.failure"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")),true);
        	logger.log(Level.SEVERE,"Exception while trying to change the rule's order.", e);
        }
    }
    
    /**
     * Resets the parse buffers to fresh empty vectors, the text conditions to null, logicalOper to
     * false and the comparators it names to -1 before getCriteriaContents fills them; without it,
     * values from the last rule loaded would carry into this one, since the fields live on the
     * shared action object.
     */
    private void intializeValues()
    {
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
     * Loads one rule into the form for editing and returns true; it returns false after adding a
     * failure message when the rule or one of its link rows is missing, or when anything throws.
     * It is synchronized because getCriteriaContents and getCriteriaDisplayValues pass data
     * through instance fields that a concurrent call would reset midway.
     */
    private synchronized boolean setBusinessRuleDefFormValues(Long ruleID, BusinessRuleDefForm f,HttpServletRequest request)throws Exception
    {
    	// Set first so the page knows which rule was asked for even when the load fails.
    	request.setAttribute("ruleID",ruleID);
    	logger.log(Level.INFO, " Inside setBusinessRuleDefFormValues ");
    	// Must run before getCriteriaContents, which only appends to the buffers.
    	intializeValues();
    	try
    	{
    		SelectQueryImpl sqiRule=createRuleSelectQuery(ruleID);
    		logger.log(Level.FINE, "QUERY = "+RelationalAPI.getInstance().getSelectSQL(sqiRule));
    		DataObject  ruleDO = persistenceRemote.get(sqiRule);
    		
    		logger.log(Level.FINE, "  ruleDO {0}", ruleDO);
	    	if(ruleDO.containsTable("RuleDefinition"))
	    	{
		    	Row ruleRow = ruleDO.getFirstRow("RuleDefinition");
		    	
		    	String ruleName = (String)ruleRow.get("RULENAME");
		    	f.setRuleName(ruleName);
		    	f.setRuleID(ruleID.toString());
		    	f.setRuleType((String)ruleRow.get("WHENTOEXEC"));
		    	request.setAttribute("ruleName", ruleName);
		    			    	
		    	if(ruleDO.containsTable("Rule_SelectQuery"))
		    	{
		    		// The first link row is taken as the rule's stored query.
		    		Long queryID = (Long)ruleDO.getFirstValue("Rule_SelectQuery","QUERYID");
						    		
		    		logger.log(Level.FINE, " queryID "+queryID);
		    		// The stored query is read back by its ID; only its criteria tree is used
		    		// here.
		    		SelectQuery sq = QueryUtil.getSelectQuery(queryID);
		    		Criteria queryCriteria = sq.getCriteria();
		    	    logger.log(Level.INFO, " queryCriteria "+queryCriteria);
				    // A rule saved with no conditions has no criteria, so no condition rows are
				    // filled and the andor attribute is not set.
				    if(queryCriteria != null)
			    	{	    
			    		getCriteriaContents(queryCriteria);
			    		/**
			    		 * "And/Or" Criteria value
			    		 */
			    		if(logicalOper)
			    		{
			    			request.setAttribute("andor", "on");
			    		}
			    		else
			    		{
			    			request.setAttribute("andor", "off");
			    		}
			    		/**
						 * RowNumber to add value
						 */
		    			int rowCount = 1;
		    			
		    			/**
						 * User Criteria value
						 */
		    			if(userVec.size() > 0)
		    			{
		    				// Condition rows are refilled in this fixed field order, not the order
		    				// the user entered them, and each field with values takes the next row
		    				// number: a rule with priority and title conditions gets them in rows
		    				// 1 and 2.
		    				getCriteriaDisplayValues(userVec,6,rowCount++,f,request);
		    			}
		    			/**
						 * Department Criteria value
						 */
		    			if(deptVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(deptVec,7,rowCount++,f,request);
		    			}
		    			/**
						 * Workstation Criteria value
						 */
		    			if(wsVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(wsVec,8,rowCount++,f,request);
		    			}
		    			/**
						 * Priority Criteria value
						 */
		    			if(priorityVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(priorityVec,9,rowCount++,f,request);
		    			}
		    			/**
						 * Urgency Criteria value
						 */
		    			if(urgencyVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(urgencyVec,36,rowCount++,f,request);
		    			}
		    			/**
						* Impact Criteria value
						*/
		    			if(impactVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(impactVec,37,rowCount++,f,request);
		    			}
		    			/**
						* RequestType Criteria value
						*/
		    			if(requestTypeVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(requestTypeVec,38,rowCount++,f,request);
		    			}
		    			/**
						 * Category Criteria value
						 */
		    			if(categoryVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(categoryVec,10,rowCount++,f,request);
		    			}
		    			/**
						 * Subcategory Criteria value
						 */
		    			if(subcategoryVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(subcategoryVec,33,rowCount++,f,request);
		    			}
		    			/**
						 * Itemcategory Criteria value
						 */
		    			if(itemcategoryVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(itemcategoryVec,34,rowCount++,f,request);
		    			}
		    			/**
						 * Level Criteria value
						 */
		    			if(levelVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(levelVec,11,rowCount++,f,request);
		    			}
		    			/**
						 * Mode Criteria value
						 */
		    			if(modeVec.size() > 0)
		    			{
		    				getCriteriaDisplayValues(modeVec,12,rowCount++,f,request);
		    			}
		    			/**
						 * Email Criteria value
						 */
		    			if(emailValue != null)
		    			{
		    				// Text conditions go straight to setRowValues: the value string is the
		    				// field code plus the values with '*' stripped, such as "1,foo,bar",
		    				// and the display text comes from getAsOrVal, whose leftover '*' marks
		    				// tell setRowValues which condition was used.
		    				setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.sender"),"1,"+getAsRemoved(emailValue),getAsOrVal(emailValue),emailOper,f,request);
		    			}
		    			if(toValue != null)
		    			{
		    				setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.recipient"),"2,"+getAsRemoved(toValue),getAsOrVal(toValue),toOper,f,request);
		    			}
		    			logger.log(Level.FINE, "  toOper {0}", toOper);
		    			logger.log(Level.FINE, "  toValue {0}", toValue);
		    			logger.log(Level.FINE, "  ccOper {0}", ccOper);
		    			logger.log(Level.FINE, "  ccValue {0}", ccValue);
		    			if(ccValue != null)
		    			{
		    				setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.cc"),"3,"+getAsRemoved(ccValue),getAsOrVal(ccValue),ccOper,f,request);
		    			}
		    			/**
						 * Title Criteria value
						 */
		    			if(titleValue != null)
		    			{
		    				setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title"),"4,"+getAsRemoved(titleValue),getAsOrVal(titleValue),titleOper,f,request);
		    			}
		    			/**
						 * Description Criteria value
						 */
		    			if(descValue != null)
		    			{
		    				setRowValues(rowCount++,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc"),"5,"+getAsRemoved(descValue),getAsOrVal(descValue),descOper,f,request);
		    			}
		    			/**
						 * Property1 Criteria value
						 */
		    			if(char1Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char1Value,16,rowCount++,f,request);
		    			}
		    			/**
						 * Property2 Criteria value
						 */
		    			if(char2Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char2Value,17,rowCount++,f,request);
		    			}
		    			/**
						 * Property3 Criteria value
						 */
		    			if(char3Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char3Value,18,rowCount++,f,request);
		    			}
		    			/**
						 * Property4 Criteria value
						 */
		    			if(char4Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char4Value,19,rowCount++,f,request);
		    			}
		    			/**
						 * Property5 Criteria value
						 */
		    			if(char5Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char5Value,20,rowCount++,f,request);
		    			}
		    			/**
						 * Property6 Criteria value
						 */
		    			if(char6Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char6Value,21,rowCount++,f,request);
		    			}
		    			/**
						 * Property7 Criteria value
						 */
		    			if(char7Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char7Value,22,rowCount++,f,request);
		    			}
		    			/**
						 * Property8 Criteria value
						 */
		    			if(char8Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char8Value,23,rowCount++,f,request);
		    			}
		    			/**
						 * Property9 Criteria value
						 */
		    			if(char9Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char9Value,24,rowCount++,f,request);
		    			}
		    			/**
						 * Property10 Criteria value
						 */
		    			if(char10Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char10Value,25,rowCount++,f,request);
		    			}
		    			/**
						 * Property11 Criteria value
						 */
		    			if(char11Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char11Value,26,rowCount++,f,request);
		    			}
		    			/**
						 * Property12 Criteria value
						 */
		    			if(char12Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(char12Value,27,rowCount++,f,request);
		    			}
		    			/**
						 * Property13 Criteria value
						 */
		    			if(long1Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(long1Value,28,rowCount++,f,request);
		    			}
		    			/**
						 * Property14 Criteria value
						 */
		    			if(long2Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(long2Value,29,rowCount++,f,request);
		    			}
		    			/**
						 * Property15 Criteria value
						 */
		    			if(long3Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(long3Value,30,rowCount++,f,request);
		    			}
		    			/**
						 * Property16 Criteria value
						 */
		    			if(long4Value.size() > 0)
		    			{
		    				getCriteriaDisplayValues(long4Value,31,rowCount++,f,request);
		    			}
		    			/**
						 * Site Criteria value
						 */
		    			if(HdServiceDeskUtil.getInstance().isITILEnabled() && siteVec.size() > 0)
		    			{
		    				// Site rows appear only when isITILEnabled is true, which matches
		    				// getCriteriaContents collecting SITEID only then.
		    				getCriteriaDisplayValues(siteVec,35,rowCount++,f,request);
		    			}
			    	}
		    	}
		    	// Action slots are numbered separately from condition rows, again in a fixed field
		    	// order; each value string "code,id" is what setRuleWOSValues reads on the next
		    	// save, and the label is the localized action name followed by the looked-up name
		    	// in quotes.
		    	int rowActionCount = 1;
		    	if(ruleDO.containsTable("Rule_WOStates"))
		    	{ 
		    		Row ruleWOS = ruleDO.getFirstRow("Rule_WOStates");
		    		
		    		// Each set column of the actions row fills one action slot; unset columns use
		    		// no slot.
		    		Long statusID = (Long)ruleWOS.get("STATUSID");
		    		if(statusID != null)
		    		{
		    			// Names come from the lookup tables left-joined in createRuleSelectQuery;
		    			// getFirstValue takes the first row, which belongs to this rule because
		    			// the query was limited by RULEID.
		    			String statusName = (String)ruleDO.getFirstValue("StatusDefinition","STATUSNAME");
		    			setRowActionValues(rowActionCount++,"13,"+statusID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.status")+" \""+statusName+"\"",f,request);
		    		}
		    		Long categoryID = (Long)ruleWOS.get("CATEGORYID");
		    		if(categoryID != null)
		    		{
		    			String categoryName = (String)ruleDO.getFirstValue("CategoryDefinition","CATEGORYNAME");
		    			setRowActionValues(rowActionCount++,"10,"+categoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.category")+" \""+categoryName+"\"",f,request);
		    		}
		    		
		    		Long subcategoryID = (Long)ruleWOS.get("SUBCATEGORYID");
		    		if(subcategoryID != null)
		    		{
		    			String categoryName = (String)ruleDO.getFirstValue("SubCategoryDefinition","NAME");
		    			setRowActionValues(rowActionCount++,"33,"+subcategoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.subcategory")+" \""+categoryName+"\"",f,request);
		    		}
		    		Long itemcategoryID = (Long)ruleWOS.get("ITEMID");
		    		if(itemcategoryID != null)
		    		{
		    			String categoryName = (String)ruleDO.getFirstValue("ItemDefinition","NAME");
		    			setRowActionValues(rowActionCount++,"34,"+itemcategoryID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.item")+" \""+categoryName+"\"",f,request);
		    		}
		    		
		    		Long priorityID = (Long)ruleWOS.get("PRIORITYID");
		    		if(priorityID != null)
		    		{
		    			String priorityName = (String)ruleDO.getFirstValue("PriorityDefinition","PRIORITYNAME");
		    			setRowActionValues(rowActionCount++,"9,"+priorityID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.priority")+" \""+priorityName+"\"",f,request);
		    		}
		    		
		    		Long urgencyID = (Long)ruleWOS.get("URGENCYID");
		    		if(urgencyID != null)
		    		{
		    			String urgencyName = (String)ruleDO.getFirstValue("UrgencyDefinition","NAME");
		    			setRowActionValues(rowActionCount++,"36,"+urgencyID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.itil.common.urgency")+" \""+urgencyName+"\"",f,request);
		    		}
		    		
		    		Long impactID = (Long)ruleWOS.get("IMPACTID");
		    		if(impactID != null)
		    		{
		    			String impactName = (String)ruleDO.getFirstValue("ImpactDefinition","NAME");
		    			setRowActionValues(rowActionCount++,"37,"+impactID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.problem.impact")+" \""+impactName+"\"",f,request);
		    		}
		    		
		    		Long requestTypeID = (Long)ruleWOS.get("REQUESTTYPEID");
		    		if(requestTypeID != null)
		    		{
		    			String requestTypeName = (String)ruleDO.getFirstValue("RequestTypeDefinition","NAME");
		    			setRowActionValues(rowActionCount++,"38,"+requestTypeID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requesttype")+" \""+requestTypeName+"\"",f,request);
		    		}
		    		
		    		Long craftID = (Long)ruleWOS.get("CRAFTPERSONID");
		    		logger.log(Level.INFO, "craftID::::::::{0}", craftID);
		    		if(craftID != null)
		    		{
		    			String craftName = (String)ruleDO.getFirstValue("CraftPersonDefinition","CRAFTPERSONNAME");
		    			setRowActionValues(rowActionCount++,"39,"+craftID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.craftperson")+" \""+craftName+"\"",f,request);
		    		}
		    		
		    		Long wtID = (Long)ruleWOS.get("WTID");
		    		logger.log(Level.INFO, "wtID::::::::{0}", wtID);
		    		if(wtID != null)
		    		{
		    			String wtName = (String)ruleDO.getFirstValue("WorkTradeDefinition","WTNAME");
		    			setRowActionValues(rowActionCount++,"40,"+wtID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.worktrade")+" \""+wtName+"\"",f,request);
		    		}
		    		
		    		Long levelID = (Long)ruleWOS.get("LEVELID");
		    		if(levelID != null)
		    		{
		    			String levelName = (String)ruleDO.getFirstValue("LevelDefinition","LEVELNAME");
		    			setRowActionValues(rowActionCount++,"11,"+levelID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.level")+" \""+levelName+"\"",f,request);
		    		}
		    		
		    		Long queueID = (Long)ruleWOS.get("QUEUEID");
		    		if(queueID != null)
		    		{
		    			String queueName = (String)ruleDO.getFirstValue("QueueDefinition","QUEUENAME");
		    			setRowActionValues(rowActionCount++,"14,"+queueID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.queue")+" \""+queueName+"\"",f,request);
		    		}
		    		
		    		Long techID = (Long)ruleWOS.get("TECHNICIANID");
		    		if(techID != null)
		    		{
		    			// The technician's display name is AaaUser.FIRST_NAME, reached through
		    			// HelpDeskCrew in createRuleSelectQuery.
		    			String techName = (String)ruleDO.getFirstValue("AaaUser","FIRST_NAME");
		    			setRowActionValues(rowActionCount++,"15,"+techID.toString(),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.technician")+" \""+techName+"\"",f,request);
		    		}
		    	}
		    	
		    	if(ruleDO.containsTable("Rule_WOFields"))
		    	{
		    		ruleDO.getFirstRow("Rule_WOFields");
		    	}
		    	// The description is filled last, after the conditions and actions.
		    	String comments = (String)ruleRow.get("COMMENTS");
		    	f.setDescription(comments);
		    	return true;
	    	}
	    	else
	    	{
	    		String msg = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
	    		logger.log(Level.SEVERE, msg);
	    		HdServiceDeskUtil.addFailureMessage(request,msg,false);
	    	}
    	}
    	catch(Exception e)
    	{
    		String message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule"));
			logger.log(Level.SEVERE, message, e);
			HdServiceDeskUtil.addFailureMessage(request,message,true);
			return false;
    	}
    	return false;
    }
    
    /**
     * Clears the rule's ID, name, type and description plus the RowVal, RowName, RowActionVal and
     * RowActionName slots 1 to 20, so the next add or a cancelled edit starts from an empty form.
     */
    private void setFormValuesNull(BusinessRuleDefForm f)
    {
    	f.setRuleID(null);
    	f.setRuleName(null);
    	f.setRuleType(null);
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
    
    /**
     * Walks a stored Criteria tree depth-first, left before right, and sorts each leaf into the
     * buffer for its column while remembering the leaf's comparator. The trees come from
     * getRuleCriteria, so a leaf's value is read as a String. A node whose two children are a
     * RECIPIENT_EMAIL leaf and a TO_CC_BCC leaf is one To or CC value. Along the way it decides
     * whether the tree joins rows with AND and sets logicalOper accordingly.
     */
    private void getCriteriaContents(Criteria custom_view_criteria)throws Exception
    {
    	Criteria right_criteria = custom_view_criteria.getRightCriteria();
        Criteria left_criteria = custom_view_criteria.getLeftCriteria();
        int comparator = -1;
        
        // A leaf has neither child; its column name picks the buffer, and columns not listed here
        // are ignored.
        if(left_criteria == null && right_criteria == null)
        {
        	String name = (custom_view_criteria.getColumn()).getColumnName();
            String value = (String)custom_view_criteria.getValue();
            logger.log(Level.INFO, "getCriteriaContents >> name :"+name+"  value : "+value);
            
            
            // Each later leaf on the same column overwrites the comparator; getRuleCriteria gives
            // every value of one row the same comparator.
            if (name.equals("REQUESTERID")) 
            {
            	userOper = custom_view_criteria.getComparator();
            	userVec.add(value);
            }
            else if(name.equals("DEPTID"))
            {
            	deptOper = custom_view_criteria.getComparator();
            	deptVec.add(value);
            }
            else if(name.equals("WORKSTATIONID"))
            {
            	wsOper = custom_view_criteria.getComparator();
            	wsVec.add(value);
            }
            else if(name.equals("PRIORITYID"))
            {
            	priorityOper = custom_view_criteria.getComparator();
            	priorityVec.add(value);
            }
            else if(name.equals("URGENCYID"))
            {
            	urgencyOper = custom_view_criteria.getComparator();
            	urgencyVec.add(value);
            }
            else if(name.equals("IMPACTID"))
            {
            	impactOper = custom_view_criteria.getComparator();
            	impactVec.add(value);
            }
            else if(name.equals("REQUESTTYPEID"))
            {
            	requestTypeOper = custom_view_criteria.getComparator();
            	requestTypeVec.add(value);
            }
            else if(name.equals("LEVELID"))
            {
            	levelOper = custom_view_criteria.getComparator();
            	levelVec.add(value);
            }
            else if(name.equals("CATEGORYID"))
            {
            	categoryOper = custom_view_criteria.getComparator();
            	categoryVec.add(value);
            }
            else if(name.equals("SUBCATEGORYID"))
            {
            	subcategoryOper = custom_view_criteria.getComparator();
            	subcategoryVec.add(value);
            }
            else if(name.equals("ITEMID"))
            {
            	itemcategoryOper = custom_view_criteria.getComparator();
            	itemcategoryVec.add(value);
            }
            else if(name.equals("MODEID"))
            {
            	modeOper = custom_view_criteria.getComparator();
            	modeVec.add(value);
            }
            else if(name.equals("EMAILID"))
            {
            	emailOper = custom_view_criteria.getComparator();
            	// Text values are joined with commas in tree order: leaves "*foo*" and "*bar*"
            	// give "*foo*,*bar*", which getAsOrVal later shows as the two quoted values joined
            	// by "or".
            	if(emailValue == null)
            	{
            		emailValue = value;
            	}
            	else
            	{
            		emailValue = emailValue+","+value;
            	}
            }
            else if(name.equals("TITLE"))
            {
            	titleOper = custom_view_criteria.getComparator();
            	if(titleValue == null)
            	{
            		titleValue = value;
            	}
            	else
            	{
            		titleValue = titleValue+","+value;
            	}
            }
            else if(name.equals("DESCRIPTION"))
            {
            	descOper = custom_view_criteria.getComparator();
            	if(descValue == null)
            	{
            		descValue = value;
            	}
            	else
            	{
            		descValue = descValue+","+value;
            	}
            }
            else if (name.equals("UDF_CHAR1")) 
            {
            	char1Oper = custom_view_criteria.getComparator();
            	char1Value .add(value);
            }
            else if (name.equals("UDF_CHAR2")) 
            {
            	char2Oper = custom_view_criteria.getComparator();
            	char2Value .add(value);
            }
            else if (name.equals("UDF_CHAR3")) 
            {
            	char3Oper = custom_view_criteria.getComparator();
            	char3Value .add(value);
            }
            else if (name.equals("UDF_CHAR4")) 
            {
            	char4Oper = custom_view_criteria.getComparator();
            	char4Value .add(value);
            }
            else if (name.equals("UDF_CHAR5")) 
            {
            	char5Oper = custom_view_criteria.getComparator();
            	char5Value .add(value);
            }
            else if (name.equals("UDF_CHAR6")) 
            {
            	char6Oper = custom_view_criteria.getComparator();
            	char6Value .add(value);
            }
            else if (name.equals("UDF_CHAR7")) 
            {
            	char7Oper = custom_view_criteria.getComparator();
            	char7Value .add(value);
            }
            else if (name.equals("UDF_CHAR8")) 
            {
            	char8Oper = custom_view_criteria.getComparator();
            	char8Value .add(value);
            }
            else if (name.equals("UDF_CHAR9")) 
            {
            	char9Oper = custom_view_criteria.getComparator();
            	char9Value .add(value);
            }
            else if (name.equals("UDF_CHAR10")) 
            {
            	char10Oper = custom_view_criteria.getComparator();
            	char10Value .add(value);
            }
            else if (name.equals("UDF_CHAR11")) 
            {
            	char11Oper = custom_view_criteria.getComparator();
            	char11Value .add(value);
            }
            else if (name.equals("UDF_CHAR12")) 
            {
            	char12Oper = custom_view_criteria.getComparator();
            	char12Value .add(value);
            }
            else if (name.equals("UDF_LONG1")) 
            {
            	long1Oper = custom_view_criteria.getComparator();
            	long1Value .add(value);
            }
            else if (name.equals("UDF_LONG2")) 
            {
            	long2Oper = custom_view_criteria.getComparator();
            	long2Value .add(value);
            }
            else if (name.equals("UDF_LONG3")) 
            {
            	long3Oper = custom_view_criteria.getComparator();
            	long3Value .add(value);
            }
            else if (name.equals("UDF_LONG4")) 
            {
            	long4Oper = custom_view_criteria.getComparator();
            	long4Value .add(value);
            }
            // SITEID is tested outside the if/else chain and only when isITILEnabled is true, so
            // with it off a site leaf is skipped.
            if( HdServiceDeskUtil.getInstance().isITILEnabled() && name.equals("SITEID"))
            {
            	siteOper = custom_view_criteria.getComparator();
            	siteVec.add(value);
            }
            
            comparator = custom_view_criteria.getComparator();
        }
        else if(left_criteria != null)
        {
            // Only the left subtree is walked here; the right subtree is walked at the end, so
            // left values are collected first.
            getCriteriaContents(left_criteria);
        }
           
        // When both children are leaves, the pair may be a recipient value built by
        // getRuleCriteria codes 2 and 3 as RECIPIENT_EMAIL AND TO_CC_BCC; walking those leaves on
        // their own adds nothing, since neither column is buffered above.
        if(left_criteria != null && right_criteria != null)
        {
            Column left_column = left_criteria.getColumn();
            Column right_column = right_criteria.getColumn();
            logger.log(Level.FINE, "  left_criteria {0}", left_criteria);
            logger.log(Level.FINE, "  right_criteria {0}", right_criteria);
            logger.log(Level.FINE, "  left_column {0}", left_column);
            logger.log(Level.FINE, "  right_column {0}", right_column);
            if(left_column != null && right_column != null)
            {
            	String left_name = left_column.getColumnName();
            	String left_value = (String)left_criteria.getValue();
            	String right_name = right_column.getColumnName();
            	String right_value = (String)right_criteria.getValue();
            	
            	logger.log(Level.FINE, "  left_name {0}", left_name);
            	logger.log(Level.FINE, "  left_value {0}", left_value);
            	logger.log(Level.FINE, "  right_name {0}", right_name);
            	logger.log(Level.FINE, "  right_value {0}", right_value);
            	// The To or CC pair is told apart by the right leaf's value, "TO" or "CC", read as
            	// a String.
            	if(left_name.equals("RECIPIENT_EMAIL") && right_name.equals("TO_CC_BCC") && right_value.equals("TO"))
            	{
            		toOper = left_criteria.getComparator();
            		if(toValue == null)
            		{
            			toValue = left_value;
            		}
	            	else
	            	{
	            		toValue = toValue+","+left_value;
	            	}
            		logger.log(Level.FINE, "  toOper ::: {0}", toOper);
            		logger.log(Level.FINE, "  toValue ::: {0}", toValue);
            	}
            	else if(left_name.equals("RECIPIENT_EMAIL") && right_name.equals("TO_CC_BCC") && right_value.equals("CC") )
            	{
            		ccOper = left_criteria.getComparator();
            		if(ccValue == null)
            		{
            			ccValue = left_value;
            		}
	            	else
	            	{
	            		ccValue = ccValue+","+left_value;
	            	}
            		logger.log(Level.FINE, "  ccOper ::: {0}", ccOper);
            		logger.log(Level.FINE, "  ccValue ::: {0}", ccValue);
            	}
            }
            // The left child's comparator decides below whether an AND at this node belongs to a
            // negated row.
            comparator = left_criteria.getComparator();
        }
        if(right_criteria != null)
        {
            // logicalOper turns true at the first AND that joins different rows, and then stays
            // true for the rest of the walk. An AND is not counted when its right side is the
            // TO_CC_BCC leaf of a recipient value, or when the left comparator is 3 or 1 and
            // isNextRow finds both sides are values of one row, because getRuleCriteria joins the
            // values of a condition 2 or 4 row with AND.
            if(!logicalOper  && 
            		(right_criteria.getColumn() == null ||  !right_criteria.getColumn().getColumnName().equals("TO_CC_BCC") ) && 
            		((comparator != 3 && 
            		comparator != 1) || isNextRow(left_criteria,right_criteria)))
            {
                String logical_operator = custom_view_criteria.getOperator();
                // Only this node's own operator counts; an OR node leaves logicalOper false.
                if((logical_operator.trim()).equals("AND"))
                {
                    logicalOper = true;
                }
            }
            getCriteriaContents(right_criteria);
        }
    }
    
    /**
     * True when a leaf on the left and the right side are not two values of one row: values of a
     * row are leaves on the same column with the same comparator.
     */
    private boolean isNextRow(Criteria left, Criteria right)
    {
        // False whenever the left side has no column; true when the right side has no column, or
        // differs from the left in column name or comparator.
        return left != null && left.getColumn() != null && (right.getColumn() == null || !right.getColumn().getColumnName().equals(left.getColumn().getColumnName()) || right.getComparator() != left.getComparator());
    }
    
    /**
     * Builds the work-order query that every rule's criteria are attached to; each column
     * getRuleCriteria can name sits in a table joined here. The left joins on WorkOrder_Fields and
     * WorkOrder_Recipients keep work orders that lack those rows, while the inner joins require
     * matching rows.
     */
    private SelectQueryImpl createSelectQuery()throws Exception
    {
    	logger.log(Level.INFO, "INSIDE - 3");
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
    	
        Join join3 = new Join("WorkOrder","WorkOrderStates", new String[] { "WORKORDERID" }, new String[] {"WORKORDERID" }, Join.INNER_JOIN);
	    sqi.addJoin(join3);
	    
	    Join join7 = new Join("WorkOrder","WorkOrder_Fields", new String[] { "WORKORDERID" }, new String[] {"WORKORDERID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join7);
        
        Join join1 = new Join("WorkOrder","WorkOrder_Recipients", new String[] { "WORKORDERID" }, new String[] {"WORKORDERID" }, Join.LEFT_JOIN);
        sqi.addJoin(join1);
        
        // The requester joins reach AaaContactInfo.EMAILID, which sender conditions (code 1) match
        // on.
        Join join2 = new Join("WorkOrder","SDUser", new String[] { "REQUESTERID" }, new String[] {"USERID" }, Join.INNER_JOIN);
        sqi.addJoin(join2);
        
        Join join4 = new Join("SDUser","AaaUser", new String[] { "USERID"}, new String[] {"USER_ID"}, Join.INNER_JOIN);
	    sqi.addJoin(join4);
        
        Join join5 = new Join("AaaUser","AaaUserContactInfo", new String[] { "USER_ID" }, new String[] {"USER_ID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join5);
	    
	    Join join6 = new Join("AaaUserContactInfo","AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] {"CONTACTINFO_ID" }, Join.INNER_JOIN);
	    sqi.addJoin(join6);
	    
	    String[] joinColCp = { "WORKORDERID" };
	    // CP_WorkOrderStates and WorkOrder_WorkTrade supply the columns for the craft person and
	    // work trade conditions, codes 39 and 40.
	    Join joincp = new Join("WorkOrder", "CP_WorkOrderStates", joinColCp, joinColCp, Join.INNER_JOIN);
	    sqi.addJoin(joincp);
	    
	    Join join8 = new Join("WorkOrder", "WorkOrder_WorkTrade", joinColCp, joinColCp, Join.INNER_JOIN);
	    sqi.addJoin(join8);
	    
	    sqi.addSelectColumn(new Column("WorkOrder", "*"));
 	    sqi.addSelectColumn(new Column("WorkOrderStates", "*"));
	    sqi.addSelectColumn(new Column("WorkOrder_Recipients", "*"));
	    sqi.addSelectColumn(new Column("SDUser", "*"));
	    sqi.addSelectColumn(new Column("AaaUser", "*"));
	    sqi.addSelectColumn(new Column("AaaUserContactInfo", "*"));
	    sqi.addSelectColumn(new Column("AaaContactInfo", "*"));
	    sqi.addSelectColumn(new Column("CP_WorkOrderStates", "*"));
	    sqi.addSelectColumn(new Column("WorkOrder_WorkTrade", "*"));
	    
		logger.log(Level.INFO, "SQI:::: - "+sqi);
        return sqi;
    }
    
    
    /**
     * Builds the query for one rule, or for every rule when ruleID is null, with its link rows and
     * the lookup rows used for display names. The three link tables are inner-joined, so a rule
     * missing its Rule_WOStates, Rule_WOFields or Rule_SelectQuery row is not returned; the lookup
     * tables are left-joined so unset actions do not drop the rule. CRAFTPERSONID matches
     * CraftPersonDefinition.USERID, and the technician is reached through HelpDeskCrew to AaaUser.
     */
    private SelectQueryImpl createRuleSelectQuery(Long ruleID)
    {
    	SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleDefinition"));
    	Criteria criteria = new Criteria(new Column("RuleDefinition","RULEID"),ruleID,QueryConstants.EQUAL);
    	
    	Join join1 = new Join("RuleDefinition","Rule_WOStates", new String[] { "RULEID" }, new String[] {"RULEID" }, Join.INNER_JOIN);
	    sqi.addJoin(join1);
	    
	    Join join2 = new Join("RuleDefinition","Rule_WOFields", new String[] { "RULEID" }, new String[] {"RULEID" }, Join.INNER_JOIN);
	    sqi.addJoin(join2);
	    
	    Join join4 = new Join("RuleDefinition","Rule_SelectQuery", new String[] { "RULEID" }, new String[] {"RULEID" }, Join.INNER_JOIN);
	    sqi.addJoin(join4);
	    
	    Join join5 = new Join("Rule_WOStates","StatusDefinition", new String[] { "STATUSID" }, new String[] {"STATUSID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join5);
	    
	    Join join6 = new Join("Rule_WOStates","PriorityDefinition", new String[] { "PRIORITYID" }, new String[] {"PRIORITYID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join6);
	   
	    Join join7 = new Join("Rule_WOStates","CategoryDefinition", new String[] { "CATEGORYID" }, new String[] {"CATEGORYID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join7);
	    
	    Join join7a = new Join("Rule_WOStates","SubCategoryDefinition", new String[] { "SUBCATEGORYID" }, new String[] {"SUBCATEGORYID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join7a);
	    
	    Join join7b = new Join("Rule_WOStates","ItemDefinition", new String[] { "ITEMID" }, new String[] {"ITEMID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join7b);
	   
	    Join join8 = new Join("Rule_WOStates","LevelDefinition", new String[] { "LEVELID" }, new String[] {"LEVELID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join8);
	    
	    Join join9 = new Join("Rule_WOStates","QueueDefinition", new String[] { "QUEUEID" }, new String[] {"QUEUEID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join9);
	    
	    Join join10 = new Join("Rule_WOStates","HelpDeskCrew", new String[] { "TECHNICIANID" }, new String[] {"TECHNICIANID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join10);
	    
	    Join join11b = new Join("HelpDeskCrew","AaaUser", new String[] { "TECHNICIANID" }, new String[] {"USER_ID" }, Join.LEFT_JOIN);
	    sqi.addJoin(join11b);
	    
	    String[] joinColUrgencyA = { "URGENCYID" };
	    String[] joinColUrgencyB = { "URGENCYID" };
	    Join joinUrgency = new Join("Rule_WOStates", "UrgencyDefinition",joinColUrgencyA, joinColUrgencyB, Join.LEFT_JOIN);
	    sqi.addJoin(joinUrgency);
	    
	    String[] joinColImpactA = { "IMPACTID" };
	    String[] joinColImpactB = { "IMPACTID" };
	    Join joinImpact = new Join("Rule_WOStates", "ImpactDefinition",joinColImpactA, joinColImpactB, Join.LEFT_JOIN);
	    sqi.addJoin(joinImpact);
	    
	    String[] joinColRequestTypeA = { "REQUESTTYPEID" };
	    String[] joinColRequestTypeB = { "REQUESTTYPEID" };
	    Join joinRequestType = new Join("Rule_WOStates", "RequestTypeDefinition",joinColRequestTypeA, joinColRequestTypeB, Join.LEFT_JOIN);
	    sqi.addJoin(joinRequestType);
	    
	    String[] joinColCraftA = { "CRAFTPERSONID" };
	    String[] joinColCraftB = { "USERID" };
	    Join joinCraft = new Join("Rule_WOStates", "CraftPersonDefinition",joinColCraftA, joinColCraftB, Join.LEFT_JOIN);
	    sqi.addJoin(joinCraft);
	    
	    String[] joinColWtA = { "WTID" };
	    Join joinWt = new Join("Rule_WOStates", "WorkTradeDefinition",joinColWtA, joinColWtA, Join.LEFT_JOIN);
	    sqi.addJoin(joinWt);
	    
	    sqi.addSelectColumn(new Column("RuleDefinition", "*"));
	    sqi.addSelectColumn(new Column("Rule_SelectQuery", "*"));
	    sqi.addSelectColumn(new Column("Rule_WOFields", "*"));
	    sqi.addSelectColumn(new Column("Rule_WOStates", "*"));
	    sqi.addSelectColumn(new Column("StatusDefinition", "*"));
	    sqi.addSelectColumn(new Column("PriorityDefinition", "*"));
	    sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
	    sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
	    sqi.addSelectColumn(new Column("ItemDefinition", "*"));
	    sqi.addSelectColumn(new Column("LevelDefinition", "*"));
	    sqi.addSelectColumn(new Column("QueueDefinition", "*"));
	    sqi.addSelectColumn(new Column("HelpDeskCrew", "*"));
	    sqi.addSelectColumn(new Column("AaaUser", "*"));
	    sqi.addSelectColumn(new Column("UrgencyDefinition", "*"));
	    sqi.addSelectColumn(new Column("ImpactDefinition", "*"));
	    sqi.addSelectColumn(new Column("RequestTypeDefinition", "*"));
	    sqi.addSelectColumn(new Column("CraftPersonDefinition", "*"));
	    sqi.addSelectColumn(new Column("WorkTradeDefinition", "*"));
	    
	    // The criteria is built before this test but applied only for a non-null ID.
	    if(ruleID != null && criteria != null)
        {
            sqi.setCriteria(criteria);
        }
		logger.log(Level.INFO, "rule SelectQuery :{0}", sqi);
        return sqi;
    }
    
    /**
     * Folds the twenty condition rows, in row order, into one Criteria through getRuleCriteria and
     * attaches it to the work-order query from createSelectQuery. Empty rows add nothing, so with
     * no conditions queryCriteria stays null and null is what setCriteria receives.
     */
    private SelectQueryImpl getRuleSelectQuery(BusinessRuleDefForm f)throws Exception
    {
    	logger.log(Level.FINE, "INSIDE - 2");
    	Criteria queryCriteria = null;
    	
    	// Rows are joined with AND only when andor is exactly "and"; anything else, including
    	// null, joins them with OR.
    	String comp = f.getAndor();
    	boolean isAnd = false;
    	if(comp != null && comp.equals("and"))
    	{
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
    	
    	queryCriteria = getRuleCriteria(val1,queryCriteria,isAnd,condVal1);
	    queryCriteria = getRuleCriteria(val2,queryCriteria,isAnd,condVal2);
	    queryCriteria = getRuleCriteria(val3,queryCriteria,isAnd,condVal3);
	    queryCriteria = getRuleCriteria(val4,queryCriteria,isAnd,condVal4);
	    queryCriteria = getRuleCriteria(val5,queryCriteria,isAnd,condVal5);
	    logger.log(Level.FINE, "Error begins here");
	    queryCriteria = getRuleCriteria(val6,queryCriteria,isAnd,condVal6);
	    logger.log(Level.FINE, "Error ends here");
	    queryCriteria = getRuleCriteria(val7,queryCriteria,isAnd,condVal7);
	    queryCriteria = getRuleCriteria(val8,queryCriteria,isAnd,condVal8);
	    queryCriteria = getRuleCriteria(val9,queryCriteria,isAnd,condVal9);
	    queryCriteria = getRuleCriteria(val10,queryCriteria,isAnd,condVal10);
	    queryCriteria = getRuleCriteria(val11,queryCriteria,isAnd,condVal11);
	    queryCriteria = getRuleCriteria(val12,queryCriteria,isAnd,condVal12);
	    queryCriteria = getRuleCriteria(val13,queryCriteria,isAnd,condVal13);
	    queryCriteria = getRuleCriteria(val14,queryCriteria,isAnd,condVal14);
	    queryCriteria = getRuleCriteria(val15,queryCriteria,isAnd,condVal15);
	    queryCriteria = getRuleCriteria(val16,queryCriteria,isAnd,condVal16);
	    queryCriteria = getRuleCriteria(val17,queryCriteria,isAnd,condVal17);
	    queryCriteria = getRuleCriteria(val18,queryCriteria,isAnd,condVal18);
	    queryCriteria = getRuleCriteria(val19,queryCriteria,isAnd,condVal19);
	    queryCriteria = getRuleCriteria(val20,queryCriteria,isAnd,condVal20);
	    
	    logger.log(Level.INFO, " queryCriteria {0}", queryCriteria);
	    
	    SelectQueryImpl sqi = createSelectQuery();
	    sqi.setCriteria(queryCriteria);
	    logger.log(Level.INFO, "constructed query = {0}", RelationalAPI.getInstance().getSelectSQL(sqi));
	    logger.log(Level.INFO, "  sqi getRuleSelectQuery ::::: {0}", sqi);
	    return sqi;
    }
    
    /**
     * Turns one condition row into a Criteria and joins it onto the running one. The row string is
     * "code,value,value..." and condVal is a condition code from 1 to 6. With "9,2,3", condVal "1"
     * and isAnd true on an existing C, the result is C AND (PRIORITYID = 2 OR PRIORITYID = 3);
     * with condVal "4" the values become PRIORITYID != 2 AND PRIORITYID != 3. A row that yields no
     * leaf returns the running criteria unchanged.
     */
    private Criteria getRuleCriteria(String str,Criteria criteria,boolean isAnd,String condVal)throws Exception
    {
    	logger.log(Level.INFO, " inside getRuleCriteria ");
    	logger.log(Level.INFO, " str {0}", str);
    	logger.log(Level.INFO, " criteria {0}", criteria);
    	logger.log(Level.INFO, " isAnd {0}", new Boolean(isAnd));
    	logger.log(Level.INFO, " condVal {0}", condVal);
    	Vector vec = new Vector();
    	int prop = -1;
    	Criteria locCriteria = null;
    	Criteria addCriteria = null;
    	Column column = null;
    	if(str != null && !str.equals("") && !str.equals("null") )
    	{
    		logger.log(Level.FINE, " inside if ");
    		vec = strUtil.makeVector(str,",");
    		logger.log(Level.FINE, " vec {0}", vec);
    		// A code and at least one value are needed; a lone token leaves prop at -1 and the row
    		// is skipped, and a non-numeric code throws NumberFormatException.
    		if(vec.size() > 1 )
    		{
    			prop = new Integer((String)vec.get(0)).intValue();
    			vec.remove(0);
    		}
    		
    		if(prop > 0 && vec.size() > 0)
    		{
    			// type picks how values are parsed: "long", the default kept by codes 6, 8, 28 to
    			// 31 and the site code, parses as Long; "int" as Integer; "str" goes through
    			// getNewCriteria with wildcards.
    			String type = "long";
    			switch(prop)
            	{
    				case 1:
            			column = new Column("AaaContactInfo","EMAILID");
            			type = "str";
    					break;
            		case 2: 
            			column = new Column("WorkOrder_Recipients","RECIPIENT_EMAIL");
            			type = "str";
            			// Recipient conditions pair each email value with TO_CC_BCC equal to "TO",
            			// or "CC" for code 3; getCriteriaContents relies on this shape to tell To
            			// from CC when the rule is loaded again.
            			addCriteria = new Criteria(new Column("WorkOrder_Recipients","TO_CC_BCC"),"TO",QueryConstants.EQUAL);
    					break;
            		case 3:
            			column = new Column("WorkOrder_Recipients","RECIPIENT_EMAIL");
            			type = "str";
            			addCriteria = new Criteria(new Column("WorkOrder_Recipients","TO_CC_BCC"),"CC",QueryConstants.EQUAL);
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
            		case 39:
            			column = new Column("CP_WorkOrderStates","CRAFTPERSONID");
            			type = "int";
    					break;
            		case 40:
            			column = new Column("WorkOrder_WorkTrade","WTID");
            			type = "int";
    					break;
            	}
    			// The site code 35 has no case in the switch; it maps to WorkOrder.SITEID only
    			// when isITILEnabled is true, otherwise column stays null and the row is dropped.
    			if(HdServiceDeskUtil.getInstance().isITILEnabled() && prop == 35)
    			{
    				column = new Column("WorkOrder","SITEID");
    			}
    			logger.log(Level.INFO, " type {0}", type);
    			logger.log(Level.INFO, " prop {0}", new Integer(prop));
    			logger.log(Level.INFO, " column {0}", column);
    			logger.log(Level.INFO, " vec {0}", vec);
    			if(column !=null)
    			{
    				// One leaf per value after the code: "7,3,4" yields two leaves on DEPTID.
    				for(int i=0;i<vec.size();i++)
    	    		{
    					Criteria c = null;
    					if(type.equals("long"))
    					{
    						// Numeric fields have no wildcard matching: conditions 1, 3, 5 and 6
    						// all become EQUAL and 2 and 4 NOT_EQUAL; any other or null condVal
    						// leaves c null so the value is skipped, and a non-numeric value
    						// throws NumberFormatException.
    						if(condVal !=null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")))
    							c = new Criteria(column,new Long((String)vec.get(i)),QueryConstants.EQUAL);
    						else if(condVal !=null && (condVal.equals("2") || condVal.equals("4")))
    							c = new Criteria(column,new Long((String)vec.get(i)),QueryConstants.NOT_EQUAL);
    					}
    					else if(type.equals("int"))
        				{
    						if(condVal !=null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")))
    							c = new Criteria(column,new Integer((String)vec.get(i)),QueryConstants.EQUAL);
    						else if(condVal !=null && (condVal.equals("2") || condVal.equals("4")))
    							c = new Criteria(column,new Integer((String)vec.get(i)),QueryConstants.NOT_EQUAL);
        				}
        				else if(type.equals("str"))
        				{
        					c = getNewCriteria(column,(String)vec.get(i),condVal);
        				}
    					
    					logger.log(Level.FINE, "  CCCCCCCCCCCCCCCCCCCCCCCCCCCCC {0}", c);
    					logger.log(Level.FINE, "  locCriteria {0}", locCriteria);
    					
    					if(c !=null)
    					{
							logger.log(Level.FINE, "  addCriteria {0}", addCriteria);
							if(addCriteria != null)
							{
								// The TO or CC check is ANDed onto each value before the values
								// are joined, so every value carries its own check.
								c = c.and(addCriteria);
							}
							logger.log(Level.INFO, " c {0}", c);
	    					if( locCriteria == null)
	    					{
	    						locCriteria = c;
	    					}
	    					else
	    					{
	    						// Values of one row are ORed, except under conditions 2 and 4,
	    						// which AND them: "not 2 and not 3" excludes both values, while
	    						// "not 2 or not 3" would hold for every non-null value.
	    						if(condVal !=null && (condVal.equals("2") || condVal.equals("4")))
	    						{
				    				locCriteria = locCriteria.and(c);
	    						}
	    						else
	    						{
	    							locCriteria = locCriteria.or(c);
	    						}
	    					}
    					}
    					logger.log(Level.INFO, " locCriteria {0}", locCriteria);
    	    		}
    			}
    		}
    		// Rows join according to isAnd; the first row that yields a criteria starts the chain.
    		if(locCriteria != null)
    		{
	    		if( criteria != null)
		    	{
		    		if(isAnd)
		    		{
		    			criteria = criteria.and(locCriteria);
		    		}
		    		else
		    		{
		    			criteria = criteria.or(locCriteria);
		    		}
		    	}
		    	else
		    	{
		    		criteria = locCriteria;
		    	}
    		}
    	}
    	logger.log(Level.FINE, " criteria {0}", criteria);
    	return criteria;
    }
    
    /**
     * Builds a text condition from condition code type: 1 is contains ("*v*" with LIKE), 2 does
     * not contain, 3 is, 4 is not, 5 begins with ("v*"), 6 ends with ("*v"). For "abc" and code 5
     * the pattern is "abc*". A null, empty or other code returns null, which drops the value.
     * These '*' marks are what getAsOrVal and setRowValues read back when the rule is shown again.
     */
    private Criteria getNewCriteria(Column col,String str,String type)
    {
    	if(type != null && !type.equals(""))
    	{
	    	if(type.equals("1"))
			{
				return new Criteria(col,"*"+str+"*",QueryConstants.LIKE,false);
			}
			else if(type.equals("2"))
			{
				return new Criteria(col,"*"+str+"*",QueryConstants.NOT_LIKE,false);
			}
	    	else if(type.equals("3"))
			{
				return new Criteria(col,str,QueryConstants.EQUAL,false);
			}
	    	else if(type.equals("4"))
			{
				return new Criteria(col,str,QueryConstants.NOT_EQUAL,false);
			}
			else if(type.equals("5"))
			{
				return new Criteria(col,str+"*",QueryConstants.LIKE,false);
			}
	    	else if(type.equals("6"))
			{
				return new Criteria(col,"*"+str,QueryConstants.LIKE,false);
			}
    	}
    	return null;
    }
    
    /**
     * Places a new rule after the existing ones, using the largest ORDERID plus one. With three
     * rules ordered 1 to 3 the new rule gets 4; with none it gets 1.
     */
    private Long getOrderID()throws Exception
    {
    	Vector orderVec = new Vector();
    	SelectQueryImpl sqiRule=createRuleSelectQuery(null);
        SortColumn sc = new SortColumn(new Column("RuleDefinition","ORDERID"),true); 
        sqiRule.addSortColumn(sc);
        DataObject ruleDO = persistenceRemote.get(sqiRule);
        
        logger.log(Level.FINE, " ruleDO "+ruleDO);

        // With no rules, or none having all link rows, the vector stays empty and the new order is
        // 1.
        if(ruleDO.containsTable("RuleDefinition"))
        {
        	Iterator it1 = ruleDO.getRows("RuleDefinition");
        	while(it1.hasNext())
			{
				Row row = (Row)it1.next();
				orderVec.add((Long)row.get("ORDERID"));
			}
        }
        logger.log(Level.FINE, " orderVec "+orderVec);
    	int size = orderVec.size();
    	Long order = null;
    	if(size > 0)
    	{
    		// The sort added above puts the largest ORDERID in the last row; rules without all
    		// three link rows are not in the result, since createRuleSelectQuery inner-joins them,
    		// so their ORDERID is not considered.
    		order = new Long(((Long)orderVec.get(size-1)).longValue()+1);
    	}
    	else
    	{
    		order = new Long(1L);
    	}
    	logger.log(Level.FINE, " order "+order);
    	return order;
    }
    
	/**
	 * Writes one action slot's value and label; slot numbers outside 1 to 20 match no case and are
	 * dropped.
	 */
	private void setRowActionValues(int rowActionCount,String val,String text,BusinessRuleDefForm f,HttpServletRequest request)
	{
		switch(rowActionCount)
		{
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
     * Fills condition row slot row with its value string, display text and condition, working the
     * condition out from the '*' marks in names and the stored comparator oper. Stars at both
     * ends: comparator 2 gives contains (1) and 3 gives does not contain (2). No star: 0 gives is
     * (3) and 1 gives is not (4). One trailing star with 2 gives begins with (5), one leading star
     * with 2 gives ends with (6). For example, names *"foo" or "bar"* with oper 2 gives condition
     * 1 and the text "foo" or "bar".
     */
    private void setRowValues(int row,String criteriaName,String values,String names,int oper,BusinessRuleDefForm f,HttpServletRequest request)throws Exception
	{
		String condVal= null,condName = null;
    	// Stars are looked for in the display text, not in the value string, because getAsOrVal
    	// and getCriteriaDisplayValues leave them only there.
    	int firstPerInd = names.indexOf("*");
    	int lastPerInd = names.lastIndexOf("*");
    	int valLength = names.length();
    	logger.log(Level.FINE, "  firstPerInd {0}", new Integer(firstPerInd));
    	logger.log(Level.FINE, "  lastPerInd {0}", new Integer(lastPerInd));
    	logger.log(Level.FINE, "  valLength {0}", new Integer(valLength));
    	logger.log(Level.FINE, "  names {0}", names);
    	logger.log(Level.FINE, "  values {0}", values);
    	if(firstPerInd != -1 && lastPerInd != -1 && firstPerInd !=lastPerInd )
    	{
    		if(oper == 2)
    		{
    			condVal = "1";
    			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.contains");
    		}
    		else if(oper == 3)
    		{
    			condVal = "2";
    			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.dncontain");
    		}
    		// Keeps only the text between the outer stars.
    		names = names.substring(firstPerInd+1, lastPerInd);
    	}
    	else if(firstPerInd == -1 && lastPerInd == -1 )
    	{
    		if(oper == 0)
    		{
    			condVal = "3";
    			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.is");
    		}
    		else if(oper == 1)
    		{
    			condVal = "4";
    			condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.isnot");
    		}
    	}
    	else if(firstPerInd == (valLength-1) && oper == 2 && firstPerInd ==lastPerInd)
    	{
    		// A single trailing star means begins with; it needs comparator 2, the same one the
    		// contains case uses.
    		condVal = "5";
    		condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.begins");
    		names = names.substring(0, firstPerInd);
    	}
    	else if(firstPerInd == 0 && oper == 2 && firstPerInd ==lastPerInd)
    	{
    		// A single leading star means ends with; the star is cut off the front of the display
    		// text.
    		condVal = "6";
    		condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.ends");
    		names = names.substring(1, valLength);
    	}
    	
    	logger.log(Level.FINE, "  values {0}", values);
		logger.log(Level.FINE, "  *********************************************************************************** ");
		logger.log(Level.FINE, "  *********************************************************************************** ");
		logger.log(Level.FINE, "  firstPerInd {0}", new Integer(firstPerInd));
    	logger.log(Level.FINE, "  lastPerInd {0}", new Integer(lastPerInd));
    	logger.log(Level.FINE, "  valLength {0}", new Integer(valLength));
    	logger.log(Level.FINE, "  condVal {0}", condVal);
    	logger.log(Level.FINE, "  condName {0}", condName);
    	logger.log(Level.FINE, "  criteriaName {0}", criteriaName);
    	logger.log(Level.FINE, "  criteriaName {0}", criteriaName);
    	// The visible condition text is the field label followed by the localized condition word.
    	condName = criteriaName+" "+condName;
    	logger.log(Level.FINE, "  condName {0}", condName);
    	logger.log(Level.FINE, "  values {0}", values);
    	logger.log(Level.FINE, "  names {0}", names);
    	logger.log(Level.FINE, "  oper {0}", new Integer(oper));
		logger.log(Level.FINE, "  *********************************************************************************** ");
		logger.log(Level.FINE, "  *********************************************************************************** ");
		
		// Row numbers outside 1 to 20 match no case, so conditions past the twentieth are not
		// shown.
		switch(row)
		{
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
     * Turns a comma-joined text value into display text: each value, stripped of its edge '*', is
     * quoted and joined with " or ", and the first value's star pattern is put back around the
     * whole text for setRowValues. "*foo*,*bar*" gives *"foo" or "bar"* and "foo*" gives "foo"*.
     * Only the first value's stars are checked, which matches getRuleCriteria giving every value
     * of a row the same condition.
     */
    private String getAsOrVal(String str)
    {
    	logger.log(Level.FINE, " str "+str);
    	String val = null ;
        String valStr = null;
    	if(str != null)
        {
            Vector vec = strUtil.makeVector(str,",");
            valStr = (String)vec.get(0);
            vec = replaceLocalVec(vec,"*","");
            for(int i=0;i<vec.size();i++)
            {
                if(val==null)
                {
                    // The opening quote goes before the first value and the closing quote is added
                    // after the loop.
                    val = "\""+(String)vec.get(i);
                }
                else
                {
                    val = val+"\" or \""+(String)vec.get(i);
                }
            }
            val = val+"\"";
        }
    	
    	// The first value decides the star pattern: "foo*" gives a trailing star and "*foo" a
    	// leading one.
    	int firstPerInd = valStr.indexOf("*");
    	int lastPerInd = valStr.lastIndexOf("*");
    	int valLength = valStr.length();
    	if(firstPerInd != -1 && lastPerInd != -1 && firstPerInd !=lastPerInd )
    	{
    		val = "*"+val+"*";
    	}
    	else if(firstPerInd == (valLength-1) && firstPerInd ==lastPerInd)
    	{
    		val = val+"*";
    	}
    	else if(firstPerInd == 0 && firstPerInd ==lastPerInd)
    	{
    		val = "*"+val;
    	}
    	logger.log(Level.FINE, " val "+val);
    	logger.log(Level.FINE, " valStr "+valStr);
    	return val;
    }
    
    /**
     * Strips the edge '*' from each comma-separated value and rejoins them with commas:
     * "*foo*,*bar*" gives "foo,bar". This is the stored value part of a text condition row, since
     * getNewCriteria adds the stars again from the condition code. Null input returns null.
     */
    private String getAsRemoved(String str)
    {
    	logger.log(Level.FINE, " str "+str);
    	String val = null ;
    	if(str != null)
        {
            Vector vec = strUtil.makeVector(str,",");
            vec = replaceLocalVec(vec,"*","");
            for(int i=0;i<vec.size();i++)
            {
                if(val==null)
                {
                    val = (String)vec.get(i);
                }
                else
                {
                    val = val+","+(String)vec.get(i);
                }
            }
        }
    	logger.log(Level.FINE, " val "+val);
    	return val;
    }
    
    /**
     * Removes one leading and one trailing '*' from values; with newV "", as every call here
     * passes, "*ab*" becomes "ab", "ab*" becomes "ab", and "a*b" is left as it is because its star
     * is at neither edge.
     */
    private String replaceLocal(String values,String old,String newV)
	{
		int valLength = values.length();
		logger.log(Level.FINE, " values "+values);
		if(values.indexOf("*") == 0 )
		{
			String temp1 = values.substring(values.indexOf("*")+1,valLength);
			values = newV+temp1;
			valLength = values.length();
		}
		if(values.indexOf("*") == valLength-1 )
		{
			String temp1 = values.substring(0,valLength-1);
			values = newV+temp1;
			valLength = values.length();
		}
		else if(values.indexOf("*") != valLength-1 && values.lastIndexOf("*") == valLength-1 )
		{
			String temp1 = values.substring(0,values.lastIndexOf("*"));
			values = temp1+newV;
			valLength = values.length();
		}
		logger.log(Level.FINE, " values "+values);
		return values;
	}
	
	/**
	 * Returns a new vector and leaves the input as it was, which getCriteriaDisplayValues depends
	 * on when it keeps the starred values for display.
	 */
	private Vector replaceLocalVec(Vector vec,String old,String newV)
	{
		Vector newVec = new Vector();
		for(int i=0;i<vec.size();i++)
		{
			newVec.add(replaceLocal((String)vec.get(i),old,newV));
		}
		return newVec;
	}
    
    /**
     * Builds one condition row for an ID or custom field from its collected values. For lookup
     * fields the IDs are resolved through the field's definition table, and those names become the
     * display text with no '*' marks, so setRowValues reads the comparator as is or is not. For
     * custom fields (codes 16 to 31) the raw values keep their stars for the display text while
     * the stored value gets them stripped, and the label comes from udfVec.
     */
    private void getCriteriaDisplayValues(Vector vec,int criteria,int rowCount,BusinessRuleDefForm f,HttpServletRequest request)throws Exception
    {
    	Vector valueVec = new Vector();
		String criteriaName = null;
		int oper = -1;
    	switch(criteria)
		{
			case 6:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.reqname");
            	valueVec = DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME",vec);
            	oper = userOper ;
				break;
			case 7:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept");
            	valueVec = DBUtilities.getInstance().getResultVector("DepartmentDefinition",null,"DEPTID","DEPTNAME",vec);
            	oper = deptOper ;
				break;
			case 8:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.workstation");
            	valueVec = DBUtilities.getInstance().getResultVector("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME",vec);
            	oper = wsOper ;
				break;
			case 9:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.priority");
            	valueVec = DBUtilities.getInstance().getResultVector("PriorityDefinition",null,"PRIORITYID","PRIORITYNAME",vec);
            	oper = priorityOper ;
				break;
			case 10:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category");
            	valueVec = DBUtilities.getInstance().getResultVector("CategoryDefinition",null,"CATEGORYID","CATEGORYNAME",vec);
            	oper = categoryOper ;
				break;
			case 11:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.level");
            	valueVec = DBUtilities.getInstance().getResultVector("LevelDefinition",null,"LEVELID","LEVELNAME",vec);
            	oper = levelOper ;
				break;
			case 12:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.mode");
            	valueVec = DBUtilities.getInstance().getResultVector("ModeDefinition",null,"MODEID","MODENAME",vec);
            	oper = modeOper ;
				break;
			case 16:
            	oper = char1Oper ;
				break;
			case 17:
            	oper = char2Oper ;
				break;
			case 18:
            	oper = char3Oper ;
				break;
			case 19:
            	oper = char4Oper ;
				break;
			case 20:
            	oper = char5Oper ;
				break;
			case 21:
            	oper = char6Oper ;
				break;
			case 22:
            	oper = char7Oper ;
				break;
			case 23:
            	oper = char8Oper ;
				break;
			case 24:
            	oper = char9Oper ;
				break;
			case 25:
            	oper = char10Oper ;
				break;
			case 26:
            	oper = char11Oper ;
				break;
			case 27:
            	oper = char12Oper ;
				break;
			case 28:
            	oper = long1Oper ;
				break;
			case 29:
            	oper = long2Oper ;
				break;
			case 30:
            	oper = long3Oper ;
				break;
			case 31:
            	oper = long4Oper ;
				break;
			case 33:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.subcategory");
            	valueVec = DBUtilities.getInstance().getResultVector("SubCategoryDefinition",null,"SUBCATEGORYID","NAME",vec);
            	oper = subcategoryOper ;
				break;
			case 34:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.item");
            	valueVec = DBUtilities.getInstance().getResultVector("ItemDefinition",null,"ITEMID","NAME",vec);
            	oper = itemcategoryOper ;
				break;
			case 36:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.itil.common.urgency");
            	valueVec = DBUtilities.getInstance().getResultVector("UrgencyDefinition",null,"URGENCYID","NAME",vec);
            	oper = urgencyOper ;
				break;
			case 37:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.problem.impact");
            	valueVec = DBUtilities.getInstance().getResultVector("ImpactDefinition",null,"IMPACTID","NAME",vec);
            	oper = impactOper ;
				break;
			case 38:
				criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requesttype");
            	valueVec = DBUtilities.getInstance().getResultVector("RequestTypeDefinition",null,"REQUESTTYPEID","NAME",vec);
            	oper = requestTypeOper ;
				break;
			default:
				break;
		}
    	// The site code is handled outside the switch, and only when isITILEnabled is true.
    	if( HdServiceDeskUtil.getInstance().isITILEnabled() && criteria == 35)
    	{
    		criteriaName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.site");
    		valueVec = DBUtilities.getInstance().getResultVector("AaaOrganization",null,"ORG_ID","NAME",vec);
    		oper = siteOper ;
    	}
    	// user defined fields: look up the alias for the display name
    	if(criteria > 15 && criteria < 32)
		{
    		// The raw values, stars kept, serve as the display names; the stripped copy becomes
    		// the stored value.
    		valueVec = vec;
    		vec = replaceLocalVec(vec,"*","");
			logger.log(Level.FINE, " criteria "+criteria);
   	 		// Element 1 holds the field labels and element 8 the matching codes as strings, in the
   	 		// same order; when several codes match, the last label wins.
   	 		Vector aliasVec = (Vector)udfVec.get(1);
   	 		Vector selValueVec = (Vector)udfVec.get(8);
   	 		for(int l=0;l<aliasVec.size();l++)
   	 		{
   	 			// A non-numeric code in element 8 throws NumberFormatException, which
   	 			// setBusinessRuleDefFormValues catches and reports as a load failure.
   	 			int tempInt = new Integer((String)selValueVec.get(l)).intValue();
   	 			logger.log(Level.FINE, " tempInt "+tempInt);
   	 			if(tempInt == criteria)
   	 			{
   	 				criteriaName = (String)aliasVec.get(l);
   	 			}
   	 		}
		}
    	logger.log(Level.FINE, " criteria "+criteria);
    	logger.log(Level.FINE, " vec "+vec);
    	logger.log(Level.FINE, " valueVec "+valueVec);
    	String nameStr = strUtil.makeSeparatedString(valueVec,"\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
    	logger.log(Level.FINE, " nameStr 111 "+nameStr);
		logger.log(Level.FINE, " nameStr 222 "+nameStr);
    	// The value string starts with the field code, for instance 9 followed by the priority
    	// IDs, the form getRuleCriteria parses on the next save.
    	String valueStr = criteria+","+strUtil.makeString(vec);
    	setRowValues(rowCount,criteriaName,valueStr,nameStr,oper,f,request);
    }
}
