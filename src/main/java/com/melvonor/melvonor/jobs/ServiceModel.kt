package com.melvonor.melvonor.jobs

/**
 * One periodic job: its flag key, its JobScheduler id, its JobService class and its period in
 * milliseconds.
 */
data class ServiceModel(val flag: String, val id: Int, val jobClass: Class<*>, val interval: Long)
