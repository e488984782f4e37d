/*
 * Shows a title, a message and an OK button from string resources. Building the dialog in
 * onCreateDialog lets DialogFragment create it again when the fragment is recreated.
 */
package ru.calrator.barrier.presentation.guest.createticket.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import ru.calrator.barrier.R;

/**
 * Tells the user that the guest ticket was created; its button closes it.
 */
public class TicketCreatedDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ticket_created_title)
                .setMessage(R.string.ticket_created_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
