package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.servicedesk.action.SDCheckBoxTransformer;

/**
 * The selection column of the time sheets' and survey results' list views (ServiceDeskUtil names it
 * for each department's TimeSheetsView_ and SurveyListView_ views): a check box named checkbox
 * carrying the row's key, the column the view's ServiceDeskTableView row names, as
 * SDCheckBoxTransformer renders it.
 */
public class TimeSheetCheckBoxTransformer extends SDCheckBoxTransformer {
}
