/*
 * Runs purchase request queries restricted by account, built on the parent's similar-vendor and
 * similar-item queries. getSimilarRequestAccounts runs both queries grouped per account and maps
 * each account id found in AccountSiteMapping rows to its name. The per-account vendor and item
 * methods AND an account_id condition onto a query and return JSON. addThreadLocalAccountCriteria
 * adds that condition only when the thread's account is not 0. One instance is shared through
 * getInstance.
 */
package com.calvodex.servicedesk.purchase.repository;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.MSPPurchaseRequestRepositoryStub;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.sqlbuilder.Compare;
import com.calvodex.framework.sqlbuilder.DOManager;
import com.calvodex.framework.sqlbuilder.QueryGenerator;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

    public class MSPPurchaseRequestRepository extends PurchaseRequestRepository implements MSPPurchaseRequestRepositoryStub {

        private static MSPPurchaseRequestRepository repoInstance = null;

        private MSPPurchaseRequestRepository() {
        }

        /**
         * Synchronized so that concurrent first calls create only one instance; the constructor is
         * private, so this method is the only way to obtain one.
         */
        public static synchronized MSPPurchaseRequestRepository getInstance() throws Exception {
            if (repoInstance == null)
                repoInstance = new MSPPurchaseRequestRepository();
            return repoInstance;
        }

        public Hashtable<Long, String> getSimilarRequestAccounts() throws Exception {
            QueryGenerator q = super.getSimilarRequestVendorsQuery();

            q.addFields(new String[]{"vendor_id", "vendor_name", "item_name", "account_id"});
            // Groups by vendor name and account, and keeps only the groups whose REQUESTID count
            // satisfies the Criteria built with 1L and operator 5.
            q.addGroupFields(new String[]{"vendor_name", "account_id"}, new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID").count(), 1L, 5));
            // Limits the vendor query to the logged-in user's accounts.
            q.addCriteria(new Compare("account_id", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray(), 8));
            DataObject d = new DOManager().getDataObject(q);
            Hashtable<Long,String> similarAccounts = extractAccount(d);
            q = super.getSimilarRequestItemsQuery();
            q.addFields(new String[]{"request_id", "item_name", "account_id"});
            q.addGroupFields(new String[]{"item_name", "account_id"}, new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID").count(), 1L, 5));
            d = new DOManager().getDataObject(q);
            // Entries from the item query are merged in, so an account found by both queries keeps
            // a single key.
            similarAccounts.putAll(extractAccount(d));
            return similarAccounts;
        }

        /**
         * Returns an empty map when the DataObject has no AccountSiteMapping table; Hashtable.put
         * throws NullPointerException for a null account id or name.
         */
        private static Hashtable<Long,String> extractAccount(DataObject d) throws Exception {
            Hashtable<Long,String> accounts = new Hashtable<Long,String>();

            if (d.containsTable("AccountSiteMapping")) {
                Iterator i = d.getRows("AccountSiteMapping");
                while (i.hasNext()) {
                    Row r = (Row) i.next();
                    Long account = (Long)r.get("ACCOUNTID");
                    String name = AccountUtil.getInstance().getAccountName(account);
                    accounts.put(account,name);
                }
            }
            return accounts;
        }

        public JSONObject getSimilarRequestVendors(Long account) throws Exception {

            QueryGenerator q = super.getSimilarRequestVendorsQuery();
            addAccountCriteria(q, account);

                return new DOManager().getJSONObject(q);
        }

        public JSONObject getSimilarRequestItems(Long account) throws Exception {

            QueryGenerator q = super.getSimilarRequestItemsQuery();
            addAccountCriteria(q, account);

                return new DOManager().getJSONObject(q);

        }

        public JSONObject getSimilarRequestVendorsAndItems(Long account) throws Exception {
            JSONObject out = new JSONObject();
            out.put("SimilarVendors", getSimilarRequestVendors(account));
            out.put("SimilarItems", getSimilarRequestItems(account));
            return out;
        }

        /**
         * An account of 0 leaves the query unrestricted; a null account does not equal 0, so it is
         * added as the condition value.
         */
        public void addThreadLocalAccountCriteria(QueryGenerator q) throws Exception {
            Long account = MSPFactory.getAccountUtil().getThreadLocalAccount();

            if (!Long.valueOf(0).equals(account)) {
                addAccountCriteria(q, account);
            }
        }

        /**
         * Keeps any criteria already on the query and ANDs the account condition onto them, so
         * filters added earlier are not lost.
         */
        private static void addAccountCriteria(QueryGenerator q, Long account) throws Exception {
            Compare c = q.getCriteria();
            Compare accCri = new Compare("account_id", account, 0);
            c = c == null ? accCri : c.and(accCri);
            q.addCriteria(c);
        }
    }
