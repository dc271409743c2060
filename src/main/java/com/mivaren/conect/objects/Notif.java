/*
 * Notification event that carries either a count string or an all-clear flag, depending on which
 * constructor is used.
 */
package com.mivaren.conect.objects;

public class Notif {

    public String count;
    public boolean isForAllClear;

    public Notif(String count) {
        this.count = count;
    }

    public Notif() {
    }

    public Notif(boolean isForAllClear) {
        this.isForAllClear = isForAllClear;
    }
}
