package com.adventnet.servicedesk.form;

import com.adventnet.facilities.lang.form.FDLanguageForm;

/**
 * Form of the language and theme choice (language, theme and their save buttons); the same bean as
 * the facilities copy.
 */
public class LanguageForm extends FDLanguageForm
{
}
