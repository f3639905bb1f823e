/*
 * Binds the six view fields of a game-section view holder to children of the row view by resource
 * id, and clears them again on unbind. Each lookup is required, so a missing id fails while the
 * binding is built, with a message that names the field. The stored target works as the bound
 * flag. Unbind clears it before nulling the fields, so a second unbind call throws instead of
 * running twice.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class GameSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private GameSectionItem.ViewHolder target;

  @UiThread
  public GameSectionItem$ViewHolder_ViewBinding(GameSectionItem.ViewHolder target, View source) {
    this.target = target;

    // dismissBtn is the only field that is checked and cast to a concrete type (LinearLayout). The
    // other five stay plain View references.
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.section_dismiss_btn_layout, "field 'dismissBtn'", LinearLayout.class);
    target.gameInstructionsView = Utils.findRequiredView(source, R.id.card_game_instructions, "field 'gameInstructionsView'");
    target.scanBtn = Utils.findRequiredView(source, R.id.section_footer_game_scan, "field 'scanBtn'");
    target.myQrCodeBtn = Utils.findRequiredView(source, R.id.section_footer_game_my_qr_code, "field 'myQrCodeBtn'");
    target.leaderboardListItem = Utils.findRequiredView(source, R.id.list_item_leaderboard, "field 'leaderboardListItem'");
    target.footerDivider = Utils.findRequiredView(source, R.id.section_footer_game_divider, "field 'footerDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSectionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismissBtn = null;
    target.gameInstructionsView = null;
    target.scanBtn = null;
    target.myQrCodeBtn = null;
    target.leaderboardListItem = null;
    target.footerDivider = null;
  }
}
