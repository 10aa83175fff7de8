/*
 * Builds the settings screen and sends each row's click through one shared listener. Rows either
 * start an activity, which a shared block launches and guards against a missing app market, or
 * open a dialog. The version check goes through MVersion, which reports back through onSuccess or
 * onFailed; both hide the progress dialog that request shows. The confirmation dialogs share the
 * customDialog field, so their button handlers dismiss whichever dialog that field holds when
 * clicked. Preferences hold the recommend switch, the test/live mode index and the debug flag.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.UpdateDialog;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MEditionEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.mine.model.MVersion;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;
import com.seldafen.haitao.util.GlideCacheUtil;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;

/*
 * 设置
 *
 * **/
public class SettingActivity extends BaseActivity<EmptyPresenter> implements IResponseListener {

    private LinearLayout btnChecknewversion, btnSuggestion, btnScore;
    private LinearLayout btnPrivilege;
    private CustomButton btnLoginout;
    private LinearLayout btnCache;
    private Switch btnRecommendSwith;
    private Button btnTest;
    private CustomDialog customDialog;
    /**
     * Version request model; initView creates it and registers this activity as its listener, so
     * any result arrives in onSuccess or onFailed.
     */
    private MVersion version = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references held by the activity once it is destroyed.
        if (modeLabels != null) {
            modeLabels = null;
        }

        if (version != null) {
            version = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_page;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar(R.string.STR_SETTING_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        // initView must run first: bindListeners attaches listeners to the views it looks up,
        // which are still null before that.
        initView();
        bindListeners();
    }

    private void initView() {
        btnChecknewversion = (LinearLayout) findViewById(R.id.btn_checknewversion);
        btnSuggestion = (LinearLayout) findViewById(R.id.btn_suggestion);
        btnScore = (LinearLayout) findViewById(R.id.btn_score);
        btnLoginout = (CustomButton) findViewById(R.id.btn_loginout);
        btnCache = (LinearLayout) findViewById(R.id.btn_cache);

        btnTest = (Button) findViewById(R.id.btn_test);

        btnPrivilege = (LinearLayout) findViewById(R.id.btn_privilege);
        btnRecommendSwith = (Switch) findViewById(R.id.btn_recommend_switch);
        version = new MVersion();
        version.setListener(this);
        // The logout button is shown only for a logged-in user, and its state is set once, when
        // the screen opens.
        if (AppGlobal.getInstance().isLogin()) {
            btnLoginout.setVisibility(View.VISIBLE);
        } else {
            btnLoginout.setVisibility(View.GONE);
        }
        PreferencesService sp = new PreferencesService(AppGlobal.getInstance().getContext());
        // The switch starts from the stored value; the click handler writes the new value back.
        btnRecommendSwith.setChecked(sp.recommendStatus());
        CustomTextView tvVersion = (CustomTextView) findViewById(R.id.tv_version);
        tvVersion.setCustomText("2.18.26");
        // The test-mode button starts hidden, so its mode dialog is reachable only if something
        // makes it visible.
        btnTest.setVisibility(View.GONE);
    }

    private void showAppInfo(final Context ctx) {
        // Each item is a label, a colon, then the value.
        final String[] items = new String[]{"友盟设备ID:" + DeviceConfig.getDeviceIdForGeneral(ctx),
                "友盟设备MAC:" + DeviceConfig.getMac(ctx)};
        AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("APP相关参数").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cuts at the first colon only, so a value that contains colons is kept whole:
                // "label:ab:cd" copies "ab:cd".
                String content = items[which].substring(items[which].indexOf(":") + 1);
                if (AppConfig.copyTxt(ctx, content)) {
                    CustomToast.toastShort("复制成功");
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
    }

    private void request() {
        // The progress dialog stays up until a result arrives; both callbacks hide it.
        DialogTools.instance().showProgressDialog();
        version.requestGetVersionInfo();
    }

    @Override
    public void onSuccess(boolean isLastPage, Object data) {
        DialogTools.instance().hideProgressDialog();
        // Any other payload type, or null, is ignored after the progress dialog is hidden.
        if (data != null && data instanceof MEditionEntity) {
            MEditionEntity entity = (MEditionEntity) data;
            // An empty edition ends the check with no message at all.
            if (TextUtils.isEmpty(entity.getEdition())) {
                return;
            }
            // A result of zero or more from comparing the built-in version with the server edition
            // counts as up to date; any negative result offers the update dialog built from the
            // server entity.
            if (Utils.compare("2.18.26", entity.getEdition()) >= 0) {
                showNewVersionDialog();
            } else {
                UpdateDialog dialog = new UpdateDialog(SettingActivity.this, entity);
                dialog.show();
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        DialogTools.instance().hideProgressDialog();
        // A failure with an empty message is silent apart from the progress dialog closing.
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.toastShort(msg);
        }
    }

    protected void bindListeners() {
        btnChecknewversion.setOnClickListener(clickListener);
        btnSuggestion.setOnClickListener(clickListener);
        btnScore.setOnClickListener(clickListener);
        btnLoginout.setOnClickListener(clickListener);
        btnTest.setOnClickListener(clickListener);
        btnCache.setOnClickListener(clickListener);
        btnPrivilege.setOnClickListener(clickListener);
        btnRecommendSwith.setOnClickListener(clickListener);
    }

    /**
     * Cases that only set intent are launched by the shared block after the switch; the other
     * cases act directly and leave intent null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_checknewversion:
                    request();
                    break;

                case R.id.btn_test:
                    setMode1();
                    break;

                case R.id.btn_loginout:
                    showLoginOutDialog();
                    break;

                case R.id.btn_suggestion:
                    intent = new Intent(SettingActivity.this, SuggestionActivity.class);
                    break;

                case R.id.btn_score:
                    Uri uri = Uri.parse("market://details?id=com.seldafen.haowuquanshu");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Needed so the store page opens as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;

                case R.id.btn_cache:
                    clearCache();
                    break;

                case R.id.btn_privilege:
                    /**
                     * 隐私协议
                     */
                    MHomeForwardEntity entity = new MHomeForwardEntity();
                    // The privacy page is opened through the app's forwarding helper with this
                    // URL.
                    entity.setUrl("https://www.shop.example/webPage/privacy.html");
                    SecondForwardHelper.forward(SettingActivity.this, "99999", entity, null);
                    break;

                case R.id.btn_recommend_switch:
                    // On click the switch has already toggled, so isChecked gives the new state to
                    // store.
                    PreferencesService sp = new PreferencesService(AppGlobal.getInstance().getContext());
                    sp.setRecommendStatus(btnRecommendSwith.isChecked());
                    break;

                default:
                    break;
            }

            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.toastLong("没有在您的手机里找到应用市场");
                }
            }
        }
    };

    /**
     * Field initialisers run when the activity is constructed, so this uses the global application
     * context, not the activity.
     */
    private PreferencesService preferencesService = new PreferencesService(AppGlobal.getInstance().getContext());
    private AlertDialog alertDialog = null;
    private String[] modeLabels = new String[]{"测试", "线上"};

    private void setMode1() {
        // The dialog is built once and reused, so its checked item comes from the stored index
        // only at first build; later opens show the dialog's own last selection.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(modeLabels, preferencesService.getMode1(), new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("StringFormatInvalid")
                public void onClick(DialogInterface dialog, int which) {
                    // The first label (index 0) also turns debug mode on; the second turns it off.
                    // Both the index and the flag are stored on every choice.
                    preferencesService.setMode1(which);
                    preferencesService.setMode(which == 0);
                    btnTest.setText(getString(R.string.test_msg, modeLabels[which]));
                }
            }).setPositiveButton("隐藏", null).create();
            // Closes only through its button, never by a tap outside.
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    private void clearCache() {
        // Assigned to the shared field before it is shown, because both button handlers dismiss
        // through that field.
        customDialog = DialogTools.getDialogForTwoButtons(SettingActivity.this, "确认清除缓存吗？", "",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        customDialog.dismiss();
                        // Glide image cache and the share-card files are removed, and the success
                        // toast appears without waiting for any result.
                        GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        FileUtils.deleteFile(FileUtils.SHARE_CARD_HTYH, true);
                        CustomToast.toastShort("清理成功");
                    }
                }
        );
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }

    private void showLoginOutDialog() {
        customDialog = DialogTools.getDialogForTwoButtons(SettingActivity.this, R.string.STR_SETTING_08, R.string.STR_SETTING_09, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                }, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        // Cookies are cleared before logout so no later request carries the old
                        // session; this screen is then popped.
                        HttpUtil.clearCookieStore(SettingActivity.this);
                        LoginHelper helper = new LoginHelper(null);
                        helper.loginOut();
                        ActManager.instance().popActivity();
                    }
                }
        );
        customDialog.show();
    }

    /**
     * 已经是最新版本
     */
    private void showNewVersionDialog() {
        CustomDialog mDialog = DialogTools.getDialogForSingleButton(SettingActivity.this, null,
                "您使用的已经是最新版本！", "知道啦", null);
        // No dialog is shown if the helper returns null.
        if (mDialog == null) {
            return;
        }
        mDialog.show();
    }


    /**
     * 重启APP
     */
    public void restartAPP() {
        // Relaunches the app's launcher activity with CLEAR_TOP and then pops every activity
        // ActManager tracks.
        Intent intent = getPackageManager().getLaunchIntentForPackage(AppGlobal.getAppContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActManager.instance().popAllActivity();
    }

}
