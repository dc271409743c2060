/*
 * Holds one instruction step as two fixed strings, its number and its text, set once by the
 * constructor and only read afterwards.
 */
package com.mivaren.conect.objects;

/**
 * One numbered step of the e-sign instructions.
 */
public class eSignSteps {

    private final String stepNo, stepText;

    public eSignSteps(String stepNo, String stepText) {
        this.stepNo = stepNo;
        this.stepText = stepText;
    }

    public String getStepNo() {
        return stepNo;
    }

    public String getStepText() {
        return stepText;
    }
}
