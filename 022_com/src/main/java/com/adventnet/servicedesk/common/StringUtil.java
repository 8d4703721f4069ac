package com.adventnet.servicedesk.common;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.owasp.validator.html.AntiSamy;
import org.owasp.validator.html.CleanResults;
import org.owasp.validator.html.Policy;

/**
 * String helper methods.
 */

public class StringUtil {

    private static Logger logger = Logger.getLogger(StringUtil.class.getName());
    private static StringUtil stringUtil = null;
    
    
	public static StringUtil getInstance() {
		if(stringUtil == null) {
			stringUtil = new StringUtil();
		}
		return stringUtil;
	}

	/**
	 * The text escaped for a form field or page value. An apostrophe entity (&#39;) is turned back
	 * into an apostrophe first, so text already escaped once is not escaped twice.
	 */
	public static String getEscapedStringForForm(String text) {
		return text == null ? "" : com.adventnet.client.util.web.WebClientUtil.getEscapedStringForForm(text.replaceAll("&#39;", "'"));
	}

	/** As getEscapedStringForForm, for text written into a script. */
	public static String getEscapedString(String text) {
		return text == null ? "" : com.adventnet.client.util.web.WebClientUtil.getEscapedString(text.replaceAll("&#39;", "'"));
	}
	
    /**
	 * This method is used to get the number of occurances of a particular character in a
	 * main String.
	 */
    public int noOfOccurance(String s, char c) {
        int startIndex = 0;
        int count = 0;
        int lastIndex = s.lastIndexOf(c);

        while (s.indexOf(c, startIndex) != -1) {
            startIndex = s.indexOf(c, startIndex);
            startIndex++;
            count++;
            int temp = startIndex - 1;
            if (temp == lastIndex) {
                break;
            }
        }

        return count;
    }

    /**
     *  This method is used to make a string from a vector.
     * Ex: [1,2,3,4,5,6] ---> "1,2,3,4,5,6".
     */

    public String makeString(Vector v) {
        String Str = "";
        String el = "";

        for (int i = 0; i < v.size(); i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            if (i == v.size() - 1) {
                Str = Str + el;
            } else {
                Str = Str + el + ",";
            }
        }

        return Str;
    }

    /**
     *  This method is used to make a string from a vector.
     * Ex: [1,2,3,4,5,6] ---> "1,2,3,4,5,6".
     * and all the elements in the string are to be enclosed with the string given by the caller
     */

    public String makeString(Vector v, String s) {
        String Str = "";
        String el = "";

        for (int i = 0; i < v.size(); i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            if (i == v.size() - 1) {
                Str = Str + s + el + s;
            } else {
                Str = Str + s + el + s + ",";
            }
        }

        return Str;
    }

    /**
     * This methof is used to make a string from a vector separated by a separater passed as an argument.
     */

    public String makeSeparatedString(Vector v, String s) {
        String Str = "";
        String el = "";

        for (int i = 0; i < v.size(); i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            if (i == v.size() - 1) {
                Str = Str + el;
            } else {
                Str = Str + el + s;
            }
        }

        return Str;
    } // end of makeSeparatedString() method

    /**
     *  This method is used to make a string from a vector, stopping after the element at offSet.
     * Ex: [1,2,3,4,5,6] ---> "1,2,3,".
     * and all the elements in the string are to be enclosed with the string given by the caller
     */

    public String makeString(Vector v, String s, int offSet) {
        String Str = "";
        String el = "";

        for (int i = 0; i < v.size(); i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            if (i == v.size() - 1) {
                Str = Str + s + el + s;
            } else {
                Str = Str + s + el + s + ",";
            }
            if (i == offSet) {
                break;
            }
        }

        return Str;
    }

    public String makeString(Vector v, String s, int startIndex, int endIndex) {
        String Str = "";
        String el = "";

        for (int i = startIndex; i < endIndex; i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            if (i == endIndex - 1) {
                Str = Str + s + el + s;
            } else {
                Str = Str + s + el + s + ",";
            }
        }

        return Str;
    }

    public String[] makeStringArray(Vector v) {
        int size = v.size();
        String[] Str = new String[size];
        String el = "";

        for (int i = 0; i < v.size(); i++) {
            el = (String) v.elementAt(i);
            el = el.trim();
            Str[i] = el;
        }

        return Str;
    }

    
    public String[] copyStringArray(String[] src, String[] dest) {
    	for(int i = 0; i < src.length; i++) {
    		dest[i] = src[i];
    	}
    	return dest;
    }
    
    
    public boolean hasString(String[] src, String toCheck) {
    	for(int i = 0; i < src.length; i++) {
    		if(src[i].equals(toCheck)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    
    
    public String[] removeStrFromArray(String[] src, String toRemove) {
    	String[] dest = null;
    	if(hasString(src, toRemove)) {
			dest = new String[src.length-1];
    		int j = 0;
	    	for(int i = 0; i < src.length; i++) {
	    		if(!src[i].equals(toRemove)) {
	    			dest[j] = src[i];
	    			j++;
	    		}
	    	}
	    	if (j < dest.length) {
	    		dest = java.util.Arrays.copyOf(dest, j);
	    	}
    	} else {
    		dest = src;
    	}
    	return dest;
    }
    
    
    public String makeString(String[] sa, String type, String s) {
        String Str = "";

        for (int i = 0; i < sa.length; i++) {
             if (type.equals("Starts-With")) {
                sa[i] = sa[i] + "%";
            } else if (type
                    .equals("Ends-With")) {
                sa[i] = "%" + sa[i];
            } else if (type
                    .equals("Like")) {
                sa[i] = "%" + sa[i] + "%";
            }

            if (i == sa.length - 1) {
                Str = Str + " " + s + sa[i] + s + " ";
            } else {
                Str = Str + " " + s + sa[i] + s + ", ";
            }
        }

        return Str;
    }

    public String makeString(Vector v, String type, String s) {
        String Str = "";
        String en = "";

        for (int i = 0; i < v.size(); i++) {
            en = (String) v.elementAt(i);
           
           
            if (type.equals("Starts-With")) 
            {
                en = en + "%";
            } 
            else if (type.equals("Ends-With")) 
            {
                en = "%" + en;
            } 
            else if (type.equals("Like")) 
            {
                en = "%" + en + "%";
            }

            if (i == v.size() - 1) {
                Str = Str + " " + s + en + s + " ";
            } else {
                Str = Str + " " + s + en + s + ", ";
            }
        }

        return Str;
    }
    
    public String makeString(String str, String type) 
    {
        if(type.equals("Starts-With")) 
        {
            str = str + "%";
        } 
        else if(type.equals("Ends-With")) 
        {
            str = "%" + str;
        } 
        else if (type.equals("Like")) {
            str = "%" + str + "%";
        }
        return str;
    }

    public String makeString(String[] sa, String s) {
        String Str = "";

        for (int i = 0; i < sa.length; i++) {
            if (i == sa.length - 1) {
                Str = Str + s + sa[i] + s;
            } else {
                Str = Str + s + sa[i] + s + ",";
            }
        }

        return Str;
    }

    public String makeString(String[] sa) {
        String Str = "";

        for (int i = 0; i < sa.length; i++) {
            if (i == sa.length - 1) {
                Str = Str + sa[i];
            } else {
                Str = Str + sa[i] + ",";
            }
        }

        return Str;
    }

    /**
     * Used to make a vector in which each element is to be tokenized by the passed token.
     * @param the string to be parsed.
     * @param the token to be parsed.
     */
    public Vector makeVector(String s, String tok) {
        Vector v = new Vector();
        String eachToken = null;
        StringTokenizer stok = new StringTokenizer(s, tok);

        while (stok.hasMoreTokens()) {
            eachToken = stok.nextToken();
            if (eachToken != null) {
                eachToken = eachToken.trim();    // trimming
                v.addElement(eachToken);
            }
        }
        System.out.println("v finally : " + v);
        return v;
    } // end of makeVector()


    public Vector makeVectorUsingSplit(String s, String tok) {
        Vector v = new Vector();
        String[] splitStr = null;
        System.out.println("s before : " + s);
        if (s != null && !s.equals("")) {
            splitStr = s.split(tok);
        }

        if (splitStr != null) {
            for (int k = 0; k < splitStr.length; k++) {
                v.addElement(splitStr[k]);
            }
        }
        System.out.println("final vector : " + v);
        return v;
    } // end of makeVectorUsingSplit()

    public Vector makeVector(String s, String tok, String str, boolean wantToAdd) {
        Vector v = new Vector();
        String eachToken = null;
        StringTokenizer stok = new StringTokenizer(s, tok);
        while (stok.hasMoreTokens()) {
            eachToken = stok.nextToken();
            if (eachToken != null) {
                eachToken = eachToken.trim();    // trimming
                try 
                {
	                if(wantToAdd) 
	                {
	                    eachToken = str + eachToken + str;
	                } 
	                else 
	                {
	                    eachToken = replaceSomeString(eachToken, str, "");
	                }
                } 
                catch(Exception e) 
                {
                    System.out.println("Exception " + e);
                    e.printStackTrace();
                }
                v.addElement(eachToken);
            }
        }
        return v;
    } // end of makeVector()

    /**
     * Used to make a vector in which each element is to be tokenized by the passed token.
     * Tokens before skipIndex are left out.
     * @param the string to be parsed.
     * @param the token to be parsed.
     */
    public Vector makeVector(String s, String tok, int skipIndex) {
        Vector v = new Vector();
        String eachToken = null;
        StringTokenizer stok = new StringTokenizer(s, tok);

        int i = 0;
        while (stok.hasMoreTokens()) {
            eachToken = stok.nextToken();
            if (eachToken != null) {
                eachToken = eachToken.trim();    // trimming
                if (i >= skipIndex) {
                    v.addElement(eachToken);
                }
                i++;
            }
        }
        return v;
    }

    /**
     * This method is used to parse each elements of the vector and to remove unwanted strings from each
     * element of the vector.
     */
    public Vector filterVector(Vector v, String str) {
        // v ---- is the vector whose elements are to be filterd.
        // str ---- is the string to be removed from each props in the vector.
        Vector vec = new Vector();
        for (int i = 0; i < v.size(); i++) {
            String s = (String) v.elementAt(i);
            int in = s.indexOf(str);
            if (in != -1) {
                s = s.substring(0, in) + s.substring(in + str.length());
                vec.addElement(s);
            }
        }
        return vec;
    }
    
    /*
     * This method replaces '<' and '>' with their HTML entities and
     * double quotes with a blank space.
     */
    public String replaceSpecialChars(String s) 
    {
        String[] st = { "&lt;", "&gt;"," "}; 
        StringBuffer str = new StringBuffer();
        str.delete( 0, str.length() );
        char c[] = { '<', '>','"'}; 
        
        str.append(s);
        
        for(int j = 0; j < st.length; j++)
        {
            int startIndex = 0;
            while( s.indexOf( c[j], startIndex ) != -1 ) 
            {
                startIndex = s.indexOf(c[j], startIndex);
                str = str.replace(startIndex, startIndex + 1, st[j]);
                s = str.toString();
                startIndex++;
            }
        }
        return str.toString();
    } //end of replaceSpecialChars

    /*
     * This method replaces the characters a file name cannot hold (path separators, ':', '*', '?',
     * '"', '<', '>', '|' and control characters) with '_', so that an uploaded file is stored
     * under its own name in the attachments folder.
     */
    public String replaceSpecialCharactersInFileName(String fileName) {
        return fileName == null ? null : fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    /*
     * This method is used to replace a blank space(" ") in a String, if any with %20.
     * There can be multiple occurences of a blank space in a String, they are also taken care of.
     */
    public String replaceEmptySpace(String s) {
        StringBuffer str = new StringBuffer();
        str.delete(0, str.length());
        str.append(s);
        int startIndex = 0;
        while (s.indexOf(' ', startIndex) != -1) {
            startIndex = s.indexOf(' ', startIndex);
            str = str.replace(startIndex, startIndex + 1, "%20");
            s = str.toString();
            startIndex++;
        }
        return str.toString();
    }

    /*
     * This method is used to replace a blank space(" ") in a String, if any with other strings
     * given as the second argument.
     * There can be multiple occurences of a blank space in a String, they are also taken care of.
     */
    public String replaceEmptySpace(String s, String toReplace) {
        StringBuffer str = new StringBuffer();
        str.delete(0, str.length());
        str.append(s);
        int startIndex = 0;
        while (s.indexOf(' ', startIndex) != -1) {
            startIndex = s.indexOf(' ', startIndex);
            str = str.replace(startIndex, startIndex + 1, toReplace);
            s = str.toString();
            startIndex++;
        }
        return str.toString();
    }

    public String replaceSomeString(String s, String toBeReplaced,
            String toReplace) throws Exception {
        StringBuffer str = new StringBuffer();
        str.delete(0, str.length());
        str.append(s);
        int startIndex = 0;
        
        while (s.indexOf(toBeReplaced, startIndex) != -1)
        {
            int lastIndex = s.lastIndexOf(toBeReplaced);
            startIndex = s.indexOf(toBeReplaced, startIndex);
            str = str.replace(startIndex, startIndex + toBeReplaced.length(), toReplace);
            s = str.toString();
            if(lastIndex == startIndex) 
            {
                break;
            }
            startIndex = startIndex + toReplace.length();
            System.out.println("startIndex " + startIndex);
        }
        return str.toString();
    } // end of replaceSomeString()

    /**
     * Puts value in place of every "$variable" placeholder of a notification subject or body. A
     * null value gives an empty text; a JSON array (several loan numbers, say) is written as its
     * entries separated by ", ". Null text stays null.
     */
    public String replaceNotificationVariable(String text, Object value, String variable) {
        if (text == null) {
            return null;
        }
        String str = "";
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray arr = (org.json.JSONArray) value;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length(); i++) {
                sb.append(i > 0 ? ", " : "").append(arr.opt(i));
            }
            str = sb.toString();
        } else if (value != null) {
            str = value.toString();
        }
        return text.replace("$" + variable, str);
    }

    /**
     * This method is used to remove every occurance of a particular character from the passed string.
     */
    public String removeChar(int charToRemove, String fileStr) {
        int ascii = 0;
        int j = 0;
        StringBuffer str = new StringBuffer();

        for (int i = 0; i < fileStr.length(); i++) {
            ascii = (int) fileStr.charAt(i);
            if (ascii == charToRemove) {
                str.append(fileStr.substring(j, i));
                j = i + 1;
            }
        }
        if (j != 0) {
            str.append(fileStr.substring(j));
        } else {
            str.append(fileStr);
        }
        return str.toString();
    }

    public String removeChar(char charToRemove, String fileStr) {
        int j = 0;
        StringBuffer str = new StringBuffer();

        for (int i = 0; i < fileStr.length(); i++) {
            char ascii = fileStr.charAt(i);
            if (ascii == charToRemove) {
                str.append(fileStr.substring(j, i));
                j = i + 1;
            }
        }
        if (j != 0) {
            str.append(fileStr.substring(j));
        } else {
            str.append(fileStr);
        }
        return str.toString();
    }

    /**
     * This method is used to get the indexes of a character in a String.
     * @param the String to be scanned for the presence of a particular character.
     * @param the character that is supposed to be in the String.
     * @return: a vector with indexes are present in the Vector as elements.
     */
    public Vector getIndexOfChar(String fileStr, String character) {
        Vector indexes = new Vector();
        int i = 0;
        while (fileStr.indexOf(character, i) != -1) {
            i = fileStr.indexOf(character, i);
            indexes.addElement(i + "");
            i++;
        }
        return indexes;
    }

    public Vector getLesserIndex(Vector vec1, Vector vec2) {
        Vector index = new Vector();
        for (int l = 0; l < vec1.size(); l++) {
            String ind = (String) vec1.elementAt(l);
            int ff = Integer.parseInt(ind);
            int aa = ff;
            for (int s = 0; s < vec2.size(); s++) {
                String tt = (String) vec2.elementAt(s);
                int gg = Integer.parseInt(tt);
                if (gg <= aa) {
                    ff--;
                }
            }
            ff = ff - l;
            index.addElement(ff + "");
        }
        return index;
    }

    public String replaceCharWithString(String str, char character,
            String toReplace) {
        StringBuffer sb = new StringBuffer();
        String ss = "";
        int j = 0;
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (temp == character) {
                ss = str.substring(j, i);
                sb.append(ss);
                sb.append(toReplace);
                j = i + 1;
            }
        }
        sb.append(str.substring(j));
        ss = sb.toString();
        return ss;
    }

    /*
	 * This method escapes single quotes, double quotes, backslashes and '>'
	 * in the content with a backslash.
	 */
    public String customizeSpecialCharacters(String content) {
        String resString = "";
        try {
            int lengthOfString = content.length();
            char tempChar;
            int j = 0;
            for (int i = 0; i < lengthOfString; i++) {
                tempChar = content.charAt(i);
                if (tempChar == '\'') {
                    resString = resString + content.substring(j, i) + "\\'";
                    j = i + 1;
                    continue;
                }
                if (tempChar == '\"') {
                    resString = resString + content.substring(j, i) + "\\\"";
                    j = i + 1;
                    continue;
                }
                if (tempChar == '\\') {
                    resString = resString + content.substring(j, i) + "\\\\";
                    j = i + 1;
                    continue;
                }
                if (tempChar == '>') {
                    resString = resString + content.substring(j, i) + "\\>";
                    j = i + 1;
                    continue;
                }

            }
            resString = resString + content.substring(j, lengthOfString);
        } catch (Exception e) {
            System.out
                    .println("com.adventnet.servicedesk.common.StringUtil : customizeSpecialCharacters()");
            System.out
                    .println("Exception in processing customizeSpecialCharacters......so returning the input argument");
            resString = content;
            e.printStackTrace();
        }

        return resString;
    }

    public String makeInsertString(Hashtable ht) {
        String strToReturn = "";
        String en = "";
        String enStr = "";
        String evStr = "";
        int i = ht.size();
        int j = 1;

        for (Enumeration e = ht.keys(); e.hasMoreElements();) {
            en = (String) e.nextElement();
            enStr += en;
            evStr += "'" + (String) ht.get(en) + "'";

            if (j != i) {
                enStr += ",";
                evStr += ",";
            }
            j++;
        }
        strToReturn = "(" + enStr + ") VALUES " + "(" + evStr + ")";
        return strToReturn;
    }

    /**
     * This method is used to parse the <base href=".."> in the content
     * and take the link and append it to every anchor link present in the content.
     * @param the file content to be parsed for <base href=""> tag.
     * @return a string with parsed content.
     */
    public String parseStringAndReturnNewText(String fileContent) {
        try {
            if (fileContent.toLowerCase().indexOf("<base href") != -1) {
                String contentInLowerCase = fileContent.toLowerCase();
                int indexOfBHref = contentInLowerCase.indexOf("<base href");
                System.out.println("indexOfBHref : " + indexOfBHref);
                int indexOfBHrefEnd = contentInLowerCase.indexOf(">",
                        indexOfBHref);
                System.out.println("indexOfBHrefEnd : " + indexOfBHrefEnd);
                if (indexOfBHref == -1) {
                    System.out.println("Inside if........");
                } else {
                    System.out.println("Inside else.........");
                    int indexOfBegDoubleQuote = contentInLowerCase.indexOf(
                            "\"", indexOfBHref);
                    System.out.println("indexOfBegDoubleQuote : "
                            + indexOfBegDoubleQuote);
                    int indexOfEndDoubleQuote = contentInLowerCase.indexOf(
                            "\"", indexOfBegDoubleQuote + 1);
                    System.out.println("indexOfEndDoubleQuote : "
                            + indexOfEndDoubleQuote);
                    if (indexOfBegDoubleQuote != -1
                            && indexOfEndDoubleQuote != -1) {
                        String theBaseHrefValue = fileContent
                                .substring(indexOfBegDoubleQuote + 1,
                                        indexOfEndDoubleQuote);
                        System.out.println("theBaseHrefValue :-> "
                                + theBaseHrefValue);

                        fileContent = prependBaseUrlToAnchors(fileContent,
                                theBaseHrefValue, indexOfBHrefEnd + 1);
                        fileContent = removeRegionFromString(fileContent,
                                indexOfBHref, indexOfBHrefEnd);
                    } else {
                        System.out.println("Perhaps some syntax error....");
                    }
                }
            }
        } catch (Exception en) {
            System.out.println("Error in parsing base href... ");
            en.printStackTrace();
            return null;
        }
        return fileContent;
    }

    /**
     * This method is used to append the passed string to all the anchors in the file content.
     * This method is invoked when <base href=".."> is present in the original content.
     * @param the actual content to be parsed
     * @param the string to be prepended to all the anchors in the file content.
     * @param the index from which the content is checked for an anchor.
     */
    public String prependBaseUrlToAnchors(String fileStr, String toBePrepended,
            int theBeginIndex) {
        try {
            while (fileStr.toLowerCase().indexOf("<a href", theBeginIndex) != -1) {
                String conToLowerCase = fileStr.toLowerCase();
                int ind1 = conToLowerCase.indexOf("<a href", theBeginIndex);
                System.out.println("ind1 : " + ind1);
                int ind2 = conToLowerCase.indexOf(">", ind1);
                System.out.println("ind2 : " + ind2);
                if (ind1 == -1) {
                    System.out.println("No index of <a href ??");
                } else {
                    System.out.println("Entered the else section......");
                    int indexOfBegDoubleQuote = conToLowerCase.indexOf("\"",
                            ind1);
                    System.out.println("indexOfBegDoubleQuote : "
                            + indexOfBegDoubleQuote);
                    int indexOfEndDoubleQuote = conToLowerCase.indexOf("\"",
                            indexOfBegDoubleQuote + 1);
                    System.out.println("indexOfEndDoubleQuote : "
                            + indexOfEndDoubleQuote);
                    if (indexOfBegDoubleQuote != -1
                            && indexOfEndDoubleQuote != -1) {
                        String theAnchorValue = fileStr.substring(
                                indexOfBegDoubleQuote + 1,
                                indexOfEndDoubleQuote);
                        System.out.println("theAnchorValue :-> "
                                + theAnchorValue);
                        if (!toBePrepended.endsWith("/"))
                            toBePrepended += "/";
                        String toReplace = toBePrepended + theAnchorValue;
                        System.out.println("Replace " + theAnchorValue
                                + " with " + toBePrepended + ""
                                + theAnchorValue);
                        try {
                            fileStr = fileStr.substring(0, indexOfBegDoubleQuote + 1)
                                    + toReplace + fileStr.substring(indexOfEndDoubleQuote);
                        } catch (Exception et) {
                            System.out.println("Error in replacing the links");
                            et.printStackTrace();
                        }
                    } else {
                        System.out.println("Perhaps some syntax error....");
                    }
                }
                theBeginIndex = ind1 + 1;
            }
        } catch (Exception etn) {
            System.out.println("Error in prependText");
            etn.printStackTrace();
            return null;
        }
        return fileStr;
    }

    /**
     * This method is used to replace the <base href="..."> tag
     * present in the original content with " <P> ".
     * @param the content from which the tag <base href=".."> is to be removed
     * @param the starting index of <base href="..."> to be intialized with the index
     * of the open bracket i.e. '<'.
     * @param the end index of <base href="">
     */
    public String removeRegionFromString(String content, int begin, int end) {
        String resultString = content.substring(0, begin);
        resultString += " <P> ";
        resultString += content.substring(end + 1);
        System.out.println("resultString :-> " + resultString);
        return resultString;
    }

    /**
     * This method is used to get the ascii value of a particular string
     * by adding the corresponding ascii of each content in the string passed.
     */
    public int getAsciiValue(String str) {
        int ch = 0;
        for(int i = 0; i < str.length(); i++) 
        {
            int j = (int)str.charAt(i);
            ch += j;
        }
        return ch;
    }

    /**
     *  This method is used to get the Wrapped Content without any
     *  change to the actual file content.
     * @param the filename whose content is to be wrapped.
     * @param the number of characters to wrapped in a line of textarea `tag.
     * @param the line terminator.
     * @param the type of wrapping i.e. whether soft wrapping or hard wrapping.
     * @return: a String which will be placed in the text-area of the textarea tag.
     */

    public String getWrappedContent(String fileName, int charsPerLine, String terminator, String type) throws FileNotFoundException 
    {
        if(type.equalsIgnoreCase("Soft"))
            return getSoftWrappedContent(fileName, charsPerLine, terminator);        
        else
            return getHardWrappedContent(fileName, charsPerLine, terminator);
    }

    public String getHardWrappedContent(String fileName, int charsPerLine, String terminator) throws FileNotFoundException 
    {
        StringBuffer contents = new StringBuffer();
        String eachLine = null;

        File fileToBeRead = new File(fileName);
        InputStream fstr = new FileInputStream(fileToBeRead);
        BufferedReader str = new BufferedReader(new InputStreamReader(fstr));

        String nextLine = null;
        int length = 0;
        try { 
            while ((eachLine = str.readLine()) != null ) 
            {
                length = eachLine.length();
                if(length < charsPerLine) 
                {
                    nextLine = str.readLine();
                    if(nextLine == null) 
                    {
                        nextLine = "";
                    }
                    int len = nextLine.length();
                    if(len < charsPerLine )
                    {
                        contents.append(eachLine + terminator + nextLine + terminator);
                        continue;
                    }
                    else 
                    {
                        eachLine = eachLine + nextLine;
                        length = eachLine.length();
                    }
                }
                while(length > charsPerLine) 
                {
                    contents.append(eachLine.substring(0, charsPerLine) + terminator);
                    eachLine = eachLine.substring(charsPerLine,length);
                    length = eachLine.length();
                }
                contents.append(eachLine + terminator);
            }
        }
        catch (Exception ee) 
        {
            System.out.println("Exception  In Getting the Hard Wrapped Content " + ee);
            ee.printStackTrace();
        }
        finally
        {
            try
            {
                str.close();
            }
            catch (Exception ce)
            {
                ce.printStackTrace();
            }
        }
        return contents.toString();
    } // end of getHardWrappedContent()

    public String getSoftWrappedContent( String fileName, int charsPerLine, String terminator ) throws FileNotFoundException 
    {
        StringBuffer contents = new StringBuffer();
        String eachLine = null;
        File fileToBeRead = new File(fileName);
        InputStream fstr = new FileInputStream(fileToBeRead);
        BufferedReader str = new BufferedReader(new InputStreamReader(fstr));
        String nextLine = null;
        try {
            // soft wrapping it i.e., not breaking the words
            while((eachLine = str.readLine()) != null) 
            {
                int length = eachLine.length();
                if(length > charsPerLine) 
                {
                    while(length > charsPerLine) 
                    {
                        int indexOfSpace = eachLine.indexOf(" ", charsPerLine);
                        if(indexOfSpace != -1)
                        {
                            contents.append(eachLine.substring(0, indexOfSpace) + terminator);
                            eachLine = eachLine.substring(indexOfSpace, length);
                            length = eachLine.length();
                            if(length <= charsPerLine) 
                            {
                                nextLine = str.readLine();
                                if(nextLine == null) 
                                {
                                    nextLine = "";
                                }
                                int len = nextLine.length();
                                if(len <= charsPerLine) 
                                {
                                    contents.append(eachLine + terminator + nextLine + terminator);
                                    length = charsPerLine - 1;
                                    continue;
                                }
                                else 
                                {
                                    eachLine = eachLine + " " + nextLine;
                                    length = eachLine.length();
                                }
                            }
                        }
                        else 
                        {
                            //Trying to get the last possible space....
                            indexOfSpace = eachLine.lastIndexOf(" ", charsPerLine);
                            if(indexOfSpace > 0)
                            {
                                contents.append(eachLine.substring(0, indexOfSpace) + terminator);
                                eachLine = eachLine.substring(indexOfSpace, length);
                                length = eachLine.length();
                                if(length <= charsPerLine) 
                                {
                                    nextLine = str.readLine();
                                    if(nextLine == null) 
                                    {
                                        nextLine = "";
                                    }
                                    int len = nextLine.length();
                                    if(len <= charsPerLine) 
                                    {
                                        contents.append(eachLine + terminator + nextLine + terminator);
                                        length = charsPerLine - 1;
                                        continue;
                                    }
                                    else 
                                    {
                                        eachLine = eachLine + " " + nextLine;
                                        length = eachLine.length();
                                    }
                                }
                            } // end of inner if(1)
                            else 
                            {
                                //for a very big word...
                                contents.append(eachLine + terminator);
                                length = charsPerLine - 1;
                            }
                        } // end of else section...
                    } // end of while_2...
                } //end of if_1...
                else 
                {
                    contents.append(eachLine + terminator);
                }
            } // end of while_1
        } // end of try
        catch (Exception ee) 
        {
            System.out.println("Exception  In Getting the Soft Wrapped Content " + ee);
            ee.printStackTrace();
        }
        finally
        {
            try
            {
                str.close();
            }
            catch (Exception ce)
            {
                ce.printStackTrace();
            }
        }
        return contents.toString();
    } // end of getSoftWrappedContent()

    /**
     * This method is used to wrap the text base on the number of characters to be wrapped in a line.
     * This method does workd only for text files.
     */
    public StringBuffer wrapFileContent(String fileName, String terminator, int charPerLine)
    {
        StringBuffer sbf = null;
        String eachLine = null;
        String content = "";
        int len = 0;
        BufferedReader str = null;
        try { 
            File fileToBeRead = new File(fileName);
            InputStream fstr = new FileInputStream(fileToBeRead);
            str = new BufferedReader(new InputStreamReader(fstr));
            while ((eachLine = str.readLine()) != null ) 
            {
                sbf = new StringBuffer(eachLine);
                eachLine = "";
                len = sbf.length();    
                if(len > charPerLine) 
                {
                    while(len > charPerLine) 
                    {
                        len = sbf.toString().indexOf(" ", charPerLine);
                        if(len == -1) 
                        {
                            len = charPerLine;
                        }
                        else if(len > charPerLine + 5) 
                        {
                            len = sbf.toString().lastIndexOf(" ", charPerLine);
                            if(len == -1 || len == 0) 
                            {
                                len = charPerLine;
                            }
                        }
                        eachLine = eachLine + sbf.substring(0, len) + terminator;
                        sbf = sbf.delete(0, len);
                        len = sbf.length();
                    }
                }
                else 
                {
                    eachLine = eachLine + terminator; 
                }
                eachLine = eachLine + sbf.toString();
                content = content + eachLine;
            }
        }
        catch(Exception e) 
        {
            System.out.println("Exception " + e);
        }
        finally
        {
            try
            {
                if (str != null)
                {
                    str.close();
                }
            }
            catch (Exception ce)
            {
                ce.printStackTrace();
            }
        }
        sbf = new StringBuffer(content);
        System.out.println("connnn : " + content);
        return sbf;
    }

    /**
     * This method is used to shorten the passed string by keeping its beginning and end
     * with "..." in between.
     */
    public String getSubString(String str, int noOfChars) {
        int len = str.length();
        String s = "";
        if(len < noOfChars) 
        {
            return str;
        }
        int n = ((noOfChars - 3) / 2) + 1;
        s = str.substring(0, n);
        s += "...";
        s += str.substring(len - n, len);
        return s;
    }

    /**
     * This method gets a Trimmed String with the size specified from the begining and 3 dots are appended at the end.
     * This method takes a string with its length(or) number of charecters asan argument.
     */
    public String getTrimmedString(String origStr, int noOfChars) {
        if(origStr == null) 
        {
            return null;
        }
        if(origStr.length() < noOfChars) 
        {
            return origStr;
        }
        return (origStr.substring(0, noOfChars) + "...");
    }

    /**
     * This method returns the property names of the properties set as a string, seperated by a "," between
     * two adjacent names. In other words this method is used to obtain the string representing the columns
     * from the properties set for a particular list view.
     */
    public String getStringFromProperties(Properties props) {
        String colString = "";
        int length = props.size();
        System.out.println("propLength : " + length);
        int i = 1;
        for (Enumeration en = props.propertyNames(); en.hasMoreElements(); i++) 
        {
            System.out.println("propi = " + i);
            String kk = (String) en.nextElement();
            System.out.println("kk : " + kk);
            if (i == length) 
            {
                colString = colString + kk;
            } 
            else 
            {
                colString = colString + kk + ",";
            }
        }
        if(colString.equals(""))
            colString = null;
        return colString;
    } // end of getStringFromProperties()

    /**
     * This method gets the appended string array reference
     * Appended of two string array objects, one after another
     * Finished string array will be of the size of the addition of the array sizes of the given two array objects 
     */

    public String[] appendStringArray(String[] str1, String[] str2) {
    	
    	int len1 = str1.length;
    	int len2 = str2.length;
    	int finalLen=len1+len2;
    	String[] finalStr = new String[finalLen];
    	
    	for(int i=0;i<len1;i++) {
    		finalStr[i] = str1[i];
    	}
    	int i=len1;
    	int j=0;
    	while(i<finalLen){
    		finalStr[i] =str2[j];
    		i++;
    		j++;
    	}
    	
    	
     return finalStr;	
    } // end of appendStringArray()

    
    public String[] joinArray(String[]... parms) {
        int size = 0;
        for (String[] array : parms) {
            size += array.length;
        }

        String[] result = new String[size];

        int j = 0;
        for (String[] array : parms) {
            for (String s : array) {
                result[j++] = s;
            }
        }
        return result;  
    }
    
    /** The delimited values of str with each value once, in their first order ("a,b,a" gives "a,b"). */
    public String removeDuplicateString(String str, String delimiter)
    {
        if (str == null) {
            return null;
        }
        java.util.LinkedHashSet<String> values = new java.util.LinkedHashSet<String>();
        for (String value : str.split(java.util.regex.Pattern.quote(delimiter))) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return String.join(delimiter, values);
    }

    public String removeSubstringFromString(String str,String startWord,String endWord)
	{
    	 try {
	 	      String strLower = str.toLowerCase();
	 	      String startLower = startWord.toLowerCase();
	 	      String endLower = endWord.toLowerCase();
	 		      int startInd = strLower.indexOf(startLower);
	 		      if (startInd == -1) {
	 		    	  return str;
	 		      }
	 		      // the end word is searched after the start word, so a start word containing it is not matched
	 		      int endInd = strLower.indexOf(endLower, startInd + startLower.length());
	 		      if (endInd == -1) {
	 		    	  return str;
	 		      }
	 		      StringBuffer sb = new StringBuffer();
	 		      sb.append(str.substring(0, startInd));
	 		      sb.append(str.substring(endInd+endWord.length()));
	 		      return sb.toString();
       } 
	 	      catch (Exception extn) 
	 		  {
	 	         System.out.println("Error in removing the substring from string...");
	 	         extn.printStackTrace();
	 	         return str;
	 		  }
	}
    
    /**
     * This method gets the mail body form the property set and replaces all new line characters with <BR>
     * and if it fails, it returns the mail body as is
     */
    
    public String getWrappedString(Properties prop) {
    	try 
    	{
    		String contents = prop.getProperty( "contents" );
    		return replaceSomeString(contents,"\n","<BR>");	
    	}
    	catch ( Exception e ) 
    	{
    		e.printStackTrace( );
    	}
    	return prop.getProperty( "contents" );
    } // end of getWrappedString()
    
    
    public String makeFirstCharCaps(String words, boolean allWords) 
    {
    	words = words.toLowerCase();
   	 	String toReturn = "";
	   	 if(allWords)
	   	 {
	   		StringTokenizer str = new StringTokenizer(words, " ");
	   		
	   		while( str.hasMoreTokens() )
	   		{
		   		String word = str.nextToken();
		   		if ( word != null && word.length( ) > 1 ) 
		   		{
		   			toReturn += word.substring( 0, 1 ).toUpperCase( ) + word.substring( 1 ) + " ";
		   		}
		   		else 
		   		{
		   			toReturn += word + " ";
		   		}
	   		}
	   	 }
	   	 else 
	   	 {
		   	 if ( words != null && words.length( ) > 1 ) 
		   	 {
		   		 toReturn = words.substring( 0, 1 ).toUpperCase( ) + words.substring( 1 );
		   	 }
		   	 else
		   	 {
		   		 toReturn = words;
		   	 }
	   	 }
	   	 return toReturn.trim();
    } // end of makeFirstCharCaps()
    
    
    public String getSubject( Properties p) 
    {
    	String sub = p.getProperty( "subject" );
    	if ( sub == null ) 
    	{
    		sub = "";
    	}
    	sub = replaceSpecialChars( sub );
    	
    	String noOfChars = p.getProperty( "noOfChars" );
    	if ( noOfChars == null ) 
    	{
    		noOfChars = "20";
    	}
    	try 
    	{
    		if ( sub.length( ) <= Integer.parseInt( noOfChars ) ) 
    		{
    			return sub;
    		}
    		return sub.substring( 0 , Integer.parseInt( noOfChars ) - 3 ) + "...";
    	}
    	catch( Exception e ) 
    	{
    		e.printStackTrace( );
    	}
    	return sub;
    } // end of getSubject()
    
    
    /**
     * getUnHTMLTrimmedString for a module's text: a max of 0 or less keeps the whole text (the
     * reports show every character; their own limit is applied afterwards).
     */
    public String getUnHTMLTrimmedString(String stringInDB, int max, String module)
    {
    	return getUnHTMLTrimmedString(stringInDB, max <= 0 ? Integer.MAX_VALUE : max);
    }

    /** The HTML character references of replaceVulnarableChar (and &amp;) back to their characters. */
    public String replaceHtmlCharsToSymbols(String str)
    {
    	if(str == null)
    	{
    		return null;
    	}
    	return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * The characters that could turn stored text into markup (&lt; &gt; " ') written as HTML
     * character references.
     */
    public String replaceVulnarableChar(String str)
    {
    	if(str == null)
    	{
    		return null;
    	}
    	return str.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Index in str of the "first" or "last" match of regex: where it "start"s or where it "end"s;
     * -1 when nothing matches.
     */
    public int getIndex(String str, String regex, String which, String position)
    {
    	Matcher matcher = Pattern.compile(regex).matcher(str);
    	int index = -1;
    	while(matcher.find())
    	{
    		index = "end".equals(position) ? matcher.end() : matcher.start();
    		if("first".equals(which))
    		{
    			break;
    		}
    	}
    	return index;
    }

    public String getUnHTMLTrimmedString(String stringInDB, int max) 
    {
    	logger.log(Level.FINEST, "getTrimmedString : {0}", stringInDB);
    	// A max of 0 or less (callers pass -1) keeps the whole text.
    	max = max <= 0 ? Integer.MAX_VALUE : max;
    	
    	String str = "";
    	if ( stringInDB != null ) 
    	{
	    	int startTag = stringInDB.indexOf( "<" );

	    	logger.log(Level.FINEST, "getTrimmedString :  startTag : {0}", startTag);

	    	if ( startTag == -1 ) 
	    	{
	    		logger.log(Level.FINE, "returning" );
	    		return getTrimmedString( stringInDB, max );
	    	}
	    	
	    	logger.log(Level.FINEST, "getTrimmedString :  str {0}", str);
	    	str += stringInDB.substring( 0, startTag );
	    	
	    	logger.log(Level.FINEST, "getTrimmedString -- :  str {0}", str);
	    	
	    	while(true) 
	    	{
		    	int endTag = stringInDB.indexOf( ">", startTag );		    	

		    	logger.log(Level.FINEST, "getTrimmedString :  endTag {0}", endTag);

		    	int nextStartTag = 0;
		    	if ( endTag > startTag ) 
		    	{
		    		nextStartTag = stringInDB.indexOf( "<", endTag );
		    	}
		    	else 
		    	{
		    		nextStartTag = stringInDB.indexOf( "<", startTag + 1 );
		    	}

		    	logger.log(Level.FINEST, "getTrimmedString :  nextStartTag {0}", nextStartTag);

		    	if ( nextStartTag == -1 && endTag >= 0 ) 
		    	{
		    		str += stringInDB.substring( endTag + 1, stringInDB.length( ) );
		    		logger.log(Level.FINE, "before returning getTrimmedString : +++ str {0}", str);   
		    		return getTrimmedString( str, max );
		    	}
		    	if ( nextStartTag == -1 && endTag == -1 ) 
		    	{
		    		str += stringInDB.substring( startTag + 1, stringInDB.length( ) );
		    		return getTrimmedString( str, max );
		    	}

		    	str += stringInDB.substring( ( endTag == -1 ? startTag : endTag ) + 1, nextStartTag );
		    	if ( str.length( ) > max ) 
		    	{
		    		logger.log(Level.FINE, "string length more than 100. returning getTrimmedString : +++ str {0}", str);   
		    		return getTrimmedString( str, max );
		    	}
		    	
		    	logger.log(Level.FINEST, "getTrimmedString : +++  str {0}", str);
		    	
	    		startTag = nextStartTag;
	    	}
    	}
    	return str;
     }//end of getUnHTMLTrimmedString()
    
    
    /* 
     * This method removes the text placed between href=" and $RequestLink in a notification description.
     * If $RequestLink is not inside such an href, or that text contains a space, the string is returned as is.
     */ 	
    public static String removeJunkInNotification(String str)
    {
    	try 
    	{
    		logger.log(Level.FINE,"Description string to be parsed : {0}",str);

			int i = str.indexOf("$RequestLink");
			if (i < 0) 
			{
				logger.log(Level.INFO,"$RequestLink is not configured in the notification description.");
				return str;
			}

			String str1 = str.substring(0,i);
			int j = str1.lastIndexOf("href=\"");
			if (j < 0) 
			{
				logger.log(Level.INFO,"$RequestLink is not properly configured in the notification description with href link.");
				return str;
			}

			String str2 = str.substring(i,str.length());
			String str3 = str1.substring(j+6,str1.length());
			if((str3.indexOf(" ") != -1))
			{
				logger.log(Level.INFO,"$RequestLink is properly configured with href link in the notification description.");
				return str;
			}
			String str4 = str.substring(0,j+6);
			String finalString = str4+str2;
			logger.log(Level.FINE,"Description string to be returned : {0}",finalString);	
			return finalString;
		} 
		catch (Exception e) 
		{	
			logger.log(Level.SEVERE,"Exception while parsing for unwanted text in description field. "+str, e);	
			return str;
		}
    } //end of removeJunkInNotification(String str)
    
    /**
     * Remove href tags, and the url values for anchor tags in a content.
     * @param urledString
     * @returns String 
     */
    public String removeUrlLinks(String urledString) 
    {
		String resultString = new String(urledString);
		while (resultString.toLowerCase().indexOf("<a href") != -1) 
		{
			int ind3 = 0;
			Boolean longtype = true;
			String testString = resultString.toLowerCase();
			int ind1 = testString.indexOf("<a href");
			int ind2 = testString.indexOf(">", ind1);
			if (testString.charAt(ind2 - 1) == 'a') 
			{
				longtype = false;
				ind3 = ind2 + 1;
			} 
			else 
			{
				ind3 = testString.indexOf("</a>", ind2);
				if (ind3 == -1)
				{
					longtype = false;
					ind3 = ind2 + 1;
				}
			}
			if (longtype) 
			{

				String part1 = resultString.substring(0, ind1);
				String part2 = resultString.substring(ind2 + 1, ind3);
				if (!part2.equals("") && resultString.charAt(ind2 + 1) != ' ')
					part2 = " " + part2;
				if (!part2.equals("") && resultString.charAt(ind3 - 1) != ' ')
					part2 = part2 + " ";
				String part3 = resultString.substring(ind3 + 4);
				resultString = part1 + part2 + part3;
				logger.log(Level.FINE, "Type 1 resultString >> "
						+ resultString);
			} 
			else 
			{
				String part1 = resultString.substring(0, ind1);
				String part3 = resultString.substring(ind3);
				resultString = part1 + part3;
				logger.log( Level.FINE, "Type 2 resultString >> "
						+ resultString);
			}
		}
		logger.log(Level.INFO,
				"removeUrlLinks >>> final string ::>> " + resultString);
		return resultString;
	}
   
    /**
     * this method is used to get the count of the sub string.
     * 
     */
    public int getStringCount(String content, String searchFor) 
    {
        int len = searchFor.length();
        int result = 0;

        if (len > 0) {
            for (int start = content.indexOf(searchFor); start != -1; start = content
                    .indexOf(searchFor, start + len)) {
                result++;
            }
        }
        return result;
    }
    
   
    
    /**
     * This method is used to remove the microsoft's conditional comments added while saving a document from word
     */
    public String removeMSHtmlComment(String content) throws Exception 
    {
	    //      case 1 : 
	    if ( (content.contains( "<!--[if !mso" ) && content.contains( "[endif]-->" )) || (content.contains( "<!--[IF !MSO" ) && content.contains( "[ENDIF]-->" )) ) 
	    {
	    	content = content.replaceAll( "(?ims)(<!--\\[if !mso)(.*?)\\[endif\\]-->", "" );
	    }
	    //		case 2 : 
	    if ( (content.contains( "<!--[if gte mso" ) && content.contains( "[endif]-->" )) || (content.contains( "<!--[IF GTE MSO" ) && content.contains( "[ENDIF]-->" ))) 
	    {
	    	content = content.replaceAll( "(?ims)<!--\\[if gte mso(.*?)\\[endif\\]-->", "" );
	    }
	    // 	case 3 : 
	    if ( content.contains( "&lt;!--" ) && content.contains( "--&gt;" ) ) 
	    {
	    	content = content.replaceAll( "(?ims)\\&lt;!--(.*?)--\\&gt;", "" );
	    }
	    
	    content = content.replaceAll( "<!--\\[", "<!-- \\[" );
	    
	    return content;
    } // end of removeMSHtmlComment()

    /**
     * Removes what MS Office writes into HTML besides the text: its conditional comments and its
     * own namespaced tags (o:p, w:..., v:..., m:..., st1:...), keeping the text between them.
     */
    public String removeMSHtmlCode(String content) throws Exception
    {
    	content = removeMSHtmlComment( content );
    	return content.replaceAll( "(?i)</?(o|w|v|m|st1):[^>]*>", "" );
    }
    
    
    public String parseHtmlContent( String content ) throws Exception  
    {
    	content = removeMSHtmlComment( content );
    	
    	content = content.replaceAll( "\n", "" ); // new line char removal
    	content = content.replaceAll( "\r", "" ); // carriage return removal
    	
    	content = content.replaceAll( "<body", "<div" ); // modifying body tag as div
    	content = content.replaceAll( "</body", "</div" );

    	content = content.replaceAll( "<txbody", "<tbody" ); //   <txbody> is not an valid HTML tag
    	
    	content = content.replaceAll( "<meta", "<xmeta" ); // modifying meta tag as xmeta tag
           	
    	content = content.replaceAll( "<link", "<xlink" ); //modifying link tag as xlink tag
    	
    	content = content.replaceAll( "<BODY", "<DIV" );
    	content = content.replaceAll( "</BODY", "</DIV " );
    	content = content.replaceAll( "<TXBODY", "<TBODY" );
    	content = content.replaceAll( "<META", "<XMETA" );
    	content = content.replaceAll( "<LINK", "<XLINK" );
    	
    	
    	return content;
    } // end of parseHtmlContent()
    
    
    
    public String sanityCheck( String content ) throws Exception 
    {
    	Pattern sanityCheckPattern1 = Pattern.compile( "(?ims)<!doctype[^>]*>\n*?" ); // removing doctype
    	Pattern sanityCheckPattern4 = Pattern.compile( "(?ims)<(title|(zzz|java|vb)?script|style|base|link|object|embed)\\b[^>]*>(.*?)</\\1\\b[^>]*>\n*?" ); // removing title, script, style, base, link, object and embed elements with their content
    	
    	//  removing the remaining tags <html>, <head>, <meta>, <xmeta>, <title>, script tags, <base>, <style>, <link>, object and embed tags, <bgsound>, frame tags
    	Pattern sanityCheckPattern5 = Pattern.compile( "(?ims)</?(html|head|(x?meta)|title|(zzz|java|vb)?script|base|style|link|object|embed|noembed|bgsound|(i?frame)|frameset|noframes)[^>]*>\n*?" );
    	
    	content = parseRegexPattern( sanityCheckPattern1, content, "" );
    	content = parseRegexPattern( sanityCheckPattern4, content, "" );
    	content = parseRegexPattern( sanityCheckPattern5, content, "" );
    	
    	// removing event handler attributes and script URLs left in the tags
    	Pattern sanityCheckPattern6 = Pattern.compile( "(?ims)(<[^>]*?[\\s\"'/])on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)" );
    	Pattern sanityCheckPattern7 = Pattern.compile( "(?ims)(<[^>]*?)(java|vb)script\\s*:" );
    	String previous;
    	do
    	{
    		previous = content;
    		content = sanityCheckPattern6.matcher( content ).replaceAll( "$1" );
    		content = sanityCheckPattern7.matcher( content ).replaceAll( "$1" );
    	}
    	while ( !content.equals( previous ) );
    	
    	return content;
    	
    } // end of sanityCheck()
    
    
    public String doContentOperations(String htmlMailContent) throws Exception 
    {
    	htmlMailContent = parseHtmlContent (htmlMailContent);
    	htmlMailContent = sanityCheck (htmlMailContent);
    	
    	return htmlMailContent;
    }//end of doContentOperations()
    
    
    public String parseRegexPattern( Pattern pat, String content, String replaceStr ) 
    {
    	Matcher mat = pat.matcher( content );
    	while( mat.find() ) 
    	{
    		content = mat.replaceAll( replaceStr );    	     	    
    	}
    	
    	return content;
    }//end of parseRegexPattern()
    
    
    public String replaceTxtToHtml(String content) {
    	
    	String resString = "";
		if(content==null || content.equals("")) {
			return resString;
		}
		content = content.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
		content = content.replaceAll("(<BR>|<BR/>|<BR />|<br>|<br/>|<br />)","\n");
		content = content.replaceAll("<","&lt;");
		content = content.replaceAll(">","&gt;");
		content = content.replaceAll("\n","<br>");
		
		return content;
	}
    
    
    public String getCleanHTML(String content) {

        String newContent = null;
        if (content == null || content.equals("")) {

            return content;

        }
        try {

            String useAntiSamy = ServiceDeskUtil.getInstance()
                    .getGlobalConfigValue("HTMLParsing", "AntiSamy");
            if ("true".equals(useAntiSamy)) {

                String policyFilePath = ".."
                        + File.separator
                        + "server"
                        + File.separator
                        + "default"
                        + File.separator
                        + "conf"
                        + File.separator
                        + "antisamy-scp-policy.xml";
                File file = new File(policyFilePath);
                if (!file.exists()) {

                	policyFilePath = System.getProperty("user.dir")
                            + File.separator + "server" + File.separator
                            + "default" + File.separator + "conf"
                            + File.separator + "antisamy-scp-policy.xml";
                	file = new File(policyFilePath);
                }
                if (!file.exists()) {
                    logger.log(Level.WARNING,
                            "Unable to find AntiSamy policy configuration file.");
                    return doContentOperations(content);
                }

                logger.log(Level.INFO, "policyFilePath {0}", policyFilePath);

                Policy policy = Policy.getInstance(policyFilePath);

                AntiSamy as = new AntiSamy();
                CleanResults cr = as.scan(content, policy, AntiSamy.SAX);
                logger.log(Level.FINE, "content {0}", content);
                newContent = cr.getCleanHTML();
                logger.log(Level.FINE, "newContent {0}", newContent);
                logger.log(Level.INFO, "Scan time {0}", cr.getScanTime());
                logger.log(
                        Level.FINE,
                        "Error found while scanning the content :  {0}",
                        cr.getErrorMessages());

            } else {

                logger.log(Level.INFO,
                        "AntiSamy scanning is disabled to get clear content ");
                return doContentOperations(content);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "AntiSamy SCAN Error " + e);
            try {
                return doContentOperations(content); // falling back to the regex based cleanup when AntiSamy scanning fails
            } catch (Exception ee) {
                logger.log(Level.SEVERE, "Error while scanning the content "
                        + ee);
            }

        }
        return newContent;
    }
    
    public static boolean isNumeric(String str)  
    {  
      boolean isValid = true;
      try
      {  
        Long.parseLong(str);  
      }  
      catch (Exception ex)  
      {  
        isValid = false;
      }  
      return isValid;  
    }  
} // end of class
