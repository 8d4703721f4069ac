package com.adventnet.wms.webclient.communication;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * It is a wrapper, which helps to send messages (JS Strings / objects) to
 * the client. This JS strings are eparsed at the client side, converted and
 * dispalyed through the require AJAX requests.
 *
 */
public class AjaxMessageObject {

    private JSObject msgObj;
    private static boolean escape = false;
    private boolean escapeStrings = false;

    private AjaxMessageObject(){
    }
    
	/**
	 * <P> 
	 * AjaxMessageObject Constructor takes the <CODE> module </CODE> and the Object involved.</br> 
	 * The object could be <CODE> DataObject </CODE> or <CODE> List </CODE>.</br> 
	 * Based on the object type it constructs a JS string.
	 *</P> 
	 * @param module name with which this AJAX response is made.
	 * @param mobj Java Object, which needs to be send to the client.
	 *
	 * @see #getJSString(Object mobj)
	 *
	 */
    public AjaxMessageObject (String module, Object mobj){
		this(module, mobj, true);
	}
    
    /**
	 * <P> 
	 * AjaxMessageObject Constructor takes the <CODE> module </CODE> and the Object involved.</br> 
	 * The object could be <CODE> DataObject </CODE> or <CODE> List </CODE>.</br> 
	 * Based on the object type it constructs a JS string.</br>
	 * <CODE> type </CODE> parameter retains the custom type of the response
	 *</P> 
	 * @param module name with which this AJAX response is made.
	 * @param mobj Java Object, which needs to be send to the client.
	 * @param type Custom type of the object
	 *
	 * @see #getJSString(Object mobj)
	 *
	 */
    public AjaxMessageObject (String module, String type, Object mobj){
		this(module, mobj, false);
		if(type != null){
			msgObj.put("objType", type);
		}
	}
    
    /**
	 * <P> 
	 * AjaxMessageObject Constructor takes the <CODE> module </CODE> and the Object involved.</br> 
	 * The object could be <CODE> DataObject </CODE> or <CODE> List </CODE>.</br> 
	 * Based on the object type it constructs a JS string.
	 *</P> 
	 * @param module name with which this AJAX response is made.
	 * @param mobj Java Object, which needs to be send to the client.
	 * @param escape whether the Java strings needs to be escaped.
	 *
	 */
    public AjaxMessageObject (String module, Object mobj, boolean escape){
	this.escapeStrings = escape;
	msgObj = new JSObject ();
	msgObj.put ("module", module);
	if(mobj != null){
	    constructObjString (mobj);
	}else{
	    msgObj.put ("objType", "null");
	    msgObj.put ("objString", "");
	}
    }

    private void constructObjString (Object mobj){
	if(mobj instanceof DataObject){
	    msgObj.put ("objType", "do");
	    msgObj.put ("objString", constructDOString ((DataObject)mobj));
	}else if(mobj instanceof Hashtable){
	    msgObj.put ("objType", "object");
	    msgObj.put ("objString", new JSObject((Hashtable)mobj));
	}else if(mobj instanceof Collection){
	    msgObj.put ("objType", "array");
	    msgObj.put ("objString", new JSArray((Collection)mobj));
	}else if(mobj instanceof String){
	    msgObj.put ("objType", "string");
	    msgObj.put ("objString", mobj.toString ());
	}else{
	    msgObj.put ("objType", "unknown");
	    msgObj.put ("objString", mobj.toString ());
	}
    }

    private JSArray constructDOString (DataObject dob) {
	JSArray doArray = new JSArray ();
	try{

	    List tabNames = dob.getTableNames ();
	    Object value = null;
	    for( int i = 0; i < tabNames.size (); i++ ) {

		String tableName = (String)tabNames.get( i );

		List columns = dob.getRow( tableName ).getColumns();
		int colSize = columns.size();

		Iterator rowsInTable = dob.getRows( tableName );
		JSArray rows = new JSArray ();
		JSArray rowArray;
		while( rowsInTable.hasNext() ) {
		    rowArray = new JSArray ();
		    Row rw = (Row)rowsInTable.next();
		    for( int col = 0; col < colSize; col++ ) {
			value = rw.get( (String)columns.get( col ) );
			rowArray.add ((value == null)? "" : value.toString ());
		    }
		    rows.add (rowArray);
		}

		JSObject jobj = new JSObject ();
		jobj.put ("tname", tableName);
		jobj.put ("cols", new JSArray (columns));
		jobj.put ("rows", rows);
		doArray.add (jobj);
	    }
	}catch(Exception exp){
	    exp.printStackTrace ();
	}
	return doArray;
    }

	/**
	 * <P> 
	 * This method will convert a Java <CODE> object </CODE> to <CODE> JS String </CODE>.</br>
	 * The object could be <CODE> Hashtable </CODE> or <CODE> Collection </CODE>; any other object is returned as its string form.
	 *</P> 
	 * @param mobj Java Object, which needs to be converter to JS object format.
	 */
    public static Object getJSString (Object mobj){
	if(mobj instanceof Hashtable){
	    return new JSObject((Hashtable)mobj);
	}else if(mobj instanceof Collection){
	    return new JSArray((Collection)mobj);
	}else{
	    return mobj.toString ();
	}
    }

    static class JSObject {
	private Hashtable objHash;

	public JSObject (){
	    objHash = new Hashtable ();
	}

	public JSObject (Hashtable ht){
	    objHash = ht;
	}

	public void put (String name, Object obj){
	    objHash.put (name, obj);
	}

	public String toString (){
	    StringBuffer sb = new StringBuffer ();
	    sb.append ("{ ");
	    Enumeration e = objHash.keys();
	    String key = "";

	    // Iterate through Hashtable keys
	    if(e.hasMoreElements()){
		key = (String)e.nextElement();
		sb.append (key);
		sb.append (" : ");
		sb.append (getString(objHash.get(key)));
	    }

	    while (e.hasMoreElements()){
		key = (String)e.nextElement();
		sb.append (" , ");
		sb.append (key);
		sb.append (" : ");
		sb.append (getString(objHash.get(key)));
	    }
	    sb.append (" }");
	    return sb.toString ();
	}//end toString

    }

    static class JSArray {
	private Collection objList;

	public JSArray (){
	    objList = new ArrayList ();
	}

	public JSArray (Collection list){
	    objList = list;
	}

	public void add (Object obj){
	    objList.add (obj);
	}

	public String toString (){
	    StringBuffer sb = new StringBuffer ();
	    sb.append ("[ ");
	    Iterator e = objList.iterator ();

	    // Iterate through List
	    if(e.hasNext ()){
		sb.append (getString(e.next()));
	    }

	    while (e.hasNext ()){
		sb.append (" , ");
		sb.append (getString(e.next()));
	    }
	    sb.append (" ]");
	    return sb.toString ();
	}//end toString

    }

    private static String getString(Object obj){
	if(obj instanceof JSObject || obj instanceof JSArray){
	    return obj.toString ();
	}else{
	    return "\""+ (escape? escape (obj.toString ()) : obj.toString ()) +"\"";
	}
    }

    private static String escape(String str){
	StringBuffer result = new StringBuffer ();
	final StringCharacterIterator iterator = new StringCharacterIterator (str);
	for (char character =  iterator.current();
		character != CharacterIterator.DONE;
		character = iterator.next() ){
	    if (character == '\n'){
		result.append ("\\n");
	    }
	    else if (character == '\r'){
		result.append ("\\r");
	    }
	    else if (character == '"'){
		result.append ("\\\"");
	    }
	    else if (character == '\\'){
		result.append ("\\\\");
	    }
	    else{
		result.append (character);
	    }
        }
	return result.toString ();
    }

	/**
	 * <P> 
	 * This method will return the JS string of the Message Object.
	 *</P> 
	 * @return String : JS string representation of the entire java Object involved in HTTP response.
	 */
    public String toString (){
	synchronized (AjaxMessageObject.class){
	    escape = escapeStrings;
	    return msgObj.toString ();
	}
    }
}
