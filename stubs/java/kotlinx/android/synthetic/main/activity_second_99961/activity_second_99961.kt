// Stand-in for kotlinx.android.synthetic (Gradle-only plugin, not served): only the views of activity_second_99961 this app reads.
package kotlinx.android.synthetic.main.activity_second_99961

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.seldafen.haitao.R

val Activity.tab_layout get() = findViewById<XTabLayout>(R.id.tab_layout)!!
val Activity.top_recycler get() = findViewById<RecyclerView>(R.id.top_recycler)!!
val Activity.view_pager get() = findViewById<ViewPager>(R.id.view_pager)!!
