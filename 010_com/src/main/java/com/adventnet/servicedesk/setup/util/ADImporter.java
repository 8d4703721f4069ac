/*
 * Runs an Active Directory user import and records its progress in the HTTP session as a growing
 * string of JavaScript calls. A caller builds the importer with connection properties and either a
 * list of OUs or a single login name, then calls startImport. startImport passes a
 * RequestersImportUpdater callback to ADHandler. As ADHandler reports totals, additions,
 * overwrites, failures and deletions, the callback changes the importer's counters and calls
 * updateCount, which turns each event into one updateCount(code, value, entity, message) call.
 * updateImportStatus appends that call to the session attribute ADI_PROGRESS. Failures are logged
 * and reported as code 5.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.sym.adsm.common.server.ADHandler;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class ADImporter {
    private static Logger logger = Logger.getLogger(ADImporter.class.getName());
    /**
     * The counters are shared with the inner updater, which changes one counter per event and
     * reports its new value. startImport does not reset them, so a second import on the same
     * instance continues from the earlier totals.
     */
    private int totalRequestersCount = 0;
    private int addedRequestersCount = 0;
    private int updatedRequestersCount = 0;
    private int failedRequestersCount = 0;
    /**
     * This value is handed to the updater. Because it is a Boolean, the overloaded constructors
     * can set it to null as well as to true or false.
     */
    private Boolean moveAssetsAlso = true;

    private int checkUsersCount = 0;
    private int delReqCount = 0;
    private int delTechCount = 0;
    private long errorId = 0;

    /**
     * startImport assigns the session. getOperations and setOperations read it, so no progress can
     * be recorded before startImport has run.
     */
    private HttpSession session = null;
    private StringBuffer progress_operations = null;

    private String domainName;
    private String serverName;
    private String userName;
    private String passWord;

    private String[] selectedOUs;
    private boolean flushing = false;
    private String loginName;

    /**
     * Reads the property keys domainName, serverName, userName and userPassword. A missing key
     * leaves the field null. startImport later turns a null user name or password into an empty
     * string.
     */
    public ADImporter(Properties serverProperty, String[] selectedOUsList) {
        domainName = serverProperty.getProperty("domainName");
        serverName = serverProperty.getProperty("serverName");
        userName = serverProperty.getProperty("userName");
        passWord = serverProperty.getProperty("userPassword");
        selectedOUs = selectedOUsList;
    }
    
    public ADImporter(Properties serverProperty, String[] selectedOUsList, Boolean moveAssets) {
        domainName = serverProperty.getProperty("domainName");
        serverName = serverProperty.getProperty("serverName");
        userName = serverProperty.getProperty("userName");
        passWord = serverProperty.getProperty("userPassword");
        selectedOUs = selectedOUsList;
        moveAssetsAlso = moveAssets;
    }
    
    /**
     * This constructor leaves selectedOUs null, which sends startImport down the single-login
     * branch.
     */
    public ADImporter(Properties serverProperty, String loginName,Boolean moveAssets) {
        domainName = serverProperty.getProperty("domainName");
        serverName = serverProperty.getProperty("serverName");
        userName = serverProperty.getProperty("userName");
        passWord = serverProperty.getProperty("userPassword");
        this.loginName = loginName;
        moveAssetsAlso = moveAssets;
    }

    public void startImport(HttpSession session) {
        logger.log(Level.FINE, "starting AD import");
        this.session = session;
        String errorMessage = null;
        // Progress from any earlier run is cleared first, so this run's string begins with code 0,
        // which carries the server name.
        this.session.removeAttribute("ADI_PROGRESS");
        updateCount(0, serverName, "");

        try {
            if (userName == null) {
                userName = "";
            }
            if (passWord == null) {
                passWord = "";
            }
            // The adconfig map is read from the session but passed on only in the OU branch.
            HashMap adconfig = (HashMap) session.getAttribute("adconfig");
            System.out.println("Domain Name : " + domainName);
            System.out.println("Server Name : " + serverName);
            System.out.println("User Name : " + userName);
            logger.log(Level.INFO, "moveAssetsAlso for AD "+moveAssetsAlso+":::: ");
            // When OUs are given, the whole selection is processed. Otherwise only loginName is
            // passed, with no OUs.
            if(selectedOUs != null) {
              ADHandler.processInformation(serverName, domainName, userName, passWord, selectedOUs, new RequestersImportUpdater(moveAssetsAlso), adconfig);
            }
            else {
              ADHandler.processInformation(serverName, domainName, userName, passWord,null, new RequestersImportUpdater(moveAssetsAlso), loginName, null);
            }
             // The completion entry is written only if processInformation returns without
             // throwing.
             ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", "Active Directory import completed.", "", 2, 4);
        } catch (ServiceDeskException sde) {
            logger.log(Level.INFO, "Exception while importing users and hashtable is ", sde);
            String exceptionStr = getErrorMessage(sde.getErrorCode());
               try {
                // The progress string receives the fixed text FETCHOUS. The resolved message goes
                // only to the log and to the error row.
                updateCount(5, "", "FETCHOUS");
                logger.log(Level.SEVERE, exceptionStr, sde);

                DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(exceptionStr, "Admin", "-"));
                // An error row is stored only when building the data object actually added a row.
                if (!errorLog.isEmpty()) {
                    ResourcesUtil.getInstance().add(errorLog);
                }
            } catch (Exception e) {
                exceptionStr = "Exception while adding error log messages into database : ";
                logger.log(Level.SEVERE, exceptionStr, e);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while importing users from AD ", e);
            // Errors that are not ServiceDeskException report Unknown Error as code 5 and store no
            // error row.
            updateCount(5, "", "Unknown Error");
        }
    }

    /**
     * This is a non-static inner class, so its setters write the enclosing importer's counters
     * directly and report through its updateCount.
     */
    class RequestersImportUpdater implements RequestersCountUpdater {
        public Boolean moveAssets = true;
        
        public RequestersImportUpdater(Boolean moveAssets){
            this.moveAssets = moveAssets;
        }
        /**
         * This no-argument constructor resets the four deletion-phase counters and keeps
         * moveAssets at true. The Boolean constructor used by startImport leaves the counters
         * unchanged.
         */
        public RequestersImportUpdater(){
            checkUsersCount = 0;
            delReqCount = 0;
            delTechCount = 0;
            errorId = 0;
        }

        public Boolean getMoveAssetsAlso() {
            return moveAssets;
        }
        public void setTotalRequestersCount(int requesters) {
            totalRequestersCount = requesters;
            updateCount(1, "", "");
        }

        /**
         * Each call adds one to the count before reporting it. After two earlier additions, a
         * third one appends updateCount(2,3,…) with the encoded requester name as the entity.
         */
        public void upDateAddedRequestersCount(String requester) {
            addedRequestersCount++;
            updateCount(2, requester, "");
        }

        public void upDateOverWrittenRequestersCount(String requester) {
            updatedRequestersCount++;
            updateCount(3, requester, "");
        }

        public void upDateFailedRequestersCount(String requester) {
            failedRequestersCount++;
            updateCount(4, requester, "");
        }

        /**
         * The set methods below replace a value instead of adding to it, so each report carries
         * the latest number ADHandler supplied.
         */
        public void setTotalUsersToDeleteSync(int usersCount) {
            checkUsersCount = usersCount;
            updateCount(6, "", "");
        }

        public void setRequestersDeleted(int reqCount) {
            delReqCount = reqCount;
            updateCount(7, "", "");
        }

        public void setTechniciansDeleted(int techCount) {
            delTechCount = techCount;
            updateCount(8, "", "");
        }

        /**
         * The stored id is reported as code 9 in the value position.
         */
        public void setRequesterCountURL(long errorid) {
            errorId = errorid;
            updateCount(9, "", "");
        }

    }

    // Appends a JavaScript updateCount(...) call to the progress kept in the session
    private void updateCount(int counter, String entity, String errMsg) {
        // Codes: 0 is start (entity holds the server), 1 is the total, 2 to 4 are added,
        // overwritten and failed (entity holds the requester), 5 is an error (errMsg holds the
        // text), and 6 to 9 are the deletion-phase values. Any other code appends nothing. Text is
        // JavaScript-encoded before it goes inside single quotes. If encoding throws, that event
        // is dropped without any output. Numeric-only cases skip encoding.
        switch (counter) {
            case 0:
                try {
                    updateImportStatus(" updateCount(0, 0,'" + XSSEncoder.getInstance().encodeJS(entity) + "','dummy'); ");
                } catch (Exception e) {
                }
                break;

            case 1:
                updateImportStatus(" updateCount(1," + totalRequestersCount + ",'dummy','dummy'); ");
                break;

            case 2:
                try {
                    updateImportStatus(" updateCount(2," + addedRequestersCount + ",'" + XSSEncoder.getInstance().encodeJS(entity) + "','dummy'); ");
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    updateImportStatus(" updateCount(3," + updatedRequestersCount + ",'" + XSSEncoder.getInstance().encodeJS(entity) + "','dummy'); ");
                } catch (Exception e) {
                }
                break;

            case 4:
                try {
                    updateImportStatus(" updateCount(4," + failedRequestersCount + ",'" + XSSEncoder.getInstance().encodeJS(entity) + "','dummy'); ");
                } catch (Exception e) {
                }
                break;

            case 5:
                try {
                    updateImportStatus(" updateCount(5, 0,'dummy', '" + XSSEncoder.getInstance().encodeJS(errMsg) + "'); ");
                } catch (Exception ex) {
                }
                break;

            case 6:
                updateImportStatus(" updateCount(6," + checkUsersCount + ",'dummy','dummy'); ");
                break;

            case 7:
                updateImportStatus(" updateCount(7," + delReqCount + ",'dummy','dummy'); ");
                break;

            case 8:
                updateImportStatus(" updateCount(8," + delTechCount + ",'dummy','dummy'); ");
                break;

            case 9:
                updateImportStatus(" updateCount(9," + errorId + ",'dummy','dummy'); ");
                break;
        }
    }

    /**
     * If the lookup throws, the result is Unknown Error, because it is added to the starting empty
     * string.
     */
    String getErrorMessage(int errorCode) {
        String exceptionStr = "";
        try {
            exceptionStr = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorCode);
        } catch (Exception e) {
            exceptionStr += "Unknown Error";
            e.printStackTrace();
        }
        return exceptionStr;
    }

    /**
     * The buffer is rebuilt from the session string on every call. A missing or empty attribute
     * gives an empty buffer.
     */
    private StringBuffer getOperations() {
        String progress = "";
        progress = (String) session.getAttribute("ADI_PROGRESS");

        if (progress != null && !progress.equals("")) {
            return new StringBuffer(progress);
        }
        return new StringBuffer();
    }

    private void setOperations(StringBuffer sb) {
        session.setAttribute("ADI_PROGRESS", sb.toString());
    }

    /**
     * The read, append and write run under this importer's lock, so callbacks on one importer
     * cannot overwrite each other's appends. For example, a stored " a; " with " b; " added
     * becomes " a;  b; ". Two importers sharing one session are not locked against each other.
     */
    public synchronized void updateImportStatus(String status) {
        StringBuffer sb = getOperations();
        logger.log(Level.INFO, "ADImporter.updateImportStatus >>> "+status);
        sb.append(status);
        setOperations(sb);
    }
   
}
