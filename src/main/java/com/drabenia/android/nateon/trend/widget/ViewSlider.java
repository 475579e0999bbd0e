/*
 * A horizontal pager built on one RelativeLayout container. Each added page sits at its own left
 * margin, and paging scrolls that container by multiples of pageStep. Touch interception sorts a
 * drag by its direction. A horizontal drag moves the container directly. A vertical drag is left
 * to the page. A fling or a release starts a Scroller animation toward a page. computeScroll
 * drives that animation and derives the current page from the scroll offset, and it notifies page
 * listeners when that page changes. Scroll listeners are notified as sliding starts, while
 * dragging and when the animation finishes. The touch handlers and computeScroll share
 * currentPage, touchState and the cached widths.
 */
package com.drabenia.android.nateon.trend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 페이징 뷰 처리 슬라이더
 */

public class ViewSlider extends FrameLayout implements GestureDetector.OnGestureListener {

    private final int initialPage ;

    /**
     * Density-independent defaults; resetDefaults turns them into pixels.
     */
    private final int defaultPaddingDp;
    private final int defaultGapDp;
    private final int minPage;
    private final int pageIncrement;
    private final int adjacentCount;

    private final int defaultDuration;
    private final float defaultSpeed;
    private final float maxVelocity;

    private final float flingFriction;

    private ArrayList pageChangeListeners;
    private ArrayList scrollListeners;

    private Scroller scroller;
    private RelativeLayout pageContainer;
    /**
     * 스크롤러에 쓰이는 보간기
     */
    private SmoothInterpolator pageScroller;

    private GestureDetector gestureDetector;
    /**
     * Gesture phase: 0 is undecided after a down, 1 is vertical with moves forwarded to the page,
     * and 2 is a horizontal drag scrolled by the slider.
     */
    private int touchState;

    /**
     * Display width minus edgePadding, computed once in initLayout from the window's display
     * rather than this view's size.
     */
    private int availableWidth;

    /**
     * 기본값(패딩/간격/지연시간/가속도)
     */
    private int edgePadding; // 엣지 패딩
    private int pageGap; // 페이지 간 여백

    /**
     * Scroll distance between pages, availableWidth minus pageGap; e.g. a 1080px display at
     * density 3 gives 1080-48=1032 and 1032-48=984.
     */
    private int pageStep;
    private int slideDuration;
    float slideSpeedFactor;

    /**
     * 자식 페이지 선언
     */
    private int currentPage;
    /**
     * Page that was current at the last ACTION_DOWN; onFling pages only if it still matches
     * currentPage.
     */
    private int pressedPage;
    private int previousPage;
    private int nextPage;
    /**
     * Last touch position; a drag updates X on every move so each scroll step is incremental.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Set on every page in addPage.
     */
    private View.OnTouchListener childTouchListener;


    /**
     * 화면을 구성한다.
     * 기본적인 여러 값들을 초기화한다.
     * @param context
     */
    public ViewSlider(Context context) {
        // Fields are filled before resetDefaults, which reads the dp defaults; initLayout must
        // come after it because it uses edgePadding and pageGap for the widths.
        super(context);

        // 초기 세팅
        initialPage = 0;
        defaultPaddingDp = 16;
        defaultGapDp = 16;

        minPage = 0;
        pageIncrement = 1;
        adjacentCount = 2;

        defaultDuration = 50;
        defaultSpeed = 0.8F;
        this.maxVelocity = 2500.0F;

        flingFriction = 0.4F;

        pageChangeListeners = null;
        scrollListeners = null;
        scroller = null;
        pageContainer = null;
        pageScroller = null;
        gestureDetector = null;
        touchState = 0;

        slideDuration = 50;

        slideSpeedFactor = 0.8F;

        childTouchListener = new SliderTouchBlocker(this);

        resetDefaults();
        initLayout(context);
    }

    /**
     * 기본 세팅(xml로부터...)
     *
     * @param context : application context
     * @param attrs   : view attributes
     */
    public ViewSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 초기 세팅
        initialPage = 0;
        defaultPaddingDp = 16;
        defaultGapDp = 16;

        minPage = 0;
        pageIncrement = 1;
        adjacentCount = 2;

        defaultDuration = 50;
        defaultSpeed = 0.8F;
        this.maxVelocity = 2500.0F;

        flingFriction = 0.4F;

        pageChangeListeners = null;
        scrollListeners = null;
        scroller = null;
        pageContainer = null;
        pageScroller = null;
        gestureDetector = null;
        touchState = 0;

        slideDuration = 50;

        slideSpeedFactor = 0.8F;

        childTouchListener = new SliderTouchBlocker(this);

        resetDefaults();
        initLayout(context);
    }

    public ViewSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 초기 세팅
        initialPage = 0;
        defaultPaddingDp = 16;
        defaultGapDp = 16;

        minPage = 0;
        pageIncrement = 1;
        adjacentCount = 2;

        defaultDuration = 50;
        defaultSpeed = 0.8F;
        this.maxVelocity = 2500.0F;

        flingFriction = 0.4F;

        pageChangeListeners = null;
        scrollListeners = null;
        scroller = null;
        pageContainer = null;
        pageScroller = null;
        gestureDetector = null;
        touchState = 0;

        slideDuration = 50;

        slideSpeedFactor = 0.8F;

        childTouchListener = new SliderTouchBlocker(this);

        resetDefaults();
        initLayout(context);
    }


    /**
     * Takes padding and gap in dp and a slide time in milliseconds, stored as slideDuration; it
     * skips resetDefaults, so currentPage keeps its default of 0.
     */
    private ViewSlider(Context context, int pagePadding, int pageGap, int slidePadding, float slideSpeedFactor) {
        super(context);

        // 초기 세팅
        initialPage = 0;
        defaultPaddingDp = 16;
        defaultGapDp = 16;

        minPage = 0;
        pageIncrement = 1;
        adjacentCount = 2;

        defaultDuration = 50;
        defaultSpeed = 0.8F;
        this.maxVelocity = 2500.0F;

        flingFriction = 0.4F;

        pageChangeListeners = null;
        scrollListeners = null;
        scroller = null;
        pageContainer = null;
        pageScroller = null;
        gestureDetector = null;
        touchState = 0;

        slideDuration = 50;

        this.slideSpeedFactor = 0.8F;

        childTouchListener = new SliderTouchBlocker(this);

        // 기본 설정
        final float density
                = getResources().getDisplayMetrics().density;

        this.edgePadding = (int) (pagePadding * density);
        this.pageGap = (int) (pageGap * density);
        this.slideDuration = slidePadding;
        this.slideSpeedFactor = slideSpeedFactor;

        initLayout(context);
    }

    /**
     * 기본 설정값
     */
    private void resetDefaults() {
        // Multiplies dp by density, e.g. 16dp at density 2 gives 32px.
        float density
                = getResources().getDisplayMetrics().density;

        // 초기 페이지 지정
        this.currentPage = 0;

        // 기본 설정
        this.edgePadding = (int) (defaultPaddingDp * density);
        this.pageGap = (int) (defaultGapDp * density);
        this.slideDuration = defaultDuration;
        this.slideSpeedFactor = defaultSpeed;
    }


    /**
     * 지정된 범위의 자식 프레임이 전부 표시되도록 한다
     */
    private void showChildRange(int from,int to) {
        // from 값이 더 큰경우 처리
        if (from > to) {
            int temp = to;
            to = from;
            from = temp;
        }
        for (int i = from; i <= to; i++) {
            // Indexes outside the child range are skipped, so bounds may be loose.
            if (i >= 0 && i < getChildCount() && getChildAt(i).getVisibility() == View.GONE)
                getChildAt(i).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 기본 세팅 변경(코드에서)
     *
     * @param pagePadding: 좌측 여백
     * @param pageGap: 좌우 간격
     * @param slidePadding: 슬라이딩 지연시간
     * @param slideSpeedFactor: 슬라이딩 위치 보정 수치
     */
    private void setLayoutMetrics(int pagePadding, int pageGap, int slidePadding, float slideSpeedFactor) {
        float density
                = getResources().getDisplayMetrics().density;

        // Same conversion as resetDefaults, but cached widths from initLayout are not recomputed
        // here.
        this.edgePadding = (int) (pagePadding * density);
        this.pageGap = (int) (pageGap * density);
        this.slideDuration = slidePadding;
        this.slideSpeedFactor = slideSpeedFactor;
    }

    /**
     * 레이아웃을 세팅함
     *
     * @param context : application context
     */
    private void initLayout(Context context) {
        gestureDetector
                = new GestureDetector(this);

        // Widths are fixed here once; later changes to padding or gap do not update availableWidth
        // or pageStep.
        availableWidth =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - edgePadding;

        pageStep
                = availableWidth - pageGap;

        // 스크롤로 인한 속도 계산
        pageScroller
                = new SmoothInterpolator(this);

        scroller
                = new Scroller(context, pageScroller);

        pageContainer
                = new RelativeLayout(context);

        pageContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        // The container is the child this view adds; all pages live inside it.
        addView(pageContainer);
    }

    /**
     * 현 페이지 뷰를 반환함
     */
    private View getCurrentView() {
        // Page lookup is by container index, so currentPage must be within the container's child
        // count.
        return pageContainer.getChildAt(currentPage);
    }

    /**
     * 선택된 페이지 처리 (페이지만/스크롤시)
     *
     * @param index
     */
    private void selectPage(int index) {
        // setCurrentPage already notifies listeners, and the explicit call here notifies them
        // again.
        this.setCurrentPage(index);
        this.notifyPageListeners(index);
    }


    /**
     * 페이지 변경 리스너를 제거한다.
     */
    private void removePageChangeListener(PageSelectListener listener) {
        if (pageChangeListeners != null && pageChangeListeners.size() > 0) {
            pageChangeListeners.remove(listener);
        }
    }

    /**
     * 페이지 스크롤 리스너를 제거한다.
     */
    private void removeScrollListener(PageMode listener) {
        if (scrollListeners != null && scrollListeners.size() > 0) {
            scrollListeners.remove(listener);
        }
    }

    /**
     * 현재 자식뷰 개수를 반환함
     */
    private int getPageCount() {
        return pageContainer.getChildCount();
    }

    /**
     * 자식: 인접 페이지 가시화
     */
    private void showAdjacentPages() {
        if (getChildCount() > 0) {
            // Indexes wrap, e.g. with 3 children and currentPage 0 the previous is 2 and the next
            // is 1.
            previousPage = (currentPage + (getChildCount() - 1)) % getChildCount();
            nextPage = (currentPage + 1) % getChildCount();

            getChildAt(previousPage).setVisibility(VISIBLE);
            getChildAt(nextPage).setVisibility(VISIBLE);
        }
    }

    /**
     * 슬라이딩 처리
     *
     * @param targetPage
     */
    private void smoothScrollToPage(int targetPage) {
        // Scroll listeners hear about the slide before the target is clamped.
        notifyScrollListeners();
        int viewCount = pageContainer.getChildCount();
        // Out-of-range targets are clamped, so flinging past either end settles on the first or
        // last page.
        targetPage = Math.max(0, Math.min(targetPage, viewCount - 1));

        // Distance of at least 1, so a snap back to the same page still gets a duration; e.g.
        // target 3 from page 2 with pageStep 984 and scrollX 1900 gives targetX 2952 and offset
        // 1052.
        int pageDelta = Math.max(1, Math.abs(targetPage - currentPage));
        int targetX = targetPage * pageStep;
        int currentX = pageContainer.getScrollX();
        int xOffset = targetX - currentX;
        // With the default 50ms and a distance of 1, this is (1+1)*50=100ms.
        int duration = (pageDelta + 1) * slideDuration;

        // A running animation is stopped so the new one starts from the present scroll position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        pageScroller.setSpeed(pageDelta);

        // yVelocity is fixed at zero, so the else branch runs and adds 100ms, making the example
        // 200ms.
        int yVelocity = Math.abs(0);
        if (yVelocity > 0) {
            duration = (int) ((duration / (yVelocity / maxVelocity) * flingFriction) + duration);
        } else {
            duration += 100;
        }

        awakenScrollBars(duration);
        // The scroll is only scheduled here; computeScroll applies each step after invalidate
        // triggers a redraw.
        scroller.startScroll(pageContainer.getScrollX(), 0, xOffset, 0, duration);

        invalidate();
    }


    /**
     * 자식: 비인접 페이지 숨김
     */
    private void hideNonAdjacentPages() {
        // Walks down from the last child, stops before index 0 and keeps currentPage visible.
        for (int childIndex = getChildCount() - 1; childIndex > 0; childIndex--) {
            if (childIndex != currentPage) {
                if (getChildAt(childIndex).getVisibility() != GONE) {
                    getChildAt(childIndex).setVisibility(GONE);
                }
            }
        }
        notifyScrollListeners();
    }

    /**
     * 페이지 리스너 처리(자식 페이지 전환시 콜백등)
     *
     * @param index
     */
    private void notifyPageListeners(int index) {
        if (pageChangeListeners != null && pageChangeListeners.size() > 0) {
            // The call sits in the loop's update clause, so each listener gets onPageSelected in
            // registration order.
            for (Iterator iterator = pageChangeListeners.iterator(); iterator.hasNext(); ((PageSelectListener) iterator.next()).onPageSelected(index)) {
                ;
            }
        }
    }

    /**
     * 페이지 스크롤 리스너 처리(스크롤시 콜백)
     */
    private void notifyScrollListeners() {
        if (scrollListeners != null && scrollListeners.size() > 0) {
            // Same pattern; each scroll listener's onSetup runs in registration order.
            for (Iterator iterator = scrollListeners.iterator(); iterator.hasNext(); ((PageMode) iterator.next()).onSetup()) {
                ;
            }
        }

    }


    /**
     * 등록된 리스너와 스크롤러 해제
     */
    private void releaseListeners() {
        // After this the scroller is null, so computeScroll and the touch handlers cannot run
        // until a new layout is built.
        if (pageChangeListeners != null) {
            pageChangeListeners = null;
        }

        if (scrollListeners != null) {
            scrollListeners = null;
        }

        if (scroller != null) {
            scroller = null;
        }

        if (pageScroller != null) {
            pageScroller = null;
        }

        this.removeAllViews();


    }

    // 여기서부터 public //


    /**
     * 페이지 선택
     *
     * @param index
     */
    public final void setCurrentPage(int index) {
        // Jumps without animation, e.g. index 2 scrolls to 2*pageStep; an index at or beyond the
        // page count is ignored.
        if (index < pageContainer.getChildCount()) {
            int x = (pageStep * index);
            pageContainer.scrollTo(x, 0);
            this.currentPage = index;
            notifyPageListeners(index);
        }
    }

    /**
     * 자식 뷰 생성
     *
     * @param view
     */
    public final void addPage(View view) {

        final int pageCount = pageContainer.getChildCount();
        // Pages are spaced by pageStep, e.g. 48, 1032 and 2016, so scrolling one pageStep puts the
        // next page where the previous one sat.
        final int pageX = edgePadding + (pageCount * (availableWidth - pageGap));

        // Page width is availableWidth less edgePadding again, leaving a strip of the neighbour
        // visible.
        LayoutParams layoutParams = new LayoutParams((availableWidth - edgePadding), LayoutParams.FILL_PARENT);

        /** 자식 뷰 등록 **/
        pageContainer.addView(view, layoutParams);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = pageX;

        /** 터치 이벤트 등록 **/
        view.setOnTouchListener(childTouchListener);

        /** 자식 오른쪽 margin 수치 **/
        final LayoutParams pageParams = (LayoutParams) pageContainer.getLayoutParams();
        // A negative right margin widens the container to hold every page side by side.
        pageParams.rightMargin = -availableWidth * pageContainer.getChildCount();
    }

    /**
     * 페이지 변경시 체크리스너 등록
     *
     * @param listener
     */
    public final void addPageChangeListener(PageSelectListener listener) {
        if (pageChangeListeners == null) {
            pageChangeListeners = new java.util.ArrayList();
        }
        pageChangeListeners.add(listener);
    }

    /**
     * 페이지 전환에 따른 스크롤 리스너 등록
     *
     * @param listener
     */
    public final void addScrollListener(PageMode listener) {
        if (scrollListeners == null) {
            scrollListeners = new java.util.ArrayList();
        }
        scrollListeners.add(listener);
    }

    /**
     * 현재 페이지와 지정 페이지 사이의 자식을 표시하고 지정 페이지로 슬라이딩
     */
    public final void snapToPage(int newPage) {
        // Pages between the two positions are made visible first so they draw during the slide.
        int offset = 0;
        int pageCountOffset = 0;

        if (currentPage > newPage) {
            offset = newPage;
            pageCountOffset = currentPage;
        } else {
            offset = currentPage;
            pageCountOffset = newPage;
        }

        for (int index = offset; index <= pageCountOffset; index++) {
            if (index >= 0 && index < getChildCount() && getChildAt(index).getVisibility() == GONE)
                getChildAt(index).setVisibility(VISIBLE);
        }

        smoothScrollToPage(newPage);
    }

    /**
     * 화면 스크롤 수행
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the Scroller animation is running; each frame moves the container and asks
        // for another pass.
        if (scroller.computeScrollOffset()) {
            pageContainer.scrollTo(scroller.getCurrX(), 0);
            postInvalidate();

            // On the last frame, pages that are not current are hidden and scroll listeners are
            // told.
            if (scroller.isFinished()) {
                hideNonAdjacentPages();
            }
        }

        // Rounds to the nearest page, e.g. scrollX 1500 with pageStep 984 gives (1500+492)/984=2,
        // then clamps to the valid range.
        int page = (pageContainer.getScrollX() + (pageStep >> 1)) / pageStep;
        if (page >= pageContainer.getChildCount()) {
            page = pageContainer.getChildCount() - 1;
        }
        if (page <= 0) {
            page = 0;
        }

        // Listeners receive the new index before currentPage changes, so getCurrentPage inside the
        // callback still returns the old page.
        if (currentPage != page) {
            int oldPage = currentPage;
            notifyPageListeners(page);
            currentPage = page;
        }
    }


    /**
     * 스크롤 메서드
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    /**
     * 현재 자식 페이지 위치 반환
     */
    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Pages only when the drag began on the current page and horizontal travel is at least
        // vertical travel.
        if (pressedPage == currentPage
                && !(Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY()))) {
            int newPage = currentPage;
            // A positive velocityX, a finger moving right, goes to the previous page;
            // smoothScrollToPage clamps the result.
            if (0.0F < velocityX) {
                newPage--;
            } else {
                newPage++;
            }

            snapToPage(newPage);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The detector is also fed intercepted events so it sees the down that a later fling
        // needs.
        gestureDetector.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Each new touch starts undecided and records the page that onFling compares against.
            touchState = 0;
            pressedPage = currentPage;

            // Stopping an animation mid-slide leaves the container where it is; the release snaps
            // it to a page again.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                hideNonAdjacentPages();
            }

            // 인접 페이지 가시화
            if (getChildCount() > 0) {
                previousPage = (currentPage + (getChildCount() - 1)) % getChildCount();
                nextPage = (currentPage + 1) % getChildCount();

                getChildAt(previousPage).setVisibility(VISIBLE);
                getChildAt(nextPage).setVisibility(VISIBLE);
            }

            lastTouchX = ev.getX();
            lastTouchY = ev.getY();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchState == 0) {

            float distanceX = Math.abs(ev.getX() - lastTouchX);
            float distanceY = Math.abs(ev.getY() - lastTouchY);

            // Horizontal travel wins, so later moves go to this view's onTouchEvent as a drag.
            if (distanceX > distanceY) {
                touchState = 2;

                return true;

            }
            // 위치 변화 없는 이동 이벤트는 가로채지 않음
            else if (lastTouchX == ev.getX() && lastTouchY == ev.getY()) {
                // A move with no change leaves the decision open for the next move.
                return false;
            } else {

                // Vertical travel sets state 1 and leaves the events with the page.
                hideNonAdjacentPages();
                touchState = 1;
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fling detected here has already started snapToPage through onFling.
        if (gestureDetector.onTouchEvent(ev)) {
            return super.onTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchState == 2) {
                notifyScrollListeners();
                float eventX = ev.getX();
                // dX is positive when the finger moves left, which scrolls the container toward
                // later pages.
                float dX = lastTouchX - eventX;
                int newX = (int) (pageContainer.getScrollX() + dX);
                pageContainer.scrollTo(newX, 0);
                lastTouchX = eventX;
                return true;
            } else if (touchState == 1) {
                // In state 1 the move is handed to the current page directly.
                pageContainer.getChildAt(currentPage).onTouchEvent(ev);
                return false;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On release the container settles on currentPage, which computeScroll keeps at the
            // nearest page during the drag.
            smoothScrollToPage(currentPage);
        }
        return super.onTouchEvent(ev);
    }


}
