/*
 * Keeps the picked pictures of a new post in images and mirrors them into a three-column grid.
 * refresh rebuilds the cells as a copy of images plus, below the cap, a blank ImageBean that acts
 * as the add cell. Taps route to the view: the add cell opens the picker, and a picture opens its
 * tag editor. Their results come back through setImageData and updateImageData. publish sends the
 * text, the topic, each file and a JSON array of tags aligned by index. bindRecycler must run
 * before any method that calls refresh, since refresh uses the adapter it creates.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a post (forward 80001): the picked pictures in a grid ending with an "add" cell, and
 * the multipart upload of text, topic, pictures and their tags.
 */
public class PublishPostPresenter extends BasePresenter<PublishPostContract.IView> implements PublishPostContract.IPresenter {

    /**
     * At most 9 pictures. The picker is asked only for the slots still free.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Single source of truth. Change this list, then call refresh; the adapter's list is a derived
     * copy.
     */
    private final List<ImageBean> images = new ArrayList<>();
    private BaseQuickAdapter<ImageBean, BaseViewHolder> adapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_publish_image) {
            @Override
            protected void convert(BaseViewHolder helper, ImageBean item) {
                // the last cell without a path is the "add" button
                boolean add = item.getPath() == null;
                helper.setGone(R.id.tv_delete, !add).setGone(R.id.tv_add, add).addOnClickListener(R.id.tv_delete);
                if (add) {
                    helper.setImageResource(R.id.image, 0);
                } else {
                    HttpUtil.getImage(item.getPath(), helper.getView(R.id.image), R.mipmap.ic_default);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                if (view == null) return;
                // Positions at or past the picture count can only be the add cell. With 3
                // pictures, cell 3 opens the picker for 6 more.
                if (position >= images.size()) {
                    view.jumpImageSelect(MAX_IMAGES - images.size());
                } else {
                    view.jumpImageSign(images.get(position));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                // Only real picture cells can be deleted; the add cell's delete view is hidden.
                if (position < images.size()) {
                    images.remove(position);
                    refresh();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refresh();
    }

    private void refresh() {
        // Copies the list so the blank add cell never enters images.
        List<ImageBean> cells = new ArrayList<>(images);
        // With 9 pictures the add cell is left out, so no more can be added.
        if (images.size() < MAX_IMAGES) cells.add(new ImageBean());
        adapter.setNewData(cells);
    }

    @Override
    public boolean hasImage() {
        return !images.isEmpty();
    }

    @Override
    public void setImageData(String json) {
        // If parsing yields null, nothing changes.
        List<String> paths = JSON.parseArray(json, String.class);
        if (paths == null) return;
        for (String path : paths) {
            // Paths beyond the cap are dropped. With 7 pictures and 4 picked, only the first 2 are
            // added.
            if (images.size() >= MAX_IMAGES) break;
            ImageBean bean = new ImageBean();
            bean.setPath(path);
            images.add(bean);
        }
        refresh();
    }

    @Override
    public void updateImageData(ImageBean bean) {
        for (int i = 0; i < images.size(); i++) {
            // Matches on path, so every entry with that path is replaced by the edited bean,
            // duplicates included.
            if (TextUtils.equals(images.get(i).getPath(), bean.getPath())) {
                images.set(i, bean);
            }
        }
        refresh();
    }

    @Override
    public void publish(String topicId, String text) {
        if (view == null) return;
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("content", text);
        List<String> signs = new ArrayList<>();
        try {
            for (int i = 0; i < images.size(); i++) {
                // Files are sent as file0, file1 and so on. A missing file throws here, and the
                // whole post is abandoned with a message.
                params.put("file" + i, new File(images.get(i).getPath()));
                // Each tag sits at the index of its file. A missing tag becomes "", so positions
                // stay aligned.
                signs.add(TextUtils.isEmpty(images.get(i).getSign()) ? "" : images.get(i).getSign());
            }
        } catch (FileNotFoundException e) {
            view.failure("图片不存在,请重新选择");
            return;
        }
        params.put("signs", JSON.toJSONString(signs));
        HttpUtil.post(IDs.M_POST_PUBLIST, params, new BaseResponse<String>(view, true, true, true) {
            @Override
            public void success(String data) {
                if (view != null) view.publishSuccess(data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                // Runs the base handling first, then shows the server message, or a generic retry
                // text when there is none.
                super.failure(status, msg, e);
                if (view != null) view.failure(TextUtils.isEmpty(getMsg()) ? "发布失败,请重试" : getMsg());
            }
        });
    }
}
