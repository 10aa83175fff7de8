/*
 * One page of the category pager: it hands its RecyclerView to the presenter and reloads when the
 * parent passes it a new did or category param. lastDid holds the did last applied, so
 * updateDidData skips a reload when the same did arrives again. Both update methods do nothing
 * while the fragment has no parent.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;
import com.seldafen.haowuquanshu.R;

public class WorthChildFragment extends BaseFragment<WorthPresenter> implements WorthContract.IView {
  public static WorthChildFragment create() {
    return new WorthChildFragment();
  }

  private RecyclerView recyclerView;
  private String lastDid = null;//点击父fragment里面的did栏目item会更新此did

  @Override
  protected int getLayoutId() {
    return com.seldafen.haitao.R.layout.fragment_worth_recycler;
  }

  @Override
  protected void initView() {
    super.initView();
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    presenter.bindRecycler(recyclerView);
    initRefresh((CustomRefreshView) findViewById(com.seldafen.haitao.R.id.refresh_layout), true, true);
  }

  @Override
  public void setTabData(WorthBean bean) {

  }

  public void updateFromActivity() {
    // Scrolls to the top first so the reloaded list is not shown partway down.
    recyclerView.scrollToPosition(0);
    refreshLayout.autoRefresh();
  }

  public void updateDidData(String did) {
    // Calls made before the fragment is attached to a parent are ignored, and lastDid stays
    // unchanged.
    if (getParentFragment() == null) {
      return;
    }
    if (TextUtils.equals(lastDid, did)) {
      return;
    }
    lastDid = did;
    presenter.setDid(did);
    recyclerView.scrollToPosition(0);
    refreshLayout.autoRefresh();
  }

  public void updateData(String param, boolean isSelected) {
    // The parent must be a WorthFragment, or this cast throws.
    WorthFragment fragment = ((WorthFragment) getParentFragment());
    if (fragment == null) {
      return;
    }
    // The did passed here is the previous one; for the selected page lastDid is then replaced by
    // the parent's current did, which the presenter loads.
    presenter.setId(param, lastDid);
    if (isSelected) {
      lastDid = fragment.getDid();
      presenter.setDid(lastDid);
      // Only the selected page loads at once; the other pages wait for a later did update.
      presenter.requestData(true);
    }
  }
}
