/*
 * Routes metadata reads and changes either to the inherited local store or to a per-user
 * LocalMetaDataInfo, depending on whether SASThreadLocal reports the current thread as a
 * main-database thread. Most lookups ask the inherited store first and consult the per-user
 * instance only when that returned null (or an empty list, for referring table names) on a
 * non-main thread. Writes, dump, getMap and the fill methods pick one side outright. Per-user
 * instances live in a static map keyed by the user id, are held through soft references, and are
 * filled from the module data dictionaries on first use; removeMetaDataCacheFor evicts one so the
 * next lookup rebuilds it.
 */
package com.adventnet.sas.metadata;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.LocalMetaDataInfo;
import com.adventnet.db.persistence.metadata.util.MetaDataInfo;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.sas.ds.SASInitializer;
import com.adventnet.sas.ds.SASThreadLocal;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class <code>SASMetaDataInfo</code> is an implementation of the
 * interface <code>MetaDataInfo</code> which collects the table
 * definitions, foreign key definitions and related objects as specified.
 * For threads that do not work on the main database, lookups fall back to
 * a per-user metadata cache loaded from the data dictionaries.
 * <p>
 * This class acts as a central placeholder for all the changes done to a
 * table definition and also provides methods to retrieve metadata like:
 * 1. Table names related to a particular table
 * 2. Table names referring a particular table
 * 3. Table definition of a particular table
 * 4. Foreign key definitions between two tables
 */
public class SASMetaDataInfo extends LocalMetaDataInfo implements MetaDataInfo {

    public SASMetaDataInfo() {
    }

    private static Logger logger = Logger.getLogger(SASMetaDataInfo.class.getName());

    /**
     * Lock for this instance that guards creating and storing a per-user entry in getMetaDataInfo,
     * so two threads for the same missing user cannot each put a different fresh instance.
     */
    private Object obj = new Object();

    /**
     * Maps a Long user id to a SoftReference around that user's MetaDataInfo. It is static, so all
     * SASMetaDataInfo objects share it. An entry whose referent the garbage collector cleared
     * stays in the map until getMetaDataInfo replaces it.
     */
    private static ConcurrentHashMap metaDataInfoCache = new ConcurrentHashMap();

    /**
     * Set to true on a thread only while that thread loads a data dictionary. A nested
     * getMetaDataInfo call on the same thread re-enters the instance monitor, sees the flag and
     * returns the partly filled instance instead of starting the load again.
     */
    ThreadLocal tl = new ThreadLocal();

    /**
     * An ordinary void method, so its log line appears only when something calls it explicitly.
     */
    public void SASMetadataInfo() {
        logger.info("SASMetadataInfo is getting initialized.........");
    }

    /**
     * This method returns the metadata of the current user's database,
     * loading and caching it on first use.
     * 
     * @return the cached MetaDataInfo object of the current user
     */
    public MetaDataInfo getMetaDataInfo() throws MetaDataException {
        Long id = null;
        try {
            // ConcurrentHashMap rejects a null key, so a null id makes get throw
            // NullPointerException; the catch below then wraps it without touching the cache,
            // because id is null.
            id = SASThreadLocal.getUserId();

            SoftReference ref = (SoftReference) metaDataInfoCache.get(id);
            MetaDataInfo metaDataInfo = null;

            // The soft reference may already be cleared, so an existing entry can still give null;
            // that case is handled exactly like a missing entry.
            if (ref != null) {
                metaDataInfo = (MetaDataInfo) ref.get();
            }
            if (metaDataInfo == null) {
                // Re-reading under the lock makes this double-checked: only the first waiting
                // thread creates and stores an instance, and the others find it once they get the
                // lock.
                synchronized (obj) {
                    ref = (SoftReference) metaDataInfoCache.get(id);
                    if (ref != null) {
                        metaDataInfo = (MetaDataInfo) ref.get();
                    }
                    if (metaDataInfo != null) {
                        metaDataInfo = (MetaDataInfo) ref.get();
                    }
                    if (metaDataInfo == null) {
                        // The instance is stored empty and loaded below, outside the obj lock, so
                        // a long dictionary load for one user holds only that user's instance
                        // monitor and not the creation lock.
                        metaDataInfo = new LocalMetaDataInfo();
                        SoftReference softRef = new SoftReference(metaDataInfo);
                        metaDataInfoCache.put(id, softRef);
                    }
                }
            }
            // Example: the first call for user 7 finds isLoaded false and loads. A second thread
            // for user 7 blocks on the instance monitor meanwhile, then re-checks, sees isLoaded
            // true and skips the load.
            if (!metaDataInfo.isLoaded()) {
                synchronized (metaDataInfo) {
                    Boolean b = (Boolean) tl.get();
                    if (!metaDataInfo.isLoaded() && b == null) {
                        try {
                            // Flags the thread as creating metadata for the duration of the load;
                            // the outer finally sets it back to false on every path, success or
                            // failure.
                            SASThreadLocal.setMetaDataInfoCreation(true);
                            tl.set(true);
                            logger.log(Level.INFO, "Going to load data-dictionary for user with id {0}.", id);
                            SchemaBrowserUtil.loadAllModuleDDInMetaDataInfo(metaDataInfo);
                            logger.log(Level.INFO, "Added data-dictionary for user with id {0} to the metadata cache.", id);
                            // Marked loaded only after the whole load succeeded. If the load
                            // throws, the catch removes the user's entry, so the next call starts
                            // from a fresh instance rather than a half-filled one.
                            metaDataInfo.setLoaded(true);
                        } finally {
                            // Cleared even when loading fails, so a later call on this thread is
                            // again allowed to load.
                            tl.set(null);
                        }
                    }
                }
            }
            return metaDataInfo;
        } catch (Exception ex) {
            // id is still null only when getUserId itself failed, and then there is no entry to
            // drop.
            if (id != null) {
                metaDataInfoCache.remove(id);
            }
            throw new MetaDataException("", ex);
        } finally {
            try {
                SASThreadLocal.setMetaDataInfoCreation(false);
            } catch (Exception ex) {
                throw new MetaDataException("", ex);
            }
        }

    }

    /**
     * Swallowing variant for overrides whose signatures declare no checked exception; it logs and
     * returns null, and every caller in this class checks for that null.
     */
    private MetaDataInfo getMetaDataInfoWithouThrowingException() {
        try {
            return getMetaDataInfo();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception happened while getting MetaDataInfo. Will return null ", ex);
            return null;
        }
    }

    private boolean isMainDB() throws MetaDataException {
        try {
            return SASThreadLocal.isMainDBThread();
        } catch (Exception ex) {
            throw new MetaDataException("Exception while getting whether it is main db thread", ex);
        }
    }

    /**
     * When the thread check fails, the thread is treated as a main-database thread, so callers
     * fall back to the inherited store alone.
     */
    private boolean isMainDBWithoutException() {
        try {
            return isMainDB();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "", ex);
            return true;
        }
    }

    @Override
    public void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException {
        // On a non-main thread the module's data dictionary is created in the per-user store first
        // if it is absent, so the table definition always has a dictionary to go into.
        if (isMainDB()) {
            super.addTableDefinition(moduleName, td);
        } else {
            DataDictionary dd = getMetaDataInfo().getDataDictionary(moduleName);
            if (dd == null) {
                dd = new DataDictionary(moduleName);
                getMetaDataInfo().addDataDictionaryConfiguration(dd);
            }
            getMetaDataInfo().addTableDefinition(moduleName, td);
        }

    }

    @Override
    public void alterTableDefinition(AlterTableQuery atq) throws MetaDataException {

        if (isMainDB()) {
            super.alterTableDefinition(atq);
        } else {
            getMetaDataInfo().alterTableDefinition(atq);
        }
    }

    @Override
    public TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        // The inherited store wins: a table it knows hides a same-named table in the per-user
        // store. The per-user instance is looked up (and loaded on first use) only when the
        // inherited result is null and the thread is not a main-database thread.
        TableDefinition td = super.getTableDefinitionByName(tableName);
        if (td == null && !isMainDB()) {
            td = getMetaDataInfo().getTableDefinitionByName(tableName);
        }
        return td;
    }

    @Override
    public ForeignKeyDefinition getForeignKeyDefinitionByName(String fkName) throws MetaDataException {
        ForeignKeyDefinition fkd = super.getForeignKeyDefinitionByName(fkName);
        if (fkd == null && !isMainDB()) {
            fkd = getMetaDataInfo().getForeignKeyDefinitionByName(fkName);
        }
        return fkd;
    }

    @Override
    public List getAllRelatedTableDefinitions(String tableName) throws MetaDataException {
        List tds = super.getAllRelatedTableDefinitions(tableName);
        if (tds == null && !isMainDB()) {
            tds = getMetaDataInfo().getAllRelatedTableDefinitions(tableName);
        }
        return tds;
    }

    @Override
    public List getForeignKeys(String tableName1, String tableName2) throws MetaDataException {
        List fks = super.getForeignKeys(tableName1, tableName2);
        // Also skips the per-user lookup when tableName1 counts as a system table. isSystemTable
        // runs before isMainDB, so a failure in it is thrown even on main-database threads.
        if (fks == null && !isSystemTable(tableName1) && !isMainDB()) {
            fks = getMetaDataInfo().getForeignKeys(tableName1, tableName2);
        }
        return fks;
    }

    // A table counts as a system table when its module is not one of the UK modules.
    private boolean isSystemTable(String tableName) throws MetaDataException {
        try {
            // Any failure while finding the module or reading the module list is wrapped in
            // MetaDataException for the callers.
            String moduleName = MetaDataUtil.getModuleNameOfTable(tableName);
            return !SASInitializer.getUKModules().contains(moduleName);
        } catch (Exception ex) {
            throw new MetaDataException("", ex);
        }
    }

    @Override
    public String getModuleNameOfTable(String tableName) {
        // This override declares no checked exception, so a failed per-user lookup is logged and
        // the inherited result, possibly null, is returned.
        String moduleName = super.getModuleNameOfTable(tableName);
        try {
            if (moduleName == null && !isMainDB()) {
                moduleName = getMetaDataInfo().getModuleNameOfTable(tableName);
            }
        } catch (MetaDataException mde) {
            logger.log(Level.SEVERE, "", mde);
        }
        return moduleName;
    }

    /**
     * This method returns the list of ForeignKeyDefiniton of all tables referring the tableName
     *
     * @param tableName The foreign key enabled table name
     * @return List containing ForeignKeyDefinitions of all other tables
     */
    @Override
    public List getReferringForeignKeyDefinitions(String tableName) {
        List rfk = super.getReferringForeignKeyDefinitions(tableName);
        try {
            // As with getModuleNameOfTable, errors are logged here rather than thrown, leaving the
            // inherited result as the return value.
            if (rfk == null && !isSystemTable(tableName) && !isMainDB()) {
                rfk = getMetaDataInfo().getReferringForeignKeyDefinitions(tableName);
            }
        } catch (MetaDataException mde) {
            logger.log(Level.SEVERE, "", mde);
        }
        return rfk;
    }

    @Override
    public List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException {
        List rfk = super.getReferringForeignKeyDefinitions(tableName, columnName);
        if (rfk == null && !isSystemTable(tableName) && !isMainDB()) {
            rfk = getMetaDataInfo().getReferringForeignKeyDefinitions(tableName, columnName);
        }
        return rfk;
    }

    /**
     * This method returns the list of table names referring the tableName
     * <br> i.e. tableNames whose foreign keys have the specified tableName.
     *
     * @param tableName The foreign key enabled table name
     * @return List containing names of all other tables referring the tableName
     */
    @Override
    public List getReferringTableNames(String tableName) {
        List rtn = super.getReferringTableNames(tableName);
        try {
            // Unlike the other lookups, an empty list also triggers the per-user fallback, not
            // only null.
            if ((rtn == null || rtn.size() == 0) && !isSystemTable(tableName) && !isMainDB()) {
                rtn = getMetaDataInfo().getReferringTableNames(tableName);
            }
        } catch (MetaDataException mde) {

            logger.log(Level.SEVERE, "", mde);
        }
        return rtn;
    }

    @Override
    public void dump() {
        try {
            // Dumps exactly one side, never both.
            if (!isMainDB()) {
                getMetaDataInfo().dump();
            } else {
                super.dump();
            }
        } catch (MetaDataException mde) {
            logger.log(Level.SEVERE, "", mde);
        }
    }

    public static void removeMetaDataCacheFor(Long userID) {
        logger.log(Level.INFO, "Remove of metadata cache called for userID {0} ", userID);
        // The size check skips the lock when nothing is cached. This lock is the map itself, not
        // the obj lock used in getMetaDataInfo. After removal, the next getMetaDataInfo for this
        // user builds and loads a new instance.
        if (metaDataInfoCache.size() > 0) {
            synchronized (metaDataInfoCache) {
                metaDataInfoCache.remove(userID);
                logger.log(Level.INFO, "Removed metadata cache for userID {0} ", userID);
            }
        }
    }

    @Override
    public Map getMap(int type) {
        java.util.Map map = null;
        try {
            if (!isMainDB()) {
                map = getMetaDataInfo().getMap(type);
                logger.log(Level.FINER, " MAP is SASMetaDataInfo {0} ", map);
            } else {
                logger.log(Level.FINER, " MAP is SASMetaDataInfo {0} is for Main DB ", map);
                map = super.getMap(type);
            }
        } catch (MetaDataException mde) {
            logger.log(Level.SEVERE, "", mde);
        }
        return map;
    }

    @Override
    public Object getTableID(String tableName) {
        // Uses the non-throwing helpers: if the main-database check fails, only the inherited
        // result is returned; if the per-user instance cannot be loaded, the inherited null is
        // returned.
        Object id = super.getTableID(tableName);
        if (id == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                id = mdi.getTableID(tableName);
            }
        }
        return id;
    }

    @Override
    public String getTableName(Object tableID) {
        String tableName = super.getTableName(tableID);
        if (tableName == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                tableName = mdi.getTableName(tableID);
            }
        }
        return tableName;
    }

    @Override
    public Object getTableOrder(String tableName) {
        // Same two-step lookup as getTableID: inherited store first, then the per-user instance
        // when available.
        Object tableOrder = super.getTableOrder(tableName);
        if (tableOrder == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                tableOrder = mdi.getTableOrder(tableName);
            }
        }
        return tableOrder;
    }

    @Override
    public String getTableNameByColumnID(Object columnID) {
        // Same fallback order; a column id the inherited store resolves never reaches the per-user
        // store.
        String tableName = super.getTableNameByColumnID(columnID);
        if (tableName == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                tableName = mdi.getTableNameByColumnID(columnID);
            }
        }
        return tableName;
    }

    @Override
    public String getColumnName(Object columnID) {
        String columnName = super.getColumnName(columnID);
        if (columnName == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                columnName = mdi.getColumnName(columnID);
            }
        }
        return columnName;
    }

    @Override
    public Object getColumnID(String tableName, String columnName) {
        // A null from both stores means the pair of names is unknown to this thread's view of the
        // schema.
        Object id = super.getColumnID(tableName, columnName);
        if (id == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                id = mdi.getColumnID(tableName, columnName);
            }
        }
        return id;
    }

    @Override
    public Object getConstraintID(String constraintName) {
        Object id = super.getConstraintID(constraintName);
        // Constraint lookups follow the same rule: the per-user store is consulted only after the
        // inherited store returns null on a non-main thread.
        if (id == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                id = mdi.getConstraintID(constraintName);
            }
        }
        return id;
    }

    @Override
    public String getConstraintName(Object constraintID) {
        String constraintName = super.getConstraintName(constraintID);
        if (constraintName == null && !isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                constraintName = mdi.getConstraintName(constraintID);
            }
        }
        return constraintName;
    }

    @Override
    public void fillTableNameVsTableID(HashMap tableNameVsTableID) {
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillTableNameVsTableID(tableNameVsTableID);
            }
        } else {
            super.fillTableNameVsTableID(tableNameVsTableID);
        }
    }

    @Override
    public void fillTableIDVsTableName(HashMap tableIDVsTableName) {
        // Same one-side rule as fillTableNameVsTableID, with the map keyed the other way round.
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillTableIDVsTableName(tableIDVsTableName);
            }
        } else {
            super.fillTableIDVsTableName(tableIDVsTableName);
        }
    }

    @Override
    public void fillTableNameVsTableOrder(HashMap tableNameVsTableOrder) {
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillTableNameVsTableOrder(tableNameVsTableOrder);
            }
        } else {
            super.fillTableNameVsTableOrder(tableNameVsTableOrder);
        }
    }

    @Override
    public void fillColumnIDVsTableName(HashMap columnIDVsTableName) {
        // A failed main-database check counts as main, so the inherited store fills the map in
        // that case.
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillColumnIDVsTableName(columnIDVsTableName);
            }
        } else {
            super.fillColumnIDVsTableName(columnIDVsTableName);
        }
    }

    @Override
    public void fillColumnIDVsColumnName(HashMap columnIDVsColumnName) {
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillColumnIDVsColumnName(columnIDVsColumnName);
            }
        } else {
            super.fillColumnIDVsColumnName(columnIDVsColumnName);
        }
    }

    @Override
    public void fillContstriantNameVsContstriantID(HashMap contstriantNameVsContstriantID) {
        // Same one-side rule; the per-user instance fills the map only when it could be loaded.
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillContstriantNameVsContstriantID(contstriantNameVsContstriantID);
            }
        } else {
            super.fillContstriantNameVsContstriantID(contstriantNameVsContstriantID);
        }
    }

    @Override
    public void fillContstriantIDVsContstriantName(HashMap contstriantIDVsContstriantName) {
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillContstriantIDVsContstriantName(contstriantIDVsContstriantName);
            }
        } else {
            super.fillContstriantIDVsContstriantName(contstriantIDVsContstriantName);
        }
    }

    @Override
    public void fillTableNameColumnNameVsColumnID(HashMap tableNameColumnNameVsColumnID) {
        // Last of the fill methods; like the others it never combines entries from both stores
        // into one map.
        if (!isMainDBWithoutException()) {
            MetaDataInfo mdi = getMetaDataInfoWithouThrowingException();
            if (mdi != null) {
                mdi.fillTableNameColumnNameVsColumnID(tableNameColumnNameVsColumnID);
            }
        } else {
            super.fillTableNameColumnNameVsColumnID(tableNameColumnNameVsColumnID);
        }
    }

}
