/*
 * Loads a paged list of notification entries from the server and shows them in a RecyclerView,
 * where each row is a title, date, description, then either an image or a content text, plus an
 * optional underlined link. bindRecyclerView must run before requestData, because the response
 * callbacks write into the adapter it creates. The page counter is reset to 1 on refresh and moved
 * forward after each successful response. View updates are skipped once view is null. Link clicks
 * are routed through SecondForwardHelper.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.SettingNotifyContract;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.SetNotifyEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingNotifyPresenter extends BasePresenter<SettingNotifyContract.IView> implements SettingNotifyContract.IPresenter {
    /**
     * The next page to request, 1-based. After a refresh loads page 1 it becomes 2, so the
     * following load-more asks for page 2.
     */
    private int page = 1;
    private SettingNotifyAdapter quickAdapter;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new ItemDecoration(recyclerView.getContext(),1).setDrawables());
        quickAdapter = new SettingNotifyAdapter();
        // Only the tv_click child is handled here. The entity is looked up by the adapter position
        // of the clicked row.
        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SetNotifyEntity entity = (SetNotifyEntity) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.tv_click:
                        assert entity != null;
                        ForwardModule forwardModule = entity.getForward();
                        // Entries without a forward target do nothing on click; bindItem also
                        // hides their link.
                        if (forwardModule!=null)
                            SecondForwardHelper.forward(view.getContext(), forwardModule.getForwardWeb(),forwardModule.getForwardUrl(), null);
                        break;
                }
            }
        });
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // A refresh always starts again from the first page, whatever was loaded before.
        if (isRefresh) page = 1;
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        // The page size is fixed at 10 per request.
        map.put("pageSize",10);
        HttpUtil.get(IDs.M_SETTING_NOTIFY, map, new BaseResponse<List<SetNotifyEntity>>() {
            @Override
            public void success(List<SetNotifyEntity> entity) {
                // With no attached view, the page is not advanced and the adapter is left
                // unchanged.
                if (view==null) return;
                // An empty returned list is reported as the last flag, so the view can mark that
                // no more data is available.
                view.updateRefresh(isRefresh, true, entity.isEmpty());
                // The page advances even when the list is empty.
                page ++;
                if (isRefresh) {
                    // A refresh replaces the adapter contents; a load-more appends after the
                    // existing rows.
                    quickAdapter.setNewData(entity);
                }else {
                    quickAdapter.addData(entity);
                }
            }

            @Override
            public void failure(int errorCode, String value, Throwable error) {
                // Base failure handling runs first, then the page stays where it was, so the next
                // load-more asks for the same page again.
                super.failure(errorCode, value, error);
                if (view==null) return;
                // 50000005: no more data
                view.updateRefresh(isRefresh, true,errorCode == IDs.NO_DATA);
            }
        });
    }

    static class SettingNotifyAdapter extends BaseQuickAdapter<SetNotifyEntity,BaseViewHolder> {

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SetNotifyEntity item) {
            bindItem(helper, item);
        }

        SettingNotifyAdapter() {
            super(R.layout.set_notify_layout);
        }

        /**
         * The image takes precedence over the content text. With an image, the content text is
         * hidden and the image loads with the launcher icon as the error fallback. Without one,
         * the content text shows only when it is not null. Every visibility is set in both
         * branches, because recycled rows keep whatever state the previous item left.
         */
        protected void bindItem(@NonNull BaseViewHolder helper, SetNotifyEntity item) {
            helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
            helper.setText(R.id.tv_date, Utils.getString(item.getSubTitle()));
            helper.setText(R.id.tv_desc,Utils.getString(item.getIntroduction()));
            if (Utils.isNull(item.getImage())){
                helper.getView(R.id.iv_pic).setVisibility(View.GONE);
                if (Utils.isNull(item.getContent())){
                    helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic_content, Utils.getString(item.getContent()));
                }
            }else {
                helper.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
                Glide.with(helper.itemView.getContext()).load(Utils.getString(item.getImage())).error(R.mipmap.ic_launcher).into((ImageView) helper.getView(R.id.iv_pic));
            }
            // The link is shown and underlined only for entries that have a forward target.
            if (item.getForward()!=null){
                helper.getView(R.id.tv_click).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.tv_click)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }else {
                helper.getView(R.id.tv_click).setVisibility(View.GONE);
            }
            // The child click is registered for every row, so clicks on tv_click reach the
            // listener set in bindRecyclerView.
            helper.addOnClickListener(R.id.tv_click);
        }
    }
}
