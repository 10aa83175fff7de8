/*
 * Drives a list of message entries. bindRecycler sets up a divider, an adapter that fills each
 * MsgBean's title, optional subtitle, icon and count badge, and a click handler that forwards to
 * the item's target. requestData fetches the whole list in one call, replaces the adapter rows and
 * reports the refresh state to the view. bindRecycler must run before requestData, because the
 * success callback writes into quickAdapter.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.MyChatContract;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MsgBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class MyChatPresenter extends BasePresenter<BaseView> implements MyChatContract.IPresenter {

    /**
     * Created in bindRecycler and shared by the row binder, the click listener and requestData's
     * callback.
     */
    private BaseQuickAdapter<MsgBean, BaseViewHolder> quickAdapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        recyclerView.addItemDecoration(new ItemDecoration(context, 1)
                .setDrawables(ContextCompat.getDrawable(context, R.drawable.divider_horizontal)));
        quickAdapter = new BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_my_chat) {
            @Override
            protected void convert(BaseViewHolder helper, MsgBean item) {
                bindMessage(helper, item);
            }

            //聊天条目
            protected void bindMessage(BaseViewHolder helper, MsgBean item) {
                // View ids come from the com.seldafen.haowuquanshu R class, while the badge tag
                // key uses this package's R. With setGone given the non-empty flag, the subtitle
                // is shown only when an introduction exists.
                helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()))
                        .setText(com.seldafen.haowuquanshu.R.id.tv_sub_title, Utils.getString(item.getIntroduction()))
                        .setGone(com.seldafen.haowuquanshu.R.id.tv_sub_title, !TextUtils.isEmpty(item.getIntroduction()));
                HttpUtil.getImage(item.getIcon(), helper.getView(com.seldafen.haowuquanshu.R.id.iv_icon), 0);
                ImageView iv_icon = helper.getView(com.seldafen.haowuquanshu.R.id.iv_icon);
                // Recycled rows keep their BadgeView in the icon's tag under R.id.item_tag, so
                // each ImageView gets one badge that is reused rather than a new one on every
                // bind.
                Object tag = iv_icon.getTag(R.id.item_tag);
                BadgeView badgeView;
                if (tag == null) {
                    badgeView = new BadgeView(iv_icon.getContext(), iv_icon, 2);
                    iv_icon.setTag(R.id.item_tag, badgeView);
                } else {
                    badgeView = (BadgeView) tag;
                }

                showOrHide(badgeView, item.getMark());
            }

            // mark is read as a decimal count. Empty, zero or negative hides the badge, 1 to 99
            // shows the text as given, and above 99 shows "...". For example, "5" shows 5 and
            // "120" shows "...".
            private void showOrHide(BadgeView view, String mark) {
                if (TextUtils.isEmpty(mark)) {
                    view.hide();
                    return;
                }
                int n = Integer.parseInt(mark);
                if (n <= 0) {
                    view.hide();
                    return;
                } else {
                    view.setText(n > 99 ? "..." : mark);
                }
                view.show();
            }
        };
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by position; a missing item, or one without a forward
                // target, is ignored.
                MsgBean item = quickAdapter.getItem(position);
                if (item == null) return;
                ForwardModule fwd = item.getForward();
                if (fwd == null) return;
                // Passes the forward's web and url to SecondForwardHelper, using the clicked
                // view's context and null as the last argument.
                SecondForwardHelper.forward(view.getContext(), fwd.getForwardWeb(), fwd.getForwardUrl()
                        , null);
            }
        });
    }

    @Override
    public void requestData(boolean clear) {
        // Each call fetches the whole message list with no paging parameters.
        HttpUtil.get(IDs.M_MESSAGE_NUM1, new BaseResponse<List<MsgBean>>() {
            @Override
            public void success(List<MsgBean> response) {
                // A response that arrives with no view attached is dropped before the view or the
                // adapter is touched.
                if (mView == null) return;
                // An empty list is passed as the empty flag and still replaces any existing rows
                // through setNewData.
                mView.updateRefresh(true, true, response.isEmpty());
                quickAdapter.setNewData(response);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                if (mView == null) return;
                // The empty flag is set only when the code equals IDs.NO_DATA; the adapter keeps
                // its previous rows.
                mView.updateRefresh(true, false, code == IDs.NO_DATA);
            }
        });
    }

}
