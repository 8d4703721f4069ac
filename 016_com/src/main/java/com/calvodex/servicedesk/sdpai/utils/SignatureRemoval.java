/*
 * Strips the signature from an email body using the ML library's email content cleaner, with only
 * the signature-removal stage enabled. The static block sets mlservice.dir to the ZIA folder under
 * the application root at class load, before signatureRemovalAPI can run.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.zlabs.ml.api.QueryFactory;
import com.zlabs.ml.api.datapoint.DataPoint;
import com.zlabs.ml.api.datapoint.MailDataPoint;
import com.zlabs.ml.api.query.Query;
import com.zlabs.ml.api.train.Algorithm;
import com.zlabs.ml.textanalysis.emailcontentcleaner.AlgorithmParameters;
import com.zlabs.ml.textanalysis.emailcontentcleaner.ECCResult;
import com.zlabs.ml.textanalysis.emailcontentcleaner.QueryResult;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.Utils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SignatureRemoval {
	
private static SignatureRemoval mlUtil = null;
private static Logger logger = Logger.getLogger(SignatureRemoval.class.getName());

private static final String APPHOMENAME = SDDataManager.getInstance().getRootDir()	+ File.separator + "ZIA";

	static {
		System.setProperty("mlservice.dir", APPHOMENAME);
	}
	
	/**
	 * Wraps content in a MailDataPoint with an empty first argument, runs the cleaner, and returns
	 * the cleaned text. When the result's data map is empty, the original content is returned
	 * unchanged.
	 */
	public static String signatureRemovalAPI(String content) throws MLException
	{
		
	    String cleanedData = content;
		DataPoint sd = new MailDataPoint("", content);
    			 	
    	// A LinkedHashSet keeps the stages in insertion order; here it holds the single
    	// signature-removal stage.
    	Set<Utils.Stage> stages = new LinkedHashSet<>();
		stages.add(Utils.Stage.SIGNATURE_REMOVAL);
			 	
    	AlgorithmParameters algoParams = new AlgorithmParameters().setInput(sd).setStages(stages);

		Query query = QueryFactory.getQuery(Algorithm.EMAIL_CONTENT_CLEANER,algoParams);
		QueryResult qrResult = (QueryResult)query.getQueryResult();

		// Results are read by Integer keys 1 through the data map's size, and each pass overwrites
		// cleanedData, so the last entry's text is returned.
		for(int i=1; i<= qrResult.getDataMap().size(); i++) {

			ECCResult eccResult = qrResult.getResultMap().get(i);

			logger.log(Level.INFO, "cleaned data::"+eccResult.getCleanedData());
			cleanedData = eccResult.getCleanedData();
						 		
		}  
		return cleanedData;
	}
		
}
