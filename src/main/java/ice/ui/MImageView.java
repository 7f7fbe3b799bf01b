package ice.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.net.MyPicasso;
import cn.com.zennotor.client.core.tool.NetworkUtils;

/**
 * 基于picasso图片加载控件
 */
public class MImageView extends ImageView implements IIceUI {
	private String value;
	private int defaultImageRes;

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The default_src drawable stays on screen until setValue loads an image. Without that
		// attribute the view starts with no image.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RbMImageView, 0, 0);
		Drawable defaultDrawable = a.getDrawable(R.styleable.RbMImageView_default_src);
		setImageDrawable(defaultDrawable);

		a.recycle();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		// The value is stored even when no load happens, so getValue still returns it when offline.
		// An empty value loads MyPicasso's default icon in place of the previous image.
		this.value = value;
		if (!NetworkUtils.isNetworkActive(getContext())) {
			return;
		}
		MyPicasso.with(getContext()).load(value).into(this);
	}

	@Override
	public String getKey() {
		return getTag() == null ? null : String.valueOf(getTag());
	}

	@Override
	public boolean isPollute() {
		return !TextUtils.equals(getValue(), value);
	}

	@Override
	public void clear() {
	}

	public void setDefaultImageRes(int defaultImageRes) {
		this.defaultImageRes = defaultImageRes;
	}

}
