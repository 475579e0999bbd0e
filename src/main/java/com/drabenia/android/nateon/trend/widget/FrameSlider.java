package com.drabenia.android.nateon.trend.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 컨텐츠 프레임 페이지 처리 슬라이더
 */
public class FrameSlider extends ViewSlider implements PageSelectListener, PageMode {

    /**
     * 페이징 토글
     */
    ToggleState playbackMode;

    /**
     * 프레임 루프 상태
     */
    ScrollDirection playbackState;

    /**
     * 콘텐츠 프레임 데이터 어댑터
     */
    private PageAdapter adapter;

    /**
     * 메인 카드 새로고침
     */
    private Refreshable frameListener;

    /**
     * 프레임 카운터 (스크롤시 증가 상태)
     */
    private int frameCounter;

    /**
     * 프레임리스트 활성화 플래그
     */
    private boolean started;


    /**
     * All constructors set the same initial state and register this slider as its own page-change
     * and scroll listener.
     */
    public FrameSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 초기 세팅
        playbackMode = ToggleState.OFF;
        playbackState = ScrollDirection.STOP;
        adapter = new PageAdapter(this);
        frameListener = null;
        frameCounter = 0;

        // 플립 리스너 등록
        registerListeners();

    }

    public FrameSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 초기 세팅
        playbackMode = ToggleState.OFF;
        playbackState = ScrollDirection.STOP;
        adapter = new PageAdapter(this);
        frameListener = null;
        frameCounter = 0;

        // 플립 리스너 등록
        registerListeners();
    }

    private FrameSlider(Context context) {
        super(context);

        // 초기 세팅
        playbackMode = ToggleState.OFF;
        playbackState = ScrollDirection.STOP;
        adapter = new PageAdapter(this);
        frameListener = null;
        frameCounter = 0;

        // 플립 리스너 등록
        registerListeners();
    }

    /**
     * 프레임카운터를 가감한다. (0 미만으로 내려가지 않음)
     */
    private synchronized void adjustFrameCounter(int step) {
        // Clamped so that an extra onAfterPaging cannot push the counter negative. For example, 0
        // + (-1) becomes 0.
        frameCounter += step;
        if (frameCounter < 0) {
            frameCounter = 0;
        }
    }

    /**
     * 페이지변경/페이지스크롤 리스너 등록
     */
    private void registerListeners() {
        addPageChangeListener(this);
        addScrollListener(this);
    }


    private void stopAllFrames() {
        // 모든 컨텐츠 프레임 정지
        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            // Assumes every page is a ContentFrame, as addFrame is the path that fills
            // adapter.pages.
            ContentFrame contentFrame = (ContentFrame) adapter.pages.get(i);
            contentFrame.freeze();
        }
    }

    /**
     * 현재 컨텐츠 프레임 시작
     */
    private void startCurrentFrame() {
        // 모든 컨텐츠 프레임 활성화(현재 표시중인 뷰만)
        int currentIndex = getCurrentPage();

        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            ContentFrame contentFrame = (ContentFrame) adapter.pages.get(i);
            if (i == currentIndex) {
                contentFrame.onMelt();
            }
        }
    }

    private Object getCurrentItem() {
        return adapter.getItem(getCurrentPage());
    }

    /**
     * 현재 프레임에 핸들러를 연결하고, 프레임 카운터가 0 이하이면 모든 프레임을 대기 상태로 둔다.
     */
    private void advanceFrames() {
        bindHandler();

        for (ContentFrame contentFrame : (ArrayList<ContentFrame>) adapter.pages) {
            // The counter does not change inside the loop. When it is 0 or less every frame gets
            // onIdle, otherwise none does.
            if (frameCounter <= 0) {
                contentFrame.onIdle();
            }
        }

    }

    /**
     * bind handler 시작함수
     */
    private synchronized void bindHandler() {
        ContentFrame currentFrame = currentFrame();

        if (currentFrame != null) currentFrame.postViewLoadTo(getHandler());
    }

    /**
     * 현재의 컨텐츠 프레임을 반환함
     */
    private ContentFrame currentFrame() {
        ContentFrame result = null;
        // Only a NullPointerException is caught here. On null, bindHandler skips posting.
        try {
            result = (ContentFrame) adapter.pages.get(getCurrentPage());
        } catch (NullPointerException e) {
        }
        return result;

    }

    /**
     * 현재 프레임을 다시 시작
     */
    public final void restartFrames() {
        // 모든 컨텐츠 프레임 활성화(현재 표시중인 뷰만)
        int currentIndex = getCurrentPage();

        // Only the current frame is melted. The other frames keep their state.
        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            ContentFrame contentFrame = (ContentFrame) adapter.pages.get(i);
            if (i == currentIndex) {
                contentFrame.onMelt();
            }
        }

        // 현재 프레임에 대한 새로고침 시도
        ((ContentFrame) adapter.getItem(getCurrentPage())).prepareMelt();

        // The handler is bound after prepareMelt on the current frame.
        bindHandler();

        for (ContentFrame contentFrame : (ArrayList<ContentFrame>) adapter.pages) {
            if (frameCounter <= 0) {
                contentFrame.onIdle();
            }
        }

    }


    /**
     * 페이지와 그 안의 프레임 인덱스로 이동
     */
    public final void moveToPageAndFrame(int from, int to) {
        setPageAndFrame(from, to);
    }

    /**
     * 프레임 추가
     *
     * @param contentFrame
     */
    public final void addFrame(ContentFrame contentFrame) {
        contentFrame.setSlider(this);
        contentFrame.onCreateContent();
        adapter.addPage(contentFrame);

        // The frame is set up and stored first, so the view is built for the last index, which is
        // the frame just added.
        addPage(adapter.createView(adapter.getCount() - 1));
    }

    /**
     * 프레임 리스너 등록
     *
     * @param listener
     */
    public final void setFrameListener(Refreshable listener) {
        this.frameListener = listener;
    }

    /**
     * 모든 컨텐츠 프레임 정지
     */
    public final void freezeAllFrames() {
        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            ContentFrame contentFrame = (ContentFrame) adapter.pages.get(i);
            contentFrame.freeze();
        }
    }

    /**
     * 새로고침 리스너 호출
     */
    final void notifyRefresh() {
        if (frameListener != null) {
            frameListener.refresh();
        }
    }

    /**
     * 전체 컨텐츠 프레임 동작 개시
     */
    public final void start() {
        // Set before restartFrames so that isStarted is already true during the frame callbacks.
        started = true;

        restartFrames();
    }

    /**
     * 프레임리스트 시작 여부
     *
     * @return 시작되었으면 true
     */
    public final boolean isStarted() {
        return started;
    }

    /**
     * Paired with onAfterPaging. While the counter is above 0, restartFrames and advanceFrames
     * skip onIdle.
     */
    final void onBeforePaging() {
        adjustFrameCounter(1);
    }

    final void onAfterPaging() {
        adjustFrameCounter(-1);
    }


    @Override
    public final void onSetup() {
        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            adapter.pages.get(i);
        }
    }

    @Override
    public final void onPageSelected(int index) {
        // Exactly the selected frame is shown and attached, and every other frame is hidden and
        // detached. An out-of-range index hides all of them.
        for (int i = 0, ic = adapter.pages.size(); i < ic; i++) {
            ContentFrame contentFrame = (ContentFrame) adapter.pages.get(i);
            if (i == index) {
                contentFrame.show();
                contentFrame.onAttach();
            } else {
                contentFrame.hide();
                contentFrame.onDetach();
            }
        }

    }

    /**
     * 페이지 인덱스, 프레임 인덱스 설정
     */
    public final void setPageAndFrame(int firstPageIndex, int contentFrameIndex) {
        // firstPageIndex must be a valid page index, because pages.get runs even when
        // setCurrentPage ignores it.
        super.setCurrentPage(firstPageIndex);
        ContentFrame contentFrame = (ContentFrame) adapter.pages.get(firstPageIndex);
        // States are reset only when the frame index actually changes.
        if (contentFrame.getCurrentIndex() != contentFrameIndex) {
            contentFrame.resetAllStates();
        }
        contentFrame.setCurrentIndex(contentFrameIndex);
    }



}
