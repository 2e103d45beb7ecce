package com.melvonor.melvonor.endpoint.planning.adapter

import com.melvonor.melvonor.utils.wrapper.PlanningWrapper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One planning event. start and end are local times written "yyyy-MM-dd'T'HH:mm:ss".
 */
data class PlanningEvent(
    @SerializedName("uid") @Expose val uid: String? = null,
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("start") @Expose val start: String? = null,
    @SerializedName("end") @Expose val end: String? = null,
    @SerializedName("location") @Expose val location: String? = null) : Serializable {

    fun startDate(): Date? = parse(start)

    /**
     * The start day in PlanningWrapper's day format, or "" when start is not a date.
     */
    fun day(): String = startDate()?.let { SimpleDateFormat(PlanningWrapper.dateFormatPlanning(), Locale.getDefault()).format(it) }.orEmpty()

    /**
     * "HH:mm - HH:mm"; a side that is not a date stays empty.
     */
    fun hours(): String {
        val format = SimpleDateFormat(HOUR_FORMAT, Locale.getDefault())
        return listOf(startDate(), parse(end)).joinToString(" - ") { date -> date?.let { format.format(it) }.orEmpty() }
    }

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val HOUR_FORMAT = "HH:mm"

        private fun parse(date: String?): Date? = try {
            date?.let { SimpleDateFormat(DATE_FORMAT, Locale.US).parse(it) }
        } catch (e: ParseException) {
            null
        }
    }
}
