/*
 * Rewrites the phone field in place after every edit. It strips non-digits, trims to
 * PhoneUtil.PHONE_NUMBER_LENGTH digits, and reapplies PhoneUtil's +7 mask. It then reports the
 * digits-only and formatted strings to the listener. Its own edits to the Editable fire
 * afterTextChanged again, and mSelfChange makes those nested calls return at once.
 */
package ru.calrator.barrier.util;

import android.text.Editable;
import android.text.TextWatcher;

public class PhoneNumberTextWatcher implements TextWatcher {

    public interface PhoneNumberWatcherListener {
        /**
         * listener calls when phone number changed
         *
         * @param phoneNumber - digits of phone number
         */
        void onPhoneNumberChange(String phoneNumber, String formattedNumber);
    }

    private final PhoneNumberWatcherListener mListener;
    private boolean mSelfChange;

    public PhoneNumberTextWatcher(PhoneNumberWatcherListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mSelfChange) {
            return;
        }
        mSelfChange = true;

        // clean text from non digits symbols
        PhoneUtil.clearEditableFromNonDigits(s, 0 , s.length() - 1);
        // delete extra digits to prevent text overflow
        if (s.length() > PhoneUtil.PHONE_NUMBER_LENGTH) {
            // Pasting 12 digits keeps the first 11, for example.
            s.delete(PhoneUtil.PHONE_NUMBER_LENGTH, s.length());
        }

        // format phone number
        PhoneUtil.formatPhoneNumberEditable(s, 0, s.length() - 1);

        // With empty text, both passes do nothing because end is -1, and the listener receives two
        // empty strings.
        if (mListener != null) {
            // Typing 89161234567 gives the formatted "+7(916) 123-45-67", with the leading 8
            // replaced by +7, and the digits-only "79161234567".
            mListener.onPhoneNumberChange(
                    PhoneUtil.getPhoneStringOnlyDigits(s.toString()),
                    s.toString());
        }

        // Cleared only after every edit above, so the next change the user makes is processed.
        mSelfChange = false;
    }
}
