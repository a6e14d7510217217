/*
 * Checks a set of standalone uispecs widgets, each in its own context. The set is the loading
 * button, an edit text with a tappable right icon, a text view ending in a clickable image, the
 * horizontal divider decoration, the static search list fragment, the search adapter, a flow
 * layout fed by an adapter, the loading dialog, and a click helper that drops repeated taps.
 * layout gives a view an exact size at the origin in place of a real frame. bean builds search
 * entries that match on both a display name and a short code.
 */
package com.tuya.smart.uispecs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.FlowLayout;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuya.smart.uispecs.component.imagetext.ImageTextView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.tuya.smart.uispecs.component.searchview.SearchStaticListSupportFragment;
import com.tuya.smart.uispecs.component.searchview.SearchViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    /**
     * Exact measure specs, so the view takes exactly width by height.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void loadingButtonSpinsWhileLoadingAndFadesWhenDisabled() {
        LoadingButton button = new LoadingButton(activity());
        button.setText("Log in");
        View spinner = button.findViewById(R.id.progress);
        assertEquals(View.GONE, spinner.getVisibility());

        // Loading shows the spinner and makes the button unclickable.
        button.setLoading(true);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(button.isClickable());

        // Disabled is expected at alpha 0.2. Re-enabling is expected to end loading too, hiding
        // the spinner and restoring clickability while keeping the text.
        button.setEnabled(false);
        assertEquals(0.2f, button.getAlpha(), 0.001f);
        button.setEnabled(true);
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(button.isClickable());
        assertEquals("Log in", button.getTextView().getText().toString());
    }

    @Test
    public void cleanEditTextReportsTapsOnItsRightIconOnly() {
        // The right drawable is given through attributes, as a layout file would give it.
        CleanEditText edit = new CleanEditText(activity(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableRight, "@drawable/uispecs_icon_tick").build());
        List<View> taps = new ArrayList<>();
        edit.setOnRightListener(taps::add);
        layout(edit, 600, 100);
        long t = SystemClock.uptimeMillis();
        // x = 100 lies far from the right icon, so no tap is reported.
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(taps.isEmpty());
        // The icon's area begins at the width minus the total right padding, and 5 px inside
        // counts as a tap; with 60 px of padding, for example, x = 545.
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 600 - edit.getTotalPaddingRight() + 5, 50, 0));
        assertEquals(1, taps.size());

        // Index 2 of getCompoundDrawables is the right drawable; hiding removes it and showing
        // puts it back.
        edit.showRight(false);
        assertEquals(null, edit.getCompoundDrawables()[2]);
        edit.showRight(true);
        assertTrue(edit.getCompoundDrawables()[2] != null);
    }

    @Test
    public void imageTextViewEndsWithAClickableImage() {
        ImageTextView view = new ImageTextView(activity(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itImageView, "@drawable/uispecs_icon_tick").build());
        view.setLayoutParams(new ViewGroup.LayoutParams(800, 100));
        view.setMaxLines(1);
        List<Integer> clicks = new ArrayList<>();
        view.setOnImageClickListener((clickPath, paths, clickIndex) -> clicks.add(clickIndex));
        view.setImageText("Back home");
        layout(view, 800, 100);
        view.draw(new Canvas(Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888)));

        // The text gains one trailing "." that carries the only clickable span, the image, and
        // clicking it reports index 0.
        Spanned text = (Spanned) view.getText();
        assertEquals("Back home.", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.length() - 1, text.getSpanStart(spans[0]));
        spans[0].onClick(view);
        assertEquals(Arrays.asList(0), clicks);
    }

    @Test
    public void dividerBuilderReservesTheSizeUnderEachRow() {
        Activity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(Color.GRAY)
                .sizeResId(com.tuya.dimencompat.R.dimen.dp_2)
                .build());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        layout(list, 500, 1000);
        // dp_2 in pixels at the test density; it must be positive for the offset check to show
        // anything.
        int size = activity.getResources().getDimensionPixelSize(com.tuya.dimencompat.R.dimen.dp_2);
        assertTrue(size > 0);
        // Row 1's top is row 0's 100 px height plus the divider size reserved under row 0.
        assertEquals(100 + size, list.getChildAt(1).getTop());
        // Drawing runs the decoration's draw pass over both rows.
        list.draw(new Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void searchListShowsTheBeansAnyOfWhoseNamesHoldTheKeyword() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchStaticListSupportFragment fragment = new SearchStaticListSupportFragment();
        // commitNow attaches the fragment at once, so its view exists before beans are set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setAllBeans(Arrays.asList(bean("Hangzhou", "hz"), bean("Berlin", "de"), bean("Shanghai", "sh")));
        List<ISearchBean> picked = new ArrayList<>();
        fragment.setOnItemSelectListener(picked::add);

        // HAN matches Hangzhou and Shanghai whatever the case; Berlin and the codes hz, de and sh
        // do not contain it.
        fragment.filterBeans("HAN");
        ListView list = fragment.getView().findViewById(R.id.lv_search_static_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the filtered list is Shanghai, so filtering keeps the order of the bean
        // list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Shanghai", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("Shanghai", picked.get(0).getShowName());

        // An empty keyword is expected to show nothing rather than every bean.
        fragment.filterBeans("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchRecyclerShowsItsBeans() {
        Activity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SearchViewAdapter(activity, Arrays.asList(bean("Hangzhou", "hz"), bean("Berlin", "de"))));
        layout(list, 500, 1000);
        // Both beans get a row, in list order.
        assertEquals(2, list.getChildCount());
        assertEquals("Berlin", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * getFilterName returns both the name and the code as the strings a keyword is matched
     * against.
     */
    private static ISearchBean bean(String name, String code) {
        return new ISearchBean() {
            @Override
            public String getShowName() {
                return name;
            }

            @Override
            public String[] getFilterName() {
                return new String[]{name, code};
            }
        };
    }

    @Test
    public void flowLayoutFillsFromItsAdapterAndHidesSurplusRows() {
        Activity activity = activity();
        Labels adapter = new Labels();
        adapter.show("Power", "Mode", "Timer");
        FlowLayout flow = new FlowLayout(activity);
        flow.setAdapter(adapter);
        // setAdapter creates one child per label, with the label as its text and tag.
        assertEquals(3, flow.getChildCount());
        assertEquals("Timer", ((TextView) flow.getChildAt(2)).getText().toString());
        assertEquals("Timer", flow.getChildAt(2).getTag());

        // Shrinking to one label keeps all three children: the first is rebound and the two
        // surplus ones are set to GONE.
        adapter.show("Light");
        adapter.notifyDataSetChanged();
        assertEquals(3, flow.getChildCount());
        assertEquals("Light", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, flow.getChildAt(0).getVisibility());
        assertEquals(View.GONE, flow.getChildAt(1).getVisibility());
        assertEquals(View.GONE, flow.getChildAt(2).getVisibility());
    }

    @Test
    public void loadingDialogShowsItsMessageInTheThemeColourAndBackAlwaysCloses() {
        Activity activity = activity();
        LoadingStyleDialog dialog = new LoadingStyleDialog(activity, "Saving");
        dialog.show();
        TextView message = dialog.findViewById(R.id.tv_loading);
        assertEquals("Saving", message.getText().toString());
        // The message colour is expected to match the current theme colour.
        assertEquals(unnamed.ThemeManager.instance.getThemeColor(), message.getCurrentTextColor());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        // An empty message hides the text view.
        LoadingStyleDialog silent = new LoadingStyleDialog(activity, "");
        silent.show();
        assertEquals(View.GONE, silent.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void clickHelperDropsARepeatedTap() throws InterruptedException {
        View card = new View(activity());
        List<View> clicks = new ArrayList<>();
        unnamed.ViewClickUtils.setClickListener(card, clicks::add);
        card.performClick();
        // The second tap comes at once and is dropped.
        card.performClick();
        assertEquals(1, clicks.size());
        // Both real time and the Robolectric clock are moved 250 ms, so the helper's interval has
        // passed whichever clock it reads.
        Thread.sleep(250);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(250));
        card.performClick();
        assertEquals(2, clicks.size());
    }

    /**
     * A minimal FlowAdapter: show replaces the items field of the base class, and each holder is a
     * bare TextView bound to its label.
     */
    private static class Labels extends FlowAdapter<FlowAdapter.ViewHolder2<String>, String> {
        void show(String... labels) {
            // Arrays.asList gives a fixed-size list backed by the labels array.
            items = Arrays.asList(labels);
        }

        @Override
        public FlowAdapter.ViewHolder2<String> createViewHolder(ViewGroup parent) {
            return new FlowAdapter.ViewHolder2<String>(new TextView(parent.getContext())) {
                @Override
                protected void onBind(String data) {
                    ((TextView) itemView).setText(data);
                }
            };
        }
    }
}
