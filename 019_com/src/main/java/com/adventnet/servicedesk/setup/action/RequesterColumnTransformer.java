package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

/**
 * The requester list's cells (the per-department requester views of ServiceDeskUtil, and
 * MSPRequesterQueryLinkTransformer's base): the help desk's list cells.
 */
public class RequesterColumnTransformer extends SDDefaultTransformer
{
}
