/*
 * A centered loading dialog with a fixed layout, showing the loading string by default and staying
 * open when the user touches outside it.
 */
package com.qz.zhengding.travel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.qz.zhengding.travel.R;

public class CustomProgressDialog extends Dialog {

    private Context context = null;

    public CustomProgressDialog(Context context) {
        // The single-argument constructor applies the CustomProgressDialog style.
        this(context, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // initDialog runs inside the constructor, so the content view exists before setMessage
        // looks up tv_loadingmsg.
        initDialog();
    }

    public void initDialog() {
        this.setContentView(R.layout.layout_loading_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        setMessage(context.getString(R.string.loading));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public CustomProgressDialog setTitile(String strTitle) {
        return this;
    }

    /**
     * Returns this for chaining; if the layout has no tv_loadingmsg, the text is skipped.
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) this.findViewById(R.id.tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }

    public void setCustomCanceledOnTouchOutside() {
        setCanceledOnTouchOutside(false);
    }

}
