// Stand-in for the maker's common dialogs: the privacy-policy consent dialog. It can't be
// dismissed without an answer; Agree calls the listener, Exit closes the activity.
package com.meevii.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CommonDialog {
    public static AlertDialog showPrivacyPolicyDialog(Activity activity, DialogInterface.OnClickListener onAgree) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setMessage("To use the app, please read and agree to our Privacy Policy and Terms of Service.")
                .setCancelable(false)
                .setPositiveButton("Agree", onAgree)
                .setNegativeButton("Exit", (d, which) -> activity.finish())
                .create();
        dialog.show();
        return dialog;
    }
}
