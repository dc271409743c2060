/*
 * Wraps a project-details reply. isSuccess is true only for errorCode 1, and
 * data.GetProjectDetails holds the Project list.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.Project;

import java.util.List;

public class CallbackGetProjectDetails {

    public int errorCode;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<Project> GetProjectDetails;
    }
}
