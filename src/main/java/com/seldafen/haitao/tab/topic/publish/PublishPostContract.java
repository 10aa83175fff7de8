package com.seldafen.haitao.tab.topic.publish;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface PublishPostContract {

    interface IView extends BaseView {
        /** Opens the picture picker for at most {@code count} more pictures. */
        void jumpImageSelect(int count);

        /** Opens the tag editor of one picked picture. */
        void jumpImageSign(ImageBean imageData);

        /**
         * msg is the server's success answer, passed on unchanged.
         */
        void publishSuccess(String msg);

        /**
         * msg is ready to show: either the server's message or a fixed fallback text.
         */
        void failure(String msg);
    }

    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);

        boolean hasImage();

        /**
         * topicId and text are sent as given. The pictures and tags come from the presenter's own
         * list.
         */
        void publish(String topicId, String text);

        /** JSON array of the file paths the picker returned. */
        void setImageData(String json);

        /**
         * Replaces the picture with the same path. A bean whose path is not in the list changes
         * nothing.
         */
        void updateImageData(ImageBean bean);
    }
}
