package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

/**
 * The SLA list's cells (MSPSLADefEditTransformer's base): the help desk's list cells, the name's
 * link from the column's action.
 */
public class SLADefEditTransformer extends SDDefaultTransformer
{
}
