/*
 * Holds a skills reply whose data lists SkillSet entries. isSuccess is true only when errorCode is
 * 1, so the int default of 0 reads as failure.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGetSkillsData {

    public int errorCode;
    public String message;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public List<SkillSet> SkillSet;
    }

    /**
     * This class is static, unlike the inner data class, so entries can be built with the
     * four-argument constructor without an outer instance. The last argument fills Skill_Level.
     */
    public static class SkillSet {
        public String Category;
        public String SubCategory;
        public String SkillSet;
        public String Skill_Level;

        public SkillSet(String category, String subCategory, String skillSet, String skill) {
            this.Category = category;
            this.SubCategory = subCategory;
            this.SkillSet = skillSet;
            this.Skill_Level = skill;
        }
    }
}
