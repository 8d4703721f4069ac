/*
 * Collects account-linked items in the order they are put and lets callers read them back sorted
 * by account id. Each put appends the entity to one list. It then records two things at the
 * entity's binary-searched position: its account id and its insertion index. Because of this,
 * get(i) maps a sorted position to a stored entity. Every public read and write locks on the map
 * instance.
 */
package com.calvodex.mspdesk.mspapi.util;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountBasedMap
{
        public AccountBasedMap()
        {
                accountEntities = new ArrayList<AccountBasedEntity>();
                sortOrder = new ArrayList<Integer>();
                accountIds = new ArrayList<Long>();
        }

        /**
         * Both Long arguments are unboxed, so a null accountId or itemId throws
         * NullPointerException. The nested put takes the same lock again, which Java allows
         * because monitors are reentrant.
         */
        public void put(Long accountId, Long itemId, String itemName)
        {
                synchronized(this)
                {
                        put(new AccountBasedEntity(accountId.longValue(),
                                itemId.longValue(), itemName));
                }
        }

        public void put(AccountBasedEntity entity)
        {
                synchronized(this)
                {
                        // The entity is appended before setSortOrder runs, and count is raised
                        // only after it. Inside setSortOrder, count therefore still equals this
                        // entity's index in accountEntities. Swapping these steps would record the
                        // wrong index.
                        accountEntities.add(entity);
                        long accountId = entity.getAccountId();
                        setSortOrder(accountId);
                        count++;
                }
        }

        /**
         * index is a sorted position from 0 to size()-1, and sortOrder turns it into the insertion
         * index. Example: puts with account ids 7 then 3 give sortOrder [1,0], so get(0) returns
         * the account-3 entity.
         */
        public AccountBasedEntity get(int index)
        {
                synchronized(this)
                {
                        return accountEntities.get(sortOrder.get(index).intValue());
                }
        }

        public int size()
        {
                synchronized(this)
                {
                        return count;
                }
        }

        private void realloc(long[] longs)
        {
                long newLongs[] = new long[count * 2];
                System.arraycopy(longs, 0, newLongs, 0, count);
                longs = newLongs;
        }

        // Keeps entries ordered by account id; equal ids are placed after the existing one
        private void setSortOrder(long accountId)
        {
                if(count == 0)
                {
                        sortOrder.add(0, Integer.valueOf(0));
                        accountIds.add(Long.valueOf(accountId));
                        return;
                }
                // binarySearch compares the boxed Long values and returns -(insertion point)-1
                // when the id is absent; the two steps below undo that. Example: ids [3,7] and a
                // new id 5 give -2, then 2, then 1, so 5 lands between 3 and 7. A found id at
                // index 1 yields 2.
                int insertPoint = Arrays.binarySearch(accountIds.toArray(), Long.valueOf(accountId));
                if(insertPoint < 0)
                {
                        insertPoint = -insertPoint;
                        insertPoint--;
                } else
                {
                        insertPoint++;
                }
                // Both lists are inserted at the same position, so accountIds and sortOrder stay
                // parallel.
                accountIds.add(insertPoint, Long.valueOf(accountId));
                sortOrder.add(insertPoint, Integer.valueOf(count));
        }

        public String toString()
        {
                // Renders entries in sorted order as [[e0],[e1],...], and an empty map gives [].
                // Each get call takes the lock separately.
                StringBuffer output = new StringBuffer("[");
                int i = 0;
                for(i = 0; i < count - 1; i++)
                {
                        output.append("[");
                        output.append(get(i));
                        output.append("],");
                }

                if(count > 0)
                {
                        output.append("[");
                        output.append(get(count - 1));
                        output.append("]");
                }
                output.append("]");
                return output.toString();
        }

        /**
         * Entities in the order they were put; this list is never reordered.
         */
        private ArrayList<AccountBasedEntity> accountEntities;
        /**
         * Insertion indexes into accountEntities, ordered by account id and parallel to
         * accountIds.
         */
        private ArrayList<Integer> sortOrder;
        private ArrayList<Long> accountIds;
        /**
         * Number of entities put, equal to the size of each of the three lists.
         */
        private int count;

        /**
         * Non-static inner class, so each instance is created through an enclosing map, as
         * put(Long, Long, String) does.
         */
        public class AccountBasedEntity
        {

               private long accountId;
                private long itemId;
                private String itemName;

                AccountBasedEntity(long accountId, long itemId, String itemName)
                {
                        this.accountId = accountId;
                        this.itemId = itemId;
                        this.itemName = itemName;
                }

                public long getAccountId()
                {
                        return accountId;
                }

                public long getItemId()
                {
                        return itemId;
                }

                public String getItemName()
                {
                        return itemName;
                }

                /**
                 * Changing the account id here does not move the entity within the map's sorted
                 * order, which was fixed when it was put.
                 */
                public void setAccountId(long accountId)
                {
                        this.accountId = accountId;
                }

                public void setItemId(long itemId)
                {
                        this.itemId = itemId;
                }

                public void setItemName(String itemName)
                {
                        this.itemName = itemName;
                }

                public String toString()
                {
                        return (new StringBuilder()).append("AccountId: ").append(accountId).append(", ").append("ItemId: ").append(itemId).append(", ").append("ItemName: ").append(itemName).toString();
                }
        }
}
