/*
 * Contract between the topic list page and its presenter: the view supplies an empty view, and the
 * presenter binds the list.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface TopicContract {

    interface IView extends BaseView {
        View getEmptyView();
    }

    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView recyclerView);
    }
}
