/*
 * Collects one comma-separated text line per cache event in a shared static list, and a daemon
 * thread appends those lines in batches to cacheFileInstrumentation.txt in the directory named by
 * the server.home system property. addDetails builds each line and, while holding the list's
 * monitor, counts additions and wakes the waiting thread after every 2001 of them. The dumping
 * thread then swaps the shared list for a fresh one under that monitor and writes its copied batch
 * outside it. Lines are held only through soft references, so some may be cleared under memory
 * pressure and never written.
 */
package com.adventnet.sas.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the instrumentation details of cached file to a file.
 *
 */
public class SASFileCacheInstrumentation
{

    /**
     * Status codes written as the first field of each line; addDetails accepts any int without
     * checking it against these.
     */
    public static final int FROM_CACHE = 1;
    public static final int NOT_CACHED = 2;
    public static final int ADD_TO_CACHE= 3;
    public static final int DROPPED_CACHE= 4;
    public static final int DROPPED_CACHE_FORMEM = 5;
    private static DumpingThread dmpThread = null;
    /**
     * Additions since the last notify; addDetails reads and resets it only while holding the
     * list's monitor.
     */
    static int i = 0;
    static
    {
        startDumpingThread();
    }
    static List list;

    /**
     * Starts the thread which dumps the list to file when more than 2000 entries are collected
     */
    public static void startDumpingThread()
    {
        dmpThread = new DumpingThread();
        Thread th = new Thread(dmpThread, "Cache instrumentation dumping thread");
        // Daemon, so the JVM can exit while this thread is blocked in wait; lines not yet dumped
        // at that point are not written.
        th.setDaemon(true);
        th.start();
    }

    /**
     * Adds details to the list which will be dumped to file
     *
     * @param status one of the status constants of this class
     * @param cacheID specifies the id which is cached or which from the cache is retrieved
     */
    public static void addDetails(int status, String cacheID, Long userID, Long fileUserId, String url)
    {
        // Field order is status, cacheID, then userID, fileUserId and url each only when non-null,
        // then the current Date's text; e.g. status 3, id k1, both ids 7 and url /a give
        // 3,k1,7,7,/a,<date>.
        StringBuffer sb = new StringBuffer(status+"");
        sb.append(",");
        sb.append(cacheID);
        if(userID != null){
            sb.append(",");
            sb.append(userID+"");
        }
        if(fileUserId != null){
            sb.append(",");
            sb.append(fileUserId+"");
        }
        if(url != null){
            sb.append(",");
            sb.append(url);
        }
        sb.append(",");
        sb.append(new Date()+"");
        
        // The soft reference lets the garbage collector reclaim pending lines; dumpToFile skips
        // any that were cleared.
        SoftReference sf = new SoftReference(sb.toString());
        synchronized (list)
        {
            list.add(sf);
            i++;
            // The 2001st addition since the last notify resets the counter and wakes the dumping
            // thread, which checks list.size() > 2000 itself before dumping.
            if (i > 2000)
            {
                i = 0;
                list.notify();
            }
        }
    }

    static
    {
        list = new ArrayList();
    }
    static class DumpingThread implements Runnable
    {
        /**
         * Batch currently being written; a new copy replaces it on each dump cycle.
         */
        List dumpList = null;
        public void run()
        {
            int size;
            while (true)
            {
                // The size is read only to decide whether to dump; the copy and the swap below
                // happen together under the monitor.
                size = list.size();
                if (size > 2000)
                {
                    synchronized (list)
                    {
                        // Detaching the batch from the shared list lets addDetails keep adding
                        // while the file is written.
                        dumpList = new ArrayList(list);
                        list = new ArrayList();
                    }
                    synchronized (dumpList)
                    {
                        dumpToFile();
                    }

                }
                else
                {
                    try
                    {
                        synchronized (list)
                        {
                               // Blocks until addDetails notifies; an exception such as an
                               // interrupt is printed and the loop checks the size again.
                               list.wait();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        void dumpToFile()
        {
            PrintWriter pwr = null;
            FileOutputStream fop = null;
            try
            {
                String jbossServerHome = System.getProperty("server.home");
                String instrumentationFile = jbossServerHome + File.separator + "cacheFileInstrumentation.txt";

                File f = new File(instrumentationFile);
                // Before appending, a file over 10,000,000 bytes is renamed to a name carrying the
                // current date with whitespace turned into underscores, so the write below starts
                // a new file.
                if(f.length()> 10000000)
                {
                    String fName = jbossServerHome + File.separator + "cacheFileInstrumentation"+new Date()+".txt";
                    fName = fName.replaceAll("\\s", "_");
                    f.renameTo(new File(fName));
                }
                // Append mode, so successive batches accumulate in the same file.
                fop = new FileOutputStream(instrumentationFile, true);
                pwr = new PrintWriter(fop);
                Iterator it = dumpList.iterator();
                while (it.hasNext())
                {
                    SoftReference sf = (SoftReference) it.next();
                    String str = null;
                    if (sf != null)
                    {
                        str = (String) sf.get();
                        if (str != null)
                        {
                            pwr.println(str);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // instrumentation failures are ignored
                return;
            }
            finally
            {
                // Closing the PrintWriter also closes the FileOutputStream beneath it.
                if (pwr != null)
                {
                    pwr.flush();
                    pwr.close();
                }
            }
        }
    }
}
