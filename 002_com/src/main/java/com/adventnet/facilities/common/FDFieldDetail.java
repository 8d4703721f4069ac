/*
 * Holds the metadata and current value of one form field: its id, label, type, value and display
 * text, layout position and spans, and flags for mandatory, editable, viewable, enabled and
 * user-defined. Instances are built from a JSON object, a property HashMap or positional
 * arguments. Each constructor makes sure the shared static typeMap exists, so lookups by field
 * name work afterwards. getType and getMajorType use that map to classify a field, and
 * getDisplayValue uses the major type to turn a pick-list value into its label through
 * allowedValues. Static comparators order lists of fields by position or by type rank, and clone
 * copies a field for reuse.
 */
package com.adventnet.facilities.common;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides details about a field
 */
public class FDFieldDetail implements Cloneable {
	
    private static Logger logger = Logger.getLogger(FDFieldDetail.class.getName());
	private String type ;
	/**
	 * Set only by setType; getMajorType does not read it and looks the name up in typeMap instead.
	 */
	private String majorType ;
	private String name ;
	private String displayName ;
	private String formName;
	/**
	 * Raw stored value such as an id; getDisplayValue compares its String.valueOf form against
	 * pick-list ids.
	 */
	private Object value ;
	private String displayValue ;
	/**
	 * Kept apart from value: the JSON constructor puts DEFAULTVALUE into value, not here, and only
	 * setDefaultValue and clone set this field.
	 */
	private Object defaultValue;
	private Boolean mandatory = false; 
	private Boolean editable = true ;
	private Boolean viewable = true ;
	private Boolean enabled = true;
	/**
	 * Boxed and null until set; the JSON constructor without INDEX_NO and the constructors that
	 * take no position leave it null. getPosition unboxes it, so a null here throws
	 * NullPointerException there and in the position comparators.
	 */
	private Integer position;
	private int rowSpan = 1;
	private int colspan = 1;
	/**
	 * Defaults to 0 here, but the HashMap constructor uses -1 when ROWINDEX or COLUMNINDEX is
	 * missing.
	 */
	private int rowIndex;
	private int columnIndex;
	private Boolean isUDF=false;
	private Boolean removable =true;
	/**
	 * Pick-list choices: Strings when isUDF is true and CommonListForm objects otherwise, as
	 * getDisplayValue casts them.
	 */
	private ArrayList allowedValues ;
                private HashMap listValues ;
	
	/**
	 * Field names mapped to their major type, filled by initTypeMap, which every constructor
	 * calls. getType and getMajorType look names up here.
	 */
	private static HashMap typeMap = null;
 
    /**
     * Copies each recognised key only when it is present, so missing keys keep the field
     * initialisers: mandatory false, editable and viewable true, spans 1. DEFAULTVALUE becomes
     * value and displayValue is not set, so getDisplayValue returns null unless a pick-list match
     * is found. getInt and getBoolean throw JSONException when a present key cannot be converted.
     */
    public FDFieldDetail (JSONObject fdJSON) throws JSONException {
    	if(fdJSON.has("VIEWID")){
    		this.name = fdJSON.getString("VIEWID");
    	}
    	if(fdJSON.has("TITLE")){
    		
    		this.displayName = fdJSON.getString("TITLE");
    	}
    	if(fdJSON.has("TYPE")){
    		this.type = fdJSON.getString("TYPE");
    	}
    	if(fdJSON.has("DEFAULTVALUE")){
    		this.value = fdJSON.get("DEFAULTVALUE");
    	}
    	if(fdJSON.has("INDEX_NO")){
    		this.position = fdJSON.getInt("INDEX_NO");
    	}
    	if(fdJSON.has("ROWINDEX")){
    		this.rowIndex = fdJSON.getInt("ROWINDEX");
    	}
    	if(fdJSON.has("COLUMNINDEX")){
    		this.columnIndex = fdJSON.getInt("COLUMNINDEX");
    	}
    	if(fdJSON.has("COLSPAN")){
    		this.colspan = fdJSON.getInt("COLSPAN");
    	}
    	if(fdJSON.has("ROWSPAN")){
    		this.rowSpan = fdJSON.getInt("ROWSPAN");
    	}
    	if(fdJSON.has("MANDATORY")){
    		this.mandatory = fdJSON.getBoolean("MANDATORY");
    	}
    	if(fdJSON.has("EDITABLE")){
    		this.editable = fdJSON.getBoolean("EDITABLE");
    	}
    	if(fdJSON.has("VIEWABLE")){
    		this.viewable = fdJSON.getBoolean("VIEWABLE");
    	}
    	if(fdJSON.has("isUDF")){
			this.isUDF = fdJSON.getBoolean("isUDF");
    	}
    	initTypeMap();
    }
    
    /**
     * A null displayName falls back to the name, and a null displayValue falls back to
     * value.toString(), so value must be non-null in that case. Type and position stay unset.
     */
    public FDFieldDetail(String name, String displayName, Object value , String displayValue, boolean mandatory) throws Exception
    {
        this.name = name;
        this.value = value;
        this.mandatory = mandatory;
        this.displayName = (displayName == null) ? name : displayName;
        this.displayValue = (displayValue == null) ? value.toString() : displayValue;
        initTypeMap();
    }

    /**
     * Unlike the five-argument form, a null value becomes the string "null" through value+"", so
     * displayValue is "null" rather than a failure. All arguments are logged at INFO.
     */
    public FDFieldDetail(String name, String displayName, Object value , String displayValue, boolean mandatory,String type,ArrayList allowedValues) throws Exception
    {
        this.name = name;
        this.type = type;
        this.value = value;
        logger.log(Level.INFO,"@@@@@@@@@@@@@@ name={0} displayName={1} value={2} displayValue={3} mandatory={4} type={5} allowedValues={6} ",new Object []{name,displayName,value,displayValue,mandatory,type,allowedValues});
        this.mandatory = mandatory;
        this.displayName = (displayName == null) ? name : displayName;
        String newVal=value+"";
        newVal=(newVal.equals("null"))?newVal:newVal.toString();
        this.displayValue = (displayValue == null) ? newVal : displayValue;
        this.allowedValues = allowedValues; 
        initTypeMap() ; 
    }

    /**
     * Sets the flags and position only; type, displayName and value stay null, so getType and
     * getMajorType depend entirely on typeMap holding the name.
     */
    public FDFieldDetail(String name, boolean mandatory, boolean edit, boolean view, int position) throws Exception
    {
        this.name = name;
        this.mandatory = mandatory;
        this.editable = edit;
        this.viewable = view;
        this.position = position;
        initTypeMap() ;
    }
    
	/**
	 * Populates FDFieldDetail with given field related values.
	 * @param fieldID db field name
	 * @param fieldName display name
	 * @param fieldType field type
	 */
	public FDFieldDetail(String fieldID, String fieldName, String fieldType)
	{
		this.name = fieldID;
		this.displayName = fieldName;
		this.type = fieldType;
		initTypeMap() ;
	}

	public FDFieldDetail(String fieldID)
	{
		this.name = fieldID;
		initTypeMap() ;
	}
	
	/**
	 * Reads the known keys and applies defaults for missing ones: false for MANDATORY and ISUDF,
	 * true for EDITABLE, VIEWABLE and ENABLED, -1 for POSITION, ROWINDEX and COLUMNINDEX, and 1
	 * for both spans. Each value is cast to the shown type, so a key holding another type throws
	 * ClassCastException.
	 */
	public FDFieldDetail(HashMap fieldProperties)
	{
		
		
		this.type = (String)fieldProperties.get("FIELD_TYPE");
		this.name = (String)fieldProperties.get("FIELD_ID");
		this.displayName = (String)fieldProperties.get("FIELD_NAME");
		this.value = fieldProperties.get("KEYVALUE");
		this.displayValue = (String)fieldProperties.get("VALUENAME");
		Boolean mand = (Boolean)fieldProperties.get("MANDATORY");
		Boolean edit = (Boolean)fieldProperties.get("EDITABLE");
		Boolean view = (Boolean)fieldProperties.get("VIEWABLE");
		Boolean enable = (Boolean)fieldProperties.get("ENABLED");
		Integer pos = (Integer)fieldProperties.get("POSITION");
		Integer rowSpan = (Integer)fieldProperties.get("ROWSPAN");
		Integer colspan = (Integer)fieldProperties.get("COLSPAN");
		Integer rowIndex = (Integer)fieldProperties.get("ROWINDEX");
		Integer columnIndex = (Integer)fieldProperties.get("COLUMNINDEX");
		Boolean isUDF = (Boolean)fieldProperties.get("ISUDF");
		this.mandatory = ((mand==null)?false : mand.booleanValue()) ;
		this.editable = ((edit==null)? true : edit.booleanValue());
		this.viewable = ((view== null)? true : view.booleanValue());
		this.enabled = ((enable == null)? true : enable.booleanValue());
		this.position = ((pos == null)? -1 : pos.intValue());
		this.rowSpan = ((rowSpan == null)? 1 : rowSpan.intValue());
		this.colspan = ((colspan == null)? 1 : colspan.intValue());
		this.rowIndex = ((rowIndex == null)? -1 : rowIndex.intValue());
		this.columnIndex = ((columnIndex == null)? -1 : columnIndex.intValue());
		this.isUDF = ((isUDF== null) ? false : isUDF.booleanValue());
		initTypeMap() ;
	}
	
	/**
	 * Fills the map only while it is still null, so the first constructor call builds it and later
	 * calls return at once. Keys are column names or short names such as group; values are the
	 * type labels that getType falls back to and getMajorType returns.
	 */
	private static void initTypeMap()
	{
		if(typeMap == null)
		{
			typeMap = new HashMap();
			typeMap.put("STAGEID","Pick List"); //NO I18N
			typeMap.put("STATUSID","Pick List"); //NO I18N
			typeMap.put("PRIORITYID","Pick List"); // NO I18N
			typeMap.put("group","Pick List"); // NO I18N
			typeMap.put("GROUPID","Pick List"); // NO I18N
			typeMap.put("technician","Pick List"); // NO I18N
			typeMap.put("CATEGORYID","Pick List"); // NO I18N
			typeMap.put("SUBCATEGORYID","Pick List"); // NO I18N
		        typeMap.put("ITEMID","Pick List"); // NO I18N
                    typeMap.put("OWNERID","Pick List"); // NO I18N
		        typeMap.put("TECHNICIANID","Pick List"); // NO I18N
		        typeMap.put("CRAFTPERSONID","Pick List"); // NO I18N
                    typeMap.put("WTID","Pick List"); // NO I18N
			typeMap.put("SCHEDULEDSTARTTIME","Date/Time Field");
			typeMap.put("SCHEDULEDENDTIME","Date/Time Field");
			typeMap.put("DUEBYTIME","Date/Time Field");
			typeMap.put("FR_DUETIME","Date/Time Field");
			typeMap.put("DUEBYDATE","Date/Time Field");
			typeMap.put("REPORTEDTIME","Date/Time Field");
			typeMap.put("CLOSEDTIME","Date/Time Field");
			typeMap.put("ASSETID","Multiple"); // NO I18N
			typeMap.put("SERVICEID","Multiple"); // NO I18N
			typeMap.put("URGENCYID","Pick List"); // NO I18N
			typeMap.put("CHANGETYPEID","Pick List");
			typeMap.put("REQUESTTYPEID","Pick List"); //NO I18N
			typeMap.put("IMPACTID","Pick List"); //NO I18N
			typeMap.put("IMPACTDETAILS","Multi Line"); //NO I18N
			typeMap.put("APPRSTATUS","Not Editable"); //NO I18N 
			typeMap.put("ORIGINATORID","Chooser"); //NO I18N
			typeMap.put("INITIATORID","Chooser"); // NO I18N
			typeMap.put("UDF_LONG1", "Numeric Field"); // NO I18N 
			typeMap.put("UDF_LONG2", "Numeric Field"); // NO I18N 
			typeMap.put("UDF_LONG3", "Numeric Field"); // NO I18N 
			typeMap.put("UDF_LONG4", "Numeric Field"); // NO I18N
			typeMap.put("UDF_DATE1", "Date/Time Field"); // NO I18N
			typeMap.put("UDF_DATE2", "Date/Time Field"); // NO I18N
			typeMap.put("UDF_DATE3", "Date/Time Field"); // NO I18N
			typeMap.put("UDF_DATE4", "Date/Time Field"); // NO I18N
                    typeMap.put("MODEID","Pick List"); // NO I18N
                    typeMap.put("SITEID","Pick List"); // NO I18N
                     typeMap.put("LEVELID","Pick List"); // NO I18N
                     typeMap.put("QUEUEID","Pick List"); // NO I18N
                     typeMap.put("CREATEDTIME","Date/Time Field"); // NO I18N
                     typeMap.put("CREATEDDATE","Date/Time Field"); // NO I18N
                    typeMap.put("COMPLETEDTIME","Not Editable");
                       typeMap.put("TIMESPENTONREQ","Not Editable"); // NO I18N
                       typeMap.put("RESPONDEDTIME","Not Editable"); // NO I18N
                    typeMap.put("CREATEDBYID","Not Editable"); //NO I18N
                       typeMap.put("SLAID","Not Editable"); // NO I18N
                       
                       typeMap.put("DEPTID","Not Editable"); // NO I18N
                       typeMap.put("TEMPLATEID","Not Editable"); // NO I18N
                       typeMap.put("CREATEDBY","Not Editable"); // NO I18N
                       
                       typeMap.put("KNOWNERROR", "CheckBox"); // NO I18N
                       
                       typeMap.put("REQUESTERID", "Single Line"); //NO I18N
                    
                       typeMap.put("EMAILID", "Single Line"); //NO I18N                                           
                    typeMap.put("CONTACTNUMBER", "Single Line"); //NO I18N
                    typeMap.put("MOBILENO", "Single Line"); //NO I18N
                    typeMap.put("DEPARTMENTID", "Pick List"); //NO I18N
                    typeMap.put("WORKSTATIONID", "Pick List"); //NO I18N
        }	
	}
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
	
	/**
	 * An explicit type wins; with none, the name is looked up, so name DUEBYTIME gives Date/Time
	 * Field and an unmapped name gives null.
	 */
	public String getType()
	{
		if(type == null)
			return (String)typeMap.get(name);
		else
			return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
		// Once majorType holds a non-empty value, each later call recomputes it from typeMap by
		// name, and toString throws NullPointerException if the name is not a key. Otherwise a
		// listed pick-list style type such as priority or site sets it to Pick List, and any other
		// type leaves it unchanged.
		if((majorType!=null) && (!"".equals(majorType)) )
		{
			majorType = typeMap.get(name).toString();
		}
		else if("priority".equals(type) || "status".equals(type) || "mode".equals(type)|| "level".equals(type)|| //NO I18N
				"technician".equals(type) || "group".equals(type)|| "category".equals(type) || //NO I18N
				"subCategory".equals(type) || "item".equals(type) || "requestType".equals(type) || //NO I18N
				"impact".equals(type) || "urgency".equals(type) || "Pick List".equals(type)||"site".equals(type))  //NO I18N
		{
			majorType = "Pick List";
		}
	}

	public Object getValue()
	{
		return value;
	}
	
	public void setValue(Object value)
	{
		this.value = value;
	}
	
	public String getDisplayValue()
	{
           
			   
               // Only pick-list fields that have choices are resolved; other fields, and pick
               // lists whose value matches no choice, fall through to the stored displayValue.
               if(("Pick List").equals(getMajorType()) && allowedValues!=null) // NO I18N
               {
               // Site names come from FDAssetUtil instead of allowedValues; value must be a Long,
               // and any exception, a ClassCastException included, yields null.
               if(getName().equals("SITEID"))
               {
                   try{
                   return FDAssetUtil.getInstance().getSiteNameForSiteID((Long) value);
                   }catch(Exception e ){
                       return null;
                   }
               }
                  // Matches on the string form of value, so a Long 3 matches an id "3": a
                  // CommonListForm with id "3" and name High returns High, while a UDF list
                  // returns the matching String itself.
                  Iterator fdIter = allowedValues.iterator();
                  while(fdIter.hasNext())
                  {
                      String val= null;
                      CommonListForm cf = null;
                      // isUDF decides how each element is cast; an element of the other kind
                      // throws ClassCastException.
                      if(isUDF){
                      val = (String) fdIter.next();
                      }
                      else{
                      cf = (CommonListForm) fdIter.next();
                          val = cf.getId();
                      }
                      if(val.equals(String.valueOf(value)))
                      {
                          if(isUDF){
                          return val;
                      }
                      return cf.getName();
                      }
                  }
               }
		return displayValue;
	}
	
	public void setDisplayValue(String displayValue)
	{
		this.displayValue = displayValue;
	}
	
	/**
	 * Unboxes position, so this throws NullPointerException when position was never set.
	 */
	public int getPosition()
	{
		return position;
	}
	
	public void setPosition(Integer position)
	{
		this.position = position;
	}
	
	public boolean getEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public boolean getMandatory()
	{
		return mandatory;
	}
	
	public void setMandatory(boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	public boolean getEditable()
	{
		return editable;
	}
	
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}
	
	public boolean getViewable()
	{
		return viewable;
	}
	
	public void setViewable(boolean viewable)
	{
		this.viewable = viewable;
	}
	
	public ArrayList getAllowedValues()
	{
		return allowedValues;
	}
	
	public void setAllowedValues(ArrayList allowedValues)
	{
		this.allowedValues = allowedValues;
	}
    
    public HashMap getListValues()
    {
        return listValues;
    }
	
	public void setListValues(HashMap listValues)
	{
		this.listValues = listValues;
	}
	
	public int getRowSpan()
	{
		return rowSpan;
	}
	
	public void setRowSpan(int rowSpan)
	{
		this.rowSpan = rowSpan;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public Boolean getIsUDF() {
		return isUDF;
	}

	public void setIsUDF(Boolean isUDF) {
		this.isUDF = isUDF;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * For a UDF, the explicit type or its typeMap fallback is used. For other fields only the name
	 * counts, so a non-UDF named PRIORITYID is Pick List whatever type holds, and an unmapped name
	 * gives null. getIsUDF is unboxed here, so isUDF must not be null.
	 */
	public String getMajorType() {
		if(getIsUDF()){
			return getType();
		}
                return (String)typeMap.get(name);
	}

	public Boolean getRemovable() {
		return removable;
	}

	public void setRemovable(Boolean removable) {
		this.removable = removable;
	}

	@Override
	public String toString()
	{
		// Shows the raw type beside getMajorType's result; displayValue here is the stored field,
		// not the pick-list label that getDisplayValue may return.
		StringBuffer buff = new StringBuffer();
		buff.append("\n (FDFieldDetail: ");
		buff.append(" [Field Name := " + name + "] ");
		buff.append("\n");
		buff.append("[Display Name := " + displayName + "] ");
		buff.append("[Field Type := " + type + "] ");
		buff.append("[Field Type Class := " + getMajorType() + "] ");
		buff.append("[Value := " + value + "] ");
		buff.append("[DisplayValue := " + displayValue + "] ");
		buff.append("[Default Value := " + defaultValue + "] ");
		buff.append("[ColSpan := " + colspan + "] ");
		buff.append("[IsUDF := " + isUDF + "] ");
		buff.append("\n");
		buff.append("[Mandatory := " + mandatory + "] ");
		buff.append("[Editable := " + editable + "] ");
		buff.append("[Viewable := " + viewable + "] ");
		buff.append("[Position := " + position + "] ");
		buff.append("[RowIndex := " + rowIndex + "] ");
		buff.append("[ColIndex := " + columnIndex + "] ");
		buff.append("\n");
		buff.append("[AllowedValue := " + allowedValues + " ] ");	
		buff.append("\n");
		buff.append(" :FDFieldDetail)");
		return buff.toString();
	}

    /**
     * Sorts by getPosition ascending, comparing instead of subtracting so that extreme positions
     * cannot overflow. Every field compared needs a non-null position.
     */
    public static final Comparator<FDFieldDetail> FIELD_POSITION_ASC = 
        new Comparator<FDFieldDetail>()
        {
            public int compare(FDFieldDetail fd1, FDFieldDetail fd2)
            {
            	int p1 = fd1.getPosition();
            	int p2 = fd2.getPosition();
            	if(p1> p2 )
                	return 1;
            	else if( p1 < p2 )
                	return -1;
            	else
                	return 0;
            }
        };        
	
    /**
     * Reverse of FIELD_POSITION_ASC: higher positions come first, so positions 1, 5, 3 sort as 5,
     * 3, 1.
     */
    public static final Comparator<FDFieldDetail> FIELD_POSITION_DESC = 
        new Comparator<FDFieldDetail>()
        {
            public int compare(FDFieldDetail fd1, FDFieldDetail fd2)
            {
            	int p1 = fd1.getPosition();
            	int p2 = fd2.getPosition();
            	if(p1> p2 )
                	return -1;
            	else if( p1 < p2 )
                	return 1;
            	else
                	return 0;
            }
		};
		
	public static final Comparator<FDFieldDetail> UDF_FIELD_TYPE_ASC = 
        new Comparator<FDFieldDetail>()
        {
            public int compare(FDFieldDetail fd1, FDFieldDetail fd2)
            {
					String type1 = fd1.getType();
            	String type2 = fd2.getType();
            	Hashtable tempHash = new Hashtable();
            	tempHash.put("Pick List",new Integer(1));
            	tempHash.put("Single Line",new Integer(2));
            	tempHash.put("Multi Line",new Integer(3));
            	tempHash.put("Numeric Field",new Integer (4));
            	tempHash.put("Date/Time Field",new Integer(5));
            	tempHash.put("Numeric",new Integer(4));
            	tempHash.put("Date/Time",new Integer(5));
            	logger.log(Level.INFO," "+type1+"  - "+type2);
            	logger.log(Level.INFO,"Position values::::::::::::::::::::::::::::: "+tempHash.get(type1)+"  <-> "+tempHash.get(type2));
            		if( ((Integer)tempHash.get(type1)).intValue() < ((Integer)tempHash.get(type2)).intValue()){
                	return -1;
                	}
                	else if( ((Integer)tempHash.get(type1)).intValue() > ((Integer)tempHash.get(type2)).intValue() )
                	return 1;
            	else
                	return 0;
            }
        };        

	/**
	 * Overrides the default clone() in java.lang.Object class
	 */
	 @Override
	 public Object clone() {
        // super.clone already makes a shallow copy of every field, so the setter calls reassign
        // the same references. The clone shares the allowedValues and listValues lists and the
        // value object with the original, so changes to those lists show in both.
        try {
            FDFieldDetail fd = null;
            fd = (FDFieldDetail) super.clone();

			fd.setValue(this.value);
			fd.setDefaultValue(this.defaultValue);
			fd.setMandatory(this.mandatory);
			fd.setEditable(this.editable);
			fd.setViewable(this.viewable);
			fd.setPosition(this.position);
			fd.setIsUDF(this.isUDF);
			if (allowedValues != null) {
				fd.setAllowedValues(this.allowedValues);	
			}	
			
			return fd;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes lacking Cloneable, which this class
            // implements; the catch logs the field and rethrows as InternalError.
            logger.log(Level.SEVERE, "cloning failed for FDFieldDetail " + this, e);
			throw new InternalError("Cloning failed for FDFieldDetail");
        } 
    }
}
