/*
 * Renders a bar summarising who attends: a line of bold first names and a row of avatar
 * thumbnails, or an empty-state view when there are none. update chooses between the content and
 * empty views, then setAttendees formats the text according to the attendee count. For four or
 * more attendees, a width budget of two thirds of the screen, used up one avatar width at a time
 * by isRoomAvailable, limits how many names and avatars appear; the rest are counted in the more
 * badge. A click anywhere on the bar goes to the listener, if one is set.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.AttendeesBarViewModel;
import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.util.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendeesBarView implements SmartObserver<AttendeesBarViewModel> {

    private final Context context;
    private final View attendeesBar;
    private final View attendeesContent;
    private final View attendeesEmpty;
    private final TextView textView;
    private final View avatarContainer;
    private final View moreView;
    private final TextView moreValue;
    private Listener listener;
    /**
     * Attached once in the constructor, but it reads listener at click time, so setListener may be
     * called before or after construction.
     */
    private final View.OnClickListener attendeeListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (listener != null) listener.onAttendeesClick(view.getContext());
        }
    };
    /**
     * Pixel budget, recomputed by calculateInitialSpaceValues on each setAttendees and consumed by
     * isRoomAvailable.
     */
    private int avatarWidth = 0;
    private int totalSpace = 0;
    private int takenSpace = 0;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void update(AttendeesBarViewModel data) {
        // A null model or an empty list shows the empty view. setAttendees is then skipped, so the
        // previous avatars and text stay in the hidden content view.
        setVisibility(data != null && !data.getAttendees().isEmpty());
        if (data != null && !data.getAttendees().isEmpty())
            setAttendees(data.getAttendees());
    }

    private void setVisibility(boolean isExist) {
        attendeesContent.setVisibility(isExist ? View.VISIBLE : View.GONE);
        attendeesEmpty.setVisibility(!isExist ? View.VISIBLE : View.GONE);
    }

    public AttendeesBarView(View view) {
        this.context = view.getContext();
        this.attendeesBar = view;
        attendeesBar.setOnClickListener(this.attendeeListener);
        attendeesContent = view.findViewById(R.id.attendees_content);
        attendeesEmpty = view.findViewById(R.id.attendees_empty);
        textView = (TextView) attendeesContent.findViewById(R.id.attendee_names);
        avatarContainer = attendeesContent.findViewById(R.id.attendee_avatars);
        moreView = attendeesContent.findViewById(R.id.more);
        moreValue = (TextView) moreView.findViewById(R.id.moreValue);
    }

    /**
     * Avatars are cleared, the "more" badge hidden and the space budget reset on every update, so
     * repeated updates do not stack avatars or keep a stale count.
     */
    private void setAttendees(List<ConnectionInSession> attendees) {
        int size = attendees.size();
        clearAvatars();
        moreView.setVisibility(View.GONE);
        calculateInitialSpaceValues();
        switch (size) {
            case 0:
                setVisibility(false);
                break;
            case 1: //"<User>"
                this.setSingleAttendee(attendees);
                break;
            case 2: //"<User A> and <User B>"
                this.setTwoAttendee(attendees);
                break;
            case 3: //"<User A>, <User B> and <User C>"
                this.setAllAttendee(attendees);
                break;
            default: //as many names as fit, followed by the count of the rest
                this.setMoreAttendee(attendees);
                break;
        }
    }

    private void setSingleAttendee(List<ConnectionInSession> attendees) {
        textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_SINGLE,
                "<b>" + attendees.get(0).getFirstName() + "</b>")));
        setAvatar(attendees);
    }

    private void setTwoAttendee(List<ConnectionInSession> attendees) {
        textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_OTHER,
                "<b>" + attendees.get(0).getFirstName() + "</b>", "<b>" + attendees.get(1).getFirstName() + "</b>")));
        setAvatar(attendees);
    }

    private void setAllAttendee(List<ConnectionInSession> attendees) {
        // Names 0 to size-2 are joined, each followed by ", ", and the last name fills the second
        // placeholder: for A, B, C the arguments are "A, B, " and "C". setMoreAttendee also calls
        // this for the names that fit.
        int size = attendees.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size - 1; i++) {
            sb.append(attendees.get(i).getFirstName());
            sb.append(", ");
        }
        textView.setText(context.getString(R.string.SESSION_ATTENDEES_OTHER, sb.toString(), attendees.get(size - 1).getFirstName()));
        setAvatar(attendees);
    }

    /**
     * Adds names until isRoomAvailable reports no more space; the attendee that used up the space
     * is still included. The break leaves i on that attendee, hence the extra minus one below.
     * Example: 6 attendees, break at i = 2, so 3 are shown and moreNum = 6 - 2 - 1 = 3.
     */
    private void setMoreAttendee(List<ConnectionInSession> attendees) {
        int size = attendees.size();
        List<ConnectionInSession> displayConn = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        StringBuilder num = new StringBuilder();
        int i;
        for (i = 0; i < size; i++) {
            sb.append("<b>" + attendees.get(i).getFirstName() + "</b>");
            sb.append(", ");
            displayConn.add(attendees.get(i));
            if (!isRoomAvailable()) break;
        }
        // If the loop ends without a break, i equals size and moreNum is -1, so every attendee fit
        // and the plain list is shown instead of the badge.
        int moreNum = attendees.size() - i - 1;
        num.append("<b>" + moreNum + "</b>");
        if (moreNum <= 0) {
            setAllAttendee(displayConn);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreValue.setText(Html.fromHtml(String.valueOf(moreNum)));
            textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_MORE_OTHERS, sb.toString(), num.toString())));
            setAvatar(displayConn);
        }
    }

    /**
     * Inflates one item_avatar per attendee, in list order, and appends it to the container. It
     * does not clear the container first, so it relies on setAttendees having called clearAvatars.
     */
    private void setAvatar(List<ConnectionInSession> attendees) {
        for (ConnectionInSession conn : attendees) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_avatar, null);
            ImageView imageView = ((ImageView) view.findViewById(R.id.image));
            AccountUtil.setAvatarThumbnail(context, imageView, conn.getAvatarUrl(), conn.getGender(), true, true);
            ((LinearLayout) avatarContainer).addView(view);
        }
    }

    private void clearAvatars() {
        ((LinearLayout) avatarContainer).removeAllViews();
    }

    private void calculateInitialSpaceValues() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Example: a display 1080 pixels wide gives 720 pixels of room; avatarWidth is 40 dp
        // converted to pixels, which is 120 on a screen with density 3.
        totalSpace = (display.getWidth() * 2) / 3;
        avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

        Paint p = new Paint();
        // Space is reserved up front for one avatar plus the width of the more-others string, as
        // measured with a default Paint.
        int messageSize = (int) p.measureText(context.getString(R.string.SESSION_ATTENDEES_MORE_OTHERS));
        takenSpace = (avatarWidth + messageSize);
    }

    /**
     * Each call charges one more avatar and reports whether more than one avatar width is still
     * free. With a total of 720, an avatar width of 120 and a starting value of 320: 440 leaves
     * 280, true; 560 leaves 160, true; 680 leaves 40, false, so the loop stops after its third
     * name.
     */
    private boolean isRoomAvailable() {
        takenSpace = takenSpace + avatarWidth;
        return (totalSpace - takenSpace) > avatarWidth;
    }

    public interface Listener {
        void onAttendeesClick(final Context context);
    }
}
