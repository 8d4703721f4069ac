/*
 * Creates a module's tables in the schema that SASThreadLocal currently names for the calling
 * thread, so the caller must select the target schema first.
 */
package com.adventnet.sas.signup;

import com.adventnet.db.util.CreateSchema;
import com.adventnet.sas.ds.SASThreadLocal;

import java.util.logging.Logger;

public class CreateTables
{
    static CreateTables createTables = null;
    static CreateSchema createSchema = null;
    private static Logger logger = Logger.getLogger("com.adventnet.sas.util.CreateTables");

    //Create the module's tables in the current schema
    public static void createTablesForModule(String moduleName)throws Exception
    {
        // One CreateSchema is created on first use and shared by all later calls.
        if (createSchema == null) {
            createSchema = new CreateSchema();
        }
        createSchema.createTables(SASThreadLocal.getSchemaName(), moduleName);
    }

   
}
