/*
 * Abstract view model for a details screen. The constructor creates the item view models in a
 * fixed order and adds each to the items list, which the adapter shows in that order. setDetails
 * then passes one Details object to every item, and each item notifies its own observers.
 * Subclasses supply the title and subtitle, may add items after the banner, and may override the
 * init methods.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The most basic implementation of details view model. For customization it's recommended
 * to override some of the following methods:
 * {@link #initBanner(Guide)}
 * {@link #initInteractionBar(HeaderViewModel, Guide)}
 * {@link #initAttendeesBarViewModel(HeaderViewModel)}
 * {@link #initDescription(HeaderViewModel)}
 */
public abstract class DetailsViewModel<T extends Details> extends SmartObservable<DetailsViewModel<T>> {

    /**
     * This is shared between the screen's action view and the model. It is created at field
     * initialization, so it exists before the constructor runs.
     */
    public final ActionViewViewModel actionViewViewModel = new ActionViewViewModel();
    /**
     * Holds the list items in display order. The init methods and addTopContent append to it while
     * the constructor runs.
     */
    public final List<DetailsItemViewModel> items = new ArrayList<>();
    /**
     * One header instance is given to every item except the banner, which builds its own empty
     * header.
     */
    public final HeaderViewModel headerViewModel = new HeaderViewModel();
    public final BannerViewModel bannerViewModel;
    public final InteractionBarViewModel interactionBarViewModel;
    public final AttendeesBarViewModel attendeesBarViewModel;
    public final DescriptionViewModel descriptionViewModel;
    public final LinksViewModel linksViewModel;

    protected final Guide guide;
    protected final Context context;

    protected abstract String getTitle(T details);

    protected abstract String getSubtitle(T details);

    protected abstract void addTopContent();

    /**
     * The order of calls sets the list order: banner, subclass top content, interaction bar,
     * attendees, description, links. The guide and context fields are assigned only afterwards, so
     * overrides called from here must use their parameters, because the fields are still null.
     */
    public DetailsViewModel(Guide guide, Context context) {
        bannerViewModel = initBanner(guide);
        addTopContent();
        interactionBarViewModel = initInteractionBar(headerViewModel, guide);
        attendeesBarViewModel = initAttendeesBarViewModel(headerViewModel);
        descriptionViewModel = initDescription(headerViewModel);
        linksViewModel = initLinks(headerViewModel);

        this.guide = guide;
        this.context = context;

        setData(this);
    }

    /**
     * This replaces any earlier observers, so the view model has at most the one observer set
     * here.
     */
    public void setObserver(SmartObserver<DetailsViewModel<T>> observer) {
        deleteObservers();
        addObserver(observer);
    }

    /**
     * Each sub-model is updated in turn. Login status is read from the stored current user, not
     * from the data.
     */
    public void setDetails(T data) {
        bannerViewModel.setDetails(data);
        headerViewModel.setDetails(data);
        descriptionViewModel.setDescription(getDescription(data));
        linksViewModel.setDetails(getCategories(data));
        interactionBarViewModel.setIsThisViewModelUsed(data);
        attendeesBarViewModel.setIsThisViewModelUsed(getIsUserLoggedIn(data));
    }

    /**
     * An empty or null description is replaced by a localized "no description" string.
     */
    protected String getDescription(T data) {
        return TextUtils.isEmpty(data.getDescription())
                ? context.getString(R.string.NO_DESC_PROVIDED)
                : data.getDescription();
    }

    protected BannerViewModel initBanner(Guide guide) {
        BannerViewModel bannerViewModel = new BannerViewModel(guide);
        items.add(bannerViewModel);
        return bannerViewModel;
    }

    protected InteractionBarViewModel initInteractionBar(HeaderViewModel headerViewModel,
            Guide guide) {
        InteractionBarViewModel interactionBarViewModel =
                new InteractionBarViewModel(headerViewModel, guide);
        items.add(interactionBarViewModel);
        return interactionBarViewModel;
    }

    protected AttendeesBarViewModel initAttendeesBarViewModel(HeaderViewModel headerViewModel) {
        AttendeesBarViewModel attendeesBarViewModel =
                new AttendeesBarViewModel(headerViewModel);

        items.add(attendeesBarViewModel);
        return attendeesBarViewModel;
    }

    protected DescriptionViewModel initDescription(HeaderViewModel headerViewModel) {
        DescriptionViewModel descriptionViewModel = new DescriptionViewModel(headerViewModel);
        items.add(descriptionViewModel);
        return descriptionViewModel;
    }

    /**
     * Null details give no categories. A link string that does not parse as a JSON array is logged
     * and also gives an empty list, so the links item is always set.
     */
    private List<LinkCategory> getCategories(T data) {
        List<LinkCategory> categories;
        try {
            categories = data == null
                    ? Collections.<LinkCategory>emptyList()
                    : LinkCategory.parseList(
                            new JSONArray(data.getLinkString()),
                            guide.getBundle(), context);
        } catch (JSONException e) {
            e.printStackTrace();
            categories = Collections.emptyList();
        }

        return categories;
    }

    /**
     * Returns true whenever a current user is stored. The data argument is not used.
     */
    private boolean getIsUserLoggedIn(T data) {
        CurrentUser user = CurrentUserState.getInstance(context).getData();
        return user != null;
    }

    private LinksViewModel initLinks(HeaderViewModel headerViewModel) {
        LinksViewModel linksViewModel =
                new LinksViewModel(headerViewModel);
        items.add(linksViewModel);
        return linksViewModel;
    }

    /**
     * Inner class, so the title and subtitle come from the outer view model's abstract methods.
     * Setting details always makes the header visible.
     */
    private class HeaderViewModel extends DetailsHeaderViewModel {

        public HeaderViewModel() {
            super(1);
        }

        public void setDetails(T details) {
            setTitle(DetailsViewModel.this.getTitle(details));
            setSubtitle(DetailsViewModel.this.getSubtitle(details));
            setVisible(true);
        }
    }
}
