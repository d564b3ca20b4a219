/*
 * Turns the menu items held in MenuItemsPersistence into DefaultFolderItem rows for a scrolling
 * folder view. getCurrentFolderItems maps each item of the current folder, highlights the
 * persisted current item, adds an arrow to folders and adds an unread count to message entries.
 * getBackItem builds the row that leads to the parent folder. Icons come from
 * BundlePersistence.getImage, which receives the Picasso callbacks built in makeIcon. Scroll
 * positions are kept in memory per folder, keyed by whichever folder is current when a position is
 * set.
 */
package com.sydato.android.presenter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.folderview.TargetCompoundDrawableLeft;
import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.presenter.ScrollDefaultFolderPresenter;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.folderview.view.PicassoImageSourceFactory;
import com.sydato.android.folderview.view.Util;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.InboxPersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideFolderPresenter implements ScrollDefaultFolderPresenter<Long, DefaultFolderItem<Long>> {
    /**
     * Pixel width that marks a menu icon as non-standard: icons reporting exactly this width get
     * the rectangular layout in handleNonStandardSizeImage.
     */
    public static final int MENU_ITEM_ICON_NON_STD_WIDTH = 100;
    /**
     * Per-folder scroll memory that lasts only as long as this presenter does.
     */
    private final ScrollPositionHack hack = new ScrollPositionHack();
    private final Picasso picasso;
    private final BundlePersistence bundlePersistence;
    private final MenuItemsPersistence menuItemsPersistence;
    private final InboxPersistence inboxPersistence;
    private final long guideId;

    public GuideFolderPresenter(
            Picasso picasso, BundlePersistence bundlePersistence,
            MenuItemsPersistence menuItemsPersistence, InboxPersistence inboxPersistence, long guideId) {
        this.picasso = picasso;
        this.bundlePersistence = bundlePersistence;
        this.menuItemsPersistence = menuItemsPersistence;
        this.inboxPersistence = inboxPersistence;
        this.guideId = guideId;
    }

    @Override
    public Long getId(DefaultFolderItem<Long> item) {
        return item.getId();
    }

    @Override
    public boolean isFolder(Long id) {
        GuideMenuItem menuItem = menuItemsPersistence.getItem(id);
        // Purpose is matched case-insensitively, so "folder" or "FOLDER" also count, while a
        // missing item or a null purpose means the item is not a folder.
        return menuItem != null && menuItem.getPurpose() != null && menuItem.getPurpose().equalsIgnoreCase("Folder");
    }

    @Override
    public DefaultFolderItem<Long> getBackItem() {
        final GuideMenuItem menuItem = menuItemsPersistence.getCurrentFolder();

        DefaultFolderItem<Long> backItem = null;
        if(menuItem != null) {
            Integer parentId = menuItem.getParentId();
            // A null parent id becomes 0, so the back row of a top-level folder points at id 0.
            long parentIntId = parentId == null ? 0 : parentId;
            String text = menuItem.getName();
            String image = menuItem.getImage();
            final ImageSource<TextView> iconSource = makeIcon(image);
            int leftIndicator = R.drawable.back_icon_folder;
            int background = R.drawable.drawer_list_selector;
            long count = 0;
            // The back row shows the folder's own name and icon with the back arrow drawable on
            // the left, with no right indicator and a zero count.
            backItem = new DefaultFolderItem<>(parentIntId, text, iconSource, leftIndicator, null, background, count);
        }

        return backItem;
    }

    @Override
    public List<DefaultFolderItem<Long>> getCurrentFolderItems() {
        List<GuideMenuItem> menuItems = menuItemsPersistence.getCurrentItems();
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        // Read once before the loop so that every row is compared against the same selection.
        final Long selectedItemId = currentItem == null ? null : currentItem.getId();

        List<DefaultFolderItem<Long>> items = new ArrayList<>();
        for(GuideMenuItem menuItem : menuItems) {
            DefaultFolderItem<Long> item = folderItemFromMenuItem(menuItem, selectedItemId);
            items.add(item);
        }

        return items;
    }

    @Override
    public void setCurrentFolder(Long id) {
        menuItemsPersistence.setCurrentFolder(id);
    }

    @Override
    public int getScrollPosition(Long folderId) {
        return hack.getScrollPosition(folderId);
    }

    @Override
    public void setScrollPosition(int position) {
        hack.setScrollPosition(position);
    }

    private DefaultFolderItem<Long> folderItemFromMenuItem(GuideMenuItem menuItem, Long selectedItemId) {
        Long id = menuItem.getId();
        String text = menuItem.getName();
        String image = menuItem.getImage();
        final ImageSource<TextView> iconSource = makeIcon(image);
        // The ids are boxed Longs, so equals is used because == would compare references. Only the
        // row matching the current item gets the selected circle and the pressed background, and
        // every other row gets no left indicator.
        final boolean isSelected = selectedItemId != null && id.equals(selectedItemId);
        final int leftIndicator = isSelected ? R.drawable.drawer_row_selected_circle : 0;
        final int background = isSelected ? R.drawable.drawer_list_pressed : R.drawable.drawer_list_selector;
        final ImageSource<ImageView> rightIndicator = getRightIndicator(menuItem);
        final long count = getCount(menuItem);

        return new DefaultFolderItem<>(id, text, iconSource, leftIndicator, rightIndicator, background, count);
    }

    private ImageSource<TextView> makeIcon(final String image) {
        // Builds the icon source from three callbacks. SetResource draws a resource-id image
        // scaled to the square menu_item_icon size, Into loads a Picasso request into the view's
        // left compound drawable, and Modifier adds a placeholder.
        return bundlePersistence.getImage(
            picasso,
            new BundlePersistence.SetResource<TextView>() {
                @Override public void setResource(TextView view, int resourceId) {
                    Resources res = view.getResources();
                    final Drawable d = res.getDrawable(resourceId);
                    final int size = res.getDimensionPixelSize(R.dimen.menu_item_icon);
                    Util.scaleDrawable(d, size, size);
                    Util.setDrawable(view, d, 0);
                }
            },
            new PicassoImageSourceFactory.Into<TextView>() {
                @Override public void into(RequestCreator creator, TextView view) {
                    Resources res = view.getResources();
                    final int height = res.getDimensionPixelSize(R.dimen.menu_item_icon);
                    // The bundled file's options are checked: a reported width of exactly
                    // MENU_ITEM_ICON_NON_STD_WIDTH selects the rectangular layout, and a missing
                    // file falls through to the square target.
                    File f = bundlePersistence.getImageAsFile(guideId, image);
                    if(f != null && bundlePersistence.getImageOptions(f.getPath()).outWidth == MENU_ITEM_ICON_NON_STD_WIDTH) {
                        handleNonStandardSizeImage(creator, res, view);
                    } else {
                        creator.into(new TargetCompoundDrawableLeft(view, height, height));
                    }
                }
            },
            new PicassoImageSourceFactory.Modifier() {
                @Override public RequestCreator modify(RequestCreator creator) {
                    int placeholder = R.drawable.activity_container_folder_view_default_item_icon_placeholder;
                    return creator.placeholder(placeholder);
                }
            },
            guideId,
            image
        );
    }

    private void handleNonStandardSizeImage(RequestCreator creator, Resources res, TextView view) {
        // The square path passes menu_item_icon for both sizes, but the target here gets
        // menu_item_icon and menu_item_icon_non_std.
        int normalHeight = res.getDimensionPixelSize(R.dimen.menu_item_icon);
        int nonStdHeight = res.getDimensionPixelSize(R.dimen.menu_item_icon_non_std);
        creator.into(new TargetCompoundDrawableLeft(view, normalHeight, nonStdHeight));

        //hack to center rectangular icon in the space normally reserved for square icons
        view.setPadding(5, 0, 0, 0);
        view.setCompoundDrawablePadding(15);
    }

    private ImageSource<ImageView> getRightIndicator(GuideMenuItem menuItem) {
        Long id = menuItem.getId();

        // Only folders get the arrow image, and every other row gets a null right indicator.
        return isFolder(id) ? new ImageSource<ImageView>() {
            @Override public void set(ImageView view) {
                view.setImageResource(R.drawable.table_row_arrow);
            }
        } : null;
    }

    private long getCount(GuideMenuItem menuItem) {
        String purpose = menuItem.getPurpose();

        long count = 0;
        // Unlike isFolder, this purpose match is case-sensitive. Every non-message row keeps a
        // count of 0, as does a message row whose URL has no numeric inbox id.
        if("Messages".equals(purpose)) {
            String url = menuItem.getUrl();
            Integer folderId = parseInboxId(url);
            if(folderId != null) {
                count = inboxPersistence.getUnreadMessageCount(folderId);
            }
        }

        return count;
    }

    private Integer parseInboxId(String url) {
        Uri uri = Uri.parse(url);
        // Reads the "i" query parameter, so a URL ending in "?i=12" gives 12.
        String param = uri.getQueryParameter("i");

        Integer result;
        try {
            result = Integer.parseInt(param);
        } catch(NumberFormatException e) {
            result = null;
        }

        return result;
    }

    /**
     * Positions are saved under the current folder and read back by folder id, and a folder that
     * was never saved reads as 0.
     */
    private class ScrollPositionHack {
        private final Map<Long, Integer> scrollPositions = new HashMap<>();

        private ScrollPositionHack() {}

        public int getScrollPosition(Long folderId) {
            Integer position = scrollPositions.get(folderId);
            return position == null ? 0 : position;
        }

        public void setScrollPosition(int position) {
            GuideMenuItem folderItem = menuItemsPersistence.getCurrentFolder();
            // With no current folder the position is stored under 0, the same id that getBackItem
            // uses for the parent of a top-level folder.
            long folderId = folderItem == null ? 0 : folderItem.getId();

            scrollPositions.put(folderId, position);
        }
    }
}
