package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Microsoft mail helpers: an approval mail sent to Outlook carries an actionable-message card (an
 * adaptive card in a script block of the HTML) that shows what the mail is about and opens the
 * entity in the service desk.
 */
public class MSUtil {
    private static MSUtil msUtil = null;

    public static synchronized MSUtil getInstance() {
        if (msUtil == null) {
            msUtil = new MSUtil();
        }
        return msUtil;
    }

    /**
     * The content with the card of entityInfo (notify_type, module, module_id, level_number,
     * approval_id) put in front of it; client names the mail client the card is made for.
     */
    public String getAdaptiveCardJSONStr(String content, Long userId, String title, String client, JSONObject entityInfo) throws Exception {
        JSONObject card = new JSONObject();
        card.put("type", "AdaptiveCard");
        card.put("version", "1.0");
        card.put("hideOriginalBody", false);
        JSONArray body = new JSONArray();
        body.put(new JSONObject().put("type", "TextBlock").put("weight", "bolder")
                .put("text", title != null ? title : entityInfo.optString("notify_type")));
        JSONArray facts = new JSONArray();
        String[] keys = {"module", "module_id", "level_number", "approval_id"};
        for (String key : keys) {
            if (entityInfo.has(key)) {
                facts.put(new JSONObject().put("title", key).put("value", entityInfo.getString(key)));
            }
        }
        body.put(new JSONObject().put("type", "FactSet").put("facts", facts));
        card.put("body", body);
        if ("request".equals(entityInfo.optString("module")) && entityInfo.has("module_id")) {
            String url = SDClientUtil.getRequestScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl()
                    + "/WorkOrder.do?woMode=viewWO&woID=" + entityInfo.getString("module_id");
            card.put("actions", new JSONArray().put(new JSONObject().put("type", "Action.OpenUrl").put("title", "View").put("url", url)));
        }
        card.put("originator", client);
        return "<script type=\"application/adaptivecard+json\">" + card.toString() + "</script>" + (content == null ? "" : content);
    }
}
