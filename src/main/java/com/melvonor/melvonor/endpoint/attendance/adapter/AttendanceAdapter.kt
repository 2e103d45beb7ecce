/*
 * Turns a list of absences into RecyclerView rows, with at most one notice row in front of them.
 * The notice text is worked out once when the adapter is built. offset is 1 when there is a notice
 * and 0 when there is none, and it shifts every position between the adapter and the list. The
 * view type is the layout resource id itself, so onCreateViewHolder can inflate it directly, and
 * onBindViewHolder tells the two kinds of holder apart by their class.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.RowAttendanceBinding
import com.melvonor.melvonor.utils.Tools

import java.io.Serializable

/**
 * Lists absences with row_attendance. With a status, a row_status row comes first: for
 * Tools.RESPONSE_NULL the given message, for Tools.NO_INTERNET the offline notice with the given
 * cache timestamp. Serializable because the Serializable AttendanceEndpoint holds one; no view or
 * context is kept.
 */
class AttendanceAdapter(val attendanceResponses: List<AttendanceResponse>, context: Context, status: Int, text: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Serializable {

    constructor(attendanceResponses: List<AttendanceResponse>, context: Context) : this(attendanceResponses, context, 0, "")

    /**
     * The context is used only here to format the offline notice, so no reference to it is kept.
     */
    private val notice: String? = when (status) {
        Tools.RESPONSE_NULL -> text
        Tools.NO_INTERNET -> context.getString(R.string.attendance_offline, text)
        else -> null
    }

    /**
     * Example: with a notice and 3 absences, the count is 4; position 0 is the notice and position
     * 2 binds attendanceResponses[1].
     */
    private val offset: Int get() = if (notice == null) 0 else 1

    private class RowHolder(val binding: RowAttendanceBinding) : RecyclerView.ViewHolder(binding.root)

    private class NoticeHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = attendanceResponses.size + offset

    /**
     * Only position 0 can be the notice, and only when offset is 1; every other position is an
     * absence row.
     */
    override fun getItemViewType(position: Int) = if (position < offset) R.layout.row_status else R.layout.row_attendance

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return if (viewType == R.layout.row_status) NoticeHolder(inflater.inflate(viewType, parent, false))
        else RowHolder(RowAttendanceBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowHolder) {
            // Subtracting offset maps the adapter position back to its index in the list.
            val attendance = attendanceResponses[position - offset]
            with(holder.binding) {
                attendanceTitle.text = attendance.title
                attendanceDetails.text = attendance.details
                attendanceJustification.text = attendance.justification
                startText.text = attendance.start
                endText.text = attendance.end
            }
        } else {
            (holder.itemView as TextView).text = notice
        }
    }
}
