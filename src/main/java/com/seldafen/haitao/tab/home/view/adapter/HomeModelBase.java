/*
 * Contract by which HomeAdapter binds a row: splitter flag, margin and module entity.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import com.seldafen.haitao.tab.home.model.MHomeModelEntity;

public interface HomeModelBase {
    void setData(boolean hasSplitter, int splitterMargin, MHomeModelEntity data);
}
