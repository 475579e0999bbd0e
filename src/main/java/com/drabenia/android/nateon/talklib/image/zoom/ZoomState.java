package com.drabenia.android.nateon.talklib.image.zoom;

import java.util.Observable;

/**
 * Pan and zoom of an ImageZoomView. Pan 0.5/0.5 centres the image and zoom 1.0 fits it in the
 * view; observers redraw on notifyObservers.
 */
public class ZoomState extends Observable {
	private float panX = 0.5f;
	private float panY = 0.5f;
	private float zoom = 1.0f;
	private float aspect = 1.0f;

	public ZoomState getState() {
		return this;
	}

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	public float getZoom() {
		return zoom;
	}

	public void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	/**
	 * The image's width/height ratio divided by the view's, as ImageZoomView.getAspect gives it.
	 */
	public void setAspect(float aspect) {
		this.aspect = aspect;
	}

	public float getAspect() {
		return aspect;
	}

	/** Horizontal zoom relative to the view width; the image fits the view at zoom 1. */
	public float getZoomX(float aspect) {
		return Math.min(zoom, zoom * aspect);
	}

	/** Vertical zoom relative to the view height. */
	public float getZoomY(float aspect) {
		return Math.min(zoom, zoom / aspect);
	}
}
