package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ContainerRelationshipForm extends ActionForm
{
}
