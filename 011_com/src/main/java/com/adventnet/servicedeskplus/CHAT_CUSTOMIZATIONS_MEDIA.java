/*
 * Gives the two-column CHAT_CUSTOMIZATIONS_MEDIA table its name constants and positions, with
 * CUSTOMIZATIONID first and MEDIAID second.
 */
package com.adventnet.servicedeskplus;

public final class CHAT_CUSTOMIZATIONS_MEDIA {

  private CHAT_CUSTOMIZATIONS_MEDIA() {

  }


  public static final String TABLE="CHAT_CUSTOMIZATIONS_MEDIA";
  public static final String CUSTOMIZATIONID="CUSTOMIZATIONID";
  public static final int CUSTOMIZATIONID_IDX=1;
  public static final String MEDIAID="MEDIAID";
  public static final int MEDIAID_IDX=2;
}
