/*
 * Lets the user search for topics by keyword and pick one to return to the caller. The presenter
 * reads the search text through getKeyword on each request. An editor action on the search box
 * hides the keyboard and reloads from page 1 through autoRefresh. Choosing a row calls finishPage,
 * which returns the topic's id and title as a RESULT_OK result.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.util.Utils;

public class TopicSelectActivity extends BaseActivity<TopicSelectPresenter> implements TopicSelectContract.IView {

    private EditText edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_select;
    }

    @Override
    protected void initData() {
        initDefaults();
        edit = findViewById(R.id.edit);
        edit.setBackground(AppConfig.getRoundShape(16, 0xFFE7E7E7));
        presenter.bindRecycler((RecyclerView) findViewById(com.seldafen.haowuquanshu.R.id.recycler));
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        // The first load runs with whatever the box holds at that point, normally an empty
        // keyword.
        refreshLayout.autoRefresh();
        setOnClickListeners(R.id.title_left);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftInput(v);
                refreshLayout.autoRefresh();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            // The title bar's back button pops this activity through ActManager.
            ActManager.instance().popActivity();
        }
    }

    @Override
    public String getKeyword() {
        // Leading and trailing spaces are dropped, so "  abc " is sent as "abc".
        return edit.getText().toString().trim();
    }

    @Override
    public void finishPage(TopicModule module) {
        // The caller reads the picked topic from the "id" and "title" extras.
        setResult(RESULT_OK, new Intent().putExtra("id", module.getId()).putExtra("title", module.getTitle()));
        finish();
    }


    @Override
    public void finish() {
        // Because finish is overridden, every way out, including finishPage, clears focus and
        // hides the keyboard first.
        edit.clearFocus();
        Utils.hideSoftInput(edit);
        super.finish();
    }
}
