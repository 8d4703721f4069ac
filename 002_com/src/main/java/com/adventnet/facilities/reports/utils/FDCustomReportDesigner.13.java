package com.adventnet.facilities.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.TableData;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

// Builds report query strings and criteria, parses criteria values and dates,
// and creates joins between tables.
public class FDCustomReportDesigner {
    private Vector criteria_details = null;
    private String rquery = null;

    private String appendQuery(String query, String custom_criteria){
                String groupAndOrderby = null;
                String constant = "WHERE";
                if(query != null){
                    if(query.toLowerCase().indexOf(" group ") > 0){
                        groupAndOrderby = query.substring(query.toLowerCase().indexOf( " group "), query.length());
                        query = query.substring( 0, query.toLowerCase().indexOf( " group "));
                    }
                    else if( query.toLowerCase().indexOf(" order ") > 0 ){
                        groupAndOrderby = query.substring(query.toLowerCase().indexOf( " order "), query.length());
                        query = query.substring( 0, query.toLowerCase().indexOf( " order "));
                    }
                    if(query.toLowerCase().indexOf("where") > 0){
                        if( ( custom_criteria.toLowerCase().trim().indexOf("and") != 0 ) && ( custom_criteria.toLowerCase().trim().indexOf("or") != 0 ) ){
                            constant = "AND";
                            query = query + " " + constant + " " + custom_criteria;
                        }
                        else{
                            query = query + custom_criteria;
                        }
                    }
                    else{
                        if( custom_criteria.toLowerCase().trim().indexOf("and") == 0){
                          query = query + " "+constant+" " + custom_criteria.substring(custom_criteria.toLowerCase().indexOf("and")+3, custom_criteria.length()) ;
                        }
                        else if(custom_criteria.toLowerCase().trim().indexOf("or") == 0){
                          query = query + " "+constant+" " + custom_criteria.substring(custom_criteria.toLowerCase().indexOf("or")+2, custom_criteria.length()) ;
                        }
                        else{
                          query = query + " "+constant+" " + "(" + custom_criteria + ")" ;
                        }
                    }
                    if( groupAndOrderby != null){
                        query = query+" "+groupAndOrderby;
                    }
                }
                return query;
    }
    public String getReportQuery() {
        return rquery;
    }
  private String[] concat(String[] items,Vector cols)throws Exception{
    String[] tmp = items;
    if( (items != null) && (cols != null) && (cols.size() > 0) ){
        for(int i = 0; i < items.length; i++){
            if( cols.contains(items[i]) ){
                cols.remove( items[i] );
            }
        }
        int size = cols.size();
        tmp = new String[ items.length + size ];
        int count = 0;
        for(int i = 0; i < size; i++){
            tmp[count++] = cols.get(i).toString();
        }
        for(int i = 0; i < items.length; i++){
            tmp[count++] = items[i];
        }
    }
    return tmp;
  }
    private Criteria setCriteria( Locale locale , Vector col_ids) throws Exception{
        String[] tmp = FDReportUtil.toStringArray( col_ids );
        HashMap cds = FDReportUtil.getColumnTableDetails(tmp,locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        for(int i = 0; i < criteria_details.size(); i++){
            cd = ( CriteriaDetails )criteria_details.get(i);
            tc = ( TableColumn )cds.get(cd.COLUMN_ID);
            if( tc != null ){
                col = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME);
                if( cri != null ){
                    if( "and".equals(cd.MATCH_TYPE.trim()) ){
                        cri = cri.and( getCriteria(cd,col));
                    }
                    else{
                        cri = cri.or( getCriteria(cd,col));
                    }
                }
                else{
                    cri = getCriteria(cd,col);
                }
            }
        }
        return cri;
    }
    private Criteria setCriteria( Locale locale ) throws Exception{
        Vector col_ids = getCriteriaColumnIds();
        String[] tmp = FDReportUtil.toStringArray( col_ids );
        HashMap cds = FDReportUtil.getColumnTableDetails(tmp,locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        for(int i = 0; i < criteria_details.size(); i++){
            cd = ( CriteriaDetails )criteria_details.get(i);
            tc = ( TableColumn )cds.get(cd.COLUMN_ID);
            col = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME);
            if( cri != null ){
                if( "and".equals(cd.MATCH_TYPE.trim()) ){
                    cri = cri.and( getCriteria(cd,col));
                }
                else{
                    cri = cri.or( getCriteria(cd,col));
                }
            }
            else{
                cri = getCriteria(cd,col);
            }
        }
        return cri;
    }
    private Object[] parseString( String data ) throws Exception{
        data = data.replaceAll("'","''");
        Vector v = new Vector();
        if( data.startsWith("\"") && data.endsWith("\"") ){
            data = data.substring(1, data.length()-1);
            StringBuffer buffer = new StringBuffer(data);
            int len = buffer.length();
            int i = 0;
            char c = ' ';
            int start = 0;
            while( i < len ){
                c = buffer.charAt(i);
                if( c == '"'){
                    int j = i;
                    j++;
                    c = buffer.charAt(j);
                    while( (c == ' ') || (c == '\t') ){
                        j++;
                        c = buffer.charAt(j);
                    }
                    c = buffer.charAt(j);
                    if( c == ','){
                        v.add( data.substring(start,i) );
                        j++;
                        c = buffer.charAt(j);
                        while( (c == ' ') || (c == '\t') ){
                            j++;
                            c = buffer.charAt(j);
                        }
                        start = j + 1;
                    }
                    i = j;
                }
                i++;
            }
            v.add( data.substring(start,len) );
        }
        else{
            if( data.indexOf(",")>0 ){
                String[] tmp = data.split(",");
                int len = tmp.length;
                for(int i =0; i< len; i++){
                    tmp[i] = tmp[i].trim();
                }
                return tmp;
            }
            v.add(data);
        }
        return v.toArray();
    }
    private Criteria getCriteria( CriteriaDetails cd, Column col ) throws Exception{
        String type = getCriteriaType( cd.CRITERIA_ID );
        String cri_name = cd.CRITERIA_ID;
        cri_name = cri_name.trim();
        Criteria cri = null;
        Object[] tmp = null;
        if( "String".equals(type) ){
            if( "1".equals(cri_name) ){
                tmp = parseString( cd.VALUE );
                if( (tmp != null) && (tmp.length == 1)){
                    if ("\"none\"".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object) null, 0);
                } else {
                        cri = new Criteria(col,tmp[0], 0);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null){
                            cri = new Criteria(col, tmp[i], 0);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], 0) );
                        }
                    }
                }
            }
            else if ("2".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                if( (tmp != null) && (tmp.length == 1)){
                    if ("\"none\"".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object) null, 1);
                    } else {
                        cri = new Criteria(col, tmp[0], 1);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], 1);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], 1) );
                        }
                    }
                }

            }
            else if ("3".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0]+"*",2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",2);
                }
                

            }
            else if ("4".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0]+"*",3);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",3);
                }

            }
            else if ("5".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,tmp[0]+"*",2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,tmp[i]+"*",2);
                }
                

            }
            else if ("6".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0],2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i],2);
                }
               

            }
        } else if ("Number".equals(type)) {
            if( "7".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                if( (tmp != null) && (tmp.length == 1)){
                    if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object) null, 0);
                    } else {
                        cri = new Criteria(col, cd.VALUE, 0);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], 0);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], 0) );
                        }
                    }
                }
            }
            else if( "8".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                if( (tmp != null) && (tmp.length == 1)){
                    if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object)null, 1);
                    } else {
                        cri = new Criteria(col, cd.VALUE, 1);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], 1);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], 1) );
                        }
                    }
                }
                
            }
            else if( "contains".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"*"+tmp[0]+"*",2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",2);
                }
                
            }
            else if( "not contains".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"*"+tmp[0]+"*",3);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",3);
                }

            }
            else if( "start with".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"'"+tmp[0]+"*'",2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"'"+tmp[i]+"*'",2);
                }
                
            }
            else if( "end with".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"'*"+tmp[0]+"'",2);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"'*"+tmp[i]+"'",2);
                }
               
            }
            else if( "9".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, 7);
            }
            else if( "10".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, 6);
            }
            else if( "12".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, 5);
            }
            else if( "13".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, 4);
            }
        } else if ("Date".equals(type)) {
            if( "20".equals(cri_name) ){
                if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object)null, 0);
                } else {
                    Long[] temp = parseDate( cd.VALUE );
                cri = new Criteria(col, temp[0], 4);
                cri = cri.and(col, temp[1], 6);
                    Criteria scri = new Criteria(col, new Long(0), 1);
                    scri = scri.and(col, null, 1);
                    cri = cri.and( scri );
                }
            } else if ("21".equals(cri_name)) {
                if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object)null, 1);
                } else {
                    Long[] temp = parseDate( cd.VALUE );
                cri = new Criteria(col, temp[0], 7);
                cri = cri.or(col, temp[1], 5);
                    Criteria scri = new Criteria(col, new Long(0), 1);
                    scri = scri.and(col, null, 1);
                    cri = cri.and( scri );
                }
            } else if ("22".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, 7);
                Criteria scri = new Criteria(col, new Long(0), 1);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("24".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, 6);
                Criteria scri = new Criteria(col, new Long(0), 1);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("23".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, 5);
                Criteria scri = new Criteria(col, new Long(0), 1);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("25".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, 4);
                Criteria scri = new Criteria(col, new Long(0), 1);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if( "between".equals(cri_name) ){
                String[] temp = cd.VALUE.split(" to ");
                cri = new Criteria(col, temp[0], 4);
                cri = cri.and(col, temp[1], 6);
            }
        }else if ("Boolean".equals(type)) {
            if( "18".equals(cri_name) ){
                cri = new Criteria( col, new Boolean(true), 0);
            }
            else if( "19".equals(cri_name) ){
                cri = new Criteria( col, new Boolean(false), 0);
            }
        } 
        else{
            throw new Exception("Unknown type !!!");
        }
        return cri;
    }
    private Long[] parseDate( String base_date ){
        long millis = Long.parseLong(base_date);
        Calendar base = Calendar.getInstance(Locale.US);  //No I18N
        base.setTimeInMillis( millis );
        Calendar from = Calendar.getInstance(Locale.US);
        from.clear();
        from.set(Calendar.YEAR,base.get(Calendar.YEAR));
        from.set(Calendar.MONTH,base.get(Calendar.MONTH));
        from.set(Calendar.DATE,base.get(Calendar.DATE));
        Calendar to = Calendar.getInstance(Locale.US);
        to.clear();
        to.set(Calendar.YEAR,base.get(Calendar.YEAR));
        to.set(Calendar.MONTH,base.get(Calendar.MONTH));
        to.set(Calendar.DATE,base.get(Calendar.DATE));
        to.set(Calendar.HOUR,23);  //No I18N
        to.set(Calendar.MINUTE,59); //No I18N
        to.set(Calendar.SECOND,59); //No I18N
        Long[] l = new Long[2];
        l[0] = new Long(from.getTime().getTime());
        l[1] = new Long(to.getTime().getTime());
        return l;
    }
    private Join getJoin( Vector join_tables, int index ) throws Exception{
        TableData td = (TableData) join_tables.get(index);
        String tmp_cri[] = td.CRITERIA.split("=");
        Table ref = new Table( td.TABLENAME, td.ALIAS );
        String refcols[] =  { tmp_cri[1].substring( tmp_cri[1].indexOf('.')+1 ) };
        String join_type = td.JOIN_TYPE;
        String base_alias = tmp_cri[0].substring( 0, tmp_cri[0].indexOf('.') ).trim();
        int len = join_tables.size();
        for(int i =0 ; i < len ; i++ ){
            td = (TableData) join_tables.get(i);
            if ( td.ALIAS.trim().equals( base_alias ) ){
                break;
            }
        }
        Table base = new Table( td.TABLENAME, td.ALIAS );
        String basecols[] =  { tmp_cri[0].substring( tmp_cri[0].indexOf('.')+1 ) };
        return new Join(base,ref,basecols,refcols,getJoinType(join_type));
    }

}
