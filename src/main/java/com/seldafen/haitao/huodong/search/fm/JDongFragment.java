package com.seldafen.haitao.huodong.search.fm;

import android.widget.EditText;

import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.huodong.search.act.SearchTaoBaoFragment;

/**
 * The Taobao / JD tabs of the search: SearchTaoBaoFragment on the search URL it is given,
 * linked to the search box of its Second99977Activity.
 */
public class JDongFragment extends SearchTaoBaoFragment {

    /**
     * The URL goes into the inherited field and no EditText is linked yet; lazyLoad links the real
     * box. Returns this so it can be chained after construction.
     */
    public JDongFragment setEditText(String url, String keyWord) {
        this.url = url;
        setEditText((EditText) null, keyWord);
        return this;
    }

    /** Links the search box when the tab is first shown, so the first load uses its current text. */
    @Override
    protected void lazyLoad() {
        if (getActivity() instanceof Second99977Activity) {
            Second99977Activity activity = (Second99977Activity) getActivity();
            setEditText(activity.getEditText(), activity.getSearchTxt());
        }
        super.lazyLoad();
    }
}
