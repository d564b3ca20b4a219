/*
 * Keeps per-guide, per-user menu navigation state: the open folder and the selected item, stored
 * as one GuideMenuState row in the app database, while the menu items themselves are read from the
 * guide database. Every getter and setter goes through getCurrentMenuState, which creates that row
 * on first access and preselects the guide's "General Info" item when one exists. An in-memory
 * back stack records earlier selections. setCurrentItem pushes onto it, and previousItem pops from
 * it to restore both the folder and the selection.
 */
package com.sydato.android.persistence;

import android.support.v4.util.LongSparseArray;

import com.sydato.android.CurrentUser;
import com.sydato.android.CurrentUserDao;
import com.sydato.android.DaoSession;
import com.sydato.android.GuideMenuState;
import com.sydato.android.GuideMenuStateDao;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Stack;

public class MenuItemsPersistence {

    /**
     * Static, so every instance for the same guide id shares one back stack. It lives only in
     * process memory and is never written to the database.
     */
    private static final LongSparseArray<Stack<Long>> BACKSTACKS = new LongSparseArray<>();

    private final CurrentUserDao userDao;
    private final GuideMenuStateDao menuStateDao;
    private final GuideMenuItemDao menuItemDao;
    private final long guideId;

    /**
     * Picks the item whose Purpose is "General Info"; newGeneralInfoMenuState uses it as the
     * default selection.
     */
    private final WhereCondition menuItemGeneralInfo = GuideMenuItemDao.Properties.Purpose.eq("General Info");

    /**
     * Built once from guideId so that every item and state query is limited to this guide.
     */
    private final WhereCondition menuItemForCurrentGuide;
    private final WhereCondition menuStateForCurrentGuide;

    public MenuItemsPersistence(DaoSession appSession, com.sydato.android.guide.DaoSession guideSession, long guideId) {
        userDao = appSession.getCurrentUserDao();
        menuStateDao = appSession.getGuideMenuStateDao();

        menuItemDao = guideSession.getGuideMenuItemDao();

        this.guideId = guideId;
        menuItemForCurrentGuide = GuideMenuItemDao.Properties.GuideId.eq(guideId);
        menuStateForCurrentGuide = GuideMenuStateDao.Properties.GuideId.eq(guideId);
    }

    /**
     * Lists the open folder's items by ascending rank. At the root this matches items whose parent
     * id is null or empty; otherwise it matches the folder's id.
     */
    public List<GuideMenuItem> getCurrentItems() {
        QueryBuilder<GuideMenuItem> queryBuilder = menuItemDao.queryBuilder();
        WhereCondition inCurrentFolder = inCurrentFolder(queryBuilder);
        return queryBuilder.where(menuItemForCurrentGuide, inCurrentFolder).orderAsc(GuideMenuItemDao.Properties.Rank).list();
    }

    /**
     * Returns null at the root, where the stored folder id is null or 0, because there is no
     * folder item to load.
     */
    public GuideMenuItem getCurrentFolder() {
        Long currentFolderId = getCurrentFolderId();
        return isRootFolder(currentFolderId) ? null : menuItemDao.load(currentFolderId);
    }

    /**
     * A null or 0 folderId means the root. getCurrentMenuState may already have inserted a default
     * row, so the branch that creates a state here only runs when no General Info item exists.
     */
    public void setCurrentFolder(Long folderId) {
        GuideMenuState menuState = getCurrentMenuState();
        if (menuState == null) {
            menuState = newCurrentMenuState();
        }
        menuState.setCurrentFolderId(folderId);
        menuStateDao.insertOrReplace(menuState);
    }

    public GuideMenuItem getCurrentItem() {
        Long currentItemId = getCurrentItemId();
        return currentItemId == null ? null : menuItemDao.load(currentItemId);
    }

    /**
     * Pushes the previous id only when the selection really changed and an earlier item existed.
     * For example, selecting 4 and then 9 leaves [4] on the stack, and selecting 9 again leaves it
     * unchanged.
     */
    public void setCurrentItem(Long itemId) {
        Long previousId = setCurrentItemInternal(itemId);
        if (previousId != null) {
            Stack<Long> backstack = BACKSTACKS.get(guideId);
            if (backstack == null) {
                backstack = new Stack<>();
                BACKSTACKS.put(guideId, backstack);
            }

            backstack.push(previousId);
        }
    }

    /**
     * Undo one navigation to a menu item
     *
     *
     * @return true if an item could be popped
     */
    public boolean previousItem() {
        Stack<Long> backstack = BACKSTACKS.get(guideId);

        final boolean previousItem;
        if (backstack == null || backstack.isEmpty()) {
            previousItem = false;
        } else {
            // A popped id is consumed even when its item no longer exists. The recursion below
            // keeps popping until it finds a loadable item or the stack is empty.
            Long previousItemId = backstack.pop();

            GuideMenuItem item = getItem(previousItemId);
            if (item == null) {
                // The menu item was removed...
                previousItem = previousItem();
            } else {
                // Update the folder AND the selected item.
                Integer containingFolder = item.getParentId();

                // The item stores its parent as an Integer while the state stores a Long, so the
                // value is widened and null is kept as the root.
                setCurrentFolder(containingFolder == null ? null : Long.valueOf(containingFolder));
                // Uses the internal setter so the restored item is not pushed back onto the stack,
                // which would make repeated back navigation bounce between two items.
                setCurrentItemInternal(previousItemId);
                previousItem = true;
            }
        }

        return previousItem;
    }

    public GuideMenuItem getItem(Long id) {
        return menuItemDao.load(id);
    }

    /**
     * Set the current item without pushing the previous item onto the back stack.
     *
     * @param itemId the desired menu item to be set as current
     * @return the id of the previously selected item, or null if nothing changed
     */
    private Long setCurrentItemInternal(Long itemId) {
        GuideMenuState menuState = getCurrentMenuState();
        if (menuState == null) {
            menuState = newCurrentMenuState();
        }
        Long currentItemId = menuState.getSelectedMenuItemId();
        // itemId must be non-null, because equals is called on it. A null stored selection counts
        // as a change, and the method then returns null because there was no previous item.
        if (!itemId.equals(currentItemId)) {
            menuState.setSelectedMenuItemId(itemId);
            menuStateDao.insertOrReplace(menuState);
        } else {
            // No change made;
            currentItemId = null;
        }

        return currentItemId;
    }

    /**
     * Chooses the parent-id condition for the open folder; the caller's queryBuilder is needed to
     * build the OR for the root case.
     */
    private WhereCondition inCurrentFolder(QueryBuilder<GuideMenuItem> queryBuilder) {
        Long currentFolder = getCurrentFolderId();

        // Top level folders come in one of two ways
        // (1) no parent id
        // (2) an empty parent id
        return isRootFolder(currentFolder) ? queryBuilder.or(GuideMenuItemDao.Properties.ParentId.isNull(),
                GuideMenuItemDao.Properties.ParentId.eq("")) : GuideMenuItemDao.Properties.ParentId.eq(currentFolder);
    }

    private Long getCurrentFolderId() {
        GuideMenuState menuState = getCurrentMenuState();
        return menuState == null ? null : menuState.getCurrentFolderId();
    }

    private Long getCurrentItemId() {
        GuideMenuState menuState = getCurrentMenuState();
        return menuState == null ? null : menuState.getSelectedMenuItemId();
    }

    private WhereCondition menuStateForCurrentUser() {
        // Reads the single current-user row. With no user, it matches state rows whose user id is
        // null, so signed-out navigation keeps its own state.
        CurrentUser user = userDao.queryBuilder().unique();
        return user == null ? GuideMenuStateDao.Properties.UserId.isNull() : GuideMenuStateDao.Properties.UserId.eq(user.getId());
    }

    /**
     * Looks up the row for this guide and user. If there is none, it inserts a default row that
     * selects the General Info item. If the guide has no such item, nothing is inserted and null
     * is returned, so callers handle null.
     */
    private GuideMenuState getCurrentMenuState() {
        WhereCondition menuStateForCurrentUser = menuStateForCurrentUser();
        GuideMenuState menuState = menuStateDao.queryBuilder().where(menuStateForCurrentGuide, menuStateForCurrentUser).unique();
        if (menuState == null) {
            // Autogenerate the general info item!
            menuState = newGeneralInfoMenuState();
            if (menuState != null) {
                // Inserted right away so that later calls find this row instead of building a new
                // default each time.
                menuStateDao.insert(menuState);
            }
        }
        return menuState;
    }

    private GuideMenuState newGeneralInfoMenuState() {
        // limit(1) makes unique return the first match even if a guide has several General Info
        // items.
        GuideMenuItem generalInfoMenuItem = menuItemDao.queryBuilder()
                .where(menuItemForCurrentGuide, menuItemGeneralInfo)
                .limit(1)
                .unique();

        final GuideMenuState menuState;
        if (generalInfoMenuItem == null) {
            menuState = null;
        } else {
            menuState = newCurrentMenuState();
            menuState.setSelectedMenuItemId(generalInfoMenuItem.getId());
        }

        return menuState;
    }

    /**
     * Returns an unsaved state for this guide and the current user; callers must persist it
     * themselves.
     */
    private GuideMenuState newCurrentMenuState() {
        GuideMenuState menuState = new GuideMenuState();

        // The guide id is narrowed to int because the state entity stores it that way.
        menuState.setGuideId((int) guideId);

        CurrentUser user = userDao.queryBuilder().unique();
        if (user != null) {
            menuState.setUserId(user.getId());
        }

        return menuState;
    }

    private boolean isRootFolder(Long folderId) {
        // Both null and 0 mean the top level.
        return folderId == null || folderId == 0;
    }

}
