/*
 * Serializable key-value option with a checked flag. When hasSubElement is set, it also holds a
 * time range in SubElements.
 */
package com.mivaren.conect.objects;

import java.io.Serializable;

public class ProfileContribution implements Serializable {

    private static final long serialVersionUID = 6663408501416874221L;

    /**
     * Must be Serializable because the outer object serializes its SubElements field. Being
     * non-static, it also carries a reference to its outer instance.
     */
    public class SubElement implements Serializable {
        private static final long serialVersionUID = 6663408501416664221L;

        public String FromTime, ToTime;
    }

    public String Value, Key;
    public boolean hasSubElement, isChecked;
    public SubElement SubElements;
}
