package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDSettingsForm;

/**
 * Form of the general settings page (language, logos, request display and login options and their
 * save buttons); the same bean as the facilities copy.
 */
public class SettingsForm extends FDSettingsForm
{
}
