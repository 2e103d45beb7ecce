/*
 * Turns the events into one flat list of rows. Events are sorted by startDate and grouped by day,
 * with each group preceded by its day string. The layout id doubles as the view type, so
 * onCreateViewHolder inflates row_item for events and row_status for day headers. positionOf finds
 * a day header in that same list.
 */
package com.melvonor.melvonor.endpoint.planning.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

/**
 * Events in time order under a row_status header for each day; an event is a row_item.
 */
class PlanningAdapter(events: List<PlanningEvent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each day (a String) followed by its events.
     */
    private val rows: List<Any> = events.sortedBy { it.startDate() }
        .groupBy { it.day() }
        .flatMap { (day, dayEvents) -> listOf<Any>(day) + dayEvents }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The position of a day's header, or -1.
     */
    fun positionOf(day: String) = rows.indexOf(day)

    /**
     * Example: events at day A 9h, day B 10h and day A 14h sort to A 9h, A 14h, B 10h. groupBy
     * keeps first-seen order, so rows is [A, A 9h, A 14h, B, B 10h] and the count is 5.
     */
    override fun getItemCount() = rows.size

    /**
     * Any int is a valid view type, so layout ids serve directly and onCreateViewHolder can
     * inflate viewType itself.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is PlanningEvent) R.layout.row_item else R.layout.row_status

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row that is not a PlanningEvent is a day string, so row_status's root view must itself
        // be a TextView for the cast below.
        when (val row = rows[position]) {
            is PlanningEvent -> {
                holder.itemView.findViewById<TextView>(R.id.item_title).text = row.title
                // The date slot of row_item shows the event's hours, since the day is already in
                // the header.
                holder.itemView.findViewById<TextView>(R.id.item_date).text = row.hours()
                holder.itemView.findViewById<TextView>(R.id.item_text).text = row.location
            }
            else -> (holder.itemView as TextView).text = row as String
        }
    }
}
