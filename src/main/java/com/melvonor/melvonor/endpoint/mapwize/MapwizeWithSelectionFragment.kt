/*
 * Hosts a menu-only screen whose options bar lets the user scan a QR code or pick which school's
 * map to show. The chosen school id is stored in private shared preferences through the companion
 * helpers, and the dialog reads that stored id back to preselect a row. The options menu is built
 * only when the hosting MelvonorActivity already has a map fragment. Confirming a different row
 * saves the new id and asks MapwizeWrapper to switch the map on the hosting activity.
 */
package com.melvonor.melvonor.endpoint.mapwize

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.config.MapwizeConfig
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper

import ly.count.android.sdk.Countly

class MapwizeWithSelectionFragment : Fragment(), SearchView.OnQueryTextListener {

    /**
     * Dialog row of the current school, used to skip a switch when the same row is confirmed; set
     * to -1 whenever a login context id exists, so any picked row then counts as a change.
     */
    private var selectedSchool = 0

    companion object {
        fun newInstance(): MapwizeWithSelectionFragment = MapwizeWithSelectionFragment()
        private const val TAG = "MapwizeWithSelectionFragment"
        private const val RESULT_SCAN = 1
        private const val PREF_MAPWIZE = "PREF_MAPWIZE"

        /**
         * Stores the id under key PREF_MAPWIZE in a preferences file of the same name; a null
         * context writes nothing.
         */
        fun setPosition(context: Context?, positionId: String?) {
            context?.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)
                ?.edit()
                ?.putString(PREF_MAPWIZE, positionId)
                ?.apply()
        }

        /**
         * Returns an empty string when the context is null or nothing is stored, so callers test
         * isNotEmpty instead of null.
         */
        fun getPosition(context: Context?): String {
            return context?.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)
                    ?.getString(PREF_MAPWIZE, null)?: ""
        }

        /**
         * Clears the whole PREF_MAPWIZE file, not only the one key.
         */
        fun deletePosition(context: Context?) {
            context?.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)
                ?.edit()
                ?.clear()
                ?.apply()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Also returns early when the activity is not a MelvonorActivity, since the safe cast then
        // yields null.
        if ((requireActivity() as? MelvonorActivity)?.mapwizeFragment == null) {
            // empty menu
            return
        }
        inflater.inflate(R.menu.menu_empty, menu)
        val itemChange = menu.findItem(R.id.change)
        val itemQRCode = menu.findItem(R.id.qr_code)
        if (MapwizeConfig.enableQr) {
            itemQRCode.isVisible = true
            itemQRCode.setOnMenuItemClickListener {
                val intent = Intent(context, MapwizeScanQrActivity::class.java)

                // Returning false leaves the click unconsumed after the scanner is launched.
                startActivityForResult(intent, RESULT_SCAN)
                false
            }
        } else {
            itemQRCode.isVisible = false
        }

        val mapwizeWrapper = MapwizeWrapper()

        // The change item appears only when more than one school is configured.
        if (mapwizeWrapper.getStringArraySchools(requireContext()).count() > 1) {
            itemChange.isVisible = true
            itemChange.setOnMenuItemClickListener {
                // The event name depends on state: the private variant only when the user is
                // logged in and Countly is available, otherwise the public one.
                Countly.sharedInstance().events().recordEvent(
                    if (LoginTools.isLogged(
                            requireContext()
                        ) && CountlyWrapper().isCountlyAvailable(requireContext())
                    ) {
                        getString(R.string.counlty_mapwize_change_private)
                    } else {
                        getString(R.string.counlty_mapwize_change_public)
                    }
                )

                context?.let {
                    val selectedSchoolId = getPosition(it)
                    var selected = 0
                    if (selectedSchoolId.isNotEmpty()) {
                        for (i in 0 until MapwizeWrapper().getStringArraySchoolsIds(requireContext()).size) {
                            if (MapwizeWrapper().getStringArraySchoolsIds(requireContext())[i] == selectedSchoolId) {
                                // Dialog rows are offset by one from the ids array: a match at ids
                                // index 3 preselects row 2. A match at index 0 gives -1, which
                                // leaves no row checked.
                                selected = i - 1
                                break
                            }
                        }
                    }

                    val contextId= LoginTools.getContextId(it, null)
                    selectedSchool = if (!contextId.isNullOrBlank()) -1 else selected

                    val builder = AlertDialog.Builder(requireContext())
                    builder.setTitle(R.string.select_map).setSingleChoiceItems(
                            MapwizeWrapper().getIntArraySchools(requireContext()),
                            selected,
                            null
                        )
                        .setPositiveButton(R.string.ok
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Read after dismiss, the list still reports its checked row; it is -1
                            // if nothing was checked.
                            val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
                            if (selectedPosition != selectedSchool) {
                                selectedSchool = selectedPosition
                                // Maps the row back with +1, so confirming row 2 stores and loads
                                // ids[3]; the first ids entry never has a row of its own.
                                setPosition(context, MapwizeWrapper().getStringArraySchoolsIds(requireContext())[selectedPosition + 1])
                                MapwizeWrapper().changeMapwize(
                                    MapwizeWrapper().getStringArraySchoolsIds(requireContext())[selectedPosition + 1], activity as MelvonorActivity
                                )
                            }

                        }
                        .show()
                }


                false
            }
        }
        else {
            itemChange.isVisible = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Further menu adjustments are delegated to MapwizeWrapper each time the menu is prepared.
        MapwizeWrapper().onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false lets SearchView apply its default handling for submitted and changed
        // text.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

}
