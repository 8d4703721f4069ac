package com.adventnet.servicedesk.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Utilities of the help desk's API. Here the category definitions the request forms' pick lists
 * read (ClientUtilServlet, actions getSubCategories and getItems), and the caller of the support
 * center's API v2 (its key).
 */
public class APIUtil {

    /**
     * The sub-categories (not deleted) of a category, names by SUBCATEGORYID. A category is of one
     * department, so the department's are the category's.
     */
    public static Hashtable subCategoryDefinition(Integer categoryID, Long departmentID) throws Exception {
        return childDefinition("SubCategoryDefinition", "SUBCATEGORYID", "CATEGORYID", categoryID);
    }

    /** The items (not deleted) of a sub-category, names by ITEMID. */
    public static Hashtable itemDefinition(Integer subCategoryID, Long departmentID) throws Exception {
        return childDefinition("ItemDefinition", "ITEMID", "SUBCATEGORYID", subCategoryID);
    }

    private static Hashtable childDefinition(String tableName, String idColumn, String parentColumn, Integer parentID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn(tableName, parentColumn), new Long(parentID.longValue()), QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn(tableName, "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
        return DBUtilities.getInstance().getKeyValueListAsHashtable(tableName, crit, idColumn, "NAME");
    }

    /** The user whose technician key the key is; null for an unknown key (an expired one is refused). */
    public static Long validateAPIKey(String apiKey) throws Exception {
        DataObject keyDO = SDPAPIUtil.getInstance().authenticateTech(apiKey, null);
        return SDPAPIUtil.getInstance().getTechnicianID(keyDO);
    }

    /** A request parameter the container read as ISO-8859-1, read as the UTF-8 it was sent in. */
    public static String getUTFString(String value) throws UnsupportedEncodingException {
        return value == null ? null : new String(value.getBytes("ISO-8859-1"), "UTF-8");
    }

    /** Whether the user's roles in the department (with the roles they imply) hold the permission (e.g. ViewSolutions). */
    public static boolean isUserPermitted(Long userID, Long departmentID, String permission) throws Exception {
        return ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userID, departmentID).contains(permission);
    }
}
