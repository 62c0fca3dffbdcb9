/*
 * Shows and hides one loading dialog for a given Context. The dialog is created on the first start
 * and reused by later starts; stop dismisses it only while it is showing.
 */
package com.qz.zhengding.travel.helper;

import android.content.Context;

import com.qz.zhengding.travel.ui.view.CustomProgressDialog;

/**
 * 加载对话框的显示与关闭
 */
public class DialogHelper {

    private Context context;
    private CustomProgressDialog progressDialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void startProgressDialog() {
        // Created lazily and then kept, so repeated starts reuse one dialog instead of stacking
        // several.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        // Calling stop before any start, or twice in a row, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
