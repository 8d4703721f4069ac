/*
 * Supplies sequence values by forwarding to the generator that ExtendedSequenceGeneratorRepository
 * holds for the calling thread's user, so this class does no counting of its own. init only
 * records the name. nextValue looks that generator up again on every call, and setValue discards
 * its argument and draws a fresh value. This class never assigns currVal or batchEnd; they only
 * show up in logs and toString.
 */
package com.adventnet.sas.sqgen;

import com.adventnet.db.persistence.LongSequenceGenerator;
import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Long sequence generator that hands out values from the
 * ExtendedSequenceGenerator of the current thread's user.
 */
public class ExtendedLongSequenceGenerator extends LongSequenceGenerator {
    private static Logger out = Logger.getLogger(ExtendedLongSequenceGenerator.class.getName());
    protected long batchEnd;
    protected long currVal;
    protected String name;

    private static Object seqApi;

    @Override
    public void init(String name) throws PersistenceException {
        this.name = name;
        out.log(Level.INFO, "{0} : after init", this);
    }

    /**
     * Ignores the given value and returns the next sequence value, or null
     * when the given value is null.
     */
    @Override
    public Object setValue(Object val) throws DataAccessException {
        out.log(Level.FINEST, " Current Val {0} Set Val {1}", new Object[]{new Long(currVal), val});
        // A null argument returns null without consuming a sequence value.
        if (val == null) {
            return null;
        }
        return nextValue();
    }

    @Override
    public Object nextValue() throws RuntimeException {
        try {
            // The lookup happens on every call, so one instance serves whichever user the thread
            // is bound to at that moment.
            final SequenceGenerator sq = ExtendedSequenceGeneratorRepository.getSequenceGenerator();
            out.log(Level.FINE, "SequenceGenerator got {0}", sq);
            return sq.nextValue();
        } catch (Exception ex) {
            // Checked failures are wrapped because this method declares only RuntimeException.
            throw new RuntimeException(ex);
        }
    }


    @Override
    public void cleanup() throws PersistenceException {
        out.log(Level.FINE, "{0} : cleanup called.", this);
    }


    @Override
    public void remove() throws PersistenceException {
    }


    @Override
    public String toString() {
        return "<" + super.toString() + " NAME=\"" + name + "\" CURRENT_VALUE=\"" + currVal + "\" BATCH_END=\"" + batchEnd + "\" />";
    }

}
