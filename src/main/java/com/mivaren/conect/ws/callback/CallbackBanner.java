/*
 * Holds banner settings: errorCode and message at the top, and a Data block with a ShowBanner
 * flag, a FromDate to ToDate range kept as strings, and a list of BannerDetails entries. isSuccess
 * is true only for errorCode 1. data, the list and every field start null until assigned. Each
 * entry has both a general file path and a mobile file path, read through separate getters.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;

public class CallbackBanner {

    public Data data;
    public int errorCode;
    public String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        /**
         * ShowBanner is a boxed Boolean, so getShowBanner may return null; unboxing that to
         * boolean throws a NullPointerException.
         */
        public Boolean ShowBanner;
        public String FromDate;
        public String ToDate;

        public Boolean getShowBanner() {
            return ShowBanner;
        }

        public String getFromDate() {
            return FromDate;
        }

        public String getToDate() {
            return ToDate;
        }

        public ArrayList<BannerDetails> getBannerDetails() {
            return BannerDetails;
        }

        public ArrayList<BannerDetails> BannerDetails;

        public class BannerDetails {
            public int Bannerid;
            public String BannerType;
            public String Title;
            public String BannerFilePath;
            public String BannerFilePathMobile;
            public String BannerLink;
            public Boolean IsActive;

            public int getBannerid() {
                return Bannerid;
            }

            public String getBannerType() {
                return BannerType;
            }

            public String getTitle() {
                return Title;
            }

            public String getBannerFilePath() {
                return BannerFilePath;
            }

            public String getBannerLink() {
                return BannerLink;
            }

            /**
             * Returns the IsActive field under the name getActive; like ShowBanner, it may be
             * null.
             */
            public Boolean getActive() {
                return IsActive;
            }

            public String getBannerFilePathMobile() {
                return BannerFilePathMobile;
            }
        }
    }

}
