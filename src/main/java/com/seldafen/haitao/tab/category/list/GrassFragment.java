/*
 * Hosts three GrassChildFragment pages in a ViewPager with matching tabs, each page filtered by
 * its own type string ("2,3", "2", "3") and all sharing one brand id. initView looks for the brand
 * id in the "brandIds" argument, or else in the "brandIds" key of a JSON string under "param". It
 * then builds the pages, attaches the adapter and tabs, and gives each tab a styled TextView.
 * request reloads every page with an empty search text, and onDestroyView empties the page list so
 * the next initView starts fresh.
 */
package com.seldafen.haitao.tab.category.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haowuquanshu.R;

import java.util.ArrayList;
import java.util.List;

public class GrassFragment extends BaseFragment<EmptyPresenter> {
    /**
     * Positions match titles and the tags in initTab: index i is the page, its title and its tab
     * tag.
     */
    private List<GrassChildFragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private String[] titles = {"全部", "活动", "种草"};
    private String brandId;

    @Override
    protected void initView() {
        super.initView();

        tabLayout = findViewById(R.id.tab_layout);
        Bundle arguments = getArguments();
        // Reset on every view build so that a brand id from an earlier view never carries over.
        brandId = null;
        if (arguments != null) {
            brandId = arguments.getString("brandIds");
            // Example: with no "brandIds" argument and param {"brandIds":"12"}, brandId becomes
            // "12"; if neither holds one it stays null, and the pages under the brand activity
            // make no request.
            if (TextUtils.isEmpty(brandId)) {
                String param = arguments.getString("param");
                if (!TextUtils.isEmpty(param)) {
                    JSONObject jsonObject = JSON.parseObject(param);
                    if (jsonObject != null) {
                        brandId = jsonObject.getString("brandIds");
                    }
                }
            }
        }
        fragments.add(GrassChildFragment.createFrag("2,3", brandId));
        fragments.add(GrassChildFragment.createFrag("2", brandId));
        fragments.add(GrassChildFragment.createFrag("3", brandId));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of three keeps every page alive once created, so switching
        // tabs does not rebuild them and start their first load again.
        viewPager.setOffscreenPageLimit(3);
        // getItem hands back the instances kept in fragments, so request and onDestroyView act on
        // the pages actually shown.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager makes one tab per page from getPageTitle; it must run before initTab,
        // which looks tabs up by index.
        tabLayout.setupWithViewPager(viewPager);
        initTab(titles);
    }

    private void initTab(String[] titles) {
        // tab tags match the type filters of the child fragments
        String[] tags = {"2,3", "2", "3"};
        // tags is indexed with titles, so both arrays must have the same length as the page list.
        for (int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setPadding(AppConfig.dp2px(16), AppConfig.dp2px(4), AppConfig.dp2px(16), AppConfig.dp2px(4));
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(AppConfig.colorSelect(0xFFFC4E4E, 0xFF666666));
            textView.setBackgroundResource(com.seldafen.haitao.R.drawable.tab_disc_bg);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // setCustomView returns the same tab, so the tag is set on it in the same chain.
                tab.setCustomView(textView).setTag(tags[i]);
            }
        }
    }

    public void request() {
        if (fragments != null) {
            for (GrassChildFragment fragment : fragments) {
                if (fragment != null) {
                    // Each page reloads from its first page with empty text and the flag false,
                    // keeping its own brandId and type.
                    fragment.request("", false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, fragments is empty until a new view is built, and initView then adds a new
        // child page for each title.
        if (fragments != null) {
            fragments.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.fragment_grass;
    }
}
