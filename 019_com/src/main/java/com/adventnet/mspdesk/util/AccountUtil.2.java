package com.adventnet.mspdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class AccountUtil implements AccountUtilStub {

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());

    /**
     * Removes everything that belongs to an account, then its sites, then the account row itself.
     * Department and user ids are read once here, before any delete, and reused by the user and
     * department deletes further down.
     */
    public void deleteAccountDependencies(Long accId) throws Exception {

            logger.log(Level.INFO, "Deleting Account Dependencies");

            Object[] sites= getSitesForAccount(accId).keySet().toArray();
            Criteria crit=new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), sites, 8);
            Vector deptIds=DBUtilities.getInstance().getResultVector("DepartmentDefinition", crit, "DEPTID");

            crit=new Criteria(Column.getColumn("UserDepartment", "DEPTID"), deptIds.toArray(), 8);
            Vector userIds=DBUtilities.getInstance().getResultVector("UserDepartment", crit, "USERID");

            Criteria c1=new Criteria(Column.getColumn("WorkOrder", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting workorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c1);
            // The user-keyed deletes run only when the account's departments have users. An
            // account with no users skips them, while the site- and id-keyed deletes still run.
            if (!userIds.isEmpty()) {
            Criteria c29=new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), userIds.toArray(), 8);
            c29=c29.or(new Criteria(Column.getColumn("Arc_WorkOrder", "CREATEDBYID"), userIds.toArray(), 8));
            c29=c29.or(new Criteria(Column.getColumn("Arc_WorkOrder", "OWNERID"), userIds.toArray(), 8));
            logger.log(Level.FINE, "Deleting arc_workorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c29);
            Criteria c30=new Criteria(Column.getColumn("Arc_TaskDetails", "OWNERID"), userIds.toArray(), 8);
            c30=c30.or(new Criteria(Column.getColumn("Arc_TaskDetails", "CREATEDBY"), userIds.toArray(), 8));
            logger.log(Level.FINE, "Deleting ARC_TASKDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c30);
            }
            SelectQuery subquery=new SelectQueryImpl(Table.getTable("TaskAccountMapping"));
            subquery.addSelectColumn(Column.getColumn("TaskAccountMapping", "TASKID"));
            Criteria subCrit=new Criteria(Column.getColumn("TaskAccountMapping", "ACCOUNTID"),accId, 0);
            subquery.setCriteria(subCrit);
            // Task details are chosen through TaskAccountMapping by account id, through a
            // subquery, rather than by site.
            DerivedColumn column=new DerivedColumn("TASKID",subquery);
            Criteria c2=new Criteria(Column.getColumn("TaskDetails", "TASKID"), column, 8);
            logger.log(Level.FINE, "Deleting task details ");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c2);

            Criteria c10=new Criteria(Column.getColumn("Problem", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting problem");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c10);

            Criteria c11=new Criteria(Column.getColumn("ChangeDetails", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting changedetails");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c11);

            crit=new Criteria(Column.getColumn("ResourceLocation", "SITEID"), sites, 8);
            Vector resIds=DBUtilities.getInstance().getResultVector("ResourceLocation", crit, "RESOURCEID");

            Criteria c3=new Criteria(Column.getColumn("Resources", "RESOURCEID"), resIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting resources");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c3);

            Criteria c15=new Criteria(Column.getColumn("ProjectDetails", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting projectdetails");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c15);

            crit=new Criteria(Column.getColumn("POAccMapping", "ACCOUNTID"), accId, 0);
            Vector purchaseIds=DBUtilities.getInstance().getResultVector("POAccMapping", crit, "PURCHASEORDERID");

            Criteria c13=new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), purchaseIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting purchaseorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c13);

            Criteria c14=new Criteria(Column.getColumn("PurchaseRequest", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting PURCHASEREQUEST");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c14);


            Criteria c20=new Criteria(Column.getColumn("SWComplianceBySite", "SITEID"), sites, 8);
            logger.log(Level.FINE, "Deleting swcompliancebysite");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c20);


            crit=new Criteria(Column.getColumn("AgreementAccountMapping", "ACCOUNTID"), accId, 0);
            Vector lagreeid=DBUtilities.getInstance().getResultVector("AgreementAccountMapping", crit, "AGREEMENTID");

            Criteria licAg=new Criteria(Column.getColumn("LicenseAgreement", "AGREEMENTID"), lagreeid.toArray(), 8);
            logger.log(Level.FINE, "Deleting LICENSEAGREEMENT");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(licAg);


            // Resources tied to software licences are found through the account mapping, not
            // through ResourceLocation. They are removed from the same Resources table as the site
            // resources above.
            crit=new Criteria(Column.getColumn("SWLicenseAccountMapping","ACCOUNTID"), accId, 0);
            Vector swresIds=DBUtilities.getInstance().getResultVector("SWLicenseAccountMapping", crit, "RESOURCEID");

            Criteria c12=new Criteria(Column.getColumn("Resources", "RESOURCEID"), swresIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting resources for swlicense");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c12);

            // Only the steps from here to the commit are covered by the rollback below; every
            // delete above this point is issued before the transaction begins.
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();

            crit=new Criteria(Column.getColumn("CABAccountMapping", "ORGID"), accId, 0);
            Vector cabIds=DBUtilities.getInstance().getResultVector("CABAccountMapping", crit, "CABID");

            Criteria c4=new Criteria(Column.getColumn("CABDefinition", "CABID"), cabIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting cabdefinition");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c4);

            crit=new Criteria(Column.getColumn("DomainAccountMapping","ACCOUNTID"), accId, 0);
            Vector domainIds=DBUtilities.getInstance().getResultVector("DomainAccountMapping", crit, "DOMAINID");

            // AD authentication rows are deleted before the DomainInfo rows for the same domain
            // ids.
            Criteria authInfo=new Criteria(Column.getColumn("ADAuthenticationInfo", "DOMAIN_ID"), domainIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting ADAUTHENTICATIONINFO");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(authInfo);

            Criteria c5=new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting domaininfo");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c5);

            crit=new Criteria(Column.getColumn("DiscoveryConfigMapping","ACCOUNTID"), accId, 0);
            Vector networkIds=DBUtilities.getInstance().getResultVector("DiscoveryConfigMapping", crit, "NETWORKID");

            Criteria c6=new Criteria(Column.getColumn("DiscoveryConfiguration", "NETWORKID"), networkIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting discoveryconfiguration");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c6);


            crit=new Criteria(Column.getColumn("LDAPAccountMapping", "ACCOUNTID"), accId, 0);
            Vector ldapIds=DBUtilities.getInstance().getResultVector("LDAPAccountMapping", crit, "LDAPID");

            Criteria c7=new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting LDAPAdapter");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c7);

            crit=new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"), accId, 0);
            Vector contractIds=DBUtilities.getInstance().getResultVector("ContractAccountMapping", crit, "CONTRACTID");

            Criteria c8=new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contractIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting MaintenanceContract");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c8);

            // Reports are reached in two hops: account to scheduled task ids, then task ids to
            // report ids. Only the CustomReport_Details rows are deleted; the mapping rows read
            // here are left to the later account delete.
            crit=new Criteria(Column.getColumn("ScheduleSiteMapping","ACCOUNTID"), accId, 0);
            Vector taskIds=DBUtilities.getInstance().getResultVector("ScheduleSiteMapping", crit, "TASKID");

            crit=new Criteria(Column.getColumn("ReportScheduleTask","TASKID"), taskIds.toArray(), 8);
            Vector reportIds=DBUtilities.getInstance().getResultVector("ReportScheduleTask", crit, "REPORTID");

            Criteria c9=new Criteria(Column.getColumn("CustomReport_Details", "REPORTID"), reportIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting customreport_details");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c9);
            if (!userIds.isEmpty()) {
            Criteria c21=new Criteria(Column.getColumn("POApproverDetails","APPROVER"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting POAPPROVERDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c21);

            Criteria c22=new Criteria(Column.getColumn("PurchaseCostCenter","OWNERID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting PURCHASECOSTCENTER");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c22);

            Criteria c23=new Criteria(Column.getColumn("SRApproverDetails","APPROVER"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting SRAPPROVERDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c23);

            Criteria c24=new Criteria(Column.getColumn("Notification","RECIPIENTID"), userIds.toArray(), 8);
            c24=c24.or(new Criteria(Column.getColumn("Notification","SENDERID"), userIds.toArray(), 8));
            logger.log(Level.FINE, "Deleting NOTIFICATION");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c24);
            Criteria c25=new Criteria(Column.getColumn("Arc_Notification","RECIPIENTID"), userIds.toArray(), 8);
            c25=c25.or(new Criteria(Column.getColumn("Arc_Notification","SENDERID"), userIds.toArray(), 8));
            logger.log(Level.FINE, "Deleting arc_notification");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c25);

            Criteria c31=new Criteria(Column.getColumn("ApprovalStage","USERID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting APPROVALSTAGE");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c31);

            Criteria c32=new Criteria(Column.getColumn("Announcement","USERID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting ANNOUNCEMENT");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c32);

            Criteria c33=new Criteria(Column.getColumn("AccountAdvisory","USERID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting AccountAdvisory");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c33);

            Criteria c26=new Criteria(Column.getColumn("ADUserProps","USERID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting ADUSERPROPS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c26);

            Criteria c27=new Criteria(Column.getColumn("URLEncryptionDetails","CREATEDBY"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting URLENCRYPTIONDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c27);

            // AaaUser rows go last among the user-keyed deletes, after every other table that
            // names these user ids.
            Criteria c16=new Criteria(Column.getColumn("AaaUser","USER_ID"), userIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting aaauser");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c16);
            }
            Criteria c17=new Criteria(Column.getColumn("PurchaseCCDepartment","DEPTID"), deptIds.toArray(), 8);
            logger.log(Level.FINE, "Deleting PurchaseCCDepartment");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c17);

            Criteria c28=new Criteria(Column.getColumn("BillHistory","ACCOUNTID"), accId, 0);
            logger.log(Level.FINE, "Deleting BILLHISTORY");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c28);
            // DEFAULTSITEID is cleared while the site rows still exist, so the account row stops
            // pointing at a site that is deleted a few steps later.
            MSPDeskUtil.getInstance().changeColumn("AccountDefinition","DEFAULTSITEID",Column.getColumn("AccountDefinition","ORG_ID"),null,accId);

            // Settings that refer to one of this account's sites get REFER_TO_SITE_ID set to null,
            // not deleted, before those sites go.
            UpdateQueryImpl query=new UpdateQueryImpl("SiteConfigSettings");
            Criteria referSiteCrit=new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"),sites, 8);
            query.setCriteria(referSiteCrit);
            query.setUpdateColumn("REFER_TO_SITE_ID", null);
            ResourcesUtil.getInstance().update(query);
            // Sites and the account both live in SDOrganization. The site rows, keyed by the site
            // ids, are removed before the account row keyed by accId.
            Criteria c18=new Criteria(Column.getColumn("SDOrganization","ORG_ID"), sites, 8);
            logger.log(Level.FINE, "Deleting sites");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c18);

            Criteria c19=new Criteria(Column.getColumn("SDOrganization","ORG_ID"), accId, 0);
            logger.log(Level.FINE, "Deleting account");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c19);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch (Exception e) {
                // The transaction is rolled back and the same exception is rethrown, so callers
                // still see the failure. If rollback itself throws, that exception replaces the
                // original one.
                e.printStackTrace();
                ResourcesUtil.getInstance().getUserTransaction().rollback();
                throw e;
            }
    }

    @Override
    public Long getMSPAccountId(String accountName) throws Exception {
      // getAllAccounts maps id to name; its inverted map is used here to look up by name. Returns
      // null for an unknown name.
      HashMap accountsMap = getValueKeyMap(getAllAccounts());
      return (Long) accountsMap.get(accountName);
    }

    /**
     * The name is lowercased with the default locale before lookup. A null name throws
     * NullPointerException. Returns null when no account matches.
     */
    public Long getMSPAccountIdLowerCase(String accountName) throws Exception {
        HashMap accountsMap = getValueKeyMap(getAllAccountsLowerCase());
        return (Long) accountsMap.get(accountName.toLowerCase());
      }

    @Override
    public String getAccountName(Long accountId) throws Exception {
        HashMap accountsMap = getAllAccounts();
        return (String) accountsMap.get(accountId);
    }

    public String getRequesterAccountName(Long userId) throws Exception {
        Long accountId = getRequesterAccount(userId);
        return getAccountName(accountId);
    }

    /**
     * Updates the attachment flag and the last updated time of the account with account id as accID
     *
     * @param accID  Long
     * @throws Exception
     */
    public void updateAccAttachments(Long accID) throws Exception {
        if(logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "In updateAccAttachments Module for Account  : " + accID);
        }
        // HASATTACHMENT is true exactly when the attachments map is non-empty. LASTUPDATEDTIME is
        // set to the current time on every call, even if the flag does not change.
        Hashtable attachmentsMap = getAttachments(accID);
        boolean hasAttachment = true;
        if(attachmentsMap.isEmpty())
            hasAttachment = false;
        if(logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "Attachmentmap size is  : " + attachmentsMap.size());
        }
        UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl("AccountDefinition");
        updtQueryImpl.setCriteria(new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accID, 0));
        updtQueryImpl.setUpdateColumn("HASATTACHMENT", hasAttachment);
        updtQueryImpl.setUpdateColumn("LASTUPDATEDTIME",System.currentTimeMillis());
        ResourcesUtil.getInstance().update(updtQueryImpl);
    }
    /**
     * Creates an account as an SDOrganization row together with its postal address and contact
     * info. Returns null, and writes nothing, when the caller is not allowed to create accounts.
     */
    public DataObject addAccountInfo(ActionForm form, Long userId) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if(resources.containsKey("FromInteg"))
        {
            fromInteg = resources.get("FromInteg");
        }
        // A FromInteg flag set on the thread bypasses the role checks. SDAdmin may always create
        // an account. SDAccountAdmin may do so only when the CreateAccount global setting is true.
        if(fromInteg || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || 
                ( ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin", "CreateAccount") )  )
        {
            logger.log(Level.INFO, "Inside addAccountInfo() ...");
            AccountDefForm f = (AccountDefForm) form;
            String name = f.getAccountName();
            logger.log(Level.FINEST, "name : {0}", name);

            String description = f.getDescription();
            logger.log(Level.FINEST, "description : {0}", description);

            DataObject addCatgDO = null;
            DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
            Row r_org = new Row("SDOrganization");
            r_org.set("NAME",name);
            r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
            r_org.set("DESCRIPTION", description);

            dobj1.addRow(r_org);

            Row r_address = new Row("AaaPostalAddress");
            r_address.set("DOOR_NO", f.getDoorNumber());
            r_address.set("STREET", f.getStreet());
            r_address.set("CITY", f.getCity());
            r_address.set("LANDMARK", f.getLandmark());
            r_address.set("POSTALCODE", f.getPostalCode());
            r_address.set("STATE", f.getState());
            r_address.set("COUNTRY", f.getCountry());

            dobj1.addRow(r_address);

            Row r_org_address = new Row("SDOrgPostalAddr");
            // The link rows copy the id columns from the org, address and contact rows before
            // anything is persisted. All five rows therefore have to go into the one DataObject
            // that is added below.
            r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));

            dobj1.addRow(r_org_address);

            Row r_contact = new Row("AaaContactInfo");
            r_contact.set("EMAILID", f.getOrganizationEmail());
            r_contact.set("LANDLINE", f.getOrganizationPhone());
            r_contact.set("FAX", f.getOrganizationFax());
            r_contact.set("WEB_URL", f.getOrganizationUrl());

            dobj1.addRow(r_contact);

            Row r_org_contact = new Row("SDOrgContactInfo");
            r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));

            dobj1.addRow(r_org_contact);

            addCatgDO = ResourcesUtil.getInstance().add(dobj1);
            return addCatgDO;
        }
        return null;        
    }
    /**
     * The cast on null picks the Criteria overload of getAccountDetails, which then has no filter.
     */
    private DataObject getAllAccountDetails(boolean additionalFields) throws Exception {
        return getAccountDetails((Criteria)null, additionalFields);
    }

    public DataObject getAllAccountDetails(Long userId, String searchString, int from, int limit, boolean additionalFields) throws Exception {
        DataObject accountDataObj =null;
        // Paging is used when the search text is not blank, or when from is not 0, or when limit
        // is not -1. A whitespace-only search counts as no search. Only the unpaged branch uses
        // userId.
        if((searchString!=null && !searchString.trim().equals("")) || from!=0 || limit!=-1) {
        Criteria crit=null;
        if (searchString!=null && !searchString.trim().equals(""))
        {
            // With a blank search but a from or limit set, crit stays null, and all accounts are
            // returned in pages.
            crit=new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"), searchString, 2);
        }
        accountDataObj = getAccountDetails(crit, from, limit, additionalFields);
        }
        else {
        accountDataObj = getAllAccountDetails(userId, additionalFields);
        }
        return accountDataObj;
    }
}
