/*
 * Entry screen: on first start it shows a consent dialog and waits. Once consent is stored under
 * "isAgree", it initialises third-party SDKs and continues, setting up one-tap login and error
 * codes and fetching app config. The config request's finish callback runs auto-login, records the
 * files directory, and opens WelcomeActivity on first join or MainActivity otherwise, then pops
 * the splash. Both dialogs send their button clicks to this activity's onClick, which handles
 * consent, decline, exit and a jump to the app's system settings.
 */
package com.seldafen.haitao.act.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.PermissionDialog;
import com.seldafen.haitao.customview.dialog.SplashDialog;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.RequestErrorCode;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private SplashDialog splashDialog;
    /**
     * Permissions re-checked by onActivityResult when the user comes back from the settings page.
     */
    String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    PermissionDialog permissionDialog;
    List<String> permissionList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code are ignored.
     */
    private final int mRequestCode = 100;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_splash);
        ActManager.instance().pushActivity(this);

        if (splashDialog == null) {
            splashDialog = new SplashDialog(this, this);
            // Back is consumed while the dialog is up, so it can only be closed through its
            // buttons.
            splashDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    return false;
                }
            });
        }

        // "isAgree" defaults to false, so a fresh install shows the dialog. Cancelling stores
        // false again, so it appears on every start until accepted.
        if (!SharedPrefsUtil.getValue("isAgree", false)) {
            if (!splashDialog.isShowing()) {
                splashDialog.show();
            }
        } else {
            AppGlobal.getInstance().initThirdSDK();
            initPermission();
        }
    }

    /**
     * 上传崩溃日志
     */
    public void uploadFile(final String path) {
        final File file = new File(path);
        // Only an existing, non-empty file is sent. Success deletes it, and failure leaves it on
        // disk for a later call.
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                // If the file is gone by now, the exception is printed and the request is still
                // posted without it.
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpUtil.post(IDs.M_CRASH_FILE, params, new BaseResponse<String>() {
                @Override
                public void success(String content) {
                    FileUtils.deleteFile(path, true);
                }

                @Override
                public void failure(int statusCode, String content, Throwable error) {
                    super.failure(statusCode, content, error);
                }
            });
        }
    }

    /**
     * Goes straight to gotoNextScreen; no runtime permission is requested on this path.
     */
    private void initPermission() {
        gotoNextScreen();
    }

    /**
     * 响应授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial is enough to show the permission dialog.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                showNeverAskForPhoneStatus();
            } else {
                gotoNextScreen();//权限已经都通过了，可以将程序继续打开了
            }
        }
    }

    public void showNeverAskForPhoneStatus() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this, this);
            permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    return false;
                }
            });
        }
        // The dialog is built even when finishing but not shown then, since showing a dialog on a
        // finishing activity can fail with a window error.
        if (isFinishing()) {
            return;
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returning result re-checks both permissions. For
        // example, coming back from the settings page opened by tv_go_set either continues or
        // shows the dialog again.
        if (checkPermissions(permissions)) {
            gotoNextScreen();
        } else {
            showNeverAskForPhoneStatus();
        }
    }

    @SuppressLint("WrongConstant")
    private boolean checkPermissions(String[] permissions) {
        // Below API 23, permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    private void gotoNextScreen() {
        // One-tap login and the error-code table are prepared before the config request goes out.
        LoginUtils.getInstance().initOneLogin(this);
        // 初始化错误码
        RequestErrorCode.instance().init();

        requestAppConfig();
    }

    private void requestAppConfig() {
        HttpUtil.get(IDs.M_APP_CONFIG, new BaseResponse<AppExamine>() {
            @Override
            public void success(AppExamine data) {
                // Results land in preferences and in static AppConfig fields read by later
                // screens; type mirrors globalSiteLinkShow.
                PreferencesService service = new PreferencesService(AppGlobal.getInstance());
                service.setNeedUploadIdCard(false);
                AppConfig.globalSiteLinkShow = data.getGlobalSiteLinkShow();
                AppConfig.type = AppConfig.globalSiteLinkShow;
                AppConfig.communityShow = data.getCommunityShow();
                AppConfig.hiddenTabs = data.getHiddenTabs();
            }

            @Override
            public void finish(boolean success) {
                // finish carries a success flag that these calls ignore, so auto-login and
                // navigation run after the config request however it ends.
                super.finish(success);
                SplashActivity.this.autoLogin();
                SplashActivity.this.init();
                SplashActivity.this.forwardAct();
            }
        });
    }

    public void autoLogin() {
        LoginHelper helper = new LoginHelper(null);
        helper.autoLogin();
    }

    private void forwardAct() {
        PreferencesService service = new PreferencesService(AppGlobal.getInstance());
        // isFirstJoin stays true until WelcomeActivity's go-next button stores false, so the guide
        // pages keep showing until finished once.
        Intent intent = service.isFirstJoin() ? new Intent(this, WelcomeActivity.class)
                : new Intent(this, MainActivity.class);
        startActivity(intent);
        ActManager.instance().popActivity();
    }


    private void init() {
        File file = getApplicationContext().getFilesDir();
        if (file != null) {
            AppGlobal.getInstance().setAppPath(file.getAbsolutePath());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Back on the splash ends the whole process rather than returning to a previous
            // screen.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        System.exit(0);
        ActManager.instance().popActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from ActManager, matching the pushActivity call in onCreate.
        ActManager.instance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                // Declining stores false and closes the splash without starting the app.
                SharedPrefsUtil.putValue("isAgree", false);
                ActManager.instance().popActivity(SplashActivity.this);
                break;
            case R.id.tv_sure:
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                SharedPrefsUtil.putValue("isAgree", true);
                AppGlobal.getInstance().initThirdSDK();
                initPermission();
                break;
            case R.id.tv_exit:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                ActManager.instance().popActivity(SplashActivity.this);
                break;
            case R.id.tv_go_set:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // Opens this app's page in system settings; onActivityResult re-checks permissions
                // on return.
                Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri mUri = Uri.fromParts("package", getPackageName(), null);
                mIntent.setData(mUri);
                startActivityForResult(mIntent, 1);
                break;

        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // Any system font scale other than 1.0 is reset, so a scale of 1.3 becomes 1.0 and
            // splash text ignores the user's font-size setting.
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }
}
