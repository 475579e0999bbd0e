/*
 * Draws the overlay for a video call: stroked borders around the large consumer rectangle and the
 * small inset view, plus rows of debug text. Every value comes from the shared VideoProducer and
 * its video settings each time onDraw runs, so the view keeps no drawing state of its own. The
 * swap flag decides which border goes where: when set, the local border surrounds the consumer
 * rectangle and the remote border surrounds the inset position; otherwise the roles are reversed.
 * Debug rows appear only while the debug flag is on.
 */
package com.ti.voip.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.View;

class TopView extends View {

	/**
	 * Shared source of every setting, rectangle and statistic drawn here; it is read on each draw
	 * and never changed by this view.
	 */
	final VideoProducer producer;

	TopView(VideoProducer videoProducer, Context context, int width, int height) {
		super(context);
		producer = videoProducer;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Swapped layout: the local colors and width frame the consumer rectangle, and the remote
		// colors and width frame the inset rectangle.
		if (producer.video.isSwapPosition()) {
			// Draw local frame
			if (producer.deviceStrategy.getConsumerRect() != null
					&& producer.video.isHideLocalView() == false) {

				Rect lrect;
				if (producer.video.getLocalViewFrameWidth() > 0) {
					// Android centers a stroke on the rectangle edge, so shrinking each side by
					// half the width keeps the border inside the area. For example, width 6 gives
					// an inset of 3, so the stroke covers pixels 0 to 6 from the edge instead of
					// -3 to 3.
					int insetSize = producer.video.getLocalViewFrameWidth() / 2;
					lrect = new Rect(producer.deviceStrategy.getConsumerRect().left
							+ insetSize, producer.deviceStrategy
							.getConsumerRect().top + insetSize, producer.deviceStrategy
							.getConsumerRect().right - insetSize,
							producer.deviceStrategy.getConsumerRect().bottom - insetSize);
				} else {
					// With a width of zero the rectangle is used unchanged, but the check below
					// then skips drawing, so no border appears.
					lrect = producer.deviceStrategy.getConsumerRect();
				}

				// Draw the frame in the specified color if the width is >
				// zero
				if (producer.video.getLocalViewFrameWidth() > 0) {
					Paint paint = new Paint();
					paint.setColor(producer.video.getLocalViewFrameColor());
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(producer.video.getLocalViewFrameWidth());
					paint.setAntiAlias(true);
					Rect r1 = lrect;
					canvas.drawRect(r1, paint);
				}
			}
			// The inset border is left out while the inset view is being dragged. In both layouts
			// the inset rectangle comes from getLocalViewPosition; only the width and color
			// differ.
			if (producer.video.isHideRemoteView() == false && producer.video.isDragging() == false) {
				Rect rrect;

				if (producer.video.getRemoteViewFrameWidth() > 0) {
					int insetSize = producer.video.getRemoteViewFrameWidth() / 2;
					rrect = new Rect(producer.video.getLocalViewPosition().left + insetSize,
							producer.video.getLocalViewPosition().top + insetSize,
							producer.video.getLocalViewPosition().right - insetSize,
							producer.video.getLocalViewPosition().bottom - insetSize);
				} else {
					rrect = producer.video.getLocalViewPosition();
				}

				// Draw the frame in the specified color if the width is >
				// zero
				if (producer.video.getRemoteViewFrameWidth() > 0) {

					// Set the paint
					Paint paint = new Paint();
					paint.setColor(producer.video.getRemoteViewFrameColor());
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(producer.video.getRemoteViewFrameWidth());
					paint.setAntiAlias(true);
					canvas.drawRect(rrect, paint);
				}
			}

		} else {

			// Draw remote frame
			if (producer.deviceStrategy.getConsumerRect() != null
					&& producer.video.isHideRemoteView() == false) {

				// Normal layout: the remote settings frame the consumer rectangle, which must be
				// non-null for any border to be drawn here.
				Rect rrect;
				if (producer.video.getRemoteViewFrameWidth() > 0) {
					int insetSize = producer.video.getRemoteViewFrameWidth() / 2;
					rrect = new Rect(producer.deviceStrategy.getConsumerRect().left
							+ insetSize, producer.deviceStrategy
							.getConsumerRect().top + insetSize, producer.deviceStrategy
							.getConsumerRect().right - insetSize,
							producer.deviceStrategy.getConsumerRect().bottom - insetSize);
				} else {
					rrect = producer.deviceStrategy.getConsumerRect();
				}

				// Draw the frame in the specified color if the width is >
				// zero
				if (producer.video.getRemoteViewFrameWidth() > 0) {
					Paint paint = new Paint();
					paint.setColor(producer.video.getRemoteViewFrameColor());
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(producer.video.getRemoteViewFrameWidth());
					paint.setAntiAlias(true);
					Rect r1 = rrect;
					canvas.drawRect(r1, paint);
				}
			}
			// The local border surrounds the inset position and, as in the swapped branch, is
			// skipped while dragging.
			if (producer.video.isHideLocalView() == false && producer.video.isDragging() == false) {
				Rect lrect;

				if (producer.video.getLocalViewFrameWidth() > 0) {
					int insetSize = producer.video.getLocalViewFrameWidth() / 2;
					lrect = new Rect(producer.video.getLocalViewPosition().left + insetSize,
							producer.video.getLocalViewPosition().top + insetSize,
							producer.video.getLocalViewPosition().right - insetSize,
							producer.video.getLocalViewPosition().bottom - insetSize);
				} else {
					lrect = producer.video.getLocalViewPosition();
				}

				// Draw the frame in the specified color if the width is >
				// zero
				if (producer.video.getLocalViewFrameWidth() > 0) {
					Paint paint = new Paint();
					paint.setColor(producer.video.getLocalViewFrameColor());
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(producer.video.getLocalViewFrameWidth());
					paint.setAntiAlias(true);
					Rect r1 = lrect;
					canvas.drawRect(r1, paint);
				}
			}

		}

// Debug info
		if (producer.video.isShowingDebugString()) {

			// One red, 14-unit, left-aligned paint is shared by all debug rows. The rows begin at
			// baseline 20 and step down by 20 to 140.
			final Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
			paint.setColor(Color.RED);
			paint.setTextSize(14);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.LEFT);

			canvas.drawText(producer.video.getFPSString(), (float) 10, (float) 20, paint);
			// The play time is loaded into a Time as milliseconds, and only its minute and second
			// fields are printed after TT.
			Time time = new Time();
			time.set(producer.video.getPlayTime());
			// The snd and rcv counters are multiplied by 8 and divided by 1000 before printing as
			// kbps, so a value of 12500 prints as 100.
			canvas.drawText(String.format("FPS : %d / %d BTRATE s: %.0f kbps / r: %.0f kbps CPU [ %d ]",
					producer.video.producer_fps, producer.video.consumer_fps,
					(producer.snd * 8.0) / 1000., (producer.rcv * 8.0) / 1000., producer.video.getCpuUsage()), (float) 10, (float) 20,
					paint);
			// Byte totals are divided by 1024 to print kb; for example, 2048 prints as 2kb. The
			// packet byte count uses long division, so it rounds down.
			canvas.drawText(
					String.format("TT %d:%d TS(%d) %.0fkb TR(%d) %.0fkb SR LC[%d]LT[%d]P[%d]O[%dkb]",
							time.minute, time.second, producer.video.getSendPacketCount(),
							(double) producer.video.getNetworkSendUsage() / 1024,
							producer.video.getRecvPacketCount(), (double) producer
									.video.getNetworkRecvUsage() / 1024,
							producer.video.getRtcpSrPacketLost(), producer.video.getRtcpSrPacketLostTotal(),
							producer.video.getPacketCount(), producer.video.getPacketBytes() / 1024L), (float) 10,
					(float) 40, paint);
			// The bitrate getter is divided by 1000 with integer division before printing as kbps.
			canvas.drawText(
					String.format("FPS : %d BTRATE : %d kbps W: %d H: %d",
							producer.video.getTiFPS(), producer.video.getTiBitrate() / 1000,
							producer.video.getTiWidth(), producer.video.getTiHeight()), (float) 10,
					(float) 60, paint);
			canvas.drawText(
					String.format("Codec : %s CamW: %d CamH: %d", producer.video.getCurrentCodecString(),
							producer.getPreviewHeight(), producer.getPreviewWidth()), (float) 10,
					(float) 80, paint);
			// Calling name() requires non-null white balance and color effect values; a null value
			// would throw while drawing.
			canvas.drawText(
					String.format("Bright : %.1f White: %s Color: %s",
							producer.video.getCameraBrightness(), producer.video.getCameraWhiteBalance()
									.name(), producer.video.getCameraColorEffect().name()), (float) 10,
					(float) 100, paint);
			canvas.drawText(
					String.format("SDK : %d Device: %s OS : %s",
							producer.video.getAndroidBuildVersion(), producer.video.getDeviceName(),
							producer.video.getOSVersion()), (float) 10, (float) 120, paint);

			// The last row shows the device's network identifiers at baseline 140.
			canvas.drawText(
					String.format("MAC: %s IP %s", producer.video.getMacAddress(), producer.video.getLocalIP()), (float) 10, (float) 140, paint);

		}

	}

}
