/*
 * Declares no properties, so Struts binds no request parameter to it.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssetListViewForWSForm extends ActionForm
{
}
