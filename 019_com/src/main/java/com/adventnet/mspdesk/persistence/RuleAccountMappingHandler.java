/*
 * Adds RuleAccountMapping rows for every RuleData row in the data object, linking each rule's id
 * to account ids. The ids come from the comma-separated request parameter ruleSelAccounts when it
 * is non-empty. Otherwise they come from a request attribute map of rule name to comma-separated
 * ids, and if neither applies, one row with a null account is added. handleDataObject picks the
 * source for each rule and addRuleAccRow builds the rows, so the current request must be in the
 * thread-local map when this runs.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class RuleAccountMappingHandler implements CustomDataHandler {



    private static final String CLASS_NAME =  RuleAccountMappingHandler.class.getName();

    private static Logger logger = Logger.getLogger(CLASS_NAME);



    public RuleAccountMappingHandler() {

    }



    public void handleDataObject(DataObject dObj) throws Exception {



        logger.log(Level.INFO,"RuleAccountMappingHandler DOBJ is: {0}", dObj );



        Iterator<Row> ruleDetRows = dObj.getRows("RuleData");

        while(ruleDetRows.hasNext()){

            Row ruleDetRow = ruleDetRows.next();

            // The RULEID value is copied as the same object into every mapping row built for this
            // rule.
            UniqueValueHolder ruleId = (UniqueValueHolder)ruleDetRow.get("RULEID");

            String ruleName = (String)ruleDetRow.get("RULENAME");

            // "15" holds the current HTTP request in the thread-local map
            HttpServletRequest req = (HttpServletRequest)MSPThreadLocal.get().get("15");

            // A non-empty parameter takes priority over the copied-accounts attribute for every
            // rule in the loop.
            String selectedAccounts = req.getParameter("ruleSelAccounts");

            Map copyRuleAccounts = (HashMap)req.getAttribute("copyRuleAccs");

            if(selectedAccounts != null && !"".equals(selectedAccounts))

            {        

                // For example "12,15" becomes ["12","15"] and yields two mapping rows.
                String[] accIdArray = selectedAccounts.split(",");

                addRuleAccRow(dObj, accIdArray, ruleId);

            }

            else if(copyRuleAccounts != null && !copyRuleAccounts.isEmpty())

            {

                Set<String> keySet = copyRuleAccounts.keySet();

                Iterator iter = keySet.iterator();

                while(iter.hasNext())

                {

                    String key = (String)iter.next();

                    // Only the first key equal to the rule name is used; if the map has no entry
                    // for this rule, no mapping row is added for it in this branch.
                    if(ruleName.equals(key))

                    {

                        String value = (String)copyRuleAccounts.get(key);

                        if(!"".equals(value))

                        {

                            String[] accArray = value.split(",");

                            addRuleAccRow(dObj, accArray, ruleId);

                        }

                        else

                        {

                            // An empty entry for the rule yields a single mapping row with a null
                            // account.
                            addRuleAccRow(dObj, null, ruleId);

                        }

                        break;

                    }

                }

            }

            else

            {

                addRuleAccRow(dObj, null, ruleId);

            }

        }



    }



    /**
     * Builds one row per id, parsed with Long.parseLong, so entries must be plain digits: " 12" or
     * "abc" throws NumberFormatException to the caller. A null array yields one row with a null
     * ACCOUNTID, and every row is marked active.
     */
    private void addRuleAccRow ( DataObject dObj, String[] accIdArray, UniqueValueHolder ruleId) throws Exception

    {

        Long accountId = 0L; 

        Row ruleAccMappingRow = null;

        if(accIdArray != null)

        {

            for(int i=0; i<accIdArray.length; i++)

            {

                ruleAccMappingRow = new Row("RuleAccountMapping");

                accountId = Long.parseLong(accIdArray[i]);

                ruleAccMappingRow.set("RULEID", ruleId);

                ruleAccMappingRow.set("ACCOUNTID", accountId);

                ruleAccMappingRow.set("INACTIVE", Boolean.FALSE);

                dObj.addRow(ruleAccMappingRow);



            }

        }

        else

        {

            ruleAccMappingRow = new Row("RuleAccountMapping");

            ruleAccMappingRow.set("RULEID", ruleId);

            ruleAccMappingRow.set("ACCOUNTID", null);

            ruleAccMappingRow.set("INACTIVE", Boolean.FALSE);

            dObj.addRow(ruleAccMappingRow);

        }



    }

}
