/*
 * Supplies recommended-user cards to a swipe view, one card per UiSection. Positions 0 and 1 get
 * their own card layouts, which show the section's items in a nested RecyclerView plus accept and
 * review/reject buttons. Those buttons swipe the parent SwipeAdapterView right or left. Every
 * later position gets a third layout with no data bound to it.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galvotor.R;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.ui.SwipeAdapterView;
import com.galvotor.util.IconLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendedUserAdapter extends BaseAdapter {
  private static final String TAG = "RecommendedUserAdapter";
  private static final int VIEW_TYPE_COUNT = 3;
  private static final int VIEW_TYPE_CARD_1 = 1;
  private static final int VIEW_TYPE_CARD_2 = 2;
  private static final int VIEW_TYPE_CARD_3 = 3;
  private List<UiSection>uiSections = new ArrayList<>();

  protected Typeface iconFont;
  protected ThemeDTO.ThemeSettingsDTO themeSettings;
  private IconLoader iconLoader;
  private Config config;

  public RecommendedUserAdapter(Config config, List<UiSection> uiSections) {
    this.config = config;
    this.uiSections = uiSections;
  }

  public void setUiSections(List<UiSection> uiSections) {
    this.uiSections = uiSections;
  }

  @Override
  public int getCount() {
    return uiSections.size();
  }

  @Override
  public UiSection getItem(int position) {
    return uiSections.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Uses the section's own id field, so an id follows its section rather than its position.
    return getItem(position).id;
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_TYPE_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = VIEW_TYPE_CARD_1;

    // Only the position picks the card: 0 gives card 1, 1 gives card 2, and 2 or more gives card
    // 3. Five sections yield types 1, 2, 3, 3, 3.
    switch (position) {
      case 0:
        viewType = VIEW_TYPE_CARD_1;
        break;
      case 1:
        viewType = VIEW_TYPE_CARD_2;
        break;
      default:
        viewType = VIEW_TYPE_CARD_3;
        break;
    }

    return viewType;
  }

  @Override
  public View getView(int position, View convertView, final ViewGroup parent) {
    // convertView is ignored, so each call inflates a new card and rebuilds its RecyclerView and
    // listeners.
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = null;

    int viewType = getItemViewType(position);

    switch (viewType) {
      case VIEW_TYPE_CARD_1:
        view = inflater.inflate(R.layout.recommended_user_card_1, parent, false);
        break;
      case VIEW_TYPE_CARD_2:
        view = inflater.inflate(R.layout.recommended_user_card_2, parent, false);
        break;
      case VIEW_TYPE_CARD_3:
        view = inflater.inflate(R.layout.recommended_user_card_3, parent, false);
        break;
    }

    UiSection uiSection = getItem(position);

    if (viewType != VIEW_TYPE_CARD_3) {
      // A card whose section has not loaded its data is returned with the bare layout.
      if (uiSection.isDataLoaded()) {
        RecyclerView.Adapter recyclerAdapter = new UiSectionAdapter(uiSection);
        LinearLayoutManager llm = new LinearLayoutManager(context);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.parent_section_rv);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(recyclerAdapter);


        // get the user's reviewed state
        User user = (User)uiSection.getAboutItem();
        // The about item is cast to User, so sections shown on the first two cards must describe a
        // user.
        String reviewedState = user.reviewedState;

        // add button actions

        // accept button
        Button rightButton = (Button) view.findViewById(R.id.right_btn);
        rightButton.setText(config.t(R.string.actions_recommendation_accept));

        rightButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // parent is cast to the SwipeAdapterView hosting this adapter, so the cast fails if
            // the adapter is placed in another view.
            SwipeAdapterView adapterView = (SwipeAdapterView)parent;
            adapterView.swipeRight();
          }
        });

        // review/reject button
        Button leftButton = (Button)view.findViewById(R.id.left_btn);
        // Only the two known states set a label; any other state keeps the layout's default button
        // text.
        if (reviewedState.equals("unreviewed")) {
          leftButton.setText(config.t(R.string.actions_recommendation_review));
        } else if (reviewedState.equals("reviewed")) {
          leftButton.setText(config.t(R.string.actions_recommendation_reject));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SwipeAdapterView adapterView = (SwipeAdapterView)parent;
            adapterView.swipeLeft();
          }
        });
      }

    }
    return view;
  }
}
