/*
 * Writes a zip archive of five root files, twelve conf files and a settings string, all under a
 * fixed top folder. The many-argument zipFile opens the archive at zipName. It adds the root files
 * under the top folder and the conf files under its conf subfolder through the three-argument
 * zipFile. It then writes the settings text as Settings.conf and closes the stream. Each helper
 * prints and swallows its own exceptions, so an unreadable file is skipped and the remaining
 * entries are still added.
 */
package com.adventnet.meetings.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFiles {
	
        static FileInputStream fis;
	
	public static void zipFile(String rootFile1,String rootFile2,String rootFile3,String rootFile4,String rootFile5,String confFile1,String confFile2,String confFile3,String confFile4,String confFile5,String confFile6,String confFile7,String confFile8,String confFile9,String confFile10,String confFile11,String confFile12,String settings,String zipName) {
		try{
			// Entries are written in argument order; only failures in opening or closing the
			// archive reach this catch, since the helpers catch their own.
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipName));
			zipFile( rootFile1,zos,"ZohoMeeting/" );
			zipFile( rootFile2,zos,"ZohoMeeting/" );
			zipFile( rootFile3,zos,"ZohoMeeting/" );
			zipFile( rootFile4,zos,"ZohoMeeting/" );
			zipFile( rootFile5,zos,"ZohoMeeting/" );
			zipFile( confFile1,zos,"ZohoMeeting/conf/" );
			zipFile( confFile2,zos,"ZohoMeeting/conf/" );
			zipFile( confFile3,zos,"ZohoMeeting/conf/" );
			zipFile( confFile4,zos,"ZohoMeeting/conf/" );
			zipFile( confFile5,zos,"ZohoMeeting/conf/" );
			zipFile( confFile6,zos,"ZohoMeeting/conf/" );
			zipFile( confFile7,zos,"ZohoMeeting/conf/" );
			zipFile( confFile8,zos,"ZohoMeeting/conf/" );
			zipFile( confFile9,zos,"ZohoMeeting/conf/" );
			zipFile( confFile10,zos,"ZohoMeeting/conf/" );
			zipFile( confFile11,zos,"ZohoMeeting/conf/" );
			zipFile( confFile12,zos,"ZohoMeeting/conf/" );
			// Settings are written last; close then finishes that final entry and writes the
			// archive's central directory.
			zipString( settings,zos);
		        zos.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	} 

	/**
	 * <p>Adds a file to the zip stream as an entry inside the given folder.
	 *
	 * @param fileToZip path of the file to add
	 * @param zos the zip stream to write to
	 * @param folder folder prefix for the entry name
	 */
	public static void zipFile(String fileToZip, ZipOutputStream zos,String folder ) {
		
		// The input is closed in finally whether or not the copy succeeds.
		FileInputStream fis = null;
		try
		{
		    File zipFile = new File(fileToZip);
		    byte readBuffer[] = new byte[2156]; 
		    int bytesIn = 0;
		    fis = new FileInputStream(zipFile);

		    // The entry name is the folder prefix plus the bare file name, so the file's directory
		    // path is dropped. Two files with the same name in one folder make putNextEntry throw
		    // ZipException for a duplicate entry, which is printed here.
		    ZipEntry anEntry = new ZipEntry(folder+zipFile.getName());
		    zos.putNextEntry(anEntry);
		    // Copies in 2156-byte chunks until read returns -1; the entry stays open until the
		    // next putNextEntry or close ends it.
		    while((bytesIn = fis.read(readBuffer)) != -1)
		    {
		       zos.write(readBuffer, 0, bytesIn);
		    }
		}
		catch( Exception e )
		{
			e.printStackTrace( );
		}
		finally {
			if(fis != null) {
				try {
					fis.close();
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
	} 
	
	public static void zipString(String stringToZip, ZipOutputStream zos ) {
		
		try
		{
		    // getBytes uses the platform default charset, so non-ASCII settings text is encoded
		    // according to the machine running this.
		    byte readBuffer[] = stringToZip.getBytes( );
		    ZipEntry anEntry = new ZipEntry("ZohoMeeting/Settings.conf");
		    zos.putNextEntry(anEntry);
		    zos.write(readBuffer, 0, readBuffer.length );
		}
		catch( Exception e )
		{
			e.printStackTrace( );
		}
		
		
	}
}
