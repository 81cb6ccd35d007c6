/*
 * Inflates a layout with this parent's layout params, leaving attachment to the caller.
 */
package view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(layoutResId: Int): View =
     LayoutInflater.from(context).inflate(layoutResId, this, false)
