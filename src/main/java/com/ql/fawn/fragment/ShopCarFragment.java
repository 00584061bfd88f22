/*
 * Shows the shopping-cart tab: after the view is created it sets the toolbar title from the cart
 * string resource and then calls an empty content step. The hosting activity must implement
 * UriCallback. It is kept as the listener from onAttach until onDetach, and notifyListener
 * forwards a Uri only while it is set.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.callback.UriCallback;

public class ShopCarFragment extends BaseFragment {

    private UriCallback listener;

    public static ShopCarFragment newInstance() {

        ShopCarFragment fragment = new ShopCarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ShopCarFragment() {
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
        return inflater.inflate(R.layout.fragment_shop_car, container, false);
    }

    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a UriCallback makes attach fail with a RuntimeException.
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
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        // The layout must provide a TextView with id toolbar_title, otherwise the cast or setText
        // fails.
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.main_tab_shop_car);
    }

    private void initContent(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is gone, so notifyListener does nothing.
        listener = null;
    }
}
