/*
 * Plain record of one timesheet question, its answer and optional link text.
 */
package com.mivaren.conect.objects;

public class AboutTimesheetFAQ {
    public String Question, Answer, hasLink, LinkText;
}
