/*
 * Turns a file into a data URI of the form "data:<mime>;base64,<payload>", accepting only formats
 * that ImageInfo recognises and throwing for anything else.
 */
package com.adventnet.servicedesk.notification.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.devlib.schmidt.imageinfo.ImageInfo;

public class Base64FileEncoder {
    /**
     * Encode the given file into string
     *
     * @param inputFileName
     * @return String
     * @throws Exception
     */
    public static String encodeFile(String inputFileName) throws Exception {
        BufferedInputStream in = null;
        FileInputStream fileInpStream = null;
        StringBuilder buff = new StringBuilder();

        try {
            fileInpStream = new FileInputStream(inputFileName);
            in = new BufferedInputStream(fileInpStream);

            // A second stream goes to ImageInfo for format detection, so the buffered stream still
            // starts at the file's first byte.
            fileInpStream = new FileInputStream(inputFileName);
            ImageInfo imgInfo = new ImageInfo();
            imgInfo.setInput(fileInpStream);

            boolean imgTest = imgInfo.check();
            if (imgTest) {
                String mime = imgInfo.getMimeType();
                int lineLength = 72;
                // 72 / 4 * 3 gives 54-byte chunks; 54 is a multiple of three, so under standard
                // Base64 each full chunk encodes to 72 characters with no padding.
                byte[] buf = new byte[lineLength / 4 * 3];
                int len;
                while ((len = in.read(buf)) > 0) {
                    buff.append(Base64Coder.encode(buf, len));
                }
                // The prefix is added after encoding so the detected MIME type heads the result.
                buff.insert(0, "data:" + mime + ";base64,");
                return buff.toString();
            } else {
                throw new Exception("Unknown file format");
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (fileInpStream != null) {
                fileInpStream.close();
            }
        }
    }
}
