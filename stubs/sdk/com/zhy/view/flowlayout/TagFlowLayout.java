// Stand-in for the flow layout library's TagFlowLayout (not served by any registry): a
// FlowLayout of tags made by its TagAdapter, each wrapped in a checkable TagView. A tap on an
// enabled tag toggles its checked state and then calls the OnTagClickListener with (tag view, position,
// this). getSelectedList() gives the positions of the checked tags.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    /** Tag click listener; its return value is not used. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** Replaces all tags with one TagView per adapter item. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Unlike the library's TagFlowLayout, the adapter is read only once here: positions the
        // adapter marks as preselected are not checked, and later changes to the adapter's data
        // are not followed.
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.count(); i++) {
            View tagContent = adapter.getView(this, i, adapter.item(i));
            final TagView tag = new TagView(getContext());
            tagContent.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams contentLp = tagContent.getLayoutParams();
            if (contentLp instanceof MarginLayoutParams) {
                // the content's margins become the tag's margins in the flow
                tag.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) contentLp));
                tag.addView(tagContent, new ViewGroup.LayoutParams(contentLp.width, contentLp.height));
            } else {
                tag.addView(tagContent, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(tag);
                }
            });
            addView(tag);
        }
    }

    private void onTagClick(TagView tag) {
        if (!tag.isEnabled()) {
            return;
        }
        // Every tap on an enabled tag toggles it, with no limit on how many are checked. The
        // library's setMaxSelectCount has no counterpart here, so this matches only its default of
        // no limit.
        tag.toggle();
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tag, indexOfChild(tag), this);
        }
    }

    /** Positions of the checked tags, in order. */
    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new LinkedHashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView && ((TagView) child).isChecked()) {
                selected.add(i);
            }
        }
        return selected;
    }
}
