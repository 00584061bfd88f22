/*
 * Runs the in-progress buying screen: a paged product list in a SuperRecyclerView whose header
 * holds a banner, a zero-area picture, a countdown and a random buyer count. onViewCreated finds
 * the views and hands off to initPresenters, which fetches or creates three presenters, points
 * them at this fragment and fires the first list, banner-config and zero-area requests. Responses
 * come back through the BannerCallback, ProductionListCallback and ZeroAreaCallback methods. The
 * list response also drives the countdown and the parent's tab label. refresh, loadMore and the
 * callbacks all read and change the same state: the page counter, the items list and startTime.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.fawn.ComponentRegistry;
import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.bean.BannerItems;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.bean.ZeroAreaItems;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.presenter.BatchPresenter;
import com.ql.fawn.presenter.CartListPresenter;
import com.ql.fawn.presenter.ProductionMethodPresenter;
import com.ql.fawn.callback2.BannerCallback;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.callback2.ZeroAreaCallback;
import com.ql.fawn.ui.CategoryActivity;
import com.ql.fawn.ui.MainActivity;
import com.ql.fawn.ui.NewerActivity;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.ui.WebViewActivity;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.KeyboardUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.TimeUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.FawnRefreshHeader;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Description：正在进行
 */

public class UnderwayFragment extends BaseFragment implements
        View.OnClickListener,
        BannerCallback,
        ProductionListCallback,
        ZeroAreaCallback {

    private UriCallback listener;
    private SuperRecyclerView recyclerView;
    /**
     * Last page number requested; requestProduction increments it before sending, so 0 means
     * nothing has been asked for yet and the first request is page 1.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Backing list shared with ProductionAdapter; it is cleared on page 1 and appended to
     * otherwise, and row clicks index into it.
     */
    private List<ProductionItems> items = new ArrayList<>();
    private ProductionMethodPresenter productionPresenter;
    private View headerView;
    private ProductionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton fab;
    private BannerLayout bannerLayout;
    private CartListPresenter bannerPresenter;
    private BatchPresenter zeroAreaPresenter;
    private ImageView zeroAreaImage;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private CountDownTimer countDownTimer;
    /**
     * Start of the current round in milliseconds, from the server's start_time in seconds, e.g.
     * 3600 becomes 3,600,000; a response carrying 0 leaves the earlier value in place.
     */
    private long startTime;
    private TextView personNumView;
    private LinearLayout zeroAreaLayout;
    private RelativeLayout nineAreaLayout;
    private RelativeLayout prizeAreaLayout;
    private ProgressBar progressBar;


    public static UnderwayFragment newInstance() {

        UnderwayFragment fragment = new UnderwayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public UnderwayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_underway, container, false);
    }

    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        // The header is inflated against the list's parent but not attached to it; showProduction
        // later adds it to the adapter as a header view.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.content_underway,
                (ViewGroup) recyclerView.getParent(), false);
        bannerLayout = (BannerLayout)headerView.findViewById(R.id.banner);
        zeroAreaImage = (ImageView) headerView.findViewById(R.id.iv_zero_area);
        hourView = (TextView) headerView.findViewById(R.id.tv_timer_hour);
        minuteView = (TextView) headerView.findViewById(R.id.tv_timer_minute);
        secondView = (TextView) headerView.findViewById(R.id.tv_timer_second);
        personNumView = (TextView) headerView.findViewById(R.id.tv_person_num);
        zeroAreaLayout = (LinearLayout) headerView.findViewById(R.id.ll_zero_area);
        zeroAreaLayout.setOnClickListener(this);
        nineAreaLayout = (RelativeLayout) headerView.findViewById(R.id.rl_nine_area);
        nineAreaLayout.setOnClickListener(this);
        prizeAreaLayout = (RelativeLayout) headerView.findViewById(R.id.rl_prize_area);
        prizeAreaLayout.setOnClickListener(this);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        // All views, including the progress bar and the header widgets, are looked up before the
        // presenters start, so responses find them assigned.
        initPresenters();
    }

    private void hideProgress() {

        progressBar.setVisibility(View.GONE);
    }

    private void showPersonNum() {
        Random random = new Random();
        // nextInt(15000) returns 0 to 14999, so the shown count falls between 50000 and 64999 and
        // changes on every list load.
        int num = 50000 + random.nextInt(15000);
        personNumView.setText(String.format(getResources().getString(R.string.main_buy_person_num),
                String.valueOf(num)));
        personNumView.setVisibility(View.VISIBLE);
    }

    private void showProduction(ProductionData data) {
        Logger.debug(tag, "page = " + page);
        // Page 1 means a first load or a refresh, so the old rows are dropped before the new ones
        // are added.
        if (page == 1) {
            items.clear();
        }
        // An empty page marks the list as having no more pages; an empty page 1 also ends a
        // refresh and takes the dropped rows off the screen.
        if (data.getItems().size() == 0) {
            recyclerView.setNoMore(true);
            if (page == 1 && adapter != null) {
                recyclerView.completeRefresh();
                adapter.notifyDataSetChanged();
            }
        } else {
            //必须刷新某一个页面才更改时间，不然时间有可能为0
            startTime = data.getStart_time() == 0 ? startTime : data.getStart_time() * 1000L;

            // Layout manager, scroll and loading listeners and adapter are set up only once, on
            // the first non-empty response; an empty first page leaves the list without an
            // adapter.
            if (adapter == null) {
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // 开始拖动时
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            KeyboardUtils.hideKeyboard(getActivity());
                        }
                        // After every scroll state change, toggleFab receives the first completely
                        // visible position.
                        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        toggleFab(firstVisibleItemPosition);
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setLoadingMoreProgressStyle(7);
                recyclerView.setRefreshHeader(new FawnRefreshHeader(getActivity()));
                recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        Logger.debug(tag, "onRefresh");
                        refresh();
                    }

                    @Override
                    public void onLoadMore() {
                        Logger.debug(tag, "onLoadMore");
                        loadMore();
                    }
                });
                // The adapter receives startTime as it stands on this first non-empty response.
                adapter = new ProductionAdapter(getActivity(), items, startTime);
                adapter.addHeaderView(headerView);
                adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object o, int position) {
                        // Only clicks that carry a view open details, sending the did of the row
                        // at that position in items.
                        if (view != null) {
                            int did = items.get(position).getDid();
                            openDetails(did);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }
            // An empty items list here means page 1 was just cleared, so this response ends a
            // refresh; otherwise it ends a load-more.
            if (items.size() == 0) {
                recyclerView.completeRefresh();
                items.addAll(data.getItems());
            } else {
                recyclerView.completeLoadMore();
                items.addAll(data.getItems());
            }
            adapter.notifyDataSetChanged();
        }
        // The parent must be a BuyingFragment or absent; with no parent, or with startTime still
        // 0, the tab label is left alone.
        BuyingFragment parentFragment = (BuyingFragment) getParentFragment();
        if (parentFragment != null && startTime != 0) {
            // The first and third colon-separated fields of the formatted start time become the
            // label of the parent's tab at index 1.
            String time = TimeUtils.formatTime("" + startTime);
            String[] times = time.split(":");
            parentFragment.updateTab(times[0] + ":" + times[2], 1);
        }
    }

    private void toggleFab(int firstVisibleItemPosition) {
        // Shows the button once position 2 or later is the first fully visible item, e.g. 3 shows
        // it and 1 hides it.
        if (firstVisibleItemPosition >= 2) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    protected void showBanner(final List<BannerItems> banners) {

        // Clicks dispatch on the item's type: 0 opens the URL in WebViewActivity with the alpha
        // flag, 1 opens product details by did, 2 opens categories, 3 opens WebViewActivity
        // without the alpha flag, 4 opens NewerActivity and 5 switches MainActivity to tab 1,
        // which needs the host to be MainActivity; any other type does nothing.
        if (bannerLayout != null) {
            bannerLayout.setViewUrls(bannerUrls(banners));
            bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    BannerItems bannerItem = banners.get(position);
                    switch (bannerItem.getType()) {
                        case 0:
                            openUrl(bannerItem.getUrl());
                            break;
                        case 1:
                            openDetails(bannerItem.getDid());
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), CategoryActivity.class));
                            break;
                        case 3:
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(AppConstants.EXTRA_WEB_URL, bannerItem.getUrl());
                            startActivity(intent);
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), NewerActivity.class));
                            break;
                        case 5:
                            //九元购，切换到该tab页
                            ((MainActivity) getActivity()).switchTab(1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Keeps the order of banners, so a clicked position in the banner indexes the same entry of
     * the list.
     */
    private List<String> bannerUrls(List<BannerItems> banners) {
        List<String> urls = new ArrayList<>();
        for (BannerItems item : banners) {
            urls.add(item.getImage_url());
        }
        return urls;
    }

    private void initPresenters() {
        // A presenter found in ComponentRegistry is reused and pointed at this fragment; otherwise
        // a new one is built with this fragment as its view. The same pattern repeats for the
        // other two presenters.
        productionPresenter = ComponentRegistry.getInstance().get
                (ProductionMethodPresenter.class);
        if (productionPresenter != null) {
            productionPresenter.setView(this);
        } else {
            productionPresenter = new ProductionMethodPresenter(this);
        }
        // The refresh indicator is switched on before the first page request; completeRefresh in
        // showProduction or onFailure switches it off.
        recyclerView.setRefreshing(true);
        requestProduction();
        bannerPresenter = ComponentRegistry.getInstance().get(CartListPresenter.class);
        if (bannerPresenter != null) {
            bannerPresenter.setView(this);
        } else {
            bannerPresenter = new CartListPresenter(this);
        }
        requestConfig();
        zeroAreaPresenter = ComponentRegistry.getInstance().get(BatchPresenter.class);
        if (zeroAreaPresenter != null) {
            zeroAreaPresenter.setView(this);
        } else {
            zeroAreaPresenter = new BatchPresenter(this);
        }
        zeroAreaPresenter.load(null);
    }

    /**
     * 获取广告配置项
     */
    private void requestConfig() {

        Map<String, String> params = new ArrayMap<>();
        // The banner request carries the app's version code and package name.
        String versionCode = "" + AppUtils.getVersionCode(getContext());
        String packageName = getContext().getPackageName();
        params.put("version", versionCode);
        params.put("pkg", packageName);
        bannerPresenter.load(params);
    }

    private void requestProduction(){

        Logger.debug(tag, "getProduction");
        Map<String, String> params = new ArrayMap<>();
        // Pre-increment: after refresh sets page to 0 this sends page 1, and each later loadMore
        // sends the next number, e.g. 2, then 3.
        params.put("page", "" + ++page);
        params.put("num", pageSize + "");
        // The current time makes each request's parameters differ.
        params.put("_t", String.valueOf(System.currentTimeMillis()));
        params.put("method", AppConstants.METHOD_GET);
        productionPresenter.load(params);
    }

    public void refresh() {
        Logger.debug(tag, "refresh()");
        // Resetting to 0 and clearing the no-more flag restarts paging from page 1; banners and
        // zero-area data are requested again as well.
        page = 0;
        recyclerView.setNoMore(false);
        requestProduction();
        requestConfig();
        zeroAreaPresenter.load(null);
    }

    private void loadMore() {
        Logger.debug(tag, "loadMore()");
        requestProduction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFailure(String error, int code) {
        // Banner and zero-area failures come here too; a failed list page (TYPE_PRODUCTION_PAGE) is asked for
        // again next time, and the list's loading shows end.
        if (code == AppConstants.TYPE_PRODUCTION_PAGE) {
            hideProgress();
            // E.g. a failed page 3 drops page back to 2, so the next loadMore asks for 3 again; a
            // failed refresh returns it to 0.
            page--;
            recyclerView.completeLoadMore();
            recyclerView.completeRefresh();
        }
        ToastUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onWarning(String error, int code) {
        ToastUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onBannersLoaded(List<BannerItems> banners) {

        showBanner(banners);
    }

    @Override
    public void onProductionListLoaded(ProductionData data) {

        hideProgress();
        showProduction(data);
        //倒计时
        long serverTime = data.getC_time() == 0 ? System.currentTimeMillis() : data.getC_time() * 1000L;
        // c_time is in server seconds, with the device clock used when it is 0. Past the start
        // this yields what is left of a 24-hour round, before it the time until the start; e.g. a
        // start of 10:00 and a server time of 12:00 give 22 hours, and a server time of 09:00
        // gives 1 hour.
        long time = serverTime - startTime > 0 ? (24 * 60 * 60 * 1000) - (serverTime - startTime)
                : startTime - serverTime;
        // The labels are filled right away, so they show the value before the timer starts
        // ticking.
        updateCountdown(time);
        startCountdown(time);
        showPersonNum();
    }

    private void updateCountdown(long time) {

        // formatDuration's output is split on colons into the hour, minute and second fields for
        // the three labels.
        String[] times = TimeUtils.formatDuration(time).split(":");
        hourView.setText(getResources().getString(R.string.main_time_hour, times[0]));
        minuteView.setText(times[1]);
        secondView.setText(getResources().getString(R.string.main_time_second, times[2]));
    }

    private void startCountdown(long time) {

        // Cancelling the old timer keeps repeated list loads from running two timers on the same
        // labels.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms with the remaining time; onFinish is empty, so the labels keep the
        // last tick's value.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public void onZeroAreasLoaded(List<ZeroAreaItems> items) {

        // A random zero-area item's picture with the _200x200 suffix is loaded; an empty list
        // falls back to the bundled ic_zero_area image.
        Random random = new Random();
        //加载0元区图片
        Glide.with(this)
                .load(items.size() > 0 ? items.get(random.nextInt(items.size())).getPic() +
                        "_200x200" : R.mipmap.ic_zero_area)
                .dontAnimate()
                .placeholder(R.mipmap.ic_placeholder_small)
                .into(zeroAreaImage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (recyclerView != null) {
                    // When layoutManager.findFirstVisibleItemPosition() exceeds 10, jumping to position 6 first keeps the
                    // smooth scroll to the top short.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition > 10) {
                        recyclerView.scrollToPosition(6);
                    }
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.ll_zero_area:
                startActivity(new Intent(getActivity(), NewerActivity.class));
                break;
            // Switches MainActivity to tab 1, the same tab that banner type 5 opens; the host must
            // be MainActivity for the cast.
            case R.id.rl_nine_area:
                ((MainActivity) getActivity()).switchTab(1);
                break;
            case R.id.rl_prize_area:
                openInvite();
                break;
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_WEB_URL, url);
        intent.putExtra(AppConstants.EXTRA_WEB_ALPHA, true);
        startActivity(intent);
    }

    private void openDetails(int did) {

        Intent intent = new Intent(getActivity(), ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, did);
        startActivity(intent);
    }

    private void openInvite() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_WEB_URL, "http://app.example/pages/invite.html");
        intent.putExtra(AppConstants.EXTRA_WEB_ALPHA, true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is removed from the registry only when the activity is finishing;
        // otherwise this code leaves it registered, where a later instance's initPresenters can
        // find it.
        if (getActivity().isFinishing()) {
            ComponentRegistry.getInstance().unregister(ProductionMethodPresenter.class);
        }

        if (countDownTimer != null) {
            // Cancelling stops ticks that would otherwise keep writing to the labels of a
            // destroyed view.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, notifyListener does nothing after detach.
        listener = null;
    }
}
