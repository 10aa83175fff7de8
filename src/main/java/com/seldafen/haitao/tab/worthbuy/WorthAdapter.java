/*
 * Shows a vertical list of home-style items and loads them page by page from a network endpoint,
 * picking a view provider for each item from its numeric type. getViewType passes each item
 * through resolveWorthType, which keeps the ten listed types and turns any other value into 0.
 * registerItemProvider reads moduleType, so the value set by setMobClickEventType at registration
 * time decides the event IDs the providers get. requestData keeps a page counter, replacing the
 * list on a refresh and appending on load-more, while setData and removeItem change the list
 * locally.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeBottomListAdapter;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType10Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType11Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType1Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType2Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType3Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType4Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType5Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType6Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType7Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType9Provider;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 值得买
 */
public class WorthAdapter extends HomeBottomListAdapter {

  public static final int Worth_Type_1 = 1;

  public static final int Worth_Type_2 = 2;

  public static final int Worth_Type_3 = 3;

  public static final int Worth_Type_4 = 4;

  public static final int Worth_Type_5 = 5;

  public static final int Worth_Type_6 = 6;

  public static final int Worth_Type_7 = 7;

  public static final int Worth_Type_9 = 9;

  public static final int Worth_Type_10 = 10;

  public static final int Worth_Type_11 = 11;

  @Override
  protected int getViewType(Object o) {
    // Every item must be an MHomeItemEntity, or this cast throws a ClassCastException.
    return resolveWorthType((MHomeItemEntity) o);
  }

  public WorthAdapter() {
    this(null);
  }

  public WorthAdapter(List<MHomeItemEntity> data) {
    super(data);
    finishInitialize();
  }

  /**
   * A value of 1 picks the P001 event IDs in registerItemProvider and any other value picks the
   * P003 ones; it returns this so calls can be chained.
   */
  public WorthAdapter setMobClickEventType(int moduleType) {
    this.moduleType = moduleType;
    return this;
  }

  // Known types map to themselves, anything else falls back to the default provider (0)
  protected int resolveWorthType(MHomeItemEntity itemEntity) {

    // There is no case for 8, so an item of type 8 or 12 gets 0, while type 11 keeps 11.
    int type = itemEntity.getType();
    switch (type) {
      case Worth_Type_1:
      case Worth_Type_2:
      case Worth_Type_3:
      case Worth_Type_4:
      case Worth_Type_5:
      case Worth_Type_6:
      case Worth_Type_7:
      case Worth_Type_9:
      case Worth_Type_10:
      case Worth_Type_11:
        return type;
      default:
        return 0;
    }
  }

  @Override
  public void registerItemProvider() {
    // Only some providers take an event ID, and types 5 and 6 get the same one for a given
    // moduleType.
    mProviderDelegate.registerProvider(new WorthType1Provider(moduleType == 1 ? STEventIDs.P001_108 : STEventIDs.P003_02));
    mProviderDelegate.registerProvider(new WorthType2Provider());
    mProviderDelegate.registerProvider(new WorthType3Provider());
    mProviderDelegate.registerProvider(new WorthType4Provider());
    mProviderDelegate.registerProvider(new WorthType5Provider(moduleType == 1 ? STEventIDs.P001_78 : STEventIDs.P003_06));
    mProviderDelegate.registerProvider(new WorthType6Provider(moduleType == 1 ? STEventIDs.P001_78 : STEventIDs.P003_06));
    mProviderDelegate.registerProvider(new WorthType7Provider(moduleType == 1 ? STEventIDs.P001_79 : STEventIDs.P003_07));
    mProviderDelegate.registerProvider(new WorthType9Provider());
    mProviderDelegate.registerProvider(new WorthType10Provider());
    mProviderDelegate.registerProvider(new WorthType11Provider());
    mProviderDelegate.registerProvider(new WorthDefaultProvider());
  }

  public void setData(List<MHomeItemEntity> list) {
    if (list != null && !list.isEmpty()) {
      // The loop walks backwards so that removing index i never shifts an item that has not been
      // checked yet; for example, with three items where the last is hidden, index 2 is removed
      // before 1 and 0 are read. The caller's list is changed in place.
      for (int i = list.size() - 1; i >= 0; i--) {
        MHomeItemEntity item = list.get(i);
        if (Utils.isAdHide(item.getId())) {
          list.remove(i);
        }
      }
    }
    // A null or empty list goes through to setNewData unchanged.
    setNewData(list);
  }

  public void removeItem(AdBean ad) {
    final List<MHomeItemEntity> data = getData();
    // Only the first item whose id matches the ad id is removed, and break stops the loop before
    // it reads the shifted indices.
    for (int i = 0; i < data.size(); i++) {
      if (TextUtils.equals(data.get(i).getId(), ad.getAdId())) {
        data.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  @Override
  public void bindRecyclerView(RecyclerView recyclerView, Context context, int spaceDp) {
    super.bindRecyclerView(recyclerView, context, spaceDp);
    // This replaces the layout manager set by the superclass with one that refuses horizontal
    // scrolling.
    recyclerView.setLayoutManager(new RecyclerLayoutManager(context) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    });
  }

  @Override
  public void requestData(String param, final boolean isRefresh) {
    this.param = param;
    // A load-more asks for at least page 2. After a refresh, page is 1 and a successful response
    // moves it to 2, so the next load-more sends 2.
    if (isRefresh) page = 1;
    else page = Math.max(page, 2);
    Map<String, Object> map = new ArrayMap<>();
    map.put("param", param);
    map.put("page", page);
    // Each request asks for 10 items, together with a fixed id and withoutHead flag.
    map.put("pageSize", 10);
    map.put("id", "99978");
    map.put("withoutHead", true);

    HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<MHomeGoodsItemEntity>() {

      @Override
      public void success(MHomeGoodsItemEntity entity) {
        if (entity == null) return;
        // The counter advances on every non-null response, even one whose page turns out to be
        // empty.
        page++;

        List<MHomeItemEntity> data = entity.getData();
        if (isRefresh && getRecyclerView() != null) {
          // On a refresh the list scrolls back to the top before the new data replaces the old.
          getRecyclerView().scrollToPosition(0);
        }
        if (data != null && !data.isEmpty()) {
          if (isRefresh) setNewData(data);
          else {
            addData(data);
            loadMoreComplete();
          }
        } else {
          // An empty page ends load-more for refreshes as well as for appends; a refresh also
          // clears the old items.
          if (isRefresh) setNewData(data);
          loadMoreEnd();
        }
      }

      @Override
      public void failure(int errorCode, String msg, Throwable e) {
        super.failure(errorCode, msg, e);
        // A failed refresh keeps load-more open, and clears the old items when the page was empty
        // (50000005); a failed load-more ends it.
        if (isRefresh && errorCode == IDs.NO_DATA) setNewData(null);
        if (!isRefresh) loadMoreEnd();
      }
    });
  }
}
