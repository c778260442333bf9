/*
 * Plain holder that BaseNothingAdapter recognises by type when binding placeholder rows.
 */
package com.bralerix.recommend.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NothingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
