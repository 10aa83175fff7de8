/*
 * Shows the About screen with a title bar whose back action pops this activity from ActManager,
 * and a fixed version label. The version row doubles as a hidden switch: taps are counted inside a
 * 5-second window, and enough taps store debug mode as on in PreferencesService.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.util.PreferencesService;

public class AboutActivity extends BaseActivity<EmptyPresenter> {

    LinearLayout layoutVersion;
    CustomTextView tvVersion;


    @Override
    protected int getLayoutId() {
        return R.layout.setting_more_about;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar(R.string.STR_SETTING_07, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        layoutVersion = (LinearLayout) findViewById(R.id.layout_version);
        tvVersion = findViewById(R.id.tv_version);
        String version = "版本号 2.18.26";
        tvVersion.setCustomText(version);
        layoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode();
            }
        });
    }

    // Tapping the version row 7 times within 5 seconds switches on debug mode
    private void setMode() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 5000) {
            firstTime = secondTime;
            num = 0;
        } else {
            num++;
            if (num == 7) {
                CustomToast.toastLong("开启Debug模式!请退出后重新进入.");
                PreferencesService preferencesService = new PreferencesService(AboutActivity.this);
                preferencesService.setMode(true);
            } else if (num == 3) {
                CustomToast.toastLong("当前是Release模式!");
            }
        }
    }

    private long firstTime = 0;
    private int num = 0;

}
