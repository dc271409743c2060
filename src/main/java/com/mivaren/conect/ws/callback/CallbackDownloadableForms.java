/*
 * Describes downloadable form sections: data holds a list of DownloadForm headers, each with text,
 * application, browser and download links plus their label texts, and a nested list of SubPoints
 * carrying the same three link and label pairs. data and every list start null, and isSuccess
 * accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackDownloadableForms {

    public int errorCode;
    public data data;
    public String message;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public List<DownloadForm> DownloadForm;
    }

    public class DownloadForm {
        public List<SubPoints> SubPoints;

        public String HeaderText;
        public String HeaderBrowserLink;
        public String HeaderLink;

        public String HeaderApplicationLink;
        public String HeaderApplicationLinkText;

        public String HeaderBrowserLinkText;
        public String HeaderDownloadLink;
        public String HeaderDownloadLinkText;

        public String SubPointApplicationLink;
        public String SubPointDownloadLink;
        public String SubPointBrowserLink;
    }

    public class SubPoints {
        public String ApplicationLink;
        public String ApplicationLinkText;
        public String Text;
        public String BrowserLink;
        public String BrowserLinkText;
        public String DownloadLink;
        public String DownloadLinkText;
    }
}
