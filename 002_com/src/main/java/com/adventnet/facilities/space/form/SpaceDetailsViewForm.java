/*
 * Struts form carrying one submitted string, spaceSelected, stored and returned unchanged; it is
 * null until its setter runs.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

public class SpaceDetailsViewForm extends ActionForm
{
  private String spaceSelected;
  public void setSpaceSelected(String spaceSelected)
  {
    this.spaceSelected = spaceSelected;
  }
  public String getSpaceSelected()
  {
    return spaceSelected;
  }
}
