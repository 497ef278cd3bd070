/*
 * Reports install activation, custom events, registrations, payments and ad and online-time
 * counters to a tracking server over HTTP, and can route the host's login through a visitor login.
 * init reads settings, gathers device identifiers and polls every 200 ms until the OAID arrives or
 * 15 retries pass; only then does afterTimeCheckInit mark the instance ready, send the activation
 * request and replay requests queued earlier. The activation reply fills shared fields (device id,
 * active state, login switch, convert settings) that gate customTypeEvent and the user-plug
 * wrapper. finishReqActivate runs a login deferred until activation finishes, and lifecycle and
 * SDK listeners drive the counters.
 */
package com.galdano.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.torlavio.sdk.IUser;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.utils.StoreUtils;
import com.torlavio.sdk.verify.UToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingMgr {

    public static final int CUSTOM_TYPE_FIX_NAME = 0;
    public static final int CUSTOM_TYPE_AD_SHOW_TIMES = 1;
    public static final int CUSTOM_TYPE_ONLINE_TIME = 2;
    public static final int CUSTOM_TYPE_AD_CLICK_TIMES = 3;

    private static TrackingMgr _inst = null;
    private static String TAG = "MARSDK-XT";

    /**
     * Lazily creates the single instance on first call; every internal path, including the retry
     * loop, goes through it.
     */
    public static TrackingMgr getInst() {
        if (_inst == null) {
            _inst = new TrackingMgr();
        }
        return _inst;
    }

    /**
     * The fields below hold the values sent with every request; deviceId stays 0 until a
     * successful activation reply sets it.
     */
    private int appId = 0;
    private int channelId = 0;
    private String imei = null;
    private String androidId = null;
    private String oaid = null;
    private long deviceId = 0;
    /**
     * Default server base; init replaces it only with a non-null, non-empty configured value, and
     * request() prefixes every path with it.
     */
    private String server_host = "https://tracking.sample-host.example";

    private Handler delayHandler;

    /**
     * Must run on a thread with a Looper (normally main), since the no-argument Handler
     * constructors used here and in the retry and timer code bind to the calling thread's Looper.
     */
    public void init(Context ctx){
        SDKParams params = MARSDK.getInstance().getSDKParams();
        int appId = params.getInt("GALDANO_TRACKING_APPID");
        String server_host = params.getString("GALDANO_TRACKING_SEREVER_HOST");
        int channelId = params.getInt("GALDANO_TRACKING_CHANNEL_ID");
        Log.d(TAG, "init:" + appId + ":" + server_host + ":V1.0.6");

        this.appId = appId;
        this.channelId = channelId;
        if( server_host != null && !server_host.isEmpty()) this.server_host = server_host;

        // IMEI and ANDROID_ID are read synchronously; the IMEI is null when the service is missing
        // or the read throws, and request() then just omits that field.
        imei = getIMEI(ctx);
        androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        //获取OAID
        MdidSdkHelper.InitSdk(ctx, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // The OAID arrives asynchronously; the polling in checkAfterCall waits on this
                // assignment.
                if(b) setOaid( idSupplier.getOAID());
            }
        });

        //加载存储的客户点击广告次数、广告显示回数、在线时间数据
        clickAdTimes = StoreUtils.getInt(ctx, key_clickAdTimes, 0);
        // Counters are restored from local storage so totals keep growing across launches, and
        // each report sends the running total.
        showAdTimes = StoreUtils.getInt(ctx, key_showAdTimes, 0);
        onlineTime = StoreUtils.getInt(ctx, key_onlineTime, 0);
        //保存初始化开始时间
        appStartTime = (new Date()).getTime();

        delayHandler = new Handler();
        // Starts the OAID wait loop; onAppCreate then registers the lifecycle and result listeners
        // that feed the counters.
        checkAfterCall();

        onAppCreate();
    }

    private int delayCheckTimes = 0;
    /**
     * Polls afterTimeCheckInit every 200 ms. Trace: calls 1 to 15 see counts 0 to 14 and pass
     * over=false; call 16 sees 15, passes over=true and proceeds without an OAID, so the wait is
     * about 15 × 200 ms = 3 s.
     */
    private void checkAfterCall(){
        boolean over = delayCheckTimes >= 15;
        delayCheckTimes++;
        boolean ret = TrackingMgr.getInst().afterTimeCheckInit(over);
        if (!ret && !over) {
            // A retry is scheduled only if this attempt neither succeeded nor was the final one,
            // so at most 16 attempts run.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkAfterCall();
                }
            }, 200);
        }
    }

    private void setOaid(String s){ oaid = s;}

    /**
     * Returns null instead of throwing, so a missing permission or telephony service never stops
     * init.
     */
    @SuppressLint("MissingPermission")
    private String getIMEI(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return null;
            }
            return telManager.getDeviceId();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Until initalized turns true, request() parks requests in cache_requests instead of sending
     * them.
     */
    private boolean initalized = false;
    private List<TrackingReq> cache_requests = new ArrayList<TrackingReq>();
    /**
     * Set from the activation reply; value 1 enables visitor-login routing (with
     * convertLoginSwitch) and the customTypeEvent reports.
     */
    private int activeState = 0;
    private boolean convertLoginSwitch = false;
    private IUser curUserPlug = null;
    /**
     * Records that the wrapped login was called before activation finished, so finishReqActivate
     * performs it later.
     */
    private boolean doLogined = false;
    private boolean isFinishReqActivate = false;
    /**
     * Server-chosen custom event type; only customTypeEvent calls whose type equals this value are
     * sent.
     */
    private int customType = 0;
    private int convertType = 0;
    private int convertState = 0;

    /**
     * Returns false only while the OAID is still null and retries remain; otherwise it initializes
     * once and returns true so polling stops.
     */
    public boolean afterTimeCheckInit(boolean over){
        Log.d(TAG, "afterTimeCheckInit:" + over + ":" + oaid);
        if( oaid == null && !over) return false;

        initalized = true;

        JSONObject data = new JSONObject();
        // Sends only the common fields request() adds; the reply's ret code 0 carries the device
        // id and the switches read below.
        request("/app/activate.tracking", data, new TrackingReqCallback() {
            @Override
            public void onFaild() {
                finishReqActivate();
            }

            @Override
            public void response(JSONObject ret) {
                try {
                    int code = ret.getInt("ret");
                    if (code == 0) {
                        JSONObject data = ret.getJSONObject("data");
                        deviceId = data.getLong("device_id");
                        activeState = data.getInt("active_state");
                        // The login switch is read on every successful reply, but the convert
                        // settings only when active_state is 1; otherwise they keep their defaults
                        // and customTypeEvent sends nothing.
                        convertLoginSwitch = data.optInt("login_switch", 0) == 1;
                        if( activeState == 1){
                            customType = data.optInt("custom_event_type", 0);
                            convertType = data.optInt("convert_type", 0);
                            convertState = data.optInt("convert_state", 0);
                        }
                    }
                    // Reached for any ret code; a JSONException skips it, leaving the 3-second
                    // timer to release a deferred login.
                    finishReqActivate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Replays requests queued before initialization; because request() re-puts the common
        // fields on the same JSONObject, a replayed request now carries the OAID obtained
        // meanwhile.
        if( cache_requests.size() > 0){
            for(TrackingReq req :cache_requests){
                request( req.url, req.data, req.callback);
            }
        }
        //强制releases isFinishReqActivate
        new Handler().postDelayed(new Runnable() {
            // Ensures a deferred login is not held forever when the activation reply is slow,
            // non-200 or unparseable, since those paths never call the callback.
            public void run() {
                finishReqActivate();
            }
        }, 3000);
        return true;
    }
    /**
     * A login is run only if the wrapper recorded one; otherwise later logins go straight through
     * the wrapper since isFinishReqActivate is now true.
     */
    private synchronized void finishReqActivate(){
        // This runs once. It is reached from the activate callback, the activate failure callback
        // (on the network thread) and the 3-second timer (on the main thread), whichever comes
        // first.
        if( isFinishReqActivate) return;
        isFinishReqActivate = true;

        Log.d(TAG,"finishReqActivate:" + deviceId + " " + activeState + " " + convertLoginSwitch );
        // With the switch on and active state 1, the visitor login replaces the plug login and
        // runs on whichever thread arrived here.
        if( convertLoginSwitch && activeState == 1){
            if( doLogined){
                MARPlatform.getInstance().visitorLogin();
                Log.d(TAG,"finishReqActivate tracking use visitor login");
            }
        }else{
            if( doLogined){
                Log.d(TAG,"finishReqActivate tracking use plug login");
                // curUserPlug is non-null here when doLogined is true, because only the wrapper
                // from newUserPlug sets doLogined and that method stores the plug first.
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        curUserPlug.login();
                    }
                });
            }
        }
    }

    /**
     * Sends an event with the caller's type and name; custom_type is always CUSTOM_TYPE_FIX_NAME
     * and app_id is rewritten by request() anyway.
     */
    public void customEvent(int eventType, String eventName, JSONObject params,  TrackingReqCallback callback){
        JSONObject data = new JSONObject();
        try{
            data.put("app_id",  appId);
            data.put("device_id",  deviceId);
            data.put("event_type", eventType);
            data.put("event_name", eventName);
            data.put("custom_type", TrackingMgr.CUSTOM_TYPE_FIX_NAME);
            if( params != null){
                data.put("params", params);
            }
        }catch (JSONException e){
            e.printStackTrace();
            return;
        }
        // Returns early without sending if building the JSON fails; the callback is then never
        // called.
        request("/app/custom_event.tracking", data, callback);
    }

    /**
     * Sends only when the activation reply gave active state 1, convert type 5, convert state 0
     * and a custom event type equal to the argument; in every other case the call is silently
     * dropped.
     */
    public void customTypeEvent(int customType, String name, JSONObject params,  TrackingReqCallback callback){
        Log.d(TAG,"customTypeEvent:" + customType + " " + name + "- " + activeState + "-" + convertType + "-" + convertState);
        if( activeState == 1 && convertType == 5 && convertState == 0 &&  this.customType == customType){
            Log.d(TAG,"customTypeEvent request:" + customType + " " + name);
            JSONObject data = new JSONObject();
            try{
                data.put("app_id",  appId);
                data.put("device_id",  deviceId);
                data.put("event_type", TrackingEvent.TYPE_CUSTOM_EVENT);
                data.put("event_name", name);
                data.put("custom_type", customType);
                if( params != null){
                    data.put("params", params);
                }
            }catch (JSONException e){
                e.printStackTrace();
                return;
            }
            request("/app/custom_event.tracking", data, callback);
        }
    }

    /**
     * Adds shared fields to the caller's object in place, queues it if not yet initialized,
     * otherwise POSTs it asynchronously; callbacks run on OkHttp's worker thread.
     */
    private void request(String url, JSONObject data,  final TrackingReqCallback callback){
        try {
            data.put("app_id",  appId);
            // Optional fields are added only when set: channel id when nonzero, identifiers when
            // non-null and non-empty.
            if( channelId != 0) data.put("channel_id", channelId);
            data.put("device_os", "android");
            if(imei != null && imei.length() > 0) data.put("imei", imei);
            if(androidId != null && androidId.length() > 0) data.put("android_id", androidId);
            if(oaid != null && oaid.length() > 0) data.put("oaid", oaid);
        }catch (JSONException e){
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "request:" + url + ":" + data.toString());
        // Queued requests keep their callback and are sent by afterTimeCheckInit with the same
        // data object.
        if( !initalized){
            cache_requests.add( new TrackingReq(url, data, callback) );
            return;
        }

        OkHttpClient client = new OkHttpClient();
        String url_total = server_host + url;
        // A null media type means the JSON text is posted without a Content-Type header.
        RequestBody body = RequestBody.create(null, data.toString());

        final Request request = new Request.Builder()
                .url(url_total)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure:" + url + ":" + e.getMessage());
                // Network failures reach onFaild, which activation uses to release a deferred
                // login early.
                if( callback != null) callback.onFaild();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 responses and JSON parse errors call neither callback method, so callers
                // may get no reply at all; a non-200 response is closed unread.
                if(response.code() == 200){
                    try{
                        String body = response.body().string();
                        JSONObject ret = new JSONObject(body);
                        Log.d(TAG, "response:" + url + ":" + ret.toString());
                        if( callback != null) callback.response( ret );
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });
    }


    //////////////////////////////////////////////////
    private int clickAdTimes = 0;
    private int showAdTimes = 0;
    private int onlineTime = 0;
    /**
     * Milliseconds of foreground time not yet folded into onlineTime, which is counted in whole
     * seconds.
     */
    private int onlineTimeAdded = 0;
    private final String key_clickAdTimes = "tracking.record.click_ad_times";
    private final String key_showAdTimes = "tracking.record.show_ad_times";
    private final String key_onlineTime = "tracking.record.online_time";

    /**
     * Start of the current foreground stretch, reset in init and on each resume and advanced when
     * a report is made.
     */
    private long appStartTime = 0;

    /**
     * The host hands its user plug-in in and uses the returned wrapper, so a login made before
     * activation finishes waits for it.
     */
    public IUser newUserPlug(IUser userPlug){
        curUserPlug = userPlug;
        return new IUser() {
            @Override
            public void login() {
                Log.d(TAG, "pllug login");
                if( !isFinishReqActivate){
                    doLogined = true;
                }else{
                    // After activation, login either becomes a visitor login or passes to the host
                    // plug, using the same test as finishReqActivate.
                    if(convertLoginSwitch && activeState == 1){
                        MARPlatform.getInstance().visitorLogin();
                        Log.d(TAG,"pluglogin tracking use visitor login");
                    }else{
                        curUserPlug.login();
                    }
                }
            }

            @Override
            public void loginCustom(String customData) {
                // When visitor login is active, this and the other wrapped methods do nothing and
                // the boolean ones return false; before activation the flags are still false and
                // 0, so calls pass through.
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.loginCustom(customData);
                }
            }

            @Override
            public void switchLogin() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.switchLogin();
                }
            }

            @Override
            public boolean showAccountCenter() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    return curUserPlug.showAccountCenter();
                }
                return false;
            }

            @Override
            public void logout() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.logout();
                }
            }

            @Override
            public void submitExtraData(UserExtraData extraData) {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.submitExtraData(extraData);
                }
            }

            @Override
            public void exit() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.exit();
                }
            }

            @Override
            public void postGiftCode(String code) {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.postGiftCode(code);
                }
            }

            @Override
            public void realNameRegister() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.realNameRegister();
                }
            }

            @Override
            public void queryAntiAddiction() {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    curUserPlug.queryAntiAddiction();
                }
            }

            @Override
            public boolean isSupportMethod(String s) {
                if(convertLoginSwitch && activeState == 1) {
                }else{
                    return curUserPlug.isSupportMethod(s);
                }
                return false;
            }


        };
    }


    //记录点击广告页面次数
    private void recordReportAdClick(){
        clickAdTimes += 1;
        // Saves the new total before reporting, so the count survives even when customTypeEvent
        // drops the report.
        StoreUtils.putInt(MARSDK.getInstance().getContext(), key_clickAdTimes, clickAdTimes);
        customTypeEvent(TrackingMgr.CUSTOM_TYPE_AD_CLICK_TIMES, "" + clickAdTimes, null, null);
    }

    //记录广告页面显示次数
    private void recordReportAdShow(){
        showAdTimes += 1;
        StoreUtils.putInt(MARSDK.getInstance().getContext(), key_showAdTimes, showAdTimes);
        customTypeEvent(TrackingMgr.CUSTOM_TYPE_AD_SHOW_TIMES, "" + showAdTimes, null, null);
    }

    //记录在线时间（秒）
    private boolean recordReportOnlineTime(){
        // Called on pause; returns whether a report was made.
        long now = (new Date()).getTime();
        long diff = now - appStartTime;
        // Stretches under 100 ms are ignored without being added.
        if( diff < 100) return false;

        onlineTimeAdded += diff;
        // Reports only once at least 5 s have built up; shorter stretches stay pending until a
        // later pause adds to them.
        if( onlineTimeAdded < 5 * 1000) return false;

        // Whole seconds are added and the remainder dropped; e.g. 7300 ms pending adds 7 to
        // onlineTime and 300 ms is lost when onlineTimeAdded resets to 0.
        onlineTime += onlineTimeAdded / 1000;
        onlineTimeAdded = 0;
        appStartTime = now;

        StoreUtils.putInt(MARSDK.getInstance().getContext(), key_onlineTime, onlineTime);
        customTypeEvent(TrackingMgr.CUSTOM_TYPE_ONLINE_TIME, "" + onlineTime, null, null);
        return true;
    }

    //注册activity回调与SDK回调
    public void onAppCreate(){
        //设置activity回调接口，用于统计在线时间
        MARSDK.getInstance().setActivityCallback( new IActivityCallback(){
            @Override
            public void onCreate() {}

            @Override
            public void onStart() {}

            @Override
            public void onResume() {
                // Starts a new stretch so time spent paused is not counted at the next pause.
                appStartTime = (new Date()).getTime();
            }

            @Override
            public void onNewIntent(Intent newIntent) {}

            @Override
            public void onStop() {}

            @Override
            public void onDestroy() {}

            @Override
            public void onPause() {
                recordReportOnlineTime();
            }

            @Override
            public void onRestart() {}

            @Override
            public void onBackPressed() {}

            @Override
            public void onConfigurationChanged(Configuration newConfig) {}

            @Override
            public void attachBaseContext(Context base) {}

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {}

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {}
        } );

        MARSDK.getInstance().setSDKListener( new IMARSDKListener(){
            @Override
            public void onResult(int code, String msg) {
                // Codes 102 to 106 and 107 to 108 feed the show and click counters, code 27 sends
                // a register event, and other codes are ignored.
                switch (code) {
                    case 2:
                        break;
                    //广告结果回调
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                        //记录广告显示次数
                        if(isTodayFirstStartApp( MARSDK.getInstance().getContext())){
                            customTypeEvent(TrackingMgr.CUSTOM_TYPE_FIX_NAME, "show_ad", null, null);
                        }
                        recordReportAdShow();
                        break;
                    case 107:
                    case 108:
                        //记录广告点击次数
                        recordReportAdClick();
                        break;
                    case 27:
                        //注册行为
                        customEvent(TrackingEvent.TYPE_REGISTER,"register", null, null);
                        break;
                }
            }
            @Override
            public void onLoginResult(String data) {}
            @Override
            public void onPayResult(int code, String msg) {
                // Only code 10 sends a pay event; other pay results are ignored.
                if(code == 10){
                    //支付成功回调
                    customEvent(TrackingEvent.TYPE_PAY,"pay", null, null);
                }
            }
            @Override
            public void onSwitchAccount(String data) {}

            @Override
            public void onLogout() {}

            @Override
            public void onAuthResult(UToken authResult) {}

            @Override
            public void onRedeemResult(String data) {}
        });
    }

    /**
     * Returns true once per calendar day: the first call on a new date stores it with a
     * synchronous commit, and later calls that day return false.
     */
    public static boolean isTodayFirstStartApp(Context context) {
        boolean result;
        try {
            SharedPreferences sp = context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
            // The fallback value applies when nothing is stored, so it differs from today on first
            // use and the first call returns true.
            String time_last = sp.getString("startAppTime", "2020-01-08");
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            String time_now = fmt.format(new Date());
            if (TextUtils.isEmpty(time_now) || TextUtils.isEmpty(time_last)) {
                return false;
            }
            if (!time_last.equals(time_now)) {
                sp.edit().putString("startAppTime", time_now).commit();
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Log.e("XASdk", "是否为今日首次启动APP,获取异常：" + e.toString());
            // Any error, such as an unavailable preferences file, counts as a first start, so a
            // daily event may be sent more than once that day.
            result = true;
        }
        return result;
    }
}
