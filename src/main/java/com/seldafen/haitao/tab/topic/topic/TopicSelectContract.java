package com.seldafen.haitao.tab.topic.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.topic.bean.TopicModule;

public interface TopicSelectContract {

    interface IView extends BaseView {
        /** Text typed in the topic search box. */
        String getKeyword();

        /** Returns the chosen topic to the page that asked for it. */
        void finishPage(TopicModule module);
    }

    interface IPresenter extends Presenter<IView> {
        /**
         * Called once the page's list exists; the presenter fills it from there.
         */
        void bindRecycler(RecyclerView recycler);
    }
}
