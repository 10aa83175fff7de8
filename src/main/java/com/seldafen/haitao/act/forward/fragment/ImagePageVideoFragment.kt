/*
 * Plays one video from the "videoUrl" argument in the layout's video_player, with a cover image
 * from "imageUrl" shown before playback. loadData sets the URL, builds a StandardVideoController
 * from prepare, complete, error, title and default components plus a VideoControlView, then
 * attaches it and starts playback. The view must therefore already exist when loadData runs.
 * onPause pauses the player and onStop releases it.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import com.seldafen.haitao.R
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.dkvideo.VideoControlView
import kotlinx.android.synthetic.main.fg_video_page.view.*

class ImagePageVideoFragment : NewLazyFragment() {

    private var videoUrl: String? = null
    private var imageUrl: String? = null

    // Like the other page factories, this is an instance method; both URLs go into the arguments
    // bundle that onCreate reads back.
    fun newInstance(videoUrl: String?, imageUrl: String?): ImagePageVideoFragment? {
        val bundle = Bundle()
        bundle.putString("videoUrl", videoUrl)
        bundle.putString("imageUrl", imageUrl)
        val fragment = ImagePageVideoFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            videoUrl = it.getString("videoUrl")
            imageUrl = it.getString("imageUrl")
        }
    }

    override fun loadData() {
        super.loadData()
        view!!.video_player.setUrl(videoUrl)
        val controller = context?.let { StandardVideoController(it) }
        controller?.setEnableOrientation(true)

        //设置自定义的prepareView
        val prepareView = PrepareView(context!!)
        // The thumb view inside PrepareView is filled from imageUrl, giving the cover picture for
        // the prepare state.
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb)  //封面图
        Glide.with(context)
            .load(imageUrl)
            .into(thumb)
        controller?.addControlComponent(prepareView)

        controller?.addControlComponent(CompleteView(context!!))
        controller?.addControlComponent(ErrorView(context))
        val titleView = TitleView(context!!)
        controller?.addControlComponent(titleView)
        controller?.setEnableInNormal(true)

        // The second argument, false, marks the content as not live, and the string is passed as
        // the title.
        controller?.addDefaultControlComponent("点个赞可好", false)

        val view = VideoControlView(context!!)
        view.showBottomProgress(false)
        controller?.addControlComponent(view)


        this.view!!.video_player.setVideoController(controller)
        this.view!!.video_player.start()
    }

    // Nothing restarts the player here, so the pause from onPause is not undone by this class.
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        view!!.video_player.release()
    }

    override fun onPause() {
        super.onPause()
        view!!.video_player.pause()
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_video_page
    }

}
