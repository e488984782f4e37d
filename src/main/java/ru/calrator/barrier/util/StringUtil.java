/*
 * Turns an 11-character phone string into "+C (AAA) BBB-CC-DD" by slicing fixed index ranges,
 * without checking that the characters are digits. Any other length yields an empty string. For
 * example, 79161234567 becomes "+7 (916) 123-45-67". Unlike PhoneUtil's mask, a space follows the
 * country code here.
 */
package ru.calrator.barrier.util;

public final class StringUtil {

    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int PHONE_NUMBER_CODE_START = 1;
    private static final int PHONE_NUMBER_CODE_LENGTH = 3;
    private static final int PHONE_NUMBER_FIRST_PART_LENGTH = 3;
    private static final int PHONE_NUMBER_SECOND_PART_LENGTH = 2;
    private static final String PHONE_NUMBER_PATTERN = "+%s (%s) %s-%s-%s";

    private StringUtil() {
        // class shouldn't be instantiated
    }

    public static String getFormattedPhoneNumber(String phoneNumber) {
        if (phoneNumber.length() != PHONE_NUMBER_LENGTH) {
            return "";
        }

        // Index 0 is printed after the plus sign as the country code.
        char countryCode = phoneNumber.charAt(0);

        // Characters 1 to 3 form the bracketed code, "916" in the example.
        String codeNumber = phoneNumber.substring(PHONE_NUMBER_CODE_START,
                PHONE_NUMBER_CODE_START + PHONE_NUMBER_CODE_LENGTH);
        String firstPartPhoneNumber = phoneNumber.substring(
                PHONE_NUMBER_CODE_START + PHONE_NUMBER_CODE_LENGTH);
        // Taking the tail from index 4 and keeping three characters yields indices 4 to 6, "123".
        firstPartPhoneNumber = firstPartPhoneNumber.substring(0, PHONE_NUMBER_FIRST_PART_LENGTH);
        // Indices 7 and 8, "45".
        String secondPartPhoneNumber = phoneNumber.substring(
                PHONE_NUMBER_CODE_START + PHONE_NUMBER_CODE_LENGTH + PHONE_NUMBER_FIRST_PART_LENGTH,
                PHONE_NUMBER_CODE_START + PHONE_NUMBER_CODE_LENGTH + PHONE_NUMBER_FIRST_PART_LENGTH +
                        PHONE_NUMBER_SECOND_PART_LENGTH);
        // The rest, starting at index 9, is always two characters, "67", because the length was
        // fixed at 11 above.
        String thirdPartPhoneNumber = phoneNumber.substring(
                PHONE_NUMBER_CODE_START + PHONE_NUMBER_CODE_LENGTH + PHONE_NUMBER_FIRST_PART_LENGTH +
                        PHONE_NUMBER_SECOND_PART_LENGTH);

        return String.format(PHONE_NUMBER_PATTERN, countryCode, codeNumber, firstPartPhoneNumber,
                secondPartPhoneNumber, thirdPartPhoneNumber);
    }
}
