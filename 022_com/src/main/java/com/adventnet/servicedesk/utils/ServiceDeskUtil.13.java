package com.adventnet.servicedesk.utils;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.UDFForm;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.struts.action.ActionForm;

/**
 * Helpers that reshape user-defined field data for accounts and contacts, and map bare UDF column
 * names to numbered form property names.
 */
public class ServiceDeskUtil {

    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

        /**
         * Reads the field data for tableName and departmentID and builds a nine-entry result. The
         * result holds the same first eight entries, minus any DATE columns, with a list of
         * selection values in slot 8. An empty lookup gives an empty Vector, never null.
         */
        public Vector getUserDefinedFieldsforAccounts(String tableName, Long departmentID) throws Exception{

            // Slots 0 to 6 and 8 are cast to Vector and slot 7 to Map. A non-empty result with
            // fewer than nine entries, or other types in those slots, throws here.
            Vector udfVec = getUserDefinedFields(tableName, departmentID);
            Vector udfVecNew = new Vector();
            // When nothing comes back, this block is skipped and the caller gets an empty Vector
            // rather than a nine-slot one.
            if (udfVec.size() > 0){
                Vector labelVec = (Vector) udfVec.get(0);
                Vector aliasNamevec = (Vector)udfVec.get(1);
                Vector descVec = (Vector)udfVec.get(2);
                Vector columnVec = (Vector)udfVec.get(3);
                Vector udfPropVec = (Vector)udfVec.get(4);
                Vector fieldTypeVec = (Vector)udfVec.get(5);
                Vector defaultValueVec = (Vector)udfVec.get(6);
                // Slot 7 is never inspected. It is passed through as-is and ends up in slot 7 of
                // the result.
                Map colNameVsPickListValues = (Map) udfVec.get(7);
                // This list of table-qualified column names drives the loop. Slots 0 to 6 must be
                // parallel to it, with the same length and order, because rows are removed by the
                // same index.
                Vector accountFieldsVector = (Vector) udfVec.get(8);
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                Vector selValueVec = new Vector();
                // The bound is re-read on each pass because the DATE branches shrink this vector
                // while iterating.
                for (int i=0; i<accountFieldsVector.size(); i++){
                    String columnName = (String) accountFieldsVector.get(i);
                    logger.log(Level.FINE, " columnName "+ columnName);
                    // Each matched CHAR or LONG column appends one fixed string to selValueVec.
                    // The strings run consecutively from "41" (Customer CHAR1) to "72"
                    // (GlobalAccount LONG4). A null name throws here. A name matching none of
                    // these branches stays in every list but adds nothing to selValueVec, so the
                    // two line up by position only when every kept column matches.
                    if (columnName.equals("Customer_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("41");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("42");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("43");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("44");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("45");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("46");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("47");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("48");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("49");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("50");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("51");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("52");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG1")){
                        selValueVec.add("53");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG2")){
                        selValueVec.add("54");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG3")){
                        selValueVec.add("55");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG4")){
                        selValueVec.add("56");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("57");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("58");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("59");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("60");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("61");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("62");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("63");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("64");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("65");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("66");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("67");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("68");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG1")){
                        selValueVec.add("69");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG2")){
                        selValueVec.add("70");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG3")){
                        selValueVec.add("71");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG4")){
                        selValueVec.add("72");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE1")){
                        // DATE columns are dropped from all eight parallel lists at the same
                        // index, so the rows stay aligned. They get no selection value.
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        // These vectors are the very objects held in udfVec, so the removals also
                        // show up there.
                        accountFieldsVector.remove(i);
                        // Stepping back one makes the loop's i++ land on the same index again.
                        // That index now holds the element that slid down. Without it, the column
                        // right after a DATE column would be skipped. Example: with [CHAR1, DATE1,
                        // LONG1], removing at 1 gives [CHAR1, LONG1], and i returns to 1 to read
                        // LONG1.
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE1")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                }    
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                // The output keeps the input layout for slots 0 to 7. Slot 8 carries selValueVec
                // in place of the column-name list.
                udfVecNew.add(labelVec);
                udfVecNew.add(aliasNamevec);
                udfVecNew.add(descVec);
                udfVecNew.add(columnVec);
                udfVecNew.add(udfPropVec);
                udfVecNew.add(fieldTypeVec);
                udfVecNew.add(defaultValueVec);
                udfVecNew.add(colNameVsPickListValues);
                udfVecNew.add(selValueVec);
                // This prints the trimmed lists, because udfVec shares the vectors changed above.
                logger.log(Level.FINE, " udfVec "+ udfVec);
                logger.log(Level.FINE, " udfVecNew "+ udfVecNew);
            }
            
            return udfVecNew;
         }

        /**
         * The contact counterpart of the accounts method. It uses the same slot layout, the same
         * DATE removal and the same empty-input result. Only the table prefixes and the value
         * range differ.
         */
        public Vector getUserDefinedFieldsforContacts(String tableName, Long departmentID) throws Exception{

            // The same slot types and minimum of nine entries are required as in the accounts
            // method.
            Vector udfVec = getUserDefinedFields(tableName, departmentID);
            Vector udfVecNew = new Vector();
            if (udfVec.size() > 0){
                Vector labelVec = (Vector) udfVec.get(0);
                Vector aliasNamevec = (Vector)udfVec.get(1);
                Vector descVec = (Vector)udfVec.get(2);
                Vector columnVec = (Vector)udfVec.get(3);
                Vector udfPropVec = (Vector)udfVec.get(4);
                Vector fieldTypeVec = (Vector)udfVec.get(5);
                Vector defaultValueVec = (Vector)udfVec.get(6);
                Map colNameVsPickListValues = (Map) udfVec.get(7);
                // Slots 0 to 6 must be parallel to this list, because rows are removed at the
                // index taken from it.
                Vector contactFieldsVector = (Vector) udfVec.get(8);
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                Vector selValueVec = new Vector();
                // The bound is re-read on every pass because DATE branches remove entries during
                // the loop.
                for (int i=0; i<contactFieldsVector.size(); i++){
                    String columnName = (String) contactFieldsVector.get(i);
                    logger.log(Level.FINE, " columnName "+ columnName);
                    // Matched CHAR and LONG columns append consecutive strings from "73"
                    // (Requester CHAR1) to "104" (GlobalContact LONG4). A name matching no branch
                    // adds no value but stays in the field lists.
                    if (columnName.equals("Requester_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("73");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("74");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("75");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("76");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("77");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("78");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("79");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("80");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("81");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("82");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("83");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("84");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG1")){
                        selValueVec.add("85");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG2")){
                        selValueVec.add("86");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG3")){
                        selValueVec.add("87");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG4")){
                        selValueVec.add("88");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("89");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("90");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("91");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("92");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("93");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("94");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("95");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("96");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("97");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("98");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("99");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("100");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG1")){
                        selValueVec.add("101");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG2")){
                        selValueVec.add("102");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG3")){
                        selValueVec.add("103");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG4")){
                        selValueVec.add("104");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE1")){
                        // A DATE column is removed from all eight lists together so the remaining
                        // rows stay index-aligned.
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        // The decrement offsets the loop's increment so the element that shifted
                        // into slot i is examined next.
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE1")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                }        
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                // Slots 0 to 7 keep their input order. Slot 8 is replaced by the selection values
                // built above.
                udfVecNew.add(labelVec);
                udfVecNew.add(aliasNamevec);
                udfVecNew.add(descVec);
                udfVecNew.add(columnVec);
                udfVecNew.add(udfPropVec);
                udfVecNew.add(fieldTypeVec);
                udfVecNew.add(defaultValueVec);
                udfVecNew.add(colNameVsPickListValues);
                udfVecNew.add(selValueVec);
                logger.log(Level.FINE, " udfVec "+ udfVec);
                logger.log(Level.FINE, " udfVecNew "+ udfVecNew);
            }
            return udfVecNew;
        }
	/**
	 * Builds a new map on each call, keyed by bare column names without a table prefix. The
	 * numbering follows this fixed order, not the column suffix. LONG1 and LONG2 map to 1 and 2,
	 * CHAR1 to CHAR6 to 3 to 8, DATE1 and DATE2 to 9 and 10, LONG3 and LONG4 to 11 and 12, CHAR7
	 * to CHAR12 to 13 to 18, and DATE3 and DATE4 to 19 and 20. Example: UDF_CHAR1 maps to
	 * "udfName3", or to "globalUdfName3" when isGlobalField is true.
	 */
	public HashMap getUdfNametoFormNameMap(boolean isGlobalField){
		HashMap map = new HashMap();
		String udfName =  isGlobalField? "globalUdfName":"udfName";
		map.put ("UDF_LONG1",udfName+"1");
		map.put ("UDF_LONG2",udfName+"2");
		map.put ("UDF_CHAR1",udfName+"3");
		map.put ("UDF_CHAR2",udfName+"4");
		map.put ("UDF_CHAR3",udfName+"5");
		map.put ("UDF_CHAR4",udfName+"6");
		map.put ("UDF_CHAR5",udfName+"7");
		map.put ("UDF_CHAR6",udfName+"8");
		map.put ("UDF_DATE1",udfName+"9");
		map.put ("UDF_DATE2",udfName+"10");
		map.put ("UDF_LONG3",udfName+"11");
		map.put ("UDF_LONG4",udfName+"12");
		map.put ("UDF_CHAR7",udfName+"13");
		map.put ("UDF_CHAR8",udfName+"14");
		map.put ("UDF_CHAR9",udfName+"15");
		map.put ("UDF_CHAR10",udfName+"16");
		map.put ("UDF_CHAR11",udfName+"17");
		map.put ("UDF_CHAR12",udfName+"18");
		map.put ("UDF_DATE3",udfName+"19");
		map.put ("UDF_DATE4",udfName+"20");
		return map;
	}

	/**
	 * Returns one entry per input column, in the same order. Mapped names become "udfName" plus a
	 * number, and unmapped names are copied through unchanged.
	 */
	public Vector getUDFProp(Vector columnVec){
		Vector vec = new Vector();
		HashMap map =  getUdfNametoFormNameMap(false);
		for( int i=0;i<columnVec.size();i++){
		String columnName = (String)columnVec.get(i);
		// HashMap accepts a null key, so a null element yields a null lookup and is added as null.
		if(map.get(columnName)!=null){
			vec.add((String)map.get(columnName));
			}else{
			vec.add(columnName);
			}
		}
		logger.log(Level.FINE, " getUDFProp "+ vec);
		return vec;
	}

	/**
	 * Like getUDFProp, but with the "globalUdfName" prefix. Output length and order match
	 * columnVec.
	 */
	public Vector getGlobalUDFProp(Vector columnVec){
		Vector vec = new Vector();
		HashMap map =  getUdfNametoFormNameMap(true);
		for( int i=0;i<columnVec.size();i++){
		String columnName = (String)columnVec.get(i);
		if(map.get(columnName)!=null){
			vec.add((String)map.get(columnName));
			}else{
			vec.add(columnName);
			}
		}
		logger.log(Level.FINE, " getGlobalUDFProp "+ vec);
		return vec;
	}

	/**
	 * Returns null without touching the form when cName is not one of the twenty bare UDF column
	 * names.
	 */
	public String getUDFPropVal(String cName, UDFForm f){
	String value = null;
	HashMap map =  getUdfNametoFormNameMap(false);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		value = getUserFieldValue(fieldName, f);
		}
	return value;
	}
	/**
	 * Returns null for unmapped names. Otherwise the value is read through the "globalUdfName"
	 * property.
	 */
	public String getGlobalUDFPropVal(String cName, UDFForm f){
	String value = null;
	HashMap map =  getUdfNametoFormNameMap(true);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		value = getUserFieldValue(fieldName, f);
		}
	return value;
	}

	/**
	 * A name outside the mapping is ignored, and the form is left unchanged.
	 */
	public void setUDFPropVal(String cName, String value, UDFForm f){
	HashMap map =  getUdfNametoFormNameMap(false);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		setUserFieldValue(fieldName, value, f);
		}
	}
	/**
	 * The same rule applies for the global property names. Unmapped cName values are skipped.
	 */
	public void setGlobalUDFPropVal(String cName, String value, UDFForm f){
	HashMap map =  getUdfNametoFormNameMap(true);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		setUserFieldValue(fieldName, value, f);
		}
	}

	/**
	 * Forwards every argument unchanged to the overload and fixes its extra trailing flag to
	 * false.
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert)throws Exception{
	return insertUDFProps(form, parDO, parID, udfVector, tableName, insert, false);
	}
	
}
