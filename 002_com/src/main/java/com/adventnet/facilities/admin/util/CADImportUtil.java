/*
 * Imports rooms from CAD drawing data posted through a FloorDefForm and re-links existing rooms to
 * CAD objects. importCADData decodes an encoded string of objects and properties, picks out room
 * name, description, area and UDF values by matching the property names chosen on the form
 * (resolved through getSelectedCadName and getLongForArea), and adds one RoomDefinition row per
 * object with linked CADRoomDefinition, FMRIAttachment and optional Room_Fields rows.
 * updateCADFloorData parses room/CAD ID pairs and rewrites the matching CADRoomDefinition rows,
 * and getCADRoomPropName reads back the room-name property stored for a floor. The import and the
 * update both return a Hashtable of success and failure counts.
 */
package com.adventnet.facilities.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CADImportUtil 
{
	private static Logger logger = Logger.getLogger(CADImportUtil.class.getName());
	private static CADImportUtil cadUtil = null;

	/**
	 * Creates the shared instance on the first call and returns it afterwards; the class keeps
	 * only static fields, so every caller works with the same stateless helper.
	 */
	public static CADImportUtil getInstance() throws Exception
	{
		if(cadUtil == null)
		{
			cadUtil = new CADImportUtil();
		}

		return cadUtil;
	}

	/**
	 * Three nested splits decode the form data: the name string splits on "OOOO" into objects,
	 * each object on "PPPP" into properties, and each property on "&#&" into name and value. The
	 * ID string splits on "OOOO" in parallel, so the object at index i takes the CAD ID at index
	 * i. The ID string must therefore be non-null and hold at least as many entries as there are
	 * objects, or the indexing throws. For example, with cadRoomName "Name" and cadRoomArea
	 * "Area", the object "Name&#&LabPPPPArea&#&120.5 SF" yields roomName "Lab" and area 120.
	 */
	public Hashtable importCADData(String cadRoomName, String cadDescription, String cadRoomArea, String floorID, FloorDefForm frm, ArrayList cadRoomUdfNames, String actionType) throws Exception
	{
		logger.log(Level.INFO,"::::::::::Inside importCADData():::::::::");

		DataObject addUserDO = null;
		Hashtable status = new Hashtable();

		int AddSuccess = 0;
		int UpdateSuccess = 0;
		int AddFailure = 0;
		int UpdateFailure = 0;

		String CadNameValue = frm.getCadNameValue();
		String cadIDValue = frm.getCadIDValue();

		logger.log(Level.INFO, "cadRoomName:::{0} cadDescription:::::{1} cadRoomArea::::::{2} floorID::::::::{3}:::::::::cadIDValue{4}",new Object[]{cadRoomName,cadDescription,cadRoomArea,floorID,cadIDValue});

		logger.log(Level.INFO, "cadRoomUdfNames:::::::::{0}",cadRoomUdfNames);

		System.out.println("CadNameValue OBject::::::::"+CadNameValue);
		// With no name string nothing is imported, and the returned table holds all zero counts.
		if(CadNameValue != null)
		{

			String[] ObjectArray = CadNameValue.split("OOOO");
			String[] ObjectIDArray = cadIDValue.split("OOOO");

			System.out.println("ObjectArray length::::::::"+ObjectArray.length);
			System.out.println("ObjectIDArray length::::::::"+ObjectIDArray.length);

			if(ObjectArray != null ) 
			{

				for(int i=0;i<ObjectArray.length;i++)
				{
					// The ID is read before any property matching, so an object that ends up
					// skipped still has to have a matching ID entry.
					String cadRoomID = null;
					cadRoomID = ObjectIDArray[i]; 
					System.out.println("cadRoomID@@@@@@@@@@@@@:::::"+cadRoomID);

					String roomName = null;
					String description = null;
					String roomArea = null;

					String[] ProperityArray = ObjectArray[i].split("PPPP");

					System.out.println("ProperityArray length::::::::"+ProperityArray.length);

					// Collects UDF key to value pairs for this object only; it is rebuilt for each
					// object so values never leak between rooms.
					HashMap cadRoomUdfHash = new HashMap();						

					for(int j=0;j<ProperityArray.length;j++)
					{
						// The "-" defaults mean a property with no "&#&" separator gets the value
						// "-". A name that occurs twice overwrites the earlier value, because the
						// last matching property wins.
						String Name = "-";
						String Value = "-";
						String[] NameValue  = ProperityArray[j].split("&#&");

						if(NameValue!=null && NameValue.length > 0)
						{
							// With more than two parts, the first part is the name and the last
							// part is the value. For example, "A&#&B&#&C" gives name "A" and value
							// "C".
							for(int k=0;k<NameValue.length;k++)
							{
								if(k==0)
								{
									Name = NameValue[k].trim();
								}
								else
								{
									Value = NameValue[k].trim();
								}								

							}

							// Matching is case-insensitive and trims the form-selected name. A
							// single property can fill several roles if the form picks the same
							// name for them.
							if(Name.equalsIgnoreCase(cadRoomName.trim()))
							{
								logger.log(Level.FINE, "Name:::::::{0}  cadRoomName:::::::::{1}",new Object[]{Name,cadRoomName});
								roomName = Value;
							}
							if(Name.equalsIgnoreCase(cadDescription.trim()))
							{
								description = Value;
								logger.log(Level.FINE, "Name:::::::{0}  description:::::::::{1}",new Object[]{Name,description});
							}
							if(Name.equalsIgnoreCase(cadRoomArea.trim()))
							{
								roomArea = Value;
								logger.log(Level.FINE, "Name:::::::{0}  roomArea:::::::::{1}",new Object[]{Name,roomArea});

								// A "-" area marks a missing value. Nulling it keeps ROOMAREA
								// unset instead of passing "-" to getLongForArea.
								if(roomArea.equalsIgnoreCase("-"))
								{
									logger.log(Level.FINE, "Inside if loop  roomArea:::::::::{0}",roomArea);
									roomArea = null;
								}
							}
							logger.log(Level.FINE, "roomName::00000000:{0} description::0000{1} roomArea:::00000000:{2}",new Object[]{roomName,description,roomArea});


							//Storing Udf values

							Iterator itr = cadRoomUdfNames.iterator();
							while(itr.hasNext())
							{
								String udfNamestr = (String)itr.next();

								System.out.println("udfNamestr::::::::::::::::::::"+udfNamestr);

								// Each entry in cadRoomUdfNames must be a key known to
								// getSelectedCadName and have a non-null form value, because the
								// selected name is trimmed on the next line.
								String selectedName = getSelectedCadName(frm,udfNamestr);

								logger.log(Level.INFO, "Name :::::::::{0} selectedName:::::::{1}  cadRoomName:::::::::{2}",new Object[]{Name,selectedName,cadRoomName});

								if(Name.equalsIgnoreCase(selectedName.trim()))
								{
									cadRoomUdfHash.put(udfNamestr, Value);
									logger.log(Level.INFO, "cadRoomUdfHash:::::::{0} ",cadRoomUdfHash);
								}

							}

						}
						logger.log(Level.FINE, "roomName::========:{0} description::========={1} roomArea:::============:{2}",new Object[]{roomName,description,roomArea});
					}
					logger.log(Level.FINE, "roomName::111111:{0} description::11:{1} roomArea:::111:{2}",new Object[]{roomName,description,roomArea});

					logger.log(Level.INFO, "cadRoomUdfHash  Final:::::::{0} ",cadRoomUdfHash);

					// Objects with no property matching the room-name property are skipped and
					// counted neither as success nor as failure.
					if(roomName!=null )
					{


						DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

						boolean isRoomPresent = false;

						logger.log(Level.FINE, "isRoomPresent:::::::::{0}",isRoomPresent);


						if(!isRoomPresent)
						{
							try
							{


								logger.log(Level.FINE, "roomName:::{0} description:::{1} roomArea::::{2} cadRoomID::::::::{3}",new Object[]{roomName,description,roomArea,cadRoomID});


								// Description and area are set only when non-blank. The room name
								// is always set, and type and category take the fixed values given
								// here.
								Row roomRow = new Row("RoomDefinition");

								if(description != null && !description.trim().equals(""))
								{
									roomRow.set("ROOMDESC", description);
								}
								roomRow.set("ROOMNAME", roomName);
								if(roomArea != null && !roomArea.trim().equals(""))
								{
									roomRow.set("ROOMAREA", getLongForArea(roomArea));
								}
								roomRow.set("ROOMTYPE", new Long("1"));
								roomRow.set("ROOMCATEGORYID", new Long("3"));

								roomRow.set("FLOORID", floorID);

								dobj1.addRow(roomRow);

								Row cadRoomRow = new Row("CADRoomDefinition");

								cadRoomRow.set("FLOORID", floorID);
								// The CAD mapping, attachment and UDF rows all copy ROOMID from
								// roomRow, which ties them to the new room inside the same
								// DataObject.
								cadRoomRow.set("ROOMID", roomRow.get("ROOMID"));
								cadRoomRow.set("CADROOMID", cadRoomID);

								// The form-chosen property names are stored with each mapped room
								// so they can be read back later, as getCADRoomPropName does for
								// the room-name property.
								cadRoomRow.set("ID_PROPERITYNAME", "ID");
								cadRoomRow.set("ROOMNAME_PROPERITYNAME", cadRoomName);
								cadRoomRow.set("DESC_PROPERITYNAME", cadDescription);
								cadRoomRow.set("AREA_PROPERITYNAME", cadRoomArea);


								dobj1.addRow(cadRoomRow);

								Row cadRoomImageRow = new Row("FMRIAttachment");
								cadRoomImageRow.set("ATTACHMENTID", roomRow.get("ROOMID"));

								dobj1.addRow(cadRoomImageRow);

								logger.log(Level.INFO, "cadRoomUdfHash before populating:::::::::{0}",cadRoomUdfHash);

								// A Room_Fields row is added only when at least one UDF matched.
								// Only the twenty keys listed below are copied; all values are set
								// as strings, including those for the LONG and DATE columns.
								if(!cadRoomUdfHash.isEmpty())
								{
									Row udfRow = new Row("Room_Fields");
									udfRow.set("ROOMID",roomRow.get("ROOMID"));


									if(cadRoomUdfHash.get("cadroomudfchar1")!=null)
										udfRow.set("UDF_CHAR1",(String)cadRoomUdfHash.get("cadroomudfchar1"));
									if(cadRoomUdfHash.get("cadroomudfchar2")!=null)
										udfRow.set("UDF_CHAR2",(String)cadRoomUdfHash.get("cadroomudfchar2"));
									if(cadRoomUdfHash.get("cadroomudfchar3")!=null)
										udfRow.set("UDF_CHAR3",(String)cadRoomUdfHash.get("cadroomudfchar3"));
									if(cadRoomUdfHash.get("cadroomudfchar4")!=null)
										udfRow.set("UDF_CHAR4",(String)cadRoomUdfHash.get("cadroomudfchar4"));
									if(cadRoomUdfHash.get("cadroomudfchar5")!=null)
										udfRow.set("UDF_CHAR5",(String)cadRoomUdfHash.get("cadroomudfchar5"));
									if(cadRoomUdfHash.get("cadroomudfchar6")!=null)
										udfRow.set("UDF_CHAR6",(String)cadRoomUdfHash.get("cadroomudfchar6"));
									if(cadRoomUdfHash.get("cadroomudfchar7")!=null)
										udfRow.set("UDF_CHAR7",(String)cadRoomUdfHash.get("cadroomudfchar7"));
									if(cadRoomUdfHash.get("cadroomudfchar8")!=null)
										udfRow.set("UDF_CHAR8",(String)cadRoomUdfHash.get("cadroomudfchar8"));
									if(cadRoomUdfHash.get("cadroomudfchar9")!=null)
										udfRow.set("UDF_CHAR9",(String)cadRoomUdfHash.get("cadroomudfchar9"));
									if(cadRoomUdfHash.get("cadroomudfchar10")!=null)
										udfRow.set("UDF_CHAR10",(String)cadRoomUdfHash.get("cadroomudfchar10"));
									if(cadRoomUdfHash.get("cadroomudfchar11")!=null)
										udfRow.set("UDF_CHAR11",(String)cadRoomUdfHash.get("cadroomudfchar11"));
									if(cadRoomUdfHash.get("cadroomudfchar12")!=null)
										udfRow.set("UDF_CHAR12",(String)cadRoomUdfHash.get("cadroomudfchar12"));

									if(cadRoomUdfHash.get("cadroomudflong1")!=null)
										udfRow.set("UDF_LONG1",(String)cadRoomUdfHash.get("cadroomudflong1"));
									if(cadRoomUdfHash.get("cadroomudflong2")!=null)
										udfRow.set("UDF_LONG2",(String)cadRoomUdfHash.get("cadroomudflong2"));
									if(cadRoomUdfHash.get("cadroomudflong3")!=null)
										udfRow.set("UDF_LONG3",(String)cadRoomUdfHash.get("cadroomudflong3"));
									if(cadRoomUdfHash.get("cadroomudflong4")!=null)
										udfRow.set("UDF_LONG4",(String)cadRoomUdfHash.get("cadroomudflong4"));
									if(cadRoomUdfHash.get("cadroomudfdate1")!=null)
										udfRow.set("UDF_DATE1",(String)cadRoomUdfHash.get("cadroomudfdate1"));
									if(cadRoomUdfHash.get("cadroomudfdate2")!=null)
										udfRow.set("UDF_DATE2",(String)cadRoomUdfHash.get("cadroomudfdate2"));
									if(cadRoomUdfHash.get("cadroomudfdate3")!=null)
										udfRow.set("UDF_DATE3",(String)cadRoomUdfHash.get("cadroomudfdate3"));
									if(cadRoomUdfHash.get("cadroomudfdate4")!=null)
										udfRow.set("UDF_DATE4",(String)cadRoomUdfHash.get("cadroomudfdate4"));


									dobj1.addRow(udfRow);

								}

								logger.log(Level.INFO, "addUserDO:::::::::{0}",addUserDO);

								// Each object is added in its own call, so an exception here, or
								// from getLongForArea above, is caught and counted for this object
								// alone. The loop then continues, and rooms already added stay in
								// place.
								addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);

								AddSuccess++;
							}

							catch(Exception ettn)
							{
								System.out.println("Error when adding.  Continuing");
								ettn.printStackTrace();
								AddFailure++;
							}

						}

					}

				}

			}

		}


		// Callers read the results under these four keys; the values are autoboxed Integers.
		status.put("AddSuccess",AddSuccess);
		status.put("UpdateSuccess",UpdateSuccess);
		status.put("AddFailure",AddFailure);
		status.put("UpdateFailure",UpdateFailure);

		logger.log(Level.FINE, "status Hashtable:::::::::::{0}",status);


		return status;
	}
//	 AREA.....................

	public Long getLongForArea(String area) throws Exception
	{
		// Only values ending in "SF" (case-sensitive) are parsed; any other value returns 0. The
		// "SF" is removed and the fraction truncated, so "120.75 SF" becomes "120.75", then "120",
		// then 120. A remainder that is not a whole number, such as "abc SF", makes the Long
		// constructor throw NumberFormatException.
		Long RoomArea = new Long(0);

		if(area.endsWith("SF"))
		{
			area = area.replace("SF", "").trim();

			logger.log(Level.FINE, "area @@@@@@@@@@@@@@@@@@@@::::::::{0}",area);

			logger.log(Level.FINE, "area.indexOf(.) @@@@@@@@@@@@@@@@@@@@::::::::{0}",area.indexOf("."));

			if(area.indexOf(".") >= 0)
			{
				area = area.substring(0, area.indexOf("."));
			}

			logger.log(Level.FINE, "area after trim @@@@@@@@@@@@@@@@@@@@::::::::{0}",area);

			RoomArea = new Long(area);
		}

		return RoomArea;
	}


	/**
	 * Maps a UDF key such as "cadroomudflong2" to the CAD property name the form selected for that
	 * field, and returns null for an unknown key. The chain restarts with a plain if at
	 * "cadroomudfchar11"; because every key is distinct, the result is the same as a single
	 * else-if chain.
	 */
	public String getSelectedCadName(FloorDefForm f, String udfNamestr) throws Exception
	{
		String value = null;
		if(udfNamestr.equals("cadroomudfchar1")) { value = f.getCadroomudfchar1(); }	
		else if(udfNamestr.equals("cadroomudfchar2")) { value = f.getCadroomudfchar2(); }	
		else if(udfNamestr.equals("cadroomudfchar3")) { value = f.getCadroomudfchar3(); }	
		else if(udfNamestr.equals("cadroomudfchar4")) { value = f.getCadroomudfchar4(); }	
		else if(udfNamestr.equals("cadroomudfchar5")) { value = f.getCadroomudfchar5(); }	
		else if(udfNamestr.equals("cadroomudfchar6")) { value = f.getCadroomudfchar6(); }	
		else if(udfNamestr.equals("cadroomudfchar7")) { value = f.getCadroomudfchar7(); }	
		else if(udfNamestr.equals("cadroomudfchar8")) { value = f.getCadroomudfchar8(); }	
		else if(udfNamestr.equals("cadroomudfchar9")) { value = f.getCadroomudfchar9(); }	
		else if(udfNamestr.equals("cadroomudfchar10")) { value = f.getCadroomudfchar10(); }
		if(udfNamestr.equals("cadroomudfchar11")) { value = f.getCadroomudfchar11(); }	
		else if(udfNamestr.equals("cadroomudfchar12")) { value = f.getCadroomudfchar12(); }
		else if(udfNamestr.equals("cadroomudflong1")) { value = f.getCadroomudflong1(); }	
		else if(udfNamestr.equals("cadroomudflong2")) { value = f.getCadroomudflong2(); }	
		else if(udfNamestr.equals("cadroomudflong3")) { value = f.getCadroomudflong3(); }	
		else if(udfNamestr.equals("cadroomudflong4")) { value = f.getCadroomudflong4(); }	
		else if(udfNamestr.equals("cadroomudfdate1")) { value = f.getCadroomudfdate1(); }	
		else if(udfNamestr.equals("cadroomudfdate2")) { value = f.getCadroomudfdate2(); }	
		else if(udfNamestr.equals("cadroomudfdate3")) { value = f.getCadroomudfdate3(); }	
		else if(udfNamestr.equals("cadroomudfdate4")) { value = f.getCadroomudfdate4(); }		

		return value;
	}	

	/**
	 * Selects the mapping ID and room-name property of the CAD mappings on the given floor. It
	 * returns the ROOMNAME_PROPERITYNAME of the first row returned, or null when the floor has no
	 * mappings; the query sets no sort order.
	 */
	public String getCADRoomPropName(String floorId) throws Exception {

		logger.log(Level.FINE, "Inside getFloorId(int floorId)>>>>>>>>>>>>>>>>>>>>> ");
		String roomPropsName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl( new Table ( "CADRoomDefinition" ) );
		sqImpl.addSelectColumn( new Column ( "CADRoomDefinition" , "MAPPINGID" ));
		sqImpl.addSelectColumn( new Column ( "CADRoomDefinition" , "ROOMNAME_PROPERITYNAME" ));
		sqImpl.setCriteria( new Criteria( new Column("CADRoomDefinition", "FLOORID"), floorId, QueryConstants.EQUAL) );

		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

		if( compDO.containsTable("CADRoomDefinition") ){
			Criteria c = null;
			Iterator rows = compDO.getRows("CADRoomDefinition");
			if ( rows.hasNext() ){
				Row row = (Row) rows.next();
				roomPropsName = row.get("ROOMNAME_PROPERITYNAME").toString();
			}
		}
		return roomPropsName;
	}

	/**
	 * The ID string holds entries separated by "#@#", each of the form "roomID<-->cadRoomID". For
	 * example, "101<-->A7#@#102<-->B3" runs two updates, setting CADROOMID to A7 and B3 for rooms
	 * 101 and 102. Both updates also store cadRoomName as the room-name property.
	 */
	public Hashtable updateCADFloorData(String cadRoomName, String floorId, FloorDefForm frm, String actionType) throws Exception{


		logger.log(Level.INFO, "Inside updateCADFloorData cadRoomName>>>>>>>>>>>>>>>>>>{0}",cadRoomName);
		logger.log(Level.INFO, "floorId>>>>>>>>>>>>>>>>>> {0}",floorId);

		String cadIDValue = frm.getCadIDValue();
		String cadRoomID = null;
		String roomID    = null;

		String[] cadIDsArray = cadIDValue.split("#@#");

		logger.log(Level.INFO, "cadIDsArray>>>>>>>>>>>>>>>>>> {0}",cadIDsArray);

		int UpdateSuccess = 0;
		int UpdateFailure = 0;

		Hashtable status = new Hashtable();
		logger.log(Level.INFO, "cadIDsArray.length>>>>>>>>>>>>>>>>>> {0}",cadIDsArray.length);
		for (int i=0; i<cadIDsArray.length; i++ )
		{

			String[] cadIDValueArray = cadIDsArray[i].split("<-->");

			logger.log(Level.INFO, "cadIDValueArray.length>>>>>>>>>>>>>>>>>> {0}",cadIDValueArray.length);
			// Entries that do not split into exactly two parts, such as "101" or "1<-->2<-->3",
			// are skipped silently and counted nowhere.
			if (cadIDValueArray.length == 2){
				roomID = cadIDValueArray[0];
				cadRoomID = cadIDValueArray[1];

				logger.log(Level.INFO, "roomID>>>>>>>>>>>>>>>>>> {0}",roomID);
				logger.log(Level.INFO, "cadRoomID>>>>>>>>>>>>>>>>>> {0}",cadRoomID);
				try{
					if(roomID != null && cadRoomID !=null )
					{
						UpdateQueryImpl Upql =  new UpdateQueryImpl("CADRoomDefinition");

						Upql.setUpdateColumn("CADROOMID", cadRoomID);
						Upql.setUpdateColumn("ROOMNAME_PROPERITYNAME", cadRoomName);

						Criteria c1 = null;
						c1 = new Criteria(new Column("CADRoomDefinition","ROOMID"),roomID,QueryConstants.EQUAL);
						Upql.setCriteria(c1);
						// A success is counted once the update call returns. An exception counts
						// as a failure for that entry only, and the loop goes on to the next pair.
						ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						UpdateSuccess ++;	
					}
				}catch (Exception e){
					UpdateFailure ++;
				}

			}
		}

		// Only the update keys are returned; callers expecting the add keys from importCADData
		// will not find them here.
		status.put("UpdateSuccess",UpdateSuccess);
		status.put("UpdateFailure",UpdateFailure);

		return status;
	}



}
