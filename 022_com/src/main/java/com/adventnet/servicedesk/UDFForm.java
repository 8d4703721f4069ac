/*
 * Holds a flat set of user-defined field values as String bean properties plus one shared HashMap,
 * and extends ActionForm so it can act as a form object. Each property is a private field set to
 * null, with a plain getter and setter; nothing validates, trims or converts values, so whatever a
 * caller stores comes back unchanged. The properties fall into six numbered families: fifty
 * udfName slots, twenty global and twenty asset name slots, thirty UDF_CHAR, eight UDF_LONG and
 * eight UDF_DATE slots. clone makes a copy through the inherited clone and returns null if that
 * copy fails, so a caller that clones a form must check the result.
 */
package com.adventnet.servicedesk;

import java.util.HashMap;

import com.calvodex.servicedesk.mvc.ActionForm;

/**
 * Implementing Cloneable is what lets Object.clone copy an instance instead of throwing
 * CloneNotSupportedException; if the inherited clone is Object's and this clause were dropped,
 * clone below would log that exception and return null.
 */
public class UDFForm extends ActionForm implements Cloneable
{

    /**
     * Starts as an empty map, so a newly built form never returns null from getUdfMap. It is a raw
     * HashMap, so keys and values are plain Object and any type can go in. Nothing links its
     * entries to the String fields below: putting a key here sets no field, and setting a field
     * adds no entry.
     */
    private HashMap udfMap =  new HashMap();
    
    /**
     * Returns the live map rather than a copy, so a caller that puts or removes entries changes
     * this form's state directly.
     */
    public HashMap getUdfMap() {
		return udfMap;
	}

	/**
	 * Keeps the given reference as is, so the caller's map and this form share entries afterwards;
	 * passing null makes every later getUdfMap call return null until another map is set.
	 */
	public void setUdfMap(HashMap udfMap) {
		this.udfMap = udfMap;
	}
	
	/**
	 * First of fifty udfName slots. Like every field below, it is explicitly set to null, which
	 * matches Java's default, so to any reader an unset slot looks the same as one reset with a
	 * null argument.
	 */
	private String udfName1=null;
    
    /**
     * The getter and setter share the type String and follow the get/set naming pattern, so
     * JavaBeans introspection treats them as one read-write property named udfName1. Renaming
     * either method, or changing the type of one of them, splits or removes that property for any
     * code that binds by name.
     */
    public String getUdfName1() {
        return udfName1;
    }

    /**
     * No trimming, checking or conversion happens here: a value of " x " keeps its spaces, and an
     * empty string stays an empty string, distinct from null.
     */
    public void setUdfName1(String udfName1) {
        this.udfName1=udfName1;
    }
    
    
    /**
     * udfName2 through udfName20 repeat the same pattern with only the number changed; each slot
     * is independent, so setting one never touches its neighbours.
     */
    private String udfName2=null;
    
    public String getUdfName2() {
        return udfName2;
    }

    public void setUdfName2(String udfName2) {
        this.udfName2=udfName2;
    }
    
    
    private String udfName3=null;
    
    public String getUdfName3() {
        return udfName3;
    }

    public void setUdfName3(String udfName3) {
        this.udfName3=udfName3;
    }
    
    
    private String udfName4=null;
    
    public String getUdfName4() {
        return udfName4;
    }

    public void setUdfName4(String udfName4) {
        this.udfName4=udfName4;
    }
    
    
    private String udfName5=null;
    
    public String getUdfName5() {
        return udfName5;
    }

    public void setUdfName5(String udfName5) {
        this.udfName5=udfName5;
    }
    
    private String udfName6=null;
    
    public String getUdfName6() {
        return udfName6;
    }

    public void setUdfName6(String udfName6) {
        this.udfName6=udfName6;
    }
    
    private String udfName7=null;
    
    public String getUdfName7() {
        return udfName7;
    }

    public void setUdfName7(String udfName7) {
        this.udfName7=udfName7;
    }
    
    private String udfName8=null;
    
    public String getUdfName8() {
        return udfName8;
    }

    public void setUdfName8(String udfName8) {
        this.udfName8=udfName8;
    }
    
    private String udfName9=null;
    
    public String getUdfName9() {
        return udfName9;
    }

    public void setUdfName9(String udfName9) {
        this.udfName9=udfName9;
    }
    
    /**
     * The slot number is part of each accessor name, and there is no indexed accessor taking a
     * number, so a caller that wants slot 10 by name must use exactly getUdfName10 or
     * setUdfName10.
     */
    private String udfName10=null;
    
    public String getUdfName10() {
        return udfName10;
    }

    public void setUdfName10(String udfName10) {
        this.udfName10=udfName10;
    }
    
    
    
    /**
     * Numbers above nine add digits and are never padded: the accessor is getUdfName11, not
     * getUdfName011, so code that builds names from an index must print the number plainly.
     */
    private String udfName11=null;
    
    public String getUdfName11() {
        return udfName11;
    }

    public void setUdfName11(String udfName11) {
        this.udfName11=udfName11;
    }
    
    private String udfName12=null;
    
    public String getUdfName12() {
        return udfName12;
    }

    public void setUdfName12(String udfName12) {
        this.udfName12=udfName12;
    }
    
    private String udfName13=null;
    
    public String getUdfName13() {
        return udfName13;
    }

    public void setUdfName13(String udfName13) {
        this.udfName13=udfName13;
    }
    
    private String udfName14=null;
    
    public String getUdfName14() {
        return udfName14;
    }

    public void setUdfName14(String udfName14) {
        this.udfName14=udfName14;
    }
    
    private String udfName15=null;
    
    public String getUdfName15() {
        return udfName15;
    }

    public void setUdfName15(String udfName15) {
        this.udfName15=udfName15;
    }
    
    
    /**
     * Fields and methods are plain, neither volatile nor synchronized; a value set on one thread
     * is only guaranteed visible to another thread after some outside synchronization between
     * them.
     */
    private String udfName16=null;
    
    public String getUdfName16() {
        return udfName16;
    }

    public void setUdfName16(String udfName16) {
        this.udfName16=udfName16;
    }
    
    
    private String udfName17=null;
    
    public String getUdfName17() {
        return udfName17;
    }

    public void setUdfName17(String udfName17) {
        this.udfName17=udfName17;
    }
    
    private String udfName18=null;
    
    public String getUdfName18() {
        return udfName18;
    }

    public void setUdfName18(String udfName18) {
        this.udfName18=udfName18;
    }
    
    private String udfName19=null;
    
    public String getUdfName19() {
        return udfName19;
    }

    public void setUdfName19(String udfName19) {
        this.udfName19=udfName19;
    }
    
    /**
     * udfName20 ends the first run of this family; the numbering continues from udfName21 further
     * down, after the global and asset families.
     */
    private String udfName20=null;
    
    public String getUdfName20() {
        return udfName20;
    }

    public void setUdfName20(String udfName20) {
        this.udfName20=udfName20;
    }
    
    
    
      /**
       * In the global family the accessors spell "Udf" with a capital U while the field spells
       * "udf", and the bean property name comes from the accessor, so it is globalUdfName1, not
       * globaludfName1. Name-based lookups must use the accessor's spelling; the field name is
       * never seen from outside.
       */
      private String globaludfName1=null;
    
    /**
     * Example: a form value bound by name to globalUdfName5 reaches getGlobalUdfName5 and
     * setGlobalUdfName5, which read and write the field globaludfName5.
     */
    public String getGlobalUdfName1() {
        return globaludfName1;
    }

    public void setGlobalUdfName1(String globaludfName1) {
        this.globaludfName1=globaludfName1;
    }
    
    private String globaludfName2=null;
    
    public String getGlobalUdfName2() {
        return globaludfName2;
    }

    public void setGlobalUdfName2(String globaludfName2) {
        this.globaludfName2=globaludfName2;
    }
    
     private String globaludfName3=null;
    
    public String getGlobalUdfName3() {
        return globaludfName3;
    }

    public void setGlobalUdfName3(String globaludfName3) {
        this.globaludfName3=globaludfName3;
    }
    
     private String globaludfName4=null;
    
    public String getGlobalUdfName4() {
        return globaludfName4;
    }

    public void setGlobalUdfName4(String globaludfName4) {
        this.globaludfName4=globaludfName4;
    }
    
     private String globaludfName5=null;
    
    public String getGlobalUdfName5() {
        return globaludfName5;
    }

    public void setGlobalUdfName5(String globaludfName5) {
        this.globaludfName5=globaludfName5;
    }
    
    private String globaludfName6=null;
    
    public String getGlobalUdfName6() {
        return globaludfName6;
    }

    public void setGlobalUdfName6(String globaludfName6) {
        this.globaludfName6=globaludfName6;
    }
    
    private String globaludfName7=null;
    
    public String getGlobalUdfName7() {
        return globaludfName7;
    }

    public void setGlobalUdfName7(String globaludfName7) {
        this.globaludfName7=globaludfName7;
    }
    
    private String globaludfName8=null;
    
    public String getGlobalUdfName8() {
        return globaludfName8;
    }

    public void setGlobalUdfName8(String globaludfName8) {
        this.globaludfName8=globaludfName8;
    }
    
    private String globaludfName9=null;
    
    public String getGlobalUdfName9() {
        return globaludfName9;
    }

    public void setGlobalUdfName9(String globaludfName9) {
        this.globaludfName9=globaludfName9;
    }
    
     private String globaludfName10=null;
    
    public String getGlobalUdfName10() {
        return globaludfName10;
    }

    public void setGlobalUdfName10(String globaludfName10) {
        this.globaludfName10=globaludfName10;
    }
    
    
    
    /**
     * Global slots run from 1 to 20 with no gaps, so code looping 1 to 20 over these accessor
     * names finds a getter and a setter for each number.
     */
    private String globaludfName11=null;
    
    public String getGlobalUdfName11() {
        return globaludfName11;
    }

    public void setGlobalUdfName11(String globaludfName11) {
        this.globaludfName11=globaludfName11;
    }
    
    private String globaludfName12=null;
    
    public String getGlobalUdfName12() {
        return globaludfName12;
    }

    public void setGlobalUdfName12(String globaludfName12) {
        this.globaludfName12=globaludfName12;
    }
    
    private String globaludfName13=null;
    
    public String getGlobalUdfName13() {
        return globaludfName13;
    }

    public void setGlobalUdfName13(String globaludfName13) {
        this.globaludfName13=globaludfName13;
    }
    
    private String globaludfName14=null;
    
    public String getGlobalUdfName14() {
        return globaludfName14;
    }

    public void setGlobalUdfName14(String globaludfName14) {
        this.globaludfName14=globaludfName14;
    }
    
    private String globaludfName15=null;
    
    public String getGlobalUdfName15() {
        return globaludfName15;
    }

    public void setGlobalUdfName15(String globaludfName15) {
        this.globaludfName15=globaludfName15;
    }
    
    
    private String globaludfName16=null;
    
    public String getGlobalUdfName16() {
        return globaludfName16;
    }

    public void setGlobalUdfName16(String globaludfName16) {
        this.globaludfName16=globaludfName16;
    }
    
    
    private String globaludfName17=null;
    
    public String getGlobalUdfName17() {
        return globaludfName17;
    }

    public void setGlobalUdfName17(String globaludfName17) {
        this.globaludfName17=globaludfName17;
    }
    
    private String globaludfName18=null;
    
    public String getGlobalUdfName18() {
        return globaludfName18;
    }

    public void setGlobalUdfName18(String globaludfName18) {
        this.globaludfName18=globaludfName18;
    }
    
    private String globaludfName19=null;
    
    public String getGlobalUdfName19() {
        return globaludfName19;
    }

    public void setGlobalUdfName19(String globaludfName19) {
        this.globaludfName19=globaludfName19;
    }
    
    private String globaludfName20=null;
    
    public String getGlobalUdfName20() {
        return globaludfName20;
    }

    public void setGlobalUdfName20(String globaludfName20) {
        this.globaludfName20=globaludfName20;
    }
    
    /**
     * The asset family keeps a lower-case "udf" in its accessor names, so the property is
     * assetudfName1 and matches the field's spelling, unlike the global family.
     */
    private String assetudfName1=null;

    /**
     * Because the two families differ in the case of "udf", a name made for one family by swapping
     * the prefix will not match the other: getGlobalUdfName1 versus getAssetudfName1.
     */
    public String getAssetudfName1() {
        return assetudfName1;
    }

    public void setAssetudfName1(String assetudfName1) {
        this.assetudfName1=assetudfName1;
    }
    
    private String assetudfName2=null;
    
    public String getAssetudfName2() {
        return assetudfName2;
    }

    public void setAssetudfName2(String assetudfName2) {
        this.assetudfName2=assetudfName2;
    }
    
     private String assetudfName3=null;
    
    public String getAssetudfName3() {
        return assetudfName3;
    }

    public void setAssetudfName3(String assetudfName3) {
        this.assetudfName3=assetudfName3;
    }
    
     private String assetudfName4=null;
    
    public String getAssetudfName4() {
        return assetudfName4;
    }

    public void setAssetudfName4(String assetudfName4) {
        this.assetudfName4=assetudfName4;
    }
    
     private String assetudfName5=null;
    
    public String getAssetudfName5() {
        return assetudfName5;
    }

    public void setAssetudfName5(String assetudfName5) {
        this.assetudfName5=assetudfName5;
    }
    
    private String assetudfName6=null;
    
    public String getAssetudfName6() {
        return assetudfName6;
    }

    public void setAssetudfName6(String assetudfName6) {
        this.assetudfName6=assetudfName6;
    }
    
    private String assetudfName7=null;
    
    public String getAssetudfName7() {
        return assetudfName7;
    }

    public void setAssetudfName7(String assetudfName7) {
        this.assetudfName7=assetudfName7;
    }
    
    private String assetudfName8=null;
    
    public String getAssetudfName8() {
        return assetudfName8;
    }

    public void setAssetudfName8(String assetudfName8) {
        this.assetudfName8=assetudfName8;
    }
    
    private String assetudfName9=null;
    
    public String getAssetudfName9() {
        return assetudfName9;
    }

    public void setAssetudfName9(String assetudfName9) {
        this.assetudfName9=assetudfName9;
    }
    
     private String assetudfName10=null;
    
    public String getAssetudfName10() {
        return assetudfName10;
    }

    public void setAssetudfName10(String assetudfName10) {
        this.assetudfName10=assetudfName10;
    }
    
    
    
    private String assetudfName11=null;
    
    public String getAssetudfName11() {
        return assetudfName11;
    }

    public void setAssetudfName11(String assetudfName11) {
        this.assetudfName11=assetudfName11;
    }
    
    private String assetudfName12=null;
    
    public String getAssetudfName12() {
        return assetudfName12;
    }

    public void setAssetudfName12(String assetudfName12) {
        this.assetudfName12=assetudfName12;
    }
    
    private String assetudfName13=null;
    
    public String getAssetudfName13() {
        return assetudfName13;
    }

    public void setAssetudfName13(String assetudfName13) {
        this.assetudfName13=assetudfName13;
    }
    
    private String assetudfName14=null;
    
    public String getAssetudfName14() {
        return assetudfName14;
    }

    public void setAssetudfName14(String assetudfName14) {
        this.assetudfName14=assetudfName14;
    }
    
    private String assetudfName15=null;
    
    public String getAssetudfName15() {
        return assetudfName15;
    }

    public void setAssetudfName15(String assetudfName15) {
        this.assetudfName15=assetudfName15;
    }
    
    
    /**
     * Asset slots also end at 20; a 21st would need a new field plus both accessors, since nothing
     * here stores values by index.
     */
    private String assetudfName16=null;
    
    public String getAssetudfName16() {
        return assetudfName16;
    }

    public void setAssetudfName16(String assetudfName16) {
        this.assetudfName16=assetudfName16;
    }
    
    
    private String assetudfName17=null;
    
    public String getAssetudfName17() {
        return assetudfName17;
    }

    public void setAssetudfName17(String assetudfName17) {
        this.assetudfName17=assetudfName17;
    }
    
    private String assetudfName18=null;
    
    public String getAssetudfName18() {
        return assetudfName18;
    }

    public void setAssetudfName18(String assetudfName18) {
        this.assetudfName18=assetudfName18;
    }
    
    private String assetudfName19=null;
    
    public String getAssetudfName19() {
        return assetudfName19;
    }

    public void setAssetudfName19(String assetudfName19) {
        this.assetudfName19=assetudfName19;
    }
    
    private String assetudfName20=null;
    
    public String getAssetudfName20() {
        return assetudfName20;
    }

    public void setAssetudfName20(String assetudfName20) {
        this.assetudfName20=assetudfName20;
    }
    
    
    
    
     /**
      * udfName numbering resumes at 21 here. Where a member sits in the class has no effect on its
      * bean property name, which comes from the accessor name alone.
      */
     private String udfName21=null;
    
    public String getUdfName21() {
        return udfName21;
    }

    public void setUdfName21(String udfName21) {
        this.udfName21=udfName21;
    }
    
     private String udfName22=null;
    
    public String getUdfName22() {
        return udfName22;
    }

    public void setUdfName22(String udfName22) {
        this.udfName22=udfName22;
    }
    
     private String udfName23=null;
    
    public String getUdfName23() {
        return udfName23;
    }

    public void setUdfName23(String udfName23) {
        this.udfName23=udfName23;
    }
    
     private String udfName24=null;
    
    public String getUdfName24() {
        return udfName24;
    }

    public void setUdfName24(String udfName24) {
        this.udfName24=udfName24;
    }
    
     private String udfName25=null;
    
    public String getUdfName25() {
        return udfName25;
    }

    public void setUdfName25(String udfName25) {
        this.udfName25=udfName25;
    }
    
    private String udfName26=null;
    
    public String getUdfName26() {
        return udfName26;
    }

    public void setUdfName26(String udfName26) {
        this.udfName26=udfName26;
    }
    
    private String udfName27=null;
    
    public String getUdfName27() {
        return udfName27;
    }

    public void setUdfName27(String udfName27) {
        this.udfName27=udfName27;
    }
    
    private String udfName28=null;
    
    public String getUdfName28() {
        return udfName28;
    }

    public void setUdfName28(String udfName28) {
        this.udfName28=udfName28;
    }
    
    private String udfName29=null;
    
    public String getUdfName29() {
        return udfName29;
    }

    public void setUdfName29(String udfName29) {
        this.udfName29=udfName29;
    }
    
     private String udfName30=null;
    
    public String getUdfName30() {
        return udfName30;
    }

    public void setUdfName30(String udfName30) {
        this.udfName30=udfName30;
    }
    
    
    
    /**
     * Slots 21 to 50 hold values exactly as 1 to 20 do; no method here treats any range of slot
     * numbers differently.
     */
    private String udfName31=null;
    
    public String getUdfName31() {
        return udfName31;
    }

    public void setUdfName31(String udfName31) {
        this.udfName31=udfName31;
    }
    
    private String udfName32=null;
    
    public String getUdfName32() {
        return udfName32;
    }

    public void setUdfName32(String udfName32) {
        this.udfName32=udfName32;
    }
    
    private String udfName33=null;
    
    public String getUdfName33() {
        return udfName33;
    }

    public void setUdfName33(String udfName33) {
        this.udfName33=udfName33;
    }
    
    private String udfName34=null;
    
    public String getUdfName34() {
        return udfName34;
    }

    public void setUdfName34(String udfName34) {
        this.udfName34=udfName34;
    }
    
    private String udfName35=null;
    
    public String getUdfName35() {
        return udfName35;
    }

    public void setUdfName35(String udfName35) {
        this.udfName35=udfName35;
    }
    
    
    private String udfName36=null;
    
    public String getUdfName36() {
        return udfName36;
    }

    public void setUdfName36(String udfName36) {
        this.udfName36=udfName36;
    }
    
    
    private String udfName37=null;
    
    public String getUdfName37() {
        return udfName37;
    }

    public void setUdfName37(String udfName37) {
        this.udfName37=udfName37;
    }
    
    private String udfName38=null;
    
    public String getUdfName38() {
        return udfName38;
    }

    public void setUdfName38(String udfName38) {
        this.udfName38=udfName38;
    }
    
    private String udfName39=null;
    
    public String getUdfName39() {
        return udfName39;
    }

    public void setUdfName39(String udfName39) {
        this.udfName39=udfName39;
    }
    
    
    private String udfName40=null;
    
    public String getUdfName40() {
        return udfName40;
    }

    public void setUdfName40(String udfName40) {
        this.udfName40=udfName40;
    }
    
     private String udfName41=null;
    
    public String getUdfName41() {
        return udfName41;
    }

    public void setUdfName41(String udfName41) {
        this.udfName41=udfName41;
    }
    
    
    private String udfName42=null;
    
    public String getUdfName42() {
        return udfName42;
    }

    public void setUdfName42(String udfName42) {
        this.udfName42=udfName42;
    }
    
    private String udfName43=null;
    
    public String getUdfName43() {
        return udfName43;
    }

    public void setUdfName43(String udfName43) {
        this.udfName43=udfName43;
    }
    
    private String udfName44=null;
    
    public String getUdfName44() {
        return udfName44;
    }

    public void setUdfName44(String udfName44) {
        this.udfName44=udfName44;
    }
    
    private String udfName45=null;
    
    public String getUdfName45() {
        return udfName45;
    }

    public void setUdfName45(String udfName45) {
        this.udfName45=udfName45;
    }
    
     
     private String udfName46=null;
    
    public String getUdfName46() {
        return udfName46;
    }

    public void setUdfName46(String udfName46) {
        this.udfName46=udfName46;
    }
    
    private String udfName47=null;
    
    public String getUdfName47() {
        return udfName47;
    }

    public void setUdfName47(String udfName47) {
        this.udfName47=udfName47;
    }
    
    private String udfName48=null;
    
    public String getUdfName48() {
        return udfName48;
    }

    public void setUdfName48(String udfName48) {
        this.udfName48=udfName48;
    }
    
    private String udfName49=null;
    
    public String getUdfName49() {
        return udfName49;
    }

    public void setUdfName49(String udfName49) {
        this.udfName49=udfName49;
    }
    
     /**
      * udfName50 is the highest udfName slot; a lookup by name for a 51st finds no accessor.
      */
     private String udfName50=null;
    
    public String getUdfName50() {
        return udfName50;
    }

    public void setUdfName50(String udfName50) {
        this.udfName50=udfName50;
    }
    
    
    
    
     /**
      * For UDF_CHAR accessors, the text after get or set begins with two capitals, and JavaBeans
      * decapitalization leaves such names alone, so the property is UDF_CHAR1, not uDF_CHAR1 or
      * udfchar1. The field name udfchar1 plays no part in that name.
      */
     private String udfchar1=null;
     
     /**
      * From here on the setter is declared before the getter; declaration order has no effect on
      * how introspection pairs the two into one property.
      */
     public void setUDF_CHAR1(String udfchar1)
     {
         this.udfchar1 = udfchar1;
     }
     
     public String getUDF_CHAR1()
     {
         return udfchar1;
     }
    
     private String udfchar2=null;
     
     public void setUDF_CHAR2(String udfchar2)
     {
         this.udfchar2 = udfchar2;
     }
     
      public String getUDF_CHAR2()
     {
         return udfchar2;
     }
    
      private String udfchar3=null;
     
     public void setUDF_CHAR3(String udfchar3)
     {
         this.udfchar3 = udfchar3;
     }
     
      public String getUDF_CHAR3()
     {
         return udfchar3;
     }
    
    
      private String udfchar4=null;
     
     public void setUDF_CHAR4(String udfchar4)
     {
         this.udfchar4 = udfchar4;
     }
     
      public String getUDF_CHAR4()
     {
         return udfchar4;
     }
    
      private String udfchar5=null;
     
     public void setUDF_CHAR5(String udfchar5)
     {
         this.udfchar5 = udfchar5;
     }
     
      public String getUDF_CHAR5()
     {
         return udfchar5;
     }
    
    
     
       private String udfchar6=null;
     
     public void setUDF_CHAR6(String udfchar6)
     {
         this.udfchar6 = udfchar6;
     }
     
      public String getUDF_CHAR6()
     {
         return udfchar6;
     }
    
       private String udfchar7=null;
     
     public void setUDF_CHAR7(String udfchar7)
     {
         this.udfchar7 = udfchar7;
     }
     
      public String getUDF_CHAR7()
     {
         return udfchar7;
     }
    
      private String udfchar8=null;
     
     public void setUDF_CHAR8(String udfchar8)
     {
         this.udfchar8 = udfchar8;
     }
     
      public String getUDF_CHAR8()
     {
         return udfchar8;
     }
    
     private String udfchar9=null;
     
     public void setUDF_CHAR9(String udfchar9)
     {
         this.udfchar9 = udfchar9;
     }
     
      public String getUDF_CHAR9()
     {
         return udfchar9;
     }
    
    
      private String udfchar10=null;
     
     public void setUDF_CHAR10(String udfchar10)
     {
         this.udfchar10 = udfchar10;
     }
     
      public String getUDF_CHAR10()
     {
         return udfchar10;
     }
    
    
     /**
      * UDF_CHAR slots run from 1 to 30 without gaps, ten more than the global and asset families
      * hold.
      */
     private String udfchar11=null;
     
     public void setUDF_CHAR11(String udfchar11)
     {
         this.udfchar11 = udfchar11;
     }
     
      public String getUDF_CHAR11()
     {
         return udfchar11;
     }
    
    
      private String udfchar12=null;
     
     public void setUDF_CHAR12(String udfchar12)
     {
         this.udfchar12 = udfchar12;
     }
     
      public String getUDF_CHAR12()
     {
         return udfchar12;
     }
    
     
     private String udfchar13=null;
     
     public void setUDF_CHAR13(String udfchar13)
     {
         this.udfchar13 = udfchar13;
     }
     
      public String getUDF_CHAR13()
     {
         return udfchar13;
     }
    
     private String udfchar14=null;
     
     public void setUDF_CHAR14(String udfchar14)
     {
         this.udfchar14 = udfchar14;
     }
     
      public String getUDF_CHAR14()
     {
         return udfchar14;
     }
    
      private String udfchar15=null;
     
     public void setUDF_CHAR15(String udfchar15)
     {
         this.udfchar15 = udfchar15;
     }
     
      public String getUDF_CHAR15()
     {
         return udfchar15;
     }
    
      private String udfchar16=null;
     
     public void setUDF_CHAR16(String udfchar16)
     {
         this.udfchar16 = udfchar16;
     }
     
      public String getUDF_CHAR16()
     {
         return udfchar16;
     }
    
     private String udfchar17=null;
     
     public void setUDF_CHAR17(String udfchar17)
     {
         this.udfchar17 = udfchar17;
     }
     
      public String getUDF_CHAR17()
     {
         return udfchar17;
     }
    
      private String udfchar18=null;
     
     public void setUDF_CHAR18(String udfchar18)
     {
         this.udfchar18 = udfchar18;
     }
     
      public String getUDF_CHAR18()
     {
         return udfchar18;
     }
    
      private String udfchar19=null;
     
     public void setUDF_CHAR19(String udfchar19)
     {
         this.udfchar19 = udfchar19;
     }
     
      public String getUDF_CHAR19()
     {
         return udfchar19;
     }
    
     private String udfchar20=null;
     
     public void setUDF_CHAR20(String udfchar20)
     {
         this.udfchar20 = udfchar20;
     }
     
      public String getUDF_CHAR20()
     {
         return udfchar20;
     }
    
     
     private String udfchar21=null;
     
     public void setUDF_CHAR21(String udfchar21)
     {
         this.udfchar21 = udfchar21;
     }
     
      public String getUDF_CHAR21()
     {
         return udfchar21;
     }
    
     
     private String udfchar22=null;
     
     public void setUDF_CHAR22(String udfchar22)
     {
         this.udfchar22 = udfchar22;
     }
     
      public String getUDF_CHAR22()
     {
         return udfchar22;
     }
    
      private String udfchar23=null;
     
     public void setUDF_CHAR23(String udfchar23)
     {
         this.udfchar23 = udfchar23;
     }
     
      public String getUDF_CHAR23()
     {
         return udfchar23;
     }
    
      private String udfchar24=null;
     
     public void setUDF_CHAR24(String udfchar24)
     {
         this.udfchar24 = udfchar24;
     }
     
      public String getUDF_CHAR24()
     {
         return udfchar24;
     }
    
      private String udfchar25=null;
     
     public void setUDF_CHAR25(String udfchar25)
     {
         this.udfchar25 = udfchar25;
     }
     
      public String getUDF_CHAR25()
     {
         return udfchar25;
     }
    
    
       private String udfchar26=null;
     
     public void setUDF_CHAR26(String udfchar26)
     {
         this.udfchar26 = udfchar26;
     }
     
      public String getUDF_CHAR26()
     {
         return udfchar26;
     }
    
     private String udfchar27=null;
     
     public void setUDF_CHAR27(String udfchar27)
     {
         this.udfchar27 = udfchar27;
     }
     
      public String getUDF_CHAR27()
     {
         return udfchar27;
     }
    
       private String udfchar28=null;
     
     public void setUDF_CHAR28(String udfchar28)
     {
         this.udfchar28 = udfchar28;
     }
     
      public String getUDF_CHAR28()
     {
         return udfchar28;
     }
    
      private String udfchar29=null;
     
     public void setUDF_CHAR29(String udfchar29)
     {
         this.udfchar29 = udfchar29;
     }
     
      public String getUDF_CHAR29()
     {
         return udfchar29;
     }
    
      private String udfchar30=null;
     
     public void setUDF_CHAR30(String udfchar30)
     {
         this.udfchar30 = udfchar30;
     }
     
      public String getUDF_CHAR30()
     {
         return udfchar30;
     }
    
      /**
       * The UDF_LONG family holds its values as String, not as a number type, and follows the same
       * UDF_ naming, so its properties are UDF_LONG1 to UDF_LONG8.
       */
      private String udflong1=null;
     
     /**
      * Example: setUDF_LONG1("42") and setUDF_LONG1("abc") are both accepted, and getUDF_LONG1
      * returns exactly that text; any conversion to a number has to happen outside this class.
      */
     public void setUDF_LONG1(String udflong1)
     {
         this.udflong1 = udflong1;
     }
     
      public String getUDF_LONG1()
     {
         return udflong1;
     }
    
      private String udflong2=null;
     
     public void setUDF_LONG2(String udflong2)
     {
         this.udflong2 = udflong2;
     }
     
      public String getUDF_LONG2()
     {
         return udflong2;
     }
    
     private String udflong3=null;
     
     public void setUDF_LONG3(String udflong3)
     {
         this.udflong3 = udflong3;
     }
     
      public String getUDF_LONG3()
     {
         return udflong3;
     }
    
      private String udflong4=null;
     
     public void setUDF_LONG4(String udflong4)
     {
         this.udflong4 = udflong4;
     }
     
      public String getUDF_LONG4()
     {
         return udflong4;
     }
    
      private String udflong5=null;
     
     public void setUDF_LONG5(String udflong5)
     {
         this.udflong5 = udflong5;
     }
     
      public String getUDF_LONG5()
     {
         return udflong5;
     }
    
      private String udflong6=null;
     
     public void setUDF_LONG6(String udflong6)
     {
         this.udflong6 = udflong6;
     }
     
      public String getUDF_LONG6()
     {
         return udflong6;
     }
    
      private String udflong7=null;
     
     public void setUDF_LONG7(String udflong7)
     {
         this.udflong7 = udflong7;
     }
     
      public String getUDF_LONG7()
     {
         return udflong7;
     }
    
     /**
      * UDF_LONG8 is the last slot of this family, which has eight in all.
      */
     private String udflong8=null;
     
     public void setUDF_LONG8(String udflong8)
     {
         this.udflong8 = udflong8;
     }
     
      public String getUDF_LONG8()
     {
         return udflong8;
     }
    
      /**
       * The UDF_DATE family is also held as String, with properties UDF_DATE1 to UDF_DATE8.
       */
      private String udfdate1=null;
     
     /**
      * No date format is imposed: whatever text the caller passes, including an empty string,
      * comes back unchanged from getUDF_DATE1.
      */
     public void setUDF_DATE1(String udfdate1)
     {
         this.udfdate1 = udfdate1;
     }
     
      public String getUDF_DATE1()
     {
         return udfdate1;
     }
    
    
      private String udfdate2=null;
     
     public void setUDF_DATE2(String udfdate2)
     {
         this.udfdate2 = udfdate2;
     }
     
      public String getUDF_DATE2()
     {
         return udfdate2;
     }
    
      private String udfdate3=null;
     
     public void setUDF_DATE3(String udfdate3)
     {
         this.udfdate3 = udfdate3;
     }
     
      public String getUDF_DATE3()
     {
         return udfdate3;
     }
    
    
     private String udfdate4=null;
     
     public void setUDF_DATE4(String udfdate4)
     {
         this.udfdate4 = udfdate4;
     }
     
      public String getUDF_DATE4()
     {
         return udfdate4;
     }
    
    
      private String udfdate5=null;
     
     public void setUDF_DATE5(String udfdate5)
     {
         this.udfdate5 = udfdate5;
     }
     
      public String getUDF_DATE5()
     {
         return udfdate5;
     }
    
     
     private String udfdate6=null;
     
     public void setUDF_DATE6(String udfdate6)
     {
         this.udfdate6 = udfdate6;
     }
     
      public String getUDF_DATE6()
     {
         return udfdate6;
     }
    
      private String udfdate7=null;
     
     public void setUDF_DATE7(String udfdate7)
     {
         this.udfdate7 = udfdate7;
     }
     
      public String getUDF_DATE7()
     {
         return udfdate7;
     }
    
     /**
      * UDF_DATE8 closes the date family, which, like the long family, has eight slots.
      */
     private String udfdate8=null;
     
     public void setUDF_DATE8(String udfdate8)
     {
         this.udfdate8 = udfdate8;
     }
     
      public String getUDF_DATE8()
     {
         return udfdate8;
     }
     
    /**
     * Declared public with an Object return type, so callers can clone a form without a cast to
     * call it, though they must cast the result back to UDFForm. It calls the inherited clone and
     * turns any exception into a null result instead of passing it on.
     */
    public Object clone()
    {
        // Starting at null means a failed super.clone falls through to the return and hands back
        // null.
        UDFForm udfForm = null;
        try
        {
            // The cast relies on the inherited clone returning an object of this instance's own
            // class, which Object.clone does, so a clone of a subclass instance also passes the
            // cast.
            udfForm = (UDFForm)super.clone();
        }
        catch (Exception e)
        {
            // The catch takes any Exception, not only CloneNotSupportedException: it prints a
            // message to standard output, prints the stack trace to standard error, and swallows
            // the exception.
            System.out.println("Exception occuered while cloning of UDFForm");
            e.printStackTrace();
        }
        // Null here means cloning failed. When the copy comes from Object.clone it is shallow: the
        // String fields are immutable, so sharing them leaves each copy unaffected by the other's
        // setters, but both copies hold the same udfMap, so a put on one shows in the other until
        // setUdfMap gives one of them a new map.
        return udfForm;       
        
    }
    
    
    
    
    
}
