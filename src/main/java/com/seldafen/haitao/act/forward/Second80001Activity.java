package com.seldafen.haitao.act.forward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.topic.publish.ImageBean;
import com.seldafen.haitao.tab.topic.publish.ImageSignActivity;
import com.seldafen.haitao.tab.topic.publish.PictureSelectActivity;
import com.seldafen.haitao.tab.topic.publish.PublishPostContract;
import com.seldafen.haitao.tab.topic.publish.PublishPostPresenter;
import com.seldafen.haitao.tab.topic.topic.TopicSelectActivity;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.rxpermission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 写帖子
 */

public class Second80001Activity extends BaseActivity<PublishPostPresenter> implements PublishPostContract.IView {


    private EditText et;
    private TextView tvTopic;
    TextView publishButton;
    private String id;

    @Override
    protected void initData() {
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_PUBLISH);
        initPresenter();
        publishButton = findViewById(R.id.tv_publish);
        presenter.bindRecycler(findViewById(com.seldafen.haowuquanshu.R.id.recycler));
        et = findViewById(R.id.et);
        tvTopic = findViewById(R.id.tv_topic);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTopic.setText(title);
            tvTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.huati_icon, 0, R.drawable.next1, 0);
        }
        // A topic ID in the "param" JSON fixes the topic, and the topic view is then not
        // clickable.
        String param = intent.getStringExtra("param");
        if (!TextUtils.isEmpty(param)) {
            id = JSON.parseObject(param).getString("topicId");
        }
        if (TextUtils.isEmpty(id)) {
            setOnClickViews(new View[]{tvTopic});
        }
        setOnClickIds(new int[]{R.id.tv_publish, R.id.title_left});
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is delayed 50 ms and consumed here, so onBackPressed runs after the key event
            // has finished.
            et.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 50);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is only direct when there is neither text nor an image; otherwise the user must
        // confirm losing the draft.
        if (TextUtils.isEmpty(et.getText().toString().trim()) && !presenter.hasImage()) {
            super.onBackPressed();
        } else {
            CustomDialog dialog = DialogTools.getDialogForTwoButtons(et.getContext(), "",
                    "返回后内容将被清空\n确定要返回吗?", "暂不", null, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the base class so this override's check is not run again and
                            // the dialog is not shown twice.
                            Second80001Activity.super.onBackPressed();
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_publish;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left) {
            onBackPressed();
        } else if (viewId == R.id.tv_topic) {
            // Request code 110 returns the chosen topic's "id" and "title" to onActivityResult.
            startActivityForResult(new Intent(this, TopicSelectActivity.class), 110);
        } else if (viewId == R.id.tv_publish) {
            // Fast repeated taps are dropped so one post is not published twice.
            if (!Utils.isFastDoubleClick()) {
                // Publishing is blocked until a topic ID has come from the intent or the topic
                // picker.
                if (TextUtils.isEmpty(id)) {
                    CustomToast.toastShort("请选择话题");
                    return;
                }
                presenter.publish(id, et.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Codes 100, 110 and 200 match the picker launches in jumpImageSelect, onClick and
            // jumpImageSign.
            if (requestCode == 100) {
                presenter.setImageData(data.getStringExtra("data"));
            } else if (requestCode == 110) {
                id = data.getStringExtra("id");
                tvTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.huati_icon, 0, R.drawable.next1, 0);
                tvTopic.setText(data.getStringExtra("title"));
                tvTopic.setTextColor(Color.parseColor("#4d3c01"));
            } else if (requestCode == 200) {
                // Only the first image returned from the editor is applied.
                List<ImageBean> dataList = Utils.parseJsonArray(data.getStringExtra("data"), ImageBean.class);
                if (dataList != null && !dataList.isEmpty()) {
                    presenter.updateImageData(dataList.get(0));
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void jumpImageSelect(final int count) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Both storage permissions must be granted; the consumer gets a single combined result.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(Second80001Activity.this, PictureSelectActivity.class);
                    intent.putExtra("show_camera", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("count", count);
                    startActivityForResult(intent, 100);
                } else {
                    CustomToast.toastShort("请允许使用存储权限");
                }
            }
        });
    }

    @Override
    public void jumpImageSign(ImageBean imageData) {
        startActivityForResult(new Intent(this, ImageSignActivity.class).putExtra("data", Utils.json2String(imageData)), 200);
    }

    @Override
    public void publishSuccess(String msg) {
        DialogTools.instance().hideProgressDialog();
        if (Utils.isNull(msg)) {
            CustomToast.toastShort("发布成功");
        } else {
            CustomToast.toastShort(msg);
        }
        // Other screens listening on EventBus for this string refresh the community list after a
        // post.
        EventBus.getDefault().post("refresh_community");
        finish();
    }

    @Override
    public void failure(String msg) {
        DialogTools.instance().hideProgressDialog();
        CustomToast.toastShort(msg);
    }
}
