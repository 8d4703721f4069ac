package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.kbase.util.SolutionDetailsUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.zlabs.ml.nlp.signatureremoval.HTMLParser;
import com.zlabs.ml.wrapper.exception.MLException;
import com.zlabs.ml.wrapper.util.KryoWrapper;
import com.zlabs.nlp.Vectorize;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to give the similarity score wrt the query and the solutions
 * by chunking the solution description into smaller pieces and converting them to vectors with the help of Vectorizing and searching from the kryo-vector file.
 */
public class VectorSolutionSearch {

    private static final Logger LOGGER = Logger.getLogger(VectorSolutionSearch.class.getName());

    private static VectorSolutionSearch vectorSolutionSearch = null;
    private Vectorize vector = null;

    private final String zia_home_path = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA";

    private final String multilingual_model_path = zia_home_path + File.separator + "multilingual_model";
    private final String vocab_path = multilingual_model_path + File.separator + "vocab.txt";
    private final String onnx_model_path = multilingual_model_path + File.separator + "model.onnx";
    private final String tokenizer_path = multilingual_model_path + File.separator + "tokenizer.model";
    private final String email_classifier_model_path = multilingual_model_path + File.separator + "classifier.onnx";

    private final String solutionVectorsPath = zia_home_path + File.separator + "bot" + File.separator + "solution_vectors";

    // Maximum no. of characters in each chunk
    private final int chunkSize = 1000;

    // Overlap between two chunks
    private final int overlap = 100;

    /**
     * Created on first use and shared afterwards. Model-loading failures surface here as
     * exceptions.
     */
    public static synchronized VectorSolutionSearch getInstance() throws Exception
    {
        if (vectorSolutionSearch == null)
            vectorSolutionSearch = new VectorSolutionSearch();
        return vectorSolutionSearch;
    }

    /**
     * Loads the vocabulary, ONNX model, tokenizer and classifier from the multilingual_model
     * folder under ZIA_HOME.
     */
    private VectorSolutionSearch() throws Exception
    {
        if (vector == null)
            vector = new Vectorize(vocab_path, onnx_model_path, tokenizer_path, email_classifier_model_path, false); //No I18N
    }

    /**
     * Constructs the chunks of the solution descriptions and add their embeddings to the kryo file.
     * @throws Exception
     */
    public void constructSolutionVectors() throws Exception
    {
        // Construction is skipped whenever a file with this base path and the ".kryo.sz" suffix
        // exists. A full rebuild therefore needs that file removed first.
        File file = new File(solutionVectorsPath + ".kryo.sz"); //no I18N
        if(file.exists())
        {
            LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Solution vectors file already exists. So, no need to construct the vectors again.");
            return;
        }

        HashMap<Long, HashMap<String, Map>> portalBasedSolutionVectors = new HashMap();
        Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
        // The helpdesk in the thread-local is switched for each portal below. The caller's value
        // is saved here and restored in finally, even when a portal fails.
        Long currentHelpdeskID = MDHThreadLocal.getHelpdesk();
        try
        {
            for (Object helpdeskid : helpdeskDetails.keySet())
            {
                Long helpdeskIdL = (Long) helpdeskid;
                // This is set before listing, so getAllSolutions runs in this helpdesk's context.
                MDHThreadLocal.setHelpdeskId(helpdeskIdL);

                JSONArray solutions = getAllSolutions();

                long startTime = System.currentTimeMillis();

                HashMap<String, Map> solutionVectors = new HashMap();

                for (int i = 0; i < solutions.length(); i++)
                {
                    JSONObject solution = solutions.getJSONObject(i);
                    String id = solution.getString("id");
                    String title = solution.getString("title");
                    String description = solution.getString("description");
                    try
                    {
                        // If HTML stripping fails, the raw description is still chunked rather
                        // than the solution being skipped.
                        description = HTMLParser.parseHTML(description);
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Could not parse HTML so moving with un-parsed description", e);
                    }

                    String keywords = solution.optString("keywords", "");

                    // Keywords and title come first, so they always fall in chunk 1.
                    String query = keywords + " " + title + " " + description;

                    int chunkno = 1;
                    // Chunks advance by chunkSize - overlap = 900 characters, so each chunk
                    // repeats the last 100 characters of the one before. For example, a
                    // 2,000-character text gives [0,1000), [900,1900) and [1800,2000).
                    for (int start = 0; start < query.length(); start += chunkSize - overlap)
                    {
                        ArrayList<String> toBeVectorizedSolution = new ArrayList<>();
                        int end = Math.min(start + chunkSize, query.length());
                        String chunk = query.substring(start, end);

                        toBeVectorizedSolution.add(chunk);

                        // Chunk ids are "<solutionId>_chunk_<n>", with n counting from 1. Search
                        // and delete recover the solution id by splitting on "_chunk_", so that
                        // separator must stay the same in every place that builds or parses these
                        // ids.
                        String chunkid = id + "_chunk_" + chunkno;
                        chunkno++;

                        ArrayList<Float> embedding = (ArrayList<Float>) vector.process(toBeVectorizedSolution).get(0);

                        Map chunkData = new HashMap();
                        chunkData.put("chunk", chunk);
                        chunkData.put("embedding", embedding);

                        solutionVectors.put(chunkid, chunkData);

                        // Stop once a chunk reaches the end of the text. Otherwise a
                        // 1,000-character text would also produce [900,1000), a tail already fully
                        // inside the first chunk.
                        if (end == query.length())
                            break;
                    }
                }
                portalBasedSolutionVectors.put(helpdeskIdL, solutionVectors);
                long endTime = System.currentTimeMillis();
                LOGGER.log(Level.INFO,
                        "ZIA_Vector_Solution_Search:: For portal {0}, Time taken to vectorize {1} solutions: {2} ms",
                        new Object[] { helpdeskIdL, solutions.length(), (endTime - startTime) });
            }
            LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Going to save the solution vectors to kryo file...");
            // All portals are written in one call at the end. If any portal fails, nothing is
            // saved and the exception is rethrown.
            KryoWrapper.objectToFile(solutionVectorsPath, portalBasedSolutionVectors);
            LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Successfully saved the solution vectors to kryo file!");
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZIA_Vector_Solution_Search:: Error in creating solution vectors", e);
            throw e;
        }
        finally
        {
            MDHThreadLocal.setHelpdeskId(currentHelpdeskID);
        }
    }

    /**
     * Returns the list of all the approved public solutions in the portal.
     *
     * @throws Exception
     */
    public JSONArray getAllSolutions() throws Exception
    {
        JSONArray solutionArray = new JSONArray();
        long startIndex = 1;
        boolean hasMoreRows;
        do
        {
            JSONArray fieldsReq = new JSONArray();
            fieldsReq.put("id");
            fieldsReq.put("title");
            fieldsReq.put("description");
            fieldsReq.put("keywords");

            JSONArray search_criteria = new JSONArray();

            JSONObject criteria1 = new JSONObject();
            criteria1.put("field", "approval_status");
            criteria1.put("condition", "=");
            // The two criteria combine with "and": only solutions that are both approved and
            // public are listed.
            criteria1.put("value", SolutionDetailsUtil.getInstance().getSolutionStatusId("Approved").toString());
            criteria1.put("logical_operator", "and");

            JSONObject criteria2 = new JSONObject();
            criteria2.put("field", "is_public");
            criteria2.put("condition", "=");
            criteria2.put("value", "true");
            criteria2.put("logical_operator", "and");

            search_criteria.put(criteria1).put(criteria2);

            JSONObject listInfo = new JSONObject();
            listInfo.put("row_count", 5000);
            listInfo.put("get_total_count", true);
            // start_index counts from 1 and advances by the 5000-row page size until the response
            // reports no more rows.
            listInfo.put("start_index", startIndex);
            listInfo.put("fields_required", fieldsReq);
            listInfo.put("search_criteria", search_criteria);

            HashMap transientObj = new HashMap();
            transientObj.put("fromZia", true);

            Entity entity = Entity.getByName("solution");

            APIRequest apiRequest = SDPAPIUtil.invokeListAPICall(entity.getName(),
                    new JSONObject().put("list_info", listInfo), null, entity.getPath(), entity.getPluralName(), null,
                    Boolean.valueOf(true), Boolean.valueOf(false), null, null, transientObj, Boolean.valueOf(true),
                    Boolean.valueOf(false));

            long status_code;
            // response_status may come back as an array or as a single object. For an array, only
            // the first element's status_code is used.
            Object statusObj = apiRequest.er.getResultJSON(EntityOperation.GET).get("response_status");
            if (statusObj instanceof JSONArray)
            {
                status_code = ((JSONArray) statusObj).getJSONObject(0).getLong("status_code"); // No I18N
            }
            else
            {
                status_code = ((JSONObject) statusObj).getLong("status_code"); // No I18N
            }

            JSONObject apiResponse = apiRequest.er.getResultJSON(EntityOperation.GET);
            // Only a 2000 status adds rows. Paging still follows has_more_rows from list_info.
            if (status_code == 2000)
            {
                solutionArray.putAll(apiResponse.optJSONArray(apiRequest.entity.getPluralName()));
            }
            startIndex += 5000;
            hasMoreRows = apiResponse.optJSONObject("list_info").getBoolean("has_more_rows");
        }
        while (hasMoreRows);
        return solutionArray;
    }

    /**
     * Vectorizes the query and returns the similar chunks that can be used to answer the query.
     * @param query The query for which similar chunks are to be found.
     * @param threshold The maximum cosine distance permissible between the query and the chunks.
     * @param topK The maximum number of chunks to be returned.
     * @param userId The user id whose permissions will decide the authorized solutions.
     * @return A JSONObject with the top-k chunks and the authorized solutions.
     * @throws Exception
     */
    public JSONObject search_chunks(String query, double threshold, int topK, Long userId) throws Exception
    {
        JSONObject emptyResult = new JSONObject().put("chunks", new JSONArray()).put("solutions", new JSONArray());

        HashMap<Long, HashMap<String, Map>> portalBasedSolutionVectors;
        try
        {
            // Only MLException is turned into an empty result; any other read failure propagates
            // to the caller.
            portalBasedSolutionVectors = (HashMap<Long, HashMap<String, Map>>) KryoWrapper.fileToObject(solutionVectorsPath, HashMap.class);
        }
        catch(MLException mle)
        {
            LOGGER.log(Level.SEVERE, "ZIA_Vector_Solution_Search:: Could not read the solution vectors file. Please ensure that the solution vectors are constructed.");
            return emptyResult;
        }

        Long currentPortal = MDHThreadLocal.getHelpdesk();
        // Vectors are keyed by helpdesk id. A portal that has no vectors yet gets an empty result.
        HashMap<String, Map> solutionVectorsInCurrentPortal = portalBasedSolutionVectors.get(currentPortal);
        if(solutionVectorsInCurrentPortal == null)
            return emptyResult;

        ArrayList<String> queryTemp = new ArrayList<>();
        queryTemp.add(query);

        ArrayList<Float> queryVector = (ArrayList<Float>) vector.process(queryTemp).get(0);

        List<JSONObject> similarChunks = new ArrayList<>();
        for (String id : solutionVectorsInCurrentPortal.keySet())
        {
            Map datamap = solutionVectorsInCurrentPortal.get(id);
            ArrayList<Float> data_embedding = (ArrayList<Float>) datamap.get("embedding");
            String data_chunk = (String) datamap.get("chunk");

            double score = vector.getcosinedistance(queryVector,data_embedding);

            // The score is a cosine distance, so lower means closer. The threshold is an inclusive
            // upper bound.
            if(score <= threshold)
            {
                JSONObject chunkInfo = new JSONObject();
                chunkInfo.put("id", id);
                chunkInfo.put("chunk", data_chunk);
                chunkInfo.put("score", score);
                similarChunks.add(chunkInfo);
            }
        }

        if (similarChunks.isEmpty())
            return emptyResult;

        // Get unique solution IDs from similar chunks
        Set<String> candidateSolutionIds = new HashSet<>();
        for (JSONObject chunkInfo : similarChunks)
        {
            // Several chunks of one solution collapse into a single candidate id, so each solution
            // is checked only once.
            candidateSolutionIds.add(chunkInfo.getString("id").split("_chunk_")[0]);
        }

        // Get authorized solutions
        JSONArray authorizedSolutions = getAuthorizedSolutions(new JSONArray(candidateSolutionIds), userId);

        // Create a set of authorized solution IDs
        Set<String> authorizedSolutionIds = new HashSet<>();
        for (int i = 0; i < authorizedSolutions.length(); i++)
        {
            authorizedSolutionIds.add(authorizedSolutions.getJSONObject(i).getString("id"));
        }

        // Filter similarChunks based on authorized solutions
        similarChunks.removeIf(chunkInfo -> !authorizedSolutionIds.contains(chunkInfo.getString("id").split("_chunk_")[0]));

        // Ascending sort puts the closest chunks first. topK must not be negative, or subList
        // throws.
        similarChunks.sort(Comparator.comparingDouble(o -> o.getDouble("score")));

        List<JSONObject> topKSimilarChunks = similarChunks.subList(0, Math.min(topK, similarChunks.size()));

        LOGGER.log(Level.FINE, "Similar chunks :: " + topKSimilarChunks);

        // "solutions" holds every authorized candidate, including solutions whose chunks fell
        // outside the top-k.
        return new JSONObject().put("chunks", new JSONArray(topKSimilarChunks)).put("solutions", authorizedSolutions);
    }

    /**
     * Fetches the filtered list of authorized solutions wrt the given user
     * from the list of given solution IDs.
     *
     * @param solutionIds The JSONArray of solution IDs to be filtered.
     * @param userId The user id whose permissions will decide the authorized solutions.
     * @return A JSONArray of the filtered solutions.
     * @throws Exception If there is an error in fetching the solutions.
     */
    private JSONArray getAuthorizedSolutions(JSONArray solutionIds, Long userId) throws Exception
    {
        JSONArray solutionArray = new JSONArray();
        // An empty id list returns at once with no API call.
        if (solutionIds.isEmpty())
        {
            return solutionArray;
        }

        JSONArray search_criteria = new JSONArray();

        JSONObject criteria = new JSONObject();
        criteria.put("field", "id");
        criteria.put("values", solutionIds);
        criteria.put("condition", "in");

        search_criteria.put(criteria);

        JSONArray fieldsReq = new JSONArray();
        fieldsReq.put("id");
        fieldsReq.put("title");

        Entity entity = Entity.getByName("solution");

        long startIndex = 1;
        int pageSize = 100;
        boolean hasMoreRows;
        do
        {
            JSONObject listInfo = new JSONObject();
            listInfo.put("row_count", pageSize);
            listInfo.put("start_index", startIndex);
            listInfo.put("get_total_count", true);
            listInfo.put("search_criteria", search_criteria);
            listInfo.put("fields_required", fieldsReq);

            // userId is passed to the list call, so only solutions that user may access come back.
            APIRequest apiRequest = SDPAPIUtil.invokeListAPICall(entity.getName(),
                    new JSONObject().put("list_info", listInfo), null, null, null, userId,
                    Boolean.valueOf(false), Boolean.valueOf(false), null, null, null, Boolean.valueOf(false));

            JSONObject apiResponse = apiRequest.er.getResultJSON(EntityOperation.GET);

            long status_code;
            Object statusObj = apiResponse.get("response_status");
            if (statusObj instanceof JSONArray)
            {
                status_code = ((JSONArray) statusObj).getJSONObject(0).getLong("status_code"); // No I18N
            }
            else
            {
                status_code = ((JSONObject) statusObj).getLong("status_code"); // No I18N
            }
            JSONArray page = null;

            if (status_code == 2000)
            {
                page = apiResponse.optJSONArray(apiRequest.entity.getPluralName());
                if (page != null)
                {
                    solutionArray.putAll(page);
                }
            }
            // A non-2000 status or an empty page ends paging, returning whatever was gathered so
            // far.
            if(page == null || page.isEmpty())
            {
                return solutionArray;
            }

            JSONObject listInfoResponse = apiResponse.optJSONObject("list_info");
            // A missing list_info is treated as no more rows.
            hasMoreRows = listInfoResponse != null && listInfoResponse.optBoolean("has_more_rows");
            startIndex += pageSize;

        }
        while (hasMoreRows);

        return solutionArray;
    }

    /**
     * Modifies the solution vector by adding or deleting chunks.
     * @param id The solution id.
     * @param operation The type of operation to be performed.
     *                  ADD: Add chunks to the solution vector.
     *                  DELETE: Delete chunks from the solution vector.
     * @param query For ADD operation, the description of the solution is the query.
     *              For DELETE operation, the query is empty i.e. ""
     * @throws Exception If there is an error in modifying the solution vector.
     */
    public void modifySolutionVectorUsingChunks(String id, String operation, String query, Long portalId) throws Exception
    {
        // Operations other than ADD and DELETE do nothing. A null operation throws from the
        // switch.
        switch (operation)
        {
            case "ADD":
                HashMap<String, HashMap<String, Object>> bulkAddChunkData = new HashMap<>(); // Map to hold all the data to be added for each chunk

                int chunkno = 1;
                // Same chunking as constructSolutionVectors: 1,000-character windows that step by
                // 900. An empty query produces no chunks, so nothing is added, but the file is
                // still rewritten.
                for (int start = 0; start < query.length(); start += chunkSize - overlap)
                {
                    ArrayList<String> queryToVectorize = new ArrayList<>();
                    int end = Math.min(start + chunkSize, query.length());
                    String chunk = query.substring(start, end);

                    queryToVectorize.add(chunk);

                    String chunkid = id + "_chunk_" + chunkno;
                    chunkno++;

                    ArrayList<Float> vectorizedQuery = (ArrayList<Float>) vector.process(queryToVectorize).get(0);

                    HashMap<String, Object> chunkData = new HashMap<>();
                    chunkData.put("chunk", chunk);
                    chunkData.put("embedding", vectorizedQuery);

                    bulkAddChunkData.put(chunkid, chunkData);

                    if (end == query.length())
                        break;
                }
                // Adding goes through the same read-modify-write path as deleting, with an empty
                // id meaning "remove nothing".
                addChangesToKryoFile(bulkAddChunkData, portalId);
                break;
            case "DELETE":
                deleteChangesFromKryoFile(id, portalId);
                break;
        }
    }

    /**
     * Used for adding the chunks of a solution to the kryo file.
     *
     * @param bulkAddChunkData The HashMap of all the data to be added for the solution
     * @throws Exception If there is an error in adding the changes to the kryo file.
     */
    private void addChangesToKryoFile(HashMap<String, HashMap<String, Object>> bulkAddChunkData, Long portalId) throws Exception
    {
        reflectChangesInKryoFile(bulkAddChunkData, "", portalId);
    }

    /**
     * Used for deleting the chunks of a solution from the kryo file.
     * @param solutionIdToBeRemoved The solution ID to be removed from the kryo file.
     * @throws Exception If there is an error in deleting the chunks of the solution from the kryo file.
     */
    private void deleteChangesFromKryoFile(String solutionIdToBeRemoved, Long portalId) throws Exception
    {
        // An empty map means "add nothing", so only the removal step runs.
        reflectChangesInKryoFile(new HashMap<>(), solutionIdToBeRemoved, portalId);
    }

    /**
     * Reads the solutionVectors file, the chunks of a solution in that solution vectors file
     * and then adds and/or deletes the chunks.
     * @param bulkAddChunkData The chunks to be added to the kryo file.
     * @param solutionIdToBeRemoved The solution ID to be removed from the kryo file.
     * @throws Exception If there is an error in deleting/adding the chunks of the solution from/to the kryo file.
     */
    private synchronized void reflectChangesInKryoFile(HashMap<String, HashMap<String, Object>> bulkAddChunkData, String solutionIdToBeRemoved, Long portalId) throws Exception
    {
        HashMap<Long, HashMap<String, HashMap<String, Object>>> portalBasedSolutionVectors;
        // The whole file is read, changed in memory and written back. The method is synchronized
        // so that concurrent add/delete calls on the shared instance cannot overwrite each other's
        // changes.
        portalBasedSolutionVectors = (HashMap<Long, HashMap<String, HashMap<String, Object>>>) KryoWrapper.fileToObject(solutionVectorsPath, HashMap.class);

        if (!bulkAddChunkData.isEmpty())
        {
            // If there are no solution vectors, create a map for that portal
            portalBasedSolutionVectors.computeIfAbsent(portalId, k -> new HashMap<>());

            // else it exists so get that map
            HashMap<String, HashMap<String, Object>> portalVectors = portalBasedSolutionVectors.get(portalId);
            // Every chunk in one call belongs to the same solution, so the id taken from any chunk
            // key is used only for the log message.
            String addedSolutionId = "";
            for (String chunkId : bulkAddChunkData.keySet())
            {
                // An existing entry with the same chunk id is replaced.
                portalVectors.put(chunkId, bulkAddChunkData.get(chunkId));
                if (addedSolutionId.isEmpty())
                    addedSolutionId = chunkId.split("_chunk_")[0];
            }
            LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: added the solution vector for solution id {0} in portal {1}",
                    new Object[] { addedSolutionId, portalId });
        }

        if (!solutionIdToBeRemoved.isEmpty())
        {
            boolean isDeleted = false;
            HashMap<String, HashMap<String, Object>> portalVectors = portalBasedSolutionVectors.get(portalId);
            if (portalVectors != null)
            {
                ArrayList<String> keysToRemove = new ArrayList<>();
                for (String key : portalVectors.keySet())
                {
                    // Matching on the full "<id>_chunk_" prefix keeps solution "12" from also
                    // removing the chunks of solution "123".
                    if (key.startsWith(solutionIdToBeRemoved + "_chunk_"))
                    {
                        keysToRemove.add(key);
                    }
                }
                for (String key : keysToRemove)
                {
                    LOGGER.log(Level.FINE, "ZIA_Vector_Solution_Search:: Going to delete the key: {0}", new Object[]{key});
                    portalVectors.remove(key);
                    isDeleted = true;
                }
                if (isDeleted)
                {
                    LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Deleted the solution vectors for solution id {0} in portal {1}",
                            new Object[] { solutionIdToBeRemoved, portalId });
                }
            }
        }
        // The file is written back even when nothing was added or deleted.
        KryoWrapper.objectToFile(solutionVectorsPath, portalBasedSolutionVectors);
        LOGGER.log(Level.INFO, "ZIA_Vector_Solution_Search:: Successfully saved the solution vectors to kryo file!");
    }
}
