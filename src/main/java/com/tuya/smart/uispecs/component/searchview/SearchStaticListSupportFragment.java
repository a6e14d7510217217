/*
 * Fragment showing a list of search beans that can be narrowed by keyword. setAllBeans stores the
 * full set, filterBeans shows the matching subset, and showBeans shows any given list. Taps are
 * forwarded to the registered listener as the bean at that position. The adapter is only created
 * in onCreateView, so display calls made before that have no effect.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchStaticListSupportFragment extends Fragment {
    private SearchListViewAdapter adapter;
    private List<ISearchBean> allBeans = new ArrayList<ISearchBean>();
    private OnItemSelectListener itemSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.uispecs_fragment_search_static_list, container, false);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_search_static_list);
        adapter = new SearchListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting the gesture so the list keeps its own
                // scrolling; returning false still lets the ListView handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectListener != null) {
                    // The position indexes the adapter's current list, which may be a filtered
                    // subset.
                    itemSelectListener.onItemSelect(adapter.getItem(position));
                }
            }
        });
        return contentView;
    }

    public void filterBeans(String keyword) {
        List<ISearchBean> filterBeans = new ArrayList<ISearchBean>();
        // A null or empty keyword yields an empty list. Matching is a case-insensitive substring
        // test: keyword "la" becomes "LA", which is found in "LAMP" from the filter name "Lamp".
        if (!TextUtils.isEmpty(keyword)) {
            for (ISearchBean bean : allBeans) {
                // Beans without filter names never match.
                if (bean.getFilterName() != null) {
                    String[] filterNames = bean.getFilterName();
                    boolean isFilter = false;
                    for (String filterName : filterNames) {
                        if (filterName.toUpperCase().contains(keyword.toUpperCase())) {
                            isFilter = true;
                            break;
                        }
                    }

                    if (isFilter) {
                        filterBeans.add(bean);
                    }

                }
            }
        }

        if (adapter != null) {
            adapter.setDatas(filterBeans);
        }
    }

    public void showBeans(List<ISearchBean> beans) {
        if (adapter != null) {
            adapter.setDatas(beans);
        }
    }

    public void setAllBeans(List<ISearchBean> allBeans) {

        // A null list is ignored and the previous beans are kept.
        if (allBeans != null) {
            this.allBeans.clear();
            this.allBeans.addAll(allBeans);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {

        this.itemSelectListener = itemSelectListener;
    }


    public interface OnItemSelectListener {
        void onItemSelect(ISearchBean searchBean);
    }
}
