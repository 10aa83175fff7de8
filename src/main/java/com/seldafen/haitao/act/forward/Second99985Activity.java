/*
 * Displays a presenter-driven paged list. The header mode comes from the JSON "param" extra: when
 * showSearchInput is 1, a search box is prefilled with the JSON title. Otherwise the search row is
 * hidden and the title bar shows the "title" extra. The presenter is bound to the refresh layout
 * and recycler, supplies the refresh and load-more listeners, and autoRefresh starts the first
 * load. Tapping the search box opens Second99977Activity on tab 2 with the current text.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seldafen.haitao.act.forward.contract.SecondListContract;
import com.seldafen.haitao.act.forward.presenter.SecondListPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Second99985Activity extends BaseActivity<SecondListPresenter> implements SecondListContract.IView {

    private String text = "";
    private EditText etSearchText;
    /**
     * Defaults to 0, which selects the title-bar mode.
     */
    private int showSearchInput;
    private View viewLine;

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.second_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        etSearchText = findViewById(R.id.et_search_text);
        viewLine = findViewById(com.seldafen.haitao.R.id.view_line);
        refreshLayout = findViewById(com.seldafen.haitao.R.id.swipeRefreshLayout);
        ParentRecyclerView recyclerView = findViewById(com.seldafen.haitao.R.id.parent_recyclerView);
        etSearchText.setHint("复制淘宝,天猫商品标题，领取独家优惠券");
        etSearchText.setBackground(AppConfig.getRoundShape(20.0F, 0xfff1f1f1));
        String param = getIntent().getStringExtra("param");
        String extraTitle = getIntent().getStringExtra("title");
        try {
            // A null param becomes "{}", so getString("title") throws and both fields keep their
            // defaults. "title" is read first, so JSON with a title but no showSearchInput keeps
            // the text but still uses the title-bar mode.
            JSONObject object = new JSONObject(param == null ? "{}" : param);
            text = object.getString("title");
            showSearchInput = object.getInt("showSearchInput");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showSearchInput == 1) {
            hideTitleBar();
            if (!Utils.isNull(text))
                etSearchText.setText(text);
        } else {
            findViewById(com.seldafen.haitao.R.id.ll_search).setVisibility(View.GONE);
            showTitleBar();
            viewLine.setVisibility(View.GONE);
            setTitleBar(extraTitle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActManager.instance().popActivity();
                }
            });
        }
        recyclerView.setLayoutManager(new RecyclerLayoutManager(this));
        // The presenter is bound before its listeners are fetched and before autoRefresh, so the
        // first load runs against a bound recycler.
        presenter.bindRecycler(refreshLayout, recyclerView,param);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.autoRefresh();
        setClickIds(R.id.et_search_text, com.seldafen.haitao.R.id.tv_cancel);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.et_search_text) {
            // The field acts as a button: it closes the keyboard and forwards its text to the
            // search screen's tab 2, the Taobao page there.
            KeyBoardUtils.closeKeyboard(etSearchText);
            Intent intent = new Intent(this, Second99977Activity.class);
            intent.putExtra("tabPosition",2);
            intent.putExtra("content",etSearchText.getText().toString());
            ActManager.instance().forwardActivity(this,intent);
        } else if (id == com.seldafen.haitao.R.id.tv_cancel) {
            ActManager.instance().popActivity();
        }
    }
}
