/*
 * Runs a workflow's external script action by reading a command template from the executor file
 * and rejecting it if it holds any $-token outside a fixed set. Supported placeholders are
 * replaced with paths of temporary JSON files built from the entity, diff or HTML data, or with
 * the helpdesk id or handshake key, and the command then starts as a process in
 * integration/custom_scripts. Output is gathered either through ExternalProcessWaitThread under a
 * configured timeout, or by reading stdout here while a second thread drains stderr. The result
 * comes from the script's JSON data file when it holds a "result" key, otherwise from stdout, then
 * stderr, then a default success message. Temporary files gathered in jsonFilesToBeDeleted are
 * removed on the placeholder-rejection return and in the finally block, which also shuts the
 * executor down.
 */
package com.calvodex.servicedesk.actionplugin;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.workflow.WFLogger;
import com.calvodex.servicedesk.actionplugin.executor.DefaultActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.actionplugin.executor.ExternalActionExecutorData;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.utils.CommonUtil;
import com.calvodex.servicedesk.utils.JSONUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RegExUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDPScriptExecutor extends DefaultActionInterface {

    //Private Vars
    private static Logger logger = Logger.getLogger(SDPScriptExecutor.class.getName());
    /**
     * Matches a dollar sign followed by one or more letters, digits or underscores, greedily; for
     * example "$DIFF_JSON_FILE_x" is taken whole as one token, which is not in the supported set,
     * so it is rejected rather than read as $DIFF_JSON_FILE.
     */
    private static final Pattern SCRIPT_PLACEHOLDER_PATTERN = Pattern.compile("\\$[A-Za-z0-9_]+");
    /**
     * Exact spellings accepted by getUnsupportedScriptVariables; any other $-token found in the
     * template blocks execution before any file is created or any process is started.
     */
    private static final Set<String> SUPPORTED_SCRIPT_VARIABLES = new HashSet<>(Arrays.asList(
            "$COMPLETE_JSON_FILE",
            "$COMPLETE_V3_JSON_FILE",
            "$COMPLETE_V3_0_JSON_FILE",
            "$HTML_DATA_JSON_FILE",
            "$DIFF_JSON_FILE",
            "$HANDSHAKE_KEY",
            "$HELPDESK_ID"
    ));
    private static final WFLogger WF_LOGGER = WFLogger.getLogger(SDPScriptExecutor.class.getSimpleName());
    /**
     * Seconds a timed script may run; set once when the class loads, so later changes to the
     * global config are not seen until the class is loaded again.
     */
    private static final Long SCRIPT_EXECUTION_TIMEOUT;

    static {
        // The 60 second default is kept when the config lookup throws or its value cannot be
        // parsed as a Long, for example a non-numeric setting.
        Long tempScriptExecutionTimeout = 60l;
        try {
            tempScriptExecutionTimeout = new Long(GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_TIMEOUT", "BUSINESS_RULE_SCRIPT"));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured when trying to get Global config value for param MAX_TIMEOUT and category BUSINESS_RULE_SCRIPT.Hence setting default timeout as 60s");
            WF_LOGGER.logSevere("Exception occured when trying to get Global config value for param MAX_TIMEOUT and category BUSINESS_RULE_SCRIPT.Hence setting default timeout as 60s", e);
            e.printStackTrace();
        }
        SCRIPT_EXECUTION_TIMEOUT = tempScriptExecutionTimeout;
    }
    /**
     * Used by execute to pick the wait limit; a value of zero or less turns off the timed path
     * even when useScriptTimeout is set.
     */
    public static Long getScriptExecutionTimeout() {
        return SCRIPT_EXECUTION_TIMEOUT;
    }


    //Methods
    @Override
    public JSONObject execute(ExecutorData executorData) throws Exception{

        // An ExternalActionExecutorData is used as it is; any other ExecutorData is wrapped, so
        // the script fields such as scriptName and module are always available.
        ExternalActionExecutorData scriptExecutorData = executorData instanceof ExternalActionExecutorData ? (ExternalActionExecutorData) executorData : new ExternalActionExecutorData(executorData);
        HashMap additionalProps = executorData.getAdditionalProps();

        // file name containing script
        String scriptFileName = scriptExecutorData.scriptName;
        // A missing executor file returns a failure JSON without starting anything; the message
        // names the scp_home or sdp_home directory depending on ServiceDeskUtil.isSCPLicense().
        if (!CommonUtil.getInstance().isExecutorFileExist(scriptFileName)) {
            // Check file presence
            WF_LOGGER.logWarning("Script File "+scriptFileName+" is not available in the executor_files directory");
            JSONObject json = new JSONObject();
            json.put("result", "failure");
            if(ServiceDeskUtil.isSCPLicense()) {
                json.put("message", scriptFileName + " Not available in scp_home/integration/custom_scripts/executor_files directory");
            } else {
                json.put("message", scriptFileName + " Not available in sdp_home/integration/custom_scripts/executor_files directory");
            }
            return json;
        }
        // From here on scriptFileName holds the command template read from the file, not the file
        // name. Trimming drops surrounding whitespace and newlines so the last command token is
        // not left blank.
        scriptFileName = CommonUtil.getInstance().getExecutorFileContent(scriptFileName);
        scriptFileName = scriptFileName.trim();

        // Paths of JSON files to remove once the script is done; delCretedJSONFilesList clears the
        // list, so only the first deletion call does any work.
        List<String> jsonFilesToBeDeleted = new ArrayList<>();

        // Validation runs on the raw template before substitution, so a '$' inside a substituted
        // path is never checked.
        List<String> unsupportedVariables = getUnsupportedScriptVariables(scriptFileName);
        // A precreated complete JSON file is queued for deletion even if the script never
        // references it. Backslashes become forward slashes so the entry matches the form added
        // again after substitution.
        String existingFilePath = scriptExecutorData.completeJSONFilePath;
        if (existingFilePath != null) {
            existingFilePath = existingFilePath.replace("\\", "/");
            jsonFilesToBeDeleted.add(existingFilePath);
        }
        // Example: template "run.sh $COMPLETE_JSON_FILE $FOO $FOO" yields ["$FOO"], so the method
        // returns {"result":"failure","message":"Unsupported script placeholders: [$FOO]"} after
        // deleting any precreated file.
        if (!unsupportedVariables.isEmpty()) {
            logger.log(Level.INFO, "Blocked script execution due to unsupported placeholders. Script file: {0} | Unsupported placeholders: {1}", new Object[]{scriptExecutorData.scriptName, unsupportedVariables});
            if (jsonFilesToBeDeleted.size() > 0) {
                delCretedJSONFilesList(jsonFilesToBeDeleted);
            }
            return getUnsupportedVariableResponse(unsupportedVariables);
        }

        //Declaring Variables
        String jsonFilePath = null;
        JSONObject object;
        String separator = File.separator;
        String base_path = null;
        Boolean isJsonFilePathExists = false;
        // Working directory for the started process; the command's relative paths resolve against
        // it.
        base_path = SDDataManager.getInstance().getRootDir() + "integration" + File.separator + "custom_scripts";
        JSONObject entityJson = executorData.getDataJSON();
        JSONObject diffJson = executorData.getDiffJSON();
        JSONObject htmlDataJson = executorData.getHtmlDataJson();
        String module = scriptExecutorData.module;
        Boolean useScriptTimeout = scriptExecutorData.useScriptTimeout;
        ExecutorService executorService = null;
        List<String> scriptArguments = new ArrayList<>();
        // Optional extra arguments come from the "arguments" JSONArray in additionalProps. They
        // are appended after the command both in the logged command line and in the process
        // argument list, without placeholder substitution.
        if(additionalProps.containsKey("arguments")) {	
        JSONArray arguments=(JSONArray) additionalProps.get("arguments");
        for(int iter=0;iter<arguments.length();iter++) {
        scriptArguments.add(arguments.getString(iter));
        }
	}  
        try {
            String output = "";
            Process proc = null;
            Future<String> errorFuture = null;
            boolean isProcessCompleted = false;
            try {
                File dir = new File(base_path);
                // Backward compatibility is on only when the global config value is exactly the
                // string "true"; any other value, including null, counts as off.
                boolean isRequestBackwardCompatibilityEnabled = "true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_REQUIRED", "REQUEST_BACKWARD_COMPATIBILITY"));
                boolean isParentModuleRequest = "request".equals(additionalProps.get("parent_module"));
                WF_LOGGER.logFine("Request backward compatibility enabled ? - {0}", new Object[]{isRequestBackwardCompatibilityEnabled});
                // restrictV3FormatForRequest blocks $COMPLETE_V3_JSON_FILE in request workflows
                // without backward compatibility, and restrictV3_0Format blocks
                // $COMPLETE_V3_0_JSON_FILE outside request workflows. When either holds, none of
                // the three complete-JSON placeholders is substituted and they stay as literal
                // text, yet the script still runs.
                boolean restrictV3FormatForRequest = isParentModuleRequest && !isRequestBackwardCompatibilityEnabled && scriptFileName.contains("$COMPLETE_V3_JSON_FILE");
                boolean restrictV3_0Format = !isParentModuleRequest && scriptFileName.contains("$COMPLETE_V3_0_JSON_FILE");
                boolean restrictReplacement = restrictV3FormatForRequest || restrictV3_0Format;
                if (restrictV3FormatForRequest) {
                    WF_LOGGER.log(Level.INFO, "$COMPLETE_V3_JSON_FILE is deprecated for scripts in Request Workflows. Use $COMPLETE_V3_0_JSON_FILE instead.", true);
                } else if (!isParentModuleRequest && scriptFileName.contains("$COMPLETE_V3_0_JSON_FILE")) {
                    WF_LOGGER.log(Level.SEVERE, "$COMPLETE_V3_0_JSON_FILE is not supported for other modules than Request.", true);
                }
                // For wfexternalaction entities this only logs a warning. Example: request parent,
                // compatibility off, template "x.sh $COMPLETE_V3_0_JSON_FILE $HANDSHAKE_KEY"
                // splits into "x.sh ", "COMPLETE_V3_0_JSON_FILE ", "HANDSHAKE_KEY"; skip(1) drops
                // the prefix, and "HANDSHAKE_KEY" starts with no allowed name, so the warning
                // fires.
                if ("wfexternalaction".equals(scriptExecutorData.externalActionEntityName)) {
                    List<String> allowedDollarVariables = new ArrayList<>();
                    if (isParentModuleRequest) {
                        allowedDollarVariables.add("COMPLETE_V3_0_JSON_FILE");
                        if (isRequestBackwardCompatibilityEnabled) {
                            allowedDollarVariables.add("COMPLETE_V3_JSON_FILE");
                        }
                    } else {
                        allowedDollarVariables.add("COMPLETE_V3_JSON_FILE");
                    }
                    boolean hasUnsupportedDollarVars = Arrays.stream(scriptFileName.split("\\$"))
                            .skip(1)
                            .anyMatch(dollarVariable -> allowedDollarVariables.stream().noneMatch(dollarVariable::startsWith));
                    if (hasUnsupportedDollarVars) {
                        WF_LOGGER.log(Level.WARNING, "Unsupported Dollar Variable(s) found in the script. Script file: {0} | Module: {1} | ScriptActionId: : {2} | Supported Dollar Variable(s) for this module: {3} .", new Object[] {scriptExecutorData.scriptName, scriptExecutorData.module, scriptExecutorData.externalActionID, allowedDollarVariables.stream().map(allowedVariable -> "$".concat(allowedVariable)).collect(Collectors.joining(", "))}, true);
                    }
                }
                // The file id comes from WORKORDERID (cast to String) or else from "id", and may
                // stay null. A precreated file is reused; otherwise createJSONFile writes the
                // entity JSON, the diff JSON and the additional props.
                if ((scriptFileName.contains("$COMPLETE_JSON_FILE") || scriptFileName.contains("$COMPLETE_V3_JSON_FILE") || scriptFileName.contains("$COMPLETE_V3_0_JSON_FILE")) && !restrictReplacement) {
                    String id = null;
                    if (entityJson.has("WORKORDERID")) {
                        id = (String) entityJson.get("WORKORDERID");
                    } else if (entityJson.has("id")) {
                        id = entityJson.get("id").toString();
                    }
                    jsonFilePath = scriptExecutorData.completeJSONFilePath;
                    if (jsonFilePath == null) {
                        jsonFilePath = JSONUtil.getInstance().createJSONFile(id, entityJson, diffJson, scriptExecutorData.getAdditionalProps());
                    }
                    // Forward slashes also keep '\' out of the replaceAll replacement string,
                    // where it would be read as an escape character.
                    jsonFilePath = jsonFilePath.replace("\\", "/");
                    // On Windows the path is wrapped in double quotes; elsewhere it is substituted
                    // bare. The same choice is made for the diff and HTML data files.
                    if (System.getProperty("os.name").indexOf("Windows") != -1) {
                        logger.log(Level.FINE, "jsonFilePath::::::::: {0} ", jsonFilePath);
                        scriptFileName = scriptFileName.replaceAll("\\$COMPLETE_JSON_FILE", "\"" + jsonFilePath + "\"");
                        scriptFileName = scriptFileName.replaceAll("\\$COMPLETE_V3_JSON_FILE", "\"" + jsonFilePath + "\"");
                        scriptFileName = RegExUtils.replaceAll(scriptFileName, "\\$COMPLETE_V3_0_JSON_FILE", "\"" + jsonFilePath + "\"");
                    } else {
                        logger.log(Level.FINE, "jsonFilePath::::::::: {0} ", jsonFilePath);
                        scriptFileName = scriptFileName.replaceAll("\\$COMPLETE_JSON_FILE", jsonFilePath);
                        scriptFileName = scriptFileName.replaceAll("\\$COMPLETE_V3_JSON_FILE", jsonFilePath);
                        scriptFileName = RegExUtils.replaceAll(scriptFileName, "\\$COMPLETE_V3_0_JSON_FILE", jsonFilePath);
                    }
                    // The substituted path stays in jsonFilePath, and isJsonFilePathExists turns
                    // on the read-back of that file for a "result" once the process finishes.
                    jsonFilesToBeDeleted.add(jsonFilePath);
                    isJsonFilePathExists = true;
                }

                // $HELPDESK_ID is replaced only for change, task and project modules, and only
                // when MDHThreadLocal holds a helpdesk; otherwise the literal token is passed to
                // the process. Plain replace is used, so no regex rules apply.
                if (("change".equalsIgnoreCase(module) || "task".equalsIgnoreCase(module) || "project".equalsIgnoreCase(module)) && scriptFileName.contains("$HELPDESK_ID")) {
                    Long helpdeskId = MDHThreadLocal.getHelpdesk();
                    if (helpdeskId != null) {
                        scriptFileName = scriptFileName.replace("$HELPDESK_ID", helpdeskId.toString());
                    }
                }

                // The diff file is written from diffJson with an empty second object, and its id
                // is null when the entity has no "id". It is not stored in jsonFilePath, so its
                // content is never read back as output; it is only deleted.
                if (scriptFileName.contains("$DIFF_JSON_FILE")) {
                    String entityId = null;
                    if (entityJson.has("id")) {
                        entityId = entityJson.get("id").toString();
                    }
                    String diffJsonFilePath = JSONUtil.getInstance().createJSONFile(entityId, diffJson, new JSONObject(), scriptExecutorData.getAdditionalProps());
                    diffJsonFilePath = diffJsonFilePath.replace("\\", "/");
                    if (System.getProperty("os.name").indexOf("Windows") != -1) {
                        scriptFileName = scriptFileName.replaceAll("\\$DIFF_JSON_FILE", "\"" + diffJsonFilePath + "\"");
                    } else {
                        scriptFileName = scriptFileName.replaceAll("\\$DIFF_JSON_FILE", diffJsonFilePath);
                    }
                    jsonFilesToBeDeleted.add(diffJsonFilePath);
                    isJsonFilePathExists = true;
                }

                // The HTML data JSON gets MENU_NAME, XML_PATH and ENTITY_JSON, where ENTITY_JSON
                // comes from scriptExecutorData.entityJSON and replaces the local entityJson. The
                // file is keyed by menuID. This reassigns jsonFilePath, so when both complete and
                // HTML placeholders appear, the read-back uses the HTML data file.
                if (scriptFileName.contains("$HTML_DATA_JSON_FILE")) {
                    htmlDataJson.put("MENU_NAME", scriptExecutorData.menuName);
                    htmlDataJson.put("XML_PATH", SDDataManager.getInstance().getRootDir() + "integration" + File.separator + "conf" + File.separator);
                    entityJson = scriptExecutorData.entityJSON;
                    htmlDataJson.put("ENTITY_JSON", entityJson);
                    jsonFilePath = JSONUtil.getInstance().createJSONFile(scriptExecutorData.menuID.toString(), htmlDataJson, new JSONObject(), null);
                    jsonFilePath = jsonFilePath.replace("\\", "/");
                    if (System.getProperty("os.name").indexOf("Windows") != -1) {
                        scriptFileName = scriptFileName.replaceAll("\\$HTML_DATA_JSON_FILE", "\"" + jsonFilePath + "\"");
                    } else {
                        scriptFileName = scriptFileName.replaceAll("\\$HTML_DATA_JSON_FILE", jsonFilePath);
                    }
                    isJsonFilePathExists = true;
                    jsonFilesToBeDeleted.add(jsonFilePath);
                }

                // Substituted last, after every file placeholder, so its value is not scanned for
                // the other placeholders.
                if (scriptFileName.contains("$HANDSHAKE_KEY")) {
                    scriptFileName = scriptFileName.replaceAll("\\$HANDSHAKE_KEY", scriptExecutorData.handShakeKey);
                }
                String command = scriptFileName;
                command = command.trim();
                // commandLine is only used for logging and for SecurityUtil.logRemoteCommand; the
                // process receives the token list built below.
                String commandLine = scriptArguments.isEmpty() ? command : command + " " + String.join(" ", scriptArguments);
                WF_LOGGER.log(Level.INFO, "Script command to execute:::: {0}", new Object[]{commandLine}, true);
                // actionName is taken from "actionName", else "MENUNAME", else the executor data's
                // actionName for request or release modules, and defaults to "-". MODULE_NAME
                // overrides module only for the log label. Any exception, such as a failed cast,
                // is logged and the values reached so far are kept.
                String actionName = "-";
                try {
                    if (additionalProps.containsKey("actionName")) {
                        actionName = (String) additionalProps.get("actionName");
                    } else if (additionalProps.containsKey("MENUNAME")) {
                        actionName = (String) additionalProps.get("MENUNAME");
                    } else if ("request".equals(module) || "release".equalsIgnoreCase(module)) {
                        actionName =  ((ExternalActionExecutorData) executorData).actionName;
                    }
                    if (additionalProps.containsKey("MODULE_NAME")) {
                        module = (String) additionalProps.get("MODULE_NAME");
                    }
                } catch (Exception e) {
                    logger.log(Level.FINE, "Exception while getting the actionName");
                    WF_LOGGER.logSevere("Exception while getting action name", e);
                }
                // Example: module "request" with action "Notify" gives the label
                // "request{Notify}".
                String logModuleName = module + "{" + actionName + "}";
                SecurityUtil.logRemoteCommand(logModuleName, commandLine);
                // No shell is involved: the command is split on single spaces and extra arguments
                // are added as whole tokens. For example "python3 a.py /x/y.json" with arguments
                // ["1"] becomes [python3, a.py, /x/y.json, 1].
                List<String> commandTokens = new ArrayList<>(Arrays.asList(command.split(" ")));
                commandTokens.addAll(scriptArguments);
                ProcessBuilder pb = new ProcessBuilder(commandTokens);
                pb.directory(dir);
                proc = pb.start();
                long timeout = getScriptExecutionTimeout();
                WF_LOGGER.logFine("Script Execution timeout configured in globalconfig - {0} seconds", new Object[]{timeout});
                WF_LOGGER.log("Script execution started. Process id - {0}", new Object[]{proc.pid()});
                // Timed path: the wait task runs on a single-thread executor, and get blocks for
                // at most timeout seconds. Its output field is read only after get returns.
                // errorFuture stays null here, so stderr is read directly from proc later.
                if(useScriptTimeout && timeout > 0) {
                    Future<Process> futureObject = null;
                    try {
                        executorService = Executors.newSingleThreadExecutor();
                        ExternalProcessWaitThread externalProcessWaitThread = new ExternalProcessWaitThread(proc);
                        futureObject = executorService.submit(externalProcessWaitThread);
                        proc = futureObject.get(timeout, TimeUnit.SECONDS);
                        output = externalProcessWaitThread.output;
                        isProcessCompleted = true;
                        WF_LOGGER.log("Process id - {0} is completed", new Object[]{proc.pid()});
                    }catch (TimeoutException toe) {
                        logger.log(Level.SEVERE,"TimeoutException occured : "+toe);
                        toe.printStackTrace();
                        WF_LOGGER.logSevere("TimeOutException occurred while executing the process", toe);
                        proc.getInputStream().close();
                        proc.getErrorStream().close();
                        proc.getOutputStream().close();
                        proc.destroy();
                        WF_LOGGER.log(Level.WARNING, "Cancelling the future object " + futureObject + " due to TimeoutException", true);
                        futureObject.cancel(true);
                        WF_LOGGER.log(Level.WARNING, "Cancelled the future object : " + futureObject + "; future.isCancelled(): " + futureObject.isCancelled() + "; future.isDone(): " + futureObject.isDone(), true);
                        isProcessCompleted = false;
                    }
                    catch (Exception e){
                        logger.log(Level.SEVERE,"External process Exception occured while invoking Script: "+e);
                        e.printStackTrace();
                        WF_LOGGER.logSevere("Exception occurred while executing the script", e);
                        isProcessCompleted = false;
                    }
                }
                else {
                    // Untimed path: stderr is drained on another thread so the child cannot stall
                    // on a full error pipe while stdout is read here until end of stream.
                    executorService = Executors.newSingleThreadExecutor();
                    Process errorProcess = proc;
                    errorFuture = executorService.submit(() -> readErrorStream(errorProcess));
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // Joining is uneven: the first line is added without a newline and
                            // each later line gets a trailing "\n"; lines "a", "b", "c" give
                            // "ab\nc\n".
                            if ("".equals(output)) {
                                output += line;
                            } else {
                                output += line + "\n";
                            }
                        }
                        isProcessCompleted = true;
                    }catch (Exception e) {
                        e.printStackTrace();
                        WF_LOGGER.logSevere("Exception occurred while executing the script", e);
                        throw e;
                    }
                }


            } catch (FileNotFoundException exf) {
                logger.log(Level.INFO, "Unable to open file::::::::: {0} ", scriptFileName);
                WF_LOGGER.logSevere("Unable to open file::::::::: "+scriptFileName, exf);
                throw exf;
            } catch (IOException exi) {
                logger.log(Level.INFO, "Error reading the file ::::::::: {0} ", scriptFileName);
                WF_LOGGER.logSevere("Error reading the file ::::::::: "+scriptFileName, exi);
                throw exi;
            }


            // Reached after a timeout or a failure in the timed path; the finally block still runs
            // its cleanup on this return.
            if (!isProcessCompleted) {
                JSONObject json = new JSONObject();
                json.put("result", "failure");
                json.put("message", "Premature termination - External Process is not Completed");
                return json;
            }
            // Scripts may write their answer into the substituted JSON file. If that file parses
            // to a non-empty object with a "result" key, its text replaces stdout as output; parse
            // or read errors are logged and stdout is kept.
            if (isJsonFilePathExists) {
                try {
                    String fileOutput = CommonUtil.getInstance().readFile(jsonFilePath);
                    JSONObject outputJSON = new JSONObject(fileOutput);
                    if (outputJSON.length() > 0) {
                        if (outputJSON.has("result")) {
                            output = fileOutput;
                        }
                    }
                } catch (JSONException jsone) {
                    logger.log(Level.SEVERE, "JSONException while converting output String to JSON provided by output file : " + jsonFilePath);
                    jsone.printStackTrace();
                    WF_LOGGER.logSevere("JSONException while converting output String to JSON provided by output file : " + jsonFilePath, jsone);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occured while reading output file : " + jsonFilePath);
                    e.printStackTrace();
                    WF_LOGGER.logSevere("Exception occured while reading output file : " + jsonFilePath, e);
                }
            }

            logger.log(Level.FINE, "success output::::::::: {0}", output);

            // Files are deleted before stderr is read; the list is then empty, so the later call
            // in finally does nothing.
            if (jsonFilesToBeDeleted.size() > 0) {
                delCretedJSONFilesList(jsonFilesToBeDeleted);
            }

            // stderr is consulted only when output is empty, taken from errorFuture in the untimed
            // path or read from proc in the timed one. Non-empty stderr becomes a failure message,
            // while any stdout text hides stderr entirely.
            if ("".equals(output)) {
                String errorOutput = "";
                try {
                    if (errorFuture != null) {
                        errorOutput = errorFuture.get();
                    } else {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            errorOutput += line + "\n";
                        }
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                logger.log(Level.FINE, "Exception output::::::::: {0}", errorOutput);
                if (!"".equals(errorOutput)) {
                    JSONObject json = new JSONObject();
                    json.put("result", "failure");
                    json.put("message", errorOutput);
                    logger.log(Level.FINE, "json output::::::::: {0}", json);
                    return json;
                }
            }

            // Both stdout and stderr empty means default success.
            if ("".equals(output)) {
                JSONObject json = new JSONObject();
                json.put("result", "success");
                json.put("message", "successfully executed");
                return json;
            }

            // A JSON object in output is returned unchanged; a JSON array becomes
            // {"result":"success","message":[...]}; any other text, for example "done", becomes
            // {"result":"success","message":"done"}.
            try {
                object = new JSONObject(output);
            } catch (Exception e) {
                try {
                    JSONArray jArr = new JSONArray(output);
                    JSONObject json = new JSONObject();
                    json.put("result", "success");
                    json.put("message", jArr);
                    object = json;
                } catch (Exception ex) {
                    JSONObject json = new JSONObject();
                    json.put("result", "success");
                    json.put("message", output);
                    return json;
                }
            }
        } catch (Exception procEx) {
            procEx.printStackTrace();
            throw procEx;
        } finally {
            // shutdownNow interrupts a still-running wait task or stderr reader, so no executor
            // thread outlives this call.
            if (jsonFilesToBeDeleted.size() > 0) {
                delCretedJSONFilesList(jsonFilesToBeDeleted);
            }
            if(executorService != null) {
                executorService.shutdownNow();
                logger.log(Level.INFO,"Initiated executor shutdown for External Script");
            }
        }
        return object;
    }

    /**
     * Returns the distinct unsupported tokens in first-seen order, the contains check keeping
     * duplicates out; a template without '$' gives an empty list.
     */
    private List<String> getUnsupportedScriptVariables(String scriptTemplate) {
        List<String> unsupported = new ArrayList<>();
        Matcher matcher = SCRIPT_PLACEHOLDER_PATTERN.matcher(scriptTemplate);
        while (matcher.find()) {
            String variable = matcher.group();
            if (!SUPPORTED_SCRIPT_VARIABLES.contains(variable) && !unsupported.contains(variable)) {
                unsupported.add(variable);
            }
        }
        return unsupported;
    }

    /**
     * The list is formatted with List.toString, for example "[$FOO, $BAR]".
     */
    private JSONObject getUnsupportedVariableResponse(List<String> unsupportedVariables) throws Exception {
        JSONObject json = new JSONObject();
        json.put("result", "failure");
        json.put("message", "Unsupported script placeholders: " + unsupportedVariables);
        return json;
    }

    /**
     * Reads stderr to end of stream, adding "\n" after each line, and returns "" when nothing was
     * written; the reader closes the stream when done.
     */
    private static String readErrorStream(Process process) throws IOException {
        String errorOutput = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                errorOutput += line + "\n";
            }
        }
        return errorOutput;
    }
    /**
     * Each existing file is deleted and delete's boolean result is ignored. An exception on one
     * path is logged and the loop moves on to the rest. The list is cleared afterwards, and a null
     * or empty list is left alone.
     */
    private void delCretedJSONFilesList(List<String> jsonFilesToBeDeleted) {
        if (jsonFilesToBeDeleted != null && !jsonFilesToBeDeleted.isEmpty()) {
            for (String filePath : jsonFilesToBeDeleted) {
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "exception while deleting file {0}", filePath);
                }
            }
            jsonFilesToBeDeleted.clear();
        }
    }
}
