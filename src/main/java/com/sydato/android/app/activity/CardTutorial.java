/*
 * Shows a three-page swipeable card tutorial, at most once, to users who have no saved card. start
 * checks the card table for the current user and a do-once flag before launching. The pager
 * adapter fills in the app name on the first page and wires the create button on the last. Both
 * the create and done buttons close the tutorial.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.CardDao;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.view.SimpleViewPagerAdapter;
import com.sydato.android.util.Util;
import com.viewpagerindicator.UnderlinePageIndicator;

public class CardTutorial extends Activity {

    public static void start(Context context) {
        String userId = CurrentUserState.getUserId(context);

        // Opens a new app database session only to run this existence query.
        CardDao cardDao = new GuidebookDatabase(context).newAppSession().getCardDao();

        // limit(1) is enough to learn whether the user owns at least one card, without loading all
        // of them.
        boolean hasCard = !cardDao.queryBuilder()
            .where(CardDao.Properties.UserId.eq(userId))
            .limit(1)
            .list()
            .isEmpty();

        // Because of the short-circuit, doOnce is evaluated only for users without a card, so
        // users who already have one never touch the "CARD_TUTORIAL" flag.
        if (!hasCard && Util.doOnce("CARD_TUTORIAL", context)) {
            Intent intent = new Intent(context, CardTutorial.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_tutorial);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
        viewPager.setAdapter(new TutorialAdapter(this));

        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // With fading off, the underline stays visible instead of fading out after swipes.
        indicator.setFades(false);
        indicator.setViewPager(viewPager);

        findViewById(R.id.done).setOnClickListener(new DoneListener());
    }

    private class TutorialAdapter extends SimpleViewPagerAdapter {

        private TutorialAdapter(Context context) {
            super(context);

            // Pages are shown in the order added, so positions 0, 1 and 2 map to these three
            // layouts.
            add(R.layout.view_card_tutorial_1);
            add(R.layout.view_card_tutorial_2);
            add(R.layout.view_card_tutorial_3);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = super.instantiateItem(container, position);

            // Position 0 gets its text formatted with the app's name; position 2 is the page that
            // holds the create button.
            if (position == 0) {
                //make sure to use the strings with the user's app branding
                TextView tv = (TextView) view.findViewById(R.id.text);
                tv.setText(getString(R.string.TUT_CONTACT_CARDS_1,
                        getString(R.string.app_name)));
            } else if (position == 2) {
                View createButton = view.findViewById(R.id.create);
                createButton.setOnClickListener(new CreateCardListener());
            }

            return view;
        }
    }

    private class CreateCardListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A null card id asks the edit screen for a new card; finishing afterwards means back
            // from the editor does not return to the tutorial.
            EditCardActivity.start(v.getContext(), /* cardId */ null);
            CardTutorial.this.finish();
        }
    }

    private class DoneListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes the tutorial without creating a card.
            CardTutorial.this.finish();
        }
    }
}
