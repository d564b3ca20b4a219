/*
 * Base model behind a details screen. It keeps the item, its guide and a Context. It makes rating
 * calls through a REST client created once per instance, using the item's type and id and the
 * guide's product identifier. It builds the location from a fresh database session. It also
 * fetches connections for the item using stored session data.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.ApiAdapterProvider;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.RateApi;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.Guide;

public abstract class DetailsModel<T extends Details> {

    protected final T details;
    protected final Guide guide;
    protected final Context context;

    private final RateApi rateApi;

    abstract protected String getType();

    abstract protected long getId();

    protected DetailsModel(T details, Guide guide, Context context) {
        this.details = details;
        this.guide = guide;
        this.context = context;
        // The rating client is created in the constructor, so every instance holds one client and
        // all calls go through it.
        this.rateApi = ApiAdapterProvider.get(context).create(RateApi.class);
    }

    /**
     * The call returns the Ratings object from the API; whether it blocks the caller depends on
     * the RateApi declaration.
     */
    public Ratings setRating(int rating) {
        return rateApi.rate(rating, getId(), getType(), guide.getProductIdentifier());
    }

    abstract public boolean isAllowAdd();

    abstract public boolean isAdded();

    abstract public void remove();

    public Ratings getRatings() {
        return rateApi.getRatings(getId(), getType(), guide.getProductIdentifier());
    }

    public Guide getGuide() {
        return guide;
    }

    public Context getContext() {
        return context;
    }

    public T getDetails() {
        return details;
    }

    protected abstract LocationViewModel getLocation(DaoSession session, PinFactory factory);

    /**
     * A new PinFactory is built on the session each time, so subclasses get a factory and a
     * session that belong to the same database.
     */
    public LocationViewModel getLocation() {
        GuideDatabase db = guide.getDatabase(context);
        DaoSession session = db.getSession();
        PinFactory factory = new PinFactory(session);
        LocationViewModel location = getLocation(session, factory);

        return location;
    }

    /**
     * The subclass's numeric id is sent as a string, together with the stored session state.
     */
    public ConnectionsInSessionResponse getConnectionsInSession() {
        String gbst = SessionState.getInstance(context).getData();
        String eventId = String.valueOf(getId());
        return ApiUtil.newApi(context).getConnectionsInSession(eventId, gbst);
    }
}
