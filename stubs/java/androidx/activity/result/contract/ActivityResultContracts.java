// Stand-in for AndroidX activity (androidx.activity:activity, package androidx.activity.result.contract), not served here.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.PickVisualMediaRequest;

/** The contracts the app uses. */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Any Intent in, its result code and data out. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    /** The system photo picker: the chosen item's Uri, or null when nothing was chosen. */
    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {
        /** Kind of media to offer. */
        public interface VisualMediaType {
        }

        public static final class ImageOnly implements VisualMediaType {
            public static final ImageOnly INSTANCE = new ImageOnly();

            private ImageOnly() {
            }
        }

        public static final class ImageAndVideo implements VisualMediaType {
            public static final ImageAndVideo INSTANCE = new ImageAndVideo();

            private ImageAndVideo() {
            }
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            // This stub always uses ACTION_PICK_IMAGES; the AndroidX contract falls back to
            // ACTION_OPEN_DOCUMENT or another picker where the system photo picker is unavailable.
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            if (input.getMediaType() instanceof ImageOnly) intent.setType("image/*");
            return intent;
        }

        @Override
        public final Uri parseResult(int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK || intent == null) return null;
            if (intent.getData() != null) return intent.getData();
            if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
                return intent.getClipData().getItemAt(0).getUri();
            }
            return null;
        }
    }
}
