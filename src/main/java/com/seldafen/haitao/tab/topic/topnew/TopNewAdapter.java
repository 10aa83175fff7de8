/*
 * Binds a mixed community feed to rows of five view types, each with its own layout set in the
 * constructor and its own branch in bindItem. Post rows (types 1 and 2) share setData for the
 * author, topic and intro. Type 1 then adds like, comment and share counts and a small image grid,
 * while type 2 adds a three-column goods grid. Types 3 and 5 build a fresh nested adapter from the
 * item's data list on every bind, and type 4 shows one topic card with an image grid. Taps on
 * nested grids are passed up to the enclosing view, and taps on posts or topics go through
 * SecondForwardHelper with the item's forward target.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.NiceImageView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.topic.bean.CommunityNewModule;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.square.GoodsChildAdapter;
import com.seldafen.haitao.tab.topic.square.ImageBean;
import com.seldafen.haitao.tab.topic.square.ImageChildAdapter;
import com.seldafen.haitao.tab.topic.square.ImageThreeAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopNewAdapter extends BaseMultiItemQuickAdapter<CommunityNewModule, BaseViewHolder> {


    /**
     * Starts with no data, so rows arrive later through the base adapter's data methods. Types 1
     * and 2 share one layout, so only bindItem tells them apart: type 2 hides the action views
     * that type 1 fills.
     */
    public TopNewAdapter(boolean isActivity) {
        super(null);
        this.isActivity = isActivity;
        addItemType(1, R.layout.item_top_new_child);
        addItemType(2, R.layout.item_top_new_child);
        addItemType(3, R.layout.item_recommend_child3);
        addItemType(4, R.layout.item_recommend_child4);
        addItemType(5, R.layout.item_recommend_child5);
    }

    /**
     * Read by setData on every bind, so it must be set before the first row binds; when true, the
     * post time view is hidden.
     */
    private boolean isActivity;

    @Override
    protected void convert(BaseViewHolder holder, CommunityNewModule item) {
        bindItem(holder, item);
    }

    /**
     * Holders are recycled, so each branch must set or clear every view it uses; any value left
     * unset keeps what the previous item of that type showed.
     */
    protected void bindItem(BaseViewHolder holder, CommunityNewModule item) {
        switch (holder.getItemViewType()) {
            case 1: {
                setData(holder, item);
                // Child clicks registered here are reported through the base adapter's item child
                // click listener, which the owner of this adapter sets.
                holder.addOnClickListener(R.id.tv_topic)
                        .addOnClickListener(R.id.tv_share)
                        .addOnClickListener(R.id.tv_comment)
                        .addOnClickListener(R.id.tv_praise).addOnClickListener(R.id.cl_topic)
                        .addOnClickListener(R.id.tv_more);

                // Counts and the like icon start as a new row has them, so a post without a
                // behavior shows none of the previous post's.
                holder.setText(R.id.tv_comment, "").setText(R.id.tv_share, "").setText(R.id.tv_praise, "");
                ((TextView) holder.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                List<BehaviorModule> behaviors = item.getBehaviors();
                // A null or empty list leaves the counts blank and the like icon off, since those
                // views were just reset.
                if (behaviors != null && !behaviors.isEmpty()) {
                    for (BehaviorModule behaviorModule : behaviors) {
                        // COMMENT, LIKE and SHARE continue to the next behavior. COLLECTION only
                        // stores its done flag as the tag of the more button, where a click
                        // handler can read it.
                        switch (behaviorModule.getBehaviorType()) {
                            case COMMENT:
                                if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                                    // The empty title is replaced on the model itself, so the item
                                    // keeps "0" on later binds.
                                    behaviorModule.setTitle("0");
                                }
                                holder.setText(R.id.tv_comment, behaviorModule.getTitle());
                                continue;
                            case LIKE:
                                // A like count of "-1" is also shown as "0"; for example, a title
                                // of "-1" with done true shows "0" next to the pressed icon.
                                if (TextUtils.isEmpty(behaviorModule.getTitle()) || TextUtils.equals(behaviorModule.getTitle(), "-1")) {
                                    behaviorModule.setTitle("0");
                                }
                                holder.setText(R.id.tv_praise, behaviorModule.getTitle());
                                ((TextView) holder.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(behaviorModule.getDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                                continue;
                            case SHARE:
                                if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                                    behaviorModule.setTitle("0");
                                }
                                holder.setText(R.id.tv_share, behaviorModule.getTitle());
                                continue;
                            case COLLECTION:
                                holder.getView(R.id.tv_more).setTag(behaviorModule.getDone());

                            default:
                                break;
                        }
                    }
                }

                RecyclerView recyclerView = holder.getView(com.seldafen.haowuquanshu.R.id.recycler);
                List<String> images = item.getImages();
                // The grid never has more than three columns. Five images give a span count of 3,
                // two images give 2, and a null list counts as zero and hides the grid.
                int size = Math.min(images != null ? images.size() : 0, 3);
                if (size == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Both casts assume the layout supplies a RecyclerGridLayoutManager and that
                    // this recycler only ever holds the ImageChildAdapter, which this branch
                    // installs once per holder.
                    RecyclerGridLayoutManager gridLayoutManager = (RecyclerGridLayoutManager) recyclerView.getLayoutManager();
                    gridLayoutManager.setSpanCount(size);
                    ImageChildAdapter childAdapter = (ImageChildAdapter) recyclerView.getAdapter();
                    if (childAdapter == null) {
                        childAdapter = new ImageChildAdapter(R.layout.item_square_image);
                        recyclerView.setAdapter(childAdapter);
                        if (childAdapter.getOnItemClickListener() == null) {
                            childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // forward the click to the item's parent view
                                    ((View) recyclerView.getParent()).performClick();
                                }
                            });
                        }

                    }
                    // Each ImageBean is built with the span count, and the new list replaces the
                    // child adapter's data on every bind.
                    List<ImageBean> data = new ArrayList<>();
                    for (String path : images) {
                        data.add(new ImageBean(true, size, path));
                    }
                    childAdapter.setNewData(data);
                }
                break;
            }
            case 2: {
                setData(holder, item);
                holder.addOnClickListener(R.id.tv_topic)
                        .addOnClickListener(R.id.cl_topic);
                // Type 2 rows hide the counts and the more button; the click listeners above cover
                // only the topic views.
                holder.getView(R.id.tv_share).setVisibility(View.GONE);
                holder.getView(R.id.tv_comment).setVisibility(View.GONE);
                holder.getView(R.id.tv_praise).setVisibility(View.GONE);
                holder.getView(R.id.tv_more).setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) holder.getView(com.seldafen.haowuquanshu.R.id.recycler);
                GoodsChildAdapter goodsChildAdapter = (GoodsChildAdapter) recyclerView.getAdapter();
                // The adapter and its three-column layout manager are set once, the first time
                // this holder binds; later binds only swap the data.
                if (goodsChildAdapter == null) {
                    goodsChildAdapter = new GoodsChildAdapter(R.layout.item_square_goods);
                    recyclerView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3));
                    recyclerView.setAdapter(goodsChildAdapter);
                    if (goodsChildAdapter.getOnItemClickListener() == null) {
                        goodsChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ((View) recyclerView.getParent()).performClick();
                            }
                        });
                    }
                }
                List<PostGoodsModule> goodsModules = item.getGoodsList();
                if (goodsModules != null && goodsModules.size() > 0) {
                    goodsChildAdapter.setNewData(goodsModules);
                } else {
                    // Passing null clears goods left over from a recycled row when this post has
                    // none.
                    goodsChildAdapter.setNewData(null);
                }
                break;
            }
            case 3: {
                // With no data the row returns before touching any view, so a recycled holder
                // keeps its last contents.
                if (item.getData() == null || item.getData().isEmpty()) {
                    return;
                }
                ((TextView) holder.getView(R.id.tv_topic_title)).setText(Utils.getString(item.getTitle()));
                holder.getView(R.id.tv_topic_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a plain string on the default EventBus; each String subscriber
                        // receives it and checks whether it applies.
                        EventBus.getDefault().post("change_topic");
                    }
                });
                RecyclerView recyclerView = (RecyclerView) holder.getView(com.seldafen.haowuquanshu.R.id.recycler);
                // A new nested adapter is made on every bind over this item's own list, so the
                // nested rows always match the current item. The click listener below reads from
                // this same instance.
                final BaseQuickAdapter topicAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_square_head, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, TopicModule item) {
                        bindTopicItem(helper, item);
                    }

                    protected void bindTopicItem(BaseViewHolder helper, TopicModule item) {
                        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, item.getTitle());
                        helper.setText(R.id.tv_num, Utils.getString(item.getPostCount() + "") + "篇内容");
                        HttpUtil.getImage(item.getImage(), helper.getView(com.seldafen.haowuquanshu.R.id.iv_icon), 0);
                    }
                };
                recyclerView.setAdapter(topicAdapter);

                topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // If the topic has no forward target, the tap does nothing; otherwise one
                        // analytics event is logged before forwarding.
                        TopicModule item = (TopicModule) topicAdapter.getItem(position);
                        if (item != null) {
                            ForwardModule forward = item.getForward();
                            if (forward == null) {
                                return;
                            }
                            AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_04);
                            SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                        }
                    }
                });
                break;
            }
            case 4: {
                HttpUtil.getImage(item.getImage(), (NiceImageView) holder.getView(com.seldafen.haowuquanshu.R.id.iv_icon), 0);
                holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
                holder.setText(R.id.tv_num, Utils.getString(item.getMark() + "") + "篇帖子");
                holder.getView(R.id.tv_see).setBackground(AppConfig.getRoundShape(12f, 0xFF333333));
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // An adapter already on the recycler is reused. A new one is attached only when
                // there are images, and the layout manager is replaced on each bind that shows
                // images.
                BaseQuickAdapter imagesAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
                if (imagesAdapter == null) {
                    imagesAdapter = new ImageThreeAdapter(R.layout.item_square_image);
                }
                if (item.getImages() != null && item.getImages().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3));
                    recyclerView.setAdapter(imagesAdapter);
                    if (imagesAdapter.getOnItemClickListener() == null) {
                        imagesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ((View) recyclerView.getParent()).performClick();
                            }
                        });
                    }
                    imagesAdapter.setNewData(item.getImages());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    // Clearing the data keeps a hidden grid from holding the previous card's
                    // images.
                    imagesAdapter.setNewData(null);
                }
                break;
            }
            case 5: {
                if (item.getData() == null || item.getData().isEmpty()) {
                    return;
                }
                RecyclerView recyclerView = (RecyclerView) holder.getView(com.seldafen.haowuquanshu.R.id.recycler);
                // As with type 3, a new adapter is made on every bind; here, taps forward without
                // logging an analytics event.
                final BaseQuickAdapter recommendAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_recommend_child5_item, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, TopicModule item) {
                        bindRecommendItem(helper, item);
                    }

                    protected void bindRecommendItem(BaseViewHolder helper, TopicModule item) {
                        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, item.getTitle());
                        helper.setText(R.id.tv_sign, item.getSubTitle());
                        HttpUtil.getImage(item.getImage(), helper.getView(com.seldafen.haowuquanshu.R.id.iv_icon), 0);
                    }
                };
                recyclerView.setAdapter(recommendAdapter);

                recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        TopicModule item = (TopicModule) recommendAdapter.getItem(position);
                        if (item != null) {
                            ForwardModule forward = item.getForward();
                            if (forward == null) {
                                return;
                            }
                            SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }


    /**
     * Fills the header shared by types 1 and 2 and sets the row click. Each view either gets a
     * value or is cleared; for example, a post with no user forward blanks all four text views,
     * hides the approval sign and clears the avatar.
     */
    public void setData(BaseViewHolder holder, CommunityNewModule item) {
        TextView tv_introduce = (TextView) holder.getView(com.seldafen.haowuquanshu.R.id.tv_introduce);
        if (TextUtils.isEmpty(item.getIntroduction())) {
            tv_introduce.setVisibility(View.GONE);
        } else {
            tv_introduce.setVisibility(View.VISIBLE);
            // The intro goes to Utils.setMoreText with a fixed label and color.
            Utils.setMoreText(tv_introduce, item.getIntroduction(), "全文", 0xFF7CA9C5);
        }

        ForwardModule topicForward = item.getTopicForward();
        if (topicForward != null) {
            holder.setText(R.id.tv_topic, Utils.getString(topicForward.getTitle()));
        } else {
            // Null clears the topic text left by a recycled row.
            holder.setText(R.id.tv_topic, null);
        }
        holder.getView(R.id.tv_topic).setBackground(AppConfig.getRoundShape(12f, 0xFFF6F6F6));

        UserForwardModule userForward = item.getUserForward();
        if (userForward != null) {
            holder.setText(R.id.tv_title1, Utils.getString(userForward.getTitle()))
                    .setText(R.id.tv_title_tag, Utils.getString(item.getMark()))
                    .setText(R.id.tv_floor, Utils.getString(item.getSubTitle()))
                    .setText(R.id.tv_time, Utils.getString(userForward.getSubTitle()));
            if (userForward.getApproved()) {
                holder.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_sign).setVisibility(View.GONE);
            }
            HttpUtil.getImage(userForward.getImage(), holder.getView(com.seldafen.haowuquanshu.R.id.iv_icon), 0);
        } else {
            holder.setText(R.id.tv_title1, null)
                    .setText(R.id.tv_title_tag, null)
                    .setText(R.id.tv_floor, null)
                    .setText(R.id.tv_time, null);
            holder.getView(R.id.iv_sign).setVisibility(View.GONE);
            holder.setImageResource(com.seldafen.haowuquanshu.R.id.iv_icon, 0);
        }
        // This runs after the texts above, so the time view is hidden whatever text it holds.
        if (isActivity) {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        }
        // Visibility follows the mark even when there is no user forward, in which case the tag
        // text was already cleared above.
        if (TextUtils.isEmpty(item.getMark())) {
            holder.getView(R.id.tv_title_tag).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_title_tag).setVisibility(View.VISIBLE);
        }
        // The floor text is set above, but this view always ends up hidden.
        holder.getView(R.id.tv_floor).setVisibility(View.GONE);

        // A new listener is set on each bind. It reads the position when tapped, not when bound,
        // so a row that has moved still opens its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item or a missing forward makes the tap a no-op.
                PostModule module = (PostModule) getItem(holder.getLayoutPosition());
                if (module == null) {
                    return;
                }
                ForwardModule forwardModule = module.getForward();
                if (forwardModule == null) {
                    return;
                }
                MHomeForwardEntity entity = forwardModule.getForwardUrl();
                if (entity != null) {
                    // The extra field is emptied on the forward entity held by the model before
                    // forwarding, so the change stays on the item.
                    entity.setExtra("");
                }
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_02);
                SecondForwardHelper.forward(v.getContext(), forwardModule.getForwardWeb(), entity, null);
            }
        });
    }
}
