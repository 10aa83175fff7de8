/*
 * Shows a single image from the "url" argument in a PhotoView and closes the host activity when
 * the photo is tapped. onCreate copies the argument into url before initView starts the Glide
 * load. The load hands the drawable to a SimpleTarget instead of binding Glide directly to the
 * view.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.photoView.OnPhotoTapListener
import com.seldafen.haitao.customview.photoView.PhotoView

class ImagePageFragment : BaseFragment<EmptyPresenter>() {

    private var url: String? = null

    private var photoView: PhotoView? = null

    /**
     * This is a member function, not a companion one, so it needs an existing instance. It returns
     * a fresh fragment that carries the arguments, not the receiver.
     */
    fun newInstance(list: ArrayList<String>?): ImagePageFragment? {
        val bundle = Bundle()
        bundle.putStringArrayList("urlList", list)
        val fragment = ImagePageFragment()
        fragment.arguments = bundle
        return fragment
    }

    fun newInstance(url: String?): ImagePageFragment? {
        val bundle = Bundle()
        bundle.putString("url", url)
        val fragment = ImagePageFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
        }
    }

    override fun initView() {
        super.initView()
        photoView = findViewById(R.id.image)
        Glide.with(AppGlobal.getInstance())
            .load(url)
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(glideDrawable: GlideDrawable,
                                             glideAnimation: GlideAnimation<in GlideDrawable>) {
                    // The load finishes asynchronously, and photoView is nullable, so it is
                    // checked when the drawable arrives.
                    if (photoView != null)
                        photoView!!.setImageDrawable(glideDrawable)
                }
            })

        // Any tap on the photo ends the whole activity, not just this page.
        photoView?.setOnPhotoTapListener(OnPhotoTapListener { _, _, _ ->
            activity?.finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_image_page
    }

}
