/*
 * Reveals a delete button behind a RecyclerView row swiped left, keeps at most one row open, and
 * turns a tap on the revealed button into a callback. The ItemTouchHelper callbacks (onSwiped,
 * onChildDraw, getSwipeDirs) set swipedPosition, and the RecyclerView touch listener and gesture
 * detector read it to decide whether a tap hits the button or closes the row. Rows that must close
 * are queued in recoverQueue and redrawn through notifyItemChanged in recoverSwipedItems. Building
 * an instance attaches both listeners and the ItemTouchHelper, so nothing else needs to be called
 * first.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ocha.mobile.vn.R
import display.Dimens
import java.util.LinkedList

abstract class SwipeItemHelper(
    dragDirs: Int,
    swipeDirs: Int,
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val swipeEnabled: Boolean
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface ButtonsActions {
        fun onSwipeAction(position: Int)
    }

    /*
     Keeps track of elements that need to recover because another element has
     been swiped. The queue should be distinct and maintain insertion order.
     */
    class DistinctIntQueue : LinkedList<Int>() {
        /**
         * contains is a linear scan; adding 3 twice leaves a single 3 and the second call returns
         * false.
         */
        private fun addIfAbsent(element: Int): Boolean {
            return if (contains(element)) {
                false
            } else {
                super.add(element)
            }
        }


        override fun add(element: Int): Boolean {
            return addIfAbsent(element)
        }
    }

    /**
     * Can receive -1 when no row was open; recoverSwipedItems skips negative entries.
     */
    private val recoverQueue = DistinctIntQueue()
    private val visibleRect = Rect()
    private var buttonsActions: ButtonsActions? = null
    /**
     * Adapter position of the open row, or -1 (NO_POSITION) when none is open.
     */
    private var swipedPosition = -1
    private var swipeThreshold = 0.6f
    /**
     * Zero means the button takes the full row height in onChildDraw.
     */
    private var buttonHeight = 0
    private val background: Drawable
    private val deleteIcon: Drawable
    private val gestureDetector: GestureDetector

    private val itemTouchListener = object : RecyclerView.OnItemTouchListener {
        // While a row is open, claiming the gesture keeps it from the row's child views; the tap
        // is handled instead by touchListener, which the RecyclerView calls first.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            /*
             If swiped position is != -1, it means one element is swiped so we need handle click
             event if a button is clicked.
             */
            return swipedPosition >= 0
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // background.bounds was last set in onChildDraw on the RecyclerView's canvas, so it shares
        // the view-local coordinates of e. Any tap outside it closes the open row.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            buttonsActions?.let {
                if (background.bounds.contains(e.x.toInt(), e.y.toInt())) {
                    it.onSwipeAction(swipedPosition)
                    swipedPosition = RecyclerView.NO_POSITION
                    return true
                }
            }

            recoverQueue.add(swipedPosition)
            recoverSwipedItems()
            swipedPosition = RecyclerView.NO_POSITION
            return true
        }
    }

    /**
     * Compares raw screen coordinates with the open row's screen position. For example, with the
     * row top at y=400 and 120px visible, a tap at rawY 450 goes to the gesture detector, while
     * one at 600 closes the row. It always returns false, so RecyclerView still processes the
     * event.
     */
    private val touchListener = View.OnTouchListener { _, e ->
        if (swipedPosition < 0) {
            return@OnTouchListener false
        }
        val point = Point(e.rawX.toInt(), e.rawY.toInt())
        val swipedViewHolder =
            recyclerView.findViewHolderForAdapterPosition(swipedPosition) ?: return@OnTouchListener false
        val swipedItem = swipedViewHolder.itemView
        visibleRect.setEmpty()
        swipedItem.getGlobalVisibleRect(visibleRect)
        val itemLocation = IntArray(2)
        swipedItem.getLocationOnScreen(itemLocation)
        // Uses the visible height, so a row partly scrolled off screen only counts its shown part.
        val visibleBottom = itemLocation[1] + visibleRect.bottom - visibleRect.top
        if (e.action == MotionEvent.ACTION_DOWN ||
            e.action == MotionEvent.ACTION_UP ||
            e.action == MotionEvent.ACTION_MOVE
        ) {
            if (itemLocation[1] < point.y && visibleBottom > point.y) {
                gestureDetector.onTouchEvent(e)
            } else {
                recoverQueue.add(swipedPosition)
                swipedPosition = RecyclerView.NO_POSITION
                recoverSwipedItems()
            }

            return@OnTouchListener false
        }
        return@OnTouchListener false
    }

    private companion object {
        val buttonMargin = Dimens.dp10
        /**
         * The button is ten margins wide.
         */
        val deleteButtonWidth = buttonMargin * 10
    }

    /**
     * A null drawable makes the !! below throw. setOnTouchListener replaces any touch listener
     * already set on the RecyclerView.
     */
    init {
        val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ele_ic_delete)
        val background = ContextCompat.getDrawable(context, R.drawable.oc_bg_delete)

        this.deleteIcon = deleteIcon!!
        this.background = background!!
        gestureDetector = GestureDetector(context, gestureListener)

        recyclerView.setOnTouchListener(touchListener)
        recyclerView.addOnItemTouchListener(itemTouchListener)
        attachTouchHelper()
    }

    /**
     * Drains the whole queue and redraws each real position, which resets its translation.
     */
    @Synchronized
    private fun recoverSwipedItems() {
        while (recoverQueue.isNotEmpty()) {
            val pos = recoverQueue.poll()
            if (pos > -1) {
                recyclerView.adapter?.notifyItemChanged(pos)
            }
        }
    }

    /**
     * The open row can only be swiped right to close, and every other row only left to open.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        /*
         The already swiped item can only be swiped back to the right.
         */
        return if (viewHolder.adapterPosition == swipedPosition) {
            ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.LEFT
        }
    }

    fun attachTouchHelper() {
        val helper = ItemTouchHelper(this)
        helper.attachToRecyclerView(recyclerView)
    }

    /*
     Clears the swiped state of the current item.
     */
    fun clearSwipe() {
        recyclerView.adapter?.notifyItemChanged(swipedPosition)
        swipedPosition = RecyclerView.NO_POSITION
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        var newDX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && newDX < 0) {
            val itemView = viewHolder.itemView
            val margin = if (swipeEnabled) buttonMargin else 0

            val height = itemView.bottom - itemView.top
            val actualButtonHeight = if (buttonHeight == 0) height else buttonHeight
            // Clamps the drag so the row stops at the button. If dp10 were 30px, the width is 300
            // and dX stops at -330, so shiftX is -300 and the background spans right-300 to right.
            if (newDX < (-deleteButtonWidth - margin)) {
                newDX = (-deleteButtonWidth - margin).toFloat()
            }

            val shiftX = newDX + margin
            val startX = itemView.right + shiftX.toInt()
            /*
             Draw the background on offset first.
             */
            background.setBounds(
                startX,
                itemView.top + (height - actualButtonHeight) / 2,
                itemView.right,
                itemView.bottom - (height - actualButtonHeight) / 2
            )
            background.draw(c)

            /*
             Draw icons on top of the background.
            */
            val iconTop = itemView.top + (height - deleteIcon.intrinsicHeight) / 2

            val paddingX = (deleteButtonWidth - deleteIcon.intrinsicHeight) / 2
            // The icon starts paddingX inside the button's left edge.
            val startXIcon = itemView.right + shiftX.toInt() + paddingX
            val endXIcon = startXIcon + deleteIcon.intrinsicWidth
            deleteIcon.setBounds(startXIcon, iconTop, endXIcon, iconTop + deleteIcon.intrinsicHeight)
            deleteIcon.draw(c)
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE &&
            newDX > 0 &&
            swipedPosition == viewHolder.adapterPosition
        ) {
            /**
             * Support drag to right
             */
            recoverQueue.add(swipedPosition)
            // Dragging the open row right closes it. The return skips the default translation for
            // this frame.
            swipedPosition = RecyclerView.NO_POSITION
            recoverSwipedItems()
            return
        }

        val itemPos = viewHolder.adapterPosition
        // A negative adapter position, such as a row being removed, clears the open state and
        // skips drawing.
        if (itemPos < 0) {
            swipedPosition = itemPos
            return
        }
        // Translates the row by the clamped newDX, so it never slides past the button.
        super.onChildDraw(c, recyclerView, viewHolder, newDX, dY, actionState, isCurrentlyActive)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Right swipes are only possible on the open row, and onChildDraw has already closed it.
        if (direction != ItemTouchHelper.LEFT) {
            return
        }
        val swiped = viewHolder.adapterPosition
        // Queues the previously open row so only one stays open. Re-swiping the same row queues
        // nothing, and an initial -1 is ignored when drained.
        if (swipedPosition != swiped) {
            recoverQueue.add(swipedPosition)
        }
        swipedPosition = swiped
        recoverSwipedItems()
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Reordering is not supported.
        return false
    }

    fun setButtonsActions(buttonsActions: ButtonsActions) {
        this.buttonsActions = buttonsActions
    }

    fun setButtonHeight(height: Int) {
        buttonHeight = height
    }

    fun setSwipeThreshold(threshold: Float) {
        swipeThreshold = threshold
    }

    /**
     * Raising these velocities means a fast fling rarely completes a swipe on its own, so
     * swipeThreshold (the fraction of row width) mostly decides.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = defaultValue * 5f

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = swipeThreshold

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 50
}
