/*
 * Turns a latitude/longitude pair into a small parcelable address record through the platform
 * Geocoder. reverseGeocode takes the first match, tidies the city and street strings, and returns
 * a GeocodeModel that can be passed between components in a Parcel.
 */
package com.template.util;

import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;

import com.dralavo.commonutil.system.RuntimeContext;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeUtils {

    /**
     * Returns null when no address is found or the lookup throws IOException. Geocoder lookups may
     * block, so a call can take noticeable time.
     */
    public static GeocodeModel reverseGeocode(double lat, double lon) {
        final Geocoder geocoder = new Geocoder(RuntimeContext.getApplicationContext(), Locale.getDefault());
        Address address;
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if(null != addresses && addresses.size() > 0){
                address = addresses.get(0);
                GeocodeModel geocodeModel = new GeocodeModel();
                geocodeModel.mCountry = address.getCountryName();
                geocodeModel.mProvince = address.getAdminArea();
                geocodeModel.mCity = address.getLocality();
                // A city ending in " Shi" loses that suffix and is lowercased: "Shenzhen Shi" (12
                // chars) becomes "shenzhen". Other city names are kept exactly as returned. The
                // length check keeps at least one character before the suffix.
                if(geocodeModel.mCity != null && geocodeModel.mCity.length() > 4){
                    String cityEnd = geocodeModel.mCity.substring(geocodeModel.mCity.length() - 4);
                    if(cityEnd.equals(" Shi"))
                        geocodeModel.mCity = geocodeModel.mCity.substring(0 , geocodeModel.mCity.length() - 4).toLowerCase();
                }
                geocodeModel.mArea = address.getSubLocality();
                // An "Unnamed Road" leaves mStreets null. Otherwise the house number is appended
                // after a space, e.g. "Main St" and "12" give "Main St 12", but only when a street
                // name exists.
                if(!"Unnamed Road".equals(address.getThoroughfare())) {
                    geocodeModel.mStreets = address.getThoroughfare();
                    if(null != geocodeModel.mStreets && null != address.getSubThoroughfare())
                        geocodeModel.mStreets += " " + address.getSubThoroughfare();
                }
                return geocodeModel;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class GeocodeModel implements Parcelable {
        public String mCountry;
        public String mProvince;
        public String mCity;
        public String mArea;
        public String mStreets;

        public GeocodeModel(){}

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the same order the Parcel constructor reads them back, so the two
         * must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCountry);
            dest.writeString(mProvince);
            dest.writeString(mCity);
            dest.writeString(mArea);
            dest.writeString(mStreets);
        }

        public static final Creator<GeocodeModel> CREATOR  = new Creator<GeocodeModel>() {
            @Override
            public GeocodeModel createFromParcel(Parcel source) {
                return new GeocodeModel(source);
            }

            @Override
            public GeocodeModel[] newArray(int size) {
                return new GeocodeModel[size];
            }
        };

        public GeocodeModel(Parcel in) {
            mCountry = in.readString();
            mProvince = in.readString();
            mCity = in.readString();
            mArea = in.readString();
            mStreets = in.readString();
        }
    }
}
