/*
 * Alert dialog with a transparent window, an optional title, a message, and confirm and cancel
 * buttons that share one background drawable. The three show overloads chain from most to fewest
 * arguments, each setting up its button before calling the next. The one-argument form sets the
 * message and finally shows the dialog.
 */
package cn.com.zennotor.client.core.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennotor.client.core.R;

public class RbAlertDialog extends Dialog {

    /**
     * Zero means no custom background was given, and initViews substitutes the default rounded
     * drawable.
     */
    private int buttonBackground;

    private TextView titleTextView;
    private TextView messageView;
    private LinearLayout bottomMenu;
    private TextView confirmButton;
    private TextView cancleButton;

    public RbAlertDialog(Context context) {
        super(context);
        initViews();
    }

    public RbAlertDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public RbAlertDialog(Context context, int theme, int buttonBackground) {
        super(context, theme);
        // Assigned before initViews so the buttons pick it up; the other constructors leave it 0.
        this.buttonBackground = buttonBackground;
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rb_dialog_alert);

        // 使背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (buttonBackground == 0) {
            buttonBackground = R.drawable.rb_rounded_alert_dialog_button;
        }

        titleTextView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.dialog_alert_message);
        confirmButton = (TextView) findViewById(R.id.dialog_alert_comfirmbtn);
        confirmButton.setBackgroundResource(buttonBackground);
        cancleButton = (TextView) findViewById(R.id.dialog_alert_canclebtn);
        cancleButton.setBackgroundResource(buttonBackground);

        bottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * These setters only replace the references that setText and show use; the views inside the
     * dialog layout are not swapped or added.
     */
    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public LinearLayout getBottomMenu() {
        return bottomMenu;
    }

    public void setBottomMenu(LinearLayout bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    public TextView getCancleButton() {
        return cancleButton;
    }

    public void setCancleButton(Button cancleButton) {
        this.cancleButton = cancleButton;
    }

    /**
     * 设置文字
     *
     * @param title
     * @param confirmButtonText
     * @param cancleButtonText
     */
    public void setText(String title, String confirmButtonText, String cancleButtonText) {
        // A null argument leaves that view's text and visibility as they were; a non-null one also
        // makes the view visible.
        if (title != null) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (confirmButtonText != null) {
            confirmButton.setText(confirmButtonText);
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (cancleButtonText != null) {
            cancleButton.setText(cancleButtonText);
            cancleButton.setVisibility(View.VISIBLE);
        }
    }

    public void show(String message) {
        // A null or empty message keeps the text already in the message view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        show();
    }

    public void show(String message, View.OnClickListener confirmClickListener) {
        // With a null listener the confirm button keeps its previous visibility and click handler.
        if (confirmClickListener != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(confirmClickListener);
        }
        show(message);
    }

    public void show(String message, View.OnClickListener confirmClickListener,
                     View.OnClickListener cancleClickListener) {
        // A null cancel listener gets a default that only dismisses; the cancel button is made
        // visible in either case.
        if (cancleClickListener == null) {
            cancleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            cancleButton.setOnClickListener(cancleClickListener);
        }
        cancleButton.setVisibility(View.VISIBLE);
        show(message, confirmClickListener);
    }

}
