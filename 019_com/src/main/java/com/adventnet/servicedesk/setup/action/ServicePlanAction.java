/*
 * Struts action behind the service plan admin page: one request can load a plan for editing,
 * delete checked plans, and add or update a plan from the submitted ServicePlanForm. execute first
 * acts on the "mode" parameter (edit or delete), then separately on whichever submit button is
 * non-null, so both can run in the same request. A plan's data lives in a ServicePlan row,
 * ServicePlanOption rows holding boolean options, and ServicePlanToBillRule cost rows.
 * getServicePlanDetails feeds both the edit load and the update path. Every path ends by filling
 * request attributes with bill rule and top-up plan data for the "servicePlanPage" forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.TopUpPlanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.ServicePlanForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ServicePlanAction extends Action
{
    private static Logger logger = Logger.getLogger(ServicePlanAction.class.getName());
    /**
     * Option names written to and matched against the OPTIONNAME column; the add, load and update
     * paths all use these same strings, so changing one stops existing rows from being recognised.
     */
    private static final String ROLLOVERUNITS = "rollOverUnits";
    private static final String ALLOWADDCHARGES ="allowTechAddCharges";
    private static final String ALLOWTIMEMODIFY = "allowTechOverwriteTime";
    private static final String DEDUCTONLYOPERHOURS="deductOnlyOperHours";
    
    /**
     * Chooses the panel to show through divToShow ("listView" or "detView"), reports results
     * through ServiceDeskUtil success and failure messages, and always forwards to
     * "servicePlanPage".
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        request.setAttribute("tabName",bnd.getString("sdp.header.admin"));
        ServicePlanForm f      = (ServicePlanForm) form;
        String updateButton = f.getUpdateButton();
        String updateAndAddNew = f.getUpdateAndAddNew();
        String addButton = f.getAddButton();
        String addAndAddNew = f.getAddAndAddNew();
        // Default panel; a successful plain add or update keeps whatever value the mode branch
        // left here, which is "detView" only when mode was edit and the plan loaded.
        String divToShow= "listView";
        String servicePlanId ;
       
       String mode = request.getParameter("mode");
        logger.log(Level.FINE,"mode : {0}",mode);
        if("edit".equals(mode))
        {
            servicePlanId = request.getParameter("servicePlanId");
            // servicePlanId must be a numeric string, or the Long constructor throws
            // NumberFormatException out of execute.
            Long servicePlanIdL = new Long(servicePlanId);
            DataObject dob = getServicePlanDetails(servicePlanIdL);
           
            // getServicePlanDetails uses an inner join with ServicePlanOption, so a plan that has
            // no option rows also comes back empty and lands here.
            if(dob.isEmpty())
            {
                divToShow = "listView";
                ServiceDeskUtil.addFailureMessage(request,bnd.getString("sdp.msp.admin.serviceplan.updateserviceplan.failure.nodata"), false);
            }
            else
            {
                setServicePlanInfoInForm(dob,f,request);
                // Passing true builds the bill rule map for an existing plan; the non-edit path at
                // the end of execute passes false instead.
                f.setBillRuleMap(CriteriaBasedBillingUtil.getInstance().initBillRuleMap(true));
                request.setAttribute("SP_BILL_RULE_DETAILS_JSON", CriteriaBasedBillingUtil.getSPBillRuleAndCostJSONObject(servicePlanIdL));
                request.setAttribute("INACTIVE_BILL_RULE_JSON", CriteriaBasedBillingUtil.getInActiveBillRuleJSONObject());

                // Only the ids of the top-up plans already linked to this plan are exposed, so the
                // page can mark them selected.
                Set<Long> associatedTopUpPlansKeys = TopUpPlanUtil.getInstance().getTopUpPlans(servicePlanIdL).keySet();
                request.setAttribute("ASSOCIATED_TOPUP_PLANS_KEYS",associatedTopUpPlansKeys);
                
                divToShow = "detView";
            }
        }
        else if("delete".equals(mode))
        {
            // The selected plan ids come from the "checkbox" parameter values; with none checked,
            // nothing is deleted and no message is added.
            String[] servicePlanIds = request.getParameterValues("checkbox");
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            boolean deleteFailed = false;
            if(servicePlanIds != null){
                for(int i=0;i<servicePlanIds.length;i++){
                    // Each id is deleted and audited on its own, so one failure does not stop the
                    // rest; any exception marks the batch as failed.
                    try
                    {
                        ResourcesUtil.getInstance().delete(new Criteria(new Column("ServicePlan","SERVICEPLANID"),servicePlanIds[i],QueryConstants.EQUAL));
                        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Service Plan","User : "+userID+" Deleted the Service Plan - Service Plan Id : "+servicePlanIds[i],"",2,3);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        deleteFailed = true;
                    }
                }
                
                // One failure anywhere shows the single "referenced" failure message, even though
                // the other ids may have been deleted.
                if(deleteFailed)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.serviceplan.deleteserviceplan.failure.referenced"), false);
                }
                else
                {
                    ServiceDeskUtil.addSuccessMessage(request,bnd.getString("sdp.msp.admin.serviceplan.deleteserviceplan.success"));
                }
            }
        }
        
        // The button checks run after the mode branch rather than in place of it; update takes
        // precedence when both update and add buttons are set.
        if(updateButton != null || updateAndAddNew != null)
        {
            try
            {
                updateServicePlanInfo(f,request);
                ServiceDeskUtil.addSuccessMessage(request,bnd.getString("sdp.msp.admin.serviceplan.updateserviceplan.success"));
                setFormValueNull(f);
            }
            catch (DataAccessException dae) {
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.duplicate"));
                ht.put("ER_NO_REFERENCED_ROW", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ht.put("ER_BAD_NULL_ERROR", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ht.put("Default_Message", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE,"Exception while saving the service plan details ", dae);
                divToShow = "detView";
                setFormValueNull(f);        
            }catch(Exception ex)
            {                 
                ServiceDeskUtil.addFailureMessage(request,bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"), true);
               logger.log(Level.SEVERE, " Exception while saving the service plan details : ", ex);
               divToShow = "detView";
            }
            // "Update and add new" always reopens the detail panel, even after a successful update
            // has cleared the form.
            if(updateAndAddNew != null)
            {
                divToShow = "detView";
            }
        }
        else if(addButton != null || addAndAddNew != null)
        {
            try
            {
                addServicePlanInfo(f,request);
                // The success text is built as HTML with a link to the account contract page, so
                // addSuccessMessage receives markup, not plain text.
                StringBuffer msg = new StringBuffer(bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.success"));
                msg.append(" <a href='/AccountContract.do?showPrevCont=true' style='color: red;'>");
                msg.append(bnd.getString("sdp.msp.serviceplan.contfigure.click"));
                msg.append("</a>");
                ServiceDeskUtil.addSuccessMessage(request, msg.toString());
                setFormValueNull(f);
            }catch(DataAccessException dae) 
            {
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.duplicate"));
                ht.put("ER_NO_REFERENCED_ROW", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ht.put("ER_BAD_NULL_ERROR", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ht.put("Default_Message", bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE,"Exception while adding the service plan details ", dae);
                divToShow = "detView";
                setFormValueNull(f);
        
            }catch(Exception ex)
            {                
                // As in the update path, a generic failure leaves the form filled and shows the
                // detail panel.
                ServiceDeskUtil.addFailureMessage(request,bnd.getString("sdp.msp.admin.serviceplan.addserviceplan.failure.defaulterror"),false);
                logger.log(Level.SEVERE, " Exception while adding the service plan details : ", ex);        
                divToShow = "detView";
            }
            if(addAndAddNew != null)
            {
                divToShow = "detView";
            }
        }

        f.setDivToShow(divToShow);
        // In edit mode the bill rule map was already built for the loaded plan, so the blank map
        // is only set for the other modes.
        if(!"edit".equals(mode))
        {
            f.setBillRuleMap(CriteriaBasedBillingUtil.getInstance().initBillRuleMap(false));
        }
        // These attributes are set on every path, including failures, because the page needs the
        // bill rule, cost and top-up plan data whichever panel it renders.
        request.setAttribute("BILL_RULE_DETAILS_JSON", CriteriaBasedBillingUtil.getBillRuleAndCostJSONObject());

        request.setAttribute("ALL_TOPUP_PLANS",TopUpPlanUtil.getInstance().getAllTopUpPlanDetails());

        Set<Long> topUpPlansForNewServicePlanKeys = TopUpPlanUtil.getInstance().getTopUpPlansForNewServicePlan().keySet();
        request.setAttribute("TOPUP_PLANS_FOR_NEW_SP", topUpPlansForNewServicePlanKeys);
        return mapping.findForward("servicePlanPage");
    }

    /**
     * This method will set the form values to default
     * @param f 
     */
    private void setFormValueNull(ServicePlanForm f) {
        f.setName(null);
        f.setBillingMode(1);
        f.setBillRule(null);
        f.setFixedMonthlyUnits(0L);
        f.setFixedMonthlyCharges(0D);
        f.setFixedCost(0D);
        f.setOperationalHourCost(0D);
        f.setNonOperationalHourCost(0D);
        f.setWeekendHourCost(0D);
        f.setHolidayHourCost(0D);
        f.setItemID(null);
        f.setRollOverUnits(false);
        f.setAllowTechAddCharges(false);
        f.setAllowTechOverwriteTime(false);
        f.setDiffrentialPricing(false);
        f.setAddButton(null);
        f.setAddAndAddNew(null);
        f.setUpdateButton(null);
        f.setUpdateAndAddNew(null);

        f.setOperationalHourCostBR(null);
        f.setNonOperationalHourCostBR(null);
        f.setWeekendHourCostBR(null);
        f.setHolidayHourCostBR(null);
    }
    
    /**
     * Method used to create a new service plan
     * @param f
     */
    private void addServicePlanInfo(ServicePlanForm f,HttpServletRequest request) throws Exception
    {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        logger.log(Level.FINE,"Inside addServicePlanInfo() ...");
        StringBuilder addBuf = new StringBuilder();
        String name = f.getName();
        addBuf.append("Add New Service Plan Information - ");
        addBuf.append("ServicePlanName : ").append(name).append(", ");

        //Without differential pricing the hour costs are set to 0.0d
        Double fixedCostPerHourBR[] = null;
        Double fixedCostPerRequestBR[] = null;
        // With differential pricing off, the four plan-level hour costs are forced to 0, and the
        // per-rule operational hour cost array is reused as the per-rule fixed cost array.
        if(!f.getDiffrentialPricing())
        {
            f.setOperationalHourCost(0d);
            f.setNonOperationalHourCost(0d);
            f.setWeekendHourCost(0d);
            f.setHolidayHourCost(0d);
            //Without differential pricing the per bill rule fixed costs come in the operational hour cost array.
            if("Charge Per Hour".equals(f.getPlanType()))
            {
                fixedCostPerHourBR = f.getOperationalHourCostBR();
                }
            else {
                fixedCostPerRequestBR = f.getOperationalHourCostBR();
                }             
        }

        DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
        
        Row spRow = new Row("ServicePlan");
        spRow.set("SERVICEPLANNAME",name);
        spRow.set("PLANTYPE",f.getPlanType());
        spRow.set("BILLINGMODE",f.getBillingMode());
        spRow.set("TIMEPERIOD",f.getTimePeriod());        
        // Block request is false for "Fixed Charge" plans, true for other plan types in billing
        // mode 2, and otherwise taken from the form.
        if("Fixed Charge".equals(f.getPlanType())){
            spRow.set("BLOCKREQUEST",Boolean.FALSE);
        }else{
            if(f.getBillingMode() == 2)
            {
                spRow.set("BLOCKREQUEST",Boolean.TRUE);
            }
            else
            {
                spRow.set("BLOCKREQUEST",f.getBlockRequests());
            }
        }
        spRow.set("FIXEDMONTHLYCHARGES", f.getFixedMonthlyCharges());
        // A "Fixed Charge" plan stores Long.MAX_VALUE as its monthly units, so its allowance is
        // effectively unbounded; other plan types store the submitted units.
        if("Fixed Charge".equals(f.getPlanType())){
            logger.log(Level.FINE,"Setting allowance to max");
            spRow.set("FIXEDMONTHLYUNITS",Long.MAX_VALUE);
        }else{
            spRow.set("FIXEDMONTHLYUNITS",f.getFixedMonthlyUnits());
        }
        // Billing mode 2 always stores differential pricing as false, whatever the form flag says.
        if(f.getBillingMode() == 2){
            spRow.set("DIFFERENTIALPRICING", false);
        }else{
            spRow.set("DIFFERENTIALPRICING",f.getDiffrentialPricing());	
        }
        spRow.set("FIXEDHOURCOST",f.getFixedCost());
        spRow.set("OPERATIONALHOURCOST",f.getOperationalHourCost());
        spRow.set("NONOPERATIONALHOURCOST",f.getNonOperationalHourCost());
        spRow.set("WEEKENDHOURCOST",f.getWeekendHourCost());
        spRow.set("HOLIDAYHOURCOST",f.getHolidayHourCost());
        dobj1.addRow(spRow);

        addBuf.append("Service Plan Name:").append(name).append(",");
        addBuf.append("Service Plan Type:").append(f.getPlanType()).append(",");
        addBuf.append("Time Period:").append(f.getTimePeriod()).append(",");
        addBuf.append("Fixed Monthly Units:").append(f.getFixedMonthlyUnits()).append(",");
        addBuf.append("Fixed Monthly Charges:").append(f.getFixedMonthlyCharges()).append(",");
        addBuf.append("Diffrential Pricing:").append(f.getDiffrentialPricing()).append(",");
        
        Row spAddRow1 = new Row("ServicePlanOption");
        Row spAddRow2 = new Row("ServicePlanOption");
        Row spAddRow3 = new Row("ServicePlanOption");
        
        // The option and bill rule rows copy SERVICEPLANID from spRow before anything is saved,
        // which links every row in dobj1 to the same plan row.
        spAddRow1.set("SERVICEPLANID",spRow.get("SERVICEPLANID"));
        spAddRow1.set("OPTIONNAME",ROLLOVERUNITS);
        spAddRow1.set("OPTIONVALUE",f.getRollOverUnits());
        dobj1.addRow(spAddRow1);

        spAddRow2.set("SERVICEPLANID",spRow.get("SERVICEPLANID"));
        spAddRow2.set("OPTIONNAME",ALLOWADDCHARGES);
        spAddRow2.set("OPTIONVALUE",f.getAllowTechAddCharges());
        dobj1.addRow(spAddRow2);


        spAddRow3.set("SERVICEPLANID",spRow.get("SERVICEPLANID"));
        spAddRow3.set("OPTIONNAME",ALLOWTIMEMODIFY);
        spAddRow3.set("OPTIONVALUE",f.getAllowTechOverwriteTime());
        dobj1.addRow(spAddRow3); 
        // The deduct-only-operational-hours option row is added only for "Charge Per Hour" plans
        // with differential pricing in billing mode 1, so for other plans this option has no row
        // at all.
        if("Charge Per Hour".equals(f.getPlanType()) && f.getDiffrentialPricing())
        {
            MSPBillingUtil.getInstance();
            if(1 == f.getBillingMode())
            {
                Row spAddRow4 = new Row("ServicePlanOption");
                spAddRow4.set("SERVICEPLANID",spRow.get("SERVICEPLANID"));
                spAddRow4.set("OPTIONNAME",DEDUCTONLYOPERHOURS);
                spAddRow4.set("OPTIONVALUE",f.getDeductOnlyOperAllowance());
                dobj1.addRow(spAddRow4);
            }
        }
        //Default value 0 used wherever the submitted cost arrays are null
        Double defaultDblValue = 0D;
        // Inserting the Bill Rules and their associated hour costs for the initial service plan creation page.
        if(f.getBillRule() != null)
        {
            // Each submitted bill rule becomes a row with ORDERID counting from 1 in submission
            // order; for example, rules [5, 9] give ORDERID 1 and 2.
            int totalBrSize = f.getBillRule().length;
            for(int i=0;i<totalBrSize;i++)
            {
                Row spToBrRow = new Row("ServicePlanToBillRule");
                spToBrRow.set("SERVICEPLANID",spRow.get("SERVICEPLANID"));
                spToBrRow.set("BILLRULEID", f.getBillRule()[i]);
                spToBrRow.set("ORDERID", Long.valueOf(i+1));
                // If cost per Hour and / or Cost Per Request was not set, the entire array will come as null.
                // So have to handle this.
                if(fixedCostPerHourBR == null)
                {
                    spToBrRow.set("FIXEDCOSTPERHOUR", defaultDblValue);
                }
                else
                {
                    // The per-rule cost arrays are read at the same index as the bill rule array,
                    // so each array that is present must be at least as long as the bill rule
                    // array, or an ArrayIndexOutOfBoundsException is thrown.
                    spToBrRow.set("FIXEDCOSTPERHOUR", fixedCostPerHourBR[i]);
                }
                if(fixedCostPerRequestBR == null)
                {
                    spToBrRow.set("FIXEDCOSTPERREQ", defaultDblValue);
                }
                else
                {
                    spToBrRow.set("FIXEDCOSTPERREQ", fixedCostPerRequestBR[i]);
                }
                // Hour costs default to 0 when no per bill rule hour costs were submitted.
                if(f.getOperationalHourCostBR() == null)
                {
                    spToBrRow.set("OPHOURCOST", defaultDblValue);
                    spToBrRow.set("NONOPHOURCOST", defaultDblValue);
                    spToBrRow.set("WEEKENDHOURCOST", defaultDblValue);
                    spToBrRow.set("HOLIDAYHOURCOST", defaultDblValue);
                }
                else
                {
                    // When the operational array is present, the other three hour arrays are
                    // indexed too, so they must be non-null and just as long.
                    spToBrRow.set("OPHOURCOST", f.getOperationalHourCostBR()[i]);
                    spToBrRow.set("NONOPHOURCOST", f.getNonOperationalHourCostBR()[i]);
                    spToBrRow.set("WEEKENDHOURCOST", f.getWeekendHourCostBR()[i]);
                    spToBrRow.set("HOLIDAYHOURCOST", f.getHolidayHourCostBR()[i]);
                }
                addBuf.append("\n"+spToBrRow.toString());
                dobj1.addRow(spToBrRow);
            }
        }
        // The default Bill Rule record takes the costs set at service plan level.
        Double fixedCostPerHourSP = defaultDblValue;
        Double fixedCostPerRequestSP = defaultDblValue;
        Double operationalHourCostSP = defaultDblValue;
        Double nonOperationalHourCostSP = defaultDblValue;
        Double weekendHourCostSP = defaultDblValue;
        Double holidayHourCostSP = defaultDblValue;

        // Reads the stored DIFFERENTIALPRICING, not the form flag, so billing mode 2 always takes
        // one of the branches below. Example: a "Charge Per Hour" plan without differential
        // pricing and a fixed cost of 50.0 gets FIXEDCOSTPERHOUR 50.0 and zero for the five other
        // costs.
        if((Boolean)spRow.get("DIFFERENTIALPRICING"))
        {
            operationalHourCostSP = (Double)spRow.get("OPERATIONALHOURCOST");
            nonOperationalHourCostSP = (Double)spRow.get("NONOPERATIONALHOURCOST");
            weekendHourCostSP = (Double)spRow.get("WEEKENDHOURCOST");
            holidayHourCostSP = (Double)spRow.get("HOLIDAYHOURCOST");
        }
        else if("Charge Per Hour".equals(spRow.get("PLANTYPE")))
        {
            fixedCostPerHourSP = (Double)spRow.get("FIXEDHOURCOST");
        }
        else
        {
            fixedCostPerRequestSP = (Double)spRow.get("FIXEDHOURCOST");
        }
        Row defaultSPToBrRow = new Row("ServicePlanToBillRule");
        defaultSPToBrRow.set("SERVICEPLANID", spRow.get("SERVICEPLANID"));
        defaultSPToBrRow.set("FIXEDCOSTPERREQ", fixedCostPerRequestSP);
        defaultSPToBrRow.set("FIXEDCOSTPERHOUR", fixedCostPerHourSP);
        defaultSPToBrRow.set("OPHOURCOST", operationalHourCostSP);
        defaultSPToBrRow.set("NONOPHOURCOST", nonOperationalHourCostSP);
        defaultSPToBrRow.set("WEEKENDHOURCOST", weekendHourCostSP);
        defaultSPToBrRow.set("HOLIDAYHOURCOST", holidayHourCostSP);
        addBuf.append("\n"+defaultSPToBrRow.toString());
        dobj1.addRow(defaultSPToBrRow);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Service Plan",addBuf.toString(),"",2,1);
        // The ServicePlan row and all child rows are inserted in this one call.
        ResourcesUtil.getInstance().add(dobj1);

        // The id is read back from dobj1 after the add and used to decide whether top-up plans
        // apply.
        Long servicePlanId = (Long) dobj1.getFirstValue("ServicePlan","SERVICEPLANID");
        if(MSPBillingUtil.getInstance().isRechargeableServicePlan(servicePlanId))
        {
            // A failed top-up mapping only adds a failure message; the plan stays saved, and
            // execute will still add its own success message.
            boolean topUpPlanMappingSuccess = TopUpPlanUtil.getInstance().mapTopUpPlans(servicePlanId, f.gettopupplanselect());
            if(!topUpPlanMappingSuccess)
            {
                ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.mapping.error.topupplans"), false); 
            }
        }

    }
    
    /**
     * Method to populate the form after fetching the details of a created service plan
     * @param serviceDO
     * @param f 
     */
    private void setServicePlanInfoInForm(DataObject serviceDO,ServicePlanForm f,HttpServletRequest request)throws Exception
    {
        Row servicePlanRow = serviceDO.getFirstRow("ServicePlan");
        // itemID holds the plan id as a string; updateServicePlanInfo turns it back into a Long to
        // reload the plan.
        f.setItemID(servicePlanRow.get("SERVICEPLANID").toString());
        f.setName((String)servicePlanRow.get("SERVICEPLANNAME"));
        f.setPlanType((String) servicePlanRow.get("PLANTYPE"));
        f.setBillingMode((Integer) servicePlanRow.get("BILLINGMODE"));
        f.setTimePeriod((String) servicePlanRow.get("TIMEPERIOD"));        
        f.setFixedMonthlyUnits((Long)servicePlanRow.get("FIXEDMONTHLYUNITS"));
        f.setFixedMonthlyCharges((Double)servicePlanRow.get("FIXEDMONTHLYCHARGES"));        
        f.setBlockRequests((Boolean)servicePlanRow.get("BLOCKREQUEST"));
        f.setOperationalHourCost((Double) servicePlanRow.get("OPERATIONALHOURCOST"));
        f.setFixedCost((Double) servicePlanRow.get("FIXEDHOURCOST"));
        f.setNonOperationalHourCost((Double) servicePlanRow.get("NONOPERATIONALHOURCOST"));
        f.setWeekendHourCost((Double) servicePlanRow.get("WEEKENDHOURCOST"));
        f.setHolidayHourCost((Double) servicePlanRow.get("HOLIDAYHOURCOST"));
        f.setDiffrentialPricing((Boolean) servicePlanRow.get("DIFFERENTIALPRICING"));
       
        Iterator optionList = serviceDO.getRows("ServicePlanOption");
        Row optionRow=null;
        Boolean value=false;
        while(optionList.hasNext())
        {	
            optionRow = (Row)optionList.next();
            value = (Boolean)optionRow.get("OPTIONVALUE");
            if(ROLLOVERUNITS.equals(optionRow.get("OPTIONNAME")))
            {
                f.setRollOverUnits(value);
            }
            else if(ALLOWADDCHARGES.equals(optionRow.get("OPTIONNAME")))
            {
                f.setAllowTechAddCharges(value);
            }
            else if(ALLOWTIMEMODIFY.equals(optionRow.get("OPTIONNAME")))
            {
                f.setAllowTechOverwriteTime(value);
            }
            else if(DEDUCTONLYOPERHOURS.equals(optionRow.get("OPTIONNAME")))
          {
              f.setDeductOnlyOperAllowance(value);
          }
        }    
        
    }
    /**
     * This method will fetch the service plan details corresponding to the particular id
     * @param servicePlanId
     * @return the service plan with its options
     */
    private DataObject getServicePlanDetails(Long servicePlanId)throws Exception
    {	
            Criteria criteria = new Criteria(Column.getColumn("ServicePlan","SERVICEPLANID"),servicePlanId,QueryConstants.EQUAL);
            Table tb = Table.getTable("ServicePlan");
         
            SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
            Join join = new Join("ServicePlan", "ServicePlanOption", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"},Join.INNER_JOIN);
            sqImpl.addJoin(join);
            sqImpl.addSelectColumn(Column.getColumn("ServicePlan","*"));
            sqImpl.addSelectColumn(Column.getColumn("ServicePlanOption","*"));
            sqImpl.setCriteria(criteria);        
            return DataAccessUtil.getInstance().get(sqImpl);
     }
    
    /**
     * Method to handle Update
     * @param f 
     */
    private void updateServicePlanInfo(ServicePlanForm f,HttpServletRequest request)throws Exception
    {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        
        Long spId = new Long(f.getItemID());
        
        DataObject serviceDO = getServicePlanDetails(spId);
        StringBuilder updBuf = new StringBuilder();
        String name = f.getName();
        logger.log(Level.FINEST,"name : {0}",name);
        String planType = f.getPlanType();
        logger.log(Level.FINEST,"plan type : {0}",planType);
       logger.log(Level.FINEST,"The service plan details before updation is {0}",serviceDO);
       Row servicePlanRow = serviceDO.getRow("ServicePlan");
       // The old name and charge are read before the row is overwritten so the audit text can
       // report the change from old to new.
       String spName=(String)servicePlanRow.get("SERVICEPLANNAME");
       Double fixCharge = (Double)servicePlanRow.get("FIXEDMONTHLYCHARGES");
       servicePlanRow.set("SERVICEPLANNAME",name);
       servicePlanRow.set("FIXEDMONTHLYCHARGES",f.getFixedMonthlyCharges());
       serviceDO.updateRow(servicePlanRow);
       
       updBuf.append("Update Service Plan Information - ").append("\n");
       updBuf.append("Servcie Plan with id ").append(" ").append(f.getItemID()).append(" is updated").append("\n");
       if (!name.equals(spName))
       {
           updBuf.append("ServicePlanName is changed from").append(spName).append(" to ").append(name).append("\n");
       }
       if (f.getFixedMonthlyCharges()!=fixCharge)
       {
           updBuf.append("Fixed Monthly Charges is changed from ").append(fixCharge).append(" to ").append(f.getFixedMonthlyCharges()).append("\n");    
       }
       // Each option row is passed to updateRow. Rows named deductOnlyOperHours, or with any name
       // not matched below, keep their stored value.
       java.util.Iterator it = serviceDO.getRows("ServicePlanOption");
       Row optRow = null;
       boolean value=false;
       String optName = null;
      
       while(it.hasNext())
       {
            optRow = (Row)it.next();
             // value holds the stored option value so that only options that actually changed are
             // written to the audit text.
             value = (Boolean)optRow.get("OPTIONVALUE");
             optName = optRow.get("OPTIONNAME").toString();
            
            if(ROLLOVERUNITS.equals(optName))
            {
                optRow.set("OPTIONVALUE",f.getRollOverUnits());
                if(f.getRollOverUnits()!=value)
                {
                    updBuf.append(ROLLOVERUNITS).append(" is changed from ").append(value).append(" to ").append(f.getRollOverUnits()).append("\n");
                }
            }
            else if(ALLOWADDCHARGES.equals(optName))
            {
                optRow.set("OPTIONVALUE",f.getAllowTechAddCharges());
                if(f.getAllowTechAddCharges()!=value)
                {
                    updBuf.append(ALLOWADDCHARGES).append(" is changed from ").append(value).append(" to ").append(f.getAllowTechAddCharges()).append("\n");
                }
            }
            else if(ALLOWTIMEMODIFY.equals(optName))
            {
                optRow.set("OPTIONVALUE",f.getAllowTechOverwriteTime());
                if(f.getAllowTechOverwriteTime()!=value)
                {
                    updBuf.append(ALLOWTIMEMODIFY).append(" is changed from ").append(value).append(" to ").append(f.getAllowTechOverwriteTime()).append("\n");
                }
            }
            serviceDO.updateRow(optRow);
       }
       // All changes made to serviceDO above are written in this one call; the audit entry is
       // added only after it returns.
       ResourcesUtil.getInstance().update(serviceDO);
       ServiceDeskUtil.getInstance().populateSystemLog("Admin", "ServicePlan", updBuf.toString(), "", 2, 2);

       
       // The top-up mapping is rewritten from the form's current selection on each update; a
       // mapping failure adds a message but does not undo the saved changes.
       if(MSPBillingUtil.getInstance().isRechargeableServicePlan(spId))
       {
            boolean topUpPlanMappingSuccess = TopUpPlanUtil.getInstance().mapTopUpPlans(spId, f.gettopupplanselect());
            if(!topUpPlanMappingSuccess)
            {
                ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.mapping.error.topupplans"), false); 
            }
       }
    }
    
}
