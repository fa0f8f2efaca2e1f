package com.talrovan.magiceraser.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dialog.AlertDialogParams;

/**
 * Builds an alert dialog from the params that the caller fills in.
 */
public final class AppDialogBuilder {
    /**
     * An AlertDialogParams for the context given to the constructor.
     */
    public final Object params;

    public AppDialogBuilder(Context context) {
        this.params = new AlertDialogParams(context);
    }

    public AlertDialog create() {
        AlertDialogParams p = (AlertDialogParams) params;
        return new AlertDialog.Builder(p.context)
                .setCancelable(p.cancelable)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .create();
    }
}
