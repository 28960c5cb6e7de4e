/*
 * Shows one blocking progress dialog per manager instance, plus two static alert dialogs that pass
 * their button presses to small listener interfaces. The only state is the loading dialog
 * reference. showLoadingView always clears the previous dialog through dissmissLoadingView before
 * it shows a new one, so an instance holds at most one.
 */
package com.wx.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The SDK's loading view and its message and exit dialogs. Call on the UI thread.
 */
public class PAlertManager {

    public interface onClickListener {
        void onClick();
    }

    public interface OnWxAlertDialogClickListener {
        void onClickLeftBtn();

        void onClickRightBtn();
    }

    /**
     * Null whenever this instance shows nothing. Each instance tracks only its own dialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * Replaces any loading view this manager still shows. Nothing is shown for a finishing activity.
     */
    public void showLoadingView(Activity activity, String msg) {
        // Clearing first stops a second call from leaving the earlier dialog on screen after the
        // reference to it is overwritten.
        dissmissLoadingView();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg);
        // The dialog cannot be cancelled, so the back key does not close it; only
        // dissmissLoadingView removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dissmissLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog has already closed, so a closed dialog is
        // never held.
        loadingDialog = null;
    }

    /**
     * 提示框，点击确定后回调 listener
     */
    public static void showMessageOK(Activity activity, String msg, final onClickListener listener) {
        // The activity is used as given, with no finishing check. Because the dialog cannot be
        // cancelled, the OK button is the only way to close it.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is allowed; the button then just closes the dialog.
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .show();
    }

    /**
     * 退出确认框：左键（退出）-> onClickLeftBtn，右键（取消）-> onClickRightBtn
     */
    public static void showAlertDialog(Activity activity, final OnWxAlertDialogClickListener listener) {
        // This method does not null-check the listener, so callers must pass one. Because the
        // dialog cannot be cancelled, its two buttons are the only way out.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickLeftBtn();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickRightBtn();
                    }
                })
                .show();
    }
}
