/*
 * Shows a dialog inflated from dialog_no_coins that offers coins through SDKManager's incentivized
 * app wall or can be cancelled. The dialog is held in a static field so the cancel listener,
 * created in getView before the field is assigned, can dismiss it.
 */
package medieval.sword.mcpe.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.inappertising.ads.SDKManager;

import medieval.sword.mcpe.R;

public class NoCoinsDialog {

    private static AlertDialog alert;

    public static void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert);
        // getView runs before alert is assigned, but the cancel listener reads alert only when
        // clicked, so it dismisses the dialog created here. Each call replaces the field.
        alert = builder.setView(getView(context)).create();
        alert.show();
    }

    private static View getView(final Context context) {
        View view = View.inflate(context, R.layout.dialog_no_coins, null);
        view.findViewById(R.id.button_get_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the app wall is shown.
                SDKManager.showIncentAppWall(context, false, "Get free coins", false, "COIN", 1);
            }
        });

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        return view;
    }
}
