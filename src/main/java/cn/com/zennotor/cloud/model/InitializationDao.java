/*
 * Sends the startup initialization request through SswHttp. On success it caches the config part
 * in the App map, then passes the full InitializationBean to the caller's IInitialBack.
 */
package cn.com.zennotor.cloud.model;

import cn.com.zennotor.client.core.net.HttpCallBack;
import cn.com.zennotor.client.core.net.IHttp;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.cloud.App;
import cn.com.zennotor.cloud.config.API;
import cn.com.zennotor.cloud.config.SswHttp;

public class InitializationDao {

    public interface IInitialBack {
        void onInitialBack(InitializationBean initialization);
    }

    public void requestInitial(final IInitialBack back) {
        IHttp http = new SswHttp();

        // The device UUID is appended to the query string without URL encoding. branch and apptype
        // are fixed values.
        String postfix = "/json/interface/init.php?branch=2&apptype=1&uuid=" + DeviceUtils.getUuid();

        http.send(postfix, new HttpCallBack<InitializationBean>() {

            @Override
            public void onSuccess(InitializationBean initialization) {
                InitialConfigBean configBean = initialization.getConfig();
                // The config is cached before the callback runs, so code started from
                // onInitialBack can already read it from the map.
                App.get().getMap().put(API.KEY_INITIALIZATION_CONFIG, configBean);
                back.onInitialBack(initialization);
            }
        });

    }
}
