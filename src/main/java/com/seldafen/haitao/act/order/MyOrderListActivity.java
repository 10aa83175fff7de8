/*
 * Lists the user's orders in an expandable list that the presenter fills page by page. The
 * serializable "type" extra picks the title and the top-right action. All shows a shortcut popup
 * button, and AllBill shows a bill button that opens a web page. The presenter supplies the
 * refresh and load-more listeners on the refreshLayout field and reports back through
 * updateRefresh. When a successful call reports no more data, the list is hidden and an empty view
 * with a type-specific message and a go-home button is shown.
 */
package com.seldafen.haitao.act.order;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.view.OrderListContract;
import com.seldafen.haitao.act.order.view.OrderListPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;

/**
 * 订单列表
 */
public class MyOrderListActivity extends BaseActivity<OrderListPresenter> implements OrderListContract.IView {

	ExpandableListView expandableListView;

	private MOrders.OrderType orderType;

	private View emptyView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_order_list;
	}

	@Override
	protected void initData() {
		super.initData();

		// May be null if the extra is missing. Every branch below checks for null before switching
		// on it.
		orderType = (MOrders.OrderType) getIntent().getSerializableExtra("type");

		int titleRes = R.string.STR_ORDER_04;

		// For All, the right button is shown and the bill button hidden. For AllBill, the title
		// changes and the bill button replaces the right button. Any other type, or null, keeps
		// the default title and leaves both buttons as the layout defines them.
		if (orderType != null) {
			switch (orderType) {
				case All:
					findViewById(com.seldafen.haowuquanshu.R.id.tv_right).setVisibility(View.VISIBLE);
					findViewById(com.seldafen.haowuquanshu.R.id.tv_right).setOnClickListener(this);
					findViewById(R.id.tv_bill).setVisibility(View.GONE);
					break;
				case AllBill:
					titleRes = R.string.STR_ORDER_04_01;
					findViewById(com.seldafen.haowuquanshu.R.id.tv_right).setVisibility(View.GONE);
					findViewById(R.id.tv_bill).setOnClickListener(this);
					findViewById(R.id.tv_bill).setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
		initTitleBar();
		findViewById(com.seldafen.haowuquanshu.R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText(titleRes);

		emptyView = findViewById(R.id.layout_no_order);

		refreshLayout = findViewById(R.id.refresh_layout);
		expandableListView = findViewById(R.id.expandableListView);

		// The presenter gets the list, the type and this view before its listeners are attached.
		// autoRefresh then starts the first load through the presenter's refresh listener.
		presenter.bindExpandableListView(expandableListView, orderType,this);
		refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
		refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
		refreshLayout.autoRefresh();
	}

	@Override
	public void updateRefresh(boolean isSuccess, boolean isRefresh, boolean isNomore) {
		super.updateRefresh(isSuccess, isRefresh, isNomore);
		// Only isSuccess and isNomore are checked, not isRefresh. Any successful call that reports
		// no more data switches to the empty view.
		if (isSuccess && isNomore){
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			TextView tv_goto_home = emptyView.findViewById(R.id.btn_go_home);
			TextView tv_info = emptyView.findViewById(R.id.tv_info);
			// Only All and WaitPay get a specific message; other types and a null orderType keep the
			// layout's default text.
			if (orderType != null) {
				switch (orderType){
					case All:
						tv_info.setText(getString(R.string.STR_COMMON_17));
						break;
					case WaitPay:
						tv_info.setText(getString(R.string.STR_COMMON_18));
						break;
				}
			}
			// Each time this branch runs, it replaces the previous listener on the same button
			// rather than adding another.
			tv_goto_home.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActManager.instance().goHome();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first, so clicks it handles still work before the ids below are
		// matched.
		super.onClick(v);
		switch (v.getId()) {
			case com.seldafen.haowuquanshu.R.id.iv_left:
				ActManager.instance().popActivity(this);
				break;
			case com.seldafen.haowuquanshu.R.id.tv_right: // 右上角的按钮
				{
					// Skips showing the popup while the activity is closing, when there is no live
					// window to anchor it to.
					if(!isFinishing()) {
						DialogTools.getShortCutPopup(this).show(v);
					}
				}
				break;
			case R.id.tv_bill:
			// The third argument is the page title shown in the web activity.
			ActManager.instance().forwardRedWebActivity(this, IDs.M_BILL_URL, "拼单活动",null);
				break;
		}
	}

}
