/*
 * Adds a fixed set of String-valued slots on top of the UDFForm base, each reached through its own
 * getter and setter, plus a clone override that returns the base class's copy or null if copying
 * fails. Every slot starts as null, and each setter writes only its own field, so the slots share
 * no state and can be set or read in any order. The slots form nine numbered groups: udfName and
 * assetudfName with 44 each, UDF_CHAR and GUDF_CHAR with 24 each, UDF_LONG and UDF_DATE with 10
 * each, GUDF_LONG and GUDF_DATE with 8 each, and UDF_COST with 4, for 176 in all. No value is
 * parsed, trimmed or checked here.
 */
package com.adventnet.facilities;

import com.adventnet.servicedesk.UDFForm;

/**
 * Everything beyond these slots comes from UDFForm, and the members below only add storage. Each
 * pair follows get/set naming, so bean introspection reads getUdfName1/setUdfName1 as a property
 * named udfName1. It reads getUDF_CHAR1/setUDF_CHAR1 as UDF_CHAR1, because a name whose first two
 * letters are capitals is kept as written instead of having its first letter lower-cased.
 */
public class FDUDFForm extends UDFForm{
	/**
	 * The explicit null is the same default Java gives any reference field. An untouched form
	 * therefore returns null from getUdfName1, never an empty string, and every field in this
	 * class starts the same way. Callers can use null to mean the slot was never set.
	 */
	private String udfName1 = null;
	/**
	 * Returns the stored reference as is. String is immutable, so a caller holding the result
	 * cannot alter what the form keeps and can only replace it through the setter.
	 */
	public String getUdfName1() {
		return udfName1;
	}
	/**
	 * Accepts any value, including null and the empty string, and overwrites the previous value
	 * without a check. For example, setUdfName1("A") followed by setUdfName1(null) leaves
	 * getUdfName1() returning null again.
	 */
	public void setUdfName1(String udfName1) {
		this.udfName1 = udfName1;
	}

	/**
	 * Each number from 2 up to 44 gets its own private field and accessor pair in the same shape
	 * as udfName1, with no backing array or map. This class therefore offers no indexed access:
	 * reaching slot n means calling the method whose name ends in n.
	 */
	private String udfName2 = null;
	public String getUdfName2() {
		return udfName2;
	}
	public void setUdfName2(String udfName2) {
		this.udfName2 = udfName2;
	}

	private String udfName3 = null;
	public String getUdfName3() {
		return udfName3;
	}
	public void setUdfName3(String udfName3) {
		this.udfName3 = udfName3;
	}

	private String udfName4 = null;
	public String getUdfName4() {
		return udfName4;
	}
	public void setUdfName4(String udfName4) {
		this.udfName4 = udfName4;
	}

	private String udfName5 = null;
	public String getUdfName5() {
		return udfName5;
	}
	public void setUdfName5(String udfName5) {
		this.udfName5 = udfName5;
	}

	private String udfName6 = null;
	public String getUdfName6() {
		return udfName6;
	}
	public void setUdfName6(String udfName6) {
		this.udfName6 = udfName6;
	}

	private String udfName7 = null;
	public String getUdfName7() {
		return udfName7;
	}
	public void setUdfName7(String udfName7) {
		this.udfName7 = udfName7;
	}

	private String udfName8 = null;
	public String getUdfName8() {
		return udfName8;
	}
	public void setUdfName8(String udfName8) {
		this.udfName8 = udfName8;
	}

	private String udfName9 = null;
	public String getUdfName9() {
		return udfName9;
	}
	public void setUdfName9(String udfName9) {
		this.udfName9 = udfName9;
	}
	
	/**
	 * Two-digit numbers follow straight on from 9 with no padding, so the accessor for slot 10 is
	 * getUdfName10, not getUdfName010. Any reflective or generated lookup has to build the name
	 * the same way.
	 */
	private String udfName10 = null;
	public String getUdfName10() {
		return udfName10;
	}
	public void setUdfName10(String udfName10) {
		this.udfName10 = udfName10;
	}

	private String udfName11 = null;
	public String getUdfName11() {
		return udfName11;
	}
	public void setUdfName11(String udfName11) {
		this.udfName11 = udfName11;
	}

	private String udfName12 = null;
	public String getUdfName12() {
		return udfName12;
	}
	public void setUdfName12(String udfName12) {
		this.udfName12 = udfName12;
	}

	private String udfName13 = null;
	public String getUdfName13() {
		return udfName13;
	}
	public void setUdfName13(String udfName13) {
		this.udfName13 = udfName13;
	}

	private String udfName14 = null;
	public String getUdfName14() {
		return udfName14;
	}
	public void setUdfName14(String udfName14) {
		this.udfName14 = udfName14;
	}
	
	private String udfName15 = null;
	public String getUdfName15() {
		return udfName15;
	}
	public void setUdfName15(String udfName15) {
		this.udfName15 = udfName15;
	}

	private String udfName16 = null;
	public String getUdfName16() {
		return udfName16;
	}
	public void setUdfName16(String udfName16) {
		this.udfName16 = udfName16;
	}

	private String udfName17 = null;
	public String getUdfName17() {
		return udfName17;
	}
	public void setUdfName17(String udfName17) {
		this.udfName17 = udfName17;
	}

	private String udfName18 = null;
	public String getUdfName18() {
		return udfName18;
	}
	public void setUdfName18(String udfName18) {
		this.udfName18 = udfName18;
	}

	private String udfName19 = null;
	public String getUdfName19() {
		return udfName19;
	}
	public void setUdfName19(String udfName19) {
		this.udfName19 = udfName19;
	}

	private String udfName20 = null;
	public String getUdfName20() {
		return udfName20;
	}
	public void setUdfName20(String udfName20) {
		this.udfName20 = udfName20;
	}

	private String udfName21 = null;
	public String getUdfName21() {
		return udfName21;
	}
	public void setUdfName21(String udfName21) {
		this.udfName21 = udfName21;
	}

	private String udfName22 = null;
	public String getUdfName22() {
		return udfName22;
	}
	public void setUdfName22(String udfName22) {
		this.udfName22 = udfName22;
	}

	private String udfName23 = null;
	public String getUdfName23() {
		return udfName23;
	}
	public void setUdfName23(String udfName23) {
		this.udfName23 = udfName23;
	}

	private String udfName24 = null;
	public String getUdfName24() {
		return udfName24;
	}
	public void setUdfName24(String udfName24) {
		this.udfName24 = udfName24;
	}

	/**
	 * The fields have no synchronization and no volatile marker. When one instance is shared
	 * between threads, a value written through a setter such as setUdfName25 is guaranteed visible
	 * to another thread's getter only if the callers synchronize between the two calls.
	 */
	private String udfName25 = null;
	public String getUdfName25() {
		return udfName25;
	}
	public void setUdfName25(String udfName25) {
		this.udfName25 = udfName25;
	}

	private String udfName26 = null;
	public String getUdfName26() {
		return udfName26;
	}
	public void setUdfName26(String udfName26) {
		this.udfName26 = udfName26;
	}

	private String udfName27 = null;
	public String getUdfName27() {
		return udfName27;
	}
	public void setUdfName27(String udfName27) {
		this.udfName27 = udfName27;
	}

	private String udfName28 = null;
	public String getUdfName28() {
		return udfName28;
	}
	public void setUdfName28(String udfName28) {
		this.udfName28 = udfName28;
	}

	private String udfName29 = null;
	public String getUdfName29() {
		return udfName29;
	}
	public void setUdfName29(String udfName29) {
		this.udfName29 = udfName29;
	}

	private String udfName30 = null;
	public String getUdfName30() {
		return udfName30;
	}
	public void setUdfName30(String udfName30) {
		this.udfName30 = udfName30;
	}

	private String udfName31 = null;
	public String getUdfName31() {
		return udfName31;
	}
	public void setUdfName31(String udfName31) {
		this.udfName31 = udfName31;
	}

	private String udfName32 = null;
	public String getUdfName32() {
		return udfName32;
	}
	public void setUdfName32(String udfName32) {
		this.udfName32 = udfName32;
	}

	private String udfName33 = null;
	public String getUdfName33() {
		return udfName33;
	}
	public void setUdfName33(String udfName33) {
		this.udfName33 = udfName33;
	}

	private String udfName34 = null;
	public String getUdfName34() {
		return udfName34;
	}
	public void setUdfName34(String udfName34) {
		this.udfName34 = udfName34;
	}

	private String udfName35 = null;
	public String getUdfName35() {
		return udfName35;
	}
	public void setUdfName35(String udfName35) {
		this.udfName35 = udfName35;
	}

	private String udfName36 = null;
	public String getUdfName36() {
		return udfName36;
	}
	public void setUdfName36(String udfName36) {
		this.udfName36 = udfName36;
	}

	private String udfName37 = null;
	public String getUdfName37() {
		return udfName37;
	}
	public void setUdfName37(String udfName37) {
		this.udfName37 = udfName37;
	}

	private String udfName38 = null;
	public String getUdfName38() {
		return udfName38;
	}
	public void setUdfName38(String udfName38) {
		this.udfName38 = udfName38;
	}

	private String udfName39 = null;
	public String getUdfName39() {
		return udfName39;
	}
	public void setUdfName39(String udfName39) {
		this.udfName39 = udfName39;
	}

	private String udfName40 = null;
	public String getUdfName40() {
		return udfName40;
	}
	public void setUdfName40(String udfName40) {
		this.udfName40 = udfName40;
	}	

	
	private String udfName41 = null;
	public String getUdfName41() {
		return udfName41;
	}
	public void setUdfName41(String udfName41) {
		this.udfName41 = udfName41;
	}

	private String udfName42 = null;
	public String getUdfName42() {
		return udfName42;
	}
	public void setUdfName42(String udfName42) {
		this.udfName42 = udfName42;
	}

	private String udfName43 = null;
	public String getUdfName43() {
		return udfName43;
	}
	public void setUdfName43(String udfName43) {
		this.udfName43 = udfName43;
	}
	
	
	/**
	 * udfName44 is the highest number in this group, and there is no getUdfName45, so a caller
	 * stepping through the numbers must stop at 44.
	 */
	private String udfName44 = null;
	public String getUdfName44() {
		return udfName44;
	}
	public void setUdfName44(String udfName44) {
		this.udfName44 = udfName44;
	}
 
	/**
	 * The assetudfName slots run from 1 to 44, the same numbering as udfName, but they are
	 * separate fields. setAssetudfName3 never changes getUdfName3, and the reverse also holds.
	 * Their bean property names keep the lower-case start as written, for example assetudfName3.
	 */
	private String assetudfName1 = null;
	public String getAssetudfName1() {
		return assetudfName1;
	}
	public void setAssetudfName1(String assetudfName1) {
		this.assetudfName1 = assetudfName1;
	}

	private String assetudfName2 = null;
	public String getAssetudfName2() {
		return assetudfName2;
	}
	public void setAssetudfName2(String assetudfName2) {
		this.assetudfName2 = assetudfName2;
	}

	private String assetudfName3 = null;
	public String getAssetudfName3() {
		return assetudfName3;
	}
	public void setAssetudfName3(String assetudfName3) {
		this.assetudfName3 = assetudfName3;
	}

	private String assetudfName4 = null;
	public String getAssetudfName4() {
		return assetudfName4;
	}
	public void setAssetudfName4(String assetudfName4) {
		this.assetudfName4 = assetudfName4;
	}

	private String assetudfName5 = null;
	public String getAssetudfName5() {
		return assetudfName5;
	}
	public void setAssetudfName5(String assetudfName5) {
		this.assetudfName5 = assetudfName5;
	}

	private String assetudfName6 = null;
	public String getAssetudfName6() {
		return assetudfName6;
	}
	public void setAssetudfName6(String assetudfName6) {
		this.assetudfName6 = assetudfName6;
	}

	private String assetudfName7 = null;
	public String getAssetudfName7() {
		return assetudfName7;
	}
	public void setAssetudfName7(String assetudfName7) {
		this.assetudfName7 = assetudfName7;
	}

	private String assetudfName8 = null;
	public String getAssetudfName8() {
		return assetudfName8;
	}
	public void setAssetudfName8(String assetudfName8) {
		this.assetudfName8 = assetudfName8;
	}

	private String assetudfName9 = null;
	public String getAssetudfName9() {
		return assetudfName9;
	}
	public void setAssetudfName9(String assetudfName9) {
		this.assetudfName9 = assetudfName9;
	}
	
	/**
	 * As in the first group, the number is appended without padding. Compared as plain text,
	 * "assetudfName10" sorts before "assetudfName2" because '1' comes before '2', so listings
	 * should order slots by the numeric suffix.
	 */
	private String assetudfName10 = null;
	public String getAssetudfName10() {
		return assetudfName10;
	}
	public void setAssetudfName10(String assetudfName10) {
		this.assetudfName10 = assetudfName10;
	}

	private String assetudfName11 = null;
	public String getAssetudfName11() {
		return assetudfName11;
	}
	public void setAssetudfName11(String assetudfName11) {
		this.assetudfName11 = assetudfName11;
	}

	private String assetudfName12 = null;
	public String getAssetudfName12() {
		return assetudfName12;
	}
	public void setAssetudfName12(String assetudfName12) {
		this.assetudfName12 = assetudfName12;
	}

	private String assetudfName13 = null;
	public String getAssetudfName13() {
		return assetudfName13;
	}
	public void setAssetudfName13(String assetudfName13) {
		this.assetudfName13 = assetudfName13;
	}

	private String assetudfName14 = null;
	public String getAssetudfName14() {
		return assetudfName14;
	}
	public void setAssetudfName14(String assetudfName14) {
		this.assetudfName14 = assetudfName14;
	}
	
	private String assetudfName15 = null;
	public String getAssetudfName15() {
		return assetudfName15;
	}
	public void setAssetudfName15(String assetudfName15) {
		this.assetudfName15 = assetudfName15;
	}

	private String assetudfName16 = null;
	public String getAssetudfName16() {
		return assetudfName16;
	}
	public void setAssetudfName16(String assetudfName16) {
		this.assetudfName16 = assetudfName16;
	}

	private String assetudfName17 = null;
	public String getAssetudfName17() {
		return assetudfName17;
	}
	public void setAssetudfName17(String assetudfName17) {
		this.assetudfName17 = assetudfName17;
	}

	private String assetudfName18 = null;
	public String getAssetudfName18() {
		return assetudfName18;
	}
	public void setAssetudfName18(String assetudfName18) {
		this.assetudfName18 = assetudfName18;
	}

	private String assetudfName19 = null;
	public String getAssetudfName19() {
		return assetudfName19;
	}
	public void setAssetudfName19(String assetudfName19) {
		this.assetudfName19 = assetudfName19;
	}

	private String assetudfName20 = null;
	public String getAssetudfName20() {
		return assetudfName20;
	}
	public void setAssetudfName20(String assetudfName20) {
		this.assetudfName20 = assetudfName20;
	}

	private String assetudfName21 = null;
	public String getAssetudfName21() {
		return assetudfName21;
	}
	public void setAssetudfName21(String assetudfName21) {
		this.assetudfName21 = assetudfName21;
	}

	private String assetudfName22 = null;
	public String getAssetudfName22() {
		return assetudfName22;
	}
	public void setAssetudfName22(String assetudfName22) {
		this.assetudfName22 = assetudfName22;
	}

	private String assetudfName23 = null;
	public String getAssetudfName23() {
		return assetudfName23;
	}
	public void setAssetudfName23(String assetudfName23) {
		this.assetudfName23 = assetudfName23;
	}

	private String assetudfName24 = null;
	public String getAssetudfName24() {
		return assetudfName24;
	}
	public void setAssetudfName24(String assetudfName24) {
		this.assetudfName24 = assetudfName24;
	}

	private String assetudfName25 = null;
	public String getAssetudfName25() {
		return assetudfName25;
	}
	public void setAssetudfName25(String assetudfName25) {
		this.assetudfName25 = assetudfName25;
	}

	private String assetudfName26 = null;
	public String getAssetudfName26() {
		return assetudfName26;
	}
	public void setAssetudfName26(String assetudfName26) {
		this.assetudfName26 = assetudfName26;
	}

	private String assetudfName27 = null;
	public String getAssetudfName27() {
		return assetudfName27;
	}
	public void setAssetudfName27(String assetudfName27) {
		this.assetudfName27 = assetudfName27;
	}

	private String assetudfName28 = null;
	public String getAssetudfName28() {
		return assetudfName28;
	}
	public void setAssetudfName28(String assetudfName28) {
		this.assetudfName28 = assetudfName28;
	}

	private String assetudfName29 = null;
	public String getAssetudfName29() {
		return assetudfName29;
	}
	public void setAssetudfName29(String assetudfName29) {
		this.assetudfName29 = assetudfName29;
	}

	private String assetudfName30 = null;
	public String getAssetudfName30() {
		return assetudfName30;
	}
	public void setAssetudfName30(String assetudfName30) {
		this.assetudfName30 = assetudfName30;
	}

	private String assetudfName31 = null;
	public String getAssetudfName31() {
		return assetudfName31;
	}
	public void setAssetudfName31(String assetudfName31) {
		this.assetudfName31 = assetudfName31;
	}

	private String assetudfName32 = null;
	public String getAssetudfName32() {
		return assetudfName32;
	}
	public void setAssetudfName32(String assetudfName32) {
		this.assetudfName32 = assetudfName32;
	}

	private String assetudfName33 = null;
	public String getAssetudfName33() {
		return assetudfName33;
	}
	public void setAssetudfName33(String assetudfName33) {
		this.assetudfName33 = assetudfName33;
	}

	private String assetudfName34 = null;
	public String getAssetudfName34() {
		return assetudfName34;
	}
	public void setAssetudfName34(String assetudfName34) {
		this.assetudfName34 = assetudfName34;
	}

	private String assetudfName35 = null;
	public String getAssetudfName35() {
		return assetudfName35;
	}
	public void setAssetudfName35(String assetudfName35) {
		this.assetudfName35 = assetudfName35;
	}

	private String assetudfName36 = null;
	public String getAssetudfName36() {
		return assetudfName36;
	}
	public void setAssetudfName36(String assetudfName36) {
		this.assetudfName36 = assetudfName36;
	}

	private String assetudfName37 = null;
	public String getAssetudfName37() {
		return assetudfName37;
	}
	public void setAssetudfName37(String assetudfName37) {
		this.assetudfName37 = assetudfName37;
	}

	private String assetudfName38 = null;
	public String getAssetudfName38() {
		return assetudfName38;
	}
	public void setAssetudfName38(String assetudfName38) {
		this.assetudfName38 = assetudfName38;
	}

	private String assetudfName39 = null;
	public String getAssetudfName39() {
		return assetudfName39;
	}
	public void setAssetudfName39(String assetudfName39) {
		this.assetudfName39 = assetudfName39;
	}

	private String assetudfName40 = null;
	public String getAssetudfName40() {
		return assetudfName40;
	}
	public void setAssetudfName40(String assetudfName40) {
		this.assetudfName40 = assetudfName40;
	}

	private String assetudfName41 = null;
	public String getAssetudfName41() {
		return assetudfName41;
	}
	public void setAssetudfName41(String assetudfName41) {
		this.assetudfName41 = assetudfName41;
	}

	private String assetudfName42 = null;
	public String getAssetudfName42() {
		return assetudfName42;
	}
	public void setAssetudfName42(String assetudfName42) {
		this.assetudfName42 = assetudfName42;
	}

	private String assetudfName43 = null;
	public String getAssetudfName43() {
		return assetudfName43;
	}
	public void setAssetudfName43(String assetudfName43) {
		this.assetudfName43 = assetudfName43;
	}
	
	/**
	 * This is the last of the 44 asset slots, and 44 is the upper bound of both lower-case groups.
	 */
	private String assetudfName44 = null;
	public String getAssetudfName44() {
		return assetudfName44;
	}
	public void setAssetudfName44(String assetudfName44) {
		this.assetudfName44 = assetudfName44;
	}
 
	/**
	 * From here the accessors use capitals and an underscore while the field stays lower-case.
	 * Only the method name defines the bean property, here UDF_CHAR1, and its first two capitals
	 * prevent the usual lower-casing of the first letter.
	 */
	private String udf_char1 = null;
	public void setUDF_CHAR1(String udf_char1){
		this.udf_char1 = udf_char1;
	}
	/**
	 * Returns null until setUDF_CHAR1 runs. After that it returns exactly the String last passed,
	 * and this class applies no trimming or length limit.
	 */
	public String getUDF_CHAR1(){
		return udf_char1;
	}

	private String udf_char2 = null;
	public void setUDF_CHAR2(String udf_char2){
		this.udf_char2 = udf_char2;
	}
	public String getUDF_CHAR2(){
		return udf_char2;
	}

	private String udf_char3 = null;
	public void setUDF_CHAR3(String udf_char3){
		this.udf_char3 = udf_char3;
	}
	public String getUDF_CHAR3(){
		return udf_char3;
	}

	private String udf_char4 = null;
	public void setUDF_CHAR4(String udf_char4){
		this.udf_char4 = udf_char4;
	}
	public String getUDF_CHAR4(){
		return udf_char4;
	}

	private String udf_char5 = null;
	public void setUDF_CHAR5(String udf_char5){
		this.udf_char5 = udf_char5;
	}
	public String getUDF_CHAR5(){
		return udf_char5;
	}

	private String udf_char6 = null;
	public void setUDF_CHAR6(String udf_char6){
		this.udf_char6 = udf_char6;
	}
	public String getUDF_CHAR6(){
		return udf_char6;
	}

	private String udf_char7 = null;
	public void setUDF_CHAR7(String udf_char7){
		this.udf_char7 = udf_char7;
	}
	public String getUDF_CHAR7(){
		return udf_char7;
	}

	
	private String udf_char8 = null;
	public void setUDF_CHAR8(String udf_char8){
		this.udf_char8 = udf_char8;
	}
	public String getUDF_CHAR8(){
		return udf_char8;
	}

	
	private String udf_char9 = null;
	public void setUDF_CHAR9(String udf_char9){
		this.udf_char9 = udf_char9;
	}
	public String getUDF_CHAR9(){
		return udf_char9;
	}

	
	private String udf_char10 = null;
	public void setUDF_CHAR10(String udf_char10){
		this.udf_char10 = udf_char10;
	}
	public String getUDF_CHAR10(){
		return udf_char10;
	}
	
	private String udf_char11 = null;
	public void setUDF_CHAR11(String udf_char11){
		this.udf_char11 = udf_char11;
	}
	public String getUDF_CHAR11(){
		return udf_char11;
	}

	
	/**
	 * udf_char12 is the last field in this group whose private name keeps the underscore. The
	 * accessor names do not change form at this point.
	 */
	private String udf_char12 = null;
	public void setUDF_CHAR12(String udf_char12){
		this.udf_char12 = udf_char12;
	}
	public String getUDF_CHAR12(){
		return udf_char12;
	}

	
	/**
	 * From 13 onward the private field is named udfchar without an underscore, while the accessor
	 * stays UDF_CHAR13. Callers see only accessor names, so the form still presents one unbroken
	 * run from UDF_CHAR1 to UDF_CHAR24.
	 */
	private String udfchar13 = null;
	public void setUDF_CHAR13(String udfchar13){
		this.udfchar13 = udfchar13;
	}
	public String getUDF_CHAR13(){
		return udfchar13;
	}

	private String udfchar14 = null;
	public void setUDF_CHAR14(String udfchar14){
		this.udfchar14 = udfchar14;
	}
	public String getUDF_CHAR14(){
		return udfchar14;
	}

	private String udfchar15 = null;
	public void setUDF_CHAR15(String udfchar15){
		this.udfchar15 = udfchar15;
	}
	public String getUDF_CHAR15(){
		return udfchar15;
	}
	
	private String udfchar16 = null;
	public void setUDF_CHAR16(String udfchar16){
		this.udfchar16 = udfchar16;
	}
	public String getUDF_CHAR16(){
		return udfchar16;
	}

	private String udfchar17 = null;
	public void setUDF_CHAR17(String udfchar17){
		this.udfchar17 = udfchar17;
	}
	public String getUDF_CHAR17(){
		return udfchar17;
	}

	private String udfchar18 = null;
	public void setUDF_CHAR18(String udfchar18){
		this.udfchar18 = udfchar18;
	}
	public String getUDF_CHAR18(){
		return udfchar18;
	}

	private String udfchar19 = null;
	public void setUDF_CHAR19(String udfchar19){
		this.udfchar19 = udfchar19;
	}
	public String getUDF_CHAR19(){
		return udfchar19;
	}
	private String udfchar20 = null;
	public void setUDF_CHAR20(String udfchar20){
		this.udfchar20 = udfchar20;
	}
	public String getUDF_CHAR20(){
		return udfchar20;
	}
	private String udfchar21 = null;
	public void setUDF_CHAR21(String udfchar21){
		this.udfchar21 = udfchar21;
	}
	public String getUDF_CHAR21(){
		return udfchar21;
	}
	private String udfchar22 = null;
	public void setUDF_CHAR22(String udfchar22){
		this.udfchar22 = udfchar22;
	}
	public String getUDF_CHAR22(){
		return udfchar22;
	}
	private String udfchar23 = null;
	public void setUDF_CHAR23(String udfchar23){
		this.udfchar23 = udfchar23;
	}
	public String getUDF_CHAR23(){
		return udfchar23;
	}
	/**
	 * UDF_CHAR24 closes this group at 24 slots, the same count as the GUDF_CHAR group further
	 * down.
	 */
	private String udfchar24 = null;
	public void setUDF_CHAR24(String udfchar24){
		this.udfchar24 = udfchar24;
	}
	public String getUDF_CHAR24(){
		return udfchar24;
	}	

	/**
	 * UDF_LONG values are held as String, not long. Nothing here parses them, so "12", "" and
	 * "abc" are all stored as given, and any conversion or range check falls to the code that
	 * reads them. For example, setUDF_LONG1("0042") then getUDF_LONG1() returns "0042" with the
	 * leading zeros kept.
	 */
	private String udf_long1 = null;
	public void setUDF_LONG1(String udf_long1){
		this.udf_long1 = udf_long1;
	}
	public String getUDF_LONG1(){
		return udf_long1;
	}
	private String udf_long2 = null;
	public void setUDF_LONG2(String udf_long2){
		this.udf_long2 = udf_long2;
	}
	public String getUDF_LONG2(){
		return udf_long2;
	}

	
	private String udf_long3 = null;
	public void setUDF_LONG3(String udf_long3){
		this.udf_long3 = udf_long3;
	}
	public String getUDF_LONG3(){
		return udf_long3;
	}
	/**
	 * udf_long4 is the last LONG field with an underscore in its private name. From udflong5
	 * onward the underscore is dropped, as it was from udfchar13, while the accessors keep the
	 * UDF_LONG pattern.
	 */
	private String udf_long4 = null;
	public void setUDF_LONG4(String udf_long4){
		this.udf_long4 = udf_long4;
	}
	public String getUDF_LONG4(){
		return udf_long4;
	}
	private String udflong5 = null;
	public void setUDF_LONG5(String udflong5){
		this.udflong5 = udflong5;
	}
	public String getUDF_LONG5(){
		return udflong5;
	}
	private String udflong6 = null;
	public void setUDF_LONG6(String udflong6){
		this.udflong6 = udflong6;
	}
	public String getUDF_LONG6(){
		return udflong6;
	}
	
	private String udflong7 = null;
	public void setUDF_LONG7(String udflong7){
		this.udflong7 = udflong7;
	}
	public String getUDF_LONG7(){
		return udflong7;
	}
	
	private String udflong8 = null;
	public void setUDF_LONG8(String udflong8){
		this.udflong8 = udflong8;
	}
	public String getUDF_LONG8(){
		return udflong8;
	}	
	private String udflong9 = null;
	public void setUDF_LONG9(String udflong9){
		this.udflong9 = udflong9;
	}
	public String getUDF_LONG9(){
		return udflong9;
	}
	
	/**
	 * UDF_LONG stops at 10, so this group has 10 slots against 24 for UDF_CHAR.
	 */
	private String udflong10 = null;
	public void setUDF_LONG10(String udflong10){
		this.udflong10 = udflong10;
	}
	public String getUDF_LONG10(){
		return udflong10;
	}

		/**
		 * UDF_DATE slots also store text. No date format, time zone or parsing is applied, so
		 * getUDF_DATE1 returns exactly the String last given. Two different spellings of one date
		 * stay two different values here.
		 */
		private String  udf_date1 = null;
	public void setUDF_DATE1(String udf_date1){
		this.udf_date1  = udf_date1;
	}
	public String getUDF_DATE1(){
		return  udf_date1;
	}

	private String  udf_date2 = null;
	public void setUDF_DATE2(String udf_date2){
		this.udf_date2  = udf_date2;
	}
	public String getUDF_DATE2(){
		return  udf_date2;
	}

	private String  udf_date3 = null;
	public void setUDF_DATE3(String udf_date3){
		this.udf_date3  = udf_date3;
	}
	public String getUDF_DATE3(){
		return  udf_date3;
	}

	private String  udf_date4 = null;
	public void setUDF_DATE4(String udf_date4){
		this.udf_date4  = udf_date4;
	}
	public String getUDF_DATE4(){
		return  udf_date4;
	}
	/**
	 * As in the LONG group, the field name loses its underscore from 5 on (udfdate5), while the
	 * accessor still reads UDF_DATE5.
	 */
	private String  udfdate5 = null;
	public void setUDF_DATE5(String udfdate5){
		this.udfdate5  = udfdate5;
	}
	public String getUDF_DATE5(){
		return  udfdate5;
	}
	private String  udfdate6 = null;
	public void setUDF_DATE6(String udfdate6){
		this.udfdate6  = udfdate6;
	}
	public String getUDF_DATE6(){
		return  udfdate6;
	}
	private String  udfdate7 = null;
	public void setUDF_DATE7(String udfdate7){
		this.udfdate7  = udfdate7;
	}
	public String getUDF_DATE7(){
		return  udfdate7;
	}
	
	private String  udfdate8 = null;
	public void setUDF_DATE8(String udfdate8){
		this.udfdate8  = udfdate8;
	}
	public String getUDF_DATE8(){
		return  udfdate8;
	}	
	private String  udfdate9 = null;
	public void setUDF_DATE9(String udfdate9){
		this.udfdate9  = udfdate9;
	}
	public String getUDF_DATE9(){
		return  udfdate9;
	}
	
	/**
	 * UDF_DATE ends at 10, the same count as UDF_LONG.
	 */
	private String udfdate10 = null;
	public void setUDF_DATE10(String udfdate10){
		this.udfdate10 = udfdate10;
	}
	public String getUDF_DATE10(){
		return udfdate10;
	}

	
	/**
	 * UDF_COST values are Strings, so no rounding or scale is applied. setUDF_COST1("10.50")
	 * returns "10.50" unchanged, whereas the same number held as a double would print as 10.5.
	 */
	private String udfCost1 = null;
	public void setUDF_COST1(String udfCost1){
		this.udfCost1 = udfCost1;
	}
	public String getUDF_COST1(){
		return udfCost1;
	}

	private String udfCost2 = null;
	public void setUDF_COST2(String udfCost2){
		this.udfCost2 = udfCost2;
	}
	public String getUDF_COST2(){
		return udfCost2;
	}

	private String udfCost3 = null;
	public void setUDF_COST3(String udfCost3){
		this.udfCost3 = udfCost3;
	}
	public String getUDF_COST3(){
		return udfCost3;
	}

	/**
	 * UDF_COST4 is the last slot of this four-slot group, and the class has no GUDF_COST
	 * counterpart.
	 */
	private String udfCost4 = null;
	public void setUDF_COST4(String udfCost4){
		this.udfCost4 = udfCost4;
	}
	public String getUDF_COST4(){
		return udfCost4;
	}

	/**
	 * The declared return type is Object, so callers cast the result back to FDUDFForm. The copy
	 * itself comes from UDFForm's clone; this override adds only the cast and the failure
	 * handling. Its position among the field groups has no effect on which fields belong to the
	 * object.
	 */
	public Object clone()
	{
		// The variable starts as null so the method still has a value to return when copying
		// fails. Callers must treat a null result as a failed copy.
		FDUDFForm udfForm=null;
		try
		{
			// The cast succeeds only when the base clone returns an object of this class. A
			// ClassCastException is a RuntimeException, so it lands in the catch below like any
			// checked cloning exception would.
			udfForm=(FDUDFForm) super.clone();
		}
		catch(Exception e)
		{
			// A failure is only reported here: the message goes to standard output, the stack
			// trace goes to standard error, and no exception reaches the caller.
			System.out.println("Exception occuered while cloning of FDUDFForm");
			e.printStackTrace();
		}
		// The result is either the copy or null. Every field here is an immutable String, so a
		// value shared between copy and source cannot change under either one. A setter replaces
		// the reference only in the object it is called on.
		return udfForm;
	}
	/**
	 * The GUDF_CHAR slots match UDF_CHAR in count (24) and in accessor naming, but they are
	 * separate fields: setGUDF_CHAR1 leaves getUDF_CHAR1 unchanged. Their bean property names keep
	 * the capitals, for example GUDF_CHAR1.
	 */
	private String gudfchar1 = null;
	public void setGUDF_CHAR1(String gudfchar1){
		this.gudfchar1 = gudfchar1;
	}
	public String getGUDF_CHAR1(){
		return gudfchar1;
	}

	private String gudfchar2 = null;
	public void setGUDF_CHAR2(String gudfchar2){
		this.gudfchar2 = gudfchar2;
	}
	public String getGUDF_CHAR2(){
		return gudfchar2;
	}

	private String gudfchar3 = null;
	public void setGUDF_CHAR3(String gudfchar3){
		this.gudfchar3 = gudfchar3;
	}
	public String getGUDF_CHAR3(){
		return gudfchar3;
	}

	private String gudfchar4 = null;
	public void setGUDF_CHAR4(String gudfchar4){
		this.gudfchar4 = gudfchar4;
	}
	public String getGUDF_CHAR4(){
		return gudfchar4;
	}

	private String gudfchar5 = null;
	public void setGUDF_CHAR5(String gudfchar5){
		this.gudfchar5 = gudfchar5;
	}
	public String getGUDF_CHAR5(){
		return gudfchar5;
	}

	private String gudfchar6 = null;
	public void setGUDF_CHAR6(String gudfchar6){
		this.gudfchar6 = gudfchar6;
	}
	public String getGUDF_CHAR6(){
		return gudfchar6;
	}

	private String gudfchar7 = null;
	public void setGUDF_CHAR7(String gudfchar7){
		this.gudfchar7 = gudfchar7;
	}
	public String getGUDF_CHAR7(){
		return gudfchar7;
	}

	
	private String gudfchar8 = null;
	public void setGUDF_CHAR8(String gudfchar8){
		this.gudfchar8 = gudfchar8;
	}
	public String getGUDF_CHAR8(){
		return gudfchar8;
	}

	
	private String gudfchar9 = null;
	public void setGUDF_CHAR9(String gudfchar9){
		this.gudfchar9 = gudfchar9;
	}
	public String getGUDF_CHAR9(){
		return gudfchar9;
	}

	
	private String gudfchar10 = null;
	public void setGUDF_CHAR10(String gudfchar10){
		this.gudfchar10 = gudfchar10;
	}
	public String getGUDF_CHAR10(){
		return gudfchar10;
	}
	
	private String gudfchar11 = null;
	public void setGUDF_CHAR11(String gudfchar11){
		this.gudfchar11 = gudfchar11;
	}
	public String getGUDF_CHAR11(){
		return gudfchar11;
	}

	
	private String gudfchar12 = null;
	public void setGUDF_CHAR12(String gudfchar12){
		this.gudfchar12 = gudfchar12;
	}
	public String getGUDF_CHAR12(){
		return gudfchar12;
	}

	
	private String gudfchar13 = null;
	public void setGUDF_CHAR13(String gudfchar13){
		this.gudfchar13 = gudfchar13;
	}
	public String getGUDF_CHAR13(){
		return gudfchar13;
	}

	private String gudfchar14 = null;
	public void setGUDF_CHAR14(String gudfchar14){
		this.gudfchar14 = gudfchar14;
	}
	public String getGUDF_CHAR14(){
		return gudfchar14;
	}

	private String gudfchar15 = null;
	public void setGUDF_CHAR15(String gudfchar15){
		this.gudfchar15 = gudfchar15;
	}
	public String getGUDF_CHAR15(){
		return gudfchar15;
	}
	
	/**
	 * The GUDF_CHAR fields use one naming form, gudfcharN, for all 24 numbers. The UDF_CHAR
	 * fields, by contrast, change form at 13.
	 */
	private String gudfchar16 = null;
	public void setGUDF_CHAR16(String gudfchar16){
		this.gudfchar16 = gudfchar16;
	}
	public String getGUDF_CHAR16(){
		return gudfchar16;
	}

	private String gudfchar17 = null;
	public void setGUDF_CHAR17(String gudfchar17){
		this.gudfchar17 = gudfchar17;
	}
	public String getGUDF_CHAR17(){
		return gudfchar17;
	}

	private String gudfchar18 = null;
	public void setGUDF_CHAR18(String gudfchar18){
		this.gudfchar18 = gudfchar18;
	}
	public String getGUDF_CHAR18(){
		return gudfchar18;
	}

	private String gudfchar19 = null;
	public void setGUDF_CHAR19(String gudfchar19){
		this.gudfchar19 = gudfchar19;
	}
	public String getGUDF_CHAR19(){
		return gudfchar19;
	}
	private String gudfchar20 = null;
	public void setGUDF_CHAR20(String gudfchar20){
		this.gudfchar20 = gudfchar20;
	}
	public String getGUDF_CHAR20(){
		return gudfchar20;
	}
	private String gudfchar21 = null;
	public void setGUDF_CHAR21(String gudfchar21){
		this.gudfchar21 = gudfchar21;
	}
	public String getGUDF_CHAR21(){
		return gudfchar21;
	}
	private String gudfchar22 = null;
	public void setGUDF_CHAR22(String gudfchar22){
		this.gudfchar22 = gudfchar22;
	}
	public String getGUDF_CHAR22(){
		return gudfchar22;
	}
	private String gudfchar23 = null;
	public void setGUDF_CHAR23(String gudfchar23){
		this.gudfchar23 = gudfchar23;
	}
	public String getGUDF_CHAR23(){
		return gudfchar23;
	}
	/**
	 * GUDF_CHAR24 ends this group at 24, the same bound as UDF_CHAR24.
	 */
	private String gudfchar24 = null;
	public void setGUDF_CHAR24(String gudfchar24){
		this.gudfchar24 = gudfchar24;
	}
	public String getGUDF_CHAR24(){
		return gudfchar24;
	}	

	/**
	 * GUDF_LONG has 8 slots against 10 for UDF_LONG, so there is no getGUDF_LONG9 or
	 * getGUDF_LONG10. Code that pairs the two groups by number must stop at 8. As with UDF_LONG,
	 * the values are unparsed Strings.
	 */
	private String gudflong1 = null;
	public void setGUDF_LONG1(String gudflong1){
		this.gudflong1 = gudflong1;
	}
	public String getGUDF_LONG1(){
		return gudflong1;
	}
	private String gudflong2 = null;
	public void setGUDF_LONG2(String gudflong2){
		this.gudflong2 = gudflong2;
	}
	public String getGUDF_LONG2(){
		return gudflong2;
	}

	
	private String gudflong3 = null;
	public void setGUDF_LONG3(String gudflong3){
		this.gudflong3 = gudflong3;
	}
	public String getGUDF_LONG3(){
		return gudflong3;
	}
	private String gudflong4 = null;
	public void setGUDF_LONG4(String gudflong4){
		this.gudflong4 = gudflong4;
	}
	public String getGUDF_LONG4(){
		return gudflong4;
	}
	/**
	 * Unlike the UDF_LONG fields, every GUDF_LONG field keeps the gudflong form from 1 to 8, with
	 * no underscore at any number.
	 */
	private String gudflong5 = null;
	public void setGUDF_LONG5(String gudflong5){
		this.gudflong5 = gudflong5;
	}
	public String getGUDF_LONG5(){
		return gudflong5;
	}
	private String gudflong6 = null;
	public void setGUDF_LONG6(String gudflong6){
		this.gudflong6 = gudflong6;
	}
	public String getGUDF_LONG6(){
		return gudflong6;
	}
	
	private String gudflong7 = null;
	public void setGUDF_LONG7(String gudflong7){
		this.gudflong7 = gudflong7;
	}
	public String getGUDF_LONG7(){
		return gudflong7;
	}
	
	private String gudflong8 = null;
	public void setGUDF_LONG8(String gudflong8){
		this.gudflong8 = gudflong8;
	}
	public String getGUDF_LONG8(){
		return gudflong8;
	}	

	/**
	 * GUDF_DATE likewise stops at 8, against 10 for UDF_DATE. Its values are plain text with no
	 * format applied, and each returns exactly what was last set or null.
	 */
	private String  gudfdate1 = null;
	public void setGUDF_DATE1(String gudfdate1){
		this.gudfdate1  = gudfdate1;
	}
	public String getGUDF_DATE1(){
		return  gudfdate1;
	}

	private String  gudfdate2 = null;
	public void setGUDF_DATE2(String gudfdate2){
		this.gudfdate2  = gudfdate2;
	}
	public String getGUDF_DATE2(){
		return  gudfdate2;
	}

	private String  gudfdate3 = null;
	public void setGUDF_DATE3(String gudfdate3){
		this.gudfdate3  = gudfdate3;
	}
	public String getGUDF_DATE3(){
		return  gudfdate3;
	}

	private String  gudfdate4 = null;
	public void setGUDF_DATE4(String gudfdate4){
		this.gudfdate4  = gudfdate4;
	}
	public String getGUDF_DATE4(){
		return  gudfdate4;
	}
	/**
	 * The GUDF_DATE fields are named gudfdateN throughout, without the change of form at 5 seen in
	 * the UDF_DATE group.
	 */
	private String  gudfdate5 = null;
	public void setGUDF_DATE5(String gudfdate5){
		this.gudfdate5  = gudfdate5;
	}
	public String getGUDF_DATE5(){
		return  gudfdate5;
	}
	private String  gudfdate6 = null;
	public void setGUDF_DATE6(String gudfdate6){
		this.gudfdate6  = gudfdate6;
	}
	public String getGUDF_DATE6(){
		return  gudfdate6;
	}
	private String  gudfdate7 = null;
	public void setGUDF_DATE7(String gudfdate7){
		this.gudfdate7  = gudfdate7;
	}
	public String getGUDF_DATE7(){
		return  gudfdate7;
	}
	
	/**
	 * This is the last slot in the class. Nothing in this file enumerates the slots, so adding
	 * another takes a new private field plus a getter and setter named to the same pattern, and
	 * the clone above needs no change for it.
	 */
	private String  gudfdate8 = null;
	public void setGUDF_DATE8(String gudfdate8){
		this.gudfdate8  = gudfdate8;
	}
	public String getGUDF_DATE8(){
		return  gudfdate8;
	}	
}
