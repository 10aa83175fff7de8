// Stand-in for kotlinx.android.synthetic (Gradle-only plugin, not served): only the views of activity_second_99965 this app reads.
package kotlinx.android.synthetic.main.activity_second_99965

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.seldafen.haitao.R

/**
 * Each property looks its view up anew and throws when the view is absent, whereas the plugin
 * caches views and gives null.
 */
val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)!!
val Activity.appBar get() = findViewById<AppBarLayout>(R.id.appBar)!!
val Activity.rlSearch get() = findViewById<RelativeLayout>(R.id.rlSearch)!!
val Activity.ll_top get() = findViewById<LinearLayout>(R.id.ll_top)!!
val Activity.tv_title get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.tv_sub_title get() = findViewById<TextView>(R.id.tv_sub_title)!!
val Activity.tv_introduce get() = findViewById<TextView>(R.id.tv_introduce)!!
