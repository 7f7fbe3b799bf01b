/*
 * Binds a list of objects to rows inflated from one layout. Each row either has all of its IIceUI
 * views filled from the item's fields through a shared IceHelper, or, when a showKey is given, has
 * a single IIceUI filled from an RbBean item; that view is the row root, or the view with id
 * showRid. An optional listener runs after binding so it can adjust the row.
 */
package ice.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.zennotor.client.core.model.RbBean;

import ice.ui.IIceUI;

import java.util.List;

public class MListAdapter extends BaseAdapter {
	private List<? extends Object> list;
	private Context mContext;
	/**
	 * -1 means the row root itself is the IIceUI to fill.
	 */
	private int showRid = -1;
	private int itemLayoutId;
	private String showKey;
	private OnConvertViewListener onConvertViewListener;

	IceHelper iceHelper = new IceHelper();
	private boolean valueVisible = false;

	public MListAdapter(Context context, List<? extends Object> list, int itemLayoutId) {
		this.list = list;
		this.mContext = context;
		this.itemLayoutId = itemLayoutId;
	}

	/**
	 * show only one key
	 * 
	 * @param context
	 * @param list
	 * @param itemLayoutId
	 * @param showKey
	 */
	public MListAdapter(Context context, List<? extends Object> list, int itemLayoutId, String showKey) {
		this.list = list;
		this.mContext = context;
		this.itemLayoutId = itemLayoutId;
		this.showKey = showKey;
	}

	/**
	 * show only one key
	 * 
	 * @param context
	 * @param list
	 * @param itemLayoutId
	 * @param showKey
	 */
	public MListAdapter(Context context, List<? extends Object> list, int itemLayoutId, String showKey, int showRid) {
		this.list = list;
		this.mContext = context;
		this.itemLayoutId = itemLayoutId;
		this.showKey = showKey;
		this.showRid = showRid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		View view;
		// A row offered back as convertView is reused; inflating with a null root leaves the
		// layout's own root layout params unapplied.
		if (convertView == null) {
			view = LayoutInflater.from(mContext)
					.inflate(itemLayoutId, null);
		} else {
			view = convertView;
		}
		Object model = list.get(position);
		if (showKey == null) {
			// The flag is copied onto the shared helper on every bind, so a change made through
			// setValueVisible takes effect from the next row drawn.
			iceHelper.setValueVisible(valueVisible);
			iceHelper.setMViewValues(view, model);
		} else {
			IIceUI ice;
			if (showRid == -1) {
				// The row root, or the view found by showRid, must implement IIceUI, or the cast
				// throws ClassCastException.
				ice = (IIceUI) view;
			} else {
				ice = (IIceUI) view.findViewById(showRid);
			}
			if (ice != null && model instanceof RbBean) {
				RbBean bean = (RbBean) model;
				ice.setValue(bean.getValue(showKey));
			}
		}
		// Runs after binding, so the listener sees the filled values and can override them.
		if (onConvertViewListener != null) {
			onConvertViewListener.convertView(position, view, parentView, model);
		}
		return view;
	}

	public OnConvertViewListener getOnConvertViewListener() {
		return onConvertViewListener;
	}

	public void setOnConvertViewListener(OnConvertViewListener onConvertViewListener) {
		this.onConvertViewListener = onConvertViewListener;
	}

	public boolean isValueVisible() {
		return valueVisible;
	}

	public void setValueVisible(boolean valueVisible) {
		this.valueVisible = valueVisible;
	}

	public interface OnConvertViewListener<T> {
		void convertView(int position, View view, ViewGroup parent, T model);
	}

}
