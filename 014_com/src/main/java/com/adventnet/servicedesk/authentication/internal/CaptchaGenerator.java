package com.adventnet.servicedesk.authentication.internal;

import com.adventnet.servicedesk.notification.util.Base64FileEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class CaptchaGenerator {
	private int width = 125;
	private int height = 35;
	private static Logger logger = Logger.getLogger(CaptchaGenerator.class.getName());

	/**
	 * Generate image for the captcha to show at FE for app
	 * @param captchaText in string format
	 * @return encoded image
	 */
	
	public String getCaptchaImage(String captchaText) {
		File captchaFile = null;
		try {
			// Type 1 is TYPE_INT_RGB. An image without alpha is one the JPEG writer accepts.
			BufferedImage imageObj = new BufferedImage(this.width, this.height, 1);
			Graphics2D graphics2D = imageObj.createGraphics();
			graphics2D.setBackground(Color.RED);
			graphics2D.fillRect(0, 0, this.width, this.height);

			// A cyclic gradient between (30,30) and (15,25) makes the text colour repeat across
			// the glyphs.
			GradientPaint gp = new GradientPaint(30, 30, new Color(0.662f, 0.469f, 0.232f), 15, 25, Color.black, true);
			graphics2D.setPaint(gp);
			graphics2D.setFont(new Font("Verdana", Font.BOLD, 20));
			graphics2D.drawString(captchaText, 10, 25);
			graphics2D.dispose();
			// The file is created with a unique name in the working directory, so concurrent calls
			// do not share one file.
			captchaFile = File.createTempFile(System.currentTimeMillis() + "-", "-captcha.jpeg", new File("."));
			String captchaImage = captchaFile.getPath();
			ImageIO.write(imageObj, "jpeg", captchaFile);
			imageObj.flush();
			// The encoder reads the file back by name, so the write must come first. The finally
			// block deletes the file on success and on failure.
			return Base64FileEncoder.encodeFile(captchaImage);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (captchaFile != null) {
				captchaFile.delete();
			}
		}
	}
}
