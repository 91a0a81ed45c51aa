/*
 * Feeds the drawer's groups to an advrecyclerview expandable list: groups become header rows and
 * their items become checkable child rows. Ids come straight from DrawerGroup.id and
 * DrawerGroupItem.id. The selection is kept in each DrawerGroup, not in the adapter. A child tap
 * records the choice in its group, has the item manager rebind that group's children so the check
 * mark moves, and then reports the group and item to the SelectionListener.
 */
package com.soltevel.filed.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.soltevel.filed.R;

import java.util.List;

/** The drawer's groups as expandable headers, their items as single-choice rows. */
public class DrawerExpandableAdapter
        extends AbstractExpandableItemAdapter<
                DrawerExpandableAdapter.GroupViewHolder, DrawerExpandableAdapter.ItemViewHolder> {

    /**
     * Called after the group already holds the new selection, so getSelectedItemId returns the
     * tapped item's id.
     */
    public interface SelectionListener {
        void onItemSelected(DrawerGroup group, DrawerGroupItem item);
    }

    /**
     * Held by reference; the positions passed in by the item manager index straight into it.
     */
    private final List<DrawerGroup> groups;
    private final RecyclerViewExpandableItemManager itemManager;
    private final SelectionListener listener;

    public DrawerExpandableAdapter(
            List<DrawerGroup> groups,
            RecyclerViewExpandableItemManager itemManager,
            SelectionListener listener) {
        this.groups = groups;
        this.itemManager = itemManager;
        this.listener = listener;
        // The expandable item manager needs stable ids.
        setHasStableIds(true);
    }

    public DrawerGroup getGroup(int groupPosition) {
        // Returns null for a position outside the list, while the other lookups here throw
        // IndexOutOfBoundsException.
        return groupPosition < 0 || groupPosition >= groups.size() ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The stable ids come directly from the model, so group ids must not repeat across groups.
        return groups.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition).id;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_group, parent, false);
        return new GroupViewHolder(v);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(@NonNull GroupViewHolder holder, int groupPosition, int viewType) {
        holder.name.setText(groups.get(groupPosition).name);
    }

    @Override
    public void onBindChildViewHolder(
            @NonNull ItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        DrawerGroup group = groups.get(groupPosition);
        DrawerGroupItem item = group.items.get(childPosition);
        holder.name.setText(item.name);
        // Matched by id, so a group whose selected id matches none of its items shows no check
        // mark.
        holder.name.setChecked(item.id == group.getSelectedItemId());
        // The click handler keeps the group, item and groupPosition from this bind; the next
        // rebind replaces it with current values.
        holder.itemView.setOnClickListener(v -> {
            group.selectItem(item.id);
            // Rebinds every child of the group, so the row that was checked before is unchecked
            // too.
            itemManager.notifyChildrenOfGroupItemChanged(groupPosition);
            listener.onItemSelected(group, item);
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(
            @NonNull GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // A tap anywhere on the group header toggles it.
        return true;
    }

    static class GroupViewHolder extends AbstractExpandableItemViewHolder {
        final TextView name;

        GroupViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.drawer_group_name);
        }
    }

    static class ItemViewHolder extends AbstractExpandableItemViewHolder {
        final CheckedTextView name;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.drawer_item_name);
        }
    }
}
