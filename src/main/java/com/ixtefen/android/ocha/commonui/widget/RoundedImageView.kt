/*
 * Image view that, after its normal drawing, clears a wedge at each enabled corner so those
 * corners look rounded. The corner flags are indexed by Corner ordinal and share one radius. All
 * flags start disabled and the radius starts at 0.
 */
package com.ixtefen.android.ocha.commonui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView

class RoundedImageView : AppCompatImageView {

  private var cornerFlags: Array<Boolean> = Array(Corner.values().size) { false }
  private var cornerRadius: Float = 0.0f

  constructor(context: Context) : super(context) {}

  /**
   * Each enabled corner starts its own contour at the corner point, and arcTo adds a line to the
   * arc's start plus the quarter arc. For example, top-left with radius 10 runs (0,0) to (0,10),
   * then arcs to (10,0).
   */
  private fun buildCornerPath(width: Float, height: Float, radius: Float): Path {
    val path = Path()
    //topleft
    if (cornerFlags[Corner.TOP_LEFT.ordinal]) {
      path.moveTo(0f, 0f)
      path.arcTo(RectF(0f, 0f, radius * 2f, radius * 2f), 180f, 90f)
    }
    //topright
    if (cornerFlags[Corner.TOP_RIGHT.ordinal]) {
      path.moveTo(width, 0f)
      path.arcTo(RectF(width - radius * 2f, 0f, width, radius * 2f), 0f, -90f)
    }
    //bottomright
    if (cornerFlags[Corner.BOTTOM_RIGHT.ordinal]) {
      path.moveTo(width, height)
      path.arcTo(RectF(width - radius * 2f, height - radius * 2f, width, height), 90f, -90f)
    }
    //bottomleft
    if (cornerFlags[Corner.BOTTOM_LEFT.ordinal]) {
      path.moveTo(0f, height)
      path.arcTo(RectF(0f, height - radius * 2f, radius * 2f, height), 90f, 90f)
    }
    path.close()
    return path
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    val paint = Paint()
    // CLEAR makes the pixels under the filled path transparent, and filling treats each open
    // contour as closed.
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
    canvas.drawPath(
      buildCornerPath(this.getWidth().toFloat(), this.getHeight().toFloat(), this.cornerRadius),
      paint
    )
  }
}
