/*
 * Menu node holding a title, a column count (default 4), optional child nodes, item options, a
 * discount style and a modifier callback, plus a mutable expanded flag.
 */
package app.menu

import app.discount.model.Discount
import extrafee.model.ModifierAttribute
import app.item.model.Item

open class MenuItem2(mTitle: String = "", columns: Int = 4, children: ArrayList<MenuItem2>? = null, options: Item? = null,
                     style: Discount? = null, action: ModifierAttribute? = null)
{
   val title: String = mTitle

   var isExpanded = false

   val columns: Int = columns
   val options: Item? = options
   val children: ArrayList<MenuItem2>? = children

   val style: Discount? = style

   val callback: ModifierAttribute? = action

   companion object
}
