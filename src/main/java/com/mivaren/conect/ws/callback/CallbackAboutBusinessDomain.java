/*
 * Wraps a reply whose data holds a list of AboutBusinessDomain items; data starts null, and
 * isSuccess is true only when errorCode equals 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.AboutBusinessDomain;

import java.util.List;

public class CallbackAboutBusinessDomain {

    public int errorCode;
    public String responseCode;
    public String message;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public List<AboutBusinessDomain> BusinessDomain;
    }

}
