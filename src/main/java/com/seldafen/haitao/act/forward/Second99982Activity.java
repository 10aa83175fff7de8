/*
 * Shows a titled list whose content CVNewDiscovery requests from the id in the "web" extra and the
 * raw "param" extra. The back image pops the activity, and the list view is destroyed before
 * super.onDestroy.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.huodong.view.CVNewDiscovery;

public class Second99982Activity extends BaseActivity<EmptyPresenter> {

    private CVNewDiscovery rvGrassList;
    /**
     * Defaults to "" and stays "" when "web" is missing or empty, so request never gets a null id.
     */
    private String id = "";
    private CustomTextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.act_grass_list;
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("web"))) {
            id = getIntent().getStringExtra("web");
        }
        String title = getIntent().getStringExtra("title");
        rvGrassList = findViewById(R.id.rv_grass_list);
        tvTitle = findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        // The layout's own title is kept when no "title" extra is given.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rvGrassList.request(id, getIntent().getStringExtra("param"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (rvGrassList != null) {
            rvGrassList.destroy();
        }
        super.onDestroy();

    }
}
