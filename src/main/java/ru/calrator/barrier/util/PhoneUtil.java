package ru.calrator.barrier.util;

import android.support.annotation.NonNull;
import android.text.Editable;

public final class PhoneUtil {

    static final int PHONE_NUMBER_LENGTH = 11;
    private static final String PHONE_NUMBER_FORMAT = "+7(ddd) ddd-dd-dd";
    private static final char PHONE_NUMBER_CODE = '7';
    private static final int SMS_CODE_LENGTH = 4;

    private PhoneUtil() {
        // this class cannot be instantiate

    }

    /**
     * Checks only the length and first character, so pass the digits-only form, e.g. 79161234567.
     */
    public static boolean isPhoneNumberValid(@NonNull String phoneNumber) {
        return phoneNumber.length() == PHONE_NUMBER_LENGTH
                && phoneNumber.charAt(0) == PHONE_NUMBER_CODE;
    }

    public static boolean isSmsCodeValid(String code) {
        return code.length() == SMS_CODE_LENGTH;
    }

    /**
     * end is inclusive. After a delete, i and end step back so the character shifted into i is
     * checked and end still marks the last original character.
     */
    public static void clearEditableFromNonDigits(Editable s, int start, int end) {
        for (int i = start; i <= end; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                s.delete(i, i + 1);
                end--;
                i--;
            }
        }
    }

    public static String getPhoneStringOnlyDigits(String phoneNumber) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < phoneNumber.length(); i++) {
            if (Character.isDigit(phoneNumber.charAt(i))) {
                builder.append(phoneNumber.charAt(i));
            }
        }

        return builder.toString();
    }

    /**
     * end is inclusive. Each insert grows end so the loop reaches the new last character. The
     * format has 17 characters, and digits past it, as when +7 is put before 11 digits, stay
     * unformatted at the end.
     */
    public static void formatPhoneNumberEditable(Editable s, int start, int end) {
        for (int i = start; i <= end && i < PHONE_NUMBER_FORMAT.length(); i++) {
            // work with the digit
            if (i == 0) {
                // A leading 8 is replaced by 7; any other first digit gets +7 in front.
                if (s.charAt(i) == PHONE_NUMBER_CODE) {
                    s.insert(0, "+");
                    end++;
                } else if (s.charAt(i) == '8') {
                    s.delete(i, i + 1);
                    s.insert(0, "+7");
                    end++;
                } else {
                    s.insert(0, "+7");
                    end += 2;
                }
            } else if (i == 1) {

                // skip '7' after '+' symbol
            } else {

                // if this position isn't digit in format then add other symbols
                if (PHONE_NUMBER_FORMAT.charAt(i) != 'd') {
                    // Inserting the separator at i means the digit that was at i is now checked at
                    // i + 1.
                    s.insert(i, String.valueOf(PHONE_NUMBER_FORMAT.charAt(i)));
                    end++;
                }
            }
        }
    }
}
