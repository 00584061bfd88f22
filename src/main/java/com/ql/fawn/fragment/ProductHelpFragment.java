/*
 * Shows a fixed product-help layout and holds the hosting activity as a UriCallback between attach
 * and detach. onAttach stores the context as the listener, notifyListener forwards a Uri to it,
 * and onDetach clears it, so notifyListener does nothing outside that window. initViews runs once
 * the view exists but has an empty body.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ql.fawn.R;
import com.ql.fawn.callback.UriCallback;

/**
 * Description：商品帮助
 */

public class ProductHelpFragment extends BaseFragment {

    private UriCallback listener;

    /**
     * Builds the fragment with an empty arguments bundle, so nothing is passed in at creation.
     */
    public static ProductHelpFragment newInstance() {

        ProductHelpFragment fragment = new ProductHelpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductHelpFragment() {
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
        return inflater.inflate(R.layout.fragment_product_help, container, false);
    }

    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    /**
     * Attaching to a context that does not implement UriCallback throws a RuntimeException, so
     * every host activity must implement it.
     */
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the reference cleared, a later notifyListener call does nothing.
        listener = null;
    }
}
