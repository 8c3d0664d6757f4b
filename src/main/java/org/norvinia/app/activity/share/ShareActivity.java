/*
 * Presents a row of share targets and turns a tap on each into a different way of sending an
 * invitation to install the app. onCreate inflates the layout and registers this activity as the
 * click listener of every row, and onClick dispatches on the view id to one share method. Most
 * targets build an Intent carrying the text from getShareMessage. The Messenger path builds a
 * Facebook SDK template instead, and the Google path uses an App Invite intent whose result comes
 * back through onActivityResult with request code 105. Intents aimed at a fixed package open that
 * package's store page when they cannot start.
 */
package org.norvinia.app.activity.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;

import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.util.AppInstaller;

public class ShareActivity extends InterstitialActivity implements View.OnClickListener{

    /**
     * Each row is looked up in initViews and routed to onClick, so these fields are null until
     * initViews has run.
     */
    protected LinearLayout facebookButton;
    protected LinearLayout whatsAppButton;
    protected LinearLayout smsButton;
    protected LinearLayout gmailButton;
    protected LinearLayout googleButton;
    protected LinearLayout shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the current
        // content view and would return null without it, failing on the first setOnClickListener.
        setContentView(R.layout.activity_invite_new);

        initViews();
        setupToolbar("Share");
    }

    protected void initViews() {
        facebookButton = (LinearLayout) findViewById(R.id.buttonFacebook);
        facebookButton.setOnClickListener(this);

        googleButton = (LinearLayout) findViewById(R.id.buttonGoogle);
        googleButton.setOnClickListener(this);

        gmailButton = (LinearLayout) findViewById(R.id.buttonGmail);
        gmailButton.setOnClickListener(this);

        whatsAppButton = (LinearLayout) findViewById(R.id.buttonWhatsApp);
        whatsAppButton.setOnClickListener(this);

        smsButton = (LinearLayout) findViewById(R.id.buttonSMS);
        smsButton.setOnClickListener(this);

        shareButton = (LinearLayout) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids matched here are the six rows registered in initViews; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.buttonGoogle:
                shareViaGoogle();
                break;

            case R.id.buttonGmail:
                shareViaGmail();
                break;

            case R.id.buttonFacebook:
                shareViaFacebook();
                break;

            case R.id.buttonWhatsApp:
                shareViaWhatsApp();
                break;

            case R.id.buttonSMS:
                shareViaSms();
                break;

            case R.id.buttonShare:
                shareGeneric();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a Google App Invite intent with the app name put in front of the invitation text, the
     * share URL as deep link and the share image as custom image, then starts it for a result.
     */
    private void shareViaGoogle() {
        String shareImageUrl = UrlConfig.shareImageUrl;
        String body = getString(R.string.app_name) + " " + getString(R.string.invitation_message);

        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(body)
                .setDeepLink(Uri.parse(UrlConfig.shareUrl))
                .setCustomImage(Uri.parse(shareImageUrl))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();

        // 105 must match the request code checked in onActivityResult, or the returned invitation
        // ids are not read.
        startActivityForResult(intent, 105);
    }

    /**
     * Builds a Messenger generic template: an element titled with the app name whose default
     * action opens the app URL, wrapped in content tied to the configured page id.
     */
    private void shareViaFacebook() {
        ShareMessengerURLActionButton actionButton =
                new ShareMessengerURLActionButton.Builder()
                .setTitle("Install")
                .setUrl(Uri.parse(AppInstaller.getAppUrl()))
                .build();

        ShareMessengerGenericTemplateElement element =
                new ShareMessengerGenericTemplateElement.Builder()
                .setTitle(getString(R.string.app_name))
                        .setSubtitle("Please enjoy Free HD movies using " + getString(R.string.app_name))
                .setImageUrl(Uri.parse(UrlConfig.shareImageUrl))
                .setDefaultAction(actionButton)
                .build();

        ShareMessengerGenericTemplateContent content =
                new ShareMessengerGenericTemplateContent.Builder()
                .setPageId(UrlConfig.facebookPageId)
                .setGenericTemplateElement(element)
                .build();

        // canShow asks the SDK whether this content can be shown here; when it cannot, only a
        // toast appears and nothing is shared.
        boolean supported = new MessageDialog(this).canShow(content);
        if (supported) {
            MessageDialog.show(this, content);
        } else {
            showToast("Please install Facebook messenger");
        }
    }

    private void shareViaGmail() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        // setPackage limits the send to this one package; if it is missing or disabled,
        // startActivity throws ActivityNotFoundException, which the catch below turns into a toast
        // and a store page for the same package.
        sharingIntent.setPackage("com.google.android.gm");
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(sharingIntent);
        } catch (Exception e) {
            showToast("Please make gmail app enable");
            openStorePage("com.google.android.gm");
            e.printStackTrace();
        }
    }

    private void shareViaWhatsApp() {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        // The share image URL goes as EXTRA_STREAM next to the text, while the type stays
        // text/plain.
        waIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(UrlConfig.shareImageUrl));
        waIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        waIntent.setPackage("com.whatsapp");
        waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(waIntent);
        } catch (Exception e) {
            showToast("Please install whatsapp");
            openStorePage("com.whatsapp");
            e.printStackTrace();
        }
    }

    /**
     * Opens the SMS composer through the legacy mms-sms MIME type with the share text filled in as
     * sms_body; unlike the other package-bound targets, a failure here is only logged, with no
     * toast and no store page.
     */
    private void shareViaSms() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", "");
        sendIntent.putExtra("sms_body", getShareMessage());
        try {
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareGeneric() {
        // No package is set, so the system offers every app that accepts a plain text send.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    private String getShareMessage() {
        // For an app name of Movies the result is: Please install "Movies" and enjoy free online
        // movies., then a newline, then App URL: and the app URL, and a final newline.
        String message = "Please install \"" + getString(R.string.app_name) + "\" and enjoy free online movies.\n";
        message += "App URL: " + AppInstaller.getAppUrl() + "\n";
        return message;
    }

    private void openStorePage(String appPkg) {
        // Tries the market scheme first, which a store app handles; if none is installed, the
        // ActivityNotFoundException falls back to the same package's details page on the Play
        // Store website.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appPkg)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appPkg)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the invite started by shareViaGoogle are handled, and only when the user
        // completed it; getInvitationIds then reads the ids of the sent invitations from the
        // returned data.
        if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                }
            }
        }
    }

}
