/*
 * Shows a centered loading dialog that the user cannot dismiss. Its layout, style and views are
 * looked up by name through ResourcesUtil. It builds a three-frame looping animation and starts it
 * each time the dialog is shown, and createDialog supplies the "ProgressDialog" style.
 */
package com.fennerix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.util.base.ResourcesUtil;

public class ProgressDialog extends Dialog {
    private TextView tvMsg = null;
    private ImageView imageView = null;
    /**
     * Read from the image view's background after setup; stays null when the layout has no such
     * view.
     */
    private AnimationDrawable animationDrawable = null;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(ResourcesUtil.getLayoutId(context, "progress_dialog"));
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.initLoadingView();
    }

    public static ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context, ResourcesUtil.getStyleId(context, "ProgressDialog"));
    }

    private void initLoadingView() {
        this.tvMsg = (TextView) this.findViewById(ResourcesUtil.getViewID(getContext(), "id_tv_loadingmsg"));
        this.imageView = ((ImageView) this.findViewById(ResourcesUtil.getViewID(this
                .getContext(), "loadingImageView")));
        if (this.imageView != null) {
            Drawable loadingDrawable1 = ResourcesUtil.getDrawable("loading_1");
            Drawable loadingDrawable2 = ResourcesUtil.getDrawable("loading_2");
            Drawable loadingDrawable3 = ResourcesUtil.getDrawable("loading_3");
            // If any frame drawable is missing, the background defined by the layout is left in
            // place.
            if (loadingDrawable1 != null && loadingDrawable2 != null && loadingDrawable3 != null) {
                AnimationDrawable anim = new AnimationDrawable();
                anim.setOneShot(false);
                // Three frames of 100 ms each give a 300 ms loop that repeats because one-shot is
                // off.
                anim.addFrame(loadingDrawable1, 100);
                anim.addFrame(loadingDrawable2, 100);
                anim.addFrame(loadingDrawable3, 100);
                this.imageView.setBackgroundDrawable(anim);
            }
            this.animationDrawable = ((AnimationDrawable) this.imageView
                    .getBackground());
        }
    }

    public void show() {
        super.show();
        // Started after super.show() so the animation runs once the dialog's window is showing.
        if (this.animationDrawable != null) {
            this.animationDrawable.start();
        }
    }

    /**
     * Does nothing when the layout has no message view.
     */
    public void setMessage(String strMessage) {
        if (this.tvMsg != null) {
            this.tvMsg.setText(strMessage);
        }
    }
}
