/*
 * Struts form bean without fields; its constructor does nothing.
 */
package com.adventnet.facilities.usermanagement.form;

import org.apache.struts.action.ActionForm;

public class UserDefForm extends ActionForm
{



    public UserDefForm()
    {

    }

 }
