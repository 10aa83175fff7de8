/*
 * Lets a new user pick a gender: tapping the man or woman icon or label sets gender to 1 or 2 and
 * swaps the check drawables. Confirm passes the choice to the presenter. Skip stores 2 and leaves.
 * goToNext records the gender and an analytics event, then opens MainActivity and pops this screen
 * through ActManager.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

public class GenderSelectActivity extends BaseActivity<GenderSelectPresenter> {

    private PreferencesService service;
    /**
     * Starts at 0 until a choice is made; 1 is man and 2 is woman, matching the check marks.
     */
    private int gender;
    private TextView tvMan, tvWoman;

    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        service = new PreferencesService(this);
        // The stored gender is reset to 0 each time this screen opens, before any choice.
        service.setGender(0);

        View tvJump = findViewById(R.id.tv_jump);
        tvJump.setBackground(AppConfig.getRoundShape(3.0f, 0xFF999999, false));

        View btnSure = findViewById(R.id.tv_sure);
        btnSure.setBackground(AppConfig.getRoundShape(3.0f, 0xFFFF7171));

        tvMan = findViewById(R.id.tv_man);
        tvWoman = findViewById(R.id.tv_woman);

        setClickListeners(tvJump, btnSure, tvMan, tvWoman);
        setClickListenersById(R.id.iv_man, R.id.iv_woman);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_man:
            case R.id.tv_man:
                gender = 1;
                tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check2, 0, 0, 0);
                tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check5, 0, 0, 0);
                break;
            case R.id.iv_woman:
            case R.id.tv_woman:
                tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check5, 0, 0, 0);
                tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check2, 0, 0, 0);
                gender = 2;
                break;
            case R.id.tv_sure:
                // Sent even while gender is still 0, when confirm is pressed without a choice.
                presenter.setGender(gender);
                break;
            case R.id.tv_jump:
                service.setGender(2);
                goToNext(null);
                break;
        }
    }

    public void goToNext(String url) {
        // A null url marks the skip path: only the skip event is tracked, and the stored gender is
        // left as the caller set it. Otherwise the selected gender is saved, and a gender of 0
        // tracks no event.
        if (url == null) {
            trackEvent(STEventIDs.P042_04);
        } else {
            service.setGender(gender);
            if (gender == 1) {
                trackEvent(STEventIDs.P042_01);
            } else if (gender == 2) {
                trackEvent(STEventIDs.P042_02);
            }
        }
        ActManager.instance().forwardActivity(this, MainActivity.class);
        ActManager.instance().popActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gender_select;
    }

    @Override
    public boolean supportSlideBack() {
        // Returning false turns off the slide-back gesture on this screen.
        return false;
    }
}
