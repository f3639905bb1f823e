/*
 * Renders a Message in two places. The list row shows the subject with a grey plain-text body
 * preview, a time or date, and a From or To line chosen by the mailbox number. The full message
 * view fills to, from, subject and date text and shows the HTML body in a WebView, whose link
 * clicks go to the activity's router. Both use the conference timezone read from Config at
 * construction.
 */
package com.galvotor.binders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Message;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

public class MessageDataBinder {

    private static final String TAG = "MessageDataBinder";

    /**
     * Screen density name, used only to pick the body font size in bindMessageFragment.
     */
    private String mDpi;

    private Context mContext;
    /**
     * Set only by the two-argument constructor. The one-argument constructor leaves box at 0, so
     * bindListItem takes none of the branches that read mConfig, and the users line stays empty.
     */
    private Config mConfig;
    private String mTimezone;
    /**
     * Mailbox number: 1 and 3 show the sender, 2 shows the recipient, and any other value shows no
     * users line.
     */
    private int box;

    public MessageDataBinder(Context context, int box) {
        mDpi = UIUtils.getDpi(context);

        mContext = context;
        this.box = box;

        mConfig = new Config(context);
        mTimezone = mConfig.getConference().getTimezone();
    }

    public MessageDataBinder(Context context) {
        mDpi = UIUtils.getDpi(context);
        mContext = context;

        Config config = new Config(context);
        mTimezone = config.getConference().getTimezone();
    }

    public void bindListItem(View listItemView, Context context, Message message) {
        TextView displayValueTextView = (TextView) listItemView.findViewById(R.id.message_display_value);

        String subject = message.getBody();
        // Despite the name, subject holds the message body here, reduced to plain text by parsing
        // it as HTML.
        subject = Html.fromHtml(subject).toString();

        // Both parts are HTML-escaped before being wrapped in markup, so message text cannot add
        // tags. String.valueOf turns a null subject into "null". Example: "A & B" becomes "A &amp;
        // B - <font ...>preview</font>", which renders as "A & B - preview" with the preview in
        // grey.
        String displayValue = TextUtils.htmlEncode(String.valueOf(message.getSubject())) + " - " + "<font color='#AAAAAA'>" + TextUtils.htmlEncode(subject) + "</font>";
        displayValueTextView.setText(Html.fromHtml(displayValue));

        TextView dateTextView = (TextView) listItemView.findViewById(R.id.message_date);

        String date;

        // Messages updated today show only the time; older ones show only the date.
        if(DateUtils.isToday(message.getUpdatedOn())) {
            date = DateUtils.getTimeFromTimestamp(message.getUpdatedOn(), mTimezone);
        } else {
            date = DateUtils.getDateFromTimestamp(message.getUpdatedOn(), mTimezone);
        }

        dateTextView.setText(date);

        TextView usersTextView = (TextView) listItemView.findViewById(R.id.message_users);

        String usersPrefix = "";
        String usersSufix = "";

        // Example: with box 2 the line is a bold "To: " label followed by the escaped recipient
        // text. Boxes 1 and 3 both build the same From line.
        if (box == 1){
            usersPrefix = "<b>" + mConfig.t(R.string.message_from) + ": </b>";
            usersSufix = TextUtils.htmlEncode(String.valueOf(message.getFromDisplayValue()));

            usersPrefix+=usersSufix;
        } else if(box==3){
            usersPrefix = "<b>" + mConfig.t(R.string.message_from) + ": </b>";
            usersSufix = TextUtils.htmlEncode(String.valueOf(message.getFromDisplayValue()));

            usersPrefix+=usersSufix;
        } else if (box==2) {
            usersPrefix = "<b>" + mConfig.t(R.string.message_to) + ": </b>";
            usersSufix = TextUtils.htmlEncode(String.valueOf(message.getToDisplayValue()));

            usersPrefix += usersSufix;
        }

        usersTextView.setText(Html.fromHtml(usersPrefix));
    }

    public void bindMessageFragment(View messageFragmentView, final Context context, Message message) {
        String body = message.getBody();

        // Only "xhdpi" gets 1em; every other density, including higher ones, gets 0.9em.
        if(mDpi.equals("xhdpi")) {
            body = "<html><body style='font-size: 1em'>" + body + "</body></html>";
        } else {
            body = "<html><body style='font-size: 0.9em'>" + body + "</body></html>";
        }

        String date = DateUtils.getDateTimeFromTimestamp(message.getUpdatedOn(), mTimezone);

        Log.v(TAG, "View == null" + (messageFragmentView == null));

        TextView toTextView = (TextView) messageFragmentView.findViewById(R.id.message_to);
        TextView fromTextView = (TextView) messageFragmentView.findViewById(R.id.message_from);
        TextView dateTextView = (TextView) messageFragmentView.findViewById(R.id.message_date);
        TextView subjectTextView = (TextView) messageFragmentView.findViewById(R.id.message_subject);
        WebView bodyWebView = (WebView) messageFragmentView.findViewById(R.id.message_body);

        // Each link click in the body is passed to the router with the url as both arguments.
        // Returning true stops the WebView from navigating itself.
        bodyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

                activity.getRouter().showLink(url, url);

                return true;
            }
        });

        toTextView.setText(message.getToDisplayValue());
        fromTextView.setText(message.getFromDisplayValue());
        subjectTextView.setText(message.getSubject());
        dateTextView.setText(date);

        // With a null base URL, the body's relative links have no base to resolve against. The
        // content is loaded as UTF-8 HTML.
        bodyWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
    }
}
