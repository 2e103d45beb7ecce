/*
 * Builds its search view and list in code and adds them inside the inflated layout root. onCreate
 * loads the cached categories once and no request is made. Each change or submit of the query
 * builds a new adapter for the matching subset, and a missing cache simply lists nothing.
 */
package com.melvonor.melvonor.endpoint.categories

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.ActivitySearchBinding
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.endpoint.item.ItemAdapter

/**
 * Searches the knowledge-base categories that CategoriesEndpoint cached: a category is listed
 * when its title or description holds the typed text, whatever the case.
 */
class SearchCategoriesActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

    /**
     * The endpoint is used only for its cache and its mapping to list items.
     */
    private val endpoint = CategoriesEndpoint()
    private var categories: List<CategoriesResponse> = emptyList()
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val searchView = SearchView(this).apply {
            setIconifiedByDefault(false)
            queryHint = getString(R.string.search_categories_hint)
            setOnQueryTextListener(this@SearchCategoriesActivity)
        }
        // recyclerView is assigned here, before filter("") runs below and before any query
        // callback can reach it.
        recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SearchCategoriesActivity)
        }
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // Height 0 with weight 1 lets the list take all the space left under the search view.
            addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        binding.root.addView(column, ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // The cache is read only here, so later changes to it are seen only when the activity is
        // created again.
        categories = endpoint.getCache(this) ?: emptyList()
        // Every string contains the empty string, so at first every category is listed.
        filter("")
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        filter(query.orEmpty())
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filter(newText.orEmpty())
        return true
    }

    private fun filter(text: String) {
        val found = categories.filter {
            // A null title or description counts as empty, so it matches only the empty query.
            it.title.orEmpty().contains(text, ignoreCase = true) || it.description.orEmpty().contains(text, ignoreCase = true)
        }
        // A new adapter is set on each call; an empty result shows the empty-list message instead
        // of rows.
        recyclerView.adapter = ItemAdapter(endpoint.getItems(found), if (found.isEmpty()) getString(R.string.item_list_empty) else null)
    }
}
