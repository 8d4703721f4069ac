package com.adventnet.servicedesk.helpdesk.workorder.action;

/**
 * The request list's columns that open the request (its title, its reply column): the request's
 * cell as WorkOrderColumnTransformer renders it, linked by the column's action (ACTIONNAME).
 */
public class QueryLinkTransformer extends WorkOrderColumnTransformer {
}
