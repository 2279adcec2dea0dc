/*
 * Draws a line chart of ChartData points on a custom Android view. onDraw first paints a grid with
 * six labelled X ticks and five horizontal lines with Y labels, then strokes a path through the
 * points on top of it. Both passes take their scale from the x and y of the last list element,
 * rounded up to a step per division, and use the same margins so the points line up with the
 * ticks. Paints are built once at construction from sizes and colours set in the property
 * initializers.
 */
package run.xbud.teacher.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.aisport.ChartData
import run.xbud.teacher.android.utils.DateUtil

class AIChartView : View {

    private var paintCoordinate: Paint? = null
    private var paintCoordinateLine: Paint? = null
    private var paintLine: Paint? = null

    private var coordinateTextSize = dip2px(13f)
    /**
     * These initializers run before the constructor bodies call init(), so the paints pick up
     * these values.
     */
    private var coordinateTextColor = ContextCompat.getColor(context, R.color.text_color_major)
    private var coordinateLineColor = ContextCompat.getColor(context, R.color.divider_color)
    private var lineColor = ContextCompat.getColor(context, R.color.sport_yellow)

    /**
     * Nothing here redraws when this list changes, so a redraw must be requested after filling or
     * replacing it.
     */
    var list: MutableList<ChartData> = ArrayList()

    constructor(context: Context?) : super(context){
        this.init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        this.init()
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        this.init()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The grid goes first so that the data line is drawn over it.
        this.drawCoordinate(canvas)
        this.drawLineAndBack(canvas)
    }

    private fun init() {
        this.paintCoordinate = Paint().apply {
            this.isAntiAlias = true
        }
        this.paintCoordinate?.color = this.coordinateTextColor
        this.paintCoordinate?.textSize = this.coordinateTextSize

        this.paintCoordinateLine = Paint().apply {
            this.isAntiAlias = true
        }
        this.paintCoordinateLine?.color = this.coordinateLineColor
        this.paintCoordinateLine?.strokeWidth = dip2px(1f)

        this.paintLine = Paint().apply {
            this.isAntiAlias = true
        }
        this.paintLine?.color = this.lineColor
        this.paintLine?.style = Paint.Style.STROKE
        this.paintLine?.strokeCap = Paint.Cap.ROUND
        this.paintLine?.strokeWidth = dip2px(2f)
    }

    private fun drawCoordinate(canvas: Canvas?) {
        // An empty list draws nothing, not even the axes, and this check keeps last() from
        // throwing.
        if (this.list.isEmpty()) return

        val left = 0f
        val top = dip2px(10f)
        val right = this.width
        // Leaves 24dp under the plot area for the X labels.
        val bottom = this.height - dip2px(24f)

        // Leaves 24dp on the left for the Y labels, which are centred within its first 20dp.
        val leftOffset = dip2px(24f)
        val hTextWidth = dip2px(20f)

        val hLineHeight = this.coordinateTextSize + dip2px(10f)
        val vLineHeight = dip2px(4f)

        this.paintCoordinateLine?.let { paint ->
            val maxX = this.list.last().x
            val maxY = this.list.last().y
            // Below 6 the step is 1, so the ticks read 1 to 6.
            val spaceCoorX = if (maxX < 6) 1 else this.getCoordinateMaxXValue(maxX)
            val spaceCoorY = if (maxY<1f) 40 else this.getCoordinateMaxYValue(maxY)
            // Six divisions share the width left after the left offset and a 50dp right margin,
            // and the last tick sits at the right end of that width.
            val widthSpace = (right - leftOffset - dip2px(50f)) / 6f
            for (i in 1..6) {
                val width = leftOffset + widthSpace * i

                canvas?.drawLine(
                    width, bottom, width, bottom + vLineHeight,
                    paint
                )

                val textX = DateUtil.formatDate2MinSen(spaceCoorX.toLong() * i)
                // The label is right-aligned so that it ends 4dp left of its tick.
                val textWidth = this.paintCoordinate!!.measureText(textX)
                canvas?.drawText(
                    textX, width - textWidth - vLineHeight, bottom + hLineHeight,
                    this.paintCoordinate!!
                )
            }

            val heightSpace = (bottom - top) / 4f
            // Line i is drawn i steps below the top, but its label is placed i steps above the
            // bottom, so the labels rise from 0 at the axis to spaceCoorY*4 at the top.
            for (i in 0..4) {
                val height = top + heightSpace * i

                canvas?.drawLine(
                    left+ leftOffset, height, this.width.toFloat(), height,
                    paint
                )

                val textY = "${spaceCoorY * i}"
                val textWidth = this.paintCoordinate!!.measureText(textY)
                canvas?.drawText(
                    textY,  left + (hTextWidth - textWidth) / 2,  bottom - heightSpace * i + vLineHeight,
                    this.paintCoordinate!!
                )
            }
        }
    }

    private fun drawLineAndBack(canvas: Canvas?) {
        if (this.list.isEmpty()) return

        val maxX = this.list.last().x
        val maxY = this.list.last().y
        // The full axis range is step times 6. For example, maxX 20 gives 20/6 = 3, plus 1 for the
        // remainder, so the step is 4 and the range is 24.
        val spaceCoorX = (if (maxX < 6) 1 else this.getCoordinateMaxXValue(maxX)) * 6
        val spaceCoorY = (if (maxY<1f) 10 else this.getCoordinateMaxYValue(maxY)) * 4

        val left = dip2px(24f)
        val top = dip2px(10f)
        val right = this.width
        val bottom = this.height - dip2px(24f)
        val path: Path = Path().apply {
            // The path starts at the axis corner, so the line rises from the origin to the first
            // point.
            this.moveTo(left, bottom)
        }

        val width = right - left - dip2px(50f)
        val height = bottom - top

        this.list.forEach { item ->
            val x = item.x.toFloat() / spaceCoorX * width + left
            // When maxY is below 1, every point lies on the axis. Otherwise a y of 9.5 gives step
            // 3 and range 12, so it sits 9.5/12 of the height above the bottom.
            val y = if (maxY<1f)bottom else bottom - item.y / spaceCoorY * height
            path.lineTo(x, y)
        }

        // The paint style is STROKE, so only the outline of the path is drawn.
        this.paintLine?.let { canvas?.drawPath(path, it) }
    }

    // Step per axis division: value split into 6 parts, rounded up
    private fun getCoordinateMaxXValue(value: Int): Int {
        // An exact multiple gets no extra step: 18 gives 3, and 19 gives 4.
        return value / 6 + if (value % 6 < 1) 0 else 1
    }

    // Step per axis division: value split into 4 parts, rounded up
    private fun getCoordinateMaxYValue(value: Float): Int {
        // Any remainder rounds up: 9.5 gives 3 and 16.5 gives 5, so the axis reaches the data.
        return kotlin.math.ceil(value / 4f).toInt()
    }

    private fun dip2px(dipValue: Float): Float {
        val scale = this.context.applicationContext.resources.displayMetrics.density
        // The result stays a Float, so the 0.5 is kept. At density 2, 13dp gives 26.5.
        return dipValue * scale + 0.5f
    }

}
