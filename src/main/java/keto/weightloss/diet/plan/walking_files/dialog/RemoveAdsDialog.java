/*
 * Dialog with a width chosen by the caller that reports its own closing. The constructor stores
 * the width and hooks a dismiss listener that forwards to the caller's OnDialogDismissListener.
 * onCreate then inflates the layout, sizes the window and makes the close button call dismiss().
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import keto.weightloss.diet.plan.R;

/**
 * Shown after an interstitial ad closes: a message offering ad removal and a button that closes it.
 * Closing it in any way calls the listener's onDismiss().
 */
public class RemoveAdsDialog extends Dialog {
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    /**
     * Window width in pixels, applied in onCreate; the height wraps the content.
     */
    private final int width;

    public RemoveAdsDialog(Context context, Activity activity, int width, final OnDialogDismissListener listener) {
        super(context);
        this.width = width;
        // The listener is called without a null check, so callers must pass one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promo_remove_ads_dialog);
        // Sizing the window here gives the dialog the caller's width instead of the theme's
        // default width.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.removeAdsClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
