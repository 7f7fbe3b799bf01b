/*
 * Builds a single-choice AlertDialog on each show call from the title and items set beforehand,
 * and passes the picked text to the listener.
 */
package cn.com.zennotor.client.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * 单选对话框，显示时选中当前值
 */
public class SingleChooseDialog {

    private Context mContext;
    private String title;
    /**
     * Empty by default so show works before loadData.
     */
    private String[] items = new String[0];
    private OnSingleItemClickListener singleItemClickListener;

    public SingleChooseDialog(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void loadData(String[] items) {
        this.items = items;
    }

    public void setSingleItemClickListener(OnSingleItemClickListener singleItemClickListener) {
        this.singleItemClickListener = singleItemClickListener;
    }

    public void show(String current) {
        // indexOf gives -1 when current is null or not in items, so no item starts selected; a new
        // builder on each call picks up later title or item changes.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(current),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes on the first pick, with no confirm step.
                                dialog.dismiss();
                                if (singleItemClickListener != null) {
                                    // which indexes the items array, so the listener gets the
                                    // chosen text instead of its position.
                                    singleItemClickListener.onSelect(items[which]);
                                }
                            }
                        })
                .show();
    }

    public interface OnSingleItemClickListener {
        void onSelect(String text);
    }
}
