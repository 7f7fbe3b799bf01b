/*
 * Sends HTTP requests through one shared OkHttp client and reports each result to an HttpCallBack
 * on the main thread. Each send builds an optional form or multipart POST body from a Bundle or
 * from an object's declared fields, then enqueues the call. When the call finishes, a Message
 * carrying the callback and an optional refreshing view goes to a static main-looper Handler. The
 * sendCoat variants first wrap the parameters in a CoatOutBean, whose data is the params JSON plus
 * uuid and time, AES-encrypted with a fresh IV when encryption is on. Their responses are parsed
 * as a CoatInBean, decrypted with the IV it carries, checked for code "1", and its data is
 * deserialized into the callback's generic type.
 */
package cn.com.zennotor.client.core.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.encryption.Aes;
import cn.com.zennotor.client.core.encryption.EncryptConfig;
import cn.com.zennotor.client.core.model.CoatInBean;
import cn.com.zennotor.client.core.model.CoatOutBean;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.tool.LogUtils;
import cn.com.zennotor.client.core.ui.IRefreshingView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RbHttp implements IHttp {
    private static final String TAG = "==GXRB==RbHttp";
    /**
     * One Gson instance serves response deserialization, CoatInBean decoding and request bean
     * serialization.
     */
    private static Gson gson = new Gson();
    /**
     * http的请求序数，用来追踪和识别访问过程
     */
    private static int requestIndex;
    /**
     * 请求返回成功
     */
    public static final int RETURN_SUCCESS = 3;
    /**
     * 请求返回失败
     */
    public static final int RETURN_FAILED = 4;
    /**
     * 接收OkHttp的请求返回消息并发送至主线程
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Runs on the main thread for each Message that send posts; msg.obj is the request's
        // CallBackMessage, and for RETURN_SUCCESS the data Bundle holds the body under "result"
        // and the coat flag under "hasCoatData".
        @Override
        public synchronized boolean handleMessage(Message msg) {
            Bundle msgData = msg.getData();
            CallBackMessage backMessage = (CallBackMessage) msg.obj;
            HttpCallBack callBack = backMessage.getCallBack();
            IRefreshingView refreshingView = backMessage.getRefreshingView();
            // 设置刷新条的状态
            if (refreshingView != null) {
                // Cleared before the switch, so the indicator stops on success, on failure and on
                // an unknown what code alike.
                refreshingView.setRefreshing(false);
            }
            switch (msg.what) {
                case RETURN_SUCCESS:
                    // 返回的数据
                    String result = msgData.getString("result");
                    // 是否是CoatInBean数据包
                    boolean hasCoatData = msgData.getBoolean("hasCoatData");
                    CoatInBean inBean = null;
                    // Coat path: decodeData gives null when the body does not parse as a
                    // CoatInBean, which reports code -9. Any code other than "1", including a
                    // missing one, reports code 11 with the server's msg and the bean attached for
                    // the caller.
                    if (hasCoatData) {
                        // 解密和反序列化
                        inBean = decodeData(result);
                        if (inBean == null) {
                            DataException dataException = new DataException(-9);
                            dataException.setCoatInBean(inBean);
                            callBack.onFailure(dataException);
                            break;
                        }
                        // 判断返回的代码是否正常，不正常返回错误码
                        if (!"1".equals(inBean.getCode())) {
                            String errMesg = inBean.getMsg();
                            DataException dataException = new DataException(11, errMesg);
                            dataException.setCoatInBean(inBean);
                            callBack.onFailure(dataException);
                            break;
                        }
                        // 该设置的数据已设置在inBean里
                        result = inBean.getData();
                    }
                    // 通过HttpCallBack的type创建实体bean，序列化
                    Type type = callBack.getGeneric();
                    // For a String target the text is handed over unparsed: the decrypted data
                    // field for coat responses, otherwise the body exactly as received.
                    if (type.equals(String.class)) {
                        // type为String，返回“原始”数据
                        callBack.onSuccess(result);
                        break;
                    }
                    Object object = null;
                    // A parse error logs the body to network.txt under CLIENT_LOG_PATH and leaves
                    // object null. Gson also yields null for an empty body, so both cases end in
                    // failure code 10.
                    try {
                        object = gson.fromJson(result, type);
                    } catch (JsonParseException e) {
                        LogUtils.v(TAG, e.getMessage());
                        String netLogFilePath = RbConst.CLIENT_LOG_PATH + File.separator + "network.txt";
                        File netlog = new File(netLogFilePath);
                        LogUtils.output(netlog, "Json解析出错：" + result);
                    }
                    // For a coat response that parsed, the two-argument onSuccess fires first and
                    // the one-argument onSuccess below then fires as well, so both overloads are
                    // called.
                    if (inBean != null && object != null) {
                        callBack.onSuccess(inBean, object);
                    }
                    if (object == null) {
                        callBack.onFailure(new DataException(10));
                        break;
                    }
                    // success
                    callBack.onSuccess(object);
                    break;
                // Network errors, non-2xx responses, body read errors and body-building exceptions
                // all arrive here and surface as code -10.
                case RETURN_FAILED:
                    callBack.onFailure(new DataException(-10));
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run; this Handler does not
            // override it, so nothing further happens.
            return false;
        }
    });
    /**
     * OkHttp的Client
     */
    private static OkHttpClient httpClient;
    /**
     * 请求的根地址
     */
    private String rootUrl = "";

    public RbHttp() {
        initHttpClient();
    }

    /**
     * The client is static, so the first RbHttp constructed builds it with a 20 s connect timeout
     * and 15 s read/write timeouts, and later instances reuse it.
     */
    private void initHttpClient() {
        if (httpClient == null) {
            // 初始化OkHttpClient
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
    }

    /**
     * If parsing throws, inBean is still null and null is returned. The response IV is stored
     * globally before decryption, so EncryptConfig keeps the IV of the latest decoded response. A
     * null data field is returned undecrypted. A decryption exception is only printed, so the data
     * field still holds the ciphertext and the later Gson parse receives it.
     */
    private static CoatInBean decodeData(String result) {
        CoatInBean inBean = null;
        try {
            inBean = gson.fromJson(result, CoatInBean.class);
            if (inBean == null) return null;
        } catch (Exception e) {
            return inBean;
        }
        EncryptConfig.setEncryptIV(inBean.getIv());
        String data = inBean.getData();
        if (data == null) return inBean;
        try {
            byte[] encryptKeys = EncryptConfig.getEncryptKeys();
            if (AppInitConfigure.get().isEncrypted()) {
                data = Aes.decText(data, encryptKeys, EncryptConfig.getEncryptIV().getBytes());
            }
            inBean.setData(data); // 将解密后的数据设置上
            LogUtils.v(TAG, "onResponse.result.cleartext：" + inBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inBean;
    }

    @Override
    public <T> void send(String url, HttpCallBack<T> callBack) {
        // Without params no body is built and the request goes out as a GET.
        send(url, null, callBack);
    }

    @Override
    public <T> void send(String url, @Nullable IRefreshingView refreshingView,
                         HttpCallBack<T> callBack) {
        send(url, null, refreshingView, callBack);
    }

    @Override
    public <T> void send(String url, @Nullable Object params,
                         @Nullable IRefreshingView refreshingView,
                         HttpCallBack<T> callBack) {
        // Defaults isForm to true, so bodies are URL-encoded unless a caller asks for multipart.
        send(url, params, refreshingView, true, callBack);
    }

    @Override
    public <T> void send(String url, @Nullable Object params,
                         @Nullable IRefreshingView refreshingView, boolean isForm,
                         HttpCallBack<T> callBack) {
        CallBackMessage backMessage = new CallBackMessage();
        backMessage.setCallBack(callBack);
        // The view is switched on before the call and kept in the message so the main-thread
        // handler can switch it off.
        if (refreshingView != null) {
            refreshingView.setRefreshing(true);
            backMessage.setRefreshingView(refreshingView);
        }
        // The id links the URL log line to the response log line; the counter is static, so ids
        // run across all instances.
        final int requestId = requestIndex++;
        String fullUrl = getRootUrl() + url;
        LogUtils.v(TAG, String.format("url[%s]: %s", requestId, fullUrl));
        Request.Builder reqBuilder = new Request.Builder();
        // 用来识别是否是CoatInBean的数据包，每个请求各自保留
        final boolean hasCoatData = params instanceof CoatOutBean;
        // With params the request becomes a POST. If building the body throws, RETURN_FAILED is
        // posted at once and no network call is made.
        if (params != null) {
            RequestBody body = null;
            try {
                body = doParams(params, isForm);
                reqBuilder.post(body);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.obtainMessage(RETURN_FAILED, backMessage).sendToTarget();
                return;
            }
        }
        Request request = reqBuilder.url(fullUrl).build();
        // Created here but completed on OkHttp's callback thread, where what and the data Bundle
        // are set before it is sent.
        final Message message = new Message();
        message.obj = backMessage;
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                message.what = RETURN_FAILED;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a String on the background thread so only plain data crosses
                // to the main thread. A read error is routed through onFailure. A non-2xx response
                // is closed and reported as RETURN_FAILED.
                if (response.isSuccessful()) {
                    message.what = RETURN_SUCCESS;
                    Bundle bundle = new Bundle();
                    String result;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    LogUtils.v(TAG, String.format("onResponse.result[%s]: %s", requestId, result));
                    bundle.putString("result", result);
                    bundle.putBoolean("hasCoatData", hasCoatData);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } else {
                    LogUtils.v(TAG, String.format("response.is.not.successful.msg[%s]: %s", requestId, response.message()));
                    response.close();
                    message.what = RETURN_FAILED;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public <T> void sendCoat(String url, @Nullable Object params,
                             @Nullable IRefreshingView refreshingView, boolean isForm,
                             HttpCallBack<T> callBack) {
        // Supplies null openParams.
        sendCoat(url, params, null, refreshingView, isForm, callBack);
    }

    @Override
    public <T> void sendCoat(String url, @Nullable Object params, @Nullable IRefreshingView refreshingView,
                             HttpCallBack<T> callBack) {
        // Supplies isForm true.
        sendCoat(url, params, refreshingView, true, callBack);
    }

    @Override
    public <T> void sendCoat(String url, @Nullable Object params,
                             @Nullable Bundle openParams,
                             @Nullable IRefreshingView refreshingView,
                             HttpCallBack<T> callBack) {
        // Supplies isForm true.
        sendCoat(url, params, openParams, refreshingView, true, callBack);
    }

    @Override
    public <T> void sendCoat(String url, @Nullable Object params,
                             @Nullable Bundle openParams,
                             @Nullable IRefreshingView refreshingView, boolean isForm,
                             HttpCallBack<T> callBack) {
        // Because fullParams is a CoatOutBean, send marks the response for coat decoding, and
        // doParams sends the bean's declared fields as form fields.
        CoatOutBean fullParams = createCoatOutBean(params, openParams);
        send(url, fullParams, refreshingView, isForm, callBack);
    }

    /**
     * 构建CoatOutBean
     *
     * @param params     可能是任何类型
     * @param openParams 可能为空
     * @return
     */
    private CoatOutBean createCoatOutBean(Object params, Bundle openParams) {
        CoatOutBean outBean = new CoatOutBean();
        outBean.setAppname(EncryptConfig.getAppName());
        outBean.setEnc(EncryptConfig.isEncryptForSubmit());
        String iv = EncryptConfig.newEncryptIV();
        outBean.setIv(iv);
        outBean.setData(encryptParams(params, iv));
        if (openParams != null) {
            String openJson = bundleToJSONObject(openParams).toString();
            outBean.setOpen(openJson);
        }
        return outBean;
    }

    /**
     * 不分参数类型，通过JSONObject对json数据加密
     *
     * @param params - Bundle、自定义实体、CoatOutBean
     *               若为Bundle，则将Bundle里的参数转换成JSONObject，追加uuid和time，再转成Json
     *               若为自定义实体或CoatOutBean，则将uuid和time追加到实体后转成Json
     * @param iv     本次提交的IV
     * @return
     */
    private String encryptParams(Object params, String iv) {
        String encryptText = null;
        if (params instanceof Bundle) {
            Bundle bundle = (Bundle) params;
            JSONObject jsonObject = bundleToJSONObject(bundle);
            try {
                //时间戳，到秒为单位
                jsonObject.put("uuid", DeviceUtils.getUuid());
                jsonObject.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                encryptText = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Object beanWithEssentials = addEssentialParamsForBean(params);
            encryptText = gson.toJson(beanWithEssentials);
        }
        LogUtils.v(TAG, "params.data.cleartext: " + encryptText);
        try {
            byte[] encryptKeys = EncryptConfig.getEncryptKeys();
            if (AppInitConfigure.get().isEncrypted()) {
                // The same IV bytes that createCoatOutBean puts in the bean are used here.
                encryptText = Aes.encText(encryptText, encryptKeys, iv.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 加密失败时不提交明文
            encryptText = null;
        }
        return encryptText;
    }

    /**
     * 将Bundle里的参数取出放入JSONObject
     *
     * @param bundle
     * @return
     */
    private JSONObject bundleToJSONObject(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        Set<String> set = bundle.keySet();
        try {
            for (String key : set) {
                String value = bundle.getString(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 向自定义的实体类里追加uuid和time的参数
     *
     * @param bean - 自定义的实体类
     * @return
     */
    private Object addEssentialParamsForBean(Object bean) {
        Class clz = bean.getClass();
        try {
            // 追加uuid
            Field uuid = clz.getDeclaredField("uuid");
            uuid.setAccessible(true);
            uuid.set(bean, DeviceUtils.getUuid());
            // 追加time
            Field time = clz.getDeclaredField("time");
            time.setAccessible(true);
            time.set(bean, String.valueOf(System.currentTimeMillis() / 1000));
        } catch (NoSuchFieldException e) {
            // 没有uuid和time字段
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 创建RequestBody
     *
     * @param params
     * @param isForm
     * @return
     */
    private RequestBody doParams(Object params, boolean isForm) throws Exception {
        // Logs the object before encryption for plain params; for CoatOutBean this is the wrapped
        // form.
        LogUtils.v(TAG, "params: " + params.toString());
        RequestBody body = null;
        if (isForm) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params instanceof Bundle) {
                Bundle bundle = (Bundle) params;
                Set<String> keySets = bundle.keySet();
                for (String key : keySets) {
                    String value = bundle.getString(key);
                    if (value != null) {
                        builder.add(key, value);
                    }
                }
            } else {
                Field[] fields = params.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(params);
                    if (value != null) {
                        builder.add(key, String.valueOf(value));
                    }
                }
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params instanceof Bundle) {
                Bundle bundle = (Bundle) params;
                Set<String> keySets = bundle.keySet();
                for (String key : keySets) {
                    String value = bundle.getString(key);
                    if (value != null) {
                        builder.addFormDataPart(key, value);
                    }
                }
            } else {
                Field[] fields = params.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(params);
                    if (value != null) {
                        builder.addFormDataPart(key, String.valueOf(value));
                    }
                }
            }
            body = builder.build();
        }
        return body;
    }

    @Override
    public OkHttpClient getHttpClient() {
        // Returns the shared static client used for every request.
        return httpClient;
    }

    @Override
    public String getRootUrl() {
        // Prefixed to every relative url in send.
        return rootUrl;
    }

    /**
     * Pairs a request's callback with its optional refreshing view so the static handler knows
     * whom to notify. As an inner class it also keeps a reference to the RbHttp that created it.
     */
    private class CallBackMessage {
        private HttpCallBack callBack;
        private IRefreshingView refreshingView;

        public HttpCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(HttpCallBack callBack) {
            this.callBack = callBack;
        }

        public IRefreshingView getRefreshingView() {
            return refreshingView;
        }

        public void setRefreshingView(IRefreshingView refreshingView) {
            this.refreshingView = refreshingView;
        }
    }
}
