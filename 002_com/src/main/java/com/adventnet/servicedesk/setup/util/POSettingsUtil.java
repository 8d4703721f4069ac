/*
 * Reads and writes purchase settings through the remote persistence service from ResourcesUtil:
 * cost centers with their department links, GL codes, sites and departments. The add and update
 * methods catch every exception and return a string. That string is an id or "success" when the
 * call works, otherwise text starting with "Error : ", so callers must test for that prefix. The
 * list methods build Vectors of CostCenter, GLCode or Organization holders from query results.
 * Cost-center lists call the private getDepartments once per row to fill the department text.
 * getOwnerID turns an in-charge first name into a user id for the cost-center methods.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class POSettingsUtil 
{
	/**
	 * Needs two inserts because each department row must carry the CCID that the first insert
	 * generates; the id is read back from the DataObject that add returns. If getOwnerID finds no
	 * active user, nothing is stored and the result is "Error : User doesn't exist". If the
	 * department insert fails, or ccdept is null, the cost-center row is already stored and an
	 * error string comes back.
	 */
	public String addCostCenter(String cccode,String ccname,String[] ccdept,String ccincharge,String ccdesc)
	{
		try
		{
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();  
			Row pcc = new Row("PurchaseCostCenter");
			pcc.set("CODE",cccode);
			pcc.set("NAME",ccname);
			pcc.set("DESCRIPTION",ccdesc);
			pcc.set("OWNERID",getOwnerID(ccincharge));
			dObj.addRow(pcc);
			
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			if(!dObj.containsTable("PurchaseCostCenter"))
			{
				return "Error : Unable to add CC";
			}
			Iterator userRows = dObj.getRows("PurchaseCostCenter");
			if(!userRows.hasNext())
			{
				return "Error : Unable to add CC";
			}
			pcc = (Row) userRows.next();
			// Returned to the caller as the new cost center's id, e.g. "12", and copied into each
			// department row below.
			String ccid = pcc.get("CCID").toString();
			int length = ccdept.length;
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); 
			for(int i=0 ; i<length ; i++)
			{
				pcc = new Row("PurchaseCCDepartment");
				pcc.set("CCID",ccid);
				pcc.set("DEPTID",ccdept[i]);
				dObj.addRow(pcc);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);		
			return ccid;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "Error : "+e.getMessage();
		}
		
	}
	/**
	 * Returns the generated GLCODEID as text, or an error string when the insert returns no
	 * PurchaseGLCodes row or throws.
	 */
	public String addGLCode(String glcode,String gldesc)
	{
		try
		{
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();  
			Row pgl = new Row("PurchaseGLCodes");
			pgl.set("GLCODE",glcode);
			pgl.set("DESCRIPTION",gldesc);
			
			dObj.addRow(pgl);
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			
			if(!dObj.containsTable("PurchaseGLCodes"))
			{
				return "Error : Unable to add GL";
			}
			Iterator userRows = dObj.getRows("PurchaseGLCodes");
			if(!userRows.hasNext())
			{
				return "Error : Unable to add GL";
			}
			pgl = (Row) userRows.next();
			return pgl.get("GLCODEID").toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "Error : "+e.getMessage();
		}
	}
	/**
	 * Updates the cost-center row only when the CCID matches, then replaces its department links
	 * wholesale. Every PurchaseCCDepartment row for the CCID is deleted, and one row is added per
	 * ccdept entry. This part runs even when no cost center matched, and the method still returns
	 * success in that case.
	 */
	public String updateCostCenter(String ccid,String cccode,String ccname,String[] ccdept,String ccincharge,String ccdesc)
	{
		try
		{
			Criteria c = new Criteria(new Column("PurchaseCostCenter","CCID"),ccid,QueryConstants.EQUAL);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseCostCenter",c);
			if(dObj.containsTable("PurchaseCostCenter"))
			{
				Row pcc = dObj.getRow("PurchaseCostCenter");
				pcc.set("CODE",cccode);
				pcc.set("NAME",ccname);
				pcc.set("DESCRIPTION",ccdesc);
				// An unknown in-charge name throws here, before any write, so the row and its
				// departments stay as they were.
				pcc.set("OWNERID",getOwnerID(ccincharge));
				dObj.updateRow(pcc);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
			}
			c = new Criteria(new Column("PurchaseCCDepartment","CCID"),ccid,QueryConstants.EQUAL);
			// This delete must come before the add below; in the reverse order it would remove the
			// rows just added.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			int length = ccdept.length;
			for(int i=0 ; i<length ; i++)
			{
				Row pcc = new Row("PurchaseCCDepartment");
				pcc.set("CCID",ccid);
				pcc.set("DEPTID",ccdept[i]);
				dObj.addRow(pcc);	
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			return "success";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "Error : "+e.getMessage();
		}
		
	}
	/**
	 * Returns success even when no row has that GLCODEID, because a missing row only skips the
	 * update.
	 */
	public String updateGLCode(String glid,String glcode,String gldesc)
	{
		try
		{
			Criteria c = new Criteria(new Column("PurchaseGLCodes","GLCODEID"),glid,QueryConstants.EQUAL);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseGLCodes",c);
			if(dObj.containsTable("PurchaseGLCodes"))
			{
				Row pgl = dObj.getRow("PurchaseGLCodes");
				pgl.set("GLCODE",glcode);
				pgl.set("DESCRIPTION",gldesc);
				dObj.updateRow(pgl);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
			}
			return "success";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "Error : "+e.getMessage();
		}
	}
	/**
	 * Finds an ACTIVE SDUser whose AaaUser FIRST_NAME equals the given name exactly; the criterion
	 * on the joined table drops users without an AaaUser row. When several users match, the first
	 * row returned wins. Throws when none match, and the callers turn that into an error string.
	 */
	private Long getOwnerID(String ownerName) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SDUser"));
 		sql.addSelectColumn(new Column("SDUser","*"));
		String[] baseTableColumns1 ={ "USERID"};
		String[] referencedTableColumns1 ={ "USER_ID"};
		Join join1 = new Join ("SDUser", "AaaUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
		sql.addJoin(join1); 
 		
 		Criteria crit = new Criteria(new Column("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
 		crit = crit.and(new Column("AaaUser","FIRST_NAME"),ownerName,0);
		sql.setCriteria(crit);
		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("SDUser"))
		{
			Iterator userRows = userDO.getRows("SDUser");
			if (userRows.hasNext()) 
			{
				Row userRow = (Row) userRows.next();
				return (Long) userRow.get("USERID");
			}
			else
			{
				throw new Exception("User doesn't exist");
			}
		}
		else
		{
			throw new Exception("User doesn't exist");
		}
	}
	/**
	 * A null ccid lists every cost center; otherwise only the one with that CCID is listed. Rows
	 * are sorted on CCID with the ascending flag false. The owner's name comes from the AaaUser
	 * rows in the same result, matched on USER_ID = OWNERID, so INCHARGE stays null when there is
	 * no owner or no matching user.
	 */
	public Vector getAllCostCenterDetails(String ccid, boolean showdeptname) throws Exception
	{
		Vector data = new Vector();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseCostCenter"));
 		sql.addSelectColumn(new Column("PurchaseCostCenter","*"));
 		sql.addSelectColumn(new Column("AaaUser","*"));
 		String[] base1={"OWNERID"};
		String[] reference1={"USERID"};
 		Join join1=new Join("PurchaseCostCenter","SDUser",base1,reference1,Join.LEFT_JOIN);
		sql.addJoin(join1); 
		String[] base2={"USERID"};
		String[] reference2={"USER_ID"};
 		Join join2=new Join("SDUser","AaaUser",base2,reference2,Join.LEFT_JOIN);
		sql.addJoin(join2);
 		if(ccid!=null)
 		{
			Criteria c = new Criteria(new Column("PurchaseCostCenter","CCID"),ccid,QueryConstants.EQUAL);
			sql.setCriteria(c);
	 	}
	 	sql.addSortColumn(new SortColumn(new Column("PurchaseCostCenter","CCID"), false));
		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("PurchaseCostCenter"))
		{
			Iterator userRows = userDO.getRows("PurchaseCostCenter");
			while (userRows.hasNext()) 
			{
				Row userRow = (Row) userRows.next();
				CostCenter cc = new CostCenter();
				cc.CCID = userRow.get("CCID").toString();
				cc.CODE = (String)userRow.get("CODE");
				cc.NAME = (String)userRow.get("NAME");
				// Runs a separate department query for each cost center in the result.
				cc.DEPARTMENT    = getDepartments(cc.CCID,showdeptname);
				Criteria c = new Criteria(new Column("AaaUser","USER_ID"),userRow.get("OWNERID"),QueryConstants.EQUAL);
				Row ownerName = userDO.getRow("AaaUser",c);
				cc.ownerid = userRow.get("OWNERID");
				if(ownerName!=null)
					cc.INCHARGE = (String)ownerName.get("FIRST_NAME");
				cc.DESCRIPTION   = (String)userRow.get("DESCRIPTION");
				data.add(cc);
			}
		}
		return data;
	}
	
	/**
	 * The inner join keeps only organizations that have a SiteDefinition row whose SITEID equals
	 * ORG_ID; a null siteid lists them all. The generated SQL is printed to standard output before
	 * the query runs.
	 */
	public Vector getAllSiteDetails(String siteid) throws Exception {
		Vector data = new Vector();
		Table tb = new Table("SiteDefinition");
			SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
			String[] baseTableColumns1 ={ "SITEID"};
			String[] referencedTableColumns1 ={ "ORG_ID"};
			Join join1 = new Join ("SiteDefinition", "AaaOrganization", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
			sqImpl.addJoin(join1);
			sqImpl.addSelectColumn(new Column("SiteDefinition", "*"));
			sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
		
			if(siteid != null)
			{
		 		Criteria criteria = new Criteria(new Column("AaaOrganization", "ORG_ID"),siteid,QueryConstants.EQUAL);
		 		sqImpl.setCriteria(criteria);	
		 	}
		System.out.println("SQL Query = "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
		DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(orgDO.containsTable("AaaOrganization")) {
			Iterator orgRows = orgDO.getRows("AaaOrganization");
			while (orgRows.hasNext()) {
				Row orgRow = (Row) orgRows.next();
				Organization org = new Organization();
				org.ORG_ID = (orgRow.get("ORG_ID")).toString();
				org.NAME = (orgRow.get("NAME")).toString();
				// a site's description is optional (the purchase screens list every site)
				org.DESCRIPTION = orgRow.get("DESCRIPTION") == null ? null : orgRow.get("DESCRIPTION").toString();
				data.add(org);
				
			}
		}
	return data;
	
	}
	/**
	 * Follows the cost-center pattern: a null glid lists all codes, ordered on GLCODEID with the
	 * ascending flag false, and each row is copied into a GLCode.
	 */
	public Vector getAllGLCDetails(String glid) throws Exception
	{
		Vector data = new Vector();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseGLCodes"));
 		sql.addSelectColumn(new Column("PurchaseGLCodes","*"));
 		if(glid!=null)
 		{
			Criteria c = new Criteria(new Column("PurchaseGLCodes","GLCODEID"),glid,QueryConstants.EQUAL);
			sql.setCriteria(c);
	 	}
	 	sql.addSortColumn(new SortColumn(new Column("PurchaseGLCodes","GLCODEID"), false));
		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("PurchaseGLCodes"))
		{
			Iterator userRows = userDO.getRows("PurchaseGLCodes");
			while (userRows.hasNext()) 
			{
				Row userRow = (Row) userRows.next();
				GLCode gl = new GLCode();
				gl.GLID = userRow.get("GLCODEID").toString();
				gl.GLCODE = (String)userRow.get("GLCODE");
				gl.DESCRIPTION = (String)userRow.get("DESCRIPTION");
				data.add(gl);
			}
		}
		return data;
		
	}
	/**
	 * Joins the cost center's link rows to DepartmentDefinition and joins the chosen column with
	 * commas. Departments 3 and 7 give "3,7", or their names when showdeptname is true. Returns
	 * null when the cost center has no departments; the order is whatever the query returns.
	 */
	private String getDepartments(String ccid,boolean showdeptname) throws Exception
	{
		String deptname = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseCCDepartment"));
 		sql.addSelectColumn(new Column("DepartmentDefinition","*"));
 		String[] base1={"DEPTID"};
		String[] reference1={"DEPTID"};
 		Join join1=new Join("PurchaseCCDepartment","DepartmentDefinition",base1,reference1,Join.LEFT_JOIN);
		sql.addJoin(join1); 
		Criteria c = new Criteria(new Column("PurchaseCCDepartment","CCID"),ccid,QueryConstants.EQUAL);
		sql.setCriteria(c);

		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("DepartmentDefinition"))
		{
			Iterator userRows = userDO.getRows("DepartmentDefinition");
			String column = "DEPTID";
			if(showdeptname)
				column = "DEPTNAME";
			while (userRows.hasNext()) 
			{
				Row userRow = (Row) userRows.next();
				if(deptname==null)
					deptname = userRow.get(column).toString();
				else
					deptname += ","+userRow.get(column).toString();
			}	
		}
		return deptname;
		
	}
	/**
	 * The value is matched against GLCODEID. Exceptions inside are caught, so a failure returns
	 * the exception message instead of success rather than throwing.
	 */
	public String deleteGLCode(String glcode) throws Exception
	{
		String message = "success";
		try
		{
			Criteria c = new Criteria(new Column("PurchaseGLCodes","GLCODEID"),glcode,QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			message = e.getMessage();
		}
		return message;
	}
	/**
	 * Deletes the AaaOrganization row whose ORG_ID matches; a failure returns the exception
	 * message rather than success.
	 */
	public String deleteSite(String orgid) throws Exception
	{
		String message = "success";
		try
		{
			Criteria c = new Criteria(new Column("AaaOrganization","ORG_ID"),orgid,QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			message = e.getMessage();
		}
		return message;
	}
	/**
	 * Deletes the PurchaseCostCenter row by CCID; a failure returns the exception message rather
	 * than success.
	 */
	public String deleteCostCenter(String ccid) throws Exception
	{
		String message = "success";
		try
		{
			Criteria c = new Criteria(new Column("PurchaseCostCenter","CCID"),ccid,QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			message = e.getMessage();
		}
		return message;
	}
        /**
         * The argument is passed on as a CCID, so it filters by id, not by the CODE column.
         */
        public Vector getCostCenterDetails(String cccode, boolean showdeptname) throws Exception
        {
                
                
                return getAllCostCenterDetails(cccode, showdeptname);
        }
        /**
         * Maps each DEPTID to its DEPTNAME, and the LinkedHashMap keeps the order in which the
         * rows came back. An empty table gives an empty map.
         */
        public HashMap getDepartments() throws Exception
		{
			
			HashMap hash = new LinkedHashMap();
			SelectQueryImpl sql = new SelectQueryImpl(new Table("DepartmentDefinition"));
	 		sql.addSelectColumn(new Column("DepartmentDefinition","*"));
	 		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(userDO.containsTable("DepartmentDefinition"))
			{
				Iterator userRows = userDO.getRows("DepartmentDefinition");
				
				while (userRows.hasNext()) 
				{
					Row userRow = (Row) userRows.next();
					hash.put(userRow.get("DEPTID"),userRow.get("DEPTNAME"));
				}
			}
			return hash;
		
		}
	}
