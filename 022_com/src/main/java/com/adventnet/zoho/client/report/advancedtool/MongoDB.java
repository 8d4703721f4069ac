package com.adventnet.zoho.client.report.advancedtool;

import com.adventnet.zoho.client.report.tool.ExtractDataFromMongoDB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

/**
 * The advanced upload tool's MongoDB reader: the connection, sign-in, collection, field and find
 * filter handling of the upload tool's ExtractDataFromMongoDB, and per query (executeQuery) the
 * cursor of its find filter over the collection, the fields written and the folder of the CSV
 * files MongoDBUploader writes from it.
 */
public class MongoDB extends ExtractDataFromMongoDB
{
    DBCursor dbCursor = null;
    boolean colsHasDateType = false;
    private final String tempDir;
    private InfoFromXML info;
    private String setEmptyForNull;
    private String[] fieldNames;
    private HashMap<String, Object> csvParams;
    private String directory;

    public MongoDB(Properties sysProperties)
    {
        initialize(sysProperties.getProperty("user.dir") + File.separator, sysProperties.getProperty("CONN_PARAMS_FILE"), sysProperties.getProperty("IMPORT_OPTIONS_FILE"));
        tempDir = sysProperties.getProperty("TEMP_DIR");
    }

    /**
     * Runs the query's find filter (every document without one) over the collection; the fields
     * are the query's FieldNames or, when none are given, those found in the collection. Its CSV
     * files go to a folder of its own under TEMP_DIR, as SqlUploader's.
     */
    public void executeQuery(InfoFromXML info, DBCollection dbCollection, String setEmptyForNull) throws Exception
    {
        this.info = info;
        this.setEmptyForNull = setEmptyForNull;
        String fields = info.getFields();
        if (fields == null || fields.equals(""))
        {
            fieldNames = generateFields(dbCollection);
        }
        else
        {
            fieldNames = fields.split(",");
            for (int i = 0; i < fieldNames.length; i++)
            {
                fieldNames[i] = fieldNames[i].trim();
            }
        }
        dbCursor = dbCollection.find(parseQuery(info.getQuery()));
        colsHasDateType = false;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        directory = tempDir + File.separator + "Query_" + info.getId() + "_" + timeStamp + File.separator;
    }

    public boolean isColsHasDateType()
    {
        return colsHasDateType;
    }

    public InfoFromXML getInfo()
    {
        return info;
    }

    public String getSetEmptyForNull()
    {
        return setEmptyForNull;
    }

    public String[] getFieldNames()
    {
        return fieldNames;
    }

    public int getFieldNamesLength()
    {
        return fieldNames.length;
    }

    public HashMap<String, Object> getCsvParams()
    {
        return csvParams;
    }

    public void setCsvParams(HashMap<String, Object> csvParams)
    {
        this.csvParams = csvParams;
    }

    public String getDirectory()
    {
        return directory;
    }
}
