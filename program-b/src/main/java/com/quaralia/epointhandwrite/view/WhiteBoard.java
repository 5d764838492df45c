/*
 * A handwriting board that collects strokes for one character at a time and, after a one-second
 * pause, stores them as a character in a grid cell and repaints every stored character into an
 * offscreen bitmap. Touch events build SignPath strokes into textPaths and widen the bounds box.
 * Lifting the finger starts cdt, and its finish turns those strokes into a TextBean at the current
 * textNum/lineNum cell and then advances the cell. A new touch within that second cancels cdt, so
 * the new stroke joins the same character. cancel, clear, nextLine, getSignatureBitmap and the
 * blinking cursor all read and change the same grid position and character list.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.bean.TextBean;
import com.quaralia.epointhandwrite.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoard extends View {

    public int textNum = 0;// 横轴位置
    public int lineNum = 0;// 纵轴位置

    /**
     * This field is static, so every board shares it. It sets both the row count and the column
     * count, because onSizeChanged divides both width and height by it.
     */
    public static int lineNums = 10;// 行数
    public int textWidth;// 字宽
    public int textHeight;// 字高

    public PointF centerPoint; // 文字中心坐标

    public List<TextBean> whiteTexts = new ArrayList<>(); // 存放每次输入文字后的整个画布，即textBean里存放

    public List<SignPath> textPaths = new ArrayList<>(); // 文字路径
    /**
     * Holds left, top, right and bottom, in that order, for the points of the character being
     * written. A zero in left or top is treated as unset at ACTION_DOWN.
     */
    public float[] bounds = new float[4]; // 文字边界值

    public TextBean textBean;// 每次输入文本时的文本内容bean

    public boolean isEnd = false;// 是否输入完成，如果不完成，不会存数据

    public SignPath currentLine = null; // 正在绘制的线条

    public boolean hasLines;// 是否有横线
    public float[] boardSize;// 控件大小

    public Paint cusorPaint = new Paint(); // 光标画笔

    public Paint signPaint;// 笔迹画笔
    public Paint linePaint;// 横线画笔

    public boolean cursorShow; // cursor变色用参数

    public Canvas signCanvas = null;// 画布Canvas
    public Bitmap signBitmap = null;// 画布Bitmap内容层

    public SignListener listener; // 按下文本的回调listener

    /**
     * The widest column index reached by any stored character. getSignatureBitmap adds one to it
     * to get the output width in cells.
     */
    public int maxOneLineNum = 0;// 横向输入的最大文字个数

    /**
     * When false, getSignatureBitmap fills the output with white before copying the strokes onto
     * it.
     */
    public boolean isopaque = false;

    /**
     * 每个文字停留超过一秒才加入
     */
    public CountDownTimer cdt = new CountDownTimer(1000, 1000)// 现在都延迟一秒
    {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override

        public void onFinish() {
            // isEnd is set true only at ACTION_UP and false at ACTION_DOWN and clear, so strokes
            // are committed only once the finger is up.
            if (isEnd) {
                if (textNum >= maxOneLineNum)
                    maxOneLineNum = textNum;
                // 手指离开了屏幕 进行文字绑定
                textPaths = CommonUtils.translateXY(centerPoint, bounds,
                        textPaths);
                // 把点对象存放在文字里，用于以后缩小，放大移动用
                textBean = new TextBean(
                        textPaths, textNum,
                        lineNum);
                // Resetting to zeros lets the next ACTION_DOWN seed left and top again from its
                // own point.
                bounds = new float[]{0, 0, 0, 0};
                textBean.setColor(SignPath.paintColor);
                whiteTexts.add(textBean);
                // 绘制所有的点
                drawTexts();
                // 悬空的路径清空
                textPaths = new ArrayList<SignPath>();
                currentLine = null;

                // 判断文字行结束的情况
                if (textNum == lineNums - 1) {
                    textNum = 0;
                    lineNum++;
                } else {
                    textNum++;
                }
            }
        }
    };

    // 断行
    public boolean isNextLine = false;

    public WhiteBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSignPaint();
        initLinePaint();
        CommonUtils.initDefaultPaintWidth();
        CommonUtils.initDefaultPaintColor();
    }

    /**
     * 设置笔画回调监听
     */
    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    /**
     * 清除画布
     */
    private void clearCanvas() {
        signBitmap = null;
        invalidate();
    }

    /**
     * 绘制文本
     */
    private void drawTexts() {
        // Any redraw puts the cursor back at column textNum. nextLine therefore sets isNextLine
        // only after its own drawTexts call.
        isNextLine = false;
        // 每次清空绘制文本
        clearCanvas();
        ensureSignatureBitmap();
        // 遍历所有的文字点对象列表，进行文字绘制
        for (int j = 0; j < whiteTexts.size(); j++) {
            // 画出所有文字
            List<SignPath> paths = whiteTexts.get(j).getPaths();
            for (int i = 0; i < paths.size(); i++) {
                paths.get(i).drawSmall(signCanvas, signPaint, textWidth, textHeight,
                        whiteTexts.get(j), boardSize);
            }
        }
        invalidate();
    }

    /**
     * With a Long.MAX_VALUE duration this ticks every 600 ms until it is cancelled. It is started
     * in onSizeChanged and onAttachedToWindow.
     */
    public CountDownTimer cursorTimer = new CountDownTimer(Long.MAX_VALUE, 600) {
        @Override
        public void onTick(long millisUntilFinished) {
            drawCursor();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 绘制工具指针
     */
    private void drawCursor() {

        cusorPaint.setStrokeWidth(5);
        // The colour flips between gray and white on each tick, so the cursor blinks with a period
        // of 1.2 seconds. It is drawn into signBitmap itself, not in onDraw.
        cursorShow = !cursorShow;
        cusorPaint.setColor(cursorShow ? Color.GRAY : Color.WHITE);
        // On an empty board or right after nextLine the cursor sits at x = 5. Otherwise it sits 5
        // pixels into cell textNum: with textWidth 72 and textNum 3, x = 221. It always spans row
        // lineNum.
        if (whiteTexts.size() == 0 || isNextLine) {// 两种情况跑到第 居左的情况。一是最前面。一是断行。
            signCanvas.drawLine(5, lineNum * textHeight, 5, (lineNum + 1)
                    * textHeight, cusorPaint);
        } else {
            signCanvas.drawLine(textNum * textWidth + 5, lineNum * textHeight,
                    textNum * textWidth + 5, (lineNum + 1) * textHeight, cusorPaint);
        }
        invalidate();
    }

    /**
     * 初始化横线画笔
     */
    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.GRAY);
        linePaint.setAntiAlias(true);
    }

    /**
     * 初始化控制文字画笔
     */
    private void initSignPaint() {
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeJoin(Paint.Join.ROUND);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置文字边界
     */
    private void setTexTBounds(PointF point) {
        // Widens the box just enough to include the point. Only move points pass through here; the
        // down point is covered by the seeding in onTouchEvent.
        if (point.x < bounds[0]) {// 取左边最小位置
            bounds[0] = point.x;
        }
        if (point.x > bounds[2]) {// 取右部最大位置
            bounds[2] = point.x;
        }
        if (point.y < bounds[1]) {// 取上边位置
            bounds[1] = point.y;
        }
        if (point.y > bounds[3]) {// 取下边位置
            bounds[3] = point.y;
        }
    }

    /**
     * 确保画笔签名位图。
     */
    private void ensureSignatureBitmap() {
        // This must run after layout, because Bitmap.createBitmap rejects a zero width or height.
        if (signBitmap == null) {
            // 按控件大小创建位图
            signBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            signCanvas = new Canvas(signBitmap);
        }
    }

    /**
     * 取消笔画
     */
    public void cancel() {
        // Undoes one step.
        if (signCanvas != null) {
            signCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (whiteTexts.size() > 0) {
                // 判断是否回滚到 换行前的状态
                if (lineNum > whiteTexts.get(whiteTexts.size() - 1).getvPosition()
                        && whiteTexts.get(whiteTexts.size() - 1).gethPosition() < lineNums - 1) {
                    lineNum = whiteTexts.get(whiteTexts.size() - 1).getvPosition();
                    textNum = whiteTexts.get(whiteTexts.size() - 1).gethPosition() + 1;
                } else {
                    textNum = whiteTexts.get(whiteTexts.size() - 1).gethPosition();
                    lineNum = whiteTexts.get(whiteTexts.size() - 1).getvPosition();
                    whiteTexts.remove(whiteTexts.size() - 1);
                }
            }
            drawTexts();
        }
        // With no characters left the cursor returns to the origin. This also applies when no
        // canvas exists yet.
        if (whiteTexts.size() == 0) {
            textNum = 0;
            lineNum = 0;
        }
        invalidate();
    }

    /**
     * 清除画布
     */
    public void clear() {
        // Cancelling the timer keeps a half-written character from being committed after the board
        // is emptied.
        cdt.cancel();
        isEnd = false;
        bounds = new float[]{0, 0, 0, 0};
        whiteTexts.clear();
        textPaths.clear();
        signBitmap = null;
        textNum = 0;
        lineNum = 0;
        ensureSignatureBitmap();
        invalidate();
    }

    /**
     * 获取签名位图。
     */
    public Bitmap getSignatureBitmap() {
        // The timer is cancelled before drawTexts repaints, so no cursor line ends up in the
        // returned image.
        clearCanvas();
        cursorTimer.cancel();
        drawTexts();
        if (signBitmap == null || whiteTexts.size() <= 0) {
            return null;
        }
        // The output is cropped to columns 0 to maxOneLineNum and rows 0 to lineNum. For example,
        // maxOneLineNum 4 and textWidth 72 with lineNum 1 and textHeight 100 give a 360 by 200
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap((maxOneLineNum + 1) * textWidth, (lineNum + 1) * textHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!isopaque) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(signBitmap, 0, 0, null);
        return bitmap;
    }

    /**
     * 断行
     */
    public void nextLine() {
        // On the last row nothing changes.
        if (lineNum == lineNums - 1) {
            return;
        }
        lineNum++;
        textNum = 0;
        drawTexts();
        isNextLine = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ruled lines are drawn only when hasLines is false. There are lineNums minus 1 lines, one
        // between each pair of rows.
        if (!hasLines) {
            for (int i = 1; i < lineNums; i++) {
                canvas.drawLine(0, i * textHeight, getWidth(),
                        i * textHeight, linePaint);
            }
        }
        if (signBitmap != null) {
            canvas.drawBitmap(signBitmap, 0, 0, signPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cell sizes use integer division. For example, a 720 by 1000 view with lineNums 10 gives
        // textWidth 72 and textHeight 100.
        boardSize = new float[]{getMeasuredWidth(), getMeasuredHeight()};
        textHeight = getMeasuredHeight() / lineNums;
        textWidth = getMeasuredWidth() / lineNums;
        centerPoint = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        ensureSignatureBitmap();
        super.onSizeChanged(w, h, oldw, oldh);
        // Cancelling before starting restarts the blink cleanly instead of running two countdowns.
        cursorTimer.cancel();
        cursorTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The blink restarts only once a canvas exists, because drawCursor draws onto signCanvas.
        if (signCanvas != null) {
            cursorTimer.cancel();
            cursorTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cursorTimer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // The colour is read from SignPath.paintColor on every event, so a colour change
            // applies to the next stroke.
            signPaint.setColor(SignPath.paintColor);
            float eventX = event.getX();
            float eventY = event.getY();
            ensureSignatureBitmap();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) listener.onSignStart();
                    isEnd = false;
                    // Cancelling here means a stroke begun within one second of the previous lift
                    // joins the same character.
                    cdt.cancel();
                    // 初始化点对象
                    currentLine = new SignPath();
                    PointF pointf = new PointF(eventX, eventY);
                    // 初始左右边界
                    if (bounds[0] == 0) {// 左边边界
                        bounds[0] = eventX;
                    }
                    if (bounds[1] == 0) {// 上边边界
                        bounds[1] = eventY;
                    }
                    currentLine.addPoint(pointf);
                    currentLine.setPaint(signPaint);
                    currentLine.setWidth(SignPath.widthWeight);
                    currentLine.setColor(SignPath.paintColor);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no stroke in progress is ignored.
                    if (currentLine != null) {
                        PointF p = new PointF(eventX, eventY);
                        currentLine.addPoint(p);
                        setTexTBounds(p);
                        currentLine.draw(signCanvas);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Each lift restarts the one-second wait. Only an uncancelled finish commits
                    // the character.
                    textPaths.add(currentLine);
                    currentLine.draw(signCanvas);
                    currentLine = null;
                    cdt.start();
                    isEnd = true;
                    break;

                default:
                    // Other actions return false without calling invalidate.
                    return false;
            }
            invalidate();
            return true;
        } else {
            // 禁用状态下不消耗事件
            return false;
        }
    }

    public void setOpaque(boolean isopaque) {
        this.isopaque = isopaque;
    }

}
