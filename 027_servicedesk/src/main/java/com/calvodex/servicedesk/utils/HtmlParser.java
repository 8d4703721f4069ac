package com.calvodex.servicedesk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML helpers of the notification code: the stored copy of an approval mail keeps its links as
 * text but not as clickable anchors.
 */
public class HtmlParser {
    private static HtmlParser htmlParser = null;

    public static synchronized HtmlParser getInstance() {
        if (htmlParser == null) {
            htmlParser = new HtmlParser();
        }
        return htmlParser;
    }

    /**
     * Drops the href attribute of every anchor whose href is the placeholder (e.g. "$ApprovalLink"),
     * so the anchor's text stays and nothing can be clicked; other anchors are left as they are.
     */
    public String disableClickableActionForAnchorTag(String html, String placeholder) {
        if (html == null || placeholder == null) {
            return html;
        }
        Pattern anchor = Pattern.compile("(<a\\b[^>]*?)\\s+href\\s*=\\s*([\"']?)" + Pattern.quote(placeholder) + "\\2([^>]*>)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = anchor.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + matcher.group(3)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
