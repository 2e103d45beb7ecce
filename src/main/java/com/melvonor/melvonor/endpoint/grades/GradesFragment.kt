/*
 * Shows the grade tree one level at a time. The endpoint pushes the top-level items through
 * setGrades. show then walks path down from those items to find the open level and builds a fresh
 * GradesAdapter for it. Opening a level appends its position to path and adds a crumb. The home
 * crumb clears both, and removeLast drops the last of each, so path and the breadcrumb stay in
 * step. The first view creation and each pull to refresh call load, and the pending call is
 * cancelled when the view is destroyed.
 */
package com.melvonor.melvonor.endpoint.grades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvonor.kevinvivor.breadcrumblayout.BreadcrumbLayout
import com.melvonor.melvonor.databinding.FragementGradesBinding
import com.melvonor.melvonor.endpoint.grades.adapter.GradeItem
import com.melvonor.melvonor.endpoint.grades.adapter.GradesAdapter
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call

/**
 * The grades screen: the items of the opened level, one crumb per level opened below the top.
 */
class GradesFragment : Fragment() {

    var breadcrumb: BreadcrumbLayout? = null

    private var binding: FragementGradesBinding? = null
    private val endpoint = GradesEndpoint()
    private var call: Call<*>? = null
    private var grades: List<GradeItem> = emptyList()
    /**
     * The position of each opened level in its parent, from the top.
     */
    private val path = ArrayList<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragementGradesBinding.inflate(inflater, container, false)
        this.binding = binding
        breadcrumb = binding.includeBreadcrumbGrades.gradesBreadcrumbLayout
        // A new view brings a newly inflated breadcrumb. Clearing path here keeps it matched to
        // that empty breadcrumb.
        path.clear()
        binding.gradesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.gradesSwipeRefreshLayout.setOnRefreshListener { load() }
        binding.includeBreadcrumbGrades.gradesHomeBreadcrumb.setOnClickListener {
            path.clear()
            breadcrumb?.removeAllCrumbs()
            show()
        }
        load()
        return binding.root
    }

    override fun onDestroyView() {
        call?.cancel()
        binding = null
        breadcrumb = null
        super.onDestroyView()
    }

    fun setGrades(grades: List<GradeItem>) {
        this.grades = grades
        show()
    }

    /**
     * Goes back up one level.
     */
    fun removeLast() {
        // Only valid while a level is open. On an empty path lastIndex is -1, and removeAt throws.
        path.removeAt(path.lastIndex)
        breadcrumb?.removeLastCrumb()
        show()
    }

    private fun load() {
        // Does nothing without a view. The previous call is passed in and the returned one is
        // kept, so onDestroyView cancels the latest.
        binding?.let { call = endpoint.callData(it.root, activity?.application as? Config, this, call) }
    }

    private fun show() {
        // Example: path [2, 0] takes the children of grades[2], then the children of item 0 of
        // those. An out-of-range position, or a grade with no children, yields an empty list
        // instead of throwing.
        val items = path.fold(grades) { level, position -> level.getOrNull(position)?.children.orEmpty() }
        binding?.let {
            it.gradesRecyclerView.adapter = GradesAdapter(items) { position ->
                path.add(position)
                // items is the list this adapter was built with, so position indexes the level on
                // screen.
                breadcrumb?.addCrumb(items[position].title.orEmpty())
                show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = GradesFragment()
    }
}
