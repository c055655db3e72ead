/*
 * Animates a horizontal page slide using current-page and next-page bitmaps from ReaderResources.
 * dragPoint.x is the shared state: a finger drag sets it directly, and Scroller animations started
 * by finishDrag, turnPageByVoice or animatePageTurn update it through computeScroll on each frame.
 * onDraw shifts the current page by an amount taken from dragPoint.x and draws the next page
 * clipped to the strip from the drag line to the right edge.
 */
package cc.ralveria.reader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cc.ralveria.reader.app.AppPrefs;

public class PageTurnView extends View {

    private Paint paint;
    private int width = 0;
    private int height = 0;
    private Path curlPath;
    private Path clipPath;
    private Scroller scroller;
    private PointF dragPoint = new PointF();
    private boolean isScrolling = false;

    public PageTurnView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        curlPath = new Path();
        clipPath = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        scroller = new Scroller(getContext());
        // A small positive start puts onDraw in the dragPoint.x >= 0 branch, so the next page
        // fills almost the whole view.
        dragPoint.x = 0.01f;
        dragPoint.y = 0.01f;
    }

    public void stopScroll() {
        //非自由状态停止动画
        AppPrefs.logDebug("rroeTest", "abortAnimation------------");
        // Only halts the animation; dragPoint keeps its last value.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    // 自由状态
    public boolean trackDrag(MotionEvent firstPoint, MotionEvent currentPoint) {
        AppPrefs.logDebug("rroeTest", "doTouchEvent---------");
        // Only the horizontal offset from the first event is tracked; a rightward drag gives a
        // positive value.
        dragPoint.x = currentPoint.getX() - firstPoint.getX();
        postInvalidate();
        return true;
    }

    // 手指抬起
    public void finishDrag() {
        AppPrefs.logDebug("rroeTest", "doTouchUp---------");
        AppPrefs.logDebug("rroeTest", "startAnimation------------");
        // Picks the remaining distance so the slide ends at an edge. With width 1080, a drag of
        // 300 scrolls 780 to end at 1080; a drag of -300 scrolls -816 to end at -1116, which is
        // width/30 past -width. A zero drag does not move.
        int offsetX = 0;
        if (dragPoint.x > 0) {
            offsetX = (int) (width - dragPoint.x);
        } else if (dragPoint.x < 0) {
            offsetX = -(int) (width + dragPoint.x + width / 30);
        }
        scroller.startScroll((int) dragPoint.x, 0, offsetX, 0, 500);
        postInvalidate();
        isScrolling = false;
    }

    // 经过语音事件转化地
    public boolean turnPageByVoice(Boolean prePageorNext) {
        AppPrefs.logDebug("rroeTest", "doVoiceEvent------------");
        // true slides from 0 to -width and false from 0 to width; the start is always 0, whatever
        // dragPoint.x was.
        if (prePageorNext) {
            scroller.startScroll(0, 0, -width, 0, 500);
        } else {
            scroller.startScroll(0, 0, width, 0, 500);
        }
        postInvalidate();
        return true;
    }

    // 按方向启动翻页动画
    public void animatePageTurn(Boolean isBackPage) {
        AppPrefs.logDebug("rroeTest", "startAnimation2------------");
        // The direction mapping is the reverse of turnPageByVoice. No invalidate is posted here,
        // so the slide advances only when the view next draws.
        if (isBackPage) {
            scroller.startScroll(0, 0, width, 0, 500);
        } else {
            scroller.startScroll(0, 0, -width, 0, 500);
        }
    }

    @Override
    protected void onDraw(Canvas destCanvas) {
        Bitmap curBmp = ReaderResources.getCurrentPageBitmap(width, height);
        int corner = 0;

        float position = 0;
        // With width 1080 and x = 300, the current page is drawn at -780 and the next page shows
        // from 300 to 1080. With x = -300, the current page is drawn at -300 and the next page
        // shows from 780 to 1080.
        if (dragPoint.x >= 0) {
            curlPath.reset();
            curlPath.moveTo(dragPoint.x, corner);
            curlPath.lineTo(dragPoint.x, height - corner);
            curlPath.lineTo(width, height - corner);
            curlPath.lineTo(width, corner);
            curlPath.close();
            destCanvas.save();
            position = -width + dragPoint.x;
        } else {
            curlPath.reset();
            curlPath.moveTo(width + dragPoint.x, corner);
            curlPath.lineTo(width + dragPoint.x, height - corner);
            curlPath.lineTo(width, height - corner);
            curlPath.lineTo(width, corner);
            curlPath.close();
            destCanvas.save();
            position = dragPoint.x;
        }
        destCanvas.drawBitmap(curBmp, position, corner, null);
        destCanvas.restore();

        Bitmap nextBmp = ReaderResources.getNextPageBitmap(width, height);

        clipPath.reset();
        clipPath.moveTo(dragPoint.x, corner);
        clipPath.lineTo(dragPoint.x, height - corner);
        clipPath.lineTo(width, height - corner);
        clipPath.lineTo(width, corner);
        clipPath.close();
        destCanvas.save();
        // The clip uses curlPath as built above. clipPath is built but never used for clipping.
        destCanvas.clipPath(curlPath);
        destCanvas.drawBitmap(nextBmp, 0, 0, null);
        destCanvas.restore();
    }

    // 重新绘制界面
    public void requestRedraw() {
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // 先判断mScroller滚动是否完成

        if (scroller.computeScrollOffset()) {

            // 用当前滚动位置更新拖动点
            float currX = scroller.getCurrX();
            float currY = scroller.getCurrY();
            dragPoint.x = currX;
            dragPoint.y = currY;
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }

    }

    public boolean getIsScroll() {
        AppPrefs.logDebug("rroeTest", "mIsScroll--" + isScrolling);
        return isScrolling;
    }

    public void setScroll(boolean isScroll) {
        this.isScrolling = isScroll;
    }

    /**
     * Sets the offset directly, and onDraw uses it on the next redraw.
     */
    public void setTouchX(int touchX) {
        dragPoint.x = touchX;
    }
}
