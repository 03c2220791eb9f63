/*
 * Picks a text size that fits autoFitText inside the parent LinearLayout. Setting autoFitText
 * posts a fit and then sets the text. adjustTextSize reads the parent size, optionally shrinks
 * that box, subtracts padding, and then runs a circle search for near-square boxes or a rectangle
 * search for the rest. Both searches start halfway between 7.5sp and the view's initial size in
 * sp, measure with the private textPaint for ten rounds, and write the result to textSize in sp.
 * The result is never larger than that starting midpoint.
 */
package com.miberex.virtual_control.view

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * @Description: 自适应文字大小的 TextView
 */
class AutoFitTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val TAG: String = "AutoFitTextView"
    private var minTextSize: Float = 5f//最小匹配字体
    private var adjustLowTextSize: Float = 7.5f//起始匹配大小
    private var adjuestMaxTextSize: Float = 15f//默认大小
    /**
     * The setter refits at once rather than posting, so it changes nothing if the parent has not
     * been laid out yet or the text is empty.
     */
    var doFullAdjustTextSize: Boolean = true
        set(value) {
            field = value
            adjustTextSize()
        }
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var autoFitText: String = ""
        set(value) {
            field = value
            // Posting defers the fit until after layout, when the parent width and height are
            // known.
            post {  // 等待布局完成后再调整
                adjustTextSize()
                text = autoFitText
            }
        }

    init {
        // The typeface is copied only here, so a typeface set later is not used for measuring.
        textPaint.typeface = typeface
        // Both branches turn the pixel textSize back into sp, e.g. 30px at a scale of 2.0 becomes
        // 15sp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            adjuestMaxTextSize = TypedValue.deriveDimension(
                TypedValue.COMPLEX_UNIT_SP, textSize, resources.displayMetrics
            )
        } else {
            adjuestMaxTextSize = textSize / resources.displayMetrics.scaledDensity
        }
    }

    /**
     * @Description: 调整文字大小
     */
    private fun adjustTextSize() {
        // Any parent that is not a LinearLayout leaves both sizes at 0, so no fit happens.
        val layoutParent: LinearLayout? = parent as? LinearLayout
        var autoParentWidth = 0
        var autoParentHeight = 0
        layoutParent?.let {
            autoParentWidth = layoutParent.width
            autoParentHeight = layoutParent.height
        }
        if (autoFitText.isEmpty()) return
        if (autoParentWidth > 0 && autoParentHeight > 0) {
            //将任意形状视为内接于其父布局为正方形可放大 √2/2倍 的正方形，截取正方形数值，从而完成文字自适应大小
            if (!doFullAdjustTextSize) {
                // A 200×200 parent becomes 141×50 here, which is far from square and takes the
                // rectangle search.
                autoParentWidth = (autoParentWidth * sqrt(2.0) / 2).toInt()
                autoParentHeight = (autoParentHeight / 4f).toInt()
            }
            autoParentWidth -= (paddingStart + paddingEnd)//除去内间距
            autoParentHeight -= (paddingTop + paddingBottom)
            if (autoParentWidth > 0 && autoParentHeight > 0) {
                autoSearchTextSize(autoFitText, autoParentWidth, autoParentHeight)
            }
        }
    }

    /**
     * @Description: 设置适合文本框大小的最大字体大小
     */
    private fun autoSearchTextSize(text: String, width: Int, height: Int) {
        // A width/height ratio between 0.9 and 1.1, e.g. 100×95 ≈ 1.05, is treated as a circle.
        if ((width / height.toFloat()) <= 1.1f && (width / height.toFloat()) >= 0.9f) {
            //符合近似正方形的控件则看成圆形来做匹配
            warpCircleSearchTextSize(text, width, height)
        } else {
            //其他情况则用默认方法
            wrapRectSearchTextSize(text, width, height)
        }
    }

    /**
     * @Description: 针对圆形按钮做出的自适应算法 难度大，自适用性差，不能完全保证文字长度/闭合曲线 比率恒定时，文字自适应
     */
    private fun warpCircleSearchTextSize(text: String, width: Int, height: Int) {
        // The diagonal of the text block must fit within the larger side. A first miss divides the
        // size by the overshoot, e.g. from 11.25sp with a 150px diagonal and a 100px side to
        // 7.5sp. Later misses step down by 0.1sp. A hit records the size and leaves it unchanged,
        // so every later round hits too.
        val lowSearchSize = adjustLowTextSize
        val maxSearchSize = adjuestMaxTextSize
        var afterMidSize = (lowSearchSize + maxSearchSize) / 2f
        // If no round fits, the size falls back to 5sp.
        var afterLowSearchSize = minTextSize//设置一个最小的显示尺寸，保证始终有刷新
        for (i in 0 until 10) {
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, afterMidSize, resources.displayMetrics
            )
            //测量各行宽度后取最大值
            val measurePoint = measureTextSize(text, textPaint)
            var distance = measurePoint.x.toDouble().pow(2) + measurePoint.y.toDouble().pow(2)
            distance = sqrt(distance)
            val maxAutoSize = width.coerceAtLeast(height)
            if (maxAutoSize >= distance) {
                afterLowSearchSize = afterMidSize
            } else {
                if (i == 0) {//第一次圆形看成正方形进行适配
                    afterMidSize /= (distance / maxAutoSize).toFloat()
                } else {
                    //因为圆的边界适配往往会出现匹配失败的情况，所以按照半径不断减少匹配
                    afterMidSize -= 0.1f
                    //避免异常导致死循环关闭不了的情况,设置结束次数
                }
            }
        }
        textSize = afterLowSearchSize
    }

    /**
     * @Description: 匹配矩形的文字大小
     */
    private fun wrapRectSearchTextSize(text: String, width: Int, height: Int) {
        // Same search as the circle case, but the box must contain both the width and the height
        // of the block.
        val lowSearchSize = adjustLowTextSize
        val maxSearchSize = adjuestMaxTextSize
        var afterMidSize = (lowSearchSize + maxSearchSize) / 2f
        var afterLowSearchSize = minTextSize//设置一个最小的显示尺寸，保证始终有刷新
        repeat(10) {
            textPaint.textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, afterMidSize, resources.displayMetrics
                )
            //测量各行宽度后取最大值
            val measurePoint = measureTextSize(text, textPaint)
            if (measurePoint.x > width || measurePoint.y > height) {
                if (it == 0) {//第一次按宽高的超出比例整体缩小
                    // For example, 300×40 text in a 200×50 box gives ratios 1.5 and 0.8, so the
                    // size is divided by 1.5.
                    val widthRatio = measurePoint.x / width
                    val heightRatio = measurePoint.y / height
                    afterMidSize /= widthRatio.coerceAtLeast(heightRatio)
                } else {
                    afterMidSize -= 0.1f
                }
            } else {
                afterLowSearchSize = afterMidSize
            }
        }
        textSize = afterLowSearchSize
    }

    /**
     * @Description: 测量文字长宽
     */
    private fun measureTextSize(text: String, paint: Paint): PointF {
        //测量文本大小
        val lists = text.split("\n")//多行分割
        val maxSize = PointF(0f, 0f)
        for (str in lists) {
            val lineWidth: Float = paint.measureText(str)
            //一直往大的情况匹配，直到找到能包括最大的数
            if (lineWidth > maxSize.x) {
                maxSize.x = lineWidth
            }
            maxSize.y += (
                    //包括 上下的的padding等
                    (lineSpacingExtra + paint.descent() - paint.ascent())
                    )
        }
        return maxSize
    }
}
