/*
 * Requests a profile picture by owner id and image id through the REST API. Once the asynchronous
 * call returns, it writes the base64 image data from the response to a local file and has Glide
 * decode that file into the given ImageView at 150 by 150 pixels, center-cropped. Nothing is
 * returned to the caller, and the ImageView is the only output. An error body carrying the
 * authentication-failure code sends the user to the session-expired flow, and other failures are
 * only printed.
 */
package com.mivaren.conect.ws;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.callback.CallbackProfilePicGet;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsyncWS {
    public static void wsGetProfilePic(final String aGCIID, long aImageId, final Activity activity, final ImageView imageView) {
        ConectAPI apiService =
                RestApi.createAPI(activity);

        // enqueue returns at once; on Android, Retrofit runs the callbacks on the main thread,
        // which is why onResponse may touch the ImageView directly.
        Call<CallbackProfilePicGet> call = apiService.pictureGet(aGCIID, aImageId, "Android");
        call.enqueue(new Callback<CallbackProfilePicGet>() {
            @Override
            public void onResponse(Call<CallbackProfilePicGet> call, Response<CallbackProfilePicGet> response) {
                if (response.isSuccessful()) {
                    // The destroyed check matters because Glide.with throws for a destroyed
                    // activity; a successful HTTP status with an unsuccessful body leaves the view
                    // unchanged.
                    if (response.body().isSuccess() && !activity.isDestroyed()) {
                        String iFileData = response.body().data().iFileData;
                        if (Validate.isNotNull(iFileData)) {
                            try {
                                // The file location is keyed by the ImageID echoed in the
                                // response, not by the aImageId argument.
                                File imgPic = FilesUtils.getProfilePicFile(activity, response.body().data().ImageID);
                                File file = FilesUtils.base64toFile(activity, iFileData, imgPic.getAbsolutePath());
                                Log.e("wsGetProfilePic","filePath="+file);
                                // override plus centerCrop scales until both sides reach 150 and
                                // trims the overflow from the middle: a 600 by 400 picture is
                                // scaled by 0.375 to 225 by 150, then 37 or 38 pixels come off
                                // each side.
                                int picSize = 150;
                                RequestOptions options = new RequestOptions()
                                        .override(picSize, picSize).centerCrop();

                                // Use custom request listener
                                Glide.with(activity)
                                        .asDrawable()
                                        .apply(options)
                                        .load(file)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model,
                                                                           Target<Drawable> target, DataSource dataSource,
                                                                           boolean isFirstResource) {
                                                // Returning false lets Glide still deliver the
                                                // drawable to the target passed to into(); returning
                                                // true would stop that.
                                                imageView.setImageDrawable(resource);
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model,
                                                                        Target<Drawable> target, boolean isFirstResource) {
                                                // false leaves the failure to Glide's default
                                                // handling for the target.
                                                return false;
                                            }
                                        })
                                        .into(imageView);
                                imageView.requestLayout();
                                imageView.refreshDrawableState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // If the error body cannot be read or parsed, intErrCode stays 0, which never
                    // matches the authentication-failure code of -1, so no session expiry follows.
                    String strErrMessage = "";
                    int intErrCode = 0;

                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        intErrCode = jsonObject.optInt(RestApi.ErrorCode.ERROR_CODE);
                        strErrMessage = jsonObject.optString(RestApi.ErrorCode.ERROR_MESSAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (intErrCode == RestApi.ErrorCode.AUTHENTICATION_FAIL) {
                        Utility.onSessionExpired(activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackProfilePicGet> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
