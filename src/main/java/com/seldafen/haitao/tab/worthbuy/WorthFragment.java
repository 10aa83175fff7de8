/*
 * Builds the 值得买 screen: a title bar, a category tab row (tabCid) bound to a pager of
 * WorthChildFragment pages, and a row of pill-shaped did tabs. setTabData builds one page per
 * category, turns off this screen's pull-to-refresh and gives each page its cid tag, and the
 * selected page also gets the current did. Once loadChild is set, choosing a category or a did tab
 * makes the page under the selected category reload with the selected did. A sticky PageData event
 * stores its param on the presenter and, once category tabs exist, selects the tabs whose tags
 * match its cid and did.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.SimpleOnTabSelectedListener;
import com.seldafen.haitao.customview.TitleBarLayout;
import com.seldafen.haitao.tab.worthbuy.model.PageData;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;
import com.seldafen.haowuquanshu.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorthFragment extends BaseFragment<WorthPresenter> implements WorthContract.IView {

  @Override
  protected int getLayoutId() {
    return com.seldafen.haitao.R.layout.fragment_worth;
  }

  /**
   * When true, the left button and right text are shown; when false they are hidden but keep their
   * space, and the status bar view is sized by hand.
   */
  private boolean hasLeft;

  /**
   * This must be set before initView runs, because initView reads it only once.
   */
  public WorthFragment setHasLeft(boolean hasLeft) {
    this.hasLeft = hasLeft;
    return this;
  }

  private XTabLayout tabCid;
  private TabLayout tabDid;
  private CustomViewPager viewPager;

  @Override
  protected void initView() {
    super.initView();
    TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
    titleBar.getTitle().setText("值得买");
    if (hasLeft) {
      titleBar.getLeftButton().setVisibility(View.VISIBLE);
      titleBar.getRightText().setVisibility(View.VISIBLE);
    } else {
      titleBar.setFitsSystemWindows(false);
      titleBar.setClipToPadding(false);
      titleBar.getLeftButton().setVisibility(View.INVISIBLE);
      titleBar.getRightText().setVisibility(View.INVISIBLE);
      findViewById(com.seldafen.haitao.R.id.status_bar).getLayoutParams().height = AppConfig.getStatusBarHeight();
    }
    // The check stops a second registration if the view is created again, since onDestroyView
    // unregisters each time.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    tabCid = (XTabLayout) findViewById(com.seldafen.haitao.R.id.tab_cid);
    tabDid = (TabLayout) findViewById(com.seldafen.haitao.R.id.tab_did);
    viewPager = (CustomViewPager) findViewById(R.id.view_pager);

    initRefresh((CustomRefreshView) findViewById(com.seldafen.haitao.R.id.refresh_layout), true, false);
    refreshLayout.autoRefresh();
    tabCid.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        // loadChild stays false until setTabData has given each page its cid, so the tab
        // selections made during setup do not reach pages early.
        if (!loadChild) {
          return;
        }
        int cidIndex = tabCid.getSelectedTabPosition();
        if (cidIndex > -1) {
          int childSelectedIndex = tabDid.getSelectedTabPosition();
          // With no did tab selected the position is -1, getTabAt returns null, and no page is
          // updated.
          TabLayout.Tab didTab = tabDid.getTabAt(childSelectedIndex);
          if (didTab != null) {
            fragments.get(cidIndex).updateDidData((String) didTab.getTag());
          }
        }
      }

      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {
      }
    });
    tabDid.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int cidIndex = tabCid.getSelectedTabPosition();
        // The range check covers the time before setTabData has filled fragments.
        if (cidIndex > -1 && cidIndex < fragments.size()) {
          fragments.get(cidIndex).updateDidData((String) tab.getTag());
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * A sticky event is delivered again when this fragment registers. At that point tabCid has no
   * tabs yet, so only the param is stored.
   */
  @Subscribe(sticky = true)
  public void handleMsg(PageData pageData) {
    presenter.setParam(pageData.param);
    if (tabCid != null && tabCid.getTabCount() > 0) {
      JSONObject param = JSON.parseObject(pageData.param);
      // A param that does not parse to an object returns here, after it has been stored on the
      // presenter.
      if (param == null) return;
      String strCid = param.getString("cid");
      if (!TextUtils.isEmpty(strCid)) {
        int count = tabCid.getTabCount();
        for (int i = 0; i < count; i++) {
          XTabLayout.Tab tab = tabCid.getTabAt(i);
          if (tab != null) {
            String cid = (String) tab.getTag();
            if (TextUtils.equals(strCid, cid)) {
              // Selecting a category tab also runs the tabCid listener, which updates that page
              // with the currently selected did.
              tab.select();
            }
          }
        }
      }

      String strDid = param.getString("did");
      if (!TextUtils.isEmpty(strDid)) {
        int count = tabDid.getTabCount();
        for (int i = 0; i < count; i++) {
          TabLayout.Tab tab = tabDid.getTabAt(i);
          if (tab != null) {
            String did = (String) tab.getTag();
            if (TextUtils.equals(strDid, did)) {
              // Selecting a did tab runs the tabDid listener, which reloads the page under the
              // selected category.
              tab.select();
            }
          }
        }
      }
    }
  }

  @Override
  public void updateFromActivity(boolean create) {
    super.updateFromActivity(create);
    if (create) {
      if (fragments != null) {
        // fragments exists only after setTabData. Before that, the screen's own refresh is started
        // again instead.
        WorthChildFragment childFragment = fragments.get(tabCid.getSelectedTabPosition());
        childFragment.updateFromActivity();
      } else if (refreshLayout != null) {
        refreshLayout.autoRefresh();
      }
    }
  }

  @Override
  public void setTabData(WorthBean bean) {
    // Once the tabs are built, the child pages handle refreshing and the parent's pull-to-refresh
    // is turned off.
    refreshLayout.setEnableRefresh(false);
    viewPager.setTag(bean.getData());

    final List<WorthBean.Ids> cid = bean.getCid();
    // An empty category list returns before any did tabs or pages are built, and fragments keeps
    // its earlier value.
    if (cid == null || cid.isEmpty()) return;
    int count = cid.size();
    fragments = new ArrayList<>(count);
    // The did tabs are built before the pages, so getDid already has an answer when updateData
    // runs below.
    setTabDid(bean.getDid());
    List<String> cidTags = new ArrayList<>(count);
    int selectPosition = -1;
    for (int i = 0; i < count; i++) {
      // If several categories are flagged as selected, the last one wins.
      if (cid.get(i).isSelected()) selectPosition = i;
      JSONObject json = cid.get(i).getParam();
      if (json != null) {
        cidTags.add(json.getString("cid"));
      } else {
        // A null tag keeps cidTags aligned with the category index.
        cidTags.add(null);
      }

      WorthChildFragment fragment = WorthChildFragment.create();
      fragments.add(fragment);
    }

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
        return cid.get(position).getTitle();
      }
    });

    // Keeping every page alive means each category keeps its loaded list while the user switches
    // tabs.
    viewPager.setOffscreenPageLimit(count);
    tabCid.setupWithViewPager(viewPager);

    if (selectPosition > -1) {
      XTabLayout.Tab tab = tabCid.getTabAt(selectPosition);
      if (tab != null) {
        tab.select();
      }
    }
    // The flag is set only after the pages and the selection exist, so from here on the category
    // listener may update pages.
    loadChild = true;
    for (int i = 0; i < count; i++) {
      XTabLayout.Tab tab = tabCid.getTabAt(i);
      if (tab != null) {
        tab.setTag(cidTags.get(i));
        // Every page gets its cid tag, but only the page whose tab is selected loads right away.
        fragments.get(i).updateData(cidTags.get(i), tab.isSelected());
      }
    }
  }

  private boolean loadChild;
  private List<WorthChildFragment> fragments;// 菜单分类

  private void setTabDid(List<WorthBean.Ids> dids) {
    if (dids == null || dids.isEmpty()) {
      tabDid.setVisibility(View.GONE);
      return;
    }
    tabDid.setVisibility(View.VISIBLE);
    // A ColorStateList uses the first state that matches, so the selected state must come before
    // the empty default.
    int[][] states = new int[][]{
      new int[]{android.R.attr.state_selected},
      new int[]{}
    };
    // The first color goes with the selected state and the second with every other state.
    int[] colors = new int[]{0xFFE7333E, 0xFF646464};
    final Context context = tabDid.getContext();
    for (int i = 0; i < dids.size(); i++) {
      WorthBean.Ids ids = dids.get(i);
      CustomTextView tv = new CustomTextView(context);
      tv.setTextColor(new ColorStateList(states, colors));
      tv.setGravity(Gravity.CENTER);
      tv.setCustomText(ids.getTitle());
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[]{android.R.attr.state_selected}, AppConfig.getRoundRimShape(14, Color.parseColor("#E7333E")));
      drawable.addState(new int[]{}, AppConfig.getRoundShape(14, Color.parseColor("#F5F5F5")));
      tv.setBackground(drawable);
      tv.setPadding(0, AppConfig.dp2px(4), 0, AppConfig.dp2px(4));

      boolean selected = ids.isSelected();
      TabLayout.Tab tab = tabDid.newTab().setCustomView(tv);
      JSONObject json = ids.getParam();
      if (json != null) {
        // A did entry with no param leaves its tab untagged, so selecting it passes a null did to
        // the page.
        tab.setTag(json.getString("did"));
      }
      // Each tab flagged as selected replaces the selection made before it, so if several are
      // flagged the last one stays selected.
      tabDid.addTab(tab, selected);
    }
  }

  public String getDid() {// 菜单分类没有选中的  返回null
    if (tabDid != null) {
      // With no did tab selected the position is -1, getTabAt returns null, and the method returns
      // null.
      TabLayout.Tab tab = tabDid.getTabAt(tabDid.getSelectedTabPosition());
      if (tab != null) {
        return (String) tab.getTag();
      }
    }
    return null;
  }

}
