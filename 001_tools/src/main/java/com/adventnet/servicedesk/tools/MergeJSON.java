/*
 * Reads two JSON files named by the arguments, merges the second into the first with JSONMerger,
 * and writes the first object, indented four spaces, to output.json in the working directory. The
 * json-simple parse result is rebuilt as an org.json object through its text form.
 */
package com.adventnet.servicedesk.tools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class MergeJSON {

	public static void main(String[] args) throws Exception {

		JSONParser jsonParser = new JSONParser();
		JSONObject source = new JSONObject();
		try {
			
			FileReader reader = new FileReader(args[0]);
			Object obj = jsonParser.parse(reader);
			reader.close();
			
			source = new JSONObject(obj.toString());
			
			reader = new FileReader(args[1]);
			obj = jsonParser.parse(reader);
			reader.close();
			
			JSONObject toMerge = new JSONObject(obj.toString());
			System.out.println("Merging JSONs...");
			JSONMerger merger = new JSONMerger();
			merger.mergeJSONs(source,toMerge);
			System.out.println("JSONs merged successfully");
			
		}catch (FileNotFoundException e) {
			// A missing or unreadable file still leads to output: an empty object if the first
			// file failed, the first file unmerged if the second did. Parse errors are not caught
			// here and leave main.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		

		FileWriter fw = null;
		try{
			fw = new FileWriter("output.json");
			System.out.println("Writing ouptut JSON to file");
			fw.write(source.toString(4));
			System.out.println("Ouptut JSON file generated successfully");		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			try{
				if(fw != null){
					fw.flush();
					fw.close();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
}
