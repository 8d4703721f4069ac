/*
 * Builds an HTML report of every schedule and writes it to ScheduleList.html under the logs folder
 * of the root directory. One query left-joins each schedule to its period, its task inputs, and
 * each input's task and workflow template. Each result row becomes one table row, and its cells
 * are read by position in the order of HEADERS. A schedule with several task inputs therefore
 * takes several rows, one for each input.
 */
package com.calvodex.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

/**
 * Writes the scheduler's schedules to logs/ScheduleList.html for the support file: each schedule
 * with its status and period, and the task each of its task inputs runs with the input's admin and
 * operational status (3 enabled, 4 disabled) and next run.
 */
public class ScheduleStatistics
{
    /**
     * The order of these headers must match the order of the select columns added in process(),
     * because each cell is read by its position. The length of this array also sets how many
     * columns are read per row, so adding a column means adding a header too.
     */
    private static final String[] HEADERS = {"Schedule", "Status", "Period", "Unit", "Task", "Work flow", "Admin status", "Operational status", "Next run"};

    public void process() throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Schedule"));
        // Left joins keep schedules that have no period or no task inputs; the missing columns
        // come back null and show as empty cells.
        sq.addJoin(new Join("Schedule", "Periodic", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.LEFT_JOIN));
        sq.addJoin(new Join("Schedule", "Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.LEFT_JOIN));
        sq.addJoin(new Join("Task_Input", "TaskEngine_Task", new String[]{"TASK_ID"}, new String[]{"TASK_ID"}, Join.LEFT_JOIN));
        sq.addJoin(new Join("Task_Input", "Templates", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, Join.LEFT_JOIN));
        sq.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"));
        sq.addSelectColumn(Column.getColumn("Schedule", "ADMIN_STATUS"));
        sq.addSelectColumn(Column.getColumn("Periodic", "TIME_PERIOD"));
        sq.addSelectColumn(Column.getColumn("Periodic", "UNIT_OF_TIME"));
        sq.addSelectColumn(Column.getColumn("TaskEngine_Task", "TASK_NAME"));
        sq.addSelectColumn(Column.getColumn("Templates", "NAME"));
        sq.addSelectColumn(Column.getColumn("Task_Input", "ADMIN_STATUS"));
        sq.addSelectColumn(Column.getColumn("Task_Input", "OPERATIONAL_STATUS"));
        sq.addSelectColumn(Column.getColumn("Task_Input", "SCHEDULE_TIME"));
        sq.addSortColumn(new SortColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"), true));

        StringBuilder html = new StringBuilder("<html><body><table border=\"1\" cellspacing=\"0\"><tr>");
        for(String header : HEADERS)
        {
            html.append("<th>").append(header).append("</th>");
        }
        html.append("</tr>\n");
        try(Connection conn = RelationalAPI.getInstance().getConnection())
        {
            DataSet ds = RelationalAPI.getInstance().executeQuery(sq, conn);
            while(ds.next())
            {
                html.append("<tr>");
                // DataSet columns are 1-based, so positions 1 to 9 line up with the nine headers.
                for(int i = 1; i <= HEADERS.length; i++)
                {
                    Object value = ds.getValue(i);
                    // Nulls from the left joins become empty cells rather than the text "null".
                    html.append("<td>").append(value == null ? "" : value).append("</td>");
                }
                html.append("</tr>\n");
            }
            // The data set is closed while the connection is still open; the connection closes
            // when the try block ends.
            ds.close();
        }
        html.append("</table></body></html>");
        // Files.write with no options creates the file or overwrites it, so each run replaces the
        // last report.
        Files.write(Paths.get(SDDataManager.getInstance().getRootDir() + "logs", "ScheduleList.html"), html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
