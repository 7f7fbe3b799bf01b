/*
 * Process-wide wrapper around Picasso that swaps in a default drawable when an image should not or
 * cannot be loaded. with() builds the single instance once, deciding from the network type whether
 * images load at all, and on every call refreshes the context and Picasso handle; load() then
 * checks the network and that decision. release() from the SingletonManager drops the instance, so
 * the next with() decides again.
 */
package cn.com.zennotor.client.core.net;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import cn.com.zennotor.client.core.cache.SingletonListener;
import cn.com.zennotor.client.core.cache.SingletonManager;
import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.tool.NetworkUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 智能加载图片
 */

public class MyPicasso implements SingletonListener {

    static MyPicasso singleton;

    Context mContext;

    Picasso picasso;

    int defaultIcon;

    boolean isLoadImageMode; // 是否加载图片

    MyPicasso() {
    }

    public static MyPicasso with(Context context) {
        if (singleton == null) {
            synchronized (MyPicasso.class) {
                if (singleton == null) {
                    singleton = new MyPicasso();
                    // The default icon and load mode are fixed at creation; later with() calls do
                    // not read them again.
                    singleton.defaultIcon = AppInitConfigure.get().getImageDefaultRes();
                    int networkState = NetworkUtils.getNetworkCode(context.getApplicationContext());
                    // Codes 2, 3 and 4 take the user setting; any other code, including no
                    // network, turns loading on, and load() handles the offline case separately.
                    if (networkState == 2 || networkState == 3 || networkState == 4) {
                        RbFavoriteSetting favoriteSetting = RbFavoriteSetting.get(context.getApplicationContext());
                        singleton.isLoadImageMode = favoriteSetting.isLoadImageModeBy2G3G();
                    } else {
                        singleton.isLoadImageMode = true;
                    }
                    SingletonManager.get().registerListener(singleton);
                }
            }
        }
        singleton.mContext = context.getApplicationContext();
        singleton.picasso = Picasso.with(context);
        return singleton;
    }

    /**
     * 加载图片
     */
    public RequestCreator load(String uri) {
        RequestCreator requestCreator;
        // Any of the three conditions gives the default icon without a URL request, e.g. a null or
        // empty uri while online.
        if (!NetworkUtils.isNetworkActive(mContext) || TextUtils.isEmpty(uri) || !loadImageMode()) {
            requestCreator = picasso.load(defaultIcon);
        } else {
            requestCreator = picasso.load(uri);
            requestCreator.error(defaultIcon).placeholder(defaultIcon);
        }
        return requestCreator;
    }


    /**
     * 加载图片
     */
    public RequestCreator load(@DrawableRes int resourceId) {
        RequestCreator requestCreator;
        // A resource id of 0 is treated as no resource. A local resource needs no network.
        if (resourceId == 0) {
            requestCreator = picasso.load(defaultIcon);
        } else {
            requestCreator = picasso.load(resourceId);
            requestCreator.error(defaultIcon).placeholder(defaultIcon);
        }
        return requestCreator;

    }

    public boolean loadImageMode() {
        return isLoadImageMode;
    }

    @Override
    public void release(int persistent) {
        singleton = null;
    }


}
