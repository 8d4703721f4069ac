/*
 * Writes the row count of every database table, sorted by name regardless of case, to
 * TableDataCount.html under the logs folder of the root directory. One connection is opened and
 * reused for a COUNT(*) query on each table. A table whose count fails is logged and shown as "-",
 * so one bad table does not stop the report.
 */
package com.calvodex.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the row count of each table of the database to logs/TableDataCount.html for the support
 * file, by table name.
 */
public class TableDataCount
{
    private static Logger logger = Logger.getLogger(TableDataCount.class.getName());

    public void process() throws Exception
    {
        List<String> tables = MetaDataUtil.getAllTableNames();
        Collections.sort(tables, String.CASE_INSENSITIVE_ORDER);
        StringBuilder html = new StringBuilder("<html><body><table border=\"1\" cellspacing=\"0\"><tr><th>Table</th><th>Rows</th></tr>\n");
        // The single connection serves every count query and is closed after the last table.
        try(Connection conn = RelationalAPI.getInstance().getConnection())
        {
            for(String table : tables)
            {
                String count;
                try
                {
                    SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
                    // A count over all columns gives exactly one row with one value, which is read
                    // below as a long.
                    sq.addSelectColumn(Column.getColumn(table, "*").count());
                    DataSet ds = RelationalAPI.getInstance().executeQuery(sq, conn);
                    ds.next();
                    count = String.valueOf(ds.getLong(1));
                    ds.close();
                }
                catch(Exception e)
                {
                    logger.log(Level.INFO, "Cannot count the rows of " + table, e);
                    // "-" marks a table that could not be counted, so it stays apart from a real
                    // count of 0.
                    count = "-";
                }
                html.append("<tr><td>").append(table).append("</td><td>").append(count).append("</td></tr>\n");
            }
        }
        html.append("</table></body></html>");
        // Each run replaces the previous report, as Files.write truncates an existing file.
        Files.write(Paths.get(SDDataManager.getInstance().getRootDir() + "logs", "TableDataCount.html"), html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
