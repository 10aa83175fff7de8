/*
 * Shows the first-run guide: three full-screen images in a ViewPager with an accordion page
 * transformer, with the go-next button shown only on the last page. Tapping it stores that the
 * first join is done, which makes SplashActivity open MainActivity directly on later starts. It
 * then opens MainActivity and pops this screen. curIndex keeps the last selected page so the page
 * listener knows which way the user swiped.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.banner.AccordionTransformer;
import com.seldafen.haitao.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Page views in order; the adapter is built from this list, which is cleared and nulled in
     * onDestroy.
     */
    private List<View> mViews = new ArrayList<>();
    private ImageView ivGoNext;
    private ViewPager vPager;
    /**
     * Last selected page, starting at the first image, index 0.
     */
    private int curIndex = 0;

    @Override
    protected void initData() {
        super.initData();

        RelativeLayout view = getRootLayout();
        // Content draws under the system bars so the guide images fill the screen.
        view.setFitsSystemWindows(false);
        view.setClipToPadding(false);
        hideTitleBar();

        ivGoNext = findViewById(R.id.iv_go_next);
        vPager = findViewById(R.id.vPager);

        addView();

        WelcomePageAdapter adapter = new WelcomePageAdapter(mViews);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept loaded.
        vPager.setOffscreenPageLimit(0);
        vPager.setAdapter(adapter);
        vPager.setCurrentItem(curIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
        if (vPager != null) {
            vPager.removeAllViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_page;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private void addView() {
        ImageView incomeIcon1 = new ImageView(this);
        ImageView incomeIcon2 = new ImageView(this);
        ImageView incomeIcon3 = new ImageView(this);
        incomeIcon1.setImageResource(R.mipmap.loading1);
        incomeIcon2.setImageResource(R.mipmap.loading2);
        incomeIcon3.setImageResource(R.mipmap.loading3);
        mViews.add(incomeIcon1);
        mViews.add(incomeIcon2);
        mViews.add(incomeIcon3);
        // Listeners are wired only after the three views exist, since the page listener reads
        // mViews.size().
        initView();
    }

    private void initView() {

        View.OnClickListener goNextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesService service = new PreferencesService(view.getContext());
                service.setFirstJoin(false);
                ActManager.instance().forwardActivity(view.getContext(), MainActivity.class);
                ActManager.instance().popActivity();
            }
        };

        ivGoNext.setOnClickListener(goNextListener);
        // 设置ViewPage动画
        vPager.setPageTransformer(true, new AccordionTransformer());

        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int size = mViews.size();
                // With three views, go-next shows only at index 2 and hides on any other page.
                ivGoNext.setVisibility(position == (size - 1) ? View.VISIBLE : View.GONE);

                // fromPosition is the neighbour the pager came from. For example, moving 0 to 1 gives 0,
                // and moving 2 to 1 gives 2.
                int fromPosition = (curIndex <= position ? position - 1 : position + 1);
                Animation animation = new TranslateAnimation(fromPosition, position, 0f, 0f);
                animation.setFillAfter(true);
                animation.setDuration(300);
                // Updated after fromPosition is computed, because that computation needs the
                // previously selected page.
                curIndex = position;
            }
        });
    }

}
