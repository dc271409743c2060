/*
 * Data is the body type given to CallbackCommon; its one field, the response message, is read only
 * through its getter.
 */
package com.mivaren.conect.ws.callback;

/**
 * Reply of ProjectLocationUpdate.
 */
public class CallbackProjectLocationUpdate extends CallbackCommon<CallbackProjectLocationUpdate.Data> {

    public static class Data {
        private String ResponseMessage;

        public String getResponseMessage() {
            return ResponseMessage;
        }
    }
}
