package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.Card;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;

/**
 * The signed-in user's cards.
 */
public class ManageCardsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageCardsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> cards = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        String userId = CurrentUserState.getUserId(this);
        if (userId != null) {
            for (Card card : CurrentUserCardsState.getInstance(userId, this).getData()) {
                cards.add(card.getFields());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(cards);
        setContentView(list);
    }
}
