/*
 * Imports buildings, floors or rooms from an uploaded CSV stream, one record per line after a
 * header line, and returns counts of the outcome. importDataFromCSV takes the column index of each
 * field from the confirm form. In Building, Floor and Room modes it fills a form per line and adds
 * or updates it through ImportSpaceUtil. In Space mode it builds building, floor and room rows
 * together and adds them in one transaction per line. getBuildingIDForName and getFloorIDForName
 * resolve parent ids by name when a parent was not created in the same line, and per-line errors
 * are counted while the import goes on.
 */
package com.adventnet.facilities.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.facilities.setup.form.ConfirmSpaceImportForm;
import com.adventnet.facilities.space.util.ImportSpaceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-import state in fields; counters and column indexes are locals of
 * importDataFromCSV, so one instance serves every call.
 */
public class SpaceCSVUtil {

	private static Logger logger	= Logger.getLogger(SpaceCSVUtil.class.getName());
	/**
	 * Shared instance, created on first use by getInstance.
	 */
	private static SpaceCSVUtil csvUtil	= null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static SpaceCSVUtil getInstance() throws Exception{
		if(csvUtil == null)
			csvUtil	= new SpaceCSVUtil();
		return csvUtil;
	}
	
	/**
	 * Reads stream as CSV with the first line as headers and handles every later line according to
	 * spaceDetails: Building, Floor, Room or Space. Any other value reads every line but counts
	 * none. siteId is used for buildings, buildingId for floors and floorId for rooms; level type
	 * ids come from the session attributes IMPORTLT1ID, IMPORTLT2ID and IMPORTLT3ID. Returns the
	 * counts keyed ADDED, FAILED, UPDATED, TOTAL, NAME_UNAVAILABLE and UNKNOWN_ERROR.
	 */
	public Hashtable importDataFromCSV(InputStream stream, ConfirmSpaceImportForm cif,String spaceDetails,String siteId,String buildingId,String floorId, HttpServletRequest request)throws Exception{
		// Result map; every value is stored as a String, so three added lines give ADDED = "3".
		Hashtable	addition_details	= new Hashtable();
		// addSuccess counts created records, or committed lines in Space mode; updateSuccess
		// counts existing records saved again; addFailure counts a line that failed at read, fill,
		// add, save or commit.
		int addSuccess			= 0;
		int updateSuccess		= 0;
		int addFailure			= 0;
		// totalEntries counts lines handled in Building, Floor and Room modes plus unreadable
		// lines; Space lines do not raise it.
		int totalEntries		= 0;
		int nameUnavailable		= 0;
		int duplicateLoginName	= 0;
		// unknownError counts only lines the reader could not parse.
		int unknownError		= 0;

		CSVReader reader	= new CSVReader(new InputStreamReader(stream));
	// b_Name and floor_Name live outside the line loop, so in Space mode they keep the previous
	// line's values when a line is too short to reach the building or floor column.
	String b_Name = null;
	String floor_Name = null;

	// -2 marks a user defined field that is not mapped to any column
	int iu_c1	= -2;
	int iu_c2	= -2;
	int iu_c3	= -2;
	int iu_c4	= -2;
	int iu_c5	= -2;
	int iu_c6	= -2;
	int iu_c7	= -2;
	int iu_c8	= -2;
	int iu_c9	= -2;
	int iu_c10	= -2;
	int iu_c11	= -2;
	int iu_c12	= -2;
	int iu_l1	= -2;
	int iu_l2	= -2;
	int iu_l3	= -2;
	int iu_l4	= -2;
	int iu_d1	= -2;
	int iu_d2	= -2;
	int iu_d3	= -2;
	int iu_d4	= -2;

	// Each mapped index is a zero-based column position given as text by the form; a null or empty
	// entry keeps -2, which no column position can equal. For example udf_char1 = "5" sends column
	// 5 of every line to setUdfName3.
	if(cif.getUdf_char1()!=null && !cif.getUdf_char1().equals("")){
		iu_c1 = Integer.parseInt(cif.getUdf_char1());	
	}
	if(cif.getUdf_char2()!=null && !cif.getUdf_char2().equals("")){
		iu_c2 = Integer.parseInt(cif.getUdf_char2());	
	}
	if(cif.getUdf_char3()!=null && !cif.getUdf_char3().equals("")){
		iu_c3 = Integer.parseInt(cif.getUdf_char3());	
	}
	if(cif.getUdf_char4()!=null && !cif.getUdf_char4().equals("")){
		iu_c4 = Integer.parseInt(cif.getUdf_char4());	
	}
	if(cif.getUdf_char5()!=null && !cif.getUdf_char5().equals("")){
		iu_c5 = Integer.parseInt(cif.getUdf_char5());	
	}
	if(cif.getUdf_char6()!=null && !cif.getUdf_char6().equals("")){
		iu_c6 = Integer.parseInt(cif.getUdf_char6());	
	}
	if(cif.getUdf_char7()!=null && !cif.getUdf_char7().equals("")){
		iu_c7 = Integer.parseInt(cif.getUdf_char7());
	}
	if(cif.getUdf_char8()!=null && !cif.getUdf_char8().equals("")){
		iu_c8 = Integer.parseInt(cif.getUdf_char8());	
	}
	if(cif.getUdf_char9()!=null && !cif.getUdf_char9().equals("")){
		iu_c9 = Integer.parseInt(cif.getUdf_char9());	
	}
	if(cif.getUdf_char10()!=null && !cif.getUdf_char10().equals("")){
		iu_c10 = Integer.parseInt(cif.getUdf_char10());
	}
	if(cif.getUdf_char11()!=null && !cif.getUdf_char11().equals("")){
		iu_c11 = Integer.parseInt(cif.getUdf_char11());
	}
	if(cif.getUdf_char12()!=null && !cif.getUdf_char12().equals("")){
		iu_c12 = Integer.parseInt(cif.getUdf_char12());
	}
	if(cif.getUdf_long1()!=null && !cif.getUdf_long1().equals("")){
		iu_l1 = Integer.parseInt(cif.getUdf_long1());	
	}
	if(cif.getUdf_long2()!=null && !cif.getUdf_long2().equals("")){
		iu_l2 = Integer.parseInt(cif.getUdf_long2());	
	}
	if(cif.getUdf_long3()!=null && !cif.getUdf_long3().equals("")){
		iu_l3 = Integer.parseInt(cif.getUdf_long3());	
	}
	if(cif.getUdf_long4()!=null && !cif.getUdf_long4().equals("")){
		iu_l4 = Integer.parseInt(cif.getUdf_long4());	
	}
	if(cif.getUdf_date1()!=null && !cif.getUdf_date1().equals("")){
		iu_d1 = Integer.parseInt(cif.getUdf_date1());	
	}
	if(cif.getUdf_date2()!=null && !cif.getUdf_date2().equals("")){
		iu_d2 = Integer.parseInt(cif.getUdf_date2());	
	}
	if(cif.getUdf_date3()!=null && !cif.getUdf_date3().equals("")){
		iu_d3 = Integer.parseInt(cif.getUdf_date3());
	}
	if(cif.getUdf_date4()!=null && !cif.getUdf_date4().equals("")){
		iu_d4 = Integer.parseInt(cif.getUdf_date4());
	}

		// The header line is read first; its values are only printed beside each field and play no
		// part in the mapping. A failure here closes the reader and rethrows, so nothing is
		// imported.
		Vector headers	= new Vector();
		System.out.println("Before headers...");
		try{headers.addAll(reader.getAllFieldsInLine());}
		catch(Exception ettn){ettn.printStackTrace();reader.close();throw ettn;}

		System.out.println("iterating...");
		// Runs until the reader throws EOFException. Any other read error counts the line as both
		// failed and unknown, then moves on to the next line.
		for(;;){
			Vector data		= null;
			System.out.println("Inside Whuile loop");
			try{data	= reader.getAllFieldsInLine();System.out.println("line: "+totalEntries+" :: "+data);}
			catch(EOFException eof){System.out.println("Inside eof exception");eof.printStackTrace();break;}
			catch(Exception ettn){System.out.println("Inside general exception.  Continuing...");ettn.printStackTrace();unknownError++;addFailure++;totalEntries++;continue;}
			// Building mode: fills one BuildingListViewForm from the line, then adds it if no
			// building of that name exists under siteId and the level-one type, or saves it as an
			// update otherwise.
			if(spaceDetails.equals("Building")){
				BuildingListViewForm rdf = new BuildingListViewForm();
			String buildingName=null;
			boolean isUserAlreadyAvailable	= false;


			// Column indexes come from the form, not the data, and are parsed again for every
			// line; a non-numeric value throws out of importDataFromCSV.
			int idesc = Integer.parseInt(cif.getDescription());
			int ibname = Integer.parseInt(cif.getBuildingName());
			int idate = Integer.parseInt(cif.getConstructedDate());
			int ibarea = Integer.parseInt(cif.getBuildingArea());

			// Read from the session on every line; if it is missing or not numeric, new Long below
			// throws outside any try and ends the import.
			String l1TypeId = (String)request.getSession().getAttribute("IMPORTLT1ID");



			// Fields beyond the header line are read with no header name.
			for(int j = 0; j<data.size(); j++){
				// Each field is tested against every index, so one column can fill several form
				// fields when the form maps it more than once.
				String strData	= ((String)data.get(j));
				String head		= j < headers.size() ? (String)headers.get(j) : null;

				System.out.println("j : "+j+" strData : "+strData+" head : "+head);
							// Repeated for every field; a line with no fields reaches the presence
							// check with no site set on the form and a null name.
							rdf.setSiteID(siteId);
					// The matched name is also the lookup key for isBuildingPresent; if no column
					// matches, buildingName stays null.
					if(j == ibname){
						System.out.println("assigning last name as : "+strData); 
						buildingName = strData; 
						rdf.setBuildingName(buildingName);
			
					}
					if(j == idate){
						System.out.println("assigning email as : "+strData);
					rdf.setConstructedDate(strData);
					}
					if(j == ibarea){
						System.out.println("assigning phone as : "+strData);
						 rdf.setBuildingArea(strData);
					}
					if(j == idesc){
						System.out.println("assigning mobile as : "+strData);
					 rdf.setDescription(strData);
					}
					// UDF mapping: char1 to char6 go to UdfName3 to 8, char7 to char12 to
					// UdfName13 to 18, long1 and long2 to UdfName1 and 2, long3 and long4 to
					// UdfName11 and 12, date1 and date2 to UdfName9 and 10, date3 and date4 to
					// UdfName19 and 20; floors and rooms use the same mapping.
					if(j == iu_c1){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName3(strData);}
					if(j == iu_c2){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName4(strData);}
					if(j == iu_c3){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName5(strData);}
					if(j == iu_c4){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName6(strData);}
					if(j == iu_c5){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName7(strData);}
					if(j == iu_c6){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName8(strData);}
					if(j == iu_c7){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName13(strData);}
					if(j == iu_c8){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName14(strData);}
					if(j == iu_c9){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName15(strData);}
					if(j == iu_c10){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName16(strData);}
					if(j == iu_c11){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName17(strData);}
					if(j == iu_c12){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName18(strData);}
					if(j == iu_l1){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName1(strData);}
					if(j == iu_l2){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName2(strData);}
					if(j == iu_l3){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName11(strData);}
					if(j == iu_l4){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName12(strData);}
					if(j == iu_d1){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName9(strData);}
					if(j == iu_d2){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName10(strData);}
					if(j == iu_d3){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName19(strData);}
					if(j == iu_d4){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName20(strData);}
			}

			// This lookup and its Long conversions are outside any try, so a failure here ends the
			// whole import rather than one line.
			boolean isBuildingPresent = FDCSVAssetUtil.getInstance().isBuildingPresent(buildingName, new Long(siteId),new Long(l1TypeId));

			if(!isBuildingPresent){
				try{

					ImportSpaceUtil.getInstance().addBuildingDetails(rdf,new Long(l1TypeId)); 
					addSuccess++;
				}
				catch(Exception ettn){System.out.println("Error when adding.  Continuing");ettn.printStackTrace();addFailure++;}
			}
			else{
				try{ImportSpaceUtil.getInstance().saveBuildingDetails(rdf,new Long(l1TypeId));updateSuccess++;}
				catch(Exception epn){System.out.println("Error in updating... Continuing");epn.printStackTrace();addFailure++;}
			}
			// Counted whether the add or save above succeeded or failed.
			totalEntries++;
			}
			else if(spaceDetails.equals("Floor")){
				// Floor mode: fills a FloorDefForm and adds or saves it under buildingId, keyed by
				// floor name and the level-two type id.
				FloorDefForm rdf = new FloorDefForm();
			String floorName=null;
			boolean isUserAlreadyAvailable	= false;


			int idesc = Integer.parseInt(cif.getDescription());
			int buildingName = Integer.parseInt(cif.getBuildingID());
			int fname = Integer.parseInt(cif.getFloorName());
			int farea = Integer.parseInt(cif.getFloorArea());

			// The level-two type id picks the floor type for both the presence check and the add
			// or save.
			String l2TypeId = (String)request.getSession().getAttribute("IMPORTLT2ID");
			String l1TypeId = (String)request.getSession().getAttribute("IMPORTLT1ID");


			// An error while filling the floor form is printed and the line is counted as failed.
			try{

			for(int j = 0; j<data.size(); j++){
				String strData	= ((String)data.get(j));
				String head		= j < headers.size() ? (String)headers.get(j) : null;

				System.out.println("j : "+j+" strData : "+strData+" head : "+head);
							// The building comes from the buildingId argument, not from a CSV
							// column. A non-numeric value throws inside the try above and the
							// line counts as failed.
							rdf.setBuildingID(new Integer(buildingId)); 
					// The matched floor name is the key for isFloorPresent; with no match it stays
					// null.
					if(j == fname){
						System.out.println("assigning last name as : "+strData); 
						floorName = strData; 
						rdf.setFloorName(floorName);
			
					}
					
					if(j == farea){
						System.out.println("assigning phone as : "+strData);
						 rdf.setFloorArea(strData);
					}
					if(j == idesc){
						System.out.println("assigning mobile as : "+strData);
					 rdf.setDescription(strData);
					}
					if(j == iu_c1){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName3(strData);}
					if(j == iu_c2){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName4(strData);}
					if(j == iu_c3){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName5(strData);}
					if(j == iu_c4){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName6(strData);}
					if(j == iu_c5){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName7(strData);}
					if(j == iu_c6){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName8(strData);}
					if(j == iu_c7){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName13(strData);}
					if(j == iu_c8){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName14(strData);}
					if(j == iu_c9){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName15(strData);}
					if(j == iu_c10){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName16(strData);}
					if(j == iu_c11){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName17(strData);}
					if(j == iu_c12){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName18(strData);}
					if(j == iu_l1){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName1(strData);}
					if(j == iu_l2){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName2(strData);}
					if(j == iu_l3){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName11(strData);}
					if(j == iu_l4){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName12(strData);}
					if(j == iu_d1){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName9(strData);}
					if(j == iu_d2){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName10(strData);}
					if(j == iu_d3){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName19(strData);}
					if(j == iu_d4){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName20(strData);}
			}

			}catch(Exception e){e.printStackTrace();addFailure++;totalEntries++;continue;}

			// Outside the try, so a missing or non-numeric IMPORTLT2ID throws out of the method
			// here.
			boolean isFloorPresent = FDCSVAssetUtil.getInstance().isFloorPresent(floorName, new Long(buildingId),new Long(l2TypeId));

			if(!isFloorPresent){
				try{

					ImportSpaceUtil.getInstance().addFloorDetails(rdf,new Long(l2TypeId)); 
					addSuccess++;
				}
				catch(Exception ettn){System.out.println("Error when adding.  Continuing");ettn.printStackTrace();addFailure++;}
			}
			else{
				try{ImportSpaceUtil.getInstance().saveFloorDetails(rdf,new Long(l2TypeId));updateSuccess++;}
				catch(Exception epn){System.out.println("Error in updating... Continuing");epn.printStackTrace();addFailure++;}
			}
			totalEntries++;
			}
			else if(spaceDetails.equals("Room")){
				// Room mode: fills a RoomDefForm and adds or saves it under floorId, keyed by room
				// name and the level-three type id. The floor column index must still parse as a
				// number.
				RoomDefForm rdf = new RoomDefForm();
			String roomName=null;
			boolean isUserAlreadyAvailable	= false;


			int floorName = Integer.parseInt(cif.getFloorID());
			int idesc = Integer.parseInt(cif.getDescription());
			int rarea = Integer.parseInt(cif.getRoomArea());
			int rname = Integer.parseInt(cif.getRoomName());
			int rType = Integer.parseInt(cif.getRoomType());

			String l3TypeId = (String)request.getSession().getAttribute("IMPORTLT3ID");
			String l2TypeId = (String)request.getSession().getAttribute("IMPORTLT2ID");
			String l1TypeId = (String)request.getSession().getAttribute("IMPORTLT1ID");



			for(int j = 0; j<data.size(); j++){
				String strData	= ((String)data.get(j));
				String head		= j < headers.size() ? (String)headers.get(j) : null;

				System.out.println("j : "+j+" strData : "+strData+" head : "+head);
							// Set once per field, so a line with no fields leaves the form without
							// a floor id.
							rdf.setFloorID(floorId);
					if(j == rname){
						System.out.println("assigning last name as : "+strData); 
						roomName = strData; 
						rdf.setRoomName(roomName);
			
					}
					if(j == rarea){
						System.out.println("assigning phone as : "+strData);
						 rdf.setRoomArea(strData);
					}
					// Room type is copied as text from its column, unlike Space mode, which stores
					// type 1.
					if(j == rType){
						 rdf.setRoomType(strData);
					}
					if(j == idesc){
						System.out.println("assigning mobile as : "+strData);
					 rdf.setDescription(strData);
					}
					if(j == iu_c1){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName3(strData);}
					if(j == iu_c2){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName4(strData);}
					if(j == iu_c3){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName5(strData);}
					if(j == iu_c4){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName6(strData);}
					if(j == iu_c5){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName7(strData);}
					if(j == iu_c6){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName8(strData);}
					if(j == iu_c7){
						System.out.println("assigning udf_char1 as : "+strData);rdf.setUdfName13(strData);}
					if(j == iu_c8){
						System.out.println("assigning udf_char2 as : "+strData);rdf.setUdfName14(strData);}
					if(j == iu_c9){
						System.out.println("assigning udf_char3 as : "+strData);rdf.setUdfName15(strData);}
					if(j == iu_c10){
						System.out.println("assigning udf_char4 as : "+strData);rdf.setUdfName16(strData);}
					if(j == iu_c11){
						System.out.println("assigning udf_char5 as : "+strData);rdf.setUdfName17(strData);}
					if(j == iu_c12){
						System.out.println("assigning udf_char6 as : "+strData);rdf.setUdfName18(strData);}
					if(j == iu_l1){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName1(strData);}
					if(j == iu_l2){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName2(strData);}
					if(j == iu_l3){
						System.out.println("assigning udf_int1 as : "+strData);rdf.setUdfName11(strData);}
					if(j == iu_l4){
						System.out.println("assigning udf_int2 as : "+strData);rdf.setUdfName12(strData);}
					if(j == iu_d1){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName9(strData);}
					if(j == iu_d2){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName10(strData);}
					if(j == iu_d3){
						System.out.println("assigning udf_date1 as : "+strData);rdf.setUdfName19(strData);}
					if(j == iu_d4){
						System.out.println("assigning udf_date2 as : "+strData);rdf.setUdfName20(strData);}
			}

			// floorId and IMPORTLT3ID are converted here outside any try, so a bad value ends the
			// import rather than one line.
			boolean isRoomPresent = FDCSVAssetUtil.getInstance().isRoomPresent(roomName, new Long(floorId),new Long(l3TypeId));

			if(!isRoomPresent){
				try{

					ImportSpaceUtil.getInstance().addRoomDetails(rdf,new Long(l3TypeId)); 
					addSuccess++;
				}
				catch(Exception ettn){System.out.println("Error when adding.  Continuing");ettn.printStackTrace();addFailure++;}
			}
			else{
				try{ImportSpaceUtil.getInstance().saveRoomDetails(rdf,new Long(l3TypeId));updateSuccess++;}
				catch(Exception epn){System.out.println("Error in updating... Continuing");epn.printStackTrace();addFailure++;}
			}
			totalEntries++;
			}
			else if(spaceDetails.equals("Space")){
				// Space mode: one line may name a building, a floor and a room; each level not
				// found becomes a new row in one DataObject, and all rows of the line are added
				// together.
				RoomDefForm rdf = new RoomDefForm();

		// Only the three name columns are read in this mode; description and UDF indexes play no
		// part.
		int fname = Integer.parseInt(cif.getFloorName());
			int bname = Integer.parseInt(cif.getBuildingName());
			int rname = Integer.parseInt(cif.getRoomName());
			// Built fresh for each line, so rows from a failed line never carry into the next.
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row newBuildingRow = null;
			Row newFloorRow = null;
			Row newRoomRow = null;
			 try{
			for(int j = 0; j<data.size(); j++){
				String strData	= ((String)data.get(j));
				String head		= j < headers.size() ? (String)headers.get(j) : null;

					// Parents link inside one line only if the building column index is below the
					// floor's and the floor's below the room's; a child met first sees
					// newBuildingRow or newFloorRow still null and b_Name or floor_Name from the
					// previous line.
					if(j == bname || j == fname || j == rname){
						if(j == bname){ 
							 b_Name = strData; 
							rdf.setBuildingName(b_Name);
							String defLeaseStatusId = "1";

							// Checks by name within siteId only, with no level type, unlike
							// Building mode.
							boolean isBuildingPresent = FDCSVAssetUtil.getInstance().isBuildingPresent(b_Name, Long.valueOf(Long.parseLong(siteId)));

							// An existing building adds no row, so newBuildingRow stays null and
							// the floor step looks the building up by name.
							if(!isBuildingPresent){
								newBuildingRow = new Row("BuildingDefinition");
								newBuildingRow.set("SITEID", new Long(siteId));
								newBuildingRow.set("BUILDINGNAME", b_Name);
								dObject.addRow(newBuildingRow);
							
								// The ownership and attachment rows take the new building's
								// BUILDINGID before anything is committed, so all three go in the
								// same add; the attachment row reuses that id as its ATTACHMENTID.
								Row leaseStatusRow = new Row("BuildingOwnershipDetails");
								leaseStatusRow.set("BUILDINGID", newBuildingRow.get("BUILDINGID"));
								leaseStatusRow.set("LEASEID", new Long(defLeaseStatusId));
								dObject.addRow(leaseStatusRow);
							
								Row buildingImageRow = new Row("FMBIAttachment");
								buildingImageRow.set("ATTACHMENTID", newBuildingRow.get("BUILDINGID"));
								dObject.addRow(buildingImageRow);
							}
						}

						if(j == fname){ 
						// A building added earlier in this same line is not committed yet, so bId
						// is left null and the floor is linked through the pending building row.
						String bId = (newBuildingRow != null) ? null : getBuildingIDForName(b_Name);
						 floor_Name = strData; 
						rdf.setFloorName(floor_Name);
							// With no building id the floor is taken as absent and a new row is
							// built for it.
							boolean isFloorPresent = false;
							if(bId!=null){
								isFloorPresent = FDCSVAssetUtil.getInstance().isFloorPresent(floor_Name, Long.valueOf(Long.parseLong(bId.trim())));
							}
							if(!isFloorPresent){
								newFloorRow = new Row("FloorDefinition");
								
							if(bId!=null){
								newFloorRow.set("BUILDINGID", new Long(bId));
							}
							else{
								// building is new in this row set, link by its pending id
								newFloorRow.set("BUILDINGID", newBuildingRow.get("BUILDINGID"));
							}
							newFloorRow.set("FLOORNAME", floor_Name);
							dObject.addRow(newFloorRow);
							}
					}
					
						if(j == rname){ 
						// A floor added earlier in this line is linked through its pending row.
						// Otherwise the floor is found by name alone, across every building. If several
						// floors share the name, the id of the last matching row returned is used.
						String fId = (newFloorRow != null) ? null : getFloorIDForName(floor_Name);
							String roomName = strData; 
							rdf.setRoomName(roomName);
							// With no floor id the room is taken as absent and always gets a new
							// row.
							boolean isRoomPresent = false;
							if(fId!=null){
							isRoomPresent = FDCSVAssetUtil.getInstance().isRoomPresent(roomName, Long.valueOf(Long.parseLong(fId.trim())));
							}
							if(!isRoomPresent){
							newRoomRow = new Row("RoomDefinition");
							if(fId!=null){
								newRoomRow.set("FLOORID", new Long(fId));
							}else{
								newRoomRow.set("FLOORID", newFloorRow.get("FLOORID"));
							}
							newRoomRow.set("ROOMNAME", roomName);
							// New rooms always get ROOMTYPE 1, since no type column is read in
							// this mode.
							newRoomRow.set("ROOMTYPE", 1);
							dObject.addRow(newRoomRow);
							}
					}
				}
			}

			}
		 	catch(EOFException eof){break;}
			catch(Exception ex)
			{	
				// A failure while building rows counts the line as failed and skips the commit;
				// totalEntries is not raised.
				ex.printStackTrace();addFailure++;continue;
			}

			// One transaction per line: a failed add or commit rolls back the building, floor and
			// room rows together and counts the line once as failed, while a committed line counts
			// once as added however many rows it made.
			try{
				if(dObject!=null){
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					addSuccess++;
				}
			}catch(EOFException eof){break;}
			catch(Exception ee){ee.printStackTrace();addFailure++;
				// A rollback failure is only printed; the line is already counted as failed.
				try{ResourcesUtil.getInstance().getUserTransaction().rollback();}catch(Exception re){re.printStackTrace();}
			}

		}

		}
		// Reached only when the loop ends on EOFException; an exception that escapes the loop
		// skips this close.
		reader.close();
		addition_details.put("ADDED", addSuccess+"");
		addition_details.put("FAILED", addFailure+"");
		addition_details.put("UPDATED", updateSuccess+"");
		addition_details.put("TOTAL", totalEntries+"");
		addition_details.put("NAME_UNAVAILABLE", nameUnavailable+"");
		addition_details.put("UNKNOWN_ERROR", unknownError+"");

		System.out.println("addition_details :: "+addition_details);
		return addition_details;
	}

	/**
	 * Returns the BUILDINGID of a building whose name equals bName exactly, as a string, or null
	 * if none. The query has no site filter, so when several buildings share the name the last row
	 * iterated wins; rows with ids 10 then 12 give "12".
	 */
	public String getBuildingIDForName(String bName) throws Exception {
            String[] columns = {"BUILDINGID"};
            String bID = null;
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
			sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),bName,QueryConstants.EQUAL));
			sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));

			// containsTable is false when no row matches, which leaves bID null.
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                        if(compDO.containsTable("BuildingDefinition"))
								{
				Criteria c = null;
				Iterator rows = compDO.getRows("BuildingDefinition");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					 bID = row.get("BUILDINGID").toString();
				}
				
			}
			return bID;
	}

        /**
         * Queries FloorDefinition by exact FLOORNAME with no building filter and returns the
         * FLOORID of the last row iterated as a string, or null when the result holds no
         * FloorDefinition rows.
         */
        public String getFloorIDForName(String fName) throws Exception {
            String[] columns = {"FLOORID"};
            String floorID = null;
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
			sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORNAME"),fName,QueryConstants.EQUAL));
			sqImpl.addSelectColumn(new Column("FloorDefinition","*"));

			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                        if(compDO.containsTable("FloorDefinition"))
								{
				Criteria c = null;
				Iterator rows = compDO.getRows("FloorDefinition");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					 floorID = row.get("FLOORID").toString();
				}
				
			}
			return floorID;
	}

}
