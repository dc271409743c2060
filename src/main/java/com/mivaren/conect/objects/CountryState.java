/*
 * Location record for a country, state, city and zip. The constructor sets only state and city, so
 * every other field stays null until it is assigned directly.
 */
package com.mivaren.conect.objects;

public class CountryState {

    public String countryid, country, code, currencycode, state, stateid, city, cityid, zip, zip_id;

    public CountryState(String state, String city) {
        this.state = state;
        this.city = city;
    }


    public String getCountryid() {
        return countryid;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getCurrencycode() {
        return currencycode;
    }
}
