/*
 * Shows a bottom-sheet menu of home destinations (home, favourites, media categories, downloads,
 * SD card) and clipboard paste and clear actions, passing each tap to a HomeOptionsDetails object
 * given through setDetails. setupDialog inflates the layout, attaches a sheet-state callback,
 * wires one click listener per row and hides rows whose condition fails. Each row's listener calls
 * its callback when details is set and then dismisses the dialog. Row visibility is read from
 * details while the dialog is built, so setDetails must be called before the fragment is shown.
 */
package com.torriren.filemanager.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.torriren.filemanager.R;
import com.torriren.filemanager.utils.Clipboard;

public class HomeOptionsFragment extends BottomSheetDialogFragment {

    /**
     * Receives row taps and answers whether the SD card row appears. It may be null: taps then
     * only close the sheet, and the SD card row stays hidden. It lives only in memory and is not
     * written to the saved Bundle.
     */
    private HomeOptionsDetails details;

    public interface HomeOptionsDetails {
        void onHomeClick();
        void onFavouriteClick();
        void onPhotosClick();
        void onVideosClick();
        void onMusicClick();
        void onDocumentsClick();
        void onCompressedClick();
        void onDownloadClick();
        boolean isSDCardAvailable();
        void onPasteClipboard();
        void onClearClipboard();
        void onSDCardClick();
    }

    /**
     * Call this before show(), because setupDialog asks this object about the SD card when the
     * dialog is created.
     */
    public void setDetails(HomeOptionsDetails details) {
        this.details = details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.layout_home_options, null);
        dialog.setContentView(contentView);
        // The bottom-sheet dialog puts the content inside a sheet container held by a
        // CoordinatorLayout. That container's layout params carry the BottomSheetBehavior, so this
        // cast fails if the content is hosted any other way.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                 ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Registering the callback makes a swipe-to-hide dismiss the fragment instead of leaving
        // an invisible sheet behind.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Every row follows this pattern: pass the tap on when a listener exists, then always
        // dismiss, so a tap never leaves the sheet open.
        contentView.findViewById(R.id.home_dialog_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onHomeClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onFavouriteClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onPhotosClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onVideosClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onMusicClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_documents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onDocumentsClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_compressed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onCompressedClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onDownloadClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_clear_clipboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onClearClipboard();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_clipboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onPasteClipboard();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.home_dialog_sdcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details != null)
                    details.onSDCardClick();
                dialog.dismiss();
            }
        });
        // The row is shown only when details exists and reports an SD card. With details null, for
        // example, the row is GONE even though its click listener is set.
        contentView.findViewById(R.id.home_dialog_sdcard)
                .setVisibility(details != null && details.isSDCardAvailable() ? View.VISIBLE : View.GONE);

        // Read once per dialog build, so clipboard content that appears or disappears while the
        // sheet is open does not change the rows.
        boolean isClipboard = Clipboard.hasClipboardContent();
        // With nothing to paste, the paste row, the clear row and the separator between them are
        // removed and take no space in the layout.
        if (!isClipboard) {
            contentView.findViewById(R.id.home_dialog_clear_clipboard).setVisibility(View.GONE);
            contentView.findViewById(R.id.clipboard_separator).setVisibility(View.GONE);
            contentView.findViewById(R.id.home_dialog_clipboard).setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the fragment when the sheet reaches STATE_HIDDEN, for example after being dragged
     * down, so fragment and dialog stay in step. Slide progress is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
