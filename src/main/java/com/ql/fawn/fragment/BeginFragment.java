/*
 * Shows a paged product list of the "ago" type under a header that counts down to the server's
 * start time and shows a random buyer count. Requests go out through a ProductionMethodPresenter,
 * which answers through onProductionListLoaded or onFailure. renderItems appends each page to the
 * items list the adapter shows. The first non-empty page builds the recycler setup and writes the
 * start time into the parent BuyingFragment's tab, so this fragment must be a child of
 * BuyingFragment. The page field is advanced by each request, reset by refresh and stepped back on
 * failure.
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
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ql.fawn.ComponentRegistry;
import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.presenter.ProductionMethodPresenter;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.utils.KeyboardUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.TimeUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.FawnRefreshHeader;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 开抢前
 * Use the {@link BeginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BeginFragment extends BaseFragment implements ProductionListCallback {

    /**
     * Host activity as UriCallback, set in onAttach and cleared in onDetach, so dispatchUri does
     * nothing while detached.
     */
    private UriCallback listener;
    private SuperRecyclerView recyclerView;
    /**
     * Number of the last page requested: requestPage pre-increments it, so the first request asks
     * for page 1; refresh sets it back to 0 and onFailure steps it back by one.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Shared by reference with the adapter, which is built on this same list; rows are changed
     * here and then announced with notifyDataSetChanged.
     */
    private List<ProductionItems> items = new ArrayList<>();
    private ProductionMethodPresenter presenter;
    private ProductionAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Start time in epoch milliseconds, 0 until a non-empty page brings a non-zero start time; the
     * countdown and the tab label are worked out from it.
     */
    private long startTime;
    private FloatingActionButton fab;
    private ProgressBar loadingView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView personNumView;
    private View headerView;
    /**
     * The one running countdown; startCountdown replaces it on each load and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    public BeginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BeginFragment.
     */
    public static BeginFragment newInstance() {
        BeginFragment fragment = new BeginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_begin, container, false);
        return view;
    }

    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot take URIs.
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
        // Views first: initPresenter starts a refresh on recyclerView, and the response writes
        // into the header views.
        initViews(view);
        initPresenter();
    }

    private void initViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        // Inflated against the recycler's parent only for its layout params and not attached;
        // renderItems adds it to the adapter as a header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.head_timer, (ViewGroup) recyclerView.getParent(), false);
        hourView = (TextView) headerView.findViewById(R.id.tv_timer_hour);
        minuteView = (TextView) headerView.findViewById(R.id.tv_timer_minute);
        secondView = (TextView) headerView.findViewById(R.id.tv_timer_second);
        personNumView = (TextView) headerView.findViewById(R.id.tv_person_num);
        showRandomBuyerCount();
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jump close to the top first so the smooth scroll stays short
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    recyclerView.scrollToPosition(6);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });
        loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
    }

    /**
     * nextInt(15000) gives 0 to 14999, so the shown count lies in 50000..64999, e.g. 3120 gives
     * 53120; it is picked anew on each load.
     */
    private void showRandomBuyerCount() {
        Random random = new Random();
        int randIntStart = 50000;//产生50000开始的随机数
        int randIntRange = 15000;//随机数范围大小
        int rand = random.nextInt(randIntRange) + randIntStart;
        personNumView.setText(getResources().getString(R.string.main_buy_person_num, String.valueOf(rand)));
        personNumView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void renderItems(ProductionData data) {
        Logger.debug(tag, "initRecyclerView");
        // Page 1 means a fresh load or a refresh, so earlier rows are dropped before the new ones
        // are added.
        if (page == 1) {
            items.clear();
        }
        // An empty page marks the end of the list and leaves the start time untouched; an empty
        // page 1 also ends a refresh and takes the dropped rows off the screen.
        if (data.getItems().size() == 0) {
            recyclerView.setNoMore(true);
            if (page == 1 && adapter != null) {
                recyclerView.completeRefresh();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The server start time is in seconds and is scaled to ms; 0 keeps the previous value.
            // It is set first, as the tab time below is made from it.
            startTime = data.getStart_time() == 0L ? startTime : data.getStart_time() * 1000L;
            // Setup runs once, on the first non-empty page; the adapter gets the startTime value
            // held at that moment.
            if (adapter == null) {
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setLoadingMoreProgressStyle(7);
                recyclerView.setRefreshHeader(new FawnRefreshHeader(getActivity()));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            KeyboardUtils.hideKeyboard(getActivity());
                        }
                        // Checked on every scroll state change; -1, meaning no item is fully
                        // visible, hides the button.
                        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        updateFabVisibility(firstVisiblePosition);
                    }
                });
                recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }

                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
                adapter = new ProductionAdapter(getActivity(), items, startTime);
                adapter.addHeaderView(headerView);
                adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        if(view!=null){
                            openDetails(items.get(position).getDid());
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                ((BuyingFragment) (getParentFragment())).updateTab( TimeUtils.formatTime(startTime + "").split(":")[0]+":"+ TimeUtils.formatTime(startTime + "").split(":")[2], 0);
            }
            // An empty list means this is page 1 (just cleared above, or the first load), so the
            // pull-to-refresh is ended; otherwise the load-more spinner is.
            if (items.size() == 0) {
                recyclerView.completeRefresh();
                items.addAll(data.getItems());
            } else {
                recyclerView.completeLoadMore();
                items.addAll(data.getItems());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void openDetails(int did) {
        Intent intent = new Intent(getActivity(), ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, did);
        startActivity(intent);
    }

    private void updateFabVisibility(int firstVisiblePosition) {
        // The button shows once the first fully visible row is at position 2 or later; 0, 1 and -1
        // hide it.
        if (firstVisiblePosition >= 2) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        // A presenter kept in ComponentRegistry is reused and pointed at this view; otherwise a
        // new one is made for this fragment. The refresh spinner is shown before the first page is
        // requested.
        presenter = ComponentRegistry.getInstance().get(ProductionMethodPresenter.class);
        if (presenter != null) {
            presenter.setView(this);
        } else {
            presenter = new ProductionMethodPresenter(this);
        }
        recyclerView.setRefreshing(true);
        requestPage();
    }

    private void requestPage() {
        // _t carries the current time, so no two requests have the same parameters.
        Map params = new ArrayMap<>();
        params.put("type", "ago");
        // Pre-increment: page 0 sends "1", page 1 sends "2".
        params.put("page", ++page + "");
        params.put("num", pageSize + "");
        params.put("method", AppConstants.METHOD_GET);
        params.put("_t", System.currentTimeMillis() + "");
        presenter.load(params);
    }

    public void refresh() {
        // Old rows stay on screen until the response arrives; renderItems clears them when page 1
        // comes back. setNoMore(false) lets load-more fire again after an empty page ended it.
        page = 0;
        recyclerView.setNoMore(false);
        requestPage();
    }

    private void loadMore() {
        requestPage();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter leaves the registry only when the activity is finishing; otherwise it
        // stays for a recreated fragment to pick up in initPresenter.
        if (getActivity().isFinishing()) {
            ComponentRegistry.getInstance().unregister(ProductionMethodPresenter.class);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onProductionListLoaded(ProductionData data) {
        hideLoading();
        renderItems(data);
        // c_time is in seconds and is scaled to ms; 0 falls back to the device clock.
        long serverTime = data.getC_time() == 0L ? System.currentTimeMillis() : data.getC_time() * 1000L;
        // once the start time has passed, count down to the same time on the next day
        long timerDuration =  serverTime - startTime > 0L ? (DateUtils.DAY_IN_MILLIS-(serverTime - startTime)) : (startTime - serverTime);
        // Example: start 10:00 and server 11:00 gives 24h - 1h = 23h; server 09:30 gives 30
        // minutes. The header is drawn at once with the full span before the timer ticks.
        updateCountdown(timerDuration);
        startCountdown(timerDuration);
        showRandomBuyerCount();
    }

    private void updateCountdown(long timerDuration) {
        // formatDuration must yield at least three colon-separated parts, read as hours, minutes
        // and seconds.
        String duration = TimeUtils.formatDuration(timerDuration);
        String hour = duration.split(":")[0];
        String minute = duration.split(":")[1];
        String second = duration.split(":")[2];
        hourView.setText(getResources().getString(R.string.main_time_hour, hour));
        minuteView.setText(minute);
        secondView.setText(getResources().getString(R.string.main_time_second, second));
    }

    private void startCountdown(final long duration) {
        // Cancelling the old timer keeps a single timer writing to the header after repeated
        // loads.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second; onFinish does nothing, so the header keeps its last tick.
        countDownTimer = new CountDownTimer(duration, 1000L) {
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
    public void onFailure(String error, int code) {
        // Items stay as they were; the failed page is asked for again next time and the list's
        // loading shows end.
        hideLoading();
        page--;
        recyclerView.completeLoadMore();
        recyclerView.completeRefresh();
        ToastUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onWarning(String error, int code) {
        // Only a toast: unlike onFailure, the page counter and loading state stay as they are.
        ToastUtils.showShortToast(getActivity(), error);
    }
}
