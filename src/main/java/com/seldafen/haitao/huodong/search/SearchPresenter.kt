/*
 * Drives a search screen: a two-column grid of hot searches loaded once, plus a suggestion list
 * that appears while the user types. bindRecyclerView must run first, because it stores the stub
 * and input field and installs the listeners that everything else relies on. Each text change
 * updates keyWords, inflates the suggestion list the first time, and fetches suggestions. The
 * reply is filtered into filterData and shown by hotKeyAdapter. Taps on either adapter go to
 * onItemClick, and the IME search key or searchClick opens the result screen with the raw input.
 */
package com.seldafen.haitao.huodong.search

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.seldafen.haitao.act.forward.Second99977Activity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.customview.ItemDecoration
import com.seldafen.haitao.customview.MyTextWatcher
import com.seldafen.haitao.customview.RecyclerGridLayoutManager
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils
import com.seldafen.haitao.huodong.search.model.HotKeyEntity
import com.seldafen.haitao.huodong.search.model.HotSearchData
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.util.EventBusEvents
import com.seldafen.haitao.util.STEventIDs
import com.seldafen.haitao.util.Utils
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class SearchPresenter : BasePresenter<SearchContract.IView>(),SearchContract.IPresenter{

    /**
     * Stays null until the first text change inflates viewStub, so the stub is inflated only once.
     */
    private var recyclerSearch : RecyclerView? = null
    private var viewStub : ViewStub? = null
    private var etSearchText : EditText? = null
    private var sortEntities :  MutableList<HotKeyEntity>? = arrayListOf()
    private var filterData  :  MutableList<HotKeyEntity>?  = arrayListOf()
    private var hotKeyAdapter : HotKeyAdapter? = null
    private var hotSearchAdapter : HotSearchAdapter? = null;
    /**
     * Always holds the trimmed, lower-cased input, so filtering can compare against lower-cased
     * descriptions.
     */
    private var keyWords    :  String = ""


    /**
     * Focuses the field and opens the keyboard on bind. Both adapters get the same
     * itemClickListener, so onItemClick tells them apart by adapter type.
     */
    override fun bindRecyclerView(bottomRecyclerView: RecyclerView, viewStub: ViewStub, etSearchText : EditText) {
        this.viewStub = viewStub
        this.etSearchText = etSearchText
        this.etSearchText?.isFocusable = true
        this.etSearchText?.isFocusableInTouchMode = true
        this.etSearchText?.requestFocus()
        this.etSearchText?.background = AppConfig.getRoundShape(20f, 0xFFF1F1F1.toInt())
        KeyBoardUtils.openKeyboard(this.etSearchText)

        val manager = RecyclerGridLayoutManager(bottomRecyclerView.context,2)
        bottomRecyclerView.layoutManager = manager
        hotSearchAdapter = HotSearchAdapter(bottomRecyclerView.context)
        bottomRecyclerView.adapter = hotSearchAdapter

        hotKeyAdapter   = HotKeyAdapter()
        hotKeyAdapter?.setOnItemClickListener { _, _, _ ->
            CustomToast.toastShort("点击了")
        }
        hotKeyAdapter?.onItemClickListener = itemClickListener
        hotSearchAdapter?.onItemClickListener = itemClickListener
        // The non-null assertion holds because the field was assigned from a non-null parameter
        // just above.
        initEvent(this.etSearchText!!)
    }

    /**
     * Reuses the single filterData list, clearing it and refilling it. With a blank keyword every
     * entry is kept. Otherwise matching is a case-insensitive substring test: keyword "ab" keeps
     * "CABle", because its lower-cased form "cable" contains "ab", and that entry's stringBuilder
     * is built from the lower-cased text. It filters with whatever keyWords holds when the reply
     * arrives.
     */
    private fun filterData(data: List<HotKeyEntity>) {
        filterData?.clear()
        if(TextUtils.isEmpty(keyWords)){
            filterData?.addAll(data)
        }else{
            data.forEach {
                if(!TextUtils.isEmpty(it.keywordsDescr) && it.keywordsDescr.lowercase(Locale.ROOT).contains(keyWords)){
                    it.stringBuilder = Utils.matcherSearchTitle(it.keywordsDescr.lowercase(Locale.ROOT), keyWords)
                    filterData?.add(it)
                }
            }
        }
        hotKeyAdapter?.setNewData(filterData)
    }

    fun searchClick(){
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_05)
        // Only non-empty text is submitted. The untrimmed text is sent, unlike keyWords.
        if(!TextUtils.isEmpty(etSearchText?.text.toString())) {
            KeyBoardUtils.closeKeyboard(etSearchText)

            val intent = Intent(etSearchText?.context, Second99977Activity::class.java)
            intent.putExtra("tabPosition", 0)
            intent.putExtra("content", etSearchText?.text.toString())
            ActManager.instance().forwardActivity(etSearchText?.context, intent)
        }else{
            CustomToast.toastShort("请输入关键词")
        }
    }

    private fun initEvent(etSearchText : EditText) {
        // Consumes only the IME search action by returning true. Other actions return false and
        // keep their default handling.
        etSearchText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClick()
                    true
                } else {
                    false
                }

            }
        })
        etSearchText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                keyWords = editable.toString().trim().lowercase(Locale.ROOT)

                // A ViewStub can be inflated only once, so the null check guards the inflate.
                // After inflation, setting the stub's visibility applies to the inflated list.
                if(recyclerSearch == null){
                    recyclerSearch = viewStub?.inflate() as RecyclerView
                    recyclerSearch?.let {
                        it.addItemDecoration(ItemDecoration(it.context, LinearLayoutManager.VERTICAL).setDrawables())
                    }
                    recyclerSearch?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    recyclerSearch?.adapter = hotKeyAdapter
                }
                // Clearing the input hides the suggestions without a request. Any other text
                // triggers a fresh fetch and shows the list.
                if(Utils.isNull(keyWords)){
                    viewStub?.visibility = View.GONE
                }else{
                    requestKey(keyWords)
                    viewStub?.visibility = View.VISIBLE
                }

            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Hot-key taps open the result screen with fullKeywords, record the keyword, and report
        // the item id. Any other adapter is treated as holding HotSearchData and follows that
        // item's forward target.
        if(adapter is HotKeyAdapter){
            val item = hotKeyAdapter?.getItem(position) as HotKeyEntity?
            if(item != null){
                val intent  = Intent(view.context,Second99977Activity::class.java)
                intent.putExtra("tabPosition",0)
                intent.putExtra("content",item.fullKeywords)
                saveKeyWords(item.fullKeywords)
                UserBehaviorRequest.postSearchClick(item.id)
                /** 跳转搜索商品 */
                ActManager.instance().forwardActivity(view.context,intent)
            }
        }else{
            val item = adapter.getItem(position) as HotSearchData?
            SecondForwardHelper.forward(view.context,item?.forward?.forwardWeb,item?.forward?.forwardUrl,null)
        }
    }

    /**
     * The refresh event is posted only when Utils.saveKeyword reports success, so listeners reload
     * search records only after a real save.
     */
    private fun saveKeyWords(keyWord : String){
        if(!Utils.isNull(keyWord)) {
            if (Utils.saveKeyword(keyWord)) {
                EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD)
            }
        }
    }

    /**
     * Asks for at most 20 suggestions. On failure the list is emptied, so stale suggestions from
     * an earlier keyword are not left on screen.
     */
    private fun requestKey(keywords : String) {
        keyWords = keywords
        val map = ArrayMap<String, Any>()
        map["text"] = keywords
        map["pageSize"] = 20
        HttpUtil.get(IDs.M_HOT_KEY, map, object : BaseResponse<List<HotKeyEntity>>() {
            override fun success(data: List<HotKeyEntity>) {
                filterData(data)
            }
            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                filterData?.clear()
                hotKeyAdapter?.setNewData(filterData)
            }

        })
    }

    /**
     * Keeps at most the first 10 hot searches: a reply of 15 shows items 0 to 9, and a reply of 7
     * shows all 7.
     */
    override fun requestData(refresh: Boolean) {
        HttpUtil.get(IDs.M_SEARCH_HOT_SPOT1,object : BaseResponse<List<HotSearchData>>(){
            override fun success(data: List<HotSearchData>) {
                var datas = data
                if(datas.size >= 10){
                    datas = datas.subList(0,10)
                }
                hotSearchAdapter?.setNewData(datas)
            }
        })
    }

    /**
     * Nulls the lists after clearing them. Later replies then find filterData null, so its clear
     * and add calls do nothing and the adapter is handed null.
     */
    override fun onDestroy() {
        super.onDestroy()
        sortEntities?.clear()
        sortEntities = null
        filterData?.clear()
        filterData = null
    }
}
