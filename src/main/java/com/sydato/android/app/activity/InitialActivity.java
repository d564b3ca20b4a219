/*
 * Guide store screen. One list adapter holds categories and guides together. browse() fetches one
 * or more BrowseRequest pages on a background Task, merges them and drops duplicate guide ids,
 * then replaces the list. A tap on a category browses all its filter pages, and a tap on a guide
 * opens DownloadGuideFragment over the list. A first launch either starts the download named in
 * the intent or browses the top categories.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sydato.android.app.fragment.DownloadGuideFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.StoreItem;
import com.sydato.android.network.BrowseRequest;
import com.sydato.android.network.CategoryRequest;
import com.sydato.android.network.SearchRequest;
import com.sydato.android.network.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finding and downloading guides: the categories of the guide directory and their guides, a
 * search by name, and the download of a guide or of a redeem code.
 */
public class InitialActivity extends BaseActivity {

    /**
     * Also the argument key passed to DownloadGuideFragment, both from the intent and from a
     * tapped guide.
     */
    private static final String EXTRA_GUIDE_ID = "guideId";
    private static final String EXTRA_LAUNCH_URI = "LAUNCH_URI";

    /**
     * Mixes CategoryItem and StoreItem; only guides get the custom row text.
     */
    private ArrayAdapter<Object> results;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InitialActivity.class));
    }

    /** Downloads the guide, then opens it at launchUri. */
    public static Intent makeDownloadIntent(Context context, int guideId, String launchUri) {
        return new Intent(context, InitialActivity.class)
            .putExtra(EXTRA_GUIDE_ID, guideId)
            .putExtra(EXTRA_LAUNCH_URI, launchUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        setTitle(R.string.GUIDE_SELECTOR_DOWNLOAD);

        ListView list = (ListView) findViewById(R.id.list);
        // Categories keep the adapter's default text; guides show their name, plus " · " and a
        // date when there is one.
        results = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, new ArrayList<Object>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Object item = getItem(position);
                if (item instanceof StoreItem) {
                    StoreItem guide = (StoreItem) item;
                    String date = guide.getDateString(getContext());
                    ((android.widget.TextView) view).setText(date == null ? guide.name : guide.name + " · " + date);
                }
                return view;
            }
        };
        list.setAdapter(results);
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = results.getItem(position);
                if (item instanceof CategoryItem) {
                    // a page for each of the category's filters, listed together
                    CategoryItem category = (CategoryItem) item;
                    // A category with no filters gives an empty request array, so browse() shows
                    // an empty list.
                    BrowseRequest[] pages = new BrowseRequest[category.getFilterCount()];
                    for (int i = 0; i < pages.length; i++) {
                        pages[i] = category.getRequest(i, InitialActivity.this);
                    }
                    browse(pages);
                } else {
                    Bundle args = new Bundle();
                    // The store item's id must be numeric, or parseInt throws.
                    args.putInt(EXTRA_GUIDE_ID, Integer.parseInt(((StoreItem) item).id));
                    download(args);
                }
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
                // The query is trimmed before it is sent.
                browse(new SearchRequest(query, -1, InitialActivity.this));
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download fragment with no guide id in its arguments.
                download(new Bundle());
            }
        });

        // Runs only on first creation; after a recreation the back stack brings back any download
        // fragment.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(EXTRA_GUIDE_ID)) {
                // All the intent's extras go to the fragment, the launch address included.
                download(getIntent().getExtras());
            } else {
                browse(new CategoryRequest(-1, "", this));
            }
        }
    }

    /**
     * A varargs method, so one request, or every filter page of a category, is fetched in a single
     * task.
     */
    private void browse(final BrowseRequest... requests) {
        new Task<List<BrowseRequest.Result>>() {
            @Override
            protected List<BrowseRequest.Result> execute() {
                List<BrowseRequest.Result> pages = new ArrayList<BrowseRequest.Result>();
                try {
                    for (BrowseRequest request : requests) {
                        pages.add(request.fetch());
                    }
                    return pages;
                } catch (Exception e) {
                    // One failed page discards all the others; onPostExecute treats this null as
                    // no result.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (!hasResult()) {
                    // The list keeps what it showed before.
                    Toast.makeText(InitialActivity.this, R.string.NO_DATA_CONNECTION, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Object> items = new ArrayList<Object>();
                // Guide ids seen so far; add() returns false for a repeat, so a guide listed by
                // two filter pages appears once, at its first place. Categories are not
                // deduplicated.
                Set<String> guideIds = new HashSet<String>();
                for (BrowseRequest.Result page : getResult()) {
                    items.addAll(page.categories);
                    for (StoreItem guide : page.guides.store) {
                        if (guide != null && guideIds.add(guide.id)) {
                            items.add(guide);
                        }
                    }
                }
                // Replaces the whole list rather than appending.
                results.clear();
                results.addAll(items);
            }
        }.queue();
    }

    private void download(Bundle args) {
        DownloadGuideFragment fragment = new DownloadGuideFragment();
        fragment.setArguments(args);
        // On the back stack, so Back returns to the list under it.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.content, fragment)
            .addToBackStack(null)
            .commit();
    }
}
