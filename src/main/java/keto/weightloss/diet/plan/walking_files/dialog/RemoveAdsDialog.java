package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class RemoveAdsDialog extends Dialog {
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public RemoveAdsDialog(Context context, Activity activity, int width, OnDialogDismissListener listener) {
        super(context);
    }
}
