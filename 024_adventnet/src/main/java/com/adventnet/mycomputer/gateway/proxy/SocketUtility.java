/*
 * Wraps one socket's streams and splits its input into text command lines and binary image
 * payloads. Both come from the same 100-byte read buffer, so bytes read past a line end are kept
 * and served first to the next readLine or readImage call. Output is written as ASCII, with a
 * trailing NUL in Flash mode.
 */
package com.adventnet.mycomputer.gateway.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocketUtility {

    /**
     * Size of readBuffer, not a cap on line length; longer lines span several reads.
     */
    public static final int MAX_COMMAND_LENGTH = 100;

    private Socket socket;
    private Logger logger;

    private boolean flash;

    private InputStream inputStream;
    private OutputStream outputStream;

    private byte readBuffer[] = new byte[MAX_COMMAND_LENGTH];
    /**
     * Start of bytes left in readBuffer after the last complete line; meaningful only while
     * bytesRemaining is above zero.
     */
    private int unreadIndex;
    private int bytesRemaining;
    /**
     * Set when a line ended with '\r' as the last byte read, so a '\n' opening the next read is
     * treated as part of that line ending.
     */
    private boolean ignoreInitialSlashN;

    public SocketUtility(Socket socket, Logger logger, boolean flash) throws IOException {
        this.socket = socket;
        this.logger = logger;
        this.flash = flash;

        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
    }

    public java.net.InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public void setMode(boolean flash) {
        this.flash = flash;
    }

    public boolean getMode() {
        return flash;
    }

    /**
     * Read the data from the input stream, till the corresponding command
     * is formed
     *
     * @return Command received from the SS Server
     * @throws IOException
     */
    public String readLine() throws IOException {
        // Leftover bytes from the previous read are scanned first. If they hold no line end, the
        // partial text carries into the stream loop below.
        StringBuffer dataBuffer = new StringBuffer();

        /* Grab the data from readBuffer */
        while (bytesRemaining != 0) {

            /* Process '\n' */
            if (10 == readBuffer[unreadIndex]) {
                ++unreadIndex;
                bytesRemaining--;
                return dataBuffer.toString();
            } /* Process '\r' */ else if (13 == readBuffer[unreadIndex]) {
                ++unreadIndex;
                bytesRemaining--;
                if (0 != bytesRemaining) {
                    if (10 == readBuffer[unreadIndex]) {
                        /* Ignore a immediately following '\n' */
                        ++unreadIndex;
                        bytesRemaining--;
                    }
                } else {
                    // The partner '\n' may arrive in the next read, so it is flagged to be skipped
                    // there.
                    ignoreInitialSlashN = true;
                }
                return dataBuffer.toString();
            } else {
                // NUL bytes are dropped only while scanning leftover bytes; the fresh-read loop
                // below appends them.
                if (0 == readBuffer[unreadIndex]) {
                    /* Ignore '\0' character */
                    ++unreadIndex;
                    bytesRemaining--;
                    continue;
                }
                dataBuffer.append((char) readBuffer[unreadIndex++]);
                bytesRemaining--;
            }
        }

        /* Read and get more data from the inputStream, it is all empty */
        int bytesReceived = 0;
        int bytesProcessed = 0;
        while (true) {
            // Reads up to 100 bytes; an end-of-stream result of -1 becomes an IOException.
            bytesReceived = inputStream.read(readBuffer);
            if (-1 == bytesReceived) {
                /* Abnormal behavior, throw an exception */
                throw new IOException("InputStream is closed");
            } /* Check if it is not empty */ else if (bytesReceived > 0) {
                bytesProcessed = 0;

                /* Ignore initial '\n' from the buffer */
                if (ignoreInitialSlashN) {
                    if (10 == readBuffer[0]) {
                        bytesProcessed++;
                        logger.log(Level.FINEST, "PV- Ignored '\\n' in the beginning of readBuffer!");
                    }
                    ignoreInitialSlashN = false;
                }

                /* Set once a line terminator is found; otherwise keep reading */
                boolean lineComplete = false;
                // If no terminator is found, all received bytes are appended and another read
                // follows, so one line can span many reads.
                while (bytesProcessed < bytesReceived) {

                    /* Process '\n' */
                    if (10 == readBuffer[bytesProcessed]) {
                        bytesProcessed++;
                        lineComplete = true;
                        break;
                    } /* Process '\r' */ else if (13 == readBuffer[bytesProcessed]) {
                        if (++bytesProcessed < bytesReceived) {
                            if (10 == readBuffer[bytesProcessed]) {
                                /* Ignore immediately following '\n' */
                                bytesProcessed++;
                            }
                        } else {
                            ignoreInitialSlashN = true;
                        }
                        lineComplete = true;
                        break;
                    } else {
                        dataBuffer.append((char) readBuffer[bytesProcessed]);
                        bytesProcessed++;
                    }
                }

                if (lineComplete) {
                    // Example: a read of 100 bytes whose line ends at byte 40 leaves
                    // bytesRemaining 60 and unreadIndex 40 for the next call.
                    if (bytesProcessed < bytesReceived) {
                        bytesRemaining = bytesReceived - bytesProcessed;
                        unreadIndex = bytesProcessed;
                    } else {
                        /* Input buffer is completely processed */
                        unreadIndex = 0;
                        bytesRemaining = 0;
                    }
                    return dataBuffer.toString();
                }
            }
        }
    }

    /**
     * Fills the whole array, taking leftover bytes first. Example: 60 leftover bytes and a
     * 500-byte image copy 60, then read 440 from the stream. When leftovers cover the image,
     * bytesToBeRead is 0, the zero-length read returns 0 and the loop ends.
     */
    public void readImage(byte[] imageBuffer) throws IOException {
        int bytesToBeRead, offset = 0;
        if (0 == bytesRemaining) {
            /* Read bytes equivalent to the buffer size */
            bytesToBeRead = imageBuffer.length;
        } else {
            logger.log(Level.FINEST, "PV- Image data available with header!");
            int copied = Math.min(bytesRemaining, imageBuffer.length);
            System.arraycopy(readBuffer, unreadIndex, imageBuffer, 0, copied);
            bytesToBeRead = imageBuffer.length - copied;
            offset = copied;
            bytesRemaining -= copied;
            // unreadIndex returns to 0 once the leftovers are used up, matching the state readLine
            // expects.
            unreadIndex = (0 == bytesRemaining) ? 0 : unreadIndex + copied;
        }
        int bytesReceived = 0;
        while (true) {
            bytesReceived = inputStream.read(imageBuffer, offset, bytesToBeRead);
            if (-1 == bytesReceived) {
                throw new IOException("Image could not be read fully");
            } /* Ensure image is completely received */ else if (bytesReceived >= bytesToBeRead) {
                break;
            } else {
                offset += bytesReceived;
                bytesToBeRead = imageBuffer.length - offset;
            }
        }
    }

    public void send(String s) throws IOException {
        if (null == s || 0 == s.length()) {
            /* Empty string, no need to send anything */
            return;
        }
        if (flash) {
            // Flash mode adds a NUL terminator after the text.
            s += '\0';
        }
        byte[] buffer = s.getBytes("ASCII");
        outputStream.write(buffer);
        outputStream.flush();
    }

    public void send(byte[] b) throws IOException {
        if (null == b || 0 == b.length) {
            /* No data to send, returning */
            return;
        }
        outputStream.write(b);
        outputStream.flush();
    }

    public void closeSocket() {
        // Skips a missing or already closed socket, so several threads may call this; close errors
        // are logged at FINE.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (Exception e) {
                logger.log(Level.FINE, "PV- Problem while closing socket", e);
            }
        }
    }
}
