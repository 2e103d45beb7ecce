/*
 * Adapts a list of ItemResponse to row_item cards, optionally preceded by a notice row. With a
 * notice, every adapter position is shifted by one. Position 0 binds the notice as a title only,
 * position n binds items[n - 1], and getItemCount adds one to match. ViewHolder looks up its three
 * text views once, and bind sets each one through setText, which hides a view whose text is null
 * or empty.
 */
package com.melvonor.melvonor.endpoint.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

import java.util.List;

/**
 * Shows items as row_item cards. A notice, when given, is an extra first row holding only that
 * text.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private final List<ItemResponse> items;
    private final String notice;

    public ItemAdapter(List<ItemResponse> items, String notice) {
        this.items = items;
        this.notice = notice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: with a notice and three items, getItemCount is 4 and position 3 binds
        // items.get(2).
        if (notice != null) {
            if (position == 0) {
                // The null date and body hide those views, so the notice row shows only its text.
                holder.bind(notice, null, null);
                return;
            }
            position--;
        }
        ItemResponse item = items.get(position);
        holder.bind(item.getTitle(), item.getDate(), item.getText());
    }

    @Override
    public int getItemCount() {
        // This must use the same notice test as onBindViewHolder, or the last item would be
        // skipped or read past the end of the list.
        return items.size() + (notice != null ? 1 : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView date;
        private final TextView text;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            date = view.findViewById(R.id.item_date);
            text = view.findViewById(R.id.item_text);
        }

        /**
         * An empty part hides its view.
         */
        void bind(String titleText, String dateText, String bodyText) {
            setText(title, titleText);
            setText(date, dateText);
            setText(text, bodyText);
        }

        private static void setText(TextView view, String value) {
            view.setText(value);
            // Visibility is set on every bind. A recycled row that hid a view shows it again once
            // the new item has text there.
            view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }
    }
}
