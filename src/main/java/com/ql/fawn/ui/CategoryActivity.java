/*
 * Shows the category screen by placing a CategoryFragment2, built with FLAG_CATEGORY_PAGE, into
 * the layout's fragment_container on first creation only. The UriCallback hook it has to supply
 * does nothing here.
 */
package com.ql.fawn.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ql.fawn.R;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.fragment.CategoryFragment2;
import com.ql.fawn.utils.constants.AppConstants;

/**
 * 分类页：hosts a CategoryFragment2 whose products show as a one-column list (flag FLAG_CATEGORY_PAGE).
 * It implements UriCallback because CategoryFragment requires it of its activity.
 */
public class CategoryActivity extends BaseActivity implements UriCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // A recreated activity gets its fragment back from the manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, CategoryFragment2.newInstance(AppConstants.FLAG_CATEGORY_PAGE))
                    .commit();
        }
    }

    /**
     * Every Uri is ignored, so nothing the fragment reports through this callback changes this
     * screen.
     */
    @Override
    public void onUri(Uri uri) {
    }
}
