package com.adventnet.mycomputer.gateway.proxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Batches outgoing commands and sends them on its own thread whenever it is notified. Key and
 * mouse commands are always sent before the rest.
 */
public class OutputServicer implements Runnable, Constants {

    private final Logger LOGGER = Logger.getLogger(OutputServicer.class.getName());

    private SocketUtility socketUtility;
    private boolean run;

    private boolean waitingForResolutionCommand;
    /**
     * Monitor used both to wake the sending thread and to serialize sends.
     */
    private Object outputNotifier = new Object();

    /* Set under outputNotifier when a notification arrives, cleared when the thread sends */
    private boolean outputPending;

    /* Queue for all keyboard and mouse related events */
    private List keyMouseQueue = new ArrayList();

    /* Queue for all remaining miscellaneous events */
    private List miscQueue = new ArrayList();

    public OutputServicer(SocketUtility socketUtility) {
        this.socketUtility = socketUtility;
        run = true;
        waitingForResolutionCommand = true;
    }

    /**
     * Send any accumulated outgoing data to the Share.exe server
     * @param queue
     * @throws IOException
     */
    private void sendAllData(List queue) throws IOException {
        try {
            StringBuffer sb = new StringBuffer();
            Iterator i = queue.iterator();
            while (i.hasNext()) {
                sb.append(i.next());
            }
            if (sb.length() != 0) {
                LOGGER.log(Level.FINEST, "PV- Sending: '" + sb + "'");
                socketUtility.send(sb.toString());
            } else {
                LOGGER.log(Level.FINEST, "PV- Commands are empty! Nothing to send.");
            }
        } finally {
            // The queue is cleared even if sending fails, so commands from a failed send are not
            // retried.
            queue.clear();
        }
    }

    /**
     * Send any accumulated outgoing data to the Share.exe server.
     * Prioritizing the keyboard and mouse event commands over other commands.
     * @throws IOException
     */
    private void sendOutgoingData() throws IOException {
        LOGGER.log(Level.FINE, "PV- Sending outgoing data ...");
        // The key and mouse queue is drained before the misc queue, so input events are not
        // delayed behind other commands.
        synchronized (keyMouseQueue) {
            if (keyMouseQueue.size() > 0) {
                sendAllData(keyMouseQueue);
            }
        }
        synchronized (miscQueue) {
            if (miscQueue.size() > 0) {
                sendAllData(miscQueue);
            }
        }
    }

    /**
     * Notify the output servicer thread to send any outgoing data
     */
    public void notifyOutgoingDataThread() {
        // The sending thread holds this monitor while it sends, so this call blocks until any send
        // in progress has finished.
        synchronized (outputNotifier) {
            outputPending = true;
            outputNotifier.notify();
        }
    }

    /**
     * Tell SS server that it is time for this pair of client and server
     * to say good-bye !
     */
    public void sendBye() {
        LOGGER.log(Level.FINEST, "PV- Send bye called!");
        synchronized (miscQueue) {
            miscQueue.add("BYE\n");
        }
        notifyOutgoingDataThread();
    }

    public void stop() {
        // Guarded so that BYE is queued only once.
        synchronized (outputNotifier) {
            if (run) {
                // run must be false before sendBye notifies, so the woken thread sends BYE and then
                // leaves its loop.
                run = false;
                sendBye();
            }
        }
    }

    public void setWaitingForResolutionCommand(boolean status) {
        waitingForResolutionCommand = status;
    }

    public boolean isWaitingForResolutionCommand() {
        return waitingForResolutionCommand;
    }

    /**
     * Status of the output servicer thread
     * @return
     */
    public boolean isRunning() {
        return run;
    }

    public void run() {
        try {
            while (true) {
                synchronized (outputNotifier) {
                    LOGGER.log(Level.FINE, "PV- Waiting for output data notification ...");
                    while (run && !outputPending) {
                        outputNotifier.wait();
                    }
                    if (!outputPending) {
                        break;
                    }
                    outputPending = false;
                    LOGGER.log(Level.FINE, "PV- Output data notification received ...");
                    // Sends inside the monitor, so notifications raised meanwhile wait for this
                    // send to finish.
                    sendOutgoingData();
                }
            }
            LOGGER.log(Level.SEVERE, "PV- Output servicer is closed");
        } catch (Exception e) {
            if (run) {
                LOGGER.log(Level.SEVERE, "PV- Problem in output servicer", e);
                run = false;
            } else {
                LOGGER.log(Level.SEVERE, "PV- Output servicer stopped");
            }
        } finally {
            socketUtility.closeSocket();
        }
    }

    /**
     * Queues REFRESH without notifying, so it goes out on the next notification.
     */
    public void requestRefresh() {

        /*
         * Image commands are ignored again until the next resolution command
         * arrives.
         */
        waitingForResolutionCommand = true;
        synchronized (miscQueue) {
            miscQueue.add("REFRESH\n");
        }
    }

    /**
     * Sending the commands to Share.exe
     * @param commands
     */
    public void sendCommands(String commands) {
        // Empty lines are skipped. The newline removed by the tokenizer is added back to each
        // queued command.
        StringTokenizer tokenizer = new StringTokenizer(commands, "\n");
        while (tokenizer.hasMoreTokens()) {
            String command = tokenizer.nextToken();

            /* Prioritise the mouse and key event commands */
            if (command.startsWith("K") || command.startsWith("M") || command.startsWith("MS") || command.startsWith("BULK KM")) {
                synchronized (keyMouseQueue) {
                    keyMouseQueue.add(command + "\n");
                }
            }

            /*
             * Refresh command is handled by requestRefresh
             */
            else if (command.equals("REFRESH")) {
                requestRefresh();
            } else {
                synchronized (miscQueue) {
                    miscQueue.add(command + "\n");
                }
            }
        }
        notifyOutgoingDataThread();
    }
}
