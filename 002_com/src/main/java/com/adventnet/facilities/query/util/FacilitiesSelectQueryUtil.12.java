package com.adventnet.facilities.query.util;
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
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.form.FDAssetDefForm;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class FacilitiesSelectQueryUtil
{
	private ResourcesUtil rUtil = null;
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Select query of departments.
	 *
	 * @return SelectQuery
	 * @exception Exception if any
	 */
	private SelectQuery getDepartmentSelectQuery() throws Exception
	{
		logger.entering("AdminSelectQueryUtil", "getDepartmentCVModel");
		Table tb = new Table("DepartmentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		// Only the first ten departments, ordered by name ascending, are fetched.
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
	
       		SortColumn sc = new SortColumn(new Column("DepartmentDefinition", "DEPTNAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"DEPTHEADID"};
    		String[] referencedTableColumns1 = {"USER_ID"};
    		// The department head's first name comes from AaaUser, and the site's name comes from
    		// SDOrganization through the join below.
    		Join join1 = new Join("DepartmentDefinition", "AaaUser", baseTableColumns1, referencedTableColumns1, 1);
  		sqImpl.addJoin(join1);
  		
  		String[] baseTableColumns2 = {"SITEID"};
    		String[] referencedTableColumns2 = {"SITEID"};
    		Join join2 = new Join("DepartmentDefinition", "SiteDefinition", baseTableColumns2, referencedTableColumns2, 1);
  		sqImpl.addJoin(join2);
  		
  		String[] baseTableColumns3 = {"SITEID"};
    		String[] referencedTableColumns3 = {"ORG_ID"};
    		// SiteDefinition's SITEID is matched to SDOrganization's ORG_ID, which supplies the
    		// Location column.
    		Join join3 = new Join("SiteDefinition", "SDOrganization", baseTableColumns3, referencedTableColumns3, 1);
  		sqImpl.addJoin(join3);
  		
  		// Rows are filtered on ISDELETED against false.
  		Criteria criteria = new Criteria(new Column("DepartmentDefinition", "ISDELETED"), new Boolean(false), 0);
    		sqImpl.setCriteria(criteria);
    		
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTHEADID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "SITEID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME", "DepartmentName"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "ISDELETED"));
    		sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "DepartmentHead"));
    		sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID"));
    		sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "Location"));
    		
 		return sqImpl;
	}
	
	//Convert sql query into CVModel
	/**
	 * Converts select query into custom view.
	 *
	 * @param sqImpl SelectQuery
	 * @return		custom view
	 * @exception Exception if any
	 */
	private CVTableModel getCVModel(SelectQuery sqImpl) throws Exception
	{		
    		// The query is run through the custom view manager, and its table model is returned
    		// for display.
    		CustomViewManager cvMgr = rUtil.getCustomViewManager();
    
    		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
    		CVTableModel model = (CVTableModel) (viewData.getModel());
	  
    		return model;

	}
	
	/**
	 * Constructs select query for category.
	 *
	 * @return SelectQuery
	 * @exception Exception if any
	 */
	private SelectQuery getCategorySelectQuery() throws Exception
	{
		String tableName = "ResourceCategory";
		
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] resourceCategoryId = {"RESOURCECATEGORYID"};
		// Only the first hundred categories, ordered by name ascending, are fetched.
		Range range = new Range(1, 100);
		sqImpl.setRange(range);
		
		SortColumn sc = new SortColumn(new Column("ResourceCategory", "CATEGORY"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(new Column(tableName, "RESOURCECATEGORYID"));
 		sqImpl.addSelectColumn(new Column(tableName, "CATEGORY"));
		
		return sqImpl;
	}
	/**
	 * This public method is used to update user, employee, building, floor and room images.
	 *
	 * @param fileName file name of the image
	 * @param sizeInBytes size of file
	 * @param module module name
	 * @param ID module id
	 * @param request request
	 * @return boolean
	 */
	public boolean UpdateImage(String fileName ,String sizeInBytes, String module, String ID, HttpServletRequest request)  throws Exception {
		try
			{
				DataObject ImageDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				String attachments = fileName;
				String attSize = sizeInBytes;
				String userID = null;
				boolean moved = false;
				String moduleName = null;
				// Any existing image rows for this user are deleted first, so a user keeps only
				// the row added below. An empty file name still writes a row, with a null path.
				if (module.equals("User") || module.equals("Employee")) {
					Criteria c = new Criteria(new Column("UserImageAttachment", "USERID"), ID, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
					moduleName = module;
					userID = ID;
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
						attachPath = addNewAttachments(attachments, attSize, moved, "Users", moduleName, request);
					}			
					Row userImageRow = null;
					userImageRow = new Row("UserImageAttachment");
					userImageRow.set("USERID", userID);
					userImageRow.set("ATTACHMENTNAME", attachments);
					userImageRow.set("ATTACHMENTPATH", attachPath);
					if (attSize != null && !(attSize.equals("")))
					{
						// The size must be one plain number here. A comma list or other text makes
						// new Long throw, and the method then returns false.
						userImageRow.set("ATTACHMENTSIZE", new Long(attSize));
					}
					ImageDO.addRow(userImageRow);
					if(ImageDO!=null){
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(ImageDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
				}
				// Building, Floor and Room each keep one row per ATTACHMENTID. An existing row is
				// updated in place, and otherwise a new row is inserted.
				if (module.equals("Building") || module.equals("Floor") || module.equals("Room")){
					moduleName = module;
					userID = ID;
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
						attachPath = addNewAttachments(attachments, attSize, moved, "Space", moduleName, request);
					}
					Row buildingImageRow = null;
					if (module.equals("Building"))
					{
						Criteria c = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMBIAttachment", c);
						// A matching row was fetched only if the returned DataObject contains the
						// table.
						if (buildingDO1.containsTable("FMBIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMBIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMBIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}	
					}
					if (module.equals("Floor"))
					{
						Criteria c = new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMFIAttachment", c);
						if (buildingDO1.containsTable("FMFIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMFIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMFIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}	
					}
					if (module.equals("Room")) 
					{
						Criteria c = new Criteria(new Column("FMRIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMRIAttachment", c);
						if (buildingDO1.containsTable("FMRIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMRIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMRIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMRIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
									buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}
					}
				}
			return true;
		} catch (Exception e) {
				return false;
		}
	}

	// Move attachments
	/**
	 * Move file to the attachment folder.
	 *
	 * @param attachments name of the file to be moved
	 * @param attSize size of the file for which move needs to be performed
	 * @param moved boolean
	 * @param category category name
	 * @param moduleName module name
	 * @param request request
	 * @return String
	 */
	public String addNewAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request)  throws Exception {
			// Names and sizes are parallel comma-separated lists, so the size list needs at least
			// as many entries as the name list, or get(i) throws.
			Vector attVec = strUtil.makeVector(attachments, ",");
			Vector sizeVec = strUtil.makeVector(attSize, ",");
			String attachPath = null;
			int size = attVec.size();
			String formN = "Request";
			for(int i=0; i<size; i++) {
				String attachName = (String)attVec.get(i);
				String attachSize = (String)sizeVec.get(i);
				// Only the last name's path survives the loop. For example, "a.png,b.png" with
				// category "Space" and module "Room" gives "../imageAttachments/Space/Room/b.png".
				attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+ attachName;
			}
			// Move the attachments from the temp dir to app home
			if(attVec.size() > 0){
				if(moduleName.equals("Building")){
					formN = "Building";
				}
				if(moduleName.equals("Floor")){
					formN = "Floor";
				}
				if(moduleName.equals("Room")){
					formN= "Room";
				}
				if(moduleName.equals("CraftPerson"))
				{
					formN = "AddCraftPerson";
				}
				if( moduleName.equals("User") || moduleName.equals("Employee"))
				{
					formN = moduleName;
				}
				moved = newMoveImageAttachments(attVec, formN, category, moduleName, request);
			}
			return attachPath;
			
  		
		
  }
  //construct dynamic part type Definition
	/**
	 * constructs dynamic component type definition.
	 *
	 * @param cptID component type id
	 * @param tableName component table name
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject addDynamicPTDefinition(Long cptID, String tableName) throws Exception
	{
		// Errors while adding are swallowed, so the returned DataObject holds the new row whether
		// or not it was stored.
		DataObject dynamicDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		try{
		Row dynRow = new Row("DynamicPTDefinition");
		dynRow.set("COMPONENTTYPEID", cptID);
		dynRow.set("UDFTABLENAME", tableName);
		dynamicDO.addRow(dynRow);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dynamicDO);
		} catch(Exception e) {}
		return dynamicDO;
	}
	
	// insert user defined properties
	/**
	 * Inserts user defined property.
	 *
	 * @param form ActionForm
	 * @param parDO parent DataObject
	 * @param udfVector vector of udf properties
	 * @param tableName table name
	 * @param insert boolean
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Vector udfVector, String tableName, boolean insert) throws Exception
	{
		return insertUDFProps(form, parDO, udfVector, tableName, insert, false);
	}
	
	// insert user defined properties
	/**
	 * Inserts user defined property.
	 *
	 * @param form ActionForm
	 * @param parDO parent DataObject
	 * @param udfVector vector of udf properties
	 * @param tableName table name
	 * @param insert boolean
	 * @param bulkEdit boolean
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Vector udfVector, String tableName, boolean insert, boolean bulkEdit) throws Exception
	{
		FDAssetDefForm f = (FDAssetDefForm)form;
		// udfVector holds parallel lists, with field types at index 0 and column names at index 3,
		// matched by position.
		Vector typeVec = (Vector)udfVector.get(0);
		Vector columnVec = (Vector)udfVector.get(3);
		Row row = null;
		String value = null;
		String type = null;
		Object obj = null;
		if(insert)
		{
			row = new Row(tableName);
		}
		else if(parDO.containsTable(tableName))
		{
			row = parDO.getRow(tableName);
		}
		else
		{
			row = new Row(tableName);
			insert = true;
		}
		for(int i=1; i<=columnVec.size(); i++)
		{
			value = null;
			String cName = (String)columnVec.get(i-1);
			if(cName.equals("UDF_LONG1"))
			{
				value = f.getUdfName1();
			}
			else if(cName.equals("UDF_LONG2"))
			{
				value = f.getUdfName2();
			}
			else if(cName.equals("UDF_CHAR1"))
			{
				value = f.getUdfName3();
			}
			else if(cName.equals("UDF_CHAR2"))
			{
				value = f.getUdfName4();
			}
			else if(cName.equals("UDF_CHAR3"))
			{
				value = f.getUdfName5();
			}
			else if(cName.equals("UDF_CHAR4"))
			{
				value = f.getUdfName6();
			}
			else if(cName.equals("UDF_CHAR5"))
			{
				value = f.getUdfName7();
			}
			else if(cName.equals("UDF_CHAR6"))
			{
				value = f.getUdfName8();
			}
			else if(cName.equals("UDF_DATE1"))
			{
				value = f.getUdfName9();
			}
			else if(cName.equals("UDF_DATE2"))
			{
				value = f.getUdfName10();
			}
			if(cName.equals("UDF_LONG3"))
			{
				value = f.getUdfName11();
			}
			else if(cName.equals("UDF_LONG4"))
			{
				value = f.getUdfName12();
			}
			else if(cName.equals("UDF_CHAR7"))
			{
				value = f.getUdfName13();
			}
			else if(cName.equals("UDF_CHAR8"))
			{
				value = f.getUdfName14();
			}
			else if(cName.equals("UDF_CHAR9"))
			{
				value = f.getUdfName15();
			}
			else if(cName.equals("UDF_CHAR10"))
			{
				value = f.getUdfName16();
			}
			else if(cName.equals("UDF_CHAR11"))
			{
				value = f.getUdfName17();
			}
			else if(cName.equals("UDF_CHAR12"))
			{
				value = f.getUdfName18();
			}
			else if(cName.equals("UDF_DATE3"))
			{
				value = f.getUdfName19();
			}
			else if(cName.equals("UDF_DATE4"))
			{
				value = f.getUdfName20();
			}
			// Columns with no mapping to a form field leave value null and are not touched in the
			// row.
			if(value != null)
			{
				type = (String)typeVec.get(i-1);
				obj = null;
				// In bulk edit, a blank value or "-" means "leave unchanged", so the column is
				// skipped rather than cleared.
				if (bulkEdit && ( ("".equals(value.trim()) || "-".equals(value.trim()))) )
				{
				    continue;
				}
				// Types are matched by substring. An empty Numeric or Time value leaves obj null,
				// which clears the column.
				if(type.indexOf("Text") != -1)
				{
					obj = value;
				}
				else if(type.indexOf("Numeric") != -1 && !value.equals(""))
				{
					obj = new Long(value);
				}
				else if(type.indexOf("Time") != -1 && !value.equals(""))
				{
					// Time values must be in "dd MMM yyyy, HH:mm:ss" form and are stored as a
					// long.
					obj = new Long(DateTime.dateInLong(value, "dd MMM yyyy, HH:mm:ss"));
				}
				row.set((String)columnVec.get(i-1),obj);
			}
		}
		if(insert)
		{
			parDO.addRow(row);
		}
		else
		{
			parDO.updateRow(row);
		}
		return parDO;
	}
	
	/**
	 * Move image files inside imageAttachments folder.
	 *
	 * @param vec vector of file path
	 * @param module module name
	 * @param category category name
	 * @param modName module name
	 * @param request request
	 * @return boolean
	 */
	public boolean newMoveImageAttachments(Vector vec, String module, String category, String modName, HttpServletRequest request)
	{
		boolean attachmentsMoved = false;
		try {
			String fileName = "";
			String currentDir = "";
			Long userID = 3L;
        	 	String appHome = System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator+ category + File.separator + modName;
			for(int i = 0; i < vec.size(); i++) {
				fileName = (String)vec.get(i);
        	 			currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator  + "Attachments" + File.separator + module + File.separator + userID + File.separator + fileName;
        	 			File f1 = new File(appHome);
        	 			File srcDir = new File(System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator  + "Attachments" + File.separator + module + File.separator + userID);
        	 			File f2 = new File(currentDir);
        	 			File dest = new File(appHome + File.separator + fileName);
        	 			// A file is moved only when its source stays under the temporary upload
        	 			// folder and its target stays under the image folder. A name like
        	 			// "../../x" fails one of the checks, and that entry is skipped without
        	 			// stopping the loop.
        	 			if (!isWithinDir(srcDir, f2) || !isWithinDir(f1, dest)) {
        	 				attachmentsMoved = false;
        	 				continue;
        	 			}
        	 			// The target folder is created before the rename, because renameTo fails
        	 			// when the destination directory does not exist.
        	 			f1.mkdirs();
        	 			// The flag is overwritten on every pass, so the returned value reflects
        	 			// only the last file in the vector.
        	 			attachmentsMoved = f2.renameTo(dest);
			}
		} catch (Exception e) {
		    e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
		}
		return attachmentsMoved;
	
	}

	/**
	 * Both paths are made canonical so that ".." segments and symbolic links are resolved before
	 * comparing. The separator is appended so that a sibling such as "/x/imgs2" does not pass for
	 * base "/x/imgs", and the base directory itself never counts as inside.
	 */
	private static boolean isWithinDir(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath + File.separator);
	}

	/**
	 * Returns image file path.
	 *
	 * @param attachments image file
	 * @param attSize image file size
	 * @param moved boolean
	 * @param category category name
	 * @param moduleName module name
	 * @param buildingID building id
	 * @return String
	 */
	/* This method is used to get the attachment path for an image. 
	The following steps are made in :
	1)The module is identified.
	2)Path for the image is constructed.
	3)The moveCADImageAttachments() method is called.
	*/
	public String getImgFile(String attachments, String attSize, boolean moved, String category, String moduleName, Long buildingID)  throws Exception
	{
		Vector attVec = strUtil.makeVector(attachments, ",");
		Vector sizeVec = strUtil.makeVector(attSize, ",");
		String attachPath = null;
		int size = attVec.size();
		String formN = "Request";
		logger.log(Level.FINE,"attVec.size():::::::::::::::::;::::::{0}",new Integer( attVec.size()));
		logger.log(Level.FINE,"moduleName:::::::::::::::::;::::::{0}",moduleName);
		// Only Floor images are moved and get a path. Every other module, or an empty list,
		// returns null.
		if(attVec.size() > 0  && moduleName.equals("Floor")){
			formN = "FloorDef";
			attachPath = moveCADImageAttachments(attVec, formN, category, moduleName, buildingID);
		}
		logger.log(Level.FINE,"attachPath in getImgFile():::::::::::::::::;::::::{0}",attachPath);
		return attachPath;
	}
	/**
	 * Updates building docs.
	 *
	 * @param fileName document file
	 * @param sizeInBytes size of document
	 * @param module module name
	 * @param bId building id
	 * @param request request
	 * @param title title of the document
	 * @param uId user id
	 * @return	Long
	 * @exception Exception if any
	 */
	public Long updateDocument(String fileName, String sizeInBytes, String module, Long bId, HttpServletRequest request, String title, String uId)
									throws Exception 
		{
			try{
					DataObject docDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					String attachments = fileName;
					String attSize = sizeInBytes;
					String userID = null;
					boolean moved = false;
					String moduleName = "Building";
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
									attachPath = addLeaseAttachments(attachments, attSize, moved, "Space", moduleName, request);
									attachPath = attachPath.substring(5);
								}
						Row buildingDocRow = new Row("BuildingAttachment");
						buildingDocRow.set("ATTACHMENTID", bId);
						buildingDocRow.set("DOCUMENTNAME", attachments);
						buildingDocRow.set("DOCUMENTPATH",attachPath);
						buildingDocRow.set("DOCUMENTSIZE",attSize);
						// A missing title is stored as "-".
						if(title !=null)
						buildingDocRow.set("TITLE",title);
						else
						buildingDocRow.set("TITLE","-");
						buildingDocRow.set("UPDATEDDATE",new Long(System.currentTimeMillis()));
						// uId must parse as a long, or the exception is caught and null is
						// returned.
						buildingDocRow.set("UPDATEDBY",new Long(uId));						
					docDO.addRow(buildingDocRow);
					
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(docDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// After add, the DataObject holds the stored row, and its generated ID is read
					// back from it. Null is returned when no row comes back or on any exception.
					if (!docDO.containsTable("BuildingAttachment") )
						{
							return null;
						}
						
						Iterator domains = docDO.getRows("BuildingAttachment");
						if ( !domains.hasNext() )
						{
							return null;
						}

						Row row = (Row)domains.next();
						Long attId = (Long)row.get("ID");
						
						return attId;	
					
			} catch (Exception e) {
				e.printStackTrace();
		}
		return null;
	}
}
