/*
 * Draws a two-column money bar chart. The left column has a full-height total bar with the
 * delivery-fee bar drawn over its lower part, and the right column has the cost bar. Each bar has
 * a callout label made of text, a line and a circle. onMeasure caches the view size in mLineW and
 * mLineH, and onDraw and build_Bar_coord derive every coordinate from those two values. onDraw
 * also sets itemLineW before calling build_Bar_coord. setdata replaces the three amounts and
 * schedules a redraw.
 */
package com.cylenex.spkitty.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.util.DensityUtil;

public class BarCharMoenyView extends View {
    private Context mContext;
    private Paint paintLine, paintTxt;
    /**
     * Stay zero until the first measure pass, so every drawing coordinate depends on onMeasure
     * having run.
     */
    private int mLineW = 0, mLineH = 0;
    private int radius = 0;
    /**
     * Shown until setdata is called. moneyAll is the denominator that scales the other two bars.
     */
    private float moneyAll = 200, moneySend = 20, moneyCost = 70;
    /**
     * Set in onDraw to twice the width of the "收入" label, and read afterwards by build_Bar_coord
     * for the bar width.
     */
    private int itemLineW = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // For AT_MOST or UNSPECIFIED specs the size falls back to fixed raw-pixel defaults of 200
        // by 120, and any AT_MOST limit is not applied.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = 200;
        }
        if (heightMode == MeasureSpec.EXACTLY) {

            height = heightSize;
        } else {
            height = 120;
        }
        mLineH = height;
        mLineW = width;
        setMeasuredDimension(width, height);
    }

    public BarCharMoenyView(Context context) {
        super(context);
        initview(context);
    }

    public BarCharMoenyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public BarCharMoenyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BarCharMoenyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initview(context);
    }


    //返回文字的高
    private int getTxtH(String message) {
        // Uses the tight glyph bounds rather than font metrics, so the height depends on which
        // characters the string contains.
        Rect mRect = new Rect();
        paintTxt.getTextBounds(message, 0, message.length(), mRect);
        return mRect.height();
    }


    //返回文字宽度
    private int getTxtW(String message) {
        Rect mRect = new Rect();
        paintTxt.getTextBounds(message, 0, message.length(), mRect);
        return mRect.width();
    }


    private void initview(Context context) {
        mContext = context;

        paintLine = new Paint();
        paintTxt = new Paint();
        paintLine.setColor(context.getResources().getColor(R.color.linechartColoe));
        paintTxt.setColor(context.getResources().getColor(R.color.tv_black33));
        paintLine.setStyle(Paint.Style.FILL);
        paintTxt.setStyle(Paint.Style.FILL);
        paintLine.setAntiAlias(true);
        paintTxt.setAntiAlias(true);

        paintLine.setStrokeWidth(DensityUtil.dip2px(context, 2));
        paintTxt.setStrokeWidth(10f);
        paintTxt.setTextSize(DensityUtil.dip2px(context, 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制收入和支出文字
        int inx = mLineW / 3;
        int outx = inx * 2;
        // Axis labels sit one text height above the bottom, and the bar baseline sits three text
        // heights above it. With height 500 and text height 20, these are 480 and 440.
        int basey = mLineH - getTxtH("支出");
        canvas.drawText("收入", inx - getTxtW("收入") / 2, basey, paintTxt);
        canvas.drawText("支出", outx - getTxtW("支出") / 2, basey, paintTxt);
        int barBasey = mLineH - getTxtH("收入") * 3;
        //绘制基准线
        paintLine.setColor(mContext.getResources().getColor(R.color.tv_gray99));
        paintLine.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        canvas.drawLine(0, barBasey, mLineW, barBasey, paintLine);
        // Used both as the marker circle radius and as the spacing unit between bars and callouts.
        radius = DensityUtil.dip2px(mContext, 5);

        //绘制条形图
        itemLineW = getTxtW("收入") * 2;
        // The same top as allh in build_Bar_coord, so the total bar always fills the full
        // available height h.
        int topy = mLineH / 5;
        if (moneyAll > 0) {
            paintLine.setColor(mContext.getResources().getColor(R.color.barchartAllColoe));
            canvas.drawRect(
                    new Rect(inx - itemLineW / 2, topy, inx + itemLineW / 2, mLineH - getTxtH("收入") * 3), paintLine);
        }
        if (moneySend > 0) {
            paintLine.setColor(mContext.getResources().getColor(R.color.barchartSendColoe));
            // Drawn after the total bar in the same column, so it covers the bottom part of that
            // bar.
            build_Bar_coord(
                    inx, moneySend, canvas);
        }
        if (moneyCost > 0) {
            paintLine.setColor(mContext.getResources().getColor(R.color.homeColor));
            build_Bar_coord(
                    outx,   moneyCost, canvas);
        }
        //服务费/分佣总金额
        int barw = itemLineW / 2 + radius * 2;
        paintLine.setColor(mContext.getResources().getColor(R.color.homeColor));
        barw = outx + barw;
        canvas.drawText("分佣总金额", barw + (radius), barBasey - 10, paintTxt);
        // The second label line is drawn 1.2 text heights above the first, so the two lines stack
        // upward from the baseline.
        canvas.drawText("服务费/", barw + (radius), (float) ((barBasey - 10) - getTxtH("分佣总金额") * 1.2), paintTxt);
        // The line sits above both label lines, with its circle at the left end next to the bar.
        int y = (int) ((barBasey - 10) - getTxtH("分佣总金额") - getTxtH("服务费/") * 1.2);
        canvas.drawLine(barw, y, barw + getTxtW("分佣总金额"), y, paintLine);
        canvas.drawCircle(barw, y, radius, paintLine);


        // Float concatenation prints amounts with a decimal, for example "70.0", placed 3 dp above
        // the line.
        canvas.drawText(moneyCost + "", barw + radius, y - DensityUtil.dip2px(mContext, 3), paintTxt);
        //配送费
        barw = inx - itemLineW / 2 - radius * 2;
        paintLine.setColor(mContext.getResources().getColor(R.color.homeColor));
        barw = barw - radius - getTxtW("配送费");
        canvas.drawText("配送费", barw, barBasey - 10, paintTxt);
        paintLine.setColor(mContext.getResources().getColor(R.color.barchartSendColoe));
        y = (int) ((barBasey - 10) - getTxtH("配送费") * 1.2);
        canvas.drawCircle(barw + radius + getTxtW("配送费"), y, radius, paintLine);
        canvas.drawLine(barw + radius + getTxtW("配送费"), y, barw, y, paintLine);

        canvas.drawText(moneySend + "", barw, y - DensityUtil.dip2px(mContext, 3), paintTxt);
        //商品总价
        paintLine.setColor(mContext.getResources().getColor(R.color.barchartAllColoe));
        barw = inx - itemLineW / 2 - radius * 2;

        barw = barw - radius - getTxtW("商品总价");
        // The total's callout line sits one amount-text height below the bar top, with the amount
        // above the line and the label below it.
        y = topy + getTxtH(moneyAll + "");
        int y1 = y + getTxtH("商品总价") + DensityUtil.dip2px(mContext, 1);
        canvas.drawText(moneyAll + "", barw, y - DensityUtil.dip2px(mContext, 1), paintTxt);
        canvas.drawCircle(barw + radius + getTxtW("商品总价"), y, radius, paintLine);
        canvas.drawLine(barw, y,
                barw + radius + getTxtW("商品总价"), y, paintLine);
        canvas.drawText("商品总价", barw, y1, paintTxt);

    }


    /**
     * Uses the same baseline and top fractions as onDraw, with the colour already set on paintLine
     * by the caller. It reads itemLineW, so it gives a zero-width bar unless onDraw has set it
     * first.
     */
    private void build_Bar_coord(int startx, float money, Canvas canvas) {
        int w2 = itemLineW / 2;
        int allh = mLineH / 5, h = 0;
        int basey = mLineH - getTxtH("收入") * 3;
        h = basey - allh;
        // The bar top is in proportion to money / moneyAll. Height 500 and text height 20 give
        // basey 440, allh 100 and h 340. Money 20 of 200 then draws 34 px, with the top at 406.
        // With moneyAll zero the bar takes the full height h.
        int barTopy = basey - (int) (moneyAll > 0 ? h * money / moneyAll : h);
        canvas.drawRect(new Rect(startx - w2, barTopy, startx + w2, basey), paintLine);

    }


    /**
     * The argument order is total, delivery, cost. postInvalidate allows calls off the UI thread.
     * An amount of zero or less hides its bar but still prints its value. An amount larger than
     * moneyAll gives a bar taller than h, rising above topy.
     */
    public void setdata(float moneyall, float moneysend, float moneycost) {
    this.moneyAll=moneyall;
    this.moneyCost=moneycost;
    this.moneySend=moneysend;
        postInvalidate();//重新绘制这个view
    }

}
