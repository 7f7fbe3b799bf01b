/*
 * Base fragment that keeps the host context, the application object with its map, and a log tag
 * built from the simple class name; all four stay null until onAttach runs.
 */
package cn.com.zennotor.client.core.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.model.RbMap;

public class RbFragment extends Fragment {

    protected Context pContext;
    protected RbApplication appLike;
    protected RbMap appMap;
    protected String TAG;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pContext = context;
        TAG = "==GXRB==" + getClass().getSimpleName();
        appLike = RbApplication.get();
        appMap = appLike.getMap();
    }
}
