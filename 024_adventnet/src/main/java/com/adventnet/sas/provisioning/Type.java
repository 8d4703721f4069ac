/*
 * Builds and reads back the naming strings used for application types, and looks up type metadata.
 * The suffix helpers turn a base type into role names such as MYSQL_MASTER, MYSQL_SLAVE_NODE or
 * MYSQL_CLUSTER, and the is* checks test those endings. getType joins a list of type names with a
 * separator to make failover or audit text. The metadata lookups go to the ApplicationMetaData
 * table: by NAME through cached read-only persistence, or by METADATAID through a plain SQL query.
 */
package com.adventnet.sas.provisioning;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Logger;

public class Type
{
    public static final String ORACLE = "ORACLE";
    public static final String MYSQL  = "MYSQL";
    public static final String BACKUP = "BACKUP";
    public static final String FILE   = "FILE";
    public static final String APPLICATION_SERVER = "APPLICATION_SERVER";

    public static final Integer MASTER = new Integer(1);
    public static final Integer SLAVE  = new Integer(2);

    private static Logger logger = Logger.getLogger(Type.class.getName());

    public static String getSlave(String type){
        validate(type);
        return type + "_SLAVE";
    }

    /**
     * Example: getMaster("ORACLE") gives "ORACLE_MASTER", and getSlave("ORACLE") gives
     * "ORACLE_SLAVE".
     */
    public static String getMaster(String type){
        validate(type);
        return type + "_MASTER";
    }

    public static String getTypeForFOS(List list)
    {
        return getType(list,' ');
    }

    public static String getTypeForAudit(List list)
    {
        return getType(list,'_');
    }

    /**
     * Appends the items in order and puts the separator only between them. [A, B, C] with '_'
     * gives "A_B_C", a single item gives just that item, and an empty list gives "".
     */
    private static String getType(List list,char separator)
    {
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        for(int i=0; i<size; i++)
        {
            buffer.append(list.get(i));
            if(i+1<size)
            {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    public static String getSlaveNode(String type){
        validate(type);
        return type + "_SLAVE_NODE";
    }

    public static String getMasterNode(String type){
        validate(type);
        return type + "_MASTER_NODE";
    }

    public static String getCluster(String type){
        validate(type);
        return type + "_CLUSTER";
    }
    
    /**
     * Only the exact "_MASTER" ending matches, so a getMasterNode result such as
     * "MYSQL_MASTER_NODE" fails this test; isSlave and isCluster work the same way with their own
     * endings.
     */
    public static boolean isMaster(String name){
        return name.endsWith("_MASTER");
    }

    public static boolean isSlave(String name){
        return name.endsWith("_SLAVE");
    }

    public static boolean isCluster(String name){
         return name.endsWith("_CLUSTER");
    }

    private static void validate(String type){
    }

    public static Object getValue(String columnName,String type) throws Exception{
        Row row = getTypeRow(type);
        return row.get(columnName);
    }

    /**
     * Reads from the cached read-only persistence and returns the first ApplicationMetaData row
     * whose NAME equals type.
     */
    public static Row getTypeRow(String type) throws Exception{
        ReadOnlyPersistence persistence = SASPersistenceUtil.getCachedPersistence();
        Criteria crit = new Criteria(new Column("ApplicationMetaData","NAME"),type,QueryConstants.EQUAL);
        DataObject dObj = persistence.get("ApplicationMetaData",crit);
        return dObj.getFirstRow("ApplicationMetaData");
    }

    public static Long getMetaDataID(String type) throws Exception{
        // The cast expects the METADATAID column of the type row to hold a Long.
        return (Long) getValue("METADATAID",type);
    }

    public static String getName(Long metadataID) throws Exception
    {
        String sql = "select ApplicationMetaData.NAME from ApplicationMetaData where ApplicationMetaData.METADATAID ="+metadataID;
        return DBUtil.getResult(sql, 1);
    }
}
