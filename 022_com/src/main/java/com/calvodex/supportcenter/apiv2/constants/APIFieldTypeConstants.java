/*
 * Defines string tags that name the value types of API fields. The tags cover plain scalars (text,
 * rich text, integers, doubles, percentages, booleans, date-time), string arrays and JSON objects.
 * They also cover composite kinds such as user-defined fields, sub-entities, unique values and
 * references to other entities. The class only holds these values and does not read them itself.
 */
package com.calvodex.supportcenter.apiv2.constants;

public class APIFieldTypeConstants {
    public static final String PERCENTAGE = "Percentage";
    public static final String DATETIME = "DateTime";
    public static final String DOUBLE = "Double";
    public static final String STRING = "String";
    public static final String RTA = "RichTextArea";
    public static final String INTEGER = "Integer";
    public static final String BOOLEAN = "Boolean";
    public static final String STRING_ARRAY = "String_Array";
    public static final String UDF_FIELDS = "UDF_Fields";
    public static final String SUB_ENTITY = "Sub_Entity";
    public static final String UNIQUE = "Unique";
    /**
     * The tags from here on are each a prefix joined to a specific kind. The whole string is the
     * value, so a prefix such as ReferEntity_ on its own equals none of them.
     */
    public static final String ACTIVITY_STATUS = "ReferEntity_Act_Status";
    public static final String ACTIVITY_PRIORITY = "ReferEntity_Act_Priority";
    public static final String STATUS = "ReferEntity_Status";
    public static final String PRIORITY = "ReferEntity_Priority";
    public static final String ASSOCIATED_ENTITY = "AllowedValues_associated_entity";
    public static final String ADD_RESPONSE = "AllowedValues_add_response";
    public static final String USER = "ReferEntity_User";
    public static final String TOPIC = "ReferEntity_SolutionTopic";
    public static final String TASK = "Entity_Task";
    public static final String JSONOBJECT = "JsonObject";
}
