/*
 * Shows a bottom sheet where the user picks one value for each SKU property, chooses a quantity
 * and optionally claims a coupon, and then hands the purchase to the trade helper. The constructor
 * inflates the layout. initViews then builds one tag flow layout per property, adds the coupon
 * strip and fills the price and label texts from the trade type and shop type. A tag click styles
 * the clicked layout and greys out values of the other property that have no pv-to-SKU entry
 * together with the clicked value. It then stores the value id and recomputes the SKU id and
 * prices. propIds, selectedPropValues, mShownProps and mTagFlowLayouts are all index-aligned by
 * property, and the buy button opens only once every property has a value and the coupon flag is
 * set.
 */
package com.ql.fawn.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.callback.TextCallback;
import com.ql.fawn.config.WebUrls;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.sdk.AlibcTradeHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 立即购买弹窗
 */
public class SkuPopupWindow extends PopupWindow implements View.OnClickListener {
    private final static String TAG = SkuPopupWindow.class.getSimpleName();
    private Context mContext;
    private View mView;
    private ImageView mCoverView;
    private ProductionDetailData data;
    private RelativeLayout mRootView, mTicketRoot;
    private ImageView mCloseBtn;
    private TextView mPayView, mPriceView, mTicketQuotaView, mRobAmount, mSurplusView;
    private LinearLayout mPropLayout;
    private LinearLayout mReduceBtn, mAddBtn, mCountLayout;
    private TextView mBuyBtn, mCountView;
    private HorizontalScrollView mTicketScroll;
    private NestedScrollView mPropScroll;
    private TextView mLimitCount;
    private boolean mIsTicketGeted; //券商品：标记用户是否领过券
    private List<TagFlowLayout> mTagFlowLayouts = new ArrayList<>(); //动态添加的流式布局
    private int mIndex = 0;
    /**
     * Quantity to order; it never drops below 1 and stops rising once it equals the item's
     * remaining amount.
     */
    private int mCount = 1;
    /**
     * Navigation bar height, used by showAt as the distance from the screen bottom so the popup
     * sits above the bar.
     */
    private int bottomMargin;
    /**
     * Property ids in shown order, paired by index with selectedPropValues; both stay null when
     * the item has no SKU info, and isAllPropsSelected and openOrderPage check for that.
     */
    private String[] propIds;
    /**
     * Chosen value id per property; an entry stays null until a tag of that property is clicked.
     */
    private String[] selectedPropValues;
    // The props as the tags show them (for shop type 4, filtered by price); tag indexes refer to
    // these.
    private List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> mShownProps;
    /**
     * mSkuId stays "0" while no selected pv string matches the SKU map; mPriceStr is the unit
     * price after discount, kept as text and parsed with Float on every price refresh.
     */
    private String mSkuId = "0", mPriceStr = "0.00";
    /**
     * Receives the resolved SKU id when the order page is opened.
     */
    private TextCallback listener;

    /**
     * Focusable plus outside-touchable lets a touch outside the popup dismiss it; the translucent
     * background drawable also dims whatever lies behind the content.
     */
    public SkuPopupWindow(Context context, ProductionDetailData data, boolean isTicketGeted, int w, int h) {
        mContext = context;
        this.data = data;
        mIsTicketGeted = isTicketGeted;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Read once here; showAt reuses it on every show.
        bottomMargin = AppUtils.getNavigationBarHeight(mContext);

        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Inflated with no parent, so the root's own layout params are ignored and the size comes
        // only from setWidth and setHeight.
        mView = LayoutInflater.from(context).inflate(R.layout.popup_window_shop, null);
        this.setContentView(mView);
        // Must run after setContentView, because every lookup goes through mView.
        initViews();
    }

    /**
     * Full width, with the height wrapping the content.
     */
    public SkuPopupWindow(Context context, ProductionDetailData data, boolean isTicketGeted) {
        this(context, data, isTicketGeted, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The order of steps matters: the buy button and ticket views must be found before showCoupons
     * uses them, and the price views before updateTradeType and updatePriceByType write to them.
     */
    private void initViews() {
        mBuyBtn = mView.findViewById(R.id.tv_buy);
        mBuyBtn.setOnClickListener(this);
        mCoverView = mView.findViewById(R.id.iv_shop_cover);
        mPayView = mView.findViewById(R.id.tv_pay);
        mPriceView = mView.findViewById(R.id.tv_price);
        // 设置中划线
        mPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTicketQuotaView = mView.findViewById(R.id.tv_ticket_quota);
        mRobAmount = mView.findViewById(R.id.tv_rob_amount);
        // Rob and remaining amounts are set once here and are not refreshed while the popup is
        // open.
        mRobAmount.setText(mContext.getResources().getString(R.string.detail_rob_amount, String.valueOf(data.getRob_amount())));
        mSurplusView = mView.findViewById(R.id.tv_remain);
        mSurplusView.setText(mContext.getResources().getString(R.string.main_surplus, String.valueOf(data.getRemain_amount())));

        // The cover starts as the item's first picture, so the picture list must hold at least one
        // entry or get(0) throws.
        String url = data.getShop_detail().getTb_detail().getItem_info().getPics().getString().get(0);

        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.ic_placeholder_small)
                .into(mCoverView);

        // Property rows are built only when the item has SKU info; without it propIds stay null,
        // and the coupon dismiss listener is the only code path that enables the button.
        if (data.getShop_detail().getTb_detail().getSku_info() != null) {
            List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean.SkuPropertyValueBean> values = data.getShop_detail().getTb_detail()
                    .getSku_info()
                    .getSku_props()
                    .getSku_property().get(0).getValues().getSku_property_value();

            // 创建sku属性
            mPropScroll = mView.findViewById(R.id.sv_props);
            // mPropLayout has to be found before initSkuProps adds property rows to it.
            mPropLayout = mView.findViewById(R.id.ll_props);
            initSkuProps();
        }
        mTicketScroll = mView.findViewById(R.id.sv_ticket);
        mTicketRoot = mView.findViewById(R.id.rl_ticket);
        mRootView = mView.findViewById(R.id.rl_root);
        // Tapping the root view dismisses the popup, the same as the close button.
        mRootView.setOnClickListener(this);
        mCloseBtn = mView.findViewById(R.id.iv_cancel_btn);
        mCloseBtn.setOnClickListener(this);

        // 减
        mReduceBtn = mView.findViewById(R.id.ll_reduce);
        mReduceBtn.setOnClickListener(this);
        // 加
        mAddBtn = mView.findViewById(R.id.ll_add);
        mAddBtn.setOnClickListener(this);
        // 数量
        mCountView = mView.findViewById(R.id.tv_select_count);
        mLimitCount = mView.findViewById(R.id.tv_limit_count);
        mCountLayout = mView.findViewById(R.id.ll_count);

        // updatePriceByType runs last so that, for shop type 4, its zero-rebate label replaces the
        // one set by updateTradeType.
        showCoupons();
        updateTradeType();
        updatePriceByType(data.getShop_type());
    }

    /**
     * When the item has coupons, one ticket view per coupon goes into the strip, and each ticket
     * opens its own claim page. If the user has not claimed a coupon yet, the buy button is also
     * disabled with a hint.
     */
    private void showCoupons() {
        // When the item has no coupons, the flag is set true so that only property selection gates
        // the buy button.
        if (data.getCoupons_info().size() > 0) { //券商品
            if (!mIsTicketGeted) { //未领券
                mBuyBtn.setText(mContext.getResources().getString(R.string.detail_shop_ticket_hint));
                mBuyBtn.setBackgroundResource(R.color.disableButtonColor);
                mBuyBtn.setEnabled(false);
            }
            mTicketScroll.setVisibility(View.VISIBLE);
            // The loop variable is final so each ticket's click listener keeps its own coupon.
            for (final ProductionDetailData.CouponsInfoBean coupon : data.getCoupons_info()) {
                View view = View.inflate(mContext, R.layout.include_ticket, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCouponWindow(coupon);
                    }
                });

                TextView discount = view.findViewById(R.id.tv_ticket_quota);
                discount.setText(coupon.getCoupon_discount());

                TextView limit = view.findViewById(R.id.tv_ticket_full);
                limit.setText(mContext.getResources().getString(R.string.detail_ticket_full, coupon.getCoupon_limit()));

                // Tickets are appended in the order of the coupon list.
                mTicketRoot.addView(view);
            }
        } else {
            mIsTicketGeted = true;
        }
    }

    // 显示优惠券领取页
    private void showCouponWindow(final ProductionDetailData.CouponsInfoBean coupon) {
        //领券之前需要先登录
        if (!isLoggedIn()) {
            //登录
            AlibcTradeHelper.login((Activity) mContext);
        } else {
            //打开优惠券领取页面
            WebPopupWindow couponWindow = new WebPopupWindow((Activity) mContext,
                    coupon.getCoupon_url(), false);

            couponWindow.setAnimationStyle(R.style.AnimBottom);
            // Any dismissal of the claim page sets the coupon flag and the confirm text. The
            // button is enabled only when every property has a value, or when the item has no SKU
            // info at all.
            couponWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIsTicketGeted = true;
                    mBuyBtn.setText(mContext.getResources().getString(R.string.detail_shop_confirm));
                    if ((isAllPropsSelected() && mIsTicketGeted) ||
                            (mIsTicketGeted && data.getShop_detail().getTb_detail().getSku_info() == null)) {
                        mBuyBtn.setEnabled(true);
                        mBuyBtn.setBackgroundColor(mContext.getResources().getColor(R.color.dominantColor));
                    }
                }
            });
            // Anchored on the activity's decor view so the claim page covers the whole window
            // rather than this popup.
            couponWindow.showAt(((Activity) mContext).getWindow().getDecorView());
        }
    }

    private boolean isLoggedIn() {
        return AlibcTradeHelper.isLoggedIn();
    }

    /**
     * Shop type 4 shows only values that belong to price-eligible SKUs; every other type shows the
     * raw property list.
     */
    private void initSkuProps() {
        if (data.getShop_type() == 4) {
            List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> list =
                    buildFilteredProps();
            bindSkuProps(list);
        } else {
            bindSkuProps(data.getShop_detail().getTb_detail()
                    .getSku_info()
                    .getSku_props()
                    .getSku_property());
        }
    }

    /**
     * For each property, this inflates a row holding the name and a TagFlowLayout whose tag
     * position i matches value i of that property. It records the property id and adds the layout
     * to mTagFlowLayouts at the same index. It expects to run once, because the layouts list is
     * appended to and never cleared.
     */
    private void bindSkuProps(final List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> list) {
        mShownProps = list;
        int size = list.size();
        Logger.debug(TAG, "size = " + size);
        //记住选中的SKU
        selectedPropValues = new String[size];
        //记住sku属性id
        propIds = new String[size];

        int propIndex = 0;

        for (final ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean prop : list) {
            Logger.debug(TAG, "mIndex = " + propIndex);

            propIds[propIndex] = prop.getProp_id();

            Logger.debug(TAG, propIndex + " = " + selectedPropValues[propIndex]);

            final List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                    .SkuPropertyValueBean> skuPropertyValues = prop.getValues().getSku_property_value();

            View propView = View.inflate(mContext, R.layout.include_shop_props, null);

            TextView propName = propView.findViewById(R.id.tv_prop_name);

            propName.setText(prop.getProp_name());

            TagFlowLayout layout = propView.findViewById(R.id.flow_layout);

            layout.setAdapter(new TagAdapter<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                    .SkuPropertyValueBean>(skuPropertyValues) {

                @Override
                public View getView(FlowLayout parent, int position, ProductionDetailData
                        .ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean.SkuPropertyValueBean s) {
                    // Each tag is a bare TextView; selectTagInLayout and disableTags later reach
                    // it as child 0 of the TagView that wraps it.
                    TextView tv = (TextView) View.inflate(mContext, R.layout.listview_props_label, null);
                    tv.setText(s.getName());
                    return tv;
                }
            });

            // Copied into a final local so the click listener captures this row's index rather
            // than the running counter.
            final int finalPropIndex = propIndex;

            layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Log.d(TAG, "pos = " + position);

                    // 点击后更新标签的背景色和文字颜色
                    int layoutCount = mTagFlowLayouts.size();

                    // Forces the clicked tag checked and white and unchecks the rest, whatever the
                    // flow layout's own toggle did.
                    selectTagInLayout(finalPropIndex, position);

                    // 遍历flowLayout内的标签，对无效的标签进行标记，并更新标签的状态
                    List<Integer> unavailableIndexes = getUnavailableIndexesForProp(finalPropIndex,
                            prop.getProp_id(), skuPropertyValues.get(position).getValue_id());

                    // The other layout is index 1 when the first property was clicked and index 0
                    // otherwise, so only the two-property case cross-filters. With three or more
                    // properties the unavailable list comes back empty, and the call only
                    // re-enables tags.
                    if (layoutCount > 1) {
                        // The other property's current choice, or -1 when none; disableTags leaves
                        // that tag untouched, so an earlier pick survives even if it becomes
                        // unpairable.
                        int selectedPosition = -1;
                        TagFlowLayout otherLayout = mTagFlowLayouts.get(
                                (finalPropIndex == 0) ? 1 : 0);
                        Set<Integer> selectedPositions = otherLayout.getSelectedList();
                        for (Integer i : selectedPositions) {
                            selectedPosition = i;
                            break;
                        }
                        disableTags(otherLayout, unavailableIndexes, selectedPosition);
                    }

                    selectValue(finalPropIndex, position, prop);

                    return false;
                }
            });

            mTagFlowLayouts.add(layout);

            // Inserted at the property index, so rows appear in property order ahead of any
            // children the layout already had.
            mPropLayout.addView(propView, propIndex);

            propIndex++;
        }

        // With a single property there is no click-time cross-filter, so values lacking an exact
        // "propId:valueId" entry in the SKU map are greyed out up front.
        if (mTagFlowLayouts.size() == 1) {
            disableTags(mTagFlowLayouts.get(0), getUnavailableIndexes(), -1);
        }
    }

    // 构造过滤后的SKU属性
    private List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> buildFilteredProps() {
        // Builds copies of each property that keep only the values used by price-eligible SKUs.
        // Every property is still returned, even one left with no values, which then shows a row
        // with no tags.
        List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> ret =
                new ArrayList<>();

        ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean skuInfo = data.getShop_detail()
                .getTb_detail().getSku_info();

        ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean priceInfo = data.getShop_detail()
                .getTb_detail().getPrice_info();

        List<String> skuIds = new ArrayList<>();

        // Without SKU info this returns an empty list; initSkuProps calls it only when SKU info
        // exists.
        if (skuInfo != null) {
            // 首先过滤不符合条件的sku id
            skuIds = filterSkuIdsByPrice(priceInfo);

            // 利用sku id过滤sku属性
            List<String> pairs = skuIdsToPvs(skuIds);

            List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean>
                    skuProperties = skuInfo.getSku_props().getSku_property();

            for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean skuProperty
                    : skuProperties) {
                ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean filteredProp = new
                        ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean();
                filteredProp.setProp_id(skuProperty.getProp_id());
                filteredProp.setProp_name(skuProperty.getProp_name());
                ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean values =
                        new ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean();
                filteredProp.setValues(values);

                List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean.SkuPropertyValueBean>
                        keptValues = new ArrayList<>();

                values.setSku_property_value(keptValues);

                List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean.SkuPropertyValueBean>
                        oldValues =
                        skuProperty.getValues().getSku_property_value();
                for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean.SkuPropertyValueBean
                        oldValue : oldValues) {
                    for (String pair : pairs) {
                        // A value is kept when its id occurs anywhere in the text of at least one
                        // eligible pair; this is a plain substring check, not a split on ':' and
                        // ';'.
                        if (pair.contains(oldValue.getValue_id())) {
                            keptValues.add(oldValue);
                            break;
                        }
                    }
                }

                ret.add(filteredProp);
            }

            // get(0) requires at least one property in the SKU info.
            Logger.debug(TAG, "result = " + ret.get(0).toString());
        }

        return ret;
    }

    // 根据过滤条件过滤sku
    private List<String> filterSkuIdsByPrice(ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean priceInfo) {
        List<String> ret = new ArrayList<>();
        for (ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean.SkuPriceListBean.SkuPriceItemBean item :
                priceInfo.getSku_price_list().getSku_price_item()) {
            if (item.getPromotion_price() == null) continue;
            float promotionPrice = Float.parseFloat(item.getPromotion_price().getPrice());

            if (isPriceEligible(promotionPrice)) {
                ret.add(item.getSku_id());
                Logger.debug(TAG, item.getSku_id());
            }
        }
        return ret;
    }

    // 通过sku ids换取相应的属性值
    private List<String> skuIdsToPvs(List<String> skuIds) {
        List<String> pairs = new ArrayList<>();
        for (String skuId : skuIds) {
            for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean bean :
                    data.getShop_detail().getTb_detail().getSku_info().getPv_map_sku_list().getPv_map_sku()) {
                if (skuId.equals(bean.getSku_id())) {
                    pairs.add(bean.getPv());
                    Logger.debug(TAG, bean.getPv());
                    break;
                }
            }
        }
        return pairs;
    }

    /**
     * Every price is eligible when the item has no overall price. Otherwise the lower bound of the
     * item's promotion price is taken, and a price qualifies only if it equals that bound and
     * reaches the first coupon's limit (0 without coupons). For example, with "9.90-19.90" and a
     * limit of 5, a price of 9.90 passes and 12.00 fails; with a limit of 10, even 9.90 fails.
     */
    private boolean isPriceEligible(float price) {
        boolean isEligible = true;
        ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean.ItemPriceBean itemPriceBean = data.getShop_detail()
                .getTb_detail().getPrice_info().getItem_price();
        if (itemPriceBean != null) {
            String itemPrice = itemPriceBean.getPromotion_price().getPrice();
            // Text before the first '-' is the low end; a single price without '-' is used as is.
            String[] priceRange = itemPrice.split("-");
            float lowPrice = Float.parseFloat(priceRange[0]);
            Logger.debug(TAG, "lowPrice = " + lowPrice);

            float ticketLimit = 0;

            List<ProductionDetailData.CouponsInfoBean> couponsInfo = data.getCoupons_info();
            if (couponsInfo.size() > 0) {
                ProductionDetailData.CouponsInfoBean couponInfo = couponsInfo.get(0);
                ticketLimit = Float.parseFloat(couponInfo.getCoupon_limit());
            }

            isEligible = (price >= ticketLimit) && ((lowPrice - price) == 0.0f);
        }
        return isEligible;
    }

    /**
     * Checks and whitens the tag at position, even if it was disabled. Every other tag is
     * unchecked, and keeps its enabled state with black text when enabled or grey text when
     * disabled.
     */
    private void selectTagInLayout(int tagLayoutIndex, int position) {
        TagFlowLayout currentLayout = mTagFlowLayouts.get(tagLayoutIndex);
        int count = currentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Assumes every child of the flow layout is a TagView.
            TagView tag = (TagView) currentLayout.getChildAt(i);

            if (i == position) {
                tag.setEnabled(true);
                tag.setChecked(true);
                ((TextView) tag.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (tag.isEnabled()) {
                tag.setChecked(false);
                ((TextView) tag.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
            } else if (!tag.isEnabled()) {
                tag.setChecked(false);
                ((TextView) tag.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.secondaryFontColor03));
            }
        }
    }

    // 更新标签流式布局中标签的背景、文字颜色以及可用性
    private void disableTags(
            TagFlowLayout layout,
            List<Integer> unavailableIndexes,
            int selectedPosition
    ) {
        Logger.debug(TAG, "handleTagFlowLayout");
        int count = layout.getChildCount();
        int unavailableCount = unavailableIndexes.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            TagView tag = (TagView) layout.getChildAt(i);
            // The tag at selectedPosition keeps its state, and its index does not advance the
            // cursor.
            if (selectedPosition != i) {
                if (index < unavailableCount && unavailableIndexes.get(index) == i) {
                    tag.setEnabled(false);
                    tag.setChecked(false);
                    ((TextView) tag.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.secondaryFontColor03));
                    index++;
                } else {
                    tag.setEnabled(true);
                    tag.setChecked(false);
                    ((TextView) tag.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }
        }
    }

    // 获取无效的tag
    private List<Integer> getUnavailableIndexes() {
        List<Integer> indexes = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean> pvs =
                data.getShop_detail().getTb_detail().getSku_info().getPv_map_sku_list().getPv_map_sku();

        List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                .SkuPropertyValueBean> values = mShownProps.get(0).getValues().getSku_property_value();

        for (int i = 0; i < values.size(); i++) {
            ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                    .SkuPropertyValueBean value = values.get(i);

            // The builder is reused, so it is emptied before each candidate string.
            sb.delete(0, sb.length());
            sb.append(mShownProps.get(0).getProp_id())
                    .append(":")
                    .append(value.getValue_id());

            boolean possible = false;
            for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean p : pvs) {
                String currentPv = p.getPv();
                if (currentPv.equals(sb.toString())) {
                    possible = true;
                    break;
                }
            }
            if (!possible) {
                indexes.add(i);
            }
        }

        return indexes;
    }

    /**
     * 根据SKU属性获取在该属性下不可用的属性值的索引列表
     *
     * @param propPosition sku属性的索引
     * @param propId       sku属性id
     * @param valueId      sku属性值id
     * @return list
     */
    private List<Integer> getUnavailableIndexesForProp(int propPosition, String propId, String valueId) {

        List<Integer> indexes = new ArrayList<>();

        ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean skuInfo = data.getShop_detail()
                .getTb_detail().getSku_info();

        if (skuInfo == null) return indexes;

        StringBuilder builder = new StringBuilder();
        List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean> props =
                mShownProps;

        int size = props.size();

        // 这里只做两个sku属性时的情况
        if (size > 2) return indexes;

        for (int i = 0; i < size; i++) {
            // 只检查其他sku属性
            if (propPosition != i) {

                ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean prop =
                        props.get(i);

                List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                        .SkuPropertyValueBean> values =
                        prop.getValues().getSku_property_value();

                int valueCount = values.size();

                for (int j = 0; j < valueCount; j++) {
                    ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean.ValuesBean
                            .SkuPropertyValueBean value =
                            values.get(j);

                    builder.delete(0, builder.length());

                    // The pair of the first shown property always comes first. For example,
                    // clicking value 1 of property 10 while property 20 has values 5 and 6 tests
                    // "10:1;20:5" and "10:1;20:6", so SKU map strings must list the properties in
                    // the same order.
                    if (propPosition == 0) {
                        builder.append(propId).append(":").append(valueId).append(";").append(prop.getProp_id()).append(":").append
                                (value.getValue_id());
                    } else {
                        builder.append(prop.getProp_id()).append(":").append(value.getValue_id()).append(";").append(propId).append
                                (":").append
                                (valueId);
                    }

                    // 是否符合要求用来标志当前属性值是否不可用
                    boolean isSuitable = false;

                    List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean> pvs =
                            skuInfo.getPv_map_sku_list().getPv_map_sku();

                    for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean pv : pvs) {
                        String currentPv = pv.getPv();

                        if (currentPv.equals(builder.toString())) {
                            isSuitable = true;
                            break;
                        }
                    }

                    // Only the value position within the other property is recorded, not the
                    // property index.
                    if (!isSuitable) {
                        Logger.debug(TAG, "prop_pos = " + i + " value_pos = " + j);
                        indexes.add(j);
                        Logger.debug(TAG, builder.toString());
                    }
                }
            }
        }

        return indexes;
    }

    /**
     * The first property also drives the cover image: its value's image, or the first item picture
     * when that image is empty. After storing the value id, prices are refreshed. The button is
     * enabled once every property has a value and the coupon flag is set; this never disables it
     * again.
     */
    private void selectValue(int propPosition, int valuePosition, ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.SkuPropsBean.SkuPropertyBean prop) {
        if (propPosition == 0) {
            String imageUrl = prop.getValues().getSku_property_value().get(valuePosition).getImg_url();
            Glide.with(mContext).load(StringUtils.isEmpty(imageUrl) ? data.getShop_detail().getTb_detail()
                    .getItem_info()
                    .getPics()
                    .getString().get(0) : imageUrl)
                    .placeholder(R.mipmap.ic_placeholder_small)
                    .into(mCoverView);
            //记录选中的sku
            selectedPropValues[0] = prop.getValues().getSku_property_value().get(valuePosition).getValue_id();

        } else {
            //记录选中的sku
            selectedPropValues[propPosition] = prop.getValues().getSku_property_value().get(valuePosition).getValue_id();
        }

        //更新价格
        updatePrice();

        //条件监测
        if (isAllPropsSelected() && mIsTicketGeted) {
            mBuyBtn.setEnabled(true);
            mBuyBtn.setText(mContext.getResources().getString(R.string.detail_shop_confirm));
            mBuyBtn.setBackgroundColor(mContext.getResources().getColor(R.color.dominantColor));
        }
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    // 更新价格
    private void updatePrice() {
        if (data.getShop_type() != 4) {
            StringBuilder sb = new StringBuilder();

            int position = 0;

            for (String propValue : selectedPropValues) {
                if (sb.length() == 0) {
                    sb.append(propIds[position]).append(":").append(propValue);
                } else {
                    sb.append(";").append(propIds[position]).append(":").append(propValue);
                }
                position++;
            }

            //获取sku id
            mSkuId = findSkuIdByPv(sb.toString());

            //获取价格
            mPriceStr = getDisplayPrice();
            //更新界面
            mPayView.setText(StringUtils.formatTwoDecimals((Float.parseFloat(mPriceStr) * mCount + Float.parseFloat(data.getDiscount()) * (mCount - 1))));
            mPriceView.setText(mContext.getResources().getString(R.string.main_yuan_symbol,
                    StringUtils.formatTwoDecimals(((Float.parseFloat(mPriceStr) + Float.parseFloat(data.getDiscount())) * mCount))));

            if (data.getTrade_type() == 0) {
                // Cash back is the unit price times back_percent times the count, shown only for
                // trade type 0.
                float cash = Float.valueOf(mPriceStr) * data.getBack_percent() * mCount;
                mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_back_money,
                        StringUtils.formatTwoDecimals(cash)));
            }

            Logger.debug(TAG, mPriceStr);
            Logger.debug(TAG, mSkuId);
        }
    }

    /**
     * Defaults to the item pay minus the discount. When the current SKU has a promotion price, the
     * lower bound of that price minus the discount is used instead, e.g. "19.90-29.90" with a
     * discount of 5 gives 14.90. The loop does not stop on a match, so the last matching item
     * wins.
     */
    private String getDisplayPrice() {
        String ret = StringUtils.formatTwoDecimals(data.getPay() - Float.parseFloat(data.getDiscount()));
        ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean priceInfo = data.getShop_detail().getTb_detail()
                .getPrice_info();
        if (priceInfo != null) {
            ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean.SkuPriceListBean skuPriceList = priceInfo.getSku_price_list();
            List<ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean.SkuPriceListBean.SkuPriceItemBean> items = skuPriceList.getSku_price_item();
            for (ProductionDetailData.ShopDetailBean.TbDetailBean.PriceInfoBean.SkuPriceListBean.SkuPriceItemBean itm : items) {
                if (itm.getPromotion_price() == null) {
                    continue;
                }

                if (mSkuId.equals(itm.getSku_id())) {
                    String priceText = itm.getPromotion_price().getPrice();
                    String[] prices = priceText.split("-");
                    ret = StringUtils.formatTwoDecimals(Float.parseFloat(prices[0]) - Float.parseFloat(data.getDiscount()));
                }
            }
        }
        return ret;
    }

    /**
     * 根据属性值查找SKU ID
     *
     * @param pv 选择的属性值
     * @return skuid
     */
    private String findSkuIdByPv(String pv) {
        // Returns the SKU id of the first map entry whose pv equals the whole string; the result
        // is "0" when there is no SKU info or no match.
        String skuId = "0";

        if (data.getShop_detail().getTb_detail().getSku_info() != null) {
            List<ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean> pvToSkuIds =
                    data.getShop_detail().getTb_detail().getSku_info().getPv_map_sku_list().getPv_map_sku();

            for (ProductionDetailData.ShopDetailBean.TbDetailBean.SkuInfoBean.PvMapSkuListBean.PvMapSkuBean pvToSkuId : pvToSkuIds) {
                Logger.debug(TAG, pvToSkuId.getPv());
                if (pv.equals(pvToSkuId.getPv())) {
                    skuId = pvToSkuId.getSku_id();
                    break;
                }
            }
        }

        return skuId;
    }

    // 判断SKU属性是否都选中
    private boolean isAllPropsSelected() {
        boolean ret = false;

        if (selectedPropValues != null) {
            for (String value : selectedPropValues) {
                if (StringUtils.isEmpty(value)) {
                    return ret;
                }
            }

            ret = true;
        }

        return ret;
    }

    public void showAt(View anchor) {
        // With BOTTOM gravity the y offset is measured up from the screen bottom.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    /**
     * Types 1 to 3 and 6 show the net price with the full pay struck through. Type 4 hides the
     * quantity controls, shows the limit text and a 0.00 pay, and replaces the label with the
     * zero-rebate amount. Any other type keeps the layout's own texts.
     */
    private void updatePriceByType(int shopType) {
        float lowPrice = data.getPay() - Float.parseFloat(data.getDiscount());

        switch (shopType) {
            case 1:
            case 2:
            case 3:
                mPayView.setText(StringUtils.formatTwoDecimals(lowPrice));
                mPriceView.setText(mContext.getResources().getString(R.string.main_yuan_symbol,
                        StringUtils.formatTwoDecimals(data.getPay())));
                mPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 4:
                mCountLayout.setVisibility(View.GONE);
                mLimitCount.setVisibility(View.VISIBLE);
                //参与补贴
                mPayView.setText("0.00");
                mPriceView.setText(mContext.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(lowPrice)));
                mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_zero_rebate,
                        StringUtils.formatTwoDecimals(lowPrice)));
                break;
            case 6:
                mPayView.setText(StringUtils.formatTwoDecimals(lowPrice));
                mPriceView.setText(mContext.getResources().getString(R.string.main_yuan_symbol,
                        StringUtils.formatTwoDecimals(data.getPay())));
                mPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            default:
                break;
        }
    }

    /**
     * Sets the label under the price: the back amount for type 0, the coupon discount for type 1,
     * a recommendation for type 2, and nothing for other types.
     */
    private void updateTradeType() {
        switch (data.getTrade_type()) {
            case 0:
                mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_back_money, String.valueOf(data.getBack())));
                break;
            case 1:
                mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_ticket, data.getDiscount()));
                break;
            case 2:
                mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_good_recommend));
                break;
            default:
                break;
        }
    }

    private void decreaseQuantity() {
        if (mCount == 1) return;
        mCount--;
        refreshQuantity();
    }

    private void increaseQuantity() {
        if (data != null) {
            // Stops once the count equals the item's remaining amount.
            if (data.getRemain_amount() == mCount) return;
            mCount++;
            refreshQuantity();
        }
    }

    /**
     * Uses the same formulas as updatePrice on the cached mPriceStr, so the texts match the last
     * computed SKU price. For shop type 4 the count controls are hidden, so only other types reach
     * here.
     */
    private void refreshQuantity() {
        mCountView.setText(String.valueOf(mCount));
        // 设置价格
        mPayView.setText(StringUtils.formatTwoDecimals(Float.parseFloat(mPriceStr) * mCount + Float.parseFloat(data.getDiscount()) * (mCount - 1)));
        mPriceView.setText(mContext.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(((Float.parseFloat(mPriceStr) + Float.parseFloat(data.getDiscount())) * mCount))));

        if (data.getTrade_type() == 0) {
            float cash = Float.valueOf(mPriceStr) * data.getBack_percent() * mCount;
            mTicketQuotaView.setText(mContext.getResources().getString(R.string.detail_back_money,
                    StringUtils.formatTwoDecimals(cash)));
        }
    }

    // 调用SDK立即购买
    private void buyNow() {
        Logger.debug(TAG, "buyNow()");
        String itemId = data.getNum_iid();
        Logger.debug(TAG, "itemId = " + itemId);
        AlibcTradeHelper.openDetail((Activity) mContext, data.getNum_iid());
        openOrderPage();
        dismiss();
    }

    // 完善参数并调用SDK打开订单页
    private void openOrderPage() {
        //商品ID
        String itemId = data.getNum_iid();

        StringBuilder sb = new StringBuilder();
        if (propIds != null) {
            for (int i = 0; i < propIds.length; i++) {
                if (i == propIds.length - 1) {
                    sb.append(propIds[i]).append(":").append(selectedPropValues[i]);
                } else {
                    sb.append(propIds[i]).append(":").append(selectedPropValues[i]).append(";");
                }
            }
        }

        String propValues = sb.toString();
        Logger.debug(TAG, propValues);

        //获取skuid
        String skuId = findSkuIdByPv(propValues);

        String quantity = String.valueOf(mCount);

        Logger.debug(TAG, skuId + " quantity = " + quantity + " itemId = " + itemId);

        //构造需要跳转到订单页的商品
        Map<String, String> bizParams = new ArrayMap<>();
        bizParams.put("quantity", quantity);
        bizParams.put("divisionCode", "");
        bizParams.put("buyNow", "true");
        bizParams.put("appKey", "");
        bizParams.put("exParams", "");
        bizParams.put("_input_charset", "utf-8");
        bizParams.put("", "");
        bizParams.put("x-itemid", itemId);
        bizParams.put("channelKey", "");
        bizParams.put("umpkey", "");
        bizParams.put("umpChannel", "");
        bizParams.put("", skuId);
        bizParams.put("u_channel", "");
        bizParams.put("", "your_isv_code");
        bizParams.put("", "");
        bizParams.put("ttid", "");
        bizParams.put("itemId", itemId);

        // The parameters are turned into a query string and appended to the confirm-order URL.
        String query = AppUtils.buildQueryString(bizParams);
        String url = WebUrls.confirmOrderUrl + query;
        Logger.debug(TAG, "url = " + url);

        if (listener != null) {
            listener.onText(skuId);
        }

        AlibcTradeHelper.openOrder((Activity) mContext, url);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the close button and the root both just dismiss, and the count
        // buttons adjust the quantity.
        switch (v.getId()) {
            case R.id.iv_cancel_btn:
                this.dismiss();
                break;
            case R.id.rl_root:
                this.dismiss();
                break;
            case R.id.tv_buy:
                buyNow();
                break;
            case R.id.ll_reduce:
                decreaseQuantity();
                break;
            case R.id.ll_add:
                increaseQuantity();
                break;
            default:
                break;
        }
    }
}
