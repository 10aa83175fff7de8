package com.seldafen.haitao.base;

import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen driven by a view model (VM) and a binding (B) of its layout, both named by the type
 * arguments: the view model comes from the AndroidViewModel factory, the binding is built from
 * this screen and the view model. The "title" and "param" extras are read first.
 */
public abstract class BaseMvvMActivity<VM extends AndroidViewModel, B> extends ActBase {

    protected VM viewModel;
    protected B binding;
    protected Context context = this;
    protected String title, param;

    protected abstract void initView();

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        param = getIntent().getStringExtra("param");
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get((Class<VM>) types[0]);
        try {
            binding = (B) ((Class<?>) types[1]).getConstructors()[0].newInstance(this, viewModel);
        } catch (Exception e) {
            throw new IllegalStateException("cannot bind " + types[1], e);
        }
        initView();
    }
}
