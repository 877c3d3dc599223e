/*
 * Draws the money amounts as a line chart with one evenly spaced column per entry, and lets a tap
 * pick a point to show its details. onMeasure stores the view size, onDraw works out each point's
 * pixel position from it and caches those positions, and onTouchEvent compares a tap against the
 * cached x values to change the selected index and redraw. setData replaces the lists and resets
 * the selection. Seven sample points are shown until setData is called. The selected point gets a
 * vertical guide line and a tooltip bitmap built from an inflated layout.
 */
package com.cylenex.spkitty.merchant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.util.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineChartWeekView extends View {
    private int mLineW = 0;    // 布局宽
    private int mLineH = 0;    // 布局高

    private Context mContext;
    private Paint paintLine;        //画笔
    private Paint paintTxt;        //画笔

    /**
     * Short axis labels, one per point; its size sets how many points are drawn.
     */
    private List<String> dataMesssgae = new ArrayList<>();
    /**
     * Full text per point, shown in the tooltip.
     */
    private List<String> date = new ArrayList<>();
    /**
     * Amount per point, indexed like the labels; it must hold at least as many entries.
     */
    private List<Double> dataMoney = new ArrayList<>();

    /**
     * Pixel centres of the points from the last onDraw; touches and the tooltip read them, so they
     * are empty until the first draw.
     */
    private List<Integer> dataX1 = new ArrayList<>();
    private List<Integer> dataY1 = new ArrayList<>();

    private int maxRadius = 0;
    private int minRadius = 0;

    /**
     * Index of the selected point; it must stay below the list sizes.
     */
    private int position = 0;
    private float startX = 0;
    private float startY = 0;
    private float endx = 0;
    private float endy = 0;

    /**
     * Time of the last DOWN and UP, used to tell a short tap from a press.
     */
    private Date dateStart = null;
    private Date dateEnd = null;

    private int itemInterval = 0; // 多个点可识别的区间点击

    public LineChartWeekView(Context context) {
        super(context);
        initview(context);
    }

    public LineChartWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public LineChartWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineChartWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initview(context);
    }

    /**
     * 点击折线图某个点
     */
    private void countOnCliclxyUpdateUi(float x, float y) {
        // Only the horizontal distance counts. With a 700px width and 7 points, the centres are
        // 50, 150, …, 650 and the interval is 40, so a tap at x=180 selects index 1. If no centre
        // is close enough, the selection stays as it was.
        for (int i = 0; i < dataX1.size(); i++) { // x
            int toXlength = (int) (x < dataX1.get(i) ? dataX1.get(i) - x : x - dataX1.get(i));
            if (toXlength < itemInterval) { // 取区间内最后一个点
                position = i;
            }
        }
        // The cached positions are rebuilt on the next draw, which moves the guide line and
        // tooltip.
        postInvalidate();
    }

    /**
     * 绘制提示框
     */
    private void drawMessageBitmap(Canvas canvas) {
        int bitmapXPox = dataX1.get(position);
        // Past 140dp from the left edge, the box is shifted left by 140dp so it sits to the left
        // of the point. Nearer the edge, it starts at the point so it is not cut off.
        bitmapXPox = (bitmapXPox > DensityUtil.dip2px(mContext, 140)) ? (bitmapXPox - DensityUtil.dip2px(mContext, 140)) : bitmapXPox;

        int bitmapYPox = dataY1.get(position);
        // The same rule upwards with 70dp, so near the top the box hangs below the point.
        bitmapYPox = (bitmapYPox > DensityUtil.dip2px(mContext, 70)) ? (bitmapYPox - DensityUtil.dip2px(mContext, 70)) : bitmapYPox;

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_linchart_message_layput, null);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvMoney = view.findViewById(R.id.tvMoney);

        tvTime.setText(date.get(position));
        tvMoney.setText("结算金额：" + String.valueOf(dataMoney.get(position)) + "元");

        Bitmap messageBitmap = getViewBitmap(view);
        canvas.drawBitmap(messageBitmap, bitmapXPox, bitmapYPox, paintLine);
    }


    /**
     * 获取文字高度
     */
    private int getTxtH(String text) {
        Rect rect = new Rect();
        paintTxt.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 获取文字宽度
     */
    private int getTxtW(String text) {
        Rect rect = new Rect();
        paintTxt.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }


    /**
     * 把一个View转换成图片
     */
    private Bitmap getViewBitmap(View view) {
        // Measures with UNSPECIFIED so the layout takes its natural wrap size, then lays it out at
        // the origin, because the drawing cache needs a nonzero size.
        if (view == null) {
            return null;
        }

        //测量view自身大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measuredWidth, measuredHeight);

        //调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 初始化
     */
    private void initview(Context context) {
        mContext = context;
        //示例数据 7个点
        for (int i = 0; i < 7; i++) {
            dataMesssgae.add((12 + i) + "日");
            date.add((12 + i) + "日");
            dataMoney.add((double) (12.0f + i * 3));
        }

        paintLine = new Paint();
        paintTxt = new Paint();
        paintLine.setColor(mContext.getResources().getColor(R.color.linechartColoe));//画笔颜色
        paintTxt.setColor(mContext.getResources().getColor(R.color.tv_black33));//画笔颜色

        //绘制模式
        paintLine.setStyle(Paint.Style.FILL);
        paintTxt.setStyle(Paint.Style.FILL);
        //抗锯齿
        paintLine.setAntiAlias(true);
        paintTxt.setAntiAlias(true);

        // This width sets the thickness of the connecting lines and the guide line.
        paintLine.setStrokeWidth(DensityUtil.dip2px(mContext, 2));//线条宽度
        paintTxt.setStrokeWidth(10);//线条宽度
        paintTxt.setTextSize(DensityUtil.dip2px(mContext, 14f));

    }

    /**
     * Every pass clears and refills the cached point positions, so they always match the current
     * size and data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataMesssgae.size() == 0) {
            return;
        }
        int averageX = mLineW / dataMesssgae.size();//获取布局宽，算出中点x
        dataX1.clear();
        dataY1.clear();
        // The scale never goes below 60, so small amounts do not rise to the top.
        double maxMoney = 60;
        //取最大金额，最小为60
        for (int i = 0; i < dataMoney.size(); i++) {
            maxMoney = Math.max(maxMoney, dataMoney.get(i));
        }
        maxRadius = DensityUtil.dip2px(mContext, 4);
        minRadius = maxRadius / 2;
        // The range adds 20 and one label height above the largest amount as headroom. Example:
        // max 60 and a 30px label height give 110.
        double lineRange = maxMoney + 20 + getTxtH(dataMesssgae.get(0));//预留高度（最小）

        //遍历点
        int midpoint = 0;
        int y = 0;
        for (int i = 0; i < dataMesssgae.size(); i++) {
            // 计算 X
            midpoint = (averageX / 2) + averageX * i;
            // A tap counts for a point within half a column minus 10px of it.
            itemInterval = averageX / 2 - 10;

            //计算 Y
            double pointY = (mLineH - dataMoney.get(i) * mLineH / lineRange) - 2 * getTxtH(dataMesssgae.get(i)) - maxRadius;//从上而下
            // A point that would land above the top is pinned just below the edge, so its dot
            // stays visible.
            if (pointY < 1) pointY = maxRadius + 2;

            dataX1.add(midpoint);
            dataY1.add((int) pointY);

            //写字
            y = mLineH - getTxtH(dataMesssgae.get(i));
            canvas.drawText(dataMesssgae.get(i), midpoint - getTxtW(dataMesssgae.get(i)) / 2, y, paintTxt);//文字
            //画点
            canvas.drawCircle(midpoint, (float) pointY, maxRadius, paintLine);
        }

        for (int i = 0; i < dataX1.size() - 1; i++) {
            canvas.drawLine(dataX1.get(i), dataY1.get(i), dataX1.get(i + 1), dataY1.get(i + 1), paintLine);//点线
            // 绘制最后一天消费明圆
            if (i == dataX1.size() - 2) {
                paintLine.setColor(mContext.getResources().getColor(R.color.white));
                canvas.drawCircle(dataX1.get(dataX1.size() - 1), dataY1.get(dataY1.size() - 1), minRadius, paintLine);
                paintLine.setColor(mContext.getResources().getColor(R.color.linechartColoe));
            }
        }

        //画竖线
        canvas.drawLine(dataX1.get(position), (int) (dataY1.get(position) - getTxtH(dataMesssgae.get(position)) * 1.2), dataX1.get(position), (int) (y - getTxtH(dataMesssgae.get(position)) * 1.2), paintLine);

        drawMessageBitmap(canvas);   //绘制提示框

    }


    /**
     * In any mode other than EXACTLY, the size falls back to 200×120 pixels. The size is kept for
     * onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = 200;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 120;
        }

        mLineH = heightSize;
        mLineW = widthSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Always returns true so the view keeps getting MOVE and UP after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                dateStart = new Date(System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                endx = event.getX();
                endy = event.getY();
                dateEnd = new Date(System.currentTimeMillis());
                break;
            default:
                break;
        }
        // 按下与抬起位置相差不超过触摸容差且时间小于200毫秒视为点击
        int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // A tap is a DOWN and UP within the touch slop on both axes and under 200ms. The stored
        // points are then cleared so the same pair does not count again.
        if (dateStart != null && dateEnd != null && Math.abs(startX - endx) <= touchSlop && Math.abs(startY - endy) <= touchSlop) {
            long end = dateEnd.getTime() - dateStart.getTime();
            if ((int) (end) < 200) {
                countOnCliclxyUpdateUi(startX, startY);
                dateStart = null;
                dateEnd = null;
                startX = startY =endx = endy = 0;
            }
        }
        return true;
    }


    /**
     * The lists are kept as given. numbers must hold at least as many entries as texts. The
     * tooltip shows the full text, while the axis shows the last two characters without a leading
     * zero, plus 日. Example: "05-07" becomes "7日", and "9" becomes "9日". The selection goes
     * back to the first point, as the old position may lie past the new lists.
     */
    public void setData(List<String> texts, List<Double> numbers) {
        position = 0;
        dataMesssgae = texts;
        dataMoney = numbers;
        date = texts;
        List<String> day = new ArrayList<>();
        String dayItem;
        for (int i = 0; i < dataMesssgae.size(); i++) {
            dayItem = texts.get(i);
            if (dayItem.length() > 2) {
                dayItem = dayItem.substring(dayItem.length() - 2, dayItem.length());
                if ("0".equals(dayItem.substring(0, 1))) {
                    dayItem = dayItem.substring(dayItem.length() - 1, dayItem.length());
                }
            }
            dayItem += "日";
            day.add(dayItem);
        }
        dataMesssgae = day;
        postInvalidate();
    }
}
