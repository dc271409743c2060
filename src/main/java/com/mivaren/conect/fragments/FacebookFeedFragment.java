package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.FacebookFeedAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.objects.FacebookPostItem;
import com.mivaren.conect.widget.DividerItemDecoration;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the posts of one fixed Graph path once a Facebook access token exists. While there is no
 * token, only the login button panel (rl_btn) is visible. Once a token exists, the feed panel
 * (v_llMain) replaces it.
 */
public class FacebookFeedFragment extends Fragment {


    private final String TAG = FacebookFeedFragment.class.getSimpleName();
    public CallbackManager mCallbackmanager;
    private CommonClass CC;
    private LoginButton mloginButton;
    private View v_llMain;
    private ProgressDialog mLoader;
    public RecyclerView rv_fbFeed;
    public List<FacebookPostItem> mDataList = new ArrayList<>();
    public String mFbId;
    public String mFbName;
    private RelativeLayout rl_btn;
    private LoginPreference mPref;
    private AccessTokenTracker mAccessTokenTracker;
    public String picture;
    public static String  sPicUrl, name;
    public List<FacebookPostItem.Likes> mLikes = new ArrayList<>();
    public List<FacebookPostItem.Comments> mComments = new ArrayList<>();
    private FacebookFeedAdapter mAdapter;
    private static final int sRC_SIGN_IN = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_feed, container, false);
        CC = new CommonClass(getActivity());
        mPref = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mCallbackmanager = CallbackManager.Factory.create();

        rv_fbFeed = (RecyclerView) view.findViewById(R.id.rv_fb_feed);
        rl_btn = (RelativeLayout) view.findViewById(R.id.rel_btn);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rv_fbFeed.setLayoutManager(mLayoutManager);
        rv_fbFeed.addItemDecoration(new DividerItemDecoration(getActivity()));


        //region Generate the keyhash for facebook
        //This block of code logs the key hash, which is used in the facebook setup
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Logs a Base64 SHA digest of each signing certificate. Base64.DEFAULT ends each value
            // with a newline. Any failure is only logged, so view creation always goes on.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.e("", e.getMessage() + "");
        }
        //endregion

        //region Set the default access token to current access token in facebook
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Whenever the SDK reports a token change, that token is made current, so later
                // getCurrentAccessToken() calls see it.
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
        // Tracking lasts until onDestroy stops it.
        mAccessTokenTracker.startTracking();
        //endregion

        //region fb Login button call back
        //we select the UI view exist in XML
        v_llMain = view.findViewById(R.id.llMain);
        mloginButton = (LoginButton) view.findViewById(R.id.btn_fb_login);
        //we prepare a list of permissions to open request
        mloginButton.setReadPermissions("public_profile", "email", "user_friends");
        //This is Used to handle response of fb
        mloginButton.setFragment(FacebookFeedFragment.this);

        // This callback only runs when onActivityResult passes the result to mCallbackmanager.
        mloginButton.registerCallback(mCallbackmanager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken accessToken = loginResult.getAccessToken();

                Log.e("AccessToken login", ":: " + accessToken);
                // The token is made current first because facebookSignIn() reads the current
                // token, not this one.
                AccessToken.setCurrentAccessToken(accessToken);
                //we call the facebookSignIn() method after fb sign in
                facebookSignIn();

            }

            @Override
            public void onCancel() {
                //We show the below message when fb login in cancled by any reason
                MessageUtils.showToast(getContext(), FacebookFeedFragment.this.getString(R.string.fb_login_canceled));

            }

            @Override
            public void onError(FacebookException error) {
                //We show the below message when fb login has error
                MessageUtils.showToast(getContext(), FacebookFeedFragment.this.getString(R.string.msg_fb_connect_error));
            }
        });
        //endregion
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        //region If already fb login is done then we display the landing screen
        //if login done then we directly call the facebookSignIn() method for feeds
        if (CC.isOnline()) {
            // A stored token may be expired or revoked. If the /me request then fails,
            // facebookSignIn() logs out and brings the login panel back.
            if (accessToken != null) {
                facebookSignIn();
                rl_btn.setVisibility(View.GONE);
                v_llMain.setVisibility(View.VISIBLE);
            } else {
                rl_btn.setVisibility(View.VISIBLE);
                v_llMain.setVisibility(View.GONE);
            }
        } else {
            // When offline, neither panel's visibility is changed, so the layout's defaults decide
            // what shows.
            CC.showAlert(R.string.msg_no_internet);
        }
        //endregion

        mAdapter = new FacebookFeedAdapter(getContext(), rv_fbFeed, mDataList);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //We used the request code because we can used many time 
        //single activity for the different task so that we identify the task by request code.
        if (requestCode != sRC_SIGN_IN) {
            //for fb sign 
            //tie the callback result to the login button.
            mCallbackmanager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void facebookSignIn() {
        // The loader is shown only if it is not already showing and the activity is not finishing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        //We all the fb details through this parameter when using the below stored access key

        //region Get the users details through after getting token
        //pass the token get from the facebook for the use current user after that facebook will provide the below info
        //Info are as follows
        //public_profile
        //email
        //user_friends
        //Also Request the fields you need after the getting result access like accestoken,id,name,email and other details
        //check after which field you can get the details of the users name,email,id and other field
        AccessToken token = AccessToken.getCurrentAccessToken();
        Log.e("AccessToken 3", ":: " + token);
        if (token != null) {
            Log.e("AccessToken 3", " exper:: " + token.isExpired());
            // An error response is treated as a failed login. Success stores id, name and picture,
            // then starts the page and feed requests.
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    try {
                        if (response.getError() != null) {
                            //login is false
                            System.out.println("ERROR");
                            if (mLoader != null && mLoader.isShowing())
                                mLoader.dismiss();
                            // Logging out clears the token and shows the login panel again, so the
                            // user can sign in afresh.
                            fbLogout();
                            if (isAdded())
                                Toast.makeText(getContext(), getString(R.string.msg_facebook_feed_error), Toast.LENGTH_LONG).show();
                        } else {
                            AccessToken facebookAccessToken;
                            System.out.println("Success");
                            try {
                                facebookAccessToken = AccessToken.getCurrentAccessToken();


                                //Here we keep the above selected user details
                                mFbId = object.optString("id");
                                mFbName = object.optString("name");

                                // The panels switch before the picture is read. If that read
                                // throws, the feed panel stays visible, but neither the page nor
                                // the feed request is made.
                                v_llMain.setVisibility(View.VISIBLE);
                                rl_btn.setVisibility(View.GONE);

                                // getJSONObject throws when "picture" or "data" is absent. The
                                // inner catch takes it, so getPageDetail() and getfeed() are
                                // skipped.
                                picture = object.getJSONObject("picture").getJSONObject("data").getString("url");

                                getPageDetail();
                                getfeed();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Only exceptions outside the inner try reach this toast.
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Bundle parameter = new Bundle();
            //pass the information you need from fb like name ,email,id etc.
            parameter.putString("fields", "id,name,email,gender,birthday,picture");
            request.setParameters(parameter);
            //run the code is async function
            request.executeAsync();
        } else {
            // With no current token, the fragment resets to the login panel.
            fbLogout();
        }
    }

    //logout method from fb
    public void fbLogout() {
        // fbLogout touches rl_btn and v_llMain, so it must only run after onCreateView has set
        // them.
        LoginManager.getInstance().logOut();//logout
        AccessToken.setCurrentAccessToken(null);// logout to default server access token
        rl_btn.setVisibility(View.VISIBLE);
        v_llMain.setVisibility(View.GONE);
    }

    public void getPageDetail() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The page name and picture URL go into static fields. They are shared by every instance,
        // and the last response wins.
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, "/340935318152/", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // A failed request has no JSON body, and a page without a picture has no
                // picture object; both leave the fields as they were.
                JSONObject responseObject = response.getJSONObject();
                if (responseObject == null)
                    return;
                name = responseObject.optString("name");
                JSONObject picture = responseObject.optJSONObject("picture");
                JSONObject picData = picture == null ? null : picture.optJSONObject("data");
                if (picData != null)
                    sPicUrl = picData.optString("url");
                Log.e("CompanyName==>", "" + sPicUrl);

            }
        });
        //field is company name and picture
        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture,name");
        request.setParameters(parameters);
        //run the code is async function
        request.executeAsync();
    }

    @Override
    public void onDestroy() {
        if (mAccessTokenTracker != null) {
            // Stops token-change callbacks once the fragment is destroyed.
            mAccessTokenTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds mDataList from the "data" array of the posts request.
     */
    public void getfeed() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/340935318152/posts/", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // The list is cleared before refilling, so running the feed again replaces the
                // posts instead of appending them.
                mDataList.clear();
                Log.v("LoginActivity", response.toString());

                // A failed request has no JSON body or no data array, so no post is listed.
                JSONArray jsonarray = response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data");
                if (jsonarray == null)
                    jsonarray = new JSONArray();

                for (int i = 0; i < jsonarray.length(); i++) {

                    String id = jsonarray.optJSONObject(i).optString("id");
                    String message = jsonarray.optJSONObject(i).optString("message");
                    String full_picture = jsonarray.optJSONObject(i).optString("full_picture");
                    String name = jsonarray.optJSONObject(i).optString("name");
                    String description = jsonarray.optJSONObject(i).optString("description");
                    String link = jsonarray.optJSONObject(i).optString("link");
                    String permalink_url = jsonarray.optJSONObject(i).optString("permalink_url");
                    String created_time = jsonarray.optJSONObject(i).optString("created_time");

                    rv_fbFeed.setAdapter(mAdapter);

                    // Each post gets its own new lists for likes and comments. Nothing is parsed
                    // into them here, so they stay empty.
                    mLikes = new ArrayList<>();
                    mComments = new ArrayList<>();

                    // After the clear above, i always equals the list size, so add(i, …) appends
                    // in response order.
                    mDataList.add(i, new FacebookPostItem(
                            id,
                            message,
                            full_picture,
                            name,
                            description,
                            link,
                            created_time,
                            permalink_url,
                            mLikes,
                            mComments
                    ));

                }

                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

            }
        });
        /* make the API call */
        Bundle parameters = new Bundle();
        // likes{…} and comments{…} use Graph field expansion to ask for sub-fields of each post.
        parameters.putString("fields", "id,message,full_picture,name,description,link,created_time,permalink_url," +
                "likes{id,name,pic},comments{message,from}");
        // At most 99 posts are requested. No further page is fetched.
        parameters.putString("limit", "99");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
