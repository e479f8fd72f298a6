/*
 * Shows a bottom-sheet menu of actions on the current selection (copy, move, rename, delete,
 * select all, clear, compress, share), passing each tap to a MoreSelectedDialogDetails object
 * given through setDetails. setupDialog inflates the layout, attaches a sheet-state callback,
 * wires each row and asks details whether the rename, compress and share rows appear. Each row
 * calls its callback when details is set and then dismisses the dialog, so setDetails must come
 * before the sheet is shown.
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

public class MoreSelectedOptionsFragment extends BottomSheetDialogFragment {

    /**
     * When null, the rename, compress and share rows are hidden and every tap only dismisses the
     * sheet.
     */
    private MoreSelectedDialogDetails details;

    /**
     * The three is...Visible methods are asked once per dialog build; the on...Click methods run
     * when rows are tapped.
     */
    public interface MoreSelectedDialogDetails {
        void onCopyClick();
        void onMoveClick();
        boolean isRenameVisible();
        void onRenameClick();
        void onDeleteClick();
        void onSelectAllClick();
        void onClearClick();
        boolean isCompressVisible();
        void onCompressClick();
        boolean isShareVisible();
        void onShareClick();
    }

    public void setDetails(MoreSelectedDialogDetails details) {
        this.details = details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.layout_selected_more_options, null);
        dialog.setContentView(contentView);
        // The content's parent is the bottom-sheet container inside a CoordinatorLayout. Its
        // params hold the BottomSheetBehavior that the hide callback is attached to.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Copy, move, delete, select all and clear are always shown. Each passes the tap on when
        // details is set and then closes the sheet.
        contentView.findViewById(R.id.selected_dialog_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onCopyClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onMoveClick();
                dialog.dismiss();
            }
        });
        // Each optional row gets its visibility before its listener. A GONE row keeps its listener
        // but cannot be tapped. For instance, isRenameVisible() returning false, or details being
        // null, removes the rename row.
        contentView.findViewById(R.id.selected_dialog_rename)
                .setVisibility(details != null && details.isRenameVisible() ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.selected_dialog_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onRenameClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onDeleteClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onSelectAllClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onClearClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_compress)
                .setVisibility(details != null && details.isCompressVisible() ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.selected_dialog_compress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onCompressClick();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.selected_dialog_share)
                .setVisibility(details != null && details.isShareVisible() ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.selected_dialog_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null)
                    details.onShareClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns the sheet reaching STATE_HIDDEN, for example after a downward swipe, into a fragment
     * dismiss, so the fragment does not outlive its hidden sheet.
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
