/*
 * Flattens an ordered list of titled sub-adapters into one list in which each section shows a
 * header row followed by its own items. Every positional method walks the sections in the order
 * they were added, subtracting each section's size (item count plus one header) until the position
 * falls inside one section. Header rows use view type 0, and each section's item types are shifted
 * past all types used before it. Subclasses draw headers through createHeaderView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义带section分类的列表adapter 
 *
 */
public abstract class CompositeListAdapter extends BaseAdapter {
    class Section{
        String title;
        Adapter adapter;
        Section(String title, Adapter adapter) {
            this.title = title;
            this.adapter = adapter;
        }
    }

    /**
     * Header rows are type 0, so item types start at 1 and can never clash with it.
     */
    private static int headerViewType = 0;

    private List<Section> sections = new ArrayList<Section>();
    public void addSection(String title, Adapter adapter) {
        sections.add(new Section(title, adapter));
    }

    public Object getItem(int position) {
        for(Section section : this.sections) {
            if(position == 0)
                return section;

            // With sections of 2 and 3 items, positions are: 0 header A, 1-2 items of A, 3 header
            // B, 4-6 items of B. For position 4: 4 >= 3, so it drops to 1 and returns item 0 of B.
            int size = section.adapter.getCount()+1;
            if(position < size)
                return section.adapter.getItem(position-1);

            // otherwise jump into next section
            position -= size;
        }
        // A position past the last section gives null.
        return null;
    }

    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for(Section section: this.sections)
            total += section.adapter.getCount()+1;
        return total;
    }


    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for(Section section: this.sections)
            total += section.adapter.getViewTypeCount();
        return total;
    }

    public int getItemViewType(int position) {
        // If the first section's adapter has 2 view types, its items map to types 1-2 and the
        // second section's items start at 3.
        int type = headerViewType + 1;
        for(Section section: this.sections) {
            if(position == 0)
                return headerViewType;
            int size = section.adapter.getCount()+1;
            if(position < size)
                return type + section.adapter.getItemViewType(position-1);

            // otherwise jump into next section
            position -= size;
            type += section.adapter.getViewTypeCount();
        }
        // A position past the last section gives -1.
        return -1;
    }

    abstract protected View createHeaderView(String title, int position, View convertView, ViewGroup parent);

    public boolean supportsHeaders() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows report type 0, so only they are disabled.
        return getItemViewType(position) != headerViewType;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for(Section section : this.sections) {
            if(position == 0) {
                // The section's index, not the flat position, is passed as the header's position.
                return createHeaderView(section.title, sectionnum, convertView, parent);
            }
            int size = section.adapter.getCount()+1;
            if(position < size)
                return section.adapter.getView(position-1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    public long getItemId(int position) {
        // The id is the flat position, header rows included.
        return position;
    }
}
