/*
 * Plain stand-in for Google App Invites, which can't be had here (it needs Google Play services,
 * Firebase Dynamic Links and Google's servers): the invitation goes out as a plain share intent
 * with its title, message, deep link and call to action, and no invitation ids come back.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static String[] getInvitationIds(int resultCode, Intent data) {
        // Always empty here, while the real method reads the invitation ids from the result data.
        return new String[0];
    }

    public static class IntentBuilder {
        private final CharSequence title;
        private CharSequence message = "";
        private Uri deepLink;
        private CharSequence callToAction = "";

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /** The plain share intent carries no image. */
        public IntentBuilder setCustomImage(Uri image) {
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Intent build() {
            // Builds a plain text share chooser, not the invitation screen the real builder opens.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title.toString());
            intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + callToAction + ": " + deepLink);
            return Intent.createChooser(intent, title);
        }
    }
}
