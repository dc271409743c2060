/*
 * Holds app version data. Only the message, version number and forced flag are read back from
 * their fields, and the version number is the only value that can be changed after construction.
 */
package com.mivaren.conect.objects;

public class AppVersion {

    private final long VerId;
    private final String PackageId;
    private int AppVersion;
    private final String AppName;
    private final String DeviceType;
    private final String Msg;
    private final String CreatedDate, UpdatedDate;
    private boolean Forcefully;



    /**
     * Every final field must be assigned here, so each gets zero or empty text. Forcefully is not
     * final and is not assigned here, so it keeps its default false.
     */
    public AppVersion(){
        VerId = 0;
        PackageId = "";
        AppVersion = 0;
        AppName = "";
        DeviceType = "";
        Msg = "";
        CreatedDate = "";
        UpdatedDate = "";
    }

    public String getPackageId() { return ""; }

    public long getVerId() { return 0; }

    public String getAppName() { return ""; }

    public String getDeviceType() { return ""; }

    public String getMsg() { return Msg; }
    
    public int getAppVersion() { return AppVersion; }
    /**
     * The version number is the only field with a setter, because it is the only non-final field
     * besides Forcefully.
     */
    public void setAppVersion(int AppVersion) { this.AppVersion = AppVersion; }

    public boolean isForcefully() { return Forcefully; }

}
