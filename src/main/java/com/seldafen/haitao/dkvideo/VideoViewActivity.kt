/*
 * Plays one video whose address and cover image come from the launching intent's "videoUrl" and
 * "imageUrl" extras. initData puts the url on the layout's VideoView. It then builds a
 * StandardVideoController with prepare, complete, error, title, custom control-bar and gesture
 * components, attaches it, and starts playback at once. The lifecycle overrides resume, pause and
 * release that same player. Back presses go to the player first.
 */
package com.seldafen.haitao.dkvideo

import android.widget.ImageView

import com.bumptech.glide.Glide
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.VideoView
import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter

class VideoViewActivity : BaseActivity<EmptyPresenter>() {
    private var videoUrl: String? = null
    private var imageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fg_video_page;
    }

    /**
     * Returning false opts this screen out of the swipe-back handling in BaseActivity.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        videoUrl = intent.getStringExtra("videoUrl")
        imageUrl = intent.getStringExtra("imageUrl")
        findViewById<VideoView>(R.id.video_player).setUrl(videoUrl)
        val controller = StandardVideoController(this)
        //根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(true)
        val prepareView = PrepareView(this)
        // The cover is loaded into the PrepareView's own thumb view, so it shows until playback
        // replaces it.
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
        Glide.with(this).load(imageUrl).into(thumb)
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        controller.addControlComponent(TitleView(this))
        controller.setEnableInNormal(true)
        val vodControlView = VideoControlView(this)
        // The custom control bar is added with its bottom progress strip hidden.
        vodControlView.showBottomProgress(false)
        controller.addControlComponent(vodControlView)
        controller.addControlComponent(GestureView(this))
        // The controller is attached before start() so that its components are in place when
        // playback begins.
        findViewById<VideoView>(R.id.video_player).setVideoController(controller)
        findViewById<VideoView>(R.id.video_player).start()
    }

    protected override fun onResume() {
        super.onResume()
        // Each lifecycle hook looks the player up again and acts only if the layout holds it.
        if (findViewById<VideoView>(R.id.video_player) != null) {
            findViewById<VideoView>(R.id.video_player).resume()
        }
    }

    protected override fun onPause() {
        super.onPause()
        if (findViewById<VideoView>(R.id.video_player) != null) {
            findViewById<VideoView>(R.id.video_player).pause()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        if (findViewById<VideoView>(R.id.video_player) != null) {
            findViewById<VideoView>(R.id.video_player).release()
        }
    }

    override fun onBackPressed() {
        // The player's onBackPressed returns true when it used the press itself, and then the
        // activity stays open. The default back action runs only when the player is absent or
        // declines.
        if (findViewById<VideoView>(R.id.video_player) == null || !findViewById<VideoView>(R.id.video_player).onBackPressed()) {
            super.onBackPressed()
        }
    }

}
