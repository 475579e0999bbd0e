/*
 * Base for a slider page that loads each page's data on a background thread, then builds its views
 * on a handler, with a spinner layer shown meanwhile. Pages are PageEntry objects kept in a list
 * by index, and only the current one is loaded. Its ContentLoader starts a ModelLoadThread, whose
 * result leads to a ViewLoadTask posted to a handler. Callers drive the frame through onAttach,
 * onIdle, show and hide. Show melts content and hide freezes it, and the frozen flag makes each
 * subclass hook run once per change.
 */
package com.drabenia.android.nateon.trend.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabenia.android.nateon.trend.imageloader.ToastThread;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContentFrame
{
	/**
	 * Counts onIdle calls. At 3 or more, a detached but displayed frame whose model is still init
	 * forces a load, and the count restarts at 0.
	 */
	private int idleCount = 0;
    private boolean attached = false;
    private int currentIndex = 0;
    /**
     * Index whose view a ViewLoadTask built last; -1 until the first build, so needsLoad is true
     * for every index at first.
     */
    int loadedIndex = -1;
    /**
     * PageEntry list; addPage gives each entry its list position as its index, so getEntry(i) and
     * that entry's loader index agree.
     */
    List pages = new ArrayList();
    private boolean shown = false;
    DisplayState displayState = DisplayState.HIDE;
    /**
     * True between freeze and onMelt; guards both so onFreezeContent and onMeltContent each run
     * once per transition.
     */
    private boolean frozen = false;
    /**
     * When true, loads from attach and idle pass forceLoad false to loadModel; when false they
     * force.
     */
    protected boolean preloadEnabled = true;

    public final void setSlider(FrameSlider frameslider)
    {
        slider = frameslider;
    }

    final void onAttach()
    {
        // Loads only if the current model was never loaded or was reset; this check runs before
        // attached is set.
        if(getCurrentPage().modelSlot.state == LoadState.init)
            loadContents();
        attached = true;
    }

    final void onDetach()
    {
        attached = false;
    }

    public final void destroy()
    {
        attached = false;
        displayState = DisplayState.DESTROYED;
    }

    final void show()
    {
        // A repeated show while already displayed does nothing.
        if(displayState != DisplayState.DISPLAY)
        {
            displayState = DisplayState.DISPLAY;
            onMelt();
            // The first show only records itself; onDisplay runs on every later show.
            if(shown)
                onDisplay();
            else
                shown = true;
        }
    }

    final void hide()
    {
        // Content is frozen before onHidden runs; a repeated hide does nothing.
        if(displayState != DisplayState.HIDE)
        {
            displayState = DisplayState.HIDE;
            freeze();
            onHidden();
        }
    }

    final void freeze()
    {
        if(!frozen)
        {
            onFreezeContent();
            frozen = true;
        }
    }

    final void onMelt()
    {
        if(frozen)
        {
            PortalLog.logDebug(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(":onMelt...").toString());
            onMeltContent();
            PortalLog.logDebug(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(":onMelt!!!").toString());
            frozen = false;
        }
    }

    public void onDisplay()
    {
    }

    public void onHidden()
    {
    }

    final void postViewLoadTo(Handler handler)
    {
        // viewLoad is null once a ViewLoadTask has run, so this reposts only a pending build.
        if(handler != null && getCurrentPage().viewSlot.viewLoad != null)
            handler.post(getCurrentPage().viewSlot.viewLoad);
    }

    final void prepareMelt()
    {
        onPrepare();
        onMelt();
    }

    final void onIdle()
    {
        // Attached: load an untouched model, or melt once both model and view are loaded.
        if(attached)
        {
            if(getCurrentPage().modelSlot.state == LoadState.init)
                loadContents();
            else
            if(getCurrentPage().modelSlot.state == LoadState.loaded && getCurrentPage().viewSlot.state == LoadState.loaded)
                onMelt();
        } else
        if(displayState == DisplayState.DISPLAY && getCurrentPage().modelSlot.state == LoadState.init && idleCount >= 3)
        {
            PortalLog.logDebug(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(": idle notified 3 times.. and loadContents.. ").toString());
            loadContents();
            // Set to -1 so the increment below leaves 0; counting from 0, the fourth idle call
            // sees 3 and loads.
            idleCount = -1;
        }
        idleCount++;
    }

    private void loadContents()
    {
        // preloadEnabled true gives forceLoad false.
        loadCurrent(!preloadEnabled);
    }

    public final synchronized FrameLayout getOverlayLayer()
    {
        // Whichever of this and getContainer runs first builds the shared container and chooses
        // its touch blocker; the other then reuses it.
        if(container == null)
        {
            container = new FrameLayout(slider.getContext());
            container.setOnTouchListener(new PageTouchBlocker(this));
            overlayLayer = new FrameLayout(slider.getContext());
            container.addView(getLoadingLayer(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(overlayLayer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        return overlayLayer;
    }

    public final Context getContext()
    {
        return slider.getContext();
    }

    public final int getCurrentIndex()
    {
        return currentIndex;
    }

    protected final synchronized FrameLayout getContainer()
    {
        // Both layers fill the container.
        if(container == null)
        {
            container = new FrameLayout(slider.getContext());
            // Both this PanelTouchBlocker and getOverlayLayer's PageTouchBlocker consume every
            // touch, so taps never pass through the container.
            container.setOnTouchListener(new PanelTouchBlocker(this));
            overlayLayer = new FrameLayout(slider.getContext());
            container.addView(getLoadingLayer(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(overlayLayer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        return container;
    }

    public final void setCurrentIndex(int i)
    {
        currentIndex = i;
    }

    protected final void addPage()
    {
        pages.add(new PageEntry(this, pages.size()));
    }

    protected final PageEntry getCurrentPage()
    {
        // currentIndex must be below pages.size(); setCurrentIndex does not check, and an
        // out-of-range index throws IndexOutOfBoundsException here.
        return (PageEntry)pages.get(currentIndex);
    }

    protected final PageEntry getEntry(int i)
    {
        return (PageEntry)pages.get(i);
    }

    public final void postShowLoading()
    {
        handler.post(new ShowLoadingRunnable(this));
    }

    protected final void postHideLoading()
    {
        // Reached from ModelLoadThread through onModelLoaded, so the view change is posted to the
        // handler's thread rather than run there.
        handler.post(new HideLoadingRunnable(this));
    }

    // Lazily builds the touch-blocking layer with a centered progress spinner.
    synchronized RelativeLayout getLoadingLayer()
    {
        if(loadingLayer == null)
        {
            loadingLayer = new RelativeLayout(slider.getContext());
            ProgressBar progressbar = new ProgressBar(slider.getContext());
            // The spinner is 48 dp, scaled by density and then truncated to int, so density 1.5
            // gives 72 px and 2.0 gives 96 px.
            int size = (int)(slider.getResources().getDisplayMetrics().density * 48);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(size, size);
            layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressbar.setLayoutParams(layoutparams);
            loadingLayer.addView(progressbar);
            // The spinner layer also consumes every touch while it is visible.
            loadingLayer.setOnTouchListener(new LoaderTouchBlocker(this));
        }
        return loadingLayer;
    }

    void hideLoadingLayer()
    {
        // INVISIBLE, so the layer keeps its space. The overlay is raised back above it.
        getLoadingLayer().setVisibility(View.INVISIBLE);
        // overlayLayer is set only by getContainer or getOverlayLayer, so one of them must have
        // run before this.
        overlayLayer.bringToFront();
    }

    public final void loadCurrent(boolean forceLoad)
    {
        // ContentLoader.load drops the request if this page already has a model thread running.
        getCurrentPage().loader.load(forceLoad);
    }

    public final void reloadContents()
    {
        new StringBuilder(String.valueOf(getClass().getSimpleName())).append(":NatePortalMini").toString();
        PortalLog.logDebug("reloadContents");
        // The spinner is posted whether or not needsLoad holds for the current index.
        postShowLoading();
        loadCurrent(true);
    }

    protected abstract boolean isPageCached(int i);

    protected abstract void onInit();

    public abstract boolean loadModel(boolean forceLoad);

    protected abstract void doLoadView();

    protected abstract void onPrepare();

    protected abstract void onMeltContent();

    protected abstract void onFreezeContent();

    protected abstract void onPageChanged();

    protected abstract void onCreateContent();

    protected abstract void onDispose();

    protected abstract void onRecycle();

    protected final void postNotice(int messageId)
    {
        handler.post(new ToastThread(slider.getContext(), messageId));
    }

    protected final void resetAllStates()
    {
        // Marks every page's model and view as never loaded, so the next onAttach or attached
        // onIdle loads the current page again; loadThread is left as is.
        Iterator iterator = pages.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            PageEntry pageentry = (PageEntry)iterator.next();
            pageentry.modelSlot.state = LoadState.init;
            pageentry.viewSlot.state = LoadState.init;
        } while(true);
    }

    FrameSlider slider;
    private FrameLayout container;
    FrameLayout overlayLayer;
    private RelativeLayout loadingLayer;
    private Handler handler;
    private int pendingIndex;

    public ContentFrame()
    {
        container = null;
        overlayLayer = null;
        loadingLayer = null;
        // The no-argument Handler binds to the Looper of the thread that constructs the frame;
        // posted spinner and view tasks run there.
        handler = new Handler();
        slider = null;
        pendingIndex = 0;
    }

    private int getPendingIndex()
    {
        return pendingIndex;
    }

    private boolean isAttached()
    {
        return attached;
    }

    private FrameSlider getSlider()
    {
        return slider;
    }

    private Handler getHandler()
    {
        return handler;
    }

    private boolean isFrozen()
    {
        return frozen;
    }

    private void postCurrentView()
    {
        // Replaces any pending task for the current page and posts it to the slider's handler
        // instead of the frame's.
        getCurrentPage().viewSlot.viewLoad = createViewLoad(currentIndex, false);
        slider.getHandler().post(getCurrentPage().viewSlot.viewLoad);
    }

    private void postCurrentViewAgain()
    {
        getCurrentPage().viewSlot.viewLoad = createViewLoad(currentIndex, false);
        slider.getHandler().post(getCurrentPage().viewSlot.viewLoad);
    }

    private void resetIdleCount()
    {
        idleCount = 0;
    }

    private DisplayState getDisplayState()
    {
        return displayState;
    }

    private String getSimpleName()
    {
        return getClass().getSimpleName();
    }

    void startLoad(int i, boolean forceLoad)
    {
        // Stored before start so ContentLoader.load sees a load in progress and drops repeats;
        // ModelLoadThread clears it when done.
        getEntry(i).modelSlot.loadThread = new ModelLoadThread(this, i, forceLoad);
        getEntry(i).modelSlot.loadThread.start();
    }

    void loadView(int i, boolean reloading)
    {
        try
        {
            ((PageEntry)pages.get(i)).viewSlot.viewLoad = createViewLoad(i, reloading);
            // Callers pass the current index (ContentLoader checks), so the task stored above is
            // the one posted. The frame's own handler runs on the same UI thread as the slider's,
            // and unlike the slider's it is there before the slider is attached to a window.
            handler.post(getCurrentPage().viewSlot.viewLoad);
        }
        catch(Exception exception)
        {
            PortalLog.logDebug((new StringBuilder("ContentFrame loadView() error : ")).append(exception.getMessage()).toString());
        }
    }

    boolean needsLoad(int i)
    {
        // True if the subclass reports i cached, the page's view was never built or was reset, or
        // another index was built last; after index 0 is built, needsLoad(1) is true.
        return isPageCached(i) || ((PageEntry)pages.get(i)).viewSlot.state == LoadState.init || loadedIndex != i;
    }

    final ViewLoadTask createViewLoad(int i, boolean reloading)
    {
        // The frame is both owner and page, so doLoadView runs on this frame.
        return new ViewLoadTask(this, this, i, reloading);
    }

    private static String getTagOf(ContentFrame contentframe)
    {
        return contentframe.getClass().getSimpleName();
    }

    private void setPendingIndex(int i)
    {
        pendingIndex = i;
    }

    private void postProgressNotice(int messageId)
    {
        handler.post(new ToastThread(slider.getContext(), messageId));
    }

    private ViewLoadTask getPendingViewLoad()
    {
        return getCurrentPage().viewSlot.viewLoad;
    }
}
