/*
 * Formats a Double with the default locale's NumberFormat, keeping between minf and maxf fraction
 * digits and treating null as 0.
 */
package com.adventnet.servicedesk.reports.utils;

import java.text.NumberFormat;

public class DoubleFormat {
    public static String format(Double d, int maxf, int minf) {
        if(d==null) {
            d=(new Double(0));
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxf);
        nf.setMinimumFractionDigits(minf);
    return nf.format(d);
    }
    
    /**
     * Rounds by formatting then parsing back, e.g. 2.125 with maxf 2 becomes 2.12 under half-even
     * rounding; if parsing fails the unrounded value is returned.
     */
    public static Double formatD(Double d, int maxf, int minf) {
        if(d==null) {
            d=(new Double(0));
        }
        try{
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(maxf);
            nf.setMinimumFractionDigits(minf);
            return new Double(nf.parse(nf.format(d)).doubleValue());
        }catch(Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
