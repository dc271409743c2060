package com.mivaren.conect.commons;

import android.util.Patterns;

/**
 * Text checks used by the forms. Every method takes the raw field text and never throws.
 */
public final class Validate {

    private Validate() {
    }

    /** True when the text is usable: not null, not blank and not the literal "null". */
    public static boolean isNotNull(String text) {
        return text != null && !text.trim().isEmpty() && !text.trim().equalsIgnoreCase("null");
    }

    public static boolean isNull(String text) {
        return !isNotNull(text);
    }

    /**
     * Free text of names, skills and project details: at least one letter, with digits, spaces and
     * the signs such text carries (. , ' - & # + / ( ) % : ;), e.g. "HTML5", "C#", "Java 8, Oracle 12c".
     */
    public static boolean isValidName(String text) {
        return isNotNull(text) && text.trim().matches("(?s)(?=.*\\p{L})[\\p{L}\\p{M}\\p{N}\\s.,'&#+/()%:;\\-]+");
    }

    public static boolean checkEmail(String text) {
        return isNotNull(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /** 10 to 15 digits once spaces, dashes, dots, brackets and a leading + are left out. */
    public static boolean checkPhone(String text) {
        return isNotNull(text) && text.replaceAll("[\\s\\-().]", "").matches("\\+?\\d{10,15}");
    }

    /** What is typed of a US routing (transit) number so far: digits only, at most 9 (checked as each one is typed). */
    public static boolean isValidTransitNumber(String text) {
        return isNotNull(text) && text.trim().matches("\\d{1,9}");
    }

    /** A whole US routing number: 9 digits passing the ABA check digit (3, 7, 1 weights summing to a multiple of 10). */
    public static boolean isValidTransitNo(String text) {
        if (!isNotNull(text) || !text.trim().matches("\\d{9}")) {
            return false;
        }
        int[] weights = {3, 7, 1};
        int sum = 0;
        String digits = text.trim();
        for (int i = 0; i < 9; i++) {
            sum += (digits.charAt(i) - '0') * weights[i % 3];
        }
        return sum != 0 && sum % 10 == 0;
    }

    /** A Canadian branch transit number has 5 digits. */
    public static boolean isValidTransitNoCanada(String text) {
        return isNotNull(text) && text.trim().matches("\\d{5}");
    }

    /** A Canadian institution number has 3 digits. */
    public static boolean isValidInstitutionNoCanada(String text) {
        return isNotNull(text) && text.trim().matches("\\d{3}");
    }

    /** An institution number is not all zeros. */
    public static boolean isInstitutionNo(String text) {
        return isValidInstitutionNoCanada(text) && !text.trim().equals("000");
    }

    /** A Canadian account number has 7 to 12 digits. */
    public static boolean isValidAccountNoCanada(String text) {
        return isNotNull(text) && text.trim().matches("\\d{7,12}");
    }
}
