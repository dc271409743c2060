/*
 * Reports maintenance status through data.MaintenanceStatus, a Maintenance record with a message,
 * an image string and a flag. Each is read through a getter because the fields are not public.
 * There is no isSuccess, so the outcome is read from getErrorCode.
 */
package com.mivaren.conect.ws.callback;

public class CallbackGetMaintenance {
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

    public class Data {
        private Maintenance MaintenanceStatus;

        public Maintenance getMaintenanceStatus() {
            return MaintenanceStatus;
        }
    }

    public class Maintenance {
        String MobileMsg;
        String MobileImg;
        Boolean isMobileMaintenance;

        /**
         * Returns a boxed Boolean that may be null; unboxing it to boolean then throws.
         */
        public Boolean getMobileMaintenance() {
            return isMobileMaintenance;
        }

        public String getMobileMsg() {
            return MobileMsg;
        }

        public String getMobileImg() {
            return MobileImg;
        }
    }
}
