/*
 * Builds the field filters for the close-request form and reads the request aging settings each
 * time Struts calls reset. reset gets the persistence handle and fills defaultFields with fixed
 * names. It then calls setDefaultFields, setAdditionalFields and getAgingConf in that order, so
 * default fields come first in fs. For each name, isFiltered looks for a stored Form_Customizer
 * row and adds a Filter with the stored flags itself; if there is none, the caller adds a Filter
 * with all flags false. The finally block wraps fs into closeFilter under the name CloseRequest.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.helpdesk.WorkOrderForm;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.setup.form.FormFilter;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class FDCloseRequestFilterForm extends WorkOrderForm{

    private static final long SERIALVERSIONUID = 1L;
    /**
     * Names that each get exactly one Filter in fs: 13 names, or 16 when the Problems module is
     * enabled.
     */
    private ArrayList defaultFields;
    /**
     * Filter list built during reset and passed to the FormFilter; setDefaultFields,
     * setAdditionalFields and isFiltered all append to it.
     */
    private ArrayList fs;
    private FormFilter closeFilter;
    /**
     * Set in reset and stays null if the lookup fails; each query below would then throw and be
     * caught. Default fields then get all-false flags and no alias fields are added.
     */
    private PersistenceRemote pr;
    private ResourceBundle bundle;
    private String saveButton;
    private String requestAge;
    private Logger logger;
    private String autoClose;

    public FDCloseRequestFilterForm(){
    }


    public void reset(org.apache.struts.action.ActionMapping mapping, HttpServletRequest request){
        // Fresh lists on every reset, so filters from an earlier request do not carry over into
        // this one.
        fs=new ArrayList();
        defaultFields=new ArrayList();
        logger = Logger.getLogger(FDCloseRequestFilterForm.class.getName());
        try{
            pr=ResourcesUtil.getInstance().getPersistenceRemote();
            bundle=ResourcesUtil.getInstance().getResourceBundle(request);
        }catch(Exception per){
               logger.log(Level.SEVERE,"FDCloseRequestFilterForm: persistence remote could not be created #####################################");
        }
                
        try{
            defaultFields.add("mode");
            defaultFields.add("level");
            defaultFields.add("group");
            defaultFields.add("technician");
            defaultFields.add("category");
            defaultFields.add("priority");
            defaultFields.add("subcategory");
            defaultFields.add("description");
            defaultFields.add("item");
            defaultFields.add("resolution");
            defaultFields.add("timespent");
            // With the Problems module, urgency, impact and requestType go between timespent and
            // craftPerson, which sets their position in the filter list.
            if(FDServiceDeskUtil.getInstance().isModuleEnabled("Problems"))
			{
			  defaultFields.add("urgency");
      		  defaultFields.add("impact");
			  defaultFields.add("requestType");
			}
            defaultFields.add("craftPerson");
            defaultFields.add("workTrade");
            // Order matters: default fields enter fs before the ColumnAliases fields, and the
            // aging settings are read last.
            setDefaultFields();
            setAdditionalFields();
            getAgingConf();
        }catch (Exception e){
            logger.log(Level.SEVERE,"FDCloseRequestFilterForm: n Exception handler ######\n"+e);
            // The finally block still runs after this return, so closeFilter is built from
            // whatever fs held when the exception occurred.
            return;
        }finally{
                closeFilter = new FormFilter("CloseRequest",fs);
                logger.log(Level.INFO,"FDCloseRequestFilterForm: in finally block #################################################\n");
            }
    }

    public FormFilter getCloseFilter(){
        return closeFilter;
    }

    public void setCloseFilter(FormFilter closeFilter){
        this.closeFilter=closeFilter;
    }

    public String getSaveButton(){
        return saveButton;
    }

    public void setSaveButton(String saveButton){
        this.saveButton=saveButton;
    }

    /**
     * Adds a filter for each alias name stored in ColumnAliases for WorkOrder_Fields, using
     * isFiltered to choose stored flags or all-false defaults. A failed query leaves fs with only
     * the filters added before it.
     */
    public void setAdditionalFields(){
         Criteria cr;
         DataObject dobj;
         Iterator list;
         Row r;
         String fname;
        try{
            String s=new String("WorkOrder_Fields");
            cr = new Criteria(new Column("ColumnAliases","TABLENAME"),s,QueryConstants.EQUAL);
            dobj=pr.get("ColumnAliases",cr);
            list = dobj.getRows("ColumnAliases");
            while(list.hasNext()){
                  r = (Row) list.next();
                  fname= (String) r.get("ALIASNAME");
                  if(isFiltered(fname))
                  {
                    continue;
                  }
                  fs.add(new Filter(fname,Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false) ));
                }
            }catch (Exception i){
              logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in setAddiional Exception handler ##\n"+i);
          }
    }

    /**
     * Walks defaultFields in list order and gives each name one Filter: the stored one through
     * isFiltered, or one with mandatory, edit and viewable all false.
     */
    public void setDefaultFields() {
        
       logger.log(Level.INFO,"FDCloseRequestFilterForm: in setdefaultFields ######################################################\n");

        try{
           int arraysize=defaultFields.size();
           for(int i=0;i<arraysize;i++)
           {
              String fn=(defaultFields.get(i)).toString();
              if(isFiltered(fn))
              {
                continue;
              }
            fs.add(new Filter(fn,Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false)));
           }
        }catch (Exception def){
               logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in setdefault Exception handler \n"+def);
          }
    }

    /**
     * Looks up this field's Form_Customizer row for the CloseRequest form and, when a row exists,
     * appends a Filter with its flags to fs and returns true. It returns false with nothing added
     * when there is no row or the query throws. Example: a stored priority row with MANDATORY true
     * adds Filter(priority, true, EDIT, VIEWABLE) here, and the caller skips its default.
     */
    public Boolean isFiltered(String fieldname)
    {
        Criteria cr2=new Criteria(new Column("Form_Customizer","FORM_NAME"),"CloseRequest",QueryConstants.EQUAL);
          Criteria fieldPresent=cr2.and(new Column("Form_Customizer","FIELD_NAME"),fieldname,0);
          logger.log(Level.FINE,"isFiltered criteria :"+fieldPresent);
          try{
             DataObject dobj2=pr.get("Form_Customizer",fieldPresent);
             Row fieldRow = dobj2.getRow("Form_Customizer");
             if(fieldRow==null)
             {
                return false;
             }
             fs.add(new Filter(fieldname,(Boolean)fieldRow.get("MANDATORY"),(Boolean)fieldRow.get("EDIT"),(Boolean)fieldRow.get("VIEWABLE")));
             return true;
          }catch(Exception ex){
                 logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in isFiltered Exception handler ##\n"+ex);
               return false;
          }
     }
     //---aging prop ---
     public String getRequestAge(){
        
        return requestAge;
    }

    public void setRequestAge(String requestAge){
        this.requestAge=requestAge;
    }
     
    /**
     * Reads AgingDays under RequestAgingConfiguration from GlobalConfig with its own persistence
     * handle, not pr, and uses the first matching row. A value sets requestAge to it and autoClose
     * to true. No row or a null value gives requestAge 0 and autoClose false. If the query throws,
     * both fields are left unchanged.
     */
    private void getAgingConf()
    {
        logger.log( Level.FINE, "in getAgingConf:" );
        String agingDays = null;
        try
        {                   
            Criteria cr = new Criteria( new Column( "GlobalConfig", "CATEGORY" ), "RequestAgingConfiguration", QueryConstants.LIKE,false );           
            cr = cr.and( new Criteria( new Column( "GlobalConfig", "PARAMETER" ), "AgingDays", QueryConstants.LIKE ) );                                
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get( "GlobalConfig", cr );
            if ( dobj.containsTable( "GlobalConfig" ) )
            {                                        
                    Row gbcRow =dobj.getRow( "GlobalConfig" ) ;
                    agingDays = (String)gbcRow.get("PARAMVALUE");                                                                              
                    logger.log( Level.FINE, "aging configuration : DO "+dobj );                            
            }
           if ( agingDays == null )
           {
                setRequestAge("0");
                setAutoClose("false");
           }
          else
          {
                setRequestAge(agingDays);
                setAutoClose("true");
          }           
        }
        catch ( Exception exp )
        {
            logger.log(Level.SEVERE,"exception while retrieving Request Aging Configuration",exp);
        }
    }
    public String getAutoClose(){
        
        return autoClose;
    }

    public void setAutoClose(String autoClose){
        this.autoClose=autoClose;
    }
     
    
}
