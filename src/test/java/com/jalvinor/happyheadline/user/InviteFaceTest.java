package com.jalvinor.happyheadline.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvinor.common.BaseApplication;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.activity.InviteFaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The face-to-face screen with the intent InviteActivity sends (MoneyTest checks that). Bitmaps hold
 * real pixels only under native graphics, a sandbox of its own, so this class starts no stand-in:
 * the screen needs none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFaceTest {

    @Test
    public void theQrCodeDecodesBackToTheInviteLink() throws Exception {
        // The decoded text must equal this string exactly, so the link is built from the app's own
        // base_url resource plus the invite path.
        String url = BaseApplication.getContext().getString(R.string.base_url) + "web/invite/10001";
        InviteFaceActivity face = Robolectric.buildActivity(InviteFaceActivity.class,
                new Intent().putExtra("URL", url)).setup().get();
        // The QR code is read back from the image view's pixels, so iv_card must hold a
        // BitmapDrawable; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.iv_card)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A stride of w copies the rows one after another, which is the w*h ARGB layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // decode throws when it finds no code, so a blank or unreadable image fails with an
        // exception rather than a wrong value.
        assertEquals(url, new MultiFormatReader().decode(image).getText());
    }
}
