/*
 * Overlay with genre, country and year spinners that edits a shared ModelSearch and notifies a
 * QueryChangedListener. bindViews fills each spinner with "All" followed by the server's statics
 * lists. show selects the entries matching the current search. A real user change writes all three
 * values back, resets offset to 0, notifies the listener and hides the overlay. setSearch and
 * setOnQueryChangedListener must be called first; until both are set, selections are ignored.
 */
package org.norvinia.app.activity.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.model.IndexableString;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.model.StartupStatic;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.SlideAnimations;

public class FilterView extends LinearLayout {


    protected Spinner genreSpinner,
            countrySpinner,
            yearSpinner;

    protected View container;
    ModelSearch search;
    StartupStatic statics;
    QueryChangedListener listener;
    // The first selection event of each spinner comes from its setup and is ignored
    private boolean genreSkipNext;
    private boolean countrySkipNext;
    private boolean yearSkipNext;
    private Handler handler = new Handler();

    ArrayList<IndexableString> genreItems = new ArrayList<>();
    ArrayList<IndexableString> yearItems = new ArrayList<>();
    ArrayList<IndexableString> countryItems = new ArrayList<>();


    /**
     * Reads the current values of every spinner on each event. For the spinner that fired, a
     * pending skip flag consumes the event, and a value equal to the search returns early.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
        {
            if (listener == null || search == null)
                return;

            int genreId = statics.getGenreId(genreSpinner.getSelectedItem().toString());
            if (adapterView.getId() == R.id.spinnerGenre)
            {
                if (genreSkipNext)
                {
                    genreSkipNext = false;
                    return;
                }

                if (genreId == search.genre)
                    return;
            }

            int countryId = statics.getCountryId(countrySpinner.getSelectedItem().toString());
            if (adapterView.getId() == R.id.spinnerCountry)
            {
                if (countrySkipNext)
                {
                    countrySkipNext = false;
                    return;
                }

                if (countryId == search.country)
                    return;
            }


            String year = yearSpinner.getSelectedItem().toString();
            // The "All" year is stored as an empty string in search.year.
            if (TextUtils.equals(year, "All"))
                year = "";
            if (adapterView.getId() == R.id.spinnerYear)
            {
                if (yearSkipNext)
                {
                    yearSkipNext = false;
                    return;
                }

                if (TextUtils.equals(year, search.year))
                    return;
            }


            // An event from one spinner is still dropped while another spinner's setup event is
            // pending, so nothing is submitted until all three flags have cleared.
            if (yearSkipNext || countrySkipNext || genreSkipNext)
            {
                return;
            }





            search.year = year;
            search.genre = genreId;
            search.country = countryId;
            // The changed query restarts at offset 0.
            search.offset = 0;
            listener.onSearchChanged(search);
            hide();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
    };

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setOnQueryChangedListener(QueryChangedListener listener) {
        this.listener = listener;
    }

    private void inflateLayout(Context context) {
        bindViews(inflate(context, R.layout.layout_filter, this));
    }

    /**
     * Any exception is printed and the rest of setup is skipped, which can leave spinners without
     * adapters or lists partly filled.
     */
    private void bindViews(View view) {
        try {
            statics = AppConfig.getServerInfo().statics;
            container = view.findViewById(R.id.layoutFilterViewContainer);
            genreSpinner = (Spinner) view.findViewById(R.id.spinnerGenre);
            countrySpinner = (Spinner) view.findViewById(R.id.spinnerCountry);
            yearSpinner = (Spinner) view.findViewById(R.id.spinnerYear);

            genreItems.addAll(statics.genres);
            countryItems.addAll(statics.countries);
            yearItems.addAll(statics.years);

            // Each list gets "All" with id 0 at index 0, which makes it the initial selection.
            genreItems.add(0, new IndexableString(0, "All"));
            countryItems.add(0, new IndexableString(0, "All"));
            yearItems.add(0, new IndexableString(0, "All"));

            // The flags are set before the adapters are attached, so the selection event each
            // spinner fires after setup is absorbed.
            yearSkipNext = true;
            countrySkipNext = true;
            genreSkipNext = true;
            setupSpinner(genreSpinner, toStrings(genreItems));
            setupSpinner(countrySpinner, toStrings(countryItems));
            setupSpinner(yearSpinner, toStrings(yearItems));

            view.findViewById(R.id.viewFilterViewSpace).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void setupSpinner(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(getContext(), R.layout.item_spinner, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Change color
        spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Linear search by display text that selects the first equal item; with no match the selection
     * stays as it was. An empty search.year therefore leaves the year spinner unchanged.
     */
    private static void selectItem(Spinner spinner, String item)
    {
        // Unchecked cast; every spinner's adapter comes from setupSpinner as an
        // ArrayAdapter<String>.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i)
        {
            if (TextUtils.equals(adapter.getItem(i), item))
            {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private List<String> toStrings(ArrayList<IndexableString> src) {
        ArrayList<String> values = new ArrayList<>();
        for (IndexableString value : src)
            values.add(value.name);
        return values;
    }

    public FilterView setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    /**
     * Already-visible calls are ignored. The whole view fades in, spinners are synced to the
     * search, and after 150 ms the container slides in from the bottom. Those synced selections
     * equal the search, so the listener returns early.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE)
            return;

        SlideAnimations.animateIn(getContext(), this, SlideAnimations.SlideDirection.FADE);

        selectItem(genreSpinner, statics.getGenreString(search.genre));
        selectItem(yearSpinner, search.year);
        selectItem(countrySpinner, statics.getCountryString(search.country));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideAnimations.animateIn(getContext(), container, SlideAnimations.SlideDirection.BOTTOM);
            }
        }, 150);
    }

    /**
     * Runs show's sequence in reverse: the container slides out to the top, then 150 ms later the
     * whole view fades out to invisible.
     */
    public void hide() {
        if (getVisibility() != View.VISIBLE)
            return;

        SlideAnimations.animateOutInvisible(getContext(), container, SlideAnimations.SlideDirection.TOP);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideAnimations.animateOutInvisible(getContext(), FilterView.this, SlideAnimations.SlideDirection.FADE);
            }
        }, 150);
    }
}
