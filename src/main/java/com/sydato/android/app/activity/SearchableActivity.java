package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * Searches a guide's events and points of interest by name; a result opens its screen. The guide
 * comes as "guideId" or as "prodIdent".
 */
public class SearchableActivity extends BaseActivity {

    /** A result: its name and its address in the guide. */
    private static class Result {
        final String name;
        final String gbUri;

        Result(String name, String gbUri) {
            this.name = name;
            this.gbUri = gbUri;
        }

        @Override
        public String toString() {
            // ArrayAdapter with simple_list_item_1 shows each item's toString, so a row shows only
            // the name and keeps the address hidden.
            return name;
        }
    }

    private Guide guide;
    private ArrayAdapter<Result> results;

    public static void start(Context context, long guideId) {
        // The id is cast to int because onCreate reads it with getIntExtra, which would not find a
        // long extra and would fall back to -1.
        context.startActivity(new Intent(context, SearchableActivity.class).putExtra("guideId", (int) guideId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        setTitle(R.string.SEARCH_GUIDE);
        findViewById(R.id.done).setVisibility(View.GONE);
        String productIdentifier = getIntent().getStringExtra("prodIdent");
        // A product identifier wins when both extras are present; with neither, the downloaded
        // guide is looked up with the default id -1.
        guide = productIdentifier != null ? GuideSet.get().get(productIdentifier)
            : GuideSet.get().getDownloadedWithId(getIntent().getIntExtra("guideId", -1));
        results = new ArrayAdapter<Result>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(results);
        // The empty view shows whenever the adapter holds no rows, both before the first search
        // and after a search with no hits.
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UriLauncher.launch(results.getItem(position).gbUri, SearchableActivity.this);
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((EditText) findViewById(R.id.editText)).getText().toString().trim());
            }
        });
    }

    private void search(String query) {
        DaoSession session = guide.getDatabase(this).getSession();
        // SQL LIKE wildcards on both sides match the query anywhere in the name: "map" becomes
        // "%map%" and matches "Floor map"; an empty query becomes "%%" and matches every non-null
        // name.
        String pattern = "%" + query + "%";
        String base = "gb://guide/" + guide.getGuideId();
        // Cleared first so each search replaces the previous results instead of adding to them.
        results.clear();
        for (GuideEvent event : session.getGuideEventDao().queryBuilder()
                .where(GuideEventDao.Properties.Name.like(pattern)).orderAsc(GuideEventDao.Properties.LocalStartTimeString).list()) {
            results.add(new Result(event.getName(), base + "/event/" + event.getId()));
        }
        for (GuidePoi poi : session.getGuidePoiDao().queryBuilder()
                .where(GuidePoiDao.Properties.Name.like(pattern)).orderAsc(GuidePoiDao.Properties.Name).list()) {
            results.add(new Result(poi.getName(), base + "/poi/" + poi.getId()));
        }
    }
}
