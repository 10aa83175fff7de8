package com.seldafen.haitao.act.forward;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.seldafen.haitao.act.TabFragment;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.base.FragmentData;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.CategoryFragment;
import com.seldafen.haitao.tab.home.homelist.HomeFragment;
import com.seldafen.haitao.tab.mine.MineFragment;
import com.seldafen.haitao.tab.shopcart.ShopCartFragment;
import com.seldafen.haitao.tab.worthbuy.WorthFragment;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.trigger.NoticeTrigger;
import com.seldafen.haitao.util.trigger.NoticeTriggerID;
import com.seldafen.haitao.util.trigger.NoticeTriggerListener;
import com.seldafen.haitao.util.trigger.NoticeTrigger_MGR;
import com.seldafen.haowuquanshu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:
 * <p>
 * 首页
 */
public class MainActivity extends BaseActivity<EmptyPresenter> implements NoticeTriggerListener {

    /**
     * Tabs are built in initTab in the same order as fragments, noticeTriggers and eventId, so a
     * tab position indexes all four lists.
     */
    public TabLayout tabLayout;
    private FragmentManager fm;
    private List<TabFragment> fragments;
    private List<NoticeTriggerID> noticeTriggers;
    private String currentFragmentTag;
    private long mExitTime;
    private int curTabIndex = 0;
    private Map<String, String> notifyData = null;

    private JSONObject unread;

    /**
     * One entry per tab by position; the two nulls mean the category and worth-buy tabs pass null
     * to trackEvent when selected.
     */
    private STEventIDs[] eventId = {STEventIDs.P000_01, STEventIDs.P000_02, null, null, STEventIDs.P000_04};

    /**
     * 检查通知
     */
    private void checkNotify() {
        // Only set when the activity was started with a "notifyData" extra; without it there is
        // nothing to forward to.
        if (null == notifyData) {
            return;
        }

        String forward = notifyData.get("forward");

        // If "forward" is missing or does not parse into a ForwardModule, module is null and no
        // page is opened.
        ForwardModule module = Utils.parseJson(forward, ForwardModule.class);
        if (null != module) {
            SecondForwardHelper.forward(this, module.getForwardWeb(), module.getForwardUrl(), module.getShare());
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getRootLayoutId() {
        return com.seldafen.haitao.R.layout.activity_main;
    }

    @Override
    public void initData() {
        // Runs on every start of this activity and turns auto-login off in the stored preferences.
        new PreferencesService(AppGlobal.getInstance().getContext()).setAutoLogin(false);
        notifyData = (Map<String, String>) getIntent().getSerializableExtra("notifyData");

        checkNotify();

        // Registered here and removed in onDestroy, so notices reach this activity only while it
        // exists.
        NoticeTrigger_MGR.instance().registerTopicObserver(this);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        fm = getSupportFragmentManager();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Selecting a tab marks its red point as read before the fragment is switched.
                hideRedPoint(tab);
                trackEvent(eventId[position]);
                changeFragment(tab.getPosition());

                // false means a plain switch; onTabReselected passes true for a refresh on a
                // second tap.
                fragments.get(position).getFragment().updateFromActivity(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                hideRedPoint(tab);

                // Only tabs built with the double-click flag set refresh on reselect; the category
                // tab passes false.
                if (!fragments.get(position).isDoubleClickRefresh()) {
                    return;
                }

                fragments.get(position).getFragment().updateFromActivity(true);
            }
        });

        initTab(tabLayout);
    }

    private void initTab(final TabLayout tabLayout) {
        noticeTriggers = new ArrayList<>();
        fragments = new ArrayList<>();

        // The fourth argument is the key matched case-insensitively against the unread response in
        // updateRedPoint; the cart tab uses "" so it never matches a key.
        fragments.add(new TabFragment("首页", AppConfig.stateDrawable(com.seldafen.haitao.R.drawable.icon_home_pressed, com.seldafen.haitao.R.drawable.icon_home_normal), new HomeFragment(), "homeNews", true));
        noticeTriggers.add(NoticeTriggerID.Forward_Home);

        fragments.add(new TabFragment("分类", AppConfig.stateDrawable(com.seldafen.haitao.R.drawable.icon_classify_pressed, com.seldafen.haitao.R.drawable.icon_classify_normal), new CategoryFragment(), "discoverNews", false));
        noticeTriggers.add(NoticeTriggerID.Forward_Category);

        fragments.add(new TabFragment("值得买", AppConfig.stateDrawable(com.seldafen.haitao.R.drawable.icon_sale_pressed, com.seldafen.haitao.R.drawable.icon_sale_normal), new WorthFragment().setHasLeft(false), "worthBuyNews", true));
        noticeTriggers.add(NoticeTriggerID.Forward_Recommend);

        fragments.add(new TabFragment("购物车", AppConfig.stateDrawable(com.seldafen.haitao.R.drawable.icon_cart_pressed, com.seldafen.haitao.R.drawable.icon_cart), new ShopCartFragment().setHasTitle(false), "", true));
        noticeTriggers.add(NoticeTriggerID.Forward_ShoppingCart);

        fragments.add(new TabFragment("我的", AppConfig.stateDrawable(com.seldafen.haitao.R.drawable.icon_me_pressed, com.seldafen.haitao.R.drawable.icon_me_normal), new MineFragment(), "meNews", true, true));
        noticeTriggers.add(NoticeTriggerID.Forward_Me);

        // Each tab gets an equal share of the screen width; with five tabs and a 1080 px width
        // that is 216 px each.
        int width = AppConfig.getWidth() / fragments.size();
        ColorStateList colorStateList = AppConfig.colorSelect(0xFF27C3DC, 0xFF666666);

        for (int i = 0; i < fragments.size(); i++) {
            TabFragment bean = fragments.get(i);
            View tabView = LayoutInflater.from(this).inflate(com.seldafen.haitao.R.layout.item_home_tab, tabLayout, false);
            tabView.findViewById(com.seldafen.haitao.R.id.tv_circle).setBackground(AppConfig.getCircleShape(0xFFFF2222));
            tabView.getLayoutParams().width = width;

            TextView textView = tabView.findViewById(com.seldafen.haitao.R.id.text);
            textView.setTextColor(colorStateList);

            Drawable drawable = bean.getStateListDrawable();
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            textView.setText(bean.getTabName());
            if (i == 0) {
                // Selecting the first tab as it is added fires onTabSelected, which shows the home
                // fragment; the listener must be attached before initTab runs.
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            }
        }
    }

    private void changeFragment(int tabIndex) {
        try {
            TabFragment tabFragment = getTabFragment(tabIndex);
            if (tabFragment == null) {
                return;
            }

            if (tabFragment.isStatusBarTransparent()) {
                ImmersionBar.with(this).statusBarColor(com.seldafen.haitao.R.color.transparent)
                        .statusBarDarkFont(false).init();
            } else {
                ImmersionBar.with(this).statusBarDarkFont(true).init();
            }

            FragmentTransaction ft = fm.beginTransaction();
            // The tag comes from the fragment class name, so each tab class must be distinct or
            // findFragmentByTag would mix them up.
            String tag = "fragment:" + tabFragment.getFragment().getClass().getName();
            // On the first switch currentFragmentTag is null and nothing is hidden.
            Fragment f = fm.findFragmentByTag(currentFragmentTag);
            if (f != null) {
                ft.hide(f);
            }

            // Fragments are added once and then only shown or hidden, so each keeps its state
            // between tab switches.
            if (!tabFragment.getFragment().isAdded()) {
                ft.add(com.seldafen.haitao.R.id.ll_tab_root, tabFragment.getFragment(), tag);
            } else {
                ft.show(tabFragment.getFragment());
            }

            curTabIndex = tabIndex;
            currentFragmentTag = tag;
            // Allows the commit after state is saved so a tab switch from a late callback does not
            // throw.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TabFragment getTabFragment(int position) {
        // Returns null for an index past the end; a negative index is not checked here.
        if (position > fragments.size() - 1) {
            return null;
        }

        return fragments.get(position);
    }

    private void updateRedPoint(JSONObject json) {
        Set<String> set = json.keySet();

        for (String s : set) {
            // Each value must be a JSONObject carrying a "version" string; other types would throw
            // ClassCastException here.
            JSONObject jsonObject = (JSONObject) json.get(s);
            if (null == jsonObject) {
                continue;
            }

            String version = jsonObject.getString("version");

            for (int i = 0; i < fragments.size(); i++) {
                if (s != null && s.equalsIgnoreCase(fragments.get(i).getShowRedName())) {
                    showRedPoint(i, version);
                }
            }
        }

        // The cache is cleared after use, so the next onResume fetches from the network again.
        unread = null;
    }

    private void showRedPoint(int position, String version) {
        // No red point without a version or for a tab whose show-red flag is off.
        if (TextUtils.isEmpty(version) || !fragments.get(position).isShowRed()) {
            return;
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);

        SharedPreferences sp = getSharedPreferences("unread", Context.MODE_PRIVATE);
        // Versions are keyed in the "unread" preferences file; a version already saved there as
        // read stays hidden.
        boolean isRead = sp.getBoolean(version, false);

        if (null != tab) {
            View view = tab.getCustomView();
            if (null != view && !isRead) {
                // The version is kept on the tab so hideRedPoint can mark that exact version as
                // read.
                tab.setTag(version);
                view.findViewById(com.seldafen.haitao.R.id.tv_circle).setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRedPoint(TabLayout.Tab tab) {
        Object tag = tab.getTag();

        // A tab with no pending version has nothing to clear or store.
        if (tag == null || tab.getCustomView() == null) {
            return;
        }

        tab.getCustomView().findViewById(com.seldafen.haitao.R.id.tv_circle).setVisibility(View.GONE);

        SharedPreferences sp = getSharedPreferences("unread", Context.MODE_PRIVATE);
        sp.edit().putBoolean((String) tag, true).apply();

        // The tag is cleared so later taps on the tab do not rewrite the preference.
        tab.setTag(null);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger notice) {
        // The notice ID is matched against noticeTriggers, whose positions line up with the tabs;
        // an unknown ID gives -1 and is ignored.
        int position = noticeTriggers.indexOf(notice.getTriggerID());

        if (position > -1 && position < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);

            if (null != tab) {
                // Selecting the tab switches the fragment first, then the notice parameters are
                // passed to it.
                tab.select();
            }

            TabFragment tabFragment = fragments.get(position);
            if (null != tabFragment && null != tabFragment.getFragment()) {
                tabFragment.getFragment().setFragmentData(new FragmentData(notice.getLongParam1(), notice.getStrParam1()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the home tab two back presses within 2000 ms close all activities; from any other
            // tab, back goes to home.
            if (curTabIndex == 0) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    CustomToast.toastShort("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    ActManager.instance().popAllActivity();
                }
            } else {
                TabLayout.Tab homeTab = tabLayout.getTabAt(0);
                if (null != homeTab) {
                    homeTab.select();
                }
            }

            // Returning false after handling back keeps the default back handling from running.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // unread is never assigned in this class, so in practice every resume requests the read
        // state from the server.
        if (null == unread) {
            HttpUtil.get(IDs.M_FORAD_WEB_READ, new BaseResponse<JSONObject>() {
                @Override
                public void success(JSONObject json) {
                    updateRedPoint(json);
                }
            });
        } else {
            updateRedPoint(unread);
        }
    }

    @Override
    protected void onDestroy() {
        // Lists are released before the observer is removed; a notice arriving in between would
        // hit a null noticeTriggers.
        freeMemory();

        NoticeTrigger_MGR.instance().removeTopicObserver(this);
        super.onDestroy();
    }

    private void freeMemory() {
        if (null != fragments) {
            fragments.clear();
            fragments = null;
        }

        if (null != noticeTriggers) {
            noticeTriggers.clear();
            noticeTriggers = null;
        }

        if (null != notifyData) {
            notifyData.clear();
            notifyData = null;
        }

        if (null != eventId) {
            eventId = null;
        }
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
