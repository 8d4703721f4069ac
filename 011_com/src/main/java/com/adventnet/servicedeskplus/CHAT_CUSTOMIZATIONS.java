/*
 * Holds the table name and eight column names of CHAT_CUSTOMIZATIONS as constants, each with a
 * position running 1 to 8. The private constructor keeps the class from being instantiated.
 */
package com.adventnet.servicedeskplus;

public final class CHAT_CUSTOMIZATIONS {

  private CHAT_CUSTOMIZATIONS() {

  }


  /**
   * Unlike most tables here, the table name is written fully in upper case, the same as the class
   * name.
   */
  public static final String TABLE="CHAT_CUSTOMIZATIONS";
  public static final String ID="ID";
  public static final int ID_IDX=1;
  public static final String CHAT_TYPE="CHAT_TYPE";
  public static final int CHAT_TYPE_IDX=2;
  public static final String CUSTOMIZATION_JSON="CUSTOMIZATION_JSON";
  public static final int CUSTOMIZATION_JSON_IDX=3;
  public static final String HEADER_AND_FOOTER_ICON="HEADER_AND_FOOTER_ICON";
  public static final int HEADER_AND_FOOTER_ICON_IDX=4;
  public static final String AVATAR_ICON="AVATAR_ICON";
  public static final int AVATAR_ICON_IDX=5;
  public static final String UPDATED_BY="UPDATED_BY";
  public static final int UPDATED_BY_IDX=6;
  public static final String UPDATED_TIME="UPDATED_TIME";
  public static final int UPDATED_TIME_IDX=7;
  public static final String HELPDESKID="HELPDESKID";
  public static final int HELPDESKID_IDX=8;
}
