/*
 * Lets the user choose a city from a list with a live text filter, plus a current-location entry
 * and a relocate button, and passes each choice to the presenter. The presenter supplies the full
 * list through updatePlaceList, which fills contactList for the ListView and searchBean for the
 * search layout. Every edit of the query starts a new SearchTask and cancels any unfinished one.
 * The task filters contactList in the background into its own matches, then on the main thread
 * copies them into filterList and sets inSearchMode. Row clicks use inSearchMode to choose which
 * list to read.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.PlaceAdapter;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuya.smart.uispecs.component.SearchViewLayout;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.PlaceChoosePresenter;

public class PlaceChooseActivity extends BaseActivity implements TextWatcher, IPlaceChooseView {
    private static final String TAG = "PlaceChooseActivity";
    public static final String  INTENT_SELECT_CITY_INDEX = "intent_select_city_index";

    private SearchViewLayout mSearchViewLayout;

    private ListView listView;
    private CleanEditText mInputSearchQuery;
    private TextView mCityLocation;
    private PlaceAdapter mAdapter;
    private PlaceChoosePresenter mPresenter;
    private SearchTask curSearchTask = null;
    private String searchString;

    /**
     * contactList holds every place; filterList holds the current search hits. A row position
     * indexes one or the other, depending on inSearchMode.
     */
    List<ContactItemInterface> contactList=new ArrayList<>();
    List<ContactItemInterface> filterList= new ArrayList<>();
    List<ISearchBean> searchBean =new ArrayList<>();
    boolean inSearchMode = false;
    /**
     * Held by refreshList while filterList and inSearchMode are updated together.
     */
    private Object searchLock = new Object();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        initToolbar();
        setTitle();
        initView();
        initPresenter();

    }

    private void setTitle() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mSearchViewLayout =(SearchViewLayout) findViewById(R.id.search_view_container);
        mSearchViewLayout.handleToolbarAnimation(mToolBar);
        mSearchViewLayout.setSearchSelectListener(new SearchViewLayout.SearchSelectListener() {
            @Override
            public void onSearchSelect(ISearchBean bean) {
                // searchBean, which is handed to the search layout, is filled only from
                // PlaceFacadeBean lists, and this cast relies on that.
                mPresenter.selectPlace((PlaceFacadeBean)bean);
            }
        });
        mInputSearchQuery = (CleanEditText) findViewById(R.id.input_search_query);
        mInputSearchQuery.showRight(false);
        // Two watchers are attached: SearchClearWatcher only shows or hides the clear icon, while
        // the activity itself (added below) runs the search.
        mInputSearchQuery.addTextChangedListener(new SearchClearWatcher());
        mInputSearchQuery.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                // Clearing the text fires afterTextChanged with an empty keyword, which ends
                // search mode and brings back the full list.
                mInputSearchQuery.setText("");
            }
        });
        mInputSearchQuery.addTextChangedListener(this);
        mCityLocation = (TextView) findViewById(R.id.tv_city_location);
        listView = (ListView) findViewById(R.id.list_city);
        mAdapter = new PlaceAdapter(this, R.layout.scene_recycler_item_place_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position must be read from the same list the adapter was last given,
                // filterList while searching and contactList otherwise, or the wrong place would
                // be picked.
                if (inSearchMode) {
                    mPresenter.selectPlace((PlaceFacadeBean) filterList.get(position));
                } else {
                    mPresenter.selectPlace((PlaceFacadeBean) contactList.get(position));
                }
            }
        });
        findViewById(R.id.tv_city_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectCurrentCity();
            }
        });
        findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mPresenter.relocate();
            }
        });
    }


    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.init();

    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> placeFacadeBeans) {
        // Both lists get the same entries: contactList drives the ListView and row clicks,
        // searchBean drives the search layout.
        contactList.clear();
        contactList.addAll(placeFacadeBeans);
        searchBean.clear();
        searchBean.addAll(placeFacadeBeans);
        mAdapter.updateData(contactList);
        mSearchViewLayout.setData(searchBean);
    }

    public void setLocationCityName(String address) {
        mCityLocation.setText(address);

    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        // A null bean leaves the previously shown text unchanged.
        if (bean != null) {
            mCityLocation.setText(bean.getCity());
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed and upper-cased so matching against upper-cased city and pinyin ignores case: "
        // sh" becomes "SH" and matches a pinyin of "Shanghai".
        searchString = mInputSearchQuery.getText().toString().trim().toUpperCase();
        // A task that has not finished is cancelled; a cancelled AsyncTask does not run
        // onPostExecute, so its stale results never replace newer ones. Any exception from cancel
        // is ignored.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {

            }
        }
        curSearchTask = new SearchTask();
        // The keyword travels as a one-element array and is read back as keywords[0].
        curSearchTask.execute(new String[]{searchString});
    }

    /**
     * Shows the clear icon only while the field holds at least one character.
     */
    class SearchClearWatcher implements TextWatcher {

        private SearchClearWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 0) {
                mInputSearchQuery.showRight(true);
            } else {
                mInputSearchQuery.showRight(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    /**
     * A raw AsyncTask: doInBackground gets the keyword array, and its Boolean result is passed to
     * refreshList on the main thread.
     */
    class SearchTask extends AsyncTask {
        /**
         * Each task has its own matches list, so hits from one search never carry over into the
         * next.
         */
        private final List<ContactItemInterface> matches = new ArrayList<>();
        private boolean searching;

        private SearchTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return filterContacts((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            refreshList((Boolean) result);
        }

        protected Boolean filterContacts(String... keywords) {
            String keyword = keywords[0];
            // An empty keyword ends search mode. matches stays empty and the full list is shown
            // again.
            searching = keyword.length() > 0;
            if (searching) {
                for (PlaceFacadeBean contact : (List<PlaceFacadeBean>) (List) contactList) {

                    // A place matching on both city and pinyin is added only once, because ||
                    // skips the second test.
                    if (contact.getCity().toUpperCase().contains(keyword) || contact.getPinyin().toUpperCase().contains(keyword)) {
                        matches.add(contact);
                    }
                }
            }
            // True only when the keyword is one or more digits: "021" gives true, while "" and
            // "A1" give false.
            return Pattern.compile("^[0-9]+$").matcher(keyword).find();
        }

        protected void refreshList(Boolean isNumberOnly) {
            // Runs on the main thread from onPostExecute; filterList, inSearchMode and the adapter
            // data are switched together so the list shown and the row-click lookup stay in step.
            synchronized (searchLock) {
                filterList.clear();
                filterList.addAll(matches);
                inSearchMode = searching;
                if (inSearchMode) {
                    mAdapter.updateData(filterList);
                    mAdapter.setInSearchMode(true);
                } else {
                    mAdapter.updateData(contactList);
                    mAdapter.setInSearchMode(false);
                }
            }
        }
    }
}
