package com.seldafen.haitao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A pager page that loads its data only when it is first shown (lazyLoad, then loadData), and
 * again after its view was rebuilt.
 */
public abstract class NewLazyFragment extends Fragment {

    protected Context mContext;
    private View rootView;
    private boolean loaded;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) loadOnce();
    }

    private void loadOnce() {
        if (loaded || isHidden()) return;
        loaded = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        loaded = false;
        super.onDestroyView();
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void lazyLoad() {
        loadData();
    }

    protected void loadData() {
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
