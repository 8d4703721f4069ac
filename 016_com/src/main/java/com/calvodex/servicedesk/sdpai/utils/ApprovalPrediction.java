/*
 * Trains a naive Bayes classifier from a semicolon-delimited CSV corpus and classifies short
 * replies against it, returning a numeric label or UNKNOWN. train chooses the default or a
 * per-helpdesk customized corpus and returns the library's model ID. query trims and length-checks
 * the input, splits it into sentences, and scores each sentence through getPrediction against a
 * caller-supplied model ID. It keeps the most confident label that either beats getThreshold or
 * agrees with the rule prediction. getInstance hands out one lazily created instance and counts
 * calls in static state, and the static block sets mlservice.dir when the class loads.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;
import com.zlabs.ml.algo.classification.naivebayes.AlgorithmParameters;
import com.zlabs.ml.algo.classification.naivebayes.NBResult;
import com.zlabs.ml.api.QueryFactory;
import com.zlabs.ml.api.TrainerFactory;
import com.zlabs.ml.api.data.DataProcessor;
import com.zlabs.ml.api.query.Query;
import com.zlabs.ml.api.query.QueryParameters;
import com.zlabs.ml.api.train.Algorithm;
import com.zlabs.ml.api.train.ModelDetails;
import com.zlabs.ml.api.train.Trainer;
import com.zlabs.ml.api.train.TrainerParameters;
import com.zlabs.ml.textanalysis.sentencedetection.QueryResult;
import com.zlabs.ml.textanalysis.sentencedetection.SentenceDetectorQuery;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.Utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalPrediction {
	
	
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static ApprovalPrediction appPrediction = null;
    private static Logger logger = Logger.getLogger(ApprovalPrediction.class.getName());
    private static String modelID;
    /**
     * Default threshold of 70. A successful getThreshold call uses the probe confidence plus 10
     * instead, so a probe at 45 gives 55; that value applies only to the call that probed.
     */
    private static double threshold = 70;
    
    private static final double POSITIVE = 1;
    private static final double NEGATIVE = 0;
    /**
     * Returned by query when the input is rejected for length or sentence count, or when no
     * sentence's prediction qualifies.
     */
    private static final double UNKNOWN = -1;
    
    /**
     * Column separator for the training corpus, so each CSV row is split on semicolons.
     */
    private static final String DELIMITER=";";
    
    /**
     * An input that splits into three sentences gets UNKNOWN without any model query.
     */
    private static final int MAX_SENTENCES = 2;
    
    /**
     * Checked after trimming, so a 101-character reply returns UNKNOWN before sentence detection
     * runs.
     */
    private static final int MAX_QUERY_LENGTH = 100;
	
	/**
	 * Counts getInstance calls. It is never reset, so Utils.reInit runs only when the count is
	 * exactly 1000, and never again after that.
	 */
	private static int count = 0;
	
    /**
     * Root directory for the ML work; the dataset paths below and the mlservice.dir property are
     * built from it.
     */
    private static final String APPHOMENAME = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA";
	
	private static final String DEFAULT_DATA_PATH = APPHOMENAME + File.separator + "dataset" +	File.separator + "default-emailapproval.csv";
	/**
	 * Only checked for existence in a log line; train builds its own per-helpdesk custom path.
	 */
	private static final String CUSTOM_DATA_PATH = APPHOMENAME + File.separator + "dataset" +	File.separator + "customized-emailapproval.csv"; //No I18N
	private static final String STOP_WORDS_PATH =  APPHOMENAME + File.separator + "dataset" +	File.separator + "stopwords.txt";

	static {
		// Runs at class load, so the property is already set before any training or query in this
		// class.
		System.setProperty("mlservice.dir", APPHOMENAME);
	}
    
    /**
     * Returns the shared instance, creating it on first use, then increments count; the thousandth
     * call also triggers Utils.reInit.
     */
    public static ApprovalPrediction getInstance() throws Exception{
        logger.entering("ApprovalPrediction", "getInstance()");
        if(appPrediction == null) {
        	appPrediction = new ApprovalPrediction();
        }
        logger.exiting("ApprovalPrediction", "getInstance()");
        count++;
        if(count == 1000){
        	Utils.reInit();
        }
        return appPrediction;
    }
    
    /**
     * Uses the default corpus and stop words when forTraining is "default" in any case. Any other
     * value trains on a customized corpus with no stop-word list. Returns the trained model ID, or
     * null when building or training throws.
     */
    public String train(String forTraining)throws MLException{

    	String corpusPath =  DEFAULT_DATA_PATH;
    	String stopWordsPath =  STOP_WORDS_PATH;
    	
    	//For Default we are using static file
    	if(!forTraining.equalsIgnoreCase("default")){
    		
    		// The current thread's helpdesk decides which customized file is read.
    		Long currentPortal = MDHThreadLocal.getHelpdesk();
    		String fileName = "customized-emailapproval.csv";
    		
    		if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
    			// The default helpdesk keeps the shared file name; any other helpdesk appends its
    			// ID, so helpdesk 42 reads customized-emailapproval-42.csv.
    			fileName = "customized-emailapproval-"+currentPortal+".csv";
    		}
    		
    		corpusPath =  APPHOMENAME + File.separator + "dataset" +	File.separator + fileName; //No I18N
    		// Null skips the setStopwordPath call below.
    		stopWordsPath = null;
    	}
    	
    	logger.log(Level.INFO, "corpus path::"+corpusPath);
    	
    	logger.log(Level.INFO, "custom path avai::"+new File(CUSTOM_DATA_PATH).exists());
    	
        long startTime = System.currentTimeMillis();
        DataProcessor dataProcessor;
        
		try {
			dataProcessor = new DataProcessor.TrainerBuilder(Algorithm.NAIVE_BAYES_CLASSIFICATION).setDelimiter(DELIMITER).setDataPath(corpusPath).build();
			TrainerParameters trainerParams = new TrainerParameters(dataProcessor);
			
			// Tokens shorter than two characters are dropped, and no test pass is requested from
			// the trainer.
			AlgorithmParameters nbParams = new AlgorithmParameters().setMinTokenLength(2).setTestModel(false);
			
			if(stopWordsPath != null){
				nbParams = nbParams.setStopwordPath(stopWordsPath);
			}
			
			Trainer trainer = TrainerFactory.getTrainer(trainerParams, nbParams);
	        trainer.train();
	        
	        ModelDetails modelDetails = trainer.getModelDetails();	        
	        // This local variable shadows the static modelID field, so train leaves the field
	        // unchanged.
	        String modelID = modelDetails.getModelID();	   
	        
	        long endTime = System.currentTimeMillis();
	        
	        logger.log(Level.INFO, "modelID::"+modelID);
	        logger.log(Level.INFO, "accuracy::"+modelDetails.getAccuracy());
	        
	        // Integer division truncates, so a run of 1.9 seconds logs as 1sec.
	        logger.log(Level.INFO, "Time taken for training ::"+((endTime - startTime)/1000)+"sec");
	        
	        return modelID;
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error while training::",e.getCause());
			e.printStackTrace();
			return null;
		}
    }
    
    /**
     * Probes the active approval model with a fixed query and sets the threshold to that
     * confidence plus 10. With no active model, an empty result or any exception, the default
     * threshold of 70 is used.
     */
    private double getThreshold(){
    	// Starts from the static default; this method only changes its local copy and never
    	// assigns the static field.
    	double threshold = ApprovalPrediction.threshold;

    	try{
	    	ZIAModel ziaModel = ZIAModelDAO.getInstance().getActiveModel("general", "approvalprediction");
	    		    	
	    	if(ziaModel != null){
	    		String query = "welcometosdp"; //No I18N
		    	
		    	// The probe goes through the same query path as real input, so a failed query
		    	// returns null here and the default threshold stays.
		    	LinkedHashMap<String, NBResult> predictionMap = getPrediction(query, ziaModel.getModelId());
		    	
		    	if(predictionMap != null && !predictionMap.isEmpty()){
		    		NBResult prediction = predictionMap.get(query);	
		    		
		    		Double modelPrediction = prediction.getLabel();       		
		    		// The probability map is indexed by the winning label, so this is the
		    		// probability the model gave its own prediction.
		    		Double confidence = prediction.getProbabilityMap().get(modelPrediction);
		    	
		    		logger.log(Level.INFO, "confidence::"+confidence);
		    				    		
		    		threshold = confidence + 10;
		    	}
	    	}
    	}
    	catch (Exception e) {
    	}
    	
		logger.log(Level.INFO, "dynamic threashold::"+threshold);
		return threshold;
    }
    
    /**
     * Runs the sentence detector on the whole string and splits its result, which is stored under
     * the original string as key, on newlines. A result with no newline yields a one-element
     * array.
     */
    private static String [] splitSentences(String queryString) throws MLException{
    	
    	SentenceDetectorQuery query = new SentenceDetectorQuery(queryString);
    	QueryResult res = query.getQueryResult();		 

    	LinkedHashMap<String, String> resultMap = res.getResultMap();

    	return resultMap.get(queryString).split("\n");
    }
    
    /**
     * Enables probability calculation so each NBResult carries a probability map. The returned map
     * is keyed by the query string. Any exception is logged and becomes null.
     */
    private static LinkedHashMap<String, NBResult> getPrediction(String queryString, String modelID) throws MLException{
    	
    	LinkedHashMap<String, NBResult> predictionMap;
    	try {
	    	logger.log(Level.INFO, "getprediction called::"+queryString);
	    	
	        QueryParameters queryParams = new QueryParameters(modelID).enableCalculateProbabilities(true).setQueryString(queryString);
	        Query query = QueryFactory.getQuery(queryParams);
	        query.getModelDetails();
	        
	        // A model of a different kind fails this cast, and the catch turns that into a null
	        // return.
	        com.zlabs.ml.algo.classification.naivebayes.QueryResult queryResult = (com.zlabs.ml.algo.classification.naivebayes.QueryResult)query.getQueryResult();    
	        
	        predictionMap = queryResult.getPredictionMap();
	        
			return predictionMap;
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error while query::",e.getCause());
			e.printStackTrace();
			return null;
		}
		
    }
    
    /**
     * Returns the label of the most confident qualifying sentence, or UNKNOWN. With excludeRules,
     * a sentence qualifies only if its confidence beats getThreshold; otherwise its model label
     * must equal its rule prediction. For example, sentences at confidence 80 and 90 with
     * threshold 70 return the second sentence's label. Ties keep the earlier sentence, because the
     * comparison is strict.
     */
    public double query(String queryString,String modelID, boolean excludeRules) throws MLException{
    	
    	logger.log(Level.INFO, "query called with querystring::"+queryString);
    	
    	queryString = queryString.trim();
    	  	
    	double maxConfidence = 0;
    	// maxConfidence starts at 0, so a sentence must have a confidence above zero to be chosen.
    	double predictedLabel = UNKNOWN;
    	
    	if(queryString.length() > MAX_QUERY_LENGTH){
    		return predictedLabel;
    	}
    	
    	String [] queries = splitSentences(queryString);
    	
    	logger.log(Level.INFO, "split length::"+queries.length);
    	    	
    	if(queries.length == 0 || queries.length > MAX_SENTENCES){
    		return predictedLabel;
    	}
    	
    	for(String query : queries){
    		// The trimmed text is what getPrediction receives, so it is also the key used to read
    		// predictionMap below.
    		query = query.trim();
    		
    		LinkedHashMap<String, NBResult> predictionMap = getPrediction(query, modelID);
    		
    		if(predictionMap != null && !predictionMap.isEmpty()){
    		
	    		logger.log(Level.INFO, "predictionmap::"+predictionMap);
	        
	    		NBResult prediction = predictionMap.get(query);
	        
	    		Double modelPrediction = prediction.getLabel();
	    		Double rulePrediction = prediction.getRulePrediction();
	    		
	    		Double confidence = prediction.getProbabilityMap().get(modelPrediction);
	    		
	    		if(excludeRules){
		    		logger.log(Level.INFO, "confidence in custom::"+confidence);
		    		
		    		// Because of short-circuit evaluation, getThreshold runs its own probe query
		    		// only for sentences that already beat maxConfidence.
		    		if(confidence > maxConfidence && confidence > getThreshold()){
		    			maxConfidence = confidence;
			    		predictedLabel = modelPrediction;
		    		}
	    		}
	    		else{
		    		// Boxed Double values are compared by value, so a null rule prediction never
		    		// matches a non-null model label.
		    		if(confidence > maxConfidence && modelPrediction.equals(rulePrediction)){
			    		maxConfidence = confidence;
			    		predictedLabel = modelPrediction;
		    		}
	    		}
    		}
    	}
    	
		return predictedLabel;
        
    }
		
}
