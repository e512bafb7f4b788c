/*
 * Alert dialog built on one inflated layout. Each private setter makes its own section (title,
 * message, custom area or a button) visible and fills it in. The Builder creates the dialog
 * straight away, makes the window background transparent, and each of its methods changes that
 * same dialog. create applies centre gravity if no gravity was set yet. Gravity picks the frame's
 * background, and for top or bottom placement onShow stretches the window to the full screen
 * width. Both buttons run their listener and then dismiss the dialog.
 */
package com.raldador.mmw.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.raldador.mmw.R;

import java.util.Objects;

public class MyAlertDialog extends AlertDialog implements DialogInterface.OnShowListener {

    private final Context context;
    /**
     * 0 means no gravity has been applied yet; create checks this to apply the centre default.
     */
    private int gravity;
    private final View contentView;
    /**
     * Once this is true, applyGravity no longer replaces the frame background. For it to take
     * effect, setCustomView must be called before setGravity2.
     */
    private boolean hasCustomContent;

    private MyAlertDialog(@NonNull Context context) {
        super(context);

        this.context = context;
        // Registers itself so onShow can widen the window for edge placement.
        setOnShowListener(this);

        contentView = View.inflate(context, R.layout.dialog_layout,null);
        this.setView(contentView);
    }

    private void addCustomView(View customView) {
        hasCustomContent = true;
        LinearLayout customContainer = contentView.findViewById(R.id.customContainer);
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(customView);
    }

    private void applyGravity(int gravity){
        this.gravity = gravity;
        // The window's gravity positions the dialog on screen, and the same value is set on the
        // frame's layout params below.
        this.getWindow().setGravity(gravity);
        LinearLayout dialogFrame = contentView.findViewById(R.id.dialogFrame);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = this.gravity;
        dialogFrame.setLayoutParams(params);
        // Matching uses exact equality. Gravity.TOP gets the top background and Gravity.BOTTOM the
        // bottom one. Any other value, such as CENTER or TOP|CENTER_HORIZONTAL, gets the rounded
        // padded background.
        if (!hasCustomContent && gravity == Gravity.TOP){
            dialogFrame.setBackground(context.getDrawable(R.drawable.bg_rld_on_the_top));
        } else if (!hasCustomContent && gravity == Gravity.BOTTOM){
            dialogFrame.setBackground(context.getDrawable(R.drawable.bg_rld_on_the_bottom));
        } else if (!hasCustomContent){
            dialogFrame.setBackground(context.getDrawable(R.drawable.bg_rounded_with_padding));
        }
    }

    private void setMessageText(String message){
        // This id comes from the Material library's R, not the app's, so dialog_layout must
        // contain a view with that library id.
        TextView messageText = contentView.findViewById(com.google.android.material.R.id.message);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    private void addPositiveButton(String positiveButtonText, View.OnClickListener clickListener){
        LinearLayout buttonsContainer = contentView.findViewById(R.id.buttonsContainer);
        TextView positiveButton = contentView.findViewById(R.id.positiveButton);
        buttonsContainer.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveButtonText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismiss, so it sees the dialog still showing.
                // A null listener only dismisses the dialog.
                if (clickListener != null) clickListener.onClick(view);
                MyAlertDialog.this.dismiss();
            }
        });
    }

    private void addNegativeButton(String negativeButtonText, View.OnClickListener clickListener){
        LinearLayout buttonsContainer = contentView.findViewById(R.id.buttonsContainer);
        TextView negativeButton = contentView.findViewById(R.id.negativeButton);
        buttonsContainer.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeButtonText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onClick(view);
                MyAlertDialog.this.dismiss();
            }
        });
    }

    private void setTitleText(String title){
        TextView titleText = contentView.findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        // Selecting the title lets a marquee ellipsize, if the layout declares one, scroll long
        // text.
        titleText.setSelected(true);
        titleText.setText(title);
    }


    public int getGravity() {
        return gravity;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Only exact TOP or BOTTOM gravity gets full width: the window takes the display's pixel
        // width.
        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM){
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            this.getWindow().setAttributes(layoutParams);
        }
    }

    public static class Builder{
        private final MyAlertDialog dialog;

        public Builder(Context context){
            dialog = new MyAlertDialog(context);
            // A transparent window background leaves only the frame's own drawable visible.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }

        public MyAlertDialog create(){
            // create does not show the dialog; the caller still has to call show().
            if (this.dialog.getGravity() == 0) this.dialog.applyGravity(Gravity.CENTER);
            return this.dialog;
        }

        public Builder setCancelable(boolean cancelable){
            this.dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCustomView(View customView){
            this.dialog.addCustomView(customView);
            return this;
        }

        public Builder setGravity2(int gravity){
            // Gravity is applied immediately, so a custom view added later will not undo the
            // background chosen here.
            this.dialog.applyGravity(gravity);
            return this;
        }

        public Builder setMessage(String message){
            this.dialog.setMessageText(message);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, View.OnClickListener clickListener){
            this.dialog.addPositiveButton(positiveButtonText, clickListener);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, View.OnClickListener clickListener){
            this.dialog.addNegativeButton(negativeButtonText, clickListener);
            return this;
        }

        public Builder setTitle(String title){
            this.dialog.setTitleText(title);
            return this;
        }
    }
}
