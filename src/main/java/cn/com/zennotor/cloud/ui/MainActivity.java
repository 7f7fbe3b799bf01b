/*
 * Main screen that hosts a web page. onCreate inflates the layout through BaseActivity so that
 * both views are bound, then attaches the two clients and a JavaScript bridge and loads a fixed
 * start address. Both clients reach the same progress bar through the outer field. createView can
 * overlay a clickable floating icon through WindowManager using the shared windowParams, and
 * onDestroy removes that icon if the window manager was set.
 */
package cn.com.zennotor.cloud.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import cn.com.zennotor.client.core.tool.Boast;
import cn.com.zennotor.client.core.webkit.RbLineProgressBar;
import cn.com.zennotor.client.core.webkit.RbWebChromeClient;
import cn.com.zennotor.client.core.webkit.RbWebView;
import cn.com.zennotor.client.core.webkit.RbWebViewClient;
import cn.com.zennotor.cloud.R;
import cn.com.zennotor.cloud.js.GxrbJsInterface;
import cn.com.zennotor.cloud.view.FloatView;

public class MainActivity extends BaseActivity{
	/**
	 * These fields are package-visible rather than private so that the generated ViewBinder can
	 * assign them.
	 */
	@Bind(R.id.web_view)	RbWebView web_view;
	@Bind(R.id.progress_bar)	RbLineProgressBar progressBar;
	private WindowManager windowManager = null;
	private FloatView floatView = null;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	//点击监听
	View.OnClickListener onFloatViewClick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boast.showText(act, "float");
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// These calls must follow setContentView, because web_view is null until the binding runs
		// there.
		web_view.setWebChromeClient(new MyWebChromeClient(act));
		web_view.setWebViewClient(new MyWebViewClient(act));
		// Page scripts reach GxrbJsInterface through the global name gxrb.
		web_view.addJavascriptInterface(new GxrbJsInterface(web_view), "gxrb");
		web_view.loadUrl("http://203.0.113.10/");
	}

	@Override
	public void onDestroy() {
		// Only createView sets windowManager, so this check skips the removal when no overlay was
		// added.
		super.onDestroy();
		//移除悬浮窗口
		if (null != windowManager) {
			windowManager.removeView(floatView);
		}
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	/**
	 * Adds the floating icon to the system window layer at the top-left corner, sized to its
	 * content, with touches outside it passed to the windows behind.
	 */
	private void createView() {
		floatView = new FloatView(act);
        floatView.setOnClickListener(onFloatViewClick);
        floatView.setImageResource(R.drawable.ic_launcher);

        /*
         * 取得系统窗体
         */
        windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);

        /*
         * 窗体的布局样式
         */
        WindowManager.LayoutParams windowManagerParams = getWindowParams();

        /*
         * 设置窗体显示类型——TYPE_PHONE
         */
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        /*
         * 设置窗体焦点及触摸：
		 * FLAG_NOT_FOCUSABLE(不能获得按键输入焦点)
		 * FLAG_NOT_TOUCH_MODAL(窗口外的触摸事件传给后面的窗口)
		 */
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        /*
         * 设置显示的模式
         */
        windowManagerParams.format = PixelFormat.RGBA_8888; // 透明

        /*
         * 设置对齐方式
         */
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;

        /*
		 * 设置悬浮窗口位置及长宽数据
		 */
        windowManagerParams.x = 0;
        windowManagerParams.y = 0;

        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The overlay uses the same params object that getWindowParams returns; on Android,
        // TYPE_PHONE windows need the overlay permission.
        windowManager.addView(floatView, windowManagerParams);
    }

	/**
	 * Gives RbWebViewClient the activity's bound progress bar through the getProgressBar hook.
	 */
	private class MyWebViewClient extends RbWebViewClient{

		private MyWebViewClient(Activity activity) {
			super(activity);
		}

		@Override
		protected RbLineProgressBar getProgressBar() {
			return progressBar;
		}
	}

	/**
	 * Uses the same hook for RbWebChromeClient, so both clients drive one progress bar.
	 */
	private class MyWebChromeClient extends RbWebChromeClient{

		private MyWebChromeClient(Activity activity) {
			super(activity);
		}

		@Override
		protected RbLineProgressBar getProgressBar() {
			return progressBar;
		}
	}
}
