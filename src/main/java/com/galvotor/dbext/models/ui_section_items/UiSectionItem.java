/*
 * Base type for items of a sectioned RecyclerView, plus the factory that creates their view
 * holders. Each item reports a view type, which is an R.id constant. onCreateViewHolder maps that
 * type to a layout and a holder class, and the item's onBindViewHolder then fills the holder it
 * receives. Many types share one layout and holder; for example, every list section gets a card
 * whose rows the item builds itself.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.binders.UserDataBinder;

public abstract class UiSectionItem {
    /**
     * Position in the adapter, 0 until setAdapterPosition is called; nothing in this class updates
     * it on its own.
     */
    private int adapterPosition;

    public UiSectionItem() { }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /**
     * The returned R.id value is the key onCreateViewHolder switches on. A new item type needs a
     * matching case there, or it gets a null holder.
     */
    public abstract int getViewTypeId();

    /**
     * Receives the holder onCreateViewHolder made for this item's view type and casts it to its
     * own holder class, as TagsSectionItem does.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder);

    public void beforeChange() { }

    /**
     * Static factory that inflates the layout for a view type and wraps it in the matching holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context         context  = viewGroup.getContext();
        RecyclerView.ViewHolder   holder   = null;
        LayoutInflater  inflater = LayoutInflater.from(context);
        View            v;

        // Each inflate passes viewGroup only for layout parameters with attachToRoot false,
        // leaving the view for the caller to attach.
        switch (viewType) {
        // List sections share the section_card layout and BaseListSectionItem.ViewHolder. For
        // example, section_item_post_status_list and section_item_speaker_event_list both land
        // here, and their items' buildListItems methods build the rows.
        case R.id.section_item_child_event_list:
        case R.id.section_item_event_poster_list:
        case R.id.section_item_meeting_participant_list:
        case R.id.section_item_event_speaker_list:
        case R.id.section_item_leaderboard:
        case R.id.section_item_events_upcoming:
        case R.id.section_item_exhibitor_list:
        case R.id.section_item_track_list:
        case R.id.section_item_meetings_upcoming:
        case R.id.section_item_sponsor_list:
        case R.id.section_item_collateral_list:
        case R.id.section_item_exhibitor_employee_list:
        case R.id.section_item_web_link_list:
        case R.id.section_item_feed:
        case R.id.section_item_chatter_list:
        case R.id.section_item_post_note_list:
        case R.id.section_item_post_topic_list:
        case R.id.section_item_poster_event_list:
        case R.id.section_item_exhibitor_contact_list:
        case R.id.section_item_gds_project:
        case R.id.section_item_my_gds_project:
        case R.id.section_item_post_status_list:
        case R.id.section_item_message_list:
        case R.id.section_item_custom_data_list:
        case R.id.section_item_custom_data_map:
        case R.id.section_item_schedule_list:
        case R.id.section_item_speaker_event_list:
            v = inflater.inflate(R.layout.section_card, viewGroup, false);
            holder = new BaseListSectionItem.ViewHolder(v);
            break;
        // Carousel sections share a horizontal scroll layout;
        // section_item_recommended_user_carousel from RecommendedUserCarouselSectionItem is one of
        // them.
        case R.id.section_item_recommended_user_carousel:
        case R.id.section_item_discover_user_list:
        case R.id.section_item_discover_poster_list:
        case R.id.section_item_discover_event_list:
        case R.id.section_item_discover_sponsor_list:
        case R.id.section_item_discover_exhibitor_list:
            v = inflater.inflate(R.layout.section_horizontal_scroll_view, viewGroup, false);
            holder = new BaseHorizontalListSectionItem.ViewHolder(v);
            break;
        // These user variants reuse BaseListSectionItem.ViewHolder like the first group, but
        // inflate section_no_card instead of section_card.
        case R.id.section_item_user_web_link_list:
        case R.id.section_item_user_collateral_list:
        case R.id.section_item_user_gds_project:
        case R.id.section_item_user_custom_data_list:
        case R.id.section_item_user_custom_data_map:
            v = inflater.inflate(R.layout.section_no_card, viewGroup, false);
            holder = new BaseListSectionItem.ViewHolder(v);
            break;
        // From here, each case inflates a layout named after its view type. The two exceptions are
        // section_item_meeting_basic_info, which shares the event layout, and
        // section_item_recommendation_user_info, which inflates
        // section_item_recommended_user_info.
        case R.id.section_item_user_contact_info:
            v = inflater.inflate(R.layout.section_item_user_contact_info, viewGroup, false);
            holder = new UserContactInfoSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_exhibitor_contact_info:
            v = inflater.inflate(R.layout.section_item_exhibitor_contact_info, viewGroup, false);
            holder = new ExhibitorContactInfoSectionItem.ViewHolder(v);
            break;
        // Event and meeting basic info share one layout and EventDataBinder's holder.
        case R.id.section_item_event_basic_info:
        case R.id.section_item_meeting_basic_info:
            v = inflater.inflate(R.layout.section_item_event_basic_info, viewGroup, false);
            holder = new EventDataBinder.ViewHolder(v);
            break;
        case R.id.section_item_user_basic_info:
            v = inflater.inflate(R.layout.section_item_user_basic_info, viewGroup, false);
            holder = new UserDataBinder.ViewHolder(v);
            break;
        case R.id.section_item_exhibitor_basic_info:
            v = inflater.inflate(R.layout.section_item_exhibitor_basic_info, viewGroup, false);
            holder = new ExhibitorDataBinder.ListItemViewHolder(v);
            break;
        case R.id.section_item_poster_basic_info:
            v = inflater.inflate(R.layout.section_item_poster_basic_info, viewGroup, false);
            holder = new PosterDataBinder.ViewHolder(v);
            break;
        // The plain and top ad banners use different layouts but the same AdBannerSectionItem
        // holder; the brand banner and its top variant work the same way.
        case R.id.section_item_ad_banner:
            v = inflater.inflate(R.layout.section_item_ad_banner, viewGroup, false);
            holder = new AdBannerSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_brand_banner:
            v = inflater.inflate(R.layout.section_item_brand_banner, viewGroup, false);
            holder = new BrandBannerSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_ad_banner_top:
            v = inflater.inflate(R.layout.section_item_ad_banner_top, viewGroup, false);
            holder = new AdBannerSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_ad_sponsored_posts:
            v = inflater.inflate(R.layout.section_item_ad_sponsored_posts, viewGroup, false);
            holder = new AdSponsoredPostsSectionItem.ViewHolder(v);
            break;
        // User tags and general tags inflate different layouts but both bind through
        // TagsSectionItem.ViewHolder, whose footer field may stay null.
        case R.id.section_item_user_tags:
            v = inflater.inflate(R.layout.section_item_user_tags, viewGroup, false);
            holder = new TagsSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_tags:
            v = inflater.inflate(R.layout.section_item_tags, viewGroup, false);
            holder = new TagsSectionItem.ViewHolder(v);
            break;
        // The user and plain variants of description, custom data pair, custom data text and
        // custom data video each inflate their own layout but share one holder class per kind.
        case R.id.section_item_user_description:
            v = inflater.inflate(R.layout.section_item_user_description, viewGroup, false);
            holder = new ItemDescriptionSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_item_description:
            v = inflater.inflate(R.layout.section_item_item_description, viewGroup, false);
            holder = new ItemDescriptionSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_event_survey:
            v = inflater.inflate(R.layout.section_item_event_survey, viewGroup, false);
            holder = new EventSurveySectionItem.ViewHolder(v);
            break;
        case R.id.section_item_user_custom_data_pair:
            v = inflater.inflate(R.layout.section_item_user_custom_data_pair, viewGroup, false);
            holder = new CustomDataPairSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_custom_data_pair:
            v = inflater.inflate(R.layout.section_item_custom_data_pair, viewGroup, false);
            holder = new CustomDataPairSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_user_custom_data_text:
            v = inflater.inflate(R.layout.section_item_user_custom_data_text, viewGroup, false);
            holder = new CustomDataTextSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_custom_data_text:
            v = inflater.inflate(R.layout.section_item_custom_data_text, viewGroup, false);
            holder = new CustomDataTextSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_user_custom_data_video:
            v = inflater.inflate(R.layout.section_item_user_custom_data_video, viewGroup, false);
            holder = new CustomDataVideoSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_custom_data_video:
            v = inflater.inflate(R.layout.section_item_custom_data_video, viewGroup, false);
            holder = new CustomDataVideoSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_brand_banner_top:
            v = inflater.inflate(R.layout.section_item_brand_banner_top, viewGroup, false);
            holder = new BrandBannerSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_post_creator:
            v = inflater.inflate(R.layout.section_item_post_creator, viewGroup, false);
            holder = new PostCreatorSectionItem.ViewHolder(v);
            break;
        // The activity feed uses PostDataBinder's holder, the same holder class
        // PostStatusListSectionItem fills for each of its list rows via getInstance.
        case R.id.section_item_activity_feed:
            v = inflater.inflate(R.layout.section_item_activity_feed, viewGroup, false);
            holder = new PostDataBinder.ViewHolder(v);
            break;
        case R.id.section_item_game:
            v = inflater.inflate(R.layout.section_item_game, viewGroup, false);
            holder = new GameSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_login:
            v = inflater.inflate(R.layout.section_item_login, viewGroup, false);
            holder = new LoginSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_recommendation_user_info:
            v = inflater.inflate(R.layout.section_item_recommended_user_info, viewGroup, false);
            holder = new RecommendationUserInfoSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_custom_content:
            v = inflater.inflate(R.layout.section_item_custom_content, viewGroup, false);
            holder = new CustomContentSectionItem.ViewHolder(v);
            break;
        case R.id.section_item_event_parent:
            v = inflater.inflate(R.layout.section_item_event_parent, viewGroup, false);
            holder = new EventParentSectionItem.ViewHolder(v);
            break;
        }

        // The switch has no default, so any view type without a case, including one a new subclass
        // adds, leaves holder null and returns null.
        return holder;
    }
}
