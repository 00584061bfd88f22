/*
 * Shows one product's detail page and drives its purchase, cart, coupon and share actions.
 * Creation binds the views, sets up four tab fragments and four presenters, then asks for the
 * detail using the did extra of launchIntent. The presenters are reused from ComponentRegistry
 * when present and are otherwise created. When the detail arrives, onProductionDetailLoaded stores
 * it in productDetail, fills the header (banner, prices, shop scores, coupons, stock, action
 * buttons), feeds the fragments and may request activity timing, whose result switches the buy
 * button between share-invite and purchase. Most click handlers read productDetail, so they depend
 * on a detail having loaded first. The toolbar and status bar tint follow the app bar offset,
 * except while the SKU or coupon popup is open.
 */
package com.ql.fawn.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ali.auth.third.ui.context.CallbackContext;
import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ql.fawn.ComponentRegistry;
import com.ql.fawn.R;
import com.ql.fawn.bean.NewOrderBean;
import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.bean.ShareBean;
import com.ql.fawn.bean.TimeData;
import com.ql.fawn.callback.ActionCallback;
import com.ql.fawn.callback.TextCallback;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.config.WebUrls;
import com.ql.fawn.fragment.ProductCommentFragment;
import com.ql.fawn.fragment.ProductDetailsFragment;
import com.ql.fawn.fragment.ProductHelpFragment;
import com.ql.fawn.fragment.ProductParamsFragment;
import com.ql.fawn.presenter.ProductionDetailPresenter;
import com.ql.fawn.presenter.ResetPresenter;
import com.ql.fawn.presenter.TimeDataPresenter;
import com.ql.fawn.presenter.TradePresenter;
import com.ql.fawn.callback2.FinishCallback;
import com.ql.fawn.callback2.ProductionDetailCallback;
import com.ql.fawn.callback2.ReloadCallback;
import com.ql.fawn.callback2.TimeDataCallback;
import com.ql.fawn.receiver.AlibcBroadcastReceiver;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.TimeUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.coder.SCodeUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.utils.sdk.AlibcTradeHelper;
import com.ql.fawn.widget.dialog.DeleteDialog;
import com.ql.fawn.widget.dialog.ShareDialog;
import com.ql.fawn.widget.popup.CouponPopupWindow;
import com.ql.fawn.widget.popup.SkuPopupWindow;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the listener to the presenters, fragments, SKU popup and authorize broadcast
 * receiver, so their results come back into the callback methods of this one instance.
 */
public class ProductionDetailsActivity extends BaseOrderActivity
        implements View.OnClickListener, ActionCallback, UriCallback, TextCallback, TimeDataCallback,
        FinishCallback, ReloadCallback, ProductionDetailCallback {

    /**
     * Loads the product detail. requestDetail calls it with the did extra and a timestamp.
     */
    private ProductionDetailPresenter productPresenter;

    /**
     * Given the encrypted order result under key "s" by onOrderReceived when an order succeeds.
     */
    private ResetPresenter orderPresenter;

    /**
     * Asks for activity timing in requestActivityStatus, only for logged-in users with a stid on
     * shop type 6 products.
     */
    private TimeDataPresenter activityPresenter;

    /**
     * Reports a completed invite share by sending the user's stid from the share dialog's
     * completion callback.
     */
    private TradePresenter sharePresenter;

    /**
     * One text view and one divider for each of the four tabs. updateTabColors highlights the pair
     * that matches currentTab and greys out the rest.
     */
    private TextView detailTabText;

    private ImageView detailTabDivider;

    private TextView paramsTabText;

    private ImageView paramsTabDivider;

    private TextView commentTabText;

    private ImageView commentTabDivider;

    private TextView helpTabText;

    private ImageView helpTabDivider;

    /**
     * Receives the item's picture URLs through setBannerImages on each detail load.
     */
    private BannerLayout bannerLayout;

    // 实付款
    private TextView payText;
    // 原价
    private TextView priceText;
    // 优惠券
    private TextView ticketText;

    /**
     * Shows the total stock in limited-time mode and otherwise the count still left. bindDetail
     * chooses between them by whether a start_time extra exists.
     */
    private TextView remainAmountText;


    /**
     * Its max is rob_amount + remain_amount and its progress is rob_amount. Progress is not set
     * when everything is taken.
     */
    private ProgressBar remainAmountProgress;

    private TextView titleText;

    // 商铺图片
    private ImageView shopCoverImage;
    // 商铺名称
    private TextView shopNameText;
    // 商铺类型
    private TextView shopTypeText;

    /**
     * Shows the shop's delivery_score and is coloured by setScoreLevel. The item and service
     * scores go to the next two text views.
     */
    private TextView goodDescText;

    private TextView sellerDescText;

    private TextView streamServiceText;

    private ImageView goodDescImage;

    private ImageView sellerDescImage;

    private ImageView streamServiceImage;

    // 优惠券列表父view
    private HorizontalScrollView ticketScrollView;
    // 优惠券
    private RelativeLayout ticketLayout;

    /**
     * Visible only while the IS_AUTHORIZE preference is false, as checked once in
     * initAuthorizeEntry.
     */
    private LinearLayout authorizeLayout;

    // 授权
    private TextView authorizeText;

    private ImageView customerServiceImage;

    private ImageView shopCarImage;

    /**
     * Hidden for shop types 4 and 6 and whenever the item is not on sale; see updateActionButtons.
     */
    private TextView addShopText;

    /**
     * Its label becomes the share text when first_time_flag is 0 and returns to the buy text after
     * a recorded share.
     */
    private TextView buyNowText;
    // 抢光了
    private TextView soldOutText;
    // 即将开抢
    private TextView willBuyText;
    // 定时购
    private TextView timerBuyText;

    /**
     * Its offset listener drives the back-to-top button, the toolbar alpha and the toolbar button
     * backgrounds.
     */
    private AppBarLayout appBarLayout;

    private Toolbar toolbar;

    /**
     * Visible only when the app bar is fully collapsed. Tapping it expands the bar and scrolls the
     * detail fragment to the top.
     */
    private FloatingActionButton backToTopButton;

    /**
     * Index of the shown tab, 0 to 3, used in both fragments and tabContainers. Starts at 0 to
     * match initFragments.
     */
    private int currentTab;

    /**
     * Set by onTabClicked. An unknown view id leaves the previous value in place.
     */
    private int selectedTab;

    /**
     * The SKU chosen in the SKU popup, reported through onText. It stays "0" until a choice is
     * made and is sent as skuId by jumpToOrder.
     */
    private String selectedSkuId = "0";

    /**
     * True while the SKU popup is open. The app bar offset listener does nothing while this or
     * ticketPopupShowing is set.
     */
    private boolean popupShowing;

    private boolean ticketPopupShowing;

    /**
     * Set to true whenever a coupon popup is dismissed. Once set, addToCart adds directly, and the
     * SKU popup is told that a coupon was taken.
     */
    private boolean couponClaimed;

    private ProductDetailsFragment detailFragment;

    private ProductParamsFragment paramsFragment;

    private ProductCommentFragment commentFragment;

    private ProductHelpFragment helpFragment;

    /**
     * Ordered to match the tab indices and tabContainers: detail, params, comment, help.
     */
    private Fragment[] fragments;

    /**
     * Absolute app bar offset at the last alpha update. The next update compares against it to
     * tell expanding from collapsing.
     */
    private int previousOffset;

    /**
     * Null until the first detail arrives and replaced on every reload. Sharing, buying, cart and
     * coupon actions all read it.
     */
    private ProductionDetailData productDetail;

    /**
     * Registered in initPage and unregistered in onDestroy, once for each activity instance.
     */
    private AlibcBroadcastReceiver authorizeReceiver;

    /**
     * Made visible by showContent together with detailTabLayout and the app bar.
     */
    private LinearLayout tabBarLayout;
    // 加载中的progress bar
    private ProgressBar loadingProgress;
    // 加载界面
    private RelativeLayout loadingLayout;

    private RelativeLayout detailTabLayout;

    /**
     * Holds the tab header containers in fragment order. Their selected state marks the current
     * tab.
     */
    private RelativeLayout[] tabContainers = new RelativeLayout[4];

    /**
     * Alpha from 0 to 255 for the toolbar and status bar tint. restoreStatusBar reuses the last
     * value after a popup closes.
     */
    private int toolbarAlpha;

    /**
     * backContainer, shareContainer and refreshContainer get a round background image near the top
     * and a transparent background once the app bar has scrolled far enough.
     */
    private LinearLayout backContainer;

    private LinearLayout shareContainer;

    private LinearLayout refreshContainer;

    private ImageView refreshImage;

    private TextView toolbarTitle;

    /**
     * Its height sets the scroll distance (one tenth) past which the toolbar starts to tint.
     */
    private NestedScrollView scrollView;

    private Animation refreshAnimation;

    // 是否弹出了再次购买的对话框
    private boolean buyAgainHintShown;

    /**
     * Shown in limited-time mode and when the whole stock is taken.
     */
    private ImageView remainAmountUpImage;

    /**
     * The intent whose did extra drives requests, sharing and order tracking. onNewIntent replaces
     * it, but getIntent() is not replaced.
     */
    private Intent launchIntent;

    /**
     * Makes the buy button show the invite dialog instead of buying. It is set by onTimeLoaded and
     * cleared by onShareRecorded.
     */
    private boolean inviteRequired;

    /**
     * Kept as a field so the confirm listener can dismiss the dialog after starting the share.
     */
    private DeleteDialog inviteDialog;

    /**
     * True when the server's first_time_flag is 0. In that state the buy button starts the invite
     * share directly, which takes priority over inviteRequired.
     */
    private boolean firstTimeFlag;

    private ImageView spareImage;

    /**
     * Built in initPage, then connected in onStart and disconnected in onStop for the App Indexing
     * calls.
     */
    private GoogleApiClient googleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Captured before initPage because requestDetail inside it reads the did extra from this
        // field.
        launchIntent = getIntent();
        initPage();
    }

    /**
     * The order of steps matters here. Views are bound before initFragments and updateTabColors
     * touch them, and presenters are created before requestDetail calls productPresenter.load. The
     * API client must exist before onStart, which runs after onCreate.
     */
    private void initPage() {
        AppUtils.initStatusBar(this, getResources().getColor(R.color.black));
        // 绑定toolbar
        bindToolbarViews();
        // 初始化views
        initViews();
        // Only writes a debug log. Visible loading state ends in showContent.
        showLoading();
        initFragments();
        updateTabColors();
        // 初始化presenter
        initPresenters();
        // 请求详情
        requestDetail();
        // Built without connecting. onStart connects it and starts the App Indexing action.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        registerAuthorizeReceiver();
    }

    /**
     * Listens for the ACTION_AUTHORIZE_RECEIVER broadcast. The receiver gets this activity in its
     * constructor, and onDestroy unregisters it.
     */
    private void registerAuthorizeReceiver() {
        authorizeReceiver = new AlibcBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_AUTHORIZE_RECEIVER);
        registerReceiver(authorizeReceiver, intentFilter);
    }

    /**
     * Puts the four presenters into ComponentRegistry so the next instance's initPresenters finds
     * them and re-attaches them with setView. onDestroy removes them only when the activity is
     * finishing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.debug(className, "onSaveInstanceState");
        // 注册商品详情presenter
        ComponentRegistry.getInstance().register(ProductionDetailPresenter.class, productPresenter);
        // 注册重置订单presenter
        ComponentRegistry.getInstance().register(ResetPresenter.class, orderPresenter);
        // 注册活动信息接口presenter
        ComponentRegistry.getInstance().register(TimeDataPresenter.class, activityPresenter);
        // 注册分享接口presenter
        ComponentRegistry.getInstance().register(TradePresenter.class, sharePresenter);
    }

    /**
     * 绑定toolbar中的views
     */
    private void bindToolbarViews() {
        // 返回按钮的点击区域
        backContainer = (LinearLayout) findViewById(R.id.toolbar_back_container);
        // 标题
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // 分享按钮的点击区域
        shareContainer = (LinearLayout) findViewById(R.id.toolbar_share_container);
        // 刷新按钮的点击区域
        refreshContainer = (LinearLayout) findViewById(R.id.toolbar_refresh_container);
        // 刷新图标
        refreshImage = (ImageView) findViewById(R.id.toolbar_refresh);

        // Its height is the reference for the tint threshold in updateToolbarAlpha.
        scrollView = (NestedScrollView) findViewById(R.id.product_detail_top_container);

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        // appBar
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Makes the layout's Toolbar the action bar. Its background colour is then set directly by
        // updateToolbarAlpha.
        setSupportActionBar(toolbar);

        // verticalOffset is 0 when fully expanded and -getTotalScrollRange() when fully collapsed.
        // Updates are skipped while either popup is open, so the status bar tint set by the popup
        // is not replaced by scrolling.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!popupShowing && !ticketPopupShowing) {
                    int maxScroll = appBarLayout.getTotalScrollRange();

                    // The button appears only at full collapse, for example a range of 600 with an
                    // offset of -600. Any smaller offset hides it.
                    if (maxScroll == Math.abs(verticalOffset)) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backToTopButton.setVisibility(View.GONE);
                    }
                    updateToolbarAlpha(verticalOffset, maxScroll);
                }

            }
        });

        // All three toolbar areas go through onClick, which dispatches on the view id.
        backContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        refreshContainer.setOnClickListener(this);

        // 跳转至页面最顶端按钮
        backToTopButton = (FloatingActionButton) findViewById(R.id.fab);
        // The offset listener above reads backToTopButton only when it fires, and the field is
        // assigned here during this same method.
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(className, "toTop");
                setAppBarExpanded(true);
                ((ProductDetailsFragment) fragments[0]).scrollToTop();
            }
        });
    }

    /**
     * 设置AppBar的展开状态
     *
     * @param expanded 状态
     */
    public void setAppBarExpanded(boolean expanded) {
        // Guard in case this runs before bindToolbarViews has bound the app bar.
        if (appBarLayout != null) {
            Logger.debug(className, "expand");
            appBarLayout.setExpanded(expanded);
        }
    }

    /**
     * FinishCallback notification. It re-expands the app bar, the same as the back-to-top button
     * does.
     */
    @Override
    public void onDone() {
        setAppBarExpanded(true);
    }

    /**
     * 调整加载页面的位置
     *
     * @param offset 按比例放大的滑动距离
     */
    private void adjustTopMargin(float offset) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();

        // 当前的上边margin
        int top = layoutParams.topMargin;

        float realTop = top + offset;

        int margin = realTop > 0 ? 0 : (int) realTop;

        layoutParams.setMargins(0, margin, 0, 0);
        scrollView.requestLayout();
        Logger.debug(className, "top = " + top);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // User-started reload. The animation makes onProductionDetailLoaded show a "done" toast
        // and expand the app bar when the new data arrives.
        Logger.debug(className, "refresh()");
        // 启动刷新动画
        startRefreshAnimation();
        // 请求详情
        requestDetail();
    }

    /**
     * 开始旋转动画
     */
    private void startRefreshAnimation() {
        // A pending animation is cancelled so repeated taps do not stack. A non-null
        // refreshAnimation marks a user refresh in progress, which onProductionDetailLoaded,
        // onFailure and onWarning check.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
        // Loaded fresh each time and given a linear interpolator so the rotation keeps an even
        // speed. It runs on refreshContainer until a load, failure or warning callback clears it.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_refresh);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshContainer.startAnimation(refreshAnimation);
    }

    /**
     * Tints the toolbar by how far the app bar has collapsed. Example: scrollView height 1000
     * gives a threshold of -100. With maxScroll 600 and offset -300, percent is 0.5 and alpha is
     * 127. With offset -110, percent is about 0.18 and alpha is 46, which drops to 0. Offsets
     * above -100 take the else branch instead.
     */
    private void updateToolbarAlpha(int offset, int maxScroll) {
        if (offset <= -scrollView.getHeight() / 10) {
            float percent = (float) Math.abs(offset) / maxScroll;

            // Offsets beyond the scroll range leave toolbarAlpha and previousOffset unchanged, but
            // the title and backgrounds below still update.
            if (Math.abs(offset) <= maxScroll) {
                // Clamps the scaled value: 255 and above stays 255, 50 and below becomes 0, and
                // anything between is kept. Small collapses therefore stay fully clear.
                toolbarAlpha = (int) (percent * 255) >= 255 ? 255 : (int) (percent * 255) <= 50 ? 0 : (int) (percent * 255);

                // A positive difference means the bar is expanding again. Both directions apply
                // the same tinted colour to the toolbar and the status bar so the two match.
                if (previousOffset - Math.abs(offset) > 0) {
                    toolbar.setBackgroundColor(Color.argb(toolbarAlpha, 200, 1, 11));
                    AppUtils.setStatusBarColor(this, Color.argb(toolbarAlpha, 200, 1, 11));
                } else {
                    toolbarAlpha = toolbarAlpha >= 255 ? 255 : toolbarAlpha;
                    toolbar.setBackgroundColor(Color.argb(toolbarAlpha, 200, 1, 11));
                    toolbarAlpha = toolbarAlpha < 255 ? toolbarAlpha : 255;
                    AppUtils.setStatusBarColor(this, Color.argb(toolbarAlpha, 200, 1, 11));
                }

                // Stores the depth just applied so the next call can compare direction against it.
                previousOffset = Math.abs(offset);
            }

            // Past the threshold the title shows and the round button backgrounds are removed,
            // because the tinted toolbar now sits behind them.
            toolbarTitle.setVisibility(View.VISIBLE);
            backContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            shareContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            refreshContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            // Near the top the title hides and each toolbar button gets its own round background
            // so it stays visible over the banner.
            toolbarTitle.setVisibility(View.GONE);
            backContainer.setBackgroundResource(R.mipmap.ic_toolbar_button_bg);
            shareContainer.setBackgroundResource(R.mipmap.ic_toolbar_button_bg);
            refreshContainer.setBackgroundResource(R.mipmap.ic_toolbar_button_bg);
        }
    }

    /**
     * Binds the header, score and bottom bar views and attaches the bottom bar click listeners.
     * initPage calls it before initFragments and updateTabColors, which use the tab views bound
     * here.
     */
    @Override
    protected void initViews() {
        detailTabText = (TextView) findViewById(R.id.tab_detail);
        detailTabDivider = (ImageView) findViewById(R.id.tab_detail_divide);
        detailTabLayout = (RelativeLayout) findViewById(R.id.rl_detail_tab);
        tabBarLayout = (LinearLayout) findViewById(R.id.ll_bar);

        remainAmountUpImage = (ImageView) findViewById(R.id.iv_remain_amount_up);

        paramsTabText = (TextView) findViewById(R.id.tab_params);
        paramsTabDivider = (ImageView) findViewById(R.id.tab_params_divide);

        commentTabText = (TextView) findViewById(R.id.tab_comment);
        commentTabDivider = (ImageView) findViewById(R.id.tab_comment_divide);

        helpTabText = (TextView) findViewById(R.id.tab_help);
        helpTabDivider = (ImageView) findViewById(R.id.tab_help_divide);

        // 轮播图
        bannerLayout = (BannerLayout) findViewById(R.id.banner);

        // 付款
        payText = (TextView) findViewById(R.id.tv_pay);
        // 原价
        priceText = (TextView) findViewById(R.id.tv_price);

        ticketText = (TextView) findViewById(R.id.tv_ticket);

        // 剩余数量
        remainAmountText = (TextView) findViewById(R.id.tv_remain_amount);

        // 剩余数量progress bar
        remainAmountProgress = (ProgressBar) findViewById(R.id.pb_remain_amount);

        // 产品标题
        titleText = (TextView) findViewById(R.id.tv_detail_title);
        // 商铺图片
        shopCoverImage = (ImageView) findViewById(R.id.iv_shop_cover);
        // 商铺名称
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        // 商铺类型
        shopTypeText = (TextView) findViewById(R.id.tv_shop_type);

        goodDescText = (TextView) findViewById(R.id.tv_good_desc);

        goodDescImage = (ImageView) findViewById(R.id.iv_good_desc);

        sellerDescText = (TextView) findViewById(R.id.tv_seller_desc);

        sellerDescImage = (ImageView) findViewById(R.id.iv_seller_desc);

        streamServiceText = (TextView) findViewById(R.id.tv_stream_service);

        streamServiceImage = (ImageView) findViewById(R.id.iv_stream_service);

        // 优惠券
        ticketScrollView = (HorizontalScrollView) findViewById(R.id.sv_ticket);
        // 滚动的优惠券父布局
        ticketLayout = (RelativeLayout) findViewById(R.id.rl_ticket);


        // Reads the authorization preference once at setup. Later authorization does not hide the
        // entry from this method.
        initAuthorizeEntry();

        // 客服
        customerServiceImage = (ImageView) findViewById(R.id.iv_customer_service);
        customerServiceImage.setOnClickListener(this);
        // 购物车
        shopCarImage = (ImageView) findViewById(R.id.iv_shop_car);
        shopCarImage.setOnClickListener(this);
        // 加入购物车
        addShopText = (TextView) findViewById(R.id.tv_add_shop);
        addShopText.setOnClickListener(this);
        // 立即购买
        buyNowText = (TextView) findViewById(R.id.tv_buy_now);
        buyNowText.setOnClickListener(this);

        // 抢光了
        soldOutText = (TextView) findViewById(R.id.tv_sold_all);
        // 即将开抢
        willBuyText = (TextView) findViewById(R.id.tv_will_buy);

        // 定时购
        timerBuyText = (TextView) findViewById(R.id.tv_timer_buy);

        // 等待加载的progress
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
        // 整个加载界面
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
    }


    private void showLoading() {
        Logger.debug(className, "showLoading");
    }

    /**
     * Reveals the tab header, tab bar and app bar and hides the progress spinner. It is called on
     * every detail load, including reloads.
     */
    private void showContent() {
        detailTabLayout.setVisibility(View.VISIBLE);
        tabBarLayout.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }


    /**
     * authorizeText is looked up and given a click listener only when the entry is shown, so
     * onClick's tv_authorize case can fire only then.
     */
    public void initAuthorizeEntry() {
        authorizeLayout = (LinearLayout) findViewById(R.id.ll_authorize);

        // 如果用户未授权，展示授权入口
        if (!PreferenceStore.getInstance(this).getBoolean(PreferenceStore.IS_AUTHORIZE)) {
            authorizeLayout.setVisibility(View.VISIBLE);
            authorizeText = (TextView) findViewById(R.id.tv_authorize);
            authorizeText.setOnClickListener(this);
        } else {
            authorizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the detail and params fragments are added at start, with params hidden. The comment and
     * help fragments are added by onTabClicked the first time each is chosen. Container 0 is
     * marked selected to match currentTab 0.
     */
    protected void initFragments() {
        tabContainers[0] = (RelativeLayout) findViewById(R.id.tab_detail_container);
        tabContainers[1] = (RelativeLayout) findViewById(R.id.tab_params_container);
        tabContainers[2] = (RelativeLayout) findViewById(R.id.tab_comment_container);
        tabContainers[3] = (RelativeLayout) findViewById(R.id.tab_help_container);

        tabContainers[0].setSelected(true);

        detailFragment = ProductDetailsFragment.newInstance();
        // The detail and comment fragments report scrolling, and the params fragment reports
        // load-more, back to this activity.
        detailFragment.setScrollListener(this);

        paramsFragment = ProductParamsFragment.newInstance();
        paramsFragment.setLoadMoreListener(this);

        commentFragment = ProductCommentFragment.newInstance();
        commentFragment.setScrollListener(this);

        helpFragment = ProductHelpFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, detailFragment)
                .add(R.id.fragment_container, paramsFragment)
                .hide(paramsFragment)
                .show(detailFragment)
                .commit();

        // Built after the transaction, but the fragment objects exist earlier, so onTabClicked and
        // the back-to-top button index this array.
        fragments = new Fragment[]{detailFragment, paramsFragment, commentFragment, helpFragment};
    }

    /**
     * Maps the clicked container to a tab index. Example: from tab 0, tapping the comment
     * container sets selectedTab 2, hides the detail fragment, adds the comment fragment on its
     * first use, and shows it. Tapping the current tab skips the transaction but still refreshes
     * the selected states and colours.
     */
    public void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.tab_detail_container:
                selectedTab = 0;
                break;
            case R.id.tab_params_container:
                selectedTab = 1;
                break;
            case R.id.tab_comment_container:
                selectedTab = 2;
                break;
            case R.id.tab_help_container:
                selectedTab = 3;
                break;
            default:
                break;
        }

        if (currentTab != selectedTab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments[currentTab]);

            // The comment and help fragments are not added at start, so the first switch to them
            // adds them here. Later switches only show them.
            if (!fragments[selectedTab].isAdded()) {
                ft.add(R.id.fragment_container, fragments[selectedTab]);
            }

            ft.show(fragments[selectedTab]).commit();
        }

        // The old container is cleared before the new one is selected, so when both are the same
        // tab it ends up selected.
        tabContainers[currentTab].setSelected(false);
        tabContainers[selectedTab].setSelected(true);

        currentTab = selectedTab;

        updateTabColors();
    }

    /**
     * Highlights the text and shows the divider for currentTab only, and greys the other three
     * tabs. Values outside 0 to 3 change nothing.
     */
    private void updateTabColors() {
        switch (currentTab) {
            case 0:
                detailTabText.setTextColor(getResources().getColor(R.color.dominantFontColor));
                detailTabDivider.setVisibility(View.VISIBLE);
                paramsTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                paramsTabDivider.setVisibility(View.GONE);
                commentTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                commentTabDivider.setVisibility(View.GONE);
                helpTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                helpTabDivider.setVisibility(View.GONE);
                break;
            case 1:
                detailTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                detailTabDivider.setVisibility(View.GONE);
                paramsTabText.setTextColor(getResources().getColor(R.color.dominantFontColor));
                paramsTabDivider.setVisibility(View.VISIBLE);
                commentTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                commentTabDivider.setVisibility(View.GONE);
                helpTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                helpTabDivider.setVisibility(View.GONE);
                break;
            case 2:
                detailTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                detailTabDivider.setVisibility(View.GONE);
                paramsTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                paramsTabDivider.setVisibility(View.GONE);
                commentTabText.setTextColor(getResources().getColor(R.color.dominantFontColor));
                commentTabDivider.setVisibility(View.VISIBLE);
                helpTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                helpTabDivider.setVisibility(View.GONE);
                break;
            case 3:
                detailTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                detailTabDivider.setVisibility(View.GONE);
                paramsTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                paramsTabDivider.setVisibility(View.GONE);
                commentTabText.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                commentTabDivider.setVisibility(View.GONE);
                helpTabText.setTextColor(getResources().getColor(R.color.dominantFontColor));
                helpTabDivider.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUri(Uri uri) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_authorize:
                authorizeAli();
                break;

            case R.id.iv_customer_service:
                openServiceCenter();
                break;

            // The cart button first needs AlibcTradeHelper's own login. If that is already in
            // place, jumpToAliCart still checks the app login.
            case R.id.iv_shop_car:
                if (AlibcTradeHelper.isLoggedIn()) {
                    jumpToAliCart();
                } else {
                    AlibcTradeHelper.login(this);
                }
                break;

            case R.id.tv_add_shop:
                addToCart();
                break;

            // Buying goes through these checks in order: app login, then the first-time invite
            // share, then the invite dialog when inviteRequired is set, then the SKU popup when
            // the item has SKU info or at least one coupon, and finally the order page.
            case R.id.tv_buy_now:
                if (!isLoggedIn()) {
                    goToLogin();
                } else {
                    if (firstTimeFlag) {
                        shareInvite();
                    } else if (inviteRequired) {
                        inviteDialog = new DeleteDialog(this);
                        inviteDialog.setContent(getString(R.string.dialog_invite_content));
                        inviteDialog.setCancelText(getString(R.string.dialog_invite_no));
                        inviteDialog.setConfirmText(getString(R.string.dialog_invite_now));
                        inviteDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareInvite();
                                if (inviteDialog != null) {
                                    inviteDialog.dismiss();
                                }
                            }
                        });
                        inviteDialog.show();
                    } else {
                        // 如果有规格或优惠券
                        if (productDetail != null && (productDetail.getShop_detail().getTb_detail().getSku_info() != null || productDetail.getCoupons_info().size() > 0)) {
                            // 展示规格选择的弹框
                            showBuyPopup();
                        } else {
                            Logger.debug(className, "跳转到淘宝");
                            jumpToOrder();
                        }
                    }
                }
                break;

            case R.id.toolbar_back_container:
                // Closes this page through the app's activity stack instead of calling finish()
                // directly.
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
            case R.id.toolbar_share_container:
                // Reads productDetail, so it needs a detail to have loaded.
                shareProduct();
                break;
            case R.id.toolbar_refresh_container:
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * 分享邀请活动
     */
    private void shareInvite() {
        // The user's stid is put into the invite link so the share can be attributed to the user.
        String stid = PreferenceStore.getInstance(this).getString(PreferenceStore.USER_STID);
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(getResources().getString(R.string.dialog_summer_share_title));
        shareBean.setContent(getResources().getString(R.string.dialog_summer_share_content));
        shareBean.setImageurl("http://cdn.shop.example/m/images/pages/app_icon.png");
        String shareUrl = "http://shop.example/activity/summer_invite.html?stid=" + stid;
        Logger.debug(className, "share_url = " + shareUrl);
        shareBean.setUrl(shareUrl);

        // Sharing goes through ShareSDK's dialog. Only onComplete reports anything to the server,
        // by sending the stid through sharePresenter. Errors only show a toast.
        ShareDialog shareDialog = new ShareDialog(this, shareBean, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 用户分享成功
                String stid = PreferenceStore.getInstance(ProductionDetailsActivity.this)
                        .getString(PreferenceStore.USER_STID);
                Map<String, String> params = new HashMap<>();
                params.put("stid", stid);
                sharePresenter.load(params);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String name = platform.getName();
                Logger.error(className, name);
                // Platform names are matched exactly. The listed names show a toast asking to
                // install the matching client app, and any other platform is only logged.
                switch (name) {
                    case "QQ":
                    case "QZone":
                        ToastUtils.showShortToast(ProductionDetailsActivity.this, getString(R.string.detail_install_qq_toast));
                        break;
                    case "Wechat":
                    case "WechatMoments":
                        ToastUtils.showShortToast(ProductionDetailsActivity.this, getString(R.string.detail_install_wechat_toast));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        shareDialog.show();
    }

    /**
     * 分享当前产品
     */
    private void shareProduct() {
        ShareBean shareBean = new ShareBean();
        // 标题包括了扣除优惠后的价格
        shareBean.setTitle(StringUtils.formatTwoDecimals(productDetail.getShop_type() == 4 ? 0F :
                (productDetail.getPay() - Float.parseFloat(productDetail.getDiscount()))) + "元 " + productDetail.getShare_title());

        shareBean.setContent(getResources().getString(R.string.detail_share_desc));
        // 分享需要的图片
        shareBean.setImageurl(productDetail.getShare_img());
        // Takes the did from the latest launch intent so a page reopened through onNewIntent
        // shares its own item. A missing extra gives 0.
        Intent intent = launchIntent;
        Logger.debug(className, "did = " + intent.getIntExtra(AppConstants.EXTRA_DID, 0));
        // The first placeholder is the item's num_iid and the second is the did.
        String shareUrl = String.format("http://shop.example/share/detail.html?num_iid=%1$s&did=%2$s", productDetail.getNum_iid(),
                intent.getIntExtra(AppConstants.EXTRA_DID, 0));
        shareBean.setUrl(shareUrl);
        ShareDialog shareDialog = new ShareDialog(this, shareBean, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.debug(className, "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String name = platform.getName();
                Logger.error(className, name);

                switch (name) {
                    case "QQ":
                    case "QZone":
                        ToastUtils.showShortToast(ProductionDetailsActivity.this, getString(R.string.detail_install_qq_toast));
                        break;
                    case "Wechat":
                    case "WechatMoments":
                        ToastUtils.showShortToast(ProductionDetailsActivity.this, getString(R.string.detail_install_wechat_toast));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.debug(className, platform.getName());
            }
        });
        shareDialog.show();
    }


    /**
     * 打开阿里购物车
     */
    private void jumpToAliCart() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            Logger.debug(className, "jumpToAliCar");
            AlibcTradeHelper.openCart(this);
        }
    }


    /**
     * 添加到阿里购物车
     */
    private void addToCart() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            if (couponClaimed) {
                AlibcTradeHelper.addToCart(this, productDetail.getNum_iid());
            } else {
                Logger.debug(className, "jumpToAliCar");
                if (productDetail.getCoupons_info() != null && productDetail.getCoupons_info().size() > 0) {
                    showTicketPopup(productDetail.getCoupons_info().get(0), true);
                } else {
                    AlibcTradeHelper.addToCart(this, productDetail.getNum_iid());
                }
            }
        }
    }

    /**
     * 跳转到下单页
     */
    private void jumpToOrder() {
        Logger.debug(className, "mCurrentSkuId = " + selectedSkuId);
        Map<String, String> bizParams = new ArrayMap<>();
        // Always orders a quantity of 1 with buyNow set. The SKU comes from selectedSkuId, which
        // is "0" unless the SKU popup reported one.
        bizParams.put("quantity", "1");
        bizParams.put("divisionCode", "440100");
        bizParams.put("buyNow", "true");
        bizParams.put("exParams", "%7B%22ybhpss%22%3A%22dHRpZD0yMDE0XzBfMjM1MzIwODAlNDBiYWljaHVhbl9pcGhvbmVfMy4xLjEuMTQmdHJhY2tfa2V5PXRyYWNrX3ZhbHVl%22%7D");
        bizParams.put("_input_charset", "utf-8");
        bizParams.put("enc", "%E2%84%A2");
        bizParams.put("appKey", "YOUR_APP_KEY");
        bizParams.put("x-itemid", productDetail.getNum_iid());
        bizParams.put("channelKey", "1-YOUR_CHANNEL_ID");
        bizParams.put("umpkey", "1-YOUR_CHANNEL_ID");
        bizParams.put("umpChannel", "1-YOUR_CHANNEL_ID");
        bizParams.put("skuId", selectedSkuId);
        bizParams.put("u_channel", "YOUR_CHANNEL_ID");
        bizParams.put("isv_code", "your_isv_code");
        bizParams.put("ybhpss", "dHRpZD0yMDE0XzBfMjM1MzIwODAlNDBiYWljaHVhbl9pcGhvbmVfMy4xLjEuMTQmdHJhY2tfa2V5PXRyYWNrX3ZhbHVl");
        bizParams.put("ttid", "2014_0_YOUR_CHANNEL_ID@baichuan_android_3.1.1.14");
        bizParams.put("itemId", productDetail.getNum_iid());

        AlibcTradeHelper.openOrder(this, WebUrls.confirmOrderUrl + AppUtils.buildQueryString(bizParams));

    }

    /**
     * 阿里订单回调
     */
    @Override
    public void onOrderReceived(NewOrderBean newOrderBean, boolean isShopCart) {
        // A resultStatus of 1 sends the encrypted result to the server through orderPresenter. Any
        // other status starts this activity again with the same did and the last chosen skuId as
        // extras.
        if (newOrderBean.getResultStatus() == 1) {
            Map<String, String> params = new ArrayMap<>();
            String encryptedParams = buildEncryptedOrderParams(newOrderBean, isShopCart);
            params.put("s", encryptedParams);
            orderPresenter.load(params);
        } else {
            // 订单反馈失败，重新循环跳转
            Intent intent = new Intent(this, ProductionDetailsActivity.class);
            intent.putExtra(AppConstants.EXTRA_DID, launchIntent.getIntExtra(AppConstants.EXTRA_DID, 0));
            intent.putExtra("skuId", selectedSkuId);
            startActivity(intent);
        }
    }

    /**
     * Replaces launchIntent so requestDetail, shareProduct and order tracking use the new did. The
     * buy-again dialog appears at most once per activity instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重置launch intent
        this.launchIntent = intent;
        // 展示加载界面
        showLoading();
        // 重新请求商品详情
        requestDetail();
        // 尝试展示再次购买对话框
        showBuyAgainDialog();
    }

    /**
     * 构造经过加密的订单参数
     *
     * @return 加密的订单参数字符串
     */
    private String buildEncryptedOrderParams(NewOrderBean newOrderBean, boolean isShopCart) {
        Map<String, String> extendParams = new ArrayMap<>();
        extendParams.put("resultStatus", String.valueOf(newOrderBean.getResultStatus()));
        extendParams.put("trackDeliveryId", !isShopCart ? String.valueOf(launchIntent.getIntExtra(AppConstants.EXTRA_DID, 0)) : "0");
        if (!StringUtils.isEmpty(newOrderBean.getSuccessOrders())) {
            extendParams.put("successOrders", newOrderBean.getSuccessOrders());
        }
        extendParams.put("tid", newOrderBean.getTid());
        extendParams.put("idfa", newOrderBean.getIdfa());
        extendParams.put("ex", newOrderBean.getEx());

        // A new random 4-character key and IV are made on each call, so the same order gives a
        // different encrypted string each time. Note that the IV is passed before the key.
        String globalKey = StringUtils.randomString(4);
        String base64Iv = StringUtils.randomString(4);
        return SCodeUtils.encrypt(SCodeUtils.EncryptionMethod.kEncryptTypeXXTEA.getValue(), extendParams,
                base64Iv, globalKey);
    }

    /**
     * 再次购买对话框
     */
    private void showBuyAgainDialog() {
        // buyAgainHintShown is set as soon as the dialog is shown, whichever button is later
        // chosen, so the prompt appears only once for this instance.
        if (!buyAgainHintShown) {
            new AlertDialog.Builder(ProductionDetailsActivity.this)
                    .setTitle(R.string.detail_buy_again_title_hint)
                    .setMessage(R.string.detail_buy_again_content_hint)
                    .setPositiveButton(R.string.detail_buy_again_yes_hint, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens the item detail and then the order page, both using the
                            // productDetail held when the button is tapped.
                            AlibcTradeHelper.openDetail(ProductionDetailsActivity.this, productDetail.getNum_iid());
                            jumpToOrder();
                        }
                    })
                    .setNegativeButton(R.string.detail_buy_again_no_hint, null)
                    .show();
            buyAgainHintShown = true;
        }
    }

    /**
     * 打开服务中心
     */
    private void openServiceCenter() {
        // Opens the help centre in the app's own WebViewActivity, passing a title and a page
        // address as extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_WEB_TITLE, getResources().getString(R.string.my_service_center));
        intent.putExtra(AppConstants.EXTRA_WEB_URL, "http://shop.example/pages/help/home.html");
        startActivity(intent);
    }

    /**
     * 阿里授权
     */
    private void authorizeAli() {
        // Authorization needs the app login first. Without it, the user is sent to LoginActivity
        // and must tap again afterwards.
        if (isLoggedIn()) {
            Logger.debug(className, "jumpToAuthorize");
            AlibcTradeHelper.login(this);
        } else {
            goToLogin();
        }
    }

    /**
     * 前往登录页面
     */
    private void goToLogin() {
        // The result returns to onActivityResult under REQUEST_CODE_LOGIN, which asks for the
        // activity status if a detail has loaded.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_LOGIN);
    }


    /**
     * 获取登录状态
     *
     * @return 是否登录
     */
    private boolean isLoggedIn() {
        // App account login, read from the IS_LOGIN preference. This is separate from
        // isAuthorized, which asks AlibcTradeHelper.
        return PreferenceStore.getInstance(this).getBoolean(PreferenceStore.IS_LOGIN);
    }

    /**
     * 判断是否授权
     *
     * @return 是否授权的状态
     */
    private boolean isAuthorized() {
        // Authorization here means an active AlibcTradeHelper login. The IS_AUTHORIZE preference
        // is not read.
        return AlibcTradeHelper.isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to CallbackContext first so the Alibc login flow receives its result. Request
        // code REQUEST_CODE_LOGIN matches goToLogin.
        CallbackContext.onActivityResult(this, requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_LOGIN:
                // Before the details have come there is nothing to ask; their arrival asks.
                if (productDetail != null) {
                    requestActivityStatus();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示购买对话框
     */

    private void showBuyPopup() {
        // The popup receives the current detail and coupon state. Its listener is this activity,
        // which receives the chosen SKU in onText.
        SkuPopupWindow skuPopupWindow = new SkuPopupWindow(this, productDetail, couponClaimed);
        skuPopupWindow.setAnimationStyle(R.style.AnimBottom);
        skuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.debug(className, "onDismiss");
                // On dismiss the status bar is first cleared to transparent and then
                // restoreStatusBar puts back the toolbar tint. popupShowing is reset afterwards so
                // scrolling can update colours again.
                AppUtils.setStatusBarColor(ProductionDetailsActivity.this, Color.parseColor("#00000000"));
                restoreStatusBar();
                popupShowing = false;
            }
        });
        skuPopupWindow.setListener(this);
        skuPopupWindow.showAt(buyNowText);

        // 取消statusbar的沉浸
        AppUtils.setStatusBarColor(ProductionDetailsActivity.this, Color.parseColor("#000000"));
        popupShowing = true;
    }


    /**
     * 显示优惠券弹框
     *
     * @param couponsInfoBean 优惠券信息
     * @param fromAddToCart   是否弹出sku
     */

    private void showTicketPopup(final ProductionDetailData.CouponsInfoBean couponsInfoBean, final boolean fromAddToCart) {
        // If the user is logged in but not authorized, authorizeAli starts the login and no popup
        // opens. The user has to tap the coupon again afterwards.
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            if (!isAuthorized()) {
                authorizeAli();
            } else {
                Logger.debug(className, "ticket " + couponsInfoBean.getCoupon_discount());
                final CouponPopupWindow couponPopupWindow = new CouponPopupWindow(this, couponsInfoBean.getCoupon_url(), fromAddToCart);
                couponPopupWindow.setAnimationStyle(R.style.AnimBottom);
                // This tint is replaced by the black one set after showAt, so black is what stays
                // while the popup is open.
                AppUtils.setStatusBarColor(this, Color.parseColor("#55000000"));
                couponPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The automatic add-to-cart happens only when the popup was opened from
                        // addToCart (fromAddToCart) and the coupon was actually claimed.
                        if (fromAddToCart && couponPopupWindow.isClaimed()) {
                            AlibcTradeHelper.addToCart(ProductionDetailsActivity.this, productDetail.getNum_iid());
                        }
                        restoreStatusBar();
                        // Set on every dismiss, whether or not the coupon was claimed. Afterwards
                        // addToCart no longer offers the coupon first.
                        couponClaimed = true;
                        ticketPopupShowing = false;
                    }
                });
                couponPopupWindow.showAt(getWindow().getDecorView());
                // 取消statusbar的沉浸
                AppUtils.setStatusBarColor(this, Color.parseColor("#000000"));
                ticketPopupShowing = true;
            }
        }
    }

    /**
     * 恢复statusBar
     */
    private void restoreStatusBar() {
        // The tint is skipped only while both popups are flagged open at once. Example: closing
        // the SKU popup with no coupon popup open makes !ticketPopupShowing true, so the toolbar
        // tint is re-applied.
        if (!popupShowing || !ticketPopupShowing) {
            AppUtils.setStatusBarColor(this, Color.argb(toolbarAlpha, 200, 1, 11));
        }
    }

    /**
     * 初始化presenters
     */
    private void initPresenters() {
        // 初始化产品详情presenter
        productPresenter = ComponentRegistry.getInstance().get(ProductionDetailPresenter.class);
        if (productPresenter != null) {
            productPresenter.setView(this);
        } else {
            productPresenter = new ProductionDetailPresenter(this);
        }
        // 初始化重置订单presenter
        orderPresenter = ComponentRegistry.getInstance().get(ResetPresenter.class);
        if (orderPresenter != null) {
            orderPresenter.setView(this);
        } else {
            orderPresenter = new ResetPresenter(this);
        }
        // 活动信息接口
        activityPresenter = ComponentRegistry.getInstance().get(TimeDataPresenter.class);
        if (activityPresenter != null) {
            activityPresenter.setView(this);
        } else {
            activityPresenter = new TimeDataPresenter(this);
        }
        // 分享活动的接口
        sharePresenter = ComponentRegistry.getInstance().get(TradePresenter.class);
        if (sharePresenter != null) {
            sharePresenter.setView(this);
        } else {
            sharePresenter = new TradePresenter(this);
        }
    }

    /**
     * 查询时间信息的request
     */
    private void requestActivityStatus() {
        // Sends a request only for a logged-in user with a non-empty stid on a shop type 6
        // product. productDetail must be set, which both callers ensure.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        boolean isLoggedIn = preferenceStore.getBoolean(PreferenceStore.IS_LOGIN);
        String stid = preferenceStore.getString(PreferenceStore.USER_STID);
        int shopType = productDetail.getShop_type();
        if (isLoggedIn && !StringUtils.isEmpty(stid) && shopType == 6) {
            Map<String, String> params = new HashMap<>();
            params.put("stid", stid);
            activityPresenter.load(params);
        }
    }

    /**
     * 向服务端获取商品详情
     */
    private void requestDetail() {
        Map<String, String> params = new ArrayMap<>();
        int did = launchIntent.getIntExtra(AppConstants.EXTRA_DID, 0);
        Logger.debug(className, "did = " + did);

        if (did != 0) {
            params.put("did", String.valueOf(did));
            params.put("_t", String.valueOf(System.currentTimeMillis()));
            productPresenter.load(params);
        }
    }

    /**
     * 设置轮播图
     *
     * @param urls 图片地址
     */
    protected void setBannerImages(List<String> urls) {
        // banner
        if (bannerLayout != null) {
            // Null guard before passing the URLs on to the banner.
            bannerLayout.setViewUrls(urls);
        }
    }

    /**
     * 绑定详情UI
     *
     * @param productionDetailData 产品详情model
     */
    private void bindDetail(ProductionDetailData productionDetailData) {
        int robedAmount = productionDetailData.getRob_amount();
        int remainAmount = productionDetailData.getRemain_amount();
        int totalAmount = robedAmount + remainAmount;
        remainAmountProgress.setMax(totalAmount);
        ProductionDetailData.ShopDetailBean.TbDetailBean tbDetail = productionDetailData.getShop_detail().getTb_detail();
        // 商品名
        titleText.setText(tbDetail.getItem_info().getTitle());
        // 原价加删除线
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 设置原价
        priceText.setText(getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(productDetail.getPrice())));
        // 商铺图片
        Glide.with(this).load(WebUrls.imageBaseUrl + productionDetailData.getShop_info().getShop().getPic_path())
                .placeholder(R.mipmap.ic_placeholder_small)
                .into(shopCoverImage);
        // 商铺名称
        shopNameText.setText(productionDetailData.getShop_info().getShop().getTitle());
        // 商铺类型
        if ("taobao".equals(productionDetailData.getShop_info().getSeller().getSeller_type())) {
            shopTypeText.setText(getResources().getString(R.string.type_taobao));
        }
        // Each score string must parse as a float, because setScoreLevel parses it.
        String deliveryScore = productionDetailData.getShop_info().getShop().getShop_score().getDelivery_score();
        goodDescText.setText(deliveryScore);
        setScoreLevel(deliveryScore, goodDescText, goodDescImage);

        String itemScore = productionDetailData.getShop_info().getShop().getShop_score().getItem_score();
        sellerDescText.setText(itemScore);
        setScoreLevel(itemScore, sellerDescText, sellerDescImage);

        String serviceScore = productionDetailData.getShop_info().getShop().getShop_score().getService_score();
        streamServiceText.setText(serviceScore);
        setScoreLevel(serviceScore, streamServiceText, streamServiceImage);

        // 优惠券
        if (productionDetailData.getCoupons_info().size() > 0) {
            addTicketViews();
        }

        ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean rateInfoBean = tbDetail.getRate_info();

        // The comment tab shows how many rate items came with the detail, or 0 when rate info is
        // absent.
        int itemCount = rateInfoBean != null ? rateInfoBean.getRate_list().getRate_item().size() : 0;
        commentTabText.setText(getResources().getString(R.string.detail_tab_comment, String.valueOf(itemCount)));

        // Read from getIntent(), which onNewIntent does not replace, so start_time always comes
        // from the intent that created the activity.
        String listTime = getIntent().getStringExtra("start_time");

        if (!StringUtils.isEmpty(listTime)) {
            // 限时购买模式
            remainAmountText.setText(getResources().getString(R.string.main_limit_buy, String.valueOf(robedAmount + remainAmount)));
            remainAmountUpImage.setVisibility(View.VISIBLE);


            // The formatted time must have at least two ':'-separated parts. The hour part decides
            // which "will buy" text appears.
            String time = TimeUtils.formatTime(listTime);
            String[] split = time.split(":");
            int hour = Integer.parseInt(split[0]);
            String hourMinute = split[0] + ":" + split[1];
            // 24 - hour == 4 matches a 20 o'clock listing and 24 - hour == 14 matches a 10 o'clock
            // listing. Any other hour leaves willBuyText unchanged.
            if (24 - hour == 4) {
                // 今晚将上架
                willBuyText.setText(context.getResources().getString(R.string.main_tonight_will_buy, hourMinute));
            } else if (24 - hour == 14) {
                String currentTime = TimeUtils.formatTime(String.valueOf(System.currentTimeMillis()));

                String[] currentTimeParts = currentTime.split(":");

                String currentHour = currentTimeParts[0];

                // For a 10 o'clock listing, a current hour of 15 gives 5, so the tomorrow text is
                // shown. A current hour of 10 or earlier gives the today text.
                int hoursPastTen = Integer.parseInt(currentHour) - 10;
                if (hoursPastTen > 0) {
                    // 明天将上架
                    willBuyText.setText(context.getResources().getString(R.string.main_tomorrow_will_buy, hourMinute));
                } else {
                    willBuyText.setText(context.getResources().getString(R.string.main_today_will_buy, hourMinute));
                }
            }
        } else {
            // 普通模式
            int surplus;
            // robedAmount equals the total only when remain is 0. In that case the up image shows
            // and the progress is left unset.
            if (robedAmount == totalAmount) {
                remainAmountUpImage.setVisibility(View.VISIBLE);
            } else {
                remainAmountProgress.setProgress(robedAmount);
            }
            // Always equals remainAmount, because totalAmount was built as rob + remain.
            surplus = totalAmount - robedAmount;
            remainAmountText.setText(getResources().getString(R.string.main_surplus, "" + surplus));
        }

        int tradeType = productionDetailData.getTrade_type();

        // The trade type is applied before the shop type, so shop types 4 and 6 can overwrite the
        // pay and ticket texts set here.
        updateTradeTypeView(tradeType);

        int shopType = productionDetailData.getShop_type();

        updateShopTypeView(shopType);

        // Only sold out or on sale can result here. The will-buy state is never chosen by this
        // method.
        int actionState = remainAmount == 0 ? AppConstants.STATE_SOLD_OUT : AppConstants.STATE_ON_SALE;
        updateActionButtons(actionState);
    }

    /**
     * 添加优惠券view
     */
    private void addTicketViews() {
        ticketScrollView.setVisibility(View.VISIBLE);
        ticketLayout.removeAllViews();

        for (final ProductionDetailData.CouponsInfoBean coupon : productDetail.getCoupons_info()) {
            View ticketView = View.inflate(this, R.layout.include_ticket, null);
            ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTicketPopup(coupon, false);
                }
            });
            // 优惠券金额
            ((TextView) ticketView.findViewById(R.id.tv_ticket_quota)).setText(coupon.getCoupon_discount());
            // 最低消费
            ((TextView) ticketView.findViewById(R.id.tv_ticket_full)).setText(getResources().getString(R.string.detail_ticket_full, coupon.getCoupon_limit()));
            ticketLayout.addView(ticketView);
        }
    }

    /**
     * 更新views layout
     *
     * @param actionState 操作状态
     */
    private void updateActionButtons(int actionState) {
        switch (actionState) {
            case AppConstants.STATE_WILL_BUY:
                addShopText.setVisibility(View.GONE);
                buyNowText.setVisibility(View.GONE);
                willBuyText.setVisibility(View.VISIBLE);
                break;
            case AppConstants.STATE_SOLD_OUT:
                addShopText.setVisibility(View.GONE);
                buyNowText.setVisibility(View.GONE);
                soldOutText.setVisibility(View.VISIBLE);
                break;
            case AppConstants.STATE_ON_SALE:
                addShopText.setVisibility(View.VISIBLE);
                buyNowText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // 这两种商品类型不展示加入购物车
        if (productDetail.getShop_type() == 6 || productDetail.getShop_type() == 4) {
            addShopText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新商品类型
     *
     * @param type 商品类型
     */
    private void updateShopTypeView(int type) {
        float realPrice = productDetail.getPay() - Float.parseFloat(productDetail.getDiscount());
        switch (type) {
            case 1:
                // 9.9包邮
                timerBuyText.setText(getResources().getString(R.string.main_tab_nine));
                break;
            case 2:
            case 3:
                // 整点抢购
                timerBuyText.setText(getResources().getString(R.string.detail_timer_buy));
                break;
            case 4:
                // 零元区
                timerBuyText.setText(getResources().getString(R.string.main_zero_zone));
                payText.setText("0.00");
                priceText.setText(getResources().getString(R.string.detail_zero_pay, StringUtils.formatTwoDecimals(realPrice)));
                ticketText.setText(getResources().getString(R.string.detail_zero_rebate, StringUtils.formatTwoDecimals(realPrice)));
                break;
            case 6:
                timerBuyText.setText(getResources().getString(R.string.detail_timer_activity));
                payText.setText(StringUtils.formatTwoDecimals(productDetail.getPay()));
                break;
            default:
                break;
        }
    }

    /**
     * 更新商品的交易类型
     *
     * @param tradeType 商品的交易类型
     */
    private void updateTradeTypeView(int tradeType) {
        float realPrice = productDetail.getPay() - Float.parseFloat(productDetail.getDiscount());
        // 根据不同的tradeType
        switch (tradeType) {
            case 0:
                ticketText.setText(getResources().getString(R.string.detail_back_money, String.valueOf(productDetail.getBack())));
                break;
            case 1:
                ticketText.setText(getResources().getString(R.string.detail_ticket, StringUtils.formatTwoDecimals(Float.parseFloat(productDetail.getDiscount()))));
                payText.setText(StringUtils.formatTwoDecimals(realPrice));
                break;
            case 2:
                payText.setText(StringUtils.formatTwoDecimals(realPrice));
                ticketText.setText(getResources().getString(R.string.detail_good_recommend));
                break;
            default:
                break;
        }
    }

    /**
     * 设置店铺的档次
     *
     * @param level 评分
     */
    private void setScoreLevel(String level, TextView scoreText, ImageView scoreImage) {
        float score = Float.parseFloat(level);
        if (score >= 4.8f) {
            scoreText.setTextColor(getResources().getColor(R.color.highLevelColor));
            Glide.with(this).load(R.mipmap.ic_high).into(scoreImage);
        } else if (score >= 4.6f) {
            scoreText.setTextColor(getResources().getColor(R.color.middleLevelColor));
            Glide.with(this).load(R.mipmap.ic_mid).into(scoreImage);
        } else {
            scoreText.setTextColor(getResources().getColor(R.color.lowLevelColor));
            Glide.with(this).load(R.mipmap.ic_low).into(scoreImage);

        }
    }

    /**
     * 详情回调
     *
     * @param productionDetailData 产品详情
     */
    @Override
    public void onProductionDetailLoaded(ProductionDetailData productionDetailData) {
        // 展示content
        showContent();
        // 结束刷新动画
        if (refreshAnimation != null) {
            // refreshAnimation is set only by a user refresh, so the toast and the app bar
            // expansion happen only then and not on the first load.
            refreshContainer.clearAnimation();
            refreshAnimation = null;
            ToastUtils.showShortToast(ProductionDetailsActivity.this, getString(R.string.detail_refresh_done_toast));

            // app bar layout展开
            appBarLayout.setExpanded(true);
        }
        // Must be assigned before bindDetail and requestActivityStatus, because both read this
        // field.
        productDetail = productionDetailData;
        ProductionDetailData.ShopDetailBean.TbDetailBean tbDetail = productionDetailData.getShop_detail().getTb_detail();
        // Without tb_detail the content is revealed but nothing is bound, and no activity status
        // is requested.
        if (tbDetail != null) {
            // 上部分轮播图
            List<String> urls = tbDetail.getItem_info().getPics().getString();
            setBannerImages(urls);
            // 详细图文信息
            bindDetail(productionDetailData);
            ProductionDetailData.ShopDetailBean.TbDetailBean.MobileDescInfoBean mobileDescInfo = tbDetail.getMobile_desc_info();
            if (mobileDescInfo != null) {
                List<ProductionDetailData.ShopDetailBean.TbDetailBean.MobileDescInfoBean.DescListBean.DescFragmentBean> descFragments = mobileDescInfo.getDesc_list().getDesc_fragment();
                // The detail fragment receives only the filtered description fragments, so marked
                // sections and spacer images do not appear.
                detailFragment.showImages(filterDescriptionLines(descFragments));

            }
            this.paramsFragment.showParams(tbDetail.getItem_info().getItem_props().getItem_property());
            // 评论
            ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean rateInfoBean = tbDetail.getRate_info();
            if (rateInfoBean != null) {
                commentFragment.addRateItems(rateInfoBean.getRate_list().getRate_item());
            }
            // 请求时间信息
            requestActivityStatus();
        }
    }

    /**
     * 过滤描述内容，跳过start_top与end_top之间的片段以及占位图
     *
     * @param fragmentBeans 图片组
     * @return 保留的内容集合
     */
    private List<String> filterDescriptionLines(List<ProductionDetailData.ShopDetailBean.TbDetailBean.MobileDescInfoBean.DescListBean.DescFragmentBean> fragmentBeans) {
        List<String> result = new ArrayList<>();
        boolean filterContent = false;
        for (ProductionDetailData.ShopDetailBean.TbDetailBean.MobileDescInfoBean.DescListBean.DescFragmentBean fragmentBean : fragmentBeans) {
            String content = fragmentBean.getContent();
            if (content.contains("start_top")) {
                filterContent = true;
            } else if (content.contains("end_top")) {
                filterContent = false;
                continue;
            }
            if (!filterContent && !content.contains("spaceball.gif")) {
                result.add(content);
            }
        }
        return result;
    }

    /**
     * 跳转到订单页
     */
    @Override
    public void onOrderCreated() {
        // Opens the order list after the order result has been reported to the server.
        startActivity(new Intent(this, MyOrderActivity.class));
    }

    @Override
    public void onText(String skuId) {
        // Remembers the SKU chosen in the popup for jumpToOrder and for the restart in
        // onOrderReceived.
        selectedSkuId = skuId;
        Logger.debug(className, "skuId = " + skuId);
    }

    @Override
    public void onTimeLoaded(TimeData timeData) {
        // A times value of 0 turns inviteRequired on. Only onShareRecorded turns it off again.
        if (timeData != null) {
            if (timeData.getTimes() == 0) {
                inviteRequired = true;
            }

            // A first_time_flag of 0 switches the buy button to the invite share. Any other value
            // restores the buy label and normal buying.
            if (timeData.getFirst_time_flag() == 0) {
                firstTimeFlag = true;
                buyNowText.setText(R.string.detail_share_fawn);
            } else {
                firstTimeFlag = false;
                buyNowText.setText(R.string.detail_buy_now);
            }
        }
    }

    @Override
    public void onShareRecorded() {
        // Clears both invite flags so the next buy tap goes on to the SKU popup or the order page.
        ToastUtils.showShortToast(this, getString(R.string.dialog_share_success));
        buyNowText.setText(getResources().getString(R.string.detail_buy_now));
        firstTimeFlag = false;
        inviteRequired = false;
    }

    @Override
    public void onFailure(String msg, int code) {
        // 弹出toast
        ToastUtils.showShortToast(this, msg);
        if (refreshAnimation != null) {
            refreshContainer.clearAnimation();
            refreshAnimation = null;
        }
    }

    @Override
    public void onWarning(String msg, int code) {
        // 弹出toast
        ToastUtils.showShortToast(this, msg);
        // 停止刷新动画
        if (refreshAnimation != null) {
            refreshContainer.clearAnimation();
            refreshAnimation = null;
        }
    }

    /**
     * Builds a new App Indexing view action on each call. onStart and onStop build equal ones to
     * start and end the same page view.
     */
    public Action buildPageAction() {
        Thing object = new Thing.Builder().setName("ProductDetails Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        // Connects before starting the indexing action, which needs the client.
        super.onStart();

        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildPageAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is ended while the client is still connected, and only then is the client
        // disconnected.
        AppIndex.AppIndexApi.end(googleApiClient, buildPageAction());
        googleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered on every destroy, matching the registration each instance
        // makes in initPage. AlibcTradeHelper.destroy is also called on every destroy.
        super.onDestroy();
        // 置为空
        AlibcTradeHelper.destroy();
        // 取消注册的receiver
        unregisterReceiver(authorizeReceiver);
        // 如果activity finishing，那么取消注册产品详情的registry
        if (isFinishing()) {
            ComponentRegistry.getInstance().unregister(ProductionDetailPresenter.class);
            ComponentRegistry.getInstance().unregister(ResetPresenter.class);
            ComponentRegistry.getInstance().unregister(TimeDataPresenter.class);
            ComponentRegistry.getInstance().unregister(TradePresenter.class);
        }
    }
}
