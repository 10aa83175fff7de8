// Stand-in for kotlinx.android.synthetic (Gradle-only plugin, not served): only the views of activity_new_search this app reads.
package kotlinx.android.synthetic.main.activity_new_search

import android.app.Activity
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldafen.haitao.R

/**
 * Each read calls findViewById again, where the plugin caches views.
 */
val Activity.itemsRecyclerView get() = findViewById<RecyclerView>(R.id.itemsRecyclerView)!!
val Activity.tv_search get() = findViewById<TextView>(R.id.tv_search)!!
val Activity.recycler get() = findViewById<RecyclerView>(R.id.recycler)!!
val Activity.view_stub get() = findViewById<ViewStub>(R.id.view_stub)!!
val Activity.et_search_text get() = findViewById<EditText>(R.id.et_search_text)!!
