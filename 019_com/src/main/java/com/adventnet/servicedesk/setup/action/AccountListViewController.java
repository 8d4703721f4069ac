/*
 * Builds the paged query behind the account list. It selects each account with its default site
 * name, business impact, contact details, postal address, CI attribute columns and highest
 * attachment id, all through left joins, so accounts missing any of these still appear. Rows can
 * be filtered by the organization from getAvailableOrganization outside the CMDB tab, by the
 * user's own accounts for non-admins, and by an optional name prefix and free-text search saved in
 * the view state. Because the attachment id is aggregated, every other selected column is also
 * listed in GROUP BY.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

public class AccountListViewController extends TableRetrieverAction  {
    private static Logger logger = Logger.getLogger(AccountListViewController.class.getName());
		public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{

			DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
			tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
			SelectQuery query=new SelectQueryImpl(new Table("AccountDefinition"));		
			query.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID","ORG_ID"));
			query.addSelectColumn(Column.getColumn("AccountDefinition","ORG_NAME","ORG_NAME"));	
			query.addSelectColumn(Column.getColumn("AccountDefinition","LOGIN_URI","LOGIN_URI"));
			query.addSelectColumn(Column.getColumn("AccountDefinition","SUPPORT_EMAIL","SUPPORT_EMAIL"));
			query.addSelectColumn(Column.getColumn("AccountDefinition","LOGIN_WEBURI","LOGIN_WEBURL"));
			query.addJoin(new Join("AccountDefinition","DocumentAttachments", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN));
			// MAX over the left-joined attachments collapses several attachments per account into
			// one row carrying the highest id; an account with none gets null.
			Column attachmentId = new Column("DocumentAttachments","ATTACHMENTID","ATTACHMENTID").maximum();
			attachmentId.setColumnAlias("ATTACHMENTID");
			query.addSelectColumn(attachmentId);
			query.addSelectColumn(Column.getColumn("DocumentAttachments","CIID","CI_ID"));
			// CI_CIID is the account's own CI id, while DocumentAttachments.CIID, selected as
			// CI_ID, is null when the account has no attachment.
			query.addSelectColumn(Column.getColumn("AccountDefinition","CIID","CI_CIID"));
			query.addSelectColumn(Column.getColumn("SDOrganization","NAME","NAME"));
			// DEFAULTSITEID is joined to SDOrganization.ORG_ID, so the NAME selected above is the
			// default site's name.
			query.addJoin(new Join("AccountDefinition", "SDOrganization", new String[]{"DEFAULTSITEID"},new String[]{"ORG_ID"}, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn("ImpactDefinition","NAME","BUSINESS_IMPACT"));
			query.addJoin(new Join("AccountDefinition", "BaseElement", new String[]{"CIID"},new String[]{"CIID"}, Join.LEFT_JOIN));
			query.addJoin(new Join("BaseElement", "ImpactDefinition", new String[]{"IMPACTID"},new String[]{"IMPACTID"}, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID","EMAILID"));
			query.addSelectColumn(Column.getColumn("AaaContactInfo","FAX","FAX"));
			query.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE","LANDLINE"));
			query.addSelectColumn(Column.getColumn("AaaContactInfo","WEB_URL","WEB_URL"));
			query.addJoin(new Join("AccountDefinition", "SDOrgContactInfo",  new String[]{"ORG_ID"},new String[]{"ORG_ID"}, Join.LEFT_JOIN));
			query.addJoin(new Join("SDOrgContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","DOOR_NO","DOOR_NO"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","STREET","STREET"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","CITY","CITY"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","LANDMARK","LANDMARK"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","STATE","STATE"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","COUNTRY","COUNTRY"));
			query.addSelectColumn(Column.getColumn("AaaPostalAddress","POSTALCODE","POSTAL_CODE"));
			query.addJoin(new Join("AccountDefinition", "SDOrgPostalAddr",new String[]{"ORG_ID"},new String[]{"ORG_ID"}, Join.LEFT_JOIN));
			query.addJoin(new Join("SDOrgPostalAddr", "AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"}, Join.LEFT_JOIN));
			// AccountCI "*" pulls every attribute column, and each must also be grouped, which is
			// why the attribute ids are read from CITypeAttribute below.
			query.addSelectColumn(Column.getColumn("AccountCI","*"));
			query.addJoin(new Join("AccountDefinition", "AccountCI",new String[]{"CIID"},new String[]{"CIID"}, Join.LEFT_JOIN));
			// Unlike the other parameters, fromTab is read from the view state first and only then
			// from the request, and it is not written back to the state.
			String ciIdStr = (String)viewCtx.getStateParameter("fromTab");
			if(ciIdStr == null){
				ciIdStr = viewCtx.getRequest().getParameter("fromTab");
			}
			Criteria crit = null;
			// Outside the CMDB tab, the organization from getAvailableOrganization is excluded;
			// with fromTab equal to cmdbTab, crit stays null unless the role check below adds a
			// filter.
			if(!"cmdbTab".equals(ciIdStr)){
				crit = new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),ServiceDeskUtil.getInstance().getAvailableOrganization(),QueryConstants.NOT_EQUAL);
			}
			// Non-admins see only the accounts keyed in the map that getAllAccounts returns for
			// them; the IN filter is ANDed with the exclusion when one exists.
			if(!(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin",ServiceDeskUtil.getInstance().getUserId()))){
				Set sites = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet();
				if(crit != null){
					crit = crit.and(new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),sites.toArray(),QueryConstants.IN));
				}
				else{
					crit = new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),sites.toArray(),QueryConstants.IN);
				}
			}
			// crit can still be null here, which leaves an admin on the CMDB tab with no filter.
			query.setCriteria(crit);
			// Every non-aggregated select column must appear in GROUP BY because ATTACHMENTID is a
			// MAX aggregate, so a new select column needs a matching entry here.
			query.addGroupByColumn(Column.getColumn("AccountDefinition","ORG_ID"));
			query.addGroupByColumn(Column.getColumn("AccountDefinition","ORG_NAME"));
			query.addGroupByColumn(Column.getColumn("SDOrganization","NAME"));
			query.addGroupByColumn(Column.getColumn("AccountDefinition","LOGIN_URI"));
			query.addGroupByColumn(Column.getColumn("AccountDefinition","SUPPORT_EMAIL"));
			query.addGroupByColumn(Column.getColumn("AccountDefinition","LOGIN_WEBURI"));
			query.addGroupByColumn(Column.getColumn("DocumentAttachments","CIID"));
			query.addGroupByColumn(Column.getColumn("AccountDefinition","CIID"));
			query.addGroupByColumn(Column.getColumn("ImpactDefinition","NAME"));
			query.addGroupByColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			query.addGroupByColumn(Column.getColumn("AaaContactInfo","FAX"));
			query.addGroupByColumn(Column.getColumn("AaaContactInfo","LANDLINE"));
			query.addGroupByColumn(Column.getColumn("AaaContactInfo","WEB_URL"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","DOOR_NO"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","STREET"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","CITY"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","LANDMARK"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","STATE"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","COUNTRY"));
			query.addGroupByColumn(Column.getColumn("AaaPostalAddress","POSTALCODE"));
			  // Looks up the id of the edited Account CI type and reads its attribute rows, which
			  // name the AccountCI columns selected by "*".
			  Long ciTypeIdL = MSPCMDBUtil.getInstance().getCITypeId(MSPCMDBUtil.getInstance().getEditedCIType("Account"));
			  SelectQuery sq = new SelectQueryImpl(new Table("CITypeAttribute"));
			  sq.addSelectColumn(Column.getColumn("CITypeAttribute","*"));
			  Criteria cr = new Criteria(Column.getColumn("CITypeAttribute","CITYPEID"), ciTypeIdL, QueryConstants.EQUAL);
			  sq.setCriteria(cr);
			  DataObject dob = DataAccessUtil.getInstance().get(sq);
				Iterator itr = dob.getRows("CITypeAttribute");
				while(itr.hasNext()){
				  Row r = (Row) itr.next();
				  Long cid =  (Long)r.get("ATTRIBUTEID");
				  // Example: attribute rows with ids 301 and 302 add AccountCI.ATTRIBUTE_301 and
				  // AccountCI.ATTRIBUTE_302 to the GROUP BY.
				  query.addGroupByColumn(Column.getColumn("AccountCI","ATTRIBUTE_"+cid)); 
				}
			query.addGroupByColumn(Column.getColumn("AccountCI","CIID"));
			String startswith 	= viewCtx.getRequest().getParameter("startswith");
			String searchstring	= viewCtx.getRequest().getParameter("searchbox");
			// Request values win over saved state for both filters; a missing request value falls
			// back to what the state holds from an earlier request.
			if(startswith == null){
				startswith = (String)viewCtx.getStateParameter("startswith");
			}
			if(searchstring == null){
				searchstring = (String)viewCtx.getStateParameter("searchbox");
			}
			if(startswith!=null){
				viewCtx.setStateParameter("startswith", startswith);
				// The trailing "*" is the LIKE wildcard, so Ac matches names beginning with Ac,
				// and an empty prefix gives "*", which matches every name. The false argument is
				// the case-sensitivity flag.
				String keyword=startswith+"*";
				Criteria startsWithCrit=new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"),keyword,QueryConstants.LIKE ,false);
				// The prefix filter is combined with the base filter rather than replacing it, so
				// the access and exclusion rules still apply.
				Criteria c1=crit!=null ? crit.and(startsWithCrit) : startsWithCrit;
				query.setCriteria(c1);
			}
			// An empty search box clears the saved search, so a later request without the
			// parameter is not filtered by the old text.
			if("".equals(searchstring)) {
				viewCtx.setStateParameter("searchbox", null);
			}
			if(searchstring!=null && !searchstring.equals(""))	{
				viewCtx.setStateParameter("searchbox", searchstring);
				// Wrapping the text in "*" on both sides matches it anywhere in the value; for
				// example, ond matches a CITY of London. The match is ORed across the account,
				// site, impact, contact and address columns.
				String keyword="*"+searchstring+"*";
				Criteria criteria=new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"),keyword,QueryConstants.LIKE ,false);
				criteria=criteria.or(new Criteria(Column.getColumn("AccountDefinition","SUPPORT_EMAIL"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AccountDefinition","LOGIN_URI"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("SDOrganization","NAME"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("ImpactDefinition","NAME"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AccountDefinition","LOGIN_WEBURI"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaContactInfo","EMAILID"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaContactInfo","FAX"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaContactInfo","LANDLINE"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaContactInfo","WEB_URL"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","DOOR_NO"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","STREET"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","CITY"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","LANDMARK"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","STATE"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","COUNTRY"),keyword,QueryConstants.LIKE ,false));
				criteria=criteria.or(new Criteria(Column.getColumn("AaaPostalAddress","POSTALCODE"),keyword,QueryConstants.LIKE ,false));
				// Reads the criteria back from the query, so a prefix filter set above is kept and
				// ANDed with the search.
				Criteria baseCrit=query.getCriteria();
				criteria=baseCrit!=null ? baseCrit.and(criteria) : criteria;
				query.setCriteria(criteria);	
			}
			// Range(1,25) limits the result to 25 rows, starting from the first.
			query.setRange(new Range(1,25));
			return query;
		}
		public String getTitle(ViewContext vc){
			return SDDataManager.getInstance().getProductName();
		}
}
