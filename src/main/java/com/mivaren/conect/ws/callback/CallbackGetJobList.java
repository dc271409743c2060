/*
 * Holds a job listing reply and implements Parcelable so it can be passed between Android
 * components. Only responseCode, errorCode and message go through the Parcel; data, with its job
 * counts, page count and JobListItem list, is not written, so an object rebuilt from a Parcel has
 * data null. isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaren.conect.objects.JobListItem;

import java.util.List;

public class CallbackGetJobList implements Parcelable {

    public static final Creator<CallbackGetJobList> CREATOR = new Creator<CallbackGetJobList>() {
        @Override
        public CallbackGetJobList createFromParcel(Parcel in) {
            return new CallbackGetJobList(in);
        }

        @Override
        public CallbackGetJobList[] newArray(int size) {
            return new CallbackGetJobList[size];
        }
    };
    public String responseCode;
    public int errorCode;
    public String message;
    public Data data;

    /**
     * Reads the fields in the order writeToParcel writes them: string, int, string. Changing one
     * order without the other misreads the Parcel.
     */
    protected CallbackGetJobList(Parcel in) {
        responseCode = in.readString();
        errorCode = in.readInt();
        message = in.readString();
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseCode);
        dest.writeInt(errorCode);
        dest.writeString(message);
    }

    public class Data {
        public long TotalJobs;
        public int TotalAppliedJob;
        public List<JobListItem> tPostingJobLists;
        public int tTotalPages;
    }
}
