package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdminSelectQueryUtil {

    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());
    
    
    /**
     * Builds the reply-template list query for one department. Each row carries the creator's
     * first name, taken through the CREATEDBY to AaaUser join.
     */
    public SelectQuery getReplyTemplatesSelectQuery(Long departmentID) throws Exception{

        String tableName = "ReplyTemplate";

        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Only this fixed window of rows is fetched. Callers needing more rows must change the
        // range.
        Range range = new Range(1,25);
        sqImpl.setRange(range);

        SortColumn sc = new SortColumn(Column.getColumn(tableName, "TEMPLATENAME"), true);
        sqImpl.addSortColumn(sc);

        Join join1 = new Join(tableName, "AaaUser", new String[] {"CREATEDBY"}, new String[] {"USER_ID"} , 1);
        
        sqImpl.addJoin(join1);

        sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATEID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISPUBLIC"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));      
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDBY"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBJECT"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CONTENT"));

        // Templates created by the current user or public ones, within the given department
        Long userID= ServiceDeskUtil.getInstance().getUserId();
        Criteria criteria1 = new Criteria(Column.getColumn("ReplyTemplate","CREATEDBY"), userID, 0);
        Criteria criteria2 = new Criteria(Column.getColumn("ReplyTemplate","ISPUBLIC"), (Boolean)true, 0);

        Criteria criteria4 = new Criteria(Column.getColumn("ReplyTemplate","DEPARTMENTID"),departmentID,0);
        Criteria criteria3 = criteria1.or(criteria2);
        // The OR is built before the AND, so the department filter applies to both own and public
        // templates: (CREATEDBY matches OR ISPUBLIC matches) AND DEPARTMENTID matches. Building
        // the AND first would let public templates from other departments through.
        Criteria criteria5 = criteria3.and(criteria4);
        sqImpl.setCriteria(criteria5);

        return sqImpl;
    }
    private SelectQuery getDomainSelectQuery() throws Exception{
        String tableName = "DomainInfo";

        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,100);
        sqImpl.setRange(range);

        SortColumn sc = new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true);

        // This key is added before the DOMAINNAME key even though that one is built first. Sort
        // keys apply in the order added, so ISPUBLIC is the primary order and DOMAINNAME only
        // breaks ties within it.
        SortColumn sc1 = new SortColumn(Column.getColumn("DomainInfo", "ISPUBLIC"),true);
        sqImpl.addSortColumn(sc1);

        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DOMAINID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME","DomainName"));
        sqImpl.addSelectColumn(Column.getColumn("SDActiveDirectoryInfo","SERVER_NAME","DomainController"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMMENTS","Comments"));
        sqImpl.addSelectColumn(Column.getColumn("DomainInfo","ISPUBLIC","Is_Public"));
        sqImpl.addSelectColumn(Column.getColumn(tableName,"DISCOVERYSTATUS","Discovery_Status"));
        sqImpl.addSelectColumn(Column.getColumn("DomainLoginInfo","DOMAINLOGINNAME","Login_Name"));

        String[] baseColumns= new String[]{"DOMAINID"};
        String[] referencedColumns = new String[]{"DOMAIN_ID"};
        Join join1 = new Join(tableName, "SDActiveDirectoryInfo", baseColumns, referencedColumns, 1);
        sqImpl.addJoin(join1);

        // baseColumns is passed for both sides because the DomainLoginInfo side of this join also
        // uses the column DOMAINID.
        Join join2 =  new Join(tableName,"DomainLoginInfo", baseColumns, baseColumns, 1);
        sqImpl.addJoin(join2);

        return sqImpl;
    }

     /**
      * Builds the technician list query, sorted by first name. Details come from contact, login,
      * SDUser and HelpDeskCrew tables joined on the user id.
      */
     public SelectQuery getAllTechniciansSelectQuery() throws Exception{
        String tableName = "AaaUser";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns1 = new String[]{"USER_ID"};
        String[] referencedTableColumns1 = new String[]{"USERID"};
        Join join1 =  new Join("AaaUser", "UserDepartment", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = new String[]{"USER_ID"};
        String[] referencedTableColumns2 = new String[]{"USER_ID"};
        Join join2 =  new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);

        String[] baseTableColumns3 = new String[]{"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = new String[]{"CONTACTINFO_ID"};
        Join join3 =  new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);

        String[] baseTableColumns5 = new String[]{"USER_ID"};
        String[] referencedTableColumns5 = new String[]{"USERID"};
        Join join5 =  new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);

        String[] baseTableColumns6 = new String[]{"USERID"};
        String[] referencedTableColumns6 = new String[]{"TECHNICIANID"};
        // This join starts from SDUser, not AaaUser, so it depends on the SDUser join above and
        // must stay after it.
        Join join6 =  new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 2);
        sqImpl.addJoin(join6);

        String[] baseTableColumns7 = new String[]{"USER_ID"};
        String[] referencedTableColumns7 = new String[]{"USER_ID"};
        Join join7 =  new Join("AaaUser", "AaaLogin", baseTableColumns7, referencedTableColumns7, 1);
        sqImpl.addJoin(join7);

        String[] baseTableColumns8 = new String[]{"USERID"};
        String[] referencedTableColumns8 = new String[]{"USERID"};
        // This join also starts from SDUser and relies on the SDUser join being present.
        Join join8 =  new Join("SDUser", "GlobalSupportRep_Fields", baseTableColumns8, referencedTableColumns8, 1);
        sqImpl.addJoin(join8);

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID","USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID","USERID"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "EXTENSION", "Extension"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID","TechnicianId"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE", "JobTitle"));
        // This filters on a joined SDUser column, so only users with an SDUser row whose STATUS is
        // ACTIVE can match.
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        sqImpl.setCriteria(crit2);
        logger.log(Level.INFO, " sqImpl :::::"+sqImpl);
        return sqImpl;
     }
}
