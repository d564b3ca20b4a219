/*
 * Lists the current user's cards. onResume rebuilds two parallel lists on each return: the cards
 * themselves and one text each for display. A tap uses the row position to open that card in
 * EditCardActivity.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.Card;
import com.sydato.android.model.EditCardField;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's cards, each with its values; a tap opens the card in the editor.
 */
public class ManageCardsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageCardsActivity.class));
    }

    /**
     * Holds the display text; its index i is always the card at index i of userCards.
     */
    private ArrayAdapter<String> cards;
    private final List<Card> userCards = new ArrayList<Card>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(cards);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because onResume fills both lists in the same order.
                EditCardActivity.start(ManageCardsActivity.this, userCards.get(position).getId());
            }
        });
        setContentView(list);
    }

    /** Lists the cards as they are now, also when the editor closes. */
    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared together so their indexes stay aligned.
        userCards.clear();
        cards.clear();
        String userId = CurrentUserState.getUserId(this);
        // With no signed-in user the list stays empty.
        if (userId != null) {
            for (Card card : CurrentUserCardsState.getInstance(userId, this).getData()) {
                userCards.add(card);
                cards.add(getValues(card));
            }
        }
    }

    /** The card's values, a line each, in the editor's order of fields. */
    private static String getValues(Card card) {
        StringBuilder values = new StringBuilder();
        try {
            JSONObject fields = new JSONObject(card.getFields());
            for (String key : EditCardField.getDisplayNameMapKeySet()) {
                // Keys outside the editor's set and empty values are skipped; {"a":"x","b":""},
                // with both keys known, gives "x" alone.
                if (!fields.optString(key).isEmpty()) {
                    values.append(values.length() == 0 ? "" : "\n").append(fields.optString(key));
                }
            }
        } catch (JSONException e) {
            // Fields that do not parse are shown as the raw string.
            return card.getFields();
        }
        return values.toString();
    }
}
