/*
 * Wraps a project-list reply. isSuccess is true only for errorCode 1, and data.GetProjectList
 * holds the ProfileProject entries.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProfileProject;

import java.util.List;

public class CallbackGetProjectList {

    public int errorCode;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<ProfileProject> GetProjectList;
    }
}
