/*
 * Drives the home feed RecyclerView: each MHomeModelEntity in dataList is one row, its type picks
 * a layout class in onCreateMyViewHolder, and onBindMyViewHolder hands the entity to any view
 * implementing HomeModelBase. setData filters hidden ad items out of each module before storing
 * the list, and updateItem later drops a single ad and refreshes its row. The adapter also keeps
 * references to the banner view and the latest HomeLayout so callers can free the banner's memory
 * or mark the list for refresh. setMobType should be called before views are created, since the
 * value is passed into layouts only at creation.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.layout.HomeLayout;
import com.seldafen.haitao.tab.home.view.layout.Model100Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1011Layout;
import com.seldafen.haitao.tab.home.view.layout.Model102Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1032Layout;
import com.seldafen.haitao.tab.home.view.layout.Model106Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1091Layout;
import com.seldafen.haitao.tab.home.view.layout.Model111Layout;
import com.seldafen.haitao.tab.home.view.layout.Model112Layout;
import com.seldafen.haitao.tab.home.view.layout.Model114Layout;
import com.seldafen.haitao.tab.home.view.layout.Model115Layout;
import com.seldafen.haitao.tab.home.view.layout.Model116Layout;
import com.seldafen.haitao.tab.home.view.layout.Model117Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1181Layout;
import com.seldafen.haitao.tab.home.view.layout.Model119Layout;
import com.seldafen.haitao.tab.home.view.layout.Model120Layout;
import com.seldafen.haitao.tab.home.view.layout.Model123Layout;
import com.seldafen.haitao.tab.home.view.layout.Model125Layout;
import com.seldafen.haitao.tab.home.view.layout.Model127Layout;
import com.seldafen.haitao.tab.home.view.layout.Model129Layout;
import com.seldafen.haitao.tab.worthbuy.Model105Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class HomeAdapter extends CustomRecyclerAdapter {
    /**
     * Null until setData gets a non-null list; the count and view-type methods treat null as
     * empty.
     */
    private List<MHomeModelEntity> dataList = null;
    private View bannerLayout;
    private int mobType;
    /**
     * Only the most recently created HomeLayout (types 105, 122, 126 or 128) is kept; each new one
     * replaces the previous reference.
     */
    private HomeLayout homeLayout;

    /**
     * Flags that latest HomeLayout via setFirst(true); does nothing if no such row has been built
     * yet.
     */
    public void setRefresh() {
        if (homeLayout != null) {
            homeLayout.setFirst(true);
        }
    }

    public HomeAdapter setMobType(int mobType) {
        this.mobType = mobType;
        return this;
    }

    public void setBannerLayout(View bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    public void freeMemory() {
        // Releases only a banner that is a Model100Layout; any other view stored through
        // setBannerLayout is skipped.
        if (bannerLayout != null && bannerLayout instanceof Model100Layout) {
            ((Model100Layout) bannerLayout).freeMemory();
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // viewType is the module type from getMyItemViewType, so a module with type 114 gets a
        // Model114Layout; an unknown type, or 0 from an out-of-range position, falls to the
        // default empty View.
        switch (viewType) {
            case 100:
                view = new Model100Layout(context);
                setBannerLayout(view);
                break;
            case 102:
                view = new Model102Layout(context);
                break;

            case 105:
                // Each HomeLayout row is an anonymous subclass with its own adapter type argument,
                // sized from the parent's height at creation time and given the current mobType.
                view = new HomeLayout<Model105Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
                homeLayout = (HomeLayout) view;
                break;
            case 106:
                view = new Model106Layout(context);
                break;
            case 111:
                view = new Model111Layout(context).setType(mobType);
                break;
            case 112:
                view = new Model112Layout(context);
                break;
            case 114:
                view = new Model114Layout(context);
                break;
            case 115:
                view = new Model115Layout(context);
                break;
            case 116:
                view = new Model116Layout(context);
                break;
            case 117:
                view = new Model117Layout(context).setType(mobType);
                break;
            case 1011:
                view = new Model1011Layout(context).setType(mobType);
                break;
            case 1032:
                view = new Model1032Layout(context).setType(mobType);
                break;

            case 119:
                view = new Model119Layout(context).setType(mobType);
                break;
            case 120:
                view = new Model120Layout(context);
                break;
            case 1181:
                view = new Model1181Layout(context);
                break;
            case 122:
                view = new HomeLayout<Model122Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
                homeLayout = (HomeLayout) view;
                break;
            case 123:
                view = new Model123Layout(context);
                break;

            case 125:
                view = new Model125Layout(context);
                break;
            case 126:
                view = new HomeLayout<Model126Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
                homeLayout = (HomeLayout) view;
                break;

            case 127:
                view = new Model127Layout(context);
                break;
            case 128:
                view = new HomeLayout<Model128Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
                homeLayout = (HomeLayout) view;
                break;
            case 129:
                view = new Model129Layout(context);
                break;

            case 1091:
                view = new Model1091Layout(context);
                break;

            default:
                view = new View(context);
                break;
        }
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        // Any splitter value other than "0", null included, counts as a splitter: "1" gives
        // hasSplitter true with margin 0, while "0" gives false with an 8 dp margin.
        boolean isSplitter = !"0".equals(dataList.get(position).getSplitter());
        // Views that do not implement HomeModelBase, such as the default empty View, are left
        // unbound.
        if (holder.itemView instanceof HomeModelBase) {
            ((HomeModelBase) holder.itemView).setData(isSplitter, isSplitter ? 0 : AppConfig.dp2px(8), dataList.get(position));
        }
    }

    @Override
    public int getMyItemViewType(int position) {
        // Guards the index so positions outside the list map to type 0, the empty default row.
        return (dataList != null && position < dataList.size() && position > -1)
                ? dataList.get(position).getType() : 0;
    }

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MHomeModelEntity> list) {
        // A null list is ignored and the previous data stays shown.
        if (list == null) {
            return;
        }
        // Both loops run backwards so removing index j leaves the indices still to visit
        // unchanged; going forwards, the element after a removed one would be skipped. The
        // caller's list and its module item lists are changed in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            List<MHomeItemEntity> items = list.get(i).getData();
            if (items != null) {
                for (int j = items.size() - 1; j >= 0; j--) {
                    String id = items.get(j).getId();
                    if (Utils.isAdHide(id)) {
                        list.get(i).getData().remove(j);
                    }
                }
            }
        }
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void updateItem(AdBean bean) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // Removes only the first item whose id equals the ad's id and refreshes that module's row
        // i; returning right after the removal keeps the forward loop from running over the shrunk
        // list.
        for (int i = 0; i < dataList.size(); i++) {
            List<MHomeItemEntity> items = dataList.get(i).getData();
            if (items != null && items.size() != 0) {
                for (int j = 0; j < items.size(); j++) {
                    if (TextUtils.equals(items.get(j).getId(), bean.getAdId())) {
                        dataList.get(i).getData().remove(j);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }
}
