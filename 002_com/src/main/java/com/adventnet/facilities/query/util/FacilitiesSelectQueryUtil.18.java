package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds a per-level list view by copying the configuration rows of an existing view.
 */
public class FacilitiesSelectQueryUtil
{
    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

    /**
     * Method to add a new list view for the given level type
     *
     * @param viewName that has to be duplicated
     * @param levelId , id of the level type
     * @throws Exception
     */
    public void addNewViewTypeForLType(String viewName , Long levelId,HttpServletRequest request,String levelType) throws Exception{
        // Any exception is logged and not rethrown, so the caller never sees a failure even though
        // the method declares Exception. That includes a null levelType, a failed lookup and a
        // failed write. The levelType must be "level1Type", "level2Type" or "level3Type". Any
        // other value leaves levelTypeName null and adds no column rows and no
        // ServiceDeskTableView row.
        try{
            String levelString = "l1";
            // The levelString is derived from the same three levelType values checked again below.
            if(levelType.equals("level1Type")){
                levelString = "l1";
            }else if(levelType.equals("level2Type")){
                levelString = "l2";
            }else if(levelType.equals("level3Type")){
                levelString = "l3";
            }
            // The new name is the source name with the id appended, for example "BuildingList" and
            // 5 give "BuildingList5". A null levelId gives "BuildingListnull". Every new row below
            // takes this value as its VIEWNAME, NAME or CONFIGNAME.
            String newViewName = viewName+levelId;
            logger.log(Level.FINE,"@@@@@@@newViewName={0}",newViewName);

            String levelTypeName = null;
            if(levelType.equals("level1Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel1TypeName(levelId);
            }else if(levelType.equals("level2Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel2TypeName(levelId);
            }else if(levelType.equals("level3Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel3TypeName(levelId);
            }
            logger.log(Level.FINE,"@@@@@@@levelTypeName={0}",levelTypeName);


            // All new rows are gathered in this DataObject and persisted together at the end.
            DataObject newViewDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row viewConfigRow = new Row("ViewConfiguration");
            viewConfigRow.set("VIEWNAME", newViewName);
            viewConfigRow.set("TITLE", "Acme Site Manager");
            // The description is the level type name with "List" appended, for example "Block"
            // gives "BlockList". It becomes "nullList" when no name was found.
            viewConfigRow.set("DESCRIPTION", levelTypeName+"List");
            viewConfigRow.set("CUSTOMIZETYPE", "PERSONALIZE");
            newViewDO.addRow(viewConfigRow);

            // The source WebViewConfig is looked up by viewName with comparator 0. The new row is
            // added even when the source has none, and then it carries only what was set on it.
            DataObject webViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WebViewConfig", new Criteria(new Column("WebViewConfig", "VIEWNAME"), viewName, 0));
            Row webViewrow1 = webViewDO.getRow("WebViewConfig");
            Row newWebViewRow = new Row("WebViewConfig");
            if (webViewDO.containsTable("WebViewConfig"))
            {
                // The new WebViewConfig takes the new name, while URL, controller and script flag
                // come from the source.
                newWebViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                newWebViewRow.set("URL", webViewrow1.get("URL"));
                newWebViewRow.set("VIEWCONTROLLER", webViewrow1.get("VIEWCONTROLLER"));
                newWebViewRow.set("IS_SCRIPTGENERATED", webViewrow1.get("IS_SCRIPTGENERATED"));
            }
            newViewDO.addRow(newWebViewRow);

            DataObject tempViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("TemplateViewParams", new Criteria(new Column("TemplateViewParams", "VIEWNAME"), viewName, 0));
            logger.log(Level.INFO,"in TemplateViewParams tempViewDO={0}",tempViewDO);
            // Only the single row returned by getRow is copied, even if the source view has more
            // TemplateViewParams rows.
            Row tempViewrow1 = tempViewDO.getRow("TemplateViewParams");
            Row newTempViewRow = new Row("TemplateViewParams");
            if (tempViewDO.containsTable("TemplateViewParams"))
            {
                // PARAMNAME and MANDATORY come from the source row, and the name is the new one.
                newTempViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                newTempViewRow.set("PARAMNAME", tempViewrow1.get("PARAMNAME"));
                newTempViewRow.set("MANDATORY", tempViewrow1.get("MANDATORY"));
            }
            newViewDO.addRow(newTempViewRow);
            logger.log(Level.INFO,"in TemplateViewParams newViewDO={0}",newViewDO);

            // This list row is named after the new view. ACTableViewConfig COLUMNCONFIGLIST and
            // ACColumnConfiguration CONFIGNAME both point at this NAME, so the copied column
            // settings attach to the new view.
            Row newacColConListRow = new Row("ACColumnConfigurationList");
            newacColConListRow.set("NAME", viewConfigRow.get("VIEWNAME"));
            newViewDO.addRow(newacColConListRow);

            DataObject acTableViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACTableViewConfig", new Criteria(new Column("ACTableViewConfig", "NAME"), viewName, 0));
            // Only the row returned by getRow is copied. Its column configuration list is replaced
            // by the new one.
            Row acTableViewrow1 = acTableViewDO.getRow("ACTableViewConfig");
            Row newacTableViewRow = new Row("ACTableViewConfig");
            if (acTableViewDO.containsTable("ACTableViewConfig"))
            {
                // The source's empty-table message is not copied. This fixed key is used instead.
                String emptyMsg = "sdp.listview.nodataavailble";
                newacTableViewRow.set("NAME", viewConfigRow.get("VIEWNAME"));
                // CVNAME is copied as is, so the new view runs the same CVNAME as the source view.
                String cvName = (String)acTableViewrow1.get("CVNAME");
                newacTableViewRow.set("CVNAME", cvName);
                newacTableViewRow.set("NAVIGATIONCONFIG", acTableViewrow1.get("NAVIGATIONCONFIG"));
                newacTableViewRow.set("COLUMNCONFIGLIST", newacColConListRow.get("NAME"));
                // Navigation, paging, sort and display settings are taken from the source table
                // view unchanged.
                newacTableViewRow.set("PSCONFIGLIST", acTableViewrow1.get("PSCONFIGLIST"));
                newacTableViewRow.set("EMPTY_TABLE_MESSAGE", emptyMsg);
                newacTableViewRow.set("DISPLAYTYPE", acTableViewrow1.get("DISPLAYTYPE"));
                newacTableViewRow.set("COLUMNCHOOSERMENUITEM", acTableViewrow1.get("COLUMNCHOOSERMENUITEM"));
                newacTableViewRow.set("ENABLEROWSELECTION", acTableViewrow1.get("ENABLEROWSELECTION"));
                newacTableViewRow.set("RENDERMENU", acTableViewrow1.get("RENDERMENU"));
                newacTableViewRow.set("DATASOURCENAME", acTableViewrow1.get("DATASOURCENAME"));
                newacTableViewRow.set("PAGELENGTH", acTableViewrow1.get("PAGELENGTH"));
                newacTableViewRow.set("SORTCOLUMN", acTableViewrow1.get("SORTCOLUMN"));
                newacTableViewRow.set("SORTORDER", acTableViewrow1.get("SORTORDER"));
                newacTableViewRow.set("ENABLEROWHOVER", acTableViewrow1.get("ENABLEROWHOVER"));
            }
            newViewDO.addRow(newacTableViewRow);

            // The source ACTableColumns rows are looked up by viewName. Each kept row is
            // re-pointed at the new table view's NAME.
            DataObject acTableColumnsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACTableColumns", new Criteria(new Column("ACTableColumns", "VIEWNAME"), viewName, 0));
            // The rows are read before the table check, but they are used only inside it.
            Iterator acTableColumnsIt = acTableColumnsDO.getRows("ACTableColumns");
            if(acTableColumnsDO.containsTable("ACTableColumns")){
                while (acTableColumnsIt.hasNext())
                {
                    Row acTableColumnrow1 = (Row) acTableColumnsIt.next();
                    Row newacTableColumnRow = new Row("ACTableColumns");

                    String columnAliases = (String)acTableColumnrow1.get("COLUMNALIAS");
                    logger.log(Level.FINE,"columnAliases:::::::::{0}",columnAliases);
                    // Only the aliases listed for the caller's level are copied, and any other
                    // source column is dropped. Level 1 keeps DESCRIPTION but no FLOOR or ROOM
                    // aliases, and levels 2 and 3 do not keep DESCRIPTION. A null COLUMNALIAS
                    // throws here, and the catch below then drops the whole new view.
                    if(levelType.equals("level1Type") && (columnAliases.equals("BUILDINGAREA") || columnAliases.equals("BUILDINGDESC") || columnAliases.equals("BUILDINGID") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("DESCRIPTION") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        // COLUMNINDEX is copied unchanged. Where source columns are dropped, the
                        // new view keeps the original positions with gaps between them.
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        // The display name is rewritten through getModifiedDisplayName using the
                        // level type name and the request.
                        displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }else if(levelType.equals("level2Type") && (columnAliases.equals("FLOORNAME") || columnAliases.equals("FLOORDESC") || columnAliases.equals("FLOORID") || columnAliases.equals("FLOORAREA") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            // On a level-2 list the BUILDINGNAME column is labelled with the
                            // level-1 type name found for this level-2 id, not with the level-2
                            // name.
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        // The rewritten display name replaces the source one, while VISIBLE is
                        // copied unchanged.
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }else if(levelType.equals("level3Type") && (columnAliases.equals("ROOMNAME") || columnAliases.equals("ROOMDESC") || columnAliases.equals("ROOMID") || columnAliases.equals("ROOMAREA") || columnAliases.equals("FLOORNAME") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            // On a level-3 list BUILDINGNAME takes the level-1 type name and
                            // FLOORNAME takes the level-2 type name, both looked up from the
                            // level-3 id. Every other kept column takes the level-3 name.
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else if(columnAliases.equals("FLOORNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel2TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }
                }
            }

            // These alias lists must match the ones in the ACTableColumns loop above for each
            // level. A column kept in one loop but not the other would leave the two tables out of
            // step for the new view.
            DataObject acColumnConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACColumnConfiguration", new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), viewName, 0));
            if(acColumnConfigDO.containsTable("ACColumnConfiguration")){
                // Each source column configuration row is checked against the same level alias
                // lists.
                Iterator acTableColConfIt = acColumnConfigDO.getRows("ACColumnConfiguration");
                while(acTableColConfIt.hasNext()){
                    Row acColumnConfigrow1 = (Row) acTableColConfIt.next();
                    Row newacColConfigRow = new Row("ACColumnConfiguration");

                    String columnAliases = (String)acColumnConfigrow1.get("COLUMNALIAS");
                    if(levelType.equals("level1Type") && (columnAliases.equals("BUILDINGAREA") || columnAliases.equals("BUILDINGDESC") || columnAliases.equals("BUILDINGID") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("DESCRIPTION") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        // CONFIGNAME ties each copied column configuration to the new column
                        // configuration list.
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        // The remaining column settings are copied field by field from the source
                        // row.
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        // Unlike CONFIGNAME, VIEWNAME here keeps the value from the source row.
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }else if(levelType.equals("level2Type") && (columnAliases.equals("FLOORNAME") || columnAliases.equals("FLOORDESC") || columnAliases.equals("FLOORID") || columnAliases.equals("FLOORAREA") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }else if(levelType.equals("level3Type") && (columnAliases.equals("ROOMNAME") || columnAliases.equals("ROOMDESC") || columnAliases.equals("ROOMID") || columnAliases.equals("ROOMAREA") || columnAliases.equals("FLOORNAME") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else if(columnAliases.equals("FLOORNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel2TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }
                }
            }

            logger.log(Level.INFO,"levelType : {0} viewConfigRow.get(VIEWNAME) : {1} ",new Object[]{levelType,viewConfigRow.get("VIEWNAME")});
            if(levelType.equals("level1Type")){
                // A ServiceDeskTableView row is added only for the three known level types.
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                String viewNm = (String)viewConfigRow.get("VIEWNAME");
                // Both branches set BUILDINGID, so every level-1 view keys on BUILDINGID whatever
                // its name.
                if(viewNm.startsWith("FloorList")){
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }else{
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }
                newViewDO.addRow(sdTableViewRow);
            }else if(levelType.equals("level2Type")){
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                String viewNm = (String)viewConfigRow.get("VIEWNAME");
                // The FloorList prefix comes only from the source viewName, since levelId is
                // appended after it. For example, "FloorList" with id 7 gives "FloorList7", which
                // keys on BUILDINGID. Any other level-2 view keys on FLOORID.
                if(viewNm.startsWith("FloorList")){
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }else{
                    sdTableViewRow.set("COLUMNALIAS", "FLOORID");
                }
                newViewDO.addRow(sdTableViewRow);
            }else if(levelType.equals("level3Type")){
                // The level-3 branch sets no name-dependent key.
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                // Level-3 views always key on ROOMID.
                sdTableViewRow.set("COLUMNALIAS", "ROOMID");
                newViewDO.addRow(sdTableViewRow);
            }

            // The Edit column gets two renderer properties, SUCCESS_CLASS editicon and TYPE CSS.
            // Both rows are added whether or not an Edit column was copied.
            Row acRenderConfgRow = new Row("ACRendererConfiguration");
            acRenderConfgRow.set("CONFIGNAME", viewConfigRow.get("VIEWNAME"));
            acRenderConfgRow.set("COLUMNALIAS", "Edit");
            acRenderConfgRow.set("PROPERTYNAME", "SUCCESS_CLASS");
            acRenderConfgRow.set("PROPERTYVALUE", "editicon");
            newViewDO.addRow(acRenderConfgRow);

            acRenderConfgRow = new Row("ACRendererConfiguration");
            acRenderConfgRow.set("CONFIGNAME", viewConfigRow.get("VIEWNAME"));
            acRenderConfgRow.set("COLUMNALIAS", "Edit");
            acRenderConfgRow.set("PROPERTYNAME", "TYPE");
            acRenderConfgRow.set("PROPERTYVALUE", "CSS");
            newViewDO.addRow(acRenderConfgRow);

            // All rows are written in one add call between begin and commit, so nothing is stored
            // before this point. If add throws, commit is never reached.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(newViewDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

        }catch(Exception e){
            // The exception is passed as the {0} parameter of the message.
            logger.log(Level.SEVERE,"Exception occured while adding new ListView e={0}",e);
        }
    }

}
