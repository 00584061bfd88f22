/*
 * Holds three child list pages in one container (begin, underway and waiting) and switches between
 * them by hiding and showing rather than replacing, under a three-tab header. Index 0, 1 and 2
 * mean begin, underway and waiting in tabContainers, fragments, currentTab and targetTab alike. A
 * click sets targetTab, and onTabClicked swaps the pages, moves the selection, restyles the tabs
 * and refreshes the page now shown. Child pages call updateTab to put their start times on the tab
 * labels. The toolbar opens CategoryActivity and SearchActivity.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.ui.CategoryActivity;
import com.ql.fawn.ui.SearchActivity;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BuyingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuyingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity as UriCallback, held between onAttach and onDetach.
     */
    private UriCallback listener;
    private BeginFragment beginFragment;
    private UnderwayFragment underwayFragment;
    private ProductionFragment waitingFragment;
    /**
     * Tab rows by index: 0 begin, 1 underway, 2 waiting.
     */
    private RelativeLayout[] tabContainers=new RelativeLayout[3];
    private ImageView tabBeginDivide;
    private ImageView tabUnderwayDivide;
    private ImageView tabWaitingDivide;
    private TextView tabBeginTime;
    private TextView tabUnderwayTime;
    private TextView tabWaitingTime;
    private TextView tabBegin;
    private TextView tabUnderway;
    private TextView tabWaiting;
    /**
     * Both start at 1 so they match the underway page shown and selected by initFragments.
     */
    private int targetTab=1;
    private int currentTab=1;
    private ImageView categoryIcon;
    private EditText searchEdit;
    /**
     * Same index order as tabContainers; filled in initFragments.
     */
    private Fragment[] fragments;

    public BuyingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BuyingFragment.
     */
    public static BuyingFragment newInstance() {
        // The arguments bundle is empty; this fragment reads nothing from it.
        BuyingFragment fragment = new BuyingFragment();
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
        View view=inflater.inflate(R.layout.fragment_buying, container, false);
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
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            // Fails at attach time when the host cannot take URIs.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transaction in initFragments is only scheduled by commit, so the child pages are
        // created after this method, by which time initToolbar has found the tab views their
        // updateTab calls write to.
        initFragments(view);
        initToolbar(view);
    }

    private void initFragments(View view) {
        tabContainers[0]= (RelativeLayout) view.findViewById(R.id.tab_begin_container);
        tabContainers[1]= (RelativeLayout) view.findViewById(R.id.tab_underway_container);
        tabContainers[2]= (RelativeLayout) view.findViewById(R.id.tab_waiting_container);
        // Underway is the tab selected and shown at start, matching currentTab.
        tabContainers[1].setSelected(true);
        tabContainers[0].setOnClickListener(this);
        tabContainers[1].setOnClickListener(this);
        tabContainers[2].setOnClickListener(this);
        // A restored child manager already holds the three pages: they are taken back in tab order,
        // and new ones are made only when it holds none.
        List<Fragment> pages = getChildFragmentManager().getFragments();
        beginFragment=pages.isEmpty() ? BeginFragment.newInstance() : (BeginFragment) pages.get(0);
        underwayFragment=pages.isEmpty() ? UnderwayFragment.newInstance() : (UnderwayFragment) pages.get(1);
        waitingFragment=pages.isEmpty() ? ProductionFragment.newInstance() : (ProductionFragment) pages.get(2);
        FragmentTransaction ft=getChildFragmentManager().beginTransaction();
        // Pages taken back from the manager are already added, so adding them again is skipped.
        if (pages.isEmpty()) {
            ft.add(R.id.fragment_container, beginFragment)
               .add(R.id.fragment_container, underwayFragment)
               .add(R.id.fragment_container, waitingFragment);
        }
        // Both paths end with underway shown and the other two hidden, whatever was visible
        // before.
        ft.hide(beginFragment).hide(waitingFragment).show(underwayFragment)
           .commit();
        fragments=new Fragment[]{beginFragment, underwayFragment, waitingFragment};
    }

    private void initToolbar(View view) {
        tabBeginTime = (TextView) view.findViewById(R.id.tab_begin_time);
        tabBegin = (TextView) view.findViewById(R.id.tab_begin);
        tabBeginDivide = (ImageView) view.findViewById(R.id.tab_begin_divide);
        tabUnderwayTime= (TextView) view.findViewById(R.id.tab_underway_time);
        tabUnderway = (TextView) view.findViewById(R.id.tab_underway);
        tabUnderwayDivide = (ImageView) view.findViewById(R.id.tab_underway_divide);
        tabWaitingTime= (TextView) view.findViewById(R.id.tab_waiting_time);
        tabWaiting = (TextView) view.findViewById(R.id.tab_waiting);
        tabWaitingDivide = (ImageView) view.findViewById(R.id.tab_waiting_divide);
        categoryIcon = (ImageView) view.findViewById(R.id.toolbar_category);
        categoryIcon.setOnClickListener(this);
        searchEdit = (EditText) view.findViewById(R.id.toolbar_search);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The search box works as a button: gaining focus opens SearchActivity, and
                // clearing focus lets the next tap fire the listener again.
                if(hasFocus){
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    searchEdit.clearFocus();
                }
            }
        });
    }

    /**
     * Index 0 sets the begin time and falls through to the waiting time; index 2 sets only the
     * waiting time; index 1 sets the underway time and then adjusts the other two. Other indexes
     * change nothing.
     */
    public void updateTab(String time, int index) {
        switch (index) {
            case 0:
                tabBeginTime.setText(time);
                // falls through: the waiting tab shows the same time
            case 2:
                tabWaitingTime.setText(time);
                break;
            case 1:
                tabUnderwayTime.setText(time);
                // When the underway time contains "10" the other two tabs show "20:00", else when
                // it contains "20" they show "10:00"; the "10" test runs first, so "20:10" also
                // gives "20:00".
                if (time.contains("10")) {
                    tabBeginTime.setText("20:00");
                    tabWaitingTime.setText("20:00");
                } else if (time.contains("20")) {
                    tabBeginTime.setText("10:00");
                    tabWaitingTime.setText("10:00");
                }
            default:
                break;
        }
    }

    public void onTabClicked() {
        // The page transaction runs only on a real change; a page not yet added is added before
        // being shown.
        if (currentTab != targetTab) {
            FragmentTransaction ft=getChildFragmentManager().beginTransaction();
            // fragments[currentTab] is the page visible now, so it is hidden before the target is
            // shown.
            ft.hide(fragments[currentTab]);
            if(!fragments[targetTab].isAdded()){
                ft.add(R.id.fragment_container, fragments[targetTab]);
            }
            ft.show(fragments[targetTab]).commit();
        }
        // Selection, styling and refresh run even when the current tab is clicked again, so a
        // repeat click reloads that page.
        tabContainers[currentTab].setSelected(false);
        tabContainers[targetTab].setSelected(true);
        // currentTab is updated before updateTabStyles, which styles by it.
        currentTab = targetTab;
        updateTabStyles();
        // Calls refresh on the page now shown.
        switch (currentTab){
            case 0:
                beginFragment.refresh();
                break;
            case 1:
                underwayFragment.refresh();
                break;
            case 2:
                waitingFragment.refresh();

        }
    }

    /**
     * The chosen tab gets its divider, dominantFontColor and the 16 size for its time, and
     * secondaryColor01 for its label; the other two lose their dividers and get
     * secondaryFontColor03 and the 14 size. getDimension returns pixels, hence COMPLEX_UNIT_PX.
     */
    private void updateTabStyles() {
        switch (currentTab) {
            case 0:
                tabBeginDivide.setVisibility(View.VISIBLE);
                tabUnderwayDivide.setVisibility(View.GONE);
                tabWaitingDivide.setVisibility(View.GONE);
                tabBeginTime.setTextColor(getResources().getColor(R.color.dominantFontColor));
                tabBegin.setTextColor(getResources().getColor(R.color.secondaryColor01));
                tabBeginTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16));
                tabUnderwayTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabUnderway.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabUnderwayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                tabWaitingTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabWaiting.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabWaitingTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                break;
            case 1:
                tabBeginDivide.setVisibility(View.GONE);
                tabUnderwayDivide.setVisibility(View.VISIBLE);
                tabWaitingDivide.setVisibility(View.GONE);
                tabBeginTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabBegin.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabBeginTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                tabUnderwayTime.setTextColor(getResources().getColor(R.color.dominantFontColor));
                tabUnderway.setTextColor(getResources().getColor(R.color.secondaryColor01));
                tabUnderwayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16));
                tabWaitingTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabWaiting.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabWaitingTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                break;
            case 2:
                tabBeginDivide.setVisibility(View.GONE);
                tabUnderwayDivide.setVisibility(View.GONE);
                tabWaitingDivide.setVisibility(View.VISIBLE);
                tabBeginTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabBegin.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabBeginTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                tabUnderwayTime.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabUnderway.setTextColor(getResources().getColor(R.color.secondaryFontColor03));
                tabUnderwayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                tabWaitingTime.setTextColor(getResources().getColor(R.color.dominantFontColor));
                tabWaiting.setTextColor(getResources().getColor(R.color.secondaryColor01));
                tabWaitingTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so dispatchUri does nothing while detached.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Tab rows set targetTab to their index and switch; the category icon opens
        // CategoryActivity. Other ids are ignored.
        switch (view.getId()) {
            case R.id.tab_begin_container:
                targetTab=0;
                onTabClicked();
                break;
            case R.id.tab_underway_container:
                targetTab=1;
                onTabClicked();
                break;
            case R.id.tab_waiting_container:
                targetTab=2;
                onTabClicked();
                break;
            case R.id.toolbar_category:
                startActivity(new Intent(getActivity(), CategoryActivity.class));
                break;
        }
    }
}
