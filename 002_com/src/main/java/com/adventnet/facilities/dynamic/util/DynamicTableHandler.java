/*
 * Describes the columns of dynamically built tables as nested maps, and turns such a map into a
 * TableDefinition with primary and foreign keys. getUDFColumns and getUDFColumnsForSpace each
 * build a fresh map from column name to a property map. Every property map holds Description,
 * DataType, Nullable and isKey, and the key column also holds isForeignKey, isBidirectional,
 * Constraints and MasterTable. getUDFColumnsForSpace picks its key column from the table name's
 * prefix. getTableDefinition reads those same property keys, so both sides must agree on key names
 * and value types: Boolean for flags, String for DataType and Constraints. The class is a lazily
 * created singleton, and the shown methods build everything in local variables, so no result is
 * shared between calls.
 */
package com.adventnet.facilities.dynamic.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * One instance is handed out by getInstance. Each method builds its results in local variables, so
 * one call leaves nothing behind that a later call could see.
 */
public class DynamicTableHandler {
    /**
     * Stays null until the first getInstance call sets it, and is never reset afterwards.
     */
    private static DynamicTableHandler handle = null;
    /**
     * These three table-name strings are public and not final, so they are not compile-time
     * constants. Any code can reassign them, and every later reader sees the new value.
     */
    public static String rttTableStr = "RoundTripTime";
    public static String totStatsTableStr = "TotalStatistics";
    public static String errTableStr = "Errors";

    private Properties tableProps = new Properties();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DynamicTableHandler() {
    }

    /**
     * Gives single instance of DynamicTableHandler. If instance is not created
     * already it will create and returns the instance.
     *
     * @return instance of DynamicTableHandler
     */
    public static synchronized DynamicTableHandler getInstance() {
        // The method is synchronized, so two threads calling it at once cannot both see null here
        // and create two instances.
        if(handle == null) {
            handle = new DynamicTableHandler();
        }
        return handle;
    }

    /**
     * Builds a new map from column name to property map on every call, so a caller that adds or
     * removes entries does not affect other callers. The result holds 27 columns: the RESOURCEID
     * key, ten UDF_LONG, twelve UDF_CHAR and four UDF_DATE columns. Being a HashMap, it keeps no
     * insertion order, so the order written below is not the order getTableDefinition later sees.
     */
    public HashMap getUDFColumns() {
        HashMap udfCols = new HashMap();

        // RESOURCEID is the only column here with isKey and isForeignKey set. getTableDefinition
        // therefore makes it the whole primary key and the single foreign key, whose name ends in
        // _FK1. It is declared not nullable, unlike every UDF column below.
        HashMap resourceIdProps  = new HashMap();
        resourceIdProps.put("Description", "Resource ID");
        resourceIdProps.put("DataType", "BIGINT");
        resourceIdProps.put("Nullable", new Boolean(false));
        resourceIdProps.put("isKey", new Boolean(true));
        resourceIdProps.put("isForeignKey", new Boolean(true));
        resourceIdProps.put("isBidirectional", new Boolean(false));
        // Constraints is stored as a String and later passed to Integer.parseInt, so it must stay
        // a decimal integer string. The flags above must be Boolean objects, because
        // getTableDefinition casts them to Boolean.
        resourceIdProps.put("Constraints", "1");
        resourceIdProps.put("MasterTable", "Resources");
        udfCols.put("RESOURCEID", resourceIdProps);

        // The UDF columns carry no isForeignKey entry, which getTableDefinition treats as false,
        // so it skips the foreign-key branch for them. Each is nullable and has isKey false, so
        // none of them joins the primary key.
        HashMap udfLong1Props  = new HashMap();
        udfLong1Props.put("Description", "UDF Long1");
        udfLong1Props.put("DataType", "BIGINT");
        udfLong1Props.put("Nullable", new Boolean(true));
        udfLong1Props.put("Unique", new Boolean(false));
        udfLong1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG1", udfLong1Props);

        HashMap udfLong2Props  = new HashMap();
        udfLong2Props.put("Description", "UDF Long2");
        udfLong2Props.put("DataType", "BIGINT");
        udfLong2Props.put("Nullable", new Boolean(true));
        udfLong2Props.put("Unique", new Boolean(false));
        udfLong2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG2", udfLong2Props);

        // Character columns are given the CHAR type name with no length, and getTableDefinition
        // sets no length either.
        HashMap udfChar1Props  = new HashMap();
        udfChar1Props.put("Description", "UDF Char1");
        udfChar1Props.put("DataType", "CHAR");
        udfChar1Props.put("Nullable", new Boolean(true));
        udfChar1Props.put("Unique", new Boolean(false));
        udfChar1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR1", udfChar1Props);

        HashMap udfChar2Props  = new HashMap();
        udfChar2Props.put("Description", "UDF Char2");
        udfChar2Props.put("DataType", "CHAR");
        udfChar2Props.put("Nullable", new Boolean(true));
        udfChar2Props.put("Unique", new Boolean(false));
        udfChar2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR2", udfChar2Props);

        HashMap udfChar3Props  = new HashMap();
        udfChar3Props.put("Description", "UDF Char3");
        udfChar3Props.put("DataType", "CHAR");
        udfChar3Props.put("Nullable", new Boolean(true));
        udfChar3Props.put("Unique", new Boolean(false));
        udfChar3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR3", udfChar3Props);

        HashMap udfChar4Props  = new HashMap();
        udfChar4Props.put("Description", "UDF Char4");
        udfChar4Props.put("DataType", "CHAR");
        udfChar4Props.put("Nullable", new Boolean(true));
        udfChar4Props.put("Unique", new Boolean(false));
        udfChar4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR4", udfChar4Props);

        HashMap udfChar5Props  = new HashMap();
        udfChar5Props.put("Description", "UDF Char5");
        udfChar5Props.put("DataType", "CHAR");
        udfChar5Props.put("Nullable", new Boolean(true));
        udfChar5Props.put("Unique", new Boolean(false));
        udfChar5Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR5", udfChar5Props);

        HashMap udfChar6Props  = new HashMap();
        udfChar6Props.put("Description", "UDF Char6");
        udfChar6Props.put("DataType", "CHAR");
        udfChar6Props.put("Nullable", new Boolean(true));
        udfChar6Props.put("Unique", new Boolean(false));
        udfChar6Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR6", udfChar6Props);

        // The date/time columns are typed BIGINT, like the long columns, so a date is held as a
        // whole number rather than a SQL date type. Only the Description sets them apart from the
        // UDF_LONG columns.
        HashMap udfDate1Props  = new HashMap();
        udfDate1Props.put("Description", "UDF Date/Time1");
        udfDate1Props.put("DataType", "BIGINT");
        udfDate1Props.put("Nullable", new Boolean(true));
        udfDate1Props.put("Unique", new Boolean(false));
        udfDate1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE1", udfDate1Props);

        HashMap udfDate2Props  = new HashMap();
        udfDate2Props.put("Description", "UDF Date/Time2");
        udfDate2Props.put("DataType", "BIGINT");
        udfDate2Props.put("Nullable", new Boolean(true));
        udfDate2Props.put("Unique", new Boolean(false));
        udfDate2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE2", udfDate2Props);

        HashMap udfLong3Props  = new HashMap();
        udfLong3Props.put("Description", "UDF Long3");
        udfLong3Props.put("DataType", "BIGINT");
        udfLong3Props.put("Nullable", new Boolean(true));
        udfLong3Props.put("Unique", new Boolean(false));
        udfLong3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG3", udfLong3Props);

        HashMap udfLong4Props  = new HashMap();
        udfLong4Props.put("Description", "UDF Long4");
        udfLong4Props.put("DataType", "BIGINT");
        udfLong4Props.put("Nullable", new Boolean(true));
        udfLong4Props.put("Unique", new Boolean(false));
        udfLong4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG4", udfLong4Props);

        HashMap udfChar7Props  = new HashMap();
        udfChar7Props.put("Description", "UDF Char7");
        udfChar7Props.put("DataType", "CHAR");
        udfChar7Props.put("Nullable", new Boolean(true));
        udfChar7Props.put("Unique", new Boolean(false));
        udfChar7Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR7", udfChar7Props);

        HashMap udfChar8Props  = new HashMap();
        udfChar8Props.put("Description", "UDF Char8");
        udfChar8Props.put("DataType", "CHAR");
        udfChar8Props.put("Nullable", new Boolean(true));
        udfChar8Props.put("Unique", new Boolean(false));
        udfChar8Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR8", udfChar8Props);

        HashMap udfChar9Props  = new HashMap();
        udfChar9Props.put("Description", "UDF Char9");
        udfChar9Props.put("DataType", "CHAR");
        udfChar9Props.put("Nullable", new Boolean(true));
        udfChar9Props.put("Unique", new Boolean(false));
        udfChar9Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR9", udfChar9Props);

        HashMap udfChar10Props  = new HashMap();
        udfChar10Props.put("Description", "UDF Char10");
        udfChar10Props.put("DataType", "CHAR");
        udfChar10Props.put("Nullable", new Boolean(true));
        udfChar10Props.put("Unique", new Boolean(false));
        udfChar10Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR10", udfChar10Props);

        HashMap udfChar11Props  = new HashMap();
        udfChar11Props.put("Description", "UDF Char11");
        udfChar11Props.put("DataType", "CHAR");
        udfChar11Props.put("Nullable", new Boolean(true));
        udfChar11Props.put("Unique", new Boolean(false));
        udfChar11Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR11", udfChar11Props);

        HashMap udfChar12Props  = new HashMap();
        udfChar12Props.put("Description", "UDF Char12");
        udfChar12Props.put("DataType", "CHAR");
        udfChar12Props.put("Nullable", new Boolean(true));
        udfChar12Props.put("Unique", new Boolean(false));
        udfChar12Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR12", udfChar12Props);

        HashMap udfDate3Props  = new HashMap();
        udfDate3Props.put("Description", "UDF Date/Time3");
        udfDate3Props.put("DataType", "BIGINT");
        udfDate3Props.put("Nullable", new Boolean(true));
        udfDate3Props.put("Unique", new Boolean(false));
        udfDate3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE3", udfDate3Props);

        HashMap udfDate4Props  = new HashMap();
        udfDate4Props.put("Description", "UDF Date/Time4");
        udfDate4Props.put("DataType", "BIGINT");
        udfDate4Props.put("Nullable", new Boolean(true));
        udfDate4Props.put("Unique", new Boolean(false));
        udfDate4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE4", udfDate4Props);

        // From UDF_LONG5 on, descriptions read "UDF Reading Long" instead of "UDF Long". The other
        // settings match the earlier long columns.
        HashMap udfLong5Props  = new HashMap();
        udfLong5Props.put("Description", "UDF Reading Long5");
        udfLong5Props.put("DataType", "BIGINT");
        udfLong5Props.put("Nullable", new Boolean(true));
        udfLong5Props.put("Unique", new Boolean(false));
        udfLong5Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG5", udfLong5Props);

        HashMap udfLong6Props  = new HashMap();
        udfLong6Props.put("Description", "UDF Reading Long6");
        udfLong6Props.put("DataType", "BIGINT");
        udfLong6Props.put("Nullable", new Boolean(true));
        udfLong6Props.put("Unique", new Boolean(false));
        udfLong6Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG6", udfLong6Props);

        HashMap udfLong7Props  = new HashMap();
        udfLong7Props.put("Description", "UDF Reading Long7");
        udfLong7Props.put("DataType", "BIGINT");
        udfLong7Props.put("Nullable", new Boolean(true));
        udfLong7Props.put("Unique", new Boolean(false));
        udfLong7Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG7", udfLong7Props);

        HashMap udfLong8Props  = new HashMap();
        udfLong8Props.put("Description", "UDF Reading Long8");
        udfLong8Props.put("DataType", "BIGINT");
        udfLong8Props.put("Nullable", new Boolean(true));
        udfLong8Props.put("Unique", new Boolean(false));
        udfLong8Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG8", udfLong8Props);

        HashMap udfLong9Props  = new HashMap();
        udfLong9Props.put("Description", "UDF Reading Long9");
        udfLong9Props.put("DataType", "BIGINT");
        udfLong9Props.put("Nullable", new Boolean(true));
        udfLong9Props.put("Unique", new Boolean(false));
        udfLong9Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG9", udfLong9Props);

        HashMap udfLong10Props  = new HashMap();
        udfLong10Props.put("Description", "UDF Reading Long10");
        udfLong10Props.put("DataType", "BIGINT");
        udfLong10Props.put("Nullable", new Boolean(true));
        udfLong10Props.put("Unique", new Boolean(false));
        udfLong10Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG10", udfLong10Props);

        // The returned map and each property map in it are new objects, so editing them does not
        // change what later calls return.
        return udfCols;
    }

    /**
     * Builds the same 26 UDF columns as getUDFColumns, but swaps RESOURCEID for a key column
     * chosen from the prefix of tableName. tableName must not be null, because startsWith is
     * called on it directly. Example: "Room_Fields_2" starts with "Room_Fields", so the map gets
     * ROOMID, referencing RoomDefinition, plus the 26 UDF columns, 27 entries in all. A name
     * matching none of the three prefixes, such as "Desk_Fields", gets only the 26 UDF columns,
     * with no key or foreign-key column.
     */
    public HashMap getUDFColumnsForSpace(String tableName) {
        HashMap udfCols = new HashMap();
        // The prefixes are tested in order and only the first match adds a key column. No name can
        // start with two of them, so at most one key column is added.
        if(tableName.startsWith("Building_Fields")) {
            // Each space key column copies RESOURCEID's settings: not nullable, primary key,
            // one-way foreign key with Constraints "1". Only the column name, description and
            // master table differ.
            HashMap resourceIdProps  = new HashMap();
            resourceIdProps.put("Description", "Building ID");
            resourceIdProps.put("DataType", "BIGINT");
            resourceIdProps.put("Nullable", new Boolean(false));
            resourceIdProps.put("isKey", new Boolean(true));
            resourceIdProps.put("isForeignKey", new Boolean(true));
            resourceIdProps.put("isBidirectional", new Boolean(false));
            resourceIdProps.put("Constraints", "1");
            resourceIdProps.put("MasterTable", "BuildingDefinition");
            udfCols.put("BUILDINGID", resourceIdProps);
        }
        else if(tableName.startsWith("Floor_Fields")) {
            HashMap resourceIdProps  = new HashMap();
            resourceIdProps.put("Description", "Floor ID");
            resourceIdProps.put("DataType", "BIGINT");
            resourceIdProps.put("Nullable", new Boolean(false));
            resourceIdProps.put("isKey", new Boolean(true));
            resourceIdProps.put("isForeignKey", new Boolean(true));
            resourceIdProps.put("isBidirectional", new Boolean(false));
            resourceIdProps.put("Constraints", "1");
            resourceIdProps.put("MasterTable", "FloorDefinition");
            udfCols.put("FLOORID", resourceIdProps);
        }
        else if(tableName.startsWith("Room_Fields")) {
            HashMap resourceIdProps  = new HashMap();
            resourceIdProps.put("Description", "Room ID");
            resourceIdProps.put("DataType", "BIGINT");
            resourceIdProps.put("Nullable", new Boolean(false));
            resourceIdProps.put("isKey", new Boolean(true));
            resourceIdProps.put("isForeignKey", new Boolean(true));
            resourceIdProps.put("isBidirectional", new Boolean(false));
            resourceIdProps.put("Constraints", "1");
            resourceIdProps.put("MasterTable", "RoomDefinition");
            udfCols.put("ROOMID", resourceIdProps);
        }

        // From here on the columns match getUDFColumns in name, type and flags. To keep both table
        // kinds alike, a change to the UDF columns has to be made in both methods.
        HashMap udfLong1Props  = new HashMap();
        udfLong1Props.put("Description", "UDF Long1");
        udfLong1Props.put("DataType", "BIGINT");
        udfLong1Props.put("Nullable", new Boolean(true));
        udfLong1Props.put("Unique", new Boolean(false));
        udfLong1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG1", udfLong1Props);

        HashMap udfLong2Props  = new HashMap();
        udfLong2Props.put("Description", "UDF Long2");
        udfLong2Props.put("DataType", "BIGINT");
        udfLong2Props.put("Nullable", new Boolean(true));
        udfLong2Props.put("Unique", new Boolean(false));
        udfLong2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG2", udfLong2Props);

        HashMap udfChar1Props  = new HashMap();
        udfChar1Props.put("Description", "UDF Char1");
        udfChar1Props.put("DataType", "CHAR");
        udfChar1Props.put("Nullable", new Boolean(true));
        udfChar1Props.put("Unique", new Boolean(false));
        udfChar1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR1", udfChar1Props);

        HashMap udfChar2Props  = new HashMap();
        udfChar2Props.put("Description", "UDF Char2");
        udfChar2Props.put("DataType", "CHAR");
        udfChar2Props.put("Nullable", new Boolean(true));
        udfChar2Props.put("Unique", new Boolean(false));
        udfChar2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR2", udfChar2Props);

        HashMap udfChar3Props  = new HashMap();
        udfChar3Props.put("Description", "UDF Char3");
        udfChar3Props.put("DataType", "CHAR");
        udfChar3Props.put("Nullable", new Boolean(true));
        udfChar3Props.put("Unique", new Boolean(false));
        udfChar3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR3", udfChar3Props);

        HashMap udfChar4Props  = new HashMap();
        udfChar4Props.put("Description", "UDF Char4");
        udfChar4Props.put("DataType", "CHAR");
        udfChar4Props.put("Nullable", new Boolean(true));
        udfChar4Props.put("Unique", new Boolean(false));
        udfChar4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR4", udfChar4Props);

        HashMap udfChar5Props  = new HashMap();
        udfChar5Props.put("Description", "UDF Char5");
        udfChar5Props.put("DataType", "CHAR");
        udfChar5Props.put("Nullable", new Boolean(true));
        udfChar5Props.put("Unique", new Boolean(false));
        udfChar5Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR5", udfChar5Props);

        HashMap udfChar6Props  = new HashMap();
        udfChar6Props.put("Description", "UDF Char6");
        udfChar6Props.put("DataType", "CHAR");
        udfChar6Props.put("Nullable", new Boolean(true));
        udfChar6Props.put("Unique", new Boolean(false));
        udfChar6Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR6", udfChar6Props);

        HashMap udfDate1Props  = new HashMap();
        udfDate1Props.put("Description", "UDF Date/Time1");
        udfDate1Props.put("DataType", "BIGINT");
        udfDate1Props.put("Nullable", new Boolean(true));
        udfDate1Props.put("Unique", new Boolean(false));
        udfDate1Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE1", udfDate1Props);

        HashMap udfDate2Props  = new HashMap();
        udfDate2Props.put("Description", "UDF Date/Time2");
        udfDate2Props.put("DataType", "BIGINT");
        udfDate2Props.put("Nullable", new Boolean(true));
        udfDate2Props.put("Unique", new Boolean(false));
        udfDate2Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE2", udfDate2Props);

        HashMap udfLong3Props  = new HashMap();
        udfLong3Props.put("Description", "UDF Long3");
        udfLong3Props.put("DataType", "BIGINT");
        udfLong3Props.put("Nullable", new Boolean(true));
        udfLong3Props.put("Unique", new Boolean(false));
        udfLong3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG3", udfLong3Props);

        HashMap udfLong4Props  = new HashMap();
        udfLong4Props.put("Description", "UDF Long4");
        udfLong4Props.put("DataType", "BIGINT");
        udfLong4Props.put("Nullable", new Boolean(true));
        udfLong4Props.put("Unique", new Boolean(false));
        udfLong4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG4", udfLong4Props);

        HashMap udfChar7Props  = new HashMap();
        udfChar7Props.put("Description", "UDF Char7");
        udfChar7Props.put("DataType", "CHAR");
        udfChar7Props.put("Nullable", new Boolean(true));
        udfChar7Props.put("Unique", new Boolean(false));
        udfChar7Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR7", udfChar7Props);

        HashMap udfChar8Props  = new HashMap();
        udfChar8Props.put("Description", "UDF Char8");
        udfChar8Props.put("DataType", "CHAR");
        udfChar8Props.put("Nullable", new Boolean(true));
        udfChar8Props.put("Unique", new Boolean(false));
        udfChar8Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR8", udfChar8Props);

        HashMap udfChar9Props  = new HashMap();
        udfChar9Props.put("Description", "UDF Char9");
        udfChar9Props.put("DataType", "CHAR");
        udfChar9Props.put("Nullable", new Boolean(true));
        udfChar9Props.put("Unique", new Boolean(false));
        udfChar9Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR9", udfChar9Props);

        HashMap udfChar10Props  = new HashMap();
        udfChar10Props.put("Description", "UDF Char10");
        udfChar10Props.put("DataType", "CHAR");
        udfChar10Props.put("Nullable", new Boolean(true));
        udfChar10Props.put("Unique", new Boolean(false));
        udfChar10Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR10", udfChar10Props);

        HashMap udfChar11Props  = new HashMap();
        udfChar11Props.put("Description", "UDF Char11");
        udfChar11Props.put("DataType", "CHAR");
        udfChar11Props.put("Nullable", new Boolean(true));
        udfChar11Props.put("Unique", new Boolean(false));
        udfChar11Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR11", udfChar11Props);

        HashMap udfChar12Props  = new HashMap();
        udfChar12Props.put("Description", "UDF Char12");
        udfChar12Props.put("DataType", "CHAR");
        udfChar12Props.put("Nullable", new Boolean(true));
        udfChar12Props.put("Unique", new Boolean(false));
        udfChar12Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_CHAR12", udfChar12Props);

        HashMap udfDate3Props  = new HashMap();
        udfDate3Props.put("Description", "UDF Date/Time3");
        udfDate3Props.put("DataType", "BIGINT");
        udfDate3Props.put("Nullable", new Boolean(true));
        udfDate3Props.put("Unique", new Boolean(false));
        udfDate3Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE3", udfDate3Props);

        HashMap udfDate4Props  = new HashMap();
        udfDate4Props.put("Description", "UDF Date/Time4");
        udfDate4Props.put("DataType", "BIGINT");
        udfDate4Props.put("Nullable", new Boolean(true));
        udfDate4Props.put("Unique", new Boolean(false));
        udfDate4Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_DATE4", udfDate4Props);

        HashMap udfLong5Props  = new HashMap();
        udfLong5Props.put("Description", "UDF Reading Long5");
        udfLong5Props.put("DataType", "BIGINT");
        udfLong5Props.put("Nullable", new Boolean(true));
        udfLong5Props.put("Unique", new Boolean(false));
        udfLong5Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG5", udfLong5Props);

        HashMap udfLong6Props  = new HashMap();
        udfLong6Props.put("Description", "UDF Reading Long6");
        udfLong6Props.put("DataType", "BIGINT");
        udfLong6Props.put("Nullable", new Boolean(true));
        udfLong6Props.put("Unique", new Boolean(false));
        udfLong6Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG6", udfLong6Props);

        HashMap udfLong7Props  = new HashMap();
        udfLong7Props.put("Description", "UDF Reading Long7");
        udfLong7Props.put("DataType", "BIGINT");
        udfLong7Props.put("Nullable", new Boolean(true));
        udfLong7Props.put("Unique", new Boolean(false));
        udfLong7Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG7", udfLong7Props);

        HashMap udfLong8Props  = new HashMap();
        udfLong8Props.put("Description", "UDF Reading Long8");
        udfLong8Props.put("DataType", "BIGINT");
        udfLong8Props.put("Nullable", new Boolean(true));
        udfLong8Props.put("Unique", new Boolean(false));
        udfLong8Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG8", udfLong8Props);

        HashMap udfLong9Props  = new HashMap();
        udfLong9Props.put("Description", "UDF Reading Long9");
        udfLong9Props.put("DataType", "BIGINT");
        udfLong9Props.put("Nullable", new Boolean(true));
        udfLong9Props.put("Unique", new Boolean(false));
        udfLong9Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG9", udfLong9Props);

        HashMap udfLong10Props  = new HashMap();
        udfLong10Props.put("Description", "UDF Reading Long10");
        udfLong10Props.put("DataType", "BIGINT");
        udfLong10Props.put("Nullable", new Boolean(true));
        udfLong10Props.put("Unique", new Boolean(false));
        udfLong10Props.put("isKey", new Boolean(false));
        udfCols.put("UDF_LONG10", udfLong10Props);

        // When no prefix matched, this map has no isKey column. getTableDefinition then never
        // names the primary key or adds a column to it.
        return udfCols;
    }

    /**
     * Turns a column map of the shape built above into a TableDefinition. Each entry's key becomes
     * the column name, and its property map supplies description, data type and nullability. All
     * columns flagged isKey go into one primary key, and each column flagged isForeignKey gets its
     * own foreign key. columnMap must not be null, and each value must be a HashMap whose entries
     * have the types cast below, or a ClassCastException is thrown. An empty map yields a table
     * with no columns and an empty primary key.
     */
    public TableDefinition getTableDefinition(String tableName, HashMap columnMap) {
        TableDefinition tabDef = new TableDefinition();
        tabDef.setTableName(tableName);

        // All key columns share this one primary key, so two isKey columns form a composite key
        // rather than two keys.
        PrimaryKeyDefinition pkDef = new PrimaryKeyDefinition();

        // Numbers foreign keys from 1 in the order the map's keys are iterated. For a HashMap that
        // is not the order in which the entries were put.
        int fkIndex = 1;
        Set colKeys = columnMap.keySet();
        for (Iterator it = colKeys.iterator(); it.hasNext(); ) {
            String columnName = (String)it.next();
            // A column name mapped to no property map gives null here, and the get calls below
            // then throw a NullPointerException.
            HashMap colProps = (HashMap)columnMap.get(columnName);
            String description = (String)colProps.get("Description");
            String dataType = (String)colProps.get("DataType");
            // Nullable is passed on as read. isKey and isForeignKey may be absent, and the checks
            // below treat absence as false.
            Boolean nullable = (Boolean)colProps.get("Nullable");
            Boolean isKey = (Boolean)colProps.get("isKey");
            Boolean isForeignKey = (Boolean)colProps.get("isForeignKey");

            ColumnDefinition colDef = new ColumnDefinition();
            colDef.setColumnName(columnName);
            colDef.setDescription(description);
            colDef.setDataType(dataType);
            colDef.setNullable(nullable);
            // Only a present and true isKey makes the column part of the key. setKey is called
            // only here, so non-key columns keep the key setting a new ColumnDefinition starts
            // with.
            if(isKey != null && isKey.booleanValue()) {
                colDef.setKey(isKey.booleanValue());
                // The name is set again for every key column, but it is always tableName plus
                // "_PK", e.g. "Building_Fields_PK" for table Building_Fields. Repeating it changes
                // nothing.
                pkDef.setName(tableName + "_PK");
                pkDef.addColumnName(columnName);
            }
            // The column is added whether or not it is a key, so each entry of columnMap becomes
            // exactly one column.
            tabDef.addColumnDefinition(colDef);

            // A foreign-key column's map must also hold isBidirectional as a Boolean and
            // Constraints as a numeric string. A missing isBidirectional throws
            // NullPointerException at booleanValue. A missing or non-numeric Constraints throws
            // NumberFormatException from parseInt.
            if(isForeignKey != null && isForeignKey.booleanValue()) {
                ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
                ForeignKeyColumnDefinition fkColDef = new ForeignKeyColumnDefinition();
                // fkIndex advances only when a foreign key is made, so the numbers have no gaps.
                // With RESOURCEID as the only foreign-key column of table "T", the name is
                // "T_FK1", and a second such column would get "T_FK2".
                fkDef.setName(tableName + "_FK" + fkIndex);
                fkIndex++;
                // The same ColumnDefinition serves as both the local and the referenced column.
                // The referenced column in the master table is therefore described by the local
                // column's name and type, e.g. FLOORID referring to FLOORID of FloorDefinition.
                fkColDef.setLocalColumnDefinition(colDef);
                fkColDef.setReferencedColumnDefinition(colDef);
                fkDef.addForeignKeyColumns(fkColDef);

                // For RESOURCEID and the space key columns built above, this flag is false.
                Boolean isBidirectional = (Boolean)colProps.get("isBidirectional");
                fkDef.setBidirectional(isBidirectional.booleanValue());

                // For the key columns built above, this parses "1" to 1.
                String constraints = (String)colProps.get("Constraints");
                fkDef.setConstraints(Integer.parseInt(constraints));

                // The master table is given only by name, and nothing here checks that such a
                // table exists.
                String masterTable = (String)colProps.get("MasterTable");
                fkDef.setMasterTableName(masterTable);
                tabDef.addForeignKey(fkDef);
            }
        }
        // Set even when no key column was seen, in which case the primary key has no columns and
        // no name.
        tabDef.setPrimaryKey(pkDef);

        // A new TableDefinition is built on every call, and the handler keeps no reference to it.
        return tabDef;
    }
}
