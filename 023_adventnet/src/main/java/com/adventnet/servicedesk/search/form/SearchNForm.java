package com.adventnet.servicedesk.search.form;

/**
 * Form of the search box (the module chosen, the text searched, a request id to go to and the cancel
 * button); the same bean as the facilities copy.
 */
public class SearchNForm extends com.adventnet.facilities.space.search.form.SearchNForm
{
}
