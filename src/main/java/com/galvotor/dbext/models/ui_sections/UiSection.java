/*
 * Builds a tree of screen sections from stored section rows and gathers the display items each
 * section loads. findByType (or getInstance) picks the top row for a type, creates the matching
 * subclass through getSectionForType, and then loadChildren recurses through rows linked by
 * parent_id, setting level, index, config and args on the way down. initDataLoading then walks the
 * tree so each section loads, either synchronously through the content resolver or through a
 * LoaderManager. Each setItems marks a section loaded and asks the root to report to its Handler,
 * which fires only once every section in the tree is loaded. The root's Handler and
 * showItemsAsCards flag are shared by the whole tree, and getItem addresses the loaded items as
 * one flat list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;

import com.galvotor.config.Config;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Conference;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiSection extends com.galvotor.db.models.UiSection {

	/**
	 * Created only on the root by findByType; loadChildren moves sections that ask to stick to the
	 * top here instead of into children, so they fall outside the root's getItem, getAllItemCount
	 * and initDataLoading walks.
	 */
	private TopStickyGroupSection topStickyGroupSection;

	private UiSection parent;
	private Config config;
	/**
	 * Null until loadChildren, setChildren or addChild runs; the counting, loading and load-check
	 * walks iterate it without a null check, so one of those must come first.
	 */
	private List<UiSection> children;
	private Object aboutItem;
	private Bundle args;
	private int level;
	private int index;
	private Handler handler;
	/**
	 * Set by setItems, by the base loadData variants, or directly; the root's notifyDataChanged
	 * waits until this is true on every section in the tree.
	 */
	private boolean dataLoaded = false;
	/**
	 * Starts as an immutable empty list, so a section that never loads reports zero items instead
	 * of failing.
	 */
	private List<UiSectionItem> uiSectionItems = Collections.emptyList();
	/**
	 * Only the root's value matters, because showItemsAsCards() always reads it through getRoot().
	 */
	private boolean showItemsAsCards = true;

	public void setShowItemsAsCards(boolean showItemsAsCards) {
		this.showItemsAsCards = showItemsAsCards;
	}

	public TopStickyGroupSection getTopStickyGroupSection() {
		return topStickyGroupSection;
	}

	public void setChildren(List<UiSection> children) {
		this.children = children;
	}

	/**
	 * Counts this section's items plus, recursively, those of every descendant; e.g. 1 own item
	 * with children holding 2 and 3 gives 6.
	 */
	public int getAllItemCount() {
		int allCount = getItemCount();
		for (UiSection section: children) {
			allCount += section.getAllItemCount();
		}
		return allCount;
	}

	public int getItemCount() {
		return uiSectionItems.size();
	}

	public boolean shouldStickToTop() {
		return false;
	}

	/**
	 * Get item from all sections
	 * @param position Position
	 * @return Ui section item
	 */
	public UiSectionItem getItem(int position) {
		// return item from specific section
		if (getParent() == null) {
			// The root skips its own items and addresses only its children's totals laid end to
			// end.
			int count = 0;
			UiSection current = null;
			for (UiSection section: children) {
				if (section.getAllItemCount() + count > position) {
					current = section;
					break;
				}
				count += section.getAllItemCount();
			}
			if (current != null) {
				// count is the item total of the children before current and never exceeds
				// position here, so the difference is the offset inside current; e.g. with
				// children holding 2 and 3 items, position 3 stops at the second child with count
				// 2, giving offset 1.
				int actualPosition = Math.abs(position - count);
				return current.getItem(actualPosition);
			} else {
				return null;
			}
		} else { // return a regular item
			// Non-root sections index their own items first, then each child's items in order.
			if (position < getItemCount()) {
				return uiSectionItems.get(position);
			}
			// Child offsets start after this section's own items; e.g. with 2 own items and a
			// child of 3, position 4 maps to position 2 in that child.
			int count = getItemCount();
			for (UiSection section: children) {
				if (section.getAllItemCount() + count > position) {
					return section.getItem(position - count);
				}
				count += section.getAllItemCount();
			}
			return uiSectionItems.get(position);
		}
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Follows parent links upward until it reaches the section with no parent, which owns the
	 * Handler and the card flag.
	 */
	public UiSection getRoot() {
		if (parent != null) {
			return getParent().getRoot();
		} else {
			return this;
		}
	}

	/**
	 * Get parent section
	 * @return Parent
	 */
	public UiSection getParent() {
		return parent;
	}

	/**
	 * Set parent section
	 * @param parent Parent
	 */
	public void setParent(UiSection parent) {
		this.parent = parent;
	}

	/**
	 * Get config
	 * @return Config
	 */
	public Config getConfig() {
		return config;
	}

	/**
	 * Set config
	 * @param config Config
	 */
	public void setConfig(Config config) {
		this.config = config;
	}

	public List<UiSection> getChildren() {
		return children;
	}

	public Bundle getArgs() {
		return args;
	}

	public void setArgs(Bundle args) {
		this.args = args;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Depends only on depth and position among siblings, e.g. level 1 index 2 hashes the string
	 * "1-2", so sections at the same depth and index under different parents get the same value.
	 */
	public int getUniqueId() {
		return getUniqueIdString().hashCode();
	}

	public String getUniqueIdString() {
		return level + "-" + index;
	}

	/**
	 * Matches type strings case-insensitively; any unknown type falls back to a plain UiSection,
	 * whose null query makes loadData simply mark it loaded. The type must not be null.
	 */
	public static UiSection getSectionForType(String type) {
		if (type.equalsIgnoreCase("UiSections::Login")) {
			return new LoginSection();
		} else if (type.equalsIgnoreCase("UiSections::MessageList")) {
            return new MessageListSection();
        } else if (type.equalsIgnoreCase("UiSections::EventsUpcoming")) {
			return new EventsUpcomingSection();
		} else if (type.equalsIgnoreCase("UiSections::ExhibitorList")) {
			return new ExhibitorListSection();
		} else if (type.equalsIgnoreCase("UiSections::SponsorList")) {
			return new SponsorListSection();
		} else if (type.equalsIgnoreCase("UiSections::Leaderboard")) {
            return new LeaderboardSection();
        } else if (type.equalsIgnoreCase("UiSections::MeetingsUpcoming")) {
            return new MeetingsUpcomingSection();
        } else if (type.equalsIgnoreCase("UiSections::ItemDescription")) {
			return new ItemDescriptionSection();
		} else if (type.equalsIgnoreCase("UiSections::UserBasicInfo")) {
			return new UserBasicInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::Tags")) {
			return new TagsSection();
		} else if (type.equalsIgnoreCase("UiSections::WebLinkList")) {
			return new WebLinkListSection();
		} else if (type.equalsIgnoreCase("UiSections::CollateralList")) {
			return new CollateralListSection();
		} else if (type.equalsIgnoreCase("UiSections::SpeakerEventList")) {
			return new SpeakerEventListSection();
		} else if (type.equalsIgnoreCase("UiSections::EventParent")) {
			return new EventParentSection();
		} else if (type.equalsIgnoreCase("UiSections::EventBasicInfo")) {
			return new EventBasicInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::EventSurvey")) {
			return new EventSurveySection();
		} else if (type.equalsIgnoreCase("UiSections::EventSpeakerList")) {
			return new EventSpeakerListSection();
		} else if (type.equalsIgnoreCase("UiSections::ChildEventList")) {
			return new ChildEventListSection();
		} else if (type.equalsIgnoreCase("UiSections::EventPosterList")) {
			return new EventPosterListSection();
		} else if (type.equalsIgnoreCase("UiSections::PosterBasicInfo")) {
			return new PosterBasicInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::PosterEventList")) {
			return new PosterEventListSection();
		} else if (type.equalsIgnoreCase("UiSections::ExhibitorBasicInfo")) {
			return new ExhibitorBasicInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::ExhibitorContactInfo")) {
			return new ExhibitorContactInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::ExhibitorContactList")) {
			return new ExhibitorContactListSection();
		} else if (type.equalsIgnoreCase("UiSections::ExhibitorEmployeeList")) {
			return new ExhibitorEmployeeListSection();
		} else if (type.equalsIgnoreCase("UiSections::MeetingBasicInfo")) {
			return new MeetingBasicInfoSection();
		} else if (type.equalsIgnoreCase("UiSections::MeetingParticipantList")) {
			return new MeetingParticipantListSection();
		} else if (type.equalsIgnoreCase("UiSections::Game")) {
            return new GameSection();
        } else if (type.equalsIgnoreCase("UiSections::Feed")) {
            return new FeedSection();
        } else if (type.equalsIgnoreCase("UiSections::UserContactInfo")) {
			return new UserContactInfoSection();
        } else if (type.equalsIgnoreCase("UiSections::NoteList")) {
            return new NoteListSection();
        } else if (type.equalsIgnoreCase("UiSections::ScheduleList")) {
            return new ScheduleListSection();
        } else if (type.equalsIgnoreCase("UiSections::TrackList")) {
			return new TrackListSection();
		} else if (type.equalsIgnoreCase("UiSections::Home")) {
			return new HomeSection();
		} else if (type.equalsIgnoreCase("UiSections::PostCreator")) {
			return new PostCreatorSection();
		} else if (type.equalsIgnoreCase("UiSections::PostStatusList")) {
			return new PostStatusListSection();
		} else if (type.equalsIgnoreCase("UiSections::PostTopicList")) {
			return new PostTopicListSection();
		} else if (type.equalsIgnoreCase("UiSections::PostNoteList")) {
			return new PostNoteListSection();
		} else if (type.equalsIgnoreCase("UiSections::ActivityFeed")) {
			return new ActivityFeedSection();
		} else if (type.equalsIgnoreCase("UiSections::CustomDataVideo")) {
			return new CustomDataVideoSection();
		} else if (type.equalsIgnoreCase("UiSections::CustomDataPair")) {
			return new CustomDataPairSection();
		} else if (type.equalsIgnoreCase("UiSections::CustomDataText")) {
			return new CustomDataTextSection();
		} else if (type.equalsIgnoreCase("UiSections::CustomDataList")) {
			return new CustomDataListSection();
		} else if (type.equalsIgnoreCase("UiSections::CustomDataMap")) {
			return new CustomDataMapSection();
		} else if (type.equalsIgnoreCase("UiSections::DiscoverUserList")) {
			return new DiscoverUserListSection();
		} else if (type.equalsIgnoreCase("UiSections::DiscoverExhibitorList")) {
			return new DiscoverExhibitorListSection();
		} else if (type.equalsIgnoreCase("UiSections::DiscoverSponsorList")) {
			return new DiscoverSponsorListSection();
		} else if (type.equalsIgnoreCase("UiSections::DiscoverEventList")) {
			return new DiscoverEventListSection();
		} else if (type.equalsIgnoreCase("UiSections::DiscoverPosterList")) {
			return new DiscoverPosterListSection();
        } else if (type.equalsIgnoreCase("UiSections::GdsProject")) {
            return new GdsProjectSection();
        } else if (type.equalsIgnoreCase("UiSections::MyGdsProject")) {
            return new MyGdsProjectSection();
		} else if (type.equalsIgnoreCase("UiSections::AdBanner")) {
			return new AdBannerSection();
		} else if (type.equalsIgnoreCase("UiSections::BrandBanner")) {
			return new BrandBannerSection();
		} else if (type.equalsIgnoreCase("UiSections::AdSponsoredPosts")) {
			return new AdSponsoredPostsSection();
		} else if (type.equalsIgnoreCase("UiSections::Events")) {
			return new EventsSection();
		} else if (type.equalsIgnoreCase("UiSections::RecommendedUserCarousel")) {
            return new RecommendedUserCarouselSection();
        } else if (type.equalsIgnoreCase("UiSections::CustomContent")) {
            return new CustomContentSection();
        } else if (type.equalsIgnoreCase("UiSections::RecommendationUserInfo")) {
            return new RecommendationUserInfoSection();
		} else {
			return new UiSection();
		}
	}

	/**
	 * Get all ui section items
	 * @return Items
	 */
	public List<UiSectionItem> getItems() {
		return uiSectionItems;
	}

	public String getIconString() {
		return null;
	}

	/**
	 * Get new instance, pre-configured, but data not loaded yet
	 * @param config Config
	 * @param type
	 * @return Ui section
	 */
	public static UiSection getInstance(Config config, String type, Bundle args) {
		// load sections for parent ui section
		UiSection parent = findByType(config, type, args);
		return parent;
	}

	/**
	 * Pre-order, depth-first: this section starts loading before its children. The base
	 * loadData(LoaderManager) marks the section loaded at once, while subclasses start loaders
	 * that finish later through setItems.
	 */
	public void initDataLoading(final LoaderManager loaderManager) {
		// recursively load data
		loadData(loaderManager);
		for (UiSection child: children) {
			child.initDataLoading(loaderManager);
		}
	}

	/**
	 * Synchronous counterpart of the walk above; each section queries and fills its items on the
	 * calling thread.
	 */
	public void initDataLoading() {
		// recursively load data
		loadData();
		for (UiSection child: children) {
			child.initDataLoading();
		}
	}

	/**
	 * Marks this section loaded and asks the root to report the change; only the root actually
	 * sends the message, so changes at any depth reach the handler.
	 */
	public void setItems(List<UiSectionItem> items) {
		// set items and notify parent about modified data
		this.uiSectionItems = items;
		// Called on the root itself this sends nothing, because only non-root sections trigger the
		// root notification here.
		dataLoaded = true;
		if (getParent() != null) {
			getRoot().notifyDataChanged();
		}
	}

	public void loadData(LoaderManager loaderManager) {
		// signal that data is loaded
		dataLoaded = true;
	}

	public void loadData() {
		// Subclasses without a query are marked loaded at once with no items.
		AndroidQuery androidQuery = getQuery();
		if (androidQuery != null) {
			Cursor cursor = getConfig().getContext().getContentResolver().query(androidQuery.getUri(),
					androidQuery.getProjection(),
					androidQuery.getSelection(),
					androidQuery.getSelectionArgs(),
					androidQuery.getSortOrder());
			// loadItems must read everything it needs before returning, because the cursor is
			// closed straight after. The base loadItems does nothing, so dataLoaded stays false
			// unless an override calls setItems.
			loadItems(cursor);
			cursor.close();
		} else {
			dataLoaded = true;
		}
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public boolean isAllDataLoaded() {
		boolean dataLoadedLoc = dataLoaded;
		for (UiSection uiSection: children) {
			// Once one section reports false, the && short-circuits and the remaining subtrees are
			// not visited.
			dataLoadedLoc = dataLoadedLoc && (uiSection.isAllDataLoaded());
		}
		return dataLoadedLoc;
	}

	public synchronized void notifyDataChanged() {
		// Only the root with a Handler posts, and only after the whole tree has loaded, so partial
		// results never reach the handler.
		if (getParent() == null) {
			if (handler != null) {
				if (isAllDataLoaded()) {
					// Dropping any pending message 999 first collapses a burst of changes into one
					// notification; with the delay enabled, only the last change within 500 ms
					// gets through.
					handler.removeMessages(999);
					if (delayBeforeNotify()) {
						handler.sendMessageDelayed(Message.obtain(handler, 999, null), 500);
					} else {
						handler.sendMessage(Message.obtain(handler, 999, null));
					}
				}
			}
		}
	}

	public boolean delayBeforeNotify() {
		return false;
	}


	/**
	 * Unlike notifyDataChanged, this uses this section's own Handler instead of the root's,
	 * sending message 1000 with the position boxed as its object after delay milliseconds.
	 */
	public synchronized void notifyItemChanged(int position, int delay) {
		if (handler != null) {
			handler.sendMessageDelayed(Message.obtain(handler, 1000, position), delay);
		}
	}

	/**
	 * Creates the list on first use, which is what lets the sticky group collect sections from
	 * loadChildren.
	 */
	public void addChild(final UiSection section) {
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(section);
	}

	public void loadChildren() {

		// Replaces any earlier children, so calling this again rebuilds the subtree from the
		// stored rows.
		children = new ArrayList<>();
		
		final Map<String, Object> params = new HashMap<>();
		params.put("parent_id", getId());
		params.put("order", "ui_sections.position ASC");

		// Rows are the direct children of this section's id, in ascending ui_sections.position
		// order.
		DbRowSet rowSet = findRowSetByParams(config.getDbHelper(), params);

		if (rowSet != null) {
			final int sectionCount = rowSet.getCount();
			int i = 1;
			for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
				String type = rowSet.getString("type");
				UiSection section = UiSection.getSectionForType(type);
				section.initFromRowSet(rowSet);
				
				// Every child shares this section's config and the same args Bundle reference.
				section.setConfig(config);
				section.setArgs(args);
				section.setSectionCount(sectionCount);
				section.setLevel(level + 1);
				// Indexes are 1-based in row order, matching the root's index of 1.
				section.setIndex(i);
				i++;
				
				// recursive, load children
				section.loadChildren();

				// Sticky sections take the sticky group as their parent, so getRoot from them
				// stops at the group, not at this section.
				if (section.shouldStickToTop() && topStickyGroupSection != null) {
					Log.v(title, "Adding Main Banner to sticky section");
					section.setParent(topStickyGroupSection);
					topStickyGroupSection.addChild(section);
				} else { // add regular children
					section.setParent(this);
					children.add(section);
				}
			}
			rowSet.cleanup();
		}
	}

	/**
	 * A parent conference returns 14; otherwise the result is 11 when the session has an exhibitor
	 * id and 2 when it does not.
	 */
	public static long figureSiteId(final AppConfig appConfig, final Conference conference) {
		if (conference.isParent) {
			return 14L;
		} else { // not a parent, now figure out if exh or non-exh
			Long exhibitorId = appConfig.getSession().getExhibitorId();
			return exhibitorId != null ? 11L : 2L;
		}
	}

	public static UiSection findByType(Config config, String type, Bundle args) {
		UiSection section = null;

		Map<String,Object> params = new HashMap<>();
		params.put("type", type);
		params.put("order", "ui_sections.position ASC");
		params.put("site_id", figureSiteId(config.getAppConfig(), config.getConference()));

		DbRowSet rowSet = findRowSetByParams(config.getDbHelper(), params);

        if (rowSet != null) {
            // If several rows match, each iteration builds a new section and the last row wins;
            // with no rows the result stays null.
            for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
                section = UiSection.getSectionForType(type);
                section.initFromRowSet(rowSet);
            }
            rowSet.cleanup();
        }

        if (section != null) {
            section.setConfig(config);
            section.setArgs(args);
            section.setLevel(0);
            section.setIndex(1);

            // set top sticky section
            // it is only valid within top level, more levels are not supported
            TopStickyGroupSection topStickyGroupSection = new TopStickyGroupSection();
            topStickyGroupSection.setChildren(new ArrayList<UiSection>());
            section.topStickyGroupSection = topStickyGroupSection;

            section.loadChildren();
        }

		return section;
	}

	public AndroidQuery getQuery() {
		return null;
	}

	public void loadItems(final Cursor cursor) {}

	public Object getAboutItem() {
		return aboutItem;
	}

	public void setAboutItem(Object aboutItem) {
		this.aboutItem = aboutItem;
	}

	/**
	 * Only for subclasses whose getQuery returns a query; the base getQuery returns null, which
	 * this method does not check.
	 */
	public CursorLoader getCursorLoader() {
		AndroidQuery query = getQuery();
		return new CursorLoader(getConfig().getContext(), query.getUri(),
				query.getProjection(), query.getSelection(), query.getSelectionArgs(),
				query.getSortOrder());
	}

	public boolean showItemsAsCards() {
		return getRoot().showItemsAsCards;
	}
}
