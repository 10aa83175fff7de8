/*
 * Hosts a four-tab search screen, with one fragment per tab, and seeds the query from the
 * "content" extra or from a JSON "param" extra. initData wires the search field, view pager and
 * tab layout. A keyboard action or a tab switch goes through setFlushData, which asks only the
 * fragment at that position to reload. The Taobao and JD fragments get the typed text passed in,
 * while the first two pages are only told to request. The text of the last dispatch is kept in
 * content.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.huodong.search.filter.FilterFragment;
import com.seldafen.haitao.huodong.search.fm.JDongFragment;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.list.GrassChildFragment;
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Second99977Activity extends BaseActivity<EmptyPresenter> {

    /**
     * List order sets the tab index: 0 is the FilterFragment, 1 the GrassChildFragment, 2 Taobao
     * and 3 JD. The titles in tabTitles and the branches in setFlushData follow the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CustomViewPager viewPager;
    private List<String> tabTitles;
    private EditText editText;
    private FilterFragment searchProductFragment = null;
    private GrassChildFragment searchGrassFragment = null;
    private JDongFragment taoBaoFragment = null;
    private JDongFragment jingDongFragment = null;
    private String content;
    /**
     * A value of 0 also stands for "not given", so a 0 from the extras lets the JSON "tabPosition"
     * override it. An extra of 2 stays 2.
     */
    private int tabPosition = 0;

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.act_all_search;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        editText = findViewById(R.id.et_search_text);
        viewPager = findViewById(com.seldafen.haitao.R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        editText.setBackground(AppConfig.getRoundShape(20.0F, 0xfff1f1f1));
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        tabPosition = intent.getIntExtra("tabPosition", 0);
        String paramStr = intent.getStringExtra("param");
        if (!TextUtils.isEmpty(paramStr)) {
            JSONObject param = null;
            try {
                param = new JSONObject(paramStr);
                // The JSON keyword fills in only when no "content" extra was given; a missing
                // keyword leaves content as it is, and the tab position is still read.
                if (TextUtils.isEmpty(content)) {
                    content = param.optString("keyword", content);
                }
                // getInt throws when "tabPosition" is missing or not a number. That lands in the
                // catch and leaves the position at 0. Invalid JSON skips both lookups.
                if (tabPosition == 0) {
                    tabPosition = param.getInt("tabPosition");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // The cursor is hidden only when text was prefilled; tapping the field turns it back
            // on in onClick.
            editText.setCursorVisible(false);
        }
        setClickViews(editText);
        setClickIds(com.seldafen.haitao.R.id.tv_back);
        tabTitles = new ArrayList<>();
        tabTitles.add("海淘");
        tabTitles.add("活动");
        tabTitles.add("淘宝");
        tabTitles.add("京东");
        fragments.add(searchProductFragment = FilterFragment.newInstance());
        fragments.add(searchGrassFragment = GrassChildFragment.createFrag("2",null));
        // Both JDongFragment instances start with the initial content but use different request
        // ids.
        taoBaoFragment = new JDongFragment().setEditText(IDs.M_TAO_BAO_SEARCH, content);
        fragments.add(taoBaoFragment);
        jingDongFragment = new JDongFragment().setEditText(IDs.M_JDONG_SEARCH, content);
        fragments.add(jingDongFragment);
        TabScrollFragmentAdapter adapter = new TabScrollFragmentAdapter(fragments, tabTitles, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The initial page is selected before the page-change listener is added at the end of
        // initData, so opening the screen does not trigger setFlushData.
        viewPager.setCurrentItem(tabPosition);
        // With four pages, a limit of 4 keeps every page attached, so the fragment references held
        // in the fields stay in use when the user moves between tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action, whatever its id, hides the keyboard and searches on the
                // current tab. Returning true consumes the event.
                Utils.hideSoftInput(textView);
                setFlushData(viewPager.getCurrentItem(),editText.getText().toString());
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab switch re-runs the search for the newly shown page with the field's
                // current text.
                setFlushData(position,editText.getText().toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Dispatches a search to the fragment at this position. Any position other than 0, 1 or 2
     * falls to the JD branch, so 3 and out-of-range values behave alike. The Taobao branch also
     * logs an analytics event before requesting.
     */
    private void setFlushData(int position,String content){
        if (position == 0) {
            if (searchProductFragment != null) {
                searchProductFragment.request();
            }
        } else if (position == 1) {
            if (searchGrassFragment != null) {
                searchGrassFragment.requestData(true);
            }
        } else if (position == 2) {
            if (taoBaoFragment != null) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_07);
                taoBaoFragment.requestWithReset(content);
            }
        } else {
            if (jingDongFragment != null) {
                jingDongFragment.requestWithReset(content);
            }
        }
        // Records the dispatched text even when the fragment for that position was null.
        this.content = content;
    }

    /**
     * Returns the live field text, which can differ from content until the next search is
     * dispatched.
     */
    public String getSearchTxt() {
        return editText.getText().toString();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.et_search_text) {
            editText.setCursorVisible(true);
        } else if (id == com.seldafen.haitao.R.id.tv_back) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_06);
            // Back logs an event first, then pops this activity through ActManager.
            ActManager.instance().popActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists are cleared and nulled after super.onDestroy.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (tabTitles != null) {
            tabTitles.clear();
            tabTitles = null;
        }
    }


}
