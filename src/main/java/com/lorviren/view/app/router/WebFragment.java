/*
 * Shows the web filter entries of the hosting RouterContentFilterActivity2 as a list, with an
 * enable toggle on each row, and sends edited filters back through that activity. The adapter asks
 * the activity for the filter on every count, item and row request rather than keeping its own
 * copy. That is why refresh only has to create the adapter once and afterward notify it.
 * saveFilter wraps one filter in a ContentFilterParcel for the activity's submitFilter. Row taps
 * go to WebItemClickListener, and toggle changes go to WebFilterToggleListener.
 */
package com.lorviren.view.app.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.sydario.view.app.BaseFileFragment;
import com.lorviren.view.control.router.ContentFilterParcel;
import com.lorviren.view.control.router.ContentFilterParcel.BaseFilter;
import com.lorviren.view.control.router.ContentFilterParcel.FilterItem;
import com.lorviren.view.control.router.ContentFilterParcel.WebFilter;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.utils.Utils;

/**
 * getFilter and saveFilter cast getActivity() to RouterContentFilterActivity2, so this fragment
 * must be hosted by that activity or those calls throw ClassCastException.
 */
public class WebFragment extends BaseFileFragment
{
    ListView listView;
    /**
     * Created lazily by showFilters, and null until a filter is first available.
     */
    FilterListAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated with no parent, so layout parameters from container are not applied
        // to its root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // If the activity has no filter yet, the list is left without an adapter until refresh is
        // called again.
        refresh();
        return view;
    }
    
    public void refresh()
    {
        showFilters();
    }
    
    public void showFilters()
    {
        WebFilter webFilter = getFilter();
        if (webFilter == null)
        {
            return;
        }
        webFilter.items.size();
        // The first call that finds a filter sets up the adapter and the click listener. Later
        // calls only ask the list to re-read, because the adapter fetches the current filter
        // itself.
        if (adapter == null)
        {
            adapter = new FilterListAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WebItemClickListener(this));
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

    }
    
    public WebFilter getFilter()
    {
        return ((RouterContentFilterActivity2)getActivity()).getWebFilter();
    }
    
    public void saveFilter(WebFilter filter)
    {
        // A null filter is ignored, and nothing is submitted.
        if (filter == null)
        {
            return ;
        }
        
        ContentFilterParcel data = new ContentFilterParcel();
        // The parcel carries only this one filter, tagged with command type '#'; what happens next
        // is up to submitFilter.
        data.setCmdType('#');
        data.filters = new BaseFilter[1];
        data.filters[0] = filter;
        ((RouterContentFilterActivity2) getActivity()).submitFilter(data);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
    
    @Override
    public View getView()
    {
        return super.getView();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
    }
    
    /**
     * Adapter that holds no list of its own: each method reads the activity's current WebFilter,
     * so changes to its items show up after notifyDataSetChanged.
     */
    class FilterListAdapter extends BaseAdapter{

        final WebFragment fragment = WebFragment.this;
        LayoutInflater inflater;
        Context context;
        int layoutRes = R.layout.expandable_router_web_filter_item;
        
        public FilterListAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }
        
        @Override
        public int getCount()
        {
            WebFilter webFilter = getFilter();
            // With no filter the count is 0, so the list shows empty rather than failing.
            return webFilter == null ? 0 : Utils.getSize(webFilter.items);
        }

        @Override
        public Object getItem(int position)
        {
            WebFilter webFilter = getFilter();
            // The size check keeps an out-of-range position from reaching get; such positions
            // return null.
            if (webFilter != null && Utils.getSize(webFilter.items) > position)
            {
                return webFilter.items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the id, so ids are not stable when items are added or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            NameViewHolder holder;
            // A new row is inflated only when none is being recycled; a recycled row brings its
            // holder back through its tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(layoutRes, null);
                holder = new NameViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (NameViewHolder)convertView.getTag();
            }
            
            WebFilter webFilter = getFilter();
            if (webFilter != null && Utils.getSize(webFilter.items) > position)
            {
                FilterItem item = webFilter.items.get(position);
                if (item == null)
                {
                    // A null item returns the row unchanged, so a recycled row keeps the name from
                    // its previous use.
                    return convertView;
                }
                System.out.println("position==getByteVal="+(int)item.getByteVal());
                // A new ToggleView is built on every bind and starts in the on state only when
                // getByteVal() is 1. Its changes go to WebFilterToggleListener with this adapter,
                // the item and the filter.
                ToggleView toggleView = new ToggleView(getActivity(), convertView, item.getByteVal() == 1, 1, new WebFilterToggleListener(this, item, webFilter));
                toggleView.setLabels(getString(R.string.enable_label), getString(R.string.disable_label));
                
                holder.nameView.setText(item.getName());
            }
            return convertView;
        }
    }
    
    /**
     * Caches the name view of one row so that a recycled row need not look it up again.
     */
    class NameViewHolder
    {
        TextView nameView;
    }
}
