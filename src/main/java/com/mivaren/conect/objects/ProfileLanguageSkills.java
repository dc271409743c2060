/*
 * Language skill record in which every field has a default, so a new instance has id 0, an empty
 * title and all flags false.
 */
package com.mivaren.conect.objects;

public class ProfileLanguageSkills {
    public long PRIMARY_ID = 0;
    public String Title = "";
    public boolean isReadable = false, isWritable = false, isSpeakable = false, isNew = false;
}
