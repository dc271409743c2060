/*
 * Turns a latitude and longitude, given as strings, into a readable address on a background thread
 * with the platform Geocoder, keeping only the first match. The match's address lines are joined
 * with commas. Its postal code, locality, sub-admin area and admin area are kept in fields.
 * onPostExecute then passes all five to the fragment on the main thread.
 */
package com.mivaren.conect.ws;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mivaren.conect.fragments.SearchByLocationFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetAddressTask";
    private final List<String> addListArr = new ArrayList<String>();
    private final SearchByLocationFragment fragment;
    private String result;
    private String postalcode = "";
    private String locality = "";
    private String city = "";
    private String state = "";

    String latitude, longitude;
    public GetAddressTask(SearchByLocationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Geocoder geocoder = new Geocoder(fragment.getActivity(), Locale.getDefault());
            latitude = params[0];
            longitude = params[1];
            // A non-numeric coordinate, a geocoder error, or an empty result list reaching get(0)
            // below all end in the catch and the fallback text.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);
            if(addresses.size()!=0){

                Log.e("GetAddress==",addresses.get(0).toString());
            }

            int countadd = addresses.get(0).getMaxAddressLineIndex();

            //Looping through the addresses array
            for(int i=0;i<=countadd;i++){
                addListArr.add(addresses.get(0).getAddressLine(i));
                Log.e(TAG,"addresses.get(0).getAddressLine(0):"+ addresses.get(0).getAddressLine(i));
            }

            //join the ArrayList with (,) separator
            result = TextUtils.join(", ", addListArr);

            postalcode = addresses.get(0).getPostalCode();
            locality = addresses.get(0).getLocality();
            city = addresses.get(0).getSubAdminArea();
            state = addresses.get(0).getAdminArea();

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On this path the area fields are passed on as they stand, still their initial empty
        // strings unless already assigned.
        return "No address available";
    }

    @Override
    protected void onPostExecute(String result) {
        fragment.callBackDataFromAsyncTask(result,locality,city,state,postalcode);
    }
}
