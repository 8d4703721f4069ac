/*
 * Reads command lines from the server socket on its own thread and sorts each one into three text
 * buffers: priority, image and other. On non-Flash connections it also copies image payloads into
 * a map under generated file names. run feeds readLine into processCommand until stop or an
 * exception, then closes the socket. A consumer drains the buffers with getCommands, then fetches
 * each image by the name appended to its header through getImage. The OutputServicer's
 * waiting-for-resolution flag gates image traffic, and a RES line clears it.
 */
package com.adventnet.mycomputer.gateway.proxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InputServicer implements Runnable, Constants {

    private final Logger LOGGER = Logger.getLogger(InputServicer.class.getName());
    /**
     * Caps both a single image kept in memory and the total bytes queued in imageMap; 2,097,152 is
     * 2 × 1024 × 1024.
     */
    private static final long MAX_CUMULATIVE_IMAGE_SIZE = 2097152;    /* 2 MBytes */

    private SocketUtility socketUtility;
    private OutputServicer outputServicer;
    private boolean flashClient;
    /**
     * Embedded in every generated image name together with the timestamp and the command count.
     */
    private int uniqueID;

    /* Buffer for all priority commands received from Share.exe */
    private StringBuffer priorityCommandBuffer = new StringBuffer();

    /* Buffer for all image header commands received from Share.exe */
    private StringBuffer imageCommandBuffer = new StringBuffer();

    /* Buffer for all remaining commands received from Share.exe */
    private StringBuffer commandBuffer = new StringBuffer();

    /**
     * Checked once per command, so stop takes effect only after the current readLine returns.
     */
    private boolean run;
    /**
     * Incremented for every command, including ignored ones; its value at the time goes into the
     * image name.
     */
    private long count;
    private byte[] imageBuffer;
    /**
     * MIME type taken from the last four-token RES command; while it is null, image names get the
     * .jpg suffix.
     */
    private String imageFormat;
    private Map imageMap;
    /**
     * Sum of the array lengths held in imageMap: raised on put, lowered by getImage, and reset on
     * overflow or clearImages. It is guarded by the imageMap lock.
     */
    private int cumulativeImageSize;
    /**
     * Set by SESSION STARTED and cleared by SESSION ENDED, each inside the lock of the buffer that
     * receives the command.
     */
    private boolean sessionStarted;

    public InputServicer(SocketUtility socketUtility, OutputServicer outputServicer, boolean flashClient, int uniqueID) {
        this.socketUtility = socketUtility;
        this.outputServicer = outputServicer;
        this.flashClient = flashClient;
        this.uniqueID = uniqueID;
        imageMap = new HashMap();
        run = true;
    }

    /**
     * Handles image data proxying & image header command processing.
     * Note: This method for Non-Flash based client only
     * @param command
     * @throws IOException
     */
    private void handleImageCommand(String command) throws IOException {
        // Skips LEN_CMD_IMAGE characters plus one separator, leaving whitespace-separated length,
        // x1, y1, x2, y2 and type, in that order.
        String paramString = command.substring(LEN_CMD_IMAGE + 1);
        StringTokenizer tokenizer = new StringTokenizer(paramString);
        int length = 0, x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        String imageType = null;
        // With any other token count the line is only logged, and no image bytes are read here.
        if (tokenizer.countTokens() == 6) {

            /* Read the image data */
            String lengthString = tokenizer.nextToken();
            // A non-numeric field throws NumberFormatException, which run catches, ending the
            // servicer.
            length = Integer.parseInt(lengthString);
            x1 = Integer.parseInt(tokenizer.nextToken());
            y1 = Integer.parseInt(tokenizer.nextToken());
            x2 = Integer.parseInt(tokenizer.nextToken());
            y2 = Integer.parseInt(tokenizer.nextToken());
            imageType = tokenizer.nextToken();
            LOGGER.log(Level.FINEST, "PV- Image size: " + length + " bytes");
            if (length < 0) {
                throw new IOException("Invalid image length: " + length);
            }
            // For example, 2,097,151 bytes are buffered, while 2,097,152 bytes are read and thrown
            // away.
            if (length < MAX_CUMULATIVE_IMAGE_SIZE) {
                imageBuffer = new byte[length];
                socketUtility.readImage(imageBuffer);
            } else {
                /* Too large to be queued, read past the image data */
                imageBuffer = null;
                // The bytes are still consumed so that the next readLine starts at the next
                // command. Because length is at least the limit, the cumulative check below takes
                // the discard branch, so the null buffer never enters the map.
                skipImage(length);
            }
            // The image bytes were already read above, so dropping the header here keeps the
            // stream aligned.
            if (outputServicer.isWaitingForResolutionCommand()) {

                /*
                 * Ignore image command till resolution command is received
                 */
                LOGGER.log(Level.FINEST, "PV- Image command ignored, as resolution command is not yet received!");
                return;
            }
            String fileName;
            // For uniqueID 7, type token A and count 42, this gives temp-7-A-<millis>-42.png.
            if ("image/png".equals(imageFormat)) {
                fileName = "temp-" + uniqueID + "-" + imageType + "-" + System.currentTimeMillis() + "-" + count + ".png";
            } else {
                fileName = "temp-" + uniqueID + "-" + imageType + "-" + System.currentTimeMillis() + "-" + count + ".jpg";
            }
            // The imageMap lock covers the size check, the map update and the header append, taken
            // in the same imageMap-then-imageCommandBuffer order as clearImages.
            synchronized (imageMap) {

                /* Update the cumulative image size */
                if ((long) cumulativeImageSize + length >= MAX_CUMULATIVE_IMAGE_SIZE) {

                    /* Discard all events and allow to recover */
                    cumulativeImageSize = 0;
                    LOGGER.log(Level.FINE, "PV- Dropping all events in image queue as cumulative image size exceeded " + MAX_CUMULATIVE_IMAGE_SIZE + " bytes ...");
                    imageMap.clear();
                    synchronized (imageCommandBuffer) {
                        imageCommandBuffer.delete(0, imageCommandBuffer.length());
                    }
                } else {
                    cumulativeImageSize += length;
                    imageMap.put(fileName, imageBuffer);
                    synchronized (imageCommandBuffer) {
                        // The header is forwarded with the file name appended, so the consumer can
                        // pass that name to getImage.
                        imageCommandBuffer.append(command).append(' ').append(fileName).append('\n');
                    }
                }
            }
        } else {
            LOGGER.log(Level.FINE, "PV- Invalid token count in image command: " + tokenizer.countTokens());
        }
    }

    /**
     * Reads and discards image data of the given length from the socket.
     * @param length
     * @throws IOException
     */
    private void skipImage(int length) throws IOException {
        // Reads in 8 KB pieces. For example, 20,000 bytes go as 8192, 8192 and 3616; the last
        // piece gets its own array because readImage fills the whole array it is given.
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int size = Math.min(remaining, chunk.length);
            byte[] part = (size == chunk.length) ? chunk : new byte[size];
            socketUtility.readImage(part);
            remaining -= size;
        }
    }

    /**
     * Processes and sorts a command received from the Share.exe server
     *
     * @param command Command received from the SS server
     * @throws IOException
     */
    private void processCommand(String command) throws IOException {
        // The sequence number is used for logging and keeps image names unique.
        count++;
        LOGGER.log(Level.FINEST, "PV- Command # " + count + " '" + command + "'");
        // Checks run in this order, so a line matching an earlier prefix never reaches a later
        // branch.
        if (command.startsWith("IMAGEDATA LENGTH")) {
            // No image bytes are read for Flash clients; only the header line is queued.
            if (flashClient) {
                /*
                 * Flash clients get the image header forwarded as is,
                 * once the resolution command has been received.
                 */
                if (outputServicer.isWaitingForResolutionCommand()) {

                    /*
                     * Ignore image command till resolution command is received
                     */
                    LOGGER.log(Level.FINEST, "PV- Image command ignored, as resolution command is not yet received!");
                    return;
                }
                synchronized (imageCommandBuffer) {
                    imageCommandBuffer.append(command).append('\n');
                }
            } else {
                handleImageCommand(command);
            }
        } else if (command.startsWith("IMAGETIME") || command.equals("FINISHED")) {
            /* Forward image time/block marker commands too. */
            if (outputServicer.isWaitingForResolutionCommand()) {

                /*
                 * Ignore image time/block marker command till resolution command is received
                 */
                LOGGER.log(Level.FINEST, "PV- Image time/block marker command ignored, as resolution command is not yet received!");
                return;
            }
            synchronized (imageCommandBuffer) {
                imageCommandBuffer.append(command).append('\n');
            }
        } else if (command.startsWith("RES")) {
            // Only a four-token RES line updates imageFormat. Other token counts still clear the
            // flag and are forwarded.
            StringTokenizer tokenizer = new StringTokenizer(command);
            String imageFormat = null;
            if (tokenizer.countTokens() == 4) {
                tokenizer.nextToken();
                tokenizer.nextToken();
                tokenizer.nextToken();
                imageFormat = tokenizer.nextToken();
                if ("PNG".equals(imageFormat)) {
                    this.imageFormat = "image/png";
                } else if ("JPEG".equals(imageFormat)) {
                    this.imageFormat = "image/jpeg";
                } else {
                    LOGGER.log(Level.FINE, "PV- Invalid image format in resolution command: '" + imageFormat + "'");
                    // This propagates out of run, which ends the input loop and closes the socket.
                    throw new IllegalArgumentException("Invalid image format in resolution command: '" + imageFormat + "'");
                }
            }

            /* Resolution command received, not waiting for it anymore */
            outputServicer.setWaitingForResolutionCommand(false);
            synchronized (imageCommandBuffer) {
                imageCommandBuffer.append(command).append('\n');
            }
        } else if (command.equals("SESSION STARTED")) {
            LOGGER.log(Level.FINEST, "PV- Priority command received: '" + command + "'");
            synchronized (priorityCommandBuffer) {
                priorityCommandBuffer.append(command).append('\n');
                sessionStarted = true;
            }
        } else if (command.equals("SESSION ENDED")) {
            LOGGER.log(Level.FINEST, "PV- Command received: '" + command + "'");
            synchronized (commandBuffer) {
                commandBuffer.append(command).append('\n');
                sessionStarted = false;
            }
        } else if (command.equals("BYE") || command.equals("UNKNOWN COMMAND")) {
            LOGGER.log(Level.FINEST, "PV- Command received: '" + command + "'");
            synchronized (commandBuffer) {
                commandBuffer.append(command).append('\n');
            }
        } else {
            /* Unknown command, forwarded to the viewer anyway */
            LOGGER.log(Level.FINEST, "PV- WARNING: Unknown command, but sending to Viewer!");
            synchronized (commandBuffer) {
                commandBuffer.append(command).append('\n');
            }
        }
    }

    public void stop() {
        run = false;
    }

    /**
     * Any exception, including the end-of-stream IOException from readLine, ends the loop. It is
     * logged at SEVERE only while the output servicer still reports running.
     */
    public void run() {
        try {
            while (run) {
                processCommand(socketUtility.readLine());
            }
        } catch (Exception e) {
            if (outputServicer.isRunning()) {
                LOGGER.log(Level.SEVERE, "PV- Problem in input servicer", e);
            }
        } finally {
            run = false;
            socketUtility.closeSocket();
        }
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    /**
     * Drains the buffers in priority, image, other order, each under its own lock. A command
     * appended between two steps shows up in the next call. The result is an empty string when
     * nothing is pending.
     */
    public String getCommands() {
        String commands;
        synchronized (priorityCommandBuffer) {
            commands = priorityCommandBuffer.toString();
            priorityCommandBuffer.delete(0, priorityCommandBuffer.length());
        }
        synchronized (imageCommandBuffer) {
            commands += imageCommandBuffer.toString();
            imageCommandBuffer.delete(0, imageCommandBuffer.length());
        }
        synchronized (commandBuffer) {
            commands += commandBuffer.toString();
            commandBuffer.delete(0, commandBuffer.length());
        }
        return commands;
    }

    /**
     * Removing the entry means each image is handed out once; an unknown or already taken name
     * returns null and leaves the size unchanged.
     */
    public byte[] getImage(String key) {
        byte[] b;
        synchronized (imageMap) {
            b = (byte[]) imageMap.remove(key);
            if (b != null) {
                cumulativeImageSize -= b.length;
            }
        }
        return b;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    /**
     * Uses the same lock order as handleImageCommand, imageMap then imageCommandBuffer, and drops
     * queued headers together with their images.
     */
    public void clearImages() {
        synchronized (imageMap) {
            imageMap.clear();
            cumulativeImageSize = 0;
            synchronized (imageCommandBuffer) {
                imageCommandBuffer.delete(0, imageCommandBuffer.length());
            }
        }
    }
}
