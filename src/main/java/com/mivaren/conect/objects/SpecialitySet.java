/*
 * Same four string fields as SkillSets, with no behavior of its own.
 */
package com.mivaren.conect.objects;

public class SpecialitySet {
	public String SkillSet;
	public String Skill_Level;
	public String Category;
	public String SubCategory;
}
