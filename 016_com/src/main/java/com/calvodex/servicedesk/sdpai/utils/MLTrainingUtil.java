/*
 * Trains, updates and queries doc2vec classification models through the ML library, using
 * 256-dimension vectors with data cleaning and model testing turned off. trainModel and
 * updateModel build a DataProcessor over a data file and run the trainer. They store the resulting
 * ID in the static modelID, then return that field. queryModel sends one JSON record to a given
 * model and wraps the prediction in a JSON object. Static initialization points mlservice.dir at
 * the ZIA folder under the application root.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.zlabs.ml.algo.classification.doc2vec.AlgorithmParameters;
import com.zlabs.ml.algo.classification.doc2vec.QueryResult;
import com.zlabs.ml.api.QueryFactory;
import com.zlabs.ml.api.TrainerFactory;
import com.zlabs.ml.api.data.DataProcessor;
import com.zlabs.ml.api.query.Query;
import com.zlabs.ml.api.query.QueryParameters;
import com.zlabs.ml.api.train.Algorithm;
import com.zlabs.ml.api.train.ModelDetails;
import com.zlabs.ml.api.train.Trainer;
import com.zlabs.ml.api.train.TrainerParameters;
import com.zlabs.ml.util.MLException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MLTrainingUtil {
	
    private static MLTrainingUtil mlUtil = null;
    private static Logger logger = Logger.getLogger(MLTrainingUtil.class.getName());
    /**
     * Shared by all methods and threads. A failed train or update returns null.
     */
    private static String modelID;	
    
    static {
    	final String appHomeName = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA";
    	
    	final String queryFilePath = appHomeName + File.separator + "output";
    	    	
		System.setProperty("mlservice.dir", appHomeName);
	}
    /**
     * Sample records in the JSON shape that queryModel sends; only getQueryData reads them.
     */
    final static List<String> QUERYDATA;
    
    static
    {
       QUERYDATA = new ArrayList<String>();
       QUERYDATA.add("{\"subject\":\"printer not working\",\"description\":\"printer issue\",\"id\":\"9090235469\",\"category\":\"Printers\",\"agent\":\"Mac Fixer\"}");
       
    }
    
    /**
     * "categoryprediction" maps to column "category" and "templateprediction" to "template"; any
     * other name is used as the output column as given. Builder errors propagate, while errors
     * during training are printed and null is returned.
     */
    public static String trainModel(String filePath, String actionName) throws MLException
    {	
    	// Both name checks ignore case, so "CategoryPrediction" also becomes "category".
    	if(actionName.equalsIgnoreCase("categoryprediction"))
    	{
    		actionName = "category";
    	}
    	if(actionName.equalsIgnoreCase("templateprediction"))
    	{
    		actionName = "template";
    	}
        long startTime = System.currentTimeMillis();
        String corpusPath = filePath;
        logger.log(Level.INFO, "mlservice.dir::" + System.getProperty("mlservice.dir"));
        logger.log(Level.INFO, "corpuspath::"+corpusPath);
        DataProcessor dataProcessor = new DataProcessor.TrainerBuilder(Algorithm.DOC2VEC_CLASSIFIER).setDataPath(corpusPath).build();
        TrainerParameters trainerParams = new TrainerParameters(dataProcessor);
        // Same vector size and flags as updateModel uses; the output column tells the trainer
        // which field holds the label to learn.
        AlgorithmParameters algoParams = new AlgorithmParameters().setDimension(256).setCleanData(false).setTestModel(false).setOutputCol(actionName);
        Trainer trainer = TrainerFactory.getTrainer(trainerParams, algoParams);
        
        try {
            trainer.train();
            ModelDetails modelDetails = trainer.getModelDetails();
            // The value returned below is read back from this shared field rather than from a
            // local variable.
            modelID = modelDetails.getModelID();
           
            logger.log(Level.INFO, "modelID in MLTraining::"+modelID);
            long endTime = System.currentTimeMillis();
		    // Integer division, so runs shorter than a second log as 0sec.
		    logger.log(Level.INFO, "Time taken::"+((endTime - startTime)/1000)+"sec");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
	    return modelID;
    	
    }
    
    /**
     * Builds an update processor for the existing modelId over the new file and continues
     * training. Returns the ID from the trainer's model details, which is also stored in the
     * static field. Unlike trainModel, action is used as the output column as given, without
     * mapping. Builder errors propagate; an exception from update is printed and gives null.
     */
    public static String updateModel(String filePath, String modelId, String action) throws MLException
    {	
        long startTime = System.currentTimeMillis();
        String updateFile = filePath;
        logger.log(Level.INFO, "updateFile::"+updateFile);
        DataProcessor dataProcessor = new DataProcessor.UpdateBuilder(modelId).setDataPath(updateFile).build();
        TrainerParameters trainerParams = new TrainerParameters(dataProcessor);
        AlgorithmParameters algoParams = new AlgorithmParameters().setDimension(256).setCleanData(false).setTestModel(false).setOutputCol(action);
        Trainer trainer = TrainerFactory.getTrainer(trainerParams, algoParams);
        
        try {
        	
            trainer.update();
            ModelDetails modelDetails = trainer.getModelDetails();
            modelID = modelDetails.getModelID();
            
            logger.log(Level.INFO, "modelID in MLTraining::"+modelID+"::accuracy calculated::" + modelDetails.getAccuracy());
            
            long endTime = System.currentTimeMillis();
		    logger.log(Level.INFO, "Time taken for update::"+((endTime - startTime)/1000)+"sec");
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
	    return modelID;
    	
    }
    
    /**
     * Trains on a fixed relative sample.json path, resolved against the process working directory,
     * with no output column set. The resulting ID is stored in the static field and returned, or
     * null is returned on a training error.
     */
    public static String trainModel() throws MLException
    {	long startTime = System.currentTimeMillis();
        String corpusPath = "..\\zlabs-ml\\sample.json";
        DataProcessor dataProcessor = new DataProcessor.TrainerBuilder(Algorithm.DOC2VEC_CLASSIFIER).setDataPath("..\\zlabs-ml\\sample.json").build();
        TrainerParameters trainerParams = new TrainerParameters(dataProcessor);
        AlgorithmParameters algoParams = new AlgorithmParameters().setDimension(256).setCleanData(false).setTestModel(false);
        Trainer trainer = TrainerFactory.getTrainer(trainerParams, algoParams);
        
        try {
            trainer.train();
            
            ModelDetails modelDetails = trainer.getModelDetails();
            modelID = modelDetails.getModelID();
            
            long endTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

	    return modelID;
    	
    }
    
    /**
     * Sends queryData's JSON text to the model and returns an object with message "SUCCESS" and a
     * predictedvalue field. If any step throws, the stack trace is printed and null is returned.
     */
    public static JSONObject queryModel(String modelID, JSONObject queryData) throws MLException
    { 
     try
     { 
    	 logger.log(Level.INFO, "inside querymodel in mltraining"+queryData+":::modelid::"+modelID);
    	 Query query = QueryFactory.getQuery(new QueryParameters(modelID).setQueryString(queryData.toString()));
    	 QueryResult qr = (QueryResult)query.getQueryResult();
    	 JSONObject resultObject = new JSONObject();
    	 String predictedValue="";
    	 Map prediction = qr.getPredictionMap();
    	 // Keeps the last value in the map's iteration order; an empty map leaves predictedvalue
    	 // as the empty string.
    	 for(Object value :prediction.values())
    	 {
    		 predictedValue = value.toString();
    	 }
    	 resultObject.put("message", "SUCCESS");
    	 resultObject.put("predictedvalue",predictedValue);
    	 logger.log(Level.INFO, "getPredictionMap::"+qr.getPredictionMap());
    	  logger.log(Level.INFO, "getDetailedResultMap::"+qr.getDetailedResultMap());
    	  return resultObject; 
     }
     catch(Exception e)
     {
    	 e.printStackTrace();
     }

	 return null; 
     
    }
    /**
     * The index is 1-based: getQueryData(1) returns the first record, while 0 or any index past
     * the list size throws IndexOutOfBoundsException.
     */
    private static String getQueryData(int index)
    {
    	return QUERYDATA.get(index - 1);
    }
}
