package com.fennerix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of its rows, for use inside a ScrollView. isOnMeasure is
 * true between a measure pass and the next layout, so adapters can skip work while the list is
 * only being measured.
 */
public class DcListView extends ListView {

    public boolean isOnMeasure;

    public DcListView(Context context) {
        super(context);
    }

    public DcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DcListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
