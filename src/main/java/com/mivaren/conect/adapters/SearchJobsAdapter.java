/*
 * Adapts a list of search-filter groups to an expandable list, in one of two modes chosen at
 * construction: job search (selectable job-role and industry chips plus an experience range bar)
 * or location search (one chip group plus three free-text fields). getGroupView draws each header,
 * and getChildView picks a chip, range or text layout from the group position and mode. Chip
 * clicks flip each item's selected flag and a per-group counter, then call notifyDataSetChanged so
 * the header count redraws. The range bar and text fields save their values into adapter fields,
 * which the getSelected*, getMinExp/getMaxExp and getCountries/getStates/getCities methods read
 * back when the screen collects the search.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.SearchJobsChildItem;
import com.mivaren.conect.objects.SearchJobsGroupItem;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.List;

public class SearchJobsAdapter extends BaseExpandableListAdapter {

    /**
     * Rebuilt from the group 0 children on every getSelectedJobRoles call, so it reflects the last
     * call, not live selection.
     */
    public List<SearchJobsChildItem> selected_jobroles = new ArrayList<SearchJobsChildItem>();
    /**
     * Rebuilt from the group 1 children on every getSelectedTndustries call.
     */
    public List<SearchJobsChildItem> selected_industries = new ArrayList<SearchJobsChildItem>();
    private final List<SearchJobsGroupItem> mGroups;
    /**
     * Holds the text of the three location fields, country, state and city in that order; child
     * views of groups 1 to 3 use slot groupPosition - 1.
     */
    private final List<String> editTextValues;
    private final Context mContext;
    /**
     * Experience bounds reported by the range bar; they keep 0 and 18 until the bar calls its
     * listener.
     */
    int minExp = 0;
    int maxExp = 18;
    /**
     * Counts of selected chips shown in brackets in the group 0 and group 1 headers; only chip
     * clicks change them, so they start at 0 whatever flags the items arrive with.
     */
    int jobRoles_count = 0;
    int industries_count = 0;
    /**
     * Compared against ADAPTER_SEARCH and ADAPTER_SEARCH_LOCATION; any other value gives every
     * group zero children.
     */
    int adapter_type = 0;
    int ADAPTER_SEARCH = 0;
    int ADAPTER_SEARCH_LOCATION = 1;
    private final LayoutInflater mInflater;


    public SearchJobsAdapter(Context context, List<SearchJobsGroupItem> groups, int adaptertype) {
        mContext = context;
        mGroups = groups;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapter_type = adaptertype;
        // Pre-fills three empty slots so that get and set by index work before any field has been
        // edited.
        editTextValues = new ArrayList<String>(3);
        for (int i = 0; i < 3; i++) {
            editTextValues.add(i, "");
        }

    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    //method to tell how many view types you have.
    @Override
    public int getChildTypeCount() {

        // getChildType returns the group position, so each group gets its own view type for
        // recycling; the mode's group count must stay within the count returned here, 3 groups for
        // search and 4 for location.
        if (adapter_type == ADAPTER_SEARCH)
            return 3;
        else
            return 4;

    }

    //method to tell which view type you want to use.
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // In search mode groups 0 and 1 list their chips and every later group has one child, the
        // range bar; in location mode only group 0 lists its children and groups 1 to 3 each show
        // one text field.
        if (adapter_type == ADAPTER_SEARCH) {
            if (groupPosition == 0 || groupPosition == 1)
                return mGroups.get(groupPosition).children.size();
            else
                return 1;

        } else if (adapter_type == ADAPTER_SEARCH_LOCATION) {

            if (groupPosition == 0)
                return mGroups.get(groupPosition).children.size();
            else
                return 1;
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which is consistent with hasStableIds returning
        // false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rm_group, null);
        }

        // The black typeface is loaded and the result discarded; only the medium typeface is
        // applied to the header.
        TypefaceUtils.RobotoBlack(mContext);
        Typeface tfMedium = TypefaceUtils.RobotoMedium(mContext);

        SearchJobsGroupItem group = (SearchJobsGroupItem) getGroup(groupPosition);
        TextView tvGroupName = (TextView) convertView.findViewById(R.id.textView1);
        TextView tvCount = (TextView) convertView.findViewById(R.id.textView2);
        tvGroupName.setTextColor(Color.WHITE);
        tvGroupName.setTextSize(20);
        tvGroupName.setTypeface(tfMedium);


        ImageView arrow_expand_imageview = (ImageView) convertView.findViewById(R.id.arrow_expand_imageview);

        // The arrow reflects the expanded state, so it flips on every redraw after a group is
        // opened or closed.
        if (isExpanded) {
            arrow_expand_imageview.setImageResource(R.drawable.ic_upaero);
        } else {
            arrow_expand_imageview.setImageResource(R.drawable.ic_downaero);
        }
        tvGroupName.setText(group.getmName());

        // Headers alternate two background colours by position; only chip groups show a bracketed
        // count, for example "[2]" after two job-role chips are clicked on.
        if (adapter_type == ADAPTER_SEARCH) {
            if (groupPosition == 0) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
                tvCount.setText("[" + jobRoles_count + "]");
                tvCount.setVisibility(View.VISIBLE);
            } else if (groupPosition == 1) {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));
                tvCount.setText("[" + industries_count + "]");
                tvCount.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
                tvCount.setVisibility(View.GONE);
            }
        } else {
            if (groupPosition == 0) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
                // In location mode the chip group's clicks fall into the groupPosition == 0 branch
                // of the chip listener, so its header shows jobRoles_count.
                tvCount.setText("[" + jobRoles_count + "]");
                tvCount.setVisibility(View.VISIBLE);
            } else if (groupPosition == 1) {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));
                tvCount.setVisibility(View.GONE);
            } else if (groupPosition == 2) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
                tvCount.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));
                tvCount.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        int type = getChildType(groupPosition, childPosition);

        TypefaceUtils.RobotoBlack(mContext);
        final Typeface tfMedium = TypefaceUtils.RobotoMedium(mContext);
        Log.e("childPosition == ", "" + groupPosition);


        // Chips for job roles / industries in search, and for the first group in location search
        if (adapter_type == ADAPTER_SEARCH ? (type == 0 || type == 1) : type == 0) {

            final ViewHolder finalHolder;
            final SearchJobsChildItem child = (SearchJobsChildItem) mGroups.get(groupPosition).getChildren().get(childPosition);

            // Recycled views keep their holder in the tag; the per-view-type recycling from
            // getChildType means a tag here is always the holder for this group's layout.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_chip_search_jobs_layout, null);
                finalHolder = new ViewHolder();
                finalHolder.imageView = (ImageView) convertView.findViewById(R.id.closeButton);
                finalHolder.textView = (TextView) convertView.findViewById(R.id.text1);
                convertView.setPadding(5, 5, 5, 5);
                convertView.setTag(finalHolder);
            } else {
                finalHolder = (ViewHolder) convertView.getTag();
            }
            finalHolder.textView.setText(child.getmName());
            finalHolder.textView.setTypeface(tfMedium);
            // The close icon is visible exactly when the item is selected, so a recycled chip
            // takes its state from the data, not from its previous item.
            if (child.getIsSelcted())
                finalHolder.imageView.setVisibility(View.VISIBLE);
            else
                finalHolder.imageView.setVisibility(View.GONE);

            // A fresh listener is set on each bind so the captured child and position match the
            // item now shown.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long startTime = System.currentTimeMillis();
                    Log.e("Jorvin ","1- "+startTime);

                    // Each click flips the flag and moves the matching counter by one, then
                    // notifyDataSetChanged redraws the header with the new count; for example two
                    // clicks on the same chip return the count to where it started.
                    if (groupPosition == 0) {

                        if (child.getIsSelcted()) {
                            child.setIsSelcted(false);
                            finalHolder.imageView.setVisibility(View.GONE);
                            jobRoles_count--;
                            notifyDataSetChanged();
                        } else {
                            child.setIsSelcted(true);
                            finalHolder.imageView.setVisibility(View.VISIBLE);
                            jobRoles_count++;
                            notifyDataSetChanged();
                        }
                    } else if (groupPosition == 1) {

                        if (child.getIsSelcted()) {
                            child.setIsSelcted(false);
                            finalHolder.imageView.setVisibility(View.GONE);
                            industries_count--;
                            notifyDataSetChanged();
                        } else {
                            child.setIsSelcted(true);
                            finalHolder.imageView.setVisibility(View.VISIBLE);
                            industries_count++;
                            notifyDataSetChanged();
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    Log.e("Jorvin ","2- "+endTime);

                }
            });


        } else if (adapter_type == ADAPTER_SEARCH) {
            final RangeViewHolder finalHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_experience_rangelayout, null);
                finalHolder = new RangeViewHolder();
                finalHolder.rangebar = (CrystalRangeSeekbar) convertView.findViewById(R.id.rangebar);
                finalHolder.minVal = (TextView) convertView.findViewById(R.id.minVal);
                finalHolder.maxVal = (TextView) convertView.findViewById(R.id.maxVal);
                convertView.setTag(finalHolder);
            } else {
                finalHolder = (RangeViewHolder) convertView.getTag();
            }

            finalHolder.minVal.setTypeface(tfMedium);
            finalHolder.maxVal.setTypeface(tfMedium);

            // The listener is replaced on every bind; the labels only update when the bar reports
            // a change, so a newly bound row shows whatever text its layout holds.
            finalHolder.rangebar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    finalHolder.minVal.setText(minValue + " yrs");
                    finalHolder.maxVal.setText(maxValue + " yrs");

                    // Numbers are turned into text and parsed back to int, so minExp and maxExp
                    // hold whole years for getMinExp and getMaxExp.
                    minExp = Integer.parseInt(String.valueOf(minValue));
                    maxExp = Integer.parseInt(String.valueOf(maxValue));
                }
            });
        } else {

            final EdittextHolder finalHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_edittext_search, null);
                finalHolder = new EdittextHolder();
                finalHolder.editText = (EditText) convertView.findViewById(R.id.edittext);
                convertView.setTag(finalHolder);
            } else {
                finalHolder = (EdittextHolder) convertView.getTag();
            }

            finalHolder.editText.setTypeface(tfMedium);
            // Restores the saved text on each bind, since a recycled field may hold another
            // group's text; group 2 reads slot 1, the state field.
            finalHolder.editText.setText(editTextValues.get(groupPosition - 1));
            // Keep the typed text when the field loses focus
            finalHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Text is only saved when the field loses focus, so a value still being typed
                    // is not yet seen by getCountries, getStates or getCities.
                    if(!b){
                        editTextValues.set(groupPosition - 1,((EditText)view).getText().toString());
                    }
                }
            });
            finalHolder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.editText.requestFocus();
                }
            });
            // The slot index also selects the hint: 0 country, 1 state, 2 city.
            switch (groupPosition - 1) {
                case 0:
                    finalHolder.editText.setHint("Please Enter Country");
                    break;
                case 1:
                    finalHolder.editText.setHint("Please Enter State");
                    break;
                case 2:
                    finalHolder.editText.setHint("Please Enter City");
                    break;
            }

        }

        // Child backgrounds repeat the header colours of their group, so children read as part of
        // the header above them.
        if (adapter_type == ADAPTER_SEARCH) {

            if (groupPosition == 0) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
            } else if (groupPosition == 1) {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));

            } else {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));

            }


        } else {
            if (groupPosition == 0) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));
            } else if (groupPosition == 1) {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));

            } else if (groupPosition == 2) {
                convertView.setBackgroundColor(Color.parseColor("#00a4e4"));

            } else {
                convertView.setBackgroundColor(Color.parseColor("#0055b8"));

            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable; the chip behaviour itself runs through the view's own click
        // listener set in getChildView.
        return true;
    }

    /**
     * Get selected job roles & return them in String array format
     *
     * @return names of the selected job roles
     */
    public String[] getSelectedJobRoles() {
        // Walks group 0 in list order and copies each selected item's name and flag into
        // selected_jobroles; with children A selected, B not, C selected the result is {"A", "C"}.
        SearchJobsGroupItem group = mGroups.get(0);
        selected_jobroles = new ArrayList<SearchJobsChildItem>(group.getChildren().size());
        for (int j = 0; j < group.getChildren().size(); j++) {

            SearchJobsChildItem child = (SearchJobsChildItem) group.getChildren().get(j);
            if (child.getIsSelcted()) {
                selected_jobroles.add(new SearchJobsChildItem(child.getmName(), child.getIsSelcted()));
            }

        }
        String[] jobroles_results = new String[]{};
        if (selected_jobroles != null) {
            jobroles_results = new String[selected_jobroles.size()];
            for (int j = 0; j < selected_jobroles.size(); j++) {
                jobroles_results[j] = selected_jobroles.get(j).getmName();
            }

        }
        return jobroles_results;

    }

    /**
     * Get selected industries & return them in String array format
     *
     * @return names of the selected industries
     */
    public String[] getSelectedTndustries() {
        // Same as getSelectedJobRoles but for group 1, the industries; the names array is built
        // twice from the same list with the same result.
        SearchJobsGroupItem group = mGroups.get(1);
        selected_industries = new ArrayList<SearchJobsChildItem>(group.getChildren().size());
        for (int j = 0; j < group.getChildren().size(); j++) {

            SearchJobsChildItem child = (SearchJobsChildItem) group.getChildren().get(j);
            if (child.getIsSelcted()) {
                selected_industries.add(new SearchJobsChildItem(child.getmName(), child.getIsSelcted()));
            }

        }
        String[] industries_results = new String[]{};
        if (selected_industries != null) {
            industries_results = new String[selected_industries.size()];
            Log.e("DEMO_SIZE==>", "" + selected_industries.size());
            for (int k = 0; k < selected_industries.size(); k++) {
                industries_results[k] = selected_industries.get(k).getmName();
            }

        }

        if (selected_industries != null) {
            industries_results = new String[selected_industries.size()];
            for (int m = 0; m < selected_industries.size(); m++) {
                industries_results[m] = selected_industries.get(m).getmName();
            }

        }

        return industries_results;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public int getMinExp() {
        return minExp;
    }

    public String[] getCountries() {
        String[] mCountries = new String[]{};
        // Splits the saved country text on commas without trimming, so "India, Nepal" gives
        // {"India", " Nepal"}; when Validate.isNotNull rejects the text the empty array is
        // returned.
        if (Validate.isNotNull(editTextValues.get(0)))
            mCountries = editTextValues.get(0).split(",");
        return mCountries;
    }

    public String[] getStates() {
        String[] mStates = new String[]{};
        // Same comma split as getCountries, on the state slot.
        if (Validate.isNotNull(editTextValues.get(1)))
            mStates = editTextValues.get(1).split(",");
        return mStates;
    }

    public String[] getCities() {
        String[] mCities = new String[]{};
        // Same comma split as getCountries, on the city slot.
        if (Validate.isNotNull(editTextValues.get(2)))
            mCities = editTextValues.get(2).split(",");
        return mCities;
    }

    /**
     * Holds the chip label and close icon so bindings skip repeated findViewById calls.
     */
    private class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Holds the range bar and its two value labels for a recycled experience row.
     */
    private class RangeViewHolder {
        CrystalRangeSeekbar rangebar;
        TextView minVal;
        TextView maxVal;

    }

    private class EdittextHolder {
        EditText editText;
    }


}
