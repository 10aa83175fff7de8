/*
 * Shows a bottom sheet that lists category titles, which the user can reorder by dragging. The
 * adapter works on the list passed to the constructor, and the same list is set as the confirm
 * button's tag. As a result, the caller's click listener, shared by the confirm and close buttons,
 * can read the new order from the tag. Tapping a title closes the sheet and moves the ViewPager to
 * that position.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

import java.util.List;

public class HomeEditDialog extends Dialog {

    private List<MCategoryEntity> category;
    private TextView tvSure;
    private ImageView ivClose;
    private RecyclerView recyclerView;
    private View.OnClickListener onClickListener;
    private BaseItemDraggableAdapter<MCategoryEntity, BaseViewHolder> quickAdapter;
    private ViewPager viewPager;

    public HomeEditDialog(Context context, List<MCategoryEntity> category, View.OnClickListener onClickListener, ViewPager viewPager) {
        super(context, R.style.Dialog);
        this.category = category;
        this.viewPager = viewPager;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_edit_list);
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setWindowAnimations(R.style.popumAnimation);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Full width with wrap-content height, anchored to the bottom edge, so the list rises from
        // the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        initView();
    }

    /**
     * Rewrites Escape as Back, keeping the timing, action and repeat count, so that Escape on a
     * hardware keyboard closes the dialog the same way Back does.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            event = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK,
                event.getRepeatCount());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        tvSure = findViewById(R.id.btn_sure);
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);
        // Pill-shaped fill with a 20 radius in the accent colour.
        tvSure.setBackground(AppConfig.getRoundShape(20F, 0xFFFF6D6D));
        quickAdapter = new BaseItemDraggableAdapter<MCategoryEntity, BaseViewHolder>(R.layout.item_dialog_home, category) {
            @Override
            protected void convert(BaseViewHolder helper, MCategoryEntity item) {
                bindItemView(helper, item);
            }

            protected void bindItemView(BaseViewHolder helper, MCategoryEntity item) {
                helper.setText(R.id.tv_item, item.getTitle());
                // Each title gets a thin rounded outline, radius 5, in the same accent colour.
                helper.getView(R.id.tv_item).setBackgroundDrawable(AppConfig.getRoundRimShape(5F, 0xFFFF6D6D));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a ViewPager the tap does nothing, not even a dismiss. The adapter
                // position maps to a page index only while the list order matches the pager's
                // pages.
                if (viewPager != null) {
                    dismiss();
                    viewPager.setCurrentItem(position);
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(quickAdapter));
        // A drag starts with a long press on the title view; the callback built from the adapter
        // moves the items.
        quickAdapter.enableDragItem(itemTouchHelper, R.id.tv_item, true);
        // The tag holds a reference to the list, not a snapshot, so it reflects any drags made
        // later.
        tvSure.setTag(category);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(quickAdapter);

    }
}
