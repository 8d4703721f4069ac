/*
 * Supplies bearer tokens to the Graph SDK. For URLs that the base provider's check accepts, it
 * fetches a valid OAuth access token using the credential id and proxy held in the shared map. For
 * any other URL it returns no token.
 */
package com.calvodex.servicedesk.mailutils.graph;

import com.calvodex.servicedesk.authentication.oauth.util.OauthTokens;
import com.calvodex.servicedesk.authentication.oauth.util.OauthUtil;
import com.microsoft.graph.authentication.BaseAuthenticationProvider;
import com.nimbusds.oauth2.sdk.token.AccessToken;

import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

public class GraphAuthProvider extends BaseAuthenticationProvider {
    private static Logger logger = Logger.getLogger(GraphAuthProvider.class.getName());
    HashMap<String, Object> graphMap;
    public GraphAuthProvider(HashMap<String, Object> graphMap) {
        this.graphMap = graphMap;
    }

    /**
     * Any exception during the token lookup is logged and printed rather than rethrown, so the
     * caller gets null instead of an error.
     */
    String getAccessToken() {
        try {
            OauthTokens oauthTokens = OauthUtil.getInstance().getValidAccessToken(graphMap.get("GRAPHOAUTHCREDID"), (Proxy) graphMap.get("GRAPHPROXY"));
            AccessToken accessTokenObj = oauthTokens.getAccessToken();
            return accessTokenObj.getValue();
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while getting valid access token");
            ex.printStackTrace();
        }
        return null;
    }

    @Nonnull
    public CompletableFuture<String> getAuthorizationTokenAsync(@Nonnull URL requestUrl) {
        // The returned future is already complete, because the token is fetched synchronously on
        // the calling thread before this method returns.
        if(shouldAuthenticateRequestWithUrl(requestUrl)) {
            return CompletableFuture.completedFuture(getAccessToken());
        }
        return CompletableFuture.completedFuture(null);
    }
}
