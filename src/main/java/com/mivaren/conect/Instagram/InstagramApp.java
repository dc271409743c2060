/*
 * Signs the user in through the OAuth implicit flow. authorize shows the authorize page in a
 * WebView inside a dialog and catches the redirect to the callback URL. It stores the token from
 * that redirect in InstagramSession and calls onSuccess or onFail on the listener, if one is set.
 * hasAccessToken and resetAccessToken check and clear that same stored token.
 */
package com.mivaren.conect.Instagram;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Instagram sign-in: shows Instagram's authorize page and takes the access token from the
 * redirect to the callback URL.
 */
public class InstagramApp {
    private static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/";

    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    private final Context context;
    private final String clientId;
    private final String callbackUrl;
    private final InstagramSession session;
    private OAuthAuthenticationListener listener;

    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
        this.context = context;
        this.clientId = clientId;
        this.callbackUrl = callbackUrl;
        this.session = new InstagramSession(context);
    }

    public void setListener(OAuthAuthenticationListener listener) {
        this.listener = listener;
    }

    public boolean hasAccessToken() {
        return session.getAccessToken() != null;
    }

    public void resetAccessToken() {
        session.resetAccessToken();
    }

    public void authorize() {
        final Dialog dialog = new Dialog(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL, such as a login page, returns false and loads in the WebView as
                // usual.
                if (!url.startsWith(callbackUrl)) return false;
                dialog.dismiss();
                // The token comes after '#'; changing it to '?' lets getQueryParameter read it.
                Uri uri = Uri.parse(url.replace('#', '?'));
                String token = uri.getQueryParameter("access_token");
                if (token != null) {
                    session.storeAccessToken(token);
                    if (listener != null) listener.onSuccess();
                } else if (listener != null) {
                    // When no token is present, the error_description parameter is passed on, and
                    // it may be null.
                    listener.onFail(uri.getQueryParameter("error_description"));
                }
                return true;
            }
        });
        // response_type=token asks for the token in the redirect itself; only the callback URL is
        // encoded.
        webView.loadUrl(AUTH_URL + "?client_id=" + clientId + "&redirect_uri=" + Uri.encode(callbackUrl) + "&response_type=token");
        dialog.setContentView(webView);
        dialog.show();
    }
}
