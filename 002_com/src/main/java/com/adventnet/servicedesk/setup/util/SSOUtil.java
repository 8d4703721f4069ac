/*
 * Decides whether single sign-on applies to one user in one domain. The single static method first
 * looks in GlobalConfig for an SSO row whose value is "true". It then refuses a blank or null user
 * or domain. Next it joins SDUser to AaaUser, AaaLogin and DomainInfo and filters by login name
 * and domain name. The result is true only when the config row exists and the join returns at
 * least one DomainInfo row; any exception is printed and turns the result into false.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;

public class SSOUtil {
    
    public static boolean isSSOEnabled(String user, String domain){
        boolean enabled =false;
        try{
            Criteria ouCriteria = new Criteria( new Column("GlobalConfig","CATEGORY"), "SSO", QueryConstants.EQUAL );
            ouCriteria = ouCriteria.and(new Column("GlobalConfig","PARAMVALUE"), "true", 0);
            DataObject ssoDO=ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",ouCriteria);
            if(ssoDO.containsTable("GlobalConfig") && !ssoDO.isEmpty()){
                System.out.println("Single Sign-On Enabled");
                enabled = true;
            }
            // A null or whitespace-only user or domain returns false here, before the user query
            // runs, even when the config row was found above.
            if( (user==null) || ((user!=null) && (user.trim().equals("")) ) || (domain==null) || ((domain!=null) && (domain.trim().equals("")) ) ){
                System.out.println("Single Sign-On Enabled but invalid - cause user or domain may be not available ");
                return false;
            }
            SelectQueryImpl sql=new SelectQueryImpl(new Table("SDUser"));
            
            String[] sdUserKeys={"USERID"};
            String[] aaaUserKeys={"USER_ID"};
            Join sdUserJoin = new Join("SDUser","AaaUser",sdUserKeys,aaaUserKeys,Join.LEFT_JOIN);
            sql.addJoin(sdUserJoin);
            String[] aaaUserLoginKeys={"USER_ID"};
            String[] aaaLoginKeys={"USER_ID"};
            Join aaaUserJoin = new Join("AaaUser","AaaLogin",aaaUserLoginKeys,aaaLoginKeys,Join.INNER_JOIN);
            sql.addJoin(aaaUserJoin);
            String[] sdDomainKeys={"DOMAIN_ID"};
            String[] domainInfoKeys={"DOMAINID"};
            Join domainJoin = new Join("SDUser","DomainInfo",sdDomainKeys,domainInfoKeys,Join.INNER_JOIN);
            sql.addJoin(domainJoin);
            
            sql.addSelectColumn( new Column("SDUser","*"));
            sql.addSelectColumn( new Column("AaaUser","*"));
            sql.addSelectColumn( new Column("AaaLogin","*"));
            sql.addSelectColumn( new Column("DomainInfo","*"));
            
            Column nameColumn = new Column("AaaLogin","NAME");
            // The login name is lowercased and the domain uppercased before matching, so user
            // "JSmith" in domain "corp" is searched as "jsmith" in "CORP".
            Criteria cri = new Criteria(nameColumn,user.toLowerCase(),QueryConstants.EQUAL);
            Column domainNameColumn = new Column("DomainInfo","DOMAINNAME");
            cri = cri.and(domainNameColumn,domain.toUpperCase(),0);
            sql.setCriteria(cri);
            System.out.println("QUERY = "+RelationalAPI.getInstance().getSelectSQL(sql));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            // Both conditions must hold: a found config row with no matching user gives false, and
            // a matching user with no config row also gives false because enabled started as
            // false.
            if( dObject.containsTable("DomainInfo")){
                Iterator it = dObject.getRows("DomainInfo");
                enabled = enabled && it.hasNext();
            }else{
                enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }// isSSOEnabled() ends
}
