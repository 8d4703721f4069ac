/*
 * Adds a third level's ID and name on top of Level2DefForm, so one instance carries levels one to
 * three and every Level1DefForm property.
 */
package com.adventnet.facilities.space.form;

public class Level3DefForm extends Level2DefForm
{
  private String level3ID = null;
  public void setLevel3ID(String level3ID)
  {
    this.level3ID = level3ID;
  }
  
  public String getLevel3ID()
  {
    return level3ID;
  }
  
  private String level3 = null;
  public void setLevel3(String level3)
  {
    this.level3 = level3;
  }
  
  public String getLevel3()
  {
    return level3;
  }
}
