package com.drabenia.android.nateon.trend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 스크롤뷰
 */

public class CustomScrollView extends ScrollView {

    /**
     * 스크롤 리스너
     */
    private LifecycleListener scrollListener = null;

    /**
     * 마지막으로 확인한 스크롤뷰 위치
     */
    private int lastScrollY = 0;

    /**
     * 스크롤 변화 유무를 표시한다,,,
     */
    private boolean scrolling = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CustomScrollView(Context context) {
        super(context);
    }


    /**
     * 스크롤 관련 콜백용 뭐시기 인터페이스를 세팅한다.
     * @param listener : callback to run
     */
    private void setScrollListener(LifecycleListener listener) {
        // This setter is private, so tracking in computeScroll starts only after a call from
        // inside this class.
        scrollListener = listener;
    }

    /**
     * 리스너가 있으면 스크롤 위치 변화를 추적해 스크롤 상태를 갱신한다.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Without a listener nothing is tracked and scrolling stays false.
        if(scrollListener != null) {

            int scrollY = CustomScrollView.this.getScrollY();

            // Compares against the Y seen on the previous pass. One pass with an unchanged Y marks
            // the scroll as stopped.
            if(lastScrollY != scrollY) {
                // 스크롤 진행 중
                if(scrolling == false) {
                    scrolling = true;
                }
                lastScrollY = scrollY;

            }else {
                // 스크롤되던중 스크롤 멈춤
                if(scrolling == true) {
                    scrolling = false;
                }
            }
        }
    }
}
