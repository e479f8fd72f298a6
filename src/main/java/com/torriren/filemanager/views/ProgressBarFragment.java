/*
 * Shows a modal dialog with the listener's title and a spinning progress bar while the listener's
 * work runs on a background task, then closes itself. setListener must be called before show,
 * because onCreate starts the work and onCreateDialog reads the title, both through the listener.
 */
package com.torriren.filemanager.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.github.bijoysingh.starter.async.SimpleAsyncTask;

/**
 * Dialog with the listener's title and a progress bar. It runs the listener's work off the main
 * thread and closes when the work ends.
 */
public class ProgressBarFragment extends DialogFragment {

    private DialogListener listener;

    public interface DialogListener {
        int getTitle();
        void run();
    }

    /**
     * Call this before the fragment is shown.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or a tap outside cannot close it before the work ends.
        setCancelable(false);
        new SimpleAsyncTask<Void>() {
            @Override
            protected Void run() {
                // Runs off the main thread; the work posts any view changes itself, as
                // HomeActivity.setFiles does.
                listener.run();
                return null;
            }

            @Override
            protected void handle(Void result) {
                // Allows closing even if the work ends after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        }.execute();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(listener.getTitle())
                .setView(new ProgressBar(getContext()))
                .create();
    }
}
