/*
 * Holds one skill entry with its level, category and subcategory strings.
 */
package com.mivaren.conect.objects;

public class SkillSets {
	public String SkillSet;
	public String Skill_Level;
	public String Category;
	public String SubCategory;
}
