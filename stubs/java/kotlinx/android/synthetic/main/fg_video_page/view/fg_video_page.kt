// Stand-in for kotlinx.android.synthetic (Gradle-only plugin, not served): only the views of fg_video_page this app reads.
package kotlinx.android.synthetic.main.fg_video_page.view

import android.view.View
import com.seldafen.haitao.R
import xyz.doikki.videoplayer.player.VideoView

val View.video_player get() = findViewById<VideoView>(R.id.video_player)!!
