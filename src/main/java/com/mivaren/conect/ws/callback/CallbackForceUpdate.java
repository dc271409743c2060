package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.AppVersion;

/**
 * Reply of GetVersionInfo: the store version of this package.
 */
public class CallbackForceUpdate {
    public int errorCode;
    public String message;
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private AppVersion VersionInfo;

        public AppVersion getVersionInfo() {
            return VersionInfo;
        }
    }
}
