package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class AccountUtil implements AccountUtilStub {

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());

    public DataObject getAllAccountDetails(Long userId, boolean additionalFields) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if (resources.containsKey("FromInteg")) {
            fromInteg = resources.get("FromInteg");
        }
        // Integration calls and SDAdmin users see every account; all other users are limited to
        // the accounts mapped to them. The FromInteg flag comes from the thread-local map and
        // counts as false when the key is absent.
        if (!fromInteg && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            Map accountsMap = getAllAccounts(userId);
            // A single mapped account goes through getAccountDetails(Long). That overload returns
            // null for id 0 and always loads the additional fields, whatever additionalFields
            // says.
            if (accountsMap.size() == 1) {
                Long accountId = (Long) accountsMap.keySet().iterator().next();
                return this.getAccountDetails(accountId);
            } else {
                Set accountSet = accountsMap.keySet();
                return this.getAccountDetails(accountSet, additionalFields);
            }
        }
        return getAllAccountDetails(additionalFields);
    }

    public DataObject getAccountDetails(Long accountId) throws Exception {
        // The Long is unboxed for this comparison, so accountId must not be null.
        if (accountId == 0l) {
            return null;
        }
        return this.getAccountDetails(accountId, true);
    }

    public DataObject getAccountDetails(Collection accountIds, boolean additionalFields) throws Exception {
        Criteria criteria = new Criteria(
                Column.getColumn("SDOrganization", "ORG_ID"),
                accountIds.toArray(), 8);
        return getAccountDetails(criteria, additionalFields);
    }

    public DataObject getAccountDetails(Long[] accountIds, boolean additionalFields) throws Exception {
        Criteria criteria = new Criteria(
                Column.getColumn("SDOrganization", "ORG_ID"),
                accountIds, 8);
        return getAccountDetails(criteria, additionalFields);
    }

    public DataObject getAccountDetails(Long accountID, boolean additionalFields) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), accountID, 0);
        DataObject depDO = this.getAccountDetails(cri, additionalFields);
        return depDO;
    }

    private DataObject getAccountDetails(Criteria criteria, boolean additionalFields) throws Exception {
        return this.getAccountDetails(criteria, 0, -1, additionalFields);
    }

    private DataObject getAccountDetails(Criteria criteria, int from, int limit, boolean additionalFields) throws Exception {

        Table tb = Table.getTable("AccountDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns3 = {"ORG_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("AccountDefinition", "SDOrganization", baseTableColumns3, referencedTableColumns3, 2);
        sqImpl.addJoin(join3);

        Join j1 = new Join("SDOrganization", "SDOrgContactInfo", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, 1);
        sqImpl.addJoin(j1);
        Join j2 = new Join("SDOrgContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1);
        sqImpl.addJoin(j2);
        Join j3 = new Join("SDOrganization", "SDOrgPostalAddr", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, 1);
        sqImpl.addJoin(j3);
        Join j4 = new Join("SDOrgPostalAddr", "AaaPostalAddress", new String[]{"POSTALADDR_ID"}, new String[]{"POSTALADDR_ID"}, 1);
        sqImpl.addJoin(j4);
        Join j5 = new Join("AccountDefinition", "AccountAdvisory", baseTableColumns3, new String[]{"ACCOUNTID"}, 1);
        sqImpl.addJoin(j5);
        sqImpl.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaPostalAddress", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory", "*"));

        Join joinCiId = new Join("AccountDefinition", "CI", new String[]{"CIID"}, new String[]{"CIID"}, 2);
        sqImpl.addJoin(joinCiId);

        if (additionalFields) {
            Join joinAddnFields1 = new Join("CI", "CITypeAttribute", new String[]{"CITYPEID"}, new String[]{"CITYPEID"}, 1);
            sqImpl.addJoin(joinAddnFields1);
            Join joinAddnFields2 = new Join("CITypeAttribute", "Attributes", new String[]{"ATTRIBUTEID"}, new String[]{"ATTRIBUTEID"}, 1);
            sqImpl.addJoin(joinAddnFields2);
            Join joinAddnFields3 = new Join("CI", "AccountCI", new String[]{"CIID"}, new String[]{"CIID"}, 1);
            sqImpl.addJoin(joinAddnFields3);
            Join joinAddnFields4 = new Join("CI", "BaseElement", new String[]{"CIID"}, new String[]{"CIID"}, 1);
            sqImpl.addJoin(joinAddnFields4);
            Join joinAddnFields5 = new Join("BaseElement", "ImpactDefinition", new String[]{"IMPACTID"}, new String[]{"IMPACTID"}, 1);
            sqImpl.addJoin(joinAddnFields5);
            Join joinAddnFields6 = new Join("Attributes", "Datatype", new String[]{"DATATYPEID"}, new String[]{"DATATYPEID"}, 1);
            sqImpl.addJoin(joinAddnFields6);
            sqImpl.addSelectColumn(Column.getColumn("CITypeAttribute", "CITYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"));
            sqImpl.addSelectColumn(Column.getColumn("CI", "CIID"));
            sqImpl.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTE"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTEID"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "COLUMNNAME"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "DATATYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("AccountCI", "*"));
            sqImpl.addSelectColumn(Column.getColumn("Datatype", "*"));
            sqImpl.addSelectColumn(Column.getColumn("BaseElement", "*"));
            sqImpl.addSelectColumn(Column.getColumn("ImpactDefinition", "*"));
        }
        if (criteria != null) {
            sqImpl.setCriteria(criteria);
        }
        // With the defaults from 0 and limit -1 no Range is set, and every matching row is
        // returned.
        if (from != 0 || limit != -1) {
            sqImpl.setRange(new Range(from, limit));
        }
        DataObject depDO = DataAccessUtil.getInstance().get(sqImpl);
        // The not-found error is raised only when the result is empty and also lacks
        // SDOrganization. Callers catch it by its ER_NO_DATA_EXISTS error code.
        if (depDO.isEmpty() && !depDO.containsTable("SDOrganization")) {
            ServiceDeskException sde = new ServiceDeskException("Account does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        return depDO;
    }

    public DataObject updateAccountInfo(ActionForm form, DataObject depDO, HttpServletRequest request) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if (resources.containsKey("FromInteg")) {
            fromInteg = resources.get("FromInteg");
        }
        Row accountRow = null;
        accountRow = depDO.getRow("AccountDefinition");
        Long accountid = (Long) accountRow.get("ORG_ID");
        // && binds tighter than ||, so the per-account permission check applies only to
        // SDAccountAdmin users. Integration calls and SDAdmin users skip it. A caller with none of
        // these gets null back, not an exception.
        if (fromInteg || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && isUserPermittedForAccount(accountid, null)) {
            logger.log(Level.INFO, "updateAccountInfo with DataObject invoked...");
            DataObject dep_saved = this.saveAccountInfo(form, depDO);
            return dep_saved;
        }
        return null;
    }

    private DataObject saveAccountInfo(ActionForm form, DataObject depDObefore) throws Exception {

        AccountDefForm f = (AccountDefForm) form;
        String name = (String) f.getAccountName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description = (String) f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);

        logger.log(Level.FINEST, "The site details before updation is {0}", depDObefore);
        // Without an SDOrganization row, only the account timestamp below is updated.
        if (depDObefore.containsTable("SDOrganization")) {
            Row r_org = depDObefore.getRow("SDOrganization");

            // The name is always written, even when the form gives null. The description keeps its
            // stored value when the form omits it.
            r_org.set("NAME", name);
            if (description != null) {
                r_org.set("DESCRIPTION", description);
            }
            depDObefore.updateRow(r_org);

            // If no address row exists, a new one is added. The address row is set up before the
            // mapping row, which copies its POSTALADDR_ID.
            Row r_address = null;
            if (depDObefore.containsTable("AaaPostalAddress")) {
                r_address = depDObefore.getRow("AaaPostalAddress");
            } else {
                r_address = new Row("AaaPostalAddress");
            }
            // Fields that are null or hold the literal text "null" are skipped, so the stored
            // value stays unchanged.
            if (f.getDoorNumber() != null && !(f.getDoorNumber()).equals("null")) {
                r_address.set("DOOR_NO", f.getDoorNumber());
            }
            if (f.getStreet() != null && !(f.getStreet()).equals("null")) {
                r_address.set("STREET", f.getStreet());
            }
            if (f.getCity() != null && !(f.getCity()).equals("null")) {
                r_address.set("CITY", f.getCity());
            }
            if (f.getLandmark() != null && !(f.getLandmark()).equals("null")) {
                r_address.set("LANDMARK", f.getLandmark());
            }
            if (f.getPostalCode() != null && !(f.getPostalCode()).equals("null")) {
                r_address.set("POSTALCODE", f.getPostalCode());
            }
            if (f.getState() != null && !(f.getState()).equals("null")) {
                r_address.set("STATE", f.getState());
            }
            if (f.getCountry() != null && !(f.getCountry()).equals("null")) {
                r_address.set("COUNTRY", f.getCountry());
            }
            if (depDObefore.containsTable("AaaPostalAddress")) {
                depDObefore.updateRow(r_address);
            } else {
                depDObefore.addRow(r_address);
            }

            // The mapping row links the organization to the address row above. It is rewritten on
            // every save from the current ORG_ID and POSTALADDR_ID.
            Row r_org_address = null;
            if (depDObefore.containsTable("SDOrgPostalAddr")) {
                r_org_address = depDObefore.getRow("SDOrgPostalAddr");
            } else {
                r_org_address = new Row("SDOrgPostalAddr");
            }
            r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
            if (depDObefore.containsTable("SDOrgPostalAddr")) {
                depDObefore.updateRow(r_org_address);
            } else {
                depDObefore.addRow(r_org_address);
            }

            Row r_contact = null;
            if (depDObefore.containsTable("AaaContactInfo")) {
                r_contact = depDObefore.getRow("AaaContactInfo");
            } else {
                r_contact = new Row("AaaContactInfo");
            }
            if (f.getOrganizationEmail() != null && !(f.getOrganizationEmail()).equals("null")) {
                r_contact.set("EMAILID", f.getOrganizationEmail());
            }
            if (f.getOrganizationPhone() != null && !(f.getOrganizationPhone()).equals("null")) {
                r_contact.set("LANDLINE", f.getOrganizationPhone());
            }
            if (f.getOrganizationFax() != null && !(f.getOrganizationFax()).equals("null")) {
                r_contact.set("FAX", f.getOrganizationFax());
            }
            if (f.getOrganizationUrl() != null && !(f.getOrganizationUrl()).equals("null")) {
                r_contact.set("WEB_URL", f.getOrganizationUrl());
            }
            if (depDObefore.containsTable("AaaContactInfo")) {
                depDObefore.updateRow(r_contact);
            } else {
                depDObefore.addRow(r_contact);
            }

            // Same rule as the address mapping: the row links ORG_ID to the contact row's
            // CONTACTINFO_ID.
            Row r_org_contact = null;
            if (depDObefore.containsTable("SDOrgContactInfo")) {
                r_org_contact = depDObefore.getRow("SDOrgContactInfo");
            } else {
                r_org_contact = new Row("SDOrgContactInfo");
            }
            r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
            if (depDObefore.containsTable("SDOrgContactInfo")) {
                depDObefore.updateRow(r_org_contact);
            } else {
                depDObefore.addRow(r_org_contact);
            }
        }
        Row accountRow = null;
        if (depDObefore.containsTable("AccountDefinition")) {

            accountRow = depDObefore.getRow("AccountDefinition");
            // Stored as epoch milliseconds.
            accountRow.set("LASTUPDATEDTIME", System.currentTimeMillis());
            depDObefore.updateRow(accountRow);
        }
        // All row changes made above are persisted by this one update call. The returned object
        // reflects the stored state.
        DataObject depDO_after = ResourcesUtil.getInstance().update(depDObefore);

        return depDO_after;
    }

    public void loadImage(
            FormFile file,
            String imgName,
            HttpServletRequest request) throws Exception {
        int c = 0;
        int br = 0;
        int BUF_LEN = 1024;  // Size of the read buffer
        byte bufr[] = new byte[BUF_LEN];
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream stream = null;

        try {

            logger.log(Level.FINE, " Inside Log Submit .......... ");
            logger.log(Level.INFO, "File: {0}", file);
            // This relative path is resolved against the process working directory.
            String baseDir = ".." + File.separator + "custom" + File.separator + "customimages";
            String fileName = baseDir + File.separator + imgName;
            logger.log(Level.INFO, "Path.................: {0} ", fileName);
            File imageFile = new File(fileName);
            // The name is checked against the directory before any output stream is opened. A name
            // that resolves outside customimages therefore fails before a file is created or
            // truncated, and that failure is reported like any other.
            if (!isInsideDirectory(new File(baseDir), imageFile)) {
                throw new IOException("Invalid image name: " + imgName);
            }
            stream = file.getInputStream();
            logger.log(Level.INFO, "Stream.................: {0}", stream);
            // An existing image with the same name is overwritten.
            fos = new FileOutputStream(imageFile);
            bis = new BufferedInputStream(stream, BUF_LEN);

            // read may return fewer than BUF_LEN bytes, so only c bytes are written. A return of
            // -1 marks the end of the upload.
            while ((c = bis.read(bufr, 0, BUF_LEN)) != -1) {
                fos.write(bufr, 0, c);
                br = br + c;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            ServiceDeskUtil.addFailureMessage(
                    request,
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.loginLogo"),
                    true);
        } finally {
            // Each stream is closed in its own try, so an error closing one does not skip closing
            // the others.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
        }
    }

    /**
     * Both paths are made canonical first, so ".." segments and symbolic links are resolved before
     * the comparison. The trailing separator stops a sibling such as "customimages2/x" from
     * matching the base "customimages". A target equal to the base directory itself is also
     * rejected.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    public Long getDefaultTemplateForAccount(Long accountId) throws Exception {

        // A null account id, or an account with no entry in the map, falls back to the global
        // default template.
        if (accountId != null) {
            HashMap defTemplatesAccountMap = getDefaultTemplatesAccountMap();
            if (defTemplatesAccountMap.containsKey(accountId)) {
                return (Long) defTemplatesAccountMap.get(accountId);
            }
        }

        return WOTemplateUtil.getInstance().getDefaultTemplateID();
    }

    @Override
    public Long getDefaultSiteForAccount(Long accountId) throws Exception {
        Long dSiteId = null;
        dSiteId = getDefaultSiteForAccountFromDB(accountId);
        // The default site is created on demand the first time an account has none recorded. Later
        // calls return the stored id.
        if (dSiteId != null) {
            return dSiteId;
        } else {
            dSiteId = createDefaultSiteForAccount(accountId);
        }
        return dSiteId;
    }

    public Long getDefaultSiteForAccountFromDB(Long accountId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sql.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID")
                , accountId, 0);
        sql.setCriteria(criteria);
        DataObject siteDO = DataAccessUtil.getInstance().get(sql);
        // The guard keeps the SQL text from being built unless FINE logging is enabled.
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "The DO is" + siteDO);
            logger.log(Level.FINE, "The select query result is" + RelationalAPI.getInstance().getSelectSQL(sql));
        }
        // Null is returned both when the account row is missing and when its DEFAULTSITEID is
        // empty.
        if (!siteDO.isEmpty()) {
            Row row = siteDO.getRow("AccountDefinition");
            return (Long) row.get("DEFAULTSITEID");
        }
        return null;
    }

    public Long createDefaultSiteForAccount(Long accountId) throws Exception {
        return createDefaultSiteForAccount(accountId, null);
    }

    public Long createDefaultSiteForAccount(Long accountId, String siteName) throws Exception {
        // A null siteName falls back to "Common Site". accountId must be non-null, since it is
        // converted with toString.
        if (siteName == null) {
            siteName = "Common Site";
        }
        Long dSiteId = createSite(siteName, accountId);
        String dSite = dSiteId.toString();
        String accnt = accountId.toString();
        // The new site id and the account id are passed as strings.
        changeSite(dSite, accnt);
        return dSiteId;
    }

}
