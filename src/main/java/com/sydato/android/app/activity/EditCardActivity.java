/*
 * Builds an editor screen by hand for one card of the signed-in user. onCreate loads the card or
 * makes an empty one, parses its JSON fields and adds one row per known field key, plus a Save
 * button. The fields list tracks the rows still on screen. save() rebuilds the JSON from those
 * rows, stores the card and asks CardRequestRestorer to process pending requests.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.appcore.R;
import com.sydato.android.model.EditCardField;
import com.sydato.android.network.CardRequestRestorer;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a card of the signed-in user (a new one without a card id): one row per field, which
 * its delete button takes away. Saving stores the card and sends it to the server.
 */
public class EditCardActivity extends BaseActivity {

    /**
     * Key of the optional long card id; start() leaves it out for a new card, and onCreate tests
     * for it with hasExtra.
     */
    private static final String EXTRA_CARD_ID = "cardId";

    /**
     * The rows still shown, in screen order; a row's delete listener takes it out here as well as
     * from the layout.
     */
    private final List<EditCardField> fields = new ArrayList<EditCardField>();
    private CardDao dao;
    private Card card;

    public static void start(Context context, Long cardId) {
        Intent intent = new Intent(context, EditCardActivity.class);
        // A null id adds no extra, so onCreate goes on to build a new card.
        if (cardId != null) {
            intent.putExtra(EXTRA_CARD_ID, cardId.longValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new GuidebookDatabase(this).newAppSession().getCardDao();
        // The -1 default is never read because hasExtra was checked first; an id that no longer
        // loads gives null and falls through to a new card.
        card = getIntent().hasExtra(EXTRA_CARD_ID) ? dao.load(getIntent().getLongExtra(EXTRA_CARD_ID, -1)) : null;
        if (card == null) {
            // A new card has no id yet, belongs to the current user, starts with an empty JSON
            // object and is marked pending.
            card = new Card(null, CurrentUserState.getUserId(this), "{}", RequestStatus.PENDING);
        }
        JSONObject values;
        try {
            values = new JSONObject(card.getFields());
        } catch (JSONException e) {
            // Fields that do not parse as JSON are treated as empty, so every row opens blank.
            values = new JSONObject();
        }

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One row for each known key, in the key set's order; optString gives "" for a key the
        // card lacks.
        for (String key : EditCardField.getDisplayNameMapKeySet()) {
            EditCardField field = EditCardField.add(key, values.optString(key), getLayoutInflater(), layout, -1);
            field.setListener(new EditCardField.Listener() {
                @Override
                public void onClick(EditCardField field) {
                    // Removing the row from fields too means save() leaves its key out, so the
                    // value is dropped from the stored card.
                    layout.removeView(field.getView());
                    fields.remove(field);
                }
            });
            fields.add(field);
        }
        Button save = new Button(this);
        save.setText(R.string.SAVE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    private void save() {
        JSONObject values = new JSONObject();
        try {
            for (EditCardField field : fields) {
                // Values are trimmed, and blank ones are skipped: a row holding "  " adds no key,
                // while " a " is stored as "a".
                if (!field.getValue().trim().isEmpty()) {
                    values.put(field.getField(), field.getValue().trim());
                }
            }
        } catch (JSONException e) {
            // A JSON error ends in an unchecked exception, before anything is written.
            throw new IllegalStateException(e);
        }
        card.setFields(values.toString());
        // The edited card is marked pending again, whatever status it had before.
        card.setRequestStatus(RequestStatus.PENDING);
        dao.insertOrReplace(card);
        // Runs only after insertOrReplace, so the stored card is already there when it runs.
        CardRequestRestorer.restoreRequests(this);
        finish();
    }
}
