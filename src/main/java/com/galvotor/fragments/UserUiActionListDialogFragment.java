/*
 * Builds the action list for a dialog about one user, taken from the tag of the view that opened
 * it. initialize must run first, since the title and the action list both read the stored user.
 * When the config has an exhibitor id, the actions target the user's lead details. Otherwise they
 * offer contact, message, meeting and note actions, and each one is gated by isEnabled.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.User;
import com.galvotor.uiactions.ContactAddUiAction;
import com.galvotor.uiactions.ContactRemoveUiAction;
import com.galvotor.uiactions.EmailUiAction;
import com.galvotor.uiactions.MeetingCreateUiAction;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.PhoneUiAction;
import com.galvotor.uiactions.SmsUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class UserUiActionListDialogFragment extends UiActionListDialogFragment {
   /**
    * Null until initialize runs, so getDialogTitle and buildUiActions would throw if called before
    * it.
    */
   private User user;

   @Override
   public void initialize(View targetView) {
      // The view must carry a User under tag_user; a missing tag leaves user null, and any other
      // type throws ClassCastException.
      this.user = (User) targetView.getTag(R.id.tag_user);
   }

   @Override
   public String getDialogTitle() {
      return this.user.getFullName();
   }

   @Override
   public String getActionTypePrefix() {
      return "user";
   }

   @Override
   List<UiAction> buildUiActions() {
      UiAction uiAction;
      List<UiAction> uiActions = new ArrayList<UiAction>();

      // In exhibitor mode the message action is named with the lead's full name, while the other
      // branch uses the user's full name.
      if (getConfig().getExhibitorId() != null) {
         if (isEnabled("MESSAGE_CREATE")) {
            uiAction = new MessageCreateUiAction(getBaseActivity(), user.getId(), 2, user.getLeadFullName());
            uiActions.add(uiAction);
         }

         // Exhibitor lead actions, so no isEnabled() check here.
         if (!TextUtils.isEmpty(user.getLeadEmail())) {
            uiActions.add(new EmailUiAction(getBaseActivity(), user.getLeadEmail()));
         }
         // One phone number yields two entries, call and SMS, so a lead with a phone and no email
         // still gets both.
         if (!TextUtils.isEmpty(user.getLeadPhone())) {
            uiActions.add(new PhoneUiAction(getBaseActivity(), user.getLeadPhone()));
            uiActions.add(new SmsUiAction(getBaseActivity(), user.getLeadPhone()));
         }
      } else {
         String pendingActions = user.getPendingActions();

         // Add wins over remove whenever a CONTACT_ADD is pending, e.g. a user who is already a
         // contact but has pendingActions containing "CONTACT_ADD" still gets add; remove appears
         // only for contacts with no pending add.
         if (!user.isContact() || (!TextUtils.isEmpty(pendingActions) && pendingActions.contains("CONTACT_ADD"))) {
            if (isEnabled("CONTACT_ADD")) {
               uiAction = new ContactAddUiAction(getBaseActivity(), user);
               uiActions.add(uiAction);
            }
         } else if (isEnabled("CONTACT_REMOVE")) {
            uiAction = new ContactRemoveUiAction(getBaseActivity(), user);
            uiActions.add(uiAction);
         }

         if (isEnabled("MESSAGE_CREATE")) {
            uiAction = new MessageCreateUiAction(getBaseActivity(), user.getId(), 2, user.getFullName());
            uiActions.add(uiAction);
         }

         if (isEnabled("MEETING_CREATE")) {
            uiAction = new MeetingCreateUiAction(getBaseActivity(), user.getId(),
                  2, user.getFullName());
            uiActions.add(uiAction);
         }

         if (isEnabled("NOTE_CREATE")) {
            uiAction = new NoteCreateUiAction(getBaseActivity(), user.getId(),
                  2, user.getFullName());
            uiActions.add(uiAction);
         }
      }

      // Entries keep insertion order; the list is empty if no condition held.
      return uiActions;
   }
}
