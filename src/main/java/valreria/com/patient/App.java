/*
 * Application subclass that, on process start, keeps a static reference to itself and puts the
 * app's version name, version code and device id into the shared DataManager. It then starts the
 * push and visit-statistics libraries and sends a running-log request whose result is ignored.
 * initData runs first, so those values are in DataManager before anything else in onCreate. It
 * also holds an in-memory flag telling whether an update check has already happened in this
 * process.
 */
package valreria.com.patient;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.DataManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.LocalCacheUtils;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.utils.DeviceUtils;
import valreria.com.patient.utils.UiUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class App extends Application {

    /**
     * Set in onCreate, so getApp returns null only before the Application has been created.
     */
    public static App mApp;

    //更新检查标记
    public boolean mUpdateChecked = false;

    public static App getApp() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;

        initData();
        initThreeParty();
        addRunningLog();
    }
    private void addRunningLog() {
        // A successful response is ignored. A failure is handed to UiUtils.dealError on the main
        // thread.
        HmDataService.getInstance().runningLog().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dealError(getApplicationContext(),throwable);
            }
        });
    }
    private void initThreeParty() {
        //推送push
        JPushInterface.init(getApplicationContext());
        // Called after the push library is initialised, so the account's push setup has an
        // initialised client.
        AccountManager.getInstance().startPush();

        //访问统计
        StatService.setOn(this, 1);
        // Logs are sent with no start-up delay, then on a fixed time interval of 1.
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(App.this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
    }

    public void initData() {
        DataManager mDataManager = DataManager.getInstance();
        // If the package lookup fails, neither version key is stored, and AboutUsActivity then
        // leaves its version label unchanged.
        try {
            //app版本名
            String versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
            //app版本代码
            int versionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
            mDataManager.put("valreria_version_name", versionName,
                    0L);
            // Stored as a boxed Integer, which AboutUsActivity turns into text with
            // String.valueOf.
            mDataManager.put("valreria_version_code", Integer.valueOf(versionCode),
                    0L);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 获取客户端设备ID,并保存在DataManagger
        String deviceId = LocalCacheUtils.getInstance(this).getString("valreria_deviceId");
        // A cached id takes priority; DeviceUtils keeps a new one in LocalCacheUtils, where the
        // next run finds it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(this);
            mDataManager.put("valreria_deviceId", deviceId);
        }else{
            // Both branches store the id under the same key, so DataManager always holds a device
            // id after initData.
            mDataManager.put("valreria_deviceId", deviceId);
        }

    }


    /**
     * These accessors read and write the process-wide flag that starts out false.
     */
    public boolean isUpdateChecked() {
        return mUpdateChecked;
    }

    public void setUpdateChecked(boolean update) {
        this.mUpdateChecked = update;
    }
}
