/*
 * Gets a location fix as soon as the view is created, asking for location permission first when it
 * is missing, and hands the coordinates to GetAddressTask. The address parts come back through
 * callBackDataFromAsyncTask and are kept in the m* fields. Search stays disabled until at least
 * one of locality, city, state or postal code is usable. Search then builds a page-1 job-list
 * request from the kept parts. The fix listener and the geocoding callback both check isAdded, and
 * onDestroyView unregisters a listener that is still waiting.
 */
package com.mivaren.conect.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.GetAddressTask;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.requests.RequestGetJobList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Location tab of the job search: the device location is turned into an address (GetAddressTask)
 * and Search asks for the jobs around it. Like the keyword tab, an accepted search leaves its
 * request in SerachJobsFragment.sSearchRequest and closes the screen with result 2.
 */
public class SearchByLocationFragment extends Fragment {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code falls to
     * the not-found text.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1117;

    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private TextView tv_location;
    private Button btn_search;
    /**
     * Last geocoded parts, written by callBackDataFromAsyncTask and read by wsGetJobList; any of
     * them may be null.
     */
    private String mAddress, mLocality, mCity, mState, mPostalCode;
    private LocationManager mLocationManager;
    /**
     * Non-null only while a fix is still awaited; mLocationManager is set together with it, which
     * onDestroyView relies on.
     */
    private LocationListener mLocationListener;

    public SearchByLocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_by_location, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getContext());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        tv_location = view.findViewById(R.id.tvLocation);
        btn_search = view.findViewById(R.id.btn_search);
        // Enabled only by callBackDataFromAsyncTask, so a search never runs before some location
        // part is known.
        btn_search.setEnabled(false);
        btn_search.setOnClickListener(v -> {
            if (CC.isOnline()) {
                wsGetJobList(mLogin.getAccessToken());
            } else {
                CC.showAlert(R.string.msg_no_internet);
            }
        });

        // Only fine location is checked; when it is already granted, no permission request is
        // made.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides, which is the fine-location permission. A cancelled
        // request (empty grantResults), or coarse alone granted, shows the not-found text.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            tv_location.setText(R.string.msg_location_not_found);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the updates stops a late fix from reaching a fragment whose view is gone.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
        super.onDestroyView();
    }

    /** The freshest last known fix of the enabled providers, else the next fix that comes. */
    @SuppressWarnings("MissingPermission")
    private void findLocation() {
        tv_location.setText(R.string.msg_finding_location);
        final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Passing true keeps only the enabled providers, so a disabled GPS is not asked.
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest cached fix by its time; e.g. cached fixes at 1000 ms and 1500 ms
            // pick the 1500 ms one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            onLocation(best);
        } else if (!providers.isEmpty()) {
            mLocationManager = locationManager;
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // One fix is enough, so the listener unregisters itself at once and clears the
                    // field, leaving onDestroyView nothing to remove.
                    locationManager.removeUpdates(this);
                    mLocationListener = null;
                    if (isAdded()) {
                        onLocation(location);
                    }
                }
            };
            // Zero minimum time and distance, so the first fix the provider produces is delivered.
            locationManager.requestLocationUpdates(providers.get(0), 0, 0, mLocationListener);
        } else {
            tv_location.setText(R.string.msg_location_not_found);
        }
    }

    private void onLocation(Location location) {
        // Coordinates go as decimal strings; the result comes back through
        // callBackDataFromAsyncTask.
        new GetAddressTask(this).execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    /** Reverse-geocoding result of GetAddressTask; any value may be null. */
    public void callBackDataFromAsyncTask(String address, String locality, String city, String state, String postalCode) {
        if (!isAdded()) {
            return;
        }
        mAddress = address;
        mLocality = locality;
        mCity = city;
        mState = state;
        mPostalCode = postalCode;
        // The full address text alone does not count; if all four parts are blank, the not-found
        // text shows and Search stays off.
        boolean found = Validate.isNotNull(locality) || Validate.isNotNull(city) || Validate.isNotNull(state) || Validate.isNotNull(postalCode);
        tv_location.setText(found ? address : getString(R.string.msg_location_not_found));
        btn_search.setEnabled(found);
    }

    private void wsGetJobList(String token) {
        if (!mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        final RequestGetJobList request = new RequestGetJobList();
        request.pageNumber = 1;
        request.NearbyLocation = mAddress;
        request.NearByAreaCode = mPostalCode;
        // Locality comes before city and both are sent when both are set. Cities and States stay
        // unset rather than empty arrays when nothing is usable.
        List<String> cities = new ArrayList<>();
        if (Validate.isNotNull(mLocality)) cities.add(mLocality);
        if (Validate.isNotNull(mCity)) cities.add(mCity);
        if (!cities.isEmpty()) request.Cities = cities.toArray(new String[0]);
        if (Validate.isNotNull(mState)) request.States = new String[]{mState};

        RestApi.createAPI(getActivity()).GetJobList(token, request).enqueue(new Callback<CallbackGetJobList>() {
            @Override
            public void onResponse(Call<CallbackGetJobList> call, Response<CallbackGetJobList> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Stored before finish so that the request is in place when the result
                            // is handled.
                            SerachJobsFragment.sSearchRequest = request;
                            Intent data = new Intent();
                            data.putExtra("from_search", 1);
                            data.putExtra("from", true);
                            getActivity().setResult(2, data);
                            getActivity().finish();
                        } else {
                            CC.showAlert(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.redeploy_me_msg_no_job));
                        }
                    } else {
                        // errorCode stays 0 when the error body is not JSON, so a parse failure
                        // leads to the generic toast, never to session expiry.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetJobList> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }
}
