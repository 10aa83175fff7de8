package com.seldafen.haitao.tab.topic.topnew;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract between the "最新" feed and its screen.
 */
public interface TopNewContract {

    interface IView extends BaseView {
        /**
         * The view the list shows when the first page comes back empty.
         */
        View getEmptyView();
    }

    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView, boolean isActivity);

        /** JSON of the forward that opened the feed ("" for the community tab). */
        void setParam(String param);
    }
}
