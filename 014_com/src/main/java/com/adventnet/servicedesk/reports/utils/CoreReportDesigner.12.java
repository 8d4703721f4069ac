package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds query Criteria and Joins for report definitions from saved criteria details, table data
 * and request parameters.
 */
public class CoreReportDesigner {
    private static Logger logger = Logger.getLogger(CoreReportDesigner.class.getName());
        
 	/**
 	 * Maps one saved filter (criteriaID plus value text) onto col. The ID's kind comes from
 	 * getCriteriaType. An ID that its kind does not list leaves cri null, and null is returned; an
 	 * unknown kind throws. Several branches overwrite cd.value, so the caller sees the converted
 	 * or resolved value afterwards.
 	 */
 	private Criteria getCriteria(CriteriaDetails cd,Column col) throws Exception{
        String type=getCriteriaType(cd.criteriaID);
        String cri_name=cd.criteriaID;
        cri_name = cri_name.trim();
        Criteria cri=null;
		ArrayList tmp=null;
                if("String".equals(type)){
                	// The terms are ORed. The whole-value none test below is case-insensitive
                	// after trim, while the per-token test in the loop is exact. An empty list
                	// leaves cri null.
                	if("1".equals(cri_name)){
                            tmp=parseString(cd.value);
                            int len = tmp.size();
                            if(len == 1){
                                if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                    cri=new Criteria(col,null,0);
                                }else{
                                    cri=new Criteria(col,tmp.get(0),0,false);
                                }
                            }else{
                                for(int i=0;i<len;i++){
                                    if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                        if(cri==null){
                                            cri=new Criteria(col,tmp.get(i),0,false);
                                        }else{
                                            cri=cri.or(new Criteria(col,tmp.get(i),0,false));
                                        }
                                    }else{
                                        if(cri==null){
                                            cri=new Criteria(col,null,0);
                                        }else{
                                            cri=cri.or(new Criteria(col,null,0));
                                        }
                                    }
                                }
                            }
					}
					else if("2".equals(cri_name)){
                        // Terms are ANDed with comparator 1. Unless a none token was given, a null
                        // match (null value, comparator 0) is ORed on at the end, so rows whose
                        // column is null are kept. A none token instead adds its own comparator-1
                        // null term.
                        tmp=parseString(cd.value);
						int len=tmp.size();
                        if(len == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,1);
                            }else{
                                cri=new Criteria(col,tmp.get(0),1,false);
                                cri=cri.or(new Criteria(col,null,0));
                            }
                        }else{
                            // Records whether a none token was ANDed in; that drops the trailing
                            // null match.
                            boolean noneAdded = false;
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i),1,false);
                                    }else{
                                        cri=cri.and(new Criteria(col,tmp.get(i),1,false));
                                    }
                                }else{
                                    noneAdded = true;
                                    if(cri==null){
                                        cri=new Criteria(col,null,1);
                                    }else{
                                        cri=cri.and(new Criteria(col,null,1));
                                    }
                                }
                            }
                            if(!noneAdded){
                                cri=cri.or(new Criteria(col,null,0));
                            }
                        }
					}
					else if("3".equals(cri_name)){                                            
                       // Each token becomes "*v*" with comparator 2, and the terms are ORed; "ab"
                       // becomes "*ab*". A none token becomes a comparator-2 null term, not
                       // comparator 0 as in ID 1.
                       tmp=parseString(cd.value);
                       if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,2);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0)+"*",2,false);
                            }
                       }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i)+"*",2,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,"*"+tmp.get(i)+"*",2,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,2);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,2));
                                    }
                                }
                            }
                         }
					}
					else if("4".equals(cri_name)){                                       
						// Same "*v*" patterns with comparator 3, but ANDed. The trailing null
						// match is added unless none appeared, as in ID 2.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,3);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0)+"*",3,false);
                                cri= cri.or(new Criteria(col,null,0));
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            boolean noneAdded = false;
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i)+"*",3,false);
                                    }else{
                                        cri=cri.and(new Criteria(col,"*"+tmp.get(i)+"*",3,false));
                                    }
                                }else{
                                    noneAdded = true;
                                    if(cri==null){
                                        cri=new Criteria(col,null,3);
                                    }else{
                                        cri=cri.and(new Criteria(col,null,3));
                                    }
                                }
                            }
                            if(!noneAdded){
                                cri=cri.or(new Criteria(col,null,0));
                            }
                          }
                    }
					else if("5".equals(cri_name)){
                        // Prefix pattern: "ab" becomes "ab*", ORed with comparator 2.
                        tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,2);
                            }else{
                                cri=new Criteria(col,tmp.get(0)+"*",2,false);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i)+"*",2,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,tmp.get(i)+"*",2,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,2);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,2));
                                    }
                                }
                            }
                        }
					}
					else if("6".equals(cri_name)){                                   
						// Suffix pattern: "ab" becomes "*ab", ORed with comparator 2.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,2);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0),2,false);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i),2,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,"*"+tmp.get(i),2,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,2);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,2));
                                    }
                                }
                            }
                        }
					}
                }
                else if("Number".equals(type)){
                        if("7".equals(cri_name)){
						 	// Only a single value is unit-converted and written back into
						 	// cd.value. ":" is checked before "MB", so a value holding both goes
						 	// to convertToMS. In a list every token is used raw, and none has no
						 	// special meaning.
						 	tmp=parseString(cd.value);
                            if(tmp != null && tmp.size() == 1){
                                if(cd.value.indexOf(":") >= 0){
                                    cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                                }else if(cd.value.indexOf("MB") >= 0){
                                    cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                                }
                                if("none".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                    cri=new Criteria(col,null,0);
                                }else{
                                    // The term uses the whole converted cd.value, not the parsed
                                    // token.
                                    cri=new Criteria(col,cd.value,0);
                                }
                            }else if(tmp != null){
                                int len=tmp.size();
                                for(int i=0;i<len;i++){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i),0);
                                    }else{
                                        cri=cri.or(new Criteria(col,tmp.get(i),0));
                                    }
                                }
                            }
					}
					else if("8".equals(cri_name)){
						// Same as ID 7 but with comparator 1.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if(cd.value.indexOf(":") >= 0){
                                cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                            }else if(cd.value.indexOf("MB") >= 0){
                                cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                            }
                            if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,1);
                            }else{
                                cri=new Criteria(col,cd.value,1);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(cri==null){
                                    cri=new Criteria(col,tmp.get(i),1);
                                }else{
                                    cri=cri.or(new Criteria(col,tmp.get(i),1));
                                }
                            }
                        }
                        // This null match is ORed on in every case, including the none case.
                        cri = cri.or(new Criteria(col,null,0));
					}
                    else if("contains".equals(cri_name)){
                         // Element 0 is read unconditionally, so at least one token is required. A
                         // three-argument Criteria is built here, unlike in the numbered IDs.
                         tmp=parseString(cd.value);
                         cri=new Criteria(col,"*"+tmp.get(0)+"*",2);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"*"+tmp.get(i)+"*",2);
                            }
                    }
                    else if("not contains".equals(cri_name)){
                            tmp=parseString(cd.value);
                            cri=new Criteria(col,"*"+tmp.get(0)+"*",3);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"*"+tmp.get(i)+"*",3);
                            }
                    }
                    else if("start with".equals(cri_name)){
                        tmp=parseString(cd.value);
                        // The single quotes become part of the value: "ab" becomes "'ab*'".
                        cri=new Criteria(col,"'"+tmp.get(0)+"*'",2);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"'"+tmp.get(i)+"*'",2);
                            }
                    }
                    else if("end with".equals(cri_name)){
                        tmp=parseString(cd.value);
                        // "ab" becomes "'*ab'", quotes included.
                        cri=new Criteria(col,"'*"+tmp.get(0)+"'",2);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"'*"+tmp.get(i)+"'",2);
                            }
                    }
					else if("9".equals(cri_name)){
                        // Single value only, with no none handling. It is converted as in ID 7,
                        // then compared with comparator 7. IDs 10, 12 and 13 do the same with
                        // comparators 6, 5 and 4.
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
                        cri=new Criteria(col, cd.value,7);
					}
					else if("10".equals(cri_name)){
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value,6);							
					}
					else if("12".equals(cri_name)){	
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value, 5);						
					}
					else if("13".equals(cri_name)){
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value, 4);						
					}
                }
                else if("Date".equals(type)){
                        // Covers the whole day holding cd.value: comparator 4 on the day start AND
                        // comparator 6 on its end, ANDed with comparator-1 terms that drop 0 and
                        // null.
                        if("20".equals(cri_name)){
                        	if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
								cri=new Criteria(col,null,0);
                        	}else{
                                Long temp[]=parseDate(cd.value);
                                cri=new Criteria(col,temp[0],4);
                                cri=cri.and(col,temp[1],6);
                                Criteria scri=new Criteria(col,new Long(0),1);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                                // From here on cd.value holds the day start in millis, not the
                                // text that was passed.
                                cd.value = temp[0].toString();
                            }
			}
                        else if("21".equals(cri_name)){
                            if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
				cri=new Criteria(col,null,1);
                            }else{
                                Long temp[]=parseDate(cd.value);
                                // Outside the day: comparator 7 on the start OR comparator 5 on
                                // the end, OR the null match.
                                cri=new Criteria(col,temp[0],7);
                                cri=cri.or(col,temp[1],5);
								Criteria scri=new Criteria(col,null,0);
                                cri=cri.or(scri);
                                cd.value = temp[0].toString();
                            }
			}
						else if("22".equals(cri_name)){
                            // Comparator 7 against the day start, excluding rows whose column is
                            // 0, null or -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                // Values holding "fromdate" or "todate", and any value when
                                // getPreDateFilterType() is "customized", pass through
                                // unconverted. Everything else is reduced to the start of its day.
                                // A null or blank value leaves cri null.
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[0].toString();
                                }
                                cri=new Criteria(col,cd.value,7);
                                Criteria scri=new Criteria(col,new Long(0),1);
                                scri=scri.and(col,null,1);
                                scri=scri.and(col,new Long(-1),1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("24".equals(cri_name)){
                            // Comparator 6 against the day end, excluding 0, null and -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[1].toString();
                                }
                                cri=new Criteria(col,cd.value,6);
                                Criteria scri=new Criteria(col,new Long(0),1);
                                scri=scri.and(col,null,1);
                                scri=scri.and(col,new Long(-1),1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("23".equals(cri_name)){
                            // Comparator 5 against the day end. Only 0 and null are excluded here,
                            // not -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[1].toString();
                                }
                                cri=new Criteria(col,cd.value,5);
                                Criteria scri=new Criteria(col,new Long(0),1);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("25".equals(cri_name)){
                            // Comparator 4 against the day start, excluding 0 and null but not -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[0].toString();
                                }
                                cri=new Criteria(col,cd.value,4);
                                Criteria scri=new Criteria(col,new Long(0),1);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                            }
                        }
                    	else if("between".equals(cri_name)){
							// The value must read "A to B", spaces included; without that, temp[1]
							// throws ArrayIndexOutOfBoundsException. Both ends are used as raw
							// text with no date parsing.
							String temp[]=cd.value.split(" to ");
							cri=new Criteria(col,temp[0],4);
                            cri=cri.and(col,temp[1],6);
                        }
			
		}
                else if("Boolean".equals(type)){
				logger.log(Level.INFO,"Criteria Name = "+cri_name+", value = "+cd.value);
                        // A null or blank value leaves cri null. The yes/no/none matches are exact
                        // and case-sensitive, with or without double quotes, and any other value
                        // also leaves cri null.
                        if(cd.value!=null && !"".equals(cd.value.trim())){
                            if("18".equals(cri_name)){
                                if("yes".equals(cd.value) || "\"yes\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.TRUE,0);
                                }else if("no".equals(cd.value) || "\"no\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.FALSE,0);
                                }else if("none".equals(cd.value) || "\"none\"".equals(cd.value)){
                                    cri=new Criteria(col,null,0);
                                }
                            }
                            else if("19".equals(cri_name)){
                                // The comparator-1 term is ORed with the null match, so rows with
                                // no value also pass. A none value alone gives a comparator-1 null
                                // term.
                                if("yes".equals(cd.value) || "\"yes\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.TRUE,1);
                                    cri=cri.or(new Criteria(col,null,0));
                                }else if("no".equals(cd.value) || "\"no\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.FALSE,1);
                                    cri=cri.or(new Criteria(col,null, 0));
                                }else if("none".equals(cd.value) || "\"none\"".equals(cd.value)){
                                    cri=new Criteria(col,null,1);
                                }
                            }
                        }

                }
                else throw new Exception("Unknown type !!!");
		return cri;
	}
	
	/**
	 * Turns a yyyy-MM-dd date into epoch millis at local midnight, as a string. Null, blank and
	 * "-1" give "-1". Text the pattern rejects, such as a plain millis value, is returned as it
	 * was, so both forms are accepted. Text after a valid date, such as a time, is ignored by
	 * parse.
	 */
	private String getLongValue(String dateString) throws Exception{
        String longValue = "-1";
        try{
            if(dateString == null || dateString.trim().equals("") || dateString.equals("-1")){
                return longValue;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return Long.valueOf(format.parse(dateString).getTime()).toString();
        }catch(Exception e){
            longValue = dateString;
            logger.log(Level.INFO,"Error : "+e.getMessage());
            return longValue;
        }
   }
        
        // Returns the start and the end (23:59:59) of the day holding the given date
        private Long[] parseDate(String baseDate) throws Exception{
                // A yyyy-MM-dd string becomes millis here. Any other text comes back unchanged and
                // must then parse as a long, or NumberFormatException is thrown. Blank input
                // becomes "-1", which gives the day holding one millisecond before the epoch.
                baseDate = getLongValue(baseDate);
                long millis = Long.parseLong(baseDate);
                // Locale.US only sets the week rules here; the default time zone still decides
                // where the day starts and ends.
                Calendar base=Calendar.getInstance(Locale.US);
                base.setTimeInMillis(millis);
                Calendar from=Calendar.getInstance(Locale.US);
                from.clear();
                from.set(Calendar.YEAR,base.get(Calendar.YEAR));
                from.set(Calendar.MONTH,base.get(Calendar.MONTH));
                from.set(Calendar.DATE,base.get(Calendar.DATE));
                Calendar to=Calendar.getInstance(Locale.US);
                to.clear();
                to.set(Calendar.YEAR,base.get(Calendar.YEAR));
                to.set(Calendar.MONTH,base.get(Calendar.MONTH));
                to.set(Calendar.DATE,base.get(Calendar.DATE));
                // Calendar.HOUR is the 12-hour field. After clear() AM_PM is AM, so lenient
                // resolution turns 23 into 23:00. Milliseconds stay 0, so the end bound is
                // 23:59:59.000, and l[1]-l[0] is 86,399,000 on a day with no offset change.
                to.set(Calendar.HOUR,23);
                to.set(Calendar.MINUTE,59);
                to.set(Calendar.SECOND,59);
                Long l[]=new Long[2];
                l[0]=new Long(from.getTime().getTime());
                l[1]=new Long(to.getTime().getTime());
                return l;
        }
        
        /**
         * Builds the join from the table at index to the base table named on the left side of its
         * CRITERIA.
         */
        private Join getJoin(Vector joinTables,int index) throws Exception{
                TableData td=(TableData)joinTables.get(index);
                // CRITERIA must read "baseAlias.column=refAlias.column" with a single "=". For
                // example, "t1.ID=t2.T1_ID" gives base alias t1, base column ID and ref column
                // T1_ID. The alias before the ref column is not read; the ref table is always the
                // entry at index.
                String tmp_cri[]=td.CRITERIA.split("=");
                Table ref=new Table(td.TABLENAME,td.ALIAS);
                String refcols[]={tmp_cri[1].substring(tmp_cri[1].indexOf('.')+1)};
                String joinType=td.JOIN_TYPE;
				String base_alias=tmp_cri[0].substring(0,tmp_cri[0].indexOf('.')).trim();
				int len=joinTables.size();
				// Finds the base table by alias. If no alias matches, the loop ends on the last
				// entry, and that table becomes the base.
				for(int i=0;i < len;i++){
					td=(TableData)joinTables.get(i);
					if(td.ALIAS.trim().equals(base_alias)) break;
				}
                Table base=new Table(td.TABLENAME,td.ALIAS);
                String basecols[]={tmp_cri[0].substring(tmp_cri[0].indexOf('.')+1)};
				return new Join(base,ref,basecols,refcols,getJoinType(joinType));
        }
		
		/**
		 * summaryName names a request parameter holding a 1-based JDBC column index into rsm. An
		 * absent parameter or "-1" returns null, not an empty list. Non-numeric text throws
		 * NumberFormatException.
		 */
		private ArrayList getSummaryColumn(HttpServletRequest req, String summaryName, ResultSetMetaData rsm) throws Exception {
			ArrayList cols = null;
			String col = req.getParameter(summaryName);
			if(col != null && !col.equals("-1")){
				int column_index = Integer.parseInt(col);
				cols = new ArrayList(1);
				ColumnData cd = new ColumnData();
				cd.COLUMN_INDEX = column_index;
				cd.COLUMN_NAME = rsm.getColumnName(column_index);
				cd.DISPLAY_NAME = rsm.getColumnLabel(column_index);
				cd.DATA_TYPE = rsm.getColumnClassName(column_index);
				cols.add(cd);
			}
			return cols;
		}
        
        // Same as the five-argument form with fromApi set to false
        public String generateSQLReport(HttpServletRequest req,String reportTitle,boolean recreate,Properties prop) throws Exception{
			return generateSQLReport(req,reportTitle,recreate,prop,false);
		}
}
