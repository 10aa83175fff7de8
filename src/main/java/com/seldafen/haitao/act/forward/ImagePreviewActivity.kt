/*
 * Shows a swipeable full-screen preview of the image URLs passed in the launching intent, with an
 * optional video as the first page. initData reads the "urlList", "videoUrl" and "position"
 * extras, builds one page fragment per URL, hands them to the nested ImagePagerAdapter and keeps a
 * "current/total" title in step with the selected page. The back key goes first to a VideoView in
 * the layout, so the player can act on it before the activity closes.
 */
package com.seldafen.haitao.act.forward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import xyz.doikki.videoplayer.player.VideoView
import com.gyf.immersionbar.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.fragment.ImagePageFragment
import com.seldafen.haitao.act.forward.fragment.ImagePageVideoFragment
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.CustomViewPager

class ImagePreviewActivity : BaseActivity<EmptyPresenter>() {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var viewPager: CustomViewPager
    private var fragmentList: ArrayList<Fragment>? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Turning off fitsSystemWindows and clipToPadding lets the preview draw under the status
        // bar, which the ImmersionBar call below then makes transparent.
        rootView.fitsSystemWindows = false
        rootView.clipToPadding = false
        setupWindow()

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init()

        ivBack = findViewById(R.id.iv_back)
        setClickListeners(ivBack)
        tvTitle = findViewById(R.id.tv_title)
        viewPager = findViewById(R.id.view_pager)
        val list = intent.getStringArrayListExtra("urlList")
        val videoUrl = intent.getStringExtra("videoUrl")
        val position = intent.getIntExtra("position", 0)

        fragmentList = ArrayList()
        list?.also { urlList ->
            for (i in 0 until urlList.size) {
                //判断是否是视频封面
                if (i == 0 && videoUrl != null) {
                    val fragment = ImagePageVideoFragment().newInstance(videoUrl, list[0])
                    // A null fragment is skipped, so the pager can end up with fewer pages than
                    // urlList has entries.
                    if (fragment != null)
                        fragmentList!!.add(fragment)
                } else {
                    val fragment = ImagePageFragment().newInstance(urlList[i])
                    if (fragment != null)
                        fragmentList!!.add(fragment)
                }
            }

            val adapter = ImagePagerAdapter(fragmentList, supportFragmentManager)

            viewPager.adapter = adapter
            // An offscreen limit equal to the URL count keeps every page's fragment alive rather
            // than rebuilding pages on each swipe.
            viewPager.offscreenPageLimit = urlList.size
            viewPager.currentItem = position
            // position is zero-based, so position 2 with five URLs shows "3/5".
            tvTitle.text = "${position + 1}/${urlList.size}"

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    tvTitle.text = "${position + 1} / ${list.size}"
                }

            })
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> {
                ActManager.instance().popActivity()
            }
        }
    }

    /**
     * fm must not be null because of the !!. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible page is resumed and the other pages stay started.
     */
    class ImagePagerAdapter(private val fragments: List<Fragment>?,
                            fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getCount(): Int {
            // A null fragment list gives zero pages.
            return fragments?.size ?: 0
        }
    }

    override fun onBackPressed() {
        // The player's onBackPressed returns true when it handled the back key itself. If that
        // view is missing or returns false, normal back handling runs.
        if (findViewById<VideoView>(R.id.video_player)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    /**
     * Swipe-back stays off here, so horizontal swipes go to the pager.
     */
    override fun isSwipeBackEnabled() = false
    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }
}
