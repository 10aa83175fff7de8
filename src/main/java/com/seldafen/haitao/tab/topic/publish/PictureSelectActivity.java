/*
 * Lists the device's pictures from MediaStore in a three-column grid and lets the user pick up to
 * a limit. Selection order is kept, and each picked cell shows its 1-based position. initData
 * reads the limit and loads the grid from queryImages. Each tap toggles a path in the selection
 * and redraws the grid and the "done (n/max)" label. The done button returns the selection and
 * refuses an empty one.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's MediaStore. Extras: "count" (most pictures), "select_count_mode"
 * (0 one picture, 1 several); returns RESULT_OK with "data", a JSON array of file paths.
 */
public class PictureSelectActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Paths in the order they were tapped. A path's index plus one is the number on its badge, and
     * this order is also the order returned.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int count;
    private TextView tvSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("选择图片", null);
        // Mode 0 forces a limit of 1. Otherwise the limit is "count", defaulting to 9. With no
        // extras at all, mode defaults to 1, so the limit is 9.
        count = getIntent().getIntExtra("select_count_mode", 1) == 0 ? 1 : getIntent().getIntExtra("count", 9);
        tvSure = findViewById(R.id.tv_sure);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture_select, queryImages()) {
            @Override
            protected void convert(BaseViewHolder helper, String path) {
                // -1 means not picked: the badge stays blank on the grey shape.
                int index = selected.indexOf(path);
                HttpUtil.getImage(path, helper.getView(R.id.image), R.mipmap.ic_default);
                helper.setText(R.id.tv_check, index < 0 ? "" : String.valueOf(index + 1))
                        .setBackgroundRes(R.id.tv_check, index < 0 ? R.drawable.shape_rect_666 : R.drawable.shape_text_border_red);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String path = (String) adapter.getItem(position);
                // Tapping a picked picture unselects it. When the limit is already reached, a new
                // tap only shows a toast and changes nothing.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < count) {
                    selected.add(path);
                } else {
                    CustomToast.toastShort("最多选择" + count + "张图片");
                    return;
                }
                // The whole grid is redrawn because removing one path renumbers every later badge.
                // For example, with A, B and C picked, removing A makes B show 1 and C show 2.
                adapter.notifyDataSetChanged();
                tvSure.setText(String.format("完成(%d/%d)", selected.size(), count));
            }
        });
        recycler.setAdapter(adapter);
        tvSure.setText(String.format("完成(%d/%d)", 0, count));
        setClickListeners(tvSure);
    }

    /**
     * Paths of the device's pictures, newest first.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        // Reads only the file path column, newest first by date added.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            if (selected.isEmpty()) {
                CustomToast.toastShort("请选择图片");
                return;
            }
            // The paths go out as a JSON array in tap order, the format
            // PublishPostPresenter.setImageData parses.
            setResult(RESULT_OK, new Intent().putExtra("data", JSON.toJSONString(selected)));
            finish();
        }
    }
}
