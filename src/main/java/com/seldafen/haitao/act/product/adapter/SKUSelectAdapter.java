/*
 * Shows one list row per product property, each holding a flow of checkable value buttons, and for
 * the size property also a size table fetched from the server. setData must run first: it supplies
 * the property list, the root view whose context builds every view, and the product, which is kept
 * in a static field that the row's link span also reads. A button click runs the ProductUtils
 * selection updates, notifies the OnChooseSkuListener, may request size data and then rebinds all
 * rows. Buttons and loaded thumbnails are cached by a position@index tag so rebinds reuse them,
 * and size data is cached per value index in sizeInfoListCache.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SizeInfosEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.SkuFlowLayout;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SKUSelectAdapter extends CustomRecyclerAdapter{

    /**
     * Property description that marks the size property; only a row whose descr equals it shows
     * the size-help link and the size table, and only its values trigger size requests.
     */
    private final String sizeDesSign = "尺码";

    private View rootView;

    /**
     * One slot per value of the size property, filled with empty beans on the first bind of that
     * row and replaced by server results; a slot counts as loaded only when its bean's valueIndex
     * matches its position.
     */
    private List<SizeInfosEntity.DataBean> sizeInfoListCache = null;

    private List<PropertyListEntity> propertyListEntities = null;

    /**
     * Buttons reused across binds, keyed by property position, "@", value index, e.g. "1@2" for
     * the third value of the second property; the click handler parses the same key back.
     */
    private ArrayMap<String, RadioButton> radioBtnMap = new ArrayMap<>();

    /**
     * Thumbnails Glide has already delivered, under the same keys, so a rebind shows them at once
     * instead of starting another load.
     */
    private ArrayMap<String, Drawable> radioBtnDrawableMap = new ArrayMap<>();

    private OnChooseSkuListener chooseSkuListener = null;

    /**
     * Static, so every adapter instance shares it and the static ViewHolder's span click can reach
     * it; each setData call overwrites it.
     */
    private static ProductDetailEntity productEntity;

    /**
     * Thumbnail edge and placeholder height in pixels, converted from 24dp.
     */
    private final int size = AppConfig.dp2px(24.0F);

    /**
     * Supplied by setData; when true, binding the last row fires onAllSingle.
     */
    private boolean isAllPropertyValuesSingle = false;

    /**
     * Value index whose size request is in flight, or -1; it blocks a second request for that
     * index until finish resets it.
     */
    private int requestingValueIndex = -1;

    static class ViewHolder extends CustomViewHolder {

        private CustomTextView tvSpecName;

        private CustomTextView tvOther;

        private SkuFlowLayout skuFlowLayout;

        private LinearLayout layoutSizeInfo;

        private CustomTextView tvSizeIntro;

        private ViewHolder(View itemView) {
            super(itemView);

            this.tvSpecName = itemView.findViewById(R.id.tv_specName);
            this.tvOther = itemView.findViewById(R.id.tv_other);
            this.skuFlowLayout = itemView.findViewById(R.id.sku_flow_layout);
            this.layoutSizeInfo = itemView.findViewById(R.id.layout_size_info);
            this.tvSizeIntro = itemView.findViewById(R.id.tv_size_intro);

            // The span over characters 20 to 26 covers the last six characters of this
            // 26-character text, and LinkMovementMethod is what lets that span receive taps.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("尺码对照来自该品牌海外官网，选择有问题可点击咨询客服");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // With share data the support page gets the product title, image, URL and
                    // price as context; without it the page opens with no page parameters.
                    if (productEntity != null && productEntity.getShare() != null) {
                        productEntity.getShare().setImageList(productEntity.getImageList());

                        CSUtil.CSPageParams csPageParams = new CSUtil.CSPageParams();
                        csPageParams.setTitle("尺码帮助")
                                .setDesc(Utils.nullToEmpty(productEntity.getShare().getTitle()))
                                .setImage(productEntity.getShare().getImage())
                                .setUrl(productEntity.getShare().getUrl())
                                .setNote("¥" + productEntity.getRMBPrice());

                        CSUtilFactory.getUtil().setPageParams(
                                productEntity.getShare().getUrl(),
                                "尺码帮助",
                                csPageParams);

                    } else {
                        CSUtilFactory.getUtil().setPageParams(null, "尺码帮助",null);
                    }
                    CSUtilFactory.getUtil().start(widget.getContext());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFFFF7171);
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSizeIntro.setText(spannableStringBuilder);
            tvSizeIntro.setMovementMethod(LinkMovementMethod.getInstance());

            // Both stay hidden until a bind of the size row finds cached size data with entries.
            tvSizeIntro.setVisibility(View.GONE);
            layoutSizeInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_choose_sku_item, parent, false));
    }

    @Override
    public void onBindMyViewHolder(final CustomViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final PropertyListEntity propertyEntity = propertyListEntities.get(position);
        viewHolder.tvSpecName.setCustomText(propertyEntity.getDescr());
        // Buttons are detached here and re-added below, so a recycled holder never keeps another
        // property's values.
        viewHolder.skuFlowLayout.removeAllViews();

        List<ValuesEntity> values = propertyEntity.getValues();
        if (Utils.isNull(values)) {
            return;
        }

        // The cache is built only once, sized to the value count of the first size row bound.
        if (TextUtils.equals(sizeDesSign, propertyEntity.getDescr()) && sizeInfoListCache == null) {
            sizeInfoListCache = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                sizeInfoListCache.add(i, new SizeInfosEntity.DataBean());
            }
        }

        propertyEntity.setHasRangePrice(false);

        int chooseIndex = -1;
        Drawable drawableDefault = new ColorDrawable(Color.TRANSPARENT);

        for (int i = 0; i < values.size(); i++) {
            ValuesEntity valuesEntity = values.get(i);
            if (valuesEntity == null) {
                continue;
            }

            if (valuesEntity.isChoose()) {
                chooseIndex = i;
            }

            // Position and value index are encoded in the tag, which the click handler later
            // decodes instead of using loop variables.
            String tag = position + "@" + i;
            if (radioBtnMap.get(tag) == null) {
                radioBtnMap.put(tag, new RadioButton(rootView.getContext()));
            }

            RadioButton childRb = radioBtnMap.get(tag);
            assert childRb != null;
            setRadioButtonStyle(childRb);
            childRb.setTag(tag);

            if (!TextUtils.isEmpty(valuesEntity.getRangePrice()) && propertyEntity.isHasRangePrice()) {
                childRb.setText(
                        childRb.getContext().getString(
                                R.string.STR_PRODUCT_70_03,
                                valuesEntity.getName(),
                                valuesEntity.getRangePrice()));
            } else {
                childRb.setText(valuesEntity.getName());
            }

            List<String> imageList = valuesEntity.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                childRb.setCompoundDrawablePadding(AppConfig.dp2px(8.0F));

                // A cached thumbnail is shown directly; otherwise a transparent square of the
                // thumbnail size holds the space while Glide loads the first image, and the
                // callback swaps it in and caches it under the tag.
                Drawable drawable = radioBtnDrawableMap.get(tag);
                if (drawable != null) {
                    childRb.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    drawableDefault.setBounds(0, 0, size, size);
                    childRb.setCompoundDrawables(drawableDefault, null, null, null);
                    Glide.with(rootView.getContext())
                            .load(valuesEntity.getImageList().get(0))
                            .override(size, size)
                            .fitCenter()
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    Drawable drawableCur = resource.getCurrent();
                                    childRb.setCompoundDrawablesWithIntrinsicBounds(drawableCur, null, null, null);
                                    radioBtnDrawableMap.put(tag, drawableCur);
                                }
                            });
                }
            } else {
                // Without images a 1px-wide transparent placeholder still gives the button a
                // compound drawable of thumbnail height.
                drawableDefault.setBounds(0, 0, 1, size);
                childRb.setCompoundDrawables(drawableDefault, null, null, null);
            }

            childRb.setChecked(valuesEntity.isChoose());
            childRb.setEnabled(valuesEntity.isEnable());
            childRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String tag = (String)view.getTag();
                    String[] args = tag.split("@");
                    if (args.length > 1) {
                        int propertyIndex = Integer.parseInt(args[0]);
                        int valueIndex = Integer.parseInt(args[1]);

                        //判断规则值可点击数量
                        if (propertyListEntities.get(propertyIndex).getValues()==null || propertyListEntities.get(propertyIndex).getValues().size()<2)
                            return;

                        // Order matters: check states are updated first, the selection string is
                        // read from them, and enable states are then recomputed from that string
                        // for the clicked property's id.
                        ProductUtils.updateSkuCheckStatus(propertyIndex, valueIndex, propertyListEntities);

                        String chooseSkuInfo = ProductUtils.getIsChooseSkuInfo(propertyListEntities);

                        ProductUtils.updateSkuEnableStatu(
                                productEntity,
                                propertyListEntities.get(propertyIndex).getId(),
                                chooseSkuInfo);

                        if (chooseSkuListener != null) {
                            chooseSkuListener.onChooseSku(propertyIndex, valueIndex);
                        }

                        // Only a size value not yet cached starts a request; its success stores
                        // the result and rebinds.
                        if (TextUtils.equals(sizeDesSign, propertyEntity.getDescr()) && !isSizeRequested(valueIndex)) {
                            requestSizeInfo(productEntity, valuesEntity.getName(), valuesEntity.getCrowd(), valueIndex);
                        }

                        notifyDataSetChanged();
                    }
                }
            });

            // A reused button may still sit in the flow layout of another holder, and Android
            // throws when a view that has a parent is added again, so it is detached first.
            ViewParent viewParent = childRb.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(childRb);
            }

            viewHolder.skuFlowLayout.addView(childRb);

            //所有属性都只有单个值时通知监听
            if (position == propertyListEntities.size() - 1 && isAllPropertyValuesSingle && chooseSkuListener != null) {
                chooseSkuListener.onAllSingle();
            }
        }

        if (TextUtils.equals(sizeDesSign, propertyEntity.getDescr())) {

            // The size-help link is shown only when the product has a size help URL, and opens it
            // in a web page.
            if (Utils.isNull(productEntity.getSizeHelpUrl())) {
                viewHolder.tvOther.setVisibility(View.GONE);
            } else {
                viewHolder.tvOther.setVisibility(View.VISIBLE);
                viewHolder.tvOther.setCustomText(viewHolder.tvOther.getContext().getString(R.string.STR_PRODUCT_66));
                viewHolder.tvOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActManager.instance().forwardRedWebActivity(
                                view.getContext(),
                                productEntity.getSizeHelpUrl(),
                                view.getContext().getResources().getString(R.string.STR_PRODUCT_36),
                                null);
                    }
                });
            }

            // With no chosen value the table follows the first value, index 0.
            if (chooseIndex == -1) {
                chooseIndex = 0;
            }

            ValuesEntity chooseValuesEntity = values.get(chooseIndex);
            // Uncached: start a request and leave the table as it is until success rebinds;
            // cached: rebuild the table from the stored bean.
            if (!isSizeRequested(chooseIndex)) {
                requestSizeInfo(productEntity, chooseValuesEntity.getName(), chooseValuesEntity.getCrowd(), chooseIndex);
            } else {
                SizeInfosEntity.DataBean chooseSizeInfoEntity =
                        sizeInfoListCache.get(chooseIndex);
                if (chooseSizeInfoEntity == null) {
                    viewHolder.tvSizeIntro.setVisibility(View.GONE);
                    viewHolder.layoutSizeInfo.setVisibility(View.GONE);
                    return;
                }

                viewHolder.layoutSizeInfo.removeAllViews();
                List<String> size = chooseSizeInfoEntity.getSize();
                if (size != null && !size.isEmpty()) {

                    // One vertical column per title; a value goes below it only when size has an
                    // entry at that index, so extra titles stand alone. The column whose index
                    // equals the bean's key gets the darker grey, e.g. key 2 shades the third
                    // column.
                    for (int i = 0; i < chooseSizeInfoEntity.getTitle().size(); i++) {

                        LinearLayout itemLayout = getSizeInfoLayout();
                        itemLayout.setBackgroundColor(ContextCompat.getColor(viewHolder.layoutSizeInfo.getContext(),
                                chooseSizeInfoEntity.getKey() == i ? R.color.grey_ddd : R.color.grey_ee));

                        itemLayout.addView(getSizeInfoTitle(chooseSizeInfoEntity.getTitle().get(i)));

                        if (i < size.size()) {
                            itemLayout.addView(getSizeInfoValue(size.get(i)));
                        }

                        viewHolder.layoutSizeInfo.addView(itemLayout);
                    }

                    viewHolder.tvSizeIntro.setVisibility(View.VISIBLE);
                    viewHolder.layoutSizeInfo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvSizeIntro.setVisibility(View.GONE);
                    viewHolder.layoutSizeInfo.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.tvOther.setVisibility(View.GONE);
            viewHolder.tvSizeIntro.setVisibility(View.GONE);
            viewHolder.layoutSizeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the radio circle with a transparent button drawable, pads 16dp by 4dp, sets 5dp side
     * and 10dp bottom margins, and caps width at screen width minus 30dp.
     */
    private void setRadioButtonStyle(RadioButton rbt) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(AppConfig.dp2px(5.0F), 0, AppConfig.dp2px(5.0F), AppConfig.dp2px(10.0F));
        rbt.setButtonDrawable(new ColorDrawable(ContextCompat.getColor(rootView.getContext(), R.color.transparent)));
        rbt.setPadding(DisplayUtils.dp2px(rootView.getContext(), 16.0F), DisplayUtils.dp2px(rootView.getContext(), 4.0F),
                DisplayUtils.dp2px(rootView.getContext(), 16.0F), DisplayUtils.dp2px(rootView.getContext(), 4.0F));
        rbt.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        rbt.setMaxWidth(DisplayUtils.getScreenWidth(rootView.getContext()) - AppConfig.dp2px(30.0F));
        rbt.setMinHeight(AppConfig.dp2px(30.0F));
        rbt.setTextColor(ContextCompat.getColorStateList(rootView.getContext(), R.color.spec_text_color));
        rbt.setBackgroundResource(R.drawable.spec_tag_bg1_selector);
        rbt.setLayoutParams(layoutParams);
    }

    /**
     * Builds one column of the size table; width 0 with weight 1 splits the row width equally
     * among the columns.
     */
    private LinearLayout getSizeInfoLayout(){
        LinearLayout linearLayout = new LinearLayout(rootView.getContext());
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout.setLayoutParams(itemLayoutParams);
        linearLayout.setPadding(0, AppConfig.dp2px(4.0F), 0, AppConfig.dp2px(4.0F));
        return linearLayout;
    }

    private CustomTextView getSizeInfoTitle(String title){

        // Titles may carry a literal backslash-n, turned into a real line break here; title and
        // value each take weight 1 of the column height, title at the top and value at the bottom.
        String titleTemp = title.replace("\\n", "\n");
        CustomTextView titleTextView = new CustomTextView(rootView.getContext());
        titleTextView.setCustomText(titleTemp);
        ViewGroup.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        titleTextView.setLayoutParams(titleLayoutParams);
        titleTextView.setTextSize(12);
        titleTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.title_text_color));
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        return titleTextView;
    }

    private CustomTextView getSizeInfoValue(String value){
        CustomTextView valueTextView = new CustomTextView(rootView.getContext());
        valueTextView.setCustomText(value);
        ViewGroup.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        valueTextView.setLayoutParams(valueLayoutParams);
        valueTextView.setTextSize(12);
        valueTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.title_text_color));
        valueTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        return valueTextView;
    }

    @Override
    public int getMyItemCount() {
        return propertyListEntities==null?0: propertyListEntities.size();
    }

    /**
     * Must be called before the first bind, since binding uses rootView's context and the static
     * product; it replaces the list but keeps the button, thumbnail and size caches, whose keys
     * are positions.
     */
    public void setData(ProductDetailEntity productEntity, List<PropertyListEntity> list, boolean isAllPropertyValuesSingle, View rootView){
        propertyListEntities = list;
        this.isAllPropertyValuesSingle = isAllPropertyValuesSingle;
        this.rootView = rootView;
        SKUSelectAdapter.productEntity = productEntity;
        notifyDataSetChanged();
    }

    public void setChooseSkuListener(OnChooseSkuListener chooseSkuListener) {
        this.chooseSkuListener = chooseSkuListener;
    }

    /**
     * Returns early without a product, or when the index is already cached or in flight. Only
     * non-null product fields and a non-empty size name and crowd go into the query.
     */
    private void requestSizeInfo(
            ProductDetailEntity productBean,
            String sizeName,
            String crowd,
            final int valueIndex) {

        if (productBean == null) {
            return;
        }

        if (isSizeRequested(valueIndex) || requestingValueIndex == valueIndex) {
            return;
        }

        requestingValueIndex = valueIndex;

        Map<String, Object> map = new ArrayMap<>();
        if (productBean.getCategoryId() != null) {
            map.put("categoryId", productBean.getCategoryId());
        }
        if (productBean.getBrandId() != null) {
            map.put("brandId", productBean.getBrandId());
        }
        if (productBean.getGender() != null) {
            map.put("productGender", productBean.getGender());
        }
        if (productBean.getCountryName() != null) {
            map.put("country", productBean.getCountryName());
        }
        if (productBean.getPlatformId() != null) {
            map.put("platformId", productBean.getPlatformId());
        }
        if (productBean.getId() != null) {
            map.put("goodsId", productBean.getId());
        }
        if (!TextUtils.isEmpty(sizeName)) {
            map.put("size", sizeName);
        }
        if (!TextUtils.isEmpty(crowd)) {
            map.put("crowd", crowd);
        }

        HttpUtil.get(IDs.M_PRODUCT_DETAIL_SIZE_INFO, map, new BaseResponse<SizeInfosEntity.DataBean>() {
            @Override
            public void success(SizeInfosEntity.DataBean response) {
                // A result whose index is outside the cache is dropped; a stored one gets its
                // valueIndex set so isSizeRequested accepts it, and the rebind renders it.
                if (sizeInfoListCache.size() > valueIndex)
                {
                    response.setValueIndex(valueIndex);
                    sizeInfoListCache.set(valueIndex, response);
                }
                notifyDataSetChanged();
            }

            @Override
            public void finish(boolean showTips) {
                super.finish(showTips);

                // Clearing the in-flight marker lets a later bind or click ask for this index
                // again while it is still not cached.
                requestingValueIndex = -1;
            }
        });
    }

    /**
     * True only when the cache has a slot for the index holding a bean whose valueIndex equals it;
     * a null or empty cache counts as nothing loaded.
     */
    private boolean isSizeRequested(int chooseIndex) {
        if (sizeInfoListCache == null || sizeInfoListCache.isEmpty()) {
            return false;
        }

        return sizeInfoListCache.size()>chooseIndex &&
                sizeInfoListCache.get(chooseIndex) !=null &&
                sizeInfoListCache.get(chooseIndex).getValueIndex()==chooseIndex;
    }

    /**
     * onChooseSku fires after each accepted click with the decoded indices; onAllSingle fires
     * while the last row binds when setData reported all single values.
     */
    public interface OnChooseSkuListener {
        void onChooseSku(int propertyIndex, int valueIndex);
        void onAllSingle();
    }
}
