/*
 * Extends Level1DefForm with a second level's ID and name, so one instance carries every
 * Level1DefForm property plus level2ID and level2.
 */
package com.adventnet.facilities.space.form;

public class Level2DefForm extends Level1DefForm
{
  private String level2ID = null;
  public void setLevel2ID(String level2ID)
  {
    this.level2ID = level2ID;
  }
  
  public String getLevel2ID()
  {
    return level2ID;
  }
  
  private String level2 = null;
  public void setLevel2(String level2)
  {
    this.level2 = level2;
  }
  
  public String getLevel2()
  {
    return level2;
  }
}
