package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

/**
 * The technician list's cells (TechnicianQueryLinkTransformer's base): the help desk's list cells,
 * the links added by the subclass.
 */
public class TechnicianColumnTransformer extends SDDefaultTransformer
{
}
