/*
 * Moves string values between a tree of IIceUI views and key-value containers: ContentValues,
 * Bundle, JSONObject, or an object whose declared fields are named after the view keys. Every read
 * and write first walks the tree with getViews, then matches each IIceUI by its getKey and skips
 * empty keys. All writes go through one private setValue, so the allowNull and valueVisible flags
 * set on the helper beforehand apply to every write path. Writing from a model reads fields by
 * reflection and can remap their text through a Convertor annotation.
 */
package ice.ui.helper;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.com.zennotor.client.core.tool.LogUtils;

import ice.ui.IIceUI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IceHelper {

	/**
	 * When true, every view that receives a value is also made VISIBLE.
	 */
	private boolean valueVisible = false;
	/**
	 * When false, a null value reaches the view as an empty string.
	 */
	private boolean allowNull = false;

	/**
	 * Walks depth-first in child order; parentView itself is never in the result, and a parentView
	 * that is not a ViewGroup yields an empty list.
	 */
	public <T> List<T> getViews(View parentView, Class<T> clz) {
		List<T> ices = new ArrayList<T>();

		if (parentView instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) parentView;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				// A matching child is collected and, if it is a ViewGroup, searched as well; a
				// child that does not match is searched only when it is a ViewGroup and not an
				// AbsListView, so list rows are not walked.
				if (clz.isInstance(viewchild)) {
					@SuppressWarnings("unchecked")
					T iView = (T) viewchild;
					ices.add(iView);
					if (iView instanceof ViewGroup) {
						ViewGroup v = (ViewGroup) iView;
						ices.addAll(getViews(v, clz));
					}
				} else if (!(viewchild instanceof AbsListView)
						&& viewchild instanceof ViewGroup) {// 去除AbsListView的执行
					ViewGroup vg = (ViewGroup) viewchild;
					ices.addAll(getViews(vg, clz));
				}
			}
		}
		return ices;
	}

	/**
	 * 由IIceUI元素构成的键值对,请用IceHelper的set方法填入值再取出来
	 * default ice:tag like key
	 * 
	 * @param parentView
	 * @return values
	 */
	public ContentValues getContentValues(View parentView) {
		if (parentView == null) {
			return null;
		}
		// A key held by two views keeps the value of the later one in tree order.
		ContentValues values = new ContentValues();
		List<IIceUI> iceUIs = getViews(parentView, IIceUI.class);

		for (IIceUI ice : iceUIs) {
			String k = ice.getKey();
			String v = ice.getValue();
			if (TextUtils.isEmpty(k)) {// key is null or empty
				continue;
			}
			values.put(k, v);
		}

		LogUtils.e("ice get values", values.toString());
		return values;
	}

	/**
	 * view value to Bundle
	 * default ice:tag
	 * 
	 * @param parentView
	 * @return bundle
	 */
	public Bundle getValuesToBundle(View parentView) {
		if (parentView == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		List<IIceUI> iceUIs = getViews(parentView, IIceUI.class);

		for (IIceUI ice : iceUIs) {
			String k = ice.getKey();
			String v = ice.getValue();
			if (TextUtils.isEmpty(k)) {// key is null or empty
				continue;
			}
			bundle.putString(k, v);
		}

		LogUtils.e("ice get values", bundle.toString());
		return bundle;
	}

	public JSONObject getJSONValues(View parentView) {
		if (parentView == null) {
			return null;
		}
		JSONObject values = new JSONObject();
		List<IIceUI> iceUIs = getViews(parentView, IIceUI.class);

		for (IIceUI ice : iceUIs) {
			String k = ice.getKey();
			String v = ice.getValue();
			if (TextUtils.isEmpty(k)) {// key is null or empty
				continue;
			}
			try {
				// JSONObject.put with a null value removes the key, so views without a value are
				// absent from the result rather than mapped to null.
				values.put(k, v);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtils.e("ice get values", values.toString());
		return values;
	}

	/**
	 * 由IIceUI元素构成的对象
	 * 
	 * @param clz
	 * @return model
	 */
	public <M> M getValuesToModel(View parentView, Class<M> clz) {
		M model = null;
		try {
			// Needs a no-argument constructor the caller can reach; if creation fails, the
			// exceptions are only printed and model stays null.
			model = clz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		List<IIceUI> iceUIs = getViews(parentView, IIceUI.class);
		for (IIceUI ice : iceUIs) {
			String k = ice.getKey();
			String v = ice.getValue();
			if (TextUtils.isEmpty(k)) {// key is null or empty
				continue;
			}
			Field field = null;
			try {
				// getDeclaredField sees only fields declared on clz itself, not inherited ones; a
				// key with no such field is skipped after the exception is printed.
				field = clz.getDeclaredField(k);
				field.setAccessible(true);
				field.set(model, v);
			} catch (IllegalArgumentException e) {
				LogUtils.e(getClass().getSimpleName(), "IllegalArgumentException--key: " + k + ", value: " + v);
				// An int field rejects the String, so the text is parsed instead: key "age" with
				// value "30" sets age to 30.
				try {
					// Text that is no number (NumberFormatException) leaves the field as it was.
					field.setInt(model, Integer.parseInt(v));
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	public void setMViewValues(View view, ContentValues values) {
		LogUtils.e("ice set values", values.toString());
		List<IIceUI> iceUIs = getViews(view, IIceUI.class);

		for (IIceUI v : iceUIs) {
			String k = v.getKey();
			// Only keys present in values are written and other views keep their current value; a
			// present key mapped to null still goes through setValue's null rule.
			if (values.containsKey(k)) {
				String value = values.getAsString(k);
				setValue(v, value);
			}
		}
	}

	public void setMViewValues(View view, Bundle values) {
		LogUtils.e("ice set values", values.toString());
		List<IIceUI> iceUIs = getViews(view, IIceUI.class);

		for (IIceUI v : iceUIs) {
			String k = v.getKey();
			if (values.containsKey(k)) {
				String value = values.getString(k);
				setValue(v, value);
			}
		}
	}

	/**
	 * 如果IIceUI的key包含在model的filed中，则比配
	 * 
	 * @param view
	 * @param model
	 */
	public void setMViewValues(View view, Object model) {
		if (model == null) {
			return;
		}
		List<IIceUI> iceUIs = getViews(view, IIceUI.class);
		Class<?> clz = model.getClass();
		for (IIceUI v : iceUIs) {
			String k = v.getKey();
			try {
				if (TextUtils.isEmpty(k)) {
					continue;
				}
				// The key must equal a field name declared on the model's own class; any failure
				// is logged and the next view is tried.
				Field field = clz.getDeclaredField(k);
				field.setAccessible(true);
				String value = getValue(field, model);
				setValue(v, value);
			} catch (Exception e) {
				LogUtils.v("setMViewValues", "field exception: " + k);
				e.printStackTrace();
			}
		}
	}

	private String getValue(Field field, Object model) {
		String result = null;
		try {
			Object val = field.get(model);
			// A null field returns before any conversion, so a Convertor never maps null.
			if (val == null) {
				return null;
			}
			result = String.valueOf(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (field.isAnnotationPresent(Convertor.class)) {
			Convertor convertor = field.getAnnotation(Convertor.class);
			Map<String, String> map = getConvertMap(convertor);
			if (map.containsKey(result)) {
				result = map.get(result);
			}
		}
		return result;
	}

	/**
	 * Parses "a=b,c=d" into {a to b, c to d}; when two pairs share a left side, the later one
	 * wins.
	 */
	private Map<String, String> getConvertMap(Convertor convertor) {
		String exp = convertor.value();
		Map<String, String> map = new HashMap<String, String>();
		String[] exps = exp.split(",");
		try {
			for (String string : exps) {
				String[] pair = string.split("=");
				// A piece without '=' throws here and ends parsing, keeping only the pairs before
				// it; in "a=b=c" the text after the second '=' is dropped.
				map.put(pair[0], pair[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private void setValue(IIceUI iceUI, String value) {
		// With allowNull false, the view receives "" instead of null.
		iceUI.setValue(allowNull || value != null ? value : "");
		// The cast holds because every IIceUI passed here was collected from the view tree.
		if (valueVisible) {
			((View) iceUI).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delegates to each element's own clear, so what gets reset depends on the element type.
	 */
	public void clear(View view) {
		List<IIceUI> iceUIs = getViews(view, IIceUI.class);

		for (IIceUI v : iceUIs) {
			v.clear();
		}
	}

	public boolean isValueVisible() {
		return valueVisible;
	}

	public void setValueVisible(boolean valueVisible) {
		this.valueVisible = valueVisible;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

}
