package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class RoleUtils {
	private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
	private SDResourceBundle bnd;
	
	public JSONObject getConfiguredEntityList(String eType, Long roleId, int limit, int offset, boolean needCount, String sText) {
		
		JSONObject result = new JSONObject();
		RelationalAPI rapi = RelationalAPI.getInstance() ;
		String searchText = "";
		boolean needLimit = false;
		logger.log(Level.FINE," in getConfiguredEntityList ");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = rapi.getConnection();
			if(limit > 0) {
				needLimit = true;
			}
			
			if(sText != null) {
				sText = sText.replace("'", "''");
				if(eType.equalsIgnoreCase("SITE")) {
					searchText = " and sdo.name like '%"+sText+"%'";
				}else if(eType.equalsIgnoreCase("DEPARTMENT")) {
					// Search text has the form "department, site"
					sText = sText+" , ";
					String deptText = sText.split(",")[0].trim();
					String siteText = sText.split(",")[1].trim();
					String idText = "";
					if(!siteText.isEmpty()) {
						
						Long site_ids[] = getMatchingSiteIds(siteText);
						idText = "and dd.siteid in (-1, ";
						if(site_ids.length > 0) {
							for(Long sid : site_ids) {
								idText += String.valueOf(sid)+",";
							}
							idText += site_ids[0];
						} else {
							idText += "-1";
						}
						idText += ")";
						
					}	
					searchText = " and dd.deptname like '%"+deptText+"%' "+idText;
				}else if(eType.equalsIgnoreCase("REGION")) {
					searchText = " and rd.regionname like '%"+sText+"%'";
				}
			}
			if(eType.equalsIgnoreCase("SITE")) {
				
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				if("mssql".equals(dbServer)) {
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ( "
							+ "select sdo.org_id, sdo.name, row_number() over(order by sdo.name) as rownum "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo "
							+ "on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				} else {
					pstmt = conn.prepareStatement(
							"select sdo.org_id, sdo.name "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)"+searchText+
							" order by sdo.name"+(needLimit ? limAndOff : ""));
				}
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "SITE", dbServer);
				
			}
			else if(eType.equalsIgnoreCase("REGION")) {
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				if("mssql".equals(dbServer)) {
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ("
							+ "select rd.regionid, rd.regionname, row_number() over(order by rd.regionname) as rownum "
							+ "from  regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				}else {
					pstmt = conn.prepareStatement(
							"select rd.regionid, rd.regionname "
							+ "from regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)"+searchText+
							" order by rd.regionname"+(needLimit ? limAndOff : ""));
				}
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "REGION", dbServer);
				
			}
			else if(eType.equalsIgnoreCase("DEPARTMENT")) {
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				if("mssql".equals(dbServer)) {
					
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ("
							+ "select dd.deptid, dd.deptname, dd.siteid, row_number() over(order by dd.deptname) as rownum "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid) and isdeleted='false'"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				} else {
					pstmt = conn.prepareStatement(
							"select dd.deptid, dd.deptname, dd.siteid "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid)"+searchText+
							" and isdeleted='false'"+
							" order by dd.deptname"+(needLimit ? limAndOff : ""));
				}
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "DEPARTMENT", dbServer);
			
			}
			if(needCount) {
				if(eType.equalsIgnoreCase("SITE")) {
					pstmt = conn.prepareStatement(
							"select count(sdo.org_id) "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				else if(eType.equalsIgnoreCase("REGION")) {
					pstmt = conn.prepareStatement(
							"select count(rd.regionid) "
							+ "from regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				else if(eType.equalsIgnoreCase("DEPARTMENT")) {
					pstmt = conn.prepareStatement(
							"select count(dd.deptid) "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			DBUtilities.closeQuietly(rs);
            DBUtilities.closeQuietly(pstmt);
            DBUtilities.closeQuietly(conn);
		}
		
		return result;

	}
	
	private void constructAndRunQuery(PreparedStatement pstmt, Long roleId, int limit, int offset, JSONObject result, boolean needLimit, String eType, String dbServer){
		
		ResultSet rs = null;
		try {
			
			pstmt.setLong(1, roleId);
			if(needLimit) {
				if("mssql".equals(dbServer)) {
					pstmt.setInt(2, offset);
					pstmt.setInt(3, offset+limit+1);
				} else {
					pstmt.setInt(2, (limit+1));
					pstmt.setInt(3, offset);
				}
			}
			
			rs = pstmt.executeQuery();
			
			// To know if the last row fetched is the final row of the result 
			int count = 0;
			int flag = 0;
			
			if(offset==0 && eType.equalsIgnoreCase("SITE") && isDefaultSiteNotConfigured(roleId)) {
				JSONObject innerJson = new JSONObject();
				innerJson.put("id", -2L);
				innerJson.put("name", bnd.getString("sdp.admin.technician.addtechnician.nosite"));
				result.append("entities", innerJson);
				count++;
			}
			
			while(rs.next()) {
				count++;
				if(rs.isLast() && limit != -1 && count > limit) {
					flag = 1;
					continue;
				}
				JSONObject innerJson = new JSONObject();
				innerJson.put("id", rs.getLong(1));
				innerJson.put("name", rs.getString(2));
				if(eType.equalsIgnoreCase("DEPARTMENT")) {
					innerJson.put("associated_site", ServiceDeskUtil.getInstance().getSiteName(rs.getLong(3)));
				}
				result.append("entities", innerJson);
			}
			
			JSONObject innerJson = new JSONObject();
			innerJson.put("limit", limit);
			innerJson.put("offset", offset);
			if(flag==1) {
				innerJson.put("has_more_rows", true);
			}else {
				innerJson.put("has_more_rows", false);
			}
			result.put("list_info", innerJson);
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try {
				rs.close();
			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}
	}
	
	private boolean isDefaultSiteNotConfigured(Long roleId) throws Exception {
		
		DataObject roleDO = getRoleDOFromCache();
		if(roleDO.containsTable("RoleToUserMapping")) {
			Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), -2L, QueryConstants.EQUAL);
			c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL));
			Row r = roleDO.getRow("RoleToUserMapping", c);
			if(r == null) {
				return true;
			}
			return false;
		}
		return true;
	}
	
}
