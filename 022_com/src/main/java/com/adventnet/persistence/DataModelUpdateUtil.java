/*
 * Compares a revised data dictionary with the one held by the metadata layer, turns the
 * differences into pending schema changes, and then executes them with listener callbacks. Changes
 * go into two arrays of lists indexed by the change type constants: one forward, and one holding
 * the matching revert changes. Entries are AlterTableQuery objects, TableDefinition or URL
 * entries, table-name strings, or {tableName, String[]} pairs. generateChangesForDD walks the
 * tables, generateChangesForTD splits each table into key, index and column steps, and
 * applyDDChanges runs the lists in a fixed order. With syncMetaData set, indexes and foreign keys
 * are checked against the database, after fillTableNameVsActualNameMap has run.
 */
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataAccess;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.adapter.mds.DBThreadLocal;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * <p>Updates an existing database schema to match a revised data dictionary.</p>
 *
 * <p>The old and new data dictionaries are compared and the differences are collected, per change type,
 * into arrays of lists indexed by the change type constants of this class, together with the queries
 * needed to revert them. The kinds of changes handled are:<ul>
 *
 * <li>Adding, modifying and deleting columns
 * <li>Creating and dropping tables
 * <li>Altering Primary Key
 * <li>Altering Foreign Key
 * <li>Altering Index
 * <li>Altering Unique Key
 * </ul></p>
 *
 * <p>The changes are not executed while they are generated, see
 * {@link #generateChangesForDD(DataDictionary, DataDictionary, List[], List[])}.</p>
 *
 * <p>They are executed with {@link #applyDDChanges(List[], List[], PrePostDDChange)} in the order
 * ADD_COLUMN, DELETE_FK, DELETE_UK, DELETE_IDX, DELETE_PK, ADD_PK, MOD_PK, MODIFY_COLUMN, ADD_IDX, ADD_UK,
 * CREATE_TABLE, ADD_FK, DROP_TABLE, DELETE_COLUMN.</p>
 */
public class DataModelUpdateUtil {
    /**
     * OPERATION Type to Add a new column.
     */
    public static final int ADD_COLUMN = 0;

    /**
     * OPERATION Type to Delete a Foreign Key.
     */
    public static final int DELETE_FK = 1;

    /**
     * OPERATION Type to Delete a Unique Key.
     */
    public static final int DELETE_UK = 2;

    /**
     * OPERATION Type to Delete a Index Constraint.
     */
    public static final int DELETE_IDX = 3;

    /**
     * OPERATION Type to Delete a Primary Key.
     */
    public static final int DELETE_PK = 4;

    /**
     * OPERATION Type to Add a Primary Key.
     */
    public static final int ADD_PK = 5;

    /**
     * Modify Primary Key Operation Type in DataModel.
     */
    public static final int MOD_PK = 6;

    /**
     * OPERATION Type to Modify a Column.
     */
    public static final int MODIFY_COLUMN = 7;

    /**
     * OPERATION Type to Add a Index Constraint.
     */
    public static final int ADD_IDX = 8;

    /**
     * OPERATION Type to Add a Unique Key.
     */
    public static final int ADD_UK = 9;

    /**
     * OPERATION Type to Create a Table.
     */
    public static final int CREATE_TABLE = 10;

    /**
     * OPERATION Type to Add Foreign Keys.
     */
    public static final int ADD_FK = 11;

    /**
     * OPERATION Type to Delete/Drop a Table.
     */
    public static final int DROP_TABLE = 12;

    /**
     * OPERATION Type for deleting a column.
     */
    public static final int DELETE_COLUMN = 13;

    /**
     * Number of change types, i.e. the size of the change lists array.
     */
    public static final int TOTAL_DD_CHANGE_TYPES = 14;

    private static boolean changesGenerated = false;

    /**
     * Keyed by data dictionary name. getChangesForDDName casts each value to an array of change
     * lists indexed by the change type constants.
     */
    private static HashMap ddNameVsChanges = new HashMap(2);

    private static HashMap ddNameVsNewDD = new HashMap(2);

    /**
     * Keyed by data dictionary name. getHandlerForDD reaches this map only through
     * ddFileNameVsddName, so a handler is found only when both maps hold matching entries.
     */
    private static HashMap ddNameVsHandler = new HashMap(2);

    /**
     * Maps a data dictionary file name to its data dictionary name. It is the first of the two
     * lookups in getHandlerForDD, and the only lookup in getDDNameForDDFileName.
     */
    private static HashMap ddFileNameVsddName = new HashMap(2);

    private static Logger logger = Logger.getLogger(DataModelUpdateUtil.class.getName());

    /**
     * Mode switch read throughout the class. When true, generateChangesForTD compares only indexes
     * and foreign keys, and compares them against the database. fillTableNameVsActualNameMap does
     * real work, and applyDDChanges passes null instead of the revert lists.
     */
    public static boolean syncMetaData = false;


    /**
     * Parses the XML at ddURL with a validating DOM parser and returns the parsed dictionary. A
     * URL whose file part ends with dd-files.xml is not parsed at all, and the method returns null
     * for it. Callers such as createTables must therefore pass a single dictionary file.
     */
    public static DataDictionary getDataDictionary(URL ddURL) throws Exception {
        DataDictionary dataDictionary = null;
        Document document = null;
        DataDictionaryParser ddParser = null;
        if (!ddURL.getFile().endsWith("dd-files.xml")) {
            // Opening and closing the stream first makes an unreachable URL fail with its I/O
            // error before any parser objects are built.
            ddURL.openStream().close();
            document = getDocumentForDD(ddURL);
            ddParser = new DataDictionaryParser(document, ddURL.toString());
            ddParser.parseDocument();
            dataDictionary = ddParser.getDataDictionary();
        }
        return dataDictionary;
    }


    /**
     * Loads every URL into the metadata in array order through MetaDataUtil.loadDataDictionary.
     * The first URL that throws stops the loop, and later URLs stay unloaded.
     */
    public static void initializePersistenceWithDDs(URL[] ddURLs) throws Exception {
        // The default is applied only when tier-type is unset, so a value already given as a
        // system property is kept.
        if ( System.getProperty("tier-type") == null ){
            System.setProperty("tier-type", "BE");
        }
        for (int i = 0; i < ddURLs.length; i++) {
            URL ddUrl = ddURLs[i];
            MetaDataUtil.loadDataDictionary(ddUrl,false);
        }
    }

    /**
     * Filled by fillTableNameVsActualNameMap. Each stored table name is reachable under its
     * lower-case, upper-case and stored spelling. fetchFKDefsFromDB uses it to turn master table
     * names reported by the database into the spelling used in TableDetails.
     */
    private static Map<String, String> tableNameVsActualName = new HashMap<String, String>();

    /**
     * Reads every TABLE_NAME row of TableDetails over a new connection from RelationalAPI. The
     * result set, statement and connection are closed in the finally block even when the query
     * fails, and the failure still propagates. The map is only added to, so repeated calls merge
     * with earlier contents.
     */
    public static void fillTableNameVsActualNameMap() throws Exception{
        // only does its work when the MetaData is being synchronized

        if (! syncMetaData){
            logger.log(Level.INFO,"fillTableNameVsActualNameMap does not do its work, since this invocation is not for synching the MetaData");
            return;
        }

        logger.log(Level.INFO,"Going to fillTableNameVsActualNameMap");
        Connection c = null;Statement s = null; ResultSet r = null;
        try{
            c = RelationalAPI.getInstance().getConnection();
            s = c.createStatement();
            r = s.executeQuery("SELECT TABLE_NAME FROM TableDetails");
            logger.log(Level.INFO,"Going to fillTableNameVsActualNameMap :: ");
            while(r.next()){
                String name = r.getString(1);
                // Example: a stored name OrderItem gives the keys orderitem, ORDERITEM and
                // OrderItem, all mapped to OrderItem. Locale.ENGLISH keeps case conversion
                // independent of the default locale.
                tableNameVsActualName.put(name.toLowerCase(Locale.ENGLISH),name);
                tableNameVsActualName.put(name.toUpperCase(Locale.ENGLISH),name);
                tableNameVsActualName.put(name,name);
            }
        } finally{
            if ( r != null ){
                r.close();
            }
            if ( s != null ){
                s.close();
            }
            if ( c != null ){
                c.close();
            }
        }
        logger.log(Level.INFO,"tableNameVsActualName :: {0}",tableNameVsActualName);
    }

    public static void removeNewlyAddedTablesFromMetaData(List[] alterQueries) throws Exception{
        // while generating the diff/delta, we modify the metadata, hence we need to remove the newly added tables
        List addTables = getListFromArray( alterQueries, DataModelUpdateUtil.CREATE_TABLE);
        for (int i = addTables.size() - 1; i >= 0; i--){
            // Only TableDefinition entries are removed; URL entries, which createTables also
            // accepts, are passed over. Names already absent from MetaDataUtil are skipped, so
            // calling this twice with the same lists does no further work.
            if ( addTables.get(i) instanceof TableDefinition ){
                String tableName = ((TableDefinition) addTables.get(i)).getTableName();
                if ( MetaDataUtil.getTableDefinitionByName(tableName) != null ){
                    MetaDataUtil.removeTableDefinition(tableName);
                    logger.log(Level.INFO,"Removed the newly added tabledefinition from memory :: [{0}]",tableName);
                }
            }
        }
    }


    /**
     * Adds one table's differences to the forward and revert lists. In sync mode it first logs the
     * table's structure, then handles only indexes through syncIDXS and foreign keys through
     * syncFKS, which compare against the database. Otherwise unique keys, indexes, primary key,
     * foreign keys and columns are each diffed between the two definitions. The step order only
     * decides the order of entries inside shared lists. Execution order is fixed by
     * applyDDChanges, not by this method.
     */
    public static void generateChangesForTD(TableDefinition newtabdef, TableDefinition oldtabdef, List[] alterQueries, List[] revertQueries ) throws Exception {
        String tableName = newtabdef.getTableName();

        if (syncMetaData) {
            // Logging only; the structure text is cached per table name, so each table is read
            // from the database once.
            printTableStructure(tableName);
        }

        // HANDLING THE UNIQUE_KEYS
        if (!syncMetaData) {
          alterUKS( alterQueries, revertQueries, oldtabdef, newtabdef);
        }

        // HANDLING THE INDEXES
        if ( syncMetaData ){
          syncIDXS( alterQueries, oldtabdef, newtabdef);
        } else {
          alterIDXS( alterQueries, revertQueries, oldtabdef, newtabdef);
        }

        // HANDLING THE PRIMARY_KEY
        if (!syncMetaData) {
          alterPK( alterQueries, revertQueries, oldtabdef, newtabdef);
        }

        // HANDLING THE FOREIGN_KEYS
        if ( syncMetaData ){
            syncFKS( alterQueries, oldtabdef, newtabdef);
        } else {
            alterFKS( alterQueries, revertQueries, oldtabdef, newtabdef);
        }

        // HANDLING THE COLUMNS
        if (!syncMetaData) {
          alterColumns( alterQueries, revertQueries, oldtabdef, newtabdef);
        }
    }

    /**
     * Generate set of changes between two DD and add these changes to the list<br>
     * These changes are not yet applied but are prepared<br>
     * <li>One has to execute these changes, to get the changes to a permanent form</li><br>
     *
     * @param newDD a newDD that the application wants to bring into the system
     * @param existingDD the internel repr of DD that is in the system
     * @return the set of changes that needs to be applied to bring the newDD into the system
     * @throws Exception exception
     */
    public static List generateChangesForDD(DataDictionary newDD, DataDictionary existingDD) throws Exception {
        // Both arguments are required here, unlike the four-argument overload, where a null
        // existingDD means registering newDD as a fresh dictionary.
        if (newDD==null || existingDD ==null) {
            throw new IllegalArgumentException("New DataDictionary or Existing DataDictionary is Null");
        }
        // Flattens the generated lists into one list in the order given below. MOD_PK is not
        // taken, so its {tableName, String[]} entries do not appear. The order puts DELETE_PK
        // before DELETE_IDX, and ADD_IDX before ADD_PK, which differs from applyDDChanges. The
        // result mixes AlterTableQuery objects, TableDefinition objects and table-name strings.
        List datadicChanges = new ArrayList();
        List[] alterQueries = new ArrayList[DataModelUpdateUtil.TOTAL_DD_CHANGE_TYPES];
        List[] revertQueries = new ArrayList[DataModelUpdateUtil.TOTAL_DD_CHANGE_TYPES];
        generateChangesForDD(newDD, existingDD, alterQueries, revertQueries);
        datadicChanges.addAll( getListFromArray(alterQueries, DELETE_FK) );
        datadicChanges.addAll( getListFromArray(alterQueries, DELETE_UK) );
        datadicChanges.addAll( getListFromArray(alterQueries, DELETE_PK) );
        datadicChanges.addAll( getListFromArray(alterQueries, DELETE_IDX) );
        datadicChanges.addAll( getListFromArray(alterQueries, ADD_COLUMN) );
        datadicChanges.addAll( getListFromArray(alterQueries, MODIFY_COLUMN) );
        datadicChanges.addAll( getListFromArray(alterQueries, ADD_IDX) );
        datadicChanges.addAll( getListFromArray(alterQueries, ADD_PK) );
        datadicChanges.addAll( getListFromArray(alterQueries, ADD_UK) );
        datadicChanges.addAll( getListFromArray(alterQueries, CREATE_TABLE) );
        datadicChanges.addAll( getListFromArray(alterQueries, ADD_FK) );
        datadicChanges.addAll( getListFromArray(alterQueries, DROP_TABLE) );
        datadicChanges.addAll( getListFromArray(alterQueries, DELETE_COLUMN) );
        return datadicChanges;
    }

    /*
     * Generate set of changes between the given DD and the DD of the same name in the MetaData and add these
     * changes to the lists<br>
     * These changes are not yet applied but are prepared<br>
     * @param newDD the newDD to be brought into the system
     * @return <code>true</code> if an existing DD was found and compared, else <code>false</code>
     * @throws Exception Exception
     */
    public static boolean generateChangesForDD(DataDictionary newDD, List[] alterQueries, List[] revertQueries) throws Exception {
        // Looks up the dictionary registered under the same name. When none exists, the
        // four-argument overload registers newDD in the metadata and returns false without queuing
        // any change.
        String ddName = newDD.getName();
        DataDictionary existingDD = MetaDataUtil.getDataDictionary(ddName);
        return generateChangesForDD(newDD, existingDD, alterQueries, revertQueries);
    }

    /*
     * Generate set of changes between two DD and add these changes to the lists<br>
     * These changes are not yet applied but are prepared<br>
     * If there is no existing DD, the new DD is added to the MetaData.
     * @param newDD the newDD to be brought into the system
     * @return <code>true</code> if an existing DD was compared, else <code>false</code>
     * @throws Exception
     */
    public static boolean generateChangesForDD(DataDictionary newDD, DataDictionary existingDD, List[] alterQueries, List[] revertQueries ) throws Exception {
        // With an existing dictionary it makes two passes. The first pass goes over the old
        // tables: each table missing from newDD is queued for dropping, and each matching table is
        // diffed through generateChangesForTD. The second pass goes over the new tables: each
        // table not present in existingDD is queued for creation and added to MetaDataUtil at
        // once.
        String moduleName = newDD.getName();
        logger.log(Level.INFO,"Going to GenerateChanges For DD :: "+moduleName);
        if (existingDD != null) { // To track the previous existing DD's for this module so as to alter the tables
            // The two dictionaries must share a name, since tables are matched by name within one
            // module.
            if (!moduleName.equals(existingDD.getName())) {
                throw new IllegalArgumentException("Not a valid dataDictionary. New DD's name ["+moduleName+"] differs from oldDD's name ["+existingDD.getName()+"]");
            }
            List existingTables = existingDD.getTableDefinitions();
            Iterator oldTbIterator = existingTables.iterator();
            TableDefinition oldtabdef;
            while (oldTbIterator.hasNext()) {
                oldtabdef = (TableDefinition)oldTbIterator.next();
                String tableName = oldtabdef.getTableName();
                logger.log(Level.INFO,"Processing the tableName :: "+tableName);
                TableDefinition newtabdef = newDD.getTableDefinitionByName(tableName);
                if (newtabdef == null ) {
                    // Old tables whose names end with _PIDX are neither dropped nor compared when
                    // the new dictionary lacks them.
                    if (tableName.endsWith("_PIDX"))
                        continue;
                    // The dropped table's own foreign keys are queued as DELETE_FK. applyDDChanges
                    // runs DELETE_FK long before DROP_TABLE, so the constraints are gone before
                    // the table is dropped.
                    List fkList = oldtabdef.getForeignKeyList();
                    if (fkList != null && fkList.size() > 0) {
                        for (int i = 0; i < fkList.size(); i++) {
                            ForeignKeyDefinition fkDef = (ForeignKeyDefinition)fkList.get(i);
                            getListFromArray(alterQueries, DELETE_FK).add(getATQForDeleteFK(fkDef));
                            getListFromArray(revertQueries, ADD_FK).add(getATQForAddFK(fkDef));
                        }
                    }
                    oldtabdef.setModuleName(moduleName);
                    // Inserting at the head reverses the encounter order. For example, old tables
                    // A, B and C missing in turn give the list [C, B, A]. dropTables later
                    // reorders the names by TABLE_ORDER anyway.
                    getListFromArray(alterQueries, DROP_TABLE).add(0, tableName);
                    // The revert entry is the old TableDefinition itself, tagged with the module
                    // name just above, so recreating it needs no further lookup.
                    getListFromArray(revertQueries, CREATE_TABLE).add(oldtabdef);
                    continue;
                }
                generateChangesForTD(newtabdef, oldtabdef, alterQueries, revertQueries);
            }
            List newTables = newDD.getTableDefinitions();
            Iterator newTbIterator = newTables.iterator();
            while (newTbIterator.hasNext()) { // add only if the table is a new entry
                TableDefinition tabdef = (TableDefinition)newTbIterator.next();
                String tableName = tabdef.getTableName();
                // table is new and it doesnot exist in the existingDD
                if (existingDD == null || existingDD.getTableDefinitionByName(tableName) == null) {
                    tabdef.setModuleName(moduleName);
                    getListFromArray(alterQueries, CREATE_TABLE).add(tabdef);
                    getListFromArray(revertQueries, DROP_TABLE).add(tableName);
                    try{
                        // adding the TD to the metadata, so that the FK's can be altered correctly.
                        logger.log(Level.INFO,"Adding Entry in MetaDataUtil :: for table ["+tabdef.getTableName()+"]");
                        MetaDataUtil.addTableDefinition(newDD.getName(), tabdef);
                    } catch (MetaDataException mde){
                        // A MetaDataException from the add is only logged, so one table that
                        // cannot be registered does not stop generation for the rest.
                        logger.log(Level.WARNING,mde.getMessage());
                    }
                }
            }
            // True means an existing dictionary was compared; it is returned even when no list
            // received any entry.
            return true;
        } else {
            logger.log(Level.INFO,"Adding Entry in MetaDataUtil :: for DataDictionary ["+newDD.getName()+"]");
            // With no existing dictionary, the whole new dictionary is registered in the metadata
            // here, and no change entries are produced for its tables.
            MetaDataUtil.addDataDictionaryConfiguration(newDD );
        }
        logger.log(Level.INFO,"Retured null changes for this ddurl");
        return false;
    }


    /**
     * Returns the handler for the ddFileName. May return <code>null</code>.
     */
    public static DDUpdator getHandlerForDD(String ddFileName) {
        // Two lookups: file name to dictionary name, then dictionary name to handler. A miss in
        // either map yields null.
        String ddName = (String)ddFileNameVsddName.get(ddFileName);
        return (DDUpdator)ddNameVsHandler.get(ddName);
    }

    public static String getDDNameForDDFileName(String ddFileName) {
        return (String)ddFileNameVsddName.get(ddFileName);
    }

    /**
     * Get the changes for this ddName. May return <code>null</code>.
     */
    public static List[] getChangesForDDName(String ddName) {
        return (List[])ddNameVsChanges.get(ddName);
    }

/******************************************
 *                                         *
 *                Primary Key
 *                                         *
 ******************************************/

    private static boolean isPKModified(PrimaryKeyDefinition oldPK, PrimaryKeyDefinition newPK) {
        // A two-way containment test, so column order and repeats are ignored. For example, [A, B]
        // against [B, A] is unmodified, while [A] against [A, B] is modified.
        return !oldPK.getColumnList().containsAll(newPK.getColumnList()) || !newPK.getColumnList().containsAll(oldPK.getColumnList());
    }

    private static AlterTableQuery getATQForAddPK(TableDefinition newDef, PrimaryKeyDefinition newPK) {
        // The operation code used here for adding a primary key, later read by
        // DataAccess.alterTable. The column names are copied into a new list, so the query does
        // not hold the definition's own list.
        AlterTableQuery query = new AlterTableQueryImpl(newDef.getTableName(), 9);
        query.setConstraintName(newPK.getName());
        List pkCols = new ArrayList();
        Iterator iterator = newPK.getColumnList().iterator();
        while(iterator.hasNext()){
            pkCols.add((String)iterator.next());
        }
        query.setPKColumns(pkCols);
        return query;
    }

    private static AlterTableQuery getATQForDeletePK(TableDefinition oldDef, PrimaryKeyDefinition oldPK) {
        // A drop needs only the table name and constraint name; no columns are set.
        AlterTableQuery query = new AlterTableQueryImpl(oldDef.getTableName(), 8);
        query.setConstraintName(oldPK.getName());
        return query;
    }

    // Same PK name: modify the PK columns; different name: drop the old PK and add the new one.
    public static void alterPK(List[] ddList,List[] revertQueries, TableDefinition oldTb, TableDefinition newTb) throws Exception  {
        PrimaryKeyDefinition oldPK = oldTb.getPrimaryKey();
        PrimaryKeyDefinition newPK = newTb.getPrimaryKey();
        String oldTableName = oldTb.getTableName();
        // The new name is cut to 30 characters before the comparison. For example, a 35-character
        // new name matches an old name that equals its first 30 characters. Both keys must be
        // non-null, because getPrimaryKey is dereferenced directly.
        if(oldPK.getName().equals(newPK.getName().length()>30?newPK.getName().substring(0,30):newPK.getName())) {
            if(isPKModified(oldPK, newPK)) {
                // Same name, different columns: one MOD_PK entry {tableName, String[] newColumns}
                // is queued. Its revert entry carries the old columns, and modifyPrimaryKey later
                // consumes these pairs.
                getListFromArray(ddList, MOD_PK).add(new Object[]{oldTb.getTableName(), newPK.getColumnList().toArray(new String[newPK.getColumnList().size()])});
                getListFromArray(revertQueries, MOD_PK).add(new Object[]{oldTb.getTableName(), oldPK.getColumnList().toArray(new String[oldPK.getColumnList().size()])});
            }
        }else {
            // Different names with the same column set queue nothing; a rename on its own is not
            // carried out.
            if (isPKModified(oldPK, newPK)) {
                getListFromArray(ddList, DELETE_PK).add(getATQForDeletePK(oldTb, oldPK));
                // The revert side mirrors the forward pair. It re-adds the old key on the old
                // table and drops the new key by its name.
                getListFromArray(revertQueries, ADD_PK).add(getATQForAddPK(oldTb, oldPK));
                getListFromArray(ddList, ADD_PK).add(getATQForAddPK(newTb, newPK));
                getListFromArray(revertQueries, DELETE_PK).add(getATQForDeletePK(newTb, newPK));
            }
        }
    }

/*******************************************
 *                                          *
 *                Columns
 *                                          *
 *******************************************/

    public static void alterColumns (List[] ddChanges, List[] revertQueries, TableDefinition oldTbDef, TableDefinition newTbDef) throws Exception {
        // First pass, over the old columns: each column missing from the new definition becomes a
        // drop, and each present column becomes a modify query, but only when
        // fillATQForModifyColumn reports a difference. Second pass: new columns absent from the
        // old definition become add queries. Every forward entry gets a revert entry in the
        // opposite list.
        List oldCols = oldTbDef.getColumnList();
        List newCols = newTbDef.getColumnList();
        String tableName = oldTbDef.getTableName();
        AlterTableQuery atq;
        Iterator oldColIterator = oldCols.iterator();
        while(oldColIterator.hasNext()) {// iterate thru' existing and new col defs to list the operations needed
            ColumnDefinition oldColDef = (ColumnDefinition)oldColIterator.next();
            String oldColName = oldColDef.getColumnName();
            ColumnDefinition newColDef = newTbDef.getColumnDefinitionByName(oldColName);
            if (newColDef == null) { // column is not present in the new definition, drop it
                // The operation code used for dropping a column. Its revert is a full add query
                // rebuilt from the old column definition, so type, length, default and the other
                // attributes can be restored.
                atq = new AlterTableQueryImpl(tableName, oldColName, 3);
                getListFromArray(ddChanges, DELETE_COLUMN).add(atq);
                getListFromArray(revertQueries, ADD_COLUMN).add(getATQForAddColumn(oldColDef));
            } else {  // existing column is modified
                // Forward and revert modify queries are built alike and filled side by side. If
                // nothing differs, neither is queued, and the column leaves no trace in the lists.
                atq = new AlterTableQueryImpl(tableName, oldColName, 2);
                AlterTableQuery revATQ = new AlterTableQueryImpl(tableName, oldColName, 2);
                boolean changed = fillATQForModifyColumn(oldColDef, newColDef, atq,revATQ);
                if (changed) {
                    getListFromArray(ddChanges, MODIFY_COLUMN).add(atq);
                    getListFromArray(revertQueries, MODIFY_COLUMN).add(revATQ);
                }
            }
        }
        Iterator newColIterator = newCols.iterator();
        while(newColIterator.hasNext()) { // new columns
            ColumnDefinition newColDef = (ColumnDefinition)newColIterator.next();
            String newColName = newColDef.getColumnName();
            if (oldTbDef.getColumnDefinitionByName(newColName) == null) {//if old col does not exist
                // The add query takes its table name from the column definition, not from
                // tableName, so the column definition must carry its table.
                atq = getATQForAddColumn(newColDef);
                getListFromArray(ddChanges, ADD_COLUMN).add(atq);
                AlterTableQuery  atq1 = new AlterTableQueryImpl(tableName, newColDef.getColumnName(), 3);
                getListFromArray(revertQueries, DELETE_COLUMN).add(atq1);
                continue;
            }
        }
    }

    /**
     * Fills atq with the new column attributes and revATQ with the old ones, and returns whether
     * any attribute differs. Unchanged attributes get the old value in both queries, so each query
     * fully describes the column. The executable flag decides whether DataAccess touches the
     * database or only the metadata. Only default value, nullability, a data type or length change
     * that alters the generated database type, or a CITEXT target turn it on.
     */
    public static boolean fillATQForModifyColumn(ColumnDefinition oldColDef, ColumnDefinition newColDef, AlterTableQuery atq, AlterTableQuery revATQ) {
        boolean changed = false;
        String oldColDesc = oldColDef.getDescription(), newColDesc = newColDef.getDescription();
        Object oldDefVal = oldColDef.getDefaultValue(), newDefVal = newColDef.getDefaultValue();
        UniqueValueGeneration olduvg = oldColDef.getUniqueValueGeneration();
        UniqueValueGeneration newuvg = newColDef.getUniqueValueGeneration();
        // changes only in description, unique value generation or allowed values do not make the query executable.

        if (!isAVEquals(oldColDef.getAllowedValues(), newColDef.getAllowedValues())) {
            // A removed set of allowed values is passed as an empty AllowedValues object rather
            // than null. The revert side does the same when the old column had none.
            if (newColDef.getAllowedValues() == null)
                atq.setAllowedValues(new AllowedValues());
            else
                atq.setAllowedValues(newColDef.getAllowedValues());
            if (oldColDef.getAllowedValues() == null)
                revATQ.setAllowedValues(new AllowedValues());
            else
                revATQ.setAllowedValues(oldColDef.getAllowedValues());
            changed = true;
        } else {
            atq.setAllowedValues(oldColDef.getAllowedValues());
            revATQ.setAllowedValues(oldColDef.getAllowedValues());
        }

        // either both are set and differ or one is null and other is not null
        if ( ( (olduvg != null && newuvg != null) && (!olduvg.equals(newuvg)) ) || (olduvg == null && newuvg != null)
                || (olduvg != null && newuvg == null) ) {
            atq.setUniqueValueGeneration(newuvg);
            if (olduvg!=null)
                revATQ.setUniqueValueGeneration(olduvg);
            changed = true;
        } else {
            atq.setUniqueValueGeneration(olduvg);
            revATQ.setUniqueValueGeneration(olduvg);
        }

        if ( (oldColDesc != null && newColDesc != null && !(oldColDesc.equals(newColDesc))) ||
                (oldColDesc == null && newColDesc != null) || (oldColDesc != null && newColDesc == null)) {
            atq.setDescription(newColDesc);
            if (oldColDesc != null)
                revATQ.setDescription(oldColDesc);
            changed = true;
        } else {
            atq.setDescription(oldColDesc);
            revATQ.setDescription(oldColDesc);
        }
        // Placed after the allowed-values, unique-value-generation and description steps, so a
        // change in those alone keeps the query metadata-only. Only the checks that follow can
        // turn it back on.
        atq.setIsExecutable(false); // by default the change is not executed in the DB

        if(( (oldDefVal != null && newDefVal != null) && (!oldDefVal.equals(newDefVal)) ) ||
                (oldDefVal == null && newDefVal != null) || (oldDefVal != null && newDefVal == null)) {
            atq.setDefaultValue(newDefVal);
            atq.setIsExecutable(true); // this is needed because some values needs to be updated
            revATQ.setDefaultValue(oldDefVal);
            revATQ.setIsExecutable(true);
            changed = true;
        } else {
            atq.setDefaultValue(oldDefVal);
            revATQ.setDefaultValue(oldDefVal);
        }

        RelationalAPI r = RelationalAPI.getInstance();

        boolean isOldColumnKeyOrUnique = oldColDef.isKey() || oldColDef.isUnique() ;
        boolean isNewColumnKeyOrUnique = newColDef.isKey() || newColDef.isUnique() ;

        String oldDBDataType = null;
        String newDBDataType = null;
        boolean isDBDataTypeChanged = false;
        try{
            // The database type text is produced by the adapter's SQL generator from the data
            // type, the maximum length and whether the column is a key or unique. If either call
            // throws, or either result is null, isDBDataTypeChanged stays false and the error is
            // only printed.
            oldDBDataType = r.getDBAdapter().getSQLGenerator().getDBDataType(oldColDef.getDataType(),oldColDef.getMaxLength(),isOldColumnKeyOrUnique);
            newDBDataType = r.getDBAdapter().getSQLGenerator().getDBDataType(newColDef.getDataType(),newColDef.getMaxLength(),isNewColumnKeyOrUnique);

            if (oldDBDataType != null && newDBDataType != null) {
                logger.log(Level.INFO, "OldDBDataType :: "+oldDBDataType+" newDBDataType :: "+newDBDataType+" for Table "+atq.getTableName()+" for column "+oldColDef.getColumnName());
                isDBDataTypeChanged = !(oldDBDataType.equals(newDBDataType));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // A data type change makes the query executable only when the generated database type text
        // also differs. For example, two declared types that map to the same text give a
        // metadata-only change.
        if(!(oldColDef.getDataType().equals(newColDef.getDataType()))) {
            atq.setDataType(newColDef.getDataType());
            revATQ.setDataType(oldColDef.getDataType());
            if (isDBDataTypeChanged) {
                atq.setIsExecutable(true);
                revATQ.setIsExecutable(true);
            }
            changed = true;
        }
        else {
            atq.setDataType(oldColDef.getDataType());
            revATQ.setDataType(oldColDef.getDataType());
        }
        // A nullability change is always executed in the database, in both directions.
        if(oldColDef.isNullable() != newColDef.isNullable()) {
            atq.setNullable(newColDef.isNullable());
            revATQ.setNullable(oldColDef.isNullable());
            atq.setIsExecutable(true);
            revATQ.setIsExecutable(true);
            changed = true;
        } else {
            atq.setNullable(oldColDef.isNullable());
            revATQ.setNullable(oldColDef.isNullable());
        }

        if( (oldColDef.getMaxLength()!=newColDef.getMaxLength())) {
            atq.setMaxLength(newColDef.getMaxLength());
            revATQ.setMaxLength(oldColDef.getMaxLength());
            // Shrinking is skipped entirely when the new length is smaller, the ignore.maxsize
            // property is "true", and the UpdateOperation system property is "2". For example,
            // going from 250 to 100 under those settings returns false. Because of the early
            // return, alterColumns queues nothing for the column, including any differences found
            // above.
            if (( newColDef.getMaxLength() < oldColDef.getMaxLength() ) &&
                    ( UpdateManagerUtil.getProperties().getProperty("ignore.maxsize", "false").equalsIgnoreCase("true")) &&
                    ( System.getProperty("UpdateOperation").equals(String.valueOf(2)) )) {
                atq.setMaxLength(oldColDef.getMaxLength());
                revATQ.setMaxLength(newColDef.getMaxLength());
                return false;
            }

            // A length change reaches the database only when the generated type text differs or
            // the new type text is exactly CITEXT. Otherwise it stays a metadata change.
            if (isDBDataTypeChanged || "CITEXT".equals(newDBDataType) ){
                atq.setIsExecutable(true);
                revATQ.setIsExecutable(true);
            }
            changed = true;
        } else {
            atq.setMaxLength(oldColDef.getMaxLength());
            revATQ.setMaxLength(oldColDef.getMaxLength());
        }
        return changed;
    }

    /**
     * The operation code used for adding a column. Unlike the modify path, it also copies the
     * display name.
     */
    private static AlterTableQuery getATQForAddColumn(ColumnDefinition newColDef) {
        String newColName = newColDef.getColumnName();
        String tableName = newColDef.getTableName();
        AlterTableQuery atq = new AlterTableQueryImpl(tableName,newColName, 1);
        atq.setDescription(newColDef.getDescription());
        atq.setDefaultValue(newColDef.getDefaultValue());
        atq.setAllowedValues(newColDef.getAllowedValues());
        atq.setMaxLength(newColDef.getMaxLength());
        atq.setDataType(newColDef.getDataType());
        atq.setNullable(newColDef.isNullable());
        atq.setDisplayName(newColDef.getDisplayName());
        atq.setUniqueValueGeneration(newColDef.getUniqueValueGeneration());
        return atq;
    }

/**********************************************
 *                                             *
 *               Multiple DS Updating             *
 *                                             *
 **********************************************
 */

    private static boolean isMDS(List dataSources,HashMap dataSourceVsTables) {
        // Returns false whatever it is passed.
        return false;
    }
    /**
     * Stores the data source name in DBThreadLocal for the current thread, before each per-source
     * execution in executeQueryInAllDS.
     */
    static void setThreadLocal(String dsName) {
        DBThreadLocal.set(dsName);
    }
    /**
     * Fetched lazily on the first executeQuery call and reused afterwards.
     */
    private static RelationalAPI relAPI=null;

    /**
     * Dispatches on the runtime type of query. AlterTableQuery alters a table, UpdateQuery updates
     * rows, TableDefinition creates a table, String drops the named table, and Criteria deletes
     * matching rows. Null is ignored, and any other type raises IllegalArgumentException. isRelAPI
     * picks RelationalAPI over DataAccess for alters, creates and drops. Updates and deletes
     * always go through DataAccess.
     */
    public static void executeQuery(Object query, boolean isRelAPI) throws Exception {
        if( relAPI == null ){
            relAPI = RelationalAPI.getInstance();
        }
        if( query == null ){
            return;
        }

        if( query instanceof AlterTableQuery ){
            if( isRelAPI ){
                relAPI.alterTable(((AlterTableQuery)query));
            } else{
                DataAccess.alterTable(((AlterTableQuery)query),false);
            }
            return;
        }
        if( query instanceof UpdateQuery ){
            DataAccess.update(((UpdateQuery)query));
            return;
        }
        if( query instanceof TableDefinition ){
            TableDefinition tableDef = ((TableDefinition)query);
            if( isRelAPI ){
                relAPI.createTable(tableDef, null);
            } else {
                DataAccess.createTable(tableDef.getModuleName(), tableDef);
            }
            return;
        }
        if( query instanceof String ){// a table name: drop the table
            if( isRelAPI ){
                relAPI.dropTable(((String)query),false, null);
            } else {
                String tableName = (String)query;
                try {
                    DataAccess.dropTable(tableName,false);
                } catch (NoSuchMethodError e){
                    DataAccess.dropTable(tableName);
                }
            }
            return;
        }
        // Deletion through DataAccess.delete with the whole criteria; the table is not given
        // separately.
        if( query instanceof Criteria ){// delete the rows matching the criteria
            DataAccess.delete(((Criteria)query));
            return;
        }
        throw new IllegalArgumentException("Unable to find a suitable way to execute the query ["+query+"]");
    }

    private static void executeQueryInAllDS(Object updateQuery, Object revertQuery) throws Exception {
        executeQueryInAllDS(dataSources,dataSourceVsTables,updateQuery,revertQuery);
    }

    /**
     * Runs updateQuery in each data source whose table list covers the query's table, and on
     * failure runs revertQuery in the sources already done, in reverse order. Because isMDS
     * returns false, the method currently makes one executeQuery call through DataAccess and
     * returns. The copying and looping below run only when isMDS returns true.
     */
    public static void executeQueryInAllDS(List dsListWODefault, HashMap dsMapWODefault, Object updateQuery, Object revertQuery) throws Exception {
        String defaultDS = "default";
        if (!isMDS(DataModelUpdateUtil.dataSources, DataModelUpdateUtil.dataSourceVsTables)) {
            executeQuery(updateQuery,false);
            return;
        }
        List dataSources = new ArrayList(dsListWODefault);
        HashMap dataSourceVsTables = new HashMap(dsMapWODefault);
        // The lists are copied before changing them, so the caller's collections stay untouched. A
        // missing "default" source is put first and given the wildcard list ["*"], so every table
        // also runs there.
        if (!dataSources.contains(defaultDS)) {
            dataSources.add(0,defaultDS);
            List defaultDSTables = new ArrayList();
            defaultDSTables.add("*");
            dataSourceVsTables.put(defaultDS,defaultDSTables);
        }

        // The table name is taken from whichever query type matches. An unrecognised type leaves
        // it empty, so only sources whose list starts with "*" take part.
        String tableName = "";
        if (updateQuery instanceof AlterTableQuery) {
            tableName = ((AlterTableQuery)updateQuery).getTableName();
        }
        if (updateQuery instanceof UpdateQuery) {
            tableName = ((UpdateQuery)updateQuery).getTableName();
        }
        if (updateQuery instanceof TableDefinition) {
            tableName = ((TableDefinition)updateQuery).getTableName();
        }
        if (updateQuery instanceof String) { // a table name to be dropped
            tableName = (String)updateQuery;
        }
        // For a Criteria, the table is the table alias of its single column. A compound criteria
        // has no column and is rejected, because no table could be found for it.
        if (updateQuery instanceof Criteria) { // rows to be deleted
            Criteria criteria = (Criteria)updateQuery;
            Column column = criteria.getColumn();
            if (column == null) { // for multicriteria
                throw new IllegalArgumentException("Multi Criteria's cannot be used as updateQuery while using MDS."+criteria);
            }
            tableName = column.getTableAlias();
        }
        int dsIndex = 0;
        int dsSize = dataSources.size();
        try {
            for (; dsIndex < dsSize; dsIndex++) {
                String dsName = (String)dataSources.get( dsIndex );
                List tables = (List)dataSourceVsTables.get(dsName);
                // Sources whose list holds "*" or TableDetails run through DataAccess, and the
                // rest through RelationalAPI.
                boolean isRelAPI = !( tables.contains("*") || tables.contains("TableDetails") ) ; // need to consider where the tableName is just TableDetails.
                // A source takes part when its list's first entry is "*" or the list names the
                // table.
                if ( tables != null && tables.size() > 0 && (tables.get(0).equals("*") || tables.contains(tableName)) ){
                    setThreadLocal(dsName);
                    try {
                        executeQuery(updateQuery,isRelAPI);
                    } catch (Exception e){
                        logger.info("Problem while executing the query ["+updateQuery+"] in the dataSource ["+dsName+"].");
                        throw e;
                    }
                }
            }
        } catch (Exception e){
            logger.info("Error occured in MDS installation, starting reverting the change["+updateQuery+"] in all DS.");
            e.printStackTrace();
            logger.info("Applying the revertQuery in all DS :: "+revertQuery);
            // dsIndex is the failing source. For example, with three sources failing at index 2,
            // the revert runs on indexes 1 and 0. A failure in the first source reverts nothing,
            // and no revert runs when revertQuery is null.
            if (revertQuery != null && dsIndex != 0 && dsIndex < dsSize ) {
                for (dsIndex --; dsIndex >= 0; dsIndex --) {
                    String dsName = (String)dataSources.get( dsIndex );
                    List tables = (List)dataSourceVsTables.get(dsName);
                    boolean isRelAPI = !( tables.contains("*") || tables.contains("TableDetails") ) ; // need to consider where the tableName is just TableDetails.
                    if ( tables != null && tables.size() > 0 && (tables.get(0).equals("*") || tables.contains(tableName)) ){
                        setThreadLocal(dsName);
                        try {
                            executeQuery(revertQuery,isRelAPI);
                        }catch (Exception ie){
                            logger.info("Problem while executing the revertQuery ["+revertQuery+"] in the dataSource ["+dsName+"].");
                            // A failing revert calls UpdateManagerUtil.halt() instead of throwing.
                            // The loop goes on to the remaining sources if halt returns.
                            UpdateManagerUtil.halt();
                        }
                    }
                }
            }
            // The original failure always propagates after the revert attempt, so callers still
            // see why the change stopped.
            throw e;// this will rethrow the same exception and this is needed.
        }
    }

/*********************************************
 *                                             *
 *                    Modify
 *              Executing the queries
 *                                             *
 **********************************************/


    /**
     * Validates (when asked and the query is executable) and executes the <code>AlterTableQuery</code> provided by calling
     * <code>DataAccess.alterTable(atq,false).</code>
     * @param atq the AlterTableQuery to be executed
     * @throws Exception Exception
     */

    public static void executeAlterTableQueries(AlterTableQuery atq, PrePostDDChange ddChangeListener,  boolean validate) throws Exception {
        // The generated SQL is logged before anything else, even for queries that are
        // metadata-only.
        logger.log(Level.INFO,"Going to execute :: AlterTableQuery :: "+RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(atq)+"  isExecutable :: "+atq.isExecutable());

        // Before a foreign key is dropped, ConstituentTable rows that reference it get
        // FKCONSTRAINT_ID set to null, using the constraint ID from SBCache. This runs whether or
        // not the query is executable and whether or not the alter then succeeds.
        if(atq.getOperationType() == 7) { // drop foreign key: clear its references in ConstituentTable
            String fkName = atq.getConstraintName();
            Object fkId = SBCache.getConstraintID(fkName);
            UpdateQuery updateQuery = new UpdateQueryImpl("ConstituentTable");
            updateQuery.setUpdateColumn("FKCONSTRAINT_ID",null);
            Column updateColumn = new Column("ConstituentTable","FKCONSTRAINT_ID");
            updateQuery.setCriteria(new Criteria(updateColumn,fkId,QueryConstants.EQUAL));
            DataAccess.update(updateQuery);
        }
        try {
            // Validation runs only when the UpdateOperation system property is not 2, validate is
            // true and the query is executable. The property is parsed first in any case, so it
            // must hold an integer, or the parse error is printed and rethrown.
            if ( new Integer(System.getProperty("UpdateOperation")).intValue() != 2 && validate && atq.isExecutable() )
                validateAlterTableQuery(atq);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        try {
            logger.log(Level.INFO,"tabledefinition in atq :: [{0}]",atq.getTableDefinition());
            // Failures are handed to ddChangeListener when one is given, and rethrown otherwise.
            DataAccess.alterTable(atq,false);
        } catch (Exception e) {
            e.printStackTrace();
            // Without a listener the failure propagates. With one, handleExceptionForAlterTable
            // decides, and if it returns normally, the table-order step below still runs.
            if (ddChangeListener == null) {
                throw e;
            }
            ddChangeListener.handleExceptionForAlterTable(atq,e);
        }

        // After adding a foreign key, if TableDetails has a TABLE_ORDER column, the child table is
        // moved after all its masters. Example: the child has order 20 and the highest master has
        // 50, so the child becomes 51. Then the rows with order from 20 to 51, say P at 30, Q at
        // 50 and the child at 51, are renumbered in sorted order to 20, 30 and 40.
        if( (atq.getOperationType() == 6 ) // add foreign key
                && (MetaDataUtil.getTableDefinitionByName("TableDetails").getColumnNames().contains("TABLE_ORDER"))) {
            RelationalAPI relationalapi  = null;
            Connection conn              = null;
            Statement stat               = null;
            ResultSet resultSet          = null;
            try {
                relationalapi    = RelationalAPI.getInstance();
                conn             = relationalapi.getConnection();
                stat             = conn.createStatement();
                // Get the maximum table order of the altered table and its master tables.
                String sql        = "";
                // The masters are the new key's master, the table itself, and the master of every
                // foreign key in its current metadata definition. Including the table itself means
                // nothing moves when it already has the highest order.
                String masterTableNames = "'"+atq.getFKMasterTableName()+"','"+atq.getTableName()+"'";
                TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(atq.getTableName());
                List fkList  = tabDef.getForeignKeyList();
                Iterator fkIterator = fkList.iterator();
                while(fkIterator.hasNext()) {
                    ForeignKeyDefinition fkDef = (ForeignKeyDefinition)fkIterator.next();
                    masterTableNames = masterTableNames + ",'"+fkDef.getMasterTableName()+"'";
                }
                // Written with backtick quoting and passed through
                // UpdateManagerUtil.getDBSpecificSQL before execution, like every statement in
                // this block.
                sql = "SELECT MAX(`TABLE_ORDER`) FROM `TableDetails` WHERE `TABLE_NAME` IN ("+masterTableNames+")";
                logger.log(Level.INFO,"SQL :: "+sql);
                sql = UpdateManagerUtil.getDBSpecificSQL(sql);
                resultSet = stat.executeQuery(sql);
                if (resultSet.next()) {
                    Criteria criteria = new Criteria(new Column("TableDetails","TABLE_NAME"),atq.getTableName(),QueryConstants.EQUAL);
                    DataObject dataObject = DataAccess.get("TableDetails",criteria);
                    Row row = dataObject.getRow("TableDetails");
                    long oldValue = Long.parseLong(row.get("TABLE_ORDER").toString());
                    long newValue = Long.parseLong(resultSet.getObject(1).toString());
                    // Only a master ordered strictly higher triggers the move; equal orders leave
                    // TABLE_ORDER untouched.
                    if (newValue > oldValue) {
                        // Update the table_order = newValue to the argument tablename
                        newValue += 1;
                        sql = "UPDATE `TableDetails` SET `TABLE_ORDER` = "+newValue+"  WHERE `TABLE_NAME` = '"+atq.getTableName() +"'";
                        sql = UpdateManagerUtil.getDBSpecificSQL(sql);
                        relationalapi.execute(sql);
                        // Renumber the tables in between in steps of 10.
                        sql = "SELECT `TABLE_NAME` FROM `TableDetails` WHERE `TABLE_ORDER` >= "+oldValue+" AND `TABLE_ORDER` <= "+newValue+" ORDER BY `TABLE_ORDER`";
                        sql = UpdateManagerUtil.getDBSpecificSQL(sql);
                        resultSet = stat.executeQuery(sql);
                        while(resultSet.next()) {
                            // Renumbering starts at the child's old order and steps by 10. This
                            // spreads the affected tables out again and keeps the child, now
                            // highest, last among them.
                            sql = "UPDATE `TableDetails` SET `TABLE_ORDER` = "+oldValue+"  WHERE `TABLE_NAME` = '"+resultSet.getObject(1) +"'";
                            logger.log(Level.INFO,"Update SQl :: "+sql);
                            sql = UpdateManagerUtil.getDBSpecificSQL(sql);
                            relationalapi.execute(sql);
                            oldValue += 10;
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                throw e;
            } finally{
                if (resultSet != null ) { resultSet.close(); }
                if (stat != null ) { stat.close(); }
                if (conn != null ) { conn.close(); }
            }
        }
    }

    /*   Execute AlterTableQueries for the atqList
     */
    public static void executeAlterTableQueries( List atqList, List revertQueries, PrePostDDChange ddChangeListener,  boolean validate) throws Exception {
        for (int i = 0; i < atqList.size(); i++) {
            AlterTableQuery atq = (AlterTableQuery)atqList.get(i);
            AlterTableQuery revertQuery = null;
            if (revertQueries != null)
                revertQuery = (AlterTableQuery)revertQueries.get(i);
            // A false return from preInvokeForAlterTable skips only that query and its post
            // callback; the loop continues with the next one.
            if(ddChangeListener != null) {
                logger.log(Level.INFO,"Invoking PreListener");
                boolean proceed = ddChangeListener.preInvokeForAlterTable(atq);
                if (proceed == false)
                    continue;
            }
            // A failure here either propagates, stopping the rest of the list, or is absorbed by
            // the listener, and then the post callback still runs.
            executeAlterTableQueries(atq, ddChangeListener, validate);
            if(ddChangeListener != null) {
                logger.log(Level.INFO,"Invoking PostListener");
                ddChangeListener.postInvokeForAlterTable(atq);
            }
        }
    }

    // Executes the Alter Table Queries from index queryCount down to 0, calling the PrePostDDChange Listener
    public static void executeAlterTableQueriesForSpecifiedCount( List atqList, PrePostDDChange ddChangeListener,  boolean validate, int queryCount) throws Exception {
        // queryCount must be a valid index. For example, queryCount 2 executes entries 2, 1 and 0
        // in that order. The listener must not be null, since it is called for every entry.
        // Validation is left to DataAccess.alterTable, with the flag true only when
        // UpdateOperation is not 2 and validate is set. No failure is caught.
        for (int i = queryCount; i >= 0; i--) {
            AlterTableQuery atq = (AlterTableQuery)atqList.get(i);
            logger.log(Level.INFO,"Invoking PreListener");
            boolean proceed = ddChangeListener.preInvokeForAlterTable(atq);
            if (proceed == true) {
                DataAccess.alterTable(atq,( new Integer(System.getProperty("UpdateOperation")).intValue() != 2 && validate) );
                logger.log(Level.INFO,"Executed AlterTableQuery :: "+RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(atq));
                logger.log(Level.INFO,"Invoking PostListener");
                ddChangeListener.postInvokeForAlterTable(atq);
            }
        }
    }

    /**
     * For each drop query, finds the foreign keys of other tables that refer to the dropped
     * table's current primary key, and returns a drop query for each. The primary key is read from
     * the metadata by table name for every query, whatever constraint the query drops.
     */
    public static List getAlterTableQueries_ToRemoveAllChildFKs(List dropUKPKAltQrs, List ignoreFKAltQrs) throws Exception {
        List list = new ArrayList();
        List colNames = null;
        String tableName = null;
        Iterator pkATQ_Iterator = dropUKPKAltQrs.iterator();
        while(pkATQ_Iterator.hasNext()){
            AlterTableQuery dropPKQry = (AlterTableQuery)pkATQ_Iterator.next();
            tableName = dropPKQry.getTableName();
            colNames = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
            List referringFKs = MetaDataUtil.getReferringForeignKeyDefinitions(tableName);
            if(referringFKs == null)
                continue;
            Iterator fkIterator = referringFKs.iterator();
            while(fkIterator.hasNext()){
                AlterTableQuery atq = null;
                ForeignKeyDefinition fkd = (ForeignKeyDefinition)fkIterator.next();
                Iterator fkColIterator = fkd.getForeignKeyColumns().iterator();
                List referrencedCols = new ArrayList();
                String slaveTableName = fkd.getSlaveTableName();
                ForeignKeyColumnDefinition fkcd = null;
                while (fkColIterator.hasNext()){
                    fkcd = (ForeignKeyColumnDefinition) fkColIterator.next();
                    String refColName = fkcd.getReferencedColumnDefinition().getColumnName();
                    referrencedCols.add(refColName);
                }
                // List.equals is order-sensitive. For example, primary key [A, B] matches
                // referenced columns [A, B] but not [B, A], so a key that references the columns
                // in another order is left out.
                if(colNames.equals(referrencedCols)) {
                    atq = new AlterTableQueryImpl(slaveTableName, 7);
                    atq.setConstraintName(fkd.getName());
                    list.add(atq);
                }
            }
        }
        return list;
    }

    /**
     * A URL entry reloads a whole data dictionary: its existing configuration is removed, then it
     * is loaded through MetaDataAccess with the flag true. The URL is parsed twice, once for each
     * getDataDictionary call. A TableDefinition entry is created under the listener's control, so
     * a non-null listener is needed as soon as such an entry appears.
     */
    public static void createTables( List tables, PrePostDDChange ddChangeListener) throws Exception{
        Iterator iterator = tables.iterator();
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            if ( obj instanceof URL ){
                logger.log(Level.INFO, "Loading the dataDictionary :: "+obj);
                logger.log(Level.INFO, "Removing Entry in MetaDataUtil :: for DataDictionary ["+getDataDictionary((URL)obj).getName()+"]");
                MetaDataUtil.removeDataDictionaryConfiguration(getDataDictionary((URL)obj).getName());
                MetaDataAccess.loadDataDictionary((URL)obj,true);
            } else {
                TableDefinition tableDef = (TableDefinition)obj;
                boolean proceed = ddChangeListener.preInvokeForCreateTable(tableDef);
                logger.log(Level.INFO,"Invoked PreInvocation for CreateTable "+tableDef.getTableName());
                if (proceed == false)
                    continue;
                String tableName = tableDef.getTableName();
                logger.log(Level.INFO,"CREATING the table :: "+tableName+" in module "+tableDef.getModuleName());
                try{
                    DataAccess.createTable(tableDef.getModuleName(), tableDef);
                } catch(Exception e){
                    e.printStackTrace();
                    ddChangeListener.handleExceptionForCreateTable (tableDef, e);
                }
                ddChangeListener.postInvokeForCreateTable(tableDef);
                logger.log(Level.INFO,"Invoked PostInvocation for CreateTable");
            }
        }
    }

    /**
     * Drops the named tables in the order of their TableDetails rows. An empty list returns before
     * any query. Names with no TableDetails row are silently skipped, because only rows that are
     * found drive the loop. The listener must not be null.
     */
    public static void dropTables( List tables,PrePostDDChange ddChangeListener) throws Exception{
        String[] tableNames = new String[tables.size()];
        Iterator iterator = tables.iterator();
        if (!iterator.hasNext()){
            return;
        }
        int i =0;
        while (iterator.hasNext()) {
            tableNames[i] = (String)iterator.next();
            i++;
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table ("TableDetails"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        // The IN criterion takes the whole name array as its value, so one query fetches every
        // row.
        selectQuery.setCriteria(new Criteria(new Column("TableDetails", "TABLE_NAME"), (Object) tableNames, QueryConstants.IN));
        // Rows are sorted on TABLE_ORDER with the flag false, so the drop order comes from the
        // stored ordering, not from the list order.
        selectQuery.addSortColumn(new SortColumn("TableDetails","TABLE_ORDER", false));
        DataObject dataObject = DataAccess.get(selectQuery);
        iterator = dataObject.getRows(null);
        while(iterator.hasNext()){
            Row row = (Row)iterator.next();
            String tableName = (String)row.get("TABLE_NAME");
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
            boolean proceed = ddChangeListener.preInvokeForDropTable(td);
            logger.log(Level.INFO,"Invoked PreInvocation for DropTable "+tableName);
            if(proceed == false)
                continue;
            logger.log(Level.INFO,"Droping the table :: "+tableName);
            // The DominantTableConfig and ConstituentTable rows for the table's ID are deleted
            // before the drop is validated. A veto from validateForDropTable leaves those rows
            // already deleted.
            Criteria criteria   = new Criteria(new Column("DominantTableConfig","DOMINANTTABLEID"),SBCache.getTableID(tableName),QueryConstants.EQUAL);
            DataAccess.delete(criteria);
            criteria   = new Criteria(new Column("ConstituentTable","TABLEID"),SBCache.getTableID(tableName),QueryConstants.EQUAL);
            DataAccess.delete(criteria);
            try{
                // A table that other tables depend on fails validation here, and the failure goes
                // to handleExceptionForDropTable like any drop error.
                validateForDropTable(tableName);
                DataAccess.dropTable(tableName,false);
            } catch (Exception e) {
                e.printStackTrace();
                ddChangeListener.handleExceptionForDropTable(td, e);
            }
            // The post callback runs even when the drop failed and the handler returned.
            ddChangeListener.postInvokeForDropTable(td);
            logger.log(Level.INFO,"Invoked PostInvocation for DropTable");
        }
    }

/*************************************
*         Validation
**************************************/

    private static List getAllSlaveTables(String tableName) throws MetaDataException{
        // Returns the names of all related tables except the table itself, so a self-referencing
        // table does not count against itself. A null result from MetaDataUtil gives an empty
        // list.
        List relatedTables = new ArrayList();
        List slaveTables = MetaDataUtil.getAllRelatedTableDefinitions(tableName);
        if(slaveTables != null){
            for(int i=0;i<slaveTables.size();i++){
                TableDefinition slaveTD = (TableDefinition)slaveTables.get(i);
                String slaveTable = slaveTD.getTableName();
                if(!tableName.equals(slaveTable)){
                    relatedTables.add(slaveTable);
                }
            }
        }
        logger.log(Level.FINEST,"Related tables to the table getting dropped {0}",relatedTables);
        return relatedTables;
    }


    /**
     * Refuses the drop when any other table is related to this one. The module-name lookup's
     * result is not used. Any MetaDataException from it or from getAllSlaveTables is rethrown as
     * DataAccessException with the same message.
     */
    private static void validateForDropTable(String tableName) throws Exception{
        List slaveTables = null;
        try{
            MetaDataUtil.getModuleNameOfTable(tableName);
            slaveTables = getAllSlaveTables(tableName);
            if(slaveTables != null && slaveTables.size() > 0){
                throw new DataAccessException("This table ["+tableName+"] cannot be dropped because it has these "+slaveTables+" tables dependent on it.");
            }

        } catch (MetaDataException me){
            throw new DataAccessException(me.getMessage(),me);
        }
    }

/*************************************
*         Applying the changes
**************************************/

    public static void applyDDChanges(List[] ddChanges, List[] revertChanges, PrePostDDChange ddChangeListener) throws Exception {
        int operationInExecution = -1;
        try {
            operationInExecution = ADD_COLUMN;
            List alterQueries = getListFromArray(ddChanges, ADD_COLUMN);
            List revertQueries = getListFromArray(revertChanges, DELETE_COLUMN);
            // In sync mode, null is passed for the revert lists, since syncIDXS and syncFKS fill
            // only the forward arrays.
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, true);

            operationInExecution = DELETE_FK;
            alterQueries = getListFromArray(ddChanges, DELETE_FK);
            revertQueries = getListFromArray(revertChanges, ADD_FK);
            // Foreign key drops are not validated. validateAlterTableQuery would otherwise reject
            // any key on a table that takes part in a personality.
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = DELETE_UK;
            alterQueries = getListFromArray(ddChanges, DELETE_UK);
            revertQueries = getListFromArray(revertChanges, ADD_UK);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, true);

            operationInExecution = DELETE_IDX;
            alterQueries = getListFromArray(ddChanges, DELETE_IDX);
            revertQueries = getListFromArray(revertChanges, ADD_IDX);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = DELETE_PK;
            alterQueries = getListFromArray(ddChanges, DELETE_PK);
            revertQueries = getListFromArray(revertChanges, ADD_PK);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = ADD_PK;
            alterQueries = getListFromArray(ddChanges, ADD_PK);
            revertQueries = getListFromArray(revertChanges, DELETE_PK);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = MOD_PK;
            alterQueries = getListFromArray(ddChanges, MOD_PK);
            revertQueries = getListFromArray(revertChanges, MOD_PK);
            // MOD_PK entries are {tableName, String[]} pairs, not queries, so they go through
            // modifyPrimaryKey instead of executeAlterTableQueries.
            modifyPrimaryKey(alterQueries, ddChangeListener);

            operationInExecution = MODIFY_COLUMN;
            alterQueries = getListFromArray(ddChanges, MODIFY_COLUMN);
            revertQueries = getListFromArray(revertChanges, MODIFY_COLUMN);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, true);

            operationInExecution = ADD_IDX;
            alterQueries = getListFromArray(ddChanges, ADD_IDX);
            revertQueries = getListFromArray(revertChanges, DELETE_IDX);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = ADD_UK;
            alterQueries = getListFromArray(ddChanges, ADD_UK);
            revertQueries = getListFromArray(revertChanges, DELETE_UK);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, true);

            operationInExecution = CREATE_TABLE;
            alterQueries = getListFromArray(ddChanges, CREATE_TABLE);
            if (!syncMetaData) {
                revertQueries = getListFromArray(revertChanges, DROP_TABLE);
            }
            // Creation and dropping go through createTables and dropTables, which take the
            // listener but no revert list.
            createTables(alterQueries, ddChangeListener);

            operationInExecution = ADD_FK;
            alterQueries = getListFromArray(ddChanges, ADD_FK);
            revertQueries = getListFromArray(revertChanges, DELETE_FK);
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);

            operationInExecution = DROP_TABLE;
            alterQueries = getListFromArray(ddChanges, DROP_TABLE);
            if (!syncMetaData) {
                revertQueries = getListFromArray(revertChanges, CREATE_TABLE);
            }
            dropTables(alterQueries, ddChangeListener);

            operationInExecution = DELETE_COLUMN;
            alterQueries = getListFromArray(ddChanges, DELETE_COLUMN);
            revertQueries = getListFromArray(revertChanges, ADD_COLUMN);
            // Columns are dropped last, after every key and index that might still reference them
            // has been removed or replaced.
            executeAlterTableQueries(alterQueries, syncMetaData ? null : revertQueries, ddChangeListener, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Each entry is {tableName, String[] pkColumns}
    private static void modifyPrimaryKey(List modPKs, PrePostDDChange ddChangeListener) throws Exception {
        // Each entry is passed to DataAccess.modifyPrimaryKey after the listener allows it. A
        // failure is handed to handleExceptionForModifyPK, and the post callback then runs anyway.
        // The listener must not be null.
        Iterator iterator = modPKs.iterator();
        while (iterator.hasNext()) {
            Object[] obj = (Object[]) iterator.next();
            String tableName = (String) obj[0];
            String[] pkCols = (String[]) obj[1];
            logger.log(Level.INFO, "modifying the PK for the table :: [{0}] with the new set of columns [{1}]", new Object[]{tableName, Arrays.asList(pkCols)});
            boolean proceed = ddChangeListener.preInvokeForModifyPK(tableName, pkCols);
            if (proceed) {
                try {
                    DataAccess.modifyPrimaryKey(tableName, pkCols);
                } catch (Exception e) {
                    e.printStackTrace();
                    ddChangeListener.handleExceptionForModifyPK(tableName, pkCols, e);
                }
                ddChangeListener.postInvokeForModifyPK(tableName, pkCols);
                continue;
            }
            logger.log(Level.INFO, "ddChangeListener returned false hence ignoring this modify PK change");
        }
    }

    /**
     * Builds a validating DOM parser with the metadata error handler and an entity resolver that
     * handles public IDs, then parses the stream opened from the URL.
     */
    private static Document getDocumentForDD(URL url) throws Exception {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setValidating(true);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        builder.setErrorHandler(new MetaDataErrorHandler());
        MetaDataEntityResolver resolver = new MetaDataEntityResolver();
        resolver.handlePublicID(true);
        builder.setEntityResolver(resolver);
        return builder.parse(url.openStream());
    }

    // Returns the list for the given operation, creating it when absent.
    private static List getListFromArray(List[] ddList, int operation) {
        // Creates the list on first use and stores it back into the array, so generation and
        // execution share the same list for each operation. The array must have at least
        // TOTAL_DD_CHANGE_TYPES slots, or an out-of-range index throws.
        List list = ddList[operation];
        if (list == null) {
            list = new ArrayList();
            ddList[operation] = list;
        }
        return list;
    }

    /**
     * Splits at "!/" and makes the part before it an absolute file URL. For example,
     * lib/a.jar!/conf/dd.xml becomes jar:file:/<absolute dir>/lib/a.jar!/conf/dd.xml. A path
     * without "!/" gives index -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private static URL getJarURL(String relativeJarPath) throws Exception {
        int index = relativeJarPath.indexOf("!/");
        File absFile = new File(relativeJarPath.substring(0, index)).getAbsoluteFile();
        return new URL("jar", "", absFile.toURL().toString() + relativeJarPath.substring(index));
    }

/******************************************
 *                                         *
 *                Foreign Keys
 *                                         *
 ******************************************/

    private static boolean isFKModifiedAsPerDB(ForeignKeyDefinition oldFK, ForeignKeyDefinition newFK) {
        // Compares the on-delete constraint code, the local and referenced columns as sets in both
        // directions, and the master table name, which is case-sensitive.
        boolean ret = oldFK.getConstraints() != newFK.getConstraints()
                || !oldFK.getFkColumns().containsAll(newFK.getFkColumns())
                || !newFK.getFkColumns().containsAll(oldFK.getFkColumns())
                || !oldFK.getFkRefColumns().containsAll(newFK.getFkRefColumns())
                || !newFK.getFkRefColumns().containsAll(oldFK.getFkRefColumns())
                || !oldFK.getMasterTableName().equals(newFK.getMasterTableName());
        logger.log(Level.INFO, "isFKModifiedAsPerDB :: " + ret);
        return ret;
    }

    private static boolean isFKModifiedAsPerCache(ForeignKeyDefinition oldFK, ForeignKeyDefinition newFK) {
        // Adds the bidirectional flag and the description. Because && binds tighter than ||, the
        // description counts only when both are non-null and differ. For example, a null old
        // description against "x" is not a change.
        boolean ret = isFKModifiedAsPerDB(oldFK, newFK) || oldFK.isBidirectional() != newFK.isBidirectional()
                || oldFK.getDescription() != null && newFK.getDescription() != null
                && !oldFK.getDescription().equals(newFK.getDescription());
        logger.log(Level.INFO, "isFKModifiedAsPerCache :: " + ret);
        return ret;
    }

    private static AlterTableQuery getATQForDeleteFK(ForeignKeyDefinition oldFK) {
        // Built on the slave table, the table that owns the constraint.
        AlterTableQuery query = new AlterTableQueryImpl(oldFK.getSlaveTableName(), 7);
        query.setConstraintName(oldFK.getName());
        return query;
    }

    private static AlterTableQuery getATQForAddFK(ForeignKeyDefinition newFK) {
        // Carries everything validateAlterTableQuery and the table-order step need: constraint
        // code, master table, and local and referenced columns.
        AlterTableQuery query = new AlterTableQueryImpl(newFK.getSlaveTableName(), 6);
        query.setFKConstraint(newFK.getConstraints());
        query.setConstraintName(newFK.getName());
        query.setFKMasterTableName(newFK.getMasterTableName());
        query.setFKLocalColumns(newFK.getFkColumns());
        query.setFKReferenceColumns(newFK.getFkRefColumns());
        query.setBidirectional(newFK.isBidirectional());
        return query;
    }

    /**
     * Per-table cache of indexes read from the database. Once a table is fetched, later calls
     * return the same object, including the index names syncIDXS removes from it.
     */
    public static Map<String, IdxDefFromDB> tableNameVsIdxDefsFromDB = new HashMap<String, IdxDefFromDB>();

    /**
     * On a cache miss, reads the table's indexes through the database adapter over a new
     * connection and records each name with a copy of its column list. The connection is closed
     * even on failure. The new object is not stored in the cache map inside this method, so a miss
     * here is not remembered for the next call.
     */
    public static IdxDefFromDB fetchIdxDefsFromDB(String tableName) throws Exception {
        IdxDefFromDB idxDefFromDB = tableNameVsIdxDefsFromDB.get(tableName);
        if (idxDefFromDB == null) {
            idxDefFromDB = new IdxDefFromDB();
            Connection c = null;
            ResultSet r = null;
            try {
                c = RelationalAPI.getInstance().getConnection();
                List<IndexDefinition> indexes = RelationalAPI.getInstance().getDBAdapter().getIndexes(c, tableName);
                if (indexes != null) {
                    Iterator<IndexDefinition> iterator = indexes.iterator();
                    while (iterator.hasNext()) {
                        IndexDefinition idxDef = iterator.next();
                        String idxName = idxDef.getName();
                        List<String> columns = new ArrayList<String>();
                        columns.addAll(idxDef.getColumns());
                        idxDefFromDB.idxNames.add(idxName);
                        idxDefFromDB.idxNameVsColNames.put(idxName, columns);
                    }
                }
            } finally {
                if (r != null) {
                    r.close();
                }
                if (c != null) {
                    c.close();
                }
            }
            logger.log(Level.INFO, "[{0}]", idxDefFromDB);
        }
        return idxDefFromDB;
    }

    // Sets the value at the 1-based index, padding the list with nulls as needed.
    private static void setValueAt(List<String> list, int index, String value) {
        // Index is 1-based and the list is padded with nulls up to it. For example, a list of size
        // 1 with index 3 gets two nulls, then position 2 is set. An index of 0 or below makes set
        // throw.
        int size = list.size();
        while (index > size) {
            size++;
            list.add(null);
        }
        list.set(index - 1, value);
    }

    /**
     * Sync-mode index handling. The database's indexes are read first. A new index that exists in
     * the database with different columns is dropped at once. Indexes missing from the old
     * metadata are queued as ADD_IDX, executable when the database lacks a correct copy. Indexes
     * that differ from the old metadata get a metadata-only DELETE_IDX and an ADD_IDX under the
     * same executable rule. Old indexes absent from the new definition get DELETE_IDX, executable
     * only when the database has them.
     */
    public static void syncIDXS(List[] dataList, TableDefinition oldTableDef, TableDefinition newTableDef) throws Exception {
        List oldIDXS = oldTableDef.getIndexes();
        List newIDXS = newTableDef.getIndexes();
        logger.log(Level.INFO, "newIDXS :: " + newIDXS);
        IdxDefFromDB idxDefFromDB = fetchIdxDefsFromDB(newTableDef.getTableName());
        if (newIDXS != null) {
            Iterator newIDXIterator = newIDXS.iterator();
            while (newIDXIterator.hasNext()) {
                IndexDefinition newIDX = (IndexDefinition) newIDXIterator.next();
                AlterTableQuery atq = getATQForAddIDX(newTableDef, newIDX);
                // The metadata lookup uses the first 30 characters of the name, while the database
                // checks below use the full name held in the query.
                String constraintName = newIDX.getName().length() > 30 ? newIDX.getName().substring(0, 30) : newIDX.getName();
                logger.log(Level.INFO, "Processing the constraintName :: [{0}] from the newIDXs", constraintName);
                IndexDefinition oldIDX = oldTableDef.getIndexDefinitionByName(constraintName);
                boolean isIdxPresentInDB = idxDefFromDB.idxNames.contains(atq.getConstraintName());
                // The database columns must equal the new list in the same order. isIDXModified,
                // in contrast, ignores order.
                boolean isIdxCorrectInDB = isIdxPresentInDB
                        && idxDefFromDB.idxNameVsColNames.get(atq.getConstraintName()).equals(newIDX.getColumns());
                logger.log(Level.INFO, "isIdxPresentInDB :: [{0}]", Boolean.valueOf(isIdxPresentInDB));
                logger.log(Level.INFO, "isIdxCorrectInDB :: [{0}]", Boolean.valueOf(isIdxCorrectInDB));
                // The drop runs immediately through executeSQL, outside the queued lists. The name
                // is then removed from the cached database view, so later checks see it as absent.
                if (isIdxPresentInDB && !isIdxCorrectInDB) {
                    // drop the index having different columns in the DB
                    AlterTableQuery dropIdx = new AlterTableQueryImpl(atq.getTableName(), 11);
                    dropIdx.setConstraintName(atq.getConstraintName());
                    String sql = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(dropIdx);
                    executeSQL(sql);
                    idxDefFromDB.idxNames.remove(atq.getConstraintName());
                }
                // The executable expression is true exactly when the index is absent from the
                // database or present with the wrong columns.
                if (oldIDX == null) {
                    atq.setIsExecutable(!isIdxPresentInDB || isIdxPresentInDB && !isIdxCorrectInDB);
                    getListFromArray(dataList, ADD_IDX).add(atq);
                    logger.log(Level.INFO, "syncIDXS :: oldIDX not present :: ADD_IDX [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                    continue;
                }
                // The DELETE_IDX here stays metadata-only, since the database copy was handled
                // above or is already correct.
                if (isIDXModified(oldIDX, newIDX)) {
                    atq = getATQForDeleteIDX(oldTableDef, oldIDX);
                    atq.setIsExecutable(false);
                    getListFromArray(dataList, DELETE_IDX).add(atq);
                    logger.log(Level.INFO, "syncIDXS :: oldIDX present :: DELETE_IDX [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                    atq = getATQForAddIDX(newTableDef, newIDX);
                    atq.setIsExecutable(!isIdxPresentInDB || isIdxPresentInDB && !isIdxCorrectInDB);
                    getListFromArray(dataList, ADD_IDX).add(atq);
                    logger.log(Level.INFO, "syncIDXS :: oldIDX present :: ADD_IDX [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                }
            }
        }
        logger.log(Level.INFO, "Removing the old indexes");
        if (oldIDXS != null) {
            Iterator oldIDXIterator = oldIDXS.iterator();
            while (oldIDXIterator.hasNext()) {
                IndexDefinition oldIDX = (IndexDefinition) oldIDXIterator.next();
                AlterTableQuery atq = getATQForDeleteIDX(oldTableDef, oldIDX);
                String cName = oldIDX.getName().length() > 30 ? oldIDX.getName().substring(0, 30) : oldIDX.getName();
                IndexDefinition newIDX = newTableDef.getIndexDefinitionByName(cName);
                if (newIDX == null) {
                    logger.log(Level.INFO, "Removing the IDX :: [{0}]", cName);
                    boolean isIdxPresentInDB = idxDefFromDB.idxNames.contains(atq.getConstraintName());
                    logger.log(Level.INFO, "isIdxPresentInDB :: [{0}]", Boolean.valueOf(isIdxPresentInDB));
                    // A removed index is dropped in the database only when the cached database
                    // view still lists it.
                    atq.setIsExecutable(isIdxPresentInDB);
                    getListFromArray(dataList, DELETE_IDX).add(atq);
                    logger.log(Level.INFO, "syncIDXS :: removing :: DELETE_IDX [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                }
            }
        }
    }

    /**
     * Per-table cache of foreign keys read from the database. syncFKS removes names from the
     * cached object as it drops them, and later calls see that.
     */
    public static Map<String, FKDefFromDB> tableNameVsFKDefsFromDB = new HashMap<String, FKDefFromDB>();

    /**
     * Reads the table's foreign keys through the database adapter over one connection, which is
     * closed at the end. Entries sharing a name have their columns appended to the same lists, so
     * a key reported once per column is merged. Each master table name is mapped through
     * tableNameVsActualName when that map holds it. The on-delete rule is recorded once per name
     * and depends on the db.type property. For any db.type other than mysql and mssql, no rule is
     * recorded.
     */
    public static FKDefFromDB fetchFKDefsFromDB(String tableName) throws Exception {
        FKDefFromDB fkDefFromDB = tableNameVsFKDefsFromDB.get(tableName);
        if (fkDefFromDB != null) {
            return fkDefFromDB;
        }
        fkDefFromDB = new FKDefFromDB();
        Connection c = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            List<ForeignKeyDefinition> fkDefs = RelationalAPI.getInstance().getDBAdapter().getForeignKeys(c, tableName);
            if (fkDefs != null) {
                Iterator<ForeignKeyDefinition> iterator = fkDefs.iterator();
                while (iterator.hasNext()) {
                    ForeignKeyDefinition fkDef = iterator.next();
                    String fkName = fkDef.getName();
                    logger.log(Level.INFO, "fkName :: [{0}]", fkName);
                    fkDefFromDB.fkNames.add(fkName);
                    String masterTableName = fkDef.getMasterTableName();
                    // The mapping makes a master name reported in another letter case equal to the
                    // stored spelling, so the string comparison in syncFKS can match.
                    fkDefFromDB.fkNameVsMasterTbName.put(fkName, tableNameVsActualName.containsKey(masterTableName) ? tableNameVsActualName.get(masterTableName) : masterTableName);
                    List<String> columns = fkDefFromDB.fkNameVsLocalCols.get(fkName);
                    if (columns == null) {
                        columns = new ArrayList<String>();
                        fkDefFromDB.fkNameVsLocalCols.put(fkName, columns);
                    }
                    columns.addAll(fkDef.getFkColumns());
                    columns = fkDefFromDB.fkNameVsRefCols.get(fkName);
                    if (columns == null) {
                        columns = new ArrayList<String>();
                        fkDefFromDB.fkNameVsRefCols.put(fkName, columns);
                    }
                    columns.addAll(fkDef.getFkRefColumns());
                    if (fkDefFromDB.fkNameVsFKConstraint.get(fkName) == null) {
                        String dbType = System.getProperty("db.type", "mysql");
                        if (dbType.equalsIgnoreCase("mysql")) {
                            logger.log(Level.INFO, "mysql :: FKConstraint :: " + fkDef.getConstraints());
                            // With db.type mysql, which is the default, the adapter's constraint
                            // code is stored as text, such as "1".
                            fkDefFromDB.fkNameVsFKConstraint.put(fkName, fkDef.getConstraints() + "");
                            continue;
                        }
                        // With db.type mssql, the adapter's code is first turned into a name: 0
                        // becomes NO ACTION, 1 becomes CASCADE and 2 becomes SET NULL. The master
                        // table's <master>_Trigger text may then override it. The final name is
                        // mapped back to 0, 1 or 2, written into the definition, and stored as
                        // text.
                        if (dbType.equalsIgnoreCase("mssql")) {
                            int onDeleteInt = fkDef.getConstraints();
                            String onDeleteStr = null;
                            switch (onDeleteInt) {
                                case 0:
                                    onDeleteStr = "NO ACTION";
                                    break;
                                case 1:
                                    onDeleteStr = "CASCADE";
                                    break;
                                case 2:
                                    onDeleteStr = "SET NULL";
                                    break;
                                default:
                                    break;
                            }
                            logger.log(Level.INFO, "mssql :: FKConstraint from DBAdapter :: [" + onDeleteStr + "]");
                            // the delete handling is implemented through triggers on the master table
                            String sqlToFetchFkConstraintsFromTriggers = "SELECT TEXT FROM SYSCOMMENTS WHERE ID = (SELECT ID FROM SYSOBJECTS WHERE NAME = '"
                                    + masterTableName + "_Trigger')";
                            StringBuilder triggerBuffer = new StringBuilder("");
                            Statement s = null;
                            ResultSet r = null;
                            try {
                                s = c.createStatement();
                                logger.log(Level.INFO, "sqlToFetchFkConstraintsFromTriggers :: [{0}]", sqlToFetchFkConstraintsFromTriggers);
                                r = s.executeQuery(sqlToFetchFkConstraintsFromTriggers);
                                while (r.next()) {
                                    // Newlines are replaced with spaces because "." in the
                                    // patterns below does not match a line break, and a trigger
                                    // split over lines would otherwise never match.
                                    triggerBuffer.append(r.getString(1).replaceAll("\n", " "));
                                }
                                String triggerSQL = triggerBuffer.toString();
                                logger.log(Level.INFO, "triggerSQL :: [{0}]", triggerSQL);
                                String fkConstraintFromTriggers = null;
                                // Only the first local column is tested, and the whole upper-cased
                                // text must match. Example: text containing DELETE FROM CHILD
                                // WHERE PARENTID selects CASCADE. UPDATE CHILD SET PARENTID = NULL
                                // selects SET NULL. If neither matches, the adapter's value stays.
                                if (triggerSQL.toUpperCase(Locale.ENGLISH)
                                        .matches(".*DELETE *FROM *" + tableName.toUpperCase(Locale.ENGLISH) + " *WHERE *"
                                        + fkDefFromDB.fkNameVsLocalCols.get(fkName).get(0).toUpperCase(Locale.ENGLISH) + ".*")) {
                                    onDeleteStr = "CASCADE";
                                } else if (triggerSQL.toUpperCase(Locale.ENGLISH)
                                        .matches(".*UPDATE *" + tableName.toUpperCase(Locale.ENGLISH) + " *SET *"
                                        + fkDefFromDB.fkNameVsLocalCols.get(fkName).get(0).toUpperCase(Locale.ENGLISH) + " *= *NULL.*")) {
                                    onDeleteStr = "SET NULL";
                                }
                                logger.log(Level.INFO, "mssql :: FKConstraint from Triggers :: [" + onDeleteStr + "]");
                            } finally {
                                if (r != null) {
                                    r.close();
                                }
                                if (s != null) {
                                    s.close();
                                }
                            }
                            // Any name other than NO ACTION, CASCADE or SET NULL raises
                            // IllegalArgumentException naming the key.
                            if (onDeleteStr.equalsIgnoreCase("NO ACTION")) {
                                fkDef.setConstraints(0);
                            } else if (onDeleteStr.equalsIgnoreCase("CASCADE")) {
                                fkDef.setConstraints(1);
                            } else {
                                if (!onDeleteStr.equalsIgnoreCase("SET NULL")) {
                                    throw new IllegalArgumentException("Unknown value set in the FKConstraint :: ["
                                            + onDeleteStr + "] for the fkName :: [" + fkName + "]");
                                }
                                fkDef.setConstraints(2);
                            }
                            logger.log(Level.INFO, "mssql :: FKConstraint :: " + fkDef.getConstraints());
                            fkDefFromDB.fkNameVsFKConstraint.put(fkName, fkDef.getConstraints() + "");
                        }
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        logger.log(Level.INFO, "[{0}]", fkDefFromDB);
        return fkDefFromDB;
    }

    /**
     * Sync-mode foreign key handling. The database view is read first. Each new key is checked
     * against it, dropped at once if it is present but different, and queued as ADD_FK or as a
     * DELETE_FK and ADD_FK pair when needed. Then every database key not in the new definition is
     * dropped immediately. Finally, old metadata keys absent from the new definition get
     * metadata-only DELETE_FK entries. Only the ADD_FK entries can be executable.
     */
    public static void syncFKS(List[] dataList, TableDefinition oldTableDef, TableDefinition newTableDef) throws Exception {
        List oldfkList = oldTableDef.getForeignKeyList();
        List newfkList = newTableDef.getForeignKeyList();
        boolean needsExecInDB = false;
        boolean isModified = false;
        FKDefFromDB fkDefFromDB = fetchFKDefsFromDB(newTableDef.getTableName());
        List<String> newFKNames = new ArrayList<String>();
        if (newfkList != null) {
            Iterator newFKs = newfkList.iterator();
            while (newFKs.hasNext()) {
                ForeignKeyDefinition newFK = (ForeignKeyDefinition) newFKs.next();
                // The old metadata is searched by the first 30 characters of the name. The full
                // name goes into newFKNames and is used for the database checks.
                String constraintName = newFK.getName().length() > 30 ? newFK.getName().substring(0, 30) : newFK.getName();
                ForeignKeyDefinition oldFK = oldTableDef.getForeignKeyDefinitionByName(constraintName);
                AlterTableQuery atq = getATQForAddFK(newFK);
                newFKNames.add(atq.getConstraintName());
                logger.log(Level.INFO, "Processing the FK :: [{0}]", constraintName);
                boolean isFKPresentInDB = fkDefFromDB.fkNames.contains(atq.getConstraintName());
                logger.log(Level.INFO, "isFKPresentInDB :: [{0}]", Boolean.valueOf(isFKPresentInDB));
                // Correct means the same on-delete value compared as text, the same local and
                // referenced columns in any order, and the same master table. The master name read
                // from the database goes through tableNameVsActualName when that map holds it
                // (fillTableNameVsActualNameMap fills it), and is compared as read otherwise.
                boolean isFKCorrectInDB = isFKPresentInDB
                        && fkDefFromDB.fkNameVsFKConstraint.get(constraintName).equals(newFK.getConstraints() + "")
                        && fkDefFromDB.fkNameVsLocalCols.get(constraintName).containsAll(newFK.getFkColumns())
                        && fkDefFromDB.fkNameVsRefCols.get(constraintName).containsAll(newFK.getFkRefColumns())
                        && newFK.getFkColumns().containsAll(fkDefFromDB.fkNameVsLocalCols.get(constraintName))
                        && newFK.getFkRefColumns().containsAll(fkDefFromDB.fkNameVsRefCols.get(constraintName))
                        && fkDefFromDB.fkNameVsMasterTbName.get(constraintName).equals(newFK.getMasterTableName());
                logger.log(Level.INFO, "isFKCorrectInDB :: [{0}]", Boolean.valueOf(isFKCorrectInDB));
                // The drop runs immediately through RelationalAPI.alterTable, bypassing the queued
                // lists and the ConstituentTable clean-up done in executeAlterTableQueries.
                if (isFKPresentInDB && !isFKCorrectInDB) {
                    // drop the FK that differs in the DB
                    AlterTableQuery dropFk = new AlterTableQueryImpl(atq.getTableName(), 7);
                    dropFk.setConstraintName(atq.getConstraintName());
                    String sql = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(dropFk);
                    logger.log(Level.INFO, "isFKPresentInDB && !isFKCorrectInDB :: [{0}]", sql);
                    RelationalAPI.getInstance().alterTable(dropFk);
                    // Keeps the cached database view in step with the drop just made, so the key
                    // now counts as absent from the database.
                    fkDefFromDB.fkNames.remove(constraintName);
                }
                // A key missing from the old metadata is queued to add, executable when the
                // database lacks a correct copy. The table definition is attached to the query for
                // DataAccess.
                if (oldFK == null) {
                    atq.setIsExecutable(!isFKPresentInDB || isFKPresentInDB && !isFKCorrectInDB);
                    atq.setTableDefinition(newTableDef);
                    getListFromArray(dataList, ADD_FK).add(atq);
                    logger.log(Level.INFO, "syncFKS :: inside if :: ADD_FK [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                    continue;
                }
                // Example: a key that is correct in the database but has a new description gives
                // needsExecInDB false and isModified true. It is queued as a metadata-only delete
                // followed by a non-executable add.
                needsExecInDB = !isFKPresentInDB || isFKPresentInDB && !isFKCorrectInDB;
                isModified = isFKModifiedAsPerCache(oldFK, newFK);
                // A key that is correct in the database and unchanged in the metadata produces no
                // entries.
                if (!needsExecInDB && !isModified) {
                    continue;
                }
                AlterTableQuery delfk = getATQForDeleteFK(oldFK);
                delfk.setIsExecutable(false);
                delfk.setTableDefinition(oldTableDef);
                getListFromArray(dataList, DELETE_FK).add(delfk);
                logger.log(Level.INFO, "syncFKS :: inside else :: DELETE_FK [{0}] with isExecutable :: " + delfk.isExecutable(), delfk);
                AlterTableQuery addfk = getATQForAddFK(newFK);
                addfk.setIsExecutable(needsExecInDB);
                addfk.setTableDefinition(newTableDef);
                getListFromArray(dataList, ADD_FK).add(addfk);
                logger.log(Level.INFO, "syncFKS :: inside else :: ADD_FK [{0}] with isExecutable :: " + addfk.isExecutable(), addfk);
            }
        }
        logger.log(Level.INFO, "Dropping any other FKs which are not present in the xml");
        logger.log(Level.INFO, "fkNames :: " + fkDefFromDB.fkNames);
        Iterator iterator = fkDefFromDB.fkNames.iterator();
        while (iterator.hasNext()) {
            String fkName = (String) iterator.next();
            logger.log(Level.INFO, "fkName :: [{0}]", fkName);
            // Database keys whose names are not among the new key names are dropped at once with
            // SQL, and iterator.remove keeps the cache matching the database.
            if (!newFKNames.contains(fkName)) {
                AlterTableQuery atq = new AlterTableQueryImpl(newTableDef.getTableName(), 7);
                atq.setConstraintName(fkName);
                String sql = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(atq);
                logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
                executeSQL(sql);
                iterator.remove();
            }
        }
        logger.log(Level.INFO, "Removing the FKs which are present in meta-data and not in old data-dictionary.xml");
        if (oldfkList != null) {
            iterator = oldfkList.iterator();
            while (iterator.hasNext()) {
                ForeignKeyDefinition oldFK = (ForeignKeyDefinition) iterator.next();
                // Matched by the exact old name with no truncation. Removals are metadata-only,
                // since any database copy was already dropped above.
                if (newTableDef.getForeignKeyDefinitionByName(oldFK.getName()) == null) {
                    AlterTableQuery atq = getATQForDeleteFK(oldFK);
                    atq.setIsExecutable(false);
                    atq.setTableDefinition(oldTableDef);
                    getListFromArray(dataList, DELETE_FK).add(atq);
                    logger.log(Level.INFO, "syncFKS :: removing fks :: DELETE_FK [{0}] with isExecutable :: " + atq.isExecutable(), atq);
                }
            }
        }
    }

    /**
     * Per-table cache of the compacted CREATE TABLE text, so each table's structure is fetched
     * from the database once.
     */
    private static Map<String, String> printTableStructures = new HashMap<String, String>();

    /**
     * For db.type mysql, which is the default, it runs SHOW CREATE TABLE, compacts the text,
     * caches it and logs it. For mssql it returns before logging, and any other value raises
     * RuntimeException. A cached table is logged without contacting the database.
     */
    private static void printTableStructure(String tableName) throws Exception {
        String createStr = printTableStructures.get(tableName);
        if (createStr == null) {
            Connection c = null;
            Statement s = null;
            ResultSet r = null;
            try {
                c = RelationalAPI.getInstance().getConnection();
                s = c.createStatement();
                String dbType = System.getProperty("db.type", "mysql");
                if (!dbType.equalsIgnoreCase("mysql")) {
                    if (dbType.equalsIgnoreCase("mssql")) {
                        return;
                    }
                    throw new RuntimeException("Unknown value set for dbType");
                }
                r = s.executeQuery("SHOW CREATE TABLE `" + tableName + "`");
                String createTableString = "";
                while (r.next()) {
                    createStr = r.getString(2);
                    // Compaction example: "(\n  `A` int,\n  `B` int\n)" loses its newlines, then
                    // ",  " becomes ", ", then the remaining double spaces are removed. The result
                    // is "(`A` int, `B` int)".
                    createStr = createStr.replaceAll("\n", "");
                    createStr = createStr.replaceAll(",  ", ", ");
                    createStr = createStr.replaceAll("  ", "");
                    createTableString = createTableString + createStr;
                }
                printTableStructures.put(tableName, createTableString);
            } finally {
                if (r != null) {
                    r.close();
                }
                if (s != null) {
                    s.close();
                }
                if (c != null) {
                    c.close();
                }
            }
        }
        logger.log(Level.INFO, "Table Structure for [{0}] is [{1}]", new Object[]{tableName, createStr});
    }

    /**
     * Executes one statement on a new connection and closes both statement and connection, even on
     * failure. Nothing is read back from the execution.
     */
    private static void executeSQL(String sql) throws Exception {
        Connection c = null;
        Statement s = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            s = c.createStatement();
            logger.log(Level.INFO, "Going to execute :: [{0}]", sql);
            s.execute(sql);
        } finally {
            if (s != null) {
                s.close();
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Normal-mode foreign key diff between the two definitions. New keys get ADD_FK, with a revert
     * DELETE_FK. Changed keys get a paired add and drop, with reverts, and the drop runs first in
     * applyDDChanges. Old keys that match no new key by truncated name get DELETE_FK, with a
     * revert ADD_FK.
     */
    public static void alterFKS(List[] dataList, List[] revertList, TableDefinition oldDef, TableDefinition newDef) throws Exception {
        List oldfkList = oldDef.getForeignKeyList();
        List newfkList = newDef.getForeignKeyList();
        boolean needsExecInDB = false;
        boolean isModified = false;
        if (newfkList != null) {
            Iterator newFKIterator = newfkList.iterator();
            while (newFKIterator.hasNext()) {
                ForeignKeyDefinition newFK = (ForeignKeyDefinition) newFKIterator.next();
                ForeignKeyDefinition oldFK = oldDef.getForeignKeyDefinitionByName(newFK.getName().length() > 30
                        ? newFK.getName().substring(0, 30) : newFK.getName());
                if (oldFK == null) {
                    AlterTableQuery atq = getATQForAddFK(newFK);
                    atq.setTableDefinition(newDef);
                    getListFromArray(dataList, ADD_FK).add(atq);
                    getListFromArray(revertList, DELETE_FK).add(getATQForDeleteFK(newFK));
                    continue;
                }
                // needsExecInDB covers the parts stored in the database. Differences only in the
                // bidirectional flag or the description still queue the pair, but every query of
                // it stays non-executable.
                needsExecInDB = isFKModifiedAsPerDB(oldFK, newFK);
                isModified = needsExecInDB || isFKModifiedAsPerCache(oldFK, newFK);
                if (isModified) {
                    AlterTableQuery addfk = getATQForAddFK(newFK);
                    addfk.setIsExecutable(needsExecInDB);
                    addfk.setTableDefinition(newDef);
                    getListFromArray(dataList, ADD_FK).add(addfk);
                    AlterTableQuery revertAddFk = getATQForDeleteFK(newFK);
                    revertAddFk.setIsExecutable(needsExecInDB);
                    getListFromArray(revertList, DELETE_FK).add(revertAddFk);
                    // The old key's drop goes to DELETE_FK, which applyDDChanges runs before
                    // ADD_FK, so the replacement never meets the old constraint.
                    AlterTableQuery delfk = getATQForDeleteFK(oldFK);
                    delfk.setIsExecutable(needsExecInDB);
                    delfk.setTableDefinition(oldDef);
                    getListFromArray(dataList, DELETE_FK).add(delfk);
                    AlterTableQuery revertDelFk = getATQForAddFK(oldFK);
                    revertDelFk.setIsExecutable(needsExecInDB);
                    getListFromArray(revertList, ADD_FK).add(revertDelFk);
                }
            }
        }
        if (oldfkList != null) {
            Iterator oldFKIterator = oldfkList.iterator();
            while (oldFKIterator.hasNext()) {
                ForeignKeyDefinition oldFK = (ForeignKeyDefinition) oldFKIterator.next();
                boolean isFKFound = false;
                if (newDef.getForeignKeyList() != null) {
                    Iterator newIterator = newDef.getForeignKeyList().iterator();
                    while (!isFKFound && newIterator.hasNext()) {
                        ForeignKeyDefinition newFK = (ForeignKeyDefinition) newIterator.next();
                        String newName = newFK.getName().length() > 30 ? newFK.getName().substring(0, 30) : newFK.getName();
                        // Each new name is cut to 30 characters before it is compared with the
                        // stored old name. The loop stops at the first match.
                        isFKFound = newName.equals(oldFK.getName());
                    }
                }
                if (!isFKFound) {
                    AlterTableQuery altQry = getATQForDeleteFK(oldFK);
                    altQry.setTableDefinition(oldDef);
                    getListFromArray(dataList, DELETE_FK).add(altQry);
                    getListFromArray(revertList, ADD_FK).add(getATQForAddFK(oldFK));
                }
            }
        }
    }

/******************************************
 *                                         *
 *                Unique Keys
 *                                         *
 ******************************************/

    private static boolean isUKModified(UniqueKeyDefinition oldUK, UniqueKeyDefinition newUK) {
        // The name is compared as given, and a difference there counts as a change. Columns are
        // compared as sets, ignoring order.
        return !oldUK.getName().equals(newUK.getName()) || !oldUK.getColumns().containsAll(newUK.getColumns())
                || !newUK.getColumns().containsAll(oldUK.getColumns());
    }

    private static AlterTableQuery getATQForAddUK(TableDefinition newDef, UniqueKeyDefinition newUK) {
        // The operation code used for adding a unique key, the case that validateAlterTableQuery
        // checks against the primary key and the existing unique keys.
        AlterTableQuery query = new AlterTableQueryImpl(newDef.getTableName(), 4);
        query.setUniqueCols(newUK.getColumns());
        query.setConstraintName(newUK.getName());
        return query;
    }

    private static AlterTableQuery getATQForDeleteUK(TableDefinition oldDef, UniqueKeyDefinition oldUK) {
        // The operation code used for dropping a unique key; only the constraint name is needed.
        AlterTableQuery query = new AlterTableQueryImpl(oldDef.getTableName(), 5);
        query.setConstraintName(oldUK.getName());
        return query;
    }

    /**
     * Unique key diff. New keys, looked up by the first 30 characters of their names, get ADD_UK
     * with a revert DELETE_UK. Changed keys get ADD_UK and DELETE_UK with both reverts. Old keys
     * with no truncated-name match get DELETE_UK with a revert ADD_UK.
     */
    public static void alterUKS(List[] dataList, List[] revertList, TableDefinition oldDef, TableDefinition newDef) throws Exception {
        List oldUKS = oldDef.getUniqueKeys();
        List newUKS = newDef.getUniqueKeys();
        if (newUKS != null) {
            Iterator newUKIterator = newUKS.iterator();
            while (newUKIterator.hasNext()) {
                UniqueKeyDefinition newUK = (UniqueKeyDefinition) newUKIterator.next();
                UniqueKeyDefinition oldUK = oldDef.getUniqueKeyDefinitionByName(newUK.getName().length() > 30
                        ? newUK.getName().substring(0, 30) : newUK.getName());
                if (oldUK == null) {
                    getListFromArray(dataList, ADD_UK).add(getATQForAddUK(newDef, newUK));
                    getListFromArray(revertList, DELETE_UK).add(getATQForDeleteUK(newDef, newUK));
                    continue;
                }
                // Both entries of the replacement are queued. applyDDChanges runs DELETE_UK well
                // before ADD_UK, so the old key is gone before the new one is created.
                if (isUKModified(oldUK, newUK)) {
                    getListFromArray(dataList, ADD_UK).add(getATQForAddUK(newDef, newUK));
                    getListFromArray(revertList, DELETE_UK).add(getATQForDeleteUK(newDef, newUK));
                    getListFromArray(dataList, DELETE_UK).add(getATQForDeleteUK(oldDef, oldUK));
                    getListFromArray(revertList, ADD_UK).add(getATQForAddUK(oldDef, oldUK));
                }
            }
        }
        if (oldUKS != null) {
            Iterator oldUKIterator = oldUKS.iterator();
            while (oldUKIterator.hasNext()) {
                UniqueKeyDefinition oldUK = (UniqueKeyDefinition) oldUKIterator.next();
                boolean isUKFound = false;
                if (newDef.getUniqueKeys() != null) {
                    Iterator newIterator = newDef.getUniqueKeys().iterator();
                    while (!isUKFound && newIterator.hasNext()) {
                        UniqueKeyDefinition newUK = (UniqueKeyDefinition) newIterator.next();
                        String newName = newUK.getName().length() > 30 ? newUK.getName().substring(0, 30) : newUK.getName();
                        isUKFound = newName.equals(oldUK.getName());
                    }
                }
                if (!isUKFound) {
                    getListFromArray(dataList, DELETE_UK).add(getATQForDeleteUK(oldDef, oldUK));
                    getListFromArray(revertList, ADD_UK).add(getATQForAddUK(oldDef, oldUK));
                }
            }
        }
    }

/******************************************
 *                                         *
 *                Indexes
 *                                         *
 ******************************************/

    private static boolean isIDXModified(IndexDefinition oldIDX, IndexDefinition newIDX) {
        // Same rule as for unique keys: any name difference, or a different column set regardless
        // of order, counts as a change.
        return !oldIDX.getName().equals(newIDX.getName()) || !oldIDX.getColumns().containsAll(newIDX.getColumns())
                || !newIDX.getColumns().containsAll(oldIDX.getColumns());
    }

    private static AlterTableQuery getATQForAddIDX(TableDefinition newDef, IndexDefinition newIDX) {
        // The operation code used for adding an index. Because validateAlterTableQuery rejects
        // this code, index lists run with validation off in applyDDChanges.
        AlterTableQuery query = new AlterTableQueryImpl(newDef.getTableName(), 10);
        query.setIndexColumns(newIDX.getColumns());
        query.setConstraintName(newIDX.getName());
        return query;
    }

    private static AlterTableQuery getATQForDeleteIDX(TableDefinition oldDef, IndexDefinition oldIDX) {
        // The operation code used for dropping an index, also rejected by validateAlterTableQuery
        // and therefore executed without validation.
        AlterTableQuery query = new AlterTableQueryImpl(oldDef.getTableName(), 11);
        query.setConstraintName(oldIDX.getName());
        return query;
    }

    /**
     * Normal-mode index diff with the same shape as alterUKS. New indexes get ADD_IDX, changed
     * ones get a paired add and drop, and old ones with no truncated-name match get DELETE_IDX,
     * each with its revert.
     */
    public static void alterIDXS(List[] dataList, List[] revertList, TableDefinition oldDef, TableDefinition newDef) throws Exception {
        List oldIDXS = oldDef.getIndexes();
        List newIDXS = newDef.getIndexes();
        if (newIDXS != null) {
            Iterator newIDXIterator = newIDXS.iterator();
            while (newIDXIterator.hasNext()) {
                IndexDefinition newIDX = (IndexDefinition) newIDXIterator.next();
                IndexDefinition oldIDX = oldDef.getIndexDefinitionByName(newIDX.getName().length() > 30
                        ? newIDX.getName().substring(0, 30) : newIDX.getName());
                if (oldIDX == null) {
                    getListFromArray(dataList, ADD_IDX).add(getATQForAddIDX(newDef, newIDX));
                    getListFromArray(revertList, DELETE_IDX).add(getATQForDeleteIDX(newDef, newIDX));
                    continue;
                }
                if (isIDXModified(oldIDX, newIDX)) {
                    getListFromArray(dataList, ADD_IDX).add(getATQForAddIDX(newDef, newIDX));
                    getListFromArray(revertList, DELETE_IDX).add(getATQForDeleteIDX(newDef, newIDX));
                    getListFromArray(dataList, DELETE_IDX).add(getATQForDeleteIDX(oldDef, oldIDX));
                    getListFromArray(revertList, ADD_IDX).add(getATQForAddIDX(oldDef, oldIDX));
                }
            }
        }
        if (oldIDXS != null) {
            Iterator oldIDXIterator = oldIDXS.iterator();
            while (oldIDXIterator.hasNext()) {
                IndexDefinition oldIDX = (IndexDefinition) oldIDXIterator.next();
                boolean isIDXFound = false;
                if (newIDXS != null) {
                    Iterator newIterator = newIDXS.iterator();
                    while (!isIDXFound && newIterator.hasNext()) {
                        IndexDefinition newIDX = (IndexDefinition) newIterator.next();
                        String newName = newIDX.getName().length() > 30 ? newIDX.getName().substring(0, 30) : newIDX.getName();
                        isIDXFound = newName.equals(oldIDX.getName());
                    }
                }
                if (!isIDXFound) {
                    getListFromArray(dataList, DELETE_IDX).add(getATQForDeleteIDX(oldDef, oldIDX));
                    getListFromArray(revertList, ADD_IDX).add(getATQForAddIDX(oldDef, oldIDX));
                }
            }
        }
    }

/******************************************
 *                                         *
 *                Allowed Values
 *                                         *
 ******************************************/

    private static boolean isAVEquals(AllowedValues oldVal, AllowedValues newVal) {
        // Two nulls are equal, and exactly one null is unequal. Otherwise the from value, to value
        // and pattern are compared by hash code only. When both value lists exist, they are
        // compared as collections, not by hash.
        if (newVal == null && oldVal == null) {
            return true;
        }
        if (oldVal != null && newVal == null || newVal != null && oldVal == null) {
            return false;
        }
        int[] oldHash = getAVHashCode(oldVal);
        int[] newHash = getAVHashCode(newVal);
        for (int i = 0; i < oldHash.length; i++) {
            // the value lists are compared irrespective of their order
            if (i == 2 && oldVal.getValueList() != null && newVal.getValueList() != null) {
                if (oldVal.getValueList().size() != newVal.getValueList().size()) {
                    return false;
                }
                Iterator iterator = oldVal.getValueList().iterator();
                while (iterator.hasNext()) {
                    if (!newVal.getValueList().contains(iterator.next())) {
                        return false;
                    }
                }
            } else if (oldHash[i] != newHash[i]) {
                // On a mismatch, all four hash pairs are logged at FINE level before returning
                // false.
                for (int j = 0; j < oldHash.length; j++) {
                    logger.log(Level.FINE, "oldHash[" + j + "] != newHash[" + j + "] : = " + oldHash[j] + " != " + newHash[j]);
                }
                return false;
            }
        }
        return true;
    }

    // hash codes of from value, to value, value list and pattern; -1 when not set
    private static int[] getAVHashCode(AllowedValues av) {
        int[] hashCodes = new int[4];
        hashCodes[0] = av.getFromVal() != null ? av.getFromVal().hashCode() : -1;
        hashCodes[1] = av.getToVal() != null ? av.getToVal().hashCode() : -1;
        hashCodes[2] = av.getValueList() != null ? av.getValueList().hashCode() : -1;
        hashCodes[3] = av.getPattern() != null ? av.getPattern().hashCode() : -1;
        return hashCodes;
    }

    /**
     * Builds one modify query carrying the new type, length and nullability, plus the default when
     * the new default is non-null. It is queued only when something differs.
     * dataList[MODIFY_COLUMN] is indexed directly, so that list must already exist.
     */
    private static void genBasedOncolumn(List[] dataList, ColumnDefinition oldCol, TableDefinition oldTabDef,
            ColumnDefinition newCol, TableDefinition newTabDef) throws Exception {
        AlterTableQuery query = new AlterTableQueryImpl(newCol.getTableName(), newCol.getColumnName(), 2);
        query.setDataType(newCol.getDataType());
        boolean modified = false;
        if (!newCol.getDataType().equals(oldCol.getDataType())) {
            modified = true;
        }
        query.setMaxLength(newCol.getMaxLength());
        if (newCol.getMaxLength() != oldCol.getMaxLength()) {
            modified = true;
        }
        if (newCol.isNullable() != oldCol.isNullable()) {
            modified = true;
        }
        query.setNullable(newCol.isNullable());
        // Defaults are compared as strings after concatenation. A null default and a default whose
        // text is "null" therefore count as equal.
        if (!("" + newCol.getDefaultValue()).equals("" + oldCol.getDefaultValue())) {
            modified = true;
        }
        if (newCol.getDefaultValue() != null) {
            query.setDefaultValue(newCol.getDefaultValue());
        }
        // Any difference in allowed values raises DataAccessException instead of being queued.
        if (!isAVEquals(oldCol.getAllowedValues(), newCol.getAllowedValues())) {
            throw new DataAccessException("Allowed values cannot be set while adding column :  newCol" + newCol
                    + " old col " + oldCol);
        }
        if (modified) {
            dataList[MODIFY_COLUMN].add(query);
        }
    }

    /**
     * First runs the query's own validate, turning QueryConstructionException into
     * MetaDataException. It then checks the query against the current metadata and table contents,
     * by operation code. The table must exist in the metadata. Codes not listed below pass without
     * checks.
     */
    static void validateAlterTableQuery( AlterTableQuery alterTableQuery ) throws MetaDataException, SQLException, DataAccessException {
        try {
            alterTableQuery.validate();
        } catch( QueryConstructionException qce ) {
            throw new MetaDataException( qce.getMessage() );
        }
        String tableName = alterTableQuery.getTableName();
        String columnName = alterTableQuery.getColumnName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName( tableName );
        int operation = alterTableQuery.getOperationType();
        ColumnDefinition oldColumnDefinition = tableDefinition.getColumnDefinitionByName( columnName );
        String constraintName = alterTableQuery.getConstraintName();
        int[] modifiedValues = alterTableQuery.getModifiedValues();
        long[] valueFromDB = null;
        long count = 0;
        long notNullCount = 0;
        switch ( operation ) { // MetaData Validation
            case 1 : // add column
                if ( oldColumnDefinition != null ) {
                    throw new MetaDataException("A column with this name : "+columnName+" already exists in this table : "+tableName);
                }
                valueFromDB = getFirstRowFromDB ( tableName, null );
                count = valueFromDB[0];
                // These checks run only when the table holds more than one row.
                if ( count > 1 ) {
                    // modified flags: 3 default value, 4 nullable, 5 unique
                    if ( modifiedValues[5] == 1 && alterTableQuery.isUnique() &&  modifiedValues[3] == 1 && alterTableQuery.getDefaultValue() != null ) {
                        throw new MetaDataException("Since the table "+tableName+" already contains rows, a new unique column cannot be added.");
                    }
                    if ( modifiedValues[4] == 1 && !alterTableQuery.isNullable() && ( modifiedValues[3] == 0 || ( modifiedValues[3] == 1 && alterTableQuery.getDefaultValue() == null ) ) ) {
                        throw new MetaDataException("The default value should be set for adding a non-nullable column. TableName - "+tableName+" ColumnName - "+columnName);
                    }
                }
                // A unique column without a constraint name gets the table name plus _UK and the
                // number of existing unique keys. For example, table T with 2 unique keys gives
                // T_UK2.
                if ( alterTableQuery.isUnique() && (constraintName == null || constraintName.equals("")) ) {
                    List ukList = tableDefinition.getUniqueKeys();
                    alterTableQuery.setConstraintName( tableName+"_UK"+(ukList == null ? 0 : ukList.size()) );
                }
                break;
            case 2 : // modify column
                if ( oldColumnDefinition == null ) {
                    throw new MetaDataException("Column with this name - "+columnName+" doesnot exists in this table - "+tableName);
                }
                valueFromDB = getFirstRowFromDB ( tableName, null );
                count = valueFromDB[0];
                notNullCount = getNotNullCount ( tableName, columnName );
                // Every check below applies only to a table with rows. notNullCount is the number
                // of rows whose column is non-null.
                if ( count != 0 ) {
                    // Reducing the length is refused when the new length is positive. For example,
                    // changing 100 to 50 fails, while a target of 0 or below passes this check.
                    if ( oldColumnDefinition.getMaxLength() > alterTableQuery.getMaxLength() && alterTableQuery.getMaxLength() > 0 ) {
                        throw new MetaDataException("Maximum size of a column cannot be reduced, when the table is not empty -- tableName : "+tableName+" -- columnName : "+columnName);
                    }
                    // A column with length -1 cannot be given any length of 0 or more once the
                    // table has rows.
                    if ( oldColumnDefinition.getMaxLength() == -1 &&  alterTableQuery.getMaxLength() > -1  ) {
                        throw new MetaDataException("Maximum size of a column cannot be increaed from -1, when the table is not empty -- tableName : "+tableName+" -- columnName : "+columnName);
                    }
                    if ( !( oldColumnDefinition.getDataType().equals( alterTableQuery.getDataType() ) ) ) {
                        if ( notNullCount != 0 ) {
                            throw new MetaDataException("Datatype of a column can be changed only when the column is empty -- tableName : "+tableName+" -- columnName : "+columnName);
                        }
                    }
                    // Example: 10 rows with 8 non-null values gives counts that differ, so turning
                    // the column non-nullable is refused.
                    if ( oldColumnDefinition.isNullable() && ( !( alterTableQuery.isNullable() ) ) ) {
                        if ( notNullCount != count ) {
                            throw new MetaDataException("Since the column - "+columnName+" of table - "+tableName+" already contains null values, this column cannot be altered to a non-nullable column");
                        }
                    }
                }
                break;
            case 4 : // add unique key
                // Refused when the new unique columns equal the primary key columns as a set. The
                // table must have a primary key, since getPrimaryKey is dereferenced.
                PrimaryKeyDefinition pkd = tableDefinition.getPrimaryKey();
                List pkCols = pkd.getColumnList();
                List alterUkCols = alterTableQuery.getUniqueCols();
                if ( alterUkCols.containsAll( pkCols ) && pkCols.containsAll( alterUkCols ) ) {
                    throw new MetaDataException("Already the primary key is defined for this same set of columns :: "+alterUkCols);
                }
                List ukDefs = tableDefinition.getUniqueKeys();
                if ( ukDefs != null && ukDefs.size() > 0 ) {
                    Iterator ukIterator = ukDefs.iterator();
                    UniqueKeyDefinition ukd = null;
                    while( ukIterator.hasNext() ) {
                        ukd = (UniqueKeyDefinition)ukIterator.next();
                        List ukCols = ukd.getColumns();
                        if ( alterUkCols.containsAll( ukCols ) && ukCols.containsAll( alterUkCols ) ) {
                            throw new MetaDataException("Already a unique key with the name ["+ukd.getName()+"], is defined for this same set of columns :: "+alterUkCols );
                        }
                    }
                }
                break;
            case 6 : // add foreign key
                // The master table must exist in the metadata, and a key to the same master over
                // the same local column set must not already exist.
                String masterTableName = alterTableQuery.getFKMasterTableName();
                TableDefinition masterTd = MetaDataUtil.getTableDefinitionByName(masterTableName);
                List alterlocCols = alterTableQuery.getFKLocalColumns();
                List alterrefCols = alterTableQuery.getFKReferenceColumns();
                if (masterTd==null) {
                    throw new MetaDataException("No such table exists with the name :: "+masterTableName);
                }
                List fkList = tableDefinition.getForeignKeyList();
                if (fkList != null) {
                    Iterator fkIterator = fkList.iterator();
                    while(fkIterator.hasNext()) {
                        ForeignKeyDefinition fkd = (ForeignKeyDefinition)fkIterator.next();
                        if (fkd.getMasterTableName().equals(masterTableName)) {
                            List localCols = new ArrayList();
                            List fkColumns = fkd.getForeignKeyColumns();
                            Iterator fkColIterator = fkColumns.iterator();
                            while(fkColIterator.hasNext()) {
                                ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkColIterator.next();
                                localCols.add(fkcd.getLocalColumnDefinition().getColumnName());
                            }
                            if (localCols.size() == alterlocCols.size() && localCols.containsAll(alterlocCols)) {
                                throw new MetaDataException("A ForeignKey for the same set of columns - "+localCols+" between the table - [" +tableName+"] and ["+masterTableName+"] already exists");
                            }
                        }
                    }
                }
                if (alterlocCols.size() == 0 || alterrefCols.size() == 0) {
                    throw new MetaDataException("Either LocalColumns or ReferenceColumns is empty.");
                }
                // Columns are paired by position. The reference iterator advances with the local
                // one, so the reference list must be at least as long. Each pair must have equal
                // data types in the two tables' metadata.
                Iterator lcIterator = alterlocCols.iterator();
                Iterator rfIterator = alterrefCols.iterator();
                while (lcIterator.hasNext()) {
                    String lcColName = (String)lcIterator.next();
                    String rfColName = (String)rfIterator.next();
                    String lcDataType = tableDefinition.getColumnDefinitionByName(lcColName).getDataType();
                    String rfDataType = masterTd.getColumnDefinitionByName(rfColName).getDataType();
                    if (!lcDataType.equals(rfDataType)) {
                        throw new MetaDataException("local column : "+lcColName+" - data-type - ["+lcDataType+"] differs from the reference column : "+rfColName+" - data-type - ["+rfDataType+"]");
                    }
                }
                break;
            case 7 : // drop foreign key
                ForeignKeyDefinition fkDef = tableDefinition.getForeignKeyDefinitionByName(alterTableQuery.getConstraintName());
                if (fkDef==null) {
                    throw new MetaDataException("No foreign key exists with this name ["+alterTableQuery.getConstraintName()+"] in this table + ["+tableName+"]");
                }
                // Dropping a foreign key is refused for a table that takes part in a personality,
                // as reported by PersonalityConfigurationUtil.
                if(PersonalityConfigurationUtil.isPartOfPersonality(tableName)) {
                    throw new MetaDataException("This foreign key cannot be removed, since the table is participating in a personality");
                }
                break;
            // Primary key and index codes are always refused when validation runs, which is why
            // applyDDChanges validates only the column and unique key lists.
            case 8 :
            case 9 :
            case 10 :
            case 11 :
                throw new MetaDataException("Not yet implemented");
            default :
                break;
        }

    }

    /**
     * Counts rows whose column is NOT_EQUAL to null, using a COUNT(*) select through
     * RelationalAPI. The value of the last row read is returned, or 0 when there is none. Failures
     * while closing are only printed.
     */
    static int getNotNullCount ( String tableName, String columnName) throws SQLException {
        SelectQuery sq = new SelectQueryImpl( new Table( tableName ) );
        sq.addSelectColumn( new Column( null, "*" ).count() );
        sq.setCriteria( new Criteria( Column.getColumn( tableName, columnName), null, QueryConstants.NOT_EQUAL ) );

        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection connection = null;
        DataSet ds = null;
        int count = 0;
        try {
            connection = relationalAPI.getConnection();
            try {
                ds = relationalAPI.executeQuery ( sq, connection );
            } catch( QueryConstructionException qce ) {
                throw new SQLException( qce.getMessage() );
            }
            while( ds.next() ) {
                count = ds.getInt( 1 );
            }
        } finally {
            try {
                if( ds != null ) {
                    ds.close();
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
            try {
                connection.close();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Always selects COUNT(*). With a column name it also selects the distinct and plain counts of
     * that column. The result has one long per selected column, in select order, and null values
     * are read as 0. With a null column name, as every caller here passes, the array has a single
     * entry: the row count.
     */
    static long[] getFirstRowFromDB( String tableName, String columnName ) throws SQLException {
        SelectQuery sq = new SelectQueryImpl( new Table( tableName ) );
        sq.addSelectColumn( new Column(null, "*" ).count() );
        if( columnName != null ) {
            sq.addSelectColumn( new Column( tableName, columnName ).distinct().count() );
            sq.addSelectColumn( new Column( tableName, columnName ).count() );
        }
        RelationalAPI relAPI          = RelationalAPI.getInstance();
        Connection connection         = null;
        DataSet ds                   = null;
        long[] returnObject           = null;
        try {
            connection                = relAPI.getConnection();
            try {
                ds                    = relAPI.executeQuery( sq,connection );
            } catch( QueryConstructionException qce ) {
                throw new SQLException( qce.getMessage() );
            }
            int size                  = ds.getColumnCount();
            returnObject              = new long[size];
            // The result of next is not checked. The aggregate query is expected to return exactly
            // one row.
            ds.next();
            Object val                = null;
            for(  int i = 1; i <= size; i++ ) {
                val                   = ds.getValue( i );
                returnObject[i-1]     = ( val != null ) ? new Long(val.toString()).longValue() : 0;
            }
        } finally {
            try {
                if( ds != null ) {
                    ds.close();
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
            try {
                connection.close();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
        return returnObject;
    }

/******************************************
*              MDS related
*******************************************/

    private static List dataSources = null;
    /**
     * Maps a data source name to its list of table names. A list whose first entry is "*" stands
     * for every table in executeQueryInAllDS, and getTables falls back to a "*" key.
     */
    private static HashMap dataSourceVsTables = new HashMap();

    /**
     * Reads every DataSource row except "default" on the first call and caches the names. Later
     * calls return the same list, even if it was empty.
     */
    public static List getAllDataSources() throws DataAccessException {
        if ( dataSources == null ) {
            dataSources = new ArrayList();
            DataObject dataObject = DataAccess.get("DataSource", new Criteria(new Column("DataSource", "DSNAME"), "default", QueryConstants.NOT_EQUAL));
            Iterator iterator = dataObject.getRows("DataSource");
            Row row;
            while(iterator.hasNext()){
                row = (Row) iterator.next();
                dataSources.add( (String) row.get("DSNAME"));
            }
        }
        return dataSources;
    }

    public static void setTables( String dsName, List tableNames) throws DataAccessException {
        // "*" gives the same list object to every non-default source, so a later change to that
        // list is seen by all of them. Nothing is stored under the "*" key itself.
        if ( dsName.equals("*") ){
            List dataSources = getAllDataSources();
            for( int i=0; i < dataSources.size(); i++ ){
                String key = (String)dataSources.get(i);
                dataSourceVsTables.put(key,tableNames);
            }
            return;
        }
        dataSourceVsTables.put(dsName,tableNames);
    }

    /**
     * Returns the source's own list, or the list stored under "*" when the source has none. The
     * result is null when neither exists.
     */
    public static List getTables( String dsName ){
        List tables = ( List )dataSourceVsTables.get( dsName );
        tables = ( tables == null ) ? (List)dataSourceVsTables.get("*") : tables;
        return tables;
    }


    /**
     * Manual driver. It sets the UpdateOperation, backup directory, tier and home properties,
     * initializes through UpdateManagerUtil, and then runs foreign key sync for ConstituentTable.
     * It compares the table's metadata definition with itself, so only differences between the
     * metadata and the database drive any drops.
     */
    public static void main(String args[] ) throws Exception {
        String backupdir = "/advent/devuser/sdp/AdventNet/MicKey/";
        System.setProperty("UpdateOperation", "1");
        System.setProperty("backUpDir", backupdir);
        System.setProperty("tier-type","BE");
        System.setProperty("server.home","/advent/devuser/sdp/AdventNet/MicKey/");
        UpdateManagerUtil.initializeMicKey();
        logger.log(Level.INFO,"database started");
        String tName = "ConstituentTable";
        // Does real work only if syncMetaData is true. Otherwise the master names read by
        // fetchFKDefsFromDB are compared as the database reports them.
        fillTableNameVsActualNameMap();
        List[] alterQueries = new ArrayList[DataModelUpdateUtil.TOTAL_DD_CHANGE_TYPES];
        TableDefinition td = MetaDataUtil.getTableDefinitionByName( tName );
        printTableStructure(tName);
        // Database keys that are wrong or unknown are dropped immediately during this call. The
        // queued entries in alterQueries are never applied here.
        syncFKS(alterQueries, td, td);
    }


}
