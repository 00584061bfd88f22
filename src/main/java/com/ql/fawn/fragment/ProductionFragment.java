/*
 * Shows a paged list of ProductionItems under a countdown header, with a floating button that
 * scrolls back to the top. onViewCreated finds the views, binds a ProductionMethodPresenter,
 * reusing one held in ComponentRegistry when there is one, and asks for the first page. Answers
 * come back through the ProductionListCallback methods. showItems merges each page into the shared
 * items list and, on the first non-empty page, builds the layout manager, listeners and adapter;
 * from then on, pull-to-refresh restarts at page 1 and load-more asks for the next page. Each
 * successful response also restarts a CountDownTimer that shows the time left to startTime as
 * hours, minutes and seconds.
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

public class ProductionFragment extends BaseFragment implements ProductionListCallback {

    private SuperRecyclerView recyclerView;
    /**
     * Stays null until showItems builds it on the first non-empty page; both the fab click handler
     * and the scroll listener read it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * showItems clears and appends to this same list rather than replacing it. It is the list
     * handed to the adapter and the one the item click handler indexes by position.
     */
    private List<ProductionItems> items = new ArrayList<>();
    private ProductionAdapter adapter;
    private FloatingActionButton fab;
    private UriCallback listener;
    /**
     * Number of the last page requested, with 0 meaning none. requestPage increments it before
     * sending, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Sent as the num parameter. A page shorter than this does not end the list; only an empty
     * page does.
     */
    private int pageSize = 10;
    /**
     * Milliseconds, and 0 until a response carries a non-zero start_time. The countdown measures
     * against it, and openDetail passes it on as text.
     */
    private long startTime;
    private View headView;
    private TextView hoursText, minutesText, secondsText;
    /**
     * At most one timer runs: startCountdown cancels the previous one before creating another, and
     * onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Hidden on the first success or failure; nothing in this class shows it again.
     */
    private ProgressBar progressBar;

    private ProductionMethodPresenter presenter;

    public static ProductionFragment newInstance() {
        // Attaches an empty arguments Bundle; nothing in this class reads the arguments.
        ProductionFragment fragment = new ProductionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout must contain recycler_view, fab and pb_loading, which initViews looks up by
        // id.
        final View view = inflater.inflate(R.layout.fragment_begin, container, false);
        return view;
    }

    /**
     * Forwards to the attached UriCallback. It does nothing after onDetach, which sets listener to
     * null.
     */
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UriCallback; any other Context makes attaching fail with a
        // RuntimeException.
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. Views must exist before bindPresenter calls setRefreshing on
        // recyclerView, and the presenter must be bound before requestPage calls load on it.
        initViews(view);

        bindPresenter();

        requestPage();
    }

    private void initViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        // The countdown header is inflated with the list's parent for layout params but not
        // attached. showItems later adds it to the adapter as a header view.
        headView = getActivity().getLayoutInflater().inflate(R.layout.head_timer, (ViewGroup) recyclerView.getParent(), false);
        hoursText = (TextView) headView.findViewById(R.id.tv_timer_hour);
        minutesText = (TextView) headView.findViewById(R.id.tv_timer_minute);
        secondsText = (TextView) headView.findViewById(R.id.tv_timer_second);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the first visible row is past 10, jump to row 6 first, so the animated scroll to
                // the top starts close to it instead of crossing the whole list.
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    recyclerView.scrollToPosition(6);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Page 1 replaces the list. Later pages append to it. An empty page marks the end of the list
     * and returns before any setup; an empty page 1 also ends a refresh and takes the dropped rows
     * off the screen.
     */
    private void showItems(ProductionData data) {
        if (pageIndex == 1) {
            items.clear();
        }

        if (data.getItems().size() == 0) {
            recyclerView.setNoMore(true);
            // With no adapter yet the list has never been set up, so only setNoMore runs.
            if (pageIndex == 1 && adapter != null) {
                recyclerView.completeRefresh();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Example: a start_time of 1500 gives 1,500,000 ms. A start_time of 0 keeps the previous
        // value, which is still 0 if no non-zero value has arrived.
        startTime = data.getStart_time() == 0 ? startTime : data.getStart_time() * 1000;

        // One-time setup on the first non-empty page. The adapter receives startTime only here,
        // so later start times do not reach it.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRefreshHeader(new FawnRefreshHeader(getActivity()));
            recyclerView.setLoadingMoreProgressStyle(7);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                    // Runs on every state change, including when scrolling stops, so the button's
                    // visibility follows where the list settled.
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    updateFabVisibility(firstVisiblePosition);
                }
            });
            // Both callbacks go through requestPage. Refresh first resets pageIndex and the
            // end-of-list flag, while load-more simply asks for the page after the last one.
            recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }

                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            adapter = new ProductionAdapter(getActivity(), items, startTime, false);
            adapter.addHeaderView(headView);
            adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    // Calls with a null view are ignored; otherwise the clicked row's did opens
                    // the detail screen.
                    if (view != null) {
                        openDetail(items.get(position).getDid());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        // Which of completeRefresh() or completeLoadMore() runs depends on whether the list is empty
        // before this page is added.
        if (items.size() == 0) {
            // Example: a refresh cleared the list above, so its page 1 lands here and ends the
            // refresh; page 2 then finds 10 rows already present and ends load-more instead.
            recyclerView.completeRefresh();
            items.addAll(data.getItems());
        } else {
            recyclerView.completeLoadMore();
            items.addAll(data.getItems());
        }
        // One full notify covers both the earlier clear and this append.
        adapter.notifyDataSetChanged();
    }

    private void openDetail(int did) {
        Intent intent = new Intent(getActivity(), ProductionDetailsActivity.class);
        // did goes as an int under AppConstants.EXTRA_DID. start_time goes as the decimal text of
        // startTime in milliseconds, e.g. "1500000".
        intent.putExtra(AppConstants.EXTRA_DID, did);
        intent.putExtra("start_time", String.valueOf(startTime));
        startActivity(intent);
    }

    private void updateFabVisibility(int firstVisiblePosition) {
        // Shown once the first fully visible position is 2 or more. It stays hidden at 0 and 1,
        // and at -1, which LinearLayoutManager returns when no item is fully visible.
        if (firstVisiblePosition >= 2) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private void bindPresenter() {
        // A presenter already registered is reused and pointed at this fragment; otherwise a new
        // one is built with this fragment as its view.
        presenter = ComponentRegistry.getInstance().get(ProductionMethodPresenter.class);
        if (presenter != null) {
            presenter.setView(this);
        } else {
            presenter = new ProductionMethodPresenter(this);
        }

        // Shows the refresh indicator for the request that onViewCreated sends right after this.
        recyclerView.setRefreshing(true);
    }

    private void requestPage() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("type", "next");
        // The page number is taken after incrementing, e.g. pageIndex 0 sends "1" and pageIndex 3
        // sends "4".
        params.put("page", "" + (++pageIndex));
        params.put("num", "" + pageSize);
        params.put("method", AppConstants.METHOD_GET);
        params.put("_t", String.valueOf(System.currentTimeMillis()));

        presenter.load(params);
    }

    public void refresh() {
        // Resetting to 0 makes requestPage ask for page 1. Clearing the no-more flag re-enables
        // load-more after an earlier empty page.
        pageIndex = 0;
        recyclerView.setNoMore(false);
        requestPage();
    }

    private void loadNextPage() {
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
        // The registered presenter survives a fragment destroyed while its activity lives on. It
        // is dropped only when the activity itself is finishing.
        if (getActivity().isFinishing()) {
            ComponentRegistry.getInstance().unregister(ProductionMethodPresenter.class);
        }
        // Cancelling stops further onTick calls, which would otherwise keep writing to the header
        // views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onProductionListLoaded(ProductionData data) {
        hideProgress();
        // showItems runs first so startTime holds this response's start time before the countdown
        // is computed.
        showItems(data);

        // Server clock from c_time in seconds, or the device clock when c_time is 0.
        long currentTime = data.getC_time() == 0 ? System.currentTimeMillis() : data.getC_time() * 1000;
        // once the start time has passed, count down to the same time on the next day
        long offsetTime = (currentTime - startTime) > 0 ? (24 * 3600 * 1000 - (currentTime - startTime)) : (startTime - currentTime);
        // Example: with startTime 36,000,000 ms, a c_time of 32,400 leaves 3,600,000 ms (1 h) to
        // go. A c_time of 39,600 is an hour past, giving 86,400,000 − 3,600,000 = 82,800,000 ms
        // (23 h). Equal times give 0.
        Logger.debug(tag, "offsetTime = " + offsetTime);
        Logger.debug(tag, "currentTime = " + currentTime);
        Logger.debug(tag, "mServerTime = " + startTime);

        // The header is filled at once, then the timer updates it each second. onFinish does
        // nothing, so the last value written stays on screen.
        updateCountdown(offsetTime);
        startCountdown(offsetTime);
    }

    private void updateCountdown(long time) {
        // formatDuration must yield at least three colon-separated fields. The first goes into the
        // hours string resource, the second is shown as is, and the third goes into the seconds
        // resource.
        String[] times = TimeUtils.formatDuration(time).split(":");
        hoursText.setText(getResources().getString(R.string.main_time_hour, times[0]));
        minutesText.setText(times[1]);
        secondsText.setText(getResources().getString(R.string.main_time_second, times[2]));
    }

    private void startCountdown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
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

    /**
     * The code argument is not used. Items stay as they were; the failed page is asked for again
     * next time, the loading shows end and the message is shown.
     */
    @Override
    public void onFailure(String msg, int code) {
        hideProgress();
        pageIndex--;
        // Both completions run because the failed request may have come from either a refresh or a
        // load-more.
        recyclerView.completeLoadMore();
        recyclerView.completeRefresh();
        ToastUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onWarning(String msg, int code) {
        // A warning only shows a toast; pageIndex, the list and the loading indicators are left as
        // they are.
        ToastUtils.showShortToast(getActivity(), msg);
    }
}
