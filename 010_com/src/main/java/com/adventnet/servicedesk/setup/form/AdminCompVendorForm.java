package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDAdminCompVendorForm;

/**
 * Form of the component-vendor page (vendor, component, price, tax, warranty, maintenance vendor,
 * comments); the same bean as the facilities copy.
 */
public class AdminCompVendorForm extends FDAdminCompVendorForm
{
}
