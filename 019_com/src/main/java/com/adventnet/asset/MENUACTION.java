package com.adventnet.asset;

/**
 * Names of the MenuAction table and its eight columns, with 1-based indexes from 1 to 8.
 */
public final class MENUACTION
{
private MENUACTION()
{
}

    /**
    * TABLE : MenuAction
    */
    public static final String TABLE = "MenuAction";

    /**
    * COLUMN : MENUID
    * ATTR TYPE :  Menu ID
    */
    public static final String MENUID = "MENUID";
    public static final int MENUID_IDX = 1;
    /**
    * COLUMN : NAME
    * ATTR TYPE :  actionCommand
    */
    public static final String NAME = "NAME";
    /**
     * Its comment calls this column the actionCommand, but both the column and its constant are
     * named NAME.
     */
    public static final int NAME_IDX = 2;
    /**
    * COLUMN : DESCRIPTION
    * ATTR TYPE :  DESCRIPTION
    */
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final int DESCRIPTION_IDX = 3;
    /**
    * COLUMN : FOR_TEMPLATES
    * ATTR TYPE :  To denote whether the menu action is for resource templates or not
    */
    public static final String FOR_TEMPLATES = "FOR_TEMPLATES";
    public static final int FOR_TEMPLATES_IDX = 4;
    /**
    * COLUMN : IS_ALL_ROLES
    * ATTR TYPE :  To denote if the menuAction should be visible for all users
    */
    public static final String IS_ALL_ROLES = "IS_ALL_ROLES";
    /**
     * FOR_TEMPLATES, IS_ALL_ROLES and ISENABLED are flag columns at indexes 4, 5 and 6, between
     * DESCRIPTION and MODULE.
     */
    public static final int IS_ALL_ROLES_IDX = 5;
    /**
    * COLUMN : ISENABLED
    * ATTR TYPE :  To check whether the Action is enabled or not
    */
    public static final String ISENABLED = "ISENABLED";
    public static final int ISENABLED_IDX = 6;
    /**
    * COLUMN : MODULE
    * ATTR TYPE :  Module Name
    */
    public static final String MODULE = "MODULE";
    public static final int MODULE_IDX = 7;
    /**
    * COLUMN : APP_ID
    * ATTR TYPE :  Application ID
    */
    public static final String APP_ID = "APP_ID";
    public static final int APP_ID_IDX = 8;
}
